/*
 * Holds the bars, the moving averages derived from them and the layout, and draws it all onto
 * whatever Canvas it is handed, so both a plain View and a SurfaceView can host it. A host calls
 * setSize once its size is known, setList with new bars, and draw to paint a frame. listenTo sends
 * taps and drags to onTap and onScroll. These change the indicator state or leftDeviant and return
 * true when the host should redraw. The listener is told about label taps, chart taps outside full
 * screen, the bar under the indicator, and when paging reaches the oldest bar so that older bars
 * can be fetched.
 */
package com.talrilia.mobile.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talrilia.mobile.FundDetails.data.KLineModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The K-line chart that KLineStockView and KLineSurfaceView draw: candles with MA5/MA10/MA20 in
 * the upper area and volume bars below, the price adjustment label, the indicator line and
 * paging back to older bars by dragging right.
 */
class KLineChart {

	/**
	 * Indexed by divideIndex; draw clamps the index into 0..2 before reading.
	 */
	static final String[] DIVIDE_TEXT = {"前复权", "后复权", "不复权"};
	/**
	 * Periods of the three averages; ma and MA_COLORS use the same order.
	 */
	static final int[] MA_DAYS = {5, 10, 20};
	private static final int[] MA_COLORS = {0xFFF5A623, 0xFF4A90E2, 0xFFBD10E0};

	private final Context context;
	private List<KLineModel> list = new ArrayList<KLineModel>();
	/**
	 * One array per period, each as long as list; a value of 0 or less means no average and is
	 * skipped when drawing.
	 */
	private double[][] ma = new double[MA_DAYS.length][0];

	int divideIndex = 2;
	boolean hideDivide = false;
	/** Bars hidden on the right: 0 shows the newest bar at the right edge. */
	int leftDeviant = 0;
	boolean isDay = true;
	boolean isScreen = false;
	KLineStockView.OnClickSurfaceListener listener;

	int colorRise = 0xFFE43C3C;
	int colorFall = 0xFF2C9A2C;
	int colorCoordinates = 0xFFCCCCCC;

	/**
	 * Pixel layout set by setSize: the height left after three margins is split 2:1 between the
	 * candle area and the volume area, and barWidth is one bar's slot.
	 */
	private float width, height, margin, leftAxisWidth, kHeight, volTop, volHeight, barWidth;
	/**
	 * Number of bars that fit across the chart; stays 60 until setSize runs.
	 */
	private int visibleCount = 60;
	private boolean showIndicate;
	private float indicateX;
	/**
	 * Scroll distance not yet turned into whole bars, carried over between scroll events.
	 */
	private float dragRest;
	/** The list size for which older bars were last asked, so that one drag asks once. */
	private int downloadAskedAt = -1;

	KLineChart(Context context) {
		this.context = context;
	}

	private float dp(float v) {
		return v * context.getResources().getDisplayMetrics().density;
	}

