/*
 * Serializable bean for one net-value entry holding a unit value, an end date, a rate and two
 * projected-profit fields, all as strings.
 */
package com.talrilia.mobile.FundDetails.data;

import java.io.Serializable;

public class NetWorthInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 单位净值
	 */
	private String unitnetvalue;
	public String getUnitnetvalue() {
		return unitnetvalue;
	}
	public void setUnitnetvalue(String unitnetvalue) {
		this.unitnetvalue = unitnetvalue;
	}
	public String getEnddate() {
		return enddate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	public String getNetastrate() {
		return netastrate;
	}
	public void setNetastrate(String netastrate) {
		this.netastrate = netastrate;
	}
	public String getPreprofit() {
		return preprofit;
	}
	public void setPreprofit(String preprofit) {
		this.preprofit = preprofit;
	}
	public String getConvert7prof() {
		return convert7prof;
	}
	public void setConvert7prof(String convert7prof) {
		this.convert7prof = convert7prof;
	}
	/**
	 * These fields are declared after the accessors that use them; Java resolves field names
	 * across the whole class body, so the order has no effect.
	 */
	private String enddate; //净值日期
	private String netastrate;//日增长率 %
	private String preprofit;//预计收益
	private String convert7prof;//换算七日预计收益
	
	
}
