/*
 * Configures the webview after the base class sets up its views. It picks the title, enables
 * JavaScript, keeps link clicks in the same view and loads the page URL. Subclasses such as
 * AdActivity change only where the URL and the default title come from.
 */
package com.talrilia.mobile;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.com.CommonUtils;

/**
 * 通用网页：显示传入的 "url"（标题为 "title"），页面内的链接在本页打开。
 */
public class CommonWebviewActivity extends SystemMenuBasicActivity {

	protected WebView webView;

	@Override
	public String setLayoutName() {
		isshowpmd = 4;
		return "commonwebview_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		Bundle extras = getIntent().getExtras();
		// Extras may be absent, and an empty or missing title falls back to getPageTitle.
		String title = extras == null ? null : extras.getString("title");
		if (toptext != null) {
			toptext.setText(CommonUtils.isNull(title) ? getPageTitle() : title);
		}
		webView = (WebView) viewHashMapObj.get("webview");
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		String url = getPageUrl();
		// An invalid URL leaves the view blank; a valid one is trimmed before loading.
		if (CommonUtils.isValidURL(url)) {
			webView.loadUrl(url.trim());
		}
	}

	/** 要打开的地址 */
	protected String getPageUrl() {
		return getIntent().getStringExtra("url");
	}

	/** 没有传入标题时的标题 */
	protected String getPageTitle() {
		return getString(R.string.app_name);
	}
}
