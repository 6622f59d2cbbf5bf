/*
 * Static helpers for the stock chart and quote screens. They turn signed quote strings and scaled
 * integers into display text, pick rise, fall or unchanged colors and arrow drawables, and turn
 * trading-session tables in HHmm form into minute offsets. They also size chart areas from the
 * screen height: screenType sorts Utility.systemHeight into a class, and the mid-line height
 * methods add padding for that class on top of getLineHeight. All state is static. The price
 * colors are the colorUp/colorDown/colorUnchange fields, which onNightModeChange replaces from the
 * theme, so every color lookup reflects the last theme switch.
 */
package com.talrilia.mobile.image.basic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.com.ResourceManagerUtils;
import com.talrilia.mobile.util.ThemeUtils;

/**
 * @category 图表中使用的工具类
 */
public class ImageUtil {

	public static final int RT_BOTTOM = 2;
	public static final int RT_HEAD = 4;
	public static final int KL_BOTTOM = 2;
	public static final int KL_HEAD = 4;

	public static final String DPRT = "dpRT";// 首页大盘

	/**
	 * STOCKRT ：股票分时； STOCKKL ：股票K线
	 */
	public static final String STOCKRT = "stockRT"; // 股票分时
	public static final String STOCKKL = "stockKL"; // 股票K线

	/**
	 * Values returned by getDrawType; HK_RT and STOCKFUTURES_RT equal the flag values that select
	 * them.
	 */
	public class DrawType {
		public static final int RT_DEFAULT = 0;
		public static final int KL_DEFAULT = 1;
		public static final int HK_RT = 18;
		public static final int STOCKFUTURES_RT = 19;
	}

	public static boolean isKLDataEndBoo = false; 
	public static boolean isStartRequestMoreBoo = false;
	/**
	 * Screen classes returned by screenType and switched on by the mid-line height methods.
	 */
	public static final int screenH320 = 0x1;
	public static final int screenH400 = 0x2;
	public static final int screenH480 = 0x3;
	public static final int screenH800 = 0x4;
	public static final int screenH960 = 0x5;

	// 上涨
	public static int colorRise = 0xff982D26;
	public static int colorFall = 0xff1E6A0C;
	public static int colorFall_ = 0xff1E6A0C;
	public static int colorLevel = 0xff383838;
	public static int colorLevel_ = 0xff383838;
	public static int newsColorLevel = 0xff838383;
	/**
	 * Shared Paint used only for measuring in getStringWeight; it keeps whatever text size was set
	 * last.
	 */
	private static Paint paint = new Paint();
	
	
	/**
	 * 涨跌颜色
	 * 
	 * @param value
	 * @return
	 */
	public static int utilFuncGetPriceColor(int value) {
		// Zero maps to the unchanged color; the color fields are read at call time, so the result
		// follows onNightModeChange.
		return value > 0 ? colorUp : (value < 0 ? colorDown : colorUnchange);
	}

	/**
	 * 涨跌颜色数值得在double
	 * 
	 * @param value
	 * @return
	 */
	public static int utilFuncGetPriceColor(double value) {
		return value > 0 ? colorUp : (value < 0 ? colorDown : colorUnchange);
	}

	/**
	 * 涨跌颜色 字符串为传入字符串
	 * 
	 * @param value
	 * @return
	 */
	public static int utilFuncGetPriceColor(String value) {
		// Only the leading character decides: "+1.2" gives colorUp, but an unsigned "1.2" gives
		// colorUnchange even though it is positive.
		return CommonUtils.isNull(value) ? colorUnchange : value.startsWith("+") ? colorUp
				: (value.startsWith("-") ? colorDown : colorUnchange);
	}

	/**
	 * 取涨跌图，字符串为传入字符串
	 * 
	 * @param value
	 * @return
	 */
	public static int utilFuncGetImage(String value) {
		// 0 means no arrow; it is returned for null or empty input and for strings without a
		// leading sign.
		int i = 0;
		if (!CommonUtils.isNull(value)) {
			if (value.startsWith("+")) {
				i = R.drawable.arrow_rise;
			} else if (value.startsWith("-")) {
				i = R.drawable.arrow_fall;
			}
		}
		return i;
	}

