/*
 * Draws a line chart of a fund's net values, or of their percentage rates, with a frame, dashed
 * and solid grid lines, date or time labels along the bottom, value labels down the left with
 * optional percentages on the right, a translucent fill under the curve and a tooltip for a
 * touched point. onSizeChanged works out the plot geometry once per size, and onDraw then runs the
 * draw steps in a fixed order, each resetting the shared paint before use. The public setters
 * supply data and options, and only setWorthData, setYMax and setYMin repaint on their own. Taps
 * and scrolls store the touch position in scollX/scollY and turn on isShowTrend, and showTrendRect
 * snaps that position to the nearest data point when the chart is drawn.
 */
package com.talrilia.mobile.FundDetails.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;

import com.talrilia.mobile.FundDetails.data.FundWorth;
import com.talrilia.mobile.FundDetails.data.NetWorthInfo;
import com.talrilia.mobile.FundDetails.utils.FundUtils;

/**    
 * ClassName: WorthView <br/>
 * Function: 基金详情页--净值和主力流向图表 <br/>
 */
@SuppressLint("ClickableViewAccessibility")
public class WorthView extends View {

	private Context mContext;

	private FundWorth worthInfos;

	/**坐标轴*/
	private int width, height;

	/**
	 * Plot height, width and left edge in pixels, set in onSizeChanged and shared by every draw
	 * step and by the touch bounds check.
	 */
	private float mainheight, mainwidth, mainleft;

	private Paint paint;

	private int paintSize;

	/**
	 * Base spacing of 10dp; the frame starts half of it from the top, and whole multiples of it
	 * pad the sides and the bottom label row.
	 */
	private float magrin;

	/**
	 * Width reserved for the left value labels, measured from the sample text "000.0000".
	 */
	private float leftWidth;

	/**
	 * True while a tooltip should be drawn; taps and scrolls set it, while double taps and new
	 * data clear it.
	 */
	private boolean isShowTrend = false;

	/**选择点*/
	protected float scollX = 0, scollY = 0;

	/** 边框 坐标 颜色. */
	private int borderColor = Color.BLACK;

	/**底部数据与右侧(%)*/
	private boolean rightshow;

	/**
	 * Tooltip labels, read as two entries (date, value) or three (date, value, rate).
	 */
	private String[] showText;

	/**
	 * Width reserved for the right percentage column, measured from "-00.00%" and subtracted from
	 * the plot only when rightshow is set.
	 */
	private float rightwidth;

	/**最大值最小值*/
	private double max, min;

	/**Y轴线个数*/
	private int YAxisNumber;

	/**X轴线个数*/
	private int XAxisNumber;

	/**底部颜色*/
	private int bottomTextColor = Color.BLACK;

	/**折线颜色*/
	private int linepaintColor = 0xFF2392C3;

	/**底部(%)*/
	private boolean bottomPercent = false;

	/**左侧(N/+-)*/
	private int leftValueNuber;

	/**显示所有时间*/
	private boolean bottomDateAll;

	/**
	 * When true, the four-label layout colors each left label by the sign of its value.
	 */
	private boolean leftTextColor = false;

	/**选择按钮大小*/
	private float redpointsize = 5;

	/**坐标轴绘制右边的位置*/
	private float stopXwidth = 0;

	/**大矩形框绘制时的坐标*/
	private float rectBottom = 0, rectTop = 0;

	/** 
	 * 手势
	 */
	public GestureDetector mGestureDetector;

	/**
	 * Fill paint for the area under the curve, rebuilt by setPintColor.
	 */
	private Paint yypaint;

