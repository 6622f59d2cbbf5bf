package com.talrilia.mobile.data.resolver.impl;

import java.util.ArrayList;

/**
 * xml 解析类 (订单管理): one OrderManagerEntry per "result" element (see ResultXmlParser).
 */
public class OrderManagerXML {

	public ArrayList<OrderManagerEntry> parse(String xmlStr) {
		// Holds no state, so one instance can serve any number of calls.
		return ResultXmlParser.parse(xmlStr, OrderManagerEntry.class);
	}
}