	/**
	 * 取涨跌图，字符串为数字
	 * 
	 * @param value
	 * @return
	 */
	public static int utilFuncGetImage(int value) {
		return value > 0 ? R.drawable.arrow_rise : (value < 0 ? R.drawable.arrow_fall : 0);
	}

	/**
	 * 处理价格显示
	 * 
	 * @param value
	 * @return
	 */
	public static String utilFuncGetPriceValue(String value) {
		// Strips one leading sign because the color and arrow already carry the direction: "-0.52"
		// becomes "0.52", and null or empty becomes "--".
		if (CommonUtils.isNull(value)) {
			value = "--";
		} else if (value.startsWith("+")) {
			value = value.substring(1);
		} else if (value.startsWith("-")) {
			value = value.substring(1);
		}
		return value;
	}

	/**
	 * 显示去掉＋ －
	 * 
	 * @param value
	 * @param s
	 * @return
	 */
	public static String utilFuncGetPriceValue(String value, String s) {
		// s is the fallback, returned untouched when value is null or empty; otherwise it is
		// replaced by value without its sign.
		if (!CommonUtils.isNull(value)) {
			if (value.startsWith("+")) {
				s = value.substring(1);
			} else if (value.startsWith("-")) {
				s = value.substring(1);
			} else {
				s = value;
			}
		}
		return s;
	}

	/**
	 * 处理string
	 * 
	 * @param value
	 * @return
	 */
	public static String utilFuncGetValue(String value) {
		return CommonUtils.isNull(value) ? "--" : value;
	}


	/**
	 * @param perAttr
	 * @return
	 * @desc 处理市盈率
	 */
	public static String getPeratioStr(String perAttr) {
		// Null, empty, negative and zero ratios all show "--". A positive parsable value loses its
		// sign ("+15.2" becomes "15.2"), and text that fails to parse only has a leading sign
		// stripped. The "-" check runs before parsing, so negatives never reach parseFloat.
		String perPriceAttr = "--";
		if (CommonUtils.isNull(perAttr)) {
			perPriceAttr = "--";
		} else {
			if (perAttr.startsWith("-")) {
				perPriceAttr = "--";
			} else {
				float perAttrFloat = 0f;
				try {
					perAttrFloat = Float.parseFloat(perAttr);
				} catch (Exception e) {
					return ImageUtil.utilFuncGetPriceValue(perAttr);
				}
				if (perAttrFloat == 0) {
					perPriceAttr = "--";
				} else {
					perPriceAttr = ImageUtil.utilFuncGetPriceValue(perAttr);
				}
			}
		}
		return perPriceAttr;
	}
	

	/**
	 * 价格转化1234->12.34;numOfdecimalFraction参数为从后数小数位
	 * 
	 * @param intValue
	 * @param numOfdecimalFraction
	 *            从后数小数位
	 * @return
	 */
	public static String utilFuncIntToPrice(long intValue, int numOfdecimalFraction) {

		// Example: 1234 with 2 decimals gives fixValue 100, so "12." plus "34" is "12.34". 5 with
		// 2 decimals gives "0." plus "05", which is "0.05". With 0 decimals the plain digits are
		// returned.
		if (numOfdecimalFraction != 0) {

			if (numOfdecimalFraction < 0) {
				numOfdecimalFraction = 0;
			}

			int fixValue = 1;

			for (int k = 0; k < numOfdecimalFraction; k++) {
				fixValue *= 10;
			}

			final StringBuffer part1 = new StringBuffer();
			if (intValue >= 0) {
				part1.append(intValue / fixValue).append(".");
			} else {
				// Negating first lets the division and remainder below work on the magnitude, so
				// the sign appears only once, in front.
				intValue = -intValue;
				part1.append("-").append(intValue / fixValue).append(".");
			}

			final StringBuffer part2 = new StringBuffer();
			fixValue = 1;
			for (int i = 0; i < numOfdecimalFraction; i++) {
				fixValue *= 10;
			}

			part2.append(intValue % fixValue);
			// Pads with leading zeros so 1205 with 2 decimals reads "12.05" rather than "12.5".
			while (part2.length() < numOfdecimalFraction) {
				part2.insert(0, '0');
			}

			return new StringBuilder(part1.toString()).append(part2.toString()).toString();
		}

		return Long.toString(intValue);

	}

