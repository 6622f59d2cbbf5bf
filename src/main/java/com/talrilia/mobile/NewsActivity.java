/*
 * Shows a pull-to-refresh news feed with two list headers: an image carousel and a row of three
 * market indices. It also records how the screen was launched (widget, push or stock link) in
 * static Util fields. News pages are fetched on a plain thread and posted as message 6 to
 * viewpagerhandler, which parses them on the main thread into carousel items and list items. A
 * Timer fetches index quotes every 10 seconds and posts them as message 5. The same handler drives
 * the carousel: message 1 rebuilds it from the focus lists, and message 0 advances it and reposts
 * itself. The shared fields newsType and pageIndex choose the endpoint, the parser and which
 * headers are shown.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talrilia.mobile.acivity.adapter.ViewPagerAdapter;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.StatInfo;
import com.talrilia.mobile.activity.basic.SystemNewsBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.entity.StockType;
import com.talrilia.mobile.data.resolver.impl.NewsDataContext;
import com.talrilia.mobile.data.resolver.impl.NewsDataContextParseUtil;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.market.UtilTools;
import com.talrilia.mobile.news.DetailActivity;
import com.talrilia.mobile.search.SearchNewsActivity;
import com.talrilia.mobile.util.HttpUtils;
import com.talrilia.mobile.util.Util;
import com.talrilia.mobile.wx.WxUtil;
import com.talrilia.ui.component.LunBoViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends SystemNewsBasicActivity {
	/**
	 * Message code for the carousel auto-advance loop in viewpagerhandler; the other codes used
	 * there are 1, 2, 5 and 6.
	 */
	private static final int VPCHANGE = 0;
	/**
	 * Set to the current activity in setViewsProperty, so other code can reach the live screen
	 * statically.
	 */
	public static NewsActivity instance ;
	public static boolean isInit =false;
	/**
	 * Backing data for NewsItemsAdapter. setNewsList replaces this reference, and addNewsList
	 * later appends to whatever list was passed in.
	 */
	private List<NewsDataContext> newsList = new ArrayList<NewsDataContext>();
	private NewsItemsAdapter newsItemAdapter;
	private PullToRefreshListView newsListView;
	
	private RelativeLayout rl_toSearch;
	
	private LunBoViewPager mViewPager;
	private LinearLayout point_group;
	private TextView focusTv;
	private View viewpageforlunbotuView;
	
	private View viewStockMarketInfo;//大盘指数
	private ImageView iv_sse,iv_szse,iv_cy;//大盘图标
	private TextView tv_sse,tv_sse_down,tv_szse,tv_szse_down,tv_cy,tv_cy_down;//大盘数字Text
	private String newsType;
	/**
	 * The default news type. Only this type uses the separate headline endpoint at pageIndex -1,
	 * shows both headers and refreshes the index quotes.
	 */
	private final String  rdNewsType = "100228599";
	
	
	private List<ImageView> mViews;
	private ViewPagerAdapter mVpAdapter;
	/**
	 * The six focus lists are parallel: index i in each belongs to the same carousel item.
	 * setFocusData rebuilds all six together.
	 */
	private List<String> focusIdList = null;
	private List<String> focusUrlList = null;
	private List<String> focusTitleList = null;
	private List<String> focusHtmlUrlList = null;
	private List<String> focusIsNewsList = null;
	private List<String> focusIsOutList = null;
	/**
	 * Carousel auto-advance interval in milliseconds.
	 */
	private int delayMillis = 5000; 
	private DisplayImageOptions imageOptions; // DisplayImageOptions是用于设置图片显示的类
	private ImageLoader imageLoader; // 获取图片加载实例
	/**
	 * Index of the indicator dot that is currently enabled, so the next page change can disable
	 * it.
	 */
	private int prePoint;
	
	private Timer timer;
	@Override
	public String setLayoutName() {
		// Both fields are assigned before the base implementation runs, so they are already set
		// when it executes.
		isshowpmd = 0;
		layoutNameId = 2;
		return super.setLayoutName();
	}
	@Override
	public void getInitBundle() {
		// Reads launch extras and stores them in static Util fields by intentType. A missing or
		// empty intentType falls back to the base class handling.
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				// In this mode a launch with the action "com.talrilia.weixin" only hands its
				// bundle to WxUtil and stops there. Any other action continues to the intentType
				// dispatch below.
				if (Util.isFromWeiXinBoo) {
					Util.setIntentParams("weiXin");
					String action = intent.getAction();
					if (action != null && action.equals("com.talrilia.weixin")) {
						WxUtil.getInstance();
						WxUtil.wxbundle = bundle;
						return;
					}
				}
				String type = bundle.getString("intentType");
				if(type != null && !"".equals(type)){
					if("widgetSearch".equals(type)){
						String widgetSize = bundle.getString("widgetSize");
						StatInfo.startStat(widgetSize, -1, 1, this);
						Util.setIntentParams(type);
					}else if("pushCLHJY".equals(type)){
						Util.setIntentParams(type);
					}else if("pushNews".equals(type)){
						Util.setIntentParams(type);
						// The push extras are copied into a new Bundle, so Util.pushBundle keeps
						// them after this intent is gone.
						Util.pushBundle = new Bundle(bundle);
					}else if("pushTOUGU".equals(type)){
						Util.setIntentParams(type);
						Util.pushBundle = new Bundle(bundle);
					}else{
						String tempInnerCode = bundle.getString("innerCode");
						final String tempStockCode = bundle.getString("stockCode");
						String tempStockName = bundle.getString("stockName");
						String tempStockMark = bundle.getString("stockMark");
						// Any other intentType is treated as a stock link: the stock fields build
						// a time-content request context. Only stockWidget, weiXinFX, pushCLH and
						// alertStock keep it as Util.initRequest; every other type clears the
						// intent params to an empty string.
						setRequestParams(tempStockCode, tempStockMark);
						
						final ActivityRequestContext tempRequst = SystemRequestCommand
								.getTimeContentRequestContext(getRequestCommand(),
										tempInnerCode, tempStockCode, tempStockName,
										StockType.getStockMark(tempStockCode, tempStockMark));
						if("stockWidget".equals(type) || "weiXinFX".equals(type)){
							if("stockWidget".equals(type)){
								String widgetSize = bundle.getString("widgetSize");
								StatInfo.startStat(widgetSize, -1, 1, this);
							}
							Util.setIntentParams(type);
							Util.initRequest = tempRequst;
						}else if("pushCLH".equals(type)
								||"alertStock".equals(type)){
							Util.setIntentParams(type);
							Util.initRequest = tempRequst;
						}else{
							Util.setIntentParams("");
						}
					}
				}else{
					super.getInitBundle(intent);
				}
			}
		}
	}
	@Override
	public String SetViewOnClickListener() {
		// Comma-separated names of views that get click listeners; this screen's section layouts
		// are put ahead of the base class list.
		return "rdLayout,zqLayout,companyLayout,broadcastLayout," +
			   "hkStockLayout,worldLayout,"+super.SetViewOnClickListener();
	}
	
	@Override
	public void onNightModeChange(boolean isNight) {
		super.onNightModeChange(isNight);
	}
	
	@Override
	public void setViewsProperty() {
		// instance is published before anything else, so code reached from the base setup can
		// already see this activity.
		instance = this;
		super.setViewsProperty();
		showDialog(Process_Dialog);
		this.getResources().getDisplayMetrics();
		// rl_toSearch is looked up in viewHashMapObj, which the base setup fills; the lookup
		// therefore has to come after super.setViewsProperty().
		rl_toSearch = (RelativeLayout)viewHashMapObj.get("rl_toSearch");
		
		newsType = rdNewsType;
		newsListView = (PullToRefreshListView)findViewById(R.id.newsListView);
		// The adapter constructor also fills the activity's imageOptions and imageLoader.
		// setViewPager relies on both, so the adapter has to exist before any carousel is built.
		newsItemAdapter = new NewsItemsAdapter(getApplicationContext());
		
		LayoutInflater inflater = LayoutInflater.from(NewsActivity.this);
		
		viewpageforlunbotuView = inflater.inflate(R.layout.viewpageforlunbotu, null);
		
		point_group = (LinearLayout) viewpageforlunbotuView.findViewById(R.id.point_group);
		// The carousel is added first and the index row second, so list positions are carousel,
		// then index row, then news items. clickNewsItems depends on this order.
		newsListView.getRefreshableView().addHeaderView(viewpageforlunbotuView);

		
		mViewPager = (LunBoViewPager) viewpageforlunbotuView.findViewById(R.id.viewpager);
		focusTv = (TextView) viewpageforlunbotuView.findViewById(R.id.tv);
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
		
		/*大盘指数*/
		viewStockMarketInfo = inflater.inflate(R.layout.news_stockinfo, null);
		iv_sse = (ImageView)viewStockMarketInfo.findViewById(R.id.iv_sse);
		iv_szse = (ImageView)viewStockMarketInfo.findViewById(R.id.iv_szse);
		iv_cy = (ImageView)viewStockMarketInfo.findViewById(R.id.iv_cy);
		tv_sse = (TextView)viewStockMarketInfo.findViewById(R.id.tv_sse);
		tv_sse_down = (TextView)viewStockMarketInfo.findViewById(R.id.tv_sse_down);
		tv_szse = (TextView)viewStockMarketInfo.findViewById(R.id.tv_szse);
		tv_szse_down = (TextView)viewStockMarketInfo.findViewById(R.id.tv_szse_down);
		tv_cy = (TextView)viewStockMarketInfo.findViewById(R.id.tv_cy);
		tv_cy_down = (TextView)viewStockMarketInfo.findViewById(R.id.tv_cy_down);
		viewStockMarketInfo.findViewById(R.id.ll_sse).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each index row opens the quote screen for one index. The codes passed are fixed
				// per index.
				UtilTools.startActivity(NewsActivity.this,"2318","000001","上证指数","3","SSE");
			}
		});
		viewStockMarketInfo.findViewById(R.id.ll_szse).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilTools.startActivity(NewsActivity.this,"2185","399001","深证成指","4","SZSE");
			}
		});
		viewStockMarketInfo.findViewById(R.id.ll_cy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilTools.startActivity(NewsActivity.this,"2121","399006","创业板指","4","SZSE");
			}
		});
		
		newsListView.getRefreshableView().addHeaderView(viewStockMarketInfo);
		// The headers are added before setAdapter, as older ListView versions require.
		newsListView.setAdapter(newsItemAdapter);
		// BOTH lets the list refresh from the top and load more from the bottom; setRefresh tells
		// the two apart.
		newsListView.setMode(PullToRefreshBase.Mode.BOTH);
		newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				clickNewsItems(position);
			}
		});
		// The refresh listener is installed and the network check is done before the first fetch
		// starts.
		setRefresh();
		checkNetWork();
		errorLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				showDialog(Process_Dialog);
				startRefresh();
				ActivityRequestContext contxt = null;
				// Retry from the error view re-requests page 1 of the current type through the
				// base request cache, using the headline command only for the default type.
				if(rdNewsType.equals(getNewsType())){
					contxt = SystemRequestCommand.getNewsRequestContext(R.string.COMMAND_STOCK_NEWS_RD,newsType,1);
				}else{
					contxt = SystemRequestCommand.getNewsRequestContext(R.string.COMMAND_STOCK_NEWS,newsType,1);
				}
				addRequestToRequestCache(contxt);
			}
		});
		
		rl_toSearch.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(NewsActivity.this, SearchNewsActivity.class));
			}
		});
		
		// The first news fetch runs here, with pageIndex -1 and the default type, so it goes to
		// the headline endpoint.
		getNewsList();
		timer = new Timer();  
		// Index quotes are fetched at once and then every 10 seconds until onDestroy cancels the
		// timer.
		timer.schedule(MarketTimerTask, 0,10000);
	}
	
	public void checkNetWork() {
		// Shows either the news list or the error layout, never both, depending on the network
		// check.
		if (!Utility.checkNetwork(NewsActivity.this, Utility.phoneMgr)) {
			newsListView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		} else {
			newsListView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}
	}
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getNewsInterface();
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
	protected void onNewIntent(Intent intent) {
		// Same dispatch as getInitBundle for an intent delivered to the running activity, except
		// that a missing or empty intentType does nothing here.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				if (Util.isFromWeiXinBoo) {
					Util.setIntentParams("weiXin");
					String action = intent.getAction();
					if (action != null && action.equals("com.talrilia.weixin")) {
						WxUtil.getInstance();
						WxUtil.wxbundle = bundle;
						return;
					}
				}
				String type = bundle.getString("intentType");
				if(type != null && !"".equals(type)){
					if("widgetSearch".equals(type)){
						String widgetSize = bundle.getString("widgetSize");
						StatInfo.startStat(widgetSize, -1, 1, this);
						Util.setIntentParams(type);
					}else if("pushCLHJY".equals(type)){
						Util.setIntentParams(type);
					}else if("pushNews".equals(type)){
						Util.setIntentParams(type);
						Util.pushBundle = new Bundle(bundle);
					}else if("pushTOUGU".equals(type)){
						Util.setIntentParams(type);
						Util.pushBundle = new Bundle(bundle);
					}else{
						String tempInnerCode = bundle.getString("innerCode");
						final String tempStockCode = bundle.getString("stockCode");
						String tempStockName = bundle.getString("stockName");
						String tempStockMark = bundle.getString("stockMark");
						setRequestParams(tempStockCode, tempStockMark);
						
						final ActivityRequestContext tempRequst = SystemRequestCommand
								.getTimeContentRequestContext(getRequestCommand(),
										tempInnerCode, tempStockCode, tempStockName,
										StockType.getStockMark(tempStockCode, tempStockMark));
						if("stockWidget".equals(type) || "weiXinFX".equals(type)){
							if("stockWidget".equals(type)){
								String widgetSize = bundle.getString("widgetSize");
								StatInfo.startStat(widgetSize, -1, 1, this);
							}
							Util.setIntentParams(type);
							Util.initRequest = tempRequst;
						}else if("pushCLH".equals(type)
								||"alertStock".equals(type)){
							Util.setIntentParams(type);
							Util.initRequest = tempRequst;
						}else{
							Util.setIntentParams("");
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		/* umeng statics system config */
		MobclickAgent.onResume(this);
		// When the restart flag is set, this one resume clears it and skips the adapter refresh;
		// later resumes refresh the list again.
		if (Util.reStartAppBoo) {
			Util.reStartAppBoo = false;
		} else {
			newsItemAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		/* umeng statics system config */
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer and every pending handler message are dropped here. Otherwise the carousel
		// loop, which reposts itself, and late fetch results would keep running after the screen
		// is gone.
		timer.cancel();
		viewpagerhandler.removeCallbacksAndMessages(null);
		//将点击过的ID写到文件中
		SharedPreferencesManager.writeNewsIDS(NewsActivity.this, Util.getNewsIdsStr(Util.newsIds));
	}
	
	private void clickNewsItems(int position){
		try{
			//判断
			NewsDataContext itemNews = null;
			// Converts a list position to a newsList index by skipping the rows shown ahead of the
			// items: three for the default type, two for 100852160 and 108532775, one otherwise.
			// For example, position 5 in the default type opens newsList index 2.
			if(newsType.equals(rdNewsType)){
				if(position <=2) return ;
				itemNews = newsList.get(position-3);
			}else if(newsType.equals("100852160")||newsType.equals("108532775")){
				if(position <=1) return ;
				itemNews = newsList.get(position-2);
			}else{
				itemNews = newsList.get(position-1);
			}
			// 跳转
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Line types 4, 13 and 15 open the URL in the in-app web view. Types 7, 14 and 16 send
			// it to an external viewer through ACTION_VIEW. All other types open DetailActivity
			// with the news id.
			if(itemNews.getLineType().equals("4")||itemNews.getLineType().equals("13")||itemNews.getLineType().equals("15")){
				//头条、视频直播到H5
				intent.setClass(this, CommonWebviewActivity.class);
				bundle.putString("title", "财经新闻");
				bundle.putString("url", itemNews.getUrl());
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				
			}else if(itemNews.getLineType().equals("7")||itemNews.getLineType().equals("14")||itemNews.getLineType().equals("16")){
				try {
					// 跳转第三方应用程序
					intent
							.setAction("android.intent.action.VIEW");
					intent
							.addCategory("android.intent.category.DEFAULT");
					intent.setData(Uri.parse(itemNews.getUrl()));
					startActivity(intent);
					overridePendingTransition(R.anim.right_in,
							R.anim.left_out);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				bundle.putSerializable("newsid", itemNews.getId());
				intent.putExtras(bundle);
				intent.setClass(NewsActivity.this, DetailActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		}catch(Exception ex){
			
		}
		
	}
		
	public void setNewsList(List<NewsDataContext> newsList){
		// Replaces the whole list and scrolls back to the top. Used for the first page of a type,
		// while later pages go through addNewsList.
		checkNetWork();
		this.newsList = newsList;
		newsItemAdapter.notifyDataSetChanged();
		newsListView.getRefreshableView().setSelection(0);
		newsItemAdapter.notifyDataSetInvalidated();
	}
	
	public void addNewsList(List<NewsDataContext> newsList){
		this.newsList.addAll(newsList);		
		newsItemAdapter.notifyDataSetChanged();
	}
	public void clearList(){
		newsList.clear();
		newsItemAdapter.notifyDataSetChanged();
	}
	@Override
	public void hideListView(){
		newsListView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}
	public String getNewsType(){
		return this.newsType;
	}
	/**
	 * Maps a news type to its request command: the headline command for the default type, the
	 * general news command for all others.
	 */
	public int geRequestID(String newsType){
		int requestId = 0;
		if(rdNewsType.equals(newsType)){
			requestId = R.string.COMMAND_STOCK_NEWS_RD;
		}else{
			requestId = R.string.COMMAND_STOCK_NEWS;
		}
		return requestId;
	}
	//显示轮播图和大盘指数
	public void showViewPager(String newstype){
		// Adds or removes list headers for a switch from the current newsType to newstype. The
		// default type shows both headers, 100852160 and 108532775 show only the carousel, and
		// 100235808, 100235849 and 111158142 show none. A type outside these groups changes no
		// headers, but it still becomes newsType.
		if(newsListView.getRefreshableView()==null){
			return;
		}
		if(newsType.equals(rdNewsType)){
			if(newstype.equals("100235808") || newstype.equals("100235849") || newstype.equals("111158142")){
				//移除轮播图 //移除大盘指数
				newsListView.getRefreshableView().removeHeaderView(viewpageforlunbotuView);
				newsListView.getRefreshableView().removeHeaderView(viewStockMarketInfo);
				
			}else if(newstype.equals("100852160") || newstype.equals("108532775")){
				newsListView.getRefreshableView().removeHeaderView(viewStockMarketInfo);
			}
		}else if(newsType.equals("100235808") || newsType.equals("100235849") || newsType.equals("111158142")){
			if(newstype.equals(rdNewsType)){
				// addHeaderView appends, so adding the carousel before the index row keeps the
				// same order as in setViewsProperty.
				newsListView.getRefreshableView().addHeaderView(viewpageforlunbotuView);
				newsListView.getRefreshableView().addHeaderView(viewStockMarketInfo);
			}else if(newstype.equals("100852160") || newstype.equals("108532775")){
				newsListView.getRefreshableView().addHeaderView(viewpageforlunbotuView);
			}
		}else if(newsType.equals("100852160") || newsType.equals("108532775")){
			if(newstype.equals(rdNewsType)){
				newsListView.getRefreshableView().addHeaderView(viewStockMarketInfo);
			}else if(newstype.equals("100235808") || newstype.equals("100235849") || newstype.equals("111158142")){
				newsListView.getRefreshableView().removeHeaderView(viewpageforlunbotuView);
			}
		}
		// newsType is updated only after the header changes, because each branch compares the old
		// type with the new one.
		newsType = newstype;
	}
	
	/**
	 * 刷新只在最上和最下的时候进行网络请求刷新
	 */
	private void setRefresh() {
		// A pull from the top resets pageIndex: -1 for the default type, so it fetches the
		// headline page, and 0 otherwise. A pull from the bottom moves to the next page. For
		// example, in the default type, pulling up after the headline load fetches page 0, which
		// case 6 appends to the list.
		newsListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							final PullToRefreshBase<ListView> refreshView) {
						// 判断是在顶部还是底部刷新
                       if(newsListView.isHeaderShown()){
                    	   // 下拉刷新，查询从服务器获取的最新数据
                    	   if(newsType.equals(rdNewsType)){
                    		   pageIndex=-1;
      						}else{
      							pageIndex=0;
      						}
                    	   getNewsList();
                       }else{ // 底部刷新，查询下面的数据
                    	   pageIndex++;
                    	   getNewsList();
                       }
                       
					}
				});
	}
	
	/**
	 * Returns false for every event, so touches pass through to the view's normal handling.
	 */
	class MyTouchListener implements View.OnTouchListener{  
        @Override  
        public boolean onTouch(View v, MotionEvent event) {	  
            switch (event.getAction()) {  
	            default:  
	            break;  
            }  
            return false;  
        }  
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// Restarts at page 1 and queues the request in the base cache, then waits 2
				// seconds before onPostExecute ends the refresh on the main thread.
				curPage = 1;
				ActivityRequestContext contxt = SystemRequestCommand.getNewsRequestContext(geRequestID(newsType),newsType,curPage);
				addRequestToRequestCache(contxt);
				Thread.sleep(2000);
			} catch (InterruptedException e) {}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			newsItemAdapter.notifyDataSetChanged();
			// Call onRefreshComplete when the list has been refreshed.
			newsListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	private class GetMoreDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// Asks for the next page only up to page 10. Going past that, for example from 10
				// to 11, sends message 2 instead, which shows the no-more-news toast.
				curPage++;
				if(curPage <=10){
					ActivityRequestContext contxt = SystemRequestCommand.getNewsRequestContext(geRequestID(newsType),newsType,curPage);
					addRequestToRequestCache(contxt);
					Thread.sleep(2000);
				}else{
					Thread.sleep(50);
					Message ms = new Message();
					ms.what = 2;
					viewpagerhandler.sendMessageDelayed(ms, 0);
				}
			} catch (InterruptedException e) {}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			newsItemAdapter.notifyDataSetChanged();
			// Call onRefreshComplete when the list has been refreshed.
			newsListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	
	private class NewsItemsAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		Holder holder=null;
		/**
		 * The image options built here are kept on the activity and shared with the carousel, so
		 * both use the same placeholder, cache and scaling settings.
		 */
		public NewsItemsAdapter(Context context){
			inflater = LayoutInflater.from(context);
			imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.viewpagedefault) // 设置图片下载期间显示的图片
			.showImageOnFail(R.drawable.viewpagedefault) // 设置图片加载或解码过程中发生错误显示的图片
					 .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					 .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
					 .resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
					 .bitmapConfig(Bitmap.Config.ARGB_8888) 
					 .imageScaleType(ImageScaleType.EXACTLY)
					 .build(); // 构建完成
			imageLoader = gs.getImageLoader();
		}
		@Override
		public int getCount() {
			// There is one row per news item; headers are counted by the ListView, not by this
			// adapter.
			return newsList.size();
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
			// New rows inflate the layout once and keep their views in a Holder tag; recycled rows
			// read the Holder back, so no lookups are repeated.
			if (convertView == null) {
				holder = new Holder();  
				convertView = inflater.inflate(R.layout.stocknewsitem, null);
				holder.item_container = (LinearLayout) convertView.findViewById(R.id.item_container);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
				holder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
				holder.ll_3pics_box = (LinearLayout) convertView.findViewById(R.id.ll_3pics_box);
				holder.iv_three_image1 = (ImageView) convertView.findViewById(R.id.iv_three_image1);
				holder.iv_three_image2 = (ImageView) convertView.findViewById(R.id.iv_three_image2);
				holder.iv_three_image3 = (ImageView) convertView.findViewById(R.id.iv_three_image3);
				holder.iv_bannerimg = (ImageView) convertView.findViewById(R.id.iv_bannerimg);
				holder.iv_tagimg = (ImageView)convertView.findViewById(R.id.iv_tagimg);
				convertView.setTag(holder);
			}else{
				holder= (Holder) convertView.getTag();
			}
			// A position outside the list hides the row instead of binding it.
			if(position<newsList.size()&&newsList.size()>0&&position>=0){
				NewsDataContext ndc = newsList.get(position);
				String newsId = ndc.getId();
				String imgUrl = ndc.getImg();
				holder.tv_title.setText(ndc.getTitle());
				//已经点击过的新闻，标题设置灰色
				if(Util.newsIds.contains(newsId)){
					holder.tv_title.setTextColor(Color.parseColor("#cccccc"));
				}else{
					holder.tv_title.setTextColor(Color.parseColor("#000000"));
				}
				//默认不显示
				holder.iv_img.setVisibility(View.GONE);
				holder.tv_time.setVisibility(View.GONE);
				holder.tv_source.setVisibility(View.GONE);
				holder.ll_3pics_box.setVisibility(View.GONE);
				holder.iv_bannerimg.setVisibility(View.GONE);
				//三种内容板块：图文 1.6.9.13.14  大图 4.5.7.8  三图 2.10.11.12.15.16
				if(ndc.getLineType().equals("1")||ndc.getLineType().equals("6")||ndc.getLineType().equals("9")
						||ndc.getLineType().equals("13")||ndc.getLineType().equals("14")){//图文新闻
					holder.iv_img.setVisibility(View.VISIBLE);
					holder.tv_source.setVisibility (View.VISIBLE);
					holder.tv_time.setVisibility(View.VISIBLE);
					try {
						if (!CommonUtils.isEmpty (imgUrl) && !"".equals(imgUrl)) {
							holder.iv_img.setVisibility(View.VISIBLE);
							ImageLoader imageLoader = gs.getImageLoader();
							imageLoader.displayImage(imgUrl, holder.iv_img,imageOptions);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					//5.显示时间
					holder.tv_time.setText(Util.getTime(ndc.getNewsTime()));
					//6.显示来源
					holder.tv_source.setText(ndc.getMedia());
					holder.item_container.setVisibility(View.VISIBLE);
				}else if(ndc.getLineType().equals("4")||ndc.getLineType().equals("5")||ndc.getLineType().equals("7")||ndc.getLineType().equals("8")){//大图推广
					try {
							holder.iv_bannerimg.setVisibility(View.VISIBLE);
							if (!CommonUtils.isEmpty(imgUrl) && !"".equals(imgUrl)) {
								imageLoader.displayImage(imgUrl, holder.iv_bannerimg,imageOptions);
						}
					} catch (Exception e) {
						holder.iv_bannerimg.setImageResource(R.drawable.defaultbg_hengtong);
						e.printStackTrace();
					}
					holder.item_container.setVisibility(View.VISIBLE);
					
				} else if(ndc.getLineType().equals("2")||ndc.getLineType().equals("10")||ndc.getLineType().equals("11")||ndc.getLineType().equals("12")
					||ndc.getLineType().equals("15")||ndc.getLineType().equals("16")){//三图片 //图片1，图片2，图片3
					//加载图片
					holder.ll_3pics_box.setVisibility(View.VISIBLE);
					if(ndc.getLineImg()!=null&& !ndc.getLineImg().equals("")){
						String urls[] =ndc.getLineImg().split(";");
						if(!Util.isNetworkConnected()){
							holder.iv_three_image1.setImageResource(R.drawable.defaultbg_three);
							holder.iv_three_image2.setImageResource(R.drawable.defaultbg_three);
							holder.iv_three_image3.setImageResource(R.drawable.defaultbg_three);
						}else{
							//图片 加载异常
							try {
								imageLoader.displayImage(urls[0], holder.iv_three_image1,imageOptions);
								imageLoader.displayImage(urls[1], holder.iv_three_image2,imageOptions);
								imageLoader.displayImage(urls[2], holder.iv_three_image3,imageOptions);
							} catch (Exception e) {
								holder.iv_three_image1.setImageResource(R.drawable.defaultbg_three);
								holder.iv_three_image2.setImageResource(R.drawable.defaultbg_three);
								holder.iv_three_image3.setImageResource(R.drawable.defaultbg_three);
							}
						}
						}
					holder.item_container.setVisibility(View.VISIBLE);
				}else{
					// Unknown line types collapse the row entirely.
					holder.item_container.setVisibility(View.GONE);
				}
				//6,显示推广标
				if(ndc.getLineType().equals("4")||ndc.getLineType().equals("7")||ndc.getLineType().equals("13")||ndc.getLineType().equals("14")
						||ndc.getLineType().equals("15")||ndc.getLineType().equals("16")){
					holder.iv_tagimg.setVisibility(View.VISIBLE);
				}else{
					holder.iv_tagimg.setVisibility(View.GONE);
				}
			}else{
				holder.item_container.setVisibility(View.GONE);
			}
			return convertView;
		}

		public final class Holder{
			LinearLayout item_container;
			TextView tv_title;
			TextView tv_time;
			ImageView iv_img;
			TextView tv_source;
			LinearLayout ll_3pics_box;
			ImageView iv_three_image1;
			ImageView iv_three_image2;
			ImageView iv_three_image3;
			ImageView iv_bannerimg;
			ImageView iv_tagimg;
		}
	}// end AdapterClass
	
	/**
	 * Splits the focus items into the parallel lists, then asks the main thread to rebuild the
	 * carousel with message 1. The lists are therefore complete before setViewPager reads them.
	 */
	public void setFocusData(final List<NewsDataContext> focusList) {
		focusIdList = new ArrayList<String>();
        focusUrlList = new ArrayList<String>();
        focusTitleList = new ArrayList<String>();
        focusHtmlUrlList = new ArrayList<String>();
        focusIsNewsList = new ArrayList<String>();
        focusIsOutList = new ArrayList<String>();
        for (NewsDataContext ndc : focusList) {
            focusIdList.add(ndc.getFocusId());
			focusUrlList.add(ndc.getFocusImag());
			focusTitleList.add(ndc.getFocusTitle());
			focusHtmlUrlList.add(ndc.getFocusUrl());
			focusIsNewsList.add(ndc.getIsNews());
			focusIsOutList.add(ndc.getIsOut());
        }
        Message ms = viewpagerhandler.obtainMessage(1);
        viewpagerhandler.sendMessageDelayed(ms, 0);
	}
	
	/**
	 * Builds one ImageView and one indicator dot per focus image. An empty focus list makes the
	 * modulus divide by zero, and case 1 of the handler catches that exception.
	 */
	private void setViewPager() {

		mViews = new ArrayList<ImageView>();

		if (point_group != null) {
			point_group.removeAllViews();
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				Dp2Px(6), Dp2Px(6));

		// This margin is in raw pixels, while the dot size goes through Dp2Px.
		params.leftMargin = 5;// 设置圆点的间距

		LinearLayout.LayoutParams paramsiv = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		ImageLoader imageLoader = gs.getImageLoader();
		for (int i = 0; i < focusUrlList.size(); i++) {
			ImageView iv = new ImageView(getApplicationContext());
			iv.setLayoutParams(paramsiv);

			imageLoader.displayImage(focusUrlList.get(i),iv, imageOptions);
			mViews.add(iv);

			View v = new View(getApplicationContext());
			v.setBackgroundResource(R.drawable.point_selector);
			v.setLayoutParams(params);
			v.setEnabled(false);
			point_group.addView(v);
		}
		// focusUrlList is cleared once used, so setFocusData has to run again before the carousel
		// can be rebuilt.
		focusUrlList = null;
		Integer itemFirstPosition = Integer.MAX_VALUE / 2;
		// The start value is rounded down to a multiple of the item count, so it maps to item 0.
		// For example, with 5 items 1073741823 becomes 1073741820, which is 0 mod 5. That is why
		// dot 0 and title 0 are selected.
		itemFirstPosition = itemFirstPosition - itemFirstPosition % mViews.size();
		point_group.getChildAt(itemFirstPosition % mViews.size()).setEnabled(
				true);
		focusTv.setText(focusTitleList.get(0));
		prePoint = itemFirstPosition.intValue() % mViews.size();

		mVpAdapter = new ViewPagerAdapter(this, mViews);

		mViewPager.setAdapter(mVpAdapter);

		Message ms = viewpagerhandler.obtainMessage(VPCHANGE);
		// Starts the auto-advance loop, which case 0 of the handler keeps going.
		viewpagerhandler.sendMessageDelayed(ms, delayMillis);
	}
	//测量转换
		public int Dp2Px(float dp) {// 把dip换算成px
			final float scale = getResources().getDisplayMetrics().density;// 获取当前手机的像素密度（1个dp对应几个px）
			// Adding 0.5 before the cast rounds to the nearest pixel. For example, 6dp at density
			// 1.5 is 9.0 + 0.5 = 9.5, which becomes 9.
			return (int) (dp * scale + 0.5f);
		}
		class MyPageChangeListener implements ViewPager.OnPageChangeListener {
			int realPosition = 0;
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Only the types that show the carousel update the dots and the title. For other
				// types, page changes are ignored.
				if(!newsType.equals(rdNewsType)&&!newsType.equals("100852160")&&!newsType.equals("108532775")) return;
				// The pager position is reduced modulo the item count to find the real item. For
				// example, position 1073741822 with 5 items is item 2.
				realPosition = arg0 % mViews.size();
				point_group.getChildAt(realPosition).setEnabled(true);
				point_group.getChildAt(prePoint).setEnabled(false);
				prePoint = realPosition;
				focusTv.setText(focusTitleList.get(realPosition));
			}
		}
		/**
		 * Opens a carousel item. isNews "1" opens DetailActivity with the focus id. Otherwise a
		 * non-empty URL opens externally when isOut is "1", or in AdActivity when it is not. An
		 * empty URL does nothing.
		 */
		public void clickViewPager(int position) {
			String newsId = focusIdList.get(position);
			String isNews = focusIsNewsList.get(position);
			if ("1".equalsIgnoreCase(isNews)) {
				// 正文
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("newsid", newsId);
				intent.putExtras(bundle);
				intent.setClass(NewsActivity.this, DetailActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			} else {
				String url = focusHtmlUrlList.get(position);
				if (!CommonUtils.isEmpty(url)) {
					String isOut = focusIsOutList.get(position);
					// 判断是否外链
					Intent intent = new Intent();
					if ("1".equalsIgnoreCase(isOut)) {
						// 外链
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						startActivity(intent);
						overridePendingTransition(R.anim.right_in,
								R.anim.left_out);
					} else {
						// H5
						intent.putExtra("adUrl", url);

						intent.setClass(NewsActivity.this,
								AdActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.right_in,
								R.anim.left_out);
					}
				}
			}
		}
		
		/**
		 * Created on the main thread with the activity, so every case below runs on the UI thread,
		 * even when the message was sent from a worker thread or the timer.
		 */
		private Handler viewpagerhandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case VPCHANGE:
							// Pending advances are removed before the next one is scheduled, so
							// only one advance is ever queued and the interval stays at
							// delayMillis.
							viewpagerhandler.removeMessages(VPCHANGE);
							Message ms = viewpagerhandler.obtainMessage(VPCHANGE);
							viewpagerhandler.sendMessageDelayed(ms, delayMillis);// 延迟一定的时间再次发消息确保该方法被循环执行
							int cur = mViewPager.getCurrentItem();
							// The pager is advanced to the next item.
							mViewPager.setCurrentItem(cur + 1);
							break;
							
						case 2:
							//新闻超过10页时候
							Toast.makeText(NewsActivity.this, "已经没有更多的资讯", Toast.LENGTH_SHORT).show();
							break;
						case 1:
							// The carousel rebuild is wrapped so that a bad focus list, for
							// example an empty one, only logs the error.
							try {
								setViewPager();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 6:
							closeDialog(Process_Dialog);
							String newsxmlString = (String)msg.obj;
							//头条请求
							if(pageIndex==-1&&newsType.equals(rdNewsType)){
								List<ArrayList<NewsDataContext>> listData = NewsDataContextParseUtil.parseFromXml2(newsxmlString);
								if(listData != null){
									List<NewsDataContext> focusList = listData.get(0);
									setFocusData(focusList);
									List<NewsDataContext> pageList = listData.get(1);
									setNewsList(pageList);
								}
							}else{
								// Other responses are parsed with a flag that is true only for
								// pageIndex above 0. At page 0 the default type appends, because
								// the headline page already filled the list, while other types
								// refill both the carousel and the list. Later pages always
								// append.
								List<ArrayList<NewsDataContext>> listData = NewsDataContextParseUtil.parse(newsxmlString,pageIndex>0);
								if (listData != null) {
									if(pageIndex==0){
										if(newsType.equals(rdNewsType)){
											List<NewsDataContext> pageList = listData.get(1);
											addNewsList(pageList);
										}else{
											List<NewsDataContext> focusList = listData.get(0);
											setFocusData(focusList);
											List<NewsDataContext> pageList = listData.get(1);
											setNewsList(pageList);
										}
									}else{
										List<NewsDataContext> pageList = listData.get(1);
										addNewsList(pageList);
									}
								}
							}
							// The pull-to-refresh indicator is closed for every news response,
							// including one that could not be parsed.
							newsListView.onRefreshComplete();
							break;
						case 5:
							String jsonString = (String)msg.obj;
							initMarketView(jsonString);
							break;
						default:
							break;
						}
					}
		};
		
		/**
		 * Page counter used in request URLs and in case 6. Its starting value of -1 marks the
		 * headline page of the default type.
		 */
		public int pageIndex = -1;//新闻属于第几页（默认-1表示头条条个）
		private String getTouTiaoUrl ="http://nwapi.newsapp.example/blocks?appId=2&appCategoryID=23";
		/**
		 * Filled by String.format: %s takes the news type and %d takes pageIndex.
		 */
		private String getNewsUrl ="http://wapi.newsapp.example/Api_newsXml_v3.cc?appId=2&pid=%s&pc=20&pn=%d";
		public void getNewsList() {
			//获取资讯列表信息
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Without a network connection, no request is made; the loading dialog and
					// the refresh indicator are closed on the UI thread.
					if(!Util.isNetworkConnected()){
						viewpagerhandler.post(new Runnable() {
							@Override
							public void run() {
								closeDialog(Process_Dialog);
								newsListView.onRefreshComplete();
							}
						});
						return;
					}
					String requestUrl ="";
					// Chooses the request URL: the headline URL only at pageIndex -1 for the
					// default type, otherwise the formatted page URL.
					if(pageIndex == -1&&newsType.equals(rdNewsType)){
						requestUrl=getTouTiaoUrl;
					}else{
						requestUrl=String.format(getNewsUrl, newsType,pageIndex);
					}
					Message msg = viewpagerhandler.obtainMessage();
					// The blocking HTTP call runs on this worker thread; its result goes back to
					// the handler as message 6 and is parsed there.
					String result = HttpUtils.getContent(requestUrl);
					try {
						msg.obj = result;
						msg.what = 6;
						viewpagerhandler.sendMessage(msg);
					} catch (Exception e) {
						
					}
				}
			}).start();
		}
		/**
		 * 刷新大盘指数数据
		 */
		TimerTask MarketTimerTask =new TimerTask(){
			@Override
			public void run() {
					// Quotes are fetched only while online and while the default type is selected,
					// since only that type shows the index row.
					if(Util.isNetworkConnected()){//刷新大盘同时需要在头条
						if(newsType.equals(rdNewsType)){
							Message msg = viewpagerhandler.obtainMessage();
							String result = HttpUtils.getContent("http://hq.wiapi.newsapp.example/a/quotelist?" +
									"code=sse000001,szse399001,szse399006&column=id,excode,name,price,updown,updownrate,ExchangeRatio,volume,amount,VolumeRatio,Speed,VibrationRatio,lastclose,priceweight");
							try {
								// The first character and the last two characters are removed
								// before the rest is parsed as JSON. A null or too-short result
								// throws, and that tick is skipped silently.
								result=result.substring(1,result.length()-2);
								msg.obj = result;
								msg.what = 5;
								viewpagerhandler.sendMessage(msg);
							} catch (Exception e) {}
					    }
					}
			}
		};

		private void initMarketView(String marketJsonStr){
			try {
				JSONObject jsonObj =new JSONObject(marketJsonStr);
				// Reads the first inner array of "Data" as the rows; rows 0, 1 and 2 fill the
				// three index views in that order.
				JSONArray marketArr =jsonObj.getJSONArray("Data").getJSONArray(0);
				for(int i=0;i<marketArr.length();i++){
					JSONArray itemObj =marketArr.getJSONArray(i);
					// Column 13 is the scale, and both price (column 3) and rate (column 5) are
					// divided by it. For example, a price of 321456 with scale 100 is shown as
					// 3214.56.
					int scale =itemObj.getInt(13);
					double price =itemObj.getDouble(3);
					double rate =itemObj.getDouble(5);
					String rateStr =rate/scale+"%";
					String priceStr =price/scale+"";
					if(i==0){
						tv_sse.setText(priceStr);
						tv_sse_down.setText("上证指数 "+rateStr);
						// A negative rate shows the down colour and icon. Zero or positive shows
						// the up style.
						if(rate<0){
							tv_sse.setTextColor(Color.parseColor("#45883b"));
							tv_sse_down.setTextColor(Color.parseColor("#45883b"));
							iv_sse.setImageDrawable(getResources().getDrawable(R.drawable.index_hq_rj_down));
						}else{
							tv_sse.setTextColor(Color.parseColor("#bb0f0f"));
							tv_sse_down.setTextColor(Color.parseColor("#bb0f0f"));
							iv_sse.setImageDrawable(getResources().getDrawable(R.drawable.index_hq_rj_up));
						}
					}
					if(i==1){
						tv_szse.setText(priceStr);
						tv_szse_down.setText("深证指数 "+rateStr);
						if(rate<0){
							tv_szse.setTextColor(Color.parseColor("#45883b"));
							tv_szse_down.setTextColor(Color.parseColor("#45883b"));
							iv_szse.setImageDrawable(getResources().getDrawable(R.drawable.index_hq_rj_down));
						}else{
							tv_szse.setTextColor(Color.parseColor("#bb0f0f"));
							tv_szse_down.setTextColor(Color.parseColor("#bb0f0f"));
							iv_szse.setImageDrawable(getResources().getDrawable(R.drawable.index_hq_rj_up));
						}
					}
					if(i==2){
						tv_cy.setText(priceStr);
						tv_cy_down.setText("创业板指 "+rateStr);
						if(rate<0){
							tv_cy.setTextColor(Color.parseColor("#45883b"));
							tv_cy_down.setTextColor(Color.parseColor("#45883b"));
							iv_cy.setImageDrawable(getResources().getDrawable(R.drawable.index_hq_rj_down));
						}else{
							tv_cy.setTextColor(Color.parseColor("#bb0f0f"));
							tv_cy_down.setTextColor(Color.parseColor("#bb0f0f"));
							iv_cy.setImageDrawable(getResources().getDrawable(R.drawable.index_hq_rj_up));
						}
					}
				}
			} catch (JSONException e) {
				// Malformed quote data is only logged, and the index views keep their previous
				// values.
				e.printStackTrace();
			}
		}
}
