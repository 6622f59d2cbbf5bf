/*
 * Shows one notice in a WebView using a bundled HTML template. onCreate reads the notice id, type,
 * title and date from the intent. A background thread then fetches the notice, and the handler
 * copies its content, title and date into a NewsModel. The handler hands that model to the
 * JavaScript interface registered as notice_detail and loads noticeDetail.html. A back button
 * closes the screen, and a font button opens a popup that is given the WebView settings.
 */
package com.talrilia.mobile.FundDetails.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.talrilia.mobile.FundDetails.FontChangePopWin;
import com.talrilia.mobile.FundDetails.NoticeDetailJavaScriptInterface;
import com.talrilia.mobile.FundDetails.data.NewsModel;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.BaseActivity;
import com.talrilia.mobile.activity.basic.StockApplication;
import com.talrilia.mobile.data.DbManager;
import com.talrilia.mobile.news.entity.NewsDetailEntitiy;
import com.talrilia.mobile.stock.OkHttpUtils;
import com.talrilia.mobile.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailActivity extends BaseActivity {
	
	private int type;
	private String newsId;
	private String title;
	private String date;
	private String newsUrl;
	private DbManager mDbManager;
	private ImageView iv_back;
	private ImageView iv_loading;
	private ImageView iv_fontSizeChange;
	private WebView wv_news;
	private WebSettings settings;
	private NewsDetailEntitiy currNews;
	private NewsModel currModel;
	private FontChangePopWin fontPopupWindow;
	private NoticeDetailJavaScriptInterface ndJsInterface;

	 

	/**
	 * currModel is created up front, so the handler always has a model even when parsing fails.
	 */
	public NoticeDetailActivity() {
		super();
		newsId = "";
		currNews = null;
		currModel = new NewsModel();
	}

	/**
	 * Created during activity construction, so messages run on the main thread. For what 1 with a
	 * non-null body, a type 1 body is parsed for its content; a JSON error still shows the page
	 * with the model as it was. Other types skip parsing and show an empty model.
	 */
	private Handler getServerDataHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String jsonString = (String) msg.obj;
				if (jsonString != null){
						if (type == 1) {
								try {
									JSONObject jsonObj = new JSONObject(jsonString);
									currModel.setContent(jsonObj.getString("content"));
									currModel.setTitle(title);
									currModel.setTime(date);
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							
					iv_loading.setVisibility(View.GONE);
					wv_news.setVisibility(View.VISIBLE);
					ndJsInterface.setNewsEntity(currModel);
					wv_news.loadUrl("file:///android_asset/noticeDetail.html");
				}
			}
		};
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_details);
		mDbManager = ((StockApplication) getApplication()).mDbManager;
		Bundle bundles = getIntent().getExtras();
		if (bundles != null) {
			newsId = bundles.getString("newsid");
			type = bundles.getInt("noticetype");
			title = bundles.getString("title");
			date = bundles.getString("date");
			
			// Only type 1 sets the request base, and initNewsData appends newsId to it.
			if(type==1){
				newsUrl="https://wapi.brokerapp.example/Market_GongGaoDetail.cc?id=";
			}
			
		}
		// initView must precede initNewsData, because the handler uses wv_news, iv_loading and
		// ndJsInterface.
		initView();
		initEvent();
		initNewsData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@SuppressWarnings("deprecation")
	private void initView() {
		 wv_news = (WebView) findViewById(R.id.notice_wv_news);
		 iv_loading = (ImageView) findViewById(R.id.notice_iv_loading);
		 iv_back= (ImageView) findViewById(R.id.notice_iv_back);
		 iv_fontSizeChange = (ImageView) findViewById(R.id.notice_iv_fontSizeChange);
		 settings = wv_news.getSettings(); 
		 // Pages without a declared charset are decoded as GBK, and nothing is cached.
		 wv_news.getSettings().setDefaultTextEncodingName("GBK");
		 wv_news.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		 wv_news.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		 wv_news.getSettings().setJavaScriptEnabled(true);
		 wv_news.setVerticalScrollBarEnabled(true);
		 ndJsInterface = new NoticeDetailJavaScriptInterface(this);
		 // The interface is only registered on API 17 and later.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) wv_news.addJavascriptInterface(ndJsInterface,"notice_detail");
		 wv_news.setWebChromeClient(new WebChromeClient() {
		 @Override
		 public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {  
             // Alerts become a non-cancelable dialog whose ok button confirms the JsResult, so the
             // page script waits until it is tapped.
             AlertDialog.Builder b2 = new AlertDialog.Builder(NoticeDetailActivity.this).setTitle("提示").setMessage(message).setPositiveButton("ok", new DialogInterface.OnClickListener() { 

                             @Override
                             public void onClick(DialogInterface fundDialog, int which) {
                             result.confirm();
                     }
             });  
            b2.setCancelable(false);
            b2.create();
            b2.show();  
            return true;
		 	}
		 });
	}

	private void initEvent() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NoticeDetailActivity.this.finish();
			}
		});

		iv_fontSizeChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFontSizeWindow();
			}
		});
	}

	private void initNewsData() {
		// With no network nothing is fetched. A failed request sends no message. In both cases the
		// loading image stays visible.
		if (Util.isNetworkConnected()) {
			new Thread(new Runnable() {
				@Override
				public void run() {

					Message msg = getServerDataHandler.obtainMessage();
					try {
						String requestStr = OkHttpUtils
								.getRequestData(newsUrl + newsId);
						msg.obj = requestStr;
						msg.what = 1;
						getServerDataHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	
	private void showFontSizeWindow(){
		// The popup is built on the first tap, given the WebView settings, and reused for later
		// taps.
		if(fontPopupWindow == null){
			fontPopupWindow = new FontChangePopWin(this,settings);
			fontPopupWindow.setFocusable(true);
		}
		fontPopupWindow.showAtLocation(iv_fontSizeChange, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
