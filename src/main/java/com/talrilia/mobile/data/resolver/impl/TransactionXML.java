package com.talrilia.mobile.data.resolver.impl;

import java.util.ArrayList;

/**
 * xml 解析类 (交易记录): one TransactionEntry per "result" element (see ResultXmlParser).
 */
public class TransactionXML {

	/**
	 * Null if the text cannot be read at all; otherwise the entries completed before any parse
	 * error.
	 */
	public ArrayList<TransactionEntry> parse(String xmlStr) {
		return ResultXmlParser.parse(xmlStr, TransactionEntry.class);
	}
}
