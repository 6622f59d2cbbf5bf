package com.talrilia.mobile.data.resolver.impl;

import java.util.ArrayList;

/**
 * xml 解析类 (策略排行): one CLCSEntry per "result" element (see ResultXmlParser). The resolver
 * removes every blank of the reply first, so the reply has no xml declaration and no blank inside a
 * tag.
 */
public class CLCSXml {

	/**
	 * Gives the same result as CoperationDataContext and CoperationXML, which parse into CLCSEntry
	 * too.
	 */
	public ArrayList<CLCSEntry> parse(String xmlStr) {
		return ResultXmlParser.parse(xmlStr, CLCSEntry.class);
	}
}
