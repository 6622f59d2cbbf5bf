/*
 * Event handler for the market analysis list. The market-layout answer replaces the activity's row
 * list and refreshes its adapter. A row tap reads the stock's codes and name from that row and
 * opens the activity's request class with a time-sharing request for the stock. The static fields
 * hold the chosen tab and column flags shared by all instances, and initColumn restores their
 * defaults.
 */
package com.talrilia.mobile.event.impl;

import android.view.View;
import android.widget.Button;

import com.talrilia.mobile.MarketActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.entity.StockType;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 大盘分析列表事件类（同 NewBrowseEventImpl）：列表数据刷新与点击进入个股。
 */
public class MarketEventImpl extends SystemMenuBasicEventImpl {
	/**
	 * Static and overwritten with the view map's "zdf" button on every data answer.
	 */
	public static Button zdf;
	public static int currenttab;
	/** [栏目, 涨跌(1)/涨跌幅(0)] */
	public static int[][] marketzdfflag = { { 0, 1 } };
	public static String[] zdfname = { "涨跌", "涨跌幅" };
	/** [栏目, 所选列] */
	public static int[][] marketflag = { { 0, 0 } };

	/** 恢复默认栏目与列 */
	public static void initColumn() {
		currenttab = 0;
		// New arrays are assigned rather than elements changed, so any reference still held to the
		// old arrays keeps the old values.
		marketzdfflag = new int[][] { { 0, 1 } };
		marketflag = new int[][] { { 0, 0 } };
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state,
			ArrayList<?> dataList, boolean isRefresh) {
		zdf = (Button) viewHashMap.get("zdf");
		MarketActivity activity = (MarketActivity) viewHashMap.get("activity");
		// Only a non-null answer to COMMAND_LAYOUT_DPFX replaces the rows; other answers leave the
		// current list shown.
		if (dataList != null && requestID == R.string.COMMAND_LAYOUT_DPFX) {
			activity.marketdatalist = (ArrayList<StockDataContext>) dataList;
			activity.marketadapter.setitems(activity.marketdatalist);
			activity.marketadapter.notifyDataSetChanged();
		}
		// The base handling runs after the new list is already in the adapter.
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		activity.closeDialog(SystemBasicActivity.Process_Dialog);
	}

	public void onItemClick(View viewCurrent, HashMap<String, Object> param) {
		MarketActivity activity = (MarketActivity) param.get("activity");
		// Going through toString accepts the position whether it was stored as an Integer or a
		// String; it indexes marketdatalist directly, so it must come from the same list the
		// adapter shows.
		int position = Integer.valueOf(param.get("position").toString()).intValue();
		StockDataContext sdc = activity.marketdatalist.get(position);
		// Attributes 1 to 4 of the row hold the inner code, market mark, stock code and name, in
		// that order.
		String innerCode = sdc.getAttributeByID(1);
		String stockMark = sdc.getAttributeByID(2);
		String stockCode = sdc.getAttributeByID(3);
		String name = sdc.getAttributeByID(4);
		activity.setRequestParams(stockCode, stockMark);
		ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(activity.getRequestCommand(),
				innerCode, stockCode, name, StockType.getStockMark(stockCode, stockMark));
		contxt.setNeedRefresh(true);
		activity.moveNextActivity(activity.getRequestClass(), contxt, Utility.IMAGE_MOVETYPE);
	}
}
