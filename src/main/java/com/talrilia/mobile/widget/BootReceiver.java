/*
 * Registers a repeating alarm that starts WidgetBootService, first right away and then every
 * 14400000 ms (four hours). Any existing alarm for the same PendingIntent is cancelled first, so
 * receiving the broadcast again replaces the schedule instead of adding to it.
 */
package com.talrilia.mobile.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.util.Util;

public class BootReceiver extends BroadcastReceiver {

	private PendingIntent mAlarmSender;

	public void onReceive(Context context, Intent intent) {
		try {
			// Util and Utility are initialised before the alarm is set up.
			Util.getInstance();
			Utility.getInstance();
			mAlarmSender = PendingIntent.getService(context, 0, new Intent(
					context, WidgetBootService.class), 0);
			final AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// Alarms are matched by an equal PendingIntent, so this removes a schedule set by an
			// earlier broadcast.
			am.cancel(mAlarmSender);
			// RTC_WAKEUP fires even while the device sleeps, and the first trigger time of "now"
			// starts the service at once.
			am.setRepeating(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis(),
					Integer.parseInt("14400000"), mAlarmSender);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
