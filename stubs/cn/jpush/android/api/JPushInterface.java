/*
 * A plain stand-in for the JPush push service client (cn.jpush.android.api.JPushInterface): there
 * is no push server here, so the device never registers (no registration ID) and no message
 * arrives; the stopped/resumed switch the app flips is kept in memory so that it reads back as
 * set.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	private static boolean stopped = false;

	private JPushInterface() {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	/** No push server registers this device, so there is no registration ID. */
	public static String getRegistrationID(Context context) {
		return null;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
