/*
 * Holds one row of ex-rights data as raw strings and turns each into a double only when its getter
 * is called. Values come in through the named setters or through setAttributeByID, which accepts
 * the seven StockID values listed in RETURN_STOCK_FQ_IDS and ignores any others. param1 and param2
 * are plain doubles set only through their own setters. writeToParcel and the private Parcel
 * constructor move the same ten fields in the same order, and CREATOR calls that constructor to
 * rebuild an instance.
 */
package com.talrilia.mobile.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

public class StockFQDataContext implements Parcelable {
	public static final Parcelable.Creator<StockFQDataContext> CREATOR = new Parcelable.Creator<StockFQDataContext>() {

		@Override
		public StockFQDataContext createFromParcel(Parcel source) {
			return new StockFQDataContext(source);
		}

		@Override
		public StockFQDataContext[] newArray(int size) {
			return new StockFQDataContext[size];
		}

	};
	private int requestID;
	// //!<------------数据参数start----------------------------
	private String dividends;
	private String afterTaxDividends;
	private String sentShares;
	private String intoShares;
	private String rationedShares;
	private String rationedSharesPrice;
	private String exDate;

	private double param1;
	private double param2;

	// //!<---------end-----------------------------------------
	public StockFQDataContext(int requestid) {
		this.requestID = requestid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads back in exactly this order and with these types. Any new
		// field must be added at the same position in both methods, or every later field is
		// misread.
		dest.writeInt(this.requestID);
		dest.writeString(this.dividends);
		dest.writeString(this.afterTaxDividends);
		dest.writeString(this.sentShares);
		dest.writeString(this.intoShares);
		dest.writeString(this.rationedShares);
		dest.writeString(this.rationedSharesPrice);
		dest.writeString(this.exDate);
		dest.writeDouble(this.param1);
		dest.writeDouble(this.param2);
	}

	public static Parcelable.Creator<StockFQDataContext> getCreator() {
		return CREATOR;
	}

	private StockFQDataContext(Parcel parcel) {
		this.requestID = parcel.readInt();
		this.dividends = parcel.readString();
		this.afterTaxDividends = parcel.readString();
		this.sentShares = parcel.readString();
		this.intoShares = parcel.readString();
		this.rationedShares = parcel.readString();
		this.rationedSharesPrice = parcel.readString();
		this.exDate = parcel.readString();
		this.param1 = parcel.readDouble();
		this.param2 = parcel.readDouble();
	}

	public double getDividends() {
		return getValue(dividends);
	}

	public void setDividends(String dividends) {
		this.dividends = dividends;
	}

	public double getAfterTaxDividends() {
		return getValue(afterTaxDividends);
	}

	public void setAfterTaxDividends(String afterTaxDividends) {
		this.afterTaxDividends = afterTaxDividends;
	}

	public double getSentShares() {
		return getValue(sentShares);
	}

	public void setSentShares(String sentShares) {
		this.sentShares = sentShares;
	}

	public double getIntoShares() {
		return getValue(intoShares);
	}

	public void setIntoShares(String intoShares) {
		this.intoShares = intoShares;
	}

	public double getRationedShares() {
		return getValue(rationedShares);
	}

	public void setRationedShares(String rationedShares) {
		this.rationedShares = rationedShares;
	}

	public double getRationedSharesPrice() {
		return getValue(rationedSharesPrice);
	}

	public void setRationedSharesPrice(String rationedSharesPrice) {
		this.rationedSharesPrice = rationedSharesPrice;
	}

	public double getExDate() {
		return getDate(exDate);
	}

	public void setExDate(String exDate) {
		this.exDate = exDate;
	}

	/**
	 * Null or an empty string gives 0, so a missing value can't be told apart from a real zero.
	 * Any other text goes to Double.valueOf, which throws NumberFormatException when it isn't a
	 * number. For example, "0.35" gives 0.35, while "n/a" throws.
	 */
	private double getValue(String data) {
		double resultData = 0;
		if (data != null && !"".equals(data)) {
			resultData = Double.valueOf(data);
		}
		return resultData;
	}

	/**
	 * Removes every '-' before parsing, so a dashed value becomes one number: "12-34" gives
	 * 1234.0. Null or empty gives 0, and text that still isn't numeric after the removal throws
	 * NumberFormatException.
	 */
	private double getDate(String date) {
		double result = 0;
		if (date != null && !"".equals(date)) {
			String d = date.replace("-", "");
			result = Double.valueOf(d);
		}
		return result;
	}

	/**
	 * Field IDs are the StockID constants. Any ID other than the seven below, including all quote
	 * fields, falls to default and is dropped without error.
	 */
	public void setAttributeByID(int fieldID, String value) {

		switch (fieldID) {
		case StockDataContextParseUtil.StockID.DIVIDENDS: {
			this.dividends = value;
			break;
		}
		case StockDataContextParseUtil.StockID.AFTER_TAX_DIVIDENDS: {
			this.afterTaxDividends = value;
			break;
		}
		case StockDataContextParseUtil.StockID.SENT_SHARES: {
			this.sentShares = value;
			break;
		}
		case StockDataContextParseUtil.StockID.INTO_SHARES: {
			this.intoShares = value;
			break;
		}
		case StockDataContextParseUtil.StockID.RATIONED_SHARES: {
			this.rationedShares = value;
			break;
		}
		case StockDataContextParseUtil.StockID.RATIONED_SHARES_PRICE: {
			this.rationedSharesPrice = value;
			break;
		}
		case StockDataContextParseUtil.StockID.EX_DATE: {
			this.exDate = value;
			break;
		}

		default: {
			break;
		}

		}

	}

	public double getParam1() {
		return param1;
	}

	/**
	 * param1 and param2 are never set from a server row; they keep 0 until these setters are
	 * called, and they survive parceling.
	 */
	public void setParam1(double param1) {
		this.param1 = param1;
	}

	public double getParam2() {
		return param2;
	}

	public void setParam2(double param2) {
		this.param2 = param2;
	}
}
