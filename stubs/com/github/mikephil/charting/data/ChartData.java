/*
 * Part of a plain stand-in for the MPAndroidChart charting library (com.github.mikephil.charting):
 * a chart renderer is not rebuilt; the charts keep the data they are given and draw it plainly with
 * the settings that drawing reads; the other settings are taken and not kept. This one is the x
 * labels and the data sets of a chart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {

	private final List<String> xVals;
	private final List<T> dataSets = new ArrayList<T>();

	public ChartData(List<String> xVals, T dataSet) {
		this.xVals = xVals == null ? new ArrayList<String>() : xVals;
		if (dataSet != null) {
			dataSets.add(dataSet);
		}
	}

	public int getXValCount() {
		return xVals.size();
	}

	public List<T> getDataSets() {
		return dataSets;
	}

	public int getDataSetCount() {
		return dataSets.size();
	}

	public T getDataSetByIndex(int index) {
		return dataSets.get(index);
	}

	public int getYValCount() {
		int count = 0;
		for (T set : dataSets) {
			count += set.getEntryCount();
		}
		return count;
	}

	public void setValueFormatter(ValueFormatter formatter) {
		for (T set : dataSets) {
			set.setValueFormatter(formatter);
		}
	}

	public void setValueTextSize(float size) {
		for (T set : dataSets) {
			set.setValueTextSize(size);
		}
	}

	public void setValueTextColor(int color) {
		for (T set : dataSets) {
			set.setValueTextColor(color);
		}
	}
}
