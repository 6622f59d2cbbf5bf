/*
 * Carries one fund profile as seventeen string fields, each set by
 * FundGSDataContextParseUtil.parse from the trimmed text of a child tag of one data element.
 * Nothing is converted or checked, so share counts, prices and dates arrive exactly as the reply
 * wrote them. A tag absent from that element leaves its field null. Because every field is a
 * String, the whole profile goes through Java serialization with the object.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * 基金概况: a fund's profile in the F10 pages (open-end and closed-end funds).
 */
public class FundGSDataContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fundName;
	private String fundCode;
	private String fundType;
	private String investType;
	/**
	 * Kept as text, not a number; a caller that computes with it must parse it and handle null or
	 * non-numeric values.
	 */
	private String totalShare;
	private String actualShare;
	private String fundDate;
	/**
	 * Filled from the reply's fundmanager tag; the tag-to-field mapping lives in
	 * FundGSDataContextParseUtil, so renaming this field does not change what is read.
	 */
	private String fundMannerName;
	private String trustee;
	private String fundCompany;
	/**
	 * May be long text; the parser trims only leading and trailing whitespace and keeps inner line
	 * breaks.
	 */
	private String investExplain;
	private String issuePrice;
	private String closeFundType;
	/**
	 * Issue and market dates are strings in the reply's own format, with no parsing and no
	 * ordering check between them.
	 */
	private String issueDate;
	private String marketDate;
	private String saveContinue;
	private String marketPlace;

	public String getFundName() {
		return fundName;
	}

	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public String getFundType() {
		return fundType;
	}

	public void setFundType(String fundType) {
		this.fundType = fundType;
	}

	public String getInvestType() {
		return investType;
	}

	public void setInvestType(String investType) {
		this.investType = investType;
	}

	public String getTotalShare() {
		return totalShare;
	}

	public void setTotalShare(String totalShare) {
		this.totalShare = totalShare;
	}

	public String getActualShare() {
		return actualShare;
	}

	public void setActualShare(String actualShare) {
		this.actualShare = actualShare;
	}

	public String getFundDate() {
		return fundDate;
	}

	public void setFundDate(String fundDate) {
		this.fundDate = fundDate;
	}

	public String getFundMannerName() {
		return fundMannerName;
	}

	public void setFundMannerName(String fundMannerName) {
		this.fundMannerName = fundMannerName;
	}

	public String getTrustee() {
		return trustee;
	}

	public void setTrustee(String trustee) {
		this.trustee = trustee;
	}

	public String getFundCompany() {
		return fundCompany;
	}

	public void setFundCompany(String fundCompany) {
		this.fundCompany = fundCompany;
	}

	public String getInvestExplain() {
		return investExplain;
	}

	public void setInvestExplain(String investExplain) {
		this.investExplain = investExplain;
	}

	public String getIssuePrice() {
		return issuePrice;
	}

	public void setIssuePrice(String issuePrice) {
		this.issuePrice = issuePrice;
	}

	public String getCloseFundType() {
		return closeFundType;
	}

	public void setCloseFundType(String closeFundType) {
		this.closeFundType = closeFundType;
	}

	public String getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}

	public String getMarketDate() {
		return marketDate;
	}

	public void setMarketDate(String marketDate) {
		this.marketDate = marketDate;
	}

	public String getSaveContinue() {
		return saveContinue;
	}

	public void setSaveContinue(String saveContinue) {
		this.saveContinue = saveContinue;
	}

	public String getMarketPlace() {
		return marketPlace;
	}

	public void setMarketPlace(String marketPlace) {
		this.marketPlace = marketPlace;
	}
}
