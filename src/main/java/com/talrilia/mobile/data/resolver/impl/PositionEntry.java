/*
 * Holds one holding row as seven strings, set by PositonXML through ResultXmlParser. No field is
 * converted, so price, costPrice, the counts and profitRatio must be parsed by the caller. A value
 * the reply lacks stays null.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * 持仓: one holding of a strategy (stock, cost, price, shares, profit), read by PositonXML.
 */
public class PositionEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private String stockName;
	private String price;
	private String costPrice;
	/**
	 * saleCount and stockActionCount are separate values; neither is derived from the other here.
	 */
	private String saleCount;
	private String stockActionCount;
	/**
	 * Taken as given, not computed from price and costPrice.
	 */
	private String profitRatio;
	/**
	 * Spelled cofirmTime, and its getter and setter keep that spelling.
	 */
	private String cofirmTime;

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	}

	public String getSaleCount() {
		return saleCount;
	}

	public void setSaleCount(String saleCount) {
		this.saleCount = saleCount;
	}

	public String getStockActionCount() {
		return stockActionCount;
	}

	public void setStockActionCount(String stockActionCount) {
		this.stockActionCount = stockActionCount;
	}

	public String getProfitRatio() {
		return profitRatio;
	}

	public void setProfitRatio(String profitRatio) {
		this.profitRatio = profitRatio;
	}

	public String getCofirmTime() {
		return cofirmTime;
	}

	public void setCofirmTime(String cofirmTime) {
		this.cofirmTime = cofirmTime;
	}
}
