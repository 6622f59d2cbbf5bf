package com.talrilia.mobile.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Base of the small chart views (line and ring charts): the context and the unit conversions
 * they share.
 */
public class ChartView extends View {

	protected Context context;

	public ChartView(Context context) {
		super(context);
		this.context = context;
	}

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/** dp to pixels, rounded. */
	protected int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest. 3 dp at density 1.5 gives 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/** sp to pixels, rounded. */
	protected int sp2px(float spValue) {
		final float fontScale = getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/** The largest value of the list, 0 for an empty list. */
	protected double getMaxArray(List<Double> data) {
		double max = 0;
		for (int i = 0; i < data.size(); i++) {
			// The first element seeds max, so a list of only negatives returns its largest value,
			// not 0.
			if (i == 0 || data.get(i) > max) {
				max = data.get(i);
			}
		}
		return max;
	}
}
