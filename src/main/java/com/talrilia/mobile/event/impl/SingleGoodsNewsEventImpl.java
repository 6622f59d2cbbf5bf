/*
 * Loads fund news, fund notices and bond notices into a paged list in SingleGoodsNewsActivity and
 * switches between the news and notice tabs. A tab click sets the command, resets the page to 1,
 * shows the progress dialog and queues a request. The response comes back through
 * onDataRefeshHandle, which replaces the list on page 1 and appends on later pages. selected keeps
 * the two tab views' highlight in step with the chosen tab.
 */
package com.talrilia.mobile.event.impl;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.SingleGoodsNewsActivity;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.data.resolver.impl.NewsDataContext;
import com.talrilia.mobile.data.resolver.impl.NewsDataContextParseUtil;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 单品资讯事件
 * 
 *
 */
public class SingleGoodsNewsEventImpl extends SystemMenuBasicEventImpl {
	
	/**
	 * 活动窗体
	 */
	private SingleGoodsNewsActivity activity;
	
	/**
	 * Holds the most recently parsed page and is replaced on every response with data.
	 */
	private List<NewsDataContext> newsList = new ArrayList<NewsDataContext>();
	
	private int[] ids={R.id.goodsNewsView,R.id.goodsNoticeView};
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
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		if(activity ==null){
			activity = (SingleGoodsNewsActivity)viewHashMap.get("activity");
		}
		try{
		 if(requestID == R.string.COMMAND_FUND_NEWS||requestID == R.string.COMMAND_FUND_NOTICE
					||requestID == R.string.COMMAND_BOND_NOTICE){
				if(dataList!=null&&dataList.size()>0){
					if(requestID == R.string.COMMAND_BOND_NOTICE){
						newsList = NewsDataContextParseUtil.getNewsList(dataList,requestID);
					}else{
						newsList = NewsDataContextParseUtil.getNewsList(dataList);
					}
					if(newsList != null && newsList.size() > 0){
						// Page 1 or lower replaces the list, records the update time and shows the
						// list; later pages are appended.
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
						// After an empty load-more page the counter drops by one and the flag
						// clears, so the next load-more asks for the same page again; a failed
						// page 3 leaves curPage at 2.
						if(activity.isMoreBoo()){
							activity.setCurPage(activity.getCurPage()-1);
							activity.setMoreBoo(false);
							if(newsList!=null){
								activity.addNewsList(newsList);
							}
						}
					}
					activity.closeDialog(SystemBasicActivity.Process_Dialog);
				}else{
					// With no data, the list is hidden only on page 1; on later pages the items
					// already loaded stay.
					if(activity.getCurPage() <= 1){
						activity.hideListView();	
					}
					activity.closeDialog(SystemBasicActivity.Process_Dialog);
				}
			}
		}catch(Exception e){
			
		}
	}
	/** 新闻 listener */
    public void onClickGoodsNewsLayout(View view,
    		HashMap<String, Object> param) {
    	if(activity ==null){
    		activity = (SingleGoodsNewsActivity)param.get("activity");
    	}
    	// Tapping the tab that is already active does nothing, so no duplicate request is queued.
    	if (R.string.COMMAND_FUND_NEWS != activity.getCurCommand()) {
    		selected(R.id.goodsNewsView);
    		activity.setCurCommand(R.string.COMMAND_FUND_NEWS);
            activity.setCurPage(1);
            activity.showDialog(SystemBasicActivity.Process_Dialog);
            // The request carries the new command, the stock code and the arguments 1 and 20,
            // matching the page reset above.
            ActivityRequestContext contxt = SystemRequestCommand.getMystockInfoRequestContext(activity.getCurCommand(), activity.getStockCode(), 1, 20);
            activity.addRequestToRequestCache(contxt);
        }
    }
    /** 公告 listener */
    public void onClickGoodsNoticeLayout(View view,
    		HashMap<String, Object> param) {
    	if(activity ==null){
    		activity = (SingleGoodsNewsActivity)param.get("activity");
    	}
    	if (R.string.COMMAND_FUND_NOTICE != activity.getCurCommand()) {
    		selected(R.id.goodsNoticeView);
    		activity.setCurCommand(R.string.COMMAND_FUND_NOTICE);
    		activity.setCurPage(1);
            activity.showDialog(SystemBasicActivity.Process_Dialog);
            ActivityRequestContext contxt = SystemRequestCommand.getMystockInfoRequestContext(activity.getCurCommand(), activity.getStockCode(), 1, 20);
            activity.addRequestToRequestCache(contxt);
        }
    }
    public void selected(int viewId){
		// The matching id gets the selected background and white text; every other id loses its
		// background and turns black, so an id outside ids clears both tabs.
		for(int ii=0;ii<ids.length;ii++){
			if(ids[ii]==viewId){
				activity.findViewById(viewId).setBackgroundResource(
						R.drawable.rtbtnselected);
				((TextView) activity.findViewById(viewId)).setTextColor(Color.WHITE);
			}else{
				activity.findViewById(ids[ii]).setBackgroundDrawable(null);
				((TextView) activity.findViewById(ids[ii])).setTextColor(Color.BLACK);
			}
		}
	}
}
