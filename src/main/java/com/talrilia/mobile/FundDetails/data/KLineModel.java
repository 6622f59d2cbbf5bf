/*
 * Serializable holder for one chart point. The bar fields (last close, open, close, high, low,
 * volume, amount) sit beside the time-sharing fields (price, average price, leading indicator),
 * and each chart reads the ones it draws. To get a displayable price, divide the stored long by
 * priceWeight.
 */
package com.talrilia.mobile.FundDetails.data;

import java.io.Serializable;

/**
 * One point of a time-sharing line or one K-line bar. Prices are integers scaled by
 * priceWeight (price 10.25 with weight 1000 is 10250); time is "yyyyMMddHHmmss".
 */
public class KLineModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String time;
	/**
	 * The previous close, stored on the same priceWeight scale as the other prices.
	 */
	private long lastClose;
	private long open;
	private long close;
	private long high;
	private long low;
	private long volume;
	private long amount;
	/** 分时：即时价 */
	private long price;
	/** 分时：均价 */
	private long avePrice;
	/** 分时：领先指标 */
	private long rg;
	/**
	 * Defaults to 1, so a point that is never given a weight holds its prices unscaled: a stored
	 * 10 reads as 10.0. Callers that divide by it need a positive weight here.
	 */
	private int priceWeight = 1;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public long getLastClose() {
		return lastClose;
	}

	public void setLastClose(long lastClose) {
		this.lastClose = lastClose;
	}

	public long getOpen() {
		return open;
	}

	public void setOpen(long open) {
		this.open = open;
	}

	public long getClose() {
		return close;
	}

	public void setClose(long close) {
		this.close = close;
	}

	public long getHigh() {
		return high;
	}

	public void setHigh(long high) {
		this.high = high;
	}

	public long getLow() {
		return low;
	}

	public void setLow(long low) {
		this.low = low;
	}

	public long getVolume() {
		return volume;
	}

	public void setVolume(long volume) {
		this.volume = volume;
	}

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public long getPrice() {
		return price;
	}

	public void setPrice(long price) {
		this.price = price;
	}

	public long getAvePrice() {
		return avePrice;
	}

	public void setAvePrice(long avePrice) {
		this.avePrice = avePrice;
	}

	public long getRg() {
		return rg;
	}

	public void setRg(long rg) {
		this.rg = rg;
	}

	public int getPriceWeight() {
		return priceWeight;
	}

	public void setPriceWeight(int priceWeight) {
		this.priceWeight = priceWeight;
	}
}
