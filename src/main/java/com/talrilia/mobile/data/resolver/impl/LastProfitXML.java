/*
 * Parses XML with strategymonthyield elements into a list of LastProfitEntry objects using an
 * XmlPull parser. Each opening strategymonthyield creates an entry, the recognized child tags fill
 * it through nextText, and the closing tag appends it to the list. The tag names are instance
 * fields, so a LastProfitXML object must be created before calling parse.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * xml 解析类
 *
 */
public class LastProfitXML {
	
	/**年份**/ 
	private String KYEARElementName="year_name";
	/**第1月**/
	private String	M1_NAME = "m1_name";
	/**
	 * Names are matched with equals, so their case must match exactly.
	 */
	private String	M1_MONTH_YIELD = "m1_month_yield";
	private String	M1_MONTH_OUTPERFORM = "m1_month_outperform";
	/**第2月**/
	private String	M2_NAME = "m2_name";
	private String	M2_MONTH_YIELD = "m2_month_yield";
	private String	M2_MONTH_OUTPERFORM = "m2_month_outperform";
	/**第3月**/
	private String	M3_NAME = "m3_name";
	private String	M3_MONTH_YIELD = "m3_month_yield";
	private String	M3_MONTH_OUTPERFORM = "m3_month_outperform";
	
	public ArrayList<LastProfitEntry> parse(String xmlStr) {
		ArrayList<LastProfitEntry> list = null;
		LastProfitEntry item = null;
		StringReader sr = null;
		try {
			sr=new StringReader(xmlStr);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(sr);
			String tagName = "";
			int eventType = parser.getEventType();
			// Unlike the news parser, there is no early stop; the loop runs to the end of the
			// document.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList<LastProfitEntry>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					// A nested or repeated start replaces any entry that was opened but not yet
					// closed.
					if ("strategymonthyield".equals(tagName)) {
						item = new LastProfitEntry();
					} else if (KYEARElementName.equals(tagName)) {
						// Child tags outside a strategymonthyield element are skipped because item
						// is null there; values are stored untrimmed.
						if (item != null) {
							item.setYear_name(parser.nextText());
						}
					}else if (M1_NAME.equals(tagName)) {
						if (item != null) {
							item.setM1_name(parser.nextText());
						}
					}else if (M2_NAME.equals(tagName)) {
						if (item != null) {
							item.setM2_name(parser.nextText());
						}
					}else if (M3_NAME.equals(tagName)) {
						if (item != null) {
							item.setM3_name(parser.nextText());
						}
					}else if (M1_MONTH_YIELD.equals(tagName)) {
						if (item != null) {
							item.setM1_month_yield(parser.nextText());
						}
					}else if (M2_MONTH_YIELD.equals(tagName)) {
						if (item != null) {
							item.setM2_month_yield(parser.nextText());
						}
					}else if (M3_MONTH_YIELD.equals(tagName)) {
						if (item != null) {
							item.setM3_month_yield(parser.nextText());
						}
					}else if (M1_MONTH_OUTPERFORM.equals(tagName)) {
						if (item != null) {
							item.setM1_month_outperform(parser.nextText());
						}
					}else if (M2_MONTH_OUTPERFORM.equals(tagName)) {
						if (item != null) {
							item.setM2_month_outperform(parser.nextText());
						}
					}else if (M3_MONTH_OUTPERFORM.equals(tagName)) {
						if (item != null) {
							item.setM3_month_outperform(parser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					tagName = parser.getName();
					if ("strategymonthyield".equals(tagName) && (list != null)) {
						list.add(item);
						// Reset so that stray fields after the close are ignored until the next
						// entry starts.
						item = null;
					} 
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
		} finally {
			if (sr != null) {
				sr.close();
			}
		}
		// Exceptions are swallowed silently: a null xmlStr or a parser setup failure yields null,
		// while input that breaks partway yields the entries gathered so far.
		return list;

	}

}
