/*
 * Part of a plain stand-in for the MPAndroidChart charting library (com.github.mikephil.charting):
 * a chart renderer is not rebuilt; the charts keep the data and settings they are given, hand them
 * back through their getters and draw them plainly. This one holds an axis's line, grid and label
 * settings.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase extends ComponentBase {

	private boolean drawAxisLine = true;
	private boolean drawGridLines = true;
	private boolean drawLabels = true;
	private int axisLineColor = Color.GRAY;
	private int gridColor = Color.GRAY;
	private float gridLineWidth = 1f;
	private float[] gridDash;

	public void setDrawAxisLine(boolean enabled) {
		this.drawAxisLine = enabled;
	}

	public void setDrawGridLines(boolean enabled) {
		this.drawGridLines = enabled;
	}

	public void setDrawLabels(boolean enabled) {
		this.drawLabels = enabled;
	}

	public void setAxisLineColor(int color) {
		this.axisLineColor = color;
	}

	public int getAxisLineColor() {
		return axisLineColor;
	}

	public void setGridColor(int color) {
		this.gridColor = color;
	}

	public void setGridLineWidth(float width) {
		this.gridLineWidth = width;
	}

	/** Grid lines drawn dashed: dash length, gap length, phase. */
	public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
		this.gridDash = new float[] { lineLength, spaceLength, phase };
	}
}
