package com.talrilia.mobile;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;

/** Shows the H5 page of a news carousel item (the "adUrl" extra) inside the app. */
public class AdActivity extends SystemMenuBasicActivity {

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
		toptext.setText(R.string.news);
		WebView webView = (WebView) viewHashMapObj.get("newswebview");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("adUrl");
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
