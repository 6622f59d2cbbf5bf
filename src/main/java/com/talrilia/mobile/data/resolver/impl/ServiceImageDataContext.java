/*
 * Holds image-related quote data for one request and lets Android pass it between components as a
 * Parcelable. writeToParcel and the private Parcel constructor must write and read fields in
 * exactly the same order. The three price fields are included only when the request ID equals
 * R.string.COMMAND_FUTURES_BOND_RT, and both sides test that same ID, which is written and read
 * first, to stay aligned.
 */
package com.talrilia.mobile.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrilia.mobile.R;

public class ServiceImageDataContext implements Parcelable {
	
	/** 请求ID */
	private int requestID;

	/** 请求时长 */
	private int timetype = 0;
	
	/** 图像数据 */
	private String[] tempData = null;
	
	/** 图像数据 */
	private String[] bytesTempData = null;
	
	/** 上一个交易日收盘价 */
	private String preClosePrice;
	
	/** 最高价 */
	private String highPrice;
	
	/** 最低价 */
	private String lowPrice;
	
	/** 证券代码 */
	private String stockCode;

	/** 证券市场 */
	private String stockMark;
	
	/**
	 * timetype starts at 0 and the arrays and strings stay null until a setter runs.
	 */
	public ServiceImageDataContext(int requestID) {
		this.requestID = requestID;
	}

	private ServiceImageDataContext(Parcel in) {
		requestID = in.readInt();
		timetype = in.readInt();
		tempData = in.createStringArray();
		bytesTempData = in.createStringArray();
		// requestID was read first, so this test matches the writer's and keeps the later reads
		// aligned; for any other request the prices are null after unparceling even if they were
		// set before writing.
		if (requestID == R.string.COMMAND_FUTURES_BOND_RT) {
			preClosePrice = in.readString();
			highPrice = in.readString();
			lowPrice = in.readString();
		}
		stockCode = in.readString();
		stockMark = in.readString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestID);
		dest.writeInt(timetype);
		// writeStringArray accepts a null array and createStringArray then returns null, so unset
		// arrays survive the round trip.
		dest.writeStringArray(tempData);
		dest.writeStringArray(bytesTempData);
		if (requestID == R.string.COMMAND_FUTURES_BOND_RT) {
			dest.writeString(preClosePrice);
			dest.writeString(highPrice);
			dest.writeString(lowPrice);
		}
		dest.writeString(stockCode);
		dest.writeString(stockMark);
	}

	/**
	 * Android uses this to rebuild instances from a Parcel through the private constructor.
	 */
	public static final Parcelable.Creator<ServiceImageDataContext> CREATOR = new Parcelable.Creator<ServiceImageDataContext>() {
		public ServiceImageDataContext createFromParcel(Parcel in) {
			return new ServiceImageDataContext(in);
		}

		public ServiceImageDataContext[] newArray(int size) {
			return new ServiceImageDataContext[size];
		}
	};

	public static Parcelable.Creator<ServiceImageDataContext> getCreator() {
		return CREATOR;
	}

	public int getRequestID() {
		return requestID;
	}

	public void setRequestID(int requestID) {
		this.requestID = requestID;
	}

	public int getTimetype() {
		return timetype;
	}

	public void setTimetype(int timetype) {
		this.timetype = timetype;
	}

	public String[] getTempData() {
		return tempData;
	}

	public void setTempData(String[] tempData) {
		this.tempData = tempData;
	}

	public String[] getBytesTempData() {
		return bytesTempData;
	}

	public void setBytesTempData(String[] bytesTempData) {
		this.bytesTempData = bytesTempData;
	}

	public String getPreClosePrice() {
		return preClosePrice;
	}

	public void setPreClosePrice(String preClosePrice) {
		this.preClosePrice = preClosePrice;
	}

	public String getHighPrice() {
		return highPrice;
	}

	public void setHighPrice(String highPrice) {
		this.highPrice = highPrice;
	}

	public String getLowPrice() {
		return lowPrice;
	}

	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getStockMark() {
		return stockMark;
	}

	public void setStockMark(String stockMark) {
		this.stockMark = stockMark;
	}
}
