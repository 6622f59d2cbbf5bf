/*
 * Draws an intraday minute chart: a price panel above a volume panel that takes a third of the
 * remaining height, with price and average lines, volume bars, axis labels and a touch-driven
 * crosshair with an info popup. Callers set lastClose, timeType and the x time bounds first, then
 * pass data to setKLineModelList. That call pads missing minutes, takes priceWeight from the first
 * item and computes the ranges that onDraw maps to pixels. onSizeChanged derives the panel sizes
 * and the per-minute step. Gestures set scollX and isShowIndicateLine, which drawTimeLine reads;
 * drawTimeLine leaves lastX at the last point, which bounds later touches.
 */
package com.talrilia.mobile.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talrilia.mobile.FundDetails.data.KLineModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p> 说明： 分时走势</p>
 */

public class TimeSharingStockView extends BaseStockView{
	/****************************数据集合***************************/
	private List<KLineModel> kLineModelList = new ArrayList<KLineModel>();		//数据对象列表
	/****************************数据集合***************************/
	
	/****************************比例计算相关变量***************************/
	private int timeType = 1;   //走势类型
	/**
	 * Number of minute slots across the x axis. onSizeChanged resets it from timeType to 240, 270
	 * or 330, and drawTimeLine compares the selected index with half of it to choose the popup
	 * side.
	 */
	private int dotCount = 240; //总线条数
	private float timeCanvasHeight;	//走势Canvas高度
	private float timeCanvasWidth;//走势Canvas宽度
	private float figureHeight;  //成交量Canvas高度
	/**
	 * Horizontal step between consecutive points, timeCanvasWidth / dotCount, recomputed on every
	 * layout.
	 */
	private float timeWidth = 0;  //每个走势宽度
	
	/**
	 * Price range of the upper panel, mirrored around lastClose by setKLMaxAndMin. While yMinPrice
	 * is zero or the range is empty, drawAllXLine draws no price labels.
	 */
	private float yMaxPrice = 0;  //Y轴上的最大值
	private float yMinPrice = 0;  //Y轴上的最小值
	/**
	 * Bounds for validate as yyyyMMddHHmmss numbers. xMaxTime is exclusive, and if either bound is
	 * not positive, validate returns its input unchanged.
	 */
	private long xMaxTime = 0; //横轴最大时间
	private long xMinTime = 0; //横轴最小时间
	/**
	 * Volume range of the lower panel. setKLMaxAndMin always resets minFT to 0, so bars start at
	 * the panel bottom.
	 */
	private float maxFT = 0;
	private float minFT = 0;

	/**
	 * Reference price for the percent labels, the popup colours and the centre of the price range.
	 * It must be set before setKLineModelList, because setKLMaxAndMin mirrors the range around it.
	 */
	private float lastClose;   //昨收
	/**
	 * Overwritten with the first item's price each time setKLMaxAndMin runs on non-empty data.
	 */
	private float openPrice;   //开盘价
	/****************************比例计算相关变量***************************/
	
	
	/****************************一些声明动态赋值***************************/
	private int RTPriceLineColor = 0xFF047CC6;		//即时价格线条颜色
	private int RTAveragePriceLineColor = 0xFFE9409F;		//即时均价线条颜色
	/**
	 * Session labels drawn below the price panel by drawAllYLine; onSizeChanged replaces all three
	 * according to timeType.
	 */
	private String openTime = "9:30";    //开市时间点
	private String leisureTime = "11:30/13:00";//休息时间点
	private String closeTime = "15:00";  //收市时间点
	/**
	 * These three sizes are filled in dip by initView; margin separates the panels, and
	 * leftAxisWidth holds the price labels.
	 */
	private float margin;    //四周空白
	private float leftAxisWidth;    //左轴显示宽度区域
	private float borderWidth; //边框宽度  
	/**
	 * When true, drawTimeLine draws no average line and the popup shows "--" in place of the
	 * average value.
	 */
	private boolean isPlate = false;// 是否为板块数据
	
	/****************************一些声明动态赋值***************************/
	
	
	private GestureDetector mGestureDetector;//手势处理器
	
	/**
	 * Every constructor calls initView after super, so the paint, path and gesture detector exist
	 * before the first layout or draw.
	 */
	public TimeSharingStockView(Context context) {
		super(context);
		initView();
	}
	
	public TimeSharingStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
	public TimeSharingStockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

