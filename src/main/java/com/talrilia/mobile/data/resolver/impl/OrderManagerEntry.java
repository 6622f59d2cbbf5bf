/*
 * Holds one order list row as eight strings, filled by OrderManagerXML through ResultXmlParser.
 * state and stratState are separate values, as are orderTime and outdateTime. None is parsed, so
 * comparing times or states means handling text and null.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * One order of the order list: its number, strategy, state, price and times.
 */
public class OrderManagerEntry implements Serializable {

	private String orderId;
	private String stratId;
	private String stratName;
	private String state;
	private String stratState;
	/**
	 * Price is text; parse it before any arithmetic and allow for a missing value.
	 */
	private String price;
	private String orderTime;
	/**
	 * Stored as given; nothing here checks it against orderTime.
	 */
	private String outdateTime;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getStratId() {
		return stratId;
	}

	public void setStratId(String stratId) {
		this.stratId = stratId;
	}

	public String getStratName() {
		return stratName;
	}

	public void setStratName(String stratName) {
		this.stratName = stratName;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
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

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getOutdateTime() {
		return outdateTime;
	}

	public void setOutdateTime(String outdateTime) {
		this.outdateTime = outdateTime;
	}

}
