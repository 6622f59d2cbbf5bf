/*
 * Draws an intraday chart of price and volume. The upper main rect holds the price line, an
 * average-price line and a translucent filled area under the price. The lower deputy rect holds
 * one volume bar per minute. Both have gridlines and axis labels. setData aligns the records to
 * the slots from FundUtils.getTime, computes the price and volume ranges and calls invalidate;
 * onDraw then draws with the rects built in onSizeChanged. The gesture listener and
 * drawMainDataLine share scollX, scollY and isShowTrend. setOpenTime and setColseTime must have
 * positive values before setData, or the aligned list comes back empty.
 */
package com.talrilia.mobile.FundDetails.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talrilia.mobile.FundDetails.data.FundMinuteInfo;
import com.talrilia.mobile.FundDetails.utils.FundUtils;
import com.talrilia.mobile.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MinuteView extends View {
	private Context context;
	private int textSize = 16;
	public GestureDetector mGestureDetector;
	private Paint paint, avgPaint, trendPaint;
	/**
	 * Gap of 10dp between the price-label column and the main rect; half of it is also the label
	 * column's left margin.
	 */
	private int distance;
	private String openTime, closeTime;
	private List<FundMinuteInfo> fundminuteinfos = null;
	/**
	 * Raw weighted prices, not divided by priceweight. avgPrice is reused as the price step
	 * between the five axis labels, not as an average.
	 */
	private float minPrice, avgPrice, maxPrice;
	/**
	 * Last touch position inside the main rect; drawMainDataLine snaps it to a data point while
	 * drawing.
	 */
	protected float scollX = 0;
	protected float scollY = 0;
	protected int width;
	protected int height;
	private Rect mainRect, deputyRect, leftRect;
	private boolean isShowTrend;
	/**
	 * minVolume is never changed from 0, so volume bars and volume labels scale from zero up to
	 * maxVolume.
	 */
	private int maxVolume, minVolume = 0;
	/**
	 * Divisor that turns raw integer prices into display prices, for example 1100 with weight 1000
	 * shows as 1.100.
	 */
	private long priceweight;
	/**
	 * maxTime and minTime only serve as a positive-value gate in setFundMinuteinfos. lastColse
	 * colours the first volume bar and fills the average of leading gap slots.
	 */
	private long maxTime, minTime, lastColse;
	/**
	 * Number of minute slots across the width; slot i sits at left + i * width / 240.
	 */
	private static final int datasize = 240;
	/**
	 * Previous close taken from the first record. It is the reference for colours and percentages
	 * and the centre of the symmetric price range.
	 */
	private float lastprice;
	private Paint yypaint;
	private float openPrice;

	public MinuteView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		initPaint();
	}

	public MinuteView(Context context) {
		super(context);
		this.context = context;
		initPaint();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The main rect must be built before the deputy rect, because the deputy copies its left,
		// right and (via bottom) top from it.
		width = getWidth();
		height = getHeight();
		initMainRect(width, height);
		initDeputyRect();
	}

	// 初始化画笔
	private void initPaint() {
		// Starts as an empty list so that the size checks in onDraw pass safely before any data
		// arrives.
		fundminuteinfos = new ArrayList<FundMinuteInfo>();
		paint = new Paint();
		avgPaint = new Paint();
		trendPaint = new Paint();
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setTextSize(sp2px());
		distance = FundUtils.dp2px(context, 10);
		mGestureDetector = new GestureDetector(context, new GestureListener());
		// Returning true consumes every event, so the gesture detector receives the full
		// down/move/up sequence it needs to recognise taps and scrolls.
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				return true;
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Order sets layering: outlines and gridlines first, then labels, and the data last so it
		// sits on top of the grid.
		drawRect(canvas);// 画矩形
		drawWaterLine(canvas);
		drawVerticalLine(canvas);
		drawCntenerText(canvas);
		drawMainLeftText(canvas);
		drawDeputyLeftText(canvas);
		drawMainDataLine(canvas);

	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			isShowTrend = false;
			// Requires setOnclickMinuteView to have been called first; the double tap also hides
			// the crosshair panel.
			oclickMinuteView.setonDoubleTapMinuteView();
			invalidate();
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			float x = e2.getX();
			float y = e2.getY();

			Log.e("---------\u6ed1\u52a8\u65f6\u89e6\u53d1----------", x + "");
			// Only the x coordinate is range-checked; y is stored as-is and later replaced by the
			// snapped point's y.
			if (x >= mainRect.left && x <= mainRect.right) {
				scollX = x;
				scollY = y;
				isShowTrend = true;
				invalidate();
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			float x = e.getX();
			float y = e.getY();
			Log.e("---------\u5355\u51fb\u4e0d\u6ed1\u52a8----------", x + "");
			if (x >= mainRect.left && x <= mainRect.right) {
				scollX = x;
				scollY = y;
				isShowTrend = true;
				invalidate();
			}
			return super.onSingleTapConfirmed(e);
		}

	}

	// 画矩形
	private void drawRect(Canvas canvas) {
		paint.reset();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(FundUtils.dp2px(context, 1));
		paint.setAntiAlias(true);
		canvas.drawRect(mainRect, paint);
		canvas.drawRect(deputyRect, paint);

	}

	private void drawWaterLine(Canvas canvas) {
		paint.reset();
		paint.setColor(Color.GRAY);
		paint.setAntiAlias(true);
		// The main height is split into quarters and lines are drawn at offsets 1, 2 and 3
		// quarters, counted from 0 rather than mainRect.top; for a height of 300 they fall at 75,
		// 150 and 225, with the middle one solid. The deputy gets two dotted lines at one and two
		// thirds.
		int mainRectstartY = (mainRect.bottom - mainRect.top) / 4;
		int deputyRectstartY = (deputyRect.bottom - deputyRect.top) / 3;
		for (int i = 0; i < 3; i++) {
			if (i == 1) {
				canvas.drawLine(mainRect.left, i * mainRectstartY
						+ mainRectstartY, mainRect.right, i * mainRectstartY
						+ mainRectstartY, paint);
			} else {
				drawDottedLine(mainRect.left, mainRectstartY + i
						* mainRectstartY, mainRect.right, mainRectstartY + i
						* mainRectstartY, canvas);
			}

		}
		for (int i = 0; i < 2; i++) {
			drawDottedLine(deputyRect.left, i * deputyRectstartY
					+ (deputyRect.top + deputyRectstartY), deputyRect.right, i
					* deputyRectstartY + (deputyRect.top + deputyRectstartY),
					canvas);
		}

	}

	// 画垂直线
	private void drawVerticalLine(Canvas canvas) {
		paint.reset();
		paint.setColor(Color.GRAY);
		paint.setAntiAlias(true);
		// Vertical lines sit at 1/4, 2/4 and 3/4 of each rect's width; the middle line is solid in
		// both rects and the others are dotted.
		int mainRectstartX = (mainRect.right - mainRect.left) / 4;
		int deputyRectstartX = (deputyRect.right - deputyRect.left) / 4;
		for (int i = 0; i < 3; i++) {
			if (i == 1) {
				canvas.drawLine(mainRect.left + (i + 1) * mainRectstartX,
						mainRect.top, mainRect.left + (i + 1) * mainRectstartX,
						mainRect.bottom, paint);
				canvas.drawLine(deputyRect.left + (i + 1) * deputyRectstartX,
						deputyRect.top, deputyRect.left + (i + 1)
								* deputyRectstartX, deputyRect.bottom, paint);
			} else {
				drawDottedLine((i + 1) * mainRectstartX + mainRect.left,
						mainRect.top, (i + 1) * mainRectstartX + mainRect.left,
						mainRect.bottom, canvas);
				drawDottedLine((i + 1) * deputyRectstartX + deputyRect.left,
						deputyRect.top, (i + 1) * deputyRectstartX
								+ deputyRect.left, deputyRect.bottom, canvas);
			}
		}
	}

	private void drawCntenerText(Canvas canvas) {
		paint.setTextSize(sp2px());
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Align.LEFT);
		paint.setAntiAlias(true);
		// The baseline is the midpoint of the gap between the two rects plus a quarter line
		// height, which roughly centres the times in that gap. The paint is not reset here, so
		// every attribute used is set explicitly.
		canvas.drawText(openTime, mainRect.left, mainRect.bottom
				+ (deputyRect.top - mainRect.bottom) / 2 + FundUtils.getLineHeight(paint)/4, paint);
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText(closeTime, mainRect.right, mainRect.bottom
				+ (deputyRect.top - mainRect.bottom) / 2 + FundUtils.getLineHeight(paint)/4, paint);

	}

	private void drawMainLeftText(Canvas canvas) {
		paint.reset();
		paint.setTextSize(sp2px());
		paint.setAntiAlias(true);
		// Both zero means no range has been computed yet (before setData), so no price labels are
		// drawn.
		if (maxPrice != 0 || minPrice != 0) {
			avgPrice = (maxPrice - minPrice) / 4;// 计算纵坐标的均份数
			float y = 0;
			for (int i = 0; i < 5; i++) {
				if (i == 0) {
					// Label y positions: i = 0 sits 8dp below the top, i = 1..3 at bottom -
					// bottom*(4-i)/4 + 3dp in integer maths, and i = 4 on the bottom edge.
					y = mainRect.top + FundUtils.dp2px(context, 8);
				} else if (i == 0 || i == 4) {
				} else {
					y = mainRect.bottom
							- (mainRect.bottom * (4 - i)) / 4
							+ FundUtils.dp2px(context,  3);
				}
				if (i == 4) {
					y = mainRect.bottom;
				}
				// Percentage of each label relative to the previous close. Because the range is
				// symmetric around lastprice, i = 2 gives 0 and is drawn grey. Example: last 1000,
				// max 1100, min 900 gives a step of 50, so i = 0 shows 10% and i = 4 shows -10%.
				float fallPriceValue = (maxPrice - lastprice - avgPrice * i)
						* 100 / lastprice;

				if (fallPriceValue > 0) {
					paint.setColor(0xff982d26);
				} else if (fallPriceValue < 0) {
					paint.setColor(0xff1e6a0c);
				} else {
					paint.setColor(Color.GRAY);
				}

				paint.setTextAlign(Align.LEFT);
				canvas.drawText(FundUtils
						.formatThreeDouble((maxPrice - avgPrice*i) / priceweight), leftRect.left, y,
						paint);
				paint.setTextAlign(Align.RIGHT);

				// The minus sign is stripped; the red or green colour chosen above carries the
				// direction instead.
				canvas.drawText(FundUtils.formatTwoDouble(fallPriceValue)
						.replace("-", "")
						+ "%", mainRect.right, y, paint);
			}
		}
	}

	// 副图的文字
	private void drawDeputyLeftText(Canvas canvas) {

		paint.reset();
		paint.setTextSize(sp2px());
		paint.setColor(Color.GRAY);
		paint.setAntiAlias(true);
		String TradeValue = "0";
		float y = deputyRect.bottom;
		float x = leftRect.left;
		// Labels run bottom to top: i = 0 is a fixed "0" at the bottom edge, i = 1 and 2 sit at
		// the thirds, and i = 3 sits 6dp below the top.
		if (fundminuteinfos.size() != 0) {
			for (int i = 0; i < 4; i++) {
				if (i == 0) {
					TradeValue = "0";
				} else {
					if (i == 3) {
						y = deputyRect.top + FundUtils.dp2px(context,  6);
					} else {
						y = deputyRect.top + ((deputyRect.bottom - deputyRect.top) * (3 - i))
								/ 3 + 3;
					}
					if (maxVolume > 10000000000.0f) {
						TradeValue = FundUtils
								.formatTwoDouble((minVolume + (maxVolume - minVolume) * i / 3) / 100000000 / 100f)
								+ "\u4ebf";
					} else if (maxVolume > 1000000) {
						TradeValue = FundUtils
								.formatTwoDouble((minVolume + (maxVolume - minVolume) * i / 3) / 10000 / 100f)
								+ "\u4e07";
					} else {
						TradeValue = ((minVolume + (maxVolume - minVolume) * i / 3) / 100)
								+ "";
					}

				}

				canvas.drawText(TradeValue, x, y, paint);
			}
		}
	}

	private void drawMainDataLine(Canvas canvas) {
		Path mPath = new Path();
		// The fill path starts at the bottom-left corner, so closing it later encloses the area
		// under the price line.
		mPath.moveTo(mainRect.left, mainRect.bottom);
		avgPaint.setTextSize(sp2px());
		avgPaint.setAntiAlias(true);
		avgPaint.setStrokeWidth(FundUtils.dp2px(context, 1));

		if (fundminuteinfos.size() != 0) {
			float width = mainRect.right - mainRect.left;
			// The weight of the first record is applied to every record in the loop.
			long pricewight = fundminuteinfos.get(0).getPriceWeight();
			float lastX = mainRect.left, lastY = 0;
			double amonutSum = 0, volumeSum = 0;
			float lastAvgY = 0;
			long selectAvgPrice = 0;
			int selectIndex = 0;
			float endX = 0;
			float price;

			LogUtils.d("------fundminuteinfos--------", fundminuteinfos.size()+"");

			for (int i = 0; i < fundminuteinfos.size(); i++) {
				FundMinuteInfo minuteinfo = fundminuteinfos.get(i);
				// The first record only seeds the previous-point state (lastY, lastAvgY) and draws
				// no segment. If its average is 0, the average is derived as weight * amount /
				// volume; for example 1000 * 5000 / 4000 rounds to 1250.
				if(i==0){
					price = minuteinfo.getPrice();
					lastY = getDataYvalue(price, pricewight);
					float firstAvgPrice;
					if(minuteinfo.getAvePrice()==0){
						amonutSum = minuteinfo.getAmount();
						volumeSum = minuteinfo.getVolume();
						firstAvgPrice = Math.round(pricewight * amonutSum / volumeSum);
					}else{
						firstAvgPrice = minuteinfo.getAvePrice();
					}
					lastAvgY = getDataYvalue(firstAvgPrice, pricewight);
				}

				float currentX = 0;
				price = minuteinfo.getPrice();
				float currentY = 0;
				float currentAvgY = 0;
				// Local variable shadowing the avgPrice field; it holds this record's average in
				// raw weighted units.
				long avgPrice = minuteinfo.getAvePrice();
				amonutSum += minuteinfo.getAmount();
				volumeSum += minuteinfo.getVolume();
				if(i>0){
					avgPaint.setColor(0xFF047CC6);// 分时线颜色
					currentY = getDataYvalue(minuteinfo.getPrice(), pricewight);
					// For example, a width of 480 gives 2px per slot, so i = 10 lands at left +
					// 20.
					currentX = mainRect.left + i * width / datasize;
					canvas.drawLine(lastX, lastY, currentX, currentY, avgPaint);
					// A zero average on the record is replaced by the running amount-to-volume
					// ratio times the weight.
					if(volumeSum!=0&&avgPrice==0){
						avgPrice = Math.round(pricewight
								* amonutSum / volumeSum);
					}
					if (avgPrice > 0) {
						currentAvgY = getDataYvalue(avgPrice, pricewight);
						currentX = mainRect.left + i * width / datasize;
						// currentAvgY stays 0 when this record has no positive average, so both
						// the segment into it and the one out of it are skipped.
						if (lastAvgY > 0 && currentAvgY > 0) {
							avgPaint.setColor(0xFFE9409F);// 均价线颜色
							canvas.drawLine(lastX, lastAvgY, currentX, currentAvgY, avgPaint);
						}
					}
				}
				// The previous-point state advances only after drawing. endX keeps the last drawn
				// x so the crosshair can be hidden when the touch lies past the data.
				if (i > 0) {
					lastY = currentY;
					lastX = currentX;
					lastAvgY = currentAvgY;
					endX = lastX;
				}

				if (isShowTrend) {
					// A touch inside [lastX, lastX + slot] snaps to the nearer end. The left half
					// selects this point. The right half moves scollX to the next slot's x but
					// keeps this point's index and y; if the next iteration's lastX equals that
					// value, that iteration re-selects with its own index and y.
					if (lastX <= scollX
							&& width / datasize + lastX >= scollX) {
						if ((width / datasize + lastX + lastX) / 2 >= scollX) {// 中心线
							selectIndex = i;
							scollX = lastX;
							scollY = lastY;
							selectAvgPrice = avgPrice;
						} else {
							selectIndex = i;
							scollX = width / datasize + lastX;// 下一个点的Ｘ轴坐标
							scollY = lastY;
							selectAvgPrice = avgPrice;
						}
					}
				}
				// A new paint is built on every pass; only the one from the last pass is used by
				// drawCanvasPath.
				yypaint = setPintColor();
				mPath.lineTo(lastX, lastY);
				// At the last record the path drops straight down to the bottom edge; close() then
				// returns it to the bottom-left start.
				if (i == fundminuteinfos.size() - 1) {
					currentY = mainRect.bottom;
					mPath.lineTo(currentX, currentY);
				}


				// Bar colour: the first bar compares its price with lastColse, later bars with the
				// previous minute's price. A later record with zero amount or volume keeps
				// whatever colour avgPaint already holds.
				if (i == 0) {
					avgPaint.setColor(FundUtils
							.utilFuncGetPriceColor(fundminuteinfos.get(i)
									.getPrice()
									- lastColse));
				} else {
					if (fundminuteinfos.get(i).getAmount() != 0
							&& fundminuteinfos.get(i).getVolume() != 0) {
						avgPaint.setColor(FundUtils
								.utilFuncGetPriceColor(fundminuteinfos.get(i)
										.getPrice()
										- fundminuteinfos.get(i - 1).getPrice()));
					}
				}

				float startY = deputyRect.bottom;
				// Bar height is (volume - minVolume) / (maxVolume - minVolume) of the deputy
				// height; the two /100 divisions cancel out. For example, volume 500 with a
				// maximum of 1000 and a height of 100 ends 50px above the bottom.
				float stopY = deputyRect.bottom
						- (float) (fundminuteinfos.get(i).getVolume() - minVolume)
								/ 100
								/ ((float) (maxVolume - minVolume) / 100)
						* (deputyRect.bottom - deputyRect.top);
				canvas.drawLine(deputyRect.left
						+ (deputyRect.right - deputyRect.left) * i / datasize,
						startY, deputyRect.left
								+ (deputyRect.right - deputyRect.left) * i / datasize,
						stopY, avgPaint);
			}
			mPath.close();
			drawCanvasPath(canvas, mPath);

			if (isShowTrend) {// 显示手势下的数据
				// selectIndex stays 0 when no slot matched the touch.
				FundMinuteInfo minuteinfo = fundminuteinfos.get(selectIndex);
				trendPaint.setStyle(Paint.Style.FILL);
				trendPaint.setTextSize(sp2px());
				trendPaint.setAntiAlias(true);
				float stopX, stopY = FundUtils.dp2px(context, 90);
				float startX;
				float centerX;
				float h = FundUtils.dp2px(context, 13);
				trendPaint.setColor(Color.BLACK);
				// The crosshair and every panel element are drawn only while the snapped x is not
				// beyond the last drawn point.
				if (endX >= scollX) {
					canvas.drawLine(scollX, mainRect.top, scollX,
							deputyRect.bottom, trendPaint);
					canvas.drawLine(mainRect.left, scollY, mainRect.right,
							scollY, trendPaint);
				}
				// The panel goes on the side away from the touch: up to slot 120 of 240 it is
				// drawn at the right edge, otherwise at the left. It is 70dp wide and reaches 90dp
				// down.
				if (selectIndex <= 120) {
					startX = mainRect.right - FundUtils.dp2px(context, 70);
					stopX = mainRect.right;
					centerX = (mainRect.right - FundUtils.dp2px(context, 35));
				} else {
					startX = mainRect.left;
					stopX = mainRect.left + FundUtils.dp2px(context, 70);
					centerX = mainRect.left + FundUtils.dp2px(context, 35);
				}
				trendPaint.setColor(Color.WHITE);
				if (endX >= scollX) {
					canvas.drawRect((int) startX, mainRect.top, (int) stopX,
							stopY, trendPaint);
				}
				trendPaint.setStyle(Paint.Style.STROKE);
				trendPaint.setStrokeWidth(FundUtils.dp2px(context, 1));
				trendPaint.setColor(Color.GRAY);
				if (endX >= scollX) {
					canvas.drawRect((int) startX, mainRect.top, (int) stopX,
							stopY, trendPaint);
				}
				trendPaint.setStyle(Paint.Style.FILL);
				trendPaint.setTextAlign(Align.CENTER);
				if (endX >= scollX) {
					canvas.drawText(FundUtils
							.formateHourAndMinute(minuteinfo
									.getDateTime()), centerX, mainRect.top + h,
							trendPaint);
					// Rows are spaced h = 13dp apart, with baselines at odd multiples of h/2 and a
					// separator line at 1.5h under the time row.
					canvas.drawLine(startX, (float) 3 * h / 2, stopX,
							(float) 3 * h / 2, trendPaint);
				}
				trendPaint.setTextAlign(Align.LEFT);
				if (endX >= scollX) {
					canvas.drawText("\u4ef7    \u683c\uff1a", startX, (float) 5 * h / 2,
							trendPaint);
					canvas.drawText("\u5f00    \u76d8\uff1a", startX, (float) 7 * h / 2,
							trendPaint);
					canvas.drawText("\u5747    \u4ef7\uff1a", startX, (float) 9 * h / 2,
							trendPaint);
					canvas.drawText("\u6da8    \u5e45\uff1a", startX, (float) 11 * h / 2,
							trendPaint);
					canvas.drawText("\u6210\u4ea4\u91cf\uff1a", startX, (float) 13 * h / 2,
							trendPaint);
				}
				trendPaint.setTextAlign(Align.RIGHT);
				price = minuteinfo.getPrice();
				// Each value is coloured red above the previous close, green below it and grey
				// when equal; prices are divided by the weight for display.
				if (price > lastprice) {
					trendPaint.setColor(0xff982d26);
				} else if (price < lastprice) {
					trendPaint.setColor(0xFF1E6A0C);
				} else {
					trendPaint.setColor(Color.GRAY);
				}

				if (endX >= scollX) {
					canvas.drawText(FundUtils
							.formatThreeDouble(price / pricewight)
							+ "", stopX, (float) 5 * h / 2, trendPaint);
				}

				if (openPrice > lastprice) {
					trendPaint.setColor(0xff982d26);
				} else if (openPrice < lastprice) {
					trendPaint.setColor(0xFF1E6A0C);
				} else {
					trendPaint.setColor(Color.GRAY);
				}

				if (endX >= scollX) {
					canvas.drawText(FundUtils
							.formatThreeDouble(openPrice / pricewight)
							+ "", stopX, (float) 7 * h / 2, trendPaint);
				}

				// A zero average falls back to the value captured at selection time, which may
				// itself have come from the running amount-to-volume ratio.
				long avgPrice = minuteinfo.getAvePrice();
				if (avgPrice == 0) {
					avgPrice = selectAvgPrice;
				}

				if (avgPrice > lastprice) {
					trendPaint.setColor(0xff982d26);
				} else if (avgPrice < lastprice) {
					trendPaint.setColor(0xFF1E6A0C);
				} else {
					trendPaint.setColor(Color.GRAY);
				}

				if (endX >= scollX) {
					canvas.drawText(FundUtils
							.formatThreeDouble((double) avgPrice / pricewight), stopX, (float) 9 * h / 2,
							trendPaint);
				}

				// Change relative to the previous close; for example 1050 / 1000 - 1 = 0.05 is
				// shown as 5.00%.
				float priceupdowm = price / lastprice - 1;
				if (priceupdowm > 0) {
					trendPaint.setColor(0xff982d26);
				} else if (priceupdowm < 0) {
					trendPaint.setColor(0xFF1E6A0C);
				} else {
					trendPaint.setColor(Color.GRAY);
				}

				if (endX >= scollX) {
					canvas.drawText(FundUtils.formatTwoDouble(priceupdowm * 100)
							+ "%", stopX, (float) 11 * h / 2, trendPaint);
				}

				String value;
				// The same volume tiers as the axis labels; the lowest tier divides by 100f, so it
				// keeps a fractional part.
				if (minuteinfo.getVolume() > 10000000000.0f) {
					value = FundUtils
							.formatTwoDouble(
									minuteinfo.getVolume() / 100000000 / 100f)
							+ "\u4ebf";
				} else if (minuteinfo.getVolume() > 1000000) {
					value = FundUtils.formatTwoDouble(minuteinfo
							.getVolume() / 10000 / 100f)
							+ "\u4e07";
				} else {
					value = minuteinfo.getVolume() / 100f + "";// 除以股数
				}
				trendPaint.setColor(Color.GRAY);
				if (endX >= scollX) {
					canvas.drawText(value, stopX, (float) 13 * h / 2,
							trendPaint);
				}
			}
		}
	}

	/**
	 * Maps a raw price onto the main rect, with maxPrice at top and minPrice at bottom. Values
	 * below minPrice are clamped to the bottom edge, but values above maxPrice are not clamped. If
	 * maxPrice equals minPrice the value is placed at the vertical middle of the main rect.
	 */
	private float getDataYvalue(float price, long pricewight) {
		if (maxPrice == minPrice) {
			return (mainRect.top + mainRect.bottom) / 2f;
		}
		// The weight divides both numerator and denominator and so cancels. Example: min 900, max
		// 1100, height 200, bottom 201 maps price 1000 to 201 - 0.5 * 200 = 101.
		float minutestartY = mainRect.bottom
				- ((price - minPrice) / pricewight)
				/ ((maxPrice - minPrice) / pricewight)
				* (mainRect.bottom - mainRect.top);

		if (minutestartY > mainRect.bottom) {
			minutestartY = mainRect.bottom;
		}
		return minutestartY;
	}

	// 绘制画布的Path
	private void drawCanvasPath(Canvas canvas, Path mPath) {
		canvas.drawPath(mPath, yypaint);
	}

	private Paint setPintColor() {
		yypaint = new Paint();
		yypaint.setStyle(Paint.Style.FILL);
		yypaint.setAntiAlias(true);
		yypaint.setAlpha(230);
		// All three gradient stops are the same colour, so the fill is a uniform translucent tint
		// over the whole view height.
		Shader mShader = new LinearGradient(0, 0, 0, getHeight(),
				new int[] { 0x202592C3, 0x202592C3, 0x202592C3 }, null,
				Shader.TileMode.CLAMP);
		yypaint.setShader(mShader);
		return yypaint;
	}

	// 初始化绘制矩形1
	private Rect initMainRect(int witdth, int height) {
		// The left rect comes first because the main rect's left edge is the label width plus
		// distance. The main rect takes the top two thirds of the height; the rest is left for the
		// time gap and the deputy rect.
		initLeftRect();
		mainRect = new Rect();
		mainRect.left = leftRect.right + distance;
		mainRect.top = FundUtils.dp2px(context, 1);
		mainRect.right = witdth - FundUtils.dp2px(context, 5);
		mainRect.bottom = (mainRect.top + (height * 2) / 3);
		return mainRect;
	}

	private Rect initLeftRect() {
		leftRect = new Rect();
		leftRect.left = distance / 2;
		// right is set to the pixel width of a six-character price sample at the label size, not
		// to an offset from left.
		leftRect.right = mainLeftWidth("00.000");
		return leftRect;
	}

	// 初始化副图绘制矩形
	private Rect initDeputyRect() {
		deputyRect = new Rect();
		deputyRect.left = mainRect.left;
		deputyRect.right = mainRect.right;
		// Two line heights of gap are left for the open and close times that drawCntenerText
		// centres there.
		deputyRect.top = mainRect.bottom + FundUtils.getLineHeight(paint) * 2;
		deputyRect.bottom = height - FundUtils.dp2px(context, 1);
		return deputyRect;
	}

	// 初始化视图大小
	public void setRectView(int width, int height) {
		this.width = width;
		this.height = height;
		// Rebuilds only the left and main rects; deputyRect keeps its old bounds until the next
		// onSizeChanged.
		initMainRect(width, height);
	}

	// 画虚线
	private void drawDottedLine(int startX, int startY, int endX, int endY,
			Canvas canvas) {
		Paint dottedPaint = new Paint();
		dottedPaint.setStyle(Paint.Style.STROKE);
		dottedPaint.setColor(0xff888888);
		dottedPaint.setTextSize(sp2px());
		Path path = new Path();
		path.moveTo(startX, startY);
		path.lineTo(endX, endY);
		// Dashes of 3px on and 3px off with phase 1; a fresh paint is built on each call, so the
		// shared paint's state is untouched.
		PathEffect effects = new DashPathEffect(new float[] { 3, 3, 3, 3 }, 1);
		dottedPaint.setPathEffect(effects);
		canvas.drawPath(path, dottedPaint);
	}

	private int mainLeftWidth(String text) {
		return FundUtils.getTextWidths(text, sp2px());
	}

	private int sp2px() {
		// Always 10 units scaled by display density, not by the font scale, and independent of
		// textSize; for example density 3 gives 30px.
		float fontScale = context.getResources().getDisplayMetrics().density;
		float spValue = 10;
		return (int) (spValue * fontScale + 0.5f);
	}

	public void setOpenDisk(String openTime) {
		this.openTime = openTime;
	}

	public void setCloseDisk(String closeTime) {
		this.closeTime = closeTime;
	}

	public void setTextSize(int textsize) {
		// Clamps the value into [10, 24]: 5 becomes 10, 30 becomes 24 and 15 stays 15.
		if (textsize <= 10) {
			textSize = 10;
		}
		if (textsize >= 24) {
			textSize = 24;
		}
		if (10 < textsize && textsize < 24) {
			textSize = textsize;
		}
	}

	public void setOpenTime(long time) {
		minTime = time;
	}

	public void setColseTime(long time) {
		maxTime = time;
	}

	public void setLastColse(long lastColse) {
		this.lastColse = lastColse;
	}

	/**
	 * 设置分时数据
	 */
	public void setData(List<FundMinuteInfo> infos) {
		// An empty input is ignored completely, so the previous data, ranges and gesture state all
		// remain.
		if (infos.size() != 0) {
			// Matched records are removed from the caller's list during alignment. If the result
			// is empty, the ranges from the previous data are kept.
			fundminuteinfos = setFundMinuteinfos(infos);		

			if (fundminuteinfos.size() > 0) {
				lastprice = fundminuteinfos.get(0).getLastClose();
				priceweight = fundminuteinfos.get(0).getPriceWeight();
				maxValueOrmainValue();
			}
			// A new data set clears any crosshair left over from the old one.
			isShowTrend = false;		
			invalidate();
		}
	}

	public void maxValueOrmainValue() {
		openPrice = fundminuteinfos.get(0).getPrice();
		// Ranges are seeded from the first record. Only positive prices and averages widen them,
		// and maxVolume starts from the first record's volume.
		maxPrice = openPrice;

		maxVolume = fundminuteinfos.get(0).getVolume();
		minPrice = openPrice;
		for (int i = 0; i < fundminuteinfos.size(); i++) {
			FundMinuteInfo fundminute = fundminuteinfos.get(i);
			if ((float) fundminute.getPrice() > 0) {
				minPrice = minPrice < (float) fundminute.getPrice() ? minPrice
						: (float) fundminute.getPrice();
				maxPrice = maxPrice > (float) fundminute.getPrice() ? maxPrice
						: (float) fundminute.getPrice();

			}
			if ((float) fundminute.getAvePrice() > 0) {
				minPrice = minPrice < (float) fundminute.getAvePrice() ? minPrice
						: (float) fundminute.getAvePrice();
				maxPrice = maxPrice > (float) fundminute.getAvePrice() ? maxPrice
						: (float) fundminute.getAvePrice();
			}
			maxVolume = maxVolume > fundminute.getVolume() ? maxVolume
					: fundminute.getVolume();
		}
		// Makes the range symmetric around the previous close using the larger deviation. Example:
		// last 1000 with prices 980..1060 gives 60 ≥ 20, so min becomes 940.
		if ((maxPrice - lastprice) >= (lastprice - minPrice)) {
			minPrice = 2 * lastprice - maxPrice;
		} else {
			maxPrice = 2 * lastprice - minPrice;
		}
	}

	/**
	 * 此方法是为了补全分时时间点
	 */
	private List<FundMinuteInfo> setFundMinuteinfos(
			List<FundMinuteInfo> fundMinuteinfos) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		// The current time is formatted as yyyyMMddHHmmss and compared numerically with each slot
		// string.
		long currTimer = Long.parseLong(sdf.format(new Date(System
				.currentTimeMillis())));
		long listtime = 0;
		String time;
		List<FundMinuteInfo> lists = new ArrayList<FundMinuteInfo>();
		List<String> Timers = FundUtils.getTime();
		boolean isFound = false;
		if (maxTime > 0 && minTime > 0) {// 判断是否有时间设置
			for (int i = 0; i < Timers.size(); i++) {
				time = Timers.get(i);

				// Slots at or after the current time end the alignment. A slot is skipped when it
				// is later than the last remaining record or when no input records remain.
				if (Long.parseLong(time) >= currTimer) {
					break;
				}
				if (fundMinuteinfos.isEmpty() || Long.parseLong(fundMinuteinfos
						.get(fundMinuteinfos.size() - 1).getDateTime()) < Long
						.parseLong(time)) {
					continue;
				}

				FundMinuteInfo info;
				isFound = false;
				// Linear search for an exact time match. The match is moved to the output and
				// removed from the input, so each record is used once; records that match no slot
				// are dropped.
				for (int k = 0; k < fundMinuteinfos.size(); k++) {

					listtime = Long
							.parseLong(fundMinuteinfos.get(k).getDateTime());
					if (Long.parseLong(fundMinuteinfos.get(k).getDateTime()) == Long
							.parseLong(time)) {
						lists.add(fundMinuteinfos.get(k));
						isFound = true;
						fundMinuteinfos.remove(k);
						break;
					}

				}
				// Gap filling copies from the previous output record or, when none exists yet,
				// from the first remaining input record. Leading gaps get zero amount and volume
				// and lastColse as their average.
				if (!isFound) {
					info = new FundMinuteInfo();
					if (lists.size() == 0 && fundMinuteinfos.size() > 0) {// 数组中的第一个数据块缺少时获取上一数据块的信息
						info = fundMinuteinfos.get(0);
					}
					if (lists.size() > 0) {
						info = lists.get(lists.size() - 1);
					}
					FundMinuteInfo minuteinfo = new FundMinuteInfo();
					minuteinfo.setDateTime(time);
					if (lists.size() == 0) {
						minuteinfo.setAmount(0);
						minuteinfo.setVolume(0);
						// 设置时数据中第一个均价 为空时 数据块补全时 设置前一天的 均价
						minuteinfo.setAvePrice(lastColse);
					} else {
						minuteinfo.setAvePrice(info.getAvePrice());
						// In this branch no scanned record matched, so listtime always differs
						// here and amount and volume are zeroed.
						if (listtime != Long.parseLong(time)) {
							minuteinfo.setAmount(0);
							minuteinfo.setVolume(0);
						}
					}
					// The source record's price is copied, so the line stays flat across a gap.
					minuteinfo.setPrice(info.getPrice());
					minuteinfo.setLastClose(info.getLastClose());
					minuteinfo.setHigh(info.getHigh());
					minuteinfo.setLow(info.getLow());
					minuteinfo.setPriceWeight(info.getPriceWeight());
					lists.add(minuteinfo);
				}
			}
		}
		return lists;
	}

	/**
	 * Callback that a double tap on the chart fires after clearing the crosshair.
	 */
	public interface OclickMinuteView {
		public void setonDoubleTapMinuteView();
	}

	public OclickMinuteView oclickMinuteView;

	public void setOnclickMinuteView(OclickMinuteView oclickMinuteView) {
		this.oclickMinuteView = oclickMinuteView;
	}
}