	/**
	 * All three constructors keep the context and call initView, so the paint, text metrics and
	 * touch handling are set up however the view is inflated.
	 */
	public WorthView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public WorthView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public WorthView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	/**
	 * initView:初始化基本数据
	 */
	private void initView() {
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		paint.setAntiAlias(true);

		paintSize = FundUtils.dp2px(mContext, 12);
		paint.setTextSize(paintSize);
		// Measured once at construction, so it depends only on paintSize and not on the data.
		rightwidth = FundUtils.getTextWidths("-00.00%", paintSize);

		magrin = FundUtils.dp2px(mContext, 10);

		mGestureDetector = new GestureDetector(mContext, new GestureListener());
		// Every touch event goes to the gesture detector, and returning true consumes it so the
		// detector receives the whole gesture, including the later move and up events.
		setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				return true;
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = getWidth();
		height = getHeight();

		leftWidth = FundUtils.getTextWidths("000.0000", paintSize);
		// Example: width 500, leftWidth 60, magrin 20 gives mainwidth 400 and mainleft 80, so the
		// plot runs from x 80 to x 480.
		mainwidth = width - leftWidth - magrin * 2;
		// Four margins are taken off the height: half a margin above the frame, and the rest below
		// it for the date row.
		mainheight = height - magrin * 4;
		mainleft = leftWidth + magrin;

		stopXwidth = width - magrin;
		// rectBottom minus rectTop equals mainheight, so the frame is exactly the plot height and
		// getStopY maps values into it.
		rectBottom = mainheight + magrin / 2;
		rectTop = magrin / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Recomputed on every draw because setRightShow does not repaint or re-run the size logic;
		// with rightshow the frame stops short to leave room for the right percentages.
		if (rightshow) {
			stopXwidth = width - magrin - rightwidth;
		} else {
			stopXwidth = width - magrin;
		}
		// Grid and labels are drawn before the data line, and the tooltip is drawn last inside
		// drawMainDataLine, so it sits on top.
		drawWorthRect(canvas);
		drawWaterLine(canvas);
		drawVerticalLine(canvas);
		drawDateText(canvas);
		drawLeftText(canvas);
		drawMainDataLine(canvas);
	}

	/**
	 * 
	 * drawWorthRect:绘制边框. <br/>
	 * 
	 * @param canvas
	 */
	private void drawWorthRect(Canvas canvas) {
		paint.reset();
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(FundUtils.dp2px(mContext, 1));
		canvas.drawRect(mainleft, rectTop, stopXwidth, rectBottom, paint);
	}

	/**
	 * 画水平线
	 */
	private void drawWaterLine(Canvas canvas) {
		paint.reset();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		// Spacing divides the height into YAxisNumber + 1 bands, so YAxisNumber lines fall
		// strictly inside the frame.
		float startY = mainheight / (YAxisNumber + 1);
		for (int i = 0; i < YAxisNumber; i++) {
			// Picks the middle line to draw solid: with 5 lines (5 + 1) / 2 - 1 = 2 gives the
			// third; with 3 lines it is i = 1, the second.
			if (i == (YAxisNumber + 1) / 2 - 1) {
				canvas.drawLine(mainleft, rectTop + (i + 1) * startY, stopXwidth, rectTop + (i + 1) * startY, paint);
			} else {
				drawDottedLine(mainleft, rectTop + (i + 1) * startY, stopXwidth, rectTop + (i + 1) * startY, canvas);
			}
		}
	}

	/**
	 * 画竖直线
	 */
	private void drawVerticalLine(Canvas canvas) {
		paint.reset();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		float startX = 0;
		if (rightshow) {
			startX = (mainwidth - rightwidth) / (XAxisNumber + 1);
		} else {
			startX = mainwidth / (XAxisNumber + 1);
		}
		// Only counts of 2 or 3 draw anything here: two dashed lines, or three with the middle one
		// solid.
		for (int i = 0; i < XAxisNumber; i++) {
			if (XAxisNumber == 2) {
				drawDottedLine((i + 1) * startX + mainleft, magrin / 2, (i + 1) * startX + mainleft, rectBottom, canvas);
			} else if (XAxisNumber == 3) {
				if (i == 1) {
					canvas.drawLine((i + 1) * startX + mainleft, magrin / 2, (i + 1) * startX + mainleft, rectBottom,
							paint);
				} else {
					drawDottedLine((i + 1) * startX + mainleft, magrin / 2, (i + 1) * startX + mainleft, rectBottom,
							canvas);
				}
			}
		}
	}

