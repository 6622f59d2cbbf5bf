/*
 * Serializable holder for one strategy order's name, price and time span. Every value is text with
 * plain accessors.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * 策略详情: the figures of one strategy order, read by CoperDetailXML.
 */
public class CoperationDetailEntry implements Serializable {

	/**
	 * The class declares no constructor, so the implicit no-argument one is used.
	 */
	private static final long serialVersionUID = 1L;

	private String strategy_name;
	private String price;
	/**
	 * Start and end times stay as text; no date parsing or ordering check happens here.
	 */
	private String start_time;
	private String end_time;

	public String getStrategy_name() {
		return strategy_name;
	}

	public void setStrategy_name(String strategy_name) {
		this.strategy_name = strategy_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
}
