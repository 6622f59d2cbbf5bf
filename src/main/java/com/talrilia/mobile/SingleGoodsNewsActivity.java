/*
 * Lists news or notices for a fund or a bond, page by page, and opens an item's content screen
 * when a row is tapped. The stock mark read from initRequest decides the starting command: fund
 * news (with the news/notice title bar shown) for marks 6 and 7, bond notices for mark 8. refresh
 * and reExcute reload page 1, and tapping the trailing "more" row requests the next page.
 * Responses arrive through setNewsList, which replaces the list, or addNewsList, which appends to
 * it. NewsAdapter decides from newsList, curPage and totalNum whether to show that extra row.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemNewsBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.resolver.impl.NewsDataContext;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.talrilia.mobile.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股新闻公告列表Activity
 */
public class SingleGoodsNewsActivity extends SystemNewsBasicActivity {
	private TextView topTextView;
	private RelativeLayout textLayout;
	private DisplayMetrics displayMetrics;
	private int listLayoutHeight;
	private int listViewHeight;
	private LinearLayout topTitleLayout;
	private int totalNum;
	private NewsAdapter newsAdapter;
	/**
	 * Rows currently shown; setNewsList replaces this reference and addNewsList appends to it.
	 */
	private List<NewsDataContext> newsList = new ArrayList<NewsDataContext>();
	/**
	 * Rebuilt on each item tap and passed to the content screen, which receives the id of every
	 * listed item.
	 */
	private List<String> idList = new ArrayList<String>();
	private List<String> srcList = new ArrayList<String>();
	private int curCommand;
	private int[] fundCommandId = {R.string.COMMAND_FUND_NEWS, R.string.COMMAND_FUND_NOTICE};
	private int[] bondCommandId = {R.string.COMMAND_BOND_NOTICE};
	

	public String setLayoutName() {
		// Chooses layout variant 3 before the base class builds the layout name.
		layoutNameId = 3;
		return super.setLayoutName();
	}

