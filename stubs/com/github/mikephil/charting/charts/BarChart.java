/*
 * Part of a plain stand-in for the MPAndroidChart charting library (com.github.mikephil.charting):
 * a chart renderer is not rebuilt; the charts keep the data they are given and draw it plainly with
 * the settings that drawing reads; the other settings are taken and not kept. This one is a bar
 * chart: its axes, and bars drawn as plain rectangles within the Y range (set, or from the data)
 * with their value labels.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * Draws bars only from the left Y axis's range, with no axis labels or grid lines. setDragEnabled
 * and setScaleEnabled ignore their argument, whereas MPAndroidChart's BarChart draws axis labels
 * and grid lines and honours the drag and scale settings.
 */
public class BarChart extends Chart<BarData> {

	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private final XAxis xAxis = new XAxis();
	private int gridBackgroundColor = Color.rgb(240, 240, 240);

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public void setGridBackgroundColor(int color) {
		this.gridBackgroundColor = color;
	}

	public void setDragEnabled(boolean enabled) {
	}

	public void setScaleEnabled(boolean enabled) {
	}

	@Override
	protected void drawData(Canvas canvas) {
		BarData data = getData();
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (width <= 0 || height <= 0) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(gridBackgroundColor);
		canvas.drawRect(left, top, left + width, top + height, paint);

		float min = Float.MAX_VALUE;
		float max = -Float.MAX_VALUE;
		for (BarDataSet set : data.getDataSets()) {
			min = Math.min(min, set.getYMin());
			max = Math.max(max, set.getYMax());
		}
		YAxis axis = axisLeft;
		if (!Float.isNaN(axis.getAxisMinValue())) {
			min = axis.getAxisMinValue();
		} else if (axis.isStartAtZeroEnabled()) {
			min = Math.min(0f, min);
		}
		if (!Float.isNaN(axis.getAxisMaxValue())) {
			max = axis.getAxisMaxValue();
		} else if (axis.isStartAtZeroEnabled()) {
			max = Math.max(0f, max);
		}
		if (max <= min) {
			max = min + 1f;
		}
		float range = max - min;
		float zeroY = top + height * (max - Math.max(min, Math.min(max, 0f))) / range;

		int slots = Math.max(1, Math.max(data.getXValCount(), maxXIndex(data) + 1));
		float slot = width / slots;
		for (int s = 0; s < data.getDataSetCount(); s++) {
			BarDataSet set = data.getDataSetByIndex(s);
			float space = slot * set.getBarSpacePercent() / 100f;
			paint.setTextSize(textPixels(set.getValueTextSize()));
			paint.setTextAlign(Paint.Align.CENTER);
			for (int i = 0; i < set.getEntryCount(); i++) {
				BarEntry entry = set.getYVals().get(i);
				float barLeft = left + slot * entry.getXIndex() + space / 2f;
				float barRight = barLeft + slot - space;
				float valueY = top + height * (max - entry.getVal()) / range;
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(set.getColor(i));
				canvas.drawRect(barLeft, Math.min(valueY, zeroY), barRight, Math.max(valueY, zeroY), paint);
				paint.setColor(set.getValueTextColor());
				float labelY = entry.getVal() >= 0 ? valueY - 4f : valueY + paint.getTextSize();
				canvas.drawText(formatValue(set.getValueFormatter(), entry, s), (barLeft + barRight) / 2f, labelY, paint);
			}
		}
		if (axis.isDrawZeroLineEnabled()) {
			paint.setColor(axis.getAxisLineColor());
			canvas.drawLine(left, zeroY, left + width, zeroY, paint);
		}
	}

	private static int maxXIndex(BarData data) {
		int max = -1;
		for (BarDataSet set : data.getDataSets()) {
			for (BarEntry entry : set.getYVals()) {
				max = Math.max(max, entry.getXIndex());
			}
		}
		return max;
	}
}
