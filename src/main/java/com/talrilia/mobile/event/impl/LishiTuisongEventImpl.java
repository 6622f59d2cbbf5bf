/*
 * Loads the push-history list: a reply to COMMAND_LISHI_TUISONG is parsed into news items, or null
 * when empty, and handed to the activity. The progress dialog is closed for every request id. The
 * class has no superclass, so no shared handling runs.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.LishiTuisongActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.data.resolver.impl.NewsDataContext;
import com.talrilia.mobile.data.resolver.impl.NewsDataContextParseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LishiTuisongEventImpl {

	LishiTuisongActivity activity = null;

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		if (activity == null) {
			activity = (LishiTuisongActivity) viewHashMap.get("activity");
		}
		if(requestID == R.string.COMMAND_LISHI_TUISONG){
			List<NewsDataContext> newsList = null;
    		if(dataList != null && dataList.size() > 0){
    				newsList = NewsDataContextParseUtil.getNewsList(dataList);
    		}
    		
    		// Null is passed through when the reply is empty, leaving the empty case to the
    		// activity.
    		activity.setNewsList(newsList);
		}
		activity.closeDialog(SystemBasicActivity.Process_Dialog);
	}

}