	@Override
	public void getInitBundle() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
				innerCode = initRequest.getInnerCode();
				stockCode = initRequest.getStockCode();
				stockName = initRequest.getStockName();
				stockMark = initRequest.getStockMark();
			}
		}
	}

	/**
	 * 设置View的属性，如小网格的值，常量为等
	 */
	public void setViewsProperty() {
		super.setViewsProperty();
		Utility.klActivityList.add(this);
		// Upper page limit: once curPage reaches it, the adapter stops offering the "more" row.
		pageNum = 10;
		((TextView) viewHashMapObj.get("toptext")).setText(R.string.news);
		topStockTextView.setVisibility(View.VISIBLE);
		topTextView = (TextView) viewHashMapObj.get("toptext");
		topTextView.setText(stockName);
		topStockTextView.setText(stockCode);
		topTextView.setTextSize(14.0F);
		topStockTextView.setTextSize(12.0F);
		// Height at or below 380 uses 11/11; 381 to 499 uses 12/11; taller screens keep 14/12.
		if(Utility.systemHeight<=380){
        	topTextView.setTextSize(11.0F);
        	topStockTextView.setTextSize(11.0F);
        }else if(Utility.systemHeight<500&&Utility.systemHeight>380){
        	topTextView.setTextSize(12.0F);
        	topStockTextView.setTextSize(11.0F);
        }

		displayMetrics = getResources().getDisplayMetrics();
		
		// Space left for the list after 85dp and the mini menu bar; for example 1280 - 170 - 100 =
		// 1010 at density 2 with a 100 px bar.
		listLayoutHeight = Utility.screenHeight
				- (int) Math.ceil(85 * displayMetrics.density)
				- getMenuBarMiniHeight();
		
		topTitleLayout = (LinearLayout) viewHashMapObj.get("goodsNewsTitle");
		// 标记6、7为基金，8为债券
		if("6".equals(stockMark)||"7".equals(stockMark)){
			topTitleLayout.setVisibility(View.VISIBLE);
			curCommand = fundCommandId[0];
		}else if("8".equals(stockMark)){
			topTitleLayout.setVisibility(View.GONE);
			curCommand = bondCommandId[0];
		}
		
        textLayout = (RelativeLayout) viewHashMapObj.get("goodsNewsTextLayout");
        showDialog(Process_Dialog);
		ActivityRequestContext contxt = SystemRequestCommand
				.getMystockInfoRequestContext(curCommand, stockCode, curPage, count);
		this.addRequestToRequestCache(contxt);

		newsAdapter = new NewsAdapter(this);
		listView.setAdapter(newsAdapter);
	}

	/**
	 * 装载事件监听器
	 */
	public String SetViewOnClickListener() {
		return "goodsNewsLayout,goodsNoticeLayout,"
				+ super.SetViewOnClickListener();
	}

	/**
	 * 获得事件指定接口
	 */
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getSingleGoodsNewsInterface();
	}

	/**
	 * 设置是否添加到已登陆TAB程序中
	 */
	public boolean isRegisterReceiver() {
		return true;
	}

	/**
	 * 是否需要绑定数据服务
	 */
	public boolean isNeedBindService() {
		return true;
	}

	/**
	 * 判断是否为主Activity
	 */
	public boolean isMainActivity() {
		return false;
	}

	/**
	 * 界面显示
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 友盟
		// Redrawing rows on return lets getView recolor titles whose ids are now in Util.newsIds.
		moreBoo = false;
		newsAdapter.notifyDataSetChanged();
	}

	/**
	 * 界面隐藏
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 友盟

	}

	/**
	 * 刷新数据
	 */
	protected void refresh() {
		// Resets to page 1 so that the response replaces the list instead of appending to it.
		curPage = 1;
		showDialog(Process_Dialog);
		ActivityRequestContext contxt = SystemRequestCommand
				.getMystockInfoRequestContext(curCommand, stockCode, curPage,
						count);// 发送请求获取全部数据

		this.addRequestToRequestCache(contxt);
	}

	/**
	 * 点击新闻条目
	 * 
	 * @param position
	 */
	protected void clickNewsItem(int position) {
		try {
			// Positions are one higher than list indexes, so item i is position i+1 and
			// newsList.size()+1 is the trailing "more" row.
			if (position == newsList.size() + 1) {
			    curPage++;
			    moreBoo = true;
				showDialog(Process_Dialog);
				ActivityRequestContext contxt = SystemRequestCommand
						.getMystockInfoRequestContext(curCommand, stockCode, curPage,
								count);
				this.addRequestToRequestCache(contxt);

			} else {
				idList.clear();
				srcList.clear();
				for(NewsDataContext ndc : newsList){
					idList.add(ndc.getId());
					// Source values are collected only for bond notices, the one case that passes
					// them on below.
					if(curCommand == R.string.COMMAND_BOND_NOTICE){
					    srcList.add(ndc.getSrc());
					}
				}
				// Positions outside 1..size are ignored, and so are items with a null or empty id.
				if (position <= newsList.size() && position >= 1) {
					NewsDataContext ndc = newsList.get(position - 1);
					String newsId = ndc.getId();
					if (newsId != null && !"".equals(newsId)) {
						ActivityRequestContext context = SystemRequestCommand
								.getNewsContentRequestContext(getContentCommand(), newsId);
						context.setNewsIdList(idList);
						context.setNewsIndex(position-1);
						if(curCommand==R.string.COMMAND_BOND_NOTICE){
						    context.setSrc(ndc.getSrc());  
						    context.setNewsSrcList(srcList);
						}
						moveNextActivity(SingleGoodsNewsContentActivity.class,
								context, Utility.IMAGE_MOVETYPE);						
					}
				}
			}
		} catch (Exception ex) {

		}
	}
	/**
	 * 重新刷新数据
	 */
	protected void reExcute() {
	    // Like refresh, but without showing the progress dialog.
	    curPage=1;
		ActivityRequestContext contxt = SystemRequestCommand
				.getMystockInfoRequestContext(curCommand, stockCode, curPage,
								count);
		this.addRequestToRequestCache(contxt);
	}

	private class NewsAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public NewsAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
		    // Returns size+1, adding a "more" row, unless the last page is reached, the list ends
		    // in a partial page, or the last append added nothing. For example, with count 20: 20
		    // rows on page 1 gives 21 rows, while 15 rows gives 15.
		    int mod = newsList.size()%count;
		    // 可能还有下一页时多出一行“更多”
			return (curPage == pageNum)||(mod<count&&mod>0)||(newsList.size()==totalNum)?newsList.size():newsList.size()+1;
		}


		@Override
		public Object getItem(int position) {
			return null;
		}


		@Override
		public long getItemId(int position) {
			return 0;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflates a new row only when there is no view to recycle, then caches its
				// children in a ViewHolder tag.
				convertView = inflater.inflate(R.layout.newsitme, null);
				holder.itemLayout = (RelativeLayout) convertView
						.findViewById(R.id.itemLayout);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.newsTitle);
				holder.newsTimeView = (TextView) convertView
						.findViewById(R.id.newsTime);
				holder.itemMoreView = (TextView) convertView
						.findViewById(R.id.itemMore);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Positions at or past the list size draw the "more" row instead of an item.
			if(position<newsList.size()&&(newsList.size()>0)&&(position>=0)) {
				NewsDataContext ndc = newsList.get(position);
				String newsId = ndc.getId();
				holder.titleView.setText(ndc.getTitle());
				if (Util.newsIds.contains(newsId)) {
					holder.titleView.setTextColor(ImageUtil.newsColorLevel);
				} else {
					holder.titleView.setTextColor(ImageUtil.colorLevel);
				}
				holder.newsTimeView.setText(ndc.getNewsTime());
				holder.itemLayout.setVisibility(View.VISIBLE);
				holder.itemMoreView.setVisibility(View.GONE);
			} else {
				holder.itemLayout.setVisibility(View.GONE);
				holder.itemMoreView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	public final class ViewHolder {
		RelativeLayout itemLayout;
		TextView titleView;
		TextView newsTimeView;
		TextView itemMoreView;
	}

	/**
	 * 设置新闻数据集合
	 * 
	 * @param newsList
	 */
	public void setNewsList(List<NewsDataContext> newsList) {
		// Resets totalNum to 0 so that a freshly loaded full page never looks finished to
		// getCount.
		listView.setSelection(1);
	    totalNum = 0;
		this.newsList = newsList;	
		// Example: 10 items at density 2 give 10 × (110 + 10) = 1200 px, which is passed with the
		// available height to size the list.
		listViewHeight = (this.newsList.size())*(((int) Math.ceil(55 * displayMetrics.density))+10);
	    listView.setListHeight(listLayoutHeight, listViewHeight);
		newsAdapter.notifyDataSetChanged();
		newsAdapter.notifyDataSetInvalidated();
	}

	/**
	 * 增加新闻数据集合
	 * 
	 * @param newsList
	 */
	public void addNewsList(List<NewsDataContext> newsList) {
	    // Records the size before the append; if the page added no items, size equals totalNum and
	    // getCount drops the "more" row.
	    totalNum = this.newsList.size();
		this.newsList.addAll(newsList);
		newsAdapter.notifyDataSetChanged();
	}
	
	public int getCurCommand() {
		return curCommand;
	}

	public void setCurCommand(int curCommand) {
		this.curCommand = curCommand;
	}

	/**
	 * Maps the list command to the matching content command; fund news and any unknown command
	 * both use the stock news content command.
	 */
	private int getContentCommand() {
		int contentCommand = R.string.COMMAND_STOCK_NEWSCONTENT;	
		if(curCommand == R.string.COMMAND_FUND_NEWS){
			contentCommand = R.string.COMMAND_STOCK_NEWSCONTENT;
		}else if(curCommand == R.string.COMMAND_FUND_NOTICE){
			contentCommand = R.string.COMMAND_FUND_NOTICECONTENT;
		}else if(curCommand == R.string.COMMAND_BOND_NOTICE){
			contentCommand = R.string.COMMAND_BOND_NOTICECONTENT;
		}
		return contentCommand;
	}

	@Override
	public void showListView() {
		super.showListView();
		textLayout.setVisibility(View.GONE);
	}

	@Override
	public void hideListView() {
		super.hideListView();
		textLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the text layout in place of the list and the error layout.
	 */
	public void showTextInfo(){
        listView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.VISIBLE);
    }
}