	/** Hands the taps and drags on the view to the chart; redraw runs when the chart changed. */
	void listenTo(View view, final Runnable redraw) {
		// onDown must return true, otherwise the detector drops the later scroll and tap events of
		// the gesture.
		final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (onTap(e.getX(), e.getY())) {
					redraw.run();
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (KLineChart.this.onScroll(e2.getX(), distanceX)) {
					redraw.run();
				}
				return true;
			}
		});
		// Every event is consumed and fed to the detector, so the view's own touch handling never
		// runs.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				return true;
			}
		});
	}

	void setSize(float w, float h) {
		width = w;
		height = h;
		margin = dp(15);
		leftAxisWidth = dp(30);
		// E.g. height 600 with a 30 px margin (dp(15) at density 2) leaves 510: 340 for candles,
		// then the volume area starts at 60 + 340 = 400 and is 170 high.
		float remain = height - margin * 3;
		kHeight = remain * 2 / 3;
		volTop = margin * 2 + kHeight;
		volHeight = remain - kHeight;
		barWidth = dp(6);
		float chartWidth = width - margin * 2 - leftAxisWidth;
		// At least 10 bars; barWidth is then stretched so the bars fill the width exactly, e.g.
		// 500 px at 12 px per bar gives 41 bars of about 12.2 px. With no positive width, barWidth
		// stays dp(6).
		visibleCount = Math.max(10, (int) (chartWidth / barWidth));
		if (chartWidth > 0) {
			barWidth = chartWidth / visibleCount;
		}
	}

	void setList(List<KLineModel> models) {
		// A copy, so later changes to the caller's list cannot shift the indices shared with ma; a
		// null list throws.
		list = new ArrayList<KLineModel>(models);
		for (int k = 0; k < MA_DAYS.length; k++) {
			ma[k] = movingAverage(list, MA_DAYS[k]);
		}
		// The indicator is hidden because its position referred to the previous bars.
		showIndicate = false;
		// When the list shrinks, the oldest bar is kept on screen; an empty list gives 0.
		if (leftDeviant > Math.max(0, list.size() - 1)) {
			leftDeviant = Math.max(0, list.size() - 1);
		}
	}

	List<KLineModel> getList() {
		return list;
	}

	/**
	 * The n-day moving average of the close of each bar; the bars before the n-th have none (-1).
	 * For closes 1,2,3,4 and n=2 it is -1,1.5,2.5,3.5.
	 */
	static double[] movingAverage(List<KLineModel> bars, int n) {
		double[] out = new double[bars.size()];
		// Running sum: each close is added once and subtracted n bars later, so one pass computes
		// the whole array.
		double sum = 0;
		for (int i = 0; i < bars.size(); i++) {
			sum += bars.get(i).getClose();
			if (i >= n) {
				sum -= bars.get(i - n).getClose();
			}
			out[i] = i >= n - 1 ? sum / n : -1;
		}
		return out;
	}

	/** The index range [first, last] of the bars on screen. */
	int[] visibleRange() {
		// E.g. 100 bars, leftDeviant 10 and 60 visible give last 89 and first 30. With fewer bars
		// than fit, first is 0 and the bars start at the left edge. An empty list gives last -1.
		int last = list.size() - 1 - leftDeviant;
		int first = Math.max(0, last - visibleCount + 1);
		return new int[] {first, last};
	}

	void draw(Canvas canvas) {
		// The frames and the VOL and adjustment labels are drawn even when there is no bar to
		// show.
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Style.STROKE);
		paint.setColor(colorCoordinates);
		float left = margin + leftAxisWidth;
		float right = width - margin;
		canvas.drawRect(left, margin, right, margin + kHeight, paint);
		canvas.drawRect(left, volTop, right, volTop + volHeight, paint);
		text(canvas, "VOL", left + dp(2), volTop - dp(3), Align.LEFT, Color.BLACK);
		if (!hideDivide) {
			text(canvas, DIVIDE_TEXT[Math.max(0, Math.min(2, divideIndex))], right - dp(2), margin - dp(3), Align.RIGHT,
					0xFF047CC6);
		}
		int[] range = visibleRange();
		if (list.isEmpty() || range[1] < 0) {
			return;
		}
		int first = range[0], last = range[1];
		// max starts at the smallest positive double and min at the largest, so the first visible
		// bar sets both.
		double max = Double.MIN_VALUE, min = Double.MAX_VALUE;
		// Starting at 1 keeps the volume scale from dividing by zero.
		long maxVol = 1;
		for (int i = first; i <= last; i++) {
			KLineModel m = list.get(i);
			max = Math.max(max, m.getHigh());
			min = Math.min(min, m.getLow());
			for (int k = 0; k < MA_DAYS.length; k++) {
				if (ma[k][i] > 0) {
					max = Math.max(max, ma[k][i]);
					min = Math.min(min, ma[k][i]);
				}
			}
			maxVol = Math.max(maxVol, m.getVolume());
		}
		// A flat range gets a span of 1 so priceY never divides by zero.
		if (max <= min) {
			max = min + 1;
		}
		// Labels divide prices by the price weight of the newest visible bar, e.g. 1234 with
		// weight 100 shows 12.34; a weight of 0 or less counts as 1.
		float weight = list.get(last).getPriceWeight() <= 0 ? 1 : list.get(last).getPriceWeight();
		text(canvas, StockViewHelper.getTwoStep(max / weight), left - dp(2), margin + dp(8), Align.RIGHT, Color.BLACK);
		text(canvas, StockViewHelper.getTwoStep(min / weight), left - dp(2), margin + kHeight, Align.RIGHT, Color.BLACK);
		paint.setStyle(Style.FILL);
		float x = left;
		for (int i = first; i <= last; i++) {
			KLineModel m = list.get(i);
			// A close at or above the open counts as rising. The wick runs from high to low, and
			// the body is at least 1 px tall, so a bar whose open equals its close still shows.
			boolean rise = m.getClose() >= m.getOpen();
			paint.setColor(rise ? colorRise : colorFall);
			float cx = x + barWidth / 2;
			canvas.drawLine(cx, priceY(m.getHigh(), max, min), cx, priceY(m.getLow(), max, min), paint);
			float top = priceY(Math.max(m.getOpen(), m.getClose()), max, min);
			float bottom = priceY(Math.min(m.getOpen(), m.getClose()), max, min);
			canvas.drawRect(x + barWidth * 0.15f, top, x + barWidth * 0.85f, Math.max(bottom, top + 1), paint);
			// Volume bars grow up from the bottom of the lower area, scaled to the largest visible
			// volume.
			canvas.drawRect(x + barWidth * 0.15f, volTop + volHeight - volHeight * m.getVolume() / maxVol,
					x + barWidth * 0.85f, volTop + volHeight, paint);
			x += barWidth;
		}
		for (int k = 0; k < MA_DAYS.length; k++) {
			paint.setColor(MA_COLORS[k]);
			// -1 marks no previous point, so each line starts at the first visible bar that has an
			// average.
			float lastMaX = -1, lastMaY = 0;
			x = left + barWidth / 2;
			for (int i = first; i <= last; i++, x += barWidth) {
				if (ma[k][i] <= 0) {
					continue;
				}
				float y = priceY(ma[k][i], max, min);
				if (lastMaX >= 0) {
					canvas.drawLine(lastMaX, lastMaY, x, y, paint);
				}
				lastMaX = x;
				lastMaY = y;
			}
		}
		// The header shows the newest visible bar, or with the indicator on, the bar under
		// indicateX clamped to the visible range.
		int shown = last;
		if (showIndicate) {
			// E.g. left 90, barWidth 10 and indicateX 145 pick bar first + 5.
			shown = Math.max(first, Math.min(last, first + (int) ((indicateX - left) / barWidth)));
			paint.setColor(0xFF666666);
			float ix = left + (shown - first) * barWidth + barWidth / 2;
			canvas.drawLine(ix, margin, ix, volTop + volHeight, paint);
		}
		KLineModel m = list.get(shown);
		// Day bars show the date only; other bars show month, day and time.
		String date = isDay ? StockViewHelper.getMinutes(m.getTime(), "yyyy-MM-dd")
				: StockViewHelper.getMinutes(m.getTime(), "MM-dd HH:mm");
		text(canvas, date, left + dp(2), margin - dp(3), Align.LEFT, Color.BLACK);
		float tx = left + dp(2);
		for (int k = 0; k < MA_DAYS.length; k++) {
			// A bar too early to have the average shows "--".
			String s = "MA" + MA_DAYS[k] + ":" + (ma[k][shown] > 0 ? StockViewHelper.getTwoStep(ma[k][shown] / weight) : "--");
			text(canvas, s, tx, margin + dp(10), Align.LEFT, MA_COLORS[k]);
			tx += dp(70);
		}
	}

	private float priceY(double price, double max, double min) {
		// Maps min to the bottom of the candle area and max to its top. E.g. margin 30, kHeight
		// 340, min 10 and max 20 put 15 at 30 + 340 - 170 = 200.
		return (float) (margin + kHeight - kHeight * (price - min) / (max - min));
	}

	private void text(Canvas canvas, String s, float x, float y, Align align, int color) {
		StockViewHelper.setText(context, s, x, y, canvas, align, color, 9);
	}

	/** A tap: the adjustment label, the VOL label, or the chart. Returns true when it redraws. */
	boolean onTap(float x, float y) {
		// The checks run in this order and the first match wins: the adjustment label at top
		// right, the VOL label, then the chart. Label taps return false because nothing in the
		// chart changes.
		if (listener != null && !hideDivide && y < margin + dp(4) && x > width - margin - dp(60)) {
			listener.onFuQuanClick();
			return false;
		}
		if (listener != null && y > volTop - margin && y < volTop + dp(12) && x < margin + leftAxisWidth + dp(40)) {
			listener.onVOLClick();
			return false;
		}
		// Outside full screen with a listener, a tap inside the chart is passed on and the
		// indicator stays off. Without a listener, taps fall through and toggle the indicator.
		if (!isScreen && listener != null) {
			if (x >= margin + leftAxisWidth && x <= width - margin) {
				listener.onKLClick();
			}
			return false;
		}
		// Toggles the indicator, but never turns it on for an empty list.
		showIndicate = !showIndicate && !list.isEmpty();
		indicateX = x;
		notifyUpdate();
		return true;
	}

	/** A drag by dx pixels: shows the indicator when it is on, else moves the bars. */
	boolean onScroll(float x, float dx) {
		if (list.isEmpty()) {
			return false;
		}
		// With the indicator on, a drag moves the indicator to the finger instead of paging.
		if (showIndicate) {
			indicateX = x;
			notifyUpdate();
			return true;
		}
		dragRest += dx;
		// E.g. barWidth 12 and three drags of 5 give 0, 0, then one bar with 3 px kept. The cast
		// truncates toward zero, so both directions behave alike.
		int bars = (int) (dragRest / barWidth);
		if (bars == 0) {
			return false;
		}
		dragRest -= bars * barWidth;
		// Dragging right (dx < 0 in scroll terms) shows older bars.
		leftDeviant = Math.max(0, Math.min(list.size() - 1, leftDeviant - bars));
		// Once the oldest bar reaches the left edge, older bars are asked for once per list size;
		// a list of another size allows the next request.
		if (visibleRange()[0] == 0 && listener != null && downloadAskedAt != list.size()) {
			downloadAskedAt = list.size();
			listener.onDownload(list.get(0).getTime());
		}
		return true;
	}

	private void notifyUpdate() {
		if (showIndicate && listener != null && !list.isEmpty()) {
			int[] range = visibleRange();
			// Picks the bar the same way as the header in draw, so the listener gets the bar the
			// indicator marks.
			int i = Math.max(range[0], Math.min(range[1], range[0] + (int) ((indexX()) / barWidth)));
			listener.onUpdate(list.get(i));
		}
	}

	private float indexX() {
		return indicateX - margin - leftAxisWidth;
	}
}