	/**
	 * int2Percentage
	 * 
	 * @param result
	 *            int 比如百分之一是int(1000)
	 * @return 10-->0.01%
	 */
	public static String int2Percentage(long result) {
		// Input is in thousandths of a percent. one is the whole percent, two the hundredths, and
		// three the next digit, which is used for rounding. Example: 12345 gives one=12, two=34,
		// three=5, so two rounds to 35 and the result is "12.35%".
		int one = (int) (Math.abs(result) / 1000);
		int two = (int) (Math.abs(result) / 10 - (one * 1000 / 10));
		int three = (int) Math.abs(result) % 10;

		StringBuffer sbf = new StringBuffer(10);
		if (result < 0) {
			sbf.append("-");
		}
		if (three >= 5) {
			two++;
		}
		// Rounding carry: 9995 gives two=99+1=100, so one becomes 10 and the result is "10.00%".
		if(two>=100){
			one++;
			sbf.append(one).append(".");
			sbf.append("00");
		}else {
			sbf.append(one).append(".");
			if (two < 10)
				sbf.append('0');
			sbf.append(two);
		}
		sbf.append("%");
		
		return sbf.toString();
	}

	/**
	 * @desc long的值转换为String，折算为 ，万
	 * @param intValue
	 * @return
	 */
	public static String utilFuncLongToVol(long intValue) {
		// Example: 56,789 is in the 万 range, so intPart is 5 and decimalPart is 567%100=67;
		// getOver(5678) adds 1 because 8≥5, giving "5.68万". For 123,456,789 the result is 1 and
		// 23, and getOver(1234) adds 0, giving "1.23亿".
		int intWAN = 10000;
		int intYI = 100000000;
		char chUnit = ' ';
		long intPart = 0;
		long decimalPart = 0;
		if (intValue >= intYI) {
			intPart = intValue / intYI;
			long overPart = intValue / 100000;
			decimalPart = (intValue / 1000000) % 100 + getOver(overPart);
			chUnit = '亿';
		} else if (intValue >= intWAN) {
			intPart = intValue / intWAN;
			long overPart = intValue / 10;
			decimalPart = (intValue / 100) % 100 + getOver(overPart);
			chUnit = '万';
		}else {
			intPart = intValue;
		}

		StringBuffer sb = new StringBuffer(32);

		// Carry from rounding: 99,996 gives intPart 9 and decimalPart 99+1=100, which becomes
		// intPart 10 and decimalPart 0, so the result is "10万".
		if (decimalPart >= 100) {
			intPart += 1;
			decimalPart = 0;
		}
		sb.append(intPart);
		// Decimals are shown only while intPart is below 100 and nonzero decimals exist: 50,000
		// gives "5万". Values under 10,000, including negatives, are printed as they are, with no
		// unit.
		if (intPart < 100) {
			if (decimalPart > 0) {
				sb.append('.').append((decimalPart < 10) ? "0" : "").append(decimalPart);
			}
		}
		if (chUnit != ' ') {
			sb.append(chUnit);
		}

		return sb.toString();
	}

	/**
	 * @desc 处理string
	 * @param value
	 * @return
	 */
	public static String utilFuncString(String value) {
		// Null or empty becomes "0" here, unlike the "--" from utilFuncGetValue.
		return CommonUtils.isNull(value) ? "0" : value;
	}

