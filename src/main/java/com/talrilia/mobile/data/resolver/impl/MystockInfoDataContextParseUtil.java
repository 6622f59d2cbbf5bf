/*
 * Reads a watchlist news list reply with an XmlPullParser, building one MystockInfoDataContext per
 * data element. getMystockInfo unwraps the xml from the first list element and hands it to parse.
 * parse opens an item at a data start, fills it until its end tag, and stops at the end of doc.
 * Unlike the fund readers, it matches fields ignoring case and at any depth inside data.
 */
package com.talrilia.mobile.data.resolver.impl;

import com.talrilia.mobile.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 自选股资讯列表解析：&lt;doc&gt;&lt;data&gt;id, innercode, code, name, title, institution, gradetype,
 * gradechange, time&lt;/data&gt;...&lt;/doc&gt;
 */
public class MystockInfoDataContextParseUtil {

	/**
	 * Reading stops at this element's end tag, so anything after it is ignored.
	 */
	private static final String rootElementName = "doc";
	private static final String itemElementName = "data";

	/**
	 * 取列表第一个元素（XmlDataContext）的 xml 解析；无 xml 时为 null
	 */
	public static ArrayList<MystockInfoDataContext> getMystockInfo(ArrayList<?> dataContextList) {
		XmlDataContext xmlDataContext = (XmlDataContext) dataContextList.get(0);
		// Returns null here, not an empty list, so callers must check for null.
		if (xmlDataContext == null || CommonUtils.isNull(xmlDataContext.getXml())) {
			return null;
		}
		return parse(xmlDataContext.getXml());
	}

	public static ArrayList<MystockInfoDataContext> parse(String content) {
		ArrayList<MystockInfoDataContext> list = new ArrayList<MystockInfoDataContext>();
		MystockInfoDataContext item = null;
		StringReader reader = new StringReader(content);
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(reader);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if (name.equalsIgnoreCase(itemElementName)) {
						item = new MystockInfoDataContext();
					} else if (item != null) {
						if (name.equalsIgnoreCase("id")) {
							// nextText leaves the parser on this field's end tag, so the next step
							// passes that end tag without it reaching the END_TAG branch.
							item.setNewsId(parser.nextText().trim());
						} else if (name.equalsIgnoreCase("innercode")) {
							item.setInnerCode(parser.nextText().trim());
						} else if (name.equalsIgnoreCase("code")) {
							item.setStockCode(parser.nextText().trim());
						} else if (name.equalsIgnoreCase("name")) {
							item.setStockName(parser.nextText().trim());
						} else if (name.equalsIgnoreCase("title")) {
							item.setTitle(parser.nextText().trim());
						} else if (name.equalsIgnoreCase("institution")) {
							item.setInstitution(parser.nextText().trim());
						} else if (name.equalsIgnoreCase("gradetype")) {
							item.setGradetype(parser.nextText().trim());
						} else if (name.equalsIgnoreCase("gradechange")) {
							item.setGradechange(parser.nextText().trim());
						} else if (name.equalsIgnoreCase("time")) {
							item.setTime(parser.nextText().trim());
						}
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String name = parser.getName();
					// Only an open item is added; a data end tag with none open does nothing.
					if (name.equalsIgnoreCase(itemElementName) && item != null) {
						list.add(item);
						item = null;
					} else if (name.equalsIgnoreCase(rootElementName)) {
						break;
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// On an error, the items closed before it are still returned.
			e.printStackTrace();
		} finally {
			reader.close();
		}
		return list;
	}
}
