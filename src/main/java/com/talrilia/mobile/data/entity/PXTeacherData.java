/*
 * Serializable holder for one teacher record. The same fields carry either a teacher's profile
 * (id, name, logo, intro, join count) or a list request's paging plus its reply text. Each field
 * is read and written only through its own getter and setter, with no checks, so nulls pass
 * through unchanged.
 */
package com.talrilia.mobile.data.entity;

import java.io.Serializable;

/**
 * 培训老师: a followed teacher, or the reply of a teacher list with the page it answers.
 */
public class PXTeacherData implements Serializable {

	/**
	 * Fixed at 1, so serialized instances stay readable as long as the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String logourl;
	private String intro;
	/**
	 * The join count is kept as text and never parsed here, so a caller that counts must convert
	 * it and handle values that are not numbers.
	 */
	private String joinnum;
	/**
	 * pageIndex and pageSize stay 0 until they are set; nothing here checks their range.
	 */
	private int pageIndex;
	private int pageSize;
	/**
	 * Raw reply text, stored as given.
	 */
	private String response;

	public PXTeacherData() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogourl() {
		return logourl;
	}

	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getJoinnum() {
		return joinnum;
	}

	public void setJoinnum(String joinnum) {
		this.joinnum = joinnum;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

}
