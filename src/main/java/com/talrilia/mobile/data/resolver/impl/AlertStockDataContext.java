/*
 * Carries one stock alert result between Android components as a Parcelable. The request ID given
 * at construction decides which fields are sent. For the query-one command, only the state and a
 * string array of pushed values travel. For any other command, the stock code, name, inner code
 * and market mark travel, plus the alert message for the history command. writeToParcel and the
 * private parcel constructor must handle the same fields in the same order, and CREATOR is how
 * Android rebuilds the object.
 */
package com.talrilia.mobile.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrilia.mobile.R;

/**
 * 
 *所有自选股提醒信息返回的共用对象
 * 
 */
public class AlertStockDataContext implements Parcelable{

	/**请求ID*/
	private int requestID;
	
	/**状态信息*/
	private int state = -100;
	
	/**股票名*/
	private String stockName;
	
	/**股票代码*/
	private String stockCode;
	
	/**股票内部码*/
	private String innerCode;
	
	/**股票市场标识 */
	private String stockMark;
	
	/**提醒信息*/
	private String alertMsg;
	
	/**推送的提醒信息*/
	private String[] alertStockValues;
	public AlertStockDataContext(int requestID){
		this.requestID = requestID;
	}
	
	/**
	 * Reads fields back in exactly the order writeToParcel wrote them. requestID must be read
	 * first because it picks the branch, so reordering either method shifts every later field.
	 */
	private AlertStockDataContext(Parcel parcel){//解析
    	requestID = parcel.readInt();
		state = parcel.readInt();
		if(requestID == R.string.COMMAND_ALERTSTOCK_QUERYONE){
			alertStockValues = parcel.createStringArray();
		}else{
			stockCode = parcel.readString();
			stockName = parcel.readString();
			innerCode = parcel.readString();
			stockMark = parcel.readString();
			// Only the history command carries alertMsg; for any other request ID it stays null
			// after unparceling.
			if(requestID == R.string.COMMAND_ALERTSTOCK_HISTORY)
			alertMsg = parcel.readString();
		}
    }
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes requestID and state first, then only the fields for that request type. An object
	 * built with the query-one ID writes just alertStockValues, so any stock fields set on it do
	 * not survive parceling.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestID);
		dest.writeInt(state);
		if(requestID == R.string.COMMAND_ALERTSTOCK_QUERYONE){
			dest.writeStringArray(alertStockValues);
		}else{
			dest.writeString(stockCode);
			dest.writeString(stockName);
			dest.writeString(innerCode);
			dest.writeString(stockMark);
			if(requestID == R.string.COMMAND_ALERTSTOCK_HISTORY)
			dest.writeString(alertMsg);
		}
	}
	
	/**
	 * Returns the same CREATOR instance, for callers that reach it through a method instead of the
	 * field.
	 */
	public static Parcelable.Creator<AlertStockDataContext> getCreator(){
		return CREATOR;
	}


	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public String getStockMark() {
		return stockMark;
	}

	public void setStockMark(String stockMark) {
		this.stockMark = stockMark;
	}

	public String getAlertMsg() {
		return alertMsg;
	}

	public void setAlertMsg(String alertMsg) {
		this.alertMsg = alertMsg;
	}

	public String[] getAlertStockValues() {
		return alertStockValues;
	}

	public void setAlertStockValues(String[] alertStockValues) {
		this.alertStockValues = alertStockValues;
	}

	/**
	 * Android finds this public static field by name to rebuild instances; createFromParcel
	 * delegates to the private parcel constructor.
	 */
	public static final Parcelable.Creator<AlertStockDataContext> CREATOR = new Creator<AlertStockDataContext>() {
		@Override
		public  AlertStockDataContext createFromParcel(Parcel parcel){
			return new  AlertStockDataContext(parcel);
		}
		@Override
		public  AlertStockDataContext[] newArray(int size){
			return  new  AlertStockDataContext[size];
		}
	};
}
