package com.talrilia.mobile.data.resolver.impl;

import java.util.ArrayList;

/**
 * xml 解析类 (策略详情): one CoperationDetailEntry per "result" element (see ResultXmlParser).
 */
public class CoperDetailXML {

	/**
	 * Each "result" element gives one CoperationDetailEntry.
	 */
	public ArrayList<CoperationDetailEntry> parse(String xmlStr) {
		return ResultXmlParser.parse(xmlStr, CoperationDetailEntry.class);
	}
}
