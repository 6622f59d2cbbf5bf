/*
 * Holds one notice as five strings (id, title, media, time and content) with no checks or
 * conversion, so unset fields stay null. Unlike the news article, it has no picture, links or page
 * count.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * 公告正文: one notice.
 */
public class NoticeContentDataContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String media;
	private String time;
	private String content;

	public NoticeContentDataContext() {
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
