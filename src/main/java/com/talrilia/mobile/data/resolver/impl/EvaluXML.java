package com.talrilia.mobile.data.resolver.impl;

import java.util.ArrayList;

/**
 * xml 解析类 (策略评价): one EvaluEntry per "result" element (see ResultXmlParser).
 */
public class EvaluXML {

	/**
	 * Each "result" element gives one EvaluEntry.
	 */
	public ArrayList<EvaluEntry> parse(String xmlStr) {
		return ResultXmlParser.parse(xmlStr, EvaluEntry.class);
	}
}
