/*
 * Receives the 5×4 widget's lifecycle and page-button broadcasts and keeps Large4WidgetService
 * running to match. onEnabled starts the service and sets a static flag so that the next onUpdate
 * does not restart it. Later updates stop and restart it, and onDisabled stops it and clears the
 * stored widget tag. The left and right button actions are forwarded to
 * Large4WidgetService.overPage.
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
* 5×4通用widget
* 
* 
*/
public class AppLarge4WidgetProvider extends AppWidgetProvider 
{
	/**
	 * Static because the framework creates a new provider instance for each broadcast. It carries
	 * the "just started" state from onEnabled to the next onUpdate.
	 */
	private static boolean isStartBoo = false;
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) 
	{
		
		// Restarting here would stop the service that onEnabled just launched. The flag skips one
		// restart and is then cleared, so later updates restart it.
		if(!isStartBoo)
		{
			context.stopService(new Intent(context, Large4WidgetService.class));
			try 
			{
				// Gives the stop a short pause before the start.
				Thread.sleep(100);
			}
			catch (InterruptedException e) 
			{
				
			}
			context.startService(new Intent(context, Large4WidgetService.class));
		}
		isStartBoo = false;
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) 
	{
		super.onDeleted(context, appWidgetIds);
		StatInfo.startStat("5x4", 1,context);
	}
	
	@Override
	public void onDisabled(Context context) 
	{
		// onDisabled runs when the last 5×4 instance is removed, so the service is no longer
		// needed and the widget tag is set to false.
		context.stopService(new Intent(context, Large4WidgetService.class));
		
		SharedPreferencesManager.writeWidgetTag(context,false,"widget_large4");
		super.onDisabled(context);
	}
	
	@Override
	public void onEnabled(Context context) 
	{
		super.onEnabled(context);
		isStartBoo = true;
		context.startService(new Intent(context, Large4WidgetService.class));
		LogUtils.d("AppWidget","AppWidgetProvider 5×4 onEnabled" + toString());
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{ 
	    // super.onReceive must run first: it dispatches the standard widget actions to onUpdate,
	    // onEnabled and the other callbacks above.
	    super.onReceive(context,intent);  
	    String action = intent.getAction();  
	    // Custom actions from the widget's arrow buttons. Each passes the pressed button's view id
	    // to overPage.
	    if(action.equals("android.intent.action.leftBtnLarge"))
	    {
	    	Large4WidgetService.overPage(R.id.largeWidgetLeft,context);
	    }
	    else if(action.equals("android.intent.action.rightBtnLarge"))
	    {
	    	Large4WidgetService.overPage(R.id.largeWidgetRight,context);
	    }
	 
	}
}
