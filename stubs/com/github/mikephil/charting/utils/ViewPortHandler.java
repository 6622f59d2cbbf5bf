/*
 * Part of a plain stand-in for the MPAndroidChart charting library (com.github.mikephil.charting):
 * a chart renderer is not rebuilt; the charts keep the data and settings they are given, hand them
 * back through their getters and draw them plainly. This one holds the area the chart draws in.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

	private final RectF contentRect = new RectF();

	public void setChartDimens(float width, float height) {
		contentRect.set(0, 0, width, height);
	}

	public RectF getContentRect() {
		return contentRect;
	}
}
