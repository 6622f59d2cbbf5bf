/*
 * Keeps an in-memory map from innerCode to an "innerCode,stockMark,stockCode" string, so adding
 * the same innerCode again replaces its entry. getStocks joins all entries with ";" in the
 * HashMap's iteration order, which is unspecified, and returns "" when the map is empty.
 */
package com.talrilia.mobile.data.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MyStockManager {

	public static final int Type_DEL = 0;
	public static final int Type_ADD = 1;
	public static final int Type_CLEAR = 0;
	private static Map<String, String> myStockMap = new HashMap<String, String>();

	public static void addMyStock(String innerCode, String stockMark,
			String stockCode) {
		myStockMap.put(innerCode, getStockStr(innerCode, stockMark, stockCode));
	}

	public static void delMyStock(String innerCode) {
		myStockMap.remove(innerCode);
	}

	public static void clear() {
		myStockMap.clear();
	}

	private static String getStockStr(String innerCode, String stockMark,
			String stockCode) {
		StringBuffer sb = new StringBuffer();
		sb.append(innerCode);
		sb.append(",");
		sb.append(stockMark);
		sb.append(",");
		sb.append(stockCode);
		return sb.toString();
	}

	public static String getStock(String innerCode) {
		return myStockMap.get(innerCode);
	}

	/** 获取自选股代码 **/
	public static String getStocks() {
		int mapSize = myStockMap.size();
		if (mapSize > 0) {
			StringBuffer sb = new StringBuffer();
			Set<String> set = myStockMap.keySet();
			Iterator<String> it = set.iterator();
			while (it.hasNext()) {
				sb.append(myStockMap.get(it.next()));
				sb.append(";");
			}
			// Removes the trailing ";"; the map is non-empty here, so the buffer is never empty.
			// For example, two entries give "a,b,c;d,e,f".
			sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		} else {
			return "";
		}
	}

}
