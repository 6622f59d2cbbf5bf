/*
 * Serializable search result with id, title, image, link and time. The fields have no setters;
 * only id, title and time have getters.
 */
package com.talrilia.mobile.search.entity;

import java.io.Serializable;

/**
 * 资讯搜索结果的一条（news search reply, one "data" element）
 */
public class SearchNewsItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String img;
	private String url;
	private String time;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}
}