	/**
	 * <p> 说明： 初始化数据</p>
	 * 
	 */
	protected void initView(){
		// The detector feeds GestureListener, which updates the shared indicator state read by
		// drawTimeLine.
		mGestureDetector = new GestureDetector(mContext,new GestureListener());
		margin = dip2px(15);   //四周空白
		leftAxisWidth = dip2px(30);    //左轴显示宽度区域
		// popupBorderHeight is used as both the width and the height of the square popup.
		popupBorderHeight = dip2px(80);  //弹出框高宽
		borderWidth = dip2px(1); //边框宽度
		mPath = new Path();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStrokeWidth(borderWidth);
		mPaint.setStyle(Style.STROKE);
		
		// Returning true for every event consumes the gesture from its first touch, so the
		// detector also receives the move and up events it needs for scrolls and confirmed taps.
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
		// Three margins are reserved vertically (top, between the panels, bottom), and the rest is
		// split 2:1. Example: height 480 and margin 30 leave 390, which gives a 260 price panel
		// and a 130 volume panel. Width 720 with a left axis of 60 gives 600, and at 240 slots
		// timeWidth is 2.5.
		mIsDrawing = true;
		canvasWidth = getWidth();
		canvasHeight = getHeight();
		float remainHeight = canvasHeight - margin * 3; 
		timeCanvasHeight = remainHeight * 2/3;
		figureHeight = remainHeight - timeCanvasHeight;
		timeCanvasWidth = canvasWidth - leftAxisWidth  - margin * 2;

		// timeType 3 gives 9:30–16:00 with a 12:00/13:00 break and 330 slots. timeType 2 gives
		// 9:15–15:15 and 270 slots. Any other value falls back to 9:30–15:00 and 240 slots.
		// validate also uses timeType 3 to pick the 12:00 break.
		if(timeType == 3){
			openTime = "9:30";    //开盘时间
			leisureTime = "12:00/13:00";//休息时间
			closeTime = "16:00";//收盘时间
			dotCount = 330; //总线条数
		} else if(timeType == 2){
			openTime = "9:15";    //开盘时间
			leisureTime = "11:30/13:00";//休息时间
			closeTime = "15:15";//收盘时间
			dotCount = 270; //总线条数
		} else {
			openTime = "9:30";    //开盘时间 
			leisureTime = "11:30/13:00";//休息时间 
			closeTime = "15:00";//收盘时间 
			dotCount = 240; //总线条数
		}
		timeWidth = timeCanvasWidth / dotCount;
	}
	@Override
	protected void onDraw(Canvas mCanvas) {
		// Drawing order is background, panel frames, grid and then the series, so the lines sit on
		// top of the grid. Both frames share the left edge margin + leftAxisWidth.
		mCanvas.drawColor(Color.WHITE);

		mPaint.setColor(colorCoordinates);
		mCanvas.drawRect(leftAxisWidth + margin, margin, canvasWidth - margin, timeCanvasHeight + margin, mPaint);
		mCanvas.drawRect(leftAxisWidth + margin,  timeCanvasHeight + 2* margin, canvasWidth - margin, canvasHeight - margin, mPaint);
		//绘制坐标系
		drawAllXLine(mCanvas);
		drawAllYLine(mCanvas);
		//绘制分时走势
		drawTimeLine(mCanvas);
	}
	
