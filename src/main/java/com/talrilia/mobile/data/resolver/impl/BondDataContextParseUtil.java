/*
 * Parses bond, announcement and fund-screening XML replies into a list of BondDataContext records
 * using an XmlPullParser. getContentList takes the first entry of the resolved data list as an
 * XmlDataContext and hands its XML string to parse. parse walks the events in order. Each data
 * element opens a new record, child elements matched by case-insensitive name fill its string
 * fields, and the record joins the list when the data element closes. Values from reportdate and
 * bondname are remembered and copied into every record opened after them, and parsing stops at the
 * closing doc element or at the end of the document.
 */
package com.talrilia.mobile.data.resolver.impl;

import com.talrilia.mobile.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 债券请求的xml解析
 * 
 */
public class BondDataContextParseUtil {

	/** xml根节点*/
	private static final String rootElementName = "doc";
	private static final String itemElementName = "data";

	/** xml中的节点定义 */
	private static final String codeElementName = "code";
	private static final String nameElementName = "name";
	private static final String bondnameElementName = "bondname";
	private static final String corpNameElementName = "corpname";
	private static final String releasedateElementName = "releasedate";
	private static final String marketdateElementName = "marketdate";
	private static final String totalissueElementName = "totalissue";
	private static final String pervalueElementName = "pervalue";
	private static final String issuepriceElementName = "issueprice";
	private static final String timelimitElementName = "timelimit";
	private static final String yrateElementName = "yrate";
	private static final String adjustedyrateElementName = "adjustedyrate";
	private static final String titleElementName = "title";
	private static final String contentElementName = "content";
	private static final String totalPageElementName = "TotalPage";
	private static final String reportdateElementName = "reportdate";//交易日期
	private static final String fundcodeElementName = "fundcode";
	private static final String fundnameElementName = "fundname";
	private static final String marketvalueElementName = "marketvalue";//市值
	private static final String netvalrateElementName = "netvalrate";//净值比例

	/**
	 * xml转换成ArrayList<BondDataContext>
	 */
	public static ArrayList<BondDataContext> getContentList(ArrayList<?> dataContextArray) {
		// 得到请求上下文
		XmlDataContext dataContext = (XmlDataContext) dataContextArray.get(0);

		// Returns null when the first entry is null or CommonUtils.isNull judges its XML empty.
		// The get(0) cast requires a non-empty list whose first entry is an XmlDataContext;
		// otherwise it throws.
		if (dataContext == null || CommonUtils.isNull(dataContext.getXml())) {
			return null;
		}

		// 解析债券xml报文
		return parse(dataContext.getXml());
	}

