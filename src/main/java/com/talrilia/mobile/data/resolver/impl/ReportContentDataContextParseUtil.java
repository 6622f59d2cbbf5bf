/*
 * Turns an XML document of research-report entries into a list of ReportContentDataContext objects
 * by walking it with an XmlPullParser. getReportContentList takes the XML string from the first
 * element of the given list and passes it to parse. parse keeps a current entry and a flag while
 * events stream by: a data start tag opens an entry, each known child tag fills one field from its
 * text, and the matching data end tag appends the entry. The walk stops at the doc end tag or at
 * the end of the document.
 */
package com.talrilia.mobile.data.resolver.impl;

import com.talrilia.mobile.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * <p>Title: 研报内容解析类</p>
 *
 */
public class ReportContentDataContextParseUtil {
	/** 根元素名称 */
	private static final String rootElementName = "doc";
	
	private static final String styleElementName = "style";
	//评级
	private static final String gradetypeElementName = "gradetype";
	
	//变化
	private static final String gradechangeElementName = "gradechange";
	
	/** 子元素名称 */
	private static final String codeElementName = "code";
	
	/** 子元素名称 */
	private static final String nameElementName = "name";
	
	private static final String itemElementName = "data";
	
	private static final String idElementName = "id";
	
	private static final String titleElementName = "title";
	
	private static final String institutionElementName = "institution";
	
	private static final String gradetimeElementName = "gradetime";
	
	private static final String contentElementName = "content";
	
	/**
	 * 获取研报内容列表信息
	 * @param dataContextList
	 * @return
	 */
	public static ArrayList<ReportContentDataContext> getReportContentList(ArrayList<?> dataContextList) {
		// The list must hold at least one element, and that first element must be an
		// XmlDataContext; no other element is read. A null context, or XML that CommonUtils.isNull
		// flags, yields null rather than an empty list.
		XmlDataContext xmlDataContext = (XmlDataContext)dataContextList.get(0);
		if (xmlDataContext == null || CommonUtils.isNull(xmlDataContext.getXml())) {
			return null;
		} else {
			return parse(xmlDataContext.getXml());
		}
	}
	
	public static ArrayList<ReportContentDataContext> parse(String content) {
		ArrayList<ReportContentDataContext> reportDataList = null;
		ReportContentDataContext reportData = null;
		// True only between a data start tag and its end tag; child tags seen while it is false,
		// such as ones directly under doc, are ignored.
		boolean startEntryElementFlag = false;		
		StringReader stringReader = null;
		try {
			stringReader = new StringReader(content);
			XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			xmlPullParser.setInput(stringReader);
			boolean loopDoneFlag = false;
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT && !loopDoneFlag) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					reportDataList = new ArrayList<ReportContentDataContext>();
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String elementName = xmlPullParser.getName();
					// Tag names are matched case-insensitively, so "DATA" or "Data" also open an
					// entry; the break keeps the data tag itself out of the field checks below.
					if (elementName.equalsIgnoreCase(itemElementName)) { // data标签
						reportData = new ReportContentDataContext();
						startEntryElementFlag = true;
						break;
					}
					if (startEntryElementFlag) {
						if (elementName.equalsIgnoreCase(idElementName)) { // id标签
							// nextText returns the element's text and moves the parser to that
							// element's end tag, so the next() call steps past it; for <id> 42
							// </id> the stored id is "42" after trim. Tags not named in this chain
							// are skipped.
							reportData.setId(xmlPullParser.nextText().trim());
						} else if (elementName.equalsIgnoreCase(styleElementName)) { // style标签
							reportData.setStyle(xmlPullParser.nextText().trim());
						} else if (elementName.equalsIgnoreCase(codeElementName)) { // code标签
							reportData.setStockCode(xmlPullParser.nextText().trim());
						} else if (elementName.equalsIgnoreCase(nameElementName)) { // name标签
							reportData.setStockName(xmlPullParser.nextText().trim());
						} else if (elementName.equalsIgnoreCase(titleElementName)) { // 标题标签
							reportData.setTitle(xmlPullParser.nextText().trim());
						} else if (elementName.equalsIgnoreCase(institutionElementName)){ // 机构标签
							reportData.setInstitution(xmlPullParser.nextText().trim());
						} else if (elementName.equalsIgnoreCase(gradetypeElementName)){ // 评级标签
							reportData.setGradetype(xmlPullParser.nextText().trim());
						} else if (elementName.equalsIgnoreCase(gradechangeElementName)){ // 变化标签
							reportData.setGradechange(xmlPullParser.nextText().trim());
						} else if (elementName.equalsIgnoreCase(contentElementName)) { // 内容标签
							reportData.setContent(xmlPullParser.nextText().trim());
						} else if (elementName.equalsIgnoreCase(gradetimeElementName)) { // 时间标签
							reportData.setGradetime(xmlPullParser.nextText().trim());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String tagName = xmlPullParser.getName();
					// An entry is appended only when a data end tag closes an open entry, so a
					// stray </data> adds nothing.
					if (tagName.equalsIgnoreCase(itemElementName)
							&& startEntryElementFlag) {
						reportDataList.add(reportData);
						reportData = null;
						startEntryElementFlag = false;
					} else if (tagName.equalsIgnoreCase(rootElementName)
							&& !loopDoneFlag) {
						loopDoneFlag = true;
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			
		} finally {
			if (stringReader != null)
				stringReader.close();
		}
		// Any exception while parsing is caught, so the caller gets the entries completed before
		// the failure, or null if the parser was never set up; the reader is closed in finally
		// either way.
		return reportDataList;
	}

}
