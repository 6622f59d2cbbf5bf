package com.talrilia.mobile.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Base of the stock chart views drawn on a surface from a worker thread (full-screen
 * time-sharing and K-line): holder, paint, sizes, indicator state, colours and the drawing
 * helpers.
 */
public abstract class BaseSurfaceView extends SurfaceView {

	/**
	 * Holder of this surface; subclasses set it and draw through it from their worker thread.
	 */
	protected SurfaceHolder mHolder;

	protected Context mContext;
	protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Canvas mCanvas;
	protected Path mPath = new Path();
	protected boolean mIsDrawing;

	/** 画布宽高 */
	protected float canvasWidth;
	protected float canvasHeight;
	/** 最后一个点的X坐标 */
	protected float lastX;
	/** 指示线位置 */
	protected float scollX;
	/** 是否显示指示线 */
	protected boolean isShowIndicateLine = false;
	/** 是否全屏页面 */
	protected boolean isScreen = false;
	/** 弹出框边长 */
	protected float popupBorderHeight;
	/** 价格放大倍数 */
	protected int priceWeight = 1;

	/**
	 * Colours are ARGB ints with full alpha: red for rise, green for fall. borderColor exists only
	 * in this base.
	 */
	protected int colorRise = 0xFFE43C3C;
	protected int colorFall = 0xFF2C9A2C;
	protected int colorCoordinates = 0xFFCCCCCC;
	protected int borderColor = 0xFFCCCCCC;
	protected int popupBorderColor = 0xFF333333;
	protected int indexLineColor = 0xFF666666;

	public BaseSurfaceView(Context context) {
		super(context);
		mContext = context;
	}

	public BaseSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public BaseSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public void setScreen(boolean isScreen) {
		this.isScreen = isScreen;
	}

	/**
	 * These helpers delegate to StockViewHelper, as in BaseStockView, so both bases format and
	 * draw text the same way.
	 */
	protected float dip2px(float dpValue) {
		return StockViewHelper.dip2px(getContext(), dpValue);
	}

	protected String getTwoStep(double value) {
		return StockViewHelper.getTwoStep(value);
	}

	protected float getTwoStepFloat(double value) {
		return StockViewHelper.getTwoStepFloat(value);
	}

	/**
	 * Static, so it can be used without a view instance.
	 */
	protected static String getMinutes(String time, String pattern) {
		return StockViewHelper.getMinutes(time, pattern);
	}

	/** Draws text at (x, y) with the given alignment, colour and size in sp. */
	protected void setText(String text, float x, float y, Canvas canvas, Align align, int color, int textSize) {
		StockViewHelper.setText(getContext(), text, x, y, canvas, align, color, textSize);
	}
}
