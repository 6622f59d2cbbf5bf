/*
 * Draws a line chart of y values against x labels over a grid, with value labels on the left and
 * percentage labels on the right. setData, or the data constructor, derives a rounded axis
 * maximum, a value step and the number of horizontal grid lines. The first onSizeChanged fixes the
 * canvas size and plot height. onDraw draws the horizontal lines, then the vertical lines while
 * refilling xList, then turns each value into a Point and joins the points with segments and dots.
 * getPoints reads xList, so drawAllYLine must run before it in each pass.
 */
package com.talrilia.mobile.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.ArrayList;

public class LineGraphicView extends ChartView {
	/**
	 * Plot height in pixels. It is derived only if still 0 at the first size change, so a value
	 * from setBheight given before layout is kept.
	 */
	private int bheight = 0;// 坐标画面的高度
	/**
	 * Only the first onSizeChanged records sizes; later resizes leave canvasWidth, canvasHeight
	 * and bheight as they were.
	 */
	private boolean isMeasure = true;// 是否是第一次测算

	private Paint mPaint;// 画笔
	// 画布的高度、宽度
	private int canvasHeight, canvasWidth;

	// 顶部、底部空出部分的大小
	private int marginTop = 20, marginBottom = 0;

	/**
	 * Value step between horizontal grid lines; left label i shows averageValue * i.
	 */
	private int averageValue;// 平均分

	/**
	 * Number of steps; drawAllXLine draws spacingHeight + 1 lines.
	 */
	private int spacingHeight;// 间隔数

	private double maxValue;// 最大值

	private Linestyle mStyle = Linestyle.Curve;// 曲线

	private enum Linestyle {
		Line, Curve
	}

	private static final int CIRCLE_SIZE = 10;// 点的大小

	private ArrayList<Double> yRawData;// 数据

	private ArrayList<String> xRawDatas;// X轴标注

	private DisplayMetrics dm; // 屏幕信息

	private Point[] mPoints;// 点的坐标

	/**
	 * Rebuilt on each drawAllYLine: index 0 is the left edge line, index i is the centre of column
	 * i, so getPoints reads i + 1.
	 */
	private ArrayList<Integer> xList = new ArrayList<Integer>();// 所有X轴的坐标
	/**
	 * Set to dip2px(50) at the first size change; used as the left and right label gutter and as
	 * the height kept free below the plot.
	 */
	private int blwidh;

