/*
 * Lets the user pick a refresh interval for the 5×2 widget, using the same layout as the 5×4
 * screen, and confirms the widget when the user leaves. onCreate reads the stored millisecond
 * interval into Util.widgetRefreshTime, highlights the matching item and takes the widget id from
 * the intent. Clicks on the items store the tag's seconds × 1000 as the new interval. Leaving
 * through the back item or the back key calls goBack, which restarts LargeWidgetService and
 * returns RESULT_OK with the id.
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

public class AppLargeWidgetConfigure extends Activity 
{
	/**
	 * Filled from EXTRA_APPWIDGET_ID. It is echoed back in goBack's result so the host can bind
	 * the widget.
	 */
	private int     mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	/**
	 * getIndex returns positions into this array. Position 2 (widgetSettingItem3) is the fallback.
	 */
	private int[]   ids          = new int[] { R.id.widgetSettingItem1, R.id.widgetSettingItem2,	R.id.widgetSettingItem3, R.id.widgetSettingItem4, R.id.widgetSettingItem5 };
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Until goBack sets RESULT_OK, any exit counts as a cancelled configuration and the host
		// drops the widget.
		setResult(RESULT_CANCELED);

		setContentView(R.layout.appwidget_configure_large);

		findViewById(R.id.widgetSettingItem1).setOnClickListener(clickListener);
		findViewById(R.id.widgetSettingItem2).setOnClickListener(clickListener);
		findViewById(R.id.widgetSettingItem3).setOnClickListener(clickListener);
		findViewById(R.id.widgetSettingItem4).setOnClickListener(clickListener);
		findViewById(R.id.widgetSettingItem5).setOnClickListener(clickListener);
		findViewById(R.id.widgetSettingBack).setOnClickListener(clickListener);

		Util.widgetRefreshTime = SharedPreferencesManager.readWidgetRefresh(AppLargeWidgetConfigure.this);
		// The stored milliseconds are converted to seconds to choose the item. For example, 5000
		// ms gives 5, index 1 and widgetSettingItem2.
		selected(ids[getIndex((int) (Util.widgetRefreshTime / 1000))]);
		// Persists Util.widgetRefreshTime, the same call onClick makes after changing it.
		SharedPreferencesManager.writeWidgetRefresh(AppLargeWidgetConfigure.this);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null)
		{
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		// A missing id means the screen was not launched for a widget, so it closes.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
		{
			finish();
		}
		LogUtils.d("Widget", "5 * 2 : " + Util.widgetRefreshTime);

	}

	/**
	 * Seconds to item index: 0→0, 5→1, 30→3, 60→4. Any other value gives 2.
	 */
	private int getIndex(int time)
	{
		// 默认15秒
		int index = 2;
		switch (time)
		{
		case 0:
			index = 0;
			break;
		case 5:
			index = 1;
			break;
		case 30:
			index = 3;
			break;
		case 60:
			index = 4;
			break;
		}
		return index;
	}

	View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			String tag = v.getTag().toString().trim();
			if (tag != null && !"".equals(tag))
			{
				if ("back".equals(tag))
				{
					goBack();
				}
				else
				{
					long time = 15000;//单位毫秒
					int id = v.getId();
					try
					{
						// A tag of "60" gives 60000 ms and highlights the clicked item.
						time = Integer.valueOf(tag).intValue()*1000;
						selected(id);
					}
					catch (Exception e)
					{
						// A tag that is not numeric falls back to 15 seconds and highlights item
						// 3, the same item getIndex picks by default.
						time = 15000;
						selected(R.id.widgetSettingItem3);
					}
					
					// This is a shared static field that the widget services read, so the change
					// applies to them directly.
					Util.widgetRefreshTime = time;
					SharedPreferencesManager.writeWidgetRefresh(AppLargeWidgetConfigure.this);
				}
			}
		}
	};

	/**
	 * Reached from both the back item and the back key. It marks the 5×2 widget as placed,
	 * refreshes the service, records the stat and confirms the widget.
	 */
	private void goBack()
	{
		SharedPreferencesManager.writeWidgetTag(AppLargeWidgetConfigure.this,true,"widget_large");
		// A running service is stopped and given 100 ms to stop before it is started again with
		// the new interval.
		if (LargeWidgetService.isWidgetServiceRun)
		{
			stopService(new Intent(AppLargeWidgetConfigure.this,LargeWidgetService.class));
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{

			}
		}
		startService(new Intent(AppLargeWidgetConfigure.this,LargeWidgetService.class));
		StatInfo.startStat("5x2", 0, AppLargeWidgetConfigure.this);

		// RESULT_OK with the widget id completes placement on the home screen.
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
			// The back key confirms the widget through goBack instead of finishing with
			// RESULT_CANCELED.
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
	 * The matching item turns red and the rest are reset to the unselected colour.
	 */
	private void selected(int id)
	{
		for (int i = 0; i < ids.length; i++)
		{
			if (ids[i] == id)
			{
				((TextView) findViewById(id)).setTextColor(Color.RED);
			}
			else
			{
				((TextView) findViewById(ids[i])).setTextColor(0xff747474);
			}
		}
	}
}
