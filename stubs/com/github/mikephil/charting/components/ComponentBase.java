/*
 * Part of a plain stand-in for the MPAndroidChart charting library (com.github.mikephil.charting):
 * a chart renderer is not rebuilt; the charts keep the data and settings they are given, hand them
 * back through their getters and draw them plainly. This one holds what every chart part has:
 * shown or not, text size and colour.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

	private boolean enabled = true;
	private float textSize = 10f;
	private int textColor = Color.BLACK;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setTextSize(float size) {
		this.textSize = size;
	}

	public void setTextColor(int color) {
		this.textColor = color;
	}
}
