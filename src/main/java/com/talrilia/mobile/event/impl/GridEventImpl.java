/*
 * Drives the watchlist grid screen: it reacts to server replies and to taps on column headers,
 * list rows and info tabs. Replies arrive in onDataRefeshHandle, which dispatches on request ID.
 * Login leads to a saved-stock fetch, which seeds Utility.shareStockRecent and requests snapshots,
 * and the snapshot reply fills GridActivity.mystockdatalist. That reply and the header handlers
 * both post message 81 to msgHandler, whose changeRankingType may flip requestType, then sorts
 * with StockComparator and refreshes the adapter. Sort state lives in static fields shared with
 * GridActivity, and the activity field is reassigned by whichever handler runs.
 */
package com.talrilia.mobile.event.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrilia.mobile.GridActivity;
import com.talrilia.mobile.MyStockEditActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.PmdTextView;
import com.talrilia.mobile.activity.basic.StatInfo;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.entity.ChangeStockTool;
import com.talrilia.mobile.data.entity.MyStockManager;
import com.talrilia.mobile.data.entity.ProfitManager;
import com.talrilia.mobile.data.entity.RequestManager;
import com.talrilia.mobile.data.entity.StockType;
import com.talrilia.mobile.data.entity.WidgetStockManager;
import com.talrilia.mobile.data.entity.ZJHTool;
import com.talrilia.mobile.data.resolver.impl.MyGoodsDataContext;
import com.talrilia.mobile.data.resolver.impl.MystockInfoDataContext;
import com.talrilia.mobile.data.resolver.impl.MystockInfoDataContextParseUtil;
import com.talrilia.mobile.data.resolver.impl.ServiceNewsDataContext;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.mobile.util.LogUtils;
import com.talrilia.mobile.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Handlers receive a parameter map carrying the activity and views. Most of them store the
 * activity in the activity field, and the later message-81 refresh and the tab handlers depend on
 * it.
 */
public class GridEventImpl extends SystemMenuBasicEventImpl {
	/** 对话框状态 */
	public static final int CLEAR_ADAPTER = 0;
	
	/**
	 * The column being sorted: -2 and -1 are set by the two fixed header buttons, and 0 to 6 by
	 * the tagged headers in onClickBtnhs. StockComparator maps each value to a snapshot attribute.
	 */
	public static int sortType;// 点击顺序 价、涨跌幅、换手、成交量、成交额
	
	/**
	 * Has a single row and is read only at mystockflag_zdf[currenttab][1], so onClickBtnzdf needs
	 * currenttab to be 0.
	 */
	public static int[][] mystockflag_zdf = { { 0, 1} };
	public static int[][] MYSTOCKDEFAULTFLAG_ZDF = { { 0, 1} };

	/**
	 * Per-tab rows whose second entry onClickBtnhs overwrites with the chosen column code before
	 * using that code as sortType.
	 */
	public static int[][] mystockflag = { { 0, 0 }, { 1, 0 }, { 2, 0 },
			{ 3, 0 }, { 4, 0 } };
	public static int[][] MYSTOCKDEFAULTFLAG = { { 0, 0 }, { 1, 0 }, { 2, 0 },
			{ 3, 0 }, { 4, 0 } };
	/** 8个模块名称 */
	public static String[] name = { "涨  跌", "换  手", "成交量", "成交额", "量  比", "涨  速", "震  幅", "昨  收" };
	/** 涨跌幅模块名称 */
	public static String[] name_zdf = { "涨跌", "涨跌幅" };
	/** 当前页签选中号 */
	public static int currenttab = 0;
	/** 是否清除自选股*/
	public static boolean isClearZXG = false;

