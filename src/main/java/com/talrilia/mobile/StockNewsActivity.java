/*
 * Shows news for one security, picked by the stockMark, code and name read from the launching
 * intent's "initRequest" extra. Some marks load a web news page, built from the stock code or a
 * fixed id, into a WebView. Others request paged fund or bond notices and list them through
 * NewsAdapter. setViewsProperty does the layout and picks the branch, and it runs again from
 * onNewIntent. The WebView client tracks tempUrl, and that drives the back button and back key.
 * List pages arrive through setNewsList and addNewsList. clickNewsItem either opens an item or
 * asks for the next page.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.HScrollView;
import com.talrilia.mobile.activity.basic.SystemNewsBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.resolver.impl.NewsDataContext;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.Util;
import com.hxdataanalytics.manager.HXDataAnalytics;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 类说明: 个股资讯，基金公告，基金公告
 * 
 */
public class StockNewsActivity extends SystemNewsBasicActivity  {

	//f10
	private WebView f10WebView;
	/**
	 * URL of the first page the WebView was told to load. onPageStarted compares each new page
	 * with it to decide whether back should step the WebView back or leave.
	 */
	private String tempUrl;
	private NewsAdapter newsAdapter;;
	private RelativeLayout back;
	private DisplayMetrics displayMetrics;
	/**
	 * Only a default; setViewsProperty replaces it with 40dp in pixels.
	 */
	private int btnHeight = 60;
	
	//滚动标签时，判断当前的webview页面是否处于初始状态
	private boolean isNextStep;
	
	//顶部标题
	private TextView topTextView;
	
	//滚动标签用到的相关属性
	private String idBeginStr = "10000";
	/**
	 * Suffix of the news-list page, used for both the Shanghai/Shenzhen and Hong Kong URLs.
	 */
	private String suffixStrs = "stock_news_list.xhtml";
	private String[] hkSuffixStrs = {"profile.xhtml", "balance.xhtml", "cash.xhtml", "income.xhtml"};
	/**
	 * Titles of the index-futures tabs, paired by index with newsIds below.
	 */
	private String[] stockFuturesTitles = {"股指要闻","股指评论","股指研究","权重动态"};
	/**
	 * Tab selector taken from the request's F10 type; for mark "12", 1 picks the news list and 0
	 * picks the first Hong Kong page.
	 */
	private int  tagIndex;
	
	//获取新闻列表用到的属性
	private List<NewsDataContext> newsList = new ArrayList<NewsDataContext>();//数据源
	private List<String> idList = new ArrayList<String>();//新闻id列表
	private List<String> srcList = new ArrayList<String>();//新闻来源列表
	/**
	 * Request command for the current list; it also picks the content command and whether sources
	 * are passed on when an item opens.
	 */
	private int curCommand;//请求指令
	
	//相关布局属性
	private RelativeLayout topLayout;//上面的部分
	private LinearLayout titleLayout;//滚动标签所在的layout
	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	private ImageView leftImage;
	private ImageView rightImage;
	private RelativeLayout refreshRel;//基金公告显示的地方
	private RelativeLayout textLayout;//股讯文本显示的地方
	private HScrollView hsv;
	
	/**
	 * Pixels left over when the tab strip width is split evenly; the last tab absorbs them.
	 */
	private int btnOverWidth;
	private int titleSize;
	private int listLayoutHeight;//listView的高度
	private int listViewHeight;//实际listView内容的高度
	/**
	 * List size before the last append; getCount compares it with the current size to see that a
	 * page came back empty.
	 */
	private int totalNum;
	private int titleLayoutWidth;
	
	private int[] fundCommandId = {R.string.COMMAND_FUND_NEWS,R.string.COMMAND_FUND_NOTICE};//基金公告标签
	/**
	 * News ids for the four index-futures tabs, turned into URLs by getTempUrl.
	 */
	private String[] newsIds = {"101065615", "101757373", "101757461", "101757364"};
	private int[] bondCommandId = {R.string.COMMAND_BOND_NOTICE};//债基公告标签
	
