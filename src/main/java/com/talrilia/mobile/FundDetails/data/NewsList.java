/*
 * Describes one item in a news or announcement feed: identifiers, title, time, images, links,
 * summary, several flag-like strings, a string-to-string block map and a media name. Each field
 * has a plain getter and setter with no conversion. Flags such as isnews, isout and isFirst are
 * strings rather than booleans, so callers compare text values; only blockEnd is a real boolean.
 */
package com.talrilia.mobile.FundDetails.data;

import java.util.HashMap;

/**
 * Not Serializable, unlike several other holders in this package, so passing an instance to Java
 * object serialization throws NotSerializableException.
 */
public class NewsList {
	private String id;
	private String title;
	private String time;
	private String img;
	private String subtype;
	private String url;
	private String summary;
	private String isnews;
	private String isout;
	private String platform;
	private String pics;
	private String picsAbstract;
	private String lineType;
	private String lineImg;
	/**
	 * Stored by reference: setBlock keeps the caller's map and getBlock returns that same map, so
	 * edits on either side show up on both; null until set.
	 */
	private HashMap<String, String> block;
	private String isFirst;

	private String media; // 媒介

	// 这个参数主要用于新闻和公告，不参与xstj
	private boolean blockEnd = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getIsnews() {
		return isnews;
	}

	public void setIsnews(String isnews) {
		this.isnews = isnews;
	}

	public String getIsout() {
		return isout;
	}

	public void setIsout(String isout) {
		this.isout = isout;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public String getPicsAbstract() {
		return picsAbstract;
	}

	public void setPicsAbstract(String picsAbstract) {
		this.picsAbstract = picsAbstract;
	}

	public String getLineType() {
		return lineType;
	}

	public void setLineType(String lineType) {
		this.lineType = lineType;
	}

	public String getLineImg() {
		return lineImg;
	}

	public void setLineImg(String lineImg) {
		this.lineImg = lineImg;
	}

	public HashMap<String, String> getBlock() {
		return block;
	}

	public void setBlock(HashMap<String, String> block) {
		this.block = block;
	}

	public String getIsFirst() {
		return isFirst;
	}

	public void setIsFirst(String isFirst) {
		this.isFirst = isFirst;
	}

	/**
	 * The boolean accessor uses the is prefix, so bean-style tools see a property named blockEnd;
	 * it reads false until setBlockEnd(true) is called.
	 */
	public boolean isBlockEnd() {
		return blockEnd;
	}

	public void setBlockEnd(boolean blockEnd) {
		this.blockEnd = blockEnd;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getMedia() {
		return media;
	}

}
