/*
 * Holds the stock picked for one day as text fields (date, codes and name), plus the id of the
 * request it answers, which only the one-argument constructor sets.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * 摇摇股: the stock picked for the day.
 */
public class YaoYaoGuDataContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private int requestID;
	/**
	 * The date stays in whatever text form the source gave; nothing here parses or checks it.
	 */
	private String date;
	private String stockCode;
	private String innerCode;
	private String stockName;

	public YaoYaoGuDataContext() {
	}

	public YaoYaoGuDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

}