	/**
	 * @desc 画文本
	 * @param text
	 * @param x
	 * @param y
	 * @param paint
	 * @param canvas
	 */
	public static void drawText(String text, float x, float y, Paint paint, Canvas canvas) {
		// Skips null and empty text so callers can pass absent fields directly.
		if (text != null && !"".equals(text))
			canvas.drawText(text, x, y, paint);

	}

	public static int getLineHeight(Paint paint) {
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// ascent is negative, so descent minus ascent is the full glyph height; 2 pixels are added
		// as line spacing.
		int lineHeight = getFontHeight(fontMetrics) + 2;
		return lineHeight;
	}

	/**
	 * 获取字体高度
	 * 
	 * @param fontMetrics
	 * @return
	 */
	public static int getFontHeight(Paint.FontMetrics fontMetrics) {
		return (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
	}

	// 返回time在各交易时段中累计的分钟偏移，time格式为HHmm
	public static int findIndex(int[][] tradeTimes, int time) {
		// Each span is {start, end} in HHmm. Example: spans {930,1130},{1300,1500} and time 1305.
		// The first span does not match and adds its 120 minutes; the second gives
		// (13-13)*60+5+120=125.
		int i = 0;
		int lastSpanTime = 0;
		for (int j = 0; j < tradeTimes.length; j++) {
			int[] timespan = tradeTimes[j];

			// Spans are checked in array order and the first match wins; a time inside no span
			// returns 0, the same as the session start.
			if (inTimeSpan(time, timespan)) {
				int minute = time % 100 - timespan[0] % 100;
				i = (time / 100 - timespan[0] / 100) * 60 + minute + lastSpanTime;
				break;
			}

			lastSpanTime += getTimeSpanLenght(timespan);
		}
		return i;
	}

	private static boolean inTimeSpan(int time, int[] timespan) {
		// Requires end > start, so an overnight span never matches a time here, although
		// getTimeSpanLenght still counts its length.
		return (timespan[1] > timespan[0]) && (time >= timespan[0]) && (time <= timespan[1]);
	}

	/**
	 * Total minutes across all spans; {930,1130},{1300,1500} gives 120+120=240.
	 */
	public static int calcTimeLineNums(int[][] tradeTimes) {
		int num = 0;
		for (int i = 0; i < tradeTimes.length; i++) {
			int[] timespan = tradeTimes[i];
			num += getTimeSpanLenght(timespan);
		}
		return num;
	}

	// 时段长度（分钟），结束早于开始时视为跨天
	private static int getTimeSpanLenght(int[] timespan) {
		// Overnight example: {2100,230} gives 30-0+(2-21)*60=-1110, plus 1440 is 330 minutes.
		int rtnValue = timespan[1] % 100 - timespan[0] % 100 + (timespan[1] / 100 - timespan[0] / 100) * 60;
		if (timespan[1] < timespan[0])
			rtnValue += 24 * 60;
		return rtnValue;
	}

	/**
	 * Flags 1 to 11 are K-line kinds, 18 and 19 map to their own real-time types, and any other
	 * flag falls back to RT_DEFAULT.
	 */
	public static int getDrawType(int flag) {
		int drawType = DrawType.RT_DEFAULT;
		switch (flag) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			drawType = DrawType.KL_DEFAULT;
			break;
		case 18:

			drawType = DrawType.HK_RT;
			break;
		case 19:

			drawType = DrawType.STOCKFUTURES_RT;
			break;
		}
		return drawType;
	}

	/**
	 * Maps period codes to tab titles; an unknown code gives an empty title.
	 */
	public static String getImageTitle(int timeType) {
		String imageTitle = "";
		switch (timeType) {
		case 9:
			imageTitle = "分时走势";
			break;
		case 4:
			imageTitle = "5分";
			break;
		case 2:
			imageTitle = "15分";
			break;
		case 6:
			imageTitle = "60分";
			break;
		case 3:
			imageTitle = "日K";
			break;
		case 7:
			imageTitle = "周K";
			break;
		case 8:
			imageTitle = "月K";
			break;
		case 1:
			imageTitle = "1分";
			break;
		default:
			break;
		}
		return imageTitle;
	}
	

