/*
 * Stand-in for the maker's user-visit statistics library (an analytics service, not rebuilt): it lets
 * the screens report their resume and pause as before; it records and sends nothing.
 */
package com.talrilia.common;

import android.app.Activity;

public class MisUserAnalysis {

	public static void onResume(Activity activity, int connection, boolean isStat) {
	}

	public static void onPause(Activity activity, int connection, boolean isStat) {
	}
}
