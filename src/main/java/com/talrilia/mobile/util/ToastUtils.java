/*
 * Keeps shared static Toast instances so later messages replace the text of an existing toast.
 * initToast, initToastService and initToastWidgetService create toast, toast2 and toast4_widget.
 * The text-only show methods then set the text and show, and they swallow any exception, including
 * the one thrown while the toast is still null.
 */
package com.talrilia.mobile.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	public static Toast toast;
	public static Toast toast2;
	public static Toast toast3;
	public static Toast toast4_widget;
	private static Context lastContext = null;

	/**
	 * Creates the toast only once. Later calls update lastContext but keep the first toast.
	 */
	public static void initToast(Context context) {
		lastContext = context;
		if (toast == null) {
			toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		}
	}

	public static void initToastService(Context context) {
		toast2 = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	public static void initToastWidgetService(Context context) {
		toast4_widget = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	public static void initToast(Context context, int time) {
		lastContext = context;
		toast = Toast.makeText(context, "", time);
	}

	/**
	 * Replaces the shared toast with a new one, so later showToast(String) calls reuse this toast
	 * and its duration.
	 */
	public static void showToast(Context context, String text, int time) {
		lastContext = context;
		toast = Toast.makeText(context, text, time);
		toast.show();
	}

	public static void showToast(Context context, int id, int time) {
		lastContext = context;
		toast = Toast.makeText(context, id, time);
		toast.show();
	}

	public static void showToast(String text) {
		try {
			toast.setText(text);
			toast.show();
		} catch (Exception e) {
		}
	}

	public static void showToastService(String text) {
		try {

			toast2.setText(text);
			toast2.show();
		} catch (Exception e) {
		}
	}

	public static void showToastWidgetService(String text) {
		try {
			toast4_widget.setText(text);
			toast4_widget.show();
		} catch (Exception e) {
		}
	}

	public static void showToast(int strID) {
		try {
			toast.setText(strID);
			toast.show();
		} catch (Exception e) {
		}
	}

	public static void closeToast() {
		// Does nothing until some call has stored lastContext. popBaiscToast replaces toast
		// without setting lastContext.
		if (toast == null || lastContext == null)
			return;
		try {
			toast.cancel();
		} catch (Exception e) {
		}
	}

	public static void closeSelfToast() {
		if (toast3 == null)
			return;
		try {
			toast3.cancel();
			toast3 = null;
		} catch (Exception e) {
		}
	}

	/**
	 * Has no try block or null check, so initToast or a showToast call with a context must have
	 * run first.
	 */
	public static void setToastLocation(int gravity) {
		toast.setGravity(gravity, 0, 0);
	}

	public static void popBaiscToast(Context context, String tips, int during) {

		toast = Toast.makeText(context, tips, during);
		toast.show();

	}
	
	

}
