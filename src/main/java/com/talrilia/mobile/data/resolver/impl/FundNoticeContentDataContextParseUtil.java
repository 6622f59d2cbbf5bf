/*
 * Turns an XML string of news items into a list of NewsContentDataContext objects with an XmlPull
 * parser. getNewsContentList takes the first element of its argument as an XmlDataContext and
 * hands its XML text to parse. parse walks the events in one pass: the document start creates the
 * list, a doc or news start opens an entry, known child tags fill the open entry, and a closing
 * news or doc tag adds that entry to the list.
 */
package com.talrilia.mobile.data.resolver.impl;

import com.talrilia.mobile.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 负责解析xml字串
 */
public class FundNoticeContentDataContextParseUtil {

	/** 根元素名称 */
	private static final String rootElementName = "doc";
	/** 子元素项 */
	private static final String itemElementName = "news";
	private static final String idElementName = "id";
	private static final String contentElementName = "content";
	private static final String timeElementName = "time";
	private static final String dateElementName = "date"; 
	private static final String picUrlElementName = "picture";

	private static final String urlElementName = "url";
	private static final String mediaElementName = "media";
	private static final String titleElementName = "title";
	private static final String totalPageElementName = "TotalPage";

	public static ArrayList<NewsContentDataContext> getNewsContentList(
			ArrayList<?> arrayList) {
		// Only element 0 is read; it must be an XmlDataContext or the cast throws, and an empty
		// list throws on get.
		XmlDataContext xmlDataContext = (XmlDataContext) arrayList.get(0);
		if (xmlDataContext != null && !CommonUtils.isNull(xmlDataContext.getXml())) {
			return parse(xmlDataContext.getXml());
		}
		// Null comes back when the first element is null or CommonUtils.isNull reports its XML as
		// empty, so callers must check for null.
		return null;
	}

	public static ArrayList<NewsContentDataContext> parse(String xml) {
		ArrayList<NewsContentDataContext> datas = null;
		StringReader reader = null;
		try {
			reader = new StringReader(xml);
			final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			final XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(reader);
			// 取得事件
			NewsContentDataContext arr = null;
			// A fresh parser reports START_DOCUMENT first, so the first pass through the switch
			// creates the list before any tag is handled.
			int eventType = xmlPullParser.getEventType();
			boolean startEntryElementFlag = false;
			// Set at the first closing doc tag; nothing after it is read.
			boolean isEndDocument = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !isEndDocument) {// 文档开始，结束
				switch (eventType) { // 节点开始，结束
					case XmlPullParser.START_DOCUMENT:
						datas = new ArrayList<NewsContentDataContext>();
						break;
					case XmlPullParser.START_TAG:
						final String tagName = xmlPullParser.getName();
						// Each <doc> start, and each <news> start outside an open entry, opens a
						// fresh entry, so child tags are only stored inside an open entry.
						if (tagName.equalsIgnoreCase(rootElementName)
								|| (tagName.equalsIgnoreCase(itemElementName) && !startEntryElementFlag)) {// 根节点doc
							// For <doc><news>…</news></doc> the entry opened here by doc is also
							// the one the first news fills, because the flag is already set when
							// news starts; only later news tags open new entries.
							arr = new NewsContentDataContext();
							startEntryElementFlag = true;
							break;
						}
						if (!startEntryElementFlag) {
							break;
						}
						// nextText returns the element's text and leaves the parser on its end
						// tag, so child end tags never reach the END_TAG case; every value is
						// trimmed.
						if (tagName.equalsIgnoreCase(urlElementName)) {
							arr.setUrl(xmlPullParser.nextText().trim());
						} else if (tagName.equalsIgnoreCase(idElementName)) {
							arr.setId(xmlPullParser.nextText().trim());
						} else if (tagName.equalsIgnoreCase(mediaElementName)) {
							arr.setMedia(xmlPullParser.nextText().trim());
						} else if (tagName.equalsIgnoreCase(titleElementName)) {
							arr.setTitle(xmlPullParser.nextText().trim());
						} else if (tagName.equalsIgnoreCase(contentElementName)) {
							arr.setContent(xmlPullParser.nextText().trim());
						} else if (tagName.equalsIgnoreCase(timeElementName)) {
							// Both time and date write newsTime, so whichever comes later in an
							// entry wins.
							arr.setNewsTime(xmlPullParser.nextText().trim());
						} else if (tagName.equalsIgnoreCase(picUrlElementName)) {
							arr.setPicUrl(xmlPullParser.nextText().trim());
						} else if (tagName.equalsIgnoreCase(totalPageElementName)) {
							arr.setTotalPage(xmlPullParser.nextText().trim());
						}else if (tagName.equalsIgnoreCase(dateElementName)) {
							arr.setNewsTime(xmlPullParser.nextText().trim());
						}
						break;
					case XmlPullParser.END_TAG:
						final String tagName2 = xmlPullParser.getName();
						// Closing a <news> tag while an entry is open adds it and ends the entry
						// until the next <doc> or <news>.
						if (tagName2.equalsIgnoreCase(itemElementName) && startEntryElementFlag) {
							datas.add(arr);
							arr = null;
							startEntryElementFlag = false;
						} else if (tagName2.equalsIgnoreCase(rootElementName) && !isEndDocument) {// 到达根节点结尾，结束解析
							// An entry still open when the root closes is kept:
							// <doc><id>5</id></doc> yields one entry with id 5 and no news tag.
							if (arr != null) {
								datas.add(arr);
							}
							arr = null;
							startEntryElementFlag = false;
							isEndDocument = true;
						}
						break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			// Errors are only printed; the list built so far is returned, or null if the failure
			// came before the document start.
			e.printStackTrace();
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		return datas;
	}

}
