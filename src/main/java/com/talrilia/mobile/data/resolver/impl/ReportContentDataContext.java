/*
 * Holds one research report as a plain Serializable bean: its id, title, institution, grade time,
 * type and change, style, the stock's code and name, and the body text. Every field is a String
 * with a getter and setter, and none is checked or derived.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * 研报正文: one research report.
 */
public class ReportContentDataContext implements Serializable {

	/**
	 * A fixed id keeps earlier serialized reports readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String institution;
	private String gradetime;
	private String gradetype;
	private String gradechange;
	private String style;
	private String stockCode;
	private String stockName;
	private String content;

	/**
	 * Every field starts as null until its setter runs, so readers must allow for null.
	 */
	public ReportContentDataContext() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInstitution() {
		return institution;
	}

	public void setInstitution(String institution) {
		this.institution = institution;
	}

	public String getGradetime() {
		return gradetime;
	}

	public void setGradetime(String gradetime) {
		this.gradetime = gradetime;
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

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
