/*
 * Holds one news list row plus the fields of a focus picture, all strings with plain accessors and
 * no logic. The focus fields are separate from id, title, url and img, so setting one group leaves
 * the other untouched. Any field that is never set stays null.
 */
package com.talrilia.mobile.data.resolver.impl;

/**
 * 新闻列表项（含焦点图信息）。
 */
public class NewsDataContext implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String url;
	private String img;
	/**
	 * src and media are separate fields; neither is filled from the other.
	 */
	private String src;
	private String media;
	/**
	 * Time kept as text in the reply's format.
	 */
	private String newsTime;
	private String place;
	/**
	 * Named abstractContent because abstract is a reserved word in Java.
	 */
	private String abstractContent;
	private String content;
	private String subtype;
	/**
	 * isNews and isOut are text flags, not booleans, so a check must compare strings and allow for
	 * null.
	 */
	private String isNews;
	private String isOut;
	/**
	 * lineImg and lineType are separate from img; nothing here links them.
	 */
	private String lineImg;
	private String lineType;
	private String focusId;
	private String focusTitle;
	private String focusUrl;
	/**
	 * Spelled focusImag, and its getter and setter keep that spelling.
	 */
	private String focusImag;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getNewsTime() {
		return newsTime;
	}

	public void setNewsTime(String newsTime) {
		this.newsTime = newsTime;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getAbstractContent() {
		return abstractContent;
	}

	public void setAbstractContent(String abstractContent) {
		this.abstractContent = abstractContent;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getIsNews() {
		return isNews;
	}

	public void setIsNews(String isNews) {
		this.isNews = isNews;
	}

	public String getIsOut() {
		return isOut;
	}

	public void setIsOut(String isOut) {
		this.isOut = isOut;
	}

	public String getLineImg() {
		return lineImg;
	}

	public void setLineImg(String lineImg) {
		this.lineImg = lineImg;
	}

	public String getLineType() {
		return lineType;
	}

	public void setLineType(String lineType) {
		this.lineType = lineType;
	}

	public String getFocusId() {
		return focusId;
	}

	public void setFocusId(String focusId) {
		this.focusId = focusId;
	}

	public String getFocusTitle() {
		return focusTitle;
	}

	public void setFocusTitle(String focusTitle) {
		this.focusTitle = focusTitle;
	}

	public String getFocusUrl() {
		return focusUrl;
	}

	public void setFocusUrl(String focusUrl) {
		this.focusUrl = focusUrl;
	}

	public String getFocusImag() {
		return focusImag;
	}

	public void setFocusImag(String focusImag) {
		this.focusImag = focusImag;
	}
}
