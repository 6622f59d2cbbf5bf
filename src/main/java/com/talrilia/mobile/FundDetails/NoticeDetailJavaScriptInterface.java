/*
 * Holds a NewsModel and a CSS string and hands out the title, time, content, style and font size.
 * The content getter replaces each remote placeholder image address with the relative name
 * load.png and logs the result.
 */
package com.talrilia.mobile.FundDetails;

import android.content.Context;

import com.talrilia.mobile.FundDetails.data.NewsModel;
import com.talrilia.mobile.FundDetails.utils.Util;
import com.talrilia.mobile.util.LogUtils;

public class NoticeDetailJavaScriptInterface {
	public static final String TAG_NAME = "notice_detail";
	@SuppressWarnings("unused")
	private Context myContext;

	private NewsModel newsEntity;
	private String cssStyle;

	public NoticeDetailJavaScriptInterface(Context context) {

		this.myContext = context;

	}

	/**
	 * Must be called before the title, time or content getters, which read the entity without a
	 * null check.
	 */
	public void setNewsEntity(NewsModel entity) {
		this.newsEntity = entity;
	}
	public String getCssStyle() {
		return cssStyle;
	}

	public String getTitle() {
		return newsEntity.getTitle();
	}

	public String getMedia() {
		return newsEntity.getTime();
	}

	public String getContent() {
		String html = newsEntity.getContent().replaceAll("http://res.m.stocks.example/m/images/load.png", "load.png");
		LogUtils.d("正文页内容",html);
		return html;
	}

	
	public void setCssStyle(String cssStyle) {
		this.cssStyle = cssStyle;
	}

	public String getFontSizeEnglish() {
		return Util.getFontSizeEnglish();
	}
	public void openCommentDialog(){
	}

}