	/**
	 * 画底部文字
	 */
	private void drawDateText(Canvas canvas) {
		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(bottomTextColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Align.LEFT);
		paint.setTextSize(paintSize);

		// Half the width of "24:00" is used as the vertical offset that places the labels just
		// below the frame.
		float textheight = FundUtils.getTextWidths("24:00", paintSize) / 2;
		float textwidth = FundUtils.getTextWidths("11:30/13:00", paintSize) / 2;
		if (worthInfos != null) {
			// The time labels sit at 0, 1/4, 1/2 and 3/4 of the frame width and at its right edge;
			// each middle one is shifted left by half its own measured width.
			if (bottomDateAll) {
				canvas.drawText("9:30", mainleft, rectBottom + textheight, paint);
				canvas.drawText("10:30", mainleft + (stopXwidth - mainleft) / 4 - textheight, rectBottom + textheight,
						paint);
				canvas.drawText("11:30/13:00", mainleft + (stopXwidth - mainleft) / 2 - textwidth, rectBottom
						+ textheight, paint);
				canvas.drawText("14:00", mainleft + (stopXwidth - mainleft) * 3 / 4 - textheight, rectBottom
						+ textheight, paint);

				paint.setTextAlign(Align.RIGHT);
				canvas.drawText("15:00", stopXwidth, rectBottom + textheight, paint);
			} else {
				// 底部日期
				String leftdate = FundUtils.formatDate((worthInfos.getData().get(0).getEnddate()));
				String rightdate = FundUtils.formatDate((worthInfos.getData().get(worthInfos.getData().size() - 1)
						.getEnddate()));
				canvas.drawText(leftdate, mainleft, rectBottom + textheight, paint);
				paint.setTextAlign(Align.RIGHT);
				canvas.drawText(rightdate, width - magrin, rectBottom + textheight, paint);
			}
		}
	}

