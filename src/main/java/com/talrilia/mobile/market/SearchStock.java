/*
 * Serializable value holder for one stock row: it stores id, name, pinyin, exchange, exchange id,
 * type, scale, inner id, code, status and block id through setters. Only name, exchange, inner id
 * and code have getters.
 */
package com.talrilia.mobile.market;

import java.io.Serializable;

/**
 * A stock of the local stock database (DBStock) or of the watchlist being edited.
 */
public class SearchStock implements Serializable {

	/**
	 * Keeping this fixed lets serialized instances be read back while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String pinyin;
	/** 交易所 */
	private String secuex;
	private String secuexid;
	private String type;
	private String scale;
	private int innerId;
	private String code;
	private int status;
	private int blockId;

	public void setId(int id) {
		this.id = id;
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

	public void setSecuexid(String secuexid) {
		this.secuexid = secuexid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public int getInnerId() {
		return innerId;
	}

	public void setInnerId(int innerId) {
		this.innerId = innerId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setBlockId(int blockId) {
		this.blockId = blockId;
	}
}
