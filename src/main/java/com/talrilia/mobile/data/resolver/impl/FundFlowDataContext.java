/*
 * Serializable holder for one row of a fund-flow ranking: the stock's codes and name, the days,
 * flow and rate as text, and the row's index, page count and total as ints. The request id is
 * fixed at construction.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * 资金流向: one row of the fund-flow ranking, with its position in the whole list and the paging of the reply.
 */
public class FundFlowDataContext implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Set only through the constructor; the no-argument constructor leaves it at 0.
	 */
	private int requestID;
	private String symbol;
	private String code;
	private String hxsymbol;
	private String stockName;
	private String days;
	/**
	 * Flow and rate stay as text, so no sign or unit handling happens here.
	 */
	private String flow;
	private String rate;
	/**
	 * The parser sets this to the row's position within its own reply, counting from 0.
	 */
	private int index; // 位置, from 0
	/**
	 * Every row of a reply carries the same page count and total. For example, a reply with total
	 * 45 and pagecount 3 stamps 45 and 3 on each row.
	 */
	private int pageCount; // 总页数
	private int total; // 总条数

	public FundFlowDataContext() {
	}

	public FundFlowDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getHxsymbol() {
		return hxsymbol;
	}

	public void setHxsymbol(String hxsymbol) {
		this.hxsymbol = hxsymbol;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
