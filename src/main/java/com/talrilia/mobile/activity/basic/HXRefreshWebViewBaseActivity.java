/*
 * Abstract activity that hosts a pull-to-refresh WebView, loads homePage() or reloads the current
 * page, and swaps in an error layout when a load fails. setViewsProperty wires up the navigation
 * bar, the web view and the error layout, taking most of their views from viewHashMapObj. Each
 * refresh path checks the network first and only shows a toast when offline; otherwise it goes
 * through reloadWebView, which hides the error layout, and the WebViewClient callbacks later close
 * the progress dialog and end the pull animation. onResume reloads the page every time the
 * activity returns to the front.
 */
package com.talrilia.mobile.activity.basic;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.talrilia.mobile.R;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.ToastBasic;
import com.talrilia.trade.util.LogUtils;
import com.hxdataanalytics.manager.HXDataAnalytics;

public abstract class HXRefreshWebViewBaseActivity extends SystemMenuBasicActivity {
	protected WebView mWebView;
	protected PullToRefreshWebView mPullToRefreshWebView;
	protected LinearLayout menul;
	protected LinearLayout mErrorLayout;
	protected RelativeLayout mNaviBack;
	protected RelativeLayout mNaviRefresh;
	protected TextView mNaviTopText;
	protected TextView mNaviTopStockText;
	
	/**
	 * URL loaded when the web view has no current URL yet, as on the first onResume.
	 */
	public abstract String homePage();
	
	public void clearData(){
		super.clearData();
	}
	
