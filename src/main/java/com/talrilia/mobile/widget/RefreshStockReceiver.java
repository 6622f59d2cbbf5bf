/*
 * Restarts one widget service per custom refresh action, but only when a network is available.
 * Each action maps to one service: it is stopped, given a 200 ms pause and started again. For
 * every action except RefreshStock, the service's static isRefreshBoo flag is set between the stop
 * and the start. Actions that match none of the five names, and any broadcast received while
 * offline, are ignored.
 */
package com.talrilia.mobile.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class RefreshStockReceiver extends BroadcastReceiver{

	public void onReceive(Context context, Intent intent) {
		// With no usable network nothing is restarted, so the widgets keep their current data.
		if(checkNetwork(context)){
			
			// Each action is checked independently, and a null action skips every branch.
			String action = intent.getAction();
			
			if(action!=null&&action.equals("android.intent.action.RefreshStock"))
			{
				context.stopService(new Intent(context,WidgetService.class));
				try 
				{
					Thread.sleep(200);
				}
				catch (InterruptedException e) 
				{
				}
				context.startService(new Intent(context,WidgetService.class));
			}
			
			if(action!=null&&action.equals("android.intent.action.RefreshSomeStock"))
			{
				context.stopService(new Intent(context,BigWidgetService.class));
				try 
				{
					Thread.sleep(200);
				}
				catch (InterruptedException e) 
				{
				}
				// The flag is set after the stop and before the start, so the newly started
				// BigWidgetService sees it. The same order is used for the other widget services
				// below.
				BigWidgetService.isRefreshBoo = true;
				context.startService(new Intent(context,BigWidgetService.class));
			}
			
			if(action!=null&&action.equals("android.intent.action.RefreshSomeStockLarge"))
			{
				context.stopService(new Intent(context,LargeWidgetService.class));
				try 
				{
					Thread.sleep(200);
				}
				catch (InterruptedException e) 
				{
				}
				LargeWidgetService.isRefreshBoo = true;
				context.startService(new Intent(context,LargeWidgetService.class));
			}
			if(action!=null&&action.equals("android.intent.action.RefreshSomeStockBig4"))
			{
				context.stopService(new Intent(context,Big4WidgetService.class));
				try 
				{
					Thread.sleep(200);
				}
				catch (InterruptedException e) 
				{
				}
				Big4WidgetService.isRefreshBoo = true;
				context.startService(new Intent(context,Big4WidgetService.class));
			}
			if(action!=null&&action.equals("android.intent.action.RefreshSomeStockLarge4"))
			{
				context.stopService(new Intent(context,Large4WidgetService.class));
				try 
				{
					Thread.sleep(200);
				}
				catch (InterruptedException e) 
				{
				}
				Large4WidgetService.isRefreshBoo = true;
				context.startService(new Intent(context,Large4WidgetService.class));
			}
		
		}
		
	}
	/**
	 * Returns false when there is no active network, and otherwise reports whether that network is
	 * available.
	 */
	private boolean checkNetwork(Context context) 
	{
		boolean netWorkState = false;
		ConnectivityManager cwjManager = (ConnectivityManager) context
		.getSystemService(Context.CONNECTIVITY_SERVICE);

		// 判断是否有网络
		if (cwjManager.getActiveNetworkInfo() != null) 
		{
			netWorkState = cwjManager.getActiveNetworkInfo().isAvailable();
		}
		return netWorkState;
	}
}
