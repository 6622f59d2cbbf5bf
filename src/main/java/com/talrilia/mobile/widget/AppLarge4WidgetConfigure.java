/*
 * Lets the user pick a refresh interval for the 5×4 widget and confirms the widget's placement
 * when the screen is left. On create it reads the stored interval into the shared
 * Util.widgetRefreshTime, highlights the matching item and reads the widget id from the launching
 * intent. Each item click parses the item's tag as seconds, updates Util.widgetRefreshTime and
 * persists it. Leaving through the back item or the back key runs goBack, which (re)starts
 * Large4WidgetService and returns RESULT_OK with the widget id.
 */
package com.talrilia.mobile.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.StatInfo;
import com.talrilia.mobile.util.Util;
import com.talrilia.trade.util.LogUtils;

public class AppLarge4WidgetConfigure extends Activity
{
	/**
	 * Stays INVALID_APPWIDGET_ID unless the launching intent carries EXTRA_APPWIDGET_ID; goBack
	 * returns this value to the widget host.
	 */
	private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	/**
	 * Order matters: getIndex returns positions in this array, and position 2 (widgetSettingItem3)
	 * is the default highlight.
	 */
	private int[] ids = new int[]{R.id.widgetSettingItem1,R.id.widgetSettingItem2,R.id.widgetSettingItem3,
	                              R.id.widgetSettingItem4,R.id.widgetSettingItem5};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	
		// Set first so that if the activity ends without reaching goBack, the host treats
		// configuration as cancelled and does not add the widget.
		setResult(RESULT_CANCELED);
	
		setContentView(R.layout.appwidget_configure_large);
		
		findViewById(R.id.widgetSettingItem1).setOnClickListener(clickListener);
		findViewById(R.id.widgetSettingItem2).setOnClickListener(clickListener);
		findViewById(R.id.widgetSettingItem3).setOnClickListener(clickListener);
		findViewById(R.id.widgetSettingItem4).setOnClickListener(clickListener);
		findViewById(R.id.widgetSettingItem5).setOnClickListener(clickListener);
		findViewById(R.id.widgetSettingBack).setOnClickListener(clickListener);
		
		// The stored value is in milliseconds and is divided by 1000 before getIndex. For example,
		// 30000 ms gives 30, which maps to index 3 and highlights widgetSettingItem4.
		Util.widgetRefreshTime = SharedPreferencesManager.readWidgetRefresh(AppLarge4WidgetConfigure.this);
		selected(ids[getIndex((int)(Util.widgetRefreshTime/1000))]);
		// The same write is used in onClick after Util.widgetRefreshTime changes, so the value
		// just read is persisted again here.
		SharedPreferencesManager.writeWidgetRefresh(AppLarge4WidgetConfigure.this);
	
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) 
		{
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		// Without a valid widget id there is nothing to configure, so the screen closes at once.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) 
		{
			finish();
		}
		LogUtils.d("Widget","5 * 4 : "+Util.widgetRefreshTime);
	 
	}
	
	/**
	 * Maps an interval in seconds to a position in ids: 0→0, 5→1, 30→3, 60→4. Any other value,
	 * including 15, falls to the default 2.
	 */
	private int getIndex(int time)
	{
		int index = 2;
		switch(time)
		{
		    case 0:
		    	index = 0;
		    	break;
		    case 5:
		    	index = 1;
		    	break;
		    case 30:
		    	index = 3;//30s
		    	break;
		    case 60:
		    	index = 4;//60s
		    	break;
		}
		return index;
	}
	
	View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			// Each item's tag holds either "back" or the interval in seconds as text.
			String tag = v.getTag().toString().trim();
			if(tag!=null && !"".equals(tag))
			{
				if("back".equals(tag))
				{
					goBack();
				}
				else
				{
					long time = 15000;//单位毫秒
					int id = v.getId();
					try
					{
						// The tag "30" becomes 30 × 1000 = 30000 ms, and the clicked item is
						// highlighted.
						time = Integer.valueOf(tag).intValue()*1000;
						selected(id);
					}
					catch(Exception e)
					{
						// If the tag is not a number, the code falls back to 15000 ms and item 3,
						// the same item getIndex uses by default.
						time = 15000;
						selected(R.id.widgetSettingItem3);
					}
					
					// Util.widgetRefreshTime is shared static state that the widget services read,
					// so the new interval takes effect without restarting this screen.
					Util.widgetRefreshTime = time;
					SharedPreferencesManager.writeWidgetRefresh(AppLarge4WidgetConfigure.this);
				}
			}
		}
	};
	/**
	 * Both the back item and the hardware back key end here, so leaving the screen always confirms
	 * the widget rather than cancelling it.
	 */
	private void goBack()
	{
		SharedPreferencesManager.writeWidgetTag(AppLarge4WidgetConfigure.this,true,"widget_large4");
		// A service that is already running is stopped and given a 100 ms pause before the start,
		// so it restarts with the new settings. Otherwise it is simply started.
		if (Large4WidgetService.isWidgetServiceRun) 
		{
			stopService(new Intent(AppLarge4WidgetConfigure.this,Large4WidgetService.class));
			try 
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e) 
			{
				
			}
		}
		startService(new Intent(AppLarge4WidgetConfigure.this,Large4WidgetService.class));
		StatInfo.startStat("5x4", 0,AppLarge4WidgetConfigure.this);
		
		// The host needs EXTRA_APPWIDGET_ID together with RESULT_OK to finish adding the widget.
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		setResult(RESULT_OK, resultValue);
		finish();
	}
	
	/**
	 * 按下返回键时回调
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The back key is consumed and routed to goBack instead of the default finish, which
			// would leave RESULT_CANCELED.
			goBack();
			b = true;
		}
		else
		{
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	/**
	 * Colours the item whose id matches red and resets every other item in ids. An id not in ids
	 * leaves all of them unselected.
	 */
	private void selected(int id)
	{
		for(int i = 0;i<ids.length;i++)
		{
			if(ids[i]==id)
			{
				((TextView)findViewById(id)).setTextColor(Color.RED);
			}
			else
			{
				((TextView)findViewById(ids[i])).setTextColor(0xff747474);
			}
		}
	}
}
