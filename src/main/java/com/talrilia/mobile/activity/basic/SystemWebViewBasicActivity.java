/*
 * Hosts a WebView screen with a back button, a title bar and an error panel, and gives subclasses
 * two hooks: homePage supplies the first URL and intercept can claim links. setViewsProperty takes
 * the views from viewHashMapObj by name, loads the home page and then installs a WebViewClient.
 * The isLoadError flag is shared by the client callbacks and the error panel's click handler. A
 * load error sets it and swaps the WebView for the panel, and onPageFinished brings the WebView
 * back only while the flag is clear.
 */
package com.talrilia.mobile.activity.basic;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.R;
import com.talrilia.mobile.com.ApplicationException;
import com.hxdataanalytics.manager.HXDataAnalytics;

public class SystemWebViewBasicActivity extends SystemBasicActivity {
	public final String TAG = getClass().getSimpleName();
	protected WebView mWebView;
	protected LinearLayout mErrorLayout;
	protected RelativeLayout mBack;
	protected TextView mTopText;
	protected TextView mTopStockText;
	protected Button mSearchBtn;
	protected String indexUrl;//首页url
	/**
	 * True from a received load error until the user taps the error panel or a link is followed
	 * without interception; while it is true, a finished page leaves the error panel showing.
	 */
	protected boolean isLoadError=false;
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
	public String setLayoutName() {
		return "webviewbasic_layout";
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
	public void setViewsProperty() {
		mBack=(RelativeLayout)viewHashMapObj.get("back");
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopText=(TextView)viewHashMapObj.get("toptext");
		mTopStockText=(TextView)viewHashMapObj.get("topstocktext");
		// The shared title bar's stock label and search button are hidden on this screen.
		mTopStockText.setVisibility(View.GONE);
		mSearchBtn=(Button)viewHashMapObj.get("search");
		mSearchBtn.setVisibility(View.GONE);
		mWebView=(WebView)viewHashMapObj.get("webView");
		mErrorLayout=(LinearLayout)viewHashMapObj.get("errorLayout");
		mErrorLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the flag before the reload lets onPageFinished hide the panel once the
				// retry succeeds; a new error sets the flag again.
				isLoadError=false;
				mWebView.reload();
			}
		});
		indexUrl=homePage();
		// The default homePage returns null, so nothing is loaded here and the WebView stays empty
		// until a subclass supplies a URL.
		if(!TextUtils.isEmpty(indexUrl)){
			mWebView.loadUrl(indexUrl);
		}
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = false;
				// A true result from intercept() means the subclass handled the URL and the
				// WebView does not load it; otherwise the default handling applies.
				if (!intercept(url)) {
					// A new, non-intercepted navigation starts with a clear error state, so its
					// finish can show the WebView again.
					isLoadError=false;
					result = super.shouldOverrideUrlLoading(view, url);
				} else {
					result = true;
				}

				return result;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				HXDataAnalytics.setURL(url);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// When onReceivedError has fired for this load, the flag is set, and the error
				// panel stays visible instead of being hidden by the finish callback.
				if(!isLoadError){
					mWebView.setVisibility(View.VISIBLE);
					mErrorLayout.setVisibility(View.GONE);
				}
				
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Toast.makeText(SystemWebViewBasicActivity.this, getString(R.string.networkInfo), Toast.LENGTH_SHORT).show();
				mWebView.setVisibility(View.GONE);
				mErrorLayout.setVisibility(View.VISIBLE);
				isLoadError=true;

			}
			
		});
	}

	@Override
	public void clearData() {

	}

	public String homePage(){
		return null;
	}

	public boolean intercept(String url) {
		return false;
	}
}
