/*
 * Lets the widget settings screen pick one of five refresh values and apply it to every
 * home-screen widget kind in use. Each click handler passes the clicked view's id to the activity
 * and stores its value in the static Util.widgetRefreshTime. It then calls
 * SharedPreferencesManager.writeWidgetRefresh and restarts the active widget services through
 * startService. The five handlers differ only in the value they set: 0, 5000, 15000, 30000 or
 * 60000.
 */
package com.talrilia.mobile.event.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talrilia.mobile.WidgetSettingActivity;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.mobile.util.Util;
import com.talrilia.mobile.widget.Big4WidgetService;
import com.talrilia.mobile.widget.BigWidgetService;
import com.talrilia.mobile.widget.Large4WidgetService;
import com.talrilia.mobile.widget.LargeWidgetService;
import com.talrilia.mobile.widget.WidgetService;

import java.util.HashMap;

public class WidgetSettingEventImpl extends SystemMenuBasicEventImpl{
	
	/**
	 * The static field is assigned before the preferences write and before the restart, so both
	 * steps run after the new value is in place. The map must hold a WidgetSettingActivity under
	 * "activity", or the cast throws.
	 */
	public void onClickWidgetSettingItem1(View v,HashMap<String, Object> paramHashMap){
		WidgetSettingActivity activity = (WidgetSettingActivity) paramHashMap.get("activity");
		activity.selected(v.getId());
		Util.widgetRefreshTime = 0L;
		SharedPreferencesManager.writeWidgetRefresh(activity);
		startService(activity);
	}
	
	public void onClickWidgetSettingItem2(View v,HashMap<String, Object> paramHashMap){
		WidgetSettingActivity activity = (WidgetSettingActivity) paramHashMap.get("activity");
		activity.selected(v.getId());
		Util.widgetRefreshTime = 5000L;
		SharedPreferencesManager.writeWidgetRefresh(activity);
		startService(activity);
	}
	
	public void onClickWidgetSettingItem3(View v,HashMap<String, Object> paramHashMap){
		WidgetSettingActivity activity = (WidgetSettingActivity) paramHashMap.get("activity");
		activity.selected(v.getId());
		Util.widgetRefreshTime = 15000L;
		SharedPreferencesManager.writeWidgetRefresh(activity);
		startService(activity);
	}
	
	public void onClickWidgetSettingItem4(View v,HashMap<String, Object> paramHashMap){
		WidgetSettingActivity activity = (WidgetSettingActivity) paramHashMap.get("activity");
		activity.selected(v.getId());
		Util.widgetRefreshTime = 30000L;
		SharedPreferencesManager.writeWidgetRefresh(activity);
		startService(activity);
	}
	
	public void onClickWidgetSettingItem5(View v,HashMap<String, Object> paramHashMap){
		WidgetSettingActivity activity = (WidgetSettingActivity) paramHashMap.get("activity");
		activity.selected(v.getId());
		Util.widgetRefreshTime = 60000L;
		SharedPreferencesManager.writeWidgetRefresh(activity);
		startService(activity);
	}
	
	/**
	 * Checks five widget tags in preferences. For each tag that is set, it stops that widget's
	 * service, pauses 200 ms and starts the service again. The pause runs on the calling thread,
	 * so with all five tags set one click blocks for about 1000 ms. An interrupt only cuts a pause
	 * short, and the restart still happens. Widgets whose tag is not set are left untouched.
	 */
	private void startService(Activity activity){
		if(SharedPreferencesManager.readWidgetTag(activity, "widget_small")){
			activity.stopService(new Intent(activity, WidgetService.class));
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
			activity.startService(new Intent(activity, WidgetService.class));
		}
		if(SharedPreferencesManager.readWidgetTag(activity,"widget_big")){
			activity.stopService(new Intent(activity, BigWidgetService.class));
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
			// The big, big4, large and large4 services get their static isRefreshBoo set to true
			// before they start; the small WidgetService gets no such flag.
			BigWidgetService.isRefreshBoo = true;
			activity.startService(new Intent(activity, BigWidgetService.class));
		}
		if(SharedPreferencesManager.readWidgetTag(activity,"widget_big4")){
			activity.stopService(new Intent(activity, Big4WidgetService.class));
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
			Big4WidgetService.isRefreshBoo = true;
			activity.startService(new Intent(activity, Big4WidgetService.class));
		}
		if(SharedPreferencesManager.readWidgetTag(activity,"widget_large")){
			activity.stopService(new Intent(activity, LargeWidgetService.class));
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
			LargeWidgetService.isRefreshBoo = true;
			activity.startService(new Intent(activity, LargeWidgetService.class));
		}
		if(SharedPreferencesManager.readWidgetTag(activity,"widget_large4")){
			activity.stopService(new Intent(activity, Large4WidgetService.class));
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
			Large4WidgetService.isRefreshBoo = true;
			activity.startService(new Intent(activity, Large4WidgetService.class));
		}
	}
}
