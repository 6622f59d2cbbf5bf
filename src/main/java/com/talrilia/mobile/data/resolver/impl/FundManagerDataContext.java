package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * 基金经理: one manager of a fund in the F10 pages (name, in office since, profile).
 */
public class FundManagerDataContext implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * There is one object per manager, so a fund with several managers yields several objects in
	 * reply order.
	 */
	private String name;
	private String workDate;
	private String introduce;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWorkDate() {
		return workDate;
	}

	public void setWorkDate(String workDate) {
		this.workDate = workDate;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
}
