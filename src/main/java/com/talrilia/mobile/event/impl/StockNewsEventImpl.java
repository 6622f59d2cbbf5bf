/*
 * Handles news and notice results and tab clicks for StockNewsActivity. For the fund news, fund
 * notice and bond notice commands, parsed items replace the list when the activity is on page 1 or
 * below and are appended on later pages. An empty parse rolls back a pending load-more page. Tab
 * clicks build a URL from the tag's suffix, show it in the web view and collapse the submenu.
 */
package com.talrilia.mobile.event.impl;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.talrilia.mobile.R;
import com.talrilia.mobile.StockNewsActivity;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.data.resolver.impl.NewsDataContext;
import com.talrilia.mobile.data.resolver.impl.NewsDataContextParseUtil;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StockNewsEventImpl extends SystemMenuBasicEventImpl  {
	private StockNewsActivity activity;
	private List<NewsDataContext> newsList = new ArrayList<NewsDataContext>();

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		// The base handler runs first for every request id; the activity is cached on the first
		// refresh and kept afterwards.
		super
				.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
						isRefresh);
		if (activity == null) {
			activity = (StockNewsActivity) viewHashMap.get("activity");
		}
		// Any exception is dropped, and the dialog closes after the point of failure are skipped.
		try {			
			if (requestID == R.string.COMMAND_FUND_NEWS
					|| requestID == R.string.COMMAND_FUND_NOTICE
					|| requestID == R.string.COMMAND_BOND_NOTICE) {
				if (dataList == null || dataList.size() <= 0) {
					if (activity.getCurPage() <= 1) {
						activity.hideListView();
					} 					
					activity.closeDialog(SystemBasicActivity.Process_Dialog);
				} else {
					// Bond notices use the parser overload that also takes the request id.
					if (requestID == R.string.COMMAND_BOND_NOTICE) {
						newsList = NewsDataContextParseUtil.getNewsList(
								dataList, requestID);
					} else {
						newsList = NewsDataContextParseUtil
								.getNewsList(dataList);
					}
					if (newsList != null && newsList.size() > 0) {
						if (activity.getCurPage() <= 1) {
							activity.setUpdateTime(System.currentTimeMillis());
							activity.setNewsList(newsList);
							activity.showListView();
						} else {
							
							activity.addNewsList(newsList);
						}
						
					} else {
						if (activity.getCurPage() <= 1) {
							activity.showTextInfo();
						}
						// When a load-more came back empty, the page counter steps back one and
						// the load-more flag is cleared.
						if (activity.isMoreBoo()) {
							activity.setCurPage(activity.getCurPage() - 1);
							activity.setMoreBoo(false);
							if (newsList != null) {
								activity.addNewsList(newsList);
							}
						}
					}
					activity.closeDialog(SystemBasicActivity.Process_Dialog);
				}
			}
		} catch (Exception e) {
			
		}
	}

	public void onClickButton(View view, HashMap<String, Object> param) {
		activity = (StockNewsActivity) param.get("activity");
		String stockCode = activity.getStockCode();
		if (stockCode == null || "".equals(stockCode)) {
			return;
		}
		// The tag must parse as an integer that indexes suffixStrs; codes starting with IF take
		// their URL from getTempUrl instead of getUrl.
		int tag = Integer.parseInt(view.getTag().toString());
		String[] suffixStrs = activity.getSuffixStrs();
		String tempUrl = activity.getUrl(stockCode, suffixStrs[tag]);
		if(stockCode.startsWith("IF")){
			tempUrl = activity.getTempUrl( suffixStrs[tag]);
		}
		activity.selected(tag);
		activity.setTempUrl(tempUrl);
		activity.show(R.id.f10WebView, tempUrl);
		HashMap viewHashMapObj = (HashMap) param.get("viewHashMapObj");
		// These assign base-class fields from the map; a submenu holding one or two children is
		// emptied and hidden, and other counts are left as they are.
		submenu = (LinearLayout)viewHashMapObj.get("submenu");
		btnzx = (ImageButton)viewHashMapObj.get("btnzx");
		btnmore = (ImageButton)viewHashMapObj.get("btnyb");
		
		if (submenu.getChildCount() == 1) {
			submenu.removeAllViews();
			submenu.setVisibility(View.GONE);
		} else if (submenu.getChildCount() == 2) {
			submenu.removeAllViews();
			submenu.setVisibility(View.GONE);
		}
	}

	public void setMenuBgReturn(View view, HashMap<String, Object> param) {
		super.setMenuBgReturn(view, param);
	}

}
