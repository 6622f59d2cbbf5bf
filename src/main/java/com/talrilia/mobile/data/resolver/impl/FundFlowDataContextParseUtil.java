/*
 * Parses one fund-flow JSON reply into rows. Each row gets the request id, its position within
 * this reply, and the reply-level total and page count.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资金流向解析: {"total":n,"pagecount":n,"data":[{"symbol","code","hxsymbol","name","days","flow",
 * "rate"}...]}. Every row gets the reply's total and page count; the position is set by the
 * resolver from the page.
 */
public class FundFlowDataContextParseUtil {

	public static ArrayList<FundFlowDataContext> parse(String response, int requestID) throws Exception {
		JSONObject json = new JSONObject(response);
		// A missing total or pagecount gives 0 instead of an error.
		int total = json.optInt("total", 0);
		int pageCount = json.optInt("pagecount", 0);
		// A missing or non-array data field throws JSONException out through the method's throws
		// clause, and no partial list is returned.
		JSONArray rows = json.getJSONArray("data");
		ArrayList<FundFlowDataContext> list = new ArrayList<FundFlowDataContext>(rows.length());
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			FundFlowDataContext context = new FundFlowDataContext(requestID);
			// optString gives an empty string for a missing key, so these fields are never null.
			context.setSymbol(row.optString("symbol"));
			context.setCode(row.optString("code"));
			context.setHxsymbol(row.optString("hxsymbol"));
			context.setStockName(row.optString("name"));
			context.setDays(row.optString("days"));
			context.setFlow(row.optString("flow"));
			context.setRate(row.optString("rate"));
			// The index counts within this page only: the first row of every page gets 0.
			context.setIndex(i);
			context.setTotal(total);
			context.setPageCount(pageCount);
			list.add(context);
		}
		return list;
	}
}
