/*
 * Holds one year of a strategy's results as twenty-five strings: year_name, plus a yield and an
 * outperform value for each month from m1 to m12. The month number is part of every field and
 * accessor name, so there is no index to loop over; code that walks the months calls each accessor
 * in turn. Nothing is parsed or derived, and any field left unset stays null.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * 策略月收益: one year of monthly yields and outperformance (ProfitXML).
 */
public class ProfitEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The year this row covers, kept as text.
	 */
	private String year_name;
	/**
	 * Month 1 yield; every month from m1 to m12 has a yield field followed by an outperform field.
	 */
	private String m1_month_yield;
	/**
	 * Stored as given, not computed from the yield beside it.
	 */
	private String m1_month_outperform;
	private String m2_month_yield;
	private String m2_month_outperform;
	private String m3_month_yield;
	private String m3_month_outperform;
	private String m4_month_yield;
	private String m4_month_outperform;
	private String m5_month_yield;
	private String m5_month_outperform;
	private String m6_month_yield;
	private String m6_month_outperform;
	private String m7_month_yield;
	private String m7_month_outperform;
	private String m8_month_yield;
	private String m8_month_outperform;
	private String m9_month_yield;
	private String m9_month_outperform;
	private String m10_month_yield;
	private String m10_month_outperform;
	private String m11_month_yield;
	private String m11_month_outperform;
	private String m12_month_yield;
	/**
	 * Last of the twelve pairs; a row with fewer months filled leaves the later fields null.
	 */
	private String m12_month_outperform;

	/**
	 * Creates an empty row; every field is null until a setter runs.
	 */
	public ProfitEntry() {
	}

	public String getYear_name() {
		return year_name;
	}

	/**
	 * Any string is accepted; the year is not checked or parsed.
	 */
	public void setYear_name(String year_name) {
		this.year_name = year_name;
	}

	/**
	 * Month accessors follow the same m1 to m12 order as the fields.
	 */
	public String getM1_month_yield() {
		return m1_month_yield;
	}

	public void setM1_month_yield(String m1_month_yield) {
		this.m1_month_yield = m1_month_yield;
	}

	/**
	 * Writes the month 1 outperform value as given, with no check against the yield.
	 */
	public void setM1_month_outperform(String m1_month_outperform) {
		this.m1_month_outperform = m1_month_outperform;
	}

	public String getM2_month_yield() {
		return m2_month_yield;
	}

	public void setM2_month_yield(String m2_month_yield) {
		this.m2_month_yield = m2_month_yield;
	}

	public void setM2_month_outperform(String m2_month_outperform) {
		this.m2_month_outperform = m2_month_outperform;
	}

	public String getM3_month_yield() {
		return m3_month_yield;
	}

	public void setM3_month_yield(String m3_month_yield) {
		this.m3_month_yield = m3_month_yield;
	}

	public void setM3_month_outperform(String m3_month_outperform) {
		this.m3_month_outperform = m3_month_outperform;
	}

	public String getM4_month_yield() {
		return m4_month_yield;
	}

	public void setM4_month_yield(String m4_month_yield) {
		this.m4_month_yield = m4_month_yield;
	}

	public void setM4_month_outperform(String m4_month_outperform) {
		this.m4_month_outperform = m4_month_outperform;
	}

	public String getM5_month_yield() {
		return m5_month_yield;
	}

	public void setM5_month_yield(String m5_month_yield) {
		this.m5_month_yield = m5_month_yield;
	}

	public void setM5_month_outperform(String m5_month_outperform) {
		this.m5_month_outperform = m5_month_outperform;
	}

	public String getM6_month_yield() {
		return m6_month_yield;
	}

	public void setM6_month_yield(String m6_month_yield) {
		this.m6_month_yield = m6_month_yield;
	}

	public void setM6_month_outperform(String m6_month_outperform) {
		this.m6_month_outperform = m6_month_outperform;
	}

	public String getM7_month_yield() {
		return m7_month_yield;
	}

	public void setM7_month_yield(String m7_month_yield) {
		this.m7_month_yield = m7_month_yield;
	}

	public void setM7_month_outperform(String m7_month_outperform) {
		this.m7_month_outperform = m7_month_outperform;
	}

	public String getM8_month_yield() {
		return m8_month_yield;
	}

	public void setM8_month_yield(String m8_month_yield) {
		this.m8_month_yield = m8_month_yield;
	}

	public void setM8_month_outperform(String m8_month_outperform) {
		this.m8_month_outperform = m8_month_outperform;
	}

	public String getM9_month_yield() {
		return m9_month_yield;
	}

	public void setM9_month_yield(String m9_month_yield) {
		this.m9_month_yield = m9_month_yield;
	}

	public void setM9_month_outperform(String m9_month_outperform) {
		this.m9_month_outperform = m9_month_outperform;
	}

	public String getM10_month_yield() {
		return m10_month_yield;
	}

	public void setM10_month_yield(String m10_month_yield) {
		this.m10_month_yield = m10_month_yield;
	}

	public void setM10_month_outperform(String m10_month_outperform) {
		this.m10_month_outperform = m10_month_outperform;
	}

	public String getM11_month_yield() {
		return m11_month_yield;
	}

	public void setM11_month_yield(String m11_month_yield) {
		this.m11_month_yield = m11_month_yield;
	}

	public void setM11_month_outperform(String m11_month_outperform) {
		this.m11_month_outperform = m11_month_outperform;
	}

	/**
	 * Returns the month 12 yield as stored, or null if it was never set.
	 */
	public String getM12_month_yield() {
		return m12_month_yield;
	}

	public void setM12_month_yield(String m12_month_yield) {
		this.m12_month_yield = m12_month_yield;
	}

	/**
	 * Writes the month 12 outperform value, the last field of the row.
	 */
	public void setM12_month_outperform(String m12_month_outperform) {
		this.m12_month_outperform = m12_month_outperform;
	}

}
