package com.talrilia.mobile;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;

/**
 * The microblog's real-name verification page, offered by BlogActivity when a post is refused
 * for want of it.
 */
public class WebActivity extends SystemMenuBasicActivity {
	static final String REAL_NAME_URL = "http://microblog.example/rest/realname.aspx";

	@Override
	public String setLayoutName() {
		isshowpmd = 3;
		return "newsweb_layout";
	}

	@Override
	public String SetViewOnClickListener() {
		return "back";
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		toptext.setText("实名认证");
		WebView webView = (WebView) viewHashMapObj.get("newswebview");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(REAL_NAME_URL);
	}
}
