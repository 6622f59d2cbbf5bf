package com.talrilia.mobile.util;

import android.util.Log;

import com.talrilia.mobile.BuildConfig;

/**
 * 日志工具类：调试版本输出日志，正式版本不输出。
 */
public class LogUtils {

	private static boolean debug = BuildConfig.DEBUG;

	public static boolean isDebug() {
		return debug;
	}

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (debug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (debug) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
