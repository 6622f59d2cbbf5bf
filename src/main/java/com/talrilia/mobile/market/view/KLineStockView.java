/*
 * Hosts a KLineChart in a plain View: onSizeChanged passes the size to setSize and onDraw passes
 * the canvas to draw. Touches go to the chart through listenTo, which calls invalidate when the
 * chart changes. The list, adjustment and paging setters invalidate straight away. setDay and the
 * listener take effect on the next draw or touch.
 */
package com.talrilia.mobile.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.talrilia.mobile.FundDetails.data.KLineModel;

import java.util.List;

/**
 * K线图 (day, week, month and minute bars) drawn in onDraw; see KLineChart for what it shows.
 */
public class KLineStockView extends BaseStockView {

	private KLineChart chart;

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
		// Created in every constructor, before any size is known; until onSizeChanged runs the
		// layout values are zero.
		chart = new KLineChart(getContext());
		chart.listenTo(this, new Runnable() {
			@Override
			public void run() {
				invalidate();
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The chart recomputes its layout and bar count from the new size.
		chart.setSize(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		chart.draw(canvas);
	}

	public void setKLineModelList(List<KLineModel> kLineModelList) {
		chart.setList(kLineModelList);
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

	/** 隐藏复权按钮（指数、板块） */
	public void setHideDivide(boolean hideDivide) {
		chart.hideDivide = hideDivide;
		invalidate();
	}

	/** How many of the newest bars are scrolled off to the right. */
	public void setLleftDeviant(int leftDeviant) {
		// Negative values become 0; values past the end of the list are trimmed only by the next
		// setList.
		chart.leftDeviant = Math.max(0, leftDeviant);
		invalidate();
	}

	/** 日线（显示日期）或分钟线（显示时间） */
	public void setDay(boolean isDay) {
		// No redraw here; the new date format appears on the next draw.
		chart.isDay = isDay;
	}

	public void onRefresh() {
		invalidate();
	}

	public void setOnClickSurfaceListener(OnClickSurfaceListener l) {
		chart.listener = l;
	}

	/**
	 * onKLClick reports a chart tap outside full screen, and onFuQuanClick and onVOLClick report
	 * label taps. onDownload gets the oldest bar's time when paging reaches it. onUpdate gets the
	 * bar under the indicator.
	 */
	public interface OnClickSurfaceListener {
		void onKLClick();

		void onFuQuanClick();

		void onVOLClick();

		void onDownload(String time);

		void onUpdate(KLineModel newKLineModel);
	}
}
