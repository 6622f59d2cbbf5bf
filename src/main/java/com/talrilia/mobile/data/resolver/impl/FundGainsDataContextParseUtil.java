/*
 * Maps fund gain replies to FundGainsDataContext objects, one per data element in document order,
 * with FundXmlItems doing the xml reading.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.util.ArrayList;
import java.util.Map;

/**
 * 基金涨幅请求的xml解析: one FundGainsDataContext per data element.
 */
public class FundGainsDataContextParseUtil {

	private FundGainsDataContextParseUtil() {
	}

	/** The items of a reply; empty when it holds none. */
	public static ArrayList<FundGainsDataContext> getContentList(ArrayList<?> dataContextArray) {
		// Null, empty or mistyped reply lists end as an empty list rather than null.
		return parse(FundXmlItems.xmlOf(dataContextArray));
	}

	public static ArrayList<FundGainsDataContext> parse(String xml) {
		ArrayList<FundGainsDataContext> list = new ArrayList<FundGainsDataContext>();
		for (Map<String, String> item : FundXmlItems.parse(xml)) {
			FundGainsDataContext context = new FundGainsDataContext();
			context.setShortName(item.get("shortname"));
			// FundXmlItems lowercases tag names, so a reply tag written Week also lands here.
			context.setWeekGains(item.get("week"));
			context.setMonthGains(item.get("month"));
			context.setQuarterGains(item.get("quarter"));
			context.setYearGains(item.get("year"));
			list.add(context);
		}
		return list;
	}
}
