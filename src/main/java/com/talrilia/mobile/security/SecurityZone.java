/*
 * Middle level of the branch tree: one area with the name and pinyin from its XML attributes, and
 * its branches in document order, added by the parser through addSecurityInfo.
 */
package com.talrilia.mobile.security;

import java.util.ArrayList;

public class SecurityZone {

	//省份
	private String securityZoneName;
	//拼音
	private String securityZonePY;
	
	//证券营业部列表
	private ArrayList<SecurityInfo> securityInfoList;

	public SecurityZone() {
		// Starts empty, so addSecurityInfo works without a setter call, and an area with no dept
		// elements keeps an empty list.
		securityInfoList = new ArrayList<SecurityInfo>();
	}
	
	public String getSecurityZoneName() {
		return securityZoneName;
	}

	public void setSecurityZoneName(String securityZoneName) {
		this.securityZoneName = securityZoneName;
	}

	public String getSecurityZonePY() {
		return securityZonePY;
	}

	public void setSecurityZonePY(String securityZonePY) {
		this.securityZonePY = securityZonePY;
	}

	public ArrayList<SecurityInfo> getSecurityInfoList() {
		return securityInfoList;
	}

	public void setSecurityInfoList(ArrayList<SecurityInfo> securityInfoList) {
		this.securityInfoList = securityInfoList;
	}
	
	/**
	 *	增加证券营业部
	 *
	 */
	public void addSecurityInfo(SecurityInfo securityInfo) {
		securityInfoList.add(securityInfo);
	}

}
