/*
 * Shows announcements for the stock passed in the starting intent, either as a paged native list
 * or as a web page. getInitBundle fills the stock fields from the serialized request.
 * setViewsProperty then picks the mode from stockMark: marks "6" and "7" queue a fund-notice
 * request and bind NewsAdapter, and any other mark loads a built URL into the WebView through
 * show. List responses arrive through setNewsList for the first page and addNewsList for later
 * pages, and the adapter reads newsList, curPage and totalNum to decide whether to append a "more"
 * row. isNextStep is set as web pages start loading and lets the back button and back key step
 * back through web history before the screen closes.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemNewsBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.resolver.impl.NewsDataContext;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.Util;
import com.hxdataanalytics.manager.HXDataAnalytics;

import java.util.ArrayList;
import java.util.List;

public class GongGaoActivity extends SystemNewsBasicActivity{
	
	/**
	 * Current list contents, replaced by setNewsList and appended to by addNewsList; both the
	 * adapter and clickNewsItem index into it.
	 */
	private List<NewsDataContext> newsList = new ArrayList<NewsDataContext>();
	/**
	 * Rebuilt on every item tap and handed to the content screen so it can move between
	 * neighbouring items.
	 */
	private List<String> idList = new ArrayList<String>();
	private List<String> srcList = new ArrayList<String>();
    private NewsAdapter newsAdapter;
	private RelativeLayout back;
	private WebView f10WebView;
	private RelativeLayout textLayout;
	private RelativeLayout refreshRel;
	private TextView topTextView;
	/**
	 * True while the web view shows a page other than tempUrl, so back steps through web history
	 * instead of finishing.
	 */
	private boolean isNextStep;
	private String tempUrl;
	private String suffixStrs = "bulletin_list.xhtml";
	private int curCommand;
	private DisplayMetrics displayMetrics;
	private int listViewHeight;//listview的高度
	private int listLayoutHeight;//listview的布局的高度
	/**
	 * The page number at which the adapter stops offering the more row.
	 */
	private int pageNum = 10;
	/**
	 * List size before the last append, reset to zero for a fresh first page; an append that adds
	 * nothing leaves the size equal to this, which hides the more row.
	 */
	private int totalNum;
	
	@Override
	public String setLayoutName() {
		isshowpmd = 0;
		layoutNameId = -1;
		// The layout name list is comma-separated, with this screen's layout first and the base
		// class's names after it.
		return "gonggao_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		super.setViewsProperty();
		findViewById(R.id.menuBtnLayout).setMinimumHeight(getMenuBarMiniHeight());
		
		back = (RelativeLayout) viewHashMapObj.get("back");
		back.setOnClickListener(backListener);
		refreshRel = (RelativeLayout) findViewById(R.id.refreshRel);
		
		topStockTextView.setVisibility(View.VISIBLE);
		topTextView = (TextView) viewHashMapObj.get("toptext");
		topTextView.setText(stockName);
		topStockTextView.setText(stockCode);
		topTextView.setTextSize(14);
		topStockTextView.setTextSize(12);
		f10WebView = (WebView) findViewById(R.id.f10WebView);
		// Short screens get smaller text: a height of at most 380 gives 11/11, 381 to 499 gives
		// 12/11, and taller screens keep 14/12.
		if(Utility.systemHeight <= 380){
			topTextView.setTextSize(11);
			topStockTextView.setTextSize(11);
		}else if(Utility.systemHeight < 500 && Utility.systemHeight > 380){
			topTextView.setTextSize(12);
			topStockTextView.setTextSize(11);
		}
		// stock marks "6" and "7" show a notice list instead of the web page
		if("6".equals(stockMark) || "7".equals(stockMark)){
			showDialog(Process_Dialog);
			curCommand = R.string.COMMAND_FUND_NOTICE;
			displayMetrics = this.getResources().getDisplayMetrics();
			// Height left for the list is the screen height minus a 55 dp title bar rounded up,
			// minus the bottom menu; e.g. density 2, screen 1280 and menu 100 give 1280 - 110 -
			// 100 = 1070.
			listLayoutHeight = Utility.screenHeight - ((int) Math.ceil(55 * displayMetrics.density)) - Utility.heightBottomMenuButton;//(int) Math.ceil(55 * displayMetrics.density) 标题的高度
			ActivityRequestContext contxt = null;
			// Queues the request for the current page of fund notices; curPage and count come from
			// the base class.
			contxt = SystemRequestCommand.getMystockInfoRequestContext(curCommand, stockCode, curPage, count);
			addRequestToRequestCache(contxt);
			newsAdapter = new NewsAdapter(this);
			listView.setAdapter(newsAdapter);
			refreshRel.setVisibility(View.VISIBLE);
			f10WebView.setVisibility(View.GONE);
		}else{
			refreshRel.setVisibility(View.GONE);
			f10WebView.setVisibility(View.VISIBLE);
			tempUrl = getHSUrl(stockCode, suffixStrs);
			show(R.id.f10WebView, tempUrl);
		}
		textLayout = (RelativeLayout) viewHashMapObj.get("goodsNewsTextLayout");
	}

	
	@Override
	public void onNightModeChange(boolean isNight) {
		super.onNightModeChange(isNight);
		// Exceptions from the list's own night-mode switch are ignored so the base theme change
		// still stands.
		try {
			if(listView != null){
				listView.onNightModeChange(isNight);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void getInitBundle() {
		Intent intent = getIntent();
		if (null != intent) {
			Bundle bundle = intent.getExtras();
			if (null != bundle) {
				// The bundle is expected to carry an ActivityRequestContext under "initRequest";
				// its stock fields drive every later request and URL.
				initRequest = (ActivityRequestContext) bundle
						.getSerializable("initRequest");
				innerCode = initRequest.getInnerCode();
				stockCode = initRequest.getStockCode();
				stockName = initRequest.getStockName();
				stockMark = initRequest.getStockMark();
			}
		}
	}

	public void show(int webViewId, String url) {
		try{
			f10WebView = (WebView) findViewById(webViewId);
			// The URL is loaded once here and again at the end, after JavaScript, no-cache mode
			// and the client are in place.
			f10WebView.loadUrl(url);
			f10WebView.getSettings().setJavaScriptEnabled(true);
			f10WebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			f10WebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			f10WebView.setScrollbarFadingEnabled(true);
			f10WebView.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {
					// Links load inside this view unless they contain "tel:" or "mailto:";
					// returning true in every case keeps the platform from handling them, so those
					// two schemes go nowhere.
					if (url.indexOf("tel:") < 0 && url.indexOf("mailto:") < 0) {
						view.loadUrl(url);
					}
					return true;
				}

				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					// Reports each page URL to the analytics library before the load proceeds.
					HXDataAnalytics.setURL(url);
					super.onPageStarted(view, url, favicon);
					view.setVisibility(View.VISIBLE);
					showDialog(Process_Dialog);
					// Any page other than the start URL marks the view as navigated; coming back
					// to the start URL clears the mark, so back then closes the screen.
					if (null != tempUrl && !tempUrl.equals(url)) {

						setNextStep(true);

					} else if (tempUrl.equals(url)) {
						setNextStep(false);
					}
				}

				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Closes the progress dialog opened in onPageStarted.
					closeDialog(Process_Dialog);
				}

				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					 // The page is hidden rather than left half-drawn, and a network message is
					 // shown instead. The next page load shows the view again.
					 view.setVisibility(View.INVISIBLE);
					Utility.showInfo(GongGaoActivity.this, getText(R.string.networkInfo)
							.toString(),2);
				}

			});
			f10WebView.loadUrl(url);
		}catch (Exception e) {
		}
	}

	public void setNextStep(boolean isNextStep) {
		this.isNextStep = isNextStep;
	}

	
	public String getHSUrl(String stockCode, String suffixStr) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://");
		sb.append("info.wiapi.example");
		if("stock_capi_flow.xhtml".equals(suffixStr) || "stock_finance_l.xhtml".equals(suffixStr)){
			sb.append("/new/");
		}else{
			sb.append("/mobile/");
		}
		sb.append(stockCode);
		sb.append("/");
		sb.append(suffixStr);
		sb.append("?v=1");
		String url = sb.toString();
		return url;
	}
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getGongGaoInterface();
	}

	/** 返回按键 **/
	public android.view.View.OnClickListener backListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Steps back in web history only after navigating away from the start page; in list
			// mode the web view never loads, so the flag stays false and the screen closes.
			if (f10WebView.canGoBack() && isNextStep) {
				f10WebView.goBack();
			}else{
				finish();
			}
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean iskey = false;
		// The hardware back key follows the same rule; when it isn't used for web history, the
		// base class handles it.
		if (isNextStep && keyCode == KeyEvent.KEYCODE_BACK
				&& f10WebView.canGoBack()) {
			iskey = true;
			f10WebView.goBack();
		}
		if (!iskey) {
			iskey = super.onKeyDown(keyCode, event);
		}
		return iskey;
	}

	public String SetViewOnClickListener() {
		return "f10WebView,btnzx,btnpm,btnzj,btnyb,btnmore,search";
	}
	
	public void setNewsList(List<NewsDataContext> newsList) {
		// First-page handler: totalNum is reset to zero so the adapter can offer the more row
		// again.
		listView.setSelection(1);
		totalNum = 0;
		this.newsList = newsList;
		// Estimated content height is one row of 55 dp rounded up plus 10 px per item; e.g.
		// density 2 with 10 items gives (110 + 10) * 10 = 1200, passed with the layout height from
		// setViewsProperty.
		listViewHeight = (int) Math.ceil(55 * displayMetrics.density) + 10;//(int) Math.ceil(55 * displayMetrics.density) 新闻列表单条新闻标题以上的高度+单条新闻的高度
		listViewHeight = listViewHeight * this.newsList.size();
		listView.setListHeight(listLayoutHeight, listViewHeight);
		newsAdapter.notifyDataSetChanged();
		newsAdapter.notifyDataSetInvalidated();
	}
	
	public void addNewsList(List<NewsDataContext> newsList) {
		// Records the size before appending so getCount can spot an empty page: if nothing is
		// added, the size still equals totalNum and the more row disappears.
		totalNum = this.newsList.size();
		this.newsList.addAll(newsList);
		newsAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The web view's cache is cleared, including disk files, after the base teardown.
		f10WebView.clearCache(true);
	}
	
	@Override
	protected void clickNewsItem(int position) {
		try {
			// Positions here are one-based: item n sits at position n (read as index n - 1), and
			// the more row sits at size + 1.
			if (position == newsList.size() + 1) {
				// Advances to the next page and sets moreBoo before queuing the request.
				curPage++;
				moreBoo = true;
				showDialog(Process_Dialog);
				ActivityRequestContext contxt = null;
				contxt = SystemRequestCommand.getMystockInfoRequestContext(curCommand, stockCode, curPage, count);
				addRequestToRequestCache(contxt);
			} else {
				// Ids of all current items, and sources for bond notices, are collected on each
				// tap so the content screen can page through them starting at position - 1.
				idList.clear();
				srcList.clear();
				NewsDataContext ndc;
				for (int i = 0; i < newsList.size(); i++) {
					ndc = newsList.get(i);
					idList.add(ndc.getId());
					if(curCommand == R.string.COMMAND_BOND_NOTICE){
						srcList.add(ndc.getSrc());
					}
				}
				if (position <= newsList.size() && position >= 1) {
					ndc = newsList.get(position - 1);
					String newsId = ndc.getId();
					// Items with a null or empty id do nothing when tapped.
					if (null != newsId && !"".equals(newsId)) {
						ActivityRequestContext context = SystemRequestCommand.getNewsContentRequestContext(getContentCommand(),newsId);
						context.setNewsIdList(idList);
						context.setNewsIndex(position - 1);
						if(curCommand == R.string.COMMAND_BOND_NOTICE){
							context.setSrc(ndc.getSrc());
							context.setNewsSrcList(srcList);
						}
						moveNextActivity(SingleGoodsNewsContentActivity.class, context, Utility.IMAGE_MOVETYPE);
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void reExcute() {		
		// Reloads page one like refresh, but without showing the progress dialog.
		curPage = 1;			
		ActivityRequestContext contxt = null;
		contxt = SystemRequestCommand.getMystockInfoRequestContext(curCommand, stockCode, curPage, count);
		addRequestToRequestCache(contxt);
		
	}

	@Override
	protected void refresh() {
		curPage = 1;
		showDialog(Process_Dialog);
		ActivityRequestContext contxt = null;
		contxt = SystemRequestCommand.getMystockInfoRequestContext(curCommand, stockCode, curPage, count);
		addRequestToRequestCache(contxt);
	}

	private class NewsAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public NewsAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// More row shown only when curPage isn't pageNum, the size is a multiple of count, and
			// the last append added items; e.g. count 10, page 2, 20 items, totalNum 10 gives 21
			// rows, 15 items gives 15 rows, and an empty list gives 0.
			int addInt = newsList.size() % count;
			return  (curPage != pageNum && (addInt >= count || addInt <= 0) && newsList.size() != totalNum) ? newsList.size() + 1
					 : newsList.size();
			// 当请求回来十条以下 时，点击更多就不显示了
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Each row is inflated once and its views cached in a holder kept in the row's tag for
			// recycled rows.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.newsitme, null);
				convertView.setBackgroundColor(Color.TRANSPARENT);
				holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemLayout);
				holder.titleView = (TextView) convertView.findViewById(R.id.newsTitle);
				holder.newsTimeView = (TextView) convertView.findViewById(R.id.newsTime);
				holder.itemMoreView = (TextView) convertView.findViewById(R.id.itemMore);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Context context = getApplicationContext();
			int titleColor = ThemeUtils.getColor(context, ThemeUtils.COLOR_KEY_ITEM_NEWS_TITLE);
			int timeColor = ThemeUtils.getColor(context, ThemeUtils.COLOR_KEY_ITEM_NEWS_TIME);
			int readColor = ThemeUtils.getColor(context, ThemeUtils.COLOR_KEY_ITEM_NEWS_READ);
			// Positions past the data render the more row; since rows are recycled, real items
			// below reset both visibilities.
			if(position >= newsList.size() || newsList.size() <= 0 || position < 0){
				holder.itemLayout.setVisibility(View.GONE);
				holder.itemMoreView.setVisibility(View.VISIBLE);
				return convertView;
			}
			NewsDataContext ndc = newsList.get(position);			
			String newsId = ndc.getId();
			holder.titleView.setText(ndc.getTitle());	
			// Titles whose id is already in Util.newsIds use the read colour.
			if (Util.newsIds.contains(newsId)) {
				holder.titleView.setTextColor(readColor);
			} else {
				holder.titleView.setTextColor(titleColor);
			}
			holder.newsTimeView.setText(ndc.getNewsTime());
			holder.newsTimeView.setTextColor(timeColor);
			holder.itemLayout.setVisibility(View.VISIBLE);
			holder.itemMoreView.setVisibility(View.GONE);
			return convertView;
		}
	}
	
	/**
	 * Maps the list command to its content command: fund notices and bond notices get their own
	 * content commands, and anything else, fund news included, keeps the stock news content
	 * command.
	 */
	private int getContentCommand() {
		int retValue = R.string.COMMAND_STOCK_NEWSCONTENT;
		if(curCommand == R.string.COMMAND_FUND_NEWS){
			
		}else if(curCommand == R.string.COMMAND_FUND_NOTICE){
			retValue = R.string.COMMAND_FUND_NOTICECONTENT;
		}else if(curCommand == R.string.COMMAND_BOND_NOTICE){
			retValue = R.string.COMMAND_BOND_NOTICECONTENT;
		}
		return retValue;
		
	}

	public final class ViewHolder {
		RelativeLayout itemLayout;
		TextView titleView;
		TextView newsTimeView;
		TextView itemMoreView;
	}

	public int getCurCommand() {
		return curCommand;
	}

	public void setCurCommand(int curCommand) {
		this.curCommand = curCommand;
	}
	
	public void showListView(){
		super.showListView();
		// The no-news text stays hidden whether the list is shown or hidden; only showTextInfo
		// reveals it.
		textLayout.setVisibility(View.GONE);
	}
	
	public void hideListView(){
		super.hideListView();
		textLayout.setVisibility(View.GONE);
	}
	
	public void showTextInfo(){
		// Empty-state view replaces both the list and the error layout, and the text colour is
		// read from the current theme on each call.
		listView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		textLayout.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.noNewsInfo)).setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_LISTVIEW_TEXT));
	}
	
}
