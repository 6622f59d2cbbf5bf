/*
 * Downloads stock and fund listings on background threads and writes them into the local StockDic
 * table, shared through the application's DbManager. downladAll rebuilds the table only when it
 * holds fewer than 10000 rows: it drops it, saves the full JSON stock list, then merges the full
 * XML fund list. downladSub and downladFundSub merge incremental JSON and XML lists. In each
 * merge, a row found by code and stockType gets its name and status updated, and an unmatched
 * entry is inserted. Both parsers return an empty list when given a null, empty or unparsable
 * string, so a failed download writes nothing.
 */
package com.talrilia.mobile.market;

import android.app.Activity;

import com.talrilia.mobile.activity.basic.StockApplication;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.DbManager;
import com.talrilia.mobile.search.entity.StockDic;
import com.talrilia.mobile.util.HttpUtils;
import com.talrilia.mobile.util.Util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xutils.db.sqlite.WhereBuilder;

public class MarketDbDownload {
	/**
	 * The two JSON sources and the two XML fund sources are split into full lists, read by
	 * downladAll, and incremental lists, read by downladSub and downladFundSub.
	 */
	private String allUrl = "http://list.market.example/download/a/all.txt.gz";
	private String subUrl = "http://list.market.example/download/a/sub.txt.gz";
	private String fundAllUrl = "http://nav.funds.example/outxml/M/fund_Original.ashx";
	private String fundSubUrl = "http://nav.funds.example/outxml/M/fund_IncrementFile.ashx";
	/**
	 * Taken from the application object, so every instance writes through the same DbManager as
	 * the rest of the app.
	 */
	private DbManager mDbManager;
	
