/*
 * Handles replies for the pushed news and announcement detail screen. News, announcement and CMS
 * content replies are parsed together with the request id. The first record is checked,
 * reformatted when it is an announcement, and handed to the base setContent; empty data or a null
 * record shows the error view instead. Favourites replies go to the base class and return before
 * the final dialog close, while every other path, including a caught exception, ends by closing
 * the dialog.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.NewsPushContentActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.resolver.impl.NewsContentDataContext;
import com.talrilia.mobile.data.resolver.impl.NewsContentDataContextParseUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 推送消息详细--公告 
 */
public class NewsPushContentEventImpl extends SystemNewsContentBasicEventImpl{
	
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		if (activity == null) {
			activity = (NewsPushContentActivity) viewHashMap
					.get("activity");
		}
		boolean dataListIsEmpty = isEmptyList(dataList);
		try {
			// 新闻内容—详细&公告
			if (requestID == R.string.COMMAND_STOCK_NEWSCONTENT 
					|| requestID == R.string.COMMAND_STOCK_NOTICECONTENT
					|| requestID == R.string.COMMAND_STOCK_NEWSCONTENT_CMS) {
				// 没有数据
				if (dataListIsEmpty) {
					activity.closeDialog(SystemBasicActivity.Process_Dialog);
					activity.showError();
					return;
				}
				// The parser here also receives requestID, and a null first record counts as an
				// error rather than being shown.
				NewsContentDataContext dc = NewsContentDataContextParseUtil
						.getNewsContentList(dataList, requestID).get(0);
				if(dc == null){
					activity.showError();
					activity.closeDialog(SystemBasicActivity.Process_Dialog);
					return;
				}
				activity.showContent();
				if (requestID == R.string.COMMAND_STOCK_NOTICECONTENT) {
					//公告去掉原有换行，改为按句号分段
					String content = CommonUtils.getStr(dc.getContent()).replace("\n", "");
					content = content.replace("。", "。<br>&nbsp;&nbsp;&nbsp;&nbsp;");
					dc.setContent(content);
				}
				setContent(viewHashMap, dc);
			}else if(requestID == R.string.COMMAND_FAVNEWS_DOWNLOAD
					|| requestID == R.string.COMMAND_FAVNEWS_ADD
					|| requestID == R.string.COMMAND_FAVNEWS_DELETE){
				
				super.onFavNewsAction(activity, requestID, dataList);
				return;//注意，本处必须直接返回
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.closeDialog(SystemBasicActivity.Process_Dialog);
	}

	private void setContent(HashMap<String, Object> viewHashMap, NewsContentDataContext dc){
		super.setContent(viewHashMap, dc.getId(), dc.getTitle(), dc.getNewsTime(), dc.getMedia(), dc.getContent(), dc.getPicUrl(), dc.getUrl());
	}
}
