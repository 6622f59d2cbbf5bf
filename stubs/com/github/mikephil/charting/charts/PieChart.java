/*
 * Part of a plain stand-in for the MPAndroidChart charting library (com.github.mikephil.charting):
 * a chart renderer is not rebuilt; the charts keep the data they are given and draw it plainly with
 * the settings that drawing reads; the other settings are taken and not kept. This one is a pie
 * chart: slices drawn as plain arcs in their colours, with the hole and centre text the app sets.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends Chart<PieData> {

	private String centerText = "";
	private float centerTextSize = 12f;
	private boolean drawCenterText = true;
	private boolean drawHole = true;
	private int holeColor = Color.WHITE;
	private int transparentCircleColor = Color.WHITE;
	private int transparentCircleAlpha = 100;
	private float holeRadiusPercent = 50f;
	private float transparentCircleRadiusPercent = 55f;
	private float rotationAngle = 270f;

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCenterText(String text) {
		this.centerText = text == null ? "" : text;
	}

	public void setCenterTextSize(float size) {
		this.centerTextSize = size;
	}

	public void setDrawCenterText(boolean enabled) {
		this.drawCenterText = enabled;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		this.drawHole = enabled;
	}

	public void setHoleColor(int color) {
		this.holeColor = color;
	}

	public void setTransparentCircleColor(int color) {
		this.transparentCircleColor = color;
	}

	public void setTransparentCircleAlpha(int alpha) {
		this.transparentCircleAlpha = alpha;
	}

	/** The hole's radius in percent of the pie's radius. */
	public void setHoleRadius(float percent) {
		this.holeRadiusPercent = percent;
	}

	public void setTransparentCircleRadius(float percent) {
		this.transparentCircleRadiusPercent = percent;
	}

	public void setRotationAngle(float angle) {
		this.rotationAngle = angle;
	}

	/**
	 * Ignored here; unlike MPAndroidChart, the pie cannot be turned by touch.
	 */
	public void setRotationEnabled(boolean enabled) {
	}

	public void setDrawSliceText(boolean enabled) {
	}

	@Override
	protected void drawData(Canvas canvas) {
		PieDataSet set = getData().getDataSet();
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float radius = Math.min(width, height) / 2f;
		if (set == null || radius <= 0 || set.getYValueSum() <= 0) {
			return;
		}
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		float sum = set.getYValueSum();
		float angle = rotationAngle;
		paint.setStyle(Paint.Style.FILL);
		// Slice values and labels are never drawn here, though MPAndroidChart draws them.
		for (int i = 0; i < set.getEntryCount(); i++) {
			Entry entry = set.getYVals().get(i);
			float sweep = 360f * Math.abs(entry.getVal()) / sum;
			paint.setColor(set.getColor(i));
			canvas.drawArc(oval, angle + set.getSliceSpace() / 2f, Math.max(0f, sweep - set.getSliceSpace()), true, paint);
			angle += sweep;
		}
		if (drawHole) {
			paint.setColor(transparentCircleColor);
			paint.setAlpha(transparentCircleAlpha);
			canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, paint);
			paint.setAlpha(255);
			paint.setColor(holeColor);
			canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, paint);
		}
		if (drawCenterText && centerText.length() > 0) {
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(textPixels(centerTextSize));
			canvas.drawText(centerText, cx, cy + paint.getTextSize() / 3f, paint);
		}
	}
}
