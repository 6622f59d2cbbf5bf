/*
 * Holds one fund's short name and four gain figures as strings, filled by
 * FundGainsDataContextParseUtil from the shortname, week, month, quarter and year tags of one data
 * element. Each value is the trimmed reply text with no number parsing, so any formatting passes
 * through, and an absent tag leaves its field null.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * 基金涨幅: a fund's gains over a week, month, quarter and this year in the F10 pages.
 */
public class FundGainsDataContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private String shortName;
	private String weekGains;
	private String monthGains;
	private String quarterGains;
	private String yearGains;

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getWeekGains() {
		return weekGains;
	}

	public void setWeekGains(String weekGains) {
		this.weekGains = weekGains;
	}

	public String getMonthGains() {
		return monthGains;
	}

	public void setMonthGains(String monthGains) {
		this.monthGains = monthGains;
	}

	public String getQuarterGains() {
		return quarterGains;
	}

	public void setQuarterGains(String quarterGains) {
		this.quarterGains = quarterGains;
	}

	public String getYearGains() {
		return yearGains;
	}

	public void setYearGains(String yearGains) {
		this.yearGains = yearGains;
	}
}
