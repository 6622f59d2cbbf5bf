/*
 * Turns the saved-stock list into quotes in two steps that share static lists in Utility,
 * MyStockManager and WidgetStockManager. A COMMAND_GET_MYGOODS response carries comma-separated
 * inner codes. These are loaded into Utility.shareStockRecent, passed through
 * ZJHTool.filterZJHData and joined into one COMMAND_LAYOUT_ZXG snapshot request, which is queued
 * on the activity. The later COMMAND_LAYOUT_ZXG response carries one row per stock and rebuilds
 * the widget list from it.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.R;
import com.talrilia.mobile.ZhanghaoShezhiActivity;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.entity.MyStockManager;
import com.talrilia.mobile.data.entity.WidgetStockManager;
import com.talrilia.mobile.data.entity.ZJHTool;
import com.talrilia.mobile.data.resolver.impl.MyGoodsDataContext;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.HashMap;

public class ZhanghaoShezhiEventImpl {

	/**
	 * Looked up under the "activity" key on the first non-empty response, then reused for every
	 * later call.
	 */
	private ZhanghaoShezhiActivity activity ;
	
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh){
		// On a null or empty list the method returns early, and the progress dialog is left open.
		if(!CommonUtils.isEmpty(dataList)){
			if(activity ==null)
				activity = (ZhanghaoShezhiActivity)viewHashMap.get("activity");
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
			if (requestID == R.string.COMMAND_GET_MYGOODS) {
				MyGoodsDataContext myGoods = (MyGoodsDataContext)dataList.get(0);
				if(myGoods!=null&&!CommonUtils.isNull(myGoods.getInnercodes())){
					// The list is cleared before refilling, so it holds only the codes from this
					// response; for example "600000,000001" leaves two entries.
					Utility.shareStockRecent.clear();
					String[] innercodes = myGoods.getInnercodes().split(",");
					for (int index = 0; index < innercodes.length; index++) {
						Utility.addStockRecent(innercodes[index], Utility.shareStockRecent, false);
					}
					ZJHTool.filterZJHData(Utility.shareStockRecent);
				    String zxg = Utility.getStockRecent(Utility.shareStockRecent);
					ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, zxg, 0,1);
					activity.addRequestToRequestCache(request);
				}
			}else if(requestID == R.string.COMMAND_LAYOUT_ZXG){
				ArrayList<StockDataContext> tempList = (ArrayList<StockDataContext>)dataList;
				// The widget list is emptied first, so after the loop it holds only the named rows
				// from this response.
				WidgetStockManager.clear();
				for(int index = 0;index < tempList.size(); index++){
					StockDataContext sdc = tempList.get(index);
					String stockName = sdc.getAttributeByID(4);
					String stockCode = sdc.getAttributeByID(3);
					String innerCode = sdc.getAttributeByID(1);
					String stockMark = sdc.getAttributeByID(2);
					// A row counts as named unless its name is null, empty or the literal text
					// "null"; an unnamed row is added to none of the three stores and its inner
					// code is removed from shareStockRecent.
					if (stockName != null && !"".equals(stockName) && !"null".equals(stockName)) {
						Utility.addStockCodeRecent(stockCode, stockMark, Utility.stockCodeRecent);
						MyStockManager.addMyStock(innerCode, stockMark, stockCode);
						WidgetStockManager.addStock1(stockName, innerCode, stockCode, stockMark);
					}else{
						Utility.shareStockRecent.remove(innerCode);
					}
				}
			}
		}
	}
}
