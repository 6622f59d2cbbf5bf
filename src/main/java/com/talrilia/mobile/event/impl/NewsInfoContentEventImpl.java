/*
 * Handles replies for the news-detail screen, showing either the article or an error view, and
 * passes favourites replies to the shared base class. A content reply is parsed, and its first
 * record is handed to the base setContent with its fields spread out, after which a toast is
 * shown. Favourites replies return as soon as the base has handled them, so the closing of the
 * dialog at the end is skipped for them. sendData records a statistics event tagged with this
 * screen's name.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.NewsInfoContentActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.resolver.impl.NewsContentDataContext;
import com.talrilia.mobile.data.resolver.impl.NewsContentDataContextParseUtil;
import com.talrilia.mobile.util.PushStatistics;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 资讯—详细
 */
public class NewsInfoContentEventImpl extends SystemNewsContentBasicEventImpl{
	
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		
		// activity is the base class's field, cast to this screen's type and filled from the view
		// map when the first reply arrives.
		if (activity == null) {
			activity = (NewsInfoContentActivity) viewHashMap
					.get("activity");
		}
		
		boolean dataListIsEmpty = isEmptyList(dataList);

		try {
			// 新闻内容—详细
			if (requestID == R.string.COMMAND_STOCK_NEWSCONTENT
					|| requestID == R.string.COMMAND_STOCK_NEWSCONTENT_CMS) {
				// 没有数据
				if (dataListIsEmpty) {
					activity.closeDialog(SystemBasicActivity.Process_Dialog);
					activity.showError();
					return;
				}
				// Only the first parsed record is shown; any further records are ignored.
				NewsContentDataContext dc = NewsContentDataContextParseUtil.getNewsContentList(dataList).get(0);
				activity.showContent();
						
				setContent(viewHashMap, dc);
				activity.showToast();
				
			}else if(requestID == R.string.COMMAND_FAVNEWS_DOWNLOAD
					|| requestID == R.string.COMMAND_FAVNEWS_ADD
					|| requestID == R.string.COMMAND_FAVNEWS_DELETE){
				
				super.onFavNewsAction(activity, requestID, dataList);
				return;//注意，本处必须直接返回
			}
		} catch (Exception e) {
		}
		// Reached after a content reply, an unknown request id or a caught exception, so the
		// dialog is closed in each of those cases.
		activity.closeDialog(SystemBasicActivity.Process_Dialog);
	}
	
	private void setContent(HashMap<String, Object> viewHashMap, NewsContentDataContext dc){
		super.setContent(viewHashMap, dc.getId(), dc.getTitle(), dc.getNewsTime(), dc.getMedia(), dc.getContent(), dc.getPicUrl(), dc.getUrl());
	}

	@Override
	protected void sendData() {
		PushStatistics.getInstance().addStatistiscs("AT0007", Utility.PRODUCTID,
				Utility.DEVICEID, Utility.DEVICE, Utility.OS,
				Utility.DEVICEVERSION, Utility.getCurrentTime(),
				"NewsInfoContentActivity", activity);
	}
}
