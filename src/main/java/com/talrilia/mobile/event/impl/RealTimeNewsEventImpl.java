/*
 * Drives the real-time news list. onDataRefeshHandle shows either the placeholder text or the list
 * for the two news commands and records which of them last filled the list. onClickNewsItem uses
 * that recorded command to choose the content type, then opens the news content screen for the
 * tapped item.
 */
package com.talrilia.mobile.event.impl;

import android.view.View;
import android.widget.AdapterView;

import com.talrilia.mobile.NewsContentActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.RealTimeNewsActivity;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.resolver.impl.ServiceNewsDataContext;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RealTimeNewsEventImpl extends SystemMenuBasicEventImpl {
	private RealTimeNewsActivity activity;
	private List<ServiceNewsDataContext> newsList;
	/**
	 * The news command that last delivered data. onClickNewsItem reads it to choose "jiepan" or
	 * "news", and it stays 0 until data first arrives.
	 */
	private int currentCommandId;
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList,
			boolean isRefresh) {
		if(activity==null){
			activity = (RealTimeNewsActivity) viewHashMap.get("activity");
		}
		// A null dataList means no result: for news commands the placeholder replaces the list,
		// the dialog closes, and base handling is skipped.
		if(dataList==null){
			if(R.string.COMMAND_NEWS_JP==requestID || R.string.COMMAND_NEWS==requestID){
				activity.findViewById(R.id.bottomTextView).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.bottomlistView).setVisibility(View.GONE);
			}
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
			return;
		}
		// A non-null empty list changes no views here, but still goes through base handling and
		// closes the dialog.
		if (dataList != null && dataList.size() != 0) {
			if ((R.string.COMMAND_NEWS_JP==requestID || R.string.COMMAND_NEWS==requestID)) {
				currentCommandId = requestID;
				activity.findViewById(R.id.bottomTextView).setVisibility(View.GONE);
				activity.findViewById(R.id.bottomlistView).setVisibility(View.VISIBLE);
				// The data list is passed to the activity as it is, without a copy.
				newsList = (List<ServiceNewsDataContext>) dataList;
				activity.setNewsList(newsList);
			}
		}
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		activity.closeDialog(SystemBasicActivity.Process_Dialog);
	}
	
	public void onClickNewsItem(View view, HashMap<String, Object> param) {
		RealTimeNewsActivity activity = (RealTimeNewsActivity) param.get("activity");
		AdapterView<?> parent = (AdapterView<?>) param.get("adapterView");
		// Converting through toString lets the position arrive as an Integer or as a String.
		int position = Integer.valueOf(param.get("position").toString());
		ServiceNewsDataContext news = (ServiceNewsDataContext)parent.getItemAtPosition(position);

		// If no news data has arrived yet, currentCommandId matches neither command and
		// requestContent stays null.
		String requestContent = null;
		if(currentCommandId==R.string.COMMAND_NEWS_JP){
			requestContent = "jiepan";
		} else if(currentCommandId==R.string.COMMAND_NEWS){
			requestContent = "news";
		}
		activity.moveNextActivity(
				NewsContentActivity.class, 
				SystemRequestCommand.getNewsContentRequestContext(
						R.string.COMMAND_LAYOUT_NEWSCONTENT, 
						requestContent, 
						news.getTime(), 
						news.getNewsid(), 
						activity.getStockMark()),
			Utility.DEFAULT_MOVETYEP);
	}
	
	@Override
	public void setMenuBgReturn(View view, HashMap<String, Object> param) {
		super.setMenuBgReturn(view, param);
	}

}
