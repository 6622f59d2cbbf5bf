/*
 * Lists the articles of a news topic and opens the tapped one in NewsInfoContentActivity. The list
 * and the error panel both start hidden. Articles arrive through setNewsList, and showListView,
 * hideListView or showError decide which of the two panels is visible. NewsAdapter builds its rows
 * from the newsList field, colours titles whose ids are in Util.newsIds as read, and uses the
 * night-mode flag passed in through onNightModeChange. Tapping the error panel queues initRequest
 * again, and tapping a row passes every row's id plus the tapped position to the content screen.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.resolver.impl.NewsDataContext;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewsTopicActivity extends SystemMenuBasicActivity{
	private NewsAdapter newsAdapter;
	private RelativeLayout backBtn;
	private RelativeLayout errorLayout;
	private ListView listView;
	private DisplayMetrics displayMetrics;
	/**
	 * The adapter reads this field directly; setNewsList replaces the reference rather than
	 * copying the elements.
	 */
	private List<NewsDataContext> newsList = new ArrayList<NewsDataContext>();
	/**
	 * Cleared and refilled on every row tap; the same list instance is handed to each request
	 * built there.
	 */
	private List<String> idList = new ArrayList<String>();
	
	@Override
	public String setLayoutName() {
		isshowpmd = -1;
		return "newstopic_layout";
	}
	
	@Override
	public void setViewsProperty() {
		((TextView)findViewById(R.id.toptext)).setTextSize(Utility.stockTitleFontSize);
		displayMetrics = getResources().getDisplayMetrics();
		backBtn = (RelativeLayout)viewHashMapObj.get("back");
		backBtn.setOnClickListener(btnLintener);
		errorLayout = (RelativeLayout)viewHashMapObj.get("errorLayout");
		// Both panels stay hidden until data or an error arrives.
		errorLayout.setVisibility(View.GONE);
		// The error panel and the back button share one listener, which tells them apart by view
		// id.
		errorLayout.setOnClickListener(btnLintener);
		listView = (ListView)viewHashMapObj.get("newsListView");
		listView.setVisibility(View.GONE);
		listView.setOnItemClickListener(itemListener);
		newsAdapter = new NewsAdapter(this);
		listView.setAdapter(newsAdapter);
	}
	
	@Override
	public void onNightModeChange(boolean isNightMode) {
		super.onNightModeChange(isNightMode);
		listView.setBackgroundColor(ThemeUtils.getColor(NewsTopicActivity.this, ThemeUtils.COLOR_KEY_LISTVIEW_BG, isNightMode));
		listView.setDivider(ThemeUtils.getDrawable(NewsTopicActivity.this, ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_DIVIDER, isNightMode));
		// setDividerHeight takes pixels, so the divider is 2 px on every screen density.
		listView.setDividerHeight(2);
		listView.setSelector(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LISTVIEW_SELECTOR, isNightMode));
		
		newsAdapter.onNightModeChange(isNightMode);
	}
	
	@Override
	public  String SetViewOnClickListener(){
		// An empty string registers no named views; this screen attaches its listeners itself in
		// setViewsProperty.
		return "";
	}
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getNewsTopicInterface();
	}
	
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
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Redraws the rows on return, so any ids added to Util.newsIds in the meantime now show in
		// the read colour.
		newsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();		
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Both notifications are sent after the swap, because the adapter's count and rows come
	 * straight from this field.
	 */
	public void setNewsList(List<NewsDataContext> newsList){
		this.newsList = newsList;
		newsAdapter.notifyDataSetChanged();
		newsAdapter.notifyDataSetInvalidated();
	}
	
	public void showListView(){
		listView.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}
	public void hideListView(){
		listView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}
	@Override
	public void showError(){
		hideListView();
	}
	
	private class NewsAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private boolean isNight = false;
		public NewsAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {		
			return newsList.size();
		}

		/**
		 * Returns no item and id 0; the row click listener looks rows up in newsList by position
		 * instead.
		 */
		public Object getItem(int i) {		
			return null;
		}

		public long getItemId(int i) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and looks up the child views only for a new row; a recycled row reuses the
			// ViewHolder stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.newsitme2, null);
				
				holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.itemLayout);
				holder.titleView = (TextView)convertView.findViewById(R.id.newsTitle);
				holder.newsTimeView = (TextView)convertView.findViewById(R.id.newsTime);
				holder.itemMoreView = (TextView)convertView.findViewById(R.id.itemMore);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}			
			// Fixes the row at 55 dp, converted to pixels and rounded up; at density 1.5 that is
			// ceil(82.5) = 83 px.
			holder.itemLayout.getLayoutParams().height = (int)Math.ceil(55.0f*displayMetrics.density);
			NewsDataContext ndc = newsList.get(position);
			String newsId = ndc.getId();
			holder.titleView.setText(ndc.getTitle());
			Resources res = getResources();
			// Titles whose ids are in Util.newsIds get the read colour, and all others get the
			// normal title colour, in the current day or night palette.
			if(Util.newsIds.contains(newsId)){
				holder.titleView.setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_ITEM_NEWS_READ, isNight));
			}else{
				holder.titleView.setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_ITEM_NEWS_TITLE, isNight));
			}
			holder.newsTimeView.setVisibility(View.VISIBLE);
			holder.newsTimeView.setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_ITEM_NEWS_TIME, isNight));
			holder.newsTimeView.setText(ndc.getNewsTime());
			
			// Visibility is set on every call, so a recycled row never keeps the state it had for
			// an earlier position.
			holder.itemLayout.setVisibility(View.VISIBLE);
			holder.itemMoreView.setVisibility(View.GONE);
			return convertView;
		}

		public void onNightModeChange(boolean isNight) {
			this.isNight = isNight;
			// Redraws only when there are rows to recolour.
			if(getCount() > 0)
				notifyDataSetChanged();
		}
	}

	public final class ViewHolder {
		LinearLayout itemLayout;
		TextView titleView;
		TextView newsTimeView;
		TextView itemMoreView;
	}

	View.OnClickListener btnLintener = new View.OnClickListener(){
		public void onClick(View v){
			int id = v.getId();
			switch(id){
			case R.id.errorLayout:
				// 此处，如果该网络第一次没有数据，点击要重新请求，让网络来更新界面
				addRequestToRequestCache(initRequest);
				break;
			case R.id.back:
				finish();
				break;
			}
		}
	};
	
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
			// Rebuilt from the current list before every open, so each position in idList matches
			// the row at the same position.
			idList.clear();
			for(NewsDataContext ndc : newsList){
				idList.add(ndc.getId());
			}
			// Returns for negative positions or positions greater than the list size, and for rows
			// whose id is null or empty.
			if(position>newsList.size()||position<0) return;
			NewsDataContext ndc = newsList.get(position);
			String newsId = ndc.getId();
			if(newsId ==null||"".equals(newsId)) return;
			// For example, tapping the third row sends that row's id with index 2 and the ids of
			// all rows in list order.
			ActivityRequestContext initRequest = SystemRequestCommand.getNewsContentRequestContext(
					R.string.COMMAND_STOCK_NEWSCONTENT, newsId);
			initRequest.setNewsIdList(idList);
			initRequest.setNewsIndex(position);
			moveNextActivity(NewsInfoContentActivity.class, initRequest,Utility.IMAGE_MOVETYPE);
		}
	};

}