	// 构造函数
	public LineGraphicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();

	};

	/**
	 * If getMaxArray returns 40: maxValue 44.0, step (int)(44/6) = 7, spacingHeight (int)(44/7) =
	 * 6, and maxValue is rounded to 42.
	 */
	public void setData(ArrayList<Double> yRawData, ArrayList<String> xRawData) {
		mPoints = new Point[yRawData.size()];
		this.xRawDatas = xRawData;
		this.yRawData = yRawData;
		this.maxValue = getMaxArray(yRawData)*1.1;
		// When maxValue is under 6 the step is held at 1, and at least one step is always kept.
		this.averageValue = Math.max(1, (int) (maxValue / 6));
		this.spacingHeight = Math.max(1, (int) (this.maxValue / this.averageValue));
		this.maxValue = spacingHeight*averageValue;
		invalidate();
	}

	/**
	 * Same derivation as setData, but with no invalidate because the view has not been drawn yet.
	 */
	public LineGraphicView(Context context, ArrayList<Double> yRawData, ArrayList<String> xRawData) {
		super(context);
		mPoints = new Point[yRawData.size()];
		this.xRawDatas = xRawData;
		this.yRawData = yRawData;
		this.maxValue = getMaxArray(yRawData)*1.1;
		this.averageValue = Math.max(1, (int) (maxValue / 6));
		this.spacingHeight = Math.max(1, (int) (this.maxValue / this.averageValue));
		this.maxValue = spacingHeight*averageValue;
		initView();
	}

	/**
	 * 画笔的一些基本设置
	 */
	private void initView() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		dm = new DisplayMetrics();
		// 获取屏幕信息
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
	}

	/**
	 * 得到控件的高度、宽度
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (isMeasure) {
			canvasHeight = getHeight();
			canvasWidth = getWidth();
			blwidh = dip2px(50);
			if (bheight == 0) {
				// For example, height 600 with blwidh 150 and marginBottom 0 gives a 450-pixel
				// plot, leaving the lower band for x labels.
				bheight = canvasHeight - marginBottom - blwidh;// 这里要算上X轴上部分的高度
			}
			isMeasure = false;
		}
	}

	/**
	 * 画图
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setStrokeWidth(dip2px(0.5f));
		drawAllXLine(canvas);//Y
		drawAllYLine(canvas);//X
		// Points are recomputed on each draw from the xList that drawAllYLine just rebuilt.
		mPoints = getPoints();
		mPaint.setColor(Color.parseColor("#4F91E1"));
		mPaint.setStrokeWidth(dip2px(1));
		mPaint.setStyle(Paint.Style.STROKE);
		if (mStyle == Linestyle.Curve) {
			drawScrollLine(canvas);
		} else {
			drawLine(canvas);
		}
		mPaint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < mPoints.length; i++) {
			canvas.drawCircle(mPoints[i].x, mPoints[i].y, 5, mPaint);
		}
	}

	private void drawAllXLine(Canvas canvas) {// Y
		for (int i = 0; i < spacingHeight + 1; i++) {
			mPaint.setColor(Color.parseColor("#D8DADC"));
			canvas.drawLine(blwidh, bheight - bheight / spacingHeight * i + marginTop, canvasWidth - blwidh, bheight
					- bheight / spacingHeight * i + marginTop, mPaint);
			mPaint.setColor(Color.parseColor("#666666"));
			if (i == spacingHeight) {// 在Y轴上加上人数
				// The top line carries unit captions instead of numbers; text baselines sit 30
				// pixels below their line.
				drawText("人数", blwidh * 4 / 5, bheight - bheight / spacingHeight * i + 30, canvas, Paint.Align.RIGHT);
				drawText("(幅度)", canvasWidth - blwidh * 4 / 5, bheight - bheight / spacingHeight * i + 30, canvas,
						Paint.Align.LEFT);
			} else {
				if (i != 0) {// 左侧刻度值和右侧幅度
					drawText(String.valueOf(averageValue * i), blwidh * 4 / 5, bheight - bheight / spacingHeight * i
							+ 30, canvas, Paint.Align.RIGHT);
					drawText("+" + (i - 1) * 20 + "%", canvasWidth - blwidh * 4 / 5, bheight - bheight / spacingHeight
							* i + 30, canvas, Paint.Align.LEFT);
				}
			}
		}
	}

	private void drawAllYLine(Canvas canvas) {// X
		xList.clear();
		for (int i = 0; i < yRawData.size() + 1; i++) {
			mPaint.setColor(Color.parseColor("#D8DADC"));
			if (i != 0) {
				// Column width is (canvasWidth - blwidh)/(n + 1) in integer pixels; width 1080,
				// blwidh 150 and n = 5 give 155, so column 1 is centred at 227.
				xList.add((int) (blwidh + (canvasWidth - blwidh) / (yRawData.size() + 1) * (i - 0.5)));
				canvas.drawLine(blwidh + (canvasWidth - blwidh) / (yRawData.size() + 1) * (i - 0.5F), marginTop, blwidh
						+ (canvasWidth - blwidh) / (yRawData.size() + 1) * (i - 0.5F), bheight + marginTop, mPaint);
				mPaint.setColor(Color.parseColor("#666666"));
				drawText(xRawDatas.get(i - 1),
						(int) (blwidh + (canvasWidth - blwidh) / (yRawData.size() + 1) * (i - 0.5)), bheight
								+ dip2px(20), canvas, Paint.Align.CENTER);
			} else {
				// i = 0 adds the plot's left edge at blwidh.
				xList.add(blwidh + (canvasWidth - blwidh) / (yRawData.size() + 1) * (i));
				canvas.drawLine(blwidh + (canvasWidth - blwidh) / (yRawData.size() + 1) * (i), marginTop, blwidh
						+ (canvasWidth - blwidh) / (yRawData.size() + 1) * (i), bheight + marginTop, mPaint);
			}
		}
	}

	/**
	 * 用线段依次连接各点
	 * 
	 * @param canvas
	 */
	private void drawScrollLine(Canvas canvas) {
		// Joins neighbouring points with straight segments, as drawLine does; zero or one point
		// draws nothing.
		Point startp = new Point();
		Point endp = new Point();
		for (int i = 0; i < mPoints.length - 1; i++) {
			startp = mPoints[i];
			endp = mPoints[i + 1];

			Path path = new Path();
			path.moveTo(startp.x, startp.y);
			path.lineTo(endp.x, endp.y);
			canvas.drawPath(path, mPaint);
		}
	}

	/**
	 * 画直线
	 * 
	 * @param canvas
	 */
	private void drawLine(Canvas canvas) {
		Point startp = new Point();
		Point endp = new Point();
		for (int i = 0; i < mPoints.length - 1; i++) {
			startp = mPoints[i];
			endp = mPoints[i + 1];
			canvas.drawLine(startp.x, startp.y, endp.x, endp.y, mPaint);
		}
	}

	/**
	 * 绘制文本
	 * 
	 * @param temp
	 * @param left
	 * @param top
	 * @param canvas
	 * @param mAlign
	 */
	private void drawText(String temp, int left, int top, Canvas canvas, Paint.Align mAlign) {
		// A new Paint per call, 10 sp text in a fixed grey, anchored by mAlign.
		Paint mTextp = new Paint(Paint.ANTI_ALIAS_FLAG);// 画笔
		mTextp.setTextSize(sp2px(10));
		mTextp.setColor(Color.parseColor("#999999"));
		mTextp.setTextAlign(mAlign);
		canvas.drawText(temp, left, top, mTextp);
	}

	/**
	 * 求画曲线时，所涉及的点
	 * 
	 * @return
	 */
	private Point[] getPoints() {
		Point[] points = new Point[yRawData.size()];
		int temp;
		for (int i = 0; i < yRawData.size(); i++) {
			// Value 21 with maxValue 42 and bheight 450 gives 225, so y = 245 with marginTop 20.
			temp = bheight - (int) (bheight * (yRawData.get(i) / maxValue));
			points[i] = new Point(xList.get(i + 1), marginTop + temp);
		}
		return points;
	}

	/***
	 * 设置距离顶部的位置
	 * 
	 * @param margint
	 */
	public void setMargint(int margint) {
		this.marginTop = margint;
	}

	/***
	 * 设置距离底部的位置
	 * 
	 * @param marginb
	 */
	public void setMarginb(int marginb) {
		this.marginBottom = marginb;
	}

	/**
	 * 设置整体坐标的最大值
	 * 
	 * @param totalvalue
	 */
	public void setTotalvalue(int totalvalue) {
		// Only maxValue changes; spacingHeight keeps its count until the next setData, which
		// recomputes all three values.
		this.maxValue = totalvalue;
	}

	/**
	 * 设置坐标间的大小
	 * 
	 * @param pjvalue
	 */
	public void setPjvalue(int pjvalue) {
		this.averageValue = pjvalue;
	}

	/**
	 * 设置具体的高度
	 * 
	 * @param bheight
	 */
	public void setBheight(int bheight) {
		this.bheight = bheight;
	}

	/**
	 * 设置线条形式，曲线、直线
	 * 
	 * @param mStyle
	 */
	public void setMstyle(Linestyle mStyle) {
		this.mStyle = mStyle;
	}
}
