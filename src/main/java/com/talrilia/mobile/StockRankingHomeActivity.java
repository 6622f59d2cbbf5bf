package com.talrilia.mobile;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.HScrollView;
import com.talrilia.mobile.activity.basic.RankingHomeAdapter;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.ChangeStockTool;
import com.talrilia.mobile.data.resolver.impl.ListViewMenu;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.event.impl.StockRankingHomeEventImpl;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.Util;
import com.talrilia.ui.component.SlidableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class StockRankingHomeActivity extends SystemMenuBasicActivity implements GestureDetector.OnGestureListener {

	/**
	 * Static paging state read by addStockRequest and setToast; initListViewItem puts every one of
	 * these back to its start value.
	 */
	public static int totalItemCount = 30;
	/**
	 * Static list handed to subAdapter when it is built; clearDataSource empties it, and showError
	 * checks its size to decide whether the error layout replaces the list.
	 */
	public static ArrayList<StockDataContext> subDataList = new ArrayList<StockDataContext>();
	/**
	 * True while the category menu is on screen, false once a sub list is open; it gates the back
	 * key, refresh, paging, toasts and flings.
	 */
	public static boolean isFirstView = true;
	/**
	 * Number of the selected tab, matching the Handler message codes; it starts at -1, the tab
	 * that setViewsProperty preselects, and onDestroy sets it back because the field is static.
	 */
	private static int tabIndex = -1;
	/**
	 * Index of the first visible row, copied from onScroll.
	 */
	public static int firstItem = 0;
	public static boolean isListViewScrollStop = true;
	/**
	 * Number of visible rows from onScroll; 29 until the list first reports.
	 */
	public static int ItemCount = 29;
	/**
	 * Last scroll state from onScrollStateChanged, -1 before any scroll; setToast sends nothing
	 * while it equals SCROLL_STATE_FLING.
	 */
	public static int state = -1;
	/**
	 * Row count reported by onScroll; addStockRequest only pages when it is above zero.
	 */
	public static int totalCount = 0;
	/**
	 * Rows requested so far, in steps of 30; a next page is asked for only when the list holds
	 * exactly this many rows, so a pending page is not requested twice.
	 */
	public static int totalItemCountNow = 30;
	/**
	 * Number of the next page; starting at 1 makes the first paged request ask for rows 30 to 60.
	 */
	public static int index = 1;

	private RelativeLayout back;
	private TextView toptext;
	private RelativeLayout refreshBtn;
	private RelativeLayout errorLayout;

	private DisplayMetrics displayMetrics;
	private int scrollViewWith;
	private ImageView leftImage;
	private ImageView rightImage;
	private HScrollView hsv;
	
	private Button dapan_view;
	private Button perStock_view;
	private Button plate_view;
	private Button hongKongStock_view;
	private Button indexFuture;
	private Button quanqiu_view;
	private Button fund_view;
	private Button loan_view;
	private ListView mList;
	public SlidableListView mSubList;
	private FrameLayout mFrameLayout;
	private LinearLayout mNameBar;
	private RankingHomeAdapter mainAdapter;
	public StockRankingSubListAdapter subAdapter;
	private LinearLayout secondView;
	private LinearLayout firstView;
	private LinearLayout subbar;
	public WorldMarketListAdapter worldMarketAdapter;
	/**
	 * Single list reused by initMenu, which empties and refills it on each call, so any earlier
	 * caller holding it sees the new titles.
	 */
	private ArrayList<ListViewMenu> stockRank = new ArrayList<ListViewMenu>();
	/**
	 * Set to 1 in setViewsProperty; touch and scroll paging run only while it is 1.
	 */
	public int flagStock = 0;
	public int isNeedFling = 0;
	/**
	 * Y position at ACTION_DOWN in onTouch, compared with the Y at ACTION_UP to detect a drag.
	 */
	private int touchy;
	private GestureDetector mGestureDetector;
	/**
	 * Set by the gesture onScroll from the ratio of vertical to horizontal distance; onFling
	 * forwards a fling only when it is true.
	 */
	private boolean isFlingcolumn = false;
	/**
	 * One Toast made in setLayoutName and reused by setToast and showUpdateToast, so new text
	 * replaces the shown message rather than stacking toasts.
	 */
	private Toast toast;

	
	/**
	 * Price header click, forwarded to the handler method "onClickPrice" with the view map, which
	 * holds the arrow images stored by setSortListener.
	 */
	private View.OnClickListener btnpriceListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String methodName = "onClickPrice";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", StockRankingHomeActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			try {
				eventHandlerProxy(v, methodName, param, getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};
	/**
	 * Change-rate header click, forwarded to "onClickZdf" the same way.
	 */
	private View.OnClickListener btnzdfListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String methodName = "onClickZdf";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", StockRankingHomeActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			try {
				eventHandlerProxy(v, methodName, param, getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};
	/**
	 * Shared by most sort headers; the handler "onClickHs" can tell them apart by the tag string
	 * each header gets in setSortListener.
	 */
	private View.OnClickListener btnhsListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String methodName = "onClickHs";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", StockRankingHomeActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			try {
				eventHandlerProxy(v, methodName, param, getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};
	
	/**
	 * 切换一级菜单
	 */
	public Handler mHandler = new Handler() {
		// A message naming the tab already selected is ignored, so pressing the current tab again
		// does not reload it. Codes -1 to 4, 6 and 7 mark their button selected and pass the code
		// to initListData; code 5 does not switch tabs.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == tabIndex) {
				return;
			}
			switch (msg.what) {
			case -1:
				dapan_view.setSelected(true);
				dapan_view.setFocusable(true);
				initListData(-1);
				break;
			case 0:
				perStock_view.setSelected(true);
				perStock_view.setFocusable(true);
				initListData(0);
				break;
			case 1:
				plate_view.setSelected(true);
				plate_view.setFocusable(true);
				initListData(1);
				break;
			case 2:
				hongKongStock_view.setSelected(true);
				hongKongStock_view.setFocusable(true);
				initListData(2);
				break;
			case 3:
				indexFuture.setSelected(true);
				indexFuture.setFocusable(true);
				initListData(3);
				break;
			case 4:
				quanqiu_view.setSelected(true);
				quanqiu_view.setFocusable(true);
				initListData(4);
				break;
			case 5:
				// Code 5 resets paging, then returns from a sub list to the menu, or closes the
				// activity when the menu is already showing.
				initListViewItem();
				if (!isFirstView) {
					initFirstView();
				} else {
					finish();
				}
				break;
			case 6:
				fund_view.setSelected(true);
				fund_view.setFocusable(true);
				initListData(6);
				break;

			case 7:
				loan_view.setSelected(true);
				loan_view.setFocusable(true);
				initListData(7);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Restores paging defaults for a fresh list: a first page of 30 rows (totalItemCountNow 30,
	 * ItemCount 29) and page number 1 next, so the first scroll to the end asks for rows 30 to 60.
	 */
	public static void initListViewItem() {
		totalCount = 0;
		firstItem = 0;
		ItemCount = 29;
		state = -1;
		totalItemCount = 30;
		totalItemCountNow = 30;
		index = 1;
	}
	/**
	 * 返回事件监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With a sub list open the back key returns to the category menu and is consumed; on the
		// menu it falls through to the normal back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !isFirstView) {
			initFirstView();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 刷新
	 */
	View.OnClickListener btnLintener = new View.OnClickListener() {
		// Refresh handler shared by the refresh button and the error layout; it acts only while a
		// sub list is open or the second view is shown.
		@Override
		public void onClick(View v) {
			if (secondView != null && (isFirstView == false || secondView.isShown())) {
				showDialog(Process_Dialog);
				// Tab -1 and Hong Kong sub-list 0 re-send a fixed code list; tab 4 re-sends the
				// world market request for its sub-list; any other tab goes through setToast,
				// which re-requests the rows around the visible window after 10 ms.
				if (StockRankingHomeEventImpl.mainIndex == -1) {
					setReStartRequestBoo(true);
					ActivityRequestContext requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_DPFX, "2318,2185,2131,2213,2121,2295,2296", 0, 1);
					requestContext.setNeedRefresh(true);
					addRequestToRequestCache(requestContext);
				} else if (StockRankingHomeEventImpl.mainIndex == 2 && StockRankingHomeEventImpl.subIndex == 0) {// 港股
					setReStartRequestBoo(true);
					ActivityRequestContext requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_HKZS, "6165,6166", 0, 1);
					requestContext.setNeedRefresh(true);
					addRequestToRequestCache(requestContext);
				} else if (StockRankingHomeEventImpl.mainIndex ==4) {// 全球视野
					ActivityRequestContext requestContext=null;
					// Sub-list 0 to 4 map to the codes "4", "1", "0", "2" and "3" passed to the
					// world market request.
					switch (StockRankingHomeEventImpl.subIndex) {
					case 0:
						requestContext = SystemRequestCommand.getWorldMarketRequestContext(
								R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT, "4");
						break;
					case 1:
						requestContext = SystemRequestCommand.getWorldMarketRequestContext(
								R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT, "1");
						break;
					case 2:
						requestContext = SystemRequestCommand.getWorldMarketRequestContext(
								R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT, "0");
						break;
					case 3:
						requestContext = SystemRequestCommand.getWorldMarketRequestContext(
								R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT, "2");
						break;
					case 4:
						requestContext = SystemRequestCommand.getWorldMarketRequestContext(
								R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT, "3");
						break;
					}
					// Unlike the other refreshes, the world market request is marked as not
					// needing refresh and does not call setReStartRequestBoo.
					requestContext.setNeedRefresh(false);
					addRequestToRequestCache(requestContext);
				} else {
					setReStartRequestBoo(true);
					setToast();
				}

			}

		}
	};

	/**
	 * 监听listview滚动事件
	 */
	private AbsListView.OnScrollListener listViewOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Keeps the latest visible window so addStockRequest and setToast can compute which
			// rows to fetch.
			firstItem = firstVisibleItem;
			ItemCount = visibleItemCount;
			totalCount = totalItemCount;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			state = scrollState;
			// When a sub list scroll stops or a finger drag begins, show the progress dialog
			// unless the adapter reports no data, then let setToast fetch after 10 ms.
			if (flagStock == 1 && !isFirstView && (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || state==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)) {
				if(!subAdapter.isDataNull && !isFirstView)
				{
					showDialog(Process_Dialog);
				}
				setToast();
			}
		}
	};
	
	/**
	 * subList点击监听
	 */
	private AdapterView.OnItemClickListener subItemClickListener = new AdapterView.OnItemClickListener() {

		// Forwards the tapped position to "onSubItemClick"; the source view is the whole sub list,
		// not the tapped row.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String methodName = "onSubItemClick";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("position", position);
			param.put("activity", StockRankingHomeActivity.this);
			try {
				eventHandlerProxy(mSubList, methodName, param, getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		// initSecondView runs first so old rows are cleared and the screens swapped before the
		// handler starts loading. The type key joins tab and row, so row 3 under tab 2 gives
		// "2_3"; the name bar is passed so the handler can change the column headers.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// 显示子列表
				initSecondView(view);
				String rankTabType = tabIndex + "_" + position;
				String methodName = "onItemClick";
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("tabType", rankTabType);
				params.put("activity", StockRankingHomeActivity.this);
				params.put("namebar", mNameBar);
				
				eventHandlerProxy(view, methodName, params, getEventHandlerInterface());
			}catch (Exception e) {
			}
		}
	};

	/**
	 * 加载主界面
	 */
	@Override
	public String setLayoutName() {
		// Prepends this screen's layout to the superclass list and creates the shared toast used
		// later by setToast, showUpdateToast and onStop.
		isshowpmd = 1;
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		return "stockrankhome_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		isFirstView = true;
		initListViewItem();
		StockRankingHomeEventImpl.initColumn();
		isNeedFling = 1;
		super.setViewsProperty();
		flagStock = 1;
		back = (RelativeLayout) viewHashMapObj.get("back");
		toptext = (TextView) viewHashMapObj.get("toptext");
		toptext.setTextSize(Utility.stockTitleFontSize);
		toptext.setText(R.string.stockranking);
		refreshBtn = (RelativeLayout) viewHashMapObj.get("appRefresh");
		refreshBtn.setVisibility(View.VISIBLE);
		refreshBtn.setOnClickListener(btnLintener);
		errorLayout = (RelativeLayout) viewHashMapObj.get("errorLayout");
		errorLayout.setVisibility(View.GONE);
		errorLayout.setOnClickListener(btnLintener);

		leftImage = (ImageView) viewHashMapObj.get("left_");
		rightImage = (ImageView) viewHashMapObj.get("right_");
		displayMetrics = this.getResources().getDisplayMetrics();
		// Scroll width is 50 dp for each of 8 tabs, cast to int before multiplying: at density 1.5
		// that is 75 × 8 = 600 px, at 1.33 it is 66 × 8 = 528 px.
		scrollViewWith = (int) (50 * displayMetrics.density) * 8;
		hsv = (HScrollView) viewHashMapObj.get("rankTitleScrollView");
		hsv.setMaxWidth(scrollViewWith);
		hsv.setLeftImage(leftImage);
		hsv.setRightImage(rightImage);
		// This activity is the gesture listener; both onTouchEvent and onTouch feed it events.
		mGestureDetector = new GestureDetector(this);
		subbar = (LinearLayout) viewHashMapObj.get("subbar");
		dapan_view = (Button) viewHashMapObj.get("dapan");
		perStock_view = (Button) viewHashMapObj.get("personalstock");
		plate_view = (Button) viewHashMapObj.get("plate");
		hongKongStock_view = (Button) viewHashMapObj.get("hongkongstock");
		indexFuture = (Button) viewHashMapObj.get("indexfutures");
		quanqiu_view=(Button) viewHashMapObj.get("quanqiu");
		fund_view=(Button) viewHashMapObj.get("fund");
		loan_view=(Button) viewHashMapObj.get("loan");
		// 初始化选中项
		dapan_view.setSelected(true);
		StockRankingHomeEventImpl.mainIndex=-1;
		mFrameLayout = (FrameLayout) viewHashMapObj.get("framelayout");
		firstView = (LinearLayout) viewHashMapObj.get("firstview");
		secondView = (LinearLayout) viewHashMapObj.get("secondview");
		mList = (ListView) viewHashMapObj.get("homelist");
		mSubList = (SlidableListView) viewHashMapObj.get("sublist");
		// 设置listview最大高度
		LinearLayout.LayoutParams listViewParams = (LinearLayout.LayoutParams) mFrameLayout.getLayoutParams();
		listViewParams.height = Utility.heightmiddlearea;
		mFrameLayout.setLayoutParams(listViewParams);
		// The first list starts filled with the titles of menu 0.
		mainAdapter = new RankingHomeAdapter(this, initMenu(0), mList);
		mainAdapter.gravitytype = 1;
		mList.setAdapter(mainAdapter);
		mList.setOnItemClickListener(itemClickListener);
		
		// The stock adapter is backed by the static subDataList; setSubListAdapter(0) attaches it
		// and wires the sort headers.
		subAdapter = new StockRankingSubListAdapter(this, subDataList);
		setSubListAdapter(0);
		subAdapter.changeListType(0);
		// The world market adapter starts empty and is attached only through setSubListAdapter(1).
		worldMarketAdapter = new WorldMarketListAdapter(this, new ArrayList());

		mSubList.setOnItemClickListener(subItemClickListener);
		// The activity's onTouch receives sub list touches, which drives both fling detection and
		// drag paging.
		mSubList.setOnTouchListener(this);
		mSubList.setOnScrollListener(listViewOnScrollListener);
		setSortListener();// 设置标题栏排序监听
	}
	
	/**
	 * Type 0 attaches the stock adapter and rewires its sort headers, type 1 attaches the world
	 * market adapter; any other value does nothing. It returns early before setViewsProperty has
	 * built the list and adapter.
	 */
	public void setSubListAdapter(int adapterType){
		if(mSubList == null || subAdapter == null ){
			return;
		}
		if(adapterType == 0){
			mSubList.setAdapter(subAdapter);
			subAdapter.setSlidableListView(mSubList);
			setSortListener();
		}
		else if(adapterType == 1){
			mSubList.setAdapter(worldMarketAdapter);
			worldMarketAdapter.setSlidableListView(mSubList);
		}
	}
	
	/**
	 * Price and change-rate headers have their own listeners; every other header shares
	 * btnhsListener and carries a tag naming its column. Each arrow image is stored in the view
	 * map under "arrow" plus that name, so handlers receiving the map can find the arrow to flip.
	 */
	private void setSortListener(){
		subAdapter.price.setOnClickListener(btnpriceListener);
		viewHashMapObj.put("arrowprice", subAdapter.arrowprice);
		subAdapter.zdf.setOnClickListener(btnzdfListener);
		viewHashMapObj.put("arrowzdf", subAdapter.arrowzdf);
		subAdapter.zd.setTag("zd");
		subAdapter.zd.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowzd", subAdapter.arrowzd);
		subAdapter.hs.setTag("hs");
		subAdapter.hs.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowhs", subAdapter.arrowhs);
		subAdapter.cjl.setTag("cjl");
		subAdapter.cjl.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowcjl", subAdapter.arrowcjl);
		subAdapter.cje.setTag("cje");
		subAdapter.cje.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowcje", subAdapter.arrowcje);
		subAdapter.lb.setTag("lb");
		subAdapter.lb.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowlb", subAdapter.arrowlb);
		subAdapter.zhangs.setTag("zhangs");
		subAdapter.zhangs.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowzhangs", subAdapter.arrowzhangs);
		subAdapter.zf.setTag("zf");
		subAdapter.zf.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowzf", subAdapter.arrowzf);
		subAdapter.zuos.setTag("zuos");
		subAdapter.zuos.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowzuos", subAdapter.arrowzuos);
		subAdapter.qzcjl.setTag("qzcjl");
		subAdapter.qzcjl.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowqzcjl", subAdapter.arrowqzcjl);
		subAdapter.zuig.setTag("zuig");
		subAdapter.zuig.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowzuig", subAdapter.arrowzuig);
		subAdapter.zuid.setTag("zuid");
		subAdapter.zuid.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowzuid", subAdapter.arrowzuid);
	}

	
	/**
	 * 填充一级菜单
	 * 
	 * @param index
	 */
	private ArrayList<ListViewMenu> initMenu(int index) {
		// Builds first-list entries for a tab from a string array, or for tab 4 by splitting one
		// comma-separated string; each entry's id is its position, so three titles get ids 0, 1
		// and 2.
		String[] tempData = null;
		switch (index) {
		case 0:
			tempData = getResources().getStringArray(R.array.personal_stock);
			break;
		case 1:
			tempData = getResources().getStringArray(R.array.plate);
			break;
		case 2:
			tempData = getResources().getStringArray(R.array.hongkong_stock);
			break;
		case 3:
			tempData = getResources().getStringArray(R.array.index_futures);
			break;
		case 6:
			tempData = getResources().getStringArray(R.array.rank_fund);
			break;
		case 7:
			tempData = getResources().getStringArray(R.array.rank_loan);
			break;
		case 4://全球视野
				tempData = getResources().getString(R.string.worldmarketname).split(",");
			break;
		default:
			break;
		}
		// The shared stockRank list is emptied before refilling, so entries of the previous tab do
		// not remain.
		if (stockRank != null && stockRank.size() > 0) {
			stockRank.removeAll(stockRank);
		}
		int len = tempData.length;
		for (int i = 0; i < len; i++) {
			ListViewMenu menu = new ListViewMenu();
			menu.setId(i);
			menu.setTitle(tempData[i]);
			stockRank.add(menu);
		}
		return stockRank;
	}

	/**
	 * 清空二级菜单数据源
	 */
	private void clearDataSource() {
		// The adapter is given a new empty list and redrawn, then the static list is cleared as
		// well, so neither still holds rows from the previous sub list.
		if (subAdapter != null) {
			ArrayList<StockDataContext> tempList = new ArrayList<StockDataContext>();
			subAdapter.setitems(tempList);
			subAdapter.notifyDataSetChanged();
		}
		if (subDataList.size() > 0)
			subDataList.clear();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	/**
	 * 初始化listview
	 * 
	 * @param index
	 */
	protected void initListData(int index) {
		// First undo the selected state of the tab being left, using the old tabIndex, then store
		// the new one.
		switch (tabIndex) {
		case -1:
			dapan_view.setSelected(false);
			dapan_view.setFocusable(false);
			break;
		case 0:
			perStock_view.setSelected(false);
			perStock_view.setFocusable(false);
			break;
		case 1:
			plate_view.setSelected(false);
			plate_view.setFocusable(false);
			break;
		case 2:
			hongKongStock_view.setSelected(false);
			hongKongStock_view.setFocusable(false);
			break;
		case 3:
			indexFuture.setSelected(false);
			indexFuture.setFocusable(false);
			break;
		case 4:
			quanqiu_view.setSelected(false);
			quanqiu_view.setFocusable(false);
			break;
		case 6:
			fund_view.setSelected(false);
			fund_view.setFocusable(false);
			break;
		case 7:
			loan_view.setSelected(false);
			loan_view.setFocusable(false);
			break;
		default:
			break;
		}
		tabIndex = index;
		// Tab -1 has no sub-category menu: it sends its snapshot request at once, shows the second
		// view directly and waits on the progress dialog.
		if(tabIndex == -1){
			ActivityRequestContext requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(
					R.string.COMMAND_LAYOUT_DPFX, "2318,2185,2131,2213,2121,2295,2296", 0, 1);
			requestContext.setNeedRefresh(true);
			addRequestToRequestCache(requestContext);
			firstView.setVisibility(View.INVISIBLE);
			secondView.setVisibility(View.VISIBLE);
			showDialog(Process_Dialog);
		}else{
			// Other tabs refill the first list with their menu and show it instead of the sub
			// list.
			ArrayList<ListViewMenu> dataSource = initMenu(tabIndex);
			mainAdapter.addData(dataSource);
			firstView.setVisibility(View.VISIBLE);
			secondView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 返回到股票排行见面
	 */
	private void initFirstView() {
		// Returns to the category menu; the title font is restored only if initSecondView shrank
		// it for a long title.
		isFirstView = true;
		subbar.setVisibility(View.VISIBLE);
		secondView.setVisibility(View.GONE);
		firstView.setVisibility(View.VISIBLE);
		if (back != null) {
			back.setVisibility(View.GONE);
		}
		if (topSizeChanged) {
			topSizeChanged = false;
			toptext.setTextSize(Utility.fontSizeTopText);
		}
		toptext.setText("行情选择");
	}

	/**
	 * True after initSecondView shrank the title for a long name, so initFirstView knows to
	 * restore the size.
	 */
	private boolean topSizeChanged;
	/**
	 * 显示子列表
	 * 
	 * @param view
	 */
	protected void initSecondView(View view) {
		// Old rows are cleared before the view is shown so stale data from another sub list never
		// appears.
		clearDataSource();
		isFirstView = false;
		// 设置listview最大高度
		LinearLayout.LayoutParams listViewParams = (LinearLayout.LayoutParams) mFrameLayout.getLayoutParams();
		listViewParams.height = Utility.heightmiddlearea;
		mFrameLayout.setLayoutParams(listViewParams);

		TextView subView = (TextView) view.findViewById(R.id.title);
		toptext.setText(subView.getText().toString());
		// Titles longer than 10 characters get a font 2 smaller, so a 12-character title is drawn
		// at fontSizeTopText - 2.
		if (subView.getText().toString().length() > 10) {
			toptext.setTextSize(Utility.fontSizeTopText - 2);
			topSizeChanged = true;
		}
		if (back != null) {
			back.setVisibility(View.VISIBLE);
		}
		firstView.setVisibility(View.GONE);
		secondView.setVisibility(View.VISIBLE);
		subbar.setVisibility(View.GONE);
		// The progress dialog stays up until the event handler's request returns.
		showDialog(Process_Dialog);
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
	public String SetViewOnClickListener() {
		// Comma-separated view ids whose clicks the base class handles, followed by the superclass
		// list.
		return "dapan,personalstock,plate,hongkongstock,indexfutures,quanqiu,fund,loan," + super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// The superclass setup runs first, then the ranking screen's own handler from the factory
		// is used.
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getStockRankingHomeInterface();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Resuming re-enables restarting requests, paired with disabling them in onStop.
		ChangeStockTool.getInstance().FinishActivitys();
		setReStartRequestBoo(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		setReStartRequestBoo(false);
		// The shared toast is cancelled so it is not left showing after the screen is hidden.
		Util.toastCancel(toast);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// tabIndex and subDataList are static, so they are reset here or the next instance would
		// start with this one's tab and rows.
		tabIndex = -1;
		clearDataSource();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Gestures on the activity itself are checked first; only unconsumed events reach the
		// default handling.
		if (mGestureDetector.onTouchEvent(event))
			return true;
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// A gesture the detector consumes ends here; otherwise a vertical move of more than 5 px
		// between down and up on an open sub list requests data now, and setToast may request
		// again after 10 ms. Down at y 200 and up at y 190 gives 10, which triggers it.
		if (mGestureDetector.onTouchEvent(event)) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchy = (int) event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int touchY = (int) event.getY();
			if (flagStock == 1 && Math.abs(touchy - touchY) > 5 && isFirstView != true) {
				addStockRequest(StockRankingHomeEventImpl.mainIndex, StockRankingHomeEventImpl.subIndex);
				setToast();
			}
		}
		// The result comes from the activity's onTouchEvent, not from the list's own touch
		// handling.
		return super.onTouchEvent(event);
	}

	/**
	 * Waits 10 ms so the scroll listener has stored the final window, then requests data unless
	 * the list is flinging. When idle with more than 3 rows visible it shows the total count and
	 * range: firstItem 20 and ItemCount 10 show rows 21~30, since 30 - 21 = 9.
	 */
	private void setToast(){
		// 延时10毫秒后发送请求
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int firstindex = firstItem + 1;
				int lastindex = firstItem + ItemCount;
				// The flag is false only while this block runs and is set back to true at its end
				// when not flinging.
				isListViewScrollStop = false;
				if (state!=AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					addStockRequest(StockRankingHomeEventImpl.mainIndex, StockRankingHomeEventImpl.subIndex);
					if (state==AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						if (lastindex - firstindex > 3 &&isFirstView != true) {
							toast.setText("总共" + Utility.StockAccount + "条" + "  当前显示" + firstindex + "~" + lastindex
									+ "条");
							toast.show();
						}
					}
					isListViewScrollStop = true;
				}
			}
		}, 10);
	}
	
	
	/**
	 * Two modes, chosen from the visible window. At the end of the loaded rows it requests the
	 * next page of 30; otherwise it re-requests a window of rows around what is visible. Both pick
	 * their command from parentTab and subTab.
	 */
	private void addStockRequest(int parentTab, int subTab) {
		// 一二三级菜单索引 ，总个数 ，选择指令 ，用于算数据从什么地方开始刷新
		if (totalCount <= firstItem + ItemCount && totalCount > 0 && totalCount == totalItemCountNow) {
			showDialog(Process_Dialog);
			switch(parentTab){
			case 0:
				switch(subTab){
				case 0:
					addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_HSA, StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort,
							StockRankingHomeEventImpl.requestType, (index) * 30 + 0, (index) * 30 + 30));
					break;
				case 1:
					addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_HA, StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort,
							StockRankingHomeEventImpl.requestType, (index) * 30 + 0, (index) * 30 + 30));
					break;
				case 2:
					addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_SA, StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort,
							StockRankingHomeEventImpl.requestType, (index) * 30 + 0, (index) * 30 + 30));
					break;
				case 3:
					addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_ZX, StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort,
							StockRankingHomeEventImpl.requestType, (index) * 30 + 0, (index) * 30 + 30));
					break;
				case 4:
					addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_CY,StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort,
							StockRankingHomeEventImpl.requestType, (index) * 30 + 0, (index) * 30 + 30));
					break;
				case 5:
					addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_HB, StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort,
							StockRankingHomeEventImpl.requestType, (index) * 30 + 0, (index) * 30 + 30));
					break;
				case 6:
					addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_SB, StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort,
							StockRankingHomeEventImpl.requestType, (index) * 30 + 0, (index) * 30 + 30));
					break;
				}
				break;
			case 1:
				switch(subTab){
				case 0:
					addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_HOT, StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort,
							StockRankingHomeEventImpl.requestType, (index) * 30 + 0, (index) * 30 + 30));
					break;
				case 1:
					addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_ZJH, StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort,
							StockRankingHomeEventImpl.requestType, (index) * 30 + 0, (index) * 30 + 30));
					break;
				case 2:
					addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_ICB, StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort,
							StockRankingHomeEventImpl.requestType, (index) * 30 + 0, (index) * 30 + 30));
					break;
				case 3:
					addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_DY, StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort,
							StockRankingHomeEventImpl.requestType, (index) * 30 + 0, (index) * 30 + 30));
					break;
				}
				break;
			case 2:
				switch(subTab){
				case 0:
					addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_HKZS, StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort,
							StockRankingHomeEventImpl.requestType, (index) * 30 + 0, (index) * 30 + 30));
					break;
				case 1:
					addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_HKZB, StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort,
							StockRankingHomeEventImpl.requestType, (index) * 30 + 0, (index) * 30 + 30));
					break;
				case 2:
					addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_HCG, StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort,
							StockRankingHomeEventImpl.requestType, (index) * 30 + 0, (index) * 30 + 30));
					break;
				case 3:
					addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_LCG, StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort,
							StockRankingHomeEventImpl.requestType, (index) * 30 + 0, (index) * 30 + 30));
					break;
				case 4:
					addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_GQG,StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort,
							StockRankingHomeEventImpl.requestType, (index) * 30 + 0, (index) * 30 + 30));
					break;
				case 5:
					addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_HKCYB,StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort,
							StockRankingHomeEventImpl.requestType, (index) * 30 + 0, (index) * 30 + 30));
					break;
				}
				break;
			case 3:
				switch(subTab){
				case 0:
					// This command passes 0 where the other branches pass requestBlock.
					addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_QZZJS,0, StockRankingHomeEventImpl.requestSort, StockRankingHomeEventImpl.requestType, (index) * 30 + 0,
							(index) * 30 + 30));
					break;
				case 1:
					// This command gets the sort type swapped by getType, and its last argument is
					// a fixed 30 where other branches pass an end row.
					addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_FUTURES_BOND, StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort,getType(StockRankingHomeEventImpl.requestType),
							(index) * 30 + 0, 30));
					break;
				}
				break;
			case 6:
				switch(subTab){
				case 0:
					addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_FUND_CLOSE, StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort,
							StockRankingHomeEventImpl.requestType, (index) * 30 + 0, (index) * 30 + 30));
					break;
				case 1:
					addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_FUND_OPEN, StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort,
							StockRankingHomeEventImpl.requestType, (index) * 30 + 0, (index) * 30 + 30));
					break;
				}
				break;
			case 7:
				switch(subTab){
				case 0:
					addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_BOND_COUNTRY, StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort,
							StockRankingHomeEventImpl.requestType, (index) * 30 + 0, (index) * 30 + 30));
					break;
				case 1:
					addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_BOND_ENTERPRISE, StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort,
							StockRankingHomeEventImpl.requestType, (index) * 30 + 0, (index) * 30 + 30));
					break;
				case 2:
					addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_BOND_CONVERT, StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort,
							StockRankingHomeEventImpl.requestType, (index) * 30 + 0, (index) * 30 + 30));
					break;
				}
				break;
			}
			// Record the new requested total and move to the next page only after the request is
			// queued; parent tabs without a case here still advance these counters.
			totalItemCountNow = (index) * 30 + 30;
			index++;
		} else {
			// Refresh range pads the window by 10 rows on each side. With firstItem 25, ItemCount
			// 8 and 60 rows requested, the start is 15 and the end is 33 + 10 + 1 = 44.
			ActivityRequestContext requestContext = null;
			switch(parentTab){
			case 0:
				switch (subTab) {
				case 0:
						requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HSA,
								StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort, StockRankingHomeEventImpl.requestType,
								setFirstRefreshItem(firstItem), setLastRefreshItem(firstItem + ItemCount) + 1);
					break;
				case 1:
					requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HA,
							StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort, StockRankingHomeEventImpl.requestType,
							setFirstRefreshItem(firstItem), setLastRefreshItem(firstItem + ItemCount) + 1);
					break;
				case 2:
					requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_SA,
							StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort, StockRankingHomeEventImpl.requestType,
							setFirstRefreshItem(firstItem), setLastRefreshItem(firstItem + ItemCount) + 1);
					break;
				case 3:
					requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZX,
							StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort, StockRankingHomeEventImpl.requestType,
							setFirstRefreshItem(firstItem), setLastRefreshItem(firstItem + ItemCount) + 1);
					break;
				case 4:
					requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_CY,
							StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort, StockRankingHomeEventImpl.requestType,
							setFirstRefreshItem(firstItem), setLastRefreshItem(firstItem + ItemCount) + 1);
					break;
				case 5:
					requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HB,
							StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort, StockRankingHomeEventImpl.requestType,
							setFirstRefreshItem(firstItem), setLastRefreshItem(firstItem + ItemCount) + 1);
					break;
				case 6:
					requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_SB,
							StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort, StockRankingHomeEventImpl.requestType,
							setFirstRefreshItem(firstItem), setLastRefreshItem(firstItem + ItemCount) + 1);
					break;

				}
				break;
			case 1:
				switch (subTab) {
				case 0:
					requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HOT,
							StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort, StockRankingHomeEventImpl.requestType,
							setFirstRefreshItem(firstItem), setLastRefreshItem(firstItem + ItemCount) + 1);
					break;
				case 1:
					requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZJH,
							StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort, StockRankingHomeEventImpl.requestType,
							setFirstRefreshItem(firstItem), setLastRefreshItem(firstItem + ItemCount) + 1);
					break;
				case 2:
					requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ICB,
							StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort, StockRankingHomeEventImpl.requestType,
							setFirstRefreshItem(firstItem), setLastRefreshItem(firstItem + ItemCount) + 1);
					break;
				case 3:
					requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_DY,
							StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort, StockRankingHomeEventImpl.requestType,
							setFirstRefreshItem(firstItem), setLastRefreshItem(firstItem + ItemCount) + 1);
					break;
				}
				break;
			case 2:
				switch (subTab) {
				case 0:
					requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HKZS,
							StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort, StockRankingHomeEventImpl.requestType,
							setFirstRefreshItem(firstItem), setLastRefreshItem(firstItem + ItemCount) + 1);
					break;
				case 1:
					requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HKZB,
							StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort, StockRankingHomeEventImpl.requestType,
							setFirstRefreshItem(firstItem), setLastRefreshItem(firstItem + ItemCount) + 1);
					break;
				case 2:
					requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HCG,
							StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort, StockRankingHomeEventImpl.requestType,
							setFirstRefreshItem(firstItem), setLastRefreshItem(firstItem + ItemCount) + 1);
					break;
				case 3:
					requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_LCG,
							StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort, StockRankingHomeEventImpl.requestType,
							setFirstRefreshItem(firstItem), setLastRefreshItem(firstItem + ItemCount) + 1);
					break;
				case 4:
					requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_GQG,
							StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort, StockRankingHomeEventImpl.requestType,
							setFirstRefreshItem(firstItem), setLastRefreshItem(firstItem + ItemCount) + 1);
					break;
				case 5:
					requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HKCYB,
							StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort, StockRankingHomeEventImpl.requestType,
							setFirstRefreshItem(firstItem), setLastRefreshItem(firstItem + ItemCount) + 1);
					break;
				}
				break;
			case 3:
				switch (subTab) {
				case 0:
					requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_QZZJS,0,
							StockRankingHomeEventImpl.requestSort, StockRankingHomeEventImpl.requestType, setFirstRefreshItem(firstItem), setLastRefreshItem(firstItem
							+ ItemCount) + 1);
					break;
				case 1:
					
					// For this command the last argument is the visible row count, not an end row.
					requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_FUTURES_BOND,
							StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort,getType(StockRankingHomeEventImpl.requestType),
							setFirstRefreshItem(firstItem), ItemCount);
					break;
				}
				break;
			case 6:
				switch (subTab) {
				case 0:
					requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_FUND_CLOSE,
							StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort, StockRankingHomeEventImpl.requestType,
							setFirstRefreshItem(firstItem), setLastRefreshItem(firstItem + ItemCount) + 1);
					break;
				case 1:
					requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_FUND_OPEN,
							StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort, StockRankingHomeEventImpl.requestType,
							setFirstRefreshItem(firstItem), setLastRefreshItem(firstItem + ItemCount) + 1);
					break;
				}
				break;
				case 7:
					switch (subTab) {
					case 0:
						requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_BOND_COUNTRY,
								StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort, StockRankingHomeEventImpl.requestType,
								setFirstRefreshItem(firstItem), setLastRefreshItem(firstItem + ItemCount) + 1);
						break;
					case 1:
						requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_BOND_ENTERPRISE,
								StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort, StockRankingHomeEventImpl.requestType,
								setFirstRefreshItem(firstItem), setLastRefreshItem(firstItem + ItemCount) + 1);
						break;
					case 2:
						requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_BOND_CONVERT,
								StockRankingHomeEventImpl.requestBlock, StockRankingHomeEventImpl.requestSort, StockRankingHomeEventImpl.requestType,
								setFirstRefreshItem(firstItem), setLastRefreshItem(firstItem + ItemCount) + 1);
						break;
					}
					break;
			}
			// The context stays null for tab and sub-list pairs without a case, such as tab -1 or
			// 4, and then nothing is sent.
			if(requestContext != null){
				requestContext.setNeedRefresh(true);
				addRequestToRequestCache(requestContext);
			}
		}
	}
	
	/**
	 * Adds 10 rows below the window but never past the last requested row: with 60 requested, 30
	 * gives 40 and 55 gives 59.
	 */
	public static int setLastRefreshItem(int lVisibleItem) {
		int index;
		if (lVisibleItem < totalItemCountNow - 10) {
			index = lVisibleItem + 10;
		} else {
			index = totalItemCountNow - 1;
		}
		return index;
	}
	
	/**
	 * Starts 10 rows above the window, clamped at 0: 12 gives 2, and anything up to 9 gives 0.
	 */
	public static int setFirstRefreshItem(int fVisibleItem) {
		int index;
		if (fVisibleItem > 9) {
			index = fVisibleItem - 10;
		} else {
			index = 0;
		}
		return index;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Sub list top and bottom moved into raw screen coordinates in onFling, so they can be
	 * compared with getRawY.
	 */
	private int listViewCurrenttop;
	private int listViewCurrentbottom;
	/**
	 * Swaps 0 and 1 for commands using the opposite order convention; any other value gives 1.
	 */
	public int getType(int type){
		int tempType=1;
		if(type==0){
			tempType=1;
		}else if(type==1){
			tempType=0;
		}
		return tempType;
	}
	
	/**
	 * On the menu every fling is consumed without action. On a sub list, mostly vertical flings
	 * and flings starting outside the list's bounds are left to other handlers, and a horizontal
	 * one is forwarded to "onFling" only after onScroll judged the drag horizontal.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (isFirstView) {
			return true;
		}
		// The top is offset by the system height minus the screen height plus the three bar
		// heights, so both bounds share the coordinate space of getRawY.
		listViewCurrenttop = mSubList.getTop() + Utility.systemHeight - Utility.screenHeight + Utility.heightTabHostTopBlackBlank + Utility.heightTopbar
				+ Utility.heightTabHostNameBar;
		listViewCurrentbottom = mSubList.getBottom() + Utility.systemHeight - Utility.screenHeight + Utility.heightTabHostTopBlackBlank
				+ Utility.heightTopbar + Utility.heightTabHostNameBar;
		float start = e1.getRawY();
		if (Math.abs(velocityX) < Math.abs(velocityY)) {
			return false;
		} else {
			if (start < listViewCurrenttop || start > listViewCurrentbottom) {
				return false;
			} else {
				if (!isFlingcolumn) {
					return false;
				}
				String methodName = "onFling";
				HashMap<String, Object> param = new HashMap<String, Object>();
				// Velocities are passed as strings, and e2 is passed so the handler knows where
				// the fling ended.
				param.put("velocityX", Float.toString(velocityX));
				param.put("velocityY", Float.toString(velocityY));
				param.put("viewHashMapObj", viewHashMapObj);
				param.put("activity", this);
				param.put("e2", e2);
				try {
					eventHandlerProxy(mSubList, methodName, param, getEventHandlerInterface());
				} catch (Exception e) {
				}
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// A ratio above 0.6 counts as vertical: distanceY 3 and distanceX 10 give 0.3, a column
		// drag. With distanceX 0 the float ratio is Infinity (vertical) or, when both are 0, NaN,
		// which fails the comparison and sets the flag true.
		float deltaY = Math.abs(distanceY);
		float deltaX = Math.abs(distanceX);
		if (deltaY / deltaX > 0.6) {
			isFlingcolumn = false;
		} else {
			isFlingcolumn = true;
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	/**
	 * Acts only when a sub list is open, putting the list back in place of the error layout.
	 */
	public void showListView(){
		if(isFirstView == false || secondView.isShown()){
			mSubList.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void showError(){
		if(isFirstView == false || secondView.isShown()){
			// Emptiness is checked on the world market adapter for tab 4 and on the static stock
			// rows otherwise; the error layout replaces the list only when that source has
			// nothing.
			if(StockRankingHomeEventImpl.mainIndex == 4 ? worldMarketAdapter.isEmpty():subDataList.size() <= 0 ){
				mSubList.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 控制数据更新成功toast提醒
	 * 
	 * @param isSuccessBoo
	 */
	@Override
	public void showUpdateToast(boolean isSuccessBoo) {
		// Shown only for an open sub list and never for tab 4. The text is the tab's name, then
		// either success with the time or failure; the previous toast is cancelled first so the
		// new text shows at once.
		if(isFirstView == false || secondView.isShown()){
			int tempIndex =StockRankingHomeEventImpl.mainIndex;
			if(tempIndex == 4){
				return;
			}
			StringBuffer sb = new StringBuffer();
			switch (tempIndex) {
			case -1:
				sb.append("大盘");
				break;
			case 0:
				sb.append("个股");
				break;
			case 1:
				sb.append("板块");
				break;
			case 2:
				sb.append("港股");
				break;
			case 3:
				sb.append("股指期货");
				break;
			case 6:
				sb.append("基金");
				break;
			case 7:
				sb.append("债券");
				break;
			}
			if (isSuccessBoo) {
				sb.append("行情更新成功");
				sb.append(" ");
				sb.append(Util.getTimeStr());
			} else {
				sb.append("行情更新失败");
			}
			Util.toastCancel(toast);
			toast.setText(sb.toString());
			toast.show();
		}
	}
	
	/**
	 * 切换夜间模式
	 */
	@Override
	public void onNightModeChange(boolean isNight) {
		// Recolours the title, tab bar and tab buttons for the mode, then passes the change to
		// each list and adapter that exists, since some can still be null if called before
		// setViewsProperty.
		super.onNightModeChange(isNight);
		Resources res = this.getResources();
		try {
			
			toptext.setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TOP_TEXT, isNight));
			
			//标题栏菜单
			subbar.setBackgroundResource( ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_TAB_BAR_BG, isNight));
			subbar.invalidate();
			
			//标题栏菜单按钮的背景和文件
			ColorStateList tabTextColor = ThemeUtils.getColorSelector(res, ThemeUtils.COLOR_KEY_TAB_BAR_TITLE_SELECTOR, isNight);
			dapan_view.setTextColor(tabTextColor);
			perStock_view.setTextColor(tabTextColor);
			plate_view.setTextColor(tabTextColor);
			hongKongStock_view.setTextColor(tabTextColor);
			indexFuture.setTextColor(tabTextColor);
			quanqiu_view.setTextColor(tabTextColor);
			fund_view.setTextColor(tabTextColor);
			loan_view.setTextColor(tabTextColor);
			
			int tabBgRes = ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_TAB_BAR_ITEM_SELECTED_BG_SELETOR, isNight);
			dapan_view.setBackgroundResource(tabBgRes);
			perStock_view.setBackgroundResource(tabBgRes);
			plate_view.setBackgroundResource(tabBgRes);
			hongKongStock_view.setBackgroundResource(tabBgRes);
			indexFuture.setBackgroundResource(tabBgRes);
			quanqiu_view.setBackgroundResource(tabBgRes);
			fund_view.setBackgroundResource(tabBgRes);
			loan_view.setBackgroundResource(tabBgRes);

			if(mSubList != null){
				mSubList.onNightModeChange(isNight);
			}
			
			if(subAdapter != null){
				subAdapter.onNightModeChange(isNight);
			}
			
			if(mList != null){
				//一级菜单列表
				mList.setBackgroundColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_LISTVIEW_BG, isNight));
				mList.invalidate();
				// The first list gets a transparent selector, a themed divider and a fixed divider
				// height of 2 px, so the mode change does not leave the old divider drawn.
				mList.setSelector(R.drawable.transparentresult);
				mList.setDivider(ThemeUtils.getDrawable(res, ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_DIVIDER, isNight));
				mList.setDividerHeight(2);
			}
			
			if(mainAdapter != null){
				mainAdapter.onNightModeChange(isNight);
			}
			
			if(worldMarketAdapter != null){
				worldMarketAdapter.onNightModeChange(isNight);
			}
			
		} catch (Exception e) {
		}
	}

}
