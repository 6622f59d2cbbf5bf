/*
 * Carries the basic profile of a single fund as a serializable bean of text fields: identity and
 * type codes, price and share figures, dates, management and custody names, investment details, a
 * list of FundJJZL entries for the managers and three proceeds fields. Each setter stores its
 * argument as is and each getter returns it. Numbers and dates therefore stay strings, and any
 * parsing falls to callers.
 */
package com.talrilia.mobile.FundDetails.data;

import java.io.Serializable;
import java.util.List;

public class FundBaseDataInfo implements Serializable {

	/**
	 * Pinned at 1L, so Java serialization matches streams by this value instead of a hash computed
	 * from the class shape, and adding or removing fields does not by itself make older streams
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;
	// 基金类型(1-股票型，2-债券型，3-货币型，4-指数型，5-保本型，6-QDII，7-债券指数,8-ETF联接基金，9-净值型理财产品，10-分级基金母基金，11-分级基金子基金)
	private String fundtype;
	// 基金名称
	private String fundname;
	/**
	 * Holds a separate name value alongside fundname; nothing in this class links the two, so
	 * setting one leaves the other unchanged.
	 */
	private String name;
	// 基金代码
	private String fundcode;
	// 最新净值
	private String price;
	// 基金总份数
	private String totalshare;
	// 基金类型代码(2-货币型；1股混，3债券)
	private String codetype;
	// 成立日期
	private String issuedate;
	// 基金管理人
	private String managername;
	// 上市日期
	private String marketdate;
	// 基金经理
	private String manager;
	// 最小认购/申购/补充申购金额
	private String savecontinue;
	// 托管银行
	private String marketplace;
	// 托管人
	private String trustee;
	//投资目标
	private String investaim;
	//基金经理List
	private List<FundJJZL> managers;
	//基金经理个人信息
	//简介
	private String manger_name;
	//教育背景
	private String education;
	//从业时间
	private String take_date;
	//上岗时间
	private String detail;

	/*
	 * 投资要素
	 * */
	//个人网银
	private String investmanner;
	//网上交易
	private String investtype;
	//基金份额
	private String preactualshare;
	//基金份额
	private String newactualshare;
	/**
	 * Stored and returned as plain text like the other fields; nothing here checks its format.
	 */
	private String signdate;
	// 基金费率
	private String FundProceeds;
	/**
	 * The capitalised field names differ from the lower-case start their accessor names imply: a
	 * mapper that reads fields directly matches keys spelled SameTypeProceeds and
	 * AllFundsProceeds, while one going through getters and setters sees sameTypeProceeds and
	 * allFundsProceeds.
	 */
	private String SameTypeProceeds;
	private String AllFundsProceeds;
	
	
	/**
	 * Returns the stored list itself, not a copy, so changes made through it reach this object;
	 * null until setManagers is called.
	 */
	public List<FundJJZL> getManagers() {
		return managers;
	}

	public void setManagers(List<FundJJZL> managers) {
		this.managers = managers;
	}

	public String getFundProceeds() {
		return FundProceeds;
	}

	public void setFundProceeds(String fundProceeds) {
		// No this prefix is needed here because the capital F field name differs from the
		// lower-case parameter.
		FundProceeds = fundProceeds;
	}

	public String getSameTypeProceeds() {
		return SameTypeProceeds;
	}

	public void setSameTypeProceeds(String sameTypeProceeds) {
		SameTypeProceeds = sameTypeProceeds;
	}

	public String getAllFundsProceeds() {
		return AllFundsProceeds;
	}

	public void setAllFundsProceeds(String allFundsProceeds) {
		AllFundsProceeds = allFundsProceeds;
	}

	public String getFundtype() {
		return fundtype;
	}

	public void setFundtype(String fundtype) {
		this.fundtype = fundtype;
	}

	public String getFundname() {
		return fundname;
	}

	public void setFundname(String fundname) {
		this.fundname = fundname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFundcode() {
		return fundcode;
	}

	public void setFundcode(String fundcode) {
		this.fundcode = fundcode;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTotalshare() {
		return totalshare;
	}

	public void setTotalshare(String totalshare) {
		this.totalshare = totalshare;
	}

	public String getCodetype() {
		return codetype;
	}

	public void setCodetype(String codetype) {
		this.codetype = codetype;
	}

	public String getIssuedate() {
		return issuedate;
	}

	public void setIssuedate(String issuedate) {
		this.issuedate = issuedate;
	}

	public String getManagername() {
		return managername;
	}

	public void setManagername(String managername) {
		this.managername = managername;
	}

	public String getMarketdate() {
		return marketdate;
	}

	public void setMarketdate(String marketdate) {
		this.marketdate = marketdate;
	}

	public String getManager() {
		return manager;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

	public String getSavecontinue() {
		return savecontinue;
	}

	public void setSavecontinue(String savecontinue) {
		this.savecontinue = savecontinue;
	}

	public String getMarketplace() {
		return marketplace;
	}

	public void setMarketplace(String marketplace) {
		this.marketplace = marketplace;
	}

	public String getTrustee() {
		return trustee;
	}

	public void setTrustee(String trustee) {
		this.trustee = trustee;
	}

	public String getInvestaim() {
		return investaim;
	}

	public void setInvestaim(String investaim) {
		this.investaim = investaim;
	}

	/**
	 * Accessor names keep the underscore spelling of manger_name, so a mapper that derives keys
	 * from getters expects that exact spelling.
	 */
	public String getManger_name() {
		return manger_name;
	}

	public void setManger_name(String manger_name) {
		this.manger_name = manger_name;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getTake_date() {
		return take_date;
	}

	public void setTake_date(String take_date) {
		this.take_date = take_date;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getInvestmanner() {
		return investmanner;
	}

	public void setInvestmanner(String investmanner) {
		this.investmanner = investmanner;
	}

	public String getInvesttype() {
		return investtype;
	}

	public void setInvesttype(String investtype) {
		this.investtype = investtype;
	}

	public String getPreactualshare() {
		return preactualshare;
	}

	public void setPreactualshare(String preactualshare) {
		this.preactualshare = preactualshare;
	}

	public String getNewactualshare() {
		return newactualshare;
	}

	public void setNewactualshare(String newactualshare) {
		this.newactualshare = newactualshare;
	}

	public String getSigndate() {
		return signdate;
	}

	public void setSigndate(String signdate) {
		this.signdate = signdate;
	}

	/**
	 * Exposes the class's fixed serialization version as a static value; calling it needs no
	 * instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
