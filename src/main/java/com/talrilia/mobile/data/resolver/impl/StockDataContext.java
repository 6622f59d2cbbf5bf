/*
 * Holds one quote record as string fields that are set and read by numeric attribute id, and
 * carries it across an Android Parcel. writeToParcel and the Parcel constructor both walk the
 * RETURN_KEY_MAP entry for requestID, so the strings are read back in the order they were written
 * as long as both sides get the same id array. Ids not handled by a switch are ignored by the
 * setter and read back as null. total can be set only through setTotal or a Parcel, not by
 * attribute id.
 */
package com.talrilia.mobile.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrilia.mobile.R;

public class StockDataContext implements Parcelable {
	
	public  String buyVol;
	public  String buyPrice;
	public  String sellVol;
	public  String sellPrice;

	// 涨速
	private  String rise_speed;

	public  String openInterestVol;// 持仓量
	public  String increaseVol;// 增减仓
	// 结算价
	public  String closeSettlement;

	private  String stock_innercode;
	private   String stock_mark;
	private  String stock_code;
	private  String stock_name;
	private  String turnover;
	private  String mixPrice;
	private  String minPrice;
	/** 涨幅 */
	private  String rise;
	private  int requestID;
	private  String volume;
	private  String markup;
	private  String amplitude;
	private  String turnover_ratio;
	private  String newprice;
	private  String volume_rate;
	private  String openprice;
	private  String lastPrice;
	private  String priceweight;

	private int total;// 一共多少页
	/**
	 * Kept zero-based; case 51 of setAttributeByID subtracts 1 from the value it receives.
	 */
	private int index;// 当前请求的索引页
	private  int hastougu;//是否拥有投顾权限

	public StockDataContext(int requestID) {
		this.requestID = requestID;
	}

	public StockDataContext() {

	}

	/**
	 * 设属性值
	 * 
	 * @param key 属性ID
	 * @param attributeValue
	 */
	public void setAttributeByID(int key, String attributeValue) {
		// Each case copies the string as given, with no parsing, except 51 and 67.
		switch (key) {
		case 1: {
			stock_innercode = attributeValue;
			break;
		}
		case 2: {
			stock_mark = attributeValue;
			break;
		}
		case 3: {
			stock_code = attributeValue;
			break;
		}
		case 4: {
			stock_name = attributeValue;
			break;
		}
		case 5: {
			newprice = attributeValue;
			break;
		}
		case 6: {
			rise = attributeValue;
			break;
		}
		case 7: {
			markup = attributeValue;
			break;
		}
		case 8: {
			turnover_ratio = attributeValue;
			break;
		}
		case 9: {
			volume = attributeValue;
			break;
		}
		case 16: {
			turnover = attributeValue;
			break;
		}
		case 17: {
			volume_rate = attributeValue;
			break;
		}
		case 18: {
			rise_speed = attributeValue;
			break;
		}
		case 19: {
			amplitude = attributeValue;
			break;
		}
		case 20: {
			openprice = attributeValue;
			break;
		}
		case 21: {
			mixPrice = attributeValue;
			break;
		}
		case 22: {
			minPrice = attributeValue;
			break;
		}
		case 23: {
			lastPrice = attributeValue;
			break;
		}
		case 38: {
			openInterestVol = attributeValue;
			break;
		}
		case 40: {
			closeSettlement = attributeValue;
			break;
		}
		case 41: {
			buyPrice = attributeValue;
			break;
		}
		case 48: {
			sellPrice = attributeValue;
			break;
		}
		case 49: {
			buyVol = attributeValue;
			break;
		}
		case 50: {
			sellVol = attributeValue;
			break;
		}
		case 39: {
			increaseVol = attributeValue;
			break;
		}

		// A value of "3" stores index 2. Text that is not an integer stores 0, overwriting any
		// earlier index.
		case 51: {
			int i = 0;
			try {
				i = Integer.parseInt(attributeValue) - 1;
			} catch (Exception ex) {
			}
			index = i;
			break;
		}
		case 65: {
			priceweight = attributeValue;
			break;
		}
		// Text that is not an integer leaves the previous hastougu unchanged.
		case 67: {
			try{
				hastougu = Integer.parseInt(attributeValue);
			} catch (Exception ex){
			}
			break;
		}
		}
	}

