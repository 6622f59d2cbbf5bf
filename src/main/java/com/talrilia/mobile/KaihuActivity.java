/*
 * Shows a plain account-opening screen whose title bar has no back button and no stock title.
 * Tapping the main layout opens a fixed download page in whichever app handles a VIEW intent for
 * that link and logs an analytics event; a separate event is logged each time the screen is built.
 * Night mode recolors the background and the title.
 */
package com.talrilia.mobile;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.TradeTool;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

public class KaihuActivity extends SystemMenuBasicActivity {
	
	private ImageView kaihuIv;
	
	private TextView topTextView;
	private RelativeLayout back;
	
	private WebView webView;
	
	/**
	 * Page opened by a tap on the main layout.
	 */
	private static final String down_url = "https://m.broker.example/downloads/index.html?client=cft04";
	
	@Override
	public String setLayoutName() {
		return "kaihu_layout,"+super.setLayoutName();
	}
	
	@Override
	public void onNightModeChange(boolean isNight) {
		super.onNightModeChange(isNight);
		// The background always takes the day color because false is passed, while the title color
		// follows isNight.
		findViewById(R.id.kaihuLayout).setBackgroundColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_APP_BG, false));
		topTextView.setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TOP_TEXT, isNight));
	}
	
	@Override
	public void setViewsProperty() {
		// Set before the base class builds the views so that it takes effect there.
		isneedchangemenubg = true;
		super.setViewsProperty();
		back=(RelativeLayout) viewHashMapObj.get("back");
		back.setVisibility(View.GONE);
		topStockTextView.setVisibility(View.GONE);
		topTextView = (TextView)viewHashMapObj.get("toptext");
		toptext.setTextSize(Utility.stockTitleFontSize);
		topTextView.setText("开户");
		
			findViewById(R.id.kaihuLayout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse(down_url);
					Intent intent = new Intent("android.intent.action.VIEW", uri);
					startActivity(intent);
					MobclickAgent.onEvent(KaihuActivity.this, getString(R.string.click_download_kaihu));
				}
			});
		
		MobclickAgent.onEvent(KaihuActivity.this, getString(R.string.click_kaihu));
	}
	
	/**
	 * 拦截apk下载链接
	 */
	private boolean intercept(String url) {
		boolean handleBoo = false;
		
		if (url.endsWith(".apk")) {
			TradeTool.isStartDownBoo = false;
			this.downApk(url, "");
			handleBoo = true;
		} 
		return handleBoo;
	}
	
	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener();
	}

	/**
	 * 绑定事件处理触发类
	 */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getKaihuInterface();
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
	
}
