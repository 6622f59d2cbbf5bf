/*
 * Holds one year's monthly results as plain strings: a year label and, for each of three months, a
 * name, a yield and an outperform value. LastProfitXML creates one per strategymonthyield element
 * and fills it through the setters; being Serializable, it can be passed whole wherever a
 * serialized object is expected.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * 
 * 月度收益信息类。 
 */
public class LastProfitEntry implements Serializable {
	/**年份**/
	private String	year_name;
	/**第1月**/
	private String	m1_name;
	/**
	 * Yield and outperform keep the raw element text, surrounding whitespace included, and are
	 * never parsed as numbers here.
	 */
	private String	m1_month_yield;
	private String	m1_month_outperform;
	/**第2月**/
	private String	m2_name;
	private String	m2_month_yield;
	private String	m2_month_outperform;
	/**第3月**/
	private String	m3_name;
	private String	m3_month_yield;
	private String	m3_month_outperform;
	/**
	 * Each getter and setter reads or replaces a single field with no checks, so null means the
	 * tag was absent from the parsed element.
	 */
	public String getYear_name() {
		return year_name;
	}
	public void setYear_name(String year_name) {
		this.year_name = year_name;
	}
	public String getM1_name() {
		return m1_name;
	}
	public void setM1_name(String m1_name) {
		this.m1_name = m1_name;
	}
	public String getM1_month_yield() {
		return m1_month_yield;
	}
	public void setM1_month_yield(String m1_month_yield) {
		this.m1_month_yield = m1_month_yield;
	}
	public String getM1_month_outperform() {
		return m1_month_outperform;
	}
	public void setM1_month_outperform(String m1_month_outperform) {
		this.m1_month_outperform = m1_month_outperform;
	}
	public String getM2_name() {
		return m2_name;
	}
	public void setM2_name(String m2_name) {
		this.m2_name = m2_name;
	}
	public String getM2_month_yield() {
		return m2_month_yield;
	}
	public void setM2_month_yield(String m2_month_yield) {
		this.m2_month_yield = m2_month_yield;
	}
	public String getM2_month_outperform() {
		return m2_month_outperform;
	}
	public void setM2_month_outperform(String m2_month_outperform) {
		this.m2_month_outperform = m2_month_outperform;
	}
	public String getM3_name() {
		return m3_name;
	}
	public void setM3_name(String m3_name) {
		this.m3_name = m3_name;
	}
	public String getM3_month_yield() {
		return m3_month_yield;
	}
	public void setM3_month_yield(String m3_month_yield) {
		this.m3_month_yield = m3_month_yield;
	}
	public String getM3_month_outperform() {
		return m3_month_outperform;
	}
	public void setM3_month_outperform(String m3_month_outperform) {
		this.m3_month_outperform = m3_month_outperform;
	}
	
	
}
