/*
 * Formats and colours quote values kept as scaled integer strings. getValue divides by a
 * power-of-ten weight, pads the decimals and keeps a percent sign. getColorValue gives a price
 * difference, and that difference or a parsed number's sign drives the ImageUtil colour and image
 * lookups. It also picks the '+' or '-' prefix that the three-argument getValue puts before a
 * scaled price.
 */
package com.talrilia.mobile.data.entity;

import com.talrilia.mobile.image.basic.ImageUtil;

/**
 * 行情中使用的一般方法
 * 
 * @category com.talrilia.mobile.data
 */
public class StockCommonTool {

	/**
	 * 按权重把整数形式的行情值换算成带小数的字符串，保留原有的百分号
	 * 
	 * @param value
	 * @param priceweight
	 * @return
	 */
	public static String getValue(String value, String priceweight) {
		String result = null;
		// A null or empty weight returns the value untouched, and any failure below falls back to
		// the input instead of throwing.
		if (priceweight != null && !"".equals(priceweight)) {
			boolean boo = false;
			try {
				float tempValue = 0;
				// boo records the stripped '%' so it is restored after scaling, even when parsing
				// then fails and the stripped input is returned.
				if (value.indexOf("%") != -1) {
					value = value.substring(0, value.length() - 1);
					boo = true;
				}
				tempValue = Integer.valueOf(value).intValue();
				float width = Integer.valueOf(priceweight).intValue();
				float tempResult = tempValue / width;
				result = String.valueOf(tempResult);
				int weightLength = priceweight.length() - 1;// 1000.0 0:4,100.0 0:3,10.0 :2
				int index = result.indexOf(".");
				// Pads with zeros to as many decimals as the weight has zeros: "12300" with weight
				// "100" gives "123.0", one short of 2, so it becomes "123.00"; longer decimals are
				// never cut.
				if (index > 0) {
					int pLength = result.length() - index - 1;// 2343.54
					int length = weightLength - pLength;
					if (length > 0) {
						StringBuffer sb = new StringBuffer();
						sb.append(result);
						for (int ii = 0; ii < length; ii++) {
							sb.append(0);
						}
						result = sb.toString();
					}
				}
			} catch (Exception e) {
				result = value;
			}
			if (boo) {
				if(result.indexOf("%")==-1){
					result=result+"%";
				}
			}
		} else {
			result = value;
		}
		return result;
	}

	/**
	 * 通过当前数据，判断是应该是红、黑、绿（上涨、开平、下跌）
	 * @param price 以分为单位进行计算
	 * @param closePrice 以分为单位进行计算
	 * @return
	 */
	public static long getColorValue(String price, String closePrice) {
		// 0 also stands for null, empty or non-integer input, so bad data reads as unchanged.
		long colorValue = 0;
		if(price != null && !"".equals(price) && closePrice != null && !"".equals(closePrice)) {
			try {
				long tempPrice = Long.valueOf(price).longValue();
				long tempClosePrice = Long.valueOf(closePrice).longValue();
				colorValue = tempPrice - tempClosePrice;
				
			} catch (Exception e) {
				
			}
		}
		return colorValue;
	}
	
	public static int getColor(String price, String closePrice) {
		int colorValue=(int) getColorValue(price, closePrice);
		return ImageUtil.utilFuncGetPriceColor(colorValue);
	}
	
	public static int getColor(String value){
		// Only the sign matters, and unparseable input counts as 0.
		int colorValue=0;
		try {
			double tempValue=Double.parseDouble(value);
			if(tempValue>0){
				colorValue=1;
			}else if(tempValue<0){
				colorValue=-1;
			}else{
				colorValue=0;
			}
		} catch (Exception e) {
		}
		return ImageUtil.utilFuncGetPriceColor(colorValue);
	}
	public static int getImage(String value){
		int colorValue=0;
		try {
			double tempValue=Double.parseDouble(value);
			if(tempValue>0){
				colorValue=1;
			}else if(tempValue<0){
				colorValue=-1;
			}else{
				colorValue=0;
			}
		} catch (Exception e) {
		}
		return ImageUtil.utilFuncGetImage(colorValue);
	}
	
	private static String getSignStr(String price, String closePrice) {
		String tempSign = "";
		long value = getColorValue(price, closePrice);
		if(value > 0) {
			tempSign = "+";
		} else if(value < 0) {
			tempSign = "-";
		}
		return tempSign;
	}
	
	public static String getValue(String price, String closePrice, String priceweight) {
		StringBuffer sb = new StringBuffer();
		// The sign is taken from price against closePrice.
		sb.append(getSignStr(price, closePrice));
		sb.append(getValue(price, priceweight));
		return sb.toString();
	}
	
}
