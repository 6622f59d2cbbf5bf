/*
 * A plain stand-in for Umeng's analytics agent (com.umeng.analytics.MobclickAgent): the app
 * reports page visits and click events to it; this stand-in sends nothing anywhere and keeps
 * nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
	}
}
