/*
 * Part of a plain stand-in for the MPAndroidChart charting library (com.github.mikephil.charting):
 * a chart renderer is not rebuilt; the charts keep the data they are given and draw it plainly with
 * the settings that drawing reads; the other settings are taken and not kept. This one is the data
 * of a bar chart.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

	public BarData(List<String> xVals, BarDataSet dataSet) {
		super(xVals, dataSet);
	}
}
