/*
 * Turns an XML string into a list of monthly profit entries, one per strategymonthyield element,
 * using a pull parser that walks the events once from start to end. A start tag of that element
 * opens a new entry, the year tag and the twelve monthly yield and outperform tags fill it through
 * their text, and its end tag adds the entry to the list and clears the slot. The entry being
 * filled is the only state carried between loop turns, so child tags met while no entry is open
 * are skipped.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 盈亏收益解析器
 */
public class ProfitXML {
	/**
	 * Child tag names, each matched case-sensitively against a start tag. They are year_name plus
	 * one yield tag per month, m1 through m12, and each is routed to the ProfitEntry setter for
	 * the same month.
	 */
	private String KYEARElementName = "year_name";
	private String K1_MONTHElementName = "m1_month_yield";
	private String K2_MONTHElementName = "m2_month_yield";
	private String K3_MONTHElementName = "m3_month_yield";
	private String K4_MONTHElementName = "m4_month_yield";
	private String K5_MONTHElementName = "m5_month_yield";
	private String K6_MONTHElementName = "m6_month_yield";
	private String K7_MONTHElementName = "m7_month_yield";
	private String K8_MONTHElementName = "m8_month_yield";
	private String K9_MONTHElementName = "m9_month_yield";
	private String K10_MONTHElementName = "m10_month_yield";
	private String K11_MONTHElementName = "m11_month_yield";
	private String K12_MONTHElementName = "m12_month_yield";
	/**
	 * One outperform tag per month, m1 through m12, checked in the same chain after the yield
	 * tags.
	 */
	private String K1p_MONTHElementName = "m1_month_outperform";
	private String K2p_MONTHElementName = "m2_month_outperform";
	private String K3p_MONTHElementName = "m3_month_outperform";
	private String K4p_MONTHElementName = "m4_month_outperform";
	private String K5p_MONTHElementName = "m5_month_outperform";
	private String K6p_MONTHElementName = "m6_month_outperform";
	private String K7p_MONTHElementName = "m7_month_outperform";
	private String K8p_MONTHElementName = "m8_month_outperform";
	private String K9p_MONTHElementName = "m9_month_outperform";
	private String K10p_MONTHElementName = "m10_month_outperform";
	private String K11p_MONTHElementName = "m11_month_outperform";
	private String K12p_MONTHElementName = "m12_month_outperform";
	
