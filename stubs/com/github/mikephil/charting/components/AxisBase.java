/*
 * Part of a plain stand-in for the MPAndroidChart charting library (com.github.mikephil.charting):
 * a chart renderer is not rebuilt; the charts keep the data they are given and draw it plainly with
 * the settings that drawing reads; the other settings are taken and not kept. This one is an
 * axis's line, grid and label settings; it keeps the line colour.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase extends ComponentBase {

	private int axisLineColor = Color.GRAY;

	/**
	 * Ignored in this stub: no axis line, grid or labels are drawn.
	 */
	public void setDrawAxisLine(boolean enabled) {
	}

	public void setDrawGridLines(boolean enabled) {
	}

	public void setDrawLabels(boolean enabled) {
	}

	public void setAxisLineColor(int color) {
		this.axisLineColor = color;
	}

	public int getAxisLineColor() {
		return axisLineColor;
	}

	public void setGridColor(int color) {
	}

	public void setGridLineWidth(float width) {
	}

	public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
	}
}
