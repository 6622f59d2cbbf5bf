/*
 * Draws a KLineChart onto a SurfaceView. Each redraw starts a new thread that locks the surface
 * canvas, draws the chart and posts it, with a lock on this view keeping the draws one at a time.
 * Surface creation and size changes trigger a redraw, with the chart's layout set first on a size
 * change. Its own listener type has no onUpdate, so it is wrapped in the chart's listener type.
 */
package com.talrilia.mobile.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.talrilia.mobile.FundDetails.data.KLineModel;

import java.util.List;

/**
 * 全屏K线画布: the K-line chart of KLineChart drawn on a surface from a worker thread.
 */
public class KLineSurfaceView extends BaseSurfaceView implements SurfaceHolder.Callback, Runnable {

	private KLineChart chart;

	public KLineSurfaceView(Context context) {
		super(context);
		initView();
	}

	public KLineSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public KLineSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		chart = new KLineChart(getContext());
		mHolder = getHolder();
		mHolder.addCallback(this);
		chart.listenTo(this, new Runnable() {
			@Override
			public void run() {
				redraw();
			}
		});
	}

	@Override
	public void setScreen(boolean isScreen) {
		super.setScreen(isScreen);
		// The chart's flag decides whether a tap goes to the listener or toggles the indicator.
		chart.isScreen = isScreen;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		redraw();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Uses the view's size rather than the width and height passed to this callback.
		chart.setSize(getWidth(), getHeight());
		redraw();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	private void redraw() {
		// A new thread per request; several may run after quick touches, and the synchronized
		// block in run draws them one after another.
		new Thread(this).start();
	}

	@Override
	public void run() {
		synchronized (this) {
			Canvas canvas = mHolder.lockCanvas();
			// lockCanvas returns null when the surface is not available, and that draw is then
			// skipped.
			if (canvas != null) {
				chart.draw(canvas);
				mHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	public void setKLineModelList(List<KLineModel> kLineModelList) {
		chart.setList(kLineModelList);
		redraw();
	}

	/** 复权类型：0前复权，1后复权，2不复权 */
	public void setDivideIndex(int divideIndex) {
		// Unlike KLineStockView, these setters do not redraw; call onRefresh to show the change.
		chart.divideIndex = divideIndex;
	}

	public void setHideDivide(boolean hideDivide) {
		chart.hideDivide = hideDivide;
	}

	public void setLleftDeviant(int leftDeviant) {
		chart.leftDeviant = Math.max(0, leftDeviant);
	}

	public void setDay(boolean isDay) {
		chart.isDay = isDay;
	}

	public void onRefresh() {
		redraw();
	}

	public void setOnClickSurfaceListener(final OnClickSurfaceListener l) {
		// onUpdate does nothing, so indicator moves are not reported to this listener. Passing
		// null clears the chart's listener, and taps outside full screen then toggle the
		// indicator.
		chart.listener = l == null ? null : new KLineStockView.OnClickSurfaceListener() {
			public void onKLClick() {
				l.onKLClick();
			}

			public void onFuQuanClick() {
				l.onFuQuanClick();
			}

			public void onVOLClick() {
				l.onVOLClick();
			}

			public void onDownload(String time) {
				l.onDownload(time);
			}

			public void onUpdate(KLineModel newKLineModel) {
			}
		};
	}

	public interface OnClickSurfaceListener {
		void onKLClick();

		void onFuQuanClick();

		void onVOLClick();

		void onDownload(String time);
	}
}
