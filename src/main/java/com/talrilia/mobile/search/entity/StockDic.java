package com.talrilia.mobile.search.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One row of the local stock and fund dictionary (the StockDic table that MarketDbDownload fills
 * and the stock search reads). stockType 0 is a stock, 1 a fund.
 */
@Table(name = "StockDic")
public class StockDic {

	/**
	 * Assigned by the database. Leave it 0 on a new row so the insert fills it.
	 */
	@Column(name = "id", isId = true, autoGen = true)
	private int id;
	/**
	 * The column names form the StockDic table schema. Renaming one changes which stored column
	 * the field maps to.
	 */
	@Column(name = "code")
	private String code;
	@Column(name = "name")
	private String name;
	@Column(name = "pinyin")
	private String pinyin;
	/** 交易所：SSE、SZSE、HXI ... */
	@Column(name = "secuex")
	private String secuex;
	/**
	 * A number, unlike code, which stays a string so any leading zeros are kept.
	 */
	@Column(name = "innerId")
	private int innerId;
	/** 证券类别 */
	@Column(name = "type")
	private String type;
	/** 0股票，1基金 */
	@Column(name = "stockType")
	private int stockType;
	/**
	 * Stored as a plain int; the values are not checked here.
	 */
	@Column(name = "status")
	private int status;
	@Column(name = "fundType")
	private int fundType;
	/** Search list only: 1 heads the stock group, 2 the fund group, 0 no header. */
	private int top;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getSecuex() {
		return secuex;
	}

	public void setSecuex(String secuex) {
		this.secuex = secuex;
	}

	public int getInnerId() {
		return innerId;
	}

	public void setInnerId(int innerId) {
		this.innerId = innerId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getStockType() {
		return stockType;
	}

	public void setStockType(int stockType) {
		this.stockType = stockType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setFundType(int fundType) {
		this.fundType = fundType;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}
}
