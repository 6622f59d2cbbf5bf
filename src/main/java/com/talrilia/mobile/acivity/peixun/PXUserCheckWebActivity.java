/*
 * Shows a fixed verification page in a pull-to-refresh WebView and closes itself when the page's
 * script reports success through a JavaScript bridge. The base activity inflates the layout named
 * by setLayoutName and calls setViewsProperty, which sets up the top bar first and then the
 * WebView. The WebView's first load attaches cookies for the page URL and runs only when a network
 * is available. A shared isLoad flag in the WebViewClient links the page start and end callbacks
 * to a progress dialog, and pull-to-refresh is switched on after a page finishes loading.
 */
package com.talrilia.mobile.acivity.peixun;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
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

public class PXUserCheckWebActivity extends SystemBasicActivity {

	private final static String TelvertifyUrl = "http://chat.portal.example/app/Telvertify.aspx";

	private PullToRefreshWebView mPullToRefreshWebView;
	private WebView mWebView;

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking is paired with the matching onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public String setLayoutName() {
		return "pxusercheck_layout";
	}

	@Override
	public void setViewsProperty() {
		initTopBar();
		setWebViewProperty();
	}

	// 初始化topbar
	private void initTopBar() {
		RelativeLayout backRl = (RelativeLayout) findViewById(R.id.rl_px_one_topbarcommon_back);
		backRl.setVisibility(View.VISIBLE);
		// The back arrow uses the normal back behaviour, while the user icon and type selector of
		// the shared top bar are hidden.
		backRl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.iv_px_one_topbarcommon_user).setVisibility(View.GONE);
		findViewById(R.id.ll_px_one_topbarcommon_type).setVisibility(View.GONE);
	}

	/**
	 * Pull-to-refresh repeats the initial load, appending the cookies again before reloading so
	 * the page receives them each time.
	 */
	private PullToRefreshBase.OnRefreshListener<WebView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<WebView>() {
		@Override
		public void onRefresh(PullToRefreshBase<WebView> refreshView) {
			if (!Utility.CheckNetwork(getApplication())) {
				Toast.makeText(getApplication(), R.string.no_active_network,
						Toast.LENGTH_SHORT).show();
				// Nothing is loaded without a network, so the refresh indicator is ended here.
				refreshView.onRefreshComplete(100);
			} else {
				Utility.appendCookieToWebView(getApplicationContext(),
						TelvertifyUrl);
				mWebView.loadUrl(TelvertifyUrl);
			}
		}
	};

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void setWebViewProperty() {
		// The view is taken from the base class's view map by the key "pullRefreshWebview", not
		// looked up by id.
		mPullToRefreshWebView = (PullToRefreshWebView) viewHashMapObj
				.get("pullRefreshWebview");
		mPullToRefreshWebView.setOnRefreshListener(mOnRefreshListener);
		mWebView = mPullToRefreshWebView.getRefreshableView();

		mWebView.getSettings().setJavaScriptEnabled(true);
		// 设置不用缓存，只从网络获取数据
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// The bridge object is added only on API 17 and up, so on older devices the page cannot
		// call onTelVertifyOK.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void onTelVertifyOK() {
				PXUserCheckWebActivity.this.onTelVertifyOK();
			}
		}, "javatojs");
		mWebView.setWebViewClient(mWebViewClient);
		// Returning true consumes long presses, so the WebView's default long-press handling never
		// runs.
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		if (Utility.CheckNetwork(getApplication())) {
			Utility.appendCookieToWebView(getApplicationContext(),
					TelvertifyUrl);
			mWebView.loadUrl(TelvertifyUrl);
		} else {
			Toast.makeText(getApplication(), R.string.no_active_network,
					Toast.LENGTH_SHORT).show();
		}

	}

	private WebViewClient mWebViewClient = new WebViewClient() {

		// Starts true so the first page load shows the progress dialog. It is cleared once a load
		// finishes or fails, and set again only when a link is followed with a network present, so
		// pull-to-refresh reloads run without the dialog.
		private boolean isLoad = true;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Without a network, bl stays false, so the toast is shown and false is returned.
			boolean bl = false;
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
			// Once any page finishes, pulling from the top is enabled if the layout had it
			// disabled.
			if (mPullToRefreshWebView.getMode() == PullToRefreshBase.Mode.DISABLED) {
				mPullToRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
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

	// javascript方法回调
	public void onTelVertifyOK() {
		// Called from the page's script through the "javatojs" bridge, on the WebView's bridge
		// thread rather than the UI thread, and closing the activity ends the check.
		finish();
	}

	/**
	 * These overrides tell the base activity that this screen has no click-listener setup, event
	 * handler, broadcast receiver, bound service or main-activity role, and has no data to clear.
	 */
	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public void clearData() {
	}

}
