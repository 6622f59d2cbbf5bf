/*
 * Gates all debug output on the static debugEnabled flag, so every method here does nothing while
 * it is false. printStackTrace turns an exception's stack trace into an ExceptionPackage and hands
 * it to Network.processPackage on a new thread. The logInfo and logVerbose overloads write to
 * logcat under two fixed tags.
 */
package com.talrilia.mobile.util;

import android.util.Log;

import com.talrilia.mobile.R;
import com.talrilia.mobile.com.data.request.ExceptionPackage;
import com.talrilia.mobile.network.Network;

/**
 * 调试时print
 */
public class DebugLog {
	/**
	 * Off by default, and nothing in this class sets it, so callers must switch it on to get any
	 * output.
	 */
	public static boolean debugEnabled = false;

	public static void printStackTrace(final Exception e) {
		try {
			if (debugEnabled) { // 调试print信息
				final String logString = Log.getStackTraceString(e);
				final ExceptionPackage ep = new ExceptionPackage(R.string.EXCEPTION, logString);
				// A fresh thread per exception keeps processPackage off the caller's thread. A
				// failure there is printed locally and not rethrown.
				new Thread(new Runnable() {
					@Override
			        public void run() {
						try {
							Network.processPackage(ep);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void logInfo(String info) {
		
		if (debugEnabled) {
			Log.i("like", info);
		}
	}
	
	public static void logInfo(double info) {
		
		if (debugEnabled) {
			Log.i("like", info+"");
		}
	}
	
	public static void logInfo(boolean info) {
		
		if (debugEnabled) {
			Log.i("like", info+"");
		}
	}
	
	/**
	 * The verbose variants also log at info level (Log.i); they differ only in their tag.
	 */
	public static void logVerbose(String info) {
		
		if (debugEnabled) {
			Log.i("allall", info);
		}
	}
	
	public static void logVerbose(double info) {
		
		if (debugEnabled) {
			Log.i("allall", info+"");
		}
	}
	
	public static void logVerbose(boolean info) {
		
		if (debugEnabled) {
			Log.i("allall", info+"");
		}
	}
}
