package com.talrilia.mobile.FundDetails.data;

import java.io.Serializable;

/**
 * 基金经理资料: one manager of a fund (name, education, time in office, profile).
 */
public class FundJJZL implements Serializable {

	/**
	 * Kept fixed so that serialized instances stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String school;
	private String date;
	private String introduce;

	public String getName() {
		return name;
	}

	public String getSchool() {
		return school;
	}

	public String getDate() {
		return date;
	}

	public String getIntroduce() {
		return introduce;
	}
}
