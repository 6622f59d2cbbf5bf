/*
 * Shows a fund-flow web page in a WebView. getInitBundle takes initRequest from the intent extras.
 * setViewsProperty sizes the WebView, shows a progress dialog and loads the URL built from the
 * request's fund-flow type. The WebViewClient keeps navigation inside the view, closes the dialog
 * when a page finishes or fails, and hides the view on error. Both the back key and the back
 * button step through the WebView history before finishing the activity.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

public class FundFlowContentActivity extends SystemMenuBasicActivity{

	private WebView fundflowwebview;
	private RelativeLayout back;   
	
	@Override
	public String setLayoutName(){
		isshowpmd = 1;
		return "newscontent_layout," + super.setLayoutName();
	}
	@Override
	public void getInitBundle(){
		
		final Intent intent = getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");	
			}
		}
	}
	
	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		super.setViewsProperty();
		showDialog(Process_Dialog);
		TextView toptext = (TextView)viewHashMapObj.get("toptext");
		toptext.setText(R.string.fundflow);
		back = (RelativeLayout) viewHashMapObj.get("back");
		back.setOnClickListener(backListener);
		fundflowwebview = (WebView) this.viewHashMapObj.get("newscontentwebview");
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)fundflowwebview.getLayoutParams();
		// The WebView takes its height from Utility.heightmiddlearea rather than from the layout.
		layoutParams.height = Utility.heightmiddlearea ;
		fundflowwebview.setLayoutParams(layoutParams);
		fundflowwebview.setBackgroundColor(0xFF2A2E41);
		// LOAD_NO_CACHE makes every load fetch from the network.
		fundflowwebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		if(initRequest != null){
			LogUtils.d("url", Utility.getFundFlowUrl(initRequest.getFundFlowType()));
			fundflowwebview.loadUrl(Utility.getFundFlowUrl(initRequest.getFundFlowType()));
		}
		
		WebSettings webSet = fundflowwebview.getSettings(); 
		webSet.setJavaScriptEnabled(true);
		
		fundflowwebview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {  
				view.loadUrl(url);  
                return true;  
            } 

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each new page load makes the view visible again, undoing the hiding done in
				// onReceivedError.
				fundflowwebview.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				closeDialog(Process_Dialog);
				super.onPageFinished(view, url);
				
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				closeDialog(Process_Dialog);
				// The page is hidden, not removed, so a partly loaded page is never left on screen
				// after an error. The next page load shows it again.
				fundflowwebview.setVisibility(WebView.INVISIBLE);
				Toast.makeText(FundFlowContentActivity.this, "抱歉，网络连接错误！ ", Toast.LENGTH_SHORT).show();
				
			}
			 
			  
        });
	}
	
	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface()
			throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getFundFlowContentInterface();
	}
	
	@Override
	public boolean isRegisterReceiver() {
		return true;
	}
	
	@Override
	public boolean isNeedBindService() {
		return true;
	}
	
	@Override
	public boolean isMainActivity(){
		return false;
	}
	
	/**
	 * 网页可后退时，返回键先后退网页
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && fundflowwebview.canGoBack()) {   
	    	fundflowwebview.goBack();
	        return true;
	    } 
	        return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// clearCache(true) also removes the WebView's cached files on disk, not only the in-memory
		// cache.
		super.onDestroy();
		fundflowwebview.clearCache(true);
	}
	
	public  View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same rule as the back key: step back through the web history first, and finish only
			// when there is nothing to go back to.
			if (fundflowwebview.canGoBack()) {
				fundflowwebview.goBack();// 返回前一个页面
			}else{
				FundFlowContentActivity.this.finish();
			}			
		}
	};
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
