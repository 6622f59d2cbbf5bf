/*
 * Holds one news article as eight strings, filled through NewsContentDataContextParseUtil: id,
 * title, media, time, body, picture and page links, and the total page count. totalPage stays
 * text, so code that pages through an article must parse it and handle null.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * 新闻正文: one news article.
 */
public class NewsContentDataContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String media;
	private String newsTime;
	/**
	 * The body text as the reply gave it; no markup is stripped here.
	 */
	private String content;
	private String picUrl;
	private String url;
	private String totalPage;

	public NewsContentDataContext() {
	}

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

}
