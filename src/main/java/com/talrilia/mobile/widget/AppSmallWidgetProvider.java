/*
 * Keeps WidgetService in step with the 2×1 widget's lifecycle. onEnabled starts the service and
 * sets a static flag so that the next onUpdate skips its restart. Later updates stop the service,
 * pause 100 ms and start it again. onDisabled stops it and sets the "widget_small" tag to false,
 * and onDeleted records a removal stat.
 */
package com.talrilia.mobile.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.StatInfo;

/**
 * 
 * 2×1
 * 
 */
public class AppSmallWidgetProvider extends AppWidgetProvider 
{
	/**
	 * Static so that the flag set in onEnabled is still visible to the separate provider instance
	 * that handles the next onUpdate.
	 */
	private static boolean isStartBoo  = false;
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) 
	{
		// Without this check, the update right after onEnabled would stop the service that was
		// just started.
		if(!isStartBoo)
		{
			context.stopService(new Intent(context, WidgetService.class));
			try 
			{
				Thread.sleep(100);
			} 
			catch (InterruptedException e) 
			{
				
			}
			context.startService(new Intent(context, WidgetService.class));
		}
		isStartBoo = false;
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) 
	{
		super.onDeleted(context, appWidgetIds);
		StatInfo.startStat("2x1", 1,context);
	}
	
	@Override
	public void onDisabled(Context context) 
	{
		// The last 2×1 widget is gone, so the service is stopped and the stored tag is cleared.
		context.stopService(new Intent(context, WidgetService.class));
		SharedPreferencesManager.writeWidgetTag(context,false,"widget_small");
		super.onDisabled(context);
	}
	
	@Override
	public void onEnabled(Context context) 
	{
		super.onEnabled(context);
		isStartBoo = true;
		context.startService(new Intent(context, WidgetService.class));
	}
	
}
