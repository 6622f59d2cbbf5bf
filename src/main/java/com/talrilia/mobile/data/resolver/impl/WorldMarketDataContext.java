/*
 * Holds one world market index as text (name, code, latest price, change, change rate and time),
 * plus the request id it answers. WorldMarketDataContextParseUtil fills every text field from one
 * json row, and the request id is only set through the constructor.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * 全球市场: one index of a world market list (WorldMarketDataContextParseUtil).
 */
public class WorldMarketDataContext implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No setter exists, so the no-argument constructor leaves it 0.
	 */
	private int requestID;
	private String stockName;
	private String stockCode;
	/**
	 * Price and change values are kept exactly as the reply's text, so formatting and sign
	 * handling stay with whoever displays them.
	 */
	private String newPrice;
	private String change;
	private String changeRate;
	private String time;

	public WorldMarketDataContext() {
	}

	public WorldMarketDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}

	public String getChange() {
		return change;
	}

	public void setChange(String change) {
		this.change = change;
	}

	public String getChangeRate() {
		return changeRate;
	}

	public void setChangeRate(String changeRate) {
		this.changeRate = changeRate;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