	/** 升降序类别,1为升序,0为降序 */
	public static int requestType = 1;
	/** 请求的第几项类别 */
	public static int requestSort = 15;
	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * creates this object, and sorting and adapter refresh run there. Message 81 carries arg1 1 to
	 * flip the sort direction (header taps) or 0 to keep it (fresh data).
	 */
	private Handler msgHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				
				case 81: {
					changeRankingType(sortType, msg.arg1);
					break;
				}
				}
				// Runs after every message, and again on failure, so a sort that throws still
				// dismisses the dialog.
				activity.closeDialog(CLEAR_ADAPTER);
			} catch (Exception e) {
				activity.closeDialog(CLEAR_ADAPTER);
			}
			super.handleMessage(msg);
		};
	};
	
	private GridActivity activity;

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		// Stored first because every branch below, and the later message-81 refresh, go through
		// this field.
		activity = (GridActivity) viewHashMap.get("activity");
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		// Marquee-mark replies stop after the superclass call.
		if (requestID != R.string.COMMAND_PMD_MARK) {
			// A failed first load (not a refresh) dismisses the dialog, and processing then
			// continues with whatever dataList holds.
			if (state == -1 && !isRefresh) {
				activity.closeDialog(CLEAR_ADAPTER);
			}
			// With no data, the list is either cleared on request or the matching empty view is
			// shown and the dialog closed.
			if (dataList == null) {
				if(requestID == R.string.COMMAND_LAYOUT_ZXG){
					// A pending clear empties the shared list and posts message 81 with arg1 0, so
					// the adapter shows the empty list without flipping the sort direction. The
					// flag is then reset so only one reply is cleared.
					if(isClearZXG){
							GridActivity.mystockdatalist.clear();
							LogUtils.d("自选股", "收到自选股!个数："+"[" + GridActivity.mystockdatalist.size()+ "]");
							Message m = new Message();
							m.what = 81;
							m.arg1 = 0;
							msgHandler.sendMessage(m);
							isClearZXG = false;
					}else{
						if (requestID == R.string.COMMAND_MYSTOCK_NEWS
								|| requestID == R.string.COMMAND_MYSTOCK_NOTICE
								|| requestID == R.string.COMMAND_MYSTOCK_REPORT) {
							activity.hideListView();
						} else if (requestID == R.string.COMMAND_LAYOUT_ZXG) {
							activity.hideMyStock();
						}
						if (requestID == R.string.COMMAND_MYSTOCK_PROFIT) {					
							ArrayList<StockDataContext> tempList = (ArrayList<StockDataContext>) dataList;
							activity.setProfitDataList(ProfitManager.getProfitList(tempList));
							activity.setProfitData();
						}
						activity.closeDialog(CLEAR_ADAPTER);
					}
				}else{
					if (requestID == R.string.COMMAND_MYSTOCK_NEWS
							|| requestID == R.string.COMMAND_MYSTOCK_NOTICE
							|| requestID == R.string.COMMAND_MYSTOCK_REPORT) {
						activity.hideListView();
					} else if (requestID == R.string.COMMAND_LAYOUT_ZXG) {
						activity.hideMyStock();
					}
					if (requestID == R.string.COMMAND_MYSTOCK_PROFIT) {					
						ArrayList<StockDataContext> tempList = (ArrayList<StockDataContext>) dataList;
						activity.setProfitDataList(ProfitManager.getProfitList(tempList));
						activity.setProfitData();
					}
					activity.closeDialog(CLEAR_ADAPTER);
				}
			} else {
				// The whole list is kept in Utility and its size in PmdTextView for the marquee to
				// read; the loop only logs each title.
				if (requestID == R.string.COMMAND_NEWS_PMD) {// 跑马灯
					Utility.pmdList = (ArrayList<ServiceNewsDataContext>) dataList;
					PmdTextView.pmddatatotal = Utility.pmdList.size();
					LogUtils.d("跑马灯", "接收跑马灯数据");
					for (int i = 0; i < PmdTextView.pmddatatotal; i++) {
						LogUtils.d("跑马灯", "["+i+"]"+Utility.pmdList
								.get(i).getNewstitle());
					}
					LogUtils.d("跑马灯", "接收跑马灯数据完成");
				}  else if (requestID == R.string.COMMAND_LOGIN) {
					// Login calls the superclass a second time for this reply, then queues a
					// saved-stock request using the token now held in Utility.userinfo. Its reply
					// is handled by the COMMAND_GET_MYGOODS branch.
					super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);					
					activity
							.addRequestToRequestCache(SystemRequestCommand
									.getMyGoodsListRequestContext(
											R.string.COMMAND_GET_MYGOODS,
											com.talrilia.mobile.activity.basic.Utility.userinfo
													.getUsertoken()));
				} else if (requestID == R.string.COMMAND_GET_MYGOODS) {
					// Only the first element is read. Its innercodes value is comma-separated, so
					// "a,b" adds two entries to shareStockRecent before the ZJH filter runs.
					MyGoodsDataContext myGoods = (MyGoodsDataContext) dataList
							.get(0);
					if (myGoods != null
							&& !CommonUtils.isNull(myGoods.getInnercodes())) {
						String str[] = myGoods.getInnercodes().split(",");
						for (int i = 0; i < str.length; i++) {
							Utility.addStockRecent(str[i],
									Utility.shareStockRecent, false);
						}
						ZJHTool.filterZJHData(Utility.shareStockRecent);
						// Makes the next COMMAND_LAYOUT_ZXG reply rebuild the helper managers
						// instead of being displayed.
						isSynMyStockBoo = true;					
						ActivityRequestContext request = SystemRequestCommand
								.getMultiSnapShotRequestContext(
										R.string.COMMAND_LAYOUT_ZXG,
										Utility.getStockRecent(Utility.shareStockRecent),
										0, 1);

						request.setNeedRefresh(true);
						activity
								.addRequestToRequestCache(request);						
						StatInfo.startMyStockStat(activity, Utility.shareStockRecent.size(), 0, str.length, 2, "ZXG");
					} else {
						// If the server returned no codes and nothing is held locally, the list is
						// seeded under the stored preference key. The snapshot request is sent in
						// both cases.
						if (Utility.shareStockRecent == null || Utility.shareStockRecent.isEmpty()) {
							activity.closeDialog(CLEAR_ADAPTER);
							Utility.initStockRecent(activity,Utility.shareStockRecent,"ZXG_201609");  // 初始化自选股列表
						} 
						ActivityRequestContext request = SystemRequestCommand
								.getMultiSnapShotRequestContext(
										R.string.COMMAND_LAYOUT_ZXG,
										Utility.getStockRecent(Utility.shareStockRecent),
										0, 1);

						request.setNeedRefresh(true);
						activity
								.addRequestToRequestCache(request);
					}
				} else if (requestID == R.string.COMMAND_LAYOUT_ZXG) {
					// A reply cancels any pending clear. It is ignored unless the screen is still
					// on info type 4, the tab value checked by onClickMystockListingLayout.
					isClearZXG = false;
					if (activity.getInfoType() != 4) {
						return;
					}
					if(dataList.size()<=0){
						//没有自选股显示空界面
						activity.hideMyStock();
					}else{
						activity.showMyStock();
						// A reload triggered by a restart shows the update toast once, then clears
						// the flag.
						if(activity.isReStartRequestBoo()){
							activity.showUpdateToast(true);
							activity.setReStartRequestBoo(false);
						}
					}
					// If the local list is empty but rows still came back, the rows are not shown.
					if (Utility.shareStockRecent.size() <= 0 && dataList.size() > 0) {
						activity.closeDialog(CLEAR_ADAPTER);
						return;
					}
					
					ArrayList<StockDataContext> tempList = (ArrayList<StockDataContext>) dataList;
					// Sync pass after a saved-stock fetch. Each row with a usable name is added to
					// ChangeStockTool, stockCodeRecent, MyStockManager and WidgetStockManager. A
					// row whose name is empty or the text null has its inner code removed from
					// shareStockRecent. The snapshot is then requested again with the filtered
					// list, and this reply returns without being shown. The flag is cleared, so
					// the second reply takes the normal path below.
					if(isSynMyStockBoo){
						ChangeStockTool.getInstance().setFromActivityTag(0);
						WidgetStockManager.clear();
						for (int i = 0; i < tempList.size(); i++) {								
							StockDataContext sdc = tempList.get(i); 
							// Attributes 1 to 4 are read as inner code, mark, stock code and name,
							// the same IDs that onItemClick reads.
							String stockName = sdc.getAttributeByID(4);
							String stockCode = sdc.getAttributeByID(3);
							String innerCode = sdc.getAttributeByID(1);
							String stockMark = sdc.getAttributeByID(2);
							if(stockName!=null && !"".equals(stockName) &&!"null".equals(stockName)){
								ChangeStockTool.getInstance().addStockList(sdc);
								Utility.addStockCodeRecent(stockCode, stockMark, Utility.stockCodeRecent);
								MyStockManager.addMyStock(innerCode, stockMark, stockCode);							
								WidgetStockManager.addStock1(stockName, innerCode, stockCode, stockMark);
							}else{
								Utility.shareStockRecent.remove(innerCode);
							}
						}
						if (Utility.shareStockRecent == null
								|| Utility.shareStockRecent.isEmpty()) {
							activity.closeDialog(CLEAR_ADAPTER);
						}
						ActivityRequestContext request = SystemRequestCommand
								.getMultiSnapShotRequestContext(
										R.string.COMMAND_LAYOUT_ZXG,
										Utility.getStockRecent(Utility.shareStockRecent),
										0, 1);
						request.setNeedRefresh(true);
						activity.addRequestToRequestCache(request);
						// Passes the rebuilt MyStockManager stocks to RequestManager with flag 1,
						// as the added-stock path below also does.
						RequestManager.requestMyStockManger(activity, MyStockManager.getStocks(), 1);
						isSynMyStockBoo=false;
						return;
					}
					// After a stock was added, the helper managers are rebuilt from every row,
					// with no name filter, and the flag is reset.
					if (activity.isAddStockCodeBoo()) {
						ChangeStockTool.getInstance().setFromActivityTag(0);
						WidgetStockManager.clear();
						for (int i = 0; i < tempList.size(); i++) {								
							StockDataContext sdc = tempList.get(i); 
							String stockCode = sdc.getAttributeByID(3);
							String stockMark = sdc.getAttributeByID(2);
							String innerCode = sdc.getAttributeByID(1);
							Utility.addStockCodeRecent(stockCode, stockMark, Utility.stockCodeRecent);
							MyStockManager.addMyStock(innerCode, stockMark, stockCode);							
							ChangeStockTool.getInstance().addStockList(sdc);
							WidgetStockManager.addStock(sdc);
						}
						activity.setAddStockCodeBoo(false);	
						RequestManager.requestMyStockManger(activity, MyStockManager.getStocks(), 1);
					}
					// The reply replaces the shared list in index order. Message 81 with arg1 0
					// then re-sorts it by the current column without flipping direction, unless
					// isFirstRequest is set.
					arrangeDataList(tempList);
					LogUtils.d("自选股", "收到自选股!个数："+"[" + GridActivity.mystockdatalist.size()+ "]");
					Message m = new Message();
					m.what = 81;
					m.arg1 = 0;
					msgHandler.sendMessage(m);
				} else if (requestID == R.string.COMMAND_MYSTOCK_NEWS
						|| requestID == R.string.COMMAND_MYSTOCK_NOTICE
						|| requestID == R.string.COMMAND_MYSTOCK_REPORT) {
					try {
						// Only the tab tapped last is shown. A late reply for another news tab is
						// discarded, and the dialog stays open for the pending one.
						if (curNewsCommand != requestID) {
							return;
						}
						if(dataList.size()<=0){
							activity.hideListView();
							activity.closeDialog(CLEAR_ADAPTER);
							return;
						}
						newsList = MystockInfoDataContextParseUtil
								.getMystockInfo(dataList);
						if (newsList != null && newsList.size() > 0) {
							// Page 1 replaces the list and stamps the update time; later pages are
							// appended.
							if (activity.getCurPage() <= 1) {
								activity.setUpdateTime(System.currentTimeMillis());
								activity.setNewsList(newsList);
								activity.showListView();//默认显示第一页
							} else {
								activity.addNewsList(newsList);
							}
						} else {
							if (activity.getCurPage() <= 1) {
								activity.hideListView();
							}	
							// When a load-more request returns an empty page, the page counter
							// goes back by one, so the next attempt asks for the same page again.
							if(activity.isMoreBoo()){
								activity.setCurPage(activity.getCurPage()-1);						
								activity.setMoreBoo(false);
								if(newsList !=null){
									activity.addNewsList(newsList);
								}
							}
						}
					} catch (Exception e) {
					}
					// Also reached when parsing throws, because the catch above swallows the
					// exception.
					activity.closeDialog(CLEAR_ADAPTER);
				} else if (requestID == R.string.COMMAND_MYSTOCK_PROFIT) {
					// Profit replies are used only while the profit tab, info type 6, is still
					// selected.
					if (activity.getInfoType() != 6) {
						return;
					}
					ArrayList<StockDataContext> tempList = (ArrayList<StockDataContext>) dataList;
					activity.setProfitDataList(ProfitManager.getProfitList(tempList));
					activity.setProfitData();
					activity.closeDialog(CLEAR_ADAPTER);
				} else if (requestID == R.string.COMMAND_SETSTOCK_ORDERNUM) {
					// The reply is only logged.
					ArrayList<String> tempList = (ArrayList<String>) dataList;
					if(tempList.size()>0){
						String msg=tempList.get(0);
						LogUtils.d("SETSTOCK_ORDERNUM", msg);
					}
				}
				// When the watchlist tab is showing, any branch that did not return closes the
				// dialog here.
				if(activity.getInfoType() == 4){
					activity.closeDialog(CLEAR_ADAPTER);
				}
			}
		}
	}
	
	/**
	 * Set by the saved-stock reply and cleared by the sync pass in the COMMAND_LAYOUT_ZXG branch.
	 */
	private boolean isSynMyStockBoo=false;
	//当前请求的资讯命令
	private int curNewsCommand = -1;
	/**
	 * Holds the last parsed news page; each news reply replaces it.
	 */
	private List<MystockInfoDataContext> newsList = new ArrayList<MystockInfoDataContext>();
	
	/**
	 * Rebuilds the shared list in the order of shareStockRecent. For each inner code, the first
	 * row whose attribute 1 matches is appended, and codes with no matching row are skipped. A
	 * null or empty input leaves the shared list unchanged.
	 */
	private void arrangeDataList_back(ArrayList<StockDataContext> tempList) {
		if(tempList!=null && tempList.size()>0){
			int tempSize = tempList.size();
			if(GridActivity.mystockdatalist!=null){
				GridActivity.mystockdatalist.clear();
			}
			//按自选股顺序add
			String innerStr = Utility.getStockRecent(Utility.shareStockRecent);
			String[] innerArray = null;
			if(innerStr!=null){
				innerArray = innerStr.split(",");
			}
			if(innerArray!=null){
				for (int i = 0; i < innerArray.length; i++) {
					String innerCode = innerArray[i];
					for (int j = 0; j < tempSize; j++) {
						StockDataContext sd = tempList.get(j);
						if (sd != null && innerCode.equals(sd.getAttributeByID(1))) {
							GridActivity.mystockdatalist.add(sd);
							break;
						}
					}
				}
			}
		}		
	}
	
	/**
	 * Sorts the reply in place by each row's index, then replaces the shared list with it. A null
	 * or empty reply leaves the old list in place.
	 */
	private void arrangeDataList(ArrayList<StockDataContext> tempList) {
		if(tempList!=null && tempList.size()>0){
			//按index排序
			Collections.sort(tempList, new StockComparatorByIndex());
			if(GridActivity.mystockdatalist!=null){
				GridActivity.mystockdatalist.clear();
			}
			GridActivity.mystockdatalist.addAll(tempList);
		}		
	}
	
	public void onClickGrid(View view, HashMap<String, Object> param) {
	}

	/**
	 * Opens the detail screen for the tapped row. The position arrives in the map as text and
	 * indexes the shared list directly.
	 */
	public void onItemClick(View viewCurrent, HashMap<String, Object> param) {
		activity = (GridActivity) param.get("activity");
		MobclickAgent.onEvent(activity, activity.getString(R.string.mystock_forward_rt));
		int position = Integer.valueOf(param.get("position").toString());
		String innerCode = GridActivity.mystockdatalist.get(position)
				.getAttributeByID(1);
		String name = GridActivity.mystockdatalist.get(position)
				.getAttributeByID(4);
		String stockCode = GridActivity.mystockdatalist.get(position)
		.getAttributeByID(3);
		String stockMark = GridActivity.mystockdatalist.get(position)
		.getAttributeByID(2);		
		activity.setRequestParams(stockCode,stockMark);
		// If ChangeStockTool holds no stocks yet, it is seeded with the whole shared watchlist
		// under source tag 0.
		if(ChangeStockTool.getInstance().myStockListSize()<=0){
			ChangeStockTool.getInstance().setFromActivityTag(0);
			ChangeStockTool.getInstance().setStockList(GridActivity.mystockdatalist);
		}
		ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(activity.getRequestCommand(), innerCode, stockCode,name,StockType.getStockMark(stockCode, stockMark));
		contxt.setNeedRefresh(true);
		activity.moveNextActivity(activity.getRequestClass(), contxt, Utility.DEFAULT_MOVETYEP);
	}

	/**
	 * Opens the watchlist edit screen without a request context.
	 */
	public void onClickFirstbtn(View view, HashMap<String, Object> param) {
		SystemMenuBasicActivity activity = (SystemMenuBasicActivity) param
				.get("activity"); // 跳转到编辑自选股界面
		activity.moveNextActivity(MyStockEditActivity.class, null,
				com.talrilia.mobile.activity.basic.Utility.DEFAULT_MOVETYEP);

	}
	
	/** 当前被选中的字段的标识 */
	private ImageView arrowprice;
	/**
	 * Header arrows, looked up again from the view map on every header tap. At most one is made
	 * visible at a time.
	 */
	private ImageView arrowzdf;
	private ImageView arrowzd;
	private ImageView arrowhs;
	private ImageView arrowcjl;
	private ImageView arrowcje;
	private ImageView arrowlb;
	private ImageView arrowzhangs;
	private ImageView arrowzf;
	private ImageView arrowzuos;
	
	/**
	 * Returns to the order of the server reply. It hides every arrow and sets isFirstRequest, so
	 * the next message 81 skips sorting, then requests fresh snapshots; the reply refills the list
	 * by index without reordering it.
	 */
	public void onClickBtnName(View view, HashMap<String, Object> param) {
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param.get("viewHashMapObj");
		activity = (GridActivity) viewHashMapObj.get("activity");
		arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
		arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
		arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
		arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
		arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
		arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
		arrowlb = (ImageView) viewHashMapObj.get("arrowlb");
		arrowzhangs = (ImageView) viewHashMapObj.get("arrowzhangs");
		arrowzf = (ImageView) viewHashMapObj.get("arrowzf");
		arrowzuos = (ImageView) viewHashMapObj.get("arrowzuos");

		arrowprice.setVisibility(View.INVISIBLE);
		arrowzd.setVisibility(View.INVISIBLE);
		arrowzdf.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
		arrowcjl.setVisibility(View.INVISIBLE);
		arrowcje.setVisibility(View.INVISIBLE);
		arrowlb.setVisibility(View.INVISIBLE);
		arrowzhangs.setVisibility(View.INVISIBLE);
		arrowzf.setVisibility(View.INVISIBLE);
		arrowzuos.setVisibility(View.INVISIBLE);
		GridActivity.isFirstRequest = true;
		activity.showDialog(CLEAR_ADAPTER);
		
		ActivityRequestContext contxt = SystemRequestCommand
				.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG,
						Utility.getStockRecent(Utility.shareStockRecent), 0, 1);

		contxt.setNeedRefresh(true);
		activity.addRequestToRequestCache(contxt);	
	}

	/**
	 * Sorts by attribute 5 in absolute value (sortType -2). Tapping a new column sets requestType
	 * to 1, which draws the falling arrow; message 81 then flips it to 0, and the comparator sorts
	 * descending. A second tap starts from 0, draws the rising arrow and flips to 1, so the sort
	 * is ascending.
	 */
	public void onClickBtnprice(View view, HashMap<String, Object> param) {
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param.get("viewHashMapObj");
		activity = (GridActivity) viewHashMapObj.get("activity");
		arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
		arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
		arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
		arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
		arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
		arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
		arrowlb = (ImageView) viewHashMapObj.get("arrowlb");
		arrowzhangs = (ImageView) viewHashMapObj.get("arrowzhangs");
		arrowzf = (ImageView) viewHashMapObj.get("arrowzf");
		arrowzuos = (ImageView) viewHashMapObj.get("arrowzuos");

		arrowprice.setVisibility(View.VISIBLE);
		arrowzd.setVisibility(View.INVISIBLE);
		arrowzdf.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
		arrowcjl.setVisibility(View.INVISIBLE);
		arrowcje.setVisibility(View.INVISIBLE);
		arrowlb.setVisibility(View.INVISIBLE);
		arrowzhangs.setVisibility(View.INVISIBLE);
		arrowzf.setVisibility(View.INVISIBLE);
		arrowzuos.setVisibility(View.INVISIBLE);
		
		if (sortType != -2) {// 不同模块
			requestType = 1;// 默认降序
		}
		sortType = -2;
		GridActivity.isFirstRequest = false;
		activity.showDialog(CLEAR_ADAPTER);	
		if (requestType == 1) {
			arrowprice
					.setBackgroundResource(R.drawable.arrow_rfall);
		} else {
			arrowprice
					.setBackgroundResource(R.drawable.arrow_grise);
		}					
		
		Message m = Message.obtain();
		m.what = 81;
		m.arg1 = 1;
		msgHandler.sendMessage(m);
	}

	/**
	 * Uses the same toggle as the price header, but with sortType -1, so StockComparator reads
	 * attribute 7 as a signed value.
	 */
	public void onClickBtnzdf(View view, HashMap<String, Object> param) {
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param.get("viewHashMapObj");
		activity = (GridActivity) viewHashMapObj.get("activity");
		arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
		arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
		arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
		arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
		arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
		arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
		arrowlb = (ImageView) viewHashMapObj.get("arrowlb");
		arrowzhangs = (ImageView) viewHashMapObj.get("arrowzhangs");
		arrowzf = (ImageView) viewHashMapObj.get("arrowzf");
		arrowzuos = (ImageView) viewHashMapObj.get("arrowzuos");

		arrowprice.setVisibility(View.INVISIBLE);
		arrowzdf.setVisibility(View.VISIBLE);
		arrowzd.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
		arrowcjl.setVisibility(View.INVISIBLE);
		arrowcje.setVisibility(View.INVISIBLE);
		arrowlb.setVisibility(View.INVISIBLE);
		arrowzhangs.setVisibility(View.INVISIBLE);
		arrowzf.setVisibility(View.INVISIBLE);
		arrowzuos.setVisibility(View.INVISIBLE);

		int i = mystockflag_zdf[currenttab][1];

			if (sortType != -1) {// 不同模块
				requestType = 1;// 默认降序
			}
			sortType = -1;
			GridActivity.isFirstRequest = false;
			activity.showDialog(CLEAR_ADAPTER);
			if (requestType == 1) {
				arrowzdf
						.setBackgroundResource(R.drawable.arrow_rfall);
			} else {
				arrowzdf
						.setBackgroundResource(R.drawable.arrow_grise);
			}
						
			Message m = Message.obtain();
			m.what = 81;
			m.arg1 = 1;
			msgHandler.sendMessage(m);

	}

	/**
	 * One handler serves the tagged headers. The view tag picks a column code from 0 to 6, which
	 * is stored in mystockflag[currenttab][1] and used as sortType with the same toggle as the
	 * price header. A tag of zuos does nothing at all.
	 */
	public void onClickBtnhs(View view, HashMap<String, Object> param) {
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param.get("viewHashMapObj");
		activity = (GridActivity) viewHashMapObj.get("activity");
		// The view must carry a tag, because getTag is dereferenced here; the tag is compared as
		// text such as zd or cje.
		String viewObj = view.getTag().toString();	
		if(!"zuos".equals(viewObj)){
			arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
			arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
			arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
			arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
			arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
			arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
			arrowlb = (ImageView) viewHashMapObj.get("arrowlb");
			arrowzhangs = (ImageView) viewHashMapObj.get("arrowzhangs");
			arrowzf = (ImageView) viewHashMapObj.get("arrowzf");
			arrowzuos = (ImageView) viewHashMapObj.get("arrowzuos");
	
			arrowprice.setVisibility(View.INVISIBLE);
			arrowzdf.setVisibility(View.INVISIBLE);
			arrowzd.setVisibility(View.INVISIBLE);
			arrowhs.setVisibility(View.INVISIBLE);
			arrowcjl.setVisibility(View.INVISIBLE);
			arrowcje.setVisibility(View.INVISIBLE);
			arrowlb.setVisibility(View.INVISIBLE);
			arrowzhangs.setVisibility(View.INVISIBLE);
			arrowzf.setVisibility(View.INVISIBLE);
			arrowzuos.setVisibility(View.INVISIBLE);
			
			ImageView tempArrow = arrowzd;
			if ("zd".equals(viewObj)){
				mystockflag[currenttab][1] = 0;
				arrowzd.setVisibility(View.VISIBLE);
				tempArrow = arrowzd;
			}else if ("hs".equals(viewObj)){
				mystockflag[currenttab][1] = 1;
				arrowhs.setVisibility(View.VISIBLE);
				tempArrow = arrowhs;
			}else if ("cjl".equals(viewObj)){
				mystockflag[currenttab][1] = 2;
				arrowcjl.setVisibility(View.VISIBLE);
				tempArrow = arrowcjl;
			}else if ("cje".equals(viewObj)){
				mystockflag[currenttab][1] = 3;
				arrowcje.setVisibility(View.VISIBLE);
				tempArrow = arrowcje;
			}else if ("lb".equals(viewObj)){
				mystockflag[currenttab][1] = 4;
				arrowlb.setVisibility(View.VISIBLE);
				tempArrow = arrowlb;
			}else if ("zhangs".equals(viewObj)){
				mystockflag[currenttab][1] = 5;
				arrowzhangs.setVisibility(View.VISIBLE);
				tempArrow = arrowzhangs;
			}else if ("zf".equals(viewObj)){
				mystockflag[currenttab][1] = 6;
				arrowzf.setVisibility(View.VISIBLE);
				tempArrow = arrowzf;
			}else if ("zuos".equals(viewObj)){
				mystockflag[currenttab][1] = 7;
			}
			// Example: tag cjl stores 2, and sortType 2 sends the comparator to calculateCj on
			// attribute 9.
			int btnid = mystockflag[currenttab][1];
			if(btnid != 7){
				if (sortType != btnid) {// 不同模块
					requestType = 1;// 默认降序
				}
				sortType = btnid;
				GridActivity.isFirstRequest = false;
				activity.showDialog(CLEAR_ADAPTER);			
				if (requestType == 1) {
					tempArrow.setBackgroundResource(R.drawable.arrow_rfall);
				} else {
					tempArrow.setBackgroundResource(R.drawable.arrow_grise);
				}
				Message m = Message.obtain();
				m.what = 81;
				m.arg1 = 1;
				msgHandler.sendMessage(m);
			}
		}
	}

	/**
	 * 切换排名类型 升降序列转换
	 * 
	 * @param sortType
	 *            {@link Integer}
	 */
	public void changeRankingType(int sortType, int arg1) {

		// arg1 1 flips requestType before the sort, so the arrow the header handler drew reflects
		// the value before the flip. arg1 0 keeps the direction.
		if (arg1 == 1) {
			if (requestType == 0) {// 点击一次切换升降序列
				requestType = 1;
			} else {
				requestType = 0;
			}
		}
		// The sort is skipped after onClickBtnName, which leaves the index order from
		// arrangeDataList. The adapter is refreshed in both cases.
		if (!GridActivity.isFirstRequest)// 不是第一次请求再排序
			Collections.sort(GridActivity.mystockdatalist, new StockComparator(
					sortType));
		onMyDataRefesh();
	}

	/**
	 * Orders rows by getIndex, lower first. If either row is null, the pair compares as 0.
	 */
	class StockComparatorByIndex implements Comparator<StockDataContext> {
		public int compare(StockDataContext object1, StockDataContext object2) {
			int i = 0;
			if (object1 != null && object2 != null) {
				int index1 = object1.getIndex();
				int index2 = object2.getIndex();
				i = index1 >= index2 ? 1 : -1;
			}
			return i;
		}
	}
	
	/**
	 * 自选股列表的数据比较类
	 */
	class StockComparator implements Comparator<StockDataContext> {
		/**
		 * This field shadows the static sortType with the value given when the comparator was
		 * built. requestType is still read from the static field on every comparison.
		 */
		private int sortType;

		StockComparator(int sortType) {
			this.sortType = sortType;
		}

		public int compare(StockDataContext stockCox1, StockDataContext stockCox2) {
			int i = 0;
			String data1 = null;
			String data2 = null;
			// If either row is null, the result is 1.
			if (stockCox1 != null && stockCox2 != null) {
				if (sortType == 2|| sortType == 3) {// 成交量和成交额比较
					switch (sortType) {
					case 2:
						data1 = stockCox1.getAttributeByID(9);
						data2 = stockCox2.getAttributeByID(9);
						break;
					case 3:
						data1 = stockCox1.getAttributeByID(16);
						data2 = stockCox2.getAttributeByID(16);
						break;
					default:
						data1 = null;
						data2 = null;
						break;
					}
					// 当成交量、成交额一个有值而另一个为空时，降序时放在列表的尾部，升序时放在列表的首部
					i = calculateCj(data1, data2,requestType);
				} else {
					int index = 0;
					float p1 = 0.0f;
					float p2 = 0.0f;
					switch (sortType) {
					case 0:
						index = 6;
						break;
					case 1:
						index = 8;
						break;
					case 4:
						index = 17;
						break;
					case 5:
						index = 18;
						break;
					case 6:
						index = 19;
						break;
					case -1:
						index = 7;
						break;
					case -2:
						index = 5;
						break;
					case 7:
						index = 40;
						break;
					default:
						break;
					}
					// An empty attribute counts as 0. Anything else must parse as a float;
					// otherwise the exception leaves the sort and, when called from msgHandler,
					// ends in its catch without an adapter refresh.
					data1 = stockCox1.getAttributeByID(index);
					data2 = stockCox2.getAttributeByID(index);
					if (!"".equals(data1)) {
						p1 = Float.parseFloat(data1);	
					}
					if (!"".equals(data2)) {
						p2 = Float.parseFloat(data2);
					}
					// The sortType -2 column compares magnitudes, so -3.2 and 3.2 compare equal.
					if (sortType == -2) {
						p1 = Math.abs(p1); 
						p2 = Math.abs(p2); 
					}

					// With requestType 1 the larger value sorts later, giving ascending order.
					// With 0 the order is descending. Ties return 0.
					if (requestType == 1) {
						i = Float.compare(p1, p2);
					} else if (requestType == 0) {
						i = Float.compare(p2, p1);
					}
				}
			} else {
				i = 1;
			}
			return i;
		}
		/**
		 * Compares display strings that may end in 万 or 亿. An empty value sorts before any value
		 * when requestType is 1 and after it when requestType is 0. Across units, 万 sorts below 亿
		 * and a plain number below either. With equal units, the numbers are compared with the
		 * unit stripped. Example: 850万 vs 920万 strips to 850 and 920; with requestType 0,
		 * handleChinese returns Float.compare(920, 850) = 1, so 850万 comes after.
		 */
		private int calculateCj(String data1,String data2, int requestType){
			int i = 0;
			if("".equals(data1) && !("".equals(data2))){
					i = (requestType == 1) ? -1 : 1; 
			}else if("".equals(data1) && "".equals(data2)){
					i =0;
			}else if(!"".equals(data1) && "".equals(data2)){
					i =(requestType == 1) ? 1 : -1;
			}else{
				String lastChar1 = data1.substring(data1.length()-1);
				String lastChar2 = data2.substring(data2.length()-1);
				if(("万".equals(lastChar1)) && ("亿".equals(lastChar2))){
					i = (requestType == 1) ? -1 : 1;
				}else if(("亿".equals(lastChar1)) && ("万".equals(lastChar2))){
					i = (requestType == 1) ? 1 : -1;
				}else if(("万".equals(lastChar1)) && ("万".equals(lastChar2))){
					String temp1 = data1.substring(0, data1.length() - 1);
					String temp2 = data2.substring(0, data2.length() - 1);
					i = handleChinese(temp1, temp2, requestType);
				}else if(("亿".equals(lastChar1)) && ("亿".equals(lastChar2))){
					String temp1 = data1.substring(0, data1.length() - 1);
					String temp2 = data2.substring(0, data2.length() - 1);
					i = handleChinese(temp1, temp2, requestType);
				}else if(isNum(data1) && "万".equals(lastChar2)){
					i=(requestType == 1) ? -1 : 1;
				}else if(isNum(lastChar1) && "亿".equals(lastChar2)){
					i=(requestType == 1) ? -1 : 1;
				}else if("万".equals(lastChar1) && isNum(lastChar2)){
					i=(requestType == 1) ? 1 : -1;
				}else if("亿".equals(lastChar1) && isNum(lastChar2)){
					i=(requestType == 1) ? 1 : -1;
				}else{
					i = handleChinese(data1, data2, requestType);
				}	
			}	
			return i;
		}
		/**
		 * Parses both strings as floats and compares them in the direction set by requestType; any
		 * other requestType gives 0. Text that is not a number throws NumberFormatException.
		 */
		private int handleChinese(String data1 , String data2 , int requestType){
			int i = 1;
			float p1 = Float.valueOf(data1);
			float p2 = Float.valueOf(data2);

			if (requestType == 1) {
				i = Float.compare(p1, p2);
			} else if (requestType == 0) {
				i = Float.compare(p2, p1);
			} else {
				i = 0;
			}
			return i;
		}
	}
    /**
     * True for an optionally signed decimal such as 12, -3.5 or .5.
     */
    private boolean isNum(String str) {
        return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
    }
	
	/** 刷新自选股列表 */
	private void onMyDataRefesh() {
		// Hands the shared list to the adapter before notifying it, so the current sorted order is
		// drawn.
		activity.mystockadapter.setitems(GridActivity.mystockdatalist);
		activity.mystockadapter.notifyDataSetChanged();
	}
	
	/**
	 * Each tab handler keeps an activity set by an earlier call and fills it from the map only
	 * when it is null. It does nothing when its tab is already the current info type.
	 */
	public void onClickMystockListingLayout(View view,
			HashMap<String, Object> param) {// 自选股
		if (activity == null) {
			activity = (GridActivity) param.get("activity");
		}
		if (4 != activity.getInfoType()) {
			activity.init();
			activity.showNoMyStockLayout();
		}
	}

	public void onClickMystockpoolLayout(View view,
			HashMap<String, Object> param) {// 股票池
		if (activity == null) {
			activity = (GridActivity) param.get("activity");
		}
		if (5 != activity.getInfoType()) {
			// The stock-pool tab logs an analytics event each time it is newly selected, then
			// loads its web page.
			MobclickAgent.onEvent(activity, "stat_stockpool");
			activity.initNews(R.id.mystockpool, 5);
			activity.getWebHTMl5();
		}
	}

	public void onClickMystockNewsLayout(View view,
			HashMap<String, Object> param) {
		if (activity == null) {
			activity = (GridActivity) param.get("activity");
		}
		if (1 != activity.getInfoType()) {
			// Recorded before the request, so a reply for a tab the user has left is discarded in
			// onDataRefeshHandle.
			curNewsCommand = R.string.COMMAND_MYSTOCK_NEWS;
			activity.initNews(R.id.mystockNews, 1);
			// With no stock codes, no request is sent and a toast says there is no watchlist news.
			// Otherwise page 1 is requested, with activity.getCount() as the count.
			if (Utility.stockCodeRecent.size() <= 0) {
				toastInfo(activity);
			} else {
				activity.showDialog(CLEAR_ADAPTER);
				ActivityRequestContext contxt = SystemRequestCommand
						.getMystockInfoRequestContext(
								R.string.COMMAND_MYSTOCK_NEWS,
								Utility.getStockCodeRecent(Utility.stockCodeRecent),
								1,activity.getCount());
				activity.addRequestToRequestCache(contxt);
			}
		}
	}

	public void onClickMystockNoticeLayout(View view,
			HashMap<String, Object> param) {
		if (activity == null) {
			activity = (GridActivity) param.get("activity");
		}
		if (2 != activity.getInfoType()) {
			// Same flow as the news tab, using the notice command.
			curNewsCommand = R.string.COMMAND_MYSTOCK_NOTICE;
			activity.initNews(R.id.mystockNotice, 2);
			if (Utility.stockCodeRecent.size() <= 0) {
				toastInfo(activity);
			} else {
				activity.showDialog(CLEAR_ADAPTER);
				ActivityRequestContext contxt = SystemRequestCommand
						.getMystockInfoRequestContext(
								R.string.COMMAND_MYSTOCK_NOTICE,
								Utility.getStockCodeRecent(Utility.stockCodeRecent),
								1,activity.getCount());
				activity.addRequestToRequestCache(contxt);
			}
		}
	}

	public void onClickMystockReportLayout(View view,
			HashMap<String, Object> param) {
		if (activity == null) {
			activity = (GridActivity) param.get("activity");
		}
		if (3 != activity.getInfoType()) {
			// Same flow as the news tab, using the report command.
			curNewsCommand = R.string.COMMAND_MYSTOCK_REPORT;
			activity.initNews(R.id.mystockReport, 3);
			if (Utility.stockCodeRecent.size() <= 0) {
				toastInfo(activity);
			} else {
				activity.showDialog(CLEAR_ADAPTER);
				ActivityRequestContext contxt = SystemRequestCommand
						.getMystockInfoRequestContext(
								R.string.COMMAND_MYSTOCK_REPORT,
								Utility.getStockCodeRecent(Utility.stockCodeRecent),
								1, activity.getCount());
				activity.addRequestToRequestCache(contxt);
			}
		}
	}
	
	public void onClickMystockprofitLayout(View view,
			HashMap<String, Object> param) {
		if (activity == null) {
			activity = (GridActivity) param.get("activity");
		}
		// Requests snapshots for ProfitManager's inner codes; the reply is used only while info
		// type 6 is still current.
		if (6 != activity.getInfoType()) {
			activity.initNews(R.id.mystockProfit,
					6);
			ActivityRequestContext contxt = SystemRequestCommand
					.getMultiSnapShotRequestContext(
							R.string.COMMAND_MYSTOCK_PROFIT,
							ProfitManager.getInnerCodes(activity), 0, 1);
			contxt.setNeedRefresh(true);
			activity.addRequestToRequestCache(contxt);
		}
	}
	
	private Toast toast;
	/**
	 * Creates the Toast once and reuses it on later calls, passing it through Util.toastCancel
	 * before each show.
	 */
	private void toastInfo(Activity activity) {
		if (toast == null) {
			toast = Toast.makeText(activity, "暂时没有自选股资讯", Toast.LENGTH_SHORT);
		}
		Util.toastCancel(toast);
		toast.show();
	}
}
