package com.talrilia.mobile.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.talrilia.mobile.FundDetails.data.KLineModel;

import java.util.List;

/**
 * 全屏K线画布: the K-line chart of KLineChart drawn on a surface from a worker thread.
 */
public class KLineSurfaceView extends BaseSurfaceView implements SurfaceHolder.Callback, Runnable {

	private KLineChart chart;
	private GestureDetector mGestureDetector;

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
		mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				chart.isScreen = isScreen;
				if (chart.onTap(e.getX(), e.getY())) {
					redraw();
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (chart.onScroll(e2.getX(), distanceX)) {
					redraw();
				}
				return true;
			}
		});
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				return true;
			}
		});
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mIsDrawing = true;
		redraw();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		canvasWidth = getWidth();
		canvasHeight = getHeight();
		chart.setSize(canvasWidth, canvasHeight);
		redraw();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mIsDrawing = false;
	}

	private void redraw() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		synchronized (this) {
			Canvas canvas = mHolder.lockCanvas();
			if (canvas != null) {
				chart.draw(canvas);
				mHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	public void setKLineModelList(List<KLineModel> kLineModelList) {
		chart.setList(kLineModelList);
		if (!kLineModelList.isEmpty()) {
			priceWeight = kLineModelList.get(0).getPriceWeight();
		}
		redraw();
	}

	public List<KLineModel> getKLineModelList() {
		return chart.getList();
	}

	/** 复权类型：0前复权，1后复权，2不复权 */
	public void setDivideIndex(int divideIndex) {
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
		chart.listener = l == null ? null : new KLineChart.Listener() {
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
