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
 * 4×4
 * 
 */
public class AppBig4WidgetProvider extends AppWidgetProvider
{
	/**
	 * Set by onEnabled so that the onUpdate that follows does not restart the service just
	 * started; cleared after one onUpdate.
	 */
	private static boolean isStartBoo = false;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		// Every onUpdate except the first one after onEnabled restarts the service: it stops it,
		// pauses 100 ms on this thread, then starts it again so it runs from onCreate.
		if (!isStartBoo)
		{
			context.stopService(new Intent(context, Big4WidgetService.class));
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
			}
			context.startService(new Intent(context, Big4WidgetService.class));
		}
		isStartBoo = false;
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		super.onDeleted(context, appWidgetIds);
		// Reports the removal of 4x4 widgets to StatInfo under "4x4".
		StatInfo.startStat("4x4", 1, context);
	}

	@Override
	public void onDisabled(Context context)
	{
		// Last 4x4 widget removed: stop the service and clear its in-use flag.
		context.stopService(new Intent(context, Big4WidgetService.class));
		// With "widget_big4" cleared, WidgetBootService no longer starts this service.
		SharedPreferencesManager.writeWidgetTag(context, false, "widget_big4");
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context)
	{
		super.onEnabled(context);
		isStartBoo = true;
		// The flag is set before the start so that the onUpdate following enabling finds it set.
		context.startService(new Intent(context, Big4WidgetService.class));
		LogUtils.d("AppWidget", "AppWidgetProvider 4×4 onEnabled " + toString());
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// super runs first so that the standard widget broadcasts still reach onUpdate, onDeleted,
		// onEnabled and onDisabled.
		super.onReceive(context, intent);
		String action = intent.getAction();
		// Paging buttons of the 4x4 widget.
		if ("android.intent.action.leftBtn".equals(action))
		{
			// The button's view id tells overPage which way to page.
			Big4WidgetService.overPage(R.id.bigWidgetLeft, context);
		}
		else if ("android.intent.action.rightBtn".equals(action))
		{
			Big4WidgetService.overPage(R.id.bigWidgetRight, context);
		}
	}
}
