package com.talrilia.mobile.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The drawing helpers that BaseStockView and BaseSurfaceView share: unit conversion, number and
 * time formats and text output.
 */
final class StockViewHelper {

	private StockViewHelper() {
	}

	static float dip2px(Context context, float dpValue) {
		// For example, 10dp at density 3.0 gives 30px.
		return dpValue * context.getResources().getDisplayMetrics().density;
	}

	static float sp2px(Context context, float spValue) {
		// Uses scaledDensity, so text also follows the user's font-size setting.
		return spValue * context.getResources().getDisplayMetrics().scaledDensity;
	}

	/** Two decimals, e.g. 3.14159 gives "3.14" and 0.5 gives "0.50". */
	static String getTwoStep(double value) {
		DecimalFormat df = new DecimalFormat("######0.00");
		// Math.round rounds halves upward. 0.125 gives "0.13", but -0.125 gives "-0.12".
		return df.format(Math.round(value * 100) / 100.0);
	}

	static float getTwoStepFloat(double value) {
		return Math.round(value * 100) / 100f;
	}

	/** Re-formats a "yyyyMMddHHmmss" time, "--" when it does not parse. */
	static String getMinutes(String time, String pattern) {
		try {
			// A new formatter is built on each call because SimpleDateFormat is not thread-safe. A
			// null or unparsable time falls through to "--".
			Date date = new SimpleDateFormat("yyyyMMddHHmmss").parse(time);
			return new SimpleDateFormat(pattern).format(date);
		} catch (Exception e) {
			return "--";
		}
	}

	static void setText(Context context, String text, float x, float y, Canvas canvas, Align align, int color,
			int textSizeSp) {
		// A null canvas or null text draws nothing.
		if (canvas == null || text == null) {
			return;
		}
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(color);
		p.setTextAlign(align);
		p.setTextSize(sp2px(context, textSizeSp));
		canvas.drawText(text, x, y, p);
	}
}
