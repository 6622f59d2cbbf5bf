/*
 * Shows a fixed external site in a WebView inside the menu activity frame. setViewsProperty hides
 * search, wires the back button and shows the progress dialog, then initWebview clears the cache
 * and cookies before loading the site. Every link stays in the same WebView. The dialog closes on
 * page finish or on error, and an error also hides the page and shows a toast. Both the back key
 * and the back button finish the activity instead of walking WebView history.
 */
package com.talrilia.mobile;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.util.ToastBasic;
import com.umeng.analytics.MobclickAgent;

public class CLHActivityWeb extends SystemMenuBasicActivity{

	public RelativeLayout back;
	private WebView webview;
	private Button search;
	
	/**
	 * 设置自定义视图
	 */
	@Override
	public String setLayoutName() {
		isshowpmd=4;
		return "clhguanwang_layout,"+super.setLayoutName();
	}
	/**
	 * 设置组建数据
	 */
	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		toptext.setText("策略海官网");
		search = (Button) viewHashMapObj.get("search");
		search.setVisibility(View.GONE);
		back = (RelativeLayout) viewHashMapObj.get("back");
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(backl);

		// The dialog opened here is closed only by onPageFinished or onReceivedError.
		showDialog(Process_Dialog);
		ToastBasic.initToast(this);
		webview = (WebView) viewHashMapObj.get("webview");
		initWebview();
	}
	/**
	 *  初始化WebView
	 */
	private void initWebview() {
		// Runs after webview is assigned; with a null webview, clearData does nothing.
		clearData();
		try {
			webview.loadUrl("http://www.portal.example/");
			webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webview.getSettings().setJavaScriptEnabled(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) webview.addJavascriptInterface(this, "javatojs");
			webview.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Every link, whatever its scheme or host, is loaded in this same WebView.
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					closeDialog(Process_Dialog);
					super.onPageFinished(view, url);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					closeDialog(Process_Dialog);
					//请求失败，隐藏页面并提示
					webview.setVisibility(View.INVISIBLE);
					// The hidden page is never shown again on this screen, so the activity has to
					// be reopened to retry.
					Toast.makeText(CLHActivityWeb.this, "抱歉，网络连接错误！ ", Toast.LENGTH_SHORT).show();
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//返回事件
	View.OnClickListener backl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				CLHActivityWeb.this.finish();
			} catch (Exception e) {

			}
		}
	};
	//监听事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean falg=true;
		// 自定义处理返回事件
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always closes the screen and returns true, consuming the key, even when the
			// WebView has history.
			this.finish();
		}else{
			falg = super.onKeyDown(keyCode, event);
		}
		return falg;
	}
	/**
	 * 清除数据
	 */
	@Override
	public void clearData() {
		try {
			if (webview != null) {
				webview.clearCache(true);// 清除缓存
				CookieSyncManager.createInstance(this);  
				// CookieManager is shared by the whole app, so this removes cookies for every
				// WebView, including those CLHActivity set.
				CookieManager cookieManager = CookieManager.getInstance();  
				cookieManager.removeAllCookie(); 
			}
		} catch (Exception e) {
		}
	}
	/**
	 * 设置是否注册自定义广播
	 */
	@Override
	public boolean isRegisterReceiver() {
		return true;
	}
	/**
	 * 是否需要绑定高速链接
	 */
	@Override
	public boolean isNeedBindService() {
		return true;
	}
	/**
	 * 是否是主页面
	 */
	@Override
	public boolean isMainActivity() {
		return false;
	}
	/**
	 * 启动
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	/**
	 * 停止
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
