/*
 * Drives the my-stock screen, whose tabs share one activity: a quote list of saved stocks
 * (infoType 4), paged news, notice and report lists (1 to 3), a web stock-pool page (5) and a
 * holdings profit table (6). setViewsProperty wires every view once, and onResume then uses
 * infoType and static flags in Utility and Util to pick the tab to show and decide whether to
 * queue a quote request. Requests go through addRequestToRequestCache, and results come back
 * through public setters such as setNewsList, addNewsList and setProfitDataList. Header and row
 * clicks on the quote list are forwarded by method name to the grid event handler. The web tab
 * intercepts page links to open chart, login or payment screens.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.ListViewBasic;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.ChangeStockTool;
import com.talrilia.mobile.data.entity.ProfitComparator;
import com.talrilia.mobile.data.entity.ProfitEntity;
import com.talrilia.mobile.data.entity.ProfitManager;
import com.talrilia.mobile.data.entity.StockType;
import com.talrilia.mobile.data.resolver.impl.MystockInfoDataContext;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.event.impl.GridEventImpl;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.Util;
import com.talrilia.ui.component.SlidableListView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Most methods branch on infoType, so the same views are shown or hidden here depending on which
 * tab is active; only one content area is meant to be visible at a time.
 */
public class GridActivity extends SystemMenuBasicActivity implements AdapterView.OnItemClickListener{

	/**
	 * Set true in setViewsProperty and on every non-pool onResume, and cleared in onDestroy;
	 * static so it can be read without a reference to this activity.
	 */
	public static boolean isFirstRequest = false;
	/**
	 * When true, onResume skips init() so the current news tab is kept instead of jumping back to
	 * the quote list; onResume resets it to false right after.
	 */
	public static boolean isFromMystockInfoContentBoo = false;
	
	private DisplayMetrics displayMetrics;
	private RelativeLayout mainLayout;
	private RelativeLayout guideFundLayout;
	private LinearLayout profitLayout;
	private SlidableListView profitListView;
	private SlidableListView mystocklist;
	private TextView totalVolView;
	private TextView totalProfitView;
	private TextView totalCostPriceView;
	private TextView totalRateView;
	private ListViewBasic listView;
	private RelativeLayout noMyStockLayout;
	private RelativeLayout errorLayout;
	private RelativeLayout refreshBtn;
	private LinearLayout mystockTabbar;
	
	/**
	 * Static, so quote rows survive this activity instance; clearMyStockData empties it only when
	 * no user is logged in.
	 */
	public  static ArrayList<StockDataContext> mystockdatalist = new ArrayList<StockDataContext>();
	public GridListAdapter mystockadapter;
	public ProfitListAdapter profitAdapter;
	public ArrayList<ProfitEntity> profitDataList = new ArrayList<ProfitEntity>();
	/**
	 * profitIndex is the column key (0 to 5, the tags set in setProfitSortListener) and profitSort
	 * the direction flag; both are passed to ProfitComparator on every sort so a data refresh
	 * keeps the user's chosen order.
	 */
	private int profitIndex = 1;
	private int profitSort = 1;
	
	private MystockInfoAdapter infoAdapter;
	private List<MystockInfoDataContext> newsList = new ArrayList<MystockInfoDataContext>();
	private List<String> idList = new ArrayList<String>();
	
	/**
	 * curPage is the 1-based page of the news request, pageNum is the page at which getCount stops
	 * offering a "more" row, and count is the page size sent with each request.
	 */
	private int curPage = 1;
	private int pageNum = 10;
	private int count = 20;
	/**
	 * listLayoutHeight is computed once in setViewsProperty; listViewHeight is recomputed from the
	 * row count in setNewsList, and both go to listView.setListHeight.
	 */
	private int listLayoutHeight;
	private int listViewHeight;
	/**
	 * 4 is the quote list, 1 to 3 the news, notice and report lists, 5 the web stock pool and 6
	 * the profit table; starting at 4 makes the quote list the first tab.
	 */
	private int infoType = 4;
	/**
	 * Size of newsList before the last append, reset to 0 by setNewsList; getCount compares it to
	 * the current size to tell whether the last page added any rows.
	 */
	private int totalNum;

	/**
	 * Set true when the "more" row asks for the next page; exposed through isMoreBoo and
	 * setMoreBoo.
	 */
	private boolean moreBoo = false;
	/**
	 * Set when a web link is loaded in place, so the next Back press reloads the pool start page
	 * instead of leaving the screen.
	 */
	public boolean isBackToGPC= false;
	private boolean addStockCodeBoo;
	/**
	 * True from setViewsProperty until the first onResume finishes, which lets that first onResume
	 * skip queuing a quote request.
	 */
	private boolean isOncreate;
	
	public static boolean isSendDeviced = true;
	
	@Override
	public String setLayoutName() {
		// isshowpmd is set as a side effect before the layout list is built; the returned value is
		// a comma-joined list of layout names, with this screen's layout first.
		isshowpmd=1;
		return "mystock_layout," + super.setLayoutName();
	}    
 
	@Override
	public boolean isMainActivity() {
		return false;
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
	public String SetViewOnClickListener() {
		// Comma-separated view names appended to the parent's list, so the parent can attach its
		// click handling to these tab buttons.
		return super.SetViewOnClickListener()+",firstbtn,mystockpoolLayout,mystockListingLayout,mystockNewsLayout,mystockNoticeLayout,mystockReportLayout,mystockprofitLayout";
	}
	  
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getGridInterface();
	}
	
	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		// Both flags are set before super.setViewsProperty so any code it runs already sees them
		// as true.
		isFirstRequest = true;
		isOncreate = true;
		super.setViewsProperty();
		TextView toptext = (TextView) viewHashMapObj.get("toptext");
		toptext.setTextSize(Utility.stockTitleFontSize);
		toptext.setText(R.string.mystock);   
		
		refreshBtn=(RelativeLayout) viewHashMapObj.get("appRefresh");
		refreshBtn.setVisibility(View.VISIBLE);
		refreshBtn.setOnClickListener(refreshLintener);
		RelativeLayout back=(RelativeLayout) viewHashMapObj.get("back");
		back.setVisibility(View.GONE);
		Button firstBtn = (Button) viewHashMapObj.get("firstbtn");
		firstBtn.setVisibility(View.VISIBLE);
		firstBtn.setText("编 辑");
		webview = (WebView) viewHashMapObj.get("webview");
		