	/**
	 * <p> 说明： 绘制横向坐标系</p>
	 * 
	 * @param mCanvas
	 */
	private void drawAllXLine(Canvas mCanvas){
		// The price axis has five levels from yMaxPrice down to yMinPrice in quarter steps. Level
		// 2 is drawn solid and levels 1 and 3 dashed; levels 0 and 4 fall on the frame. Because
		// the range is symmetric, the middle level sits at lastClose.
		float ordinateValue = 0;
		if(yMinPrice != 0 && yMaxPrice > yMinPrice){
			ordinateValue = (yMaxPrice - yMinPrice) / 4;
		}
		float cutoffHeight = timeCanvasHeight / 4;
		mPaint.setColor(colorCoordinates);

		for(int i = 0; i < 5; i++){
			float cutoffY = i * cutoffHeight + margin;;
			if(i == 2){
				mPaint.setPathEffect(null);
				mCanvas.drawLine(margin + leftAxisWidth, cutoffY, canvasWidth - margin, cutoffY, mPaint);
			}
			else if(i == 1 || i==3){
				// Dash pattern of 3 on and 3 off with phase 1. The Path is rebuilt for each line.
				mPaint.setPathEffect(new DashPathEffect(new float[] { 3, 3, 3, 3}, 1));
				Path path=new Path();
				path.moveTo(margin + leftAxisWidth, cutoffY);
				path.lineTo(canvasWidth - margin, cutoffY);
				mCanvas.drawPath(path, mPaint);
			}
			// Clears the dash so later strokes on the shared paint are solid.
			mPaint.setPathEffect(null);
			// Percent change of this level against lastClose. Example: lastClose 10, yMax 10.5 and
			// a step of 0.25 give 5 at level 0, 0 at level 2 and −5 at level 4; zero is drawn
			// black, positive in colorRise and negative in colorFall.
			float priceChangeRatio = getTwoStepFloat((yMaxPrice - lastClose - i * ordinateValue) * 100/ lastClose);
			int textColor=0;
			if(ordinateValue != 0){
				if(priceChangeRatio == 0){
					textColor = Color.BLACK;
				} else if(priceChangeRatio > 0){
					textColor = colorRise;
				} else {
					textColor = colorFall;
				}
				// Moves the label baseline down by 7 dip for the top level and 3 dip for levels
				// 1–3; the bottom level keeps its grid y.
				switch (i) {
				case 0:
					cutoffY += dip2px(7);
					break;
				case 1:
					cutoffY += dip2px(3);
					break;
				case 2:	
					cutoffY += dip2px(3);
					break;
				case 3:	
					cutoffY += dip2px(3);
					break;
				}
				// The left label is the level price divided by priceWeight, which comes from the
				// first data item. The right label is the percent change, drawn right-aligned
				// inside the frame.
				setText(getTwoStep((yMaxPrice - i * ordinateValue) / this.priceWeight), margin + leftAxisWidth - dip2px(3), cutoffY, mCanvas, Align.RIGHT, textColor, 9);
				setText(getTwoStep(priceChangeRatio) + "%", canvasWidth - margin - dip2px(3), cutoffY, mCanvas, Align.RIGHT, textColor, 9);
			}
		}
		
		// The volume axis has three equal bands and four levels from maxFT down to minFT. Only
		// inner levels 1 and 2 are dashed, because levels 0 and 3 lie on the frame.
		cutoffHeight = figureHeight / 3;
		ordinateValue=(maxFT - minFT) / 3;
		for(int i = 0; i < 4; i++){
			String title = "";
			float cutoffY = i * cutoffHeight + margin * 2 + timeCanvasHeight;
			if(i == 0 || i== 3){
			}
			else{
				mPaint.setColor(colorCoordinates);
				mPaint.setPathEffect(new DashPathEffect(new float[] { 3, 3, 3, 3}, 1));
				Path path=new Path();
				path.moveTo(margin + leftAxisWidth, cutoffY);
				path.lineTo(canvasWidth - margin, cutoffY);
				mCanvas.drawPath(path, mPaint);
			}
			
			if(i == 0){
				cutoffY += dip2px(6);
			} else	if(i == 1 || i == 2){
				cutoffY += dip2px(3);
			}
			
			// Labels appear only for a non-empty range, and the bottom label is always "0". Values
			// are divided by 100, then scaled: above 1e10 by 1e8 with 亿, above 1e4 by 1e4 with 万.
			// Example: maxFT 5,000,000 labels level 0 as getTwoStep(5) + 万.
			if(maxFT > minFT){
				if(i == 3){
					title = "0";
				} else{
					if (maxFT > 100000000f * 100){
						title = getTwoStep(((maxFT - i * ordinateValue) /100000000) / 100) + "亿";
					} else	if (maxFT > 1* 10000){
						title = getTwoStep(((maxFT - i * ordinateValue) /10000) / 100) + "万";
					} else {
						title = getTwoStep((maxFT - i * ordinateValue) / 100) + "";
					}
				}
				setText(title, margin + leftAxisWidth - dip2px(3), cutoffY, mCanvas, Align.RIGHT, Color.BLACK, 9);
			}
		}
	}
	
