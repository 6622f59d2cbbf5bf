/*
 * Shows an about page in a web view and decides where the user goes on leaving it. The overridden
 * hooks supply the layout names, wire views looked up by key in viewHashMapObj, and return the
 * event interface. The shared flag Utility.isbackfromabout decides whether leaving simply finishes
 * or first opens GridActivity.
 */
package com.talrilia.mobile;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.umeng.analytics.MobclickAgent;

public class CAboutActivity extends SystemMenuBasicActivity
{
	private WebView webview;
	
	private ImageView btback;
	
	/**
	 * Returns this screen's layout name joined by a comma to the parent's layout names, after
	 * setting isshowpmd.
	 */
	public String setLayoutName()
	{
		isshowpmd = 3;
		return "cabout_layout"+","+super.setLayoutName();
	}
	
	public void setViewsProperty()
	{
		super.setViewsProperty();
		
		Utility.isOncreate = true;
		
		webview = (WebView) viewHashMapObj.get("htmlView");
		btback = (ImageView) viewHashMapObj.get("btback");
		btback.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// When the flag is false, a refreshing snapshot request built from recent stocks
				// opens GridActivity before this screen closes; onKeyDown repeats this exactly.
				if(Utility.isbackfromabout)
				{
					finish();
				}
				else
				{
					ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, 
							   Utility.getStockRecent(Utility.shareStockRecent), 
							   0, 
							   1);
					request.setNeedRefresh(true);
					moveNextActivity(GridActivity.class,request,Utility.DEFAULT_MOVETYEP);
					finish();
				}
			}
			
		});
		
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);//支持js
		webSettings.setSupportZoom(false);
		
		StringBuffer url = new StringBuffer();
		// Only the host depends on the connection type; the same page path follows either host.
		if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
		{
			url.append("http://").append("10.0.0.172");
		}
		else
		{
			url.append("http://").append("test.wiapi.example");
		}
		url.append("/resource/about.html");
		
		webview.setWebViewClient(new WebViewClient()
		{

			// Links tapped in the page load inside this same web view.
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);
				return true;
			}
		});
		
		webview.loadUrl(url.toString());
	}
	
	public String SetViewOnClickListener()
	{
		return super.SetViewOnClickListener();
	}
	
	public Object setEventHandlerInterface() throws ApplicationException 
	{
		super.setEventHandlerInterface();
		return com.talrilia.mobile.event.factory.EventInterfaceFactory.getCaboutInterface();
	}

	public boolean isRegisterReceiver() {
		return true;
	}

	public boolean isNeedBindService() {
		return true;
	}

	public boolean isMainActivity() {
		return false;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
		{
			if(Utility.isbackfromabout)
			{
				finish();
			}
			else
			{
				ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, 
						   Utility.getStockRecent(Utility.shareStockRecent), 
						   0, 
						   1);
				request.setNeedRefresh(true);
				moveNextActivity(GridActivity.class,request,Utility.DEFAULT_MOVETYEP);
				finish();
			}
			break;
		}
		}
		// The back key still reaches the parent handler even after finish() was called above.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Analytics session calls are paired: resume here, pause in onPause.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
