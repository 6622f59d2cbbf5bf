package com.talrilia.mobile.FundDetails.data;

/**
 * 债券组合: one bond type of a fund's bond holdings, its value and share.
 */
public class FundZqzhDetailData {

	private String bondtype;
	/**
	 * Value and share are kept as the text received. Nothing here parses them.
	 */
	private String value;
	private String rate;

	public String getBondtype() {
		return bondtype;
	}

	public void setBondtype(String bondtype) {
		this.bondtype = bondtype;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}