	public MarketDbDownload(Activity mBaseActivity){
		mDbManager = ((StockApplication)mBaseActivity.getApplication()).mDbManager;
	}
	public void downladAll(){
		if(Util.isNetworkConnected()){
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The "1 = 1" condition counts every row, so a table with 10000 or more rows
					// is left alone, while 9999 rows triggers a full rebuild.
					if(mDbManager.getCount(StockDic.class, WhereBuilder.b("1", "=", "1"))<10000){
						mDbManager.dropTable(StockDic.class);
						
						mDbManager.getCount(StockDic.class, WhereBuilder.b("1", "=", "1"));
						String requestString = HttpUtils.getStringByUrl(allUrl, "UTF-8", null, true);
						List<StockDic> stockList = getListFromJson(requestString);
						if(stockList.size() > 0) {
							mDbManager.saveList(stockList);
						}
						
						// getListFromXml gives every fund stockType 1, so the lookup pins
						// stockType to "1". A fund whose code matches a JSON row of type "6" or
						// "7" is therefore updated instead of duplicated.
						requestString = HttpUtils.getStringByUrl(fundAllUrl, "UTF-8", null, false);
						stockList = getListFromXml(requestString);
						if(stockList.size() > 0) {
							for(StockDic item : stockList){
								StockDic stockdb = mDbManager.find(StockDic.class, 
										WhereBuilder.b("code", "=", item.getCode())
										.and("stockType", "=", "1"));
								if(stockdb==null){
									mDbManager.save(item);
								}else{
									stockdb.setName(item.getName());
									stockdb.setStatus(item.getStatus());
									mDbManager.update(stockdb);
								}
							}
						}
					}
				}
			}).start();
			
		}
	}
	/**
	 * This method has no network check. If the request yields an empty or unparsable string, the
	 * parser returns an empty list and the loop never runs.
	 */
	public void downladSub(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String requestString = HttpUtils.getStringByUrl(subUrl, "UTF-8", null, true);
				List<StockDic> stockList = getListFromJson(requestString);
				if(stockList.size() > 0) {
					for(int i=0;i<stockList.size();i++){

						StockDic item = stockList.get(i);
						// The match uses the entry's own stockType, 0 or 1, as set by
						// getListFromJson, so stocks and funds that share a code stay separate
						// rows.
						StockDic stockdb = mDbManager.find(StockDic.class, 
								WhereBuilder.b("code", "=", item.getCode())
								.and("stockType", "=", item.getStockType()));
						if(stockdb==null){
							mDbManager.save(item);
						}else{
							stockdb.setName(item.getName());
							stockdb.setStatus(item.getStatus());
							mDbManager.update(stockdb);
						}
					}
				}
			}
		}).start();
	}
	public void downladFundSub(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String requestString = HttpUtils.getStringByUrl(fundSubUrl, "UTF-8", null, false);
				List<StockDic> stockList = getListFromXml(requestString);
				if(stockList.size() > 0) {
					for(int i=0;i<stockList.size();i++){

						StockDic item = stockList.get(i);
						StockDic stockdb = mDbManager.find(StockDic.class, 
								WhereBuilder.b("code", "=", item.getCode())
								.and("stockType", "=", "1"));
						if(stockdb==null){
							mDbManager.save(item);
						}else{
							stockdb.setName(item.getName());
							stockdb.setStatus(item.getStatus());
							mDbManager.update(stockdb);
						}
					}
				}
			}
		}).start();
	}
	
	/**
	 * Expects an object whose "data" array holds one array per instrument. Positions 0, 1, 3, 4
	 * and 5 give the status, exchange, code, inner id and type, and position 7 wraps a nested
	 * array whose first element holds the name and pinyin. A malformed row is skipped with a stack
	 * trace; a failure outside the loop returns only the rows gathered so far.
	 */
	private List<StockDic> getListFromJson(String jsonStr){
		List<StockDic> list = new ArrayList<StockDic>();
		try {
			if(!CommonUtils.isNull(jsonStr)){
				JSONObject jsonObject = new JSONObject(jsonStr);
				JSONArray data = jsonObject.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					try {
						JSONArray stockArray = data.getJSONArray(i);
						StockDic stock = new StockDic();
						stock.setStockType(0);
						stock.setStatus(stockArray.getInt(0));//int
						stock.setSecuex(stockArray.getString(1).toUpperCase());//String
						stock.setCode(stockArray.getString(3).toUpperCase());//String
						stock.setInnerId(stockArray.getInt(4));//int
						stock.setType(stockArray.getString(5));//String
						stock.setName(stockArray.getJSONArray(7).getJSONArray(0).getString(0).toUpperCase());//String
						stock.setPinyin(stockArray.getJSONArray(7).getJSONArray(0).getString(1).toUpperCase());//String
						
						// For example, a row whose position 5 is "7" gets stockType 1. Every other
						// type keeps the 0 set above.
						if(stock.getType().equals("6")||stock.getType().equals("7")){
							stock.setStockType(1);
						}
						list.add(stock);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
		}
		

		return list;
	}
	/**
	 * Streams the XML with a pull parser. Each opening Item tag starts a new StockDic with
	 * stockType 1, the field tags inside it fill that object from their text, and the closing Item
	 * tag adds it to the list. Any exception stops the parse and returns the items completed
	 * before it.
	 */
	private List<StockDic> getListFromXml(String xmlStr){
		List<StockDic> list = new ArrayList<StockDic>();
		try {
			if(!CommonUtils.isNull(xmlStr)){
				XmlPullParserFactory pullParseFactory = XmlPullParserFactory.newInstance();
				XmlPullParser xmlPullParser = pullParseFactory.newPullParser();
				InputStream is = new ByteArrayInputStream(xmlStr.getBytes("UTF-8"));
				xmlPullParser.setInput(is, "UTF-8");
				int eventType = xmlPullParser.getEventType(); 
				StockDic stockItem = null; 
				while (eventType != XmlPullParser.END_DOCUMENT) { 
					String nodeName = xmlPullParser.getName(); 
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break; 
					case XmlPullParser.START_TAG:
						if ("Item".equals(nodeName)) {
							stockItem = new StockDic(); 
							stockItem.setStockType(1);
						} else if ("fld_stock_code".equals(nodeName)) { 
							stockItem.setCode(xmlPullParser.nextText());
							if(stockItem.getCode().equals("000902")){
							}
						} else if ("fld_stock_name".equals(nodeName)) { 
							stockItem.setName(xmlPullParser.nextText());
						} else if ("fld_PY_Alias".equals(nodeName)) { 
							stockItem.setPinyin(xmlPullParser.nextText());
						} else if ("market".equals(nodeName)) {
							String market = xmlPullParser.nextText();
							// Market "1" maps to SZSE and "2" to SSE; any other text, including an
							// empty one, maps to HXI.
							if(market.equals("1")){
								stockItem.setSecuex("SZSE");
							} else if(market.equals("2")){
								stockItem.setSecuex("SSE");
							} else{
								stockItem.setSecuex("HXI");
							}
						} else if ("fld_type".equals(nodeName)) { 
							// A non-numeric value makes parseInt throw. The outer catch then ends
							// the whole parse, so later items are lost.
							stockItem.setFundType(Integer.parseInt(xmlPullParser.nextText()));
						} else if ("fld_validflag".equals(nodeName)) {
							stockItem.setStatus(Integer.parseInt(xmlPullParser.nextText()));
						}
						break;
					case XmlPullParser.END_TAG: 
						if ("Item".equals(nodeName)) {
							list.add(stockItem);
							// Cleared so that the next Item starts from a fresh object.
							stockItem = null;
						}
						break;
					}
					eventType = xmlPullParser.next(); 
				}
			}
		} catch (Exception e) {
		} 
		return list; 
	}
}
