/*
 * Connects a news page's HTML to the app: it holds the context and the news entity, and serves the
 * entity's text fields to the page. It also launches other screens when the page asks.
 * setNewsEntity must run before any getter that reads the entity.
 */
package com.talrilia.mobile.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.talrilia.mobile.CommonWebviewActivity;
import com.talrilia.mobile.news.entity.NewsDetailEntitiy;
import com.talrilia.mobile.util.Util;

import java.util.ArrayList;

/**
 * html中用户写的js方法
 */
public class NewsDetailJavaScriptInterface {
	public static final String TAG_NAME = "news_detail";
	private Context myContext;
	/**
	 * A getter that reads this before it is set throws a NullPointerException.
	 */
	private NewsDetailEntitiy NewsDetailEntitiy;
	private String cssStyle;

	/**
	 * 构造函数
	 */
	public NewsDetailJavaScriptInterface(Context context) {
		this.myContext = context;
	}

	public void setNewsEntity(NewsDetailEntitiy NewsDetailEntitiy) {
		this.NewsDetailEntitiy = NewsDetailEntitiy;
	}

	public String getContent() {
		return NewsDetailEntitiy.getContent();
	}

	public String getTitle() {
		return NewsDetailEntitiy.getTitle();
	}

	public String getMedia() {
		// String.valueOf turns a null media into "null". Media "Wire" and date "d" give "Wire
		// d".
		return new StringBuilder(String.valueOf(NewsDetailEntitiy.getMedia())).append("    ")
				.append(NewsDetailEntitiy.getDate()).toString();
	}

	public void setCssStyle(String cs) {
		cssStyle = cs;
	}

	public String getCssStyle() {
		return "";
	}

	/**
	 * 获取新闻正文字体大小
	 */
	public String getFontSizeEnglish() {
		return Util.getFontSizeEnglish();
	}

	public String getImgHtml() {
		return "";
	}

	/**
	 * js方法
	 */
	public void movePhotoDetail(int i, String[] pictures) {

	}

	public void moveNewsDetail(String mirror) {
		ArrayList<String> newsMirror = new ArrayList<String>();
		ArrayList<String> newsMirrorSubtype = new ArrayList<String>();
		ArrayList<String> newsMirrorurl = new ArrayList<String>();
		newsMirror.add(mirror);
		newsMirrorSubtype.add("");
		newsMirrorurl.add("");
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		intent.setClass(myContext, DetailActivity.class);
		// Only the id reaches DetailActivity, under the key "newsid".
		bundle.putString("newsid", mirror);
		intent.putExtras(bundle);
		myContext.startActivity(intent);
		((Activity) myContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public void openAd(String url, String mode) {
		// Mode "0" opens the link in CommonWebviewActivity. Any other mode sends an ACTION_VIEW
		// intent, so the system chooses the handler. A null mode throws.
		if (mode.equals("0")) {
			moveBrowser(url);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			Bundle bundle = new Bundle();
			bundle.putString("title", "财经新闻");
			bundle.putString("url", url);
			intent.putExtras(bundle);
			myContext.startActivity(intent);
		}
	}

	public void moveBrowser(String url) {
		Intent intent = new Intent();
		intent.setClass(myContext, CommonWebviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", "财经新闻");
		bundle.putString("url", url);
		intent.putExtras(bundle);
		myContext.startActivity(intent);
	}

	/**
	 * This and openCommentDialog cast the context to DetailActivity, so they work only when the
	 * interface was built with one.
	 */
	public void redirectToCommentPage() {
		((DetailActivity) myContext).redirectToCommentPage();
	}

	public void openCommentDialog() {
		((DetailActivity) myContext).showCommentWindowJs();
	}
}
