/*
 * Shows the body of a stock news item, fund notice or bond notice, and passes favourite-news
 * commands to the parent class. onDataRefeshHandle parses the response and either empties or keeps
 * the activity's text buffer. setContent then appends the new text and hands the whole buffer to
 * the parent's setContent. curId holds the id of the last handled item, so the toast appears only
 * when the item changes.
 */
package com.talrilia.mobile.event.impl;

import android.view.View;
import android.widget.ImageView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.SingleGoodsNewsContentActivity;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.resolver.impl.FundNoticeContentDataContextParseUtil;
import com.talrilia.mobile.data.resolver.impl.NewsContentDataContext;
import com.talrilia.mobile.data.resolver.impl.NewsContentDataContextParseUtil;
import com.talrilia.mobile.util.PushStatistics;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个股资讯内容事件应用
 * 
 *
 */

public class SingleGoodsNewsContentEventImpl extends
		SystemNewsContentBasicEventImpl {
	
	private ImageView newsLogoBtn;
	
	private String curId = "";
	
    /**
     * 处理数据显示
     * 
     * @param viewHashMap 当前对象的相关控件集合
     * @param requestID 当前请求子ID
     * @param state 状态码
     * @param dataList 返回数据集合
     * @param isRefresh 是否刷新
     */
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		if(activity == null){
			activity = (SingleGoodsNewsContentActivity)viewHashMap.get("activity");
		}
		if(requestID == R.string.COMMAND_STOCK_NEWSCONTENT||requestID == R.string.COMMAND_FUND_NOTICECONTENT||requestID == R.string.COMMAND_BOND_NOTICECONTENT){
			try{
				// An empty response still updates curId, so a repeated failure for the same item
				// shows no second toast.
				if(dataList == null || dataList.size() == 0){
					activity.showError();
					activity.closeDialog(SystemBasicActivity.Process_Dialog);
					if(!curId.equals(activity.getCurId())){
						activity.showToast();
					}
					curId = activity.getCurId();
					return;
				}
				NewsContentDataContext ncdc = null;
				// Stock news and bond notices clear the buffer first, so only the latest text
				// shows; fund notices keep it for the same item so pages accumulate.
				if(requestID == R.string.COMMAND_STOCK_NEWSCONTENT){
					ncdc = NewsContentDataContextParseUtil.getNewsContentList(dataList).get(0);
					((SingleGoodsNewsContentActivity)activity).clearStringBuffer();
				}else if(requestID == R.string.COMMAND_FUND_NOTICECONTENT){
					ncdc  = FundNoticeContentDataContextParseUtil.getNewsContentList(dataList).get(0);
					((SingleGoodsNewsContentActivity)activity).setTotalPage(Integer.valueOf(ncdc.getTotalPage()));
					// A new item resets paging to page 1 and empties the buffer before its first
					// page is appended.
					if(!curId.equals(activity.getCurId())){
						((SingleGoodsNewsContentActivity)activity).setCurPage(1);
						((SingleGoodsNewsContentActivity)activity).clearStringBuffer();
					}
				}else if(requestID == R.string.COMMAND_BOND_NOTICECONTENT){
					ncdc = NewsContentDataContextParseUtil.getNewsContentList(dataList,requestID).get(0);
					((SingleGoodsNewsContentActivity)activity).clearStringBuffer();
				}
				activity.showContent();
				setContent(viewHashMap,ncdc);
				if(!curId.equals(activity.getCurId())){
					activity.showToast();
				}
				curId = activity.getCurId();
			}catch(Exception exp){
				exp.printStackTrace();
			}
		}else if(requestID ==R.string.COMMAND_FAVNEWS_DOWNLOAD||requestID ==R.string.COMMAND_FAVNEWS_ADD||requestID ==R.string.COMMAND_FAVNEWS_DELETE){
			// Favourite actions are handled entirely by the parent and return before the dialog
			// close at the end.
			super.onFavNewsAction(activity, requestID,dataList);
			return;
		}
		activity.closeDialog(SystemBasicActivity.Process_Dialog);
	}
	
	/**
	 * 设置内容
	 * @param ncdc NewsContentDataContext实例对象
	 */
	private void setContent(HashMap<String, Object> viewHashMap,NewsContentDataContext ncdc){
		SingleGoodsNewsContentActivity tempActivity = (SingleGoodsNewsContentActivity)activity;
		// The new page is appended and the full buffer is displayed, so earlier pages of the same
		// notice stay above it.
		tempActivity.getStringBuffer().append(ncdc.getContent());
		super.setContent(viewHashMap, ncdc.getId(), ncdc.getTitle(), ncdc.getNewsTime(), ncdc.getMedia(), tempActivity.getStringBuffer().toString(), ncdc.getPicUrl(), ncdc.getUrl());
		newsLogoBtn = (ImageView)viewHashMap.get("newsLogoBtn");
		newsLogoBtn.setVisibility(View.GONE);
		if(tempActivity.isLastPage()){
			tempActivity.getMoreContentView().setVisibility(View.GONE);
		}else{
			tempActivity.getMoreContentView().setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void sendData() {
		// Records a statistics event under the code "AT0007" with device details, the current time
		// and the page name "NewsInfoContentActivity".
		PushStatistics.getInstance();
		PushStatistics.addStatistiscs("AT0007",Utility.PRODUCTID, Utility.DEVICEID,
				Utility.DEVICE, Utility.OS, Utility.DEVICEVERSION,
				Utility.getCurrentTime(), "NewsInfoContentActivity", activity);

	}
}
