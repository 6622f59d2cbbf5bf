package com.talrilia.mobile.search.entity;

/**
 * 热门搜索关键字（one "keyword" element of the hot-word reply）
 */
public class keywordItem {

	/**
	 * All three are kept as strings, sort included.
	 */
	private String id;
	private String name;
	private String sort;
}
