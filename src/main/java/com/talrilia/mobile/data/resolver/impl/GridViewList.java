/*
 * No setters exist, so the icon id and name come only from the two-argument constructor; the empty
 * constructor leaves 0 and null.
 */
package com.talrilia.mobile.data.resolver.impl;

/**
 * 宫格菜单的一项：图标和名称
 */
public class GridViewList {

	private int titleImage;
	private String titleName;

	public GridViewList() {
	}

	public GridViewList(int titleImage, String titleName) {
		this.titleImage = titleImage;
		this.titleName = titleName;
	}

	public int getTitleImage() {
		return titleImage;
	}

	public String getTitleName() {
		return titleName;
	}
}
