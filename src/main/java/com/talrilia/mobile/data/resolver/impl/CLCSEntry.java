/*
 * Serializable holder for one strategy in a ranking reply. It carries the strategy's id, name,
 * logo link, yields, winning rate, duration, deal count, price and free flag, plus a record count.
 * All twelve values are text, set and read through accessors with no parsing or checks, so values
 * that look numeric must be converted by the caller.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * One strategy of a ranking reply (CLCSXml): the "result" element's fields, and the reply's record_count.
 */
public class CLCSEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private String strategy_id;
	private String strategy_name;
	private String strategistlogo_url;
	/**
	 * Yields are kept exactly as received, so any formatting or percent sign in the text is left
	 * untouched.
	 */
	private String total_yield;
	private String month_yield;
	private String winning;
	private String duration;
	private String deal_times;
	private String price;
	/**
	 * The free flag is text rather than a boolean, so callers compare the string.
	 */
	private String free;
	/**
	 * Description text, stored as given.
	 */
	private String ranking_description;
	/**
	 * The record count is stored on each entry as text; nothing here keeps it consistent across
	 * entries.
	 */
	private String record_count;

	public CLCSEntry() {
	}

	public String getStrategy_id() {
		return strategy_id;
	}

	public void setStrategy_id(String strategy_id) {
		this.strategy_id = strategy_id;
	}

	public String getStrategy_name() {
		return strategy_name;
	}

	public void setStrategy_name(String strategy_name) {
		this.strategy_name = strategy_name;
	}

	public String getStrategistlogo_url() {
		return strategistlogo_url;
	}

	public void setStrategistlogo_url(String strategistlogo_url) {
		this.strategistlogo_url = strategistlogo_url;
	}

	public String getTotal_yield() {
		return total_yield;
	}

	public void setTotal_yield(String total_yield) {
		this.total_yield = total_yield;
	}

	public String getMonth_yield() {
		return month_yield;
	}

	public void setMonth_yield(String month_yield) {
		this.month_yield = month_yield;
	}

	public String getWinning() {
		return winning;
	}

	public void setWinning(String winning) {
		this.winning = winning;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDeal_times() {
		return deal_times;
	}

	public void setDeal_times(String deal_times) {
		this.deal_times = deal_times;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getFree() {
		return free;
	}

	public void setFree(String free) {
		this.free = free;
	}

	public String getRanking_description() {
		return ranking_description;
	}

	public void setRanking_description(String ranking_description) {
		this.ranking_description = ranking_description;
	}

	public String getRecord_count() {
		return record_count;
	}

	public void setRecord_count(String record_count) {
		this.record_count = record_count;
	}

}
