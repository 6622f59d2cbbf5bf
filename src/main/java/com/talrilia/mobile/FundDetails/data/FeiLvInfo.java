package com.talrilia.mobile.FundDetails.data;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime computes one, and any field change alters it.
 */
public class FeiLvInfo  implements Serializable{
	//基金代码
	public String fundcode;
	//基金名
	public String fundname;
	//基金类型
	public String fundtype;
	/**
	 * The list is stored as given, not copied, so changes made by the caller show through this
	 * object.
	 */
	public List<Datas> datas;
	
	public FeiLvInfo(String fundname,String fundcode,String fundtype,List<Datas> datas){
		this.fundname=fundname;
		this.fundcode=fundcode;
		this.fundtype=fundtype;
		this.datas=datas;
	}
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
	
	public void setDatas(List<Datas> datas) {
		this.datas = datas;
	}
	public List<Datas> getDatas() {
		return datas;
	}
	@Override
	public String toString() {
		return "FeiLvInfo [fundname=" + fundname + ", fundcode=" + fundcode
				+ ", fundtype=" + fundtype + ", datas=" + datas + "]";
	}
	
	/**
	 * Datas is a non-static inner class, so each instance holds a hidden reference to its
	 * enclosing FeiLvInfo. It implements Serializable, so a FeiLvInfo with a non-empty list can be
	 * serialized.
	 */
	public class Datas implements Serializable{
		/**
		 * 费率的状态名称
		 */
		public String description;
		/**
		 * 费率
		 */
		public String fl;
		
		/**
		 *  申购赎回的状态返回								
		    1——赎回开放																		
			2——封闭期	
			3——申购开放																	
			4——认购开放	      																					
			99——开放		  
			0——暂停
		 */
		public String sfStatus;
		/**
		 * 费率的类型								
			申购费率------110				
			赎回费率------210	
		 *
		 */
		private String flType;
		
		/**
		 * flType is the only private field here; the others are public and can be set without the
		 * setters.
		 */
		public String getFlType() {
			return flType;
		}
		public void setFlType(String flType) {
			this.flType = flType;
		}
		public String getSfStatus() {
			return sfStatus;
		}
		public void setSfStatus(String sfStatus) {
			this.sfStatus = sfStatus;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getDescription() {
			return description;
		}
		public void setFl(String fl) {
			this.fl = fl;
		}
		public String getFl() {
			return fl;
		}
		
		@Override
		public String toString() {
			return "Datas [flType=" + flType + ", sfStatus=" + sfStatus
					+ ", description=" + description + ", fl=" + fl + "]";
		}
		
		
	}
}
