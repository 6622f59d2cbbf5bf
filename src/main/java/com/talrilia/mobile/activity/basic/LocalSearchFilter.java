/*
 * Static helpers that filter lists for local search and build per-market stock lists. Stock
 * entries are comma-separated strings whose first two characters are dropped before they are
 * parsed. The filter methods append their matches to the caller's fltrList and return that same
 * list.
 */
package com.talrilia.mobile.activity.basic;

import android.text.Editable;

import com.talrilia.mobile.R;
import com.talrilia.mobile.data.entity.StockComparator;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.security.SecurityList;
import com.talrilia.mobile.security.SecurityZone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LocalSearchFilter {

	// 根据搜索条件过滤列表
	public static List<String> filter(List<String> orgList, List<String> fltrList, Editable s) {
		// Upper-casing both the filter and the searched text makes this match case-insensitive.
		String filter = s.toString().trim().toUpperCase();
		for (int i = 0, n = orgList.size(); i < n; i++) {
			// The size is checked before each entry, so a list that starts empty stops growing at
			// 21 entries.
			if (fltrList.size()>20){
				break;				
			}
			
			// 通过“，”对分割后的对象中和拼音字符串获取
			String stockBaseInfo = orgList.get(i).toString().substring(2);
			// Takes the text from the first comma up to, but not including, the last one; for
			// example, "XX7,000123,ABC,Name,2" becomes ",000123,ABC,NAME" once its first two
			// characters are dropped, so the filter "abc" matches.
			String tempstockBaseInfo=stockBaseInfo.substring(stockBaseInfo.indexOf(","),stockBaseInfo.lastIndexOf(",")).toUpperCase();
			
			if (tempstockBaseInfo.contains(filter)){
				// The entry is added without its first two characters.
				fltrList.add(stockBaseInfo);				
			}
			
			
		}
		
		return fltrList;
	}

	public static ArrayList<SecurityList> securityfilter(ArrayList<SecurityList> orgList, ArrayList<SecurityList> fltrList, Editable s){
		// Only the filter is lower-cased, and getSecurityPY() is compared exactly as it is
		// returned.
		String filter = s.toString().toLowerCase().trim();
		for (int i = 0, n = orgList.size(); i < n; i++) {
			SecurityList map = orgList.get(i);
			String strpy = map.getSecurityPY();
			if (strpy.contains(filter)) {
				fltrList.add(orgList.get(i));
			}

		}
		return fltrList;
	}
		
	public static ArrayList<SecurityZone> securityzonefilter(ArrayList<SecurityZone> orgList, ArrayList<SecurityZone> fltrList, Editable s) {
		String filter = s.toString().toLowerCase().trim();
		for (int i = 0, n = orgList.size(); i < n; i++) {
			SecurityZone map = orgList.get(i);
			String strpy = map.getSecurityZonePY();
			// 注意数据类型要是字符串
			if (strpy.contains(filter)) {
				fltrList.add(orgList.get(i));
			}

		}
		return fltrList;
	}
	
	/////////过滤自选股//////////
	public static void filterStock(List<String> orgList,
			Map<String, List<StockDataContext>> orgStockList, String markerType) {
		// A market that already has a non-empty list is left alone, while a missing key or an
		// empty list is rebuilt from orgList.
		if (orgStockList == null)
			return;
		boolean boo = orgStockList.containsKey(markerType);

		if (boo) {
			int mapSize = orgStockList.get(markerType).size();

			if (mapSize > 0) {
				return;
			}
		}
		int listSize = orgList.size();
		String innerCode, stockCode, stockName, stockMark;

		StockDataContext sdc = null;
		// 用来保存显示行情的上证股票或深证股票
		List<StockDataContext> sdcList = new ArrayList<StockDataContext>();
		for (int j = 0; j < listSize; j++) {
			// 通过“,”对原始组合分割为单独的对象
			String[] orgStrs = orgList.get(j).substring(2).split(",");
			innerCode = orgStrs[0]; // 股票内部编码
			stockCode = orgStrs[1]; // 股票代码
			stockName = orgStrs[3]; // 股票名称
			stockMark = orgStrs[4]; // 股票市场类型

			if (stockMark.equals(markerType)) {

				sdc = new StockDataContext(R.string.COMMAND_LAYOUT_ZXG);
				sdc.setAttributeByID(1,
						innerCode);
				sdc.setAttributeByID(3,
						stockCode);
				sdc.setAttributeByID(4,
						stockName);
				sdc.setAttributeByID(2,
						stockMark);

				sdcList.add(sdc);			
			}
		}
		StockComparator comp = new StockComparator();
		// The list is sorted with StockComparator before it replaces whatever was stored under
		// markerType.
		Collections.sort(sdcList, comp);
		orgStockList.put(markerType, sdcList);
	}
}
