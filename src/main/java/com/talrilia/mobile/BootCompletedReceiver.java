/*
 * Starts widget services from a broadcast: three saved widget flags are checked one by one, and
 * each true flag starts its matching service, so any mix of the three may run.
 */
package com.talrilia.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.widget.BigWidgetService;
import com.talrilia.mobile.widget.LargeWidgetService;
import com.talrilia.mobile.widget.WidgetService;

/**
 * 按已保存的widget标记启动对应的widget服务
 */
public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    	// The intent's action is never checked, so every broadcast delivered here runs these same
    	// three checks.
    	if(SharedPreferencesManager.readWidgetTag(context, "widget_small")){
			context.startService(new Intent(context,
					WidgetService.class));
		}
		if(SharedPreferencesManager.readWidgetTag(context, "widget_big")){
			context.startService(new Intent(context,
					BigWidgetService.class));

		}
		if(SharedPreferencesManager.readWidgetTag(context, "widget_large")){
			context.startService(new Intent(context,
					LargeWidgetService.class));
		}
    }
}
