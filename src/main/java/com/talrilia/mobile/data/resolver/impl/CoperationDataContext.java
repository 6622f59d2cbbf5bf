package com.talrilia.mobile.data.resolver.impl;

import java.util.ArrayList;

/**
 * 策略排行(免费/收费): the strategies of a ranking, one CLCSEntry per "result" element (see
 * ResultXmlParser).
 */
public class CoperationDataContext {

	/**
	 * Parses into CLCSEntry, just as CLCSXml does.
	 */
	public ArrayList<CLCSEntry> parse(String xmlStr) {
		return ResultXmlParser.parse(xmlStr, CLCSEntry.class);
	}
}
