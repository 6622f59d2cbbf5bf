/*
 * Part of a plain stand-in for the MPAndroidChart charting library (com.github.mikephil.charting):
 * a chart renderer is not rebuilt; the charts keep the data they are given and draw it plainly with
 * the settings that drawing reads; the other settings are taken and not kept. This one is a
 * labelled list of entries with their colours and value labels.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

	private final List<T> yVals;
	private List<Integer> colors = new ArrayList<Integer>();
	private ValueFormatter valueFormatter;
	private float valueTextSize = 17f;
	private int valueTextColor = Color.BLACK;

	/**
	 * The label is dropped here; MPAndroidChart keeps it for the legend.
	 */
	public DataSet(List<T> yVals, String label) {
		this.yVals = yVals == null ? new ArrayList<T>() : yVals;
		colors.add(Color.rgb(140, 234, 255));
	}

	public List<T> getYVals() {
		return yVals;
	}

	public int getEntryCount() {
		return yVals.size();
	}

	public float getYMin() {
		float min = Float.MAX_VALUE;
		for (T entry : yVals) {
			min = Math.min(min, entry.getVal());
		}
		return yVals.isEmpty() ? 0f : min;
	}

	public float getYMax() {
		float max = -Float.MAX_VALUE;
		for (T entry : yVals) {
			max = Math.max(max, entry.getVal());
		}
		return yVals.isEmpty() ? 0f : max;
	}

	public float getYValueSum() {
		float sum = 0f;
		for (T entry : yVals) {
			sum += Math.abs(entry.getVal());
		}
		return sum;
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors == null ? new ArrayList<Integer>() : colors;
	}

	/** The colour of the entry at the given position; colours repeat when there are fewer. */
	public int getColor(int index) {
		// An empty colour list gives grey here, where MPAndroidChart fails dividing by zero.
		return colors.isEmpty() ? Color.GRAY : colors.get(index % colors.size());
	}

	public void setValueFormatter(ValueFormatter formatter) {
		this.valueFormatter = formatter;
	}

	public ValueFormatter getValueFormatter() {
		return valueFormatter;
	}

	public void setValueTextSize(float size) {
		this.valueTextSize = size;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	public void setValueTextColor(int color) {
		this.valueTextColor = color;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}
}
