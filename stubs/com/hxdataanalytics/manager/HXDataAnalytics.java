/*
 * A plain stand-in for the HXDataAnalytics statistics SDK
 * (com.hxdataanalytics.manager.HXDataAnalytics): the app reports start, page visits, opened URLs
 * and logins to it; this stand-in sends nothing anywhere and keeps nothing.
 */
package com.hxdataanalytics.manager;

import android.content.Context;

public class HXDataAnalytics {

	private HXDataAnalytics() {
	}

	public static void init(Context context, String productId) {
	}

	public static void init(Context context, String productId, String channel) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setURL(String url) {
	}

	public static void loginComplete(String userId) {
	}
}
