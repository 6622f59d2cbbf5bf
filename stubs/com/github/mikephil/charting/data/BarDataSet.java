/*
 * Part of a plain stand-in for the MPAndroidChart charting library (com.github.mikephil.charting):
 * a chart renderer is not rebuilt; the charts keep the data they are given and draw it plainly with
 * the settings that drawing reads; the other settings are taken and not kept. This one is a set of
 * bars.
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
