/*
 * Keeps the stock lists in the static dataList fields of five widget services in step. Each public
 * add or delete call applies one change to every list that is non-null and skips null lists. A
 * record is a StockDataContext whose attributes 1 to 4 hold the inner code, the market, the code
 * and the name. Before an inner code is stored or matched, everything up to its first underscore
 * is removed. One list can be written to preferences as a delimited string and parsed back into a
 * list, and reStartWidget restarts each widget service whose tag is set.
 */
package com.talrilia.mobile.data.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.widget.Big4WidgetService;
import com.talrilia.mobile.widget.BigWidgetService;
import com.talrilia.mobile.widget.Large4WidgetService;
import com.talrilia.mobile.widget.LargeWidgetService;
import com.talrilia.mobile.widget.WidgetService;

import java.util.List;

public class WidgetStockManager {

	public WidgetStockManager() {

	}

	/**
	 * 向各Widget的股票列表头部添加股票或基金代码
	 */
	public static void addStock(String stockName, String innerCode, String stockCode, String stockMark) {
		// One try block wraps all five calls. An exception on one list skips the remaining lists
		// and is swallowed, so the caller is never told.
		try {
			addStock(stockName, innerCode, stockCode, stockMark, WidgetService.dataList);
			addStock(stockName, innerCode, stockCode, stockMark, BigWidgetService.dataList);
			addStock(stockName, innerCode, stockCode, stockMark, LargeWidgetService.dataList);
			addStock(stockName, innerCode, stockCode, stockMark, Big4WidgetService.dataList);
			addStock(stockName, innerCode, stockCode, stockMark, Large4WidgetService.dataList);
		} catch (Exception e) {

		}
	}

	/**
	 * 
	 * @param innerCode
	 *            带有市场代码的innercode,也可以不带
	 */
	private static void addStock(String stockName, String innerCode, String stockCode, String stockMark, List<StockDataContext> tempList) {
		if (tempList == null) {
			return;
		}
		String tempInnerCode = innerCode;
		// The prefix is cut at the first underscore: "X_600000" becomes "600000", and "a_b_c"
		// becomes "b_c". A code with no underscore is kept as it is. A null innerCode throws here,
		// and the public caller catches it.
		if (innerCode.contains("_")) {
			tempInnerCode = innerCode.substring(innerCode.indexOf("_")+1);
		}
		// 属性ID: 4 名称, 1 内码, 3 代码, 2 市场
		StockDataContext sdc = new StockDataContext(R.string.COMMAND_LAYOUT_ZXG);
		sdc.setAttributeByID(4, stockName);
		sdc.setAttributeByID(1, tempInnerCode);
		sdc.setAttributeByID(3, stockCode);
		sdc.setAttributeByID(2, stockMark);

		// Each list gets its own new record, inserted at index 0 so the newest stock shows first.
		// Codes already in the list are not checked, so adding the same stock twice leaves two
		// entries.
		tempList.add(0, sdc);
	}
	/**
	 * Unlike the string overload, this adds the same instance to every list, appends it at the
	 * tail, and leaves its inner code unchanged.
	 */
	public static void addStock(StockDataContext sdc) {
		try {
			addStock(sdc,WidgetService.dataList);
			addStock(sdc,BigWidgetService.dataList);
			addStock(sdc,LargeWidgetService.dataList);
			addStock(sdc,Big4WidgetService.dataList);
			addStock(sdc,Large4WidgetService.dataList);
		} catch (Exception e) {
			
		}
	}
	
	
	
	private static void addStock(StockDataContext sdc,List<StockDataContext> tempList) {
		
		if (tempList == null) {
			return;
		}
		// The caller's object is stored without copying, so later changes to sdc show in every
		// list.
		tempList.add(sdc);
	}
	

	/**
	 * 向各Widget的股票列表尾部添加股票或基金代码
	 */
	public static void addStock1(String stockName, String innerCode, String stockCode, String stockMark) {
		try {
			addStock1(stockName, innerCode, stockCode, stockMark, WidgetService.dataList);
			addStock1(stockName, innerCode, stockCode, stockMark, BigWidgetService.dataList);
			addStock1(stockName, innerCode, stockCode, stockMark, LargeWidgetService.dataList);
			addStock1(stockName, innerCode, stockCode, stockMark, Big4WidgetService.dataList);
			addStock1(stockName, innerCode, stockCode, stockMark, Large4WidgetService.dataList);
		} catch (Exception e) {

		}
	}

	/**
	 * 
	 * @param innerCode
	 *            带有市场代码的innercode,也可以不带
	 */
	private static void addStock1(String stockName, String innerCode, String stockCode, String stockMark, List<StockDataContext> tempList) {
		// Like addStock, a market prefix is stripped from the innerCode, so lookups in delStock
		// match the stored value.
		if (tempList == null) {
			return;
		}
		String tempInnerCode = innerCode;
		if (innerCode.contains("_")) {
			tempInnerCode = innerCode.substring(innerCode.indexOf("_")+1);
		}

		StockDataContext sdc = new StockDataContext(R.string.COMMAND_LAYOUT_ZXG);
		sdc.setAttributeByID(4, stockName);
		sdc.setAttributeByID(1, tempInnerCode);
		sdc.setAttributeByID(3, stockCode);
		sdc.setAttributeByID(2, stockMark);

		tempList.add(sdc);
	}

