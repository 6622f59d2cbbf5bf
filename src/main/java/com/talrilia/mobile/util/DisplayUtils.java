package com.talrilia.mobile.util;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DisplayUtils {

	private DisplayUtils() {
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
