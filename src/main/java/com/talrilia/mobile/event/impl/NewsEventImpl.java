/*
 * Drives the stock-news screen, where tab clicks switch the news type and the matching list
 * response fills the focus area and the paged news list. Each click handler first takes the
 * NewsActivity from the view map if none is cached yet. It then recolours the tabs through
 * selected, clears the list, shows the progress dialog and asks the activity to fetch news. The
 * reply comes back through onDataRefeshHandle, which splits the parsed result into focus items and
 * list items and uses the activity's current page to decide between replacing and extending the
 * list.
 */
package com.talrilia.mobile.event.impl;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.talrilia.mobile.NewsActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.data.resolver.impl.NewsDataContext;
import com.talrilia.mobile.data.resolver.impl.NewsDataContextParseUtil;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页个股
 */
public class NewsEventImpl extends SystemMenuBasicEventImpl{

	/**
	 * Filled from the "activity" entry of the view map by whichever handler runs first, and never
	 * replaced afterwards.
	 */
	private NewsActivity activity;
	private List<NewsDataContext> newsList = new ArrayList<NewsDataContext>();//list
	/**
	 * Parser result read as a pair: index 0 holds the focus items and index 1 the regular news
	 * items.
	 */
	private List<ArrayList<NewsDataContext>> listData = new ArrayList<ArrayList<NewsDataContext>>();
	private List<NewsDataContext> focusList = new ArrayList<NewsDataContext>();//焦点
	/**
	 * Tab text views, matched by index to the line views in lines; selected needs the two arrays
	 * to stay the same length and order.
	 */
	private int ids[] = {R.id.rd , R.id.zq , R.id.company , R.id.broadcast , R.id.hkStock , R.id.world};
	private int lines[] = {R.id.view_rd , R.id.view_zq , R.id.view_company , R.id.view_broadcast , R.id.view_hkStock , R.id.view_wold};
	
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		if(activity == null){
			activity = (NewsActivity)viewHashMap .get("activity");
		}
		try{
			//个股数据回调处理
			if((requestID == R.string.COMMAND_STOCK_NEWS) || (requestID == R.string.COMMAND_STOCK_NEWS_RD)){				
				if( (dataList!= null) && (dataList.size()>0) ){
					// The true flag makes the parser return the split focus/news result that the
					// next lines take apart.
					listData = NewsDataContextParseUtil.getNewsList(dataList , true);
					if(listData != null){
						focusList = listData.get(0);
						newsList = listData.get(1);
					}
					if(focusList != null && focusList.size() > 0){
						activity.setFocusData(focusList);
					}
					if(newsList != null && newsList.size() > 0){
						// Page 1 or lower replaces the shown list; a later page, e.g. page 3
						// during scrolling, is appended to it.
						if(activity.getCurPage() <= 1){
							activity.setNewsList(newsList);
						}else{
							activity.addNewsList(newsList);
						}
					}else{
						// An empty result hides the list only on the first page; on a later page
						// the items already shown stay.
						if(activity.getCurPage() <= 1){
							activity.hideListView();
						}
						// For an empty load-more reply the page counter is stepped back by one,
						// e.g. 3 to 2, and the load-more flag is cleared.
						if(activity.isMoreBoo()){
							activity.setCurPage(activity.getCurPage() - 1);
							activity.setMoreBoo(false);
						}
					}
					activity.closeDialog(SystemBasicActivity.Process_Dialog);
				}else{
					if(activity.getCurPage() <= 1){
						activity.hideListView();
					}
					activity.closeDialog(SystemBasicActivity.Process_Dialog);
				}
			}
		}catch(Exception e){
		}
	}

	/**
	 * Every tab handler keeps this order: highlight the tab, switch the pager to the tab's type
	 * string, reset pageIndex, clear the list, show the dialog, then request news. A tap on the
	 * tab whose type is already current does nothing.
	 */
	public void onClickRdLayout(View view, HashMap<String, Object> viewHashMap){
		if(activity == null){
			activity = (NewsActivity)viewHashMap .get("activity");
		}
		if(!"100228599".equals(activity.getNewsType())){
			selected(activity , R.id.rd);
			activity.showViewPager("100228599");
			activity.pageIndex = -1;
			activity.clearList();		//清除listview
			activity.showDialog(SystemBasicActivity.Process_Dialog);
			activity.getNewsList();
		}
	}

	public void onClickZqLayout(View view, HashMap<String, Object> viewHashMap){
		if(activity == null){
			activity = (NewsActivity)viewHashMap .get("activity");
		}
		if(!"100235808".equals(activity.getNewsType())){
			selected(activity , R.id.zq);
			activity.showViewPager("100235808");
			activity.pageIndex = 0;
			activity.clearList();		//清除listview
			activity.showDialog(SystemBasicActivity.Process_Dialog);
			activity.getNewsList();
		}
	}

	//	公司
	public void onClickCompanyLayout(View view, HashMap<String, Object> viewHashMap){
		if(activity == null){
			activity = (NewsActivity)viewHashMap .get("activity");
		}
		if(!"100235849".equals(activity.getNewsType())){
			selected(activity , R.id.company);
			activity.showViewPager("100235849");
			activity.pageIndex = 0;
			activity.clearList();		//清除listview
			activity.showDialog(SystemBasicActivity.Process_Dialog);
			activity.getNewsList();
		}
	}

	//	财经广播
	public void onClickBroadcastLayout(View view, HashMap<String, Object> viewHashMap){
		if(activity == null){
			activity = (NewsActivity)viewHashMap .get("activity");
		}
		if(!"111158142".equals(activity.getNewsType())){
			selected(activity , R.id.broadcast);
			activity.showViewPager("111158142");
			activity.pageIndex = 0;
			activity.clearList();		//清除listview
			activity.showDialog(SystemBasicActivity.Process_Dialog);
			activity.getNewsList();
		}
	}

	//	港股
	public void onClickHkStockLayout(View view, HashMap<String, Object> viewHashMap){
		if(activity == null){
			activity = (NewsActivity)viewHashMap .get("activity");
		}
		if(!"100852160".equals(activity.getNewsType())){
			selected(activity , R.id.hkStock);
			activity.showViewPager("100852160");
			activity.pageIndex = 0;
			activity.clearList();		//清除listview
			activity.showDialog(SystemBasicActivity.Process_Dialog);
			activity.getNewsList();
		}
	}

	public void onClickWorldLayout(View view, HashMap<String, Object> viewHashMap){
		if(activity == null){
			activity = (NewsActivity)viewHashMap .get("activity");
		}
		if(!"108532775".equals(activity.getNewsType())){
			selected(activity , R.id.world);
			activity.showViewPager("108532775");
			activity.pageIndex = 0;
			activity.clearList();		//清除listview
			activity.showDialog(SystemBasicActivity.Process_Dialog);
			activity.getNewsList();
		}
	}

	/**
	 * Checks every tab in turn. The one whose id matches gets the highlight colour and a visible
	 * line, and each other tab gets the normal colour and its line set to GONE. An id not found in
	 * ids leaves no tab highlighted.
	 */
	public void selected(NewsActivity activity , int id){
		for(int ii = 0 ; ii < ids.length ; ii ++){
			if(ids[ii] == id){
				((TextView)activity.findViewById(id)).setTextColor(Color.parseColor("#bb0e0e"));
				activity.findViewById(lines[ii]).setVisibility(View.VISIBLE);
			}else{
				((TextView)activity.findViewById(ids[ii])).setTextColor(Color.parseColor("#1d1d1d"));
				activity.findViewById(lines[ii]).setVisibility(View.GONE);
			}
		}
	}
}
