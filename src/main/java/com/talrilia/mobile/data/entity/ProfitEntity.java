/*
 * Holds one holding row for profit display, with every value stored as a string. ProfitComparator
 * parses the numeric fields as floats to sort rows, and a value it cannot parse counts as 0.
 */
package com.talrilia.mobile.data.entity;

public class ProfitEntity {
	/** 股票名称 */
	private String stockName;
	/** 股票代码 */
	private String stockCode;
	/** 股票innerCode */
	private String innerCode;
	/** 股票市场标识 */
	private String stockMark;
	/** 当日盈亏 */
	private String dayProfit;
	/** 当日涨幅 */
	private String dayRiseRate;
	/** 持仓盈亏 */
	private String totalProfit;
	/** 最新市值 */
	private String newTotalPrice;
	/**
	 * 持仓数量
	 */
	private String totalVol;
	/** 成本价 */
	private String costPrice;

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

	/**
	 * This getter and the five numeric getters after it, in declaration order, feed
	 * ProfitComparator indices 0 to 5; a string that Float.parseFloat rejects sorts as 0.
	 */
	public String getDayProfit() {
		return dayProfit;
	}

	public void setDayProfit(String dayProfit) {
		this.dayProfit = dayProfit;
	}

	public String getDayRiseRate() {
		return dayRiseRate;
	}

	public void setDayRiseRate(String dayRiseRate) {
		this.dayRiseRate = dayRiseRate;
	}

	public String getTotalProfit() {
		return totalProfit;
	}

	public void setTotalProfit(String totalProfit) {
		this.totalProfit = totalProfit;
	}

	public String getNewTotalPrice() {
		return newTotalPrice;
	}

	public void setNewTotalPrice(String newTotalPrice) {
		this.newTotalPrice = newTotalPrice;
	}

	public String getTotalVol() {
		return totalVol;
	}

	public void setTotalVol(String totalVol) {
		this.totalVol = totalVol;
	}

	public String getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	}
}
