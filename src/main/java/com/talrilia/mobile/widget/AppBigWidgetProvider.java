/*
 * Keeps BigWidgetService running for the 4×2 home-screen widget and passes the widget's paging
 * buttons on to it. onEnabled starts the service and sets a static flag, so the onUpdate that
 * follows skips the stop-and-start restart that any other onUpdate performs. onDisabled stops the
 * service and clears the widget_big tag that WidgetBootService reads. onReceive maps the left and
 * right button actions to BigWidgetService.overPage.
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
 * 4×2
 * 
 */
public class AppBigWidgetProvider extends AppWidgetProvider
{
	/**
	 * Static so that it outlives the provider object handling one broadcast; onEnabled sets it and
	 * the next onUpdate clears it.
	 */
	private static boolean isStartBoo = false;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		if (!isStartBoo)
		{
			context.stopService(new Intent(context, BigWidgetService.class));
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
			}
			context.startService(new Intent(context, BigWidgetService.class));
		}
		isStartBoo = false;
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		super.onDeleted(context, appWidgetIds);
		StatInfo.startStat("4x2", 1, context);
	}

	@Override
	public void onDisabled(Context context)
	{
		// Last 4x2 widget removed: stop the service and clear its in-use flag.
		context.stopService(new Intent(context, BigWidgetService.class));
		SharedPreferencesManager.writeWidgetTag(context, false, "widget_big");
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context)
	{
		super.onEnabled(context);
		isStartBoo = true;
		context.startService(new Intent(context, BigWidgetService.class));
		LogUtils.d("AppWidget", "AppWidgetProvider 4×2 onEnabled " + toString());
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// super.onReceive dispatches the standard widget broadcasts to onUpdate, onEnabled and the
		// others; the button actions fall through to the checks below.
		super.onReceive(context, intent);
		String action = intent.getAction();
		// Paging buttons of the 4x2 widget.
		if ("android.intent.action.leftBtn".equals(action))
		{
			BigWidgetService.overPage(R.id.bigWidgetLeft, context);
		}
		else if ("android.intent.action.rightBtn".equals(action))
		{
			BigWidgetService.overPage(R.id.bigWidgetRight, context);
		}
	}
}
