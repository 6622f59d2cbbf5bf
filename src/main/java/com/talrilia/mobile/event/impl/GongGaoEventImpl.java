/*
 * Fills a paged news or notice list from three request ids, using the bond-notice overload of the
 * parser for that one id. A reply for page one or below replaces the list and stamps the update
 * time, while later pages are appended. An empty parse result shows the text placeholder on the
 * first page and, when a "load more" was pending, steps the page number back. Null or empty input
 * hides the list on the first page and returns before the superclass call.
 */
package com.talrilia.mobile.event.impl;

import android.view.View;

import com.talrilia.mobile.GongGaoActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.data.resolver.impl.NewsDataContext;
import com.talrilia.mobile.data.resolver.impl.NewsDataContextParseUtil;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * GongGao事件处理类，处理界面跳转或者处理上下文初始化工作。
 */
public class GongGaoEventImpl extends SystemMenuBasicEventImpl {

	private GongGaoActivity activity;
	private List<NewsDataContext> newsList = new ArrayList<NewsDataContext>();
	
	@Override
	public void setMenuBgReturn(View view, HashMap<String, Object> param) {
		super.setMenuBgReturn(view, param);
	}
	
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		if(activity == null){
			activity = (GongGaoActivity) viewHashMap.get("activity");
		}
		if(requestID == R.string.COMMAND_FUND_NEWS || requestID == R.string.COMMAND_FUND_NOTICE || requestID == R.string.COMMAND_BOND_NOTICE){
			try {
	    		if(dataList != null && dataList.size() > 0){
					// Bond notices need the request id passed to the parser; the other two
					// commands use the plain overload.
					if(requestID == R.string.COMMAND_BOND_NOTICE) {
						newsList = NewsDataContextParseUtil.getNewsList(dataList, requestID);
					} else {
						newsList = NewsDataContextParseUtil.getNewsList(dataList);
					}
					if(newsList != null && newsList.size() > 0){
						if(activity.getCurPage() <= 1){
				    		activity.setUpdateTime(System.currentTimeMillis());
							activity.setNewsList(newsList);
							activity.showListView();
						}else{
							activity.addNewsList(newsList);
						}
			    		}else{
							if(activity.getCurPage() <= 1){
								activity.showTextInfo();
							}
			    			// Stepping back keeps a retry on the same page; for example a load of
			    			// page 3 that returns nothing leaves the current page at 2.
			    			if(activity.isMoreBoo()){
			    				activity.setCurPage(activity.getCurPage() - 1);
			    				activity.setMoreBoo(false);
			    				if(newsList != null){
									activity.addNewsList(newsList);
								}
			    			}
			    		}
					activity.closeDialog(SystemBasicActivity.Process_Dialog);
	    		}else{
					if(activity.getCurPage() <= 1){
	    				activity.hideListView();
	    			}
		    		activity.closeDialog(SystemBasicActivity.Process_Dialog);
		    		// This return skips the superclass call, unlike every other path.
		    		return;
	    		}
			}catch(Exception e) {
			}
		}
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
	}
}