	/**
	 * Returns null when setup fails before any list exists; for example, a null xmlStr makes the
	 * StringReader constructor throw. Once START_DOCUMENT has created the list, any later
	 * exception ends the loop and the entries completed so far are returned, while an entry still
	 * open is dropped. Example:
	 * <r><strategymonthyield><m3_month_yield>1.2</m3_month_yield></strategymonthyield></r> gives a
	 * list of one entry whose m3 yield setter received "1.2".
	 */
	public ArrayList<ProfitEntry> parse(String xmlStr){
		StringReader reader = null;
		ArrayList<ProfitEntry> copList = null;
		ProfitEntry dataContext = null;
		try {
			reader = new StringReader(xmlStr);
			XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			xmlPullParser.setInput(reader);
			// A freshly set parser reports START_DOCUMENT first, so the first loop turn creates
			// the list before any element is seen.
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
			    String tag = null;
			    switch (eventType) {
			        case XmlPullParser.START_DOCUMENT:
			        	copList = new ArrayList<ProfitEntry>();
			            break;
			        case XmlPullParser.START_TAG:
			            tag = xmlPullParser.getName();
			            if ("strategymonthyield".equals(tag)) {
			                // Each opening starts a fresh entry, so nothing from an earlier
			                // element is carried over into it.
			                dataContext = new ProfitEntry();
			            } else if (KYEARElementName.equals(tag)) {
			            	if (dataContext != null) {
			            		 // nextText returns the element's text and leaves the parser on
			            		 // its end tag. The following next() then moves past that tag, so
			            		 // the END_TAG case never sees these child tags. A child element
			            		 // that holds its own tags makes nextText throw, which ends
			            		 // parsing.
			            		 dataContext.setYear_name(xmlPullParser.nextText());
			            	} 
			            } else if (K1_MONTHElementName.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setM1_month_yield(xmlPullParser.nextText());
			            	} 
			            } else if (K2_MONTHElementName.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setM2_month_yield(xmlPullParser.nextText());
			            	} 
			            } else if (K3_MONTHElementName.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setM3_month_yield(xmlPullParser.nextText());
			            	} 
			            } else if (K4_MONTHElementName.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setM4_month_yield(xmlPullParser.nextText());
			            	} 
			            } else if (K5_MONTHElementName.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setM5_month_yield(xmlPullParser.nextText());
			            	} 
			            } else if (K6_MONTHElementName.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setM6_month_yield(xmlPullParser.nextText());
			            	} 
			            } else if (K7_MONTHElementName.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setM7_month_yield(xmlPullParser.nextText());
			            	} 
			            } else if (K8_MONTHElementName.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setM8_month_yield(xmlPullParser.nextText());
			            	} 
			            } else if (K9_MONTHElementName.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setM9_month_yield(xmlPullParser.nextText());
			            	} 
			            } else if (K10_MONTHElementName.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setM10_month_yield(xmlPullParser.nextText());
			            	} 
			            } else if (K11_MONTHElementName.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setM11_month_yield(xmlPullParser.nextText());
			            	} 
			            } else if (K12_MONTHElementName.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setM12_month_yield(xmlPullParser.nextText());
			            	} 
			            } else if (K1p_MONTHElementName.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setM1_month_outperform(xmlPullParser.nextText());
			            	} 
			            } else if (K2p_MONTHElementName.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setM2_month_outperform(xmlPullParser.nextText());
			            	} 
			            } else if (K3p_MONTHElementName.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setM3_month_outperform(xmlPullParser.nextText());
			            	} 
			            } else if (K4p_MONTHElementName.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setM4_month_outperform(xmlPullParser.nextText());
			            	} 
			            } else if (K5p_MONTHElementName.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setM5_month_outperform(xmlPullParser.nextText());
			            	} 
			            } else if (K6p_MONTHElementName.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setM6_month_outperform(xmlPullParser.nextText());
			            	} 
			            } else if (K7p_MONTHElementName.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setM7_month_outperform(xmlPullParser.nextText());
			            	} 
			            } else if (K8p_MONTHElementName.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setM8_month_outperform(xmlPullParser.nextText());
			            	} 
			            } else if (K9p_MONTHElementName.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setM9_month_outperform(xmlPullParser.nextText());
			            	} 
			            } else if (K10p_MONTHElementName.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setM10_month_outperform(xmlPullParser.nextText());
			            	} 
			            } else if (K11p_MONTHElementName.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setM11_month_outperform(xmlPullParser.nextText());
			            	} 
			            } else if (K12p_MONTHElementName.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setM12_month_outperform(xmlPullParser.nextText());
			            	} 
			            }
			            break;
			        case XmlPullParser.END_TAG:
			            tag = xmlPullParser.getName();
			            // The entry is added and then cleared, so child tags after this close are
			            // ignored until the next strategymonthyield opens.
			            if ("strategymonthyield".equals(tag) && copList != null) {
			            	copList.add(dataContext);
			            	dataContext = null;
			            }
			            break;
			        default:
			            break;
			    }
			    // Text, comments and other event types fall through the default case and are
			    // stepped over here.
			    eventType = xmlPullParser.next();
			}
		}catch (Exception e) {
		}finally{
			// Runs on both the normal and the exception path. StringReader.close declares no
			// checked exception, so no inner try is needed.
			if (reader != null){
				reader.close();
			}
		}
		// An input with no strategymonthyield element gives an empty list, not null.
		return copList;
	}
}
