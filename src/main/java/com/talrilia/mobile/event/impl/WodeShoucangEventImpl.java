/*
 * Handles data callbacks for WodeShoucangActivity, cached from the map on the first call. A
 * COMMAND_FAVNEWS_DOWNLOAD response is parsed through FavNewsUtils, and the resulting array goes
 * to the activity. The progress dialog is closed after every callback, whatever the request ID.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.R;
import com.talrilia.mobile.WodeShoucangActivity;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.util.FavNewsUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的收藏事件类
 */
public class WodeShoucangEventImpl {

	WodeShoucangActivity activity = null;

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		
		if(activity == null) {
			activity = (WodeShoucangActivity) viewHashMap.get("activity");
		}
		if(requestID == R.string.COMMAND_FAVNEWS_DOWNLOAD) {
			// servXml stays null when the list is null or empty, and that null is still passed to
			// parseServerFavNews.
			String servXml = null;
			if(dataList != null && dataList.size()>0) 
				servXml = (String) dataList.get(0);
			FavNewsUtils.parseServerFavNews(servXml);
			activity.setNewsList(FavNewsUtils.getFavNewsArray());
		}
		activity.closeDialog(SystemBasicActivity.Process_Dialog);
	}


}
