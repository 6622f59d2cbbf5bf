/*
 * Part of a plain stand-in for the MPAndroidChart charting library (com.github.mikephil.charting):
 * a chart renderer is not rebuilt; the charts keep the data they are given and draw it plainly with
 * the settings that drawing reads; the other settings are taken and not kept. This one is a Y axis:
 * its range and zero line, label count and label format.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {

	private boolean startAtZero = true;
	private float axisMinValue = Float.NaN;
	private float axisMaxValue = Float.NaN;
	private boolean drawZeroLine;

	public void setStartAtZero(boolean startAtZero) {
		this.startAtZero = startAtZero;
	}

	public boolean isStartAtZeroEnabled() {
		return startAtZero;
	}

	public void setAxisMinValue(float min) {
		this.axisMinValue = min;
	}

	/** The set minimum, NaN when not set. */
	public float getAxisMinValue() {
		return axisMinValue;
	}

	public void setAxisMaxValue(float max) {
		this.axisMaxValue = max;
	}

	/** The set maximum, NaN when not set. */
	public float getAxisMaxValue() {
		return axisMaxValue;
	}

	/**
	 * Ignored here, as is the value formatter, since no axis labels are drawn.
	 */
	public void setLabelCount(int count, boolean force) {
	}

	public void setDrawZeroLine(boolean enabled) {
		this.drawZeroLine = enabled;
	}

	public boolean isDrawZeroLineEnabled() {
		return drawZeroLine;
	}

	public void setValueFormatter(YAxisValueFormatter formatter) {
	}
}
