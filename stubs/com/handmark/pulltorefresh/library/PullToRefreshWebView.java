/*
 * A replacement for the PullToRefresh library's web view
 * (com.handmark.pulltorefresh.library.PullToRefreshWebView): wraps a real WebView (its child, from
 * getRefreshableView()) that can be pulled to refresh at its top.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		WebView webView = new WebView(context, attrs);
		webView.setId(View.NO_ID);
		return webView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		WebView webView = getRefreshableView();
		float density = getResources().getDisplayMetrics().density;
		int contentBottom = (int) Math.floor(webView.getContentHeight() * density);
		return webView.getScrollY() + webView.getHeight() >= contentBottom;
	}
}
