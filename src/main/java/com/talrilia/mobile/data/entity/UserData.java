/*
 * Serializable holder for the user's training account: name, remaining amount, view count and
 * phone. All four are plain text, set and read through getters and setters with no checks.
 */
package com.talrilia.mobile.data.entity;

import java.io.Serializable;

/**
 * 培训账户: the user's account of the training part.
 */
public class UserData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String username;
	/**
	 * The amount and the view count are kept as text, so no numeric parsing or validation happens
	 * here.
	 */
	private String remainamount;
	private String viewcount;
	private String phone;

	public UserData() {
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRemainamount() {
		return remainamount;
	}

	public void setRemainamount(String remainamount) {
		this.remainamount = remainamount;
	}

	public String getViewcount() {
		return viewcount;
	}

	public void setViewcount(String viewcount) {
		this.viewcount = viewcount;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