	/**
	 * xml解析
	 */
	public static ArrayList<BondDataContext> parse(final String xml) {
		// The result stays null if setup fails before the first event is handled. After a later
		// exception, the list is returned as it stood, so callers may get null or a partial list.
		StringReader xmlreader = null;
		ArrayList<BondDataContext> list = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			BondDataContext bondDataContext = null;
			// Set by the closing doc element, which ends the loop even if more content follows it.
			boolean done = false;
			// True only between a data start tag and its end tag. Apart from reportdate and
			// bondname, child elements outside a data element are ignored.
			boolean startEntryElementFlag = false;
			// Values seen before a data element, kept for this parse only.
			String reportDate = null;//交易日期
			String bondName = null;

			xmlreader = new StringReader(xml);
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(xmlreader);
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				String name = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The list is created at the first event, so a document without data elements
					// yields an empty list rather than null.
					list = new ArrayList<BondDataContext>();
					break;
				case XmlPullParser.START_TAG:
					name = xmlPullParser.getName();
					// reportdate and bondname are tested before the data check. Even inside a data
					// element, they update only these locals and so reach records opened
					// afterwards, not the current one. Unlike the child fields below, they are not
					// trimmed.
					if (name.equalsIgnoreCase(reportdateElementName)) {
						reportDate = xmlPullParser.nextText();
					} else if (name.equalsIgnoreCase(bondnameElementName)) {
						bondName = xmlPullParser.nextText();
					} else if (name.equalsIgnoreCase(itemElementName)) {
						// Each new record starts with the most recent reportdate and bondname
						// values seen so far.
						bondDataContext = new BondDataContext();
						startEntryElementFlag = true;
						bondDataContext.setReportDate(reportDate);
						bondDataContext.setBondName(bondName);
					} else if (startEntryElementFlag) {
						if (name.equalsIgnoreCase(codeElementName)) {
							// nextText leaves the parser on the child's end tag, so the next()
							// call at the loop bottom moves past it and the END_TAG case never
							// sees child elements.
							String code = xmlPullParser.nextText().trim();
							bondDataContext.setBondCode(code);

						} else if (name.equalsIgnoreCase(nameElementName)) {
							bondDataContext.setBondName(xmlPullParser.nextText().trim());

						} else if (name.equalsIgnoreCase(corpNameElementName)) {
							bondDataContext.setCorpName(xmlPullParser.nextText().trim());

						} else if (name.equalsIgnoreCase(releasedateElementName)) {
							bondDataContext.setReleaseDate(xmlPullParser.nextText().trim());

						} else if (name.equalsIgnoreCase(marketdateElementName)) {
							bondDataContext.setMarketDate(xmlPullParser.nextText().trim());

						} else if (name.equalsIgnoreCase(totalissueElementName)) {
							bondDataContext.setTotalIssue(xmlPullParser.nextText().trim());

						} else if (name.equalsIgnoreCase(pervalueElementName)) {
							bondDataContext.setPerValue(xmlPullParser.nextText().trim());

						} else if (name.equalsIgnoreCase(issuepriceElementName)) {
							bondDataContext.setIssuePrice(xmlPullParser.nextText().trim());

						} else if (name.equalsIgnoreCase(timelimitElementName)) {
							bondDataContext.setTimeLimit(xmlPullParser.nextText().trim());

						} else if (name.equalsIgnoreCase(yrateElementName)) {
							bondDataContext.setYrate(xmlPullParser.nextText().trim());

						} else if (name.equalsIgnoreCase(adjustedyrateElementName)) {
							bondDataContext.setAdjustedyrate(xmlPullParser.nextText().trim());

						} else if (name.equalsIgnoreCase(titleElementName)) {
							bondDataContext.setTitle(xmlPullParser.nextText().trim());

						} else if (name.equalsIgnoreCase(contentElementName)) {
							bondDataContext.setContent(xmlPullParser.nextText().trim());
							
						} else if (name.equalsIgnoreCase(fundcodeElementName)) {
							bondDataContext.setFundCode(xmlPullParser.nextText().trim());
							
						} else if (name.equalsIgnoreCase(fundnameElementName)) {
							bondDataContext.setFundName(xmlPullParser.nextText().trim());
							
						} else if (name.equalsIgnoreCase(marketvalueElementName)) {
							bondDataContext.setMarketValue(xmlPullParser.nextText().trim());
							
						} else if (name.equalsIgnoreCase(netvalrateElementName)) {
							bondDataContext.setNetvalrate(xmlPullParser.nextText().trim());
							
						} else if (name.equalsIgnoreCase(totalPageElementName)) {
							// The element name TotalPage is matched case-insensitively like every
							// other tag here.
							bondDataContext.setTotalPage(xmlPullParser.nextText().trim());
							
						}
					}
					break;
				case XmlPullParser.END_TAG:
					name = xmlPullParser.getName();
					// A record is added only while one is open, so a closing data tag without a
					// matching open tag adds nothing.
					if (name.equalsIgnoreCase(itemElementName) && startEntryElementFlag) {
						list.add(bondDataContext);
						bondDataContext = null;
						startEntryElementFlag = false;
					} else if (name.equalsIgnoreCase(rootElementName) && !done) {
						// The done flag stops the loop before any further event is read.
						done = true;
					}
					break;
				}
				// Advances to the next event; malformed XML throws here and ends parsing through
				// the catch below.
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			// Errors are only printed and not rethrown, so the caller sees whatever list was built
			// so far.
			e.printStackTrace();
		} finally {
			// Closes the reader on every path, including after an exception.
			if (xmlreader != null) {
				xmlreader.close();
			}
		}
		return list;
	}

}
