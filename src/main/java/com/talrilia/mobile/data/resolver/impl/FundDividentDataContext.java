package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * 基金分红: one dividend of a fund in the F10 pages (ex-dividend day, pay day, plan).
 */
public class FundDividentDataContext implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All three fields hold the reply text as read; each stays null when the data element has no
	 * tag for it.
	 */
	private String exDividendDate;
	private String payDate;
	private String plan;

	public String getExDividendDate() {
		return exDividendDate;
	}

	public void setExDividendDate(String exDividendDate) {
		this.exDividendDate = exDividendDate;
	}

	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public String getPlan() {
		return plan;
	}

	public void setPlan(String plan) {
		this.plan = plan;
	}
}
