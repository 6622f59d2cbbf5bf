/*
 * A plain id and title pair with setters; until they are called, the id is 0 and the title null.
 */
package com.talrilia.mobile.data.resolver.impl;

/**
 * 列表菜单项。
 */
public class ListViewMenu implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
