/*
 * Serializable record of one fund's identity plus three rating strings, each stored and returned
 * unchanged.
 */
package com.talrilia.mobile.FundDetails.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure, and
 * adding, removing or renaming a field changes it and stops older serialized copies from loading.
 */
public class JJPJInfo  implements Serializable{
	
	//基金名
	private String fundname;
	//基金代码
	private String fundcode;
	//基金类型
	private String fundtype;
	//晨星评级
	private String cx;
	//海通评级
	private String ht;
	//银河评级
	private String yh;
	
	public void setFundname(String fundname) {
		this.fundname = fundname;
	}
	public String getFundname() {
		return fundname;
	}
	public void setFundcode(String fundcode) {
		this.fundcode = fundcode;
	}
	public String getFundcode() {
		return fundcode;
	}
	public void setFundtype(String fundtype) {
		this.fundtype = fundtype;
	}
	public String getFundtype() {
		return fundtype;
	}
	public void setCx(String cx) {
		this.cx = cx;
	}
	public String getCx() {
		return cx;
	}
	public void setHt(String ht) {
		this.ht = ht;
	}
	public String getHt() {
		return ht;
	}
	public void setYh(String yh) {
		this.yh = yh;
	}
	public String getYh() {
		return yh;
	}
	
}
