/*
 * Part of a plain stand-in for the MPAndroidChart charting library (com.github.mikephil.charting):
 * a chart renderer is not rebuilt; the charts keep the data they are given and draw it plainly with
 * the settings that drawing reads; the other settings are taken and not kept. This one is the View
 * all charts share: data, description, legend and the touch settings the app makes.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<?>> extends View {

	protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Legend legend = new Legend();
	private T data;
	private String description = "Description";

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(T data) {
		this.data = data;
		invalidate();
	}

	public T getData() {
		return data;
	}

	public boolean isEmpty() {
		return data == null || data.getYValCount() == 0;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Legend getLegend() {
		return legend;
	}

	/**
	 * Ignored in this stub, like setHighlightPerTapEnabled; MPAndroidChart uses both for touch
	 * behaviour.
	 */
	public void setDragDecelerationFrictionCoef(float coef) {
	}

	public void setHighlightPerTapEnabled(boolean enabled) {
	}

	/** Charts show at once here; the duration is not used. */
	public void animateY(int durationMillis) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no data, nothing is drawn here; MPAndroidChart draws a no-data message instead.
		if (isEmpty()) {
			return;
		}
		drawData(canvas);
		if (description != null && description.length() > 0) {
			paint.setColor(Color.BLACK);
			paint.setTextSize(textPixels(9f));
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), paint);
		}
	}

	/** Draws the data sets. */
	protected abstract void drawData(Canvas canvas);

	protected String formatValue(ValueFormatter formatter, Entry entry, int dataSetIndex) {
		if (formatter == null) {
			return String.valueOf(entry.getVal());
		}
		return formatter.getFormattedValue(entry.getVal(), entry, dataSetIndex, viewPortHandler);
	}

	protected float textPixels(float sp) {
		return sp * getResources().getDisplayMetrics().scaledDensity;
	}
}
