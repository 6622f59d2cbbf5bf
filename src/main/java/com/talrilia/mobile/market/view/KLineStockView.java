package com.talrilia.mobile.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talrilia.mobile.FundDetails.data.KLineModel;

import java.util.List;

/**
 * K线图 (day, week, month and minute bars) drawn in onDraw; see KLineChart for what it shows.
 */
public class KLineStockView extends BaseStockView {

	private KLineChart chart;
	private GestureDetector mGestureDetector;

	public KLineStockView(Context context) {
		super(context);
		initView();
	}

	public KLineStockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public KLineStockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		chart = new KLineChart(getContext());
		mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				chart.isScreen = isScreen;
				if (chart.onTap(e.getX(), e.getY())) {
					invalidate();
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (chart.onScroll(e2.getX(), distanceX)) {
					invalidate();
				}
				return true;
			}
		});
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				return true;
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		canvasWidth = w;
		canvasHeight = h;
		chart.setSize(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		chart.draw(canvas);
	}

	public void setKLineModelList(List<KLineModel> kLineModelList) {
		chart.setList(kLineModelList);
		if (!kLineModelList.isEmpty()) {
			priceWeight = kLineModelList.get(0).getPriceWeight();
		}
		invalidate();
	}

	public List<KLineModel> getKLineModelList() {
		return chart.getList();
	}

	/** 复权类型：0前复权，1后复权，2不复权 */
	public void setDivideIndex(int divideIndex) {
		chart.divideIndex = divideIndex;
		invalidate();
	}

	public int getDivideIndex() {
		return chart.divideIndex;
	}

	/** 隐藏复权按钮（指数、板块） */
	public void setHideDivide(boolean hideDivide) {
		chart.hideDivide = hideDivide;
		invalidate();
	}

	/** How many of the newest bars are scrolled off to the right. */
	public void setLleftDeviant(int leftDeviant) {
		chart.leftDeviant = Math.max(0, leftDeviant);
		invalidate();
	}

	/** 日线（显示日期）或分钟线（显示时间） */
	public void setDay(boolean isDay) {
		chart.isDay = isDay;
	}

	public void onRefresh() {
		invalidate();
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
				l.onUpdate(newKLineModel);
			}
		};
	}

	public interface OnClickSurfaceListener {
		void onKLClick();

		void onFuQuanClick();

		void onVOLClick();

		void onDownload(String time);

		void onUpdate(KLineModel newKLineModel);
	}
}
