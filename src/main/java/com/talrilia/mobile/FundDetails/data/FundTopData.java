/*
 * Serializable bean for one fund's summary figures: identity, net value and yield fields plus a
 * buy amount and a time field. Every value is a string stored as passed. Nothing here checks which
 * fields suit which fund type, so any field never set stays null.
 */
package com.talrilia.mobile.FundDetails.data;

import java.io.Serializable;

public class FundTopData implements Serializable {

	/**
	 * Set to 1L so serialized instances are matched by this value rather than by a hash computed
	 * from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	// 预计收益率
	private String preprofit;
	// 换算为7日预计收益
	private String convert7prof;
	// 收购份额
	private String sgfl;
	// 基金代码
	private String fundcode;
	// 基金名称
	private String fundname;
	// 基金类型
	private String fundtype;
	// 净值日期
	private String enddate;
	// 单位净值
	private String unitnetvalue;
	// 基金净资产
	private String netvalue;
	// 近一年收益率
	private String netastrate;
	// 昨日收益
	private String lck;
	// 买入金额 （钱）
	private String buy;
	// 货币基金收益率时间
	private String dt;

	/**
	 * Each accessor pair reads or writes exactly one field with no conversion or trimming, so a
	 * null or empty string set here comes back unchanged.
	 */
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

	public String getSgfl() {
		return sgfl;
	}

	public void setSgfl(String sgfl) {
		this.sgfl = sgfl;
	}

	// 基金代码
	public String getFundcode() {
		return fundcode;
	}

	public void setFundcode(String fundcode) {
		this.fundcode = fundcode;
	}

	// 基金名称
	public String getFundname() {
		return fundname;
	}

	public void setFundname(String fundname) {
		this.fundname = fundname;
	}

	// 基金类型
	public String getFundtype() {
		return fundtype;
	}

	public void setFundtype(String fundtype) {
		this.fundtype = fundtype;
	}

	// 净值日期
	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	// 单位净值
	public String getUnitnetvalue() {
		return unitnetvalue;
	}

	public void setUnitnetvalue(String unitnetvalue) {
		this.unitnetvalue = unitnetvalue;
	}

	// 基金净资产
	public String getNetvalue() {
		return netvalue;
	}

	public void setNetvalue(String netvalue) {
		this.netvalue = netvalue;
	}

	// 近一年收益率
	public String getNetastrate() {
		return netastrate;
	}

	public void setNetastrate(String netastrate) {
		this.netastrate = netastrate;
	}

	// 昨日收益
	public String getLck() {
		return lck;
	}

	public void setLck(String lck) {
		this.lck = lck;
	}

	// 买入金额 （钱）
	public String getBuy() {
		return buy;
	}

	public void setBuy(String buy) {
		this.buy = buy;
	}

	// 货币基金收益率时间
	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

}
