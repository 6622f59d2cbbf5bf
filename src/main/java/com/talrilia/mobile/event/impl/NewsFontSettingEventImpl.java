/*
 * Routes the four font-size buttons to the font settings activity. Every handler passes the
 * clicked view's id to NewsFontSettingActivity.selected, so only the activity tells the sizes
 * apart, by view id. The activity is read again from the view map on each click instead of being
 * cached, and the handlers differ only in which button is wired to them.
 */
package com.talrilia.mobile.event.impl;

import android.view.View;

import com.talrilia.mobile.NewsFontSettingActivity;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.HashMap;

/**
 * 新闻字体大小设置
 */
public class NewsFontSettingEventImpl extends SystemMenuBasicEventImpl{
	
	/**
	 * 小
	 */
	public void onClickSmallBtn( View v, HashMap<String, Object> viewHashMap){
		NewsFontSettingActivity activity = (NewsFontSettingActivity) viewHashMap.get("activity");
		activity.selected(v.getId());
	}
	
	/**
	 * 中
	 */
	public void onClickMidBtn( View v, HashMap<String, Object> viewHashMap){
		NewsFontSettingActivity activity = (NewsFontSettingActivity) viewHashMap.get("activity");
		activity.selected(v.getId());
	}
	
	/**
	 * 大
	 */
	public void onClickBigBtn( View v, HashMap<String, Object> viewHashMap){
		NewsFontSettingActivity activity = (NewsFontSettingActivity) viewHashMap.get("activity");
		activity.selected(v.getId());
	}
	
	/**
	 * 超大
	 */
	public void onClickSuperBigBtn( View v, HashMap<String, Object> viewHashMap){
		NewsFontSettingActivity activity = (NewsFontSettingActivity) viewHashMap.get("activity");
		activity.selected(v.getId());
	}
	

}
