/*
 * Adds an int id, an isNews marker, a source and a time to TouguXmlData, so one record type also
 * carries the image, title, link and content fields.
 */
package com.talrilia.mobile.stock;

/**
 * 首页资讯 XML 的一条记录（广告图、热点新闻或投顾内容）。
 */
public class XmlData extends TouguXmlData {

	private int id;
	private int isNews;
	private String media;
	private String time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIsNews() {
		return isNews;
	}

	public void setIsNews(int isNews) {
		this.isNews = isNews;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
