package com.talrilia.mobile.FundDetails.data;

/**
 * 重仓债券: one bond a fund holds, its market value and share of the assets.
 */
public class FundZczqDetailData {

	private String bondname;
	private String bondcode;
	/**
	 * Market value and share are kept as the text received. Nothing here parses or formats them.
	 */
	private String value;
	private String rate;

	public String getBondname() {
		return bondname;
	}

	public void setBondname(String bondname) {
		this.bondname = bondname;
	}

	public String getBondcode() {
		return bondcode;
	}

	public void setBondcode(String bondcode) {
		this.bondcode = bondcode;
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