	/**
	 * The time axis has five vertical levels at quarter widths. Levels 0 and 4 carry only the open
	 * and close labels, nudged one pixel outward. Level 2 is a solid line through both panels,
	 * extended 1 dip past each edge, with the break label centred on it. Levels 1 and 3 are
	 * dashed.
	 */
	private void drawAllYLine(Canvas mCanvas){
		float cutoffWidth = timeCanvasWidth / 4;
		mPaint.setColor(colorCoordinates);
		for(int i = 0; i < 5; i++){
			float cutoffX = margin + leftAxisWidth + i * cutoffWidth;
			if (i == 0){
				cutoffX -= 1;
				// With margin at 15 dip, this baseline lands 27 dip below the price panel, inside
				// the gap between the panels.
				setText(openTime, cutoffX, margin * 3 + timeCanvasHeight - dip2px(18), mCanvas, Align.LEFT, Color.BLACK, 10);
			}
			else if (i == 4){
				cutoffX += 1;
				setText(closeTime, cutoffX, margin * 3 + timeCanvasHeight - dip2px(18), mCanvas, Align.RIGHT, Color.BLACK, 10);
			}
			else if(i == 2){
				setText(leisureTime, cutoffX, margin * 3 + timeCanvasHeight - dip2px(18), mCanvas, Align.CENTER, Color.BLACK, 10);
				
				mPaint.setPathEffect(null);
				mCanvas.drawLine(cutoffX,  margin - dip2px(1), cutoffX, margin + timeCanvasHeight + dip2px(1), mPaint);
				mCanvas.drawLine(cutoffX, margin * 2 + timeCanvasHeight  - dip2px(1), cutoffX, margin *2 + timeCanvasHeight + figureHeight + dip2px(1), mPaint);
			}
			else{
				mPaint.setPathEffect(new DashPathEffect(new float[] { 3, 3, 3, 3}, 1));
				Path path=new Path();
				path.moveTo(cutoffX, margin);
				path.lineTo(cutoffX, margin + timeCanvasHeight);
				mCanvas.drawPath(path, mPaint);
				
				path.moveTo(cutoffX, margin * 2 + timeCanvasHeight);
				path.lineTo(cutoffX, margin * 2 + timeCanvasHeight + figureHeight);
				mCanvas.drawPath(path, mPaint);
			}
		}
		// Leaves mPaint undashed for drawTimeLine, which shares it.
		mPaint.setPathEffect(null);
		
	}
	