	/**
	 * 设置布局名称
	 */
	@Override
	public String setLayoutName() {
		// Sets the inherited isshowpmd and layoutNameId before returning this layout name joined
		// by a comma to the superclass's names.
		isshowpmd=0;
		layoutNameId = -1;
		return "stocknews_layout"+ "," +super.setLayoutName();
	}
	
	@Override
	public void setViewsProperty() {
		// Set before super.setViewsProperty so the base class sees it while building the menu.
		isneedchangemenubg = true;
		super.setViewsProperty();
		findViewById(R.id.menuBtnLayout).setMinimumHeight(getMenuBarMiniHeight()); 
		back = (RelativeLayout)viewHashMapObj.get("back");
		displayMetrics = getResources().getDisplayMetrics();
		// Converts 40dp to pixels, e.g. density 3 gives 120; tab strip, arrows and tabs all use
		// this height.
		btnHeight = (int)(40*displayMetrics.density);
		back.setOnClickListener(backListener);
		((View)viewHashMapObj.get("appRefresh")).setVisibility(View.INVISIBLE);
		titleLayoutWidth = Utility.screenWidth;
		topStockTextView.setVisibility(View.VISIBLE);
		topTextView = (TextView) viewHashMapObj.get("toptext");
		topTextView.setText(stockName);
		topStockTextView.setText(stockCode);
		topTextView.setTextSize(14);
		topStockTextView.setTextSize(12);		
		f10WebView = (WebView)findViewById(R.id.f10WebView);		
		topLayout = (RelativeLayout)viewHashMapObj.get("f10TopLayout");
		topLayout.setVisibility(View.GONE);
		titleLayout = (LinearLayout)viewHashMapObj.get("f10TitleLayout");	
		titleLayout.getLayoutParams().height = btnHeight;
		titleLayout.setBackgroundResource(R.drawable.tabbar_bg);
		leftLayout = (RelativeLayout)viewHashMapObj.get("leftLayout");
		rightLayout = (RelativeLayout)viewHashMapObj.get("rightLayout");
		leftLayout.getLayoutParams().height = btnHeight;
		rightLayout.getLayoutParams().height = btnHeight;
		leftLayout.setVisibility(View.GONE);
		rightLayout.setVisibility(View.GONE);
		leftImage = (ImageView)viewHashMapObj.get("left_");
		rightImage = (ImageView)viewHashMapObj.get("right_");
		leftImage.getLayoutParams().height = btnHeight;
		rightImage.getLayoutParams().height = btnHeight;
		hsv = (HScrollView)viewHashMapObj.get("f10TitleScrollView");
		hsv.setLeftImage(leftImage);
		hsv.setRightImage(rightImage);
		refreshRel = (RelativeLayout)viewHashMapObj.get("refreshRel");
		String[] tempTitles = stockFuturesTitles;
		boolean boo = false;
		titleSize = tempTitles.length;
		int btnWidth = 0;
		// 确定每个按钮的宽度
		if (titleSize > 0) {
			// Splits the screen width among the tabs after 2px per gap; for 1080px and 4 tabs,
			// (1080-6)/4 = 268 with 2 left over in btnOverWidth.
			btnWidth = (titleLayoutWidth - (titleSize - 1) * 2) / titleSize;
			btnOverWidth = (titleLayoutWidth - (titleSize - 1) * 2) % titleSize;
		}
		if(boo){
			btnWidth = titleLayoutWidth / 3;
			btnOverWidth = 0;
		}
		if(Utility.systemHeight <= 380){
			topTextView.setTextSize(11);
			topStockTextView.setTextSize(11);
		}else if(Utility.systemHeight < 500 && Utility.systemHeight > 380){
			topTextView.setTextSize(12);
			topStockTextView.setTextSize(11);
		}
		textLayout = (RelativeLayout)viewHashMapObj.get("goodsNewsTextLayout");
		// Space left for the list: screen height minus 85dp, rounded up, and the bottom menu
		// height; setNewsList passes it to the list view.
		listLayoutHeight = Utility.screenHeight - (int)Math.ceil(85*displayMetrics.density)
		- Utility.heightBottomMenuButton;
		//判断内容的属性并显示内容
		if("6".equals(stockMark) || "7".equals(stockMark)){
			// Marks 6 and 7 hide the WebView, show the list area and request the first page of
			// fund news.
			f10WebView.setVisibility(View.GONE);
			refreshRel.setVisibility(View.VISIBLE);
			curCommand = fundCommandId[0];//切换到基金公告
			requestData(curCommand);		
		}else if("8".equals(stockMark)){
			f10WebView.setVisibility(View.GONE);
			refreshRel.setVisibility(View.VISIBLE);
			curCommand = bondCommandId[0];//切换到债基公告
			requestData(curCommand);
		}else if("4".equals(stockMark)||"3".equals(stockMark)||
				"4".equals(stockMark)||"5".equals(stockMark)||"4".equals(stockMark)||
				"3".equals(stockMark)||"4".equals(stockMark)){//大盘新闻
			f10WebView.setVisibility(View.GONE);
			refreshRel.setVisibility(View.VISIBLE);
		}else if("3".equals(stockMark)){//板块
			f10WebView.setVisibility(View.VISIBLE);
			refreshRel.setVisibility(View.GONE);
			//板块
			tempUrl = getPlateUrl(stockCode);
			show(R.id.f10WebView,tempUrl);
		}else if("12".equals(stockMark)){//港股
			f10WebView.setVisibility(View.VISIBLE);
			refreshRel.setVisibility(View.GONE);
			// Any other tagIndex leaves tempUrl unchanged before show runs.
			if(tagIndex == 1){
				tempUrl = getHKUrl(stockCode,suffixStrs);
			}else if(tagIndex == 0){
				tempUrl = getHKUrl(stockCode,hkSuffixStrs[0]);
			}	
			show(R.id.f10WebView,tempUrl);
		}else if("13".equals(stockMark)){
			f10WebView.setVisibility(View.VISIBLE);
			refreshRel.setVisibility(View.GONE);
			tempUrl = getTempUrl("100852160");
			show(R.id.f10WebView,tempUrl);
		}else if("14".equals(stockMark)){//第14的栏目为股指期货新闻
			// Builds the scrolling tab strip from the futures titles and opens the first tab's
			// page; the scroll view's max width is every tab at the base width.
			String[] tempTitles2 = stockFuturesTitles;
			titleSize = tempTitles2.length;
			hsv.setMaxWidth(titleSize*btnWidth);
			initTitleLayout(tempTitles2,titleLayout,btnWidth);
			topTextView.setText(stockFuturesTitles[0]);
			topLayout.setVisibility(View.VISIBLE);
			tempUrl = getTempUrl(newsIds[0]);
			f10WebView.setVisibility(View.VISIBLE);
			refreshRel.setVisibility(View.GONE);
			show(R.id.f10WebView,tempUrl);
		}else if("15".equals(stockMark)){//第15的栏目为国债期货新闻
			topTextView.setText("国债期货新闻");
			topLayout.setVisibility(View.GONE);
			tempUrl = getTempUrl("143934682");
			topTextView.setTextSize(10*displayMetrics.density);
			topStockTextView.setVisibility(View.GONE);
			show(R.id.f10WebView,tempUrl);
		}else if("11".equals(stockMark)){//第11栏目为板块
			topLayout.setVisibility(View.GONE);
			tempUrl = getPlateUrl(stockCode);
			show(R.id.f10WebView,tempUrl);
		}else {//沪深个股
			f10WebView.setVisibility(View.VISIBLE);
			refreshRel.setVisibility(View.GONE);
			// Every other mark loads the Shanghai/Shenzhen news-list page for the stock code.
			tempUrl = getHSUrl(stockCode,suffixStrs);
			show(R.id.f10WebView,tempUrl);
		}
	}
	
	
	@Override
	public void onNightModeChange(boolean isNightModel) {
		super.onNightModeChange(isNightModel);
		// The background and list view are recoloured only once listView exists. Any exception,
		// such as a missing view, is ignored.
		try {
			if (listView != null) {
				findViewById(R.id.stocknews_parent).setBackgroundColor(ThemeUtils.getColor(getResources(), ThemeUtils.COLOR_KEY_LISTVIEW_BG, isNightModel));
				listView.onNightModeChange(isNightModel);
			}
			((TextView)findViewById(R.id.noNewsInfo)).setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_LISTVIEW_TEXT, isNightModel));
		} catch (Exception e) {
		}
	}

	public View.OnClickListener backListener = new View.OnClickListener() {

		public void onClick(View v) {
			 // Steps back inside the WebView only after it has left the first page; otherwise the
			 // activity closes.
			 if(f10WebView.canGoBack() && isNextStep){
				 f10WebView.goBack();
				 
			 }else{
				 finish();
			 }
		}
	};
	
	/**
	 * 获取上个界面传来的信息
	 */
	@Override
	public void getInitBundle() {
		// Reads the serialized "initRequest" extra into the inherited stock fields. Nothing
		// changes when the intent or its extras are missing.
		Intent intent = this.getIntent();
		if (null != intent) {
			Bundle bundle = intent.getExtras();
			if (null != bundle) {
				initRequest = (ActivityRequestContext) bundle
						.getSerializable("initRequest");
				innerCode = initRequest.getInnerCode();
				stockCode = initRequest.getStockCode();
				stockName = initRequest.getStockName();
				stockMark = initRequest.getStockMark();
				tagIndex = initRequest.getF10type();//用来区分每个栏目中具体的标签
			}
		}
	}
	
	/**
	 * 获取大盘新闻
	 */
	public void getDaPanNews() {
		// Shows the progress dialog and re-queues the original request; does nothing when no
		// request arrived.
		if (null != initRequest) {
			super.showDialog(Process_Dialog);
			addRequestToRequestCache(initRequest);
		}
	}
	
	/**
	 * 获取基金公告或债基公告
	 */
	public void requestData(int curCommand){
		// Queues page curPage of the given command and attaches a fresh empty adapter. Rows appear
		// once setNewsList fills newsList.
		showDialog(Process_Dialog);
		ActivityRequestContext contxt = SystemRequestCommand.getMystockInfoRequestContext(curCommand, stockCode, curPage, count);
		addRequestToRequestCache(contxt);
		newsAdapter = new NewsAdapter(StockNewsActivity.this);
		listView.setAdapter(newsAdapter);
	}
	
	/**
	 * 重写onResume方法，刷新列表
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Resets the load-more flag and redraws rows so items read elsewhere pick up the read
		// colour.
		MobclickAgent.onResume(this);
		moreBoo = false;
		if(null!=newsAdapter){
			newsAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 处理新的Intent并重新初始化界面
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String strAction = intent.getAction();// 获取响应操作
		// Intents carrying the image action are ignored. Any other intent re-reads the stock
		// fields and command and rebuilds the whole screen through setViewsProperty.
		if(null == strAction || !"com.talrilia.moble.stock.image".equals(strAction)){
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				ActivityRequestContext initRequest = (ActivityRequestContext) bundle
						.getSerializable("initRequest");
				curCommand = initRequest.getRequestID();
				stockCode =initRequest.getStockCode();
				stockMark = initRequest.getStockMark();
				stockName =initRequest.getStockName();
				innerCode = initRequest.getInnerCode();
			}
			super.getInitBundle(intent);	
			setViewsProperty();
		}
	}
	
	/**
	 * 显示 WebView中的内容
	 * @param webViewId
	 * 显示web的id
	 * @param url
	 */
	public void show(int webViewId,String url){
			
		try {
			// Turns on JavaScript, bypasses the cache and installs a client that keeps navigation
			// inside this WebView; exceptions are ignored.
			f10WebView.loadUrl(url);
			f10WebView.getSettings().setJavaScriptEnabled(true);
			f10WebView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);;
			f10WebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			f10WebView.setScrollbarFadingEnabled(true);
			f10WebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {	
					// Returning true keeps every link out of the system browser. tel: and mailto:
					// links are simply not loaded.
					if (url.indexOf("tel:") < 0 && url.indexOf("mailto:") < 0) {
						view.loadUrl(url);
					}				
					return true;
				}
				
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					// Each page start shows the progress dialog, and onPageFinished closes it.
					HXDataAnalytics.setURL(url);
					super.onPageStarted(view, url, favicon);
					view.setVisibility(View.VISIBLE);
					showDialog(Process_Dialog);
					// Any page other than tempUrl allows back navigation in the WebView; reaching
					// tempUrl again turns it off.
					if(null != tempUrl && !tempUrl.equals(url)){
						setNextStep(true);
					}else if(tempUrl.equals(url)){
						setNextStep(false);
					}
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					closeDialog(Process_Dialog);
					
				}
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// A failed load hides the WebView and shows the network message instead of an
					// error page. The next page load shows the WebView again.
					view.setVisibility(View.INVISIBLE);
					Utility.showInfo(StockNewsActivity.this, getText(R.string.networkInfo).toString(), 2);
				}
			});
			f10WebView.loadUrl(url);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 判断当前竖向的webview页面是否处于初始状态
	 * (主要是用于判断back按钮)
	 * @param isNextStep flag值
	 */
	public void setNextStep(boolean isNextStep){
		this.isNextStep = isNextStep;
	}
	
	/**
	 * 获取沪深股市的url
	 * @param stockCode 股票代码
	 * @param suffixStr 栏目标识
	 * @return
	 */
	public String getHSUrl(String stockCode,String suffixStr){
		StringBuffer sb = new StringBuffer();
		sb.append("http://");
		sb.append("stockdata.example");
		if(("stock_capi_flow.xhtml").equals(suffixStr) || ("stock_finance_l.xhtml").equals(suffixStr)){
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
	
	// 设置事件派发器
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// Lets the base class run its setup, then returns the stock-news handler that itemListener
		// dispatches to.
		super.setEventHandlerInterface(); 
		return EventInterfaceFactory.getStockNewsInterface();
	}
	
	/**
	 * 处理回退事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int kcode = keyCode;
		// The back key follows the same rule as the back button: history inside the WebView first,
		// then normal handling.
		if(isNextStep && kcode == KeyEvent.KEYCODE_BACK && f10WebView.canGoBack()){
			f10WebView.goBack();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public String SetViewOnClickListener() {
		// Comma-separated view names the base class wires to click handling.
		return "f10WebView,f10TitleLayout,btnzx,btnpm,btnzj,btnyb,btnmore,search";
	}
	
	/**
	 *销毁页面时清楚缓存
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// true also removes the WebView's disk cache files, not just memory.
		f10WebView.clearCache(true);
	}
	
	public void setNewsList(List<NewsDataContext> newsDataContexts){
		// Replaces the list with a first page and resets totalNum so getCount treats it as fresh.
		// Row height is estimated at 55dp plus 10px; at density 2, 20 items give (110+10)*20 =
		// 2400.
		listView.setSelection(1);
		totalNum = 0;
		this.newsList = newsDataContexts;
		listViewHeight = ((int)Math.ceil(55*displayMetrics.density) + 10)*this.newsList.size();
		listView.setListHeight(listLayoutHeight, listViewHeight);
		newsAdapter.notifyDataSetChanged();
		newsAdapter.notifyDataSetInvalidated();
	}
	
	public void addNewsList(List<NewsDataContext> newsDataContexts){
		// Records the old size before appending. If the page is empty, size equals totalNum and
		// getCount drops the "more" row.
		totalNum = this.newsList.size();
		this.newsList.addAll(newsDataContexts);
		newsAdapter.notifyDataSetChanged();
	}

	@Override
	protected void clickNewsItem(int newsIndex) {
		try {
			// Indexes are 1-based, and index size+1 is the trailing "more" row, e.g. with 20 items
			// index 21 loads the next page.
			if(newsIndex != (newsList.size()+1)){
				// Rebuilds the id list, plus sources for bond notices, so the content screen can
				// page through every loaded item.
				idList.clear();
				srcList.clear();
				for(NewsDataContext ndc:newsList){
					idList.add(ndc.getId());
					if(curCommand == R.string.COMMAND_BOND_NOTICE){
						srcList.add(ndc.getSrc());
					}
				}
				
				if(newsIndex <= newsList.size() && newsIndex >= 1){
					NewsDataContext ndc;
					// Index n maps to element n-1. Indexes out of range and items with an empty or
					// null id open nothing.
					ndc = newsList.get((newsIndex-1));
					String newsId = ndc.getId();
					if(newsId != null && !"".equals(newsId)){
						ActivityRequestContext context =  SystemRequestCommand.getNewsContentRequestContext(getContentCommand(), newsId);
						context.setNewsIdList(idList);
						context.setNewsIndex(newsIndex-1);
						if(curCommand == R.string.COMMAND_BOND_NOTICE){
							context.setSrc(ndc.getSrc());
							context.setNewsSrcList(srcList);
						}
						
						moveNextActivity(SingleGoodsNewsContentActivity.class, context, Utility.IMAGE_MOVETYPE);						
					}
				}
			}else{
				// Advances the page and flags moreBoo; the reply is appended rather than replacing
				// the list.
				curPage++;
				moreBoo = true;
				showDialog(Process_Dialog);
				ActivityRequestContext contxt = SystemRequestCommand.getMystockInfoRequestContext(curCommand, stockCode, curPage, count);
				addRequestToRequestCache(contxt);	
			}
		} catch (Exception e) {
		}	
		
	}
	
	/**
	 * 根据不同栏目获取不同文章内容的id
	 * @return 
	 */
	private int getContentCommand(){
		// Fund notices and bond notices have their own content commands; fund news and every other
		// command use the stock news content command.
		int contentCommand = R.string.COMMAND_STOCK_NEWSCONTENT;
		if(curCommand==R.string.COMMAND_FUND_NEWS){
			contentCommand = R.string.COMMAND_STOCK_NEWSCONTENT;
		}else if(curCommand == R.string.COMMAND_FUND_NOTICE){
			contentCommand = R.string.COMMAND_FUND_NOTICECONTENT;
		}else if(curCommand == R.string.COMMAND_BOND_NOTICE)
		{
			contentCommand =  R.string.COMMAND_BOND_NOTICECONTENT;
		}
		return contentCommand;
	}
	
	/**
	 * 重新执行
	 */
	@Override
	protected void reExcute() {
		// Reloads page 1 like refresh, but without the progress dialog.
		curPage = 1;
		ActivityRequestContext contxt = SystemRequestCommand.getMystockInfoRequestContext(curCommand, stockCode, curPage, count);
		addRequestToRequestCache(contxt);
	}

	/**
	 * Serves the outer newsList as rows, with an optional final "more" row that loads the next
	 * page.
	 */
	private class NewsAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public NewsAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The "more" row is dropped on the last page, when the size isn't a multiple of count,
			// or when the last append added nothing. With count 20, 40 items and pageNum above
			// curPage, m is 0 and 41 rows show.
			int m = newsList.size() % count;
			int currentNum = 0;
			if (curPage == pageNum || m < count && m > 0||newsList.size()==totalNum) {
				currentNum = newsList.size();
			} else {
				currentNum = newsList.size() + 1;
			}
			
			return currentNum;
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Reuses recycled rows through the ViewHolder in the tag, so views are looked up once
			// per row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.newsitme, null);
				convertView.setBackgroundColor(Color.TRANSPARENT);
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
			int typedValue_list_text, typedValue_list_time, typedValue_list_newsread;
			Context mContext = getApplicationContext();
			typedValue_list_text = ThemeUtils.getColor(mContext,ThemeUtils.COLOR_KEY_ITEM_NEWS_TITLE);
			typedValue_list_time = ThemeUtils.getColor(mContext,ThemeUtils.COLOR_KEY_ITEM_NEWS_TIME);
			typedValue_list_newsread = ThemeUtils.getColor(mContext,ThemeUtils.COLOR_KEY_ITEM_NEWS_READ);

			// Items whose id is in Util.newsIds get the read colour. Positions past the list
			// render the "more" row.
			if (position < newsList.size() && newsList.size() > 0 && position >= 0) {
				NewsDataContext ndc = newsList.get(position);
				String thisId = ndc.getId();
				holder.titleView.setText(ndc.getTitle());
				if(Util.newsIds.contains(thisId)){
					holder.titleView.setTextColor(typedValue_list_newsread);
				}else{
					holder.titleView.setTextColor(typedValue_list_text);
				}
				holder.newsTimeView.setText(ndc.getNewsTime());
				holder.newsTimeView.setTextColor(typedValue_list_time);
				holder.itemLayout.setVisibility(View.VISIBLE);
				holder.itemMoreView.setVisibility(View.GONE);
			} else {
				holder.itemLayout.setVisibility(View.GONE);
				holder.itemMoreView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

	}

	/**
	 * Cached child views of one row.
	 */
	public final class ViewHolder {
		RelativeLayout itemLayout;
		TextView titleView;
		TextView newsTimeView;
		TextView itemMoreView;
	}

	/**
	 * 从第一页重新加载
	 */
	@Override
	protected void refresh() {
		// Restarts paging at page 1 and shows the progress dialog while the request runs.
		curPage = 1;
		showDialog(Process_Dialog);
		ActivityRequestContext contxt = SystemRequestCommand.getMystockInfoRequestContext(curCommand, stockCode, curPage, count);
		addRequestToRequestCache(contxt);
	}
	
	@Override
	public void showListView() {
		super.showListView();
		// The text area stays hidden whether the list is shown or hidden; only showTextInfo
		// displays it.
		textLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void hideListView() {
		super.hideListView();
		textLayout.setVisibility(View.GONE);
	}
	
	//显示股讯
	public void showTextInfo() {
		// Shows the text area alone, hiding both the list and the error layout.
		listView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		textLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 板块
	 * @param newsId
	 * @return
	 */
	public String getPlateUrl(String newsId){
		// Same as getTempUrl's shape but ending in news_list.xhtml, with the given id as the path
		// segment.
		StringBuffer sb = new StringBuffer();
		sb.append("http://");
		sb.append("stockdata.example");
		sb.append("/mobile/");
		sb.append(newsId);
		sb.append("/");
		sb.append("news_list.xhtml");
		sb.append("?v=1");
		String url = sb.toString();
		return url;
	}
	
	/**
	 * 获取港股的url
	 * 
	 * @param stockCode
	 *            股票代码
	 * @param suffixStr
	 *            栏目标识
	 * @return url
	 */
	public String getHKUrl(String stockCode, String suffixStr) {
		// Hong Kong pages sit under "/hkdata/mobile/" followed by the code and the suffix.
		StringBuffer sb = new StringBuffer();
		sb.append("http://");
		sb.append("stockdata.example");
		sb.append("/hkdata/mobile/");
		sb.append(stockCode);
		sb.append("/");
		sb.append(suffixStr);
		sb.append("?v=1");
		String url = sb.toString();
		return url;
	}
	
	// 根据内容动态生成标题
	private void initTitleLayout(String[] tempTitles, LinearLayout linearLayout, int tempBtnWidth) {
		// Clears the strip, then adds one clickable cell per title, each tagged with its index so
		// itemListener can tell which tab was pressed.
		if (linearLayout.getRootView() != null) {
			linearLayout.removeAllViews();
		}
		LinearLayout tempLayout;
		int tempTitleSize = tempTitles.length;
		for (int i = 0; i < tempTitleSize; i++) {
			tempLayout = new LinearLayout(this);
			tempLayout.setGravity(Gravity.CENTER);
			// The last cell takes btnOverWidth extra pixels so the cells fill the full width.
			if (i == tempTitleSize - 1) {
				tempLayout.setLayoutParams(new ViewGroup.LayoutParams(tempBtnWidth
						+ btnOverWidth, btnHeight));
			} else {
				tempLayout.setLayoutParams(new ViewGroup.LayoutParams(tempBtnWidth, btnHeight));
			}
			
			TextView button = new TextView(this);
			button.setPadding(0,0,0,0);
			button.setText(tempTitles[i]);
			button.setTextColor(0xff000000);	//黑色
			button.setGravity(Gravity.CENTER);
			button.setTextSize(14);
			// Ids are idBeginStr plus the index, e.g. "10000"+"2" gives 100002; selected looks
			// tabs up by the same rule.
			button.setId(Integer.parseInt(idBeginStr + i));
			tempLayout.addView(button);
			tempLayout.setTag(i);
			tempLayout.setOnClickListener(itemListener);
			linearLayout.addView(tempLayout);
		}
		// Starts with the first tab highlighted.
		selected(0);
	}
	// 点击按钮对应操作
	private View.OnClickListener itemListener = new View.OnClickListener() {
		public void onClick(View view) {
			// Passes the activity and view map to the handler's onClickButton through
			// eventHandlerProxy; failures there are ignored.
			String methodName = "onClickButton";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", StockNewsActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			// For codes starting with "IF", the top title switches to the pressed tab's title,
			// found by its tag.
			if(stockCode.startsWith("IF")){
				int clickviewtag =0;
				clickviewtag = Integer.parseInt(view.getTag().toString());
				topTextView.setText(stockFuturesTitles[clickviewtag]);
			}
			try {
				eventHandlerProxy(view, methodName, param, getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};
	
	/**
	 * 点击标签时改变字体颜色
	 * @param tagIndex
	 */ 
	public void selected(int tagIndex) {
		// Highlights the tab at tagIndex with the selected background and white text, and resets
		// every other tab to black text with no background.
		TextView btn = null;
		for (int i = 0; i < titleSize; i++) {
			if (tagIndex == i) {
				btn = (TextView) findViewById(Integer.parseInt(idBeginStr	+ tagIndex));
				btn.setBackgroundResource(R.drawable.rtbtnselected);
				btn.setTextColor(0xffffffff);
			} else {
				btn = (TextView) findViewById(Integer.parseInt(idBeginStr + i));
				btn.setBackgroundDrawable(null);
				btn.setTextColor(0xff000000);
			}
		}
	}
	
	/**
	 * Lets the click handler move tempUrl when another tab's page is loaded, so back navigation
	 * measures from that page.
	 */
	public void setTempUrl(String tempUrl){
		this.tempUrl = tempUrl;
	}
	
	/**
	 * 根据不同板块获取相应标签所对应的栏目url
	 * @param stockCode 股票代码
	 * @param suffixStr 栏目标识
	 * @return url
	 */
	public String getUrl(String stockCode,String suffixStr) {
		// Marks 12 and 13 get Hong Kong URLs, and 11 and 14 get null; every other mark gets a
		// Shanghai/Shenzhen URL.
		String url = null;
		if("12".equals(stockMark) || "13".equals(stockMark)){
			url = getHKUrl(stockCode,suffixStr);
		}else if("11".equals(stockMark) || "14".equals(stockMark)){
			//板块和股指期货首页url(当前url)拼接的部分不一样
		}else{
			url = getHSUrl(stockCode,suffixStr);
		}
		return url;
	}
	
	/**
	 * 根据不同的板块返回不同的suffixStr
	 * @return suffixStrs
	 */
	public String[] getSuffixStrs() {
		// Mark 14 uses the futures news ids, 12 and 13 the Hong Kong suffixes, and any other mark
		// a single-element array holding the news-list suffix.
		String[] suffixStr = null;
		if("14".equals(stockMark)){
			suffixStr = newsIds;
		}else if(!"11".equals(stockMark) && ("12".equals(stockMark) || "13".equals(stockMark))){
			suffixStr = hkSuffixStrs;
		}else{
			if(tagIndex == 1){
				suffixStr = new String[]{suffixStrs};
			}else{
				suffixStr = new String[]{suffixStrs};
			}
		}
		return suffixStr;
	}
	
	public String getTempUrl(String newsId){
		// Builds the news-list URL with the given id as the path segment, e.g. id 100852160 for
		// mark 13.
		StringBuffer sb = new StringBuffer();
		sb.append("http://");
		sb.append("stockdata.example");
		sb.append("/mobile/");
		sb.append(newsId);
		sb.append("/");
		sb.append("stock_news_list.xhtml");
		sb.append("?v=1");
		String url = sb.toString();
		return url;
	}

}
