/*
 * Shows one news or market-commentary article in a WebView inside the menu-framed screen.
 * getInitBundle reads the request context and news type from the intent, and setViewsProperty uses
 * them to set the title and to build and load the article URL. A progress dialog opened before
 * loading is closed by the WebViewClient when the page finishes or fails. The on-screen back
 * button and the hardware back key both step back through the WebView's history first and leave
 * the screen only when there is no history left. The WebView's cache is cleared when the screen is
 * destroyed.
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
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

public class NewsContentActivity extends SystemMenuBasicActivity {
	private RelativeLayout back;
	private String tagStr;
	private WebView newscontentwebview;
	private TextView toptext;
	protected RelativeLayout pmd;
	@Override
	public String setLayoutName(){
		// Puts this screen's layout name in front of whatever the parent returns, joined by a
		// comma.
		return "newsjiepancontent_layout" + "," + super.setLayoutName();
	}
	@Override
	public void getInitBundle() {
		Intent intent = getIntent();
		if(intent != null){
			Bundle bunde = intent.getExtras();
			if(bunde != null){
				// The request context carries the stock mark, news type, date and news id that the
				// later URL building relies on.
				initRequest = (ActivityRequestContext) bunde.getSerializable("initRequest");
				stockMark = initRequest.getStockMark();
				tagStr = initRequest.getNewsType();
			}
		}
	}
	@Override
	public void setViewsProperty() {
		// Set before the parent's setup runs so the flag is already in place during that call.
		isneedchangemenubg = true;
		super.setViewsProperty();
		
		// Stays open until onPageFinished or onReceivedError closes it.
		showDialog(Process_Dialog);
		toptext = (TextView)viewHashMapObj.get("toptext");
		toptext.setTextSize(Utility.stockTitleFontSize);
		// The constant is on the left, so a null tagStr is safe here; any value other than the two
		// known types keeps the layout's own title text.
		if(("news").equals(tagStr)){
			toptext.setText("新闻");
		}else if(("jiepan").equals(tagStr)){
			toptext.setText("解盘");
		}
		
		back = (RelativeLayout)viewHashMapObj.get("back");
		back.setOnClickListener(backListener);
		
		// 隐藏pmd界面
		pmd = (RelativeLayout)viewHashMapObj.get("pmd");
		pmd.setVisibility(View.GONE);
		
		newscontentwebview = (WebView)viewHashMapObj.get("newscontentwebview");
		// WebView高度占用中间区域和pmd区域
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)newscontentwebview.getLayoutParams();
		params.height = Utility.heightmiddlearea + Utility.heightPMD;
		newscontentwebview.setLayoutParams(params);
		
		// webview不使用缓存
		newscontentwebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// With no request context nothing is loaded; otherwise the URL is built from the news
		// type, date and news id.
		if(initRequest != null){
			LogUtils.d("newscontenturl", Utility.getNewsContentUrl(initRequest.getNewsType(), initRequest.getDate(), initRequest.getNewsId()));
			newscontentwebview.loadUrl(Utility.getNewsContentUrl(initRequest.getNewsType(), initRequest.getDate(), initRequest.getNewsId()));
		}
		newscontentwebview.getSettings().setJavaScriptEnabled(true);
	    
	    newscontentwebview.setWebViewClient(new WebViewClient(){
	    	// Loading the link in this same WebView and returning true keeps navigation inside the
	    	// screen and builds the history that the back handling walks through.
	    	public boolean shouldOverrideUrlLoading(WebView view, String url){
	    		view.loadUrl(url);
	    		return true;
	    	}
	    	public void onPageStarted(WebView view, String url, Bitmap favicon)
	    	{
	    		// Undoes the hiding done in onReceivedError.
	    		newscontentwebview.setVisibility(View.VISIBLE);
	    		super.onPageStarted(view, url, favicon);
	    	}
	    	public void onPageFinished(WebView view, String url)
	    	{
	    		closeDialog(Process_Dialog);
	    		super.onPageFinished(view, url);
	    	}
	    	public void onReceivedError (WebView view, int errorCode, String description, String failingUrl){
	    		closeDialog(Process_Dialog);
	    		// After an error the WebView stays invisible until the next page load starts.
	    		newscontentwebview.setVisibility(View.INVISIBLE);
	    		Toast.makeText(NewsContentActivity.this,"抱歉，网络连接错误！ ", Toast.LENGTH_SHORT).show();
	    	}
	    });
	}
	/**
	 * Same rule as onKeyDown: go back one page while the WebView has history, and close the screen
	 * only when it has none.
	 */
	public View.OnClickListener backListener =  new View.OnClickListener(){
		public void onClick(View v){
			if(newscontentwebview.canGoBack()){
				newscontentwebview.goBack();
			}else{
				finish();
			}
		}
	};
	
	@Override
	public String SetViewOnClickListener() {
		return "btnzx,btnpm,btnzj,btnyb,btnmore,search";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// The parent's call runs only for its side effects; its return value is discarded in
		// favour of the news-content handler.
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getNewsContentInterface();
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
	public boolean isMainActivity() {
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bValue = false;
		// Consumes the back key only when the WebView can go back; every other key, and back with
		// no history, goes to the parent.
		if(keyCode == KeyEvent.KEYCODE_BACK && newscontentwebview.canGoBack()){
			newscontentwebview.goBack();
			bValue = true;
		}else{
			bValue = super.onKeyDown(keyCode, event);
		}
		return bValue;
	}
	
	public String getTagStr() {
		return tagStr;
	}
 
	@Override
	protected void onDestroy() {
		// clearCache(true) removes the disk cache files as well as the in-memory cache.
		super.onDestroy();
		// 页面销毁时清理webview缓存
		newscontentwebview.clearCache(true);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics library can measure how long this
		// screen is in the foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
