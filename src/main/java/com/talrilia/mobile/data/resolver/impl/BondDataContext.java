/*
 * Holds one record parsed from a bond, announcement or fund XML reply, keeping every value as a
 * string. BondDataContextParseUtil fills it from matching child elements. One class serves several
 * reply types, so in a given instance only the fields whose elements appeared are set and the rest
 * stay null. No value is converted or checked.
 */
package com.talrilia.mobile.data.resolver.impl;

public class BondDataContext {

	/**
	 * The setters assign these capitalized fields directly by name.
	 */
	private String BondCode;
	/**
	 * First copied from the latest bondname element seen before the record opened, then replaced
	 * by a name element inside the record if one is present.
	 */
	private String BondName;
	private String corpName;
	private String releaseDate;
	private String marketDate;
	private String totalIssue;
	private String perValue;
	private String issuePrice;
	private String timeLimit;
	private String yrate;
	private String adjustedyrate;
	/**
	 * Set only from a TotalPage element inside a data element, so it sits on that single record
	 * rather than on the whole reply.
	 */
	private String totalPage;
	/**公告*/
	private String title;// 标题
	private String content;
	/***基金筛选和指标搜索**/
	private String reportDate;//交易日期
	private String fundCode;
	private String fundName;
	private String marketValue;//市值
	private String netvalrate;//净值比例
	

	public String getBondCode() {
		return BondCode;
	}

	public void setBondCode(String bondCode) {
		BondCode = bondCode;
	}

	public String getBondName() {
		return BondName;
	}

	public void setBondName(String bondName) {
		BondName = bondName;
	}

	public String getCorpName() {
		return corpName;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getMarketDate() {
		return marketDate;
	}

	public void setMarketDate(String marketDate) {
		this.marketDate = marketDate;
	}

	public String getTotalIssue() {
		return totalIssue;
	}

	public void setTotalIssue(String totalIssue) {
		this.totalIssue = totalIssue;
	}

	public String getPerValue() {
		return perValue;
	}

	public void setPerValue(String perValue) {
		this.perValue = perValue;
	}

	public String getIssuePrice() {
		return issuePrice;
	}

	public void setIssuePrice(String issuePrice) {
		this.issuePrice = issuePrice;
	}

	public String getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(String timeLimit) {
		this.timeLimit = timeLimit;
	}

	public String getYrate() {
		return yrate;
	}

	public void setYrate(String yrate) {
		this.yrate = yrate;
	}

	public String getAdjustedyrate() {
		return adjustedyrate;
	}

	public void setAdjustedyrate(String adjustedyrate) {
		this.adjustedyrate = adjustedyrate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReportDate() {
		return reportDate;
	}

	public void setReportDate(String reportDate) {
		this.reportDate = reportDate;
	}

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public String getFundName() {
		return fundName;
	}

	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	public String getMarketValue() {
		return marketValue;
	}

	public void setMarketValue(String marketValue) {
		this.marketValue = marketValue;
	}

	public String getNetvalrate() {
		return netvalrate;
	}

	public void setNetvalrate(String netvalrate) {
		this.netvalrate = netvalrate;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

}