	/**
	 * 从各Widget的股票列表删除指定innercode的股票
	 */
	public static void delStock(String innerCode) {
		try {
			// When a list throws, the lists after it keep the stock.
			delStock(innerCode, WidgetService.dataList);
			delStock(innerCode, BigWidgetService.dataList);
			delStock(innerCode, LargeWidgetService.dataList);
			delStock(innerCode, Big4WidgetService.dataList);
			delStock(innerCode, Large4WidgetService.dataList);
		} catch (Exception e) {

		}
	}

	/**
	 * 
	 * @param innerCode
	 *            带有市场代码的innercode,也可以不带
	 */
	private static void delStock(String innerCode, List<StockDataContext> tempList) {
		if (tempList == null) {
			return;
		}

		String tempInnerCode = innerCode;
		if (innerCode.contains("_")) {
			tempInnerCode = innerCode.substring(innerCode.indexOf("_")+1);
		}

		// Only the first record whose attribute 1 equals the stripped code is removed, so a
		// duplicate added twice needs two calls. The method returns right after the removal, so
		// the cached size is never used on the shrunk list.
		int size = tempList.size();
		for (int index = 0; index < size; index++) {
			String tempCode = tempList.get(index).getAttributeByID(1);
			if (tempCode.equals(tempInnerCode)) {
				tempList.remove(index);
				return;
			}
		}
	}

	/**
	 * 清空Stock列表
	 */
	public static void clear() {
		// These calls have no try block, unlike the add and delete fan-outs, so an exception
		// reaches the caller.
		clear(WidgetService.dataList);
		clear(BigWidgetService.dataList);
		clear(LargeWidgetService.dataList);
		clear(Big4WidgetService.dataList);
		clear(Large4WidgetService.dataList);
	}

	private static void clear(List<StockDataContext> tempList) {
		if (tempList == null) {
			return;
		}

		tempList.clear();
	}

	/**
	 * A null list counts as empty.
	 */
	public static int listSize(List<StockDataContext> tempList) {
		if (tempList == null) {
			return 0;
		} else {
			return tempList.size();
		}
	}

	/**
	 * Each record is written as innerCode,code,name,market, and records are joined by ";". For
	 * example, two records give "600000,600000,N1,1;000001,000001,N2,2". Field values must contain
	 * no comma or semicolon, because initData splits on both characters. A null list gives "".
	 */
	private static String getStockStr(List<StockDataContext> tempList) {
		StringBuffer sb = new StringBuffer();
		if (tempList == null) {
			return sb.toString();
		}

		String innerCode;
		String stockCode;
		String stockName;
		String stockMark;
		StockDataContext sdc;

		int size = tempList.size();
		for (int index = 0; index < size; index++) {
			sdc = tempList.get(index);
			innerCode = sdc.getAttributeByID(1);
			stockCode = sdc.getAttributeByID(3);
			stockName = sdc.getAttributeByID(4);
			stockMark = sdc.getAttributeByID(2);

			sb.append(innerCode);
			sb.append(",");
			sb.append(stockCode);
			sb.append(",");
			sb.append(stockName);
			sb.append(",");
			sb.append(stockMark);
			// The separator goes only between records, so the string has no trailing ";".
			if (index < (size - 1)) {
				sb.append(";");
			}
		}

		return sb.toString();
	}

	/**
	 * 解析存储的股票字符串初始化列表
	 */
	private static void initData(String stockStr, List<StockDataContext> tempList) {
		// An empty or null string, or a null list, returns early and leaves the list's current
		// contents as they are. Any other string first empties the list, which is then rebuilt
		// from the string.
		if ("".equals(stockStr) || stockStr == null || tempList == null) {
			return;
		}

		tempList.clear();
		String[] stockStrs = stockStr.split(";");

		String[] stocks;
		String innerCode;
		String stockCode;
		String stockName;
		String stockMark;

		for (int index = 0; index < stockStrs.length; index++) {
			// A record needs four fields or this throws ArrayIndexOutOfBoundsException, which
			// nothing here catches. String.split drops trailing empty strings, so a record with an
			// empty market, "a,b,c,", yields only three fields.
			stocks = stockStrs[index].split(",");
			innerCode = stocks[0];
			stockCode = stocks[1];
			stockName = stocks[2];
			stockMark = stocks[3];

			// Uses the tail-appending addStock1, so restored records keep the saved order.
			addStock1(stockName, innerCode, stockCode, stockMark, tempList);

		}
	}

