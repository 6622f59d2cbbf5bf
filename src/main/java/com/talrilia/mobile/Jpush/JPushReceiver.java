package com.talrilia.mobile.Jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Receives the news that JPush delivers to this device as a custom message (its text in
 * "cn.jpush.android.MESSAGE", its fields as JSON in "cn.jpush.android.EXTRA", the news id under
 * "newsId") and shows it as a news notification through NotificationUtilFund.
 */
public class JPushReceiver extends BroadcastReceiver {

	static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Other JPush actions, and intents without extras, are ignored.
		if (!ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) || bundle == null) {
			return;
		}
		try {
			// A missing or malformed EXTRA throws, and the catch below means no notification is
			// shown.
			String newsId = new JSONObject(bundle.getString(EXTRA_EXTRA)).optString("newsId");
			// optString gives "" when newsId is missing, so no notification appears without an id.
			if (newsId.length() > 0) {
				NotificationUtilFund.showNotify(context, bundle.getString(EXTRA_MESSAGE), newsId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
