package com.talrilia.mobile.data.resolver.impl;

import java.util.ArrayList;

/**
 * xml 解析类 (我的订阅): one MyOrderEntry per "result" element (see ResultXmlParser).
 */
public class MyOrderXML {

	public ArrayList<MyOrderEntry> parse(String xmlStr) {
		// Holds no state, so one instance can serve any number of calls.
		return ResultXmlParser.parse(xmlStr, MyOrderEntry.class);
	}
}
