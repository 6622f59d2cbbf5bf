package com.talrilia.mobile.data.resolver.impl;

import java.util.ArrayList;

/**
 * xml 解析类 (订单号): one OrderNumberEntry per "result" element (see ResultXmlParser).
 */
public class OrderNumberXML {

	/**
	 * Null if the text cannot be read at all; otherwise the entries completed before any parse
	 * error.
	 */
	public ArrayList<OrderNumberEntry> parse(String xmlStr) {
		return ResultXmlParser.parse(xmlStr, OrderNumberEntry.class);
	}
}