	/**
	 * @param str比如一个字符
	 * @param fontSize比如向屏幕写一个字符时，字体的size
	 * @return 字符写在屏幕上的宽度
	 */
	public static int getStringWeight(String str, int fontSize) {
		// Resizes the shared Paint before measuring, so calls from different threads share one
		// text-size setting.
		paint.setTextSize(fontSize);
		return (int) paint.measureText(str);
	}

	/**
	 * Reads a yyyyMMddHHmm prefix: "201212011530" gives "2012-12-01 15:30", 8 to 11 characters
	 * give the date only, and shorter input gives "".
	 */
	public static String formatDate(String timestamp) {
		if (CommonUtils.isNull(timestamp)) {
			return "";
		}
		StringBuffer sbf = new StringBuffer(16);
		if (timestamp.length() >= 12) {
			sbf.append(timestamp.substring(0, 4)).append("-").append(timestamp.substring(4, 6)).append("-")
					.append(timestamp.substring(6, 8)).append(" ").append(timestamp.substring(8, 10)).append(":")
					.append(timestamp.substring(10, 12));
		} else if (timestamp.length() >= 8 && timestamp.length() < 12) {
			sbf.append(timestamp.substring(0, 4)).append("-").append(timestamp.substring(4, 6)).append("-")
					.append(timestamp.substring(6, 8));
		}
		return sbf.toString().trim();
	}

	/**
	 * @param timestamp
	 * @param timeType
	 *            0 显示日期 1显示时间
	 * @return
	 */
	public static String formatDate(String timestamp, int timeType) {
		if (CommonUtils.isNull(timestamp)) {
			return "";
		}
		StringBuffer sbf = new StringBuffer(16);
		// Both modes need at least 12 characters, otherwise the result is "". Types 1 and 2 both
		// give HH:mm, and any other type gives "".
		if (timestamp.length() >= 12) {
			if (timeType == 0) {
				sbf.append(timestamp.substring(0, 4)).append("-").append(timestamp.substring(4, 6)).append("-")
						.append(timestamp.substring(6, 8));
			} else if (timeType == 1) {
				sbf.append(timestamp.substring(8, 10)).append(":").append(timestamp.substring(10, 12));
			} else if (timeType == 2) {
				sbf.append(timestamp.substring(8, 10)).append(":").append(timestamp.substring(10, 12));
			}
		}
		return sbf.toString().trim();
	}

