/*
 * Draws one red bar per value in equal-width slots, scaled so the largest value reaches the top
 * margin. Each value is printed above its bar and its title, when there is one, below. ChartView
 * supplies the text size conversion and the maximum.
 */
package com.talrilia.mobile.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

/**
 * A bar chart of values with a label under each bar and the value above it (e.g. the shares held
 * by each kind of institution).
 */
public class BarChartView extends ChartView {

	private final List<Double> data;
	private final List<String> titles;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BarChartView(Context context, List<Double> data, List<String> titles) {
		super(context);
		this.data = data;
		this.titles = titles;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (data == null || data.isEmpty() || w == 0 || h == 0) {
			return;
		}
		double max = getMaxArray(data);
		// With every value zero or negative the scale falls back to 1, so the division below never
		// uses 0 and all bars are flat.
		if (max <= 0) {
			max = 1;
		}
		int textSize = sp2px(10);
		int top = textSize * 2;
		int bottom = h - textSize * 2;
		// Each value gets an equal slot and its bar fills the middle half of it, e.g. width 400
		// with 4 values gives 100 px slots and 50 px bars.
		float slot = (float) w / data.size();
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < data.size(); i++) {
			float cx = slot * i + slot / 2;
			// Negative values are drawn with zero height. E.g. bottom 180, top 20 and max 10 put a
			// value of 5 at 180 - 160*5/10 = 100.
			float barTop = (float) (bottom - (bottom - top) * Math.max(0, data.get(i)) / max);
			paint.setColor(0xFFE43C3C);
			canvas.drawRect(cx - slot / 4, barTop, cx + slot / 4, bottom, paint);
			paint.setColor(Color.DKGRAY);
			canvas.drawText(String.valueOf(data.get(i)), cx, barTop - textSize / 2f, paint);
			if (titles != null && i < titles.size()) {
				canvas.drawText(titles.get(i), cx, bottom + textSize * 1.5f, paint);
			}
		}
	}
}