	/**
	 * <p> 说明： 绘制分时走势</p>
	 * 
	 * @param mCanvas
	 */
	private void drawTimeLine(Canvas mCanvas){
		
		// With no data, nothing is drawn, and lastX keeps the value from the previous draw.
		if (kLineModelList.size() == 0){
			return; 
		}
		// lastX is the x of the previous point. After the loop it holds the x of the last point,
		// which the gesture handlers use as the right limit for the indicator.
		lastX = margin + leftAxisWidth;
		float lastPrice = 0;
		float lastPriceY = 0;
		float lastAveY = 0;
		int indicateLineIndex = 0;
		KLineModel mKLineModel = null;
		long indicateAvePrice = 0;
		double amount = 0;
		double volume =0;
		for(int i = 0; i< kLineModelList.size(); i++){
			mKLineModel = kLineModelList.get(i);
			// The first item only seeds the previous price and average y; it draws no segment, and
			// its volume bar sits at the left edge.
			if(i==0){
				lastPrice = mKLineModel.getPrice();
				lastPriceY = getCutoffTimeY(lastPrice);
				float lastAve = mKLineModel.getAvePrice();
				lastAveY = getCutoffTimeY(lastAve);
				
			}
			float tempX = lastX;
			float tempPriceY = 0;
			float tempAveY = 0;
			float tempPrice = mKLineModel.getPrice();
			long tempAve=mKLineModel.getAvePrice();
			// Running totals are used to derive an average for items whose own average is zero.
			amount += mKLineModel.getAmount();
			volume += mKLineModel.getVolume();
			if(i > 0){
				
				tempX = lastX + timeWidth;
				
				mPaint.setColor(RTPriceLineColor);
				tempPriceY=getCutoffTimeY(tempPrice);
				mCanvas.drawLine(lastX, lastPriceY, tempX, tempPriceY, mPaint);
				
				// Alpha 0x08 on the price colour draws a faint vertical line from the previous
				// price down to the panel bottom, shading the area under the curve. The next
				// setColor restores full alpha, because the colour carries its own alpha.
				mPaint.setAlpha(0x08);
				mCanvas.drawLine(tempX, lastPriceY, tempX, margin + timeCanvasHeight, mPaint);
				
				// 无均价时按累计成交额/成交量计算
				if(tempAve == 0 && volume != 0){
					// Example: priceWeight 1000, amount 50,000 and volume 5,000 give
					// round(1000·50,000/5,000) = 10,000.
					tempAve = Math.round((priceWeight*amount/volume));
				}
				
				// tempAveY stays 0 when this item has no average or isPlate is set. It then
				// becomes lastAveY, so the next segment is skipped and the average line restarts
				// after the gap.
				if(!isPlate && tempAve > 0){
					tempAveY=getCutoffTimeY(tempAve);
						if(lastAveY > 0 && tempAveY > 0){
							
							mPaint.setColor(RTAveragePriceLineColor);
							mCanvas.drawLine(lastX, lastAveY, tempX, tempAveY, mPaint);
						}
					
				}
				
			}
			// The bar colour compares the first item with lastClose and each later item with the
			// previous price; a tie counts as a rise.
			if(i==0){
				if(tempPrice >= lastClose){
					mPaint.setColor(colorRise);
				} else {
					mPaint.setColor(colorFall);
				}
			}else{
				if(tempPrice >= lastPrice){
					mPaint.setColor(colorRise);
				} else {
					mPaint.setColor(colorFall);
				}
			}
			
			// Each bar is two thirds of a slot wide and rises from the panel bottom to the y of
			// its volume.
			mPaint.setStrokeWidth(timeWidth*2/3);
			mCanvas.drawLine(tempX, margin * 2 + timeCanvasHeight + figureHeight, tempX, getCutoffFTY(mKLineModel.getVolume()), mPaint);
			
			// The touched item is the one whose segment [lastX, tempX] contains scollX, and a
			// later match overrides an earlier one. If nothing matches, index 0 is used; for the
			// first item, lastX equals tempX.
			if(isShowIndicateLine && scollX >= lastX && scollX <= tempX){
				indicateLineIndex = i;
				indicateAvePrice = tempAve; 
			}
			
			// Only later items advance the previous state, because the first item already seeded
			// it and its tempPriceY is 0.
			if(i > 0){
				lastX = tempX;
				lastPrice = tempPrice;
				lastPriceY = tempPriceY;
				lastAveY = tempAveY;
			}
			
			
		}
		if(isShowIndicateLine){
			int popupBorderColor = this.popupBorderColor;
			float statrtX, statrtY =  margin;
			// The popup goes to the right edge when the selected index is in the first half of the
			// slots, otherwise next to the price axis.
			if(indicateLineIndex <= dotCount/2){
				statrtX = canvasWidth - margin - popupBorderHeight;
			} else {
				statrtX = margin + leftAxisWidth ;
			}
			//显示弹出框
			mPaint.setStyle(Style.FILL);
			mPaint.setColor(Color.WHITE);
			// The popup is filled white, then outlined, with the paint style restored to STROKE
			// for the lines that follow.
			mCanvas.drawRect(statrtX , statrtY, statrtX + popupBorderHeight, statrtY + popupBorderHeight, mPaint);
			mPaint.setStyle(Style.STROKE);
			mPaint.setColor(this.popupBorderColor);
			mCanvas.drawRect(statrtX , statrtY, statrtX + popupBorderHeight, statrtY + popupBorderHeight, mPaint);
			
			mKLineModel = kLineModelList.get(indicateLineIndex);
			
			// The popup is split into six rows: the time header, then price, open, average, change
			// and volume.
			float popupBorderTabHeight = popupBorderHeight / 6f; 
			
			mCanvas.drawLine(statrtX , statrtY + popupBorderTabHeight + dip2px(0.5f), statrtX + popupBorderHeight, statrtY + popupBorderTabHeight + dip2px(0.5f), mPaint);
			
			float statrtY1 = statrtY + popupBorderTabHeight - dip2px(2);
			setText(getMinutes(mKLineModel.getTime(), "HH:mm"), statrtX + popupBorderHeight / 2f, statrtY1 , mCanvas, Align.CENTER, this.popupBorderColor, 10);
			statrtY1 = statrtY1 + popupBorderTabHeight + dip2px(1);
			setText("价格：", statrtX + dip2px(2), statrtY1, mCanvas, Align.LEFT, this.popupBorderColor, 10);
			float price = mKLineModel.getPrice();
			// Value colours follow one rule: above lastClose uses colorRise, below uses colorFall,
			// and equal keeps the border colour.
			if(price>lastClose)
				popupBorderColor = colorRise;//设置指示弹出框字体颜色
			else if (price<lastClose)
				popupBorderColor = colorFall; //设置指示弹出框字体颜色
			setText(getTwoStep(price/priceWeight),statrtX + popupBorderHeight - dip2px(2), statrtY1, mCanvas, Align.RIGHT, popupBorderColor, 10);
			
			statrtY1 += popupBorderTabHeight ;
			popupBorderColor = this.popupBorderColor;
			setText("开盘：", statrtX + dip2px(2), statrtY1, mCanvas, Align.LEFT, this.popupBorderColor, 10);
			if(openPrice > lastClose){
				popupBorderColor = colorRise;//设置指示弹出框字体颜色
			}
			else if (openPrice < lastClose){
				popupBorderColor = colorFall;//设置指示弹出框字体颜色
			}
			
			setText(getTwoStep(openPrice /priceWeight),statrtX + popupBorderHeight - dip2px(2), statrtY1, mCanvas, Align.RIGHT, popupBorderColor, 10);
			
			
			mPaint.setColor(this.popupBorderColor);
			statrtY1 += popupBorderTabHeight ;
			long avePrice = mKLineModel.getAvePrice();
			
			// When the item has no average of its own, the label reads 均价 and the value is the one
			// derived in the loop; otherwise the label reads 领先 with the item's average.
			if(avePrice == 0)
			{				
				setText("均价：", statrtX + dip2px(2), statrtY1, mCanvas, Align.LEFT, this.popupBorderColor, 10);
				avePrice = indicateAvePrice;
			}
			else
			{
				setText("领先：", statrtX + dip2px(2), statrtY1, mCanvas, Align.LEFT, this.popupBorderColor, 10);
			}
			popupBorderColor = this.popupBorderColor;
			if(avePrice > lastClose)
				popupBorderColor = colorRise;//设置指示弹出框字体颜色
			else if (avePrice < lastClose)
				popupBorderColor = colorFall; //设置指示弹出框字体颜色
			if(!isPlate)
				setText(getTwoStep(avePrice/priceWeight),statrtX + popupBorderHeight - dip2px(2), statrtY1, mCanvas, Align.RIGHT, popupBorderColor, 10);
			else
				setText("--",statrtX + popupBorderHeight - dip2px(2), statrtY1, mCanvas, Align.RIGHT, popupBorderColor, 10);
			
		    mPaint.setColor(this.popupBorderColor);
			statrtY1 += popupBorderTabHeight ;
			setText("涨幅：", statrtX + dip2px(2), statrtY1, mCanvas, Align.LEFT, this.popupBorderColor, 10);
			// Example: price 10.3 and lastClose 10 give 0.03, so 3 is passed to getTwoStep before
			// the % sign.
			float priceChangeRatio = price/lastClose -1 ;
			popupBorderColor = this.popupBorderColor;
			if(priceChangeRatio > 0){
				popupBorderColor = colorRise;//设置指示弹出框字体颜色
			} else if(priceChangeRatio < 0){
				popupBorderColor = colorFall; //设置指示弹出框字体颜色
			}
			setText(getTwoStep(priceChangeRatio * 100) + "%",statrtX + popupBorderHeight - dip2px(2), statrtY1, mCanvas, Align.RIGHT, popupBorderColor, 10);
			mPaint.setColor(this.popupBorderColor);
			
			statrtY1 += popupBorderTabHeight;
			setText("成交量：", statrtX + dip2px(2), statrtY1, mCanvas, Align.LEFT, this.popupBorderColor, 10);
			
			String value = "";
			
			// The 亿 branch tests this item's volume, while the 万 branch tests the panel maximum
			// maxFT. The last branch shows the volume divided by 100.
			if(mKLineModel.getVolume() > 100000000f * 100){
				value = getTwoStep((mKLineModel.getVolume()/100000000)/100f) + "亿";
			} else if(maxFT > 1* 10000){
				value = getTwoStep((mKLineModel.getVolume()/10000)/100f) + "万";
			} else {
				value = (int) mKLineModel.getVolume() / 100f + "";
			}
			setText(value,statrtX + popupBorderHeight - dip2px(2), statrtY1, mCanvas, Align.RIGHT, this.popupBorderColor, 10);
			
			//显示指示线
			mPaint.setColor(indexLineColor);
			// The crosshair has a vertical line at the touch x spanning both panels and a
			// horizontal line at the selected item's price y.
			mCanvas.drawLine(scollX, margin, scollX, margin * 2 + timeCanvasHeight + figureHeight , mPaint);
			float indicateLineY = getCutoffTimeY(mKLineModel.getPrice());
			mCanvas.drawLine(margin + leftAxisWidth, indicateLineY, canvasWidth - margin, indicateLineY, mPaint);
		}
	}
	
