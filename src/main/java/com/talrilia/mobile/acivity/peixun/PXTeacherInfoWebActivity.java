/*
 * Shows one teacher's detail page in a pull-to-refresh web view. setViewsProperty reads the
 * "teacherid" intent extra, builds the page address from it, shows the back button, and loads the
 * page only if a network is available. Pull-to-refresh reloads the same address. The WebViewClient
 * uses an isLoad flag to show the progress dialog during the first load and each link navigation,
 * and closes it when the page finishes or fails.
 */
package com.talrilia.mobile.acivity.peixun;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.hxdataanalytics.manager.HXDataAnalytics;
import com.umeng.analytics.MobclickAgent;

public class PXTeacherInfoWebActivity extends SystemBasicActivity {

	private String mTeacherId;
	/**
	 * Built once in setViewsProperty and reused for both the first load and every refresh.
	 */
	private String mInfoUrl;

	private PullToRefreshWebView mPullToRefreshWebView;
	private WebView mWebView;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public void clearData() {
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public String setLayoutName() {
		return "pxteacherinfoweb_layout";
	}

	@Override
	public void setViewsProperty() {
		// If the extra is missing, the id is null and string concatenation puts the text "null"
		// into the address.
		mTeacherId = getIntent().getStringExtra("teacherid");
		mInfoUrl = buildTeacherInfoUrl(mTeacherId);
		initTopBar();
		getWebView();
	}

	// 初始化topbar
	private void initTopBar() {
		RelativeLayout backRl = (RelativeLayout) findViewById(R.id.rl_px_one_topbarcommon_back);
		backRl.setVisibility(View.VISIBLE);
		backRl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The user icon and type selector of the shared top bar are hidden, leaving only the back
		// button.
		findViewById(R.id.iv_px_one_topbarcommon_user).setVisibility(View.GONE);
		findViewById(R.id.ll_px_one_topbarcommon_type).setVisibility(
				View.GONE);
	}

	private PullToRefreshBase.OnRefreshListener<WebView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<WebView>() {
		@Override
		public void onRefresh(PullToRefreshBase<WebView> refreshView) {
			// When offline, the refresh ends with a toast and no reload, so the current page
			// stays.
			if (!Utility.CheckNetwork(getApplication())) {
				Toast.makeText(getApplication(), R.string.no_active_network,
						Toast.LENGTH_SHORT).show();
				refreshView.onRefreshComplete(100);
			} else {
				mWebView.loadUrl(mInfoUrl);
			}
		}
	};

	// 设置webview
	private void getWebView() {
		mPullToRefreshWebView = (PullToRefreshWebView) viewHashMapObj
				.get("pullRefreshWebview");
		mPullToRefreshWebView.setOnRefreshListener(mOnRefreshListener);
		mWebView = mPullToRefreshWebView.getRefreshableView();
		mWebView.setWebViewClient(mWebViewClient);
		// When offline at start, nothing is loaded. A later pull-to-refresh is the only way to
		// load the page on this screen.
		if (Utility.CheckNetwork(getApplication())) {
			mWebView.loadUrl(mInfoUrl);
		} else {
			Toast.makeText(getApplication(), R.string.no_active_network,
					Toast.LENGTH_SHORT).show();
		}

	}

	private WebViewClient mWebViewClient = new WebViewClient() {

		// Starts true, so the first page load shows the dialog. It is set back to true on each
		// online link tap, and cleared when a load finishes or fails.
		private boolean isLoad = true;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean bl = false;
			// When offline, only the toast is shown and isLoad is not re-armed. Both branches
			// return false, so the WebView itself handles the link either way.
			if (!Utility.CheckNetwork(getApplication())) {
				Toast.makeText(getApplication(), R.string.no_active_network,
						Toast.LENGTH_SHORT).show();
			} else {
				isLoad = true;
				bl = super.shouldOverrideUrlLoading(view, url);
			}
			return bl;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Every page start, including redirects, reports its URL to HXDataAnalytics before the
			// dialog logic runs.
			HXDataAnalytics.setURL(url);
			super.onPageStarted(view, url, favicon);
			if (isLoad) {
				showDialog(Process_Dialog);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (isLoad) {
				isLoad = false;
				closeDialog(Process_Dialog);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if (isLoad) {
				isLoad = false;
				closeDialog(Process_Dialog);
			}
		}

	};

	private static String buildTeacherInfoUrl(String teacherid) {
		// The teacher id is appended as is, without URL encoding.
		return "http://api.px.portal.example/teacherdetail.aspx?" + "teacherid="
				+ teacherid;
	}

}
