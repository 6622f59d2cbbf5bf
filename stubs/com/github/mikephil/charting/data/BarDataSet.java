/*
 * Part of a plain stand-in for the MPAndroidChart charting library (com.github.mikephil.charting):
 * a chart renderer is not rebuilt; the charts keep the data and settings they are given, hand them
 * back through their getters and draw them plainly. This one is a set of bars.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

	private float barSpacePercent = 15f;

	public BarDataSet(List<BarEntry> yVals, String label) {
		super(yVals, label);
	}

	/** The share of each bar's slot left empty, in percent. */
	public void setBarSpacePercent(float percent) {
		this.barSpacePercent = percent;
	}

	public float getBarSpacePercent() {
		return barSpacePercent;
	}
}
