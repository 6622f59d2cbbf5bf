/*
 * Restarts the widget service of each size whose in-use tag is set in shared preferences, then
 * stops itself, so it stays up only for the length of onStart.
 */
package com.talrilia.mobile.widget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.talrilia.mobile.activity.basic.SharedPreferencesManager;

/**
 * Started by BootReceiver's alarm (at boot, then every 4 hours): starts the service of every widget
 * size whose in-use tag is set, then stops itself.
 */
public class WidgetBootService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Only started, never bound.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		startWidgetServices(this);
		// The widget services were started as services of their own, so they keep running after
		// this one stops.
		stopSelf();
	}

	/**
	 * Five tags, one per widget size; AppBigWidgetProvider clears widget_big in onDisabled, so a
	 * removed 4×2 widget is not revived here.
	 */
	private static void startWidgetServices(Context context) {
		if (SharedPreferencesManager.readWidgetTag(context, "widget_small")) {
			context.startService(new Intent(context, WidgetService.class));
		}
		if (SharedPreferencesManager.readWidgetTag(context, "widget_big")) {
			context.startService(new Intent(context, BigWidgetService.class));
		}
		if (SharedPreferencesManager.readWidgetTag(context, "widget_big4")) {
			context.startService(new Intent(context, Big4WidgetService.class));
		}
		if (SharedPreferencesManager.readWidgetTag(context, "widget_large")) {
			context.startService(new Intent(context, LargeWidgetService.class));
		}
		if (SharedPreferencesManager.readWidgetTag(context, "widget_large4")) {
			context.startService(new Intent(context, Large4WidgetService.class));
		}
	}
}