	/**
	 * Compares the first endIndex characters; it is false if either string is null or shorter than
	 * endIndex.
	 */
	private static boolean isEqual(String timestamp, String equalStr, int endIndex) {
		boolean result = false;
		if (timestamp != null && equalStr != null && timestamp.length() >= endIndex && equalStr.length() >= endIndex) {
			String tempTimeStr = timestamp.substring(0, endIndex);
			String tempDateStr = equalStr.substring(0, endIndex);
			if (tempTimeStr.equals(tempDateStr)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Removes the first dot and parses the digits, so "12.34" gives 1234 but "12.3" gives 123: the
	 * scale depends on how many decimals the input has. Null, empty or unparsable input gives -1.
	 */
	public static long getFloatToLong(String priceStr) {
		long result = -1;
		if (!CommonUtils.isNull(priceStr)) {
			int index = priceStr.indexOf(".");
			String s = priceStr;
			if (index != -1) {
				s = new StringBuilder(priceStr.substring(0, index)).append(priceStr.substring((index + 1)))
						.toString();
			}
			try {
				result = Long.parseLong(s);
			} catch (NumberFormatException e) {
			}
		}
		return result;
	}

	/**
	 * Rounding helper for utilFuncLongToVol: returns 1 when the last decimal digit is 5 or more.
	 */
	public static int getOver(long number) {
		int over = 0;
		if ((int)number % 10 >= 5) {
			over = 1;
		}
		return over;
	}

	/**
	 * Small screens reserve one line; screens of class 480 and up reserve two.
	 */
	public static int getRTMidLineHieght(Paint pnText) {
		int height = 0;
		switch (screenType()) {
		case screenH320:
			height =  getLineHeight(pnText)  ;
			break;
		case screenH400:
			height =  getLineHeight(pnText) + 4 ;
			break;
		case screenH480:
			height =  getLineHeight(pnText) * 2 ;
			break;
		case screenH800:
			height =  getLineHeight(pnText) * 2 ;
			break;
		case screenH960:
			height =  getLineHeight(pnText) * 2 ;
			break;
		default:
			height =  getLineHeight(pnText) ;
			break;
		}
		return height;
	}

	public static int getKLMidLineHieght(Paint pnText) {
		// Decodes the periodbtn drawable on every call to add its height, then adds padding for
		// the screen class.
		int height = getLineHeight(pnText) + getBitmap(R.drawable.periodbtn).getHeight();
		switch (screenType()) {
		case screenH400:
			height += 5;
			break;
		case screenH480:
			height += 15;
			break;
		case screenH800:
			height += 15;
			break;
		case screenH960:
			height += 15;
			break;
		default:
			break;
		}
		return height;
	}

	/**
	 * Goes through drawable2Bitmap, so the result is null for drawables that are neither bitmap
	 * nor nine-patch.
	 */
	public static Bitmap getBitmap(int id) {
		Drawable d = ResourceManagerUtils.getAppContext().getResources().getDrawable(id);
		Bitmap bitmap = drawable2Bitmap(d);
		return bitmap;
	}
	public static Bitmap getBitmap2(int id) {
		return  BitmapFactory.decodeResource(ResourceManagerUtils.getAppContext().getResources(), id);
	}

	public static int getInRectMidY(Rect rect, int height) {
		// Baseline that centers content of the given height: a rect from 100 to 140 and height 20
		// gives 140-(40-20)/2=130.
		int h = rect.bottom - (rect.height() - height) / 2;
		return h;
	}

	public static int screenType() {
		// Heights up to 380, 381 to 460, 461 to 759, and above 900 each select a class; a height
		// matching no branch leaves -1, which the mid-line methods handle in their default cases.
		int screen = -1;
		if (Utility.systemHeight <= 380) {
			screen = screenH320;
		} else if (Utility.systemHeight > 380
				&& Utility.systemHeight <= 460) {
			screen = screenH400;
		} else if (Utility.systemHeight > 460
				&& Utility.systemHeight < 760) {
			screen = screenH480;
		} else if (Utility.systemHeight >= 800
				&& Utility.screenHeight <= 900) {
			screen = screenH800;
		}
		else if (Utility.systemHeight > 900) {
			screen = screenH960;
		}
		return screen;
	}

	public static Bitmap drawable2Bitmap(Drawable drawable) {
		// A BitmapDrawable hands back its own bitmap; a nine-patch is drawn into a new bitmap at
		// its intrinsic size.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		} else if (drawable instanceof NinePatchDrawable) {
			// Drawables that are not opaque get ARGB_8888 to keep alpha; opaque ones use RGB_565.
			Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
					drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawable.draw(canvas);
			return bitmap;
		} else {
			return null;
		}
	}

	/**
	 * 判断是否是CommandId是K线 的命令
	 * 
	 * @param CommandID
	 * @return
	 */
	public  static boolean isKLCommand(int CommandID) {
		// Command ids are string resource ids, so this compares against the K-line command
		// resources listed here.
		boolean isKl = CommandID == R.string.COMMAND_LAYOUT_KLINE || CommandID == R.string.COMMAND_KL_MIN
				|| CommandID == R.string.COMMAND_KL_FIVE_MIN || CommandID == R.string.COMMAND_KL_FIFTEEN_MIN
				|| CommandID == R.string.COMMAND_KL_THIRTY_MIN || CommandID == R.string.COMMAND_KL_HOUR
				|| CommandID == R.string.COMMAND_KL_WEEK || CommandID == R.string.COMMAND_KL_MONTH
				|| CommandID == R.string.COMMAND_KL_SEASON || CommandID == R.string.COMMAND_KL_YEAR;
		return isKl;
	}

	/**
	 * 根据K线不同下标类型，返回不同的下标日期
	 * 
	 * @param timestamp
	 * @param KlDescriptionType
	 *            0:日和周线;1:月;2:分钟
	 * @return 日期字符串， 2012-12-01
	 * @see ImageUtil
	 */
	public static String formatDate(String timestamp, int KlDescriptionType, String symbol, String klDate) {
		// symbol is the date separator and klDate is the reference timestamp. Example with "/":
		// for type 0, when the first 4 characters match, "201212011530" gives "12/01", otherwise
		// "2012/12/01".
		if (CommonUtils.isNull(timestamp)) {
			return "";
		}
		StringBuffer sbf = new StringBuffer();
		if (timestamp.length() >= 12) {
			switch (KlDescriptionType) {
			case 0:
				if (isEqual(timestamp, klDate, 4)) {
					sbf.append(timestamp.substring(4, 6)).append(symbol).append(timestamp.substring(6, 8));
				} else {
					sbf.append(timestamp.substring(0, 4)).append(symbol).append(timestamp.substring(4, 6)).append(symbol)
							.append(timestamp.substring(6, 8));
				}
				break;
			case 1:
				if (isEqual(timestamp, klDate, 4)) {
					sbf.append(timestamp.substring(4, 6));
				} else {
					sbf.append(timestamp.substring(0, 4)).append(symbol).append(timestamp.substring(4, 6));
				}
				break;
			case 2:
				// Minute bars compare the whole date: on the same day only "15:30" is shown,
				// otherwise "12/01 15:30".
				if (isEqual(timestamp, klDate, 8)) {
					sbf.append(timestamp.substring(8, 10)).append(":").append(timestamp.substring(10, 12));
				} else {
					sbf.append(timestamp.substring(4, 6)).append(symbol).append(timestamp.substring(6, 8)).append(" ")
							.append(timestamp.substring(8, 10)).append(":").append(timestamp.substring(10, 12));
				}
				break;
			default:
				break;
			}

		}
		return sbf.toString().trim();
	}

	/**
	 * 获取K线说明类型
	 * 
	 * @param klDescription
	 *            日线
	 * @return 0 表示日线以周线， 1表示月线，2表示分钟
	 * @see ImageUtil
	 */
	public static int getKlDescriptionType(String klDescription) {
		// Null and unrecognized descriptions give 0, the same as daily and weekly lines.
		int result = 0;
		if (klDescription != null) {

			if (!"日线".equals(klDescription) && !"周线".equals(klDescription)) {
				if ("月线".equals(klDescription)) {
					result = 1;
				} else if ("1分钟".equals(klDescription)
						|| "5分钟".equals(klDescription)
						|| "15分钟".equals(klDescription)
						|| "30分钟".equals(klDescription)
						|| "60分钟".equals(klDescription)) {
					result = 2;
				}
			}
		}
		return result;
	}


	/**
	 * Replaces the three price colors from the theme; charts must redraw afterward to pick them
	 * up.
	 */
	public static void onNightModeChange(Context context , boolean isNew) {
		Resources res = context.getResources();
		colorUp = ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_UP, isNew);
		colorDown = ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_DOWN, isNew);
		colorUnchange = ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_UNCHANGE, isNew);
	}
	//上涨颜色
		public static int colorUp = 0xff982D26;
		//下跌颜色
		public static int colorDown = 0xff1E6A0C;
		//不涨不跌颜色
		public static int colorUnchange = 0xff747474;
}