	/**
	 * 画左侧数值与右侧百分比
	 */
	private void drawLeftText(Canvas canvas) {
		if (worthInfos != null) {
			paint.reset();
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(paintSize);
			paint.setAntiAlias(true);
			// Height of one grid band, the same spacing that drawWaterLine uses.
			float priceHeight = mainheight / (YAxisNumber + 1);

			float stopY = 0;
			for (int i = 0; i < leftValueNuber; i++) {
				// Four labels run from min to max in thirds; example min 1.0, max 4.0 gives 1.0,
				// 2.0, 3.0 and 4.0.
				if (leftValueNuber == 4) {
					if (i == 0) {
						if (leftTextColor) {
							paint.setColor(FundUtils.GetPriceColor(min));
						}
						String bottomValue = FundUtils.formatDouble(min + (max - min) * i / (leftValueNuber - 1));
						canvas.drawText(bottomValue, magrin, rectBottom, paint);
					} else if (i == leftValueNuber - 1) {
						if (leftTextColor) {
							paint.setColor(FundUtils.GetPriceColor(max));
						}
						canvas.drawText(FundUtils.formatDouble(max), magrin, FundUtils.getLineHeight(paint) * 2 / 3
								+ magrin / 2, paint);
					} else {
						if (leftTextColor) {
							if (min + (max - min) * i / (leftValueNuber - 1) > 0) {
								paint.setColor(0xff982d26);
							} else if (min + (max - min) * i / (leftValueNuber - 1) < 0) {
								paint.setColor(0xff1e6a0c);
							} else {
								paint.setColor(Color.GRAY);
							}
						}
						String leftFall = FundUtils.formatDouble(min + (max - min) * i / (leftValueNuber - 1));
						// Steps of two bands: with YAxisNumber 5 a band is mainheight / 6, so
						// labels 1 and 2 land on the fourth and second grid lines from the top.
						canvas.drawText(leftFall, magrin,
								rectBottom - i * 2 * priceHeight
										+ FundUtils.getTextWidths(max + "", paintSize) / 7, paint);
					}
				} else {
					stopY = 0;
					// Any other count uses seven steps of one sixth, with min + 3 * avg as the
					// middle value.
					double avg = (max - min) / 6;
					if (i == 0) {
						stopY = rectBottom;
					} else if (i == leftValueNuber - 1) {
						stopY = FundUtils.getLineHeight(paint) * 2 / 3 + magrin / 2;
					} else {
						// One band per label, which matches every grid line when YAxisNumber is 5;
						// a third of the line height is added so the text centres on the line.
						stopY = rectBottom - i * priceHeight + FundUtils.getLineHeight(paint) / 3;
					}

					// Percentage change from the middle value; example min 0.9, max 1.1 gives avg
					// 0.0333 and middle 1.0, so i = 6 yields (1.1 - 1.0) * 100 / 1.0 = +10.
					double rightValue = (min + i * avg - (min + 3 * avg)) * 100 / (min + 3 * avg);
					// The sign of the percentage colors both the left value and the right
					// percentage on this row.
					if (rightValue > 0) {
						paint.setColor(0xff982d26);
					} else if (rightValue < 0) {
						paint.setColor(0xff1e6a0c);
					} else {
						paint.setColor(Color.BLACK);
					}

					// 左侧数值
					canvas.drawText(FundUtils.formatDouble(min + i * avg), magrin, stopY, paint);
					// 右侧百分比
					canvas.drawText(FundUtils.formatTwoDouble(rightValue) + "%", stopXwidth + magrin, stopY, paint);
				}
			}

			if (bottomPercent) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.BLACK);
				float percentHeight = FundUtils.getTextWidths("(%)", paintSize) / 2;
				// Places "(%)" one line below the frame, under the left labels.
				canvas.drawText("(%)", magrin + percentHeight, rectBottom + FundUtils.getLineHeight(paint), paint);
			}
		}
	}

	/**
	 * 画折线图
	 */
	private void drawMainDataLine(Canvas canvas) {
		if (worthInfos != null) {
			paint.setColor(linepaintColor);
			Path mPath = new Path();
			// The fill path starts at the bottom-left corner of the frame so that closing it later
			// encloses the area under the curve.
			mPath.moveTo(mainleft, rectBottom);

			int listSzie = worthInfos.getData().size();
			float avgX = 0;
			if (rightshow) {
				// Points are spread evenly across the plot; example mainwidth 400 and five points
				// gives avgX 100, so the points sit at mainleft + 0, 100, 200, 300 and 400.
				avgX = (mainwidth - rightwidth) / (listSzie - 1);
			} else {
				avgX = mainwidth / (listSzie - 1);
			}
			float startX = 0, stopX = 0, startY = 0, stopY = 0;
			for (int i = 0; i < listSzie; i++) {
				// The last point has no successor, so its segment has zero length and only adds
				// its vertex to the fill path.
				if (i == listSzie - 1) {
					startX = mainleft + i * avgX;
					stopX = startX;
				} else {
					startX = mainleft + i * avgX;
					stopX = mainleft + (i + 1) * avgX;
				}

				// In percent mode the curve plots the rate field, otherwise the unit net value.
				if (bottomPercent) {
					if (i == listSzie - 1) {
						startY = getStopY(worthInfos.getData().get(i).getNetastrate());
						stopY = startY;
					} else {
						startY = getStopY(worthInfos.getData().get(i).getNetastrate());
						stopY = getStopY(worthInfos.getData().get(i + 1).getNetastrate());
					}
				} else {
					if (rightshow) {
						if (i == listSzie - 1) {
							startY = getStopY(worthInfos.getData().get(i).getUnitnetvalue());
							stopY = startY;
						} else {
							startY = getStopY(worthInfos.getData().get(i).getUnitnetvalue());
							// In this mode a next value of "0" draws a flat segment instead of
							// dropping the line to that value.
							if ("0".equals(worthInfos.getData().get(i + 1).getUnitnetvalue())) {
								stopY = startY;
							} else {
								stopY = getStopY(worthInfos.getData().get(i + 1).getUnitnetvalue());
							}
						}
					} else {
						if (i == listSzie - 1) {
							startY = getStopY(worthInfos.getData().get(i).getUnitnetvalue());
							stopY = startY;
						} else {
							startY = getStopY(worthInfos.getData().get(i).getUnitnetvalue());
							stopY = getStopY(worthInfos.getData().get(i + 1).getUnitnetvalue());
						}
					}
				}

				paint.setStrokeWidth(FundUtils.dp2px(mContext, (float) 0.7));
				canvas.drawLine(startX, startY, stopX, stopY, paint);

				// Rebuilt on every pass, and only the last one is used for the fill below.
				yypaint = setPintColor();
				mPath.lineTo(startX, startY);
				// After the last vertex the path drops to the frame bottom, so close() returns
				// along the bottom edge to the start.
				if (i == worthInfos.getData().size() - 1) {
					stopY = rectBottom;
					mPath.lineTo(stopX, stopY);
				}
			}

			mPath.close();
			canvas.drawPath(mPath, yypaint);

			// Drawn after the curve and fill so the tooltip overlays them.
			if (isShowTrend) {
				showTrendRect(canvas);
			}
		}
	}

	/**
	 * setPintColor:(用为在曲线下方画一层透明的颜色). <br/>
	 * @return
	 */
	private Paint setPintColor() {
		yypaint = new Paint();
		yypaint.setStyle(Style.FILL);
		yypaint.setAntiAlias(true);
		yypaint.setAlpha(230);
		// All three gradient colors are equal, so the fill is one uniform translucent color.
		int color[] = new int[] { 0x20D0EEFF, 0x20D0EEFF, 0x20D0EEFF };
		Shader mShader = new LinearGradient(0, 0, 0, (float) getHeight(), color, null, Shader.TileMode.CLAMP);
		yypaint.setShader(mShader);
		return yypaint;
	}

	/**
	 * 走势提示框
	 */
	private void showTrendRect(Canvas canvas) {
		paint.reset();
		Paint circlePaint = new Paint();
		paint.setTextSize(paintSize);
		circlePaint.setAntiAlias(true);
		paint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.FILL);
		circlePaint.setColor(Color.RED);
		float startX = 0, stopX = 0, startY = 0, stopY = 0;
		int selectLineIndex = 0;
		String worthDate = "", newWorth = "", netastrate = "";
		// Left padding for the tooltip text, converted with this class's own rounding helper.
		int trendLeft = dip2px(5, mContext);

		// Repeats drawMainDataLine's point geometry so that the snapped point lies exactly on the
		// drawn curve.
		float avgX = 0;
		if (rightshow) {
			avgX = (mainwidth - rightwidth) / (worthInfos.getData().size() - 1);
		} else {
			avgX = mainwidth / (worthInfos.getData().size() - 1);
		}
		for (int i = 0; i < worthInfos.getData().size(); i++) {
			if (i == worthInfos.getData().size() - 1) {
				startX = mainleft + i * avgX;
				stopX = startX;
			} else {
				startX = mainleft + i * avgX;
				stopX = mainleft + (i + 1) * avgX;
			}

			if (bottomPercent) {
				if (i == worthInfos.getData().size() - 1) {
					startY = getStopY(worthInfos.getData().get(i).getNetastrate());
					stopY = startY;
				} else {
					startY = getStopY(worthInfos.getData().get(i).getNetastrate());
					stopY = getStopY(worthInfos.getData().get(i + 1).getNetastrate());
				}
			} else {
				if (rightshow) {
					if (i == worthInfos.getData().size() - 1) {
						startY = getStopY(worthInfos.getData().get(i).getUnitnetvalue());
						stopY = startY;
					} else {
						startY = getStopY(worthInfos.getData().get(i).getUnitnetvalue());
						if ("0".equals(worthInfos.getData().get(i + 1).getUnitnetvalue())) {
							stopY = startY;
						} else {
							stopY = getStopY(worthInfos.getData().get(i + 1).getUnitnetvalue());
						}
					}
				} else {
					if (i == worthInfos.getData().size() - 1) {
						startY = getStopY(worthInfos.getData().get(i).getUnitnetvalue());
						stopY = startY;
					} else {
						startY = getStopY(worthInfos.getData().get(i).getUnitnetvalue());
						stopY = getStopY(worthInfos.getData().get(i + 1).getUnitnetvalue());
					}
				}
			}

			// Snaps the touch x to the nearer end of the matching segment; example startX 100,
			// stopX 200, touch at 160 is past the midpoint 150, so it snaps to 200 and stopY.
			if (startX <= scollX && scollX <= stopX) {
				// scollX is overwritten and the loop goes on, so after a snap to 200 the next
				// segment, which starts at 200, matches too and takes startX; the tooltip then
				// reads point i + 1, the point that was snapped to.
				if ((startX + stopX) / 2 >= scollX) {
					scollX = startX;
					selectLineIndex = i;
					scollY = startY;
				} else if ((startX + stopX) / 2 <= scollX) {
					scollX = stopX;
					scollY = stopY;
					selectLineIndex = i;
				}
				worthDate = worthInfos.getData().get(i).getEnddate();
				newWorth = worthInfos.getData().get(i).getUnitnetvalue();
				// A value of "0" ends the method before anything is drawn, so no line, dot or box
				// appears for that point.
				if ("0".equals(newWorth)) {
					return;
				}
				newWorth = FundUtils.formatDouble(Double.valueOf(newWorth));
				if (bottomPercent) {
					netastrate = worthInfos.getData().get(i).getNetastrate() + "%";
				} else {
					netastrate = worthInfos.getData().get(i).getNetastrate();
					if ("0".equals(netastrate)) {
						return;
					}
					netastrate = netastrate + "%";
				}
			}
		}

		paint.setStrokeWidth(FundUtils.dp2px(mContext, (float) 0.7));
		canvas.drawLine(scollX, rectTop, scollX, rectBottom, paint);
		canvas.drawCircle(scollX, scollY, redpointsize, circlePaint);

		// The box goes on the side away from the selection: points in the first half put it
		// against the right edge, and later points put it at the plot's left edge.
		if (selectLineIndex <= worthInfos.getData().size() / 2) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(FundUtils.dp2px(mContext, 1));

			// Box width is the value label plus a sample "-00.0000"; two labels need two text
			// rows, while three need three rows and more padding.
			if (showText.length == 2) {
				startX = stopXwidth
						- FundUtils.getTextWidths(showText[1] + "-00.0000" + "", paintSize);
				canvas.drawRect(startX, rectTop, stopXwidth, rectTop + FundUtils.getLineHeight(paint) * 2
						+ FundUtils.dp2px(mContext, 10), paint);
			} else {
				startX = stopXwidth
						- FundUtils.getTextWidths(showText[2] + "-00.0000" + "%", paintSize);
				canvas.drawRect(startX, rectTop, stopXwidth, rectTop + FundUtils.getLineHeight(paint) * 3
						+ FundUtils.dp2px(mContext, 12), paint);
			}
		} else {
			paint.setStyle(Paint.Style.STROKE);
			startX = mainleft;

			if (showText.length == 2) {
				canvas.drawRect(startX, rectTop, startX
						+ FundUtils.getTextWidths(showText[1] + "-00.0000" + "", paintSize), rectTop
						+ FundUtils.getLineHeight(paint) * 2 + FundUtils.dp2px(mContext, 10), paint);
			} else {
				canvas.drawRect(startX, rectTop, startX
						+ FundUtils.getTextWidths(showText[2] + "-00.0000" + "%", paintSize), rectTop
						+ FundUtils.getLineHeight(paint) * 3 + FundUtils.dp2px(mContext, 12), paint);
			}
		}

		paint.setStyle(Paint.Style.FILL);
		// Rows are stacked one line height apart with an extra 2dp of gap per row.
		if (showText.length == 2) {
			canvas.drawText(showText[0] + worthDate, startX + trendLeft, rectTop + FundUtils.getLineHeight(paint)
					+ FundUtils.dp2px(mContext, 2), paint);
			canvas.drawText(showText[1] + newWorth, startX + trendLeft, rectTop + FundUtils.getLineHeight(paint) * 2
					+ FundUtils.dp2px(mContext, 4), paint);
		} else if (showText.length == 3) {
			canvas.drawText(showText[0] + worthDate, startX + trendLeft, rectTop + FundUtils.getLineHeight(paint)
					+ FundUtils.dp2px(mContext, 2), paint);
			canvas.drawText(showText[1] + newWorth, startX + trendLeft, rectTop + FundUtils.getLineHeight(paint) * 2
					+ FundUtils.dp2px(mContext, 4), paint);
			canvas.drawText(showText[2], startX + trendLeft, rectTop + FundUtils.getLineHeight(paint) * 3
					+ FundUtils.dp2px(mContext, 6), paint);

			// In the three-line layout netastrate ends with one character that is
			// stripped before parsing, since "%" is appended to it in both modes.
			if (Double.valueOf(netastrate.substring(0, netastrate.length() - 1)) > 0) {
				paint.setColor(0xff982d26);
			} else if (Double.valueOf(netastrate.substring(0, netastrate.length() - 1)) < 0) {
				paint.setColor(0xff1e6a0c);
			} else {
				paint.setColor(Color.GRAY);
			}

			// The rate follows its label on the third row, colored by its sign.
			if (rightshow) {
				canvas.drawText(FundUtils.formatTwoDouble(Double.valueOf(netastrate.substring(0, netastrate.length() - 1)))
						+ "%",
						FundUtils.getTextWidths(showText[2], paintSize) + startX + trendLeft, rectTop
								+ FundUtils.getLineHeight(paint) * 3 + FundUtils.dp2px(mContext, 6), paint);
			} else {
				canvas.drawText(
						FundUtils.formatTwoDouble(Double.valueOf(netastrate.substring(0, netastrate.length() - 1)))
								+ "%", FundUtils.getTextWidths(showText[2], paintSize) + startX + trendLeft, rectTop
								+ FundUtils.getLineHeight(paint) * 3 + FundUtils.dp2px(mContext, 6), paint);
			}
		}
	}

	/**
	 * getStopY:获得高度. <br/>
	 * 
	 * @param price
	 * @return
	 */
	private float getStopY(String price) {
		// Maps a value into the frame by linear scaling; example mainheight 300, magrin 20, min
		// 1.0, max 2.0, price 1.5 gives 300 - 0.5 * 300 + 10 = 160.
		float stopY = Float.valueOf((mainheight - (Double.valueOf(price) - min) / (max - min) * mainheight) + "")
				+ magrin / 2;
		// Values below min are clamped to the frame bottom; values above max are not clamped and
		// can rise past the top.
		if (stopY > mainheight + magrin / 2) {
			stopY = mainheight + magrin / 2;
		}
		return stopY;
	}

	/**
	 * setWorthData:设置数据源. <br/>
	 * 
	 * @param worthInfos
	 */
	public void setWorthData(FundWorth worthInfos) {
		this.worthInfos = worthInfos;
		// New data hides any open tooltip, because the old selection may not match the new points.
		isShowTrend = false;
		invalidate();
	}

	/**
	 * setRightShow:是否显示右侧百分比. <br/>
	 * 
	 * @param rightshow
	 */
	public void setRightShow(boolean rightshow) {
		// Takes effect on the next draw, since it does not call invalidate.
		this.rightshow = rightshow;
	}

	/**
	 * setShowText:显示文字. <br/>
	 * 
	 * @param text
	 */
	public void setShowText(String[] text) {
		// Read only by showTrendRect, so it must be set before a tap or scroll shows the tooltip.
		this.showText = text;
	}

	/***
	 * 
	 * Y轴线个数
	 */
	public void setYAxisNubmer(int Y) {
		// Used as YAxisNumber + 1 in divisions, giving the number of bands between grid lines.
		YAxisNumber = Y;
	}

	/***
	 * 
	 * X轴线个数
	 */
	public void setXAxisNubmer(int X) {
		// drawVerticalLine only draws for values of 2 or 3.
		XAxisNumber = X;
	}

	/**
	 * setYMax:设置Y轴最大值. <br/>
	 * 
	 * @param ylabelNumber Y轴最大值
	 */
	public void setYMax(double ylabelNumber) {
		this.max = ylabelNumber;
		invalidate();
	}

	/**
	 * setYMin:设置Y轴最小值. <br/>
	 * 
	 * @param ylabelNumber Y轴最小值
	 */
	public void setYMin(double ylabelNumber) {
		this.min = ylabelNumber;
		invalidate();
	}

	/***
	 * 
	 * 边框颜色
	 */
	public void setBorderColor(int color) {
		// Read by drawDottedLine on each draw; the frame and the solid grid lines use a reset
		// paint instead.
		borderColor = color;
	}

	public void setLeftTextColor(boolean color) {
		leftTextColor = color;
	}

	/***
	 * 
	 * 底部颜色
	 */
	public void setBottomColor(int color) {
		bottomTextColor = color;
	}

	/***
	 * 
	 * 底部是否为百分比
	 */
	public void setBottomPercent(boolean bt) {
		bottomPercent = bt;
	}

	/***
	 * 
	 * 左侧显示数字大小
	 * 4个或7个
	 */
	public void setLeftValueNuber(int nuber) {
		// The value 4 selects the four-label layout; any other value uses seven steps and also
		// draws right-side percentages.
		leftValueNuber = nuber;
	}

	/***
	 * 
	 * 选择按钮大小
	 */
	public void setRedPointSize(float size) {
		redpointsize = size;
	}

	/***
	 * 
	 * 显示所有的时间
	 * true:显示所有时间
	 * false:显示日期起始值
	 */
	public void setBottomDateAll(boolean bt) {
		// True draws fixed trading-session times; false draws the first and last data dates.
		bottomDateAll = bt;
	}

	/**
	 * drawDottedLine:画虚线. <br/>
	 * 
	 * @param startX
	 * @param startY
	 * @param stopX
	 * @param stopY
	 * @param canvas
	 */
	private void drawDottedLine(float startX, float startY, float stopX, float stopY, Canvas canvas) {
		// A separate paint keeps the dash effect off the shared paint that other draw steps reuse.
		Paint paint = new Paint();
		paint.setStyle(Style.STROKE);
		paint.setColor(borderColor);
		Path path = new Path();
		path.moveTo(startX, startY);
		path.lineTo(stopX, stopY);
		// Dashes of 3px drawn and 3px skipped, starting 1px into the pattern.
		PathEffect effects = new DashPathEffect(new float[] { 3, 3, 3, 3 }, 1);
		paint.setPathEffect(effects);
		canvas.drawPath(path, paint);
	}

	private class GestureListener extends SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return super.onDown(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
		}

		@Override
		public void onShowPress(MotionEvent e) {
			super.onShowPress(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			float x = e2.getX();
			float y = e2.getY();
			Log.e("---------滑动时触发----------", x + "");
			// Only touches inside the plot show a tooltip; the y limit is mainheight, which stops
			// half a margin above the frame bottom.
			if (x >= mainleft && x <= stopXwidth && y >= magrin / 2 && y <= mainheight) {
				scollX = x;
				scollY = y;
				isShowTrend = true;
				invalidate();
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// A double tap hides the tooltip and consumes the event.
			if (e != null) {
				isShowTrend = false;
				invalidate();
				return true;
			}
			return false;
		}

		/**
		 * The detector delivers this only after the double-tap timeout, so the first tap of a
		 * double tap does not also open a tooltip.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			float x = e.getX();
			float y = e.getY();
			Log.e("---------单击不滑动----------", x + "");
			if (x >= mainleft && x <= stopXwidth && y >= magrin / 2 && y <= mainheight) {
				scollX = x;
				scollY = y;
				isShowTrend = true;
				invalidate();
			}
			return super.onSingleTapConfirmed(e);
		}
	}

	/**
	 * dip2px:(单位转换). <br/>
	 * 
	 * @param dpValue
	 * @param mcontext
	 * @return
	 */
	public int dip2px(float dpValue, Context mcontext) {
		final float scale = mcontext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel; example density 1.5 and 5dp
		// gives 7.5 + 0.5 = 8.
		return (int) (dpValue * scale + 0.5f);
	}
}
