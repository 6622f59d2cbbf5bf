/*
 * Passes dp-to-pixel conversion to Utility.dip2px. The private constructor stops the class from
 * being instantiated.
 */
package com.talrilia.mobile.util;

import android.content.Context;

import com.talrilia.mobile.activity.basic.Utility;

/**
 * dp to pixel conversion.
 */
public class DisplayUtils {

	private DisplayUtils() {
	}

	public static int dip2px(Context context, float dpValue) {
		return Utility.dip2px(context, dpValue);
	}
}
