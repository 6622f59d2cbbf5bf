package com.talrilia.mobile.FundDetails.data;

/**
 * 重仓行业: one industry of a fund's holdings and its share of the assets.
 */
public class FundZchyDetailData {

	private String proname;
	/**
	 * The share is kept as the text received. Nothing here parses it.
	 */
	private String rate;

	public String getProname() {
		return proname;
	}

	public void setProname(String proname) {
		this.proname = proname;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}
