/*
 * Turns an XML string into a list of StrategyDetailEntry objects by walking it with an
 * XmlPullParser event loop. Each result element starts a fresh entry, and each recognised child
 * element with text copies that text into the matching setter. The result end tag then appends the
 * entry to the list. The element names live in string constants, and the only state carried
 * between events is the list, the current entry and the parser. Each call uses only local
 * variables, so calls on separate inputs do not share state.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class StrategyDetailXML {

	/**
	 * Name of the element that brackets one entry; its start tag creates the entry and its end tag
	 * stores it.
	 */
	private static final String DATA = "result";
	/**
	 * Constant names do not always follow the element they hold; for example NAMELIST holds
	 * strategist_name, so go by the string value when matching.
	 */
	private static final String ISSUCCESS = "is_success";
	private static final String RECORD = "has_record";
	private static final String STATUS = "status_code";
	private static final String COUNT = "record_count";
	
	private static final String ID = "strategy_id";
	private static final String NAME = "strategy_name";
	private static final String NAMELIST = "strategist_name";
	private static final String ASSETS = "total_assets";
	private static final String TITAL = "total_yield";
	private static final String MONTH = "month_yield";
	private static final String WEEK = "week_yield";
	private static final String WINNING = "winning";
	
	private static final String DURATION = "duration";
	private static final String TIMES = "deal_times";
	private static final String PRICE = "price";
	private static final String URL = "strategistlogo_url";
	private static final String CREATTIME = "create_time";
	private static final String LISTTIME = "last_deal_time";
	private static final String REGIESTERTED = "registered_code";
	private static final String POSITIONVALUE = "positions_value";
	private static final String FROZEN_CAPITAL = "frozen_capital";
	private static final String AVALIABLEFUND = "avaliable_funds";
	
	private static final String INCONES = "income";
	private static final String INITIALCOST = "initial_cost";
	private static final String STRATEGYEVALUATE = "strategy_evaluate";
	private static final String CANORDER = "can_order";
	private static final String STRADESCRIPTION = "strategy_description";
	private static final String WINMARKINDEXRATIO = "winMarkIndexRatio";
	private static final  String PERIODMARKETINDEXRATIO = "periodmarketIndexRatio";
	private static final  String POSITIONNUM="positionNum";
	private static final  String POSITIONRATIO="positionRatio";
	private static final String PRICE3 = "price3";
	private static final String RATE3 = "rate3";
	private static final String PRICE6 = "price6";
	private static final String PRICE12 = "price12";
	private static final String LESS12 = "less12";
	private static final String RATE12 = "rate12";
	
	/**
	 * Example: for <list><result><strategy_id>7</strategy_id></result></list> the list holds one
	 * entry whose strategy_id is "7" and whose other fields are null; input with no result element
	 * gives an empty list.
	 */
	public static ArrayList<StrategyDetailEntry> parse(String s) {
		StringReader reader = null;
		ArrayList<StrategyDetailEntry> entries = null;
		StrategyDetailEntry entry = null;
		XmlPullParser xmlPullParser = null;
		try {
			// A null s makes this constructor throw, which lands in the empty catch and returns
			// null.
			reader = new StringReader(s);
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			xmlPullParser = pullFactory.newPullParser();
			xmlPullParser.setInput(reader);
			// The raw ints are the XmlPullParser event constants: 0 start of document, 1 end of
			// document, 2 start tag, 3 end tag; text events fall through the switch untouched.
			int eventType = xmlPullParser.getEventType();
			while (eventType != 1) {
				String elementName;
				switch (eventType) {
				case 0:
					// The list exists only once the start-document event is seen, so a failure
					// before it leaves the method returning null.
					entries = new ArrayList<StrategyDetailEntry>();
					break;
				case 2:
					elementName = xmlPullParser.getName();
					if (DATA.equals(elementName)) {
						// A second result start before the first one closes replaces the
						// unfinished entry, which is then lost.
						entry = new StrategyDetailEntry();
					} else if (ISSUCCESS.equals(elementName)) {
						// Children outside a result element are skipped without reading their
						// text, so the parser just walks into them as ordinary tags.
						if (entry != null) {
							// nextText leaves the parser on this element's end tag, so the
							// following next moves past it; an element with child elements makes
							// nextText throw and ends parsing.
							entry.setIs_success(xmlPullParser.nextText());
						}
					} else if (RECORD.equals(elementName)) {
						if (entry != null) {
							entry.setHas_record(xmlPullParser.nextText());
						}
					} else if (STATUS.equals(elementName)) {
						if (entry != null) {
							entry.setStatus_code(xmlPullParser.nextText());
						}
					} else if (COUNT.equals(elementName)) {
						if (entry != null) {
							entry.setRecord_count(xmlPullParser.nextText());
						}
					} else if (ID.equals(elementName)) {
						if (entry != null) {
							entry.setStrategy_id(xmlPullParser.nextText());
						}
					} else if (NAME.equals(elementName)) {
						if (entry != null) {
							entry.setStrategy_name(xmlPullParser.nextText());
						}
					} else if (NAMELIST.equals(elementName)) {
						if (entry != null) {
							entry.setStrategist_name(xmlPullParser.nextText());
						}
					} else if (ASSETS.equals(elementName)) {
						if (entry != null) {
							entry.setTotal_assets(xmlPullParser.nextText());
						}
					} else if (TITAL.equals(elementName)) {
						if (entry != null) {
							entry.setTotal_yield(xmlPullParser.nextText());
						}
					} else if (MONTH.equals(elementName)) {
						if (entry != null) {
							entry.setMonth_yield(xmlPullParser.nextText());
						}
					} else if (WEEK.equals(elementName)) {
						if (entry != null) {
							entry.setWeek_yield(xmlPullParser.nextText());
						}
					} else if (WINNING.equals(elementName)) {
						if (entry != null) {
							entry.setWinning(xmlPullParser.nextText());
						}
					} else if (DURATION.equals(elementName)) {
						if (entry != null) {
							entry.setDuration(xmlPullParser.nextText());
						}
					} else if (TIMES.equals(elementName)) {
						if (entry != null) {
							entry.setDeal_times(xmlPullParser.nextText());
						}
					} else if (PRICE.equals(elementName)) {
						if (entry != null) {
							entry.setPrice(xmlPullParser.nextText());
						}
					} else if (URL.equals(elementName)) {
						if (entry != null) {
							entry.setStrategistlogo_url(xmlPullParser.nextText());
						}
					} else if (CREATTIME.equals(elementName)) {
						if (entry != null) {
							entry.setCreate_time(xmlPullParser.nextText());
						}
					} else if (LISTTIME.equals(elementName)) {
						if (entry != null) {
							entry.setLast_deal_time(xmlPullParser.nextText());
						}
					} else if (REGIESTERTED.equals(elementName)) {
						if (entry != null) {
							entry.setRegistered_code(xmlPullParser.nextText());
						}
					} else if (POSITIONVALUE.equals(elementName)) {
						if (entry != null) {
							entry.setPositions_value(xmlPullParser.nextText());
						}
					} else if (FROZEN_CAPITAL.equals(elementName)) {
						if (entry != null) {
							entry.setFrozen_capital(xmlPullParser.nextText());
						}
					} else if (AVALIABLEFUND.equals(elementName)) {
						if (entry != null) {
							entry.setAvaliable_funds(xmlPullParser.nextText());
						}
					} else if (INCONES.equals(elementName)) {
						if (entry != null) {
							entry.setIncome(xmlPullParser.nextText());
						}
					} else if (INITIALCOST.equals(elementName)) {
						if (entry != null) {
							entry.setInitial_cost(xmlPullParser.nextText());
						}
					} else if (STRATEGYEVALUATE.equals(elementName)) {
						if (entry != null) {
							entry.setStrategy_evaluate(xmlPullParser.nextText());
						}
					} else if (CANORDER.equals(elementName)) {
						if (entry != null) {
							entry.setCan_order(xmlPullParser.nextText());
						}
					}else if (STRADESCRIPTION.equals(elementName)) {
						if (entry != null) {
							entry.setStrategy_description(xmlPullParser.nextText());
						}
					}else if(WINMARKINDEXRATIO.equals(elementName)){
						if (entry != null) {
							entry.setWinMarkIndexRatio(xmlPullParser.nextText());
						}
					}else if(PERIODMARKETINDEXRATIO.equals(elementName)){
						if (entry != null) {
							entry.setPeriodmarketIndexRatio(xmlPullParser.nextText());
						}
					}else if(POSITIONNUM.equals(elementName)){
						if (entry != null) {
							entry.setPositionNum(xmlPullParser.nextText());
						}
					}
					else if(POSITIONRATIO.equals(elementName)){
						if (entry != null) {
							entry.setPositionRatio(xmlPullParser.nextText());
						}
					}
					else if(PRICE3.equals(elementName)){
						if (entry != null) {
							entry.setPrice3(xmlPullParser.nextText());
						}
					}else if(RATE3.equals(elementName)){
						if (entry != null) {
							entry.setRate3(xmlPullParser.nextText());
						}
					}else if(PRICE6.equals(elementName)){
						if (entry != null) {
							entry.setPrice6(xmlPullParser.nextText());
						}
					}else if(PRICE12.equals(elementName)){
						if (entry != null) {
							entry.setPrice12(xmlPullParser.nextText());
						}
					}else if(LESS12.equals(elementName)){
						if (entry != null) {
							entry.setLess12(xmlPullParser.nextText());
						}
					}else if(RATE12.equals(elementName)){
						if (entry != null) {
							entry.setRate12(xmlPullParser.nextText());
						}
					}
					break;
				case 3:
					elementName = xmlPullParser.getName();
					if (DATA.equals(elementName)) {
						if (entries != null) {
							// Entries are added in document order, one per closing result tag.
							entries.add(entry);
							// Clearing entry stops later elements outside any result from writing
							// into an entry already in the list.
							entry = null;
						}
					}
					break;
				}
				// next runs after every handled event, including after nextText, so case 3 never
				// sees the end tag of a child whose text was read.
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
		} finally {
			// Any exception stops the loop silently; the list is then returned as built so far,
			// holding only entries whose result tag closed before the failure.
			if (reader != null) {
				reader.close();
				reader = null;
			}
		}
		// Returns null only if parsing stopped before the start-document event; otherwise a list,
		// possibly empty.
		return entries;
	}
}
