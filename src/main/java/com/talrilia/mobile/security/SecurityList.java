/*
 * Holds one top-level group from the branch XML: its name and pinyin attributes, plus the zones
 * under it in document order. The parser fills the zones through addSecurityZone.
 */
package com.talrilia.mobile.security;

import java.util.ArrayList;

public class SecurityList {

	// 证券营业部的名称
	private String securityName;
	// 拼音
	private String securityPY;
	
	/**
	 * Created empty in the constructor, so addSecurityZone works unless setSecurityZoneList is
	 * given null.
	 */
	private ArrayList<SecurityZone> securityZoneList;

	public SecurityList() {
		securityZoneList = new ArrayList<SecurityZone>();
	}

	public String getSecurityName() {
		return securityName;
	}

	public void setSecurityName(String securityName) {
		this.securityName = securityName;
	}

	public String getSecurityPY() {
		return securityPY;
	}

	public void setSecurityPY(String securityPY) {
		this.securityPY = securityPY;
	}

	public ArrayList<SecurityZone> getSecurityZoneList() {
		return securityZoneList;
	}

	public void setSecurityZoneList(ArrayList<SecurityZone> securityZoneList) {
		this.securityZoneList = securityZoneList;
	}
	

	/**
	 *	增加证券地区信息
	 *
	 */
	public void addSecurityZone(SecurityZone securityZone) {
		// There is no duplicate check, so zone positions match the order of the XML.
		securityZoneList.add(securityZone);
	}

}
