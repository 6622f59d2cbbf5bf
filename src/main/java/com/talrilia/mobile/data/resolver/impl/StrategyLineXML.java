/*
 * Reads every LineUrl value found inside Data elements of an XML string into StrategyLineEntry
 * objects. It uses the same pull-parser loop as the detail parser, but with the named event
 * constants. Each Data end tag adds the current entry, and any exception returns the list as built
 * so far.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析战略K线地址
 */
public class StrategyLineXML {

	/**
	 * Matched with equals, so the element name is case-sensitive.
	 */
	private String KLineUrlElementName = "LineUrl";

	

	public ArrayList<StrategyLineEntry> parse(String s) {
		StringReader reader = null;
		ArrayList<StrategyLineEntry> entries = null;
		StrategyLineEntry coperationEntry = null;
		XmlPullParser xmlPullParser = null;
		try {
			reader = new StringReader(s);
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			xmlPullParser = pullFactory.newPullParser();
			xmlPullParser.setInput(reader);
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String elementName;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					entries = new ArrayList<StrategyLineEntry>();
					break;
				case XmlPullParser.START_TAG:
					elementName = xmlPullParser.getName();
					// Data is compared literally here and at the end tag; both must change
					// together.
					if ("Data".equals(elementName)) {
						coperationEntry = new StrategyLineEntry();
					} else if (KLineUrlElementName.equals(elementName) && coperationEntry != null) {
						coperationEntry.setLineUrl(xmlPullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					elementName = xmlPullParser.getName();
					if ("Data".equals(elementName)) {
						if (entries != null) {
							// A Data element without LineUrl still adds an entry whose URL is
							// null.
							entries.add(coperationEntry);
							coperationEntry = null;
						}
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
		} finally {
			if (reader != null) {
				reader.close();
				reader = null;
			}
		}
		return entries;
	}

}
