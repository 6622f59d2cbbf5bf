/*
 * Shows a paged list of pushed news items in an expandable list with three fixed groups, and opens
 * a detail screen when an item is tapped. setViewsProperty wires the views and asks for page 1.
 * setNewsList takes each page of results and adds it to mNewsList. It then sorts the page into the
 * groups by each item's place code and passes those groups to the adapter. The adapter adds one
 * "load more" row at the end of the last group while curPage is below pageNum. Tapping that row
 * requests the next page, and setNewsList clears the old data only when curPage is back at 1.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.talrilia.mobile.acivity.adapter.HXBaseExpandableListAdapter;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.resolver.impl.NewsDataContext;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.news.DetailActivity;
import com.talrilia.mobile.tencent.QStrOperate;
import com.talrilia.mobile.util.DisplayUtils;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.Util;
import com.talrilia.trade.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LishiTuisongActivity extends SystemBasicActivity {
	/**
	 * Fixed id sent with every history request from requestData, together with the page number.
	 */
	private static final String LISHI_TUISONG_PID ="148805211"; //历史数据pid
	private static final String PLACE_BEFORE = "0"; //以往
	private static final String PLACE_YESTERDAY = "1"; //昨天
	private static final String PLACE_TODAY = "2"; //今天
    /**
     * Array order decides the group index: index 0 holds PLACE_TODAY items, 1 holds
     * PLACE_YESTERDAY and 2 holds PLACE_BEFORE, as getChildData filters them.
     */
    public static final String[] GROUP_TITLE = {"今天","昨天","以往"};
    private ImageView back;
	private RelativeLayout errorLayout;
	private PullToRefreshExpandableListView mRefreshListView;
	private LishiTuisongAdapter mLishiTuisongAdapter;
	/**
	 * 缓存本地数据 历史推送 
	 */
	private List<NewsDataContext> mNewsList = new ArrayList<NewsDataContext>();
	/**
	 * Zero means no load has finished yet, so the pull-to-refresh label is left untouched until
	 * setNewsList sets this value.
	 */
	private long lastUpdate;
	/**
	 * 当前页面
	 */
	private int curPage = 1;
	/**
	 * 最大页数
	 */
	private int pageNum = 5;
	private RelativeLayout refreshBtn;

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public String setLayoutName() {
		return "lishituisong_layout";
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public void clearData() {

	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getLishiTuisongInterface();
	}

	@Override
	public void onResume() {
		super.onResume();
 
	}

	/**
	 * The null checks let this run safely before setViewsProperty has created the list and the
	 * adapter.
	 */
	@Override
	public void onNightModeChange(boolean isNight) {
		super.onNightModeChange(isNight);
		Resources res = getResources();
		findViewById(R.id.lishituisong_layout).setBackgroundColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_APP_BG, isNight));
		if (mRefreshListView != null) {
			mRefreshListView.getLoadingLayoutProxy().setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_LISTVIEW_TEXT, isNight));
			ExpandableListView listView = mRefreshListView.getRefreshableView();
			listView.setSelector(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LISTVIEW_SELECTOR, isNight));
		}
		if (mLishiTuisongAdapter != null) { 
			mLishiTuisongAdapter.onNightModeChange(isNight);
		} 
	}



	@Override
	public void setViewsProperty() {
		back = (ImageView) findViewById(R.id.backimg);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Starts hidden. Tapping it reloads page 1 with the progress dialog shown, through
		// refreshLintener.
		errorLayout = (RelativeLayout) viewHashMapObj.get("errorLayout");
		errorLayout.setVisibility(View.GONE);
		errorLayout.setOnClickListener(refreshLintener);
		mRefreshListView = (PullToRefreshExpandableListView) viewHashMapObj.get("lishiListView");
        // Removes the default expand arrow and the header and footer dividers, since group rows
        // are drawn by bindGroupView.
        mRefreshListView.getRefreshableView().setGroupIndicator(null);
        mRefreshListView.getRefreshableView().setHeaderDividersEnabled(false);
        mRefreshListView.getRefreshableView().setFooterDividersEnabled(false);
        mLishiTuisongAdapter = new LishiTuisongAdapter(this, R.layout.trade_broken_item_header, R.layout.newsitme2, GROUP_TITLE);
        mRefreshListView.getRefreshableView().setAdapter(mLishiTuisongAdapter);
		
		// A pull reloads page 1 without the progress dialog, because the pull-to-refresh header
		// already shows progress. The label shows the time of the previous load.
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				if (lastUpdate > 0) {
					mRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间 : " + QStrOperate.getTimeState(String.valueOf(lastUpdate)));
				}
				requestData(1, false); 
			}

		});
		
		mRefreshListView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A null child is the extra "load more" row that getChildrenCount adds to the last
                // group, because getChild returns null past the real items there.
                NewsDataContext ndc = mLishiTuisongAdapter.getChild(groupPosition, childPosition);
                if (ndc == null) {
                    // 最后一组的末尾项为"加载更多"
                    boolean isLastGroup = (groupPosition + 1 == mLishiTuisongAdapter.getGroupCount());
                    boolean isLastPosition = (childPosition + 1 == mLishiTuisongAdapter.getChildrenCount(groupPosition));
                    // The pre-increment stores the next page in curPage before the request, so
                    // setNewsList appends instead of clearing. For example, with curPage 2, this
                    // asks for page 3.
                    if (isLastGroup && isLastPosition && isShowMoreItem()) {
                        requestData(++curPage, true);
                    }
                } else {
                        ActivityRequestContext networkRequest = SystemRequestCommand.getNewsContentRequestContext(R.string.COMMAND_STOCK_NEWSCONTENT_CMS, ndc.getId());
                        networkRequest.setNewsIdList(getIdList());
                        // Index across all groups as computed by getChildId, not a position within
                        // one group.
                        networkRequest.setNewsIndex((int)mLishiTuisongAdapter.getChildId(groupPosition, childPosition));
                        LogUtils.d("geturl","当前选中："+mLishiTuisongAdapter.getChildId(groupPosition, childPosition));
                        turnToNewsDetails(ndc.getId());

                }
                // Returning true marks the click as handled, for both item rows and the "load
                // more" row.
                return true;
            }
        });
		
		//初始化查询历史数据
		requestData(1,true);
	}
	private View.OnClickListener refreshLintener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			requestData(1,true);
		}
		
	};
	
	private void turnToNewsDetails(String id){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("newsid", id);
        intent.putExtras(bundle);
		intent.setClass(this, DetailActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	
	/**
	 * Returns without touching the adapter when nothing has ever loaded and this page is empty,
	 * leaving the error layout visible. A page-1 result resets both mNewsList and the adapter
	 * groups, while later pages are added to them.
	 */
	public void setNewsList(List<NewsDataContext> newsList) {
		if (!checkForEmptyError(newsList)) {
			if (newsList != null && newsList.size() > 0) {
				boolean isFirstPage = (curPage == 1);
				if (isFirstPage) {
					mNewsList.clear();
				}
				mNewsList.addAll(newsList);
				// Each group gets only the items from this page whose place code matches it. Items
				// with any other place code go into mNewsList but appear in no group.
				mLishiTuisongAdapter.addAll(0, getChildData(0, newsList), isFirstPage);
				mLishiTuisongAdapter.addAll(1, getChildData(1, newsList), isFirstPage);
				mLishiTuisongAdapter.addAll(2, getChildData(2, newsList), isFirstPage);
				
				// All three groups are opened again after each load so new items are visible
				// without a tap.
				mRefreshListView.getRefreshableView().expandGroup(0);
				mRefreshListView.getRefreshableView().expandGroup(1);
				mRefreshListView.getRefreshableView().expandGroup(2);
			}
			lastUpdate = System.currentTimeMillis();
            mRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间 : " + QStrOperate.getTimeState(String.valueOf(lastUpdate)));
            if (mRefreshListView.isRefreshing()) {
            	mRefreshListView.onRefreshComplete();
            }
		}
	}
    private List<String> getIdList() {
        List<String> tmpList = new ArrayList<String>();
        for(NewsDataContext ndc : mNewsList) {
            tmpList.add(ndc.getId());
        }
        return tmpList;
    }
	private boolean checkForEmptyError(List<NewsDataContext> newsList) {
        // An error is shown only when nothing is cached and the new page is null or empty. An
        // empty later page keeps the list shown.
        boolean isShowEmptyError = (mNewsList.size() == 0 && (newsList == null || newsList.size() == 0)); 
        if (isShowEmptyError) {
        	mRefreshListView.setVisibility(View.GONE);
        	errorLayout.setVisibility(View.VISIBLE);
        } else {
	    	mRefreshListView.setVisibility(View.VISIBLE);
	    	errorLayout.setVisibility(View.GONE);
        }
        return isShowEmptyError;
	}
	
    
	/**
	 * Builds a new list and leaves newsList unchanged. Any group position other than 0 or 1
	 * selects PLACE_BEFORE items.
	 */
	private List<NewsDataContext> getChildData(int groupPosition, List<NewsDataContext> newsList) {
		List<NewsDataContext> childData = new ArrayList<NewsDataContext>();
		for(NewsDataContext ndc : newsList) {
			if (groupPosition == 0) {
				if (PLACE_TODAY.equalsIgnoreCase(ndc.getPlace())) {
					childData.add(ndc);
				}
			} else if (groupPosition == 1) {
				if (PLACE_YESTERDAY.equalsIgnoreCase(ndc.getPlace())) {
					childData.add(ndc);
				}
			} else {
				if (PLACE_BEFORE.equalsIgnoreCase(ndc.getPlace())) {
					childData.add(ndc);
				}
			}
		}
		return childData;
	}
	/**
	 * isShowProgress is false only for pull-to-refresh. The page is stored before the request is
	 * queued, so the response is read against this page.
	 */
	private void requestData(int page, boolean isShowProgress) {
		if (isShowProgress) {
			showDialog(Process_Dialog);
		}
		curPage = page;
		addRequestToRequestCache(SystemRequestCommand.getNewsRequestContext(R.string.COMMAND_LISHI_TUISONG, LISHI_TUISONG_PID, curPage)); 
	}
	private boolean isShowMoreItem() {
		return curPage < pageNum;
	}
    /**
     * Adds a "load more" row to the last group that is never backed by data, so getChildrenCount,
     * getChild and bindChildView must stay in step on it.
     */
    private class LishiTuisongAdapter extends HXBaseExpandableListAdapter<NewsDataContext> {
    	public boolean isNight = false;
		public LishiTuisongAdapter(Context context, int groupLayoutId, int childLayoutId, String[] groupTitle) {
			super(context, groupLayoutId, childLayoutId, Arrays.asList(groupTitle));
		}
        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 until data has been set. Otherwise the count is the real items, plus one
            // in the last group while isShowMoreItem is true. For example, 6 items in the last
            // group on page 1 report 7.
            if (super.getChildData() == null) return 0;
            int childrenCount = getChildData().get(groupPosition).size();
            if (groupPosition + 1 == getGroupCount() && isShowMoreItem()) {
            	childrenCount += 1;
            }
            return childrenCount;
        }
        
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            int lastGroupItemCount = 0;
            for(int ii = 0; ii < groupPosition; ii++) {
                lastGroupItemCount += getChildData().get(ii).size();
            }
            return childPosition + lastGroupItemCount;
        }
        
        @Override
        public NewsDataContext getChild(int groupPosition, int childPosition) {
            if (super.getChildData() == null) return null;
            // Only the last group can be asked for a position past its real items, namely the
            // "load more" slot. That position returns null instead of throwing.
            if (groupPosition + 1 == getGroupCount()) {
	            int realChildrenCount = getChildData().get(groupPosition).size();
	            if (childPosition >= realChildrenCount) return null;
            }
            return getChildData().get(groupPosition).get(childPosition);
        }
        
		@Override
		public void bindGroupView(View view, Object item, int groupPosition, boolean isExpanded) {
            TextView tv = (TextView)view;
            // item is the group title taken from GROUP_TITLE.
            tv.setText(String.valueOf(item));
            tv.setTextColor(ThemeUtils.getColor(getResources(), ThemeUtils.COLOR_KEY_SECTION_TITLE, isNight));
            tv.setBackgroundColor(ThemeUtils.getColor(getResources(), ThemeUtils.COLOR_KEY_SECTION_BG, isNight));
		}

		@Override
		public void bindChildView(View view, NewsDataContext item, int groupPosition, int childPosition, boolean isLastChild) {
			// The holder is cached in the view tag, so recycled views skip the findViewById
			// lookups.
			ViewHolder holder = (ViewHolder)view.getTag();
			if(holder == null) {
				holder = new ViewHolder();
				holder.itemLayout = (LinearLayout) view.findViewById(R.id.itemLayout);
				holder.titleView = (TextView) view.findViewById(R.id.newsTitle);
				holder.titleSpaceView = (TextView) view.findViewById(R.id.titleSpace);
				holder.abstractView =(TextView) view.findViewById(R.id.newsAbstract);
				holder.newsTimeView =(TextView) view.findViewById(R.id.newsTime);
				holder.itemMoreView =(TextView) view.findViewById(R.id.itemMore);
				view.setTag(holder);
			}
			// A null item is the "load more" row. It hides the news layout and shows only the
			// "more" text.
			if (item == null) {
				holder.itemLayout.setVisibility(View.GONE);
				holder.itemMoreView.setVisibility(View.VISIBLE);
			} else {
				String newsId = item.getId();
				
				holder.titleView.setText(item.getTitle());
				Resources res = LishiTuisongActivity.this.getResources();
				// Titles whose id is in Util.newsIds get the read color. All others get the normal
				// title color.
				if (Util.newsIds.contains(newsId)) {
					holder.titleView.setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_ITEM_NEWS_READ, isNight));
				} else {
					holder.titleView.setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_ITEM_NEWS_TITLE, isNight));
				}
				holder.titleSpaceView.setVisibility(View.VISIBLE);
				// Sets the spacer height to 10dp converted to pixels for this screen.
				holder.titleSpaceView.getLayoutParams().height = DisplayUtils.dip2px(LishiTuisongActivity.this, 10);

				holder.newsTimeView.setVisibility(View.VISIBLE);
				//隐藏摘要
				holder.abstractView.setVisibility(View.GONE);
				holder.newsTimeView.setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_ITEM_NEWS_TIME, isNight));
				holder.newsTimeView.setText(item.getNewsTime()); 
				// A recycled view may have been a "load more" row, so both visibilities are set
				// again here.
				holder.itemLayout.setVisibility(View.VISIBLE);
				holder.itemMoreView.setVisibility(View.GONE);
			}
		}
		
		/**
		 * Stores the mode and then rebinds every visible row, because rows read isNight only while
		 * binding.
		 */
		public void onNightModeChange(boolean isNight) {
			this.isNight = isNight;
			notifyDataSetChanged();
		}
    }
    /**
     * Holds child-row views between binds. The fields are filled only in bindChildView.
     */
    public final class ViewHolder{
       LinearLayout itemLayout;
       TextView titleView,titleSpaceView,abstractView,newsTimeView,itemMoreView;
    }
 
}
