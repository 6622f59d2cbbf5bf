/*
 * Shows a news list for two commands and opens an article in a web view when an item is tapped.
 * onDataRefeshHandle records which command last filled the list in currentCommandId, and
 * onClickNewsItem uses it to choose "jiepan" or "news" as the request content. A null reply swaps
 * to the bottom text view for those commands and skips the superclass call. A non-empty reply
 * swaps to the list view. An empty non-null reply leaves both views as they were.
 */
package com.talrilia.mobile.event.impl;

import android.view.View;
import android.widget.AdapterView;

import com.talrilia.mobile.JiePanActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.data.resolver.impl.ServiceNewsDataContext;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JiepanEventImpl extends SystemMenuBasicEventImpl {

	private JiePanActivity activity;
	private List<ServiceNewsDataContext> newsList;
	private int currentCommandId;

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		if (activity == null) {
			activity = (JiePanActivity) viewHashMap.get("activity");
		}

		if(dataList==null){
			if(R.string.COMMAND_NEWS_JP == requestID ||
					R.string.COMMAND_NEWS == requestID){
				activity.findViewById(R.id.bottomTextView).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.bottomlistView).setVisibility(View.GONE);
			}
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
		}else{
			if(dataList!=null && dataList.size()!=0){
				if(R.string.COMMAND_NEWS_JP == requestID ||
						R.string.COMMAND_NEWS == requestID){
					// Remembered so a later tap asks for the article under the same kind of
					// content.
					currentCommandId = requestID;
					activity.findViewById(R.id.bottomTextView).setVisibility(View.GONE);
					activity.findViewById(R.id.bottomlistView).setVisibility(View.VISIBLE);
					newsList = (List<ServiceNewsDataContext>) dataList;
					activity.setNewsList(newsList);
				}
			}
			super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
		}
	}

	public void onClickNewsItem(View view, HashMap<String, Object> param) {
		// The activity comes from param, not from the cached field.
		JiePanActivity $this = (JiePanActivity) param.get("activity");
		AdapterView<?> parent = (AdapterView<?>) param.get("adapterView");
		int position = Integer.valueOf(param.get("position").toString());
		// The item is read back from the adapter view, so it matches what is displayed even if
		// newsList has since been replaced.
		ServiceNewsDataContext context = (ServiceNewsDataContext) parent.getItemAtPosition(position);
		ActivityRequestContext requestContext = null;
		
		// If no list was loaded through either command, requestContent stays null.
		String requestContent = null;
		if(currentCommandId==R.string.COMMAND_NEWS_JP){
			requestContent = "jiepan";
		}else if(currentCommandId==R.string.COMMAND_NEWS){
			requestContent = "news";
		}
		
		// 构建新闻正文的请求
		requestContext = SystemRequestCommand.getNewsContentRequestContext(
				R.string.COMMAND_LAYOUT_NEWSCONTENT, requestContent, context.getTime(), context.getNewsid(), $this.getStockMark());
		$this.showDialog(SystemBasicActivity.Process_Dialog);
		// The article is loaded into this screen's web view rather than a new activity.
		$this.setWebView(requestContext);
	}

	@Override
	public void setMenuBgReturn(View view, HashMap<String, Object> param) {
		super.setMenuBgReturn(view, param);
	}
}
