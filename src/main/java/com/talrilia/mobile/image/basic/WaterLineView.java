/*
 * Draws the chart grid as a plain View whose layout comes from outside: the host calls setDrawType
 * and setDrawRect with rectangles computed elsewhere. onDraw outlines the top and bottom target
 * rectangles in solid lines and splits the top one with dashed horizontal lines. Nothing is drawn
 * until both target rectangles are set, and resetDrawState clears them again. onNightModeChange
 * switches to the darker line colour and repaints at once.
 */
package com.talrilia.mobile.image.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The grid under the time-sharing and K-line picture (TimeImageView): the frame of the chart and
 * of its indicator area and the dashed horizontal lines, laid out in the rectangles the screen
 * computes for the draw type.
 */
public class WaterLineView extends View {

	/** Horizontal lines of the time-sharing picture (types 0, 18, 19) and of the K-line picture. */
	private static final int TIME_LINES = 4;
	private static final int KLINE_LINES = 3;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1 matches none of the time-sharing types, so an unset type draws the K-line grid.
	 */
	private int drawType = -1;
	private int textSize = 12;
	private boolean isNight;
	private Rect waterLineRect, markRect, topTargetRect, bottomTargetRect;

	public WaterLineView(Context context) {
		super(context);
	}

	public WaterLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawType(int drawType) {
		this.drawType = drawType;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setDrawRect(Rect waterLineRect, Rect markRect, Rect topTargetRect, Rect bottomTargetRect) {
		this.waterLineRect = waterLineRect;
		this.markRect = markRect;
		this.topTargetRect = topTargetRect;
		this.bottomTargetRect = bottomTargetRect;
	}

	/** Forgets the layout until the next setDrawRect. */
	public void resetDrawState() {
		waterLineRect = null;
		markRect = null;
		topTargetRect = null;
		bottomTargetRect = null;
	}

	public void onNightModeChange(boolean isNight) {
		this.isNight = isNight;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (topTargetRect == null || bottomTargetRect == null) {
			return;
		}
		// ARGB colours: dark grey lines at night, light grey by day.
		int lineColor = isNight ? 0xFF444444 : 0xFFDDDDDD;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(lineColor);
		paint.setStrokeWidth(1);
		paint.setPathEffect(null);
		canvas.drawRect(topTargetRect, paint);
		canvas.drawRect(bottomTargetRect, paint);
		// The three time-sharing draw types split the area into four bands; every other type into
		// three.
		int lines = (drawType == ImageUtil.DrawType.RT_DEFAULT || drawType == ImageUtil.DrawType.HK_RT || drawType == ImageUtil.DrawType.STOCKFUTURES_RT) ? TIME_LINES : KLINE_LINES;
		paint.setPathEffect(new DashPathEffect(new float[] {3, 3}, 0));
		// Example: a top rectangle 200 high with 4 bands gives step 50 and dashed lines at top +
		// 50, 100 and 150; with 3 bands the step is about 66.67 and there are two lines. The loop
		// skips 0 and lines, so the edges keep only the solid frame.
		float step = (float) topTargetRect.height() / lines;
		for (int i = 1; i < lines; i++) {
			float y = topTargetRect.top + step * i;
			canvas.drawLine(topTargetRect.left, y, topTargetRect.right, y, paint);
		}
		// Leaves the shared paint without a dash effect after each draw.
		paint.setPathEffect(null);
	}
}
