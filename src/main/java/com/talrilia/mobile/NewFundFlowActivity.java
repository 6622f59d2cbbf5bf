/*
 * Shows a fund-flow web page for one stock. getInitBundle reads the stock identity from the
 * serialized initRequest extra, setViewsProperty fills the title texts and builds the URL with
 * getHSUrl, and show loads it into a WebView. The WebViewClient keeps link navigation inside the
 * view, shows a progress dialog per page and uses isNextStep to record whether the view has left
 * the start page. The back button and back key use that flag to step back through web history
 * before closing the screen, and onDestroy clears the WebView cache.
 */
package com.talrilia.mobile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.hxdataanalytics.manager.HXDataAnalytics;

/**
 * 类说明：资金流向新
 */
public class NewFundFlowActivity extends SystemMenuBasicActivity{
	/**
	 * Start URL; each page that starts is compared with it.
	 */
	private String tempUrl;
	private RelativeLayout back;
	private TextView topTextView;
	private WebView f10WebView;
	/**
	 * True once a page other than tempUrl starts, and false again when tempUrl itself starts.
	 */
	private boolean isNextStep;
	private String suffixStrs = "stock_capi_flow.xhtml";
	@Override
	public String setLayoutName() {
		
		isshowpmd = 0;
		return "newfundflow_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		
		isneedchangemenubg = true;
		super.setViewsProperty();
		findViewById(R.id.menuBtnLayout).setMinimumHeight(getMenuBarMiniHeight());
		back = (RelativeLayout) viewHashMapObj.get("back");
		back.setOnClickListener(backListener);
		
		
		topStockTextView.setVisibility(View.VISIBLE);
		topTextView = (TextView)viewHashMapObj.get("toptext");
		topTextView.setText(stockName);
		topStockTextView.setText(stockCode);
		topTextView.setTextSize(14);
		topStockTextView.setTextSize(12);
		// Font sizes by screen height: at most 380 gives 11/11, above 380 and below 500 gives
		// 12/11, and 500 or more keeps 14/12.
		if (Utility.systemHeight<=380) {
			topTextView.setTextSize(11);
			topStockTextView.setTextSize(11);
		}else if(Utility.systemHeight<500&&Utility.systemHeight>380){
			topTextView.setTextSize(12);
			topStockTextView.setTextSize(11);
		}
		
		tempUrl = getHSUrl(stockCode,suffixStrs );
		show(R.id.f10WebView, tempUrl);
	
	}
	
	@Override
	public void getInitBundle() {
		
		Intent intent = getIntent();
		if(intent != null)
		{
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// A non-null bundle is taken to hold initRequest; the code, name and mark read
				// here feed the title and URL in setViewsProperty.
				initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
				innerCode = initRequest.getInnerCode();
				stockCode = initRequest.getStockCode();
				stockName = initRequest.getStockName();
				stockMark = initRequest.getStockMark();
			}
    	}
	}
	
	public View.OnClickListener backListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Steps back only when there is web history and the view has left the start page;
			// otherwise the screen closes.
			if (f10WebView.canGoBack()&&isNextStep) {
				f10WebView.goBack();
			}else {
				finish();
			}
		
		}
	};
	
	public void show(int webViewId,String url) {
		
		try
		{
			f10WebView = (WebView) findViewById(webViewId);
			f10WebView.loadUrl(url);
			f10WebView.getSettings().setJavaScriptEnabled(true);
			// LOAD_NO_CACHE makes each load come from the network instead of the WebView cache.
			f10WebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			f10WebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			f10WebView.setScrollbarFadingEnabled(true);
			
			
			f10WebView.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					
					// tel: and mailto: links are not loaded, and returning true means the WebView
					// never navigates by itself, so those links do nothing.
					if(url.indexOf("tel:")<0&&url.indexOf("mailto:")<0)
						view.loadUrl(url);
					
					return true;
				}

				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					HXDataAnalytics.setURL(url);
					super.onPageStarted(view, url, favicon);
					view.setVisibility(View.VISIBLE);
					showDialog(Process_Dialog);	
					// Example: a linked page sets isNextStep true; returning to tempUrl sets it
					// false, so the back key then closes the screen.
					if (tempUrl!=null&&!tempUrl.equals(url)) {
						setNextStep(true);
					}else if (tempUrl.equals(url)) {
						setNextStep(false);
					}
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					closeDialog(Process_Dialog);
				}

				public void onReceivedError(WebView view, int errorCode,
				            String description, String failingUrl) {
					// On a load error the page is hidden and a network message is shown; the next
					// page load shows it again.
					view.setVisibility(View.INVISIBLE);
				    Utility.showInfo(NewFundFlowActivity.this,getText(R.string.networkInfo).toString(), 2);
				}

			});
			
			f10WebView.loadUrl(url);
			}
		catch (Exception e) {
			
		}	
	}
	
	public void setNextStep(boolean isNextStep){
		this.isNextStep = isNextStep;
	}
	
	public String getHSUrl(String stockCode,String suffixStr) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://");
			sb.append("info.stockdata.example");
			if ("stock_capi_flow.xhtml".equals(suffixStr) || "stock_finance_l.xhtml".equals(suffixStr)) {
				sb.append("/new/");
			}else {
				sb.append("/mobile/");
			}
		sb.append(stockCode);
		sb.append("/");
		sb.append(suffixStr);
		sb.append("?v=1");
		String url = sb.toString();
		
		return url;
	}
	
	public Object setEventHandlerInterface() throws ApplicationException { 
		// The base call's return value is discarded; only the factory's interface is returned.
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getNewFundFlowInterface();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBack;
		// The back key steps back through web history only after leaving the start page; every
		// other key, and back on the start page, gets the default handling.
		if (isNextStep && keyCode == KeyEvent.KEYCODE_BACK) {
			if (f10WebView.canGoBack()) {
				f10WebView.goBack();
				isBack = true;
			}else {
				isBack = super.onKeyDown(keyCode, event);	
			}
		}else {
			isBack = super.onKeyDown(keyCode, event);
		}
    	return isBack;
	}
	@Override
	public String SetViewOnClickListener() {
		
		// Comma-separated view names handed back to the base class.
		return "f10WebView,btnzx,btnpm,btnzj,btnyb,btnmore,search";
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// clearCache(true) also removes the WebView's disk cache files.
		f10WebView.clearCache(true);
	}
}
