/*
 * Holds one watchlist news, notice or research row, filled by
 * MystockInfoDataContextParseUtil.parse from tags matched without regard to case. Every field is
 * the trimmed text of its tag, or null when the row lacks that tag.
 */
package com.talrilia.mobile.data.resolver.impl;

/**
 * 自选股资讯（新闻、公告、研报）列表的一条
 */
public class MystockInfoDataContext {

	/**
	 * Set from the reply's id tag.
	 */
	private String newsId;
	private String title;
	/**
	 * Set from innercode, while stockCode comes from code; the two are kept apart.
	 */
	private String innerCode;
	private String stockCode;
	private String stockName;
	/** 研报评级 */
	private String gradetype;
	/** 研报评级变化 */
	private String gradechange;
	/** 研报机构 */
	private String institution;
	/**
	 * Kept as text in the reply's own format; nothing sorts or parses it here.
	 */
	private String time;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getGradetype() {
		return gradetype;
	}

	public void setGradetype(String gradetype) {
		this.gradetype = gradetype;
	}

	public String getGradechange() {
		return gradechange;
	}

	public void setGradechange(String gradechange) {
		this.gradechange = gradechange;
	}

	public String getInstitution() {
		return institution;
	}

	public void setInstitution(String institution) {
		this.institution = institution;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
