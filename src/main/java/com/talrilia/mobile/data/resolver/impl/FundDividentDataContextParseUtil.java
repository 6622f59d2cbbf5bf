/*
 * Maps each item returned by FundXmlItems.parse to a FundDividentDataContext, keeping the items'
 * order. The list overload first gets the combined XML through FundXmlItems.xmlOf.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.util.ArrayList;
import java.util.Map;

/**
 * 基金分红请求的xml解析: one FundDividentDataContext per data element.
 */
public class FundDividentDataContextParseUtil {

	/**
	 * The private constructor blocks instances; only the static methods are used.
	 */
	private FundDividentDataContextParseUtil() {
	}

	/** The items of a reply; empty when it holds none. */
	public static ArrayList<FundDividentDataContext> getContentList(ArrayList<?> dataContextArray) {
		return parse(FundXmlItems.xmlOf(dataContextArray));
	}

	public static ArrayList<FundDividentDataContext> parse(String xml) {
		ArrayList<FundDividentDataContext> list = new ArrayList<FundDividentDataContext>();
		// Each item map becomes one context. A missing key leaves its field null, because Map.get
		// returns null for an absent key.
		for (Map<String, String> item : FundXmlItems.parse(xml)) {
			FundDividentDataContext context = new FundDividentDataContext();
			context.setExDividendDate(item.get("xrdate"));
			context.setPayDate(item.get("paydate"));
			context.setPlan(item.get("plan"));
			list.add(context);
		}
		return list;
	}
}
