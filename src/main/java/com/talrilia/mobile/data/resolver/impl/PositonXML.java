package com.talrilia.mobile.data.resolver.impl;

import java.util.ArrayList;

/**
 * xml 解析类 (持仓): one PositionEntry per "result" element (see ResultXmlParser).
 */
public class PositonXML {

	/**
	 * Null if the text cannot be read at all; otherwise the entries completed before any parse
	 * error.
	 */
	public ArrayList<PositionEntry> parse(String xmlStr) {
		return ResultXmlParser.parse(xmlStr, PositionEntry.class);
	}
}