	public String setLayoutName() {
		isshowpmd = 1;
		// Prepends this activity's layout name to the comma-separated list returned by the
		// superclass.
		return "refreshwebview_layout,"+super.setLayoutName();
	}
	
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getSystemMenuBasicActivityInterface();
	}
	
	public void setViewsProperty(){
		menul = (LinearLayout) this.findViewById(R.id.menul);
		menul.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				onBackAction();
			}
		});
		Button search = (Button) this.findViewById(R.id.search);
        search.setVisibility(View.GONE);
		ImageView refresh=(ImageView)this.findViewById(R.id.refreshImageView);
		refresh.setVisibility(View.GONE);
		isneedchangemenubg = true;
		// The lookups in setNaviProperty, setWebViewProperty and setErrorLayoutProperty run after
		// super.setViewsProperty() and read their views from viewHashMapObj.
		super.setViewsProperty();
		ToastBasic.initToast(this);
		setNaviProperty();
		setWebViewProperty();
		setErrorLayoutProperty();
	}
	
	public void setNaviProperty(){
		mNaviBack = (RelativeLayout)viewHashMapObj.get("back");
		mNaviBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onBackAction();
			}

		});
		mNaviTopText = (TextView)viewHashMapObj.get("toptext");
		mNaviTopText.setTextSize(Utility.stockTitleFontSize);
		mNaviTopStockText = (TextView)viewHashMapObj.get("topstocktext");
		mNaviTopStockText.setVisibility(View.GONE);
		mNaviRefresh = (RelativeLayout)viewHashMapObj.get("appRefresh");
		// The navigation refresh button is hidden, although its listener still routes to
		// onRefreshAction.
		mNaviRefresh.setVisibility(View.GONE);
		mNaviRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onRefreshAction();
			}
		});
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void setWebViewProperty(){
		mPullToRefreshWebView = (PullToRefreshWebView) viewHashMapObj.get("pullToRefreshWebView");
		mPullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
            	onPullRefreshAction();
            }
        });
		mWebView = mPullToRefreshWebView.getRefreshableView();
		mWebView.getSettings().setJavaScriptEnabled(true);
		// With caching off, reloads and pull-to-refresh fetch the page again instead of reusing
		// cached content.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setWebViewClient(new WebViewClient(){
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.d(TAG, "shouldOverrideUrlLoading: "+url);
				// Returning true stops the WebView from following the link, and that happens only
				// when shouldInterceptUrl finds no network.
				return shouldInterceptUrl(url) ? true : super.shouldOverrideUrlLoading(view, url);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Reports each page URL to HXDataAnalytics as its load starts.
				HXDataAnalytics.setURL(url);
				LogUtils.d(TAG, "onPageStarted: "+url);
				super.onPageStarted(view, url, favicon);
				
			}
			public void onPageFinished(WebView view, String url) {
				LogUtils.d(TAG, "onPageFinished: "+url);
				super.onPageFinished(view, url);
				// Whichever path started the load, finishing it closes the progress dialog and
				// ends any pull-to-refresh animation.
				closeDialog(Process_Dialog);
				mPullToRefreshWebView.onRefreshComplete();
			}
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				LogUtils.d(TAG, "onReceivedError:"+description);
				super.onReceivedError(view, errorCode, description, failingUrl);
				closeDialog(Process_Dialog);
				// A load error replaces the web view with the error layout until a later
				// reloadWebView hides it again.
				showErrorLayout(true);
			}
		});
	}
	
	public void setErrorLayoutProperty(){
		mErrorLayout = (LinearLayout)viewHashMapObj.get("errorLayout");
		mErrorLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onErrReloadAction();
			}
		});
	}
	
	public void onBackAction(){
		finish();
	}
	
	public void onPullRefreshAction(){
		boolean isNetworkValid = Utility.CheckNetwork(getApplication());
		if (!isNetworkValid){
			ToastBasic.showToast(R.string.no_active_network);
			// When offline, the pull animation has to be ended here, because no page load follows
			// to end it in onPageFinished.
			mPullToRefreshWebView.onRefreshComplete(100);
		}else{
			// No progress dialog is shown here, unlike in onRefreshAction and onErrReloadAction.
			reloadWebView(false);
		}
	}
	
	public void onRefreshAction(){
		boolean isNetworkValid = Utility.CheckNetwork(getApplication());
		if (!isNetworkValid){
			ToastBasic.showToast(R.string.no_active_network);
		}else{
			reloadWebView(true);
		}
	}
	
	/**
	 * Returns true only when there is no network, which blocks the navigation after a toast;
	 * otherwise the WebView handles the link itself.
	 */
	public boolean shouldInterceptUrl(String url){
		boolean isIntercept = false;
		boolean isNetworkValid = Utility.CheckNetwork(getApplicationContext());
		if (!isNetworkValid) {
			ToastBasic.showToast(R.string.no_active_network);
			isIntercept = true;
		}
		return isIntercept; 
	}
	
	public void onErrReloadAction(){
		boolean isNetworkValid = Utility.CheckNetwork(getApplicationContext());
		if (!isNetworkValid) {
			ToastBasic.showToast(R.string.no_active_network);
		}else{
			reloadWebView(true);
		}
	}
	
	public void reloadWebView(boolean isShowProgress){
		LogUtils.d(TAG, "reloadWebView: "+mWebView.getUrl());
		// A page that is already loaded is reloaded in place; with an empty URL, homePage() is
		// loaded instead.
		if (!CommonUtils.isEmpty(mWebView.getUrl())) {
			mWebView.reload();
		}else{
			mWebView.loadUrl(homePage());
		}
		// The error layout is hidden before the load starts, and onReceivedError shows it again if
		// this attempt fails.
		showErrorLayout(false);
		if (isShowProgress) {
			showDialog(Process_Dialog);
		}
	}
	
	/**
	 * After each call exactly one of the two, the web view or the error layout, is visible.
	 */
	private void showErrorLayout(boolean isShow){
		mPullToRefreshWebView.setVisibility(isShow?View.GONE:View.VISIBLE);
		mErrorLayout.setVisibility(isShow?View.VISIBLE:View.GONE);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Back goes through onBackAction, which finishes the activity unless a subclass overrides
		// it, and the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackAction();
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}
	
	public void onResume() {
		super.onResume();
		// Every resume reloads with a dialog, so the page is fetched again each time the user
		// returns to it.
		reloadWebView(true);
	}

}
