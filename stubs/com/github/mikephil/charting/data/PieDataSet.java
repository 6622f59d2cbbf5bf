/*
 * Part of a plain stand-in for the MPAndroidChart charting library (com.github.mikephil.charting):
 * a chart renderer is not rebuilt; the charts keep the data and settings they are given, hand them
 * back through their getters and draw them plainly. This one is the slices of a pie.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {

	private float sliceSpace;
	private float selectionShift = 18f;

	public PieDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public void setSliceSpace(float degrees) {
		this.sliceSpace = degrees;
	}

	public float getSliceSpace() {
		return sliceSpace;
	}

	public void setSelectionShift(float shift) {
		this.selectionShift = shift;
	}
}