	/**
	 * 存储Widget数据
	 */
	public static void saveWidgetData(Activity activity, List<StockDataContext> tempList) {
		// Every save overwrites the single key "stockStr", so only one list's contents are kept.
		// commit writes synchronously, and its result is ignored.
		SharedPreferences sp = activity.getSharedPreferences("widgetInitData", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String stockStr = getStockStr(tempList);
		editor.putString("stockStr", stockStr);
		editor.commit();
	}

	/**
	 * 读取Widget数据
	 */
	public static void readWidgetData(Context context, List<StockDataContext> tempList) {
		SharedPreferences sp = context.getSharedPreferences("widgetInitData", Context.MODE_PRIVATE);
		// Before anything has been saved, this reads null, and initData then leaves the list
		// unchanged.
		String stockStr = sp.getString("stockStr", null);
		initData(stockStr, tempList);
	}

	/**
	 * Only the first non-empty list, checked in the order small, big, large, big4, large4, is
	 * handed to ChangeStockTool. If every list is null or empty, nothing is passed.
	 */
	public static void setChangeStockData() {
		try {
			if (WidgetService.dataList != null && WidgetService.dataList.size() > 0) {
				ChangeStockTool.getInstance().addStockList(WidgetService.dataList);
			} else if (BigWidgetService.dataList != null && BigWidgetService.dataList.size() > 0) {
				ChangeStockTool.getInstance().addStockList(BigWidgetService.dataList);
			} else if (LargeWidgetService.dataList != null && LargeWidgetService.dataList.size() > 0) {
				ChangeStockTool.getInstance().addStockList(LargeWidgetService.dataList);
			} else if (Big4WidgetService.dataList != null && Big4WidgetService.dataList.size() > 0) {
				ChangeStockTool.getInstance().addStockList(Big4WidgetService.dataList);
			} else if (Large4WidgetService.dataList != null && Large4WidgetService.dataList.size() > 0) {
				ChangeStockTool.getInstance().addStockList(Large4WidgetService.dataList);
			}
		} catch (Exception e) {

		}
	}

	public static void reStartWidget(Activity activity) {
		try {
			// Each widget whose tag is set is stopped, and the calling thread then waits 100 ms,
			// so five active widgets block it for at least 500 ms. The static flags are set before
			// startService so the restarted service reads them. The small widget gets only
			// isAppQuit.
			if (SharedPreferencesManager.readWidgetTag(activity, "widget_small")) {
				activity.stopService(new Intent(activity, WidgetService.class));
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {

				}
				WidgetService.isAppQuit = true;
				activity.startService(new Intent(activity, WidgetService.class));
			}
			if (SharedPreferencesManager.readWidgetTag(activity, "widget_big")) {
				activity.stopService(new Intent(activity, BigWidgetService.class));
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {

				}
				BigWidgetService.isRefreshBoo = true;
				BigWidgetService.isAppQuit = true;
				activity.startService(new Intent(activity, BigWidgetService.class));
			}
			if (SharedPreferencesManager.readWidgetTag(activity, "widget_large")) {
				activity.stopService(new Intent(activity, LargeWidgetService.class));
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {

				}
				LargeWidgetService.isRefreshBoo = true;
				LargeWidgetService.isAppQuit = true;
				activity.startService(new Intent(activity, LargeWidgetService.class));
			}
			if (SharedPreferencesManager.readWidgetTag(activity, "widget_big4")) {
				activity.stopService(new Intent(activity, Big4WidgetService.class));
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {

				}
				Big4WidgetService.isRefreshBoo = true;
				Big4WidgetService.isAppQuit = true;
				activity.startService(new Intent(activity, Big4WidgetService.class));
			}
			if (SharedPreferencesManager.readWidgetTag(activity, "widget_large4")) {
				activity.stopService(new Intent(activity, Large4WidgetService.class));
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {

				}
				Large4WidgetService.isRefreshBoo = true;
				Large4WidgetService.isAppQuit = true;
				activity.startService(new Intent(activity, Large4WidgetService.class));
			}

		} catch (Exception e) {

		}

	}

	public static void saveWidgetStockData(Activity activity) {
		try {
			// The check size() >= 0 holds for any list, so the first non-null list is saved even
			// when it is empty. Saving an empty list stores "", and readWidgetData then loads
			// nothing and leaves the lists as they were.
			if (WidgetService.dataList != null && WidgetService.dataList.size() >= 0) {
				saveWidgetData(activity, WidgetService.dataList);

			} else if (BigWidgetService.dataList != null && BigWidgetService.dataList.size() >= 0) {
				saveWidgetData(activity, BigWidgetService.dataList);

			} else if (LargeWidgetService.dataList != null && LargeWidgetService.dataList.size() >= 0) {
				saveWidgetData(activity, LargeWidgetService.dataList);

			} else if (Big4WidgetService.dataList != null && Big4WidgetService.dataList.size() >= 0) {
				saveWidgetData(activity, Big4WidgetService.dataList);

			} else if (Large4WidgetService.dataList != null && Large4WidgetService.dataList.size() >= 0) {
				saveWidgetData(activity, Large4WidgetService.dataList);

			}
		} catch (Exception e) {

		}

	}

}
