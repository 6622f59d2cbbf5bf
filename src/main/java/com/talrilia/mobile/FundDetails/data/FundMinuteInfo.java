/*
 * Serializable record for a single minute sample. It keeps a DateTime string plus price, range,
 * amount and volume figures as whole numbers, with no scaling applied in this class. Unset numeric
 * fields read as 0, not null, so a missing value cannot be told apart from a real zero.
 */
package com.talrilia.mobile.FundDetails.data;

import java.io.Serializable;

public class FundMinuteInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long PriceWeight;
	private long High;
	private long Low;
	private String DateTime;
	private long Price;
	private long Amount;
	/**
	 * Volume is the one int here while the other figures are long, so values above
	 * Integer.MAX_VALUE do not fit in it.
	 */
	private int Volume;
	private long AvePrice;
	private long RG;
	private long LastClose;

	public long getPriceWeight() {
		return PriceWeight;
	}

	public void setPriceWeight(long priceWeight) {
		PriceWeight = priceWeight;
	}

	public long getHigh() {
		return High;
	}

	public void setHigh(long high) {
		High = high;
	}

	public long getLow() {
		return Low;
	}

	public void setLow(long low) {
		Low = low;
	}

	public String getDateTime() {
		return DateTime;
	}

	public void setDateTime(String dateTime) {
		DateTime = dateTime;
	}

	public long getPrice() {
		return Price;
	}

	public void setPrice(long price) {
		Price = price;
	}

	public long getAmount() {
		return Amount;
	}

	public void setAmount(long amount) {
		Amount = amount;
	}

	public int getVolume() {
		return Volume;
	}

	public void setVolume(int volume) {
		Volume = volume;
	}

	public long getAvePrice() {
		return AvePrice;
	}

	public void setAvePrice(long avePrice) {
		AvePrice = avePrice;
	}

	public long getRG() {
		return RG;
	}

	public void setRG(long rG) {
		RG = rG;
	}

	public long getLastClose() {
		return LastClose;
	}

	public void setLastClose(long lastClose) {
		LastClose = lastClose;
	}

}
