/*
 * Serializable holder for a branch office's details and its advisers. Each value is set and read
 * through its accessors without any checks.
 */
package com.talrilia.mobile.data.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 营业部详情: a branch office with its advisers.
 */
public class ZuiJinYingYeBuXiangQingData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Field names are capitalized and are used exactly as they stand.
	 */
	private String AgencyName;
	private String Address;
	private String PhoneNumber;
	private String Remark;
	/**
	 * The download link can be set, but this class has no getter for it.
	 */
	private String ClientDownloadURL;
	/**
	 * The setter stores the list reference it receives and the getter returns that same list, so
	 * changes made through either are shared.
	 */
	private ArrayList<ZuiJinTouGuData> AdviserList;

	public ZuiJinYingYeBuXiangQingData() {
	}

	public String getAgencyName() {
		return AgencyName;
	}

	public void setAgencyName(String AgencyName) {
		this.AgencyName = AgencyName;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String Address) {
		this.Address = Address;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setPhoneNumber(String PhoneNumber) {
		this.PhoneNumber = PhoneNumber;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String Remark) {
		this.Remark = Remark;
	}

	public void setClientDownloadURL(String ClientDownloadURL) {
		this.ClientDownloadURL = ClientDownloadURL;
	}

	public ArrayList<ZuiJinTouGuData> getAdviserList() {
		return AdviserList;
	}

	public void setAdviserList(ArrayList<ZuiJinTouGuData> AdviserList) {
		this.AdviserList = AdviserList;
	}

}
