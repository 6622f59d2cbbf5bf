/*
 * Maps fund manager replies to FundManagerDataContext objects, one per data element in document
 * order, using FundXmlItems.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.util.ArrayList;
import java.util.Map;

/**
 * 基金经理请求的xml解析: one FundManagerDataContext per data element.
 */
public class FundManagerDataContextParseUtil {

	private FundManagerDataContextParseUtil() {
	}

	/** The items of a reply; empty when it holds none. */
	public static ArrayList<FundManagerDataContext> getContentList(ArrayList<?> dataContextArray) {
		// Yields an empty list, not null, when the reply list is null, empty or not headed by an
		// XmlDataContext.
		return parse(FundXmlItems.xmlOf(dataContextArray));
	}

	public static ArrayList<FundManagerDataContext> parse(String xml) {
		ArrayList<FundManagerDataContext> list = new ArrayList<FundManagerDataContext>();
		for (Map<String, String> item : FundXmlItems.parse(xml)) {
			FundManagerDataContext context = new FundManagerDataContext();
			// Only name, workdate and introduce are read; other child tags are dropped.
			context.setName(item.get("name"));
			context.setWorkDate(item.get("workdate"));
			context.setIntroduce(item.get("introduce"));
			list.add(context);
		}
		return list;
	}
}
