/*
 * Interval picker for the 2×1 widget, built on the appwidget_configure layout. onCreate loads the
 * stored interval (milliseconds) into Util.widgetRefreshTime, highlights its item and reads the
 * widget id. Item clicks turn the item's tag from seconds into milliseconds and persist it. The
 * back item and the back key both end in goBack, which restarts WidgetService and hands RESULT_OK
 * with the widget id to the host.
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

public class AppWidgetConfigure extends Activity
{
	/**
	 * Stays invalid unless the intent supplies EXTRA_APPWIDGET_ID. goBack sends it back in the
	 * result.
	 */
	private int     mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	/**
	 * Indexed by getIndex. Index 2 is the item used when the stored interval matches no other
	 * item.
	 */
	private int[]   ids          = new int[] { R.id.widgetSettingItem1, R.id.widgetSettingItem2,	R.id.widgetSettingItem3, R.id.widgetSettingItem4, R.id.widgetSettingItem5 };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Ensures that exits not going through goBack cancel the placement.
		setResult(RESULT_CANCELED);

		setContentView(R.layout.appwidget_configure);

		findViewById(R.id.widgetSettingItem1).setOnClickListener(clickListener);
		findViewById(R.id.widgetSettingItem2).setOnClickListener(clickListener);
		findViewById(R.id.widgetSettingItem3).setOnClickListener(clickListener);
		findViewById(R.id.widgetSettingItem4).setOnClickListener(clickListener);
		findViewById(R.id.widgetSettingItem5).setOnClickListener(clickListener);
		findViewById(R.id.widgetSettingBack).setOnClickListener(clickListener);

		Util.widgetRefreshTime = SharedPreferencesManager.readWidgetRefresh(AppWidgetConfigure.this);
		// The stored value is divided by 1000 to get seconds. For example, 0 ms gives index 0 and
		// item 1, while 15000 ms gives 15, which falls to index 2 and item 3.
		selected(ids[getIndex((int) (Util.widgetRefreshTime / 1000))]);
		// Saves Util.widgetRefreshTime with the same call onClick uses.
		SharedPreferencesManager.writeWidgetRefresh(AppWidgetConfigure.this);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null)
		{
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		// Without a widget id the screen cannot configure anything and closes.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
		{
			finish();
		}
		LogUtils.d("Widget", "2 * 1 : " + Util.widgetRefreshTime);

	}

	/**
	 * 0→0, 5→1, 30→3, 60→4 seconds to index. Every other value, 15 among them, returns 2.
	 */
	private int getIndex(int time)
	{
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
					long time = 15000;// 单位毫秒
					int id = v.getId();
					try
					{
						// Tag "5" becomes 5000 ms.
						time = Integer.valueOf(tag).intValue() * 1000;
						selected(id);
					}
					catch (Exception e)
					{
						// A tag that does not parse as a number falls back to 15000 ms and item 3,
						// keeping the display in line with getIndex's default.
						time = 15000;
						selected(R.id.widgetSettingItem3);
					}
					// Util.widgetRefreshTime is shared static state read by the widget services.
					Util.widgetRefreshTime = time;
					SharedPreferencesManager.writeWidgetRefresh(AppWidgetConfigure.this);
				}
			}
		}
	};

	/**
	 * Marks the 2×1 widget as present, refreshes WidgetService, logs the stat and confirms the
	 * configuration.
	 */
	private void goBack()
	{
		SharedPreferencesManager.writeWidgetTag(AppWidgetConfigure.this, true, "widget_small");
		// If the service is running, it is stopped and given a 100 ms pause so that the following
		// start picks up the new interval.
		if (WidgetService.isWidgetServiceRun)
		{
			stopService(new Intent(AppWidgetConfigure.this, WidgetService.class));
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{

			}
		}
		startService(new Intent(AppWidgetConfigure.this, WidgetService.class));
		StatInfo.startStat("2x1", 0,AppWidgetConfigure.this);

		Intent resultValue = new Intent();
		// The host completes adding the widget only with RESULT_OK and this id.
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
			// The back key is consumed so it confirms the widget rather than cancelling it.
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
	 * Red for the chosen item and the unselected colour for the others. An unknown id leaves none
	 * of them red.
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
