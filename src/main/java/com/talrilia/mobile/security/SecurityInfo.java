/*
 * Plain data holder for one branch office: the parent group name, its own name and pinyin short
 * form, its phone number and a numeric id, each read and set through a getter and setter. The
 * parser fills the security field with the enclosing group's name.
 */
package com.talrilia.mobile.security;

/**
 * 证券营业部信息的实体类
 *
 */
public class SecurityInfo {
	//证券营业部名称
	private String security;
	//营业部的名称
	private String securityName;
	//营业部的拼音
	private String securityPY;
	//营业部的客服电话
	private String securityPhone;
	
	//营业部对应的ID，在添加到我的证券时存入sharepreference
	private int securityId;

	/**
	 * The id comes from the parser's running counter. isInMySecurityInfo matches saved entries by
	 * it, and a saved entry that lacks an id field keeps the default 0.
	 */
	public int getSecurityId() {
		return securityId;
	}

	public void setSecurityId(int securityId) {
		this.securityId = securityId;
	}


	public String getSecurity() {
		return security;
	}

	public void setSecurity(String security) {
		this.security = security;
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

	public String getSecurityPhone() {
		return securityPhone;
	}

	public void setSecurityPhone(String securityPhone) {
		this.securityPhone = securityPhone;
	}
	
}
