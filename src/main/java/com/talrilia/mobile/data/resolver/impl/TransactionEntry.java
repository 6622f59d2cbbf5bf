/*
 * Holds one transaction record as strings, with the same four status fields as StrategyDetailEntry
 * followed by the stock and history fields. No parsing or checks are done, so unset fields stay
 * null.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

public class TransactionEntry implements Serializable {

	/**
	 * These four status values are stored per record, so each entry keeps its own copy of them.
	 */
	private String is_success;
	private String has_record;
	private String status_code;
	private String record_count;
	/**
	 * innerCode and stockCode are separate fields; setting one never changes the other.
	 */
	private String innerCode;
	private String stockName;
	private String stockCode;
	private String historyId;
	/**
	 * saleCount and price are kept as text, so any sum or product needs parsing, with null and
	 * non-numeric text handled by the caller.
	 */
	private String saleCount;
	private String price;
	private String salebuy;
	/**
	 * historytime keeps the time text exactly as given; no format is applied.
	 */
	private String historytime;

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public String getIs_success() {
		return is_success;
	}

	public void setIs_success(String is_success) {
		this.is_success = is_success;
	}

	public String getHas_record() {
		return has_record;
	}

	public void setHas_record(String has_record) {
		this.has_record = has_record;
	}

	public String getStatus_code() {
		return status_code;
	}

	public void setStatus_code(String status_code) {
		this.status_code = status_code;
	}

	public String getRecord_count() {
		return record_count;
	}

	public void setRecord_count(String record_count) {
		this.record_count = record_count;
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

	public String getHistoryId() {
		return historyId;
	}

	public void setHistoryId(String historyId) {
		this.historyId = historyId;
	}

	public String getSaleCount() {
		return saleCount;
	}

	public void setSaleCount(String saleCount) {
		this.saleCount = saleCount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSalebuy() {
		return salebuy;
	}

	public void setSalebuy(String salebuy) {
		this.salebuy = salebuy;
	}

	public String getHistorytime() {
		return historytime;
	}

	public void setHistorytime(String historytime) {
		this.historytime = historytime;
	}

}