	/**
	 * Maps price linearly, with yMaxPrice at the panel top (margin) and yMinPrice at its bottom,
	 * then clamps. Example: range 9.5–10.5, height 200 and margin 30 put 10 at 30 + 200 − 100 =
	 * 130.
	 */
	private float getCutoffTimeY(float price){
		float priceY;
		priceY = margin + timeCanvasHeight - timeCanvasHeight * (price - yMinPrice) / (yMaxPrice - yMinPrice);
		if(priceY < margin){
			priceY = margin;
		}
		if(priceY > timeCanvasHeight + margin){
			priceY = timeCanvasHeight + margin;
		}
		return priceY;
	}
	
	/**
	 * Same mapping for the volume panel, which starts at 2·margin + timeCanvasHeight. Example:
	 * range 0–1000 and height 100 put volume 250 at 25 above the bottom.
	 */
	private float getCutoffFTY(float price){
		float priceY;
		priceY = margin * 2 + timeCanvasHeight + figureHeight -  figureHeight * (price - minFT) / (maxFT - minFT); 
		if(priceY < margin * 2 + timeCanvasHeight ){
			priceY = margin * 2 + timeCanvasHeight;
		}
		if(priceY > margin * 2 + timeCanvasHeight + figureHeight ){
			priceY = margin * 2 + timeCanvasHeight + figureHeight;
		}
		return priceY;
	}
	
