/*
 * Serializable holder for a fund's series. The fund code, name and type can only be set. The date
 * and the NetWorthInfo point list can be both set and read back.
 */
package com.talrilia.mobile.FundDetails.data;

import java.io.Serializable;
import java.util.List;

/**
 * A fund's net value series (net value, seven-day yield or ten-thousand-share income) for the value chart.
 */
public class FundWorth implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fundcode;
	private String fundname;
	private String fundtype;
	private String date;
	/**
	 * The series itself; it stays null until setData is called.
	 */
	private List<NetWorthInfo> data;

	public void setFundcode(String fundcode) {
		this.fundcode = fundcode;
	}

	public void setFundname(String fundname) {
		this.fundname = fundname;
	}

	public void setFundtype(String fundtype) {
		this.fundtype = fundtype;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<NetWorthInfo> getData() {
		return data;
	}

	public void setData(List<NetWorthInfo> data) {
		this.data = data;
	}
}
