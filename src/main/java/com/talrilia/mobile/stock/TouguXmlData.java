/*
 * Item persisted through LitePal, with image, title, link and content text, each with a getter and
 * a setter. XmlData extends this class, so these four fields are also part of its records.
 */
package com.talrilia.mobile.stock;

import org.litepal.crud.DataSupport;

/**
 * 首页“今日投顾”的一项，经 LitePal 保存。
 */
public class TouguXmlData extends DataSupport {

	private String img;
	private String title;
	private String url;
	private String touGuContent;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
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

	public String getTouGuContent() {
		return touGuContent;
	}

	public void setTouGuContent(String touGuContent) {
		this.touGuContent = touGuContent;
	}
}
