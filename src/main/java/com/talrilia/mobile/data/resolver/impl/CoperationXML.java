package com.talrilia.mobile.data.resolver.impl;

import java.util.ArrayList;

/**
 * xml 解析类 (全部策略): one CLCSEntry per "result" element (see ResultXmlParser).
 */
public class CoperationXML {

	/**
	 * Parses into CLCSEntry, just as CLCSXml does.
	 */
	public ArrayList<CLCSEntry> parse(String xmlStr) {
		return ResultXmlParser.parse(xmlStr, CLCSEntry.class);
	}
}
