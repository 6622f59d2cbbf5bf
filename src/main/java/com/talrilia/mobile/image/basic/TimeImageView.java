/*
 * Draws a stock chart as a custom Android View in one of two modes, chosen by drawType. The
 * intraday mode draws a price line with a shaded fill, an optional average-price line, volume
 * bars, a left price and volume scale, and a right percentage scale. The candlestick mode draws a
 * visible window of bars with a moving-average or Bollinger overlay and one lower panel: volume,
 * MACD, RSI, KDJ, BIAS or CCI. Callers supply the layout rectangles through setDrawRect, then set
 * the draw type, then pass data to setImageData. Indicator series are computed once over the whole
 * data set and cached in maps until new data arrives. kLineIndexOffset and kLineNum define the
 * visible window, and calcKLineCurrentMax rescales to it; onDraw renders the chart, then the
 * crosshair, then the info boxes and header texts.
 */
package com.talrilia.mobile.image.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.entity.IElementData;
import com.talrilia.mobile.data.entity.IEntityData;
import com.talrilia.mobile.data.entity.TargetManager;
import com.talrilia.mobile.util.DisplayUtils;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.trade.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class TimeImageView extends View {
	/**
	 * Selects the rendering path. RT_DEFAULT, HK_RT and STOCKFUTURES_RT share the intraday path
	 * and KL_DEFAULT uses the candlestick path. Any other value, such as the -1 set by
	 * resetDrawState, draws no chart body or info.
	 */
	private int drawType = ImageUtil.DrawType.RT_DEFAULT;
	private Paint paint;
	private int textSize = Utility.imageFontSize;
	/**
	 * Set by the field initializer before the constructor body runs, so it keeps the earlier
	 * Utility.imageFontSize plus 2 even when the constructor later changes that shared size.
	 */
	private int klInfoTextSize = Utility.imageFontSize + 2;
	private IEntityData imageData;
	/**
	 * Index of the bar under the crosshair. When the crosshair is hidden it is kept at the last
	 * element, so the header and indicator texts show the newest bar.
	 */
	private int indexPosi;
	private boolean isDrawIndexLine = false;
	/**
	 * The chart area passed to setDrawRect; almost every coordinate in this class is derived from
	 * it. It must be set before data is drawn or the visible window is computed.
	 */
	private Rect imageRect;
	private Rect bottomRect;
	private Rect leftRect;
	private Rect rightRect;
	private int RTPriceLineColor = 0xFF047CC6;
	private int RTAvPriceLineColor = 0xFFE9409F;
	private int indexLineColor = 0xFF353535;
	private int borderColor = 0xDD313544;

	private boolean isShowAverageLine = false;
	/**
	 * Candle widths in pixels. changeKLineWidth moves kLineWidth in steps of 2 between
	 * kLineMinWidth and kLineMaxWidth, and the zoom buttons are dimmed at either limit.
	 */
	private int kLineDefWidth = 8;
	private int kLineMinWidth = 4;
	private int kLineMaxWidth = 16;
	private int kLineWidth = kLineDefWidth;
	/**
	 * Moving-average arrays under the fixed keys "5", "10" and "30", whatever periods target_MA
	 * actually holds; slots before period-1 hold -1.
	 */
	private Map<String,long[]>averageMap = null;
	
	private int colorAvlData5 = 0xFF05CFCE;
	private int colorAvlData10 = 0xFFFAAD4F;
	private int colorAvlData30 = 0xFFCC00CC;
	/**
	 * Bollinger arrays under "midBoll", "upBoll" and "lowBoll", used in place of averageMap when
	 * TargetManager.TARGET_HEADER_INDEX is 1.
	 */
	private Map<String,long[]>bollMap = null;
	/**
	 * Lower-panel selectors. Each setter that turns one on clears the other four; when all are
	 * false the lower panel shows volume.
	 */
	private boolean isDrawMacdLine = false;
	private boolean isDrawRSILine = false;
	private boolean isDrawKDJLine = false;
	private boolean isDrawBiasLine = false;
	private boolean isDrawCCILine  = false;
	/**
	 * Whole-series indicator caches. Each getter returns the cached map when it is non-null, so a
	 * map must be cleared to null before new data can be recomputed.
	 */
	private Map<String,float[]> macdMap = null;
	private Map<String,int[]> rsiMap = null;
	private Map<String,int[]> kdjMap = null;
	private Map<String,int[]> biasMap = null;
	private Map<String,int[]> cciMap = null;
	private Map<String,int[]> wrMap = null;
	private Map<String,int[]> dmiMap = null;
	private Map<String,int[]> rocMap = null;
	
	/**
	 * Labels drawn in the candlestick header strips; they are replaced through the matching
	 * setters.
	 */
	private String klDescription = "日线";
	private String targetDescription = "VOL";
	private String fqDescription = "除权";
	/**
	 * Hit rectangles for the header and strip buttons. drawKLineInfo recomputes them on every
	 * candlestick draw, and the getters expose these same objects for touch handling.
	 */
	private Rect periodRect;
	private Rect targetRect;
	private Rect fqRect;
	private Rect zoomInRect;
	private Rect zoomOutRect;
	private Rect topTargetRect;
	private Rect bottomTargetRect;
	private Rect volRect;
	
	private Rect topTargetRect_;
	private Rect bottomTargetRect_;
	private Path rtPath;
	
	/**
	 * Indicator parameter strings copied from TargetManager.target_value. They are parsed with
	 * Integer.parseInt or Float.parseFloat where used, so each entry must be numeric.
	 */
	private String[] target_MA;
	private String[] target_BOLL;
	private String[] target_MACD;
	private String[] target_KDJ;
	private String[] target_RSI;
	private String[] target_BIAS;
	private String[] target_CCI;
	
	/**
	 * Data index shown at the left edge of the candlestick area; the visible window runs from here
	 * for kLineNum bars.
	 */
	private int kLineIndexOffset;
	/**
	 * Number of whole candles that fit in imageRect, which is imageRect.width() / kLineWidth.
	 */
	private int kLineNum;
	/**
	 * Price and volume extremes of the visible candlestick window, refreshed by
	 * calcKLineCurrentMax; the intraday mode reads the series-wide values from imageData instead.
	 */
	private long kMaxPrice;
	private long kMinPrice;
	private long kQuanMax;
	private boolean isHorizontalBoo;
	/**
	 * Screen class from ImageUtil.screenType(); various fonts and pixel offsets below branch on
	 * it.
	 */
	private int screenType;
	private Paint textPaint;
	private int lineWidth = 1;
	// 上次移动时的屏幕x坐标
	private int lastScrollStartX;
	// 上次移动时滑过的k线数
	private int lastScrollKLineNum;
	// 十字光标信息框背景和边框色
	private int index_info_bg_color = 0xEEFFFFFF;
	private int index_info_border_color = 0xFF5B5B5B;
	private boolean isNight = false;
	/**
	 * The two constructors do the same setup. When screenType is 5, it overwrites the shared
	 * static Utility.imageFontSize with 20, which every later reader of that field sees, not just
	 * this view.
	 */
	public TimeImageView(Context context) {
		super(context);
		if (paint == null) {
			paint = new Paint();
		}
		lineWidth =  DisplayUtils.dip2px(context, 1);
		kLineMinWidth = 4;
		kLineMaxWidth = 16 ;
		kLineDefWidth = 8;
		kLineWidth = kLineDefWidth;
		screenType = ImageUtil.screenType();
		if (screenType == 5) {
			Utility.imageFontSize = 20;
			textSize = Utility.imageFontSize;
		}
		if (textPaint == null) {
			textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setTextSize(textSize);
		}
	}

	/**
	 * Same setup as the one-argument constructor, plus a debug log of the line and candle widths.
	 */
	public TimeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (paint == null) {
			paint = new Paint();
		}

		lineWidth =  DisplayUtils.dip2px(context, 1);
		kLineMinWidth = 4;
		kLineMaxWidth = 16;
		kLineDefWidth = 8;
		kLineWidth = kLineDefWidth;
		screenType = ImageUtil.screenType();
		if (screenType == 5) {
			Utility.imageFontSize = 20;
			textSize = Utility.imageFontSize;
		}
		if (textPaint == null) {
			textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setTextSize(textSize);
		}
		LogUtils.d("TimeImageView", "lineWidth:" + lineWidth + "kLineWidth:"
				+ kLineWidth);
	}

	/**
	 * The draw order puts the crosshair over the chart and the info boxes and header texts over
	 * both. Any exception during the frame is printed rather than thrown, so a bad data point ends
	 * that frame's drawing instead of crashing the view.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing at all is drawn while there is no data or the data is empty.
		if (imageData != null && imageData.size() > 0) {
			try {
				drawImage(canvas);
				drawIndexLine(canvas);
				drawInfo(canvas);
			}catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	private void drawImage(Canvas canvas) {

		try {
			// Resetting clears any alpha, style or shader left from earlier drawing before each
			// chart pass.
			paint.reset();
			paint.setStrokeWidth(lineWidth);
			switch (drawType) {
				case ImageUtil.DrawType.RT_DEFAULT:
				case ImageUtil.DrawType.HK_RT:
				case ImageUtil.DrawType.STOCKFUTURES_RT:{
					drawRT(canvas);
					drawRTLeft(canvas);
					drawRTRight(canvas);
	
				}
					break;
				case ImageUtil.DrawType.KL_DEFAULT:
					drawKLine(canvas);
					break;
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void drawInfo(Canvas canvas) {
		paint.reset();
		switch (drawType) {
			case ImageUtil.DrawType.RT_DEFAULT:
			case ImageUtil.DrawType.STOCKFUTURES_RT:
			case ImageUtil.DrawType.HK_RT:
				drawRTInfo(canvas);
				break;
			case ImageUtil.DrawType.KL_DEFAULT:
				drawKLineInfo(canvas);
				break;
		}
	}
	
	/**
	 * Draws the intraday price line, its shaded fill, the optional average line and the volume
	 * bars in one pass over the series. The area below the middle label strip is split 4:2. For
	 * example, height 300 with a 30 px strip gives a 180 px price area and a 90 px volume area. A
	 * close maps to y = top + 180 - (close - min) * 180 / range; with min 1000, max 1100 and close
	 * 1050, that is top + 90.
	 */
	private void drawRT(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setColor(this.RTPriceLineColor);
		paint.setTextSize(textSize);

		int lastX = -1;
		int lastY = -1;
		//均价线
		int lastY1 = -1;
	
		int volInfoHeight = ImageUtil.getRTMidLineHieght(paint);
		
		// This extra 2 px for screenType 1 is applied only here; drawRTLeft and drawRTRight
		// compute their heights without it.
		if(screenType == 1){
			volInfoHeight = volInfoHeight + 2;
		}
		
		int chartAreaHeight = (imageRect.height() - volInfoHeight) * 4 / 6; 
		int volumeAreaHeight = (imageRect.height() - volInfoHeight) * 2 / 6;
		int maxSubMin  = getMaxSubMin();
		
		// The fill paint is a static shared by all instances and is built once from the current
		// imageRect; resetLinearPaint forces a rebuild.
		rtLinearPaint = getRTLinearPaint();
		for (int i = 0; i < imageData.size(); i++) {
			paint.setAntiAlias(true); 
			int x = index2PosX(i);
			long temp = (imageData.elementAt(i).getClose() - getMinPrice()) * chartAreaHeight / maxSubMin;
			int y = imageRect.top + chartAreaHeight - (int) temp;
			
				// lastY starts at -1, so the first point only records its position and lines start
				// from the second point.
				if(lastY > 0) {
					paint.setColor(this.RTPriceLineColor);
					canvas.drawLine(x, y, lastX, lastY, paint);
				}
				// Each step fills the trapezoid between the segment and the bottom of the price
				// area. It is shifted 1 px right and down so the fill sits under the price line.
				if(rtLinearPaint!=null && lastY>0){
					Path path = getRtPath();
					path.moveTo(lastX+1, lastY+1);
					path.lineTo(x+1, y+1);
					path.lineTo(x+1, imageRect.top + chartAreaHeight);
					path.lineTo(lastX + 1, imageRect.top + chartAreaHeight);
					path.close();
					canvas.drawPath(path, rtLinearPaint);
				}
			
			// 均价线
			long average = imageData.elementAt(i).getAverage();
			
			// The average line is drawn only when enabled and only for bars whose average is
			// positive.
			if(isShowAverageLine && average > 0){
				String stockCode = imageData.stockCode();
				String stockMark = imageData.stockMarkt();
					
				
					long tempAverage;
					long tempAvgSubmin;
					int y1;
					
					// For codes starting with "900", for HK_RT and for marks "6", "7" and "15",
					// the average is in the same units as the close. Otherwise it carries one
					// extra digit, so the minimum is scaled by 10 and the height divided by 10.
					// With min 1000, average 10250, a 180 px area and range 100: (10250 - 10000) *
					// 180 / 100 = 450, then 450 / 10 = 45, so y1 = top + 135.
					if(stockCode.startsWith("900") || drawType == ImageUtil.DrawType.HK_RT || stockMark.equals("6") || stockMark.equals("7") || stockMark.equals("15")){
						tempAvgSubmin = average - getMinPrice();
						if(tempAvgSubmin < 0 && average > 0){
							tempAvgSubmin = 0;
						}
						tempAverage = tempAvgSubmin * chartAreaHeight / maxSubMin;
						long tempAvgSpace = chartAreaHeight - tempAverage;
						y1 = imageRect.top + (int) tempAvgSpace; 
					}else{
						tempAvgSubmin = average - getMinPrice() * 10;
						if(tempAvgSubmin < 0 && average > 0){
							tempAvgSubmin = 0;
						}
						tempAverage = tempAvgSubmin * chartAreaHeight / maxSubMin;
						long tempAvgSpace = chartAreaHeight - tempAverage / 10;
						y1 = imageRect.top + (int) tempAvgSpace; 
					}

				// Points above the top of the price area are pulled down to imageRect.top, so an
				// average above the visible range runs along the top edge.
				if(lastY1 > 0) {
					if(y1 > 0 && y1 < imageRect.top){
						y1 = imageRect.top;
					}
					
					if(lastY1 > 0 && lastY1 < imageRect.top){
						lastY1 = imageRect.top;
					}
					
					paint.setColor(this.RTAvPriceLineColor);
					canvas.drawLine(x, y1, lastX, lastY1, paint);
				}
				// lastY1 changes only when an average was drawn. After a skipped bar, the next
				// segment starts from the last drawn height but at the previous bar's x.
				lastY1 = y1;
			}

			
			lastX = x;
			lastY = y;

			// 成交量线
			if (i == 0) {
				// Volume bars are coloured by the change from the previous close. The first bar
				// compares with the prior session close from lastClosePrice().
				paint.setColor(ImageUtil.utilFuncGetPriceColor((int)(imageData.elementAt(i).getClose() - imageData.lastClosePrice())));
			} else{
				paint.setColor(ImageUtil.utilFuncGetPriceColor((int)(imageData.elementAt(i).getClose() - imageData.elementAt(i-1).getClose())));
			}
			
			long quan = imageData.elementAt(i).getVol();
			if(quan > 0){
				
				// Bar height is proportional to the series' largest volume. For example, volume
				// 500 against a maximum of 2000 in a 90 px area gives a bar 22 px tall.
				int y2 = (int) (imageRect.bottom - volumeAreaHeight * quan / getVoltotalMaxPrice());
				canvas.drawLine(x, y2, x, imageRect.bottom, paint);
			}
		}
	}
	
	/**
	 * These paints are shared by every instance. resetDrawState and resetLinearPaint null them
	 * all, which also affects other views of this class.
	 */
	private static Paint rtLinearPaint;
	private static Paint riseVolLinearPaint;
	private static Paint fallVolLinearPaint;
	/**
	 * Writes five price labels down the left edge at the max, quarter, middle, three-quarter and
	 * min lines, coloured up, unchanged and down. With max 1100 and min 1000 the labels read 1100,
	 * 1075, 1050, 1025 and 1000 (after formatting with the data's point). It then writes three
	 * volume labels and "0" for the volume area.
	 */
	private void drawRTLeft(Canvas canvas) {
		
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		long maxPrice = getMaxPrice();
		long minPrice = getMinPrice();
		long averagePrice = (maxPrice + minPrice) >> 1; // half
		
		int volInfoHeight = ImageUtil.getRTMidLineHieght(paint);
		int chartAreaHeight = (imageRect.height() - volInfoHeight) * 4 / 6; 
		int volumeAreaHeight = (imageRect.height() - volInfoHeight) * 2 / 6;
		int maxSubMin  = getMaxSubMin();
		int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
		
		// draw price 
		paint.setColor(ImageUtil.colorUp);
		ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(maxPrice, imageData.getPoint()), leftRect.left, imageRect.top + fontHeight  - 6, paint, canvas);
		int ii;
		// The loop runs only for ii = 1, so it writes the single quarter-line label.
		for (ii = 1; ii < 2; ii++) {
			ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(maxPrice - maxSubMin / 4 * ii, imageData.getPoint()), leftRect.left, imageRect.top + ii * chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);
		}
		paint.setColor(ImageUtil.colorUnchange);
		ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(averagePrice, imageData.getPoint()), leftRect.left, imageRect.top + (chartAreaHeight >> 1) + (fontHeight >> 1) -3, paint, canvas);
		paint.setColor(ImageUtil.colorDown);
		for (ii = 1; ii < 2; ii++) {
			ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(minPrice+maxSubMin / 4 * ii, imageData.getPoint()), leftRect.left, imageRect.top + (4 - ii) * chartAreaHeight / 4 + (fontHeight >> 1) -3, paint, canvas);
		}
		ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(minPrice, imageData.getPoint()), leftRect.left, imageRect.top + chartAreaHeight, paint, canvas);

		paint.setColor(ImageUtil.colorUnchange);
		String stockMark = imageData.stockMarkt();
		// Divisor from raw volume to display units: 100 by default, 300 for STOCKFUTURES_RT, and
		// 10000 for that type with mark "15". HK_RT volumes are shown without division.
		// ImageUtil.getOver of a tenth of the value is added to the quotient.
		long aHandNum = 100;
		if (drawType == ImageUtil.DrawType.STOCKFUTURES_RT)
		{
			aHandNum = 300;
			if (stockMark.equals("15"))
				aHandNum = 10000;
		}
		long volMax = getVoltotalMaxPrice();
		if (drawType != ImageUtil.DrawType.HK_RT)
			volMax = volMax / aHandNum + ImageUtil.getOver(volMax / 10);
		ImageUtil.drawText(ImageUtil.utilFuncLongToVol(volMax), leftRect.left, imageRect.bottom - volumeAreaHeight + fontHeight -6, paint, canvas);
		// Labels at two thirds and one third of the maximum volume, each placed at the matching
		// fraction of the volume area.
		for (ii = 1; ii < 3; ii++) {
			long volTemp = (3 - ii) * getVoltotalMaxPrice() / 3;
			if (drawType != ImageUtil.DrawType.HK_RT)
				volTemp = volTemp / aHandNum + ImageUtil.getOver(volTemp / 10);
			ImageUtil.drawText(ImageUtil.utilFuncLongToVol(volTemp), leftRect.left, imageRect.bottom - (3 - ii) * volumeAreaHeight / 3 + (fontHeight >> 1) - 3, paint, canvas);
		}
		ImageUtil.drawText("0", leftRect.left, imageRect.bottom, paint, canvas);
	}
	
	/**
	 * Writes percentage labels on the right edge relative to the prior close. A change is scaled
	 * by 100 * 1000 before int2Percentage, so one percent is 1000. With close 1000 and max 1100,
	 * markUp is 10000. The lower half reuses the upper strings, drawn in the down colour.
	 */
	private void drawRTRight(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		long maxPrice = getMaxPrice();
		long price = maxPrice - getMaxSubMin() / 4 ;
		long closePrice = imageData.lastClosePrice(); // 昨日收盘价
		int volInfoHeight = ImageUtil.getRTMidLineHieght(paint);
		int chartAreaHeight = (imageRect.height() - volInfoHeight) * 4 / 6;
		int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
		paint.setColor(ImageUtil.colorUp);
		
		long markUp = 0, markUp2 = 0;
		
		// With a zero or negative prior close both changes stay 0 rather than dividing by zero.
		if (closePrice > 0) {
			markUp = (maxPrice - closePrice) * 100 * 1000 / closePrice; 
			markUp2 = (price - closePrice)* 100 * 1000 / closePrice;
		}
		
		String markUpStr = ImageUtil.int2Percentage(markUp);
		String markUpStr2 = ImageUtil.int2Percentage(markUp2);
		ImageUtil.drawText(markUpStr, imageRect.right - paint.measureText(markUpStr), imageRect.top + fontHeight - 4, paint, canvas);
		int ii;
		for (ii = 1; ii < 2; ii++) {
			ImageUtil.drawText(markUpStr2, imageRect.right - paint.measureText(markUpStr2), imageRect.top + ii * chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);
		}
		
		paint.setColor(ImageUtil.colorUnchange);
		ImageUtil.drawText("0.00%", imageRect.right - paint.measureText("0.00%"), imageRect.top + (chartAreaHeight >> 1) + (fontHeight >> 1) - 3, paint, canvas);
		paint.setColor(ImageUtil.colorDown);
		
		for (ii = 1; ii < 2; ii++) {
			ImageUtil.drawText(markUpStr2, imageRect.right - paint.measureText(markUpStr2), imageRect.top + (4 - ii) * chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);
		}
		ImageUtil.drawText(markUpStr, imageRect.right - paint.measureText(markUpStr), imageRect.top + chartAreaHeight - 2, paint, canvas);
	}
	
	/**
	 * Builds the intraday crosshair box: time, price, open, average, change and volume for the bar
	 * at indexPosi. The box is drawn only while the crosshair is on.
	 */
	private void drawRTInfo(Canvas canvas) {
		int point = imageData.getPoint();
		long closePrice = imageData.elementAt(indexPosi).getClose();
		long openPrice = ImageUtil.getFloatToLong(ImageUtil.utilFuncGetPriceValue(imageData.openPrice(), "0"));
		long averagePrice = imageData.elementAt(indexPosi).getAverage(); // 均价
		
		String stockCode = imageData.stockCode();
		String stockMark = imageData.stockMarkt();

		// These markets store the average with an extra digit, matching the scaling in drawRT, so
		// it is divided by 10 with ImageUtil.getOver added before formatting.
		if(!stockCode.startsWith("900") && drawType != ImageUtil.DrawType.HK_RT && !stockMark.equals("6") && !stockMark.equals("7") && !stockMark.equals("15")){
			averagePrice = averagePrice / 10 + ImageUtil.getOver(averagePrice);
		}

		
		long lastPrice = imageData.lastClosePrice(); // 昨日收盘价
		int left = imageRect.left;
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		if (isDrawIndexLine) {
			
			String time = ImageUtil.formatDate(imageData.elementAt(indexPosi).getTimestamp());
			// An empty formatted time ends the method without a box. Otherwise only the last five
			// characters of the formatted timestamp are shown.
			if (time == null || "".equals(time)) return;
			
			time = time.substring(time.length() - 5);
			String closePriceStr = ImageUtil.utilFuncIntToPrice(closePrice, point);
			String openPriceStr = imageData.openPrice();
			if(openPriceStr == null || "".equals(openPriceStr)){
				openPriceStr = "";
			}else{ 
				try{
					// The open price string is parsed and reformatted with the point only for mark
					// "15". Other marks keep the string as delivered, and a parse failure keeps
					// the raw string.
					if (stockMark.equals("15"))
						openPriceStr = ImageUtil.utilFuncIntToPrice(Long.parseLong(openPriceStr), point);
				}catch (Exception ex) {
					
				}
			}
			String averagePriceStr = ImageUtil.utilFuncIntToPrice(averagePrice, point);
		
			// Long division by a zero prior close throws ArithmeticException. The catch in onDraw
			// then ends this frame's info drawing.
			String markUp = ImageUtil.int2Percentage((closePrice - lastPrice)* 100 * 1000 / lastPrice);

			String trimStr = "   ";
			if(screenType == 5){
				trimStr = "    ";
			}
			
			long aHandNum = 100;
			if (drawType == ImageUtil.DrawType.STOCKFUTURES_RT ) {
				aHandNum = 300;
				if (stockMark.equals("15"))
					aHandNum = 10000;
			}
			long vol = imageData.elementAt(indexPosi).getVol();
			if (drawType != ImageUtil.DrawType.HK_RT)
				vol = vol / aHandNum + ImageUtil.getOver(vol / 10);
			String volStr = ImageUtil.utilFuncLongToVol(vol);
			paint.setTextSize(textSize);

			if(screenType == 5){
				paint.setTextSize(26);
			}
			paint.setAntiAlias(true);
			// The box width is the widest value plus the width of one padded label and 1 px, so
			// label and value fit on one line with the value right-aligned.
			int maxWidth = (int) paint.measureText(time);
			maxWidth = Math.max(maxWidth, (int) paint.measureText(closePriceStr));
			maxWidth = Math.max(maxWidth, (int) paint.measureText(openPriceStr));
			maxWidth = Math.max(maxWidth, (int) paint.measureText(averagePriceStr));
			maxWidth = Math.max(maxWidth, (int) paint.measureText(markUp));
			maxWidth = Math.max(maxWidth, (int) paint.measureText(volStr));
			maxWidth += ((int)paint.measureText("开" + trimStr + "盘: ")) + 1;
			//画水平右对齐
			Rect temp = new Rect();
			temp.top = imageRect.top;
			//当前索引点的x坐标在绘图区中心点右侧时，信息框画在左侧，否则画在右侧
			if(index2PosX(indexPosi) > imageRect.centerX()){
				temp.left = imageRect.left;
				temp.right = temp.left + maxWidth + 2;
			}else{
				temp.left =imageRect.right - maxWidth -2 ;
				temp.right =imageRect.right;
			}
			// Six text lines tall: a title row plus five label rows.
			temp.bottom = imageRect.top + ImageUtil.getLineHeight(paint) * 6 + 2 ;
			
			paint.setColor(index_info_border_color);
			paint.setStyle(Paint.Style.STROKE);
			
			// The border is stroked first, then the rect is inset by 1 px and filled, leaving a 1
			// px border visible around the background.
			canvas.drawRect(temp, paint);
			temp.inset(1, 1);
			paint.setColor(index_info_bg_color);
			paint.setStyle(Paint.Style.FILL);
			
			canvas.drawRect(temp, paint);
			int startX = temp.left;
			int startY = temp.top + ImageUtil.getLineHeight(paint) - 2;
			paint.setColor(index_info_bg_color);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(temp.left, temp.top, temp.right, startY + 2, paint);
			paint.setColor(index_info_border_color);
			canvas.drawLine(temp.left, startY + 2, temp.right, startY + 2, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(ImageUtil.colorUnchange);
			ImageUtil.drawText(time, temp.left + (temp.width() - (int) paint.measureText(time)) / 2, startY - 2, paint, canvas);
			startY += ImageUtil.getLineHeight(paint);
			paint.setColor(ImageUtil.colorUnchange);
			ImageUtil.drawText("价" + trimStr + "格:", startX, startY, paint, canvas);
			paint.setColor(ImageUtil.utilFuncGetPriceColor((int)(closePrice - lastPrice)));
			ImageUtil.drawText(closePriceStr, temp.right - (int) paint.measureText(closePriceStr), startY, paint, canvas);
			startY += ImageUtil.getLineHeight(paint);

			paint.setColor(ImageUtil.colorUnchange);
			ImageUtil.drawText("开" + trimStr + "盘:", startX, startY, paint, canvas);
			paint.setColor(ImageUtil.utilFuncGetPriceColor((int)(openPrice - lastPrice)));
			ImageUtil.drawText(ImageUtil.utilFuncGetPriceValue(openPriceStr), temp.right - (int) paint.measureText(ImageUtil.utilFuncGetPriceValue(openPriceStr)), startY, paint, canvas);
			startY += ImageUtil.getLineHeight(paint);

			paint.setColor(ImageUtil.colorUnchange);
			String aveStr = "均" + trimStr +"价:";
			// For marks "3", "4" and "5" only the label text changes; the value shown is still
			// averagePrice.
			if ("3".equals(stockMark) || "4".equals(stockMark) || "5".equals(stockMark))
				aveStr = "领" + trimStr + "先:";
			ImageUtil.drawText(aveStr, startX, startY, paint, canvas);
			String tempText = "";
			// A missing average, zero or negative, is shown as "--" in the unchanged colour.
			if(averagePrice <= 0){
				paint.setColor(ImageUtil.colorUnchange);
				tempText = "--";
			}else{
				paint.setColor(ImageUtil.utilFuncGetPriceColor((int)(averagePrice - lastPrice)));
				tempText = averagePriceStr;
			}
			ImageUtil.drawText(tempText, temp.right - (int) paint.measureText(tempText), startY, paint, canvas);
			startY += ImageUtil.getLineHeight(paint);

			paint.setColor(ImageUtil.colorUnchange);
			ImageUtil.drawText("涨" + trimStr + "幅:", startX, startY, paint, canvas);
			paint.setColor(ImageUtil.utilFuncGetPriceColor((int)(closePrice - lastPrice)));
			ImageUtil.drawText(markUp, temp.right - (int) paint.measureText(markUp), startY, paint, canvas);
			startY += ImageUtil.getLineHeight(paint);

			paint.setColor(ImageUtil.colorUnchange);
			ImageUtil.drawText("成交量:", startX, startY, paint, canvas);
			ImageUtil.drawText(volStr, temp.right - (int) paint.measureText(volStr), startY, paint, canvas);
		}

		
		// Restores the base size in case screenType 5 raised it to 26 for the box.
		paint.setTextSize(textSize);
	}
	
	/**
	 * Draws the visible window of candles from firstIndex to lastIndex, the header overlay,
	 * exactly one lower-panel indicator, the date labels and the left-hand scales. All price
	 * heights use the window extremes kMaxPrice and kMinPrice, so calcKLineCurrentMax must have
	 * run for the current offset and width.
	 */
	private void drawKLine(Canvas canvas) {
		int firstIndex = getFirstIndex();
		int lastIndex = getLastIndex();
		int KLineWidthDiv2 = kLineWidth / 2;
		float timeLastX = -1;  //时间信息上一个周期x坐标值
		int dataLength = imageData.size();
		String klDateStr = null;
		
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		// day K line
		
		int averagePriceInfoHeight = ImageUtil.getKLMidLineHieght(paint);
		// Same 4:2 split as the intraday mode, using the candlestick middle-strip height.
		int chartAreaHeight = (imageRect.height() - averagePriceInfoHeight) * 4 / 6;
		float volumeAreaHeight = (imageRect.height() - averagePriceInfoHeight) * 2 / 6;
		
		// volRect records the lower panel's bounds for callers through getVolRect.
		if(volRect == null){
			volRect = new Rect();
		}
		volRect.left = imageRect.left;
		volRect.right = imageRect.right;
		volRect.bottom = imageRect.bottom;
		volRect.top = volRect.bottom - (int)volumeAreaHeight;
		
		int maxSubMin = getMaxSubMin();
		int lastX = -1;
		float lastY5 = -1;
		float lastY10 = -1;
		float lastY30 = -1;
		
		long[] initAverageData5 = null;
		long[] initAverageData10 = null;
		long[] initAverageData30 = null;
		
		int day5 = -1;
		int day10 = -1;
		int day30 = -1;
		// The overlay is chosen by the static TargetManager.TARGET_HEADER_INDEX. With 0, three MAs
		// are each gated by their own period. With 1, the Bollinger mid, upper and lower lines are
		// all gated by the single Bollinger period.
		if(TargetManager.TARGET_HEADER_INDEX == 0) {
			if(averageMap != null){
				initAverageData5 = averageMap.get("5");
				initAverageData10 = averageMap.get("10");
				initAverageData30 = averageMap.get("30");
			}
			day5 = Integer.parseInt(target_MA[0]);
			day10 = Integer.parseInt(target_MA[1]);
			day30 = Integer.parseInt(target_MA[2]);
		} else if(TargetManager.TARGET_HEADER_INDEX == 1){
			if(bollMap != null){
				initAverageData5 = bollMap.get("midBoll");
				initAverageData10 = bollMap.get("upBoll");
				initAverageData30 = bollMap.get("lowBoll");
			}
			
			day5 = Integer.parseInt(target_BOLL[0]);
			day10 = Integer.parseInt(target_BOLL[0]);
			day30 = Integer.parseInt(target_BOLL[0]);
		}
		
		//begin macd init 
		float[] dea = null;
		// The MACD panel puts the zero line where positive and negative extremes share the height.
		// After abs, with max 3, mix 1 and a 90 px panel, zero sits 22 px above the bottom, and a
		// value v is drawn at zero - v * 90 / 4.
		float[] diff = null;
		float[] macd = null;
		float[] macdMaxMix = null;
		float max = 0;
		float mix = 0;
		int macdAverageY = 0;
		int deaX = -1;
		int deaY = -1;
		int diffX = -1;
		int diffY = -1;
		if(isDrawMacdLine){

			 if(this.macdMap != null){
				dea = this.macdMap.get("dea");
				diff = this.macdMap.get("diff");
				macd = this.macdMap.get("macd");
				
				// The scale spans MACD, DEA and DIFF together over the visible window only, so
				// scrolling rescales the panel.
				macdMaxMix = getMaxMix(macd, firstIndex, lastIndex);
				float[] deaMaxMix = getMaxMix(dea, firstIndex, lastIndex);
				float[] diffMaxMix = getMaxMix(diff, firstIndex, lastIndex);
				
				
				max = macdMaxMix[0];
				mix = macdMaxMix[1];
				
				max = Math.max(max, deaMaxMix[0]);
				mix = Math.min(mix, deaMaxMix[1]);
				
				max = Math.max(max, diffMaxMix[0]);
				mix = Math.min(mix, diffMaxMix[1]);
				
				max = Math.abs(max);
				mix = Math.abs(mix);
				if(max > mix){
					macdAverageY = imageRect.bottom - (int)volumeAreaHeight + (int)(volumeAreaHeight * max / (max + mix));  
				} else{
					macdAverageY = imageRect.bottom - (int)(volumeAreaHeight * mix/ (max + mix));
				}
			}
		}
		//end macd init 
		
		//rsi begin 
		int rsiX = -1; 
		float rsi6Y = -1;
		float rsi12Y = -1;
		float rsi24Y = -1;
		
		int[] rsi6 = null;
		int[] rsi12 = null;
		int[] rsi24 = null;
		if(isDrawRSILine){
			if(rsiMap != null){
				rsi6 = rsiMap.get("rsi6");
				rsi12 = rsiMap.get("rsi12");
				rsi24 = rsiMap.get("rsi24");
			}
		}
        //rsi end
		
		//kdj begin 
		int kdjX = -1;
		// KDJ values are stored times 100. With kdjSpace = (max - min) / 100, a value v maps to
		// top + (max - v) / (max - min) * height. For example, max 8000, min 2000, v 5000 and a 90
		// px panel give 45 px below the top.
		float kY = -1;
		float dY = -1;
		float jY = -1;
		
		int[] k = null;
		int[] d = null;
		int[] j = null;
		int kdjMax = 0;
		int kdjMin = 0;
		float kdjSpace = 1;
		if(isDrawKDJLine){
			if(kdjMap != null){
				k = kdjMap.get("k");
				d = kdjMap.get("d");
				j = kdjMap.get("j");
				
				kdjMax = getMaxKDJ(firstIndex, lastIndex);
				kdjMin = getMinKDJ(firstIndex, lastIndex);
				kdjSpace = (float)(kdjMax - kdjMin) / 100;
				// When all visible values are equal, the range is zero and a fallback divisor is
				// used: max itself below 100, floored at 1, or max / 100 otherwise. This keeps the
				// division from being by zero.
				if(kdjSpace <= 0){
					if(kdjMax < 100){
						kdjSpace = kdjMax;
						if(kdjSpace <=0){
							kdjSpace = 1;
						}
					} else{
						kdjSpace = (float)kdjMax / 100;
					}
				}
			}
		}
        //kdj end 
		
		//bias begin 
		int biasX = -1;
		float bias6Y = -1;
		float bias12Y = -1;
		float bias24Y = -1;
		int[] bias6  = null;
		int[] bias12  = null;
		int[] bias24  = null;
		
		int biasMax = 0;
		int biasMin = 0;
		float biasSpace = 1;
		// BIAS uses the same max-to-top mapping and zero-range fallback as KDJ.
		if(isDrawBiasLine){
			if(biasMap != null){
				bias6 = biasMap.get("bias6");
				bias12 = biasMap.get("bias12");
				bias24 = biasMap.get("bias24");
				
				biasMax = getMaxBias(firstIndex, lastIndex);
				biasMin = getMinBias(firstIndex, lastIndex);
				biasSpace = (float)(biasMax - biasMin) / 100;
				if(biasSpace <= 0){
					if(biasMax < 100){
						biasSpace = biasMax;
						if(biasSpace <=0){
							biasSpace = 1;
						}
					} else{
						biasSpace = (float)biasMax / 100;
					}
				}
			}
		}
        //bias end 
		//cci begin 
		int cciX = -1;
		float cciY = -1;
		
		int[] cci  = null;
		
		int cciMax = 0;
		int cciMin = 0;
		float cciSpace = 1;
		// CCI uses the same mapping and fallback, with a single line.
		if(isDrawCCILine){
			if(cciMap != null){
				cci = cciMap.get("cci");
				
				cciMax = getMaxCCI(firstIndex, lastIndex);
				cciMin = getMinCCI(firstIndex, lastIndex);
				cciSpace = (float)(cciMax - cciMin) / 100;
				if(cciSpace <= 0){
					if(cciMax < 100){
						cciSpace = cciMax;
						if(cciSpace <=0){
							cciSpace = 1;
						}
					} else{
						cciSpace = (float)cciMax / 100;
					}
				}
			}
		}
        //cci end 
		
		int displaylength = lastIndex - firstIndex;
		// displaylength is used further down to place date labels at the start, quarter, half,
		// three-quarter and end of the window.
		for (int ii = firstIndex; ii <= lastIndex; ii++) {
			
			int x = index2PosX(ii);
			// Each price maps to y = top + chartAreaHeight - (price - kMinPrice) * chartAreaHeight
			// / range, the same formula the intraday mode uses.
			int heightY = imageRect.top + chartAreaHeight - (int) ((imageData.elementAt(ii).getHigh() - getMinPrice()) * chartAreaHeight / maxSubMin);
			int openY = imageRect.top + chartAreaHeight - (int) ((imageData.elementAt(ii).getOpen() - getMinPrice()) * chartAreaHeight / maxSubMin);
			int lowY = imageRect.top + chartAreaHeight - (int) ((imageData.elementAt(ii).getLow() - getMinPrice()) * chartAreaHeight / maxSubMin);
			int closeY = imageRect.top + chartAreaHeight - (int) ((imageData.elementAt(ii).getClose() - getMinPrice()) * chartAreaHeight / maxSubMin);
			//均线
			if(initAverageData5 != null && initAverageData10 != null && initAverageData30 != null){

				float avgY5=-1;
				if(ii >= (day5-1)){
					avgY5 =  imageRect.top + chartAreaHeight - (float)(initAverageData5[ii] - getMinPrice()) * chartAreaHeight / maxSubMin;
				}
				float avgY10=-1;
				if(ii >= (day10 - 1)){
					avgY10 =  imageRect.top + chartAreaHeight- (float)(initAverageData10[ii] - getMinPrice()) * chartAreaHeight / maxSubMin;
				}
				float avgY30=-1;
				if(ii >= (day30 -1)){
					avgY30 =  imageRect.top + chartAreaHeight- (float)(initAverageData30[ii] - getMinPrice()) * chartAreaHeight / maxSubMin;
				}

				if(lastY5 > 0) {
					paint.setColor(this.colorAvlData5);
					canvas.drawLine(x, avgY5, lastX, lastY5, paint);
				}
				
				if(lastY10 > 0){
					paint.setColor(this.colorAvlData10);
					canvas.drawLine(x, avgY10, lastX, lastY10, paint);
				}
				
				if(lastY30 > 0){
					paint.setColor(this.colorAvlData30);
					canvas.drawLine(x, avgY30, lastX, lastY30, paint);
				}
				
				lastX = x;
				lastY5 = avgY5;
				lastY10 = avgY10;
				lastY30 = avgY30;
			}
			
			// The sign of open minus close picks the candle style. A rise draws a hollow body from
			// close to open with wicks to high and low. A fall draws a filled body. Open equal to
			// close draws a flat line coloured by close against the previous close.
			int openSubClose = (int) (imageData.elementAt(ii).getOpen() - imageData.elementAt(ii).getClose());
			int closeSubLast = -1;
			paint.setStyle(Paint.Style.STROKE);
			if (openSubClose < 0) {
				//上涨---红
				paint.setColor(ImageUtil.colorUp);
				// The body spans kLineWidth - 2 pixels, leaving a 1 px gap on each side; with
				// width 8 at x = 100 it runs from 97 to 103. A zero-height body is given 1 px.
				canvas.drawRect(x - KLineWidthDiv2 + 1, closeY + 1, x - KLineWidthDiv2 + 1 + kLineWidth - 2, (openY - closeY == 0 ? 1 : openY - closeY) + closeY, paint);
				canvas.drawLine(x, heightY, x, closeY, paint);
				canvas.drawLine(x, lowY, x, openY, paint);
			} else if (openSubClose > 0) {
				//下跌---绿
				paint.setColor(ImageUtil.colorDown);
				canvas.drawRect(x - KLineWidthDiv2 + 1, openY + 1, x - KLineWidthDiv2 + 1 + kLineWidth - 2, (closeY - openY == 0 ? 1 : closeY - openY) + openY, paint);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(x - KLineWidthDiv2 + 1, openY, x - KLineWidthDiv2 + 1 + kLineWidth - 2, (closeY - openY == 0 ? 1 : closeY - openY) + openY, paint);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawLine(x, heightY, x, openY, paint);
				canvas.drawLine(x, lowY, x, closeY, paint);
			} else {
				//不涨不跌---与前一天收盘对比
				closeSubLast = (int) (imageData.elementAt(ii).getClose() - imageData.elementAt(ii).getPreClose());
				if (closeSubLast >= 0) {
					paint.setColor(ImageUtil.colorUp);
				} else {
					paint.setColor(ImageUtil.colorDown);
				}
				canvas.drawLine(x - KLineWidthDiv2 + 1, openY + 1, x + KLineWidthDiv2 - 1, openY + 1, paint);
				canvas.drawLine(x, heightY, x, lowY, paint);
			}
			
			
			//下方指标绘制：RSI，KDJ，bias，CCI，MACD，VOL
			if(isDrawRSILine){
				//rsi begin 
				float tempRsi6Y = -1;
				// Only one lower panel is drawn per frame, in the priority RSI, KDJ, BIAS, CCI,
				// MACD, then volume. RSI is stored times 10000 and fixed to a 0 to 100 scale. For
				// example, 6500 becomes 65, which is 58.5 px above the bottom of a 90 px panel.
				// The -1 placeholders are skipped.
				if(rsi6 != null && rsi6[ii] >= 0){
					tempRsi6Y = imageRect.bottom - ((float)rsi6[ii] / 100) * volumeAreaHeight / 100;
				}
				
				if(rsi6Y > 0){
					paint.setColor(this.colorAvlData5);
					canvas.drawLine(x, tempRsi6Y, rsiX, rsi6Y, paint);
				}
				
				float tempRsi12Y = -1;
				if(rsi12 != null && rsi12[ii] >= 0){
					tempRsi12Y =  imageRect.bottom - ((float)rsi12[ii] / 100) * volumeAreaHeight / 100;
				}
				
				if(rsi12Y > 0){
					paint.setColor(this.colorAvlData10);
					canvas.drawLine(x, tempRsi12Y, rsiX, rsi12Y, paint);
				}
				
				float tempRsi24Y = -1;
				if(rsi24 != null && rsi24[ii] >= 0){
					tempRsi24Y =  imageRect.bottom - ((float)rsi24[ii] / 100) * volumeAreaHeight / 100;
				}
				
				if(rsi24Y > 0){
					paint.setColor(this.colorAvlData30);
					canvas.drawLine(x, tempRsi24Y, rsiX, rsi24Y, paint);
				}
				rsiX = x;
				rsi6Y = tempRsi6Y;
				rsi12Y = tempRsi12Y;
				rsi24Y  = tempRsi24Y;
				//rsi end 
			}else if(isDrawKDJLine){
				//kdj begin 
				float tempKDJ_Y = imageRect.bottom - volumeAreaHeight + ((float)kdjMax / 100) * volumeAreaHeight / kdjSpace;
				float tempkY = -1;
				if(k != null && k[ii] >= 0){
					tempkY = tempKDJ_Y - ((float)k[ii] / 100) * volumeAreaHeight / kdjSpace;
				}
				
				if(kY > 0){
					paint.setColor(this.colorAvlData5);
					canvas.drawLine(x, tempkY, kdjX, kY, paint);
				}  else{
					paint.setColor(this.colorAvlData5);
					canvas.drawLine(x, tempkY + 2, x, tempkY + 3, paint);
				}
				
				float tempdY = -1;
				if(d != null && d[ii] >= 0){
					tempdY = tempKDJ_Y - ((float)d[ii] / 100) * volumeAreaHeight / kdjSpace;
				}
				
				if(dY > 0){
					paint.setColor(this.colorAvlData10);
					canvas.drawLine(x, tempdY, kdjX, dY, paint);
				}  else{
					paint.setColor(this.colorAvlData10);
					canvas.drawLine(x, tempdY + 2, x, tempdY + 3, paint);
				}
				
				float tempjY = -1;
				if(j != null ){
					tempjY = tempKDJ_Y - ((float)j[ii] / 100) * volumeAreaHeight / kdjSpace;
				}
				
				if(jY > 0){
					paint.setColor(this.colorAvlData30);
					canvas.drawLine(x, tempjY, kdjX, jY, paint);
				} else{
					paint.setColor(this.colorAvlData30);
					canvas.drawLine(x, tempjY + 2, x, tempjY + 3, paint);
				}
				kdjX = x;
				kY = tempkY;
				dY = tempdY;
				jY = tempjY;
				//kdj end 
			}else if(isDrawBiasLine){
				//bias begin 
				float tempBias_Y = imageRect.bottom - volumeAreaHeight + ((float)biasMax / 100) * volumeAreaHeight / biasSpace;
				float tempBias6Y = -1;
				if(bias6 != null ){
					tempBias6Y = tempBias_Y - ((float)bias6[ii] / 100) * volumeAreaHeight / biasSpace;
				}
				// Each BIAS line is drawn only from the index equal to its period onward. Earlier
				// slots hold -1 from getBiasValue and are not meaningful heights.
				int bias1 = Integer.valueOf(target_BIAS[0]);
				
				if(ii >= (bias1)){ 
					if(bias6Y > 0){
						paint.setColor(this.colorAvlData5);
						canvas.drawLine(x, tempBias6Y, biasX, bias6Y, paint);
					}  else{
						paint.setColor(this.colorAvlData5);
						canvas.drawLine(x, tempBias6Y + 2, x, tempBias6Y + 3, paint);
					}
				}
				
				float tempBias12Y	 = -1;
				if(bias12 != null ){
					tempBias12Y = tempBias_Y - ((float)bias12[ii] / 100) * volumeAreaHeight / biasSpace;
				}
				int bias2 = Integer.valueOf(target_BIAS[1]);
				if(ii >= (bias2)){ 
					if(bias12Y > 0){
						paint.setColor(this.colorAvlData10);
						canvas.drawLine(x, tempBias12Y, biasX, bias12Y, paint);
					}  else{
						paint.setColor(this.colorAvlData10);
						canvas.drawLine(x, tempBias12Y + 2, x, tempBias12Y + 3, paint);
					}
				}
				
				float tempBias24Y  = -1;
				if(bias24 != null ){
					tempBias24Y  =  tempBias_Y - ((float)bias24[ii] / 100) * volumeAreaHeight / biasSpace ;
				}
				int bias3 = Integer.valueOf(target_BIAS[2]);
				if(ii >= (bias3)){ 
					if(bias24Y > 0){
						paint.setColor(this.colorAvlData30);
						canvas.drawLine(x, tempBias24Y, biasX, bias24Y, paint);
					} else{
						paint.setColor(this.colorAvlData30);
						canvas.drawLine(x, tempBias24Y + 2, x, tempBias24Y + 3, paint);
					}
				 }
				
				biasX = x;
				bias6Y = tempBias6Y;
				bias12Y = tempBias12Y;
				bias24Y = tempBias24Y;
				//bias end 
			}else if(isDrawCCILine){
				//cci begin 
				float tempCCI_Y = imageRect.bottom - volumeAreaHeight + ((float)cciMax / 100) * volumeAreaHeight / cciSpace;
				float tempCCIY = -1;
				// The CCI line is drawn only from the index equal to its period; earlier slots
				// hold 0 from getCCIValue.
				int cciValue = Integer.valueOf(target_CCI[0]);
				if(cci != null ){
					tempCCIY = tempCCI_Y - ((float)cci[ii] / 100) * volumeAreaHeight / cciSpace;
				}
				
				if(ii >= (cciValue)){ 
					if(cciY > 0){
						paint.setColor(this.colorAvlData5);
						canvas.drawLine(x, tempCCIY, cciX, cciY, paint);
					}  else{
						paint.setColor(this.colorAvlData5);
						canvas.drawLine(x, tempCCIY + 2, x, tempCCIY + 3, paint);
					}
				}
				cciX = x;
				cciY = tempCCIY;
				//cci end 
			}else if(isDrawMacdLine){
				//macd begin 
				paint.setColor(ImageUtil.utilFuncGetPriceColor(Math.round(macd[ii])));
				canvas.drawLine(x, macdAverageY, x, macdAverageY - (int)(macd[ii] * volumeAreaHeight / (max + mix)), paint);
				
				int tempDeaY = macdAverageY - (int)(dea[ii] * volumeAreaHeight / (max + mix));
				if(deaY > 0){
					paint.setColor(this.colorAvlData10);
					canvas.drawLine(x, tempDeaY, deaX, deaY, paint);
				}
				deaX = x;
				deaY = tempDeaY;
				int tempDiffY = macdAverageY - (int)(diff[ii] * volumeAreaHeight / (max + mix));
				if(diffY > 0){
					paint.setColor(this.colorAvlData30);
					canvas.drawLine(x, tempDiffY, diffX, diffY, paint);
				}
				diffX = x;
				diffY = tempDiffY;
			}else{
			
				// The volume bars share the window's largest volume, kQuanMax, so the tallest
				// visible bar fills the panel. Falling bars are filled, rising bars are outlined 1
				// px narrower, and flat bars follow the close against the previous close.
				long tempVol = getVoltotalMaxPrice();
				if( tempVol <= 0){
					tempVol = 0;
				}
				if (tempVol > 0) {
					int volY = imageRect.bottom - (int) (imageData.elementAt(ii).getVol() * volumeAreaHeight / tempVol);
					if(openSubClose > 0){
						paint.setColor(ImageUtil.colorDown);
						paint.setStyle(Paint.Style.FILL);
						canvas.drawRect(x - KLineWidthDiv2, volY, x - KLineWidthDiv2+ 1 + kLineWidth - 2, imageRect.bottom, paint);
					} else if(openSubClose < 0){
						paint.setColor(ImageUtil.colorUp);
						paint.setStyle(Paint.Style.STROKE);
						canvas.drawRect(x - KLineWidthDiv2+ 1, volY + 1, x - KLineWidthDiv2 +1 + kLineWidth - 3, imageRect.bottom, paint);
					} else{
						if (closeSubLast >= 0) {
							paint.setColor(ImageUtil.colorUp);
							paint.setStyle(Paint.Style.STROKE);
						} else {
							paint.setColor(ImageUtil.colorDown);
							paint.setStyle(Paint.Style.FILL);
						}
						canvas.drawRect(x - KLineWidthDiv2+ 1, volY, x - KLineWidthDiv2 + 1 + kLineWidth - 2, imageRect.bottom, paint);
					}
				}
			}
			
			// Date labels and dotted separators are placed at five positions across the window.
			// Interior positions are skipped entirely when the whole series has fewer than 20
			// bars.
			if (ii == firstIndex || ii == displaylength / 4 + firstIndex || ii == displaylength / 2 + firstIndex || ii == displaylength * 3 / 4 + firstIndex|| ii == lastIndex) {
				
				if (ii != firstIndex && ii != lastIndex) {
					// 数据较少时不画中间的分隔线和时间
					if (dataLength < 20) {
						continue;
					}
					drawDottedLine(x - 1, imageRect.top, x - 1, imageRect.top+ chartAreaHeight, canvas);
				}
				
				textPaint.setColor(ImageUtil.colorUnchange);
				int timeY = imageRect.top + chartAreaHeight+ ImageUtil.getLineHeight(textPaint) + 2;
				if (screenType == 1 || screenType == 2) {
					timeY = imageRect.top + chartAreaHeight + ImageUtil.getLineHeight(textPaint) - 3;
				}else if(screenType == 5){
					timeY = imageRect.top + chartAreaHeight + ImageUtil.getLineHeight(textPaint) - 8;
				}
				String timeStr = imageData.elementAt(ii).getTimestamp();
				// The raw timestamp of the last label actually drawn is passed along with the
				// period type from klDescription.
				timeStr = ImageUtil.formatDate(timeStr,ImageUtil.getKlDescriptionType(klDescription), "/",klDateStr);
				
				float timeX = 0.0f;
				if (ii == firstIndex) {
					timeX = imageRect.left;				
				}else if (ii == lastIndex) {
					timeX = imageRect.right - textPaint.measureText(timeStr);
				}else {
					timeX = x - 1 - textPaint.measureText(timeStr) / 2;
					
				}		
				// A label is drawn only if it starts right of where the previous label ended. For
				// example, a label ending at 180 blocks one starting at 170, which prevents
				// overlap on narrow windows.
				if (timeX > timeLastX) {
					ImageUtil.drawText(timeStr, timeX, timeY,  textPaint, canvas);
					klDateStr = imageData.elementAt(ii).getTimestamp();
					timeLastX = timeX + textPaint.measureText(timeStr);
				}
			}
		}
		
		paint.reset();
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);

		// 画k线左侧价格数值
		long maxPrice = getMaxPrice();
		// The left price scale uses the same five-level layout as the intraday mode, but with the
		// window extremes.
		long minPrice = getMinPrice();
		long averagePrice = (maxPrice + minPrice) >> 1; 
		int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
		paint.setColor(ImageUtil.colorUp);
		ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(maxPrice, imageData.getPoint()), leftRect.left+1, imageRect.top + fontHeight  - 6, paint, canvas);
		int ii;

		for (ii = 1; ii < 2; ii++) {
			ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(maxPrice - maxSubMin / 4* ii, imageData.getPoint()), leftRect.left+1, imageRect.top + ii * chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);
		}
		paint.setColor(ImageUtil.colorUnchange);
		ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(averagePrice, imageData.getPoint()), leftRect.left+1, imageRect.top + (chartAreaHeight >> 1) + (fontHeight >> 1) - 3, paint, canvas);
		
		paint.setColor(ImageUtil.colorDown);
		for (ii = 1; ii < 2; ii++) {
			ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(maxSubMin / 4* ii + minPrice, imageData.getPoint()),  leftRect.left+1, imageRect.top + (4 - ii) * chartAreaHeight / 4 + (fontHeight >> 1) - 3 , paint, canvas);
		}
		ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(minPrice, imageData.getPoint()), leftRect.left+1, imageRect.top + chartAreaHeight, paint, canvas);
		
		//绘制左侧RSI刻度值
		if(isDrawRSILine){
			// RSI has a fixed 0 to 100 scale. KDJ, BIAS and CCI show the window max and min with 2
			// decimals, since they are stored times 100, and omit the min when it equals the max.
			paint.setColor(ImageUtil.colorUnchange);
			ImageUtil.drawText("100", leftRect.left+1, imageRect.bottom - volumeAreaHeight + fontHeight-4, paint, canvas);
			ImageUtil.drawText("0", leftRect.left+1, imageRect.bottom , paint, canvas);
		}else if(isDrawKDJLine){
			//绘制左侧kdj刻度值
			
			paint.setColor(ImageUtil.colorUnchange);
			ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(kdjMax, 2), leftRect.left+1, imageRect.bottom - volumeAreaHeight + fontHeight-4, paint, canvas);
			
			if(kdjMax != kdjMin){
				ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(kdjMin, 2), leftRect.left+1, imageRect.bottom, paint, canvas);
			}
		} else if(isDrawBiasLine){
			//绘制左侧bias刻度值
			paint.setColor(ImageUtil.colorUnchange);
			ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(biasMax, 2), leftRect.left+1, imageRect.bottom - volumeAreaHeight + fontHeight-4, paint, canvas);
			if(biasMax != biasMin){
				ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(biasMin, 2), leftRect.left+1, imageRect.bottom, paint, canvas);
			}
		}else if(isDrawCCILine){
			//绘制左侧cci刻度值
			paint.setColor(ImageUtil.colorUnchange);
			ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(cciMax, 2), leftRect.left+1, imageRect.bottom - volumeAreaHeight + fontHeight-4, paint, canvas);
			if(cciMax != cciMin){
				ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(cciMin, 2), leftRect.left+1, imageRect.bottom, paint, canvas);
			}
		}else if(isDrawMacdLine){
			//绘制左侧macd刻度值
			if(macdMaxMix != null){
				// The MACD scale shows the max, a "0" at the zero line and the min, forced to
				// carry a minus sign. The "0" is pulled up when it would run into the bottom, or
				// pushed down one line when it would collide with the top label.
				paint.setColor(ImageUtil.colorUnchange);
				String maxStr = ImageUtil.utilFuncIntToPrice(Math.round(max), imageData.getPoint());
				String mixStr = ImageUtil.utilFuncIntToPrice(Math.round(mix), imageData.getPoint());
				ImageUtil.drawText(maxStr, leftRect.left+1, imageRect.bottom - volumeAreaHeight + fontHeight -4, paint, canvas);
				int y = macdAverageY  + (fontHeight >> 1);
				if(y > imageRect.bottom - fontHeight){
					y = imageRect.bottom - fontHeight - 2;
				} else if(y <  imageRect.bottom - volumeAreaHeight + fontHeight -4){
					y += fontHeight;
				}
				ImageUtil.drawText("0", leftRect.left+1,y , paint, canvas);
				if(!mixStr.startsWith("-"))
				{
					mixStr = "-" + mixStr;
				}
				ImageUtil.drawText(mixStr, leftRect.left+1, imageRect.bottom , paint, canvas);
			}
		} else{
			//绘制左侧VOL刻度值
			paint.setColor(ImageUtil.colorUnchange);
			// Volume is shown without division for codes starting with "IF" or "TF" and for
			// five-character codes. All others are divided by 100, with ImageUtil.getOver of a
			// tenth added.
			String stockCode = imageData.stockCode();
			
			long volMax = getVoltotalMaxPrice();
			
			if(stockCode.startsWith("IF") || stockCode.length()==5 || stockCode.startsWith("TF")){
				//不换算成手
							
			} else{
				volMax = volMax / 100 + ImageUtil.getOver(volMax / 10);
			}
			
			ImageUtil.drawText(ImageUtil.utilFuncLongToVol(volMax), leftRect.left+1, imageRect.bottom - volumeAreaHeight + fontHeight-4, paint, canvas);
			
			for (ii = 1; ii < 3; ii++) {
				long volTemp = (3 - ii) * getVoltotalMaxPrice() / 3;
				
				if(stockCode.startsWith("IF") || stockCode.length()==5 || stockCode.startsWith("TF")){
					//不换算成手
					
				} else{
					volTemp = volTemp / 100 + ImageUtil.getOver(volTemp / 10);
				}
				
				ImageUtil.drawText(ImageUtil.utilFuncLongToVol(volTemp), leftRect.left+1, imageRect.bottom - (3 - ii) * volumeAreaHeight / 3 + (fontHeight >> 1) - 4, paint, canvas);
			}
			ImageUtil.drawText("0", leftRect.left+1, imageRect.bottom , paint, canvas);
		}
	}
	
	/**
	 * Builds a rounded-rect drawable with all eight corner radii set to 6. The given rect is
	 * passed as the RoundRectShape inset argument.
	 */
	private ShapeDrawable getTargetBackground(Rect rect){
		float[] outerR = new float[] {6, 6, 6, 6, 6, 6, 6, 6};
		RoundRectShape rrs = new RoundRectShape(outerR, new RectF(rect), null);
		ShapeDrawable shapeDrawable = new ShapeDrawable(rrs);
		return shapeDrawable; 
	}
	
	private void drawKLineInfo(Canvas canvas) {
		// Lays out and draws the candlestick header strip, the middle strip with the indicator
		// name and zoom buttons, and the crosshair box. It also writes the overlay and
		// lower-indicator values for indexPosi. The five theme bitmaps are loaded for the current
		// night setting on every call and recycled before the text drawing.
		Bitmap periodBitmap = ImageUtil.getBitmap2(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_TIME_PULL_SELECTER_BG,isNight));
		Bitmap zoominBg = ImageUtil.getBitmap2(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_TIME_ZOOM_IN,isNight));
		Bitmap zoomoutBg = ImageUtil.getBitmap2(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_TIME_ZOOM_OUT,isNight));
		Bitmap firstTargetBg = ImageUtil.getBitmap2(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_TARGET_FIRIST,isNight));
		Bitmap secondTargetBg = ImageUtil.getBitmap2(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_TARGET_SECOND,isNight));
		
		String tempStockMark = imageData.stockMarkt();
		int avgSize = klInfoTextSize;
		int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
		
		Rect klTopRect = new Rect();
		klTopRect.top = 0;
		klTopRect.left = 0;
		// The header strip spans from the view top to 5 px above the chart area.
		klTopRect.bottom = imageRect.top - 5;
		klTopRect.right = imageRect.right ;
		
		if(periodRect == null){
			periodRect = new Rect();
		}
		
		periodRect.top = klTopRect.top;
		periodRect.left = klTopRect.left;
		periodRect.bottom = klTopRect.bottom;
		// Both branches give periodRect zero width, so elements laid out from periodRect.right + 2
		// start at x = 2.
		if(isHorizontalBoo){
			periodRect.right=0;
		} else{
			periodRect.right = 0;
		}
		
		if(fqRect == null){
			fqRect = new Rect();
		}
		fqRect.top = klTopRect.top + 2;
		fqRect.bottom = klTopRect.bottom - 2;
		fqRect.right = klTopRect.right;
		// The button is right-aligned and three times as wide as its height.
		fqRect.left = fqRect.right - ((klTopRect.height() - 4) * 3);
		
		paint.setStyle(Paint.Style.FILL);
		
		// The scaled period bitmap is drawn here, then covered by the strip fill that follows. It
		// stays visible only through the second draw, which happens for marks "1" and "2".
		periodBitmap = Bitmap.createScaledBitmap(periodBitmap,fqRect.width(),fqRect.height(),false);
		canvas.drawBitmap(periodBitmap, fqRect.left, fqRect.top, paint);
		drawRect(klTopRect, ThemeUtils.getColor(getResources(), ThemeUtils.COLOR_KEY_TIME_PERIOD_BG, isNight),
				ThemeUtils.getColor(getResources(), ThemeUtils.COLOR_KEY_TIME_PERIOD_BORDER, isNight), paint, canvas);
		
		if(topTargetRect == null){
			topTargetRect = new Rect();
		}
		topTargetRect.top = klTopRect.top;
		topTargetRect.bottom = klTopRect.bottom;
		topTargetRect.right = fqRect.left - 5;
		if(isHorizontalBoo){
			topTargetRect.left = imageRect.left;
		}else{
			topTargetRect.left = periodRect.right + 2;
		}
		
		// 只有沪深股票显示除权按钮
		if(!"1".equals(tempStockMark) && !"2".equals(tempStockMark)){
			fqRect.left = imageRect.right;
		}else{
			canvas.drawBitmap(periodBitmap, fqRect.left, fqRect.top, paint);
		}
		
		// midRect is the strip between the price area and the lower panel, computed with the same
		// 4:2 arithmetic as drawKLine.
		int midLineHeight = ImageUtil.getKLMidLineHieght(paint);
		int height = imageRect.height() - midLineHeight;
		Rect midRect = new Rect();
		midRect.left = 0;
		midRect.right = imageRect.right;
		midRect.top = imageRect.top + height * 4 / 6;
		midRect.bottom = imageRect.bottom - height * 2 / 6;
		
		Rect timeRect = new Rect();
		timeRect.left = imageRect.left;
		timeRect.right = imageRect.right;
		timeRect.top = midRect.top;
		// timeRect holds the date labels; its height depends on screenType, and targetRect fills
		// the rest of the strip below it.
		if(screenType == 1){
			timeRect.bottom = timeRect.top + fontHeight;
		}else if(screenType == 2){
			timeRect.bottom = timeRect.top + fontHeight + 2;
		}else{
			timeRect.bottom = timeRect.top + fontHeight + 10;
		}
		
		if(targetRect == null){
			targetRect = new Rect();
		}
		targetRect.left = midRect.left;
		targetRect.top = timeRect.bottom;
		targetRect.bottom = targetRect.top + midLineHeight - timeRect.height();
		// In horizontal layout the indicator-name button has zero width; otherwise it takes the
		// period bitmap's width.
		targetRect.right = isHorizontalBoo ? 0 : periodBitmap.getWidth();
		
		Rect targetRectBg = new Rect(midRect);
		targetRectBg.top = timeRect.bottom;
		targetRectBg.bottom = targetRectBg.top + midLineHeight - timeRect.height();
		drawRect(targetRectBg, ThemeUtils.getColor(getResources(), ThemeUtils.COLOR_KEY_TIME_PERIOD_BG, isNight),
				ThemeUtils.getColor(getResources(), ThemeUtils.COLOR_KEY_TIME_PERIOD_BORDER, isNight), paint, canvas);
		if(!isHorizontalBoo){
			canvas.drawBitmap(periodBitmap, targetRect.left,
					targetRect.top + (targetRect.height() - periodBitmap.getHeight()) / 2, paint);
		}
		
		if(zoomOutRect == null){
			zoomOutRect = new Rect();
		}
		// Zoom-out is a square (strip height minus 4) set 5 px from the right; zoom-in sits 10 px
		// to its left.
		zoomOutRect.right = targetRectBg.right - 5;
		zoomOutRect.left = zoomOutRect.right - (targetRectBg.height() - 4);
		zoomOutRect.top = targetRectBg.top + 2;
		zoomOutRect.bottom = targetRect.bottom - 2;
		
		if(zoomInRect == null){
			zoomInRect = new Rect();
		}
		zoomInRect.right = zoomOutRect.left - 10;
		zoomInRect.left = zoomInRect.right - zoomOutRect.width();
		zoomInRect.top = zoomOutRect.top;
		zoomInRect.bottom = zoomOutRect.bottom;
		
		// 已到最小/最大宽度时，缩放按钮半透明显示
		paint.setAlpha(150);
		// The alpha-150 paint is passed only when the width is at that button's limit, so the
		// button appears dimmed. A null paint draws it fully opaque.
		NinePatch zoomoutNine = new NinePatch(zoomoutBg, zoomoutBg.getNinePatchChunk(), null);
		if(kLineWidth == kLineMinWidth){
			zoomoutNine.draw(canvas, zoomOutRect, paint);
		}else{
			zoomoutNine.draw(canvas, zoomOutRect, null);
		}
		NinePatch zoominNine = new NinePatch(zoominBg, zoominBg.getNinePatchChunk(), null);
		if(kLineWidth == kLineMaxWidth){
			zoominNine.draw(canvas, zoomInRect, paint);
		}else{
			zoominNine.draw(canvas, zoomInRect, null);
		}
		// Clears the alpha so later text is opaque.
		paint.reset();
		
		if(bottomTargetRect == null){
			bottomTargetRect = new Rect();
		}
		bottomTargetRect.top = targetRect.top;
		bottomTargetRect.bottom = targetRect.bottom;
		bottomTargetRect.right = zoomInRect.left - 5;
		if(isHorizontalBoo){
			bottomTargetRect.left = imageRect.left;
		}else{
			bottomTargetRect.left = targetRect.right + 2;
		}
		
		if(topTargetRect_ == null){
			topTargetRect_ = new Rect();
		}
		topTargetRect_.top = klTopRect.top;
		topTargetRect_.bottom = klTopRect.bottom;
		topTargetRect_.right = fqRect.left;
		if(isHorizontalBoo){
			topTargetRect_.left = topTargetRect_.right - firstTargetBg.getWidth();
			canvas.drawBitmap(firstTargetBg, topTargetRect_.left,
					topTargetRect_.top + (topTargetRect_.height() - firstTargetBg.getHeight()) / 2, null);
		}
		
		if(bottomTargetRect_ == null){
			bottomTargetRect_ = new Rect();
		}
		bottomTargetRect_.top = targetRectBg.top;
		bottomTargetRect_.bottom = bottomTargetRect_.top + secondTargetBg.getHeight();
		bottomTargetRect_.right = zoomInRect.left;
		if(isHorizontalBoo){
			bottomTargetRect_.left = bottomTargetRect_.right - secondTargetBg.getWidth();
			if(TargetManager.TARGET_FOOTER_INDEX != 0){
				canvas.drawBitmap(secondTargetBg, bottomTargetRect_.left,
						bottomTargetRect_.top + (bottomTargetRect_.height() - secondTargetBg.getHeight()) / 2, null);
			}
		}
		
		// The scaled period bitmap and the four theme bitmaps are released here, after their last
		// draw in this method.
		periodBitmap.recycle();
		zoomoutBg.recycle();
		zoominBg.recycle();
		firstTargetBg.recycle();
		secondTargetBg.recycle();
		
		//绘制周期信息
		int overWidth = 3;
		// Per-screen offsets for the strip texts; some screen types also set their own text size
		// here.
		int overHeight = 0;
		if(screenType == 1){
			paint.setTextSize(8);
			overHeight=4;
			avgSize = Utility.imageFontSize + 1;
		}else if(screenType == 2){
			overHeight=2;
			avgSize = Utility.imageFontSize + 1;
		}else if(screenType == 3){
			overHeight=2;
			paint.setTextSize(12);
			avgSize = Utility.imageFontSize;
		}else if(screenType == 4){
			overWidth = 7;
			paint.setTextSize(18);
		}else if(screenType == 5){
			overWidth = 10;
			if(Utility.systemWidth<=580){
				overHeight = 2;
				overWidth = 4;
				paint.setTextSize(18);
			}else{
				paint.setTextSize(22);				
			}
		}
		paint.setColor(ImageUtil.colorUnchange);
		paint.setAntiAlias(true);
		
		if(!isHorizontalBoo){
			ImageUtil.drawText(targetDescription, targetRect.left + overWidth, ImageUtil.getInRectMidY(targetRect,fontHeight)-overHeight, paint, canvas);
		}
		if ("1".equals(tempStockMark) || "2".equals(tempStockMark)) {
			ImageUtil.drawText(fqDescription, fqRect.left+overWidth, ImageUtil.getInRectMidY(fqRect,fontHeight)-overHeight, paint, canvas);
		}
		
		int point = imageData.getPoint();
		int left = imageRect.left;
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		
		int startX;
		// 画十字光标对应的价格信息框
		if (isDrawIndexLine) {
			
			// For image types 1 to 4 the box title is the formatted date after its first "-".
			// Otherwise it is the part before the first space.
			String dateTime = ImageUtil.formatDate(imageData.elementAt(indexPosi).getTimestamp());
			String tempText = "";
			boolean isShowTime = false;
			int index = -1;
			int imageType = imageData.imageType();
			if(imageType == 1 || imageType == 2 || imageType == 3 || imageType == 4){
				isShowTime = true;
			}
			
			if(dateTime != null)
			{
				index = dateTime.indexOf(" ");
			}
			
			if(index > 0){
				tempText = dateTime.substring(0, index);
				dateTime.substring(index + 1); 
			}
			if(isShowTime && tempText != null){
				tempText = dateTime.substring(dateTime.indexOf("-")+1);
			}
			
			long heightPrice = imageData.elementAt(indexPosi).getHigh();
			long closePrice = imageData.elementAt(indexPosi).getClose();
			long openPrice = imageData.elementAt(indexPosi).getOpen();
			long lowPrice = imageData.elementAt(indexPosi).getLow();
			long yesterDataClose = imageData.elementAt(indexPosi).getPreClose();
			paint.setTextSize(textSize);
			if(screenType == 5){
				paint.setTextSize(26);
			}
			paint.setAntiAlias(true);
			
			//high
			String heightPriceStr =ImageUtil.utilFuncIntToPrice(heightPrice,point);
			//close
			String closePriceStr =ImageUtil.utilFuncIntToPrice(closePrice,point);
			//open
			String openPriceStr = ImageUtil.utilFuncIntToPrice(openPrice,point);
			//low
			String lowPriceStr = ImageUtil.utilFuncIntToPrice(lowPrice,point);
			//increase
			String markUp = ImageUtil.int2Percentage((closePrice - yesterDataClose)* 100 * 1000/ yesterDataClose);
			
			// The change uses the bar's own previous close, scaled by 100 * 1000 as in the
			// intraday box. A zero previous close throws and ends this frame's info drawing.
			int maxWidth = (int)paint.measureText(tempText);
			maxWidth = Math.max(maxWidth, (int)paint.measureText("高:"+heightPriceStr));
			maxWidth = Math.max(maxWidth, (int)paint.measureText("收:"+closePriceStr));
			maxWidth = Math.max(maxWidth, (int)paint.measureText("开:"+openPriceStr));
			maxWidth = Math.max(maxWidth, (int)paint.measureText("低:"+lowPriceStr));
			maxWidth = Math.max(maxWidth, (int)paint.measureText("涨:"+markUp));
			Rect temp = new Rect();
			temp.top = imageRect.top;
			//当前索引点的x坐标在绘图区中心点右侧时，信息框画在左侧，否则画在右侧
			if(index2PosX(indexPosi) > imageRect.centerX()){
				temp.left = imageRect.left;
				temp.right = temp.left + maxWidth + 2;
			}else{
				temp.left =imageRect.right - maxWidth -2 ;
				temp.right =imageRect.right;
			}
				temp.bottom = imageRect.top + ImageUtil.getLineHeight(paint) * 6;
				paint.setColor(this.index_info_border_color);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(temp, paint);
				
				temp.inset(1, 1);
				paint.setColor(this.index_info_bg_color);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(temp, paint);
				
				startX = temp.left;
				int startY = temp.top + ImageUtil.getFontHeight(paint.getFontMetrics()) - 2;
				paint.setColor(this.index_info_bg_color);
				canvas.drawRect(temp.left, temp.top, temp.right, startY+2, paint);
				paint.setColor(this.index_info_border_color);
				canvas.drawLine(temp.left, startY + 3, temp.right, startY+3, paint);
				
				paint.setStyle(Paint.Style.FILL);
				//日期显示
				paint.setColor(ImageUtil.colorUnchange);
				ImageUtil.drawText(tempText, temp.right - (int)paint.measureText(tempText), startY, paint, canvas);
				startY += ImageUtil.getLineHeight(paint);
				
				paint.setColor(ImageUtil.colorUnchange);
				ImageUtil.drawText("开:", startX, startY, paint, canvas);
				paint.setColor(ImageUtil.utilFuncGetPriceColor((int)(openPrice - yesterDataClose)));
				ImageUtil.drawText(openPriceStr, temp.right - (int)paint.measureText(openPriceStr), startY, paint,canvas);
				startY += ImageUtil.getLineHeight(paint);
				
				paint.setColor(ImageUtil.colorUnchange);
				ImageUtil.drawText("高:", startX, startY, paint, canvas);
				paint.setColor(ImageUtil.utilFuncGetPriceColor((int)(heightPrice - yesterDataClose)));
				ImageUtil.drawText(heightPriceStr, temp.right - (int)paint.measureText(heightPriceStr), startY, paint, canvas);
				startY += ImageUtil.getLineHeight(paint);
				
				paint.setColor(ImageUtil.colorUnchange);
				ImageUtil.drawText("低:", startX, startY, paint, canvas);
				paint.setColor(ImageUtil.utilFuncGetPriceColor((int)(lowPrice - yesterDataClose)));
				ImageUtil.drawText(lowPriceStr, temp.right - (int)paint.measureText(lowPriceStr), startY, paint, canvas);
				startY += ImageUtil.getLineHeight(paint);
				
				paint.setColor(ImageUtil.colorUnchange);
				ImageUtil.drawText("收:", startX, startY, paint, canvas);
				paint.setColor(ImageUtil.utilFuncGetPriceColor((int)(closePrice - yesterDataClose)));
				ImageUtil.drawText(closePriceStr, temp.right - (int)paint.measureText(closePriceStr), startY, paint, canvas);
				startY += ImageUtil.getLineHeight(paint);
				
				paint.setColor(ImageUtil.colorUnchange);
				ImageUtil.drawText("涨:", startX, startY, paint, canvas);
				paint.setColor(ImageUtil.utilFuncGetPriceColor((int)(closePrice - yesterDataClose)));
				ImageUtil.drawText(markUp, temp.right - (int)paint.measureText(markUp), startY, paint, canvas);
			
				paint.setTextSize(textSize);
			
			
		}
		// The overlay values are vertically centred in the header strip. Each shows "--" until its
		// period is reached, because those array slots hold -1.
		int avgY = ImageUtil.getInRectMidY(klTopRect,fontHeight)-overHeight;
		if(TargetManager.TARGET_HEADER_INDEX == 0){
			if(averageMap != null && averageMap.size() > 0){
				if(isHorizontalBoo){
					startX = imageRect.left;
				}else{
					startX = periodRect.right + 2;
				}
				int day5 = Integer.parseInt(target_MA[0]);
				int day10 = Integer.parseInt(target_MA[1]);
				int day30 = Integer.parseInt(target_MA[2]);
				
				paint.setTextSize(avgSize);
				paint.setColor(this.colorAvlData5);
				String temp;
				if(indexPosi >= (day5 - 1)){
					temp = "M"+ day5+ ":" + ImageUtil.utilFuncIntToPrice(averageMap.get("5")[indexPosi],point);
				}else{
					temp = "M"+ day5 + ":--";
				}
				ImageUtil.drawText(temp,startX, avgY, paint, canvas);
				startX += paint.measureText(temp) + 5;
				paint.setTextSize(avgSize);
				paint.setColor(this.colorAvlData10);
				if(indexPosi >= (day10- 1)){
					temp = "M" + day10 + ":" +ImageUtil.utilFuncIntToPrice(averageMap.get("10")[indexPosi],point);
				}else{
					temp = "M"+day10 + ":--";
				}
				ImageUtil.drawText(temp,startX, avgY, paint, canvas);
				startX += paint.measureText(temp) + 5;
				paint.setTextSize(avgSize);
				paint.setColor(this.colorAvlData30);
				if(indexPosi >= (day30 -1)){
					temp = "M"+day30 +":" +ImageUtil.utilFuncIntToPrice(averageMap.get("30")[indexPosi],point);
				}else{
					temp = "M" + day30 + ":--";
				}
				ImageUtil.drawText(temp,startX, avgY, paint, canvas);
			}
		} else if(TargetManager.TARGET_HEADER_INDEX == 1){
			if(bollMap != null && bollMap.size() > 0){
				if(isHorizontalBoo){
					startX = imageRect.left;
				}else{
					startX = periodRect.right + 2;
				}
				int day = Integer.parseInt(target_BOLL[0]);
				paint.setTextSize(avgSize);
				paint.setColor(this.colorAvlData5);
				String temp;
				// All three Bollinger labels use the one Bollinger period for the "--" test.
				if(indexPosi >= (day - 1)){
					temp = "M" + ":" + ImageUtil.utilFuncIntToPrice(bollMap.get("midBoll")[indexPosi], point);
				}else{
					temp = "M" + ":--";
				}
				ImageUtil.drawText(temp,startX, avgY, paint, canvas);
				startX += paint.measureText(temp) + 5;
				paint.setTextSize(avgSize);
				paint.setColor(this.colorAvlData10);
				if(indexPosi >= (day - 1)){
					temp = "U" + ":" +ImageUtil.utilFuncIntToPrice(bollMap.get("upBoll")[indexPosi], point);
				}else{
					temp = "U" + ":--";
				}
				ImageUtil.drawText(temp,startX, avgY, paint, canvas);
				startX += paint.measureText(temp) + 5;
				paint.setTextSize(avgSize);
				paint.setColor(this.colorAvlData30);
				if(indexPosi >= (day - 1)){
					temp = "L" + ":" +ImageUtil.utilFuncIntToPrice(bollMap.get("lowBoll")[indexPosi], point);
				}else{
					temp = "L" + ":--";
				}
				ImageUtil.drawText(temp,startX, avgY, paint, canvas);
			}
		}
		// Lower-indicator values are centred in the middle strip, starting right of the name
		// button or at the chart's left edge in horizontal layout.
		int targetY = ImageUtil.getInRectMidY(targetRect,fontHeight)-overHeight;
		if(isHorizontalBoo){
			startX = imageRect.left;
		}else{
			startX = targetRect.right + 5;
		}
		
		//底部指标信息绘制
		if(isDrawRSILine){
			//RSI信息绘制begin
			if(rsiMap != null){
				paint.setTextSize(klInfoTextSize);
				paint.setColor(this.colorAvlData5);
				int tempRSI6 = -1;
				if(rsiMap.get("rsi6") != null){
					tempRSI6 = rsiMap.get("rsi6")[indexPosi];
				}
				String tempRSI6Str = "";
				// The stored RSI value (times 10000) is formatted with point 2. Negative
				// placeholders show "--".
				if(tempRSI6 >= 0){
					tempRSI6Str = this.target_RSI[0] + ":" +ImageUtil.utilFuncIntToPrice(tempRSI6,2);
				}else{
					tempRSI6Str = this.target_RSI[0] + ":--";
				}
				ImageUtil.drawText(tempRSI6Str,startX, targetY, paint, canvas);
				startX += paint.measureText(tempRSI6Str) + 5;
				
				
				paint.setTextSize(klInfoTextSize);
				paint.setColor(this.colorAvlData10);
				int tempRSI12 = -1;
				if(rsiMap.get("rsi12") != null){
					tempRSI12 = rsiMap.get("rsi12")[indexPosi];
				}
				String tempRSI12Str = "";
				if(tempRSI12 >= 0){
					tempRSI12Str = this.target_RSI[1] + ":" +ImageUtil.utilFuncIntToPrice(tempRSI12,2);
				}else{
					tempRSI12Str = this.target_RSI[1] + ":--";
				}
				ImageUtil.drawText(tempRSI12Str,startX, targetY, paint, canvas);
				startX += paint.measureText(tempRSI12Str) + 5;
				
				paint.setTextSize(klInfoTextSize);
				paint.setColor(this.colorAvlData30);
				int tempRSI24 = -1;
				if(rsiMap.get("rsi24") != null){
					tempRSI24 = rsiMap.get("rsi24")[indexPosi];
				}
				String tempRSI24Str = "";
				if(tempRSI24 >= 0){
					tempRSI24Str = this.target_RSI[2] + ":" +ImageUtil.utilFuncIntToPrice(tempRSI24,2);
				}else{
					tempRSI24Str = this.target_RSI[2] + ":--";
				}
				ImageUtil.drawText(tempRSI24Str,startX, targetY, paint, canvas);
				//RSI信息绘制end 
			}
			
		}else if(this.isDrawKDJLine){
			//kdj信息绘制begin 
			if(kdjMap != null){
				paint.setTextSize(klInfoTextSize);
				paint.setColor(this.colorAvlData5);
				int tempK = -1;
				if(kdjMap.get("k") != null){
					tempK = kdjMap.get("k")[indexPosi];
				}
				String tempKStr = "";
				if(tempK >=0){
					tempKStr = "k" + ":" +ImageUtil.utilFuncIntToPrice(tempK,2);
				}else{
					tempKStr = "k" + ":--";
				}
				ImageUtil.drawText(tempKStr,startX, targetY, paint, canvas);
				startX += paint.measureText(tempKStr) + 5;
				
				
				paint.setTextSize(klInfoTextSize);
				paint.setColor(this.colorAvlData10);
				int tempD = -1;
				if(kdjMap.get("d") != null){
					tempD = kdjMap.get("d")[indexPosi];
				}
				String tempDStr = "";
				if(tempD >=0){
					tempDStr = "D" + ":" +ImageUtil.utilFuncIntToPrice(tempD,2);
				}else{
					tempDStr = "D" + ":--";
				}
				ImageUtil.drawText(tempDStr,startX, targetY, paint, canvas);
				startX += paint.measureText(tempDStr) + 5;
				
				paint.setTextSize(klInfoTextSize);
				paint.setColor(this.colorAvlData30);
				String tempJStr = "";
				// j值可能为负数
				if(kdjMap.get("j") != null){
					int tempJ = kdjMap.get("j")[indexPosi];
					tempJStr = "J" + ":" +ImageUtil.utilFuncIntToPrice(tempJ,2);
				}else{
					tempJStr = "J" + ":--";
				}
				ImageUtil.drawText(tempJStr,startX, targetY, paint, canvas);
				//kdj信息绘制end 
			}
		}else if(isDrawBiasLine){
			//bias信息绘制begin 
			if(biasMap != null ){
				paint.setTextSize(klInfoTextSize);
				paint.setColor(this.colorAvlData5);
				int tempBias6 = -1;
				
				if(biasMap.get("bias6") != null){
					tempBias6 = biasMap.get("bias6")[indexPosi];
				}
				String tempBias6Str = "";
				int bias1 = Integer.valueOf(target_BIAS[0]);
				// BIAS values show "--" before period-1, matching the -1 placeholders in
				// getBiasValue.
				if(this.indexPosi >= (bias1-1)){
					tempBias6Str = "b" + bias1 + ":" +ImageUtil.utilFuncIntToPrice(tempBias6,2);
				}else{
					tempBias6Str = "b" + bias1 + ":--";
				}
				ImageUtil.drawText(tempBias6Str,startX, targetY, paint, canvas);
				startX += paint.measureText(tempBias6Str) + 5;
				
				
				paint.setTextSize(klInfoTextSize);
				paint.setColor(this.colorAvlData10);
				int tempBias12 = -1;
				if(biasMap.get("bias12") != null){
					tempBias12 = biasMap.get("bias12")[indexPosi];
				}
				String tempBias12Str = "";
				int bias2 = Integer.valueOf(target_BIAS[1]);
				if(this.indexPosi >= (bias2-1)){
					tempBias12Str = "b" + bias2 + ":" +ImageUtil.utilFuncIntToPrice(tempBias12,2);
				}else{
					tempBias12Str = "b" + bias2 + ":--";
				}
				ImageUtil.drawText(tempBias12Str,startX, targetY, paint, canvas);
				startX += paint.measureText(tempBias12Str) + 5;
				
				paint.setTextSize(klInfoTextSize);
				paint.setColor(this.colorAvlData30);
				int tempBias24 = -1;
				if(biasMap.get("bias24") != null){
					tempBias24 = biasMap.get("bias24")[indexPosi];
				}
				String tempBias24Str = "";
				int bias3 = Integer.valueOf(target_BIAS[2]);
				if(this.indexPosi >= (bias3-1)){
					tempBias24Str = "b" + bias3 + ":" +ImageUtil.utilFuncIntToPrice(tempBias24,2);
				}else{
					tempBias24Str = "b" + bias3 + ":--";
				}
				
				ImageUtil.drawText(tempBias24Str,startX, targetY, paint, canvas);
				//bias信息绘制end 
			}
		}else if(this.isDrawCCILine){
			//cci信息绘制begin 
			if(this.cciMap != null ){
				paint.setTextSize(klInfoTextSize);
				paint.setColor(this.colorAvlData5);
				int tempCCI = -1;
				
				if(cciMap.get("cci") != null){
					tempCCI = cciMap.get("cci")[indexPosi];
				}
				String tempCCIStr = "";
				
				int cci = Integer.valueOf(target_CCI[0]);
				
				// CCI shows "--" before period-1; the stored value there is 0.
				if(this.indexPosi >= (cci-1)){
					tempCCIStr = "CCI"+"(" + cci + "):" +ImageUtil.utilFuncIntToPrice(tempCCI,2);
				}else{
					tempCCIStr = "CCI"+ "("+cci+")"+":--";
				}
				
				ImageUtil.drawText(tempCCIStr,startX, targetY, paint, canvas);
				
				//cci信息绘制end 
			}
		} else if(isDrawMacdLine){
			//绘制macd信息
			if(this.macdMap != null){
				paint.setTextSize(klInfoTextSize);
				paint.setColor(this.colorAvlData30);
				// DIF and DEA are rounded and formatted with the security's point, the same as
				// prices.
				String diff = "DIF" + " : " + ImageUtil.utilFuncIntToPrice(Math.round(macdMap.get("diff")[indexPosi]),imageData.getPoint());
				ImageUtil.drawText(diff, startX, targetY, paint, canvas);
				startX += paint.measureText(diff);
				paint.setTextSize(klInfoTextSize);
				paint.setColor(this.colorAvlData10);
				String dea = " DEA" + " : " + ImageUtil.utilFuncIntToPrice(Math.round(macdMap.get("dea")[indexPosi]), imageData.getPoint());
				ImageUtil.drawText(dea, startX, targetY, paint, canvas);
			}
		} else{
			//绘制vol信息
			paint.setTextSize(klInfoTextSize);
			paint.setColor(ImageUtil.colorUnchange);
			String stockCode = imageData.stockCode();
			long vol = imageData.elementAt(indexPosi).getVol();
			
			// Uses the same no-division rule for IF, TF and five-character codes as the volume
			// scale.
			if(stockCode.startsWith("IF") || stockCode.length()==5 ||  stockCode.startsWith("TF")){  
				//不换算成手
				
			}else{
				vol = vol / 100 + ImageUtil.getOver(vol / 10);
			}
			
			String volStr = "量" + " : " + ImageUtil.utilFuncLongToVol(vol);
			ImageUtil.drawText(volStr,startX , targetY, paint, canvas); 
		}
	}

	/**
	 * Draws the crosshair at indexPosi. The vertical line covers the price area and the lower
	 * panel but skips the middle strip, and the horizontal line sits at the indexed bar's close.
	 */
	private void drawIndexLine(Canvas canvas) {
		if(imageData == null || imageData.size() == 0){
			return;
		}
		if (!isDrawIndexLine ||getIndexPosi() < 0) {
			return;
		}
		int addHeight = 0;
		int midHeight = ImageUtil.getRTMidLineHieght(paint);
		if (drawType == ImageUtil.DrawType.KL_DEFAULT) {
			midHeight = ImageUtil.getKLMidLineHieght(paint);
		}
		
		int x = index2PosX(getIndexPosi());
		int y = index2PosY(getIndexPosi(), midHeight);
		paint.setColor(this.indexLineColor);
		paint.setStrokeWidth(lineWidth);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize);
		canvas.drawLine(x, imageRect.top, x, imageRect.top
				+ (imageRect.height() - midHeight) * 4 / 6 + addHeight, paint);
		canvas.drawLine(x, imageRect.bottom, x, imageRect.bottom - (imageRect.height() - midHeight) * 2 / 6, paint);
		canvas.drawLine(imageRect.left, y, imageRect.right, y, paint);
	}
	
	/**
	 * Returns the data index under a touch inside the chart area, or -1 outside it or without
	 * data.
	 */
	public int pos2Index(int x, int y) {
		if (imageData != null && imageRect.contains(x, y)) {
			return posX2Index(x);
		}
		return -1;
	}
	/**
	 * Returns 0 for the price area, 1 for the lower panel and -1 otherwise; the intraday mode
	 * treats the whole chart as 0. The candlestick split uses a fixed 25 px strip, so with height
	 * 300 the price area ends at top + 183 and the panel starts at bottom - 91.
	 */
	public int getTouchArea(int x , int y){
		int area = -1;
		
		if(this.drawType == ImageUtil.DrawType.KL_DEFAULT){
			if(imageRect.contains(x, y)){
				int heightDistance = 25;
				if( imageRect.top < y &&  y < (  imageRect.top + ((imageRect.height()- heightDistance) * 4 / 6))){
					//单击区域在K线图区域
					area = 0;
				}else if (imageRect.bottom > y && y > (imageRect.bottom - ((imageRect.height()- heightDistance) * 2 / 6))){
					//单击区域在下方指标区域
					area = 1;
				}
			}
		}else{
			if(imageRect.contains(x, y)){
				area = 0;
			}else{
				 area = -1;
			}
		}
		
		return area;
	}
	/**
	 * Intraday x maps proportionally to the session's slot count. With width 480, capability 240
	 * and x 100 px from the left, the index is 50. Candlestick x subtracts half a candle and
	 * divides by the width, then adds the offset: with width 8 and x 20 px in, the index is offset
	 * + 2.
	 */
	private int posX2Index(int x) {
		switch (drawType) {
		case ImageUtil.DrawType.RT_DEFAULT:
		case ImageUtil.DrawType.HK_RT:
		case ImageUtil.DrawType.STOCKFUTURES_RT:
			return (x - imageRect.left) * imageData.capability() / imageRect.width();
		case ImageUtil.DrawType.KL_DEFAULT:
			return (x - imageRect.left - kLineWidth / 2) / kLineWidth + kLineIndexOffset;
		}
		return -1;
	}

	/**
	 * The inverse of posX2Index. Candlesticks return the centre of the bar at left + (index -
	 * offset) * width + width / 2.
	 */
	private int index2PosX(int index) {
		if (drawType == ImageUtil.DrawType.KL_DEFAULT) {
			return imageRect.left + (index - kLineIndexOffset) * kLineWidth + kLineWidth / 2;
		}
		return imageRect.left + imageRect.width() * index / imageData.capability();
	}

	/**
	 * Maps a bar's close to y with the same formula as the charts, using the height above the
	 * given middle strip.
	 */
	private int index2PosY(int index, int midHeight) {
		int maxSubMin = getMaxSubMin();
		int charAreaHeight = (imageRect.height() - midHeight) * 4 / 6;
		long temp = (imageData.elementAt(index).getClose() - getMinPrice()) * charAreaHeight / maxSubMin;
		return imageRect.top + charAreaHeight - (int) temp;
	}

	/**
	 * Takes the size from each MeasureSpec as given, whatever its mode.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		super.setMeasuredDimension(measuredWidth, measuredHeight);
	}


	/**
	 * Stores new data. For candlesticks it drops every cached overlay and indicator map and
	 * recomputes only the active overlay and the active lower indicator, using fresh parameters
	 * from TargetManager. The getters return an existing map, so nulling first is what forces
	 * recomputation. imageRect must already be set, because the window setup reads its width.
	 */
	public void setImageData(IEntityData buffer,boolean isSame) {
		if(buffer == null){
			return;
		}
		this.imageData = buffer;
		
		if(this.drawType == ImageUtil.DrawType.KL_DEFAULT){
			if(this.averageMap != null){
				this.averageMap.clear();
				this.averageMap = null;
			}
			
			if(this.bollMap != null){
				this.bollMap.clear();
				this.bollMap = null;
			}
			
			if(TargetManager.TARGET_HEADER_INDEX == 0){
				this.target_MA = TargetManager.target_value.get(0);
				this.averageMap = getInitAverageData();
			} else if(TargetManager.TARGET_HEADER_INDEX == 1){
				this.target_BOLL = TargetManager.target_value.get(1);
				this.bollMap = this.getBollData();
			}
			//begin macd 
			if(this.macdMap != null){
				this.macdMap.clear();
				this.macdMap = null;
			}
			
			if(this.isDrawMacdLine){
				target_MACD = TargetManager.target_value.get(3);
				macdMap= this.getInitMacdData();
			}
			//end macd 
			
			//begin rsi
			if(this.rsiMap != null){
				this.rsiMap.clear();
				this.rsiMap = null;
			}	
			
			if(this.kdjMap != null){
				this.kdjMap.clear();
				this.kdjMap = null;
			}	
			
			if(this.biasMap != null){
				this.biasMap.clear();
				this.biasMap = null;
			}	
			
			if(this.cciMap != null){
				this.cciMap.clear();
				this.cciMap= null;
			}	
			
			if(this.isDrawRSILine){
				target_RSI = TargetManager.target_value.get(5);
				rsiMap= this.getRSIData();
			}
			//end rsi
			
			//kdj begin 
			if(this.isDrawKDJLine){
				target_KDJ = TargetManager.target_value.get(4);
				kdjMap= this.getKDJ(Integer.parseInt(target_KDJ[0]));
			}
			//kdj end 
			
			//bias begin 
			if(this.isDrawBiasLine){
				target_BIAS = TargetManager.target_value.get(6);
				biasMap= this.getBias();
			}
			//bias end 
			
			//cci begin 
			if(this.isDrawCCILine){
				target_CCI = TargetManager.target_value.get(7);
				cciMap= this.getCCI(Integer.parseInt(target_CCI[0]));
			}
			//cci end 
			if(!isSame){
				kLineWidth = kLineDefWidth;
				initKLine();
			}else{
				//设置k线绘制偏移offset
				int dataLength = this.imageData.size();
				int tempCount = dataLength / this.imageData.capability();
				int mod = dataLength  % this.imageData.capability();
				if(tempCount > 0 && dataLength > this.imageData.capability()){
					if(mod == 0){
						kLineIndexOffset = dataLength - this.imageData.capability() * (tempCount - 1);
					}else{
						kLineIndexOffset = dataLength - this.imageData.capability() * tempCount;
					}
					
					if(kLineIndexOffset < 0){
						kLineIndexOffset = 0;
					}
					
					//计算当前显示区域内的最大、最小价格及最大成交量
					calcKLineCurrentMax();
				}else if(ImageUtil.isKLDataEndBoo && mod ==0){
					kLineIndexOffset  = 0;
					calcKLineCurrentMax();
				}else{
					kLineWidth = kLineDefWidth;
					initKLine();
				}
			}
			
			if(imageData != null && imageData.size() >=1){
				indexPosi = imageData.size()-1;
			}
		}else{
			// Intraday data moves the index to the newest bar unless the crosshair is active, so
			// the box stays on the inspected bar.
			if(!isDrawIndexLine){
				indexPosi = imageData.size() - 1;
			}
		}
		
	}
	
	public boolean isDrawMacdLine() {
		return isDrawMacdLine;
	}

	/**
	 * Turning MACD on computes its series if it is not cached, clears the other four lower
	 * indicators and redraws. Turning it off only clears the flag, so volume shows at the next
	 * redraw.
	 */
	public void setDrawMacdLine(boolean isDrawMacdLine) {
		if(this.isDrawMacdLine && isDrawMacdLine){
			return;
		}
		
		this.isDrawMacdLine = isDrawMacdLine;
		if(this.isDrawMacdLine && macdMap == null){
			target_MACD = TargetManager.target_value.get(3);
			macdMap = getInitMacdData();
		}
		
		if(this.isDrawMacdLine) {
			this.isDrawRSILine = false;
			this.isDrawKDJLine = false;
			this.isDrawBiasLine = false;
			this.isDrawCCILine = false;
			this.invalidate();
		}
		
	}

	public boolean isDrawRSILine() {
		return isDrawRSILine;
	}

	/**
	 * Same pattern as setDrawMacdLine, for RSI.
	 */
	public void setDrawRSILine(boolean isDrawRSILine) {
		if(this.isDrawRSILine && isDrawRSILine){
			return;
		}
		this.isDrawRSILine = isDrawRSILine;
		if(this.isDrawRSILine && rsiMap == null){
			target_RSI = TargetManager.target_value.get(5);
			rsiMap = getRSIData();
		}
		
		if(this.isDrawRSILine) {
			this.isDrawMacdLine = false;
			this.isDrawKDJLine = false;
			this.isDrawBiasLine = false;
			this.isDrawCCILine = false;
			this.invalidate();
		}
		
	}

	

	public boolean isDrawKDJLine() {
		return isDrawKDJLine;
	}

	/**
	 * Same pattern, for KDJ; the first parameter string is the window length.
	 */
	public void setDrawKDJLine(boolean isDrawKDJLine) {
		if(this.isDrawKDJLine && isDrawKDJLine){
			return;
		}
		this.isDrawKDJLine = isDrawKDJLine;
		if(this.isDrawKDJLine && kdjMap== null){
			target_KDJ = TargetManager.target_value.get(4);
			kdjMap = getKDJ(Integer.parseInt(target_KDJ[0]));
		}
		
		if(this.isDrawKDJLine) {
			this.isDrawMacdLine = false;
			this.isDrawRSILine = false;
			this.isDrawBiasLine = false;
			this.isDrawCCILine = false;
			this.invalidate();
		}
		
	}

	public boolean isDrawBiasLine() {
		return isDrawBiasLine;
	}

	/**
	 * Same pattern, for BIAS.
	 */
	public void setDrawBiasLine(boolean isDrawBiasLine) {
		if(this.isDrawBiasLine && isDrawBiasLine){
			return;
		}
		this.isDrawBiasLine = isDrawBiasLine;
		if(this.isDrawBiasLine && biasMap == null){
			target_BIAS = TargetManager.target_value.get(6);
			biasMap =  this.getBias();
		}
		
		if(this.isDrawBiasLine) {
			this.isDrawMacdLine = false;
			this.isDrawRSILine = false;
			this.isDrawKDJLine = false;
			this.isDrawCCILine = false;
			this.invalidate();
		}
		
	}

	public boolean isDrawCCILine() {
		return isDrawCCILine;
	}

	/**
	 * Same pattern, for CCI; the first parameter string is the period.
	 */
	public void setDrawCCILine(boolean isDrawCCILine) {
		if(this.isDrawCCILine && isDrawCCILine){
			return;
		}
		this.isDrawCCILine = isDrawCCILine;
		if(this.isDrawCCILine && cciMap == null){
			target_CCI = TargetManager.target_value.get(7);
			cciMap =  this.getCCI(Integer.parseInt(target_CCI[0]));
		}
		
		if(this.isDrawCCILine) {
			this.isDrawMacdLine = false;
			this.isDrawRSILine = false;
			this.isDrawKDJLine = false;
			this.isDrawBiasLine = false;
			this.invalidate();
		}
	}

	/**
	 * Acts only when asked to show volume while another lower indicator is on; otherwise nothing
	 * changes and no redraw is requested.
	 */
	public void setDrawVolLine(boolean isDrawVolLine) {
		if((this.isDrawMacdLine || this.isDrawRSILine || this.isDrawKDJLine || this.isDrawBiasLine ||this.isDrawCCILine )&& isDrawVolLine) {
			this.isDrawMacdLine = false;
			this.isDrawRSILine = false;
			this.isDrawKDJLine = false;
			this.isDrawCCILine = false;
			this.isDrawBiasLine = false;
			this.invalidate();
		}
	}

	/**
	 * Computes the requested overlay map if it is missing and re-fits the window. The overlay
	 * actually drawn is chosen by TargetManager.TARGET_HEADER_INDEX, so that value must already
	 * match the argument.
	 */
	public void setDrawMainTarget(int mainTargetIndex){
		
		if(mainTargetIndex ==0){
			if(this.averageMap == null){
				this.target_MA = TargetManager.target_value.get(0);
				this.averageMap = this.getInitAverageData();
			}
		}else if(mainTargetIndex ==1){
			if(this.bollMap == null){
				this.target_BOLL = TargetManager.target_value.get(1);
				this.bollMap = this.getBollData();
			}
		}
		
		this.initKLine();
		
		this.invalidate();
	}
	/**
	 * Fits the window to the newest bars. With width 480 and candle width 8, kLineNum is 60. For
	 * 200 bars the offset is 140, showing 140 to 199. An index further back than one screen is
	 * pulled to the window's first bar.
	 */
	private void initKLine() {
		if (!isDrawIndexLine) {
			indexPosi = imageData.size() - 1;
		}
		
		if (indexPosi < 0) {
			indexPosi = 0;
		}
		
		int size = imageData.size() - 1;
		
		kLineNum = imageRect.width() / kLineWidth;
		
		//设置k线绘制偏移offset
		int tempIndex = size - indexPosi;
		if(tempIndex >= kLineNum){
			indexPosi = size - kLineNum + 1;
		}
		kLineIndexOffset = size - kLineNum + 1;
		if(kLineIndexOffset < 0){
			kLineIndexOffset = 0;
		}
		//计算当前显示区域内的最大、最小价格及最大成交量
		calcKLineCurrentMax();
	}
	
	public int getIndexPosi() {
		return indexPosi;
	}

	public void setIndexPosi(int indexPosi) {
		this.indexPosi = indexPosi;
		
	}
	public boolean isDrawIndexLine() {
		return isDrawIndexLine;
	}

	/**
	 * Hiding the crosshair returns indexPosi to the newest bar, so the info texts show the latest
	 * values again.
	 */
	public void setDrawIndexLine(boolean isDraw) {
		if(isDraw && this.isDrawIndexLine){
			return;
		}
		
		isDrawIndexLine = isDraw;
		if (!isDrawIndexLine) {
			if(this.imageData != null && imageData.size() >= 1){
				indexPosi = imageData.size()-1;
			}
		}
	}

	/**
	 * Moves the crosshair to a clamped index and shows it. For candlesticks, leaving the window
	 * pages it by half a screen, clamped to the data. For example, with 60 visible bars at offset
	 * 100, moving to 160 shifts the offset to 130.
	 */
	public void moveIndex(int newIndex) {
		if (imageData == null) {
			return;
		}
		
		if (newIndex > imageData.size() - 1) {
			newIndex = imageData.size() - 1;
		} else if (newIndex < 0) {
			newIndex = 0;
		}
		if(newIndex == indexPosi){
			setDrawIndexLine(true);
			invalidate();
			return;
		}
		
		if(drawType == ImageUtil.DrawType.KL_DEFAULT){
			// 移出当前显示区域时，翻动半屏
			if(newIndex - kLineNum + 1 > kLineIndexOffset){
				kLineIndexOffset += (kLineNum / 2);
				kLineIndexOffset = (kLineIndexOffset > imageData.size() - kLineNum ? imageData.size() - kLineNum : kLineIndexOffset);
				calcKLineCurrentMax();
			}else if(newIndex < kLineIndexOffset){
				kLineIndexOffset -= (kLineNum / 2);
				kLineIndexOffset = (kLineIndexOffset < 0 ? 0 : kLineIndexOffset);
				calcKLineCurrentMax();
			}
			indexPosi = newIndex;
		}else{
			// Intraday moves only go to slots whose element has a timestamp; otherwise the
			// crosshair stays where it was.
			if(imageData.elementAt(newIndex).getTimestamp() != null ){
				IElementData ie = imageData.elementAt(newIndex);
				if(ie!= null){
					indexPosi = newIndex;
				}
			}
		}
		
		setDrawIndexLine(true);
		invalidate();
	}

	/**
	 * Without a crosshair, a candlestick drag pans the window by whole candles. x1 is the gesture
	 * start, and a new start resets the running count. With width 8, dragging from 100 to 140
	 * moves 5 bars toward older data, and continuing to 150 moves one more. In other cases the
	 * crosshair follows the touch.
	 */
	public void onScroll(int x1,int y1, int x2, int y2) {
		if(drawType == ImageUtil.DrawType.KL_DEFAULT && !isDrawIndexLine()){
			if(imageData.size()>kLineNum){
				if(lastScrollStartX!=x1){
					lastScrollStartX = x1;
					lastScrollKLineNum = 0;
				}
				
				int scrollKLineNum = (x2-x1)/kLineWidth;
				if(scrollKLineNum!=lastScrollKLineNum){
					int sub = scrollKLineNum-lastScrollKLineNum;
					kLineIndexOffset-=sub;
					lastScrollKLineNum = scrollKLineNum;
					kLineIndexOffset = (kLineIndexOffset > imageData.size() - kLineNum ? imageData.size() - kLineNum : kLineIndexOffset);
					kLineIndexOffset = (kLineIndexOffset < 0 ? 0 : kLineIndexOffset);
					//计算当前显示区域内的最大、最小价格及最大成交量
					calcKLineCurrentMax();
					if(imageData != null && imageData.size() >=1){
						indexPosi = imageData.size()-1;
					}
					invalidate();
				}
			}
		} else {
			int index = pos2Index(x2, y2);
			if (index > -1) {
				moveIndex(index);
			}
		}
	}

	/**
	 * Stores the caller's Rect objects themselves, so later changes the caller makes to them
	 * affect this view's layout.
	 */
	public void setDrawRect(Rect leftRect, Rect rightRect, Rect centerRect,
			Rect bottomRect) {
		this.rightRect = rightRect;
		this.leftRect = leftRect;
		imageRect = centerRect;
		this.bottomRect = bottomRect;
	}
	

	public int getDrawType() {
		return drawType;
	}

	public void setDrawType(int drawType) {
		this.drawType = drawType;
	}
	
	public boolean isShowAverageLine() {
		return isShowAverageLine;
	}

	public void setIsShowAverageLine(boolean isShow) {
		if(this.isShowAverageLine && isShow){
			return;
		}
		
		this.isShowAverageLine = isShow;
	}

	/*
	 * 缩放k线图，k线宽度按step*2增减，超出最小/最大宽度时不变
	 */
	public void changeKLineWidth(int step){
		// A step of +1 or -1 changes the candle width by 2 px within the limits and centres the
		// window on indexPosi. For example, going from 8 to 10 at width 480 gives 48 bars; with
		// indexPosi 190 in 200 bars, the offset is 167, clamped to 152.
		if(imageData == null ||imageData.size() == 0 || drawType != ImageUtil.DrawType.KL_DEFAULT ){
			return;
		}
		
		int kLineTmpWidth = this.kLineWidth + step * 2;
		if(kLineTmpWidth >= this.kLineMinWidth && kLineTmpWidth <= this.kLineMaxWidth){
			this.kLineWidth = kLineTmpWidth;
			kLineNum = imageRect.width() / kLineWidth;
			kLineIndexOffset = this.indexPosi - this.kLineNum/2+1;
			kLineIndexOffset = Math.min(kLineIndexOffset, imageData.size() - kLineNum);
			kLineIndexOffset = Math.max(kLineIndexOffset, 0);
			
			//计算当前显示区域内的最大、最小价格及最大成交量
			calcKLineCurrentMax();
			
			this.invalidate();
		}
		LogUtils.d("TimeImageView", "lineWidth:" + lineWidth + "kLineWidth:"
				+ kLineWidth);
	}
	
	/**
	 * 初始化均线数据
	 * @return
	 */
	private Map<String,long[]> getInitAverageData(){
		
		// Computes the three MAs of the closes when no map is cached. The result is returned, not
		// stored; callers assign it to averageMap.
		if(imageData == null || imageData.size() == 0){
			return null;
		}
		
		if(this.averageMap == null){
			int size = imageData.size();
			long[] allClosePrice = new long[size];
			for(int ii = 0; ii < size; ii++) {
				allClosePrice[ii] = imageData.elementAt(ii).getClose();
			}
			
			Map<String,long[]> map = new HashMap<String,long[]>();
			map.put("5", calcAverageData(allClosePrice, Integer.parseInt(target_MA[0])));
			map.put("10", calcAverageData(allClosePrice, Integer.parseInt(target_MA[1])));
			map.put("30", calcAverageData(allClosePrice, Integer.parseInt(target_MA[2])));
			return map;
		}
		
		return averageMap;
	}
	
	private Map<String,long[]> getBollData(){
		
		// The band width is parsed as an integer. Each band is the mid line plus or minus width
		// times the deviation, and slots before period-1 are -1. The mid line is averaged over
		// period-1 bars, while the deviation is measured about the period-length average.
		if(imageData == null || imageData.size() == 0){
			return null;
		}
		
		if(this.bollMap == null){
			int size = imageData.size();
			long[] allClosePrice = new long[size];
			
			for(int ii = 0; ii < size; ii++) {
				allClosePrice[ii] = imageData.elementAt(ii).getClose();
			}
			
			Map<String,long[]> map = new HashMap<String,long[]>();
			int day = Integer.parseInt(target_BOLL[0]);
			
			int width = Integer.parseInt(target_BOLL[1]);
			
			long[] ma =  calcAverageData(allClosePrice,day);
			double[] md = getMDValue(allClosePrice, ma, day);
			long[] midBoll = calcAverageData(allClosePrice, day - 1);
			final int mdSize = md.length;
			long[] upBoll = new long[mdSize];
			long[] lowBoll = new long[mdSize];
			for(int index = 0; index < mdSize; index++){
				if(index < day - 1){
					upBoll[index] = -1;
					lowBoll[index] = -1;
				} else{
					upBoll[index] = midBoll[index] + Math.round(width * md[index]); 
					lowBoll[index] = midBoll[index] - Math.round(width * md[index]); 
				}
			}
			
			map.put("midBoll", midBoll);
			map.put("upBoll", upBoll);
			map.put("lowBoll", lowBoll);
			return map;
		}
		
		return bollMap;
	}
	
	private double[] getMDValue(long[] close, long[] ma, int day) {
		// Population standard deviation of each window about that index's average. For closes 10,
		// 12 and 14 with an average of 12, it is sqrt(8 / 3), about 1.63. Slots before day-1 are
		// -1.
		int size = close.length;
		double[] md = new double[size];
		for(int index = 0; index < size; index++){
			if(index >= day - 1){
				double total = 0;
				double value = 0;
				for(int ii = index ; ii >= index - day + 1; ii--){
					total += Math.pow(close[ii] - ma[index], 2);
				}
				
				value = Math.sqrt(total / day);
				
				md[index] = value;
			} else{
				md[index] = -1;
			}
		}
		
		return md;
	}
	
	private double[] MA(double[] data, int para){
		// Simple moving average in doubles, with -1 before para-1. For example, 2, 4 and 6 over 3
		// give 4.
		double[] average = new double[data.length];
		
		for (int ii = 0; ii<data.length; ii++){
			if(ii >= para - 1){
				double p = 0;
				for(int i = ii - para + 1; i <= ii; i++){
					p += data[i];
				}
				average[ii] = p / para;
 			}else{
 				average[ii] = -1;
 			}
		}
		
		return average;
	}
	
	private double[] avgdev(double[] tp, double[] avg14, int para){
		// Mean absolute deviation of each window from the average at the window's last index, with
		// -1 before para-1.
		double[] average = new double[tp.length];
		
		for (int ii=0; ii < tp.length; ii++){
			double avg = avg14[ii];
			if(ii >= para - 1){
				double p =0;
				for(int i = ii - para + 1; i <= ii; i++){
					p += Math.abs(tp[i] - avg);
				}
				average[ii] = p / para;
 			}else{
 				average[ii] = -1;
 			}
		}
		
		return average;
	}
	
	/**
	 * 计算均价  ---移动平均线
	 * @param data
	 * @param para
	 * @return
	 */
	private long[] calcAverageData(long[] data, int para){
		// Rounded simple moving average of longs, with -1 before para-1. For example, 10, 11 and
		// 13 over 3 give 34 / 3 = 11.33, which rounds to 11.
		long[] average = new long[data.length];
		
		for (int ii=0; ii<data.length; ii++){
			if(ii >= para - 1){
				double p =0;
				for(int i = ii - para + 1; i <= ii; i++){
					p += data[i];
				}
				average[ii] =  Math.round(p / para);
 			}else{
 				average[ii] = -1;
 			}
		}
		
		return average;
	}
	
	
	/**
	 * 初始化macd相关数值
	 * @return
	 */
	private Map<String,float[]> getInitMacdData(){
		
		// EMAs are seeded with the first close and use weight 2 / (n + 1), about 0.154 for 12.
		// DIFF is EMA12 minus EMA26, DEA is an EMA of DIFF, and MACD is 2 * (DIFF - DEA). The
		// guard reduces to a non-zero close, so a zero close leaves that EMA slot at 0.
		if(imageData == null || imageData.size() == 0){
			return null;
		}
		
		if(this.macdMap == null){
			long[] data = new long[imageData.size()];
			for (int ii = 0; ii < imageData.size(); ii++) {
				data[ii] = imageData.elementAt(ii).getClose();
			}
			
			float[] diff = new float[data.length];
			float[] dea = new float[data.length];
			float[] macd = new float[data.length];
			float[] ema12 = new float[data.length];
			float[] ema26 = new float[data.length];
			double diffMinusDea;
			Map<String,float[]> map = new HashMap<String,float[]>();
			//EMA12
			ema12[0] = data[0];
			ema26[0] = data[0];
			
			float period12 = Float.parseFloat(this.target_MACD[0]);
			float weight12 = 2f/(period12+1);
			float period26 = Float.parseFloat(this.target_MACD[1]);
			float weight26 = 2f/(period26+1);
			for(int i=1; i<data.length; i++){
				if(ema12[i-1]+(data[i]-ema12[i-1])!=0){
					ema12[i]=data[i]*weight12+(1-weight12)*ema12[i-1];
				}
				if(ema26[i-1]+(data[i]-ema26[i-1])!=0){
					ema26[i]=data[i]*weight26+(1-weight26)*ema26[i-1];
				}
			}
			
			//DIFF = EMA12 - EMA26
			for(int j=0; j<data.length; j++){
				if(ema12[j]-ema26[j]!=0)
				{
					diff[j] = ema12[j] - ema26[j];
				}					
			}
			//DEA = EMA(DIFF)
			if(diff[0]!=0){
				dea[0] = diff[0];
			}
			int period9 = Integer.parseInt(this.target_MACD[2]);
			for (int ii=1; ii<data.length; ii++){
				if(dea[ii-1]+(diff[ii]-dea[ii-1])!=0){
					dea[ii]= (float)(dea[ii-1] + (diff[ii] - dea[ii-1]) * 2.0 / (period9+1));		
				}
			}
			//MACD = 2.0*(DIFF-DEA)
			for(int jj=0; jj<data.length; jj++){
				diffMinusDea = diff[jj] - dea[jj];
				if(diffMinusDea!=0){
					macd[jj] = (float)((diff[jj] - dea[jj]) * 2.0);
				}						
			}
			
			map.put("diff", diff);
			map.put("dea", dea);
			map.put("macd", macd);
			return map;
		}
		
		return macdMap;
	}
	
	/**
	 * Returns {max, min} of data over firstIndex to lastIndex inclusive, or null for a null or
	 * empty array.
	 */
	private float[] getMaxMix(float[] data, int firstIndex, int lastIndex){
		
		if(data == null || data.length == 0){
			return null;
		}
		
		float[] maxMix = new float[]{data[firstIndex], data[firstIndex]};
		for (int ii = firstIndex + 1; ii <= lastIndex; ii++ ){
			maxMix[0] = Math.max(maxMix[0], data[ii]);
			maxMix[1] = Math.min(maxMix[1], data[ii]);
		}
		
		return maxMix;
	}
	
	/**
	 * 初始化rsi相关数值
	 * @return
	 */
	private Map<String,int[]> getRSIData(){
		
		// The keys "rsi6", "rsi12" and "rsi24" are fixed, whatever periods target_RSI holds.
		if(imageData == null || imageData.size() == 0){
			return null;
		}
		
		if(this.rsiMap == null ){
			long[] data = new long[imageData.size()];
			for (int ii = 0; ii < imageData.size(); ii++) {
				data[ii] = imageData.elementAt(ii).getClose();
			}
			
			Map<String,int[]> map = new HashMap<String,int[]>();
			int day1 = Integer.parseInt(target_RSI[0]);
			int day2 = Integer.parseInt(target_RSI[1]);
			int day3 = Integer.parseInt(target_RSI[2]);
			
			map.put("rsi6", getLongResult(day1, data));
			map.put("rsi12", getLongResult(day2, data));
			map.put("rsi24", getLongResult(day3, data));
			return map;
		}
		
		return this.rsiMap;
	}

	// N日收盘涨数之和
	private static int getA(int n, int index, long[] datas) {
		// Adds the positive close-to-close changes over the n steps ending at index, so index must
		// be at least n. For closes 10, 12, 11 and 13 with n 3 at index 3, the changes are 2, -1
		// and 2, giving 4.
		int value = 0;
		for (int i = 0; i <= n - 1; i++) {
			long data = datas[index - i];
			long preData = datas[index - i - 1];
			int temp = (int) (data - preData);
			if (temp > 0)
				value += temp;
		}
		return value;
	}

	// N日收盘跌数之和
	private static int getB(int n, int index, long[] datas) {
		// Adds the negative changes over the same steps and returns their size; in the example
		// above it is 1.
		int value = 0;
		for (int i = 0; i <= n - 1; i++) {
			long data = datas[index - i];
			long preData = datas[index - i - 1];
			int temp = (int) (data - preData);
			if (temp < 0)
				value += temp;
		}
		
		return -value;
	}

	/**
	 * RSI(N天的RSI指标)=收盘涨数之和N*100/（收盘涨数之和N+收盘跌数之和N），结果再乘以100
	 * 
	 * @param n
	 * @param closePrices
	 * @return
	 */
	private static int[] getLongResult(int n, long[] closePrices) {

		// Returns null when there are fewer closes than n. The first n slots are -1, a window with
		// no change is 0, and otherwise the value is up * 10000 / (up + down). With up 4 and down
		// 1 that gives 8000, which is 80.00 percent.
		if (closePrices == null || closePrices.length < n)
			return null;

		int tempA;
		int tempB;
		int data[] = new int[closePrices.length];
		
		for(int i = 0; i < n; i++){
			data[i] = -1;
		}
		
		for (int i = n; i < closePrices.length; i++) {
			tempA = getA(n, i, closePrices);
			tempB = getB(n, i, closePrices);
			if ((tempA + tempB) == 0) {
				data[i] = 0;
			} else {
				//乘以10000
				data[i] = (int) ((tempA * 100L * 100L) / (tempA + tempB));
			}
		}

		return data;
	}
	
	/**
	 * For each bar it takes the lowest low and highest high, over all bars so far before index
	 * `days`, then over the trailing window. RSV is (close - low) / (high - low) times 10000, with
	 * a zero range treated as 1. K and D are smoothed with weights from target_KDJ[1] and [2], J
	 * is 3K - 2D, and the first bar sets all three to RSV.
	 */
	public Map<String,int[]> getKDJ(int days){
		if(imageData == null || imageData.size() == 0){
			return null;
		}
		
		if(this.kdjMap == null){
			long [] closeDatas = new long[imageData.size()];
			long [] minDatas = new long[imageData.size()];
			long [] maxDatas = new long[imageData.size()];
			
			long minTemp = -1;
			long maxTemp = -1;
			for(int ii = 0; ii < imageData.size(); ii++){
				closeDatas[ii] = imageData.elementAt(ii).getClose();
				long tempMin = imageData.elementAt(ii).getLow();
				long tempMax = imageData.elementAt(ii).getHigh();
				if(ii < days){
					if(minTemp < 0 ){
						minTemp = tempMin;
						maxTemp = tempMax;
					} else{
						if(tempMin < minTemp){
							minTemp = tempMin;
						}
						
						if(tempMax > maxTemp){
							maxTemp = tempMax;
						}
					}
				} else {
					minTemp = -1;
					maxTemp = -1;
					for(int index =  (ii - days + 1); index <= ii; index++){
						tempMin = imageData.elementAt(index).getLow();
						tempMax = imageData.elementAt(index).getHigh();
						if(minTemp < 0 ){
							minTemp = tempMin;
							maxTemp = tempMax;
						} else{
							if(tempMin < minTemp){
								minTemp = tempMin;
							}
							
							if(tempMax > maxTemp){
								maxTemp = tempMax;
							}
						}
					}
				}
				minDatas[ii] = minTemp;
				maxDatas[ii] = maxTemp;
			}
			
			long[] rsv = new long[imageData.size()]; 
			int[] k = new int[imageData.size()]; 
			int[] d = new int[imageData.size()]; 
			int[] j = new int[imageData.size()]; 
			int kValue = Integer.valueOf(target_KDJ[1]);
			int dValue = Integer.valueOf(target_KDJ[2]);
			long tempValue;
			for (int ii = 0; ii < imageData.size(); ii++){
				tempValue = maxDatas[ii] - minDatas[ii];
				if(tempValue == 0){
					tempValue = 1;
				}
				// Computed at ten times the final scale so the last digit can feed
				// ImageUtil.getOver when dividing back down.
				long tempRsv = (closeDatas[ii] - minDatas[ii]) * 100L * 100L * 10L / tempValue;
				rsv[ii] = tempRsv / 10 + ImageUtil.getOver(tempRsv);
				if(ii > 0){
					int beginNum = (kValue - 1) * k[ii - 1] *10 / kValue;
					int endNum = (int)(rsv[ii] * 10 / kValue);
					k[ii] = beginNum / 10 + ImageUtil.getOver(beginNum) + (endNum / 10 + ImageUtil.getOver(endNum));
					beginNum = (dValue - 1) * d[ii - 1] *10 / dValue;
					endNum = k[ii] * 10 / dValue;
					d[ii] = beginNum / 10+ ImageUtil.getOver(beginNum) + (endNum / 10+ ImageUtil.getOver(endNum));
					j[ii] = k[ii] * 3 - d[ii] * 2;
				} else{
					k[ii] = (int)rsv[ii];
					d[ii] = (int)rsv[ii];
					j[ii] = (int)rsv[ii];
				}
			}
			Map<String,int[]> map = new HashMap<String,int[]>();
			map.put("k", k);
			map.put("d", d);
			map.put("j", j);
			return map;
		}
		
		return kdjMap;
	}
	
	/**
	 * Largest K, D or J value over the window inclusive, or -1 when no KDJ map exists.
	 */
	private int getMaxKDJ(int firstIndex, int lastIndex){
		if(kdjMap != null){
			int[] tempKs = kdjMap.get("k");
			int tempK = tempKs[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(tempKs[index] > tempK){
					tempK = tempKs[index];
				}
			}
			
			int[] tempDs = kdjMap.get("d");
			int tempD = tempDs[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(tempDs[index] > tempD){
					tempD = tempDs[index];
				}
			}
			
			int[] tempJs = kdjMap.get("j");
			int tempJ = tempJs[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(tempJs[index] > tempJ){
					tempJ = tempJs[index];
				}
			}
			
			return Math.max(tempK, Math.max(tempD, tempJ));
		}
		
		return -1;
	}
	
	/**
	 * Smallest K, D or J value over the window inclusive, or -1 when no KDJ map exists.
	 */
	private int getMinKDJ(int firstIndex, int lastIndex){
		if(kdjMap != null){
			int[] tempKs = kdjMap.get("k");
			int tempK = tempKs[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(tempKs[index] < tempK){
					tempK = tempKs[index];
				}
			}
			
			int[] tempDs = kdjMap.get("d");
			int tempD = tempDs[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(tempDs[index] < tempD){
					tempD = tempDs[index];
				}
			}
			
			int[] tempJs = kdjMap.get("j");
			int tempJ = tempJs[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(tempJs[index] < tempJ){
					tempJ = tempJs[index];
				}
			}
			
			return Math.min(tempK, Math.min(tempD, tempJ));
		}
		
		return -1;
	}
	
	/**
	 * 公式：BIAS =（收盘价 - N日平均价）/ N日平均价 × 100，结果再乘以100取整
	 */
	private Map<String,int[]> getBias() {
		// Computes three BIAS series for the periods in target_BIAS, stored times 10000. For
		// example, close 105 over an average of 100 gives 500.
		if(imageData == null || imageData.size() == 0){
			return null;
		}
		
		if(this.biasMap ==null){
			int size = imageData.size();
			double[] allClosePrice = new double[size];
			for(int ii=0; ii<size; ii++) {
				allClosePrice[ii] = imageData.elementAt(ii).getClose();
			}
			int day1 = Integer.parseInt(this.target_BIAS[0]);
			int day2 = Integer.parseInt(this.target_BIAS[1]);
			int day3 = Integer.parseInt(this.target_BIAS[2]);
			
			final double[] avg6 =  MA(allClosePrice,day1);
			final double[] avg12 = MA(allClosePrice,day2);
			final double[] avg24 = MA(allClosePrice, day3);
			
			Map<String,int[]> map = new HashMap<String,int[]>();
			
			map.put("bias6", getBiasValue(allClosePrice, avg6,day1));
			map.put("bias12", getBiasValue(allClosePrice, avg12,day2));
			map.put("bias24", getBiasValue(allClosePrice, avg24,day3));
			return map;
		}
		
		return this.biasMap;
	}
	

	private int[] getBiasValue(double[] allClosePrice, double[] avg , int days) {
		// Slots before days-1 are -1, which is where the average itself is -1.
		final int size = allClosePrice.length;
		final int[] bias = new int[size];
		for(int ii = 0; ii < size; ii++) {
			if(ii < days - 1){
				bias[ii]=-1;
			}else{
				double result=  ((allClosePrice[ii] - avg[ii]) / avg[ii]) * 100 * 100 ;
				bias[ii] =(int) Math.round(result);
			}
			
		}
		return bias;
	}
	
	/**
	 * Largest value among the three BIAS series over the window, or -1 when no map exists.
	 */
	private int getMaxBias(int firstIndex, int lastIndex) {
		if(biasMap != null){
			int[] temp6s = biasMap.get("bias6");
			int temp6 = temp6s[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(temp6s[index] > temp6){
					temp6 = temp6s[index];
				}
			}
			
			int[] temp12s = biasMap.get("bias12");
			int temp12 = temp12s[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(temp12s[index] > temp12){
					temp12 = temp12s[index];
				}
			}
			
			int[] temp24s = biasMap.get("bias24");
			int temp24 = temp24s[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(temp24s[index] > temp24){
					temp24 = temp24s[index];
				}
			}
			return Math.max(temp6, Math.max(temp12, temp24));
		}
		
		return -1;
	}
	
	/**
	 * Smallest value among the three BIAS series over the window, or -1 when no map exists.
	 */
	private int getMinBias(int firstIndex, int lastIndex) {
		if(biasMap != null){
			int[] temp6s = biasMap.get("bias6");
			int temp6 = temp6s[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(temp6s[index] < temp6){
					temp6 = temp6s[index];
				}
			}
			
			int[] temp12s = biasMap.get("bias12");
			int temp12 = temp12s[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(temp12s[index] < temp12){
					temp12 = temp12s[index];
				}
			}
			
			int[] temp24s = biasMap.get("bias24");
			int temp24 = temp24s[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(temp24s[index] < temp24){
					temp24 = temp24s[index];
				}
			}
			return Math.min(temp6, Math.min(temp12, temp24));
		}
		
		return -1;
	}
	/**
	 * CCI = (TP-MA)/(0.015*MD)，结果再乘以100取整
	 * TP=（最高价+最低价+收盘价）/3；MA为TP的N日平均；
	 * MD为N日内TP与MA之差绝对值的平均。
	 */
	private Map<String,int[]> getCCI(int days) {
		
		// The typical price is (high + low + close) / 3. For example, TP 110, average 100 and
		// deviation 5 give 10 / 0.075 * 100, which is about 13333.
		if(imageData == null || imageData.size() == 0){
			return null;
		}
		
		if(this.cciMap == null){
			
			int size = imageData.size();
			long[] allClosePrice = new long[size];
			double[] tp = new double[size];
			for(int ii=0; ii<size; ii++) {
				allClosePrice[ii] = imageData.elementAt(ii).getClose();
				double high = imageData.elementAt(ii).getHigh();
				double low =  imageData.elementAt(ii).getLow();
				double close = imageData.elementAt(ii).getClose();
				tp[ii] = (high + low + close) / 3;		
			}
					
			double[] avg14 =  MA(tp, days); //TP 均价
			double[] avgMD = avgdev(tp, avg14, days);
			
			Map<String,int[]> map = new HashMap<String,int[]>();
			
			map.put("cci", getCCIValue(tp, avg14,avgMD,days));
			return map;
		}
		
		return this.cciMap;
	}
	
	/**
	 * Slots before days-1 are set to 0; later slots are rounded to int.
	 */
	private int[] getCCIValue(double[] tp, double[] avg14 ,double[] avgMD, int days){
		final int size = tp.length;
		final int[] cci = new int[size];
		for(int ii=0; ii<size; ii++) {
			if(ii < days - 1){
				cci[ii]=0;
			}else{
				double  result = (tp[ii] - avg14[ii]) / (0.015 * (avgMD[ii]) )*100 ;
				cci[ii]  =(int) Math.round(result);
			}
			
		}
		return cci;
	}
	
	/**
	 * Largest CCI over the window, or -1 when no map exists.
	 */
	private int getMaxCCI(int firstIndex, int lastIndex) {
		int tempCCI;
		if(cciMap == null){
			tempCCI = -1;
		}else{
			int[] tempCCIs = cciMap.get("cci");
			 tempCCI = tempCCIs[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(tempCCIs[index] > tempCCI ){
					tempCCI = tempCCIs[index];
				}
			}
		}
		return tempCCI;
	}
	
	/**
	 * Smallest CCI over the window, or -1 when no map exists.
	 */
	private int getMinCCI(int firstIndex, int lastIndex) {
		int tempCCI;
		if(cciMap == null){
			tempCCI = -1;
		}else{
			int[] tempCCIs = cciMap.get("cci");
			 tempCCI = tempCCIs[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(tempCCIs[index] < tempCCI ){
					tempCCI = tempCCIs[index];
				}
			}
		}
		return tempCCI;
	}
	
	/**
	 * WR =（最近N日最高价 - 当日收盘价）/（最近N日最高价 - 最近N日最低价）× 100，结果再乘以100取整
	 */
	private Map<String,int[]> getWR(int days) {
		
		// Builds one series under the key "wr" from the formula in the Javadoc, times 100. The
		// high and low start from the bar's own values and, from index days-1 on, are compared
		// with the earlier bars in the window.
		if(imageData == null || imageData.size() == 0){
			return null;
		}
		
		if(this.wrMap == null){
			int size = imageData.size();
			int[] wr = new int[size];
						
			for(int ii=0; ii<size; ii++) {
				double max = imageData.elementAt(ii).getHigh();
				double min = imageData.elementAt(ii).getLow();
				double close = imageData.elementAt(ii).getClose();
				
				if(ii >= (days - 1)){
					for(int index = ii; index > ii - (days - 1); index--){
						if(imageData.elementAt(index).getHigh() > max){
							max = imageData.elementAt(index).getHigh();
						}
						if(imageData.elementAt(index).getHigh() < min){
							min = imageData.elementAt(index).getLow();
						}
					}
				}
				double tempWr = 100D * (max - close) / (max - min) * 100;
				wr[ii]  =(int) Math.round(tempWr);
			}
			
			Map<String,int[]> map = new HashMap<String,int[]>();
			map.put("wr", wr);
			return map;
		}
		
		return this.wrMap;
	}

	/**
	 * Returns -1 when no map exists, otherwise the largest value of the array stored under "WR"
	 * over the window.
	 */
	private int getMaxWR(int firstIndex, int lastIndex) {
		int tempWR;
		if(wrMap == null){
			tempWR = -1;
		}else{
			int[] tempWRs = wrMap.get("WR");
			 tempWR = tempWRs[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(tempWRs[index] > tempWR ){
					tempWR = tempWRs[index];
				}
			}
		}
		return tempWR;
	}
	
	/**
	 * Returns -1 when no map exists, otherwise the smallest value under "wr" over the window.
	 */
	private int getMinWR(int firstIndex, int lastIndex) {
		int tempWR;
		if(wrMap == null){
			tempWR = -1;
		}else{
			int[] tempWRs = wrMap.get("wr");
			 tempWR = tempWRs[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(tempWRs[index] < tempWR ){
					tempWR = tempWRs[index];
				}
			}
		}
		return tempWR;
	}
	
	/**
	 * DMI趋向指标：计算+DI、-DI及ADX，结果再乘以100取整
	 */
	private Map<String,int[]> getDMI(int days) {
		
		// Per bar, the true range is the largest of high - low, |high - close| and |low - close|.
		// The plus and minus movements come from the change in high and low against the previous
		// bar, and only the larger positive one is kept.
		if(imageData == null || imageData.size() == 0){
			return null;
		}
		
		if(this.dmiMap == null){
			int size = imageData.size();
			double[] tr = new double[size];
			double[] dm1 = new double[size];
			double[] dm2 = new double[size];
			for(int ii=0; ii<size; ii++) {
				double high = imageData.elementAt(ii).getHigh();
				double low = imageData.elementAt(ii).getLow();
				double close = imageData.elementAt(ii).getClose();
				
				double tempTR = high - low;
				tempTR = Math.max(tempTR, Math.abs(high - close));
				tempTR = Math.max(tempTR, Math.abs(low - close));
				tr[ii] = tempTR;
				
				double tempDM1 = 0;
				double tempDM2 = 0;
				if(ii == 0){
					tempDM1 = 0;
					tempDM2 = 0;
				} else{
					tempDM1 = high - (double)imageData.elementAt(ii - 1).getHigh();
					tempDM2 = (double)imageData.elementAt(ii - 1).getLow() - low;
					if(tempDM1 > 0){
						if(tempDM1 > tempDM2){
							tempDM1 = tempDM1;
						} else{
							tempDM1 = 0;
						}
					} else{
						tempDM1 = 0;
					}
					
					if(tempDM2 > 0){
						if(tempDM1 < tempDM2){
							tempDM2 = tempDM2;
						} else{
							tempDM2 = 0;
						}
					} else{
						tempDM2 = 0;
					}
				}
				
				dm1[ii] = tempDM1;
				dm2[ii] = tempDM2;
			}
			
			double dmp = 0;
			double dmm = 0;
			double trm = 0;
			
			int[] pdi = new int[size];
			int[] mdi = new int[size];
			// Before days-1 the sums run from the first bar; afterwards they cover the trailing
			// window. The directional values are the sums over the true-range sum, times 10000.
			for(int ii=0; ii<size; ii++) {
				if(ii < days - 1){
					dmp = dmp + dm1[ii];
					dmm = dmm + dm2[ii];
					trm = trm + tr[ii];
				} else {
					dmp = 0;
					dmm = 0;
					trm = 0;
					for(int index = (ii - days + 1); index <= ii; index++){
						dmp = dmp + dm1[index];
						dmm = dmm + dm2[index];
						trm = trm + tr[index];
					}
				}
				
				double tempDPI = 100D*dmp/trm* 100D;
				double tempMDI = 100D*dmm/trm* 100D;
				
				pdi[ii] =(int) Math.round(tempDPI);
				mdi[ii] =(int) Math.round(tempMDI);
			}
			
			int[] adx = new int[size];
			double adxSum = 0;
			for(int ii=0; ii<size; ii++) {
				double tempADX;
				if(ii >= 5){
					adxSum = 0;
					for(int index = (ii - days + 1); index <= ii; index++){
						if(mdi[ii] + pdi[ii] != 0){
							adxSum = adxSum + (Math.abs(mdi[ii] - pdi[ii])*100/(mdi[ii] + pdi[ii]));
						}
					}
					tempADX = adxSum / (double)days * (double)100;
				}else{
					if(mdi[ii] + pdi[ii] != 0){
						adxSum = adxSum + (Math.abs(mdi[ii] - pdi[ii])*100/(mdi[ii] + pdi[ii]));
					}
					tempADX = adxSum / (double)(ii + 1) *(double) 100;
				}
				
				adx[ii] =(int) Math.round(tempADX);
			}
			
			Map<String,int[]> map = new HashMap<String,int[]>();
			map.put("pdi", pdi);
			map.put("mdi", mdi);
			map.put("adx", adx);
			return map;
		}
		
		return this.dmiMap;
	}
	
	private int getMaxDMI(int firstIndex, int lastIndex) {
		if(dmiMap != null){
			int[] tempPDIs = dmiMap.get("pdi");
			int tempPDI = tempPDIs[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(tempPDIs[index] > tempPDI){
					tempPDI = tempPDIs[index];
				}
			}
			
			int[]tempMDIs = dmiMap.get("mdi");
			int tempMDI = tempMDIs[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(tempMDIs[index] > tempMDI){
					tempMDI = tempMDIs[index];
				}
			}
			
			int[]tempADXs = dmiMap.get("adx");
			int tempADX = tempADXs[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(tempADXs[index] > tempADX){
					tempADX = tempADXs[index];
				}
			}
			return Math.max(tempPDI, Math.max(tempMDI, tempADX));
		}
		
		return -1;
	}
	
	private int getMinDMI(int firstIndex, int lastIndex) {
		if(dmiMap != null){
			int[] tempPDIs = dmiMap.get("pdi");
			int tempPDI = tempPDIs[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(tempPDIs[index] < tempPDI){
					tempPDI = tempPDIs[index];
				}
			}
			
			int[]tempMDIs = dmiMap.get("mdi");
			int tempMDI = tempMDIs[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(tempMDIs[index] < tempMDI){
					tempMDI = tempMDIs[index];
				}
			}
			
			int[]tempADXs = dmiMap.get("adx");
			int tempADX = tempADXs[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(tempADXs[index] < tempADX){
					tempADX = tempADXs[index];
				}
			}
			return Math.min(tempPDI, Math.min(tempMDI, tempADX));
		}
		
		return -1;
	}
	/**
	 * ROC = (当日收盘价 – N日前收盘价) / N日前收盘价 × 100，结果再乘以100取整
	 * rocm为ROC的6日平均
	 */
	private Map<String,int[]> getRoc(int days) {
		
		// ROC is stored times 10000 against the close `days` bars back, or against the first bar
		// for earlier indices. For example, 110 against 100 gives 1000.
		if(imageData == null || imageData.size() == 0){
			return null;
		}
		
		if(this.rocMap == null){
			int size = imageData.size();
			int[] roc = new int[size];
			for(int ii=0; ii<size; ii++) {
				double close =imageData.elementAt(ii).getClose();
				double tempRoc;
				if(ii < days){
					tempRoc = (close - imageData.elementAt(0).getClose()) * 100D / (double)imageData.elementAt(0).getClose() * 100D;
				}else {
					tempRoc = (close - imageData.elementAt(ii - days).getClose()) * 100D / (double)imageData.elementAt(ii - days).getClose() * 100D;
				}
				roc[ii]  =(int) Math.round(tempRoc);
			}
			
			int[] rocm = new int[size]; //6天
			double sum = 0;
			for(int ii=0; ii<size; ii++) {
				double tempRocm;
				if(ii >= 5){
					sum = 0;
					for(int index = ii - 6 + 1; index <= ii; index++){
						sum = sum + roc[ii];
					}
					tempRocm = sum/6D;
				} else{
					sum = sum + roc[ii];
					tempRocm = sum / (double)(ii + 1);
				}
				
				rocm[ii] = (int)Math.round(tempRocm);
			}
			
			Map<String,int[]> map = new HashMap<String,int[]>();
			map.put("roc", roc);
			map.put("rocm", rocm);
			return map;
		}
		
		return this.rocMap;
	}

	/**
	 * Largest ROC or ROCM value over the window, or -1 when no map exists.
	 */
	private int getMaxROC(int firstIndex, int lastIndex) {
		if(rocMap != null){
			int[] tempROCs = rocMap.get("roc");
			int tempROC = tempROCs[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(tempROCs[index] > tempROC){
					tempROC = tempROCs[index];
				}
			}
			
			int[] tempROCMs = rocMap.get("rocm");
			int tempROCM = tempROCMs[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(tempROCMs[index] > tempROCM){
					tempROCM = tempROCMs[index];
				}
			}
			
			return Math.max(tempROC, tempROCM);
		}
		return -1;
	}
	
	/**
	 * Smallest ROC or ROCM value over the window, or -1 when no map exists.
	 */
	private int getMinROC(int firstIndex, int lastIndex) {
		if(rocMap != null){
			int[] tempROCs = rocMap.get("roc");
			int tempROC = tempROCs[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(tempROCs[index] < tempROC){
					tempROC = tempROCs[index];
				}
			}
			
			int[] tempROCMs = rocMap.get("rocm");
			int tempROCM = tempROCMs[firstIndex];
			for(int index = firstIndex + 1; index <= lastIndex; index++){
				if(tempROCMs[index] < tempROCM){
					tempROCM = tempROCMs[index];
				}
			}
			
			return Math.min(tempROC, tempROCM);
		}
		return -1;
	}

	/**
	 * Returns the view to an empty state. The draw type becomes -1, so nothing draws, and the
	 * crosshair is hidden. Width, offset and scroll tracking are reset, and the average line is
	 * switched on. It calls clear() on the data object before dropping it, and it nulls the static
	 * paints shared by every instance.
	 */
	public void resetDrawState() {
		this.drawType = -1;
		paint.reset();
		this.indexPosi = -1;
		this.isShowAverageLine = true;
		this.isDrawIndexLine = false;
		this.kLineWidth = this.kLineDefWidth;
		this.kLineIndexOffset = 0;
		this.kLineNum = 0;
		
		if(this.averageMap != null){
			this.averageMap.clear();
			this.averageMap = null;
		}
		
		if(this.bollMap != null){
			this.bollMap.clear();
			this.bollMap = null;
		}
		
		if(this.macdMap != null){
			this.macdMap.clear();
			this.macdMap = null;
		}
		if(this.rsiMap != null){
			this.rsiMap.clear();
			this.rsiMap = null;
		}
		
		if(this.kdjMap != null){
			this.kdjMap.clear();
			this.kdjMap = null;
		}
		
		if(this.biasMap != null){
			this.biasMap.clear();
			this.biasMap = null;
		}
		
		if(this.cciMap != null){
			this.cciMap.clear();
			this.cciMap = null;
		}
		if(this.imageData != null){
			this.imageData.clear();
			this.imageData = null;
		}
		this.lastScrollKLineNum = 0;
		this.lastScrollStartX = -1;
		rtLinearPaint=null;
		fallVolLinearPaint=null;
		riseVolLinearPaint=null;
		System.gc();
	}
	

	
	/**
	 * Keeps the price range at 1 or more, since every y mapping divides by it.
	 */
	private int getMaxSubMin(){
		int maxSubMin = (int)(getMaxPrice() - getMinPrice());
		if (maxSubMin == 0) {
			maxSubMin = 1;
		}
		return maxSubMin;
	}
	

	/**
	 * For candlesticks, the index at the left edge works out to the offset: (-w/2) / w truncates
	 * to 0. For intraday it is 0.
	 */
	public  int getFirstIndex(){
		return Math.max(posX2Index(imageRect.left), kLineIndexOffset);
	}
	/**
	 * The last visible index is the smallest of the bar at the right edge, the end of the window
	 * and the end of the data. With offset 140, 60 bars of width 8 and 200 bars, all three give
	 * 199.
	 */
	private int getLastIndex(){
		return Math.min(posX2Index(imageRect.right), Math.min(kLineIndexOffset + kLineNum - 1, imageData.size() - 1));
	}
	
	private long getMaxPrice(){
		return drawType == ImageUtil.DrawType.KL_DEFAULT ? kMaxPrice : imageData.maxPrice();
	}
	
	private long getMinPrice(){
		return drawType == ImageUtil.DrawType.KL_DEFAULT ? kMinPrice : imageData.minPrice();
	}
	
	private long getVoltotalMaxPrice(){
		return drawType == ImageUtil.DrawType.KL_DEFAULT ? kQuanMax : imageData.maxVol();
	}
	
	/**
	 * Rescans the visible window for the highest high, lowest low and largest volume, seeded from
	 * the first visible bar. Overlay values also widen the range. The maximum takes them directly,
	 * since -1 placeholders never raise it, but the minimum takes each only after its period so
	 * placeholders are excluded.
	 */
	private void calcKLineCurrentMax(){
		int firstIndex = getFirstIndex();
		int lastIndex = getLastIndex();
		IElementData element = imageData.elementAt(firstIndex);
		kMaxPrice = element.getHigh();
		kMinPrice = element.getLow();
		kQuanMax = element.getVol();
		//均线也计入最大最小值
		long[] initAverageData5 = null;
		long[] initAverageData10 = null;
		long[] initAverageData30 = null;
		int day5 = -1;
		int day10 = -1;
		int day30 = -1;
		if(TargetManager.TARGET_HEADER_INDEX == 0) {
			if(this.getInitAverageData() != null){
				initAverageData5 = averageMap.get("5");
				initAverageData10 = averageMap.get("10");
				initAverageData30 = averageMap.get("30");
			}
			day5 = Integer.parseInt(target_MA[0]);
			day10 = Integer.parseInt(target_MA[1]);
			day30 = Integer.parseInt(target_MA[2]);
		} else if(TargetManager.TARGET_HEADER_INDEX == 1){
			if(this.getBollData() != null){
				initAverageData5 = bollMap.get("midBoll");
				initAverageData10 = bollMap.get("upBoll");
				initAverageData30 = bollMap.get("lowBoll");
			}
			
			day5 = Integer.parseInt(target_BOLL[0]);
			day10 = Integer.parseInt(target_BOLL[0]);
			day30 = Integer.parseInt(target_BOLL[0]);
		}
		for(int ii = firstIndex; ii <= lastIndex; ii++) {
			element = imageData.elementAt(ii);
			
			kMaxPrice = Math.max(kMaxPrice, element.getHigh());
			kMinPrice = Math.min(kMinPrice, element.getLow());
			
			if(initAverageData5 != null && initAverageData10 != null && initAverageData30 != null){
				kMaxPrice = Math.max(kMaxPrice , Math.max(Math.max(initAverageData5[ii], initAverageData10[ii]),initAverageData30[ii]));
				if(ii >= (day5-1)){
					kMinPrice = Math.min(kMinPrice, initAverageData5[ii]);
				}
				
				if(ii >= (day10-1)){
					kMinPrice = Math.min(kMinPrice, initAverageData10[ii]);
				}
				
				if(ii >= (day30-1)){
					kMinPrice = Math.min(kMinPrice, initAverageData30[ii]);
				}

			}
			kQuanMax = Math.max(kQuanMax, element.getVol());
		}
	}
	public void setTextSize(int fontSize) {
		textSize = fontSize;
	}
	
	/**
	 * Built once per null static. All three gradient stops have the same colour, so the fill is
	 * uniform over the top six ninths of the chart, and CLAMP continues it below that.
	 */
	private Paint getRTLinearPaint(){
		if(rtLinearPaint==null && this.imageRect!=null){
			rtLinearPaint = new Paint();
			Shader mShader = new LinearGradient(0, imageRect.top, 0, imageRect.top+imageRect.height()*6/9, new int[] {0x208D9DB0,0x208D9DB0,0x208D9DB0  }, null, Shader.TileMode.CLAMP);
			rtLinearPaint.setShader(mShader);
			rtLinearPaint.setStyle(Paint.Style.FILL);
			rtLinearPaint.setAlpha(230);
		}
		return rtLinearPaint;
	}
	
	/**
	 * Forces the shared fill paint to be rebuilt at the next intraday draw, for example after
	 * imageRect changes.
	 */
	public void resetLinearPaint(){
		rtLinearPaint=null;
		fallVolLinearPaint=null;
		riseVolLinearPaint=null;
	}

	/**
	 * These getters return the live rectangles drawKLineInfo updates. Each is null until the first
	 * candlestick draw lays it out.
	 */
	public Rect getPeriodRect() {
		return periodRect;
	}

	public Rect getTargetRect() {
		return targetRect;
	}

	public Rect getFqRect() {
		return fqRect;
	}

	public Rect getZoomInRect() {
		return zoomInRect;
	}

	public Rect getZoomOutRect() {
		return zoomOutRect;
	}

	public Rect getTopTargetRect() {
		return topTargetRect;
	}

	public Rect getBottomTargetRect() {
		return bottomTargetRect;
	}
	
	
	public Rect getVolRect() {
		return volRect;
	}

	public Rect getTopTargetRect_() {
		return topTargetRect_;
	}

	public Rect getBottomTargetRect_() {
		return bottomTargetRect_;
	}
	
	public void setKlDescription(String klDescription) {
		this.klDescription = klDescription;
	}

	public void setTargetDescription(String targetDescription) {
		this.targetDescription = targetDescription;
	}
	public void setFqDescription(String fqDescription) {
		this.fqDescription = fqDescription;
	}
	public void setHorizontalBoo(boolean isHorizontalBoo) {
		this.isHorizontalBoo = isHorizontalBoo;
	}
	/**
	 * Reuses one Path, resetting it so each fill segment starts empty.
	 */
	private Path getRtPath(){
		if(rtPath==null){
			rtPath = new Path();
		}else{
			rtPath.reset();
		}
		return rtPath;
	}
	
	/**
	 * Draws a line with 3 px dashes and 3 px gaps in the border colour, using a new Paint for each
	 * call.
	 */
	private void drawDottedLine(int startx,int starty,int stopx,int stopy,Canvas canvas){
		Paint tempPaint = new Paint();
		tempPaint.setStyle(Paint.Style.STROKE);
		tempPaint.setColor(borderColor);
		Path path=new Path();
		path.moveTo(startx,starty);
		path.lineTo(stopx, stopy);
		PathEffect effects = new DashPathEffect(new float[]{3,3,3,3},1); 
		tempPaint.setPathEffect(effects);
		canvas.drawPath(path, tempPaint);
	}

	// 先填充再描边
	private void drawRect(Rect r, int fillColor, int strokeColor, Paint paint, Canvas canvas){
		// The shared paint is reset before and after, so callers must set style, colour and size
		// again afterwards.
		paint.reset();
		paint.setColor(fillColor);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(r, paint);
		paint.setStrokeWidth(1);
		paint.setColor(strokeColor);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(r, paint);
		paint.reset();
	}

	/**
	 * Switches the crosshair box background and crosshair colour for night mode and redraws. The
	 * isNight flag also selects the theme bitmaps and strip colours in drawKLineInfo.
	 */
	public void onNightModeChange(boolean isNight){
		this.isNight = isNight;
		index_info_bg_color = isNight ? 0xEE151515 : 0xEEFFFFFF;
		index_info_border_color = 0xFF5B5B5B;
		indexLineColor = isNight ? 0xFF5B5B5B : 0xFF353535;
		invalidate();
	}

}
