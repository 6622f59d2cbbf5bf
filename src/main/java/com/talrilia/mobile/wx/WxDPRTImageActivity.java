/*
 * Shows the "dpRT" time-chart screen on top of WxSystemTimeImageBasicActivity, supplying a pair of
 * layout names and an event handler taken from EventInterfaceFactory. setViewsProperty sets
 * classType, runs the base setup, and on the first pass only calls init to size and colour the
 * info text views. It then picks the add or delete stock icon and turns on the average line.
 * onNewIntent clears the drawing, reloads the bundle from the new intent and reruns
 * setViewsProperty on the existing views. onResume and onPause also report to MobclickAgent.
 */
package com.talrilia.mobile.wx;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.event.impl.DaPanImageEventImpl;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.talrilia.mobile.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class WxDPRTImageActivity extends WxSystemTimeImageBasicActivity {

	/**
	 * Set to true only in onNewIntent and never cleared, so once an instance has been reused,
	 * setViewsProperty skips init for the rest of its life.
	 */
	private boolean isOnNewIntent;
	Toast mystockToast;
	
	@Override
	public String setLayoutName() {
		// Sets the inherited isshowpmd flag to -1 as a side effect of handing the comma-separated
		// layout pair to the base class.
		isshowpmd = -1;
		return "wxdapanimage_layout,pmdcommon_layout";
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getWxDaPanImageInterface();
	}
	@Override
	public boolean isMainActivity() {
		return false;  
	}
	@Override
	public boolean isNeedBindService() {
		 return true;
	}
	
	@Override
	public void setViewsProperty() {
		// Assigned before the base call so that super.setViewsProperty sees "dpRT" and not an
		// earlier value.
		classType = "dpRT";
		super.setViewsProperty();
		// The views survive a new intent, so the sizing and colouring from the first pass still
		// apply and are not redone.
		if (!isOnNewIntent) {
			init(WxDPRTImageActivity.this, viewHashMapObj, infoFontSize);
		}
		// Re-evaluated on every call, so a new intent with a different innerCode switches the icon
		// to deletestock when that code is in Utility.shareStockRecent and to addstock otherwise.
		if (Utility.isHaveStock(innerCode, Utility.shareStockRecent)) {
			((ImageView) findViewById(R.id.addStock))
			.setBackgroundResource(R.drawable.deletestock);
		} else {
			((ImageView) findViewById(R.id.addStock))
			.setBackgroundResource(R.drawable.addstock);
		}
		timeImageView.setIsShowAverageLine(true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Resets a static flag on DaPanImageEventImpl each time this screen comes back to the
		// foreground.
		DaPanImageEventImpl.isShowDialogBoo = false;
	}
	
	@Override
	 protected void onNewIntent(Intent intent)
	 {
		 super.onNewIntent(intent);
		 
		 // The draw state is cleared and the flag set before the new bundle is read, so the
		 // setViewsProperty call that follows builds from the new intent's values and skips init.
		 clearDrawState();
		 isOnNewIntent = true;
		 super.getInitBundle(intent);
		 setViewsProperty();
	 }
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	public void showMystockInfo() {
		Util.toastCancel(mystockToast);
		mystockToast.show();
	}
	
	/**
	 * Looks up six value views and six title views by key and gives all twelve the same size,
	 * which TextView.setTextSize(float) reads in scaled pixels. Only the titles are recoloured. A
	 * key missing from the map gives null and throws a NullPointerException at its first
	 * setTextSize call.
	 */
	public void init(Activity context, HashMap<String, Object> viewHashMap, int infoTextSize) {

		TextView totalTurnoverView = (TextView) viewHashMap.get("totalTurnoverView");
		TextView bullishView = (TextView) viewHashMap.get("bullishView");
		TextView volumeRateView = (TextView) viewHashMap.get("volumeRateView");
		TextView unchangeView = (TextView) viewHashMap.get("unchangeView");
		TextView circulationView = (TextView) viewHashMap.get("circulationView");
		TextView bearishView = (TextView) viewHashMap.get("bearishView");

		totalTurnoverView.setTextSize(infoTextSize);
		bullishView.setTextSize(infoTextSize);
		volumeRateView.setTextSize(infoTextSize);
		unchangeView.setTextSize(infoTextSize);
		circulationView.setTextSize(infoTextSize);
		bearishView.setTextSize(infoTextSize);
		
		
		TextView totalTurnoverTitle = (TextView) viewHashMap.get("totalTurnoverTitle");
		TextView bullishTitle = (TextView) viewHashMap.get("bullishTitle");
		TextView volumeRateTitle = (TextView) viewHashMap.get("volumeRateTitle");
		TextView unchangeTitle = (TextView) viewHashMap.get("unchangeTitle");
		TextView circulationTitle = (TextView) viewHashMap.get("circulationTitle");
		TextView bearishTitle = (TextView) viewHashMap.get("bearishTitle");
		
		totalTurnoverTitle.setTextSize(infoTextSize);
		bullishTitle.setTextSize(infoTextSize);
		volumeRateTitle.setTextSize(infoTextSize);
		unchangeTitle.setTextSize(infoTextSize);
		circulationTitle.setTextSize(infoTextSize);
		bearishTitle.setTextSize(infoTextSize);
		
		// The value views keep whatever colour the layout or the event handler gives them, and
		// only the titles take ImageUtil.colorLevel.
		totalTurnoverTitle.setTextColor(ImageUtil.colorLevel);
		bullishTitle.setTextColor(ImageUtil.colorLevel);
		volumeRateTitle.setTextColor(ImageUtil.colorLevel);
		unchangeTitle.setTextColor(ImageUtil.colorLevel);
		circulationTitle.setTextColor(ImageUtil.colorLevel);
		bearishTitle.setTextColor(ImageUtil.colorLevel);

	}





}
