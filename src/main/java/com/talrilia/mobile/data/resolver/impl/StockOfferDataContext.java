/*
 * Carries trade records in one of two forms chosen by requestID. For COMMAND_FUTURES_BOND_DEAL it
 * holds a string array of comma-separated records plus closePrice and strWeight; for any other ID
 * it holds one string of records joined by COMPARTA, with fields joined by COMPARTB. writeToParcel
 * writes requestID first so the Parcel constructor can take the same branch. Fields of the other
 * form are not written and come back null. getStockOffer and getStockDeal split the two forms into
 * rows of fields.
 */
package com.talrilia.mobile.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrilia.mobile.R;
import com.talrilia.mobile.com.CommonUtils;

public class StockOfferDataContext implements Parcelable {
	public static final String COMPARTA = ";";
	public static final String COMPARTB = ",";
	
	public static final Parcelable.Creator<StockOfferDataContext> CREATOR = new Parcelable.Creator<StockOfferDataContext>() {

		public StockOfferDataContext createFromParcel(Parcel source) {
			return new StockOfferDataContext(source);
		}

		public StockOfferDataContext[] newArray(int size) {
			return new StockOfferDataContext[size];
		}

	};
	
	public StockOfferDataContext(final int requestID) {
		this.requestID = requestID;
	}
	
	// / 每一个请求的制定唯一的id， uid等于ID
	private int requestID;
	// /逐笔成交数据
	private String stockOffer;
	
	private String[] bytesTempData = null;
	private String strWeight;
	private String closePrice;

	private StockOfferDataContext(Parcel source) {
		this.requestID = source.readInt();
		
		if(requestID == R.string.COMMAND_FUTURES_BOND_DEAL) {
			this.bytesTempData = source.createStringArray();
			this.closePrice = source.readString();
			this.strWeight = source.readString();
		} else {
			this.stockOffer = source.readString();
		}
	}

	public static Parcelable.Creator<StockOfferDataContext> getCreator() {
		return CREATOR;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.requestID);
		if(requestID == R.string.COMMAND_FUTURES_BOND_DEAL) {
			dest.writeStringArray(bytesTempData);
			dest.writeString(closePrice);
			dest.writeString(strWeight);
		} else {
			dest.writeString(this.stockOffer);
		}
	}

	/**
	 * 获取逐笔成交数据
	 * 
	 * @return
	 */
	public String[][]  getStockOffer() {
		// Splits on COMPARTA into records, then splits each record on COMPARTB. Returns null when
		// CommonUtils.isNull reports stockOffer as null or when the first split gives null.
		String[][] offers = null;
		if (!CommonUtils.isNull(stockOffer)) {
			String []tempSplit = CommonUtils.split(stockOffer, COMPARTA);
			if (tempSplit != null) {
				offers = new String[tempSplit.length][];
				for (int i = 0; i < offers.length; i++) {
					offers[i] = CommonUtils.split(tempSplit[i], COMPARTB);
				}
			}
		}
		return offers;
	}
	
	/**
	 * 获取逐笔成交数据（国债期货）
	 * 
	 * @return
	 */
	public String[][] getStockDeal() {
		// Uses String.split, which takes a regex and drops trailing empty strings, so "1,2,,"
		// gives {"1","2"}. The inner loop copies each field into a fresh array. A null or empty
		// bytesTempData returns null.
		String[][] offer = null;
		if(bytesTempData != null && bytesTempData.length > 0)	{
			offer = new String[bytesTempData.length][];
			for(int i = 0;i<offer.length;i++)	{
				String []tempData = bytesTempData[i].split(",");	
				offer[i] = new String[tempData.length];
				for(int j = 0;j<offer[i].length;j++) {
					offer[i][j] = tempData[j];
				}
			}
		}
		return offer;
	}
	

	public void setStockOffer(String stockOffer) {
		this.stockOffer = stockOffer;
	}

	public String[] getBytesTempData() {
		return bytesTempData;
	}

	/**
	 * Keeps the caller's array itself. getStockDeal and writeToParcel read it as it is at the time
	 * of their call.
	 */
	public void setBytesTempData(String[] bizNo) {
		this.bytesTempData = bizNo;
	}
	
	public String getStrWeight() {
		return strWeight;
	}
	
	public void setStrWeight(String weight) {
		this.strWeight = weight;
	}

	public String getClosePrice() {
		return closePrice;
	}

	public void setClosePrice(String closePrice) {
		this.closePrice = closePrice;
	}
}