		WebSettings webSettings=webview.getSettings();  
		// JavaScript is enabled for the pool page; the "clh" bridge object is registered only on
		// API 17 and above.
		webSettings.setJavaScriptEnabled(true);  
		webSettings.setSupportZoom(false);  
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) webview.addJavascriptInterface(this, "clh");
		// The cookie manager must exist before getWebHTMl5, which writes the user token cookie
		// through this field.
		CookieSyncManager.createInstance(this);
		cookieManager = CookieManager.getInstance();
    	cookieManager.setAcceptCookie(true);
		webview.setVisibility(View.GONE);
		
		// initMyStockList and initProfitListView both read views from viewHashMapObj, so they run
		// after the parent has filled it in super.setViewsProperty.
		initMyStockList();
		
		profitLayout = (LinearLayout) viewHashMapObj.get("profitLayout");
		profitLayout.setVisibility(View.GONE);
		initProfitListView();
		
		listView = (ListViewBasic) viewHashMapObj.get("mystockNewsListView");
		infoAdapter = new MystockInfoAdapter(this);
		listView.setAdapter(infoAdapter);
		listView.setVisibility(View.GONE);
		findViewById(R.id.mystockNewsListLayout).setVisibility(View.GONE);
		listView.setOnItemClickListener(itemListener);
		// Pull-to-refresh goes through GetListDataTask, whose onPostExecute reloads page 1 of the
		// current news type on the UI thread.
		listView.setOnRefreshListener(new ListViewBasic.OnRefreshListener() {
			public void onRefresh() {
				new GetListDataTask().execute();
			}
		});
		
		// The error panel and the refresh button share refreshLintener, so tapping either retries
		// the request for the current tab.
		errorLayout = (RelativeLayout) viewHashMapObj.get("errorLayout");
		errorLayout.setOnClickListener(refreshLintener);
		noMyStockLayout = (RelativeLayout) viewHashMapObj.get("noMyStockLayout");
		noMyStockLayout.setOnClickListener(btnLintener);
		
		displayMetrics = getResources().getDisplayMetrics();
		// Space left for the news list after the fixed header, menu bar and the PMD height; with
		// screenHeight 1920, density 3.0, a 150 menu bar and a heightPMD of 60, it gives 1920 -
		// 255 - 150 - 60 = 1455.
		listLayoutHeight = Utility.screenHeight-(int)Math.ceil(85*displayMetrics.density)-getMenuBarMiniHeight()-Utility.heightPMD;
		
		mainLayout = (RelativeLayout) viewHashMapObj.get("mainLayout");
		guideFundLayout = (RelativeLayout) viewHashMapObj.get("guideFundLayout");
		mainLayout.setVisibility(View.VISIBLE);
		guideFundLayout.setVisibility(View.GONE);
		guideFundLayout.setOnClickListener(btnListener);
		// Guide type 1 shows the guide overlay once and is set to -1 so it is not shown again;
		// tapping the overlay restores mainLayout through btnListener.
		if(Util.guideMyStockType == 1){
			Util.guideMyStockType = -1;
			mainLayout.setVisibility(View.GONE);
			guideFundLayout.setVisibility(View.VISIBLE);
		}
		mystockTabbar = (LinearLayout) viewHashMapObj.get("mystockTabbar");
    }
	private Toast mToast;
	/**
	 * A single Toast is created lazily and reused for every message in this screen, so onPause and
	 * onStop have one instance to cancel.
	 */
	private Toast getToast(){
		if(mToast == null){
			mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}
		return mToast;
	}
	private void initMyStockList() {
		mystocklist = (SlidableListView) viewHashMapObj.get("mystocklist");
		mystocklist.setOnItemClickListener(this);
		// The adapter is bound to the static mystockdatalist, so updates to that list become
		// visible after notifyDataSetChanged.
		mystockadapter = new GridListAdapter(this, mystockdatalist);
		mystocklist.setAdapter(mystockadapter);
		mystockadapter.setSlidableListView(mystocklist);
		// Must run after the adapter exists, because it attaches listeners to the header views
		// that the adapter owns.
		setSortListener();
	}
	private void setSortListener(){
		// The name header becomes the sort toggle and starts with the default label; the handler
		// receives viewHashMapObj so it can change it.
		mystockadapter.name.setOnClickListener(btnnameListener);//titlebar点击
		mystockadapter.name.setText("默认自选");
		
		mystockadapter.price.setOnClickListener(btnpriceListener);//titlebar点击
		// Each sort-arrow view is stored in viewHashMapObj under "arrow" plus its column key, and
		// the event handler receives that map with each click.
		viewHashMapObj.put("arrowprice", mystockadapter.arrowprice);
		
		mystockadapter.zdf.setOnClickListener(btnzdfListener);//titlebar点击
		viewHashMapObj.put("arrowzdf", mystockadapter.arrowzdf);
		
		// The indicator columns all share btnhsListener, so the string tag set on each view is
		// what tells the clicked columns apart.
		mystockadapter.zd.setTag("zd");
		mystockadapter.zd.setOnClickListener(btnhsListener); //titlebar点击
		viewHashMapObj.put("arrowzd", mystockadapter.arrowzd);
		
		mystockadapter.hs.setTag("hs");
		mystockadapter.hs.setOnClickListener(btnhsListener); //titlebar点击
		viewHashMapObj.put("arrowhs", mystockadapter.arrowhs);
		
		mystockadapter.cjl.setTag("cjl");
		mystockadapter.cjl.setOnClickListener(btnhsListener); //titlebar点击
		viewHashMapObj.put("arrowcjl", mystockadapter.arrowcjl);
		
		mystockadapter.cje.setTag("cje");
		mystockadapter.cje.setOnClickListener(btnhsListener); //titlebar点击
		viewHashMapObj.put("arrowcje", mystockadapter.arrowcje);
		
		mystockadapter.lb.setTag("lb");
		mystockadapter.lb.setOnClickListener(btnhsListener); //titlebar点击
		viewHashMapObj.put("arrowlb", mystockadapter.arrowlb);
		
		mystockadapter.zhangs.setTag("zhangs");
		mystockadapter.zhangs.setOnClickListener(btnhsListener); //titlebar点击
		viewHashMapObj.put("arrowzhangs", mystockadapter.arrowzhangs);
		
		mystockadapter.zf.setTag("zf");
		mystockadapter.zf.setOnClickListener(btnhsListener); //titlebar点击
		viewHashMapObj.put("arrowzf", mystockadapter.arrowzf);
		
		mystockadapter.zuos.setTag("zuos");
		mystockadapter.zuos.setOnClickListener(btnhsListener); //titlebar点击
		viewHashMapObj.put("arrowzuos", mystockadapter.arrowzuos);
	}
	
	/**
	 * Reuses this activity when it is brought back with new extras instead of creating a new one.
	 */
	protected void onNewIntent(Intent intent) 
	{	
		if (intent != null)
		{
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				ActivityRequestContext requestCtx = (ActivityRequestContext) bundle
						.getSerializable("initRequest");
				if (requestCtx != null) 
				{
					// An order-number request is queued directly; any other request is handed to
					// getInitBundle only while Utility.isGetGoodsBoo is set.
					if(requestCtx.getRequestID() == R.string.COMMAND_SETSTOCK_ORDERNUM)
					{
						addRequestToRequestCache(requestCtx);

					}
					else {
						if (Utility.isGetGoodsBoo) {
							super.getInitBundle(intent);
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Clears the static activity lists and ChangeStockTool's list on every resume, so chart
		// screens opened from here start from a fresh stack.
		Utility.stockRtActivityList.clear();
		Utility.dpRtActivityList.clear();
		Utility.klActivityList.clear();
		ChangeStockTool.getInstance().clearActivityList();
		if (mystockadapter!=null){
			mystockadapter.reset();  
		}
		
		// Pool tab branch: unless the resume comes from a menu event, the pool tab is reselected,
		// web cache and cookies are cleared, and the page is loaded again with a fresh token
		// cookie.
		if(infoType == 5 && !Utility.ismenuEvent){
			initNews(R.id.mystockpool, 5);
			clearData();
			// With no saved stocks, the cached quote rows are dropped too, but clearMyStockData
			// does so only for a logged-out user.
			if(Utility.shareStockRecent==null || Utility.shareStockRecent.isEmpty()){
				clearMyStockData();
			}
			getWebHTMl5();
		}else{
			// Returning to the quote list resets the server sort to 0 (default order).
			GridEventImpl.sortType = 0;
			isFirstRequest = true;	
			// isGetGoodsBoo marks a resume that onNewIntent already handled; the flag is consumed
			// here instead of queuing a second request.
			if (!Utility.isGetGoodsBoo) {
				if(Utility.shareStockRecent==null || Utility.shareStockRecent.isEmpty()){
					closeDialog(Process_Dialog);
					showNoMyStockLayout();
				}
				// The first resume after creation skips this request because isOncreate is still
				// true; later resumes queue a refreshing snapshot of the saved stocks with sort 0
				// and type 1.
				if(!isOncreate){
					ActivityRequestContext contxt = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG,  
							Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
					contxt.setNeedRefresh(true);
					addRequestToRequestCache(contxt);
				}
			}else Utility.isGetGoodsBoo=false;
			
			isOncreate = false;
			setReStartRequestBoo(true);
			// Util.isStockPool is set by requestToLogin and requestToFenShi, so coming back from
			// those screens reopens the pool page rather than the quote list.
			if (Util.isStockPool) {
				initNews(R.id.mystockpool, 5);
				getWebHTMl5();
			}else if(!isFromMystockInfoContentBoo){
				init();
			}
			isOncreate = false;
			isFromMystockInfoContentBoo = false;
			setAddStockCodeBoo(true);
			// Redraws the news rows so items opened in the meantime show the read colour; any
			// exception from the adapter is ignored.
			try {
				infoAdapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
		}
	}
	
	@Override                                   
	public void onPause() {
		// Only the shared Toast and Utility.netToast are cancelled; the analytics pause call
		// mirrors the one in onResume.
		super.onPause();
		MobclickAgent.onPause(this);
		if(Utility.netToast!=null){
			Util.toastCancel(Utility.netToast);
		}
		Util.toastCancel(getToast()); 
	}
	
	protected void onStop() {
		super.onStop();
		if(Utility.netToast!=null){
			Util.toastCancel(Utility.netToast);
		}
		// Stops the parent's restart requests while the screen is not visible; onResume turns them
		// back on.
		this.setReStartRequestBoo(false);
		Util.toastCancel(getToast());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// GridEventImpl.requestType goes back to 1, the same value onResume uses when it queues
		// the first snapshot.
		isFirstRequest = false;
		GridEventImpl.requestType = 1;
		Utility.stockRtActivityList.clear();
		Utility.dpRtActivityList.clear();
		Utility.klActivityList.clear();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press is handled, not a key repeat; every other key goes straight to
		// the parent.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
        {
			// Back inside a pool sub-page reloads the start page through getWebHTMl5, which also
			// clears history, instead of stepping back one page; the event is consumed.
			if(isBackToGPC&& infoType==5){
				if (webview.canGoBack()) {
					getWebHTMl5();
					isBackToGPC = false;
					return true;
				}else {
					isBackToGPC = false;
					return super.onKeyDown(keyCode, event);
				}
			}else{
				isBackToGPC = false;
				return super.onKeyDown(keyCode, event);
			}
        }else{
        	return super.onKeyDown(keyCode, event);
        }
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row taps are forwarded by name to the event handler with the row position and this
		// activity; exceptions from the handler are ignored.
		String methodName = "onItemClick";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("position", position);
		param.put("activity", this);
		try {
			this.eventHandlerProxy(this.mystocklist, methodName,
					param, this.getEventHandlerInterface());
		}catch(Exception e){
		}		

	}
	public void showNoZXGTip() {
		// The hint is shown only while online, so an offline empty list does not claim the user
		// has no stocks.
		if (Util.isNetworkConnected()) {
			clearMyStockData();
			try {
				Util.toastCancel(getToast());
				getToast().setText("您还没有添加自选股");
				getToast().show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	private void clearMyStockData(){
		// Rows are dropped only when no user is logged in, so a logged-in user's list is kept.
		if(Utility.userinfo==null&&mystockadapter!=null){
			mystockdatalist.clear();
			mystockadapter.setitems(mystockdatalist);
			mystockadapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * onRefreshComplete ends the pull-to-refresh state that GetListDataTask started.
	 */
	public void showListView(){
		listView.setVisibility(View.VISIBLE);
		listView.onRefreshComplete();
		errorLayout.setVisibility(View.GONE);
	}
	public void hideListView(){
		listView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * With no saved stocks the empty-state panel replaces the list; otherwise the list is shown;
	 * the error panel is hidden in both cases.
	 */
	public void showMyStock(){
		if(Utility.shareStockRecent.size()<= 0){
			mystocklist.setVisibility(View.GONE);
			noMyStockLayout.setVisibility(View.VISIBLE);
		}else{
			mystocklist.setVisibility(View.VISIBLE);
			noMyStockLayout.setVisibility(View.GONE);
		}
		errorLayout.setVisibility(View.GONE);
	}
	
	public void hideMyStock(){
		// Three outcomes: no saved stocks shows the empty-state panel; saved stocks with no loaded
		// rows shows the error panel; saved stocks with rows already loaded changes nothing, so
		// old quotes stay visible after a failed refresh.
		if(Utility.shareStockRecent.size()<= 0){
			showNoMyStockLayout();
		}else if(mystockdatalist.size()<= 0){
			noMyStockLayout.setVisibility(View.GONE);
			mystocklist.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void showNoMyStockLayout(){
		// Acts only while the quote list is on screen, so an empty portfolio does not cover
		// another tab or the guide overlay.
		if(Utility.shareStockRecent.size()<= 0 && mystocklist.isShown()){
			mystocklist.setVisibility(View.GONE);
			noMyStockLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void showError() {
		// Errors on the quote tab go to hideMyStock; every other tab gets the list-error panel.
		if(infoType==4){
			hideMyStock();
		}else {
			hideListView();
		}
	}
	
	public void setNewsList(List<MystockInfoDataContext> newsList){
		// Replaces the list with page 1: totalNum becomes 0 so getCount can add a "more" row, and
		// the list height is derived from the row count; at density 2.0 and 20 rows it is (110 +
		// 10) * 20 = 2400.
		listView.setSelection(1);
		totalNum = 0;
		this.newsList = newsList;
		listViewHeight = ((int)Math.ceil(55*displayMetrics.density)+10)*this.newsList.size();
		listView.setListHeight(listLayoutHeight, listViewHeight);
		infoAdapter.notifyDataSetChanged();
		infoAdapter.notifyDataSetInvalidated();
	}
	/**
	 * 添加自选股详情到newslist
	 * @param newsList
	 */
	public void addNewsList(List<MystockInfoDataContext> newsList){
		// totalNum records the size before the append; if the new page is empty the sizes match
		// and getCount drops the "more" row.
		totalNum = this.newsList.size();
		this.newsList.addAll(newsList);
		infoAdapter.notifyDataSetChanged();
	}
	/**
	 * Maps infoType 1, 2 and 3 to the list command for news, notices and reports; any other value
	 * falls back to the news command.
	 */
	private int getCurCommand(int infoType){
		int curCommand = R.string.COMMAND_MYSTOCK_NEWS;
		switch (infoType) {
		case 1:
			curCommand = R.string.COMMAND_MYSTOCK_NEWS;
			break;
		case 2:
			curCommand = R.string.COMMAND_MYSTOCK_NOTICE;
			break;
		case 3:
			curCommand = R.string.COMMAND_MYSTOCK_REPORT;
			break;

		default:
			break;
		}
		return curCommand;
	}
	/**
	 * Same mapping as getCurCommand but for the detail-content commands, used when a news row is
	 * opened.
	 */
	private int getContentCommand(int infoType){
		int curCommand = R.string.COMMAND_MYSTOCK_NEWSCONTENT;
		switch (infoType) {
		case 1:
			curCommand = R.string.COMMAND_MYSTOCK_NEWSCONTENT;
			break;
		case 2:
			curCommand = R.string.COMMAND_MYSTOCK_NOTICECONTENT;
			break;
		case 3:
			curCommand = R.string.COMMAND_MYSTOCK_REPORTCONTENT;
			break;

		default:
			break;
		}
		return curCommand;
	}
	
	/**
	 * Switches to the quote tab: the listing button is highlighted, infoType becomes 4, and every
	 * other content area is hidden; errors are only printed.
	 */
	public void init(){
		try {
			selected(R.id.mystockListing);
			setInfoType(4);
			if(webview!=null){
				webview.setVisibility(View.GONE);
			}
			getMystocklist().setVisibility(View.VISIBLE);
			getListView().setVisibility(View.GONE);
			findViewById(R.id.mystockNewsListLayout).setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			noMyStockLayout.setVisibility(View.GONE);
			profitLayout.setVisibility(View.GONE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shows the news list layout for the given tab; infoType 6 swaps it for the profit layout, and
	 * every other type resets paging to page 1.
	 */
	public void initNews(int btnId,int infoType){
		selected(btnId);
		setInfoType(infoType);
		webview.setVisibility(View.GONE);
		getMystocklist().setVisibility(View.GONE);
		getListView().setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		noMyStockLayout.setVisibility(View.GONE);
		findViewById(R.id.mystockNewsListLayout).setVisibility(View.VISIBLE);
		profitLayout.setVisibility(View.GONE);
		if(infoType==6){
			findViewById(R.id.mystockNewsListLayout).setVisibility(View.GONE);
			profitLayout.setVisibility(View.VISIBLE);
		}else{
			setCurPage(1);
		}
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getCount() {
		return count;
	}
	
	public int getInfoType() {
		return infoType;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}
	
	/**
	 * True only on the quote-list tab.
	 */
	public boolean isMyStockType(){
		return infoType==4;
	}
	
	public void setUpdateTime(long updateTime){
		listView.setUpdateTime(updateTime);
	}
	
	public boolean isMoreBoo() {
		return moreBoo;
	}

	public void setMoreBoo(boolean moreBoo) {
		this.moreBoo = moreBoo;
	}
	public SlidableListView getMystocklist() {
		return mystocklist;
	}
	public ListViewBasic getListView() {
		return listView;
	}
	public boolean isAddStockCodeBoo() {
		return addStockCodeBoo;
	}

	public void setAddStockCodeBoo(boolean addStockCodeBoo) {
		this.addStockCodeBoo = addStockCodeBoo;
	}
	
	public 	 WebView webview;
	/**
	 * Highlights the tab whose id matches and resets every other id in ids to the unselected
	 * colour and no background; an id not in ids leaves all tabs unselected.
	 */
	public void selected(int viewId){
		boolean isNight = ThemeUtils.getMode(getApplicationContext());
		for (int ii = 0; ii < ids.length; ii++) {
			if (ids[ii] == viewId) {
				findViewById(viewId).setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_TAB_BAR_ITEM_SELECTED_BG, isNight));
				((TextView) findViewById(viewId)).setTextColor(ThemeUtils.getColor(getResources(),ThemeUtils.COLOR_KEY_TAB_BAR_TITLE_S, isNight));
			} else
			{
				findViewById(ids[ii]).setBackgroundDrawable(null);
				((TextView) findViewById(ids[ii])).setTextColor(ThemeUtils.getColor(getResources(),ThemeUtils.COLOR_KEY_TAB_BAR_TITLE_N, isNight));
			}
		}
	}
	/**
	 * Tab buttons in display order; selected walks this array, so a new tab must be added here to
	 * take part in highlighting.
	 */
	private int[] ids = new int[] { 
			R.id.mystockListing, R.id.mystockNews,
			R.id.mystockNotice, R.id.mystockReport ,R.id.mystockpool,R.id.mystockProfit};

	

	@Override
	public void showUpdateToast(boolean isSuccessBoo) {
		// Only the quote tab reports update results; the success text carries the current time
		// from Util.getTimeStr, and the failure text does not.
		if(infoType == 4)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("自选行情更新");
			if(isSuccessBoo){
				sb.append("成功");
				sb.append(" ");
				sb.append(Util.getTimeStr());
			}else{
				sb.append("失败");
			}
			Util.toastCancel(getToast());
			getToast().setText(sb.toString());
			getToast().show();
		}
	}
	
	
	/* 其他活股池*/
	CookieManager cookieManager = null;
	public void getWebHTMl5(){
		// Without a network connection, the error panel is shown in place of the web page and the
		// progress dialog is closed; no load is attempted.
		boolean isCheckNetwork = Utility.checkNetwork(this, Utility.phoneMgr);
		if (!isCheckNetwork){
			Toast.makeText(this, "当前网络不稳定，请稍后再试", Toast.LENGTH_SHORT).show();
			webview.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			mystocklist.setVisibility(View.GONE);
			closeDialog(Process_Dialog);
		}else {
			// History is cleared so the loaded start page becomes the bottom of the back stack
			// that onKeyDown checks with canGoBack.
			webview.clearHistory();
			webview.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			mystocklist.setVisibility(View.GONE);
			
			RelativeLayout mystockNewsListLayout=(RelativeLayout) viewHashMapObj.get("mystockNewsListLayout");
			mystockNewsListLayout.setVisibility(View.GONE);
			
			StringBuffer url = new StringBuffer();
			url.append("http://").append("api.example");
			showDialog(Process_Dialog);

			// Both pool flags are consumed here, so a later onResume does not reload the page
			// again unless login or a chart jump sets them.
			Util.isStockPool = false;
			Util.isStockPoolLoginBack = false;
            // With a user, the path and device id are appended before the token cookie is set;
            // without a user, the cookie is set on the bare host first and the path is appended
            // afterwards.
            if (Utility.userinfo != null) {
            	url.append("/sp_info.aspx?mc="+Utility.DEVICEID);
            	cookieManager.setCookie(url.toString(),"usertoken="+Utility.userinfo.getUsertoken());
    			CookieSyncManager.getInstance().sync();
            } else{
            	cookieManager.setCookie(url.toString(),"usertoken=null");
            	CookieSyncManager.getInstance().sync();
            	url.append("/sp_info.aspx?mc="+Utility.DEVICEID); 
            }
            // A fixed v parameter is appended last, after the device id, so every request carries
            // it.
            url.append("&v=109"); 
            
			webview.loadUrl(url.toString());
			webview.setWebViewClient(new WebViewClient() {
				
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {
					// tel: and mailto: links are consumed without any action.
					if (url.indexOf("tel:") >= 0 || (url.indexOf("mailto:")) >= 0) {
					}else{
						try{
							Map<String,String> paramMaps = new HashMap<String,String>();
							new StringBuffer();
							// The query after the first '?' is split on '&' and each pair on '=';
							// a pair without '=' makes paraEntry[1] throw, and the outer catch
							// then loads the URL as it is.
							if(url != null && !url.equals("") && url.contains("?")){
								String urlws = url.substring(url.indexOf("?")+1,url.length());
								if(urlws != null && !urlws.equals("")){
									String[] params = urlws.split("&");
									for (int i = 0; i < params.length; i++) {
										String[] paraEntry = params[i].split("=");
										try {
										// Values are decoded as GB2312; if a key appears twice,
										// the later value replaces the earlier one in the map.
										paramMaps.put(paraEntry[0], URLDecoder.decode(paraEntry[1],"gb2312"));
										} catch (UnsupportedEncodingException e) {
										}
									}
								}
							}
							String type = "";  //  1 登录  2 支付  3 分时
							String innercode = "";
							String stockcode = "";
							String name = "";
							String market = "";
							String orderid = "";
							String stratName = "";
							String price = "";
							String sid = "";
							// Copies the known keys into locals, with "m" becoming market; unknown
							// keys are ignored and missing ones stay empty strings.
							Iterator<Map.Entry<String, String>> iter = paramMaps.entrySet().iterator();
							while (iter.hasNext()) { 
								Map.Entry<String,String> entry = iter.next(); 
								String key = entry.getKey(); 
								String val = entry.getValue(); 
								if(key.equals("type")){
									type = val;
								}else if(key.equals("innercode")){
									innercode = val;
								}else if(key.equals("stockcode")){
									stockcode = val;
								}else if(key.equals("name")){
									name = val;
								}else if(key.equals("m")){
									market = val;
								}else if(key.equals("orderid")){
									orderid = val;
								}else if(key.equals("stratName")){
									stratName = val;
								}else if(key.equals("price")){
									price = val;
								}else if(key.equals("sid")){
									sid = val;
								}
							}
							// Checked first: type 3 opens the time-share chart only if innercode,
							// stockcode, name and m are all non-empty; otherwise it falls through
							// to the plain load at the end.
							if(type != null && !type.equals("")&&type.equals("3")
									&& innercode != null && innercode.length() > 0
									&& stockcode != null && stockcode.length() > 0
									&& name != null && name.length() > 0
									&& market != null && market.length() > 0){ // 分时
								requestToFenShi(innercode, stockcode, name, market);
								return true;
							}
							// Type 1 needs no other parameter and always opens login.
							if(type != null && !type.equals("")&&type.equals("1")){ //登录
								requestToLogin();
								return true;
							}
							// Type 2 needs price, orderid and sid; stratName may be empty and is
							// passed through as the goods name.
							if(type != null && !type.equals("")&&type.equals("2")
									&& price != null && price.length() > 0
									&& orderid != null && orderid.length() > 0
									&& sid != null && sid.length() > 0){
								getPayRequest(stratName, price, sid, orderid);
								return true;
							}
							// Any other link loads inside the same view and marks that Back should
							// return to the pool start page.
							isBackToGPC = true;
							view.loadUrl(url);
							
							return true;
				        }catch(Exception e){          
				      		   view.loadUrl(url);
				        } 
					}
			        return true;
				}
				
				public void onPageFinished(WebView view, String url) {
					// webBoo is set by onReceivedError; only an error-free load makes the web view
					// visible on the pool tab, and the flag is reset for the next load.
					closeDialog(Process_Dialog);
					if(!webBoo){
						if(infoType==5){
							webview.setVisibility(View.VISIBLE);
						}
					}
					webBoo=false;
					super.onPageFinished(view, url);
				}
				
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
						// The error panel is shown and webBoo is raised, so the following
						// onPageFinished leaves the web view's visibility as it was.
						closeDialog(Process_Dialog);
						errorLayout.setVisibility(View.VISIBLE);
						webBoo=true;
						super.onReceivedError(view, errorCode, description, failingUrl);
						
				}
				
				@Override
				public void onReceivedHttpAuthRequest(WebView view,
						HttpAuthHandler handler, String host, String realm) {
					super.onReceivedHttpAuthRequest(view, handler, host, realm);
				}
			});
			
		}
	}
	private static boolean webBoo=false;
	
	protected void getPayRequest(String stratName,String price,String sid, String orderNum){
		// Fills the extras the order screen reads: goods name, price, strategy id, order number
		// and a fixed index of 1.
		Utility.isordermanger=false;
		Intent intent = new Intent();
		intent.setClass(GridActivity.this, SubmitOrderActivity.class);
		Bundle bundle = new Bundle();  
        bundle.putString("goodsName", stratName);  
        bundle.putString("price", price);
        bundle.putString("strateid", sid);
        bundle.putInt("index", 1);
        bundle.putString("ordernum", orderNum);
        intent.putExtras(bundle);  
		
        startActivity(intent);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	/**
	 * 登录
	 */
	protected void requestToLogin() {
		// Setting isStockPool means the onResume after login takes the pool branch and reloads the
		// page with the new token cookie.
		Util.isStockPoolLoginBack=false;
		Util.isStockPool=true;
		
		Utility.loginType = 99;
		moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
		this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	/**
	 * 	跳转分时
	 */
	protected void requestToFenShi(String innercode,String stockcode,String name,String market) {
		// Finishes activities tracked by ChangeStockTool before opening the chart, and sets
		// isStockPool so returning reopens the pool tab.
		ChangeStockTool.getInstance().setFromActivityTag(9);
		ChangeStockTool.getInstance().FinishActivitys();
		Util.isStockPool=true;
		
		// setRequestParams(market) prepares what getRequestCommand and getRequestClass return, so
		// it must run before the request context is built.
		setRequestParams(market);
		ActivityRequestContext contxt = SystemRequestCommand
				.getTimeContentRequestContext(getRequestCommand(),
						innercode, stockcode, name, market);
		contxt.setNeedRefresh(true);  
		moveNextActivity(getRequestClass(), contxt,
				Utility.DEFAULT_MOVETYEP);
	}
	
	/**
	 * doInBackground does no work; the task only moves the request onto onPostExecute, which runs
	 * on the UI thread.
	 */
	private class GetListDataTask extends AsyncTask<Void, Void, String[]> {
		
		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// A refresh always restarts at page 1 and queues it for the current news type with the
			// shared codes and page size.
			curPage = 1;
			String innerCodes = Utility.getStockCodeRecent(Utility.stockCodeRecent);
			ActivityRequestContext contxt = SystemRequestCommand
					.getMystockInfoRequestContext(getCurCommand(infoType),innerCodes,curPage,count);
			addRequestToRequestCache(contxt);
			super.onPostExecute(result);
		}

	}
	
	@Override
	public void clearData() {
		try {
			if(webview!=null){
				webview.clearCache(true);
				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * News rows sit one position after their list index; position size+1 is the "more" row added
	 * by getCount, and positions outside 1 to size, such as 0, open nothing.
	 */
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				if(position != newsList.size()+1){
					// Every open rebuilds the full id list so the content screen can step through
					// the loaded items from the tapped index.
					idList.clear();
					for(MystockInfoDataContext mdc : newsList){
						idList.add(mdc.getNewsId());
					}
					if(position <= newsList.size() && position >= 1){
						MystockInfoDataContext mdc = newsList.get(position-1);
						String newsId = mdc.getNewsId();
						// Rows without a news id are ignored rather than opening an empty detail
						// screen.
						if(newsId != null && !"".equals(newsId)){
							ActivityRequestContext context = SystemRequestCommand.getNewsContentRequestContext(getContentCommand(infoType), newsId);
							context.setNewsIdList(idList);
							context.setNewsIndex(position-1);
							moveNextActivity(MystockInfoContentActivity.class, context,
									Utility.IMAGE_MOVETYPE);
						}
					}
				}else{
					// The "more" row asks for the next page: curPage is advanced before the
					// request is built, and moreBoo is raised so the reply can be treated as an
					// append.
					curPage++;
					moreBoo = true;
					showDialog(Process_Dialog);
					String innerCodes = Utility.getStockCodeRecent(Utility.stockCodeRecent);
					ActivityRequestContext contxt = SystemRequestCommand
							.getMystockInfoRequestContext(getCurCommand(infoType),innerCodes,curPage,count);
					addRequestToRequestCache(contxt);
				}
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};
	
	private class MystockInfoAdapter extends BaseAdapter {
		private LayoutInflater inflater;// 动态布局映射
		private boolean isNight;
		public MystockInfoAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}
		@Override  
		public int getCount() {  
			// Adds a trailing "more" row only when curPage is not pageNum, the size is an exact
			// multiple of count, and the last append grew the list; e.g. 40 rows after adding 20
			// to 20 gives 41, 35 rows gives 35, and 0 rows gives 0.
			int mod = newsList.size() % count;
			// 还有下一页时多出一项"更多"
			return (curPage != pageNum)&&!(mod < count && mod > 0) && newsList.size() != totalNum  ? newsList.size() + 1 : newsList.size();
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
			try {
				ViewHolder holder;
				// Rows are inflated once and their views cached in a ViewHolder tag; recycled rows
				// reuse that holder.
				if (convertView == null) {
					holder = new ViewHolder();
					try {
						convertView = inflater.inflate(R.layout.mystockinfoitme, null);

						holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.infoItemLayout);
						holder.gradeLayout = (LinearLayout) convertView.findViewById(R.id.infoGradeLayout);

						holder.nameView = (TextView) convertView.findViewById(R.id.infoStockName);
						holder.titleView = (TextView) convertView.findViewById(R.id.mystockInfoTitle);
						holder.gradetypeView = (TextView) convertView.findViewById(R.id.mystockInfoGradetype);
						holder.gradechangeView = (TextView) convertView.findViewById(R.id.mystockInfoGradechange);
						holder.institutionView = (TextView) convertView.findViewById(R.id.mystockInfoInstitution);
						holder.timeView = (TextView) convertView.findViewById(R.id.mystockInfoTime);
						holder.itemMoreView = (TextView) convertView.findViewById(R.id.mystockInfoItemMore);

						convertView.setTag(holder);
						// The name listener is attached only on inflate; each bind sets the
						// current item as the name view's tag, which nameListener reads.
						holder.nameView.setOnClickListener(nameListener);
					} catch (Exception e) {
						return convertView;
					}
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// Colours are resolved per row from isNight, which onNightModeChange updates
				// before redrawing.
				int titleColor = ThemeUtils.getColor(getResources(),ThemeUtils.COLOR_KEY_ITEM_NEWS_TITLE, isNight);
				int timeColor = ThemeUtils.getColor(getResources(),ThemeUtils.COLOR_KEY_ITEM_NEWS_TIME, isNight);
				int readColor = ThemeUtils.getColor(getResources(),ThemeUtils.COLOR_KEY_ITEM_NEWS_READ, isNight);
				// A position past the data, the "more" row, hides the item layout and shows the
				// more label instead.
				if (position < newsList.size() && newsList.size()>0 && position >= 0) {
					MystockInfoDataContext mdc = newsList.get(position);
					String newsId = mdc.getNewsId();
					String gradeType = mdc.getGradetype();
					String gradeChange = mdc.getGradechange();

					holder.nameView.getPaint().setFakeBoldText(true);
					/* 股票名称 */
					holder.nameView.setTag(mdc);
					holder.nameView.setText(mdc.getStockName());
					holder.titleView.setText(mdc.getTitle());
					// Ids in Util.newsIds are drawn in the read colour; all others use the title
					// colour.
					if (Util.newsIds.contains(newsId)) {             
						holder.nameView.setTextColor(readColor);
						holder.titleView.setTextColor(readColor);
					} else {
						holder.nameView.setTextColor(titleColor);
						holder.titleView.setTextColor(titleColor);
					}

					holder.gradetypeView.setText(ImageUtil.utilFuncGetValue(gradeType));
					holder.gradechangeView.setText(ImageUtil.utilFuncGetValue(gradeChange));
					holder.institutionView.setTextColor(timeColor);  
					holder.institutionView.setText(mdc.getInstitution());
					holder.timeView.setTextColor(timeColor);
					holder.timeView.setText(mdc.getTime());

					// News and notice rows hide the grade and institution fields; report rows show
					// them, coloured by the grade values.
					if (infoType == 1 || infoType == 2) {
						holder.gradeLayout.setVisibility(View.GONE);
						holder.institutionView.setVisibility(View.GONE);
					} else if (infoType == 3) {
						holder.institutionView.setVisibility(View.VISIBLE);
						holder.gradeLayout.setVisibility(View.VISIBLE);
						if(Util.newsIds.contains(newsId)){
							holder.gradetypeView.setTextColor(readColor);
							holder.gradechangeView.setTextColor(readColor);
						}else{
							// An empty grade or a neutral one such as hold uses the level colour;
							// any other grade uses the rise colour.
							if(gradeType == null || "".equals(gradeType)){
								holder.gradetypeView.setTextColor(ImageUtil.colorLevel);
							}else{
								if("持有".equals(gradeType)||"同步大市".equals(gradeType)||"中性".equals(gradeType)||"无".equals(gradeType)){
									holder.gradetypeView.setTextColor(ImageUtil.colorLevel);
								}else{
									holder.gradetypeView.setTextColor(ImageUtil.colorRise);
								}
							}
							if(gradeChange == null || "".equals(gradeChange)){
								holder.gradechangeView.setTextColor(ImageUtil.colorLevel);
							}else{
								// For grade changes, first and raised use the rise colour, kept
								// and none the level colour, and lowered the fall colour; any
								// other value keeps the colour the recycled view already had.
								if("首次".equals(gradeChange)||"上调".equals(gradeChange)){
									holder.gradechangeView.setTextColor(ImageUtil.colorRise);
								}else if("维持".equals(gradeChange)||"无".equals(gradeChange)){
									holder.gradechangeView.setTextColor(ImageUtil.colorLevel);
								}else if("下调".equals(gradeChange)){
									holder.gradechangeView.setTextColor(ImageUtil.colorFall);
								}
							}
							
						}
					}
					holder.itemLayout.setVisibility(View.VISIBLE);
					holder.itemMoreView.setVisibility(View.GONE);
				} else {
					holder.itemLayout.setVisibility(View.GONE);
					holder.itemMoreView.setVisibility(View.VISIBLE);
				}
			} catch (Exception ex) {
			}
			return convertView;
		}
		
		/**
		 * Stores the theme flag and forces every row to rebind with the new colours.
		 */
		public void onNightModeChange(boolean isNight) {
			this.isNight = isNight;
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}
	}

	public final class ViewHolder {
		RelativeLayout itemLayout;
		LinearLayout gradeLayout;
		TextView nameView;
		TextView titleView;
		TextView gradetypeView;
		TextView gradechangeView;
		TextView institutionView;
		TextView timeView;
		TextView itemMoreView;
	}
	
	private View.OnClickListener nameListener = new View.OnClickListener() {
		public void onClick(View view) {
			// The tag is the row's data item set in getView; a missing inner code shows a no-quote
			// hint, and the chart opens only when inner code, code and name are all non-empty.
			MystockInfoDataContext mdc = (MystockInfoDataContext)view.getTag();
			if(mdc != null){
				String innerCode = mdc.getInnerCode();
				String stockCode = mdc.getStockCode();
				String stockName = mdc.getStockName();
				if (innerCode == null || "".equals(innerCode)) {
					Util.toastCancel(getToast());
					getToast().setText("本股票暂无行情交易");
					getToast().show();
				} 
				if(innerCode != null && !"".equals(innerCode) && stockCode != null && !"".equals(stockCode) && stockName != null && !"".equals(stockName)){
					ChangeStockTool.getInstance().setFromActivityTag(3);
					setRequestParams(	stockCode, stockName,innerCode);
					ActivityRequestContext context = SystemRequestCommand.getTimeContentRequestContext(getRequestCommand(), innerCode, stockCode, stockName,"");
					context.setNeedRefresh(true);
					moveNextActivity(getRequestClass(), context, Utility.IMAGE_MOVETYPE);
				}
			}
		}
	};
	
	View.OnClickListener refreshLintener = new View.OnClickListener() {

		public void onClick(View v) {
			// The progress dialog is opened first for every tab; each branch then re-runs the
			// request behind the current tab.
			showDialog(Process_Dialog);
			if(infoType==5){
				// Pool tab: when online, the web view is hidden (INVISIBLE) and reloaded, and
				// onPageFinished shows it again unless an error occurred.
				if (!Utility.CheckNetwork(GridActivity.this)) {
					Utility.showInfo(GridActivity.this, getText(R.string.networkInfo).toString(),2);
					closeDialog(Process_Dialog);
				} else {
					if(webview!=null){
						webview.setVisibility(View.INVISIBLE);
						errorLayout.setVisibility(View.GONE);
						mystocklist.setVisibility(View.GONE);
						webBoo=false;
						webview.reload();
					}
				}
			}else if(infoType==4){
				// Quote tab keeps the current server sort and request type from GridEventImpl, so
				// a refresh keeps the user's ordering.
				setReStartRequestBoo(true);
				ActivityRequestContext contxt = SystemRequestCommand.getMultiSnapShotRequestContext(
						R.string.COMMAND_LAYOUT_ZXG,Utility.getStockRecent(Utility.shareStockRecent), 
						GridEventImpl.sortType, GridEventImpl.requestType); 
				contxt.setNeedRefresh(true);
				addRequestToRequestCache(contxt);
				
			}else if(infoType==6){
				// Profit tab requests snapshots for the inner codes that ProfitManager returns for
				// this context.
				ActivityRequestContext contxt = SystemRequestCommand.getMultiSnapShotRequestContext(
						R.string.COMMAND_MYSTOCK_PROFIT,ProfitManager.getInnerCodes(GridActivity.this), 
						0, 1); 
				contxt.setNeedRefresh(true);
				addRequestToRequestCache(contxt);
				
			}else{
				// News tabs restart at page 1, like a pull-to-refresh.
				curPage = 1;
				String innerCodes = Utility.getStockCodeRecent(Utility.stockCodeRecent);
				ActivityRequestContext contxt = SystemRequestCommand
						.getMystockInfoRequestContext(getCurCommand(infoType),innerCodes,curPage,count);
				addRequestToRequestCache(contxt);
			}
			
		}
	};
	
	View.OnClickListener btnLintener = new View.OnClickListener() {

		public void onClick(View v) {
			// The empty-state panel opens local search so the user can add a stock.
			if(v.getId()==R.id.noMyStockLayout){
				moveNextActivity(LocalSearchActivity.class, null);
			}
		}
	};
	private View.OnClickListener btnListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Closes the guide overlay, restores the main layout and shows the empty-state panel
			// if there are still no stocks.
			if(v.getId()==R.id.guideFundLayout){
				mainLayout.setVisibility(View.VISIBLE);
				guideFundLayout.setVisibility(View.GONE);
				showNoMyStockLayout();
			}
		}
	};
	/**
	 * Each header listener below only differs in the method name it forwards; the handler receives
	 * this activity and viewHashMapObj, and its exceptions are ignored.
	 */
	private View.OnClickListener btnnameListener = new View.OnClickListener() {//行情列表titlebar点击事件

		public void onClick(View v) {
			String methodName = "onClickBtnName";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", GridActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			try {
				eventHandlerProxy(v, methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};

	private View.OnClickListener btnpriceListener = new View.OnClickListener() {

		public void onClick(View v) {
			String methodName = "onClickBtnprice";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", GridActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			try {
				eventHandlerProxy(v, methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};
	
	private View.OnClickListener btnzdfListener = new View.OnClickListener() {

		public void onClick(View v) {
			String methodName = "onClickBtnzdf";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", GridActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			try {
				eventHandlerProxy(v, methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};
	
	private View.OnClickListener btnhsListener = new View.OnClickListener() { //指标点击

		public void onClick(View v) {
			String methodName = "onClickBtnhs";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", GridActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			try {
				eventHandlerProxy(v, methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};
	
	/**
	 * Message 0 empties the quote list by giving the adapter a new empty list; mystockdatalist
	 * itself is left untouched, and other message codes are ignored.
	 */
	public Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what){
			case 0:
				if(mystockadapter!=null){
					ArrayList<StockDataContext> list = new ArrayList<StockDataContext>();
					mystockadapter.setitems(list);
					mystockadapter.notifyDataSetChanged();
				}break;
			}
		}
		
	};
	
	private void initProfitListView() {
		try {
			profitListView = (SlidableListView) viewHashMapObj.get("profitlist");
			totalVolView = (TextView)viewHashMapObj.get("totalVol");
			totalProfitView = (TextView)viewHashMapObj.get("totalProfit");
			totalCostPriceView = (TextView)viewHashMapObj.get("totalCostPrice");
			totalRateView = (TextView)viewHashMapObj.get("totalRate");
			profitAdapter = new ProfitListAdapter(this,profitDataList);
			profitListView.setAdapter(profitAdapter);
			profitAdapter.setSlidableListView(profitListView);
			setProfitSortListener();
			
			// Any failure while wiring the profit table is printed and leaves the remaining views
			// unset.
			profitAdapter.reset();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	private void setProfitSortListener() {
		// Reuses the quote header views as profit columns; the integer tags 0 to 5 become the
		// column keys that profitBtnListener passes to ProfitComparator.
		profitAdapter.name.setText("简称");
		
		profitAdapter.price.setText("今日盈亏");
		profitAdapter.price.setTag(0);
		profitAdapter.price.setOnClickListener(profitBtnListener);
		
		profitAdapter.zdf.setText("今日涨幅%");
		profitAdapter.zdf.setTag(1);
		profitAdapter.zdf.setOnClickListener(profitBtnListener);
		
		profitAdapter.zd.setText("累计盈亏");
		profitAdapter.zd.setTag(2);
		profitAdapter.zd.setOnClickListener(profitBtnListener);
		
		profitAdapter.hs.setText("最新市值");
		profitAdapter.hs.setTag(3);
		profitAdapter.hs.setOnClickListener(profitBtnListener);
		
		profitAdapter.cjl.setText("持仓");
		profitAdapter.cjl.setTag(4);
		profitAdapter.cjl.setOnClickListener(profitBtnListener);
		
		profitAdapter.cje.setText("成本价");
		profitAdapter.cje.setTag(5);
		profitAdapter.cje.setOnClickListener(profitBtnListener);
	}
	View.OnClickListener profitBtnListener= new View.OnClickListener() {

		public void onClick(View v) {
			// Clicking the current column flips profitSort between 0 and 1; a new column starts at
			// 1. From index 1 and sort 1, tapping tag 1 gives sort 0, tapping it again gives 1,
			// and tapping tag 0 then gives index 0 and sort 1.
			int tag = (Integer) v.getTag();
			// With no rows loaded, the click changes neither the column nor the direction.
			if (profitDataList != null && profitDataList.size() > 0) {
				if(tag != profitIndex){
					profitIndex = tag;
					profitSort = 1;
				}else{
					if(profitSort ==0){
						profitSort = 1;
					}else{
						profitSort = 0;
					}
				}
				profitAdapter.setSortImage(profitIndex, profitSort);
				ProfitComparator comparator = new ProfitComparator(profitIndex, profitSort);
				Collections.sort(profitDataList, comparator);
				
				profitAdapter.setitems(profitDataList);
				profitAdapter.notifyDataSetChanged();
			}
		}
	};
	
	AdapterView.OnItemClickListener profitItemListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Opens the chart for the tapped holding after finishing the activities tracked by
			// ChangeStockTool; the market passed on is derived from the code and stored mark.
			if (profitDataList != null && profitDataList.size() > 0) {
				ChangeStockTool.getInstance().setFromActivityTag(13);
				ChangeStockTool.getInstance().FinishActivitys();
				
				String tempInnerCode = profitDataList.get(position).getInnerCode();
				String tempName = profitDataList.get(position).getStockName();
				String tempStockCode = profitDataList.get(position).getStockCode();
				String tempStockMark = profitDataList.get(position).getStockMark();
				
				setRequestParams(tempStockCode, tempStockMark);
				ActivityRequestContext contxt = SystemRequestCommand
						.getTimeContentRequestContext(getRequestCommand(),
								tempInnerCode, tempStockCode, tempName, StockType.getStockMark(tempStockCode, tempStockMark));
				contxt.setNeedRefresh(true);  
				moveNextActivity(getRequestClass(), contxt,
						Utility.DEFAULT_MOVETYEP);
			}
		}
	};
	
	/**
	 * Keeps the caller's list instead of copying it and re-sorts it with the current column and
	 * direction before the adapter sees it.
	 */
	public void setProfitDataList(ArrayList<ProfitEntity> profitList) {
		try {
			this.profitDataList = profitList;
			ProfitComparator comparator = new ProfitComparator(profitIndex, profitSort);
			Collections.sort(profitDataList, comparator);
			profitAdapter.setitems(profitDataList);
			profitAdapter.notifyDataSetChanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void setProfitData(){
		// Totals come from ProfitManager statics; cost figures use the neutral colour, while
		// profit and rate are coloured by their sign through utilFuncGetPriceColor.
		totalVolView.setTextColor(ImageUtil.colorUnchange);
		totalVolView.setText(ProfitManager.getValue(ProfitManager.totalCostVol));
		totalCostPriceView.setTextColor(ImageUtil.colorUnchange);
		totalCostPriceView.setText(ProfitManager.getValue(ProfitManager.totalCostPrice));
		totalProfitView.setTextColor(ImageUtil.utilFuncGetPriceColor(ProfitManager.totalProfit));
		totalProfitView.setText(ProfitManager.getValue(ProfitManager.totalProfit));
		totalRateView.setTextColor(ImageUtil.utilFuncGetPriceColor(ProfitManager.totalRate));
		totalRateView.setText(ProfitManager.getRateValue(ProfitManager.totalRate)+"%");
	}
	/**   
	 * 主题更新
	 * @param isNight
	 */
	@Override
	public void onNightModeChange(boolean isNight) {
		// Applies the theme to the bar, tabs, both lists and the profit titles; any failure is
		// printed and the remaining views keep their old theme.
		super.onNightModeChange(isNight);
		try {
			mainLayout.setBackgroundColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_APP_BG, isNight));
			mainLayout.invalidate();
			Button firstBtn = (Button) viewHashMapObj.get("firstbtn");
			firstBtn.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_NAV_ITEM_BTN, isNight));
			toptext.setTextColor(ThemeUtils.getColor(this,ThemeUtils.COLOR_KEY_TOP_TEXT, isNight));
			mystockTabbar.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_TAB_BAR_BG, isNight));
			mystockTabbar.invalidate();
			mystocklist.onNightModeChange(isNight);
			mystockadapter.onNightModeChange(isNight);
			
			listView.onNightModeChange(isNight);
			infoAdapter.onNightModeChange(isNight);
			
			((TextView)findViewById(R.id.totalVolTitle)).setTextColor(ImageUtil.colorUnchange);
			((TextView)findViewById(R.id.totalProfitTitle)).setTextColor(ImageUtil.colorUnchange);
			((TextView)findViewById(R.id.totalCostPriceTitle)).setTextColor(ImageUtil.colorUnchange);
			((TextView)findViewById(R.id.totalRateTitle)).setTextColor(ImageUtil.colorUnchange);
			profitListView.onNightModeChange(isNight);
			profitAdapter.onNightModeChange(isNight);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
