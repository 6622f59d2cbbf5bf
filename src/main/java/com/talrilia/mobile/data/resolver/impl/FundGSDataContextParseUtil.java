/*
 * Turns fund profile replies into FundGSDataContext objects. getContentList takes the xml from the
 * first element of the reply list through FundXmlItems.xmlOf. parse then copies each data
 * element's lowercased child tags onto the setters, keeping document order.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.util.ArrayList;
import java.util.Map;

/**
 * 基金概况请求的xml解析: one FundGSDataContext per data element.
 */
public class FundGSDataContextParseUtil {

	private FundGSDataContextParseUtil() {
	}

	/** The items of a reply; empty when it holds none. */
	public static ArrayList<FundGSDataContext> getContentList(ArrayList<?> dataContextArray) {
		// A null, empty or non-XmlDataContext list gives null xml, which parse turns into an empty
		// list, so this never returns null.
		return parse(FundXmlItems.xmlOf(dataContextArray));
	}

	public static ArrayList<FundGSDataContext> parse(String xml) {
		ArrayList<FundGSDataContext> list = new ArrayList<FundGSDataContext>();
		// A tag missing from an element gives null from the map, so that field stays null; a
		// repeated tag keeps its last text.
		for (Map<String, String> item : FundXmlItems.parse(xml)) {
			FundGSDataContext context = new FundGSDataContext();
			context.setFundName(item.get("fundname"));
			context.setFundCode(item.get("fundcode"));
			context.setFundType(item.get("fundtype"));
			context.setInvestType(item.get("investtype"));
			context.setTotalShare(item.get("totalshare"));
			context.setActualShare(item.get("actualshare"));
			context.setFundDate(item.get("funddate"));
			context.setFundMannerName(item.get("fundmanager"));
			context.setTrustee(item.get("trustee"));
			context.setFundCompany(item.get("fundcompany"));
			context.setInvestExplain(item.get("investexplain"));
			context.setIssuePrice(item.get("issueprice"));
			context.setCloseFundType(item.get("closefundtype"));
			context.setIssueDate(item.get("issuedate"));
			context.setMarketDate(item.get("marketdate"));
			context.setSaveContinue(item.get("savecontinue"));
			context.setMarketPlace(item.get("marketplace"));
			list.add(context);
		}
		return list;
	}
}
