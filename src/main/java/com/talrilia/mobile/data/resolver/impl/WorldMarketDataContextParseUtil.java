/*
 * Turns a json reply into one WorldMarketDataContext per element of its "data" array, keeping the
 * array order and stamping each entry with the caller's request id.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全球市场解析: {"data":[{"name","code","price","change","changerate","time"}...]}, one
 * WorldMarketDataContext per index.
 */
public class WorldMarketDataContextParseUtil {

	public static ArrayList<WorldMarketDataContext> parse(String response, int requestID) throws Exception {
		// Throws, rather than returning an empty list, when the text is not a json object or has
		// no "data" array.
		JSONArray rows = new JSONObject(response).getJSONArray("data");
		ArrayList<WorldMarketDataContext> list = new ArrayList<WorldMarketDataContext>(rows.length());
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			WorldMarketDataContext context = new WorldMarketDataContext(requestID);
			// optString gives an empty string for a missing key, so absent fields become "" rather
			// than null.
			context.setStockName(row.optString("name"));
			context.setStockCode(row.optString("code"));
			context.setNewPrice(row.optString("price"));
			context.setChange(row.optString("change"));
			context.setChangeRate(row.optString("changerate"));
			context.setTime(row.optString("time"));
			list.add(context);
		}
		return list;
	}
}
