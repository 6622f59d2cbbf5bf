/*
 * Reacts to the 5×2 widget's broadcasts by starting, restarting or stopping LargeWidgetService.
 * onEnabled starts the service and raises a static flag, so the onUpdate that follows skips its
 * stop-and-start once. onDisabled stops the service and sets the "widget_large" tag to false. The
 * left and right button actions page the widget through LargeWidgetService.overPage.
 */
package com.talrilia.mobile.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.StatInfo;
import com.talrilia.trade.util.LogUtils;

/**
 * 
 * 5×2
 * 
 */
public class AppLargeWidgetProvider extends AppWidgetProvider
{
	/**
	 * Shared across the short-lived provider instances. It is set by onEnabled and cleared by the
	 * next onUpdate.
	 */
	private static boolean  isStartBoo = false;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		// Skips one restart right after onEnabled. Every later update stops the service, waits 100
		// ms and starts it again.
		if (!isStartBoo)
		{
			context.stopService(new Intent(context, LargeWidgetService.class));
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
			}
			context.startService(new Intent(context, LargeWidgetService.class));
		}
		isStartBoo = false;
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) 
	{
		super.onDeleted(context, appWidgetIds);
		StatInfo.startStat("5x2", 1,context);
	}

	@Override
	public void onDisabled(Context context)
	{
		// Called once the last 5×2 instance is gone, so the service is stopped and the tag is
		// cleared.
		context.stopService(new Intent(context, LargeWidgetService.class));
		SharedPreferencesManager.writeWidgetTag(context, false, "widget_large");
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context)
	{
		super.onEnabled(context);
		isStartBoo = true;
		context.startService(new Intent(context, LargeWidgetService.class));
		LogUtils.d("AppWidget", "AppWidgetProvider 5×2 onEnabled " + toString());
		
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The base class routes standard widget actions to the callbacks above. Only the custom
		// arrow actions are handled here.
		super.onReceive(context, intent);
		String action = intent.getAction();
		if (action.equals("android.intent.action.leftBtnLarge"))
		{
			LargeWidgetService.overPage(R.id.largeWidgetLeft,  context);
		}
		else if (action.equals("android.intent.action.rightBtnLarge"))
		{
			LargeWidgetService.overPage(R.id.largeWidgetRight, context);
		}
	}
}
