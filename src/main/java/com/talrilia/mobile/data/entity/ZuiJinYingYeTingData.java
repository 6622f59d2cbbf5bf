/*
 * Serializable holder for one nearby branch office: identity, distance, address, picture, phone,
 * commission range, comment count and star level. Every value is stored as text, exactly as it is
 * set. PhoneNumber, CommentAmount and StarLevel have setters only, so this class exposes no way to
 * read them back.
 */
package com.talrilia.mobile.data.entity;

import java.io.Serializable;

/**
 * 最近营业厅: one nearby branch office.
 */
public class ZuiJinYingYeTingData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String AgencyID;
	private String AgencyName;
	/**
	 * The distance is text, so sorting or comparing by distance needs a conversion by the caller.
	 */
	private String TargetDistance;
	private String Address;
	private String PicUrl;
	private String PhoneNumber;
	/**
	 * The commission range is also kept as raw text and is never split into its bounds here.
	 */
	private String CommissionRange;
	private String CommentAmount;
	/**
	 * The star level is text, like every other field, and is not checked against any range.
	 */
	private String StarLevel;

	public ZuiJinYingYeTingData() {
	}

	public String getAgencyID() {
		return AgencyID;
	}

	public void setAgencyID(String AgencyID) {
		this.AgencyID = AgencyID;
	}

	public String getAgencyName() {
		return AgencyName;
	}

	public void setAgencyName(String AgencyName) {
		this.AgencyName = AgencyName;
	}

	public String getTargetDistance() {
		return TargetDistance;
	}

	public void setTargetDistance(String TargetDistance) {
		this.TargetDistance = TargetDistance;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String Address) {
		this.Address = Address;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String PicUrl) {
		this.PicUrl = PicUrl;
	}

	public void setPhoneNumber(String PhoneNumber) {
		this.PhoneNumber = PhoneNumber;
	}

	public String getCommissionRange() {
		return CommissionRange;
	}

	public void setCommissionRange(String CommissionRange) {
		this.CommissionRange = CommissionRange;
	}

	public void setCommentAmount(String CommentAmount) {
		this.CommentAmount = CommentAmount;
	}

	public void setStarLevel(String StarLevel) {
		this.StarLevel = StarLevel;
	}

}
