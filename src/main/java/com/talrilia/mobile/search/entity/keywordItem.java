package com.talrilia.mobile.search.entity;

/**
 * 热门搜索关键字（one "keyword" element of the hot-word reply）
 */
public class keywordItem {

	private String id;
	private String name;
	private String sort;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}