	/**
	 * Ids 51 and 67 always return non-null text. Id 51 returns the zero-based index, so setting
	 * "3" reads back "2".
	 */
	public String getAttributeByID(int key) {
		String returnValue = null;

		switch (key) {
		case 65: {
			returnValue = priceweight;
			break;
		}
		case 1: {
			returnValue = stock_innercode;
			break;
		}
		case 2: {
			returnValue = stock_mark;
			break;
		}
		case 3: {
			returnValue = stock_code;
			break;
		}
		case 4: {
			returnValue = stock_name;
			break;
		}
		case 5: {
			returnValue = newprice;
			break;
		}
		case 6: {
			returnValue = rise;
			break;
		}
		case 7: {
			returnValue = markup;
			break;
		}
		case 8: {
			returnValue = turnover_ratio;
			break;
		}
		case 9: {
			returnValue = volume;
			break;
		}

		case 16: {
			returnValue = turnover;
			break;
		}
		case 17: {
			returnValue = volume_rate;
			break;
		}
		case 18: {
			returnValue = rise_speed;
			break;
		}
		case 19: {
			returnValue = amplitude;
			break;
		}
		case 20: {
			returnValue = openprice;
			break;
		}
		case 21: {
			returnValue = mixPrice;
			break;
		}
		case 22: {
			returnValue = minPrice;
			break;
		}
		case 23: {
			returnValue = lastPrice;
			break;
		}
		case 38: {
			returnValue = openInterestVol;
			break;
		}
		case 40: {
			returnValue = closeSettlement;
			break;
		}
		case 41: {
			returnValue = buyPrice;
			break;
		}
		case 48: {
			returnValue = sellPrice;
			break;
		}
		case 49: {
			returnValue = buyVol;
			break;
		}
		case 50: {
			returnValue = sellVol;
			break;
		}
		case 39: {
			returnValue = increaseVol;
			break;
		}

		case 51: {
			returnValue = String.valueOf(index);
			break;
		}
		case 67:{
			returnValue = String.valueOf(hastougu);
			break;
		}
		}

		return returnValue;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestID);
		// RETURN_KEY_MAP must have an entry for requestID; each attribute is written as one string
		// in id-array order, including nulls.
		int[] ids = StockDataContextParseUtil.RETURN_KEY_MAP.get(requestID);

		for (int ii = 0; ii < ids.length; ii++) {
			dest.writeString(getAttributeByID(ids[ii]));
		}

		// For COMMAND_FUTURES_BOND the mark is written once more after the mapped attributes, and
		// the constructor reads it in the same place.
		if (requestID == R.string.COMMAND_FUTURES_BOND) {
			dest.writeString(stock_mark);
		}

		// index and total go last, so the reader must take them after all the strings.
		dest.writeInt(index);
		dest.writeInt(total);

	}

	public static Parcelable.Creator<StockDataContext> getCreator() {
		return CREATOR;
	}

	public static final Parcelable.Creator<StockDataContext> CREATOR = new Parcelable.Creator<StockDataContext>() {

		@Override
		public StockDataContext createFromParcel(Parcel source) {
			return new StockDataContext(source);
		}

		@Override
		public StockDataContext[] newArray(int size) {
			return new StockDataContext[size];
		}

	};

	/**
	 * Reads must follow the writeToParcel order exactly: requestID, the mapped strings, the extra
	 * mark for COMMAND_FUTURES_BOND, then index and total.
	 */
	private StockDataContext(Parcel in) {

		requestID = in.readInt();
		int[] ids = StockDataContextParseUtil.RETURN_KEY_MAP.get(requestID);
		for (int ii = 0; ii < ids.length; ii++) {
			setAttributeByID(ids[ii], in.readString());
		}
		if (requestID == R.string.COMMAND_FUTURES_BOND) {
			stock_mark = in.readString();
		}

		index = in.readInt();
		total = in.readInt();
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getRequestID() {
		return requestID;
	}

}
