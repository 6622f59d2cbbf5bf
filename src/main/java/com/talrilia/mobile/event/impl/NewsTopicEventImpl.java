/*
 * Fills the news-topic screen from the topic news reply. When the parsed list has more than one
 * entry, its first entry is dropped before the rest is shown. A single-entry list is shown as it
 * is, and an empty or missing list hides the list view. The dialog is closed whether or not data
 * arrived.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.NewsTopicActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.data.resolver.impl.NewsDataContext;
import com.talrilia.mobile.data.resolver.impl.NewsDataContextParseUtil;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新闻专题
 */
public class NewsTopicEventImpl extends SystemMenuBasicEventImpl{

	/**
	 * Taken from the view map on the first reply and kept for later ones.
	 */
	private NewsTopicActivity activity;
	private List<NewsDataContext> newsList = new ArrayList<NewsDataContext>();//list
	
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		if(activity == null){
			activity = (NewsTopicActivity)viewHashMap .get("activity");
		}
		try{
			//专题新闻数据回调处理
			if(requestID == R.string.COMMAND_STOCK_NEWS_TOPIC){				
				if( (dataList!= null) && (dataList.size()>0) ){
					newsList = NewsDataContextParseUtil.getNewsList(dataList);
					if(newsList != null && newsList.size() > 0){
						// Example: five parsed items are displayed as four, items 2 to 5, while a
						// list of one item is displayed unchanged.
						if(newsList.size() > 1){
							NewsDataContext context = newsList.get(0);
							newsList.remove(0);
						}
						activity.setNewsList(newsList);
						activity.showListView();
					}else{
						activity.hideListView();
					}
					activity.closeDialog(SystemBasicActivity.Process_Dialog);
				}else{
					activity.hideListView();
					activity.closeDialog(SystemBasicActivity.Process_Dialog);
				}
			}
		}catch(Exception e){
		}
	}

}