	/**
	 * With an empty list, the earlier ranges and openPrice are kept. Otherwise prices and averages
	 * that are not positive are ignored, and maxFT is the largest volume.
	 */
	public void setKLMaxAndMin(){
		if (kLineModelList.size() == 0){
			return; 
		}
		setOpenPrice(kLineModelList.get(0).getPrice());
		yMaxPrice = openPrice;
		yMinPrice = openPrice;
		minFT = 0;
		maxFT = kLineModelList.get(0).getVolume();

		for(int i= 0; i< kLineModelList.size(); i++){
			KLineModel mKLineModel = kLineModelList.get(i);
			if(mKLineModel.getPrice() > 0){
				yMinPrice = yMinPrice < mKLineModel.getPrice() ? yMinPrice : mKLineModel.getPrice();
				yMaxPrice = yMaxPrice > mKLineModel.getPrice() ? yMaxPrice : mKLineModel.getPrice();
			}
			if(mKLineModel.getAvePrice() > 0){
				yMinPrice = yMinPrice < mKLineModel.getAvePrice() ? yMinPrice : mKLineModel.getAvePrice();
				yMaxPrice = yMaxPrice > mKLineModel.getAvePrice() ? yMaxPrice : mKLineModel.getAvePrice();
			}
			maxFT = maxFT > mKLineModel.getVolume() ? maxFT : mKLineModel.getVolume();
		}
		
		// The larger distance from lastClose wins and is mirrored to the other side. Example:
		// lastClose 10 with data from 9.8 to 10.3 gives 0.3 up against 0.2 down, so yMinPrice
		// becomes 9.7.
		if (yMaxPrice - lastClose >= lastClose - yMinPrice){
			yMinPrice = lastClose * 2 - yMaxPrice;
		} else{
			yMaxPrice = lastClose * 2 - yMinPrice;
		}
		// Rounds outward to steps of lastClose/10000. Example: lastClose 10 and yMax 10.30004 give
		// ceil(10300.04) = 10301, which is 10.301.
		yMaxPrice = (float)(lastClose * Math.ceil(yMaxPrice * 10000f / lastClose) / 10000);//取第四位小数最高点
		yMinPrice = (float)(lastClose * Math.floor(yMinPrice * 10000f / lastClose) / 10000);//取第四位小数最低点
		 
	}

	/**
	 * Returns the field itself, so a caller's changes alter what the next draw shows.
	 */
	public List<KLineModel> getKLineModelList() {
		return kLineModelList;
	}

	/**
	 * Empty input is ignored and the current data is kept. validate removes each matched entry
	 * from the passed list, so the caller's list is changed. After the data is replaced, the
	 * ranges are recomputed, the indicator is hidden and the view is redrawn.
	 */
	public void setKLineModelList(List<KLineModel> kLineModelList) {
		if(kLineModelList.size() == 0){
			return ;
		}
		this.kLineModelList = validate(kLineModelList);
		if(this.kLineModelList != null && this.kLineModelList.size() > 0){
			this.priceWeight = this.kLineModelList.get(0).getPriceWeight();
		}
		setKLMaxAndMin();
		isShowIndicateLine = false;
		invalidate();
	}
	
	public void cleanKLineModelList()
	{
		// setKLMaxAndMin returns at once on the empty list, so the old ranges remain while
		// drawTimeLine draws nothing.
		this.kLineModelList.clear();
		setKLMaxAndMin();
		isShowIndicateLine = false;
		invalidate();
	}
	
