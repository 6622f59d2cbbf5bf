/*
 * Shows a full-screen web page whose address comes from the launching intent's "url" extra, with a
 * back image that closes the screen. The page loads only when the extra has an http or https
 * scheme; otherwise the web view stays empty.
 */
package com.talrilia.mobile.stock;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.talrilia.mobile.R;

public class GuangGaoActivity extends Activity {

	private ImageView imageview;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guang_gao);
		String url = getIntent().getStringExtra("url");
		
		imageview = (ImageView) findViewById(R.id.gg_image_back);
		imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GuangGaoActivity.this.finish();
			}
		});
		webview = (WebView) findViewById(R.id.gg_webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// Setting a client keeps link taps inside this web view instead of handing them to another
		// app.
		webview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		if (isWebUrl(url)) {
			webview.loadUrl(url);
		}
	}

	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url.trim()).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
}
