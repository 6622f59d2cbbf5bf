/*
 * Holds one strategy's detail record as plain strings, one field per element name read by
 * StrategyDetailXML.parse. That parser creates an instance at each result element and fills it
 * through the setters as matching child elements arrive. No value is parsed, trimmed or checked
 * here, so numbers, times and flags stay in the text form the XML gave them. Any element the XML
 * left out keeps its field null. Implementing Serializable lets a filled instance be written out
 * whole, since every field is a String.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * Field and accessor names mirror the XML element names, so a new element needs a field here, a
 * constant and a branch in StrategyDetailXML.
 */
public class StrategyDetailEntry implements Serializable {
	/**
	 * These four are read from inside each result element rather than from a shared header, so
	 * every entry carries its own copy and they can differ between entries of one list.
	 */
	private String is_success;
	private String has_record;
	private String status_code;
	private String record_count;
	/**
	 * strategy_id is kept as text, so compare ids with equals rather than by number; leading zeros
	 * or spaces in the XML stay part of the value.
	 */
	private String strategy_id;
	private String strategy_name;
	private String strategist_name;
	/**
	 * Money and yield values stay as unformatted text; a caller that does arithmetic must parse
	 * them and handle null or non-numeric input itself.
	 */
	private String total_assets;
	private String total_yield;
	private String month_yield;
	private String week_yield;
	private String winning;
	private String duration;
	private String deal_times;
	private String price;
	private String strategistlogo_url;
	/**
	 * Both time fields hold the timestamp text exactly as sent; no time zone or format is applied
	 * here.
	 */
	private String create_time;
	private String last_deal_time;
	private String registered_code;
	private String positions_value;
	private String frozen_capital;
	/**
	 * Spelled avaliable_funds to match the element text the parser compares against; the setter
	 * name follows it.
	 */
	private String avaliable_funds;
	private String income;
	private String initial_cost;
	private String strategy_evaluate;
	/**
	 * can_order is a raw string, not a boolean; callers compare its text themselves.
	 */
	private String can_order;
	private String strategy_description;
	/**累计盈利相对大盘指数*/
	private String winMarkIndexRatio;
	/**参赛期间大盘指数涨跌幅*/
	private String periodmarketIndexRatio;
	/**持仓只数*/
	private String positionNum;
	/**持仓占总资产比*/
	private String positionRatio;
	/**
	 * These six are filled from elements of the same names; their getters and setters come first
	 * in the class, ahead of the is_success group.
	 */
	private String price3;
	private String rate3;
	private String price6; 
	private String price12;   
	private String less12;
	private String rate12;
	
	/**
	 * Each getter returns the stored string unchanged, or null if the matching element never
	 * appeared inside the result element.
	 */
	public String getPrice6() {
		return price6;
	}

	/**
	 * Setters store the argument as given, including null or empty text, and overwrite any earlier
	 * value, so a repeated element inside one result keeps the last one.
	 */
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

	public String getPrice3() {
		return price3;
	}

	public void setPrice3(String price3) {
		this.price3 = price3;
	}

	public String getRate3() {
		return rate3;
	}

	public void setRate3(String rate3) {
		this.rate3 = rate3;
	}

	public String getWinMarkIndexRatio() {
		return winMarkIndexRatio;
	}

	public void setWinMarkIndexRatio(String winMarkIndexRatio) {
		this.winMarkIndexRatio = winMarkIndexRatio;
	}

	public String getPeriodmarketIndexRatio() {
		return periodmarketIndexRatio;
	}

	public void setPeriodmarketIndexRatio(String periodmarketIndexRatio) {
		this.periodmarketIndexRatio = periodmarketIndexRatio;
	}

	public String getPositionNum() {
		return positionNum;
	}

	public void setPositionNum(String positionNum) {
		this.positionNum = positionNum;
	}

	public String getPositionRatio() {
		return positionRatio;
	}

	public void setPositionRatio(String positionRatio) {
		this.positionRatio = positionRatio;
	}

	/**
	 * Text of is_success as sent; no boolean conversion is done, so callers decide which strings
	 * count as success.
	 */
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

	public String getStrategist_name() {
		return strategist_name;
	}

	public void setStrategist_name(String strategist_name) {
		this.strategist_name = strategist_name;
	}

	public String getTotal_assets() {
		return total_assets;
	}

	public void setTotal_assets(String total_assets) {
		this.total_assets = total_assets;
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

	public String getWeek_yield() {
		return week_yield;
	}

	public void setWeek_yield(String week_yield) {
		this.week_yield = week_yield;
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

	/**
	 * price is separate from price3, price6 and price12; each comes from its own element.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStrategistlogo_url() {
		return strategistlogo_url;
	}

	public void setStrategistlogo_url(String strategistlogo_url) {
		this.strategistlogo_url = strategistlogo_url;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getLast_deal_time() {
		return last_deal_time;
	}

	public void setLast_deal_time(String last_deal_time) {
		this.last_deal_time = last_deal_time;
	}

	public String getRegistered_code() {
		return registered_code;
	}

	public void setRegistered_code(String registered_code) {
		this.registered_code = registered_code;
	}

	public String getPositions_value() {
		return positions_value;
	}

	public void setPositions_value(String positions_value) {
		this.positions_value = positions_value;
	}

	public String getFrozen_capital() {
		return frozen_capital;
	}

	public void setFrozen_capital(String frozen_capital) {
		this.frozen_capital = frozen_capital;
	}

	public String getAvaliable_funds() {
		return avaliable_funds;
	}

	public void setAvaliable_funds(String avaliable_funds) {
		this.avaliable_funds = avaliable_funds;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getInitial_cost() {
		return initial_cost;
	}

	public void setInitial_cost(String initial_cost) {
		this.initial_cost = initial_cost;
	}

	public String getStrategy_evaluate() {
		return strategy_evaluate;
	}

	public void setStrategy_evaluate(String strategy_evaluate) {
		this.strategy_evaluate = strategy_evaluate;
	}

	public String getCan_order() {
		return can_order;
	}

	public void setCan_order(String can_order) {
		this.can_order = can_order;
	}

	/**
	 * Can hold long free text; nextText returns it with the element's whitespace kept.
	 */
	public String getStrategy_description() {
		return strategy_description;
	}

	public void setStrategy_description(String strategy_description) {
		this.strategy_description = strategy_description;
	}
}
