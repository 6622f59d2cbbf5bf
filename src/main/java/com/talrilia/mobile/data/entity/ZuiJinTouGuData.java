/*
 * Holds one adviser record of nine string fields, each with a plain getter and setter and no
 * validation or conversion. It implements Serializable so instances can pass through Java
 * serialization.
 */
package com.talrilia.mobile.data.entity;

import java.io.Serializable;

public class ZuiJinTouGuData implements Serializable {
	/**
	 * 投顾-最近投顾
	 */
	private static final long serialVersionUID = 1L;
	private String AdviserID;// 投顾ID
	private String AdviserName;// 投顾名称
	/**
	 * The value is held as a string, so any count arrives unparsed and must be parsed by the
	 * reader.
	 */
	private String TargetDistance;// 累计下单数
	private String PhotoUrl;// 投顾头像
	private String AdviserAddress;// 投顾简介
	private String OpenAccountClientUrl;// 开户首页
	private String AdviserStatus;// 服务状态
	private String AgencyName;// 服务营业部
	private String Duty;// 职称
	
	public String getAdviserID() {
		return AdviserID;
	}
	public void setAdviserID(String adviserID) {
		// The field name starts with a capital letter and the parameter name does not, so this
		// assigns the field without "this".
		AdviserID = adviserID;
	}
	public String getAdviserName() {
		return AdviserName;
	}
	public void setAdviserName(String adviserName) {
		AdviserName = adviserName;
	}
	public String getTargetDistance() {
		return TargetDistance;
	}
	public void setTargetDistance(String targetDistance) {
		TargetDistance = targetDistance;
	}
	public String getPhotoUrl() {
		return PhotoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}
	public String getAdviserAddress() {
		return AdviserAddress;
	}
	public void setAdviserAddress(String adviserAddress) {
		AdviserAddress = adviserAddress;
	}
	public String getOpenAccountClientUrl() {
		return OpenAccountClientUrl;
	}
	public void setOpenAccountClientUrl(String openAccountClientUrl) {
		OpenAccountClientUrl = openAccountClientUrl;
	}
	public String getAdviserStatus() {
		return AdviserStatus;
	}
	public void setAdviserStatus(String adviserStatus) {
		AdviserStatus = adviserStatus;
	}
	public String getAgencyName() {
		return AgencyName;
	}
	public void setAgencyName(String agencyName) {
		AgencyName = agencyName;
	}
	public String getDuty() {
		return Duty;
	}
	public void setDuty(String duty) {
		Duty = duty;
	}
	
}
