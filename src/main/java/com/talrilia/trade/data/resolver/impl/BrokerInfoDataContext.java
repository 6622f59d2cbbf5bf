/*
 * Turns the JSON answer of the branch-office query into an object: the result code and message,
 * the broker name and a list of id and name pairs.
 */
package com.talrilia.trade.data.resolver.impl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 券商营业部信息：查询营业部接口的应答（JSON：res_code、res_msg、stock_name、depts[{id,name}]）。
 * res_code "0000" 为成功。
 */
public class BrokerInfoDataContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private String res_code;
	private String res_msg;
	private String stockName;
	/**
	 * Starts empty rather than null, so callers can iterate it after any successful parse.
	 */
	private ArrayList<String[]> depts = new ArrayList<String[]>();

	/**
	 * Absent fields become empty strings through optString, and a missing or non-array depts
	 * leaves the list empty. Throws when the text is not a JSON object or a depts entry is not an
	 * object.
	 */
	public static BrokerInfoDataContext parse(String json) throws Exception {
		JSONObject obj = new JSONObject(json);
		BrokerInfoDataContext bid = new BrokerInfoDataContext();
		bid.res_code = obj.optString("res_code");
		bid.res_msg = obj.optString("res_msg");
		bid.stockName = obj.optString("stock_name");
		JSONArray arr = obj.optJSONArray("depts");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			JSONObject d = arr.getJSONObject(i);
			bid.depts.add(new String[] { d.optString("id"), d.optString("name") });
		}
		return bid;
	}

	public String getRes_code() {
		return res_code;
	}

	public String getRes_msg() {
		return res_msg;
	}

	public String getStockName() {
		return stockName;
	}

	/** 营业部：{编号, 名称} */
	public ArrayList<String[]> getDepts() {
		// Returns the field itself, so changes made by a caller show in this object and in the
		// cache of TradeUtility.
		return depts;
	}
}
