/*
 * Holds one enabled flag per manager and, only when that flag is set and the system is Lollipop or
 * later, sets the activity window's status bar colour from a colour resource.
 */
package com.talrilia.mobile.FundDetails.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

/**
 * Tints the status bar of an activity with a colour resource (on systems that colour it).
 */
public class SystemBarTintManager {

	private final Activity activity;
	private boolean statusBarTintEnabled;

	public SystemBarTintManager(Activity activity) {
		this.activity = activity;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintEnabled = enabled;
	}

	public void setStatusBarTintResource(int res) {
		// setStatusBarTintEnabled(true) must come first, or this call does nothing;
		// setStatusBarColor exists only from API 21 on.
		if (statusBarTintEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window win = activity.getWindow();
			win.setStatusBarColor(activity.getResources().getColor(res));
		}
	}
}
