package com.talrilia.mobile.data.resolver.impl;

import java.util.ArrayList;

/**
 * xml 解析类 (免费订阅结果): one FreeOrderEntry per "result" element (see ResultXmlParser).
 */
public class FreeOrderXML {

	/**
	 * Each "result" element gives one FreeOrderEntry.
	 */
	public ArrayList<FreeOrderEntry> parse(String xmlStr) {
		return ResultXmlParser.parse(xmlStr, FreeOrderEntry.class);
	}
}
