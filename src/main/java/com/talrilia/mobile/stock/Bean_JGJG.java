/*
 * One record persisted through LitePal: stock code, inner code, market, name, price, grading time
 * and institution, all stored as text. Extending DataSupport gives it LitePal's save and query
 * methods.
 */
package com.talrilia.mobile.stock;

import org.litepal.crud.DataSupport;

/**
 * 首页“机构精选”的一项，经 LitePal 保存。
 */
public class Bean_JGJG extends DataSupport {

	private String code;
	private String innerCode;
	private String market;
	private String name;
	/**
	 * The price is kept as text, so it keeps the format it arrived in and must be parsed before
	 * any arithmetic.
	 */
	private String price;
	private String gradetime;
	private String institution;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getGradetime() {
		return gradetime;
	}

	public void setGradetime(String gradetime) {
		this.gradetime = gradetime;
	}

	public String getInstitution() {
		return institution;
	}

	public void setInstitution(String institution) {
		this.institution = institution;
	}
}