	/**
	 * <p> 说明： 校验集合</p>
	 * 
	 */
	private List<KLineModel> validate(List<KLineModel> kLineModelList){
		// Builds one entry per minute from xMinTime up to xMaxTime, stopping at the current local
		// time. A matching input entry is moved into the result; a missing minute gets a copy of
		// the last emitted entry with the new time. Before anything is emitted, the first
		// remaining input is copied, or an empty model if none remains. Every item time must be
		// numeric, or Long.parseLong throws.
		SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
		Date date = new Date(System.currentTimeMillis());
		long currTimer =Long.parseLong(df1.format(date));
		List<KLineModel> list = new ArrayList<KLineModel>();
		long time=xMinTime;
		if(xMaxTime <= 0 || xMinTime <= 0){

			return kLineModelList;
		}
		while(time < xMaxTime && time <currTimer){
			if(timeType == 3){
				// On reaching 12:00 (timeType 3) or 11:30 on xMinTime's date, time jumps to 13:00
				// of the same day, so the break minutes, including the first one, are never
				// emitted.
				if(time == Long.parseLong(Long.toString(xMinTime).substring(0, 8) + "120000")){
					time = Long.parseLong(Long.toString(time).substring(0, 8) + "130000");
				}
			}
			else{
				if(time == Long.parseLong(Long.toString(xMinTime).substring(0, 8) + "113000")){
					time = Long.parseLong(Long.toString(time).substring(0, 8) + "130000");
				}
			}
			
			boolean exist = false;
			for(int i = 0; i < kLineModelList.size(); i++){
				KLineModel item = kLineModelList.get(i);
				if(Long.parseLong(item.getTime()) == time){
					list.add(item);
					exist = true;
					kLineModelList.remove(item);	
					break;
				}
			}
			
			if (!exist)
			{
				KLineModel item = new KLineModel();
	
				if(list.size() == 0 && kLineModelList.size() > 0){
					item = kLineModelList.get(0);
				}
				if(list.size() > 0){
					item = list.get(list.size() - 1);
				}
				// The copy repeats the volume and amount as well as the price, so padded minutes
				// draw bars equal to their source.
				KLineModel itemNew = new KLineModel();
				itemNew.setPrice(item.getPrice());
				itemNew.setAvePrice(item.getAvePrice());
				itemNew.setAmount(item.getAmount());
				itemNew.setVolume(item.getVolume());
				itemNew.setTime(time+"");
				itemNew.setVolume(item.getVolume());
				itemNew.setPriceWeight(item.getPriceWeight());
				list.add(itemNew);
			}
	
			// 到59分时跳到下一个整点，每次前进一分钟
			if(Long.toString(time).substring(10, 14).equals("5900")){
				time += 4000;
			}
			time += 100;
		}
		
		
		return list;
	}

	/**
	 * Both bounds must be set before setKLineModelList, since only validate reads them.
	 */
	public void setXMaxTime(long maxTime) {
		this.xMaxTime = maxTime;
	}

	public void setXMinTime(long minTime) {
		this.xMinTime = minTime;
	}

	/**
	 * When the view already has a size, layout is rerun at once so the labels, dotCount and
	 * timeWidth change; otherwise the first onSizeChanged applies them. Existing data is not
	 * padded again.
	 */
	public void setTimeType(int timeType) {
		this.timeType = timeType;
		if(getWidth() > 0 && getHeight() > 0){
			onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
			invalidate();
		}
	}
	public int getTimeType() {
		return timeType;
	}
	
	 /**
	 * <p> 说明： 设置开盘价</p>
	 * @param openPrice
	 */
	public void setOpenPrice(float openPrice) {
		this.openPrice = openPrice;
	}
	/**
	 * <p> 说明： 设置昨收</p>
	 * @param close
	 */
	public void setLastClose(float close) {
		this.lastClose = close;
	}
	
	public boolean isPlate() {
		return isPlate;
	}

	/**
	 * Does not redraw; the change shows on the next draw.
	 */
	public void setPlate(boolean isPlate) {
		this.isPlate = isPlate;
	}

	/**
	 * Only onScroll and onSingleTapConfirmed change view state; the other overrides defer to the
	 * superclass.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener{

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Consumes any non-null double tap without further action.
			if (e == null)
			{
				return false;
			}
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return super.onDown(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// Drags are followed only while x lies in [left plot edge, lastX), so the crosshair
			// stays over drawn data.
			float x = e2.getX();
			if(x < margin + leftAxisWidth || x >= lastX){
				return super.onScroll(e1, e2, distanceX, distanceY);
			}
			isShowIndicateLine = true ;
			scollX = x;
			scollY = e2.getY();
			invalidate();
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public void onShowPress(MotionEvent e) {
			super.onShowPress(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// When isScreen is false and a listener is set, taps across the plot width go to the
			// listener and never toggle the crosshair. Otherwise a tap shows the crosshair when it
			// is hidden and x lies within the data, and hides it in every other case.
			float x = e.getX();
			if(!isScreen && mOnClickSurfaceListener != null){
				if(x >= margin + leftAxisWidth && x <= canvasWidth - margin){
					mOnClickSurfaceListener.onTimeClick();
				}
				
			}
			else if(!isShowIndicateLine && x >= margin + leftAxisWidth && x <= lastX){
				isShowIndicateLine = true;
				scollX = x ;
				invalidate();
			}else{
				isShowIndicateLine = false;
				invalidate();
			}
			
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}
		
	}
	
	/**
	 * With no listener, taps toggle the crosshair instead.
	 */
	private OnClickTimeSurfaceListener mOnClickSurfaceListener;
	
	public void setOnClickSurfaceListener(OnClickTimeSurfaceListener l){
		mOnClickSurfaceListener = l;
	}
	
	public interface OnClickTimeSurfaceListener{
		public void onTimeClick();
	}
}
