/*
 * Parses an XML list of research reports into ReportDataContext objects with an XmlPullParser,
 * walking events in the same way as the content parser but also reading a symbol field and a page
 * count. getReportList takes the XML from the first element of the list and calls parse. A
 * PageCount tag sets a static value that each later data entry copies when it is created. Child
 * tags fill fields until the data end tag appends the entry, and the doc end tag stops the walk.
 */
package com.talrilia.mobile.data.resolver.impl;

import com.talrilia.mobile.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ReportDataContextParseUtil {
	
	/** 根元素名称 */
	private static final String rootElementName = "doc";
	
	/**
	 * Static and shared by every call: it changes only when a PageCount tag is read, so a document
	 * without one gives its entries the value from an earlier parse, or null if none has been read
	 * yet.
	 */
	private static String pageCount;
	
	private static final String pageElementName = "PageCount";
	
	/** 子元素名称 */
	private static final String codeElementName = "code";
	
	/** 子元素名称 */
	private static final String nameElementName = "name";
	
	private static final String itemElementName = "data";
	
	private static final String idElementName = "id";
	
	private static final String titleElementName = "title";
	
	private static final String institutionElementName = "institution";
	
	private static final String gradetypeElementName = "gradetype";
	
	//变化
	private static final String gradechangeElementName = "gradechange";
	
	private static final String gradetimeElementName = "gradetime";
	
	private static final String innerCodeElementName = "symbol";
	
	/**
	 * 获取研报列表信息
	 * @param dataContextList
	 * @return
	 */
	public static ArrayList<ReportDataContext> getReportList(ArrayList<?> dataContextList) {
		// The list must be non-empty and its first element an XmlDataContext; a null context or
		// XML that CommonUtils.isNull flags gives null.
		XmlDataContext xmlDataContext = (XmlDataContext)dataContextList.get(0);
		if (xmlDataContext == null || CommonUtils.isNull(xmlDataContext.getXml())) {
			return null;
		} else {
			return parse(xmlDataContext.getXml());
		}
	}
	
	public static ArrayList<ReportDataContext> parse(String content) {
		ArrayList<ReportDataContext> reportDataList = null;
		ReportDataContext reportData = null;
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
					reportDataList = new ArrayList<ReportDataContext>();
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String elementName = xmlPullParser.getName();
					// PageCount is checked first and stored untrimmed. Because it is copied when
					// an entry is created, it must come before the data entries it should apply
					// to: for <PageCount>5</PageCount><data>…</data> each entry gets "5".
					if(elementName.equalsIgnoreCase(pageElementName)){ // pageElement标签
						pageCount = xmlPullParser.nextText();
						break;
					} else if (elementName.equalsIgnoreCase(itemElementName)) { // data标签
						reportData = new ReportDataContext();
						reportData.setPageCount(pageCount);
						startEntryElementFlag = true;
						break;
					}
					if (startEntryElementFlag) {
						if (elementName.equalsIgnoreCase(idElementName)) { // id标签
							reportData.setId(xmlPullParser.nextText().trim());
						} else if (elementName.equalsIgnoreCase(innerCodeElementName)) { // symbol标签
							reportData.setInnerCode(xmlPullParser.nextText().trim());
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
						} else if (elementName.equalsIgnoreCase(gradetimeElementName)) { // 时间标签
							reportData.setGradetime(xmlPullParser.nextText().trim());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String tagName = xmlPullParser.getName();
					if (tagName.equalsIgnoreCase(itemElementName) && startEntryElementFlag) {
						reportDataList.add(reportData);
						reportData = null;
						startEntryElementFlag = false;
					} else if (tagName.equalsIgnoreCase(rootElementName) && !loopDoneFlag) {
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
		// Parse errors are caught, so the entries finished before a failure are returned.
		return reportDataList;
	}
}
