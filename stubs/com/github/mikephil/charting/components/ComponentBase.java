/*
 * Part of a plain stand-in for the MPAndroidChart charting library (com.github.mikephil.charting):
 * a chart renderer is not rebuilt; the charts keep the data they are given and draw it plainly with
 * the settings that drawing reads; the other settings are taken and not kept. This one takes what
 * every chart part has: shown or not, text size and colour.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

	/**
	 * All three are ignored in this stub, unlike MPAndroidChart.
	 */
	public void setEnabled(boolean enabled) {
	}

	public void setTextSize(float size) {
	}

	public void setTextColor(int color) {
	}
}
