/*
 * Holds one order record as strings: price, last time and state; the response fields isSuccess,
 * hasRecord, recordCount and statusCode; the strategy id, name and expiration time; a strategy
 * state and product type; and price, rate and less values suffixed 3 and 12, plus a price6. It is
 * Serializable and has only plain getters and setters, so every value stays as given and null
 * marks one never set.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * 我的订单表
 */
public class MyOrderEntry implements Serializable {
	/**
	 * Every field is a string, so any number or flag such as isSuccess must be parsed by the
	 * caller.
	 */
	private String price;
	private String lasttime;
	private String state;
	private String isSuccess;
	private String hasRecord;
	/**
	 * recordCount is text as well, so a caller comparing it with a size must convert it first.
	 */
	private String recordCount;
	private String statusCode;
	private String strategy_id;
	private String strategy_name;
	private String expiration_time;
	private String stratState; // 策略状态
	private String price3;	// 策略价格
	private String rate3;
	private String less3;
	private String producttype;
	private String price12;	//策略价格
	private String rate12;
	private String less12;
	/**
	 * The 6 suffix has only a price field, while 3 and 12 also carry rate and less.
	 */
	private String price6;
	public String getPrice6() {
		return price6;
	}

	public void setPrice6(String price6) {
		this.price6 = price6;
	}

	public String getPrice12() {
		return price12;
	}

	public void setPrice12(String price12) {
		this.price12 = price12;
	}

	public String getLess12() {
		return less12;
	}

	public void setLess12(String less12) {
		this.less12 = less12;
	}

	public String getRate12() {
		return rate12;
	}

	public void setRate12(String rate12) {
		this.rate12 = rate12;
	}

	public String getProducttype() {
		return producttype;
	}

	public void setProducttype(String producttype) {
		this.producttype = producttype;
	}

	public String getLess3() {
		return less3;
	}

	public void setLess3(String less3) {
		this.less3 = less3;
	}

	public String getRate3() {
		return rate3;
	}

	public void setRate3(String rate3) {
		this.rate3 = rate3;
	}

	public String getPrice3() {
		return price3;
	}

	public void setPrice3(String price3) {
		this.price3 = price3;
	}

	public String getStratState() {
		return stratState;
	}

	public void setStratState(String stratState) {
		this.stratState = stratState;
	}

	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getLasttime() {
		return lasttime;
	}
	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	
	public String getIsSuccess() {
		return isSuccess;
	}
	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}
	public String getHasRecord() {
		return hasRecord;
	}
	public void setHasRecord(String hasRecord) {
		this.hasRecord = hasRecord;
	}
	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	public String getRecordCount() {
		return recordCount;
	}
	public void setRecordCount(String recordCount) {
		this.recordCount = recordCount;
	}
	
	public String getStrategy_id() {
		return strategy_id;
	}
	/**
	 * Setters for the underscore fields take camelCase parameters and assign them directly,
	 * storing null as given.
	 */
	public void setStrategy_id(String strategyId) {
		strategy_id = strategyId;
	}
	
	public String getStrategy_name() {
		return strategy_name;
	}
	public void setStrategy_name(String strategyName) {
		strategy_name = strategyName;
	}
	public String getExpiration_time() {
		return expiration_time;
	}
	public void setExpiration_time(String expirationTime) {
		expiration_time = expirationTime;
	}

}
