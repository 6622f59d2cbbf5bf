/*
 * Drives a 4x4 home-screen widget that shows a stock watch list, eight stocks per page.
 * startPushService loads the watch list from shared preferences, draws cached or stored rows, and
 * wires the widget's buttons. It then builds one multi-snapshot request and caches it under the
 * service's toString() key. The cache starts a Timer that, on every tick while a network is
 * available, runs an AsyncThread per cached package. Each thread sends the request, parses the
 * reply into the static dataList and posts STOP_REFRESH to MyHandler, which redraws the widget on
 * the handler's looper. Page position, data and several flags live in static fields, so the static
 * overPage can also page the widget from a broadcast.
 */
package com.talrilia.mobile.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.ApplicationTimeOutException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.com.data.request.DataPackage;
import com.talrilia.mobile.com.data.request.MultiSnapShotPackage;
import com.talrilia.mobile.data.entity.WidgetStockManager;
import com.talrilia.mobile.data.resolver.DataResolveInterface;
import com.talrilia.mobile.data.resolver.factory.DataResolveInterfaceFactory;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.talrilia.mobile.network.Network;
import com.talrilia.mobile.stock.MainActivity;
import com.talrilia.mobile.util.LogUtils;
import com.talrilia.mobile.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * widgetService 4*4 PushService实现类
 */
public class Big4WidgetService extends Service {
	/**
	 * Set to true in onCreate and back to false only in stopTimer, so it reflects whether a
	 * service instance has been created and not yet torn down.
	 */
	public static boolean isWidgetServiceRun = false;
	public static final String serviceName = "widgetService_big4";
	private boolean isTimerRun;// 控制推送是否正在执行
	private static boolean isClickPageBoo = false;// 响应点击事件
	private RefreshTimerTask refreshTimerTask;// 定时翻页
	/**
	 * Static so the rows outlive a single service instance; AsyncThread replaces the whole list
	 * (not its contents) each time a parsed reply is non-null.
	 */
	public static ArrayList<StockDataContext> dataList = new ArrayList<StockDataContext>();// widget数据
	private RemoteViews views;
	/**
	 * Computed by setPage; stays 0 when fewer than eight rows exist, and setCurPageInfo then
	 * displays one page.
	 */
	private static int totalPage = 0;// 总页数
	private static int curPage = 0;// 当前页
	/**
	 * Matches the eight item slots (item1 to item8) in the layout, so changing it requires
	 * matching slot handling in setCurPageInfo.
	 */
	private static final int pageCount = 8;// 每页个股数目
	private final IBinder localBinder = new LocalBinder();
	private MyHandler myHandler;
	private static String dateStr;// 更新日期
	/**
	 * While true, the next AUTOTYPE message shows the current page instead of advancing, so the
	 * first automatic draw lands on page one.
	 */
	private static boolean isFirstStartBoo = true;// 第一次启动
	private static int tempTotalPage = 0;
	/**
	 * Local snapshot of the watch list that AsyncThread compares with Utility.shareStockRecent to
	 * detect a changed list.
	 */
	private Vector<String> shareStockRecent = new Vector<String>();// 共享个股

	/**
	 * When true at startPushService, the current page is kept instead of reset; it is cleared
	 * again right after that check.
	 */
	public static boolean isRefreshBoo = false;// 是否是手动刷新操作
	/**
	 * Set once a non-empty list is parsed; when widgetRefreshTime is 0 it is the flag that stops
	 * further requests.
	 */
	private static boolean isNoRefresh;
	/**
	 * Shares the value 1 with HANDTYPE, but STOP_REFRESH is only used as a Message.what while
	 * HANDTYPE is only an operationType for setCurPageInfo.
	 */
	private static final int STOP_REFRESH = 1;
	/**
	 * Set when a reply has state 1 or the watch list became empty; when widgetRefreshTime is above
	 * 0 it stops further requests.
	 */
	private boolean isOverRefresh = false;// 停止刷新

	private static final int AUTOTYPE = 0;// 自动翻页
	private static final int HANDTYPE = 1; // 手动翻页（左右翻页）

	/**
	 * Stamped with the wall-clock time at the start of each AsyncThread run.
	 */
	public static long lockErrorRefreash = 0;
	public static final long PUSHREFREASHTIME = 5000;

	/**
	 * When true, startPushService redraws from the in-memory dataList instead of reading stored
	 * widget data; it is reset after that choice.
	 */
	public static boolean isAppQuit = false;

	private Timer refreshRequestTimer;
	// 定时请求
	private RefreshRequestTimerTask refreshRequestTimerTask;
	private Timer refreshTimer;
	/**
	 * Guards every change to refreshCache and the iteration over a cached package list, which run
	 * on different threads.
	 */
	private final Object mLock = new Object();

	/** 待定时刷新的请求缓存 */
	private HashMap<String, ArrayList<DataPackage>> refreshCache;

	@Override
	public void onCreate() {
		// The flags and preference tags are written before super.onCreate and before any request,
		// so other code sees the service as running from the start.
		isWidgetServiceRun = true;
		SharedPreferencesManager.writeWidgetServiceTag(this, true, serviceName);
		SharedPreferencesManager.writeWidgetTag(this, true, "widget_big4");
		super.onCreate();
		startPushService();
		LogUtils.d("AppWidget", "WidgetService : " + this.toString());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return localBinder;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		// stopTimer also clears the request cache and resets the run flags, so a later onCreate
		// starts from an empty cache.
		stopTimer();
		SharedPreferencesManager.writeWidgetServiceTag(this, false, serviceName);
		super.onDestroy();
		super.stopSelf();
		LogUtils.d("WidgetService", "Big4WidgetService onDestroy...");
	}

	/**
	 * 启动推送
	 */
	@SuppressWarnings({ "deprecation", "unused" })
	public void startPushService() {

		// Called only for their side effect of creating the singletons before their static fields
		// are read below.
		Utility.getInstance();
		Util.getInstance();
		// Fills the local snapshot first; the shared Utility list is loaded from the same
		// preferences only when it is still empty, so an already-populated shared list is not
		// overwritten.
		initStockRecent(Big4WidgetService.this, shareStockRecent, "ZXG_201609");
		if (Utility.shareStockRecent.size() <= 0) {
			initStockRecent(Big4WidgetService.this, Utility.shareStockRecent, "ZXG_201609");
		}
		// 如果配置还没初始化，则初始化配置
		Util.initParams(this);
		// Cancels any running request timer and clears isTimerRun, so the sendRequest at the end
		// of this method can schedule a fresh timer instead of returning early in startRefresh.
		stopRefresh(this.toString());
		isNoRefresh = false;
		isOverRefresh = false;
		isClickPageBoo = false;
		isFirstStartBoo = true;
		if (!isRefreshBoo) {
			curPage = 0;
			totalPage = 0;
		}
		isRefreshBoo = false;
		dateStr = Util.getDateStr();

		// The handler is bound to the looper of the thread calling this method, the main thread
		// when reached through onCreate, so all widget redraws posted by worker threads run there.
		myHandler = new MyHandler(Looper.myLooper(), Big4WidgetService.this);
		Util.widgetRefreshTime = SharedPreferencesManager.readWidgetRefresh(Big4WidgetService.this);
		views = new RemoteViews(getPackageName(), R.layout.appwidget_big4);
		// After the app quits, the rows already in memory are shown at page 0; otherwise stored
		// widget data is read only when dataList is empty.
		if (isAppQuit) {
			if (dataList != null && dataList.size() > 0) {
				int size = dataList.size();
				setPage(size);
				views.setViewVisibility(R.id.bigWidgetNull, View.GONE);
				views.setViewVisibility(R.id.bigWidgetMid, View.VISIBLE);
				curPage = 0;
				setCurPageInfo(Big4WidgetService.this, views, dataList, AUTOTYPE);
			}
		} else {
			try {
				// When dataList already holds rows and isAppQuit is false, neither branch touches
				// the item slots, and the fresh RemoteViews keeps its layout defaults until the
				// first reply arrives.
				if (dataList != null && dataList.size() <= 0) {
					WidgetStockManager.readWidgetData(Big4WidgetService.this, dataList);
					int size = dataList.size();
					if (size > 0) {
						setPage(size);
						views.setViewVisibility(R.id.bigWidgetNull, View.GONE);
						views.setViewVisibility(R.id.bigWidgetMid, View.VISIBLE);
						curPage = 0;
						setCurPageInfo(Big4WidgetService.this, views, dataList, AUTOTYPE);
					} else {
						curPage = 0;
						totalPage = 0;
						views.setViewVisibility(R.id.bigWidgetNull, View.VISIBLE);
						views.setViewVisibility(R.id.bigWidgetMid, View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		isAppQuit = false;
		// Click handlers must be attached to every new RemoteViews, because updateAppWidget
		// replaces the widget's whole view set.
		startWidgetParam();
		AppWidgetManager awm = AppWidgetManager.getInstance(Big4WidgetService.this);
		ComponentName cn = new ComponentName(Big4WidgetService.this, AppBig4WidgetProvider.class);
		awm.updateAppWidget(cn, views);
		ActivityRequestContext context = SystemRequestCommand.getMultiSnapShotRequestContext(
				R.string.COMMAND_LAYOUT_ZXG, getStockRecent(shareStockRecent), 0, 1);
		// Without this flag sendRequest does not cache the package, and no refresh timer is ever
		// started.
		context.setNeedRefresh(true);
		sendRequest(this.toString(), context);
	}

	@SuppressWarnings("deprecation")
	public static int getAndroidSDKVersion() {
		int version = 0;
		try {
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 发送请求
	 * 
	 * @param intentAction
	 * @param context
	 */
	public void sendRequest(String intentAction, ActivityRequestContext context) {
		// The package is cached under intentAction only when the resolver builds one and the
		// context asks for refreshing; nothing is sent here, and the timer sends it later.
		DataPackage requestPackage = getDataResolveInterface().getRequestPackage(context);
		if (requestPackage != null && context.isNeedRefresh()) {
			addToRefreshCache(intentAction, requestPackage);
		}
	}

	private DataResolveInterface dataResolveInterface;

	/**
	 * 获取报文解析对象
	 * 
	 * @return
	 */
	public DataResolveInterface getDataResolveInterface() {
		// Created lazily; if the factory throws, the field stays null and the next call tries
		// again.
		if (dataResolveInterface == null) {
			try {
				dataResolveInterface = (DataResolveInterface) DataResolveInterfaceFactory
						.getConverterInterface();
			} catch (Exception e) {
			}
		}
		return dataResolveInterface;
	}

	/**
	 * 判断网络状态
	 * 
	 * @return 当前网络可用时返回true，否者返回false
	 */
	private boolean CheckNetwork() {
		// Returns true only when an active network exists and reports itself available; any
		// exception yields false.
		boolean flag = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) this
			.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(connectivityManager.getActiveNetworkInfo() != null)
				flag = connectivityManager.getActiveNetworkInfo().isAvailable();
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * 开始刷新
	 */
	public void startRefresh(String intentAction) {

		// Only one request timer runs at a time, so a call for a second action while one runs
		// schedules nothing new.
		if (isTimerRun) {
			return;
		}

		if (!(CommonUtils.isEmpty(refreshCache))) {
			if (refreshCache.containsKey(intentAction)) {
				isTimerRun = true;
				// A refresh time of 0 or less falls back to a 15000 ms period; the first run
				// starts after 10 ms. With 0, AsyncThread stops requesting after the first
				// non-empty list.
				long tempTime = Util.widgetRefreshTime;
				if (tempTime <= 0) {
					tempTime = 15000L;
				}
				refreshRequestTimerTask = new RefreshRequestTimerTask(intentAction);
				// A new Timer is made each time because a cancelled Timer cannot accept new tasks.
				refreshRequestTimer = new Timer();
				refreshRequestTimer.schedule(refreshRequestTimerTask, 10, tempTime);
				LogUtils.i("pushService", "开始刷新 start refresh " + intentAction);

			}
		}
	}

	/**
	 * 取消对应view的缓存
	 * 
	 * @param intentAction
	 */
	public void removeFromRefreshCache(String intentAction) {
		// The early checks run outside mLock; only the removal itself is locked against the timer
		// thread's iteration.
		if (refreshCache != null && !refreshCache.isEmpty()) {
			if (refreshCache.containsKey(intentAction)) {
				synchronized (mLock) {
					refreshCache.remove(intentAction);
					LogUtils.i("取消缓存", "Clear " + intentAction + " refreshCache");
				}
			}
		}
	}

	/**
	 * 缓存数据，请求之间通过requestID区分，如果同一view的请求只保留一个，此时为覆盖刷新
	 * 
	 * @param intentAction
	 * @param requestPackage
	 */
	private void addToRefreshCache(String intentAction, DataPackage requestPackage) {
		// Each action keeps at most one package per request ID; a package with the same ID
		// replaces the old one and goes to the end of the list, and different IDs accumulate.
		synchronized (mLock) {
			if (refreshCache == null) {
				refreshCache = new HashMap<String, ArrayList<DataPackage>>();
			}
			// When the cache is empty there is nothing to replace, so a fresh single-element list
			// is stored.
			if (refreshCache.isEmpty()) {
				ArrayList<DataPackage> packageList = new ArrayList<DataPackage>();
				packageList.add(requestPackage);
				refreshCache.put(intentAction, packageList);
			} else {
				ArrayList<DataPackage> packageList = refreshCache.get(intentAction);
				if (packageList != null) {
					for (int ii = 0; ii < packageList.size(); ii++) {
						DataPackage pack = packageList.get(ii);
						if (pack.getRequestID() == requestPackage.getRequestID()) {
							packageList.remove(ii);
							break;
						}
					}
				} else {
					packageList = new ArrayList<DataPackage>();
				}
				packageList.add(requestPackage);
				refreshCache.put(intentAction, packageList);
			}
		}
		// Called outside the lock; it does nothing if a timer is already running, so a replaced
		// package is picked up by the running timer on its next tick.
		startRefresh(intentAction);
	}

	/**
	 * 停止刷新
	 */
	public void stopRefresh(String intentAction) {
		// Cancels both timers and tasks but keeps their references and the cache, unlike
		// stopTimer; nothing happens unless isTimerRun is set.
		if (isTimerRun) {
			if (refreshTimer != null) {
				refreshTimer.cancel();
			}

			if (refreshTimerTask != null) {
				refreshTimerTask.cancel();
			}

			if (refreshRequestTimer != null) {
				refreshRequestTimer.cancel();
			}

			if (refreshRequestTimerTask != null) {
				refreshRequestTimerTask.cancel();
			}

			isTimerRun = false;
			LogUtils.i("停止刷新", "stop refresh " + intentAction);
		}
	}

	/**
	 * 清除定时器
	 */
	private void stopTimer() {
		// Full teardown used by onDestroy: cancels and drops timers and tasks, empties the request
		// cache and resets the run flags.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}

		if (refreshTimerTask != null) {
			refreshTimerTask.cancel();
			refreshTimerTask = null;
		}

		if (refreshRequestTimer != null) {
			refreshRequestTimer.cancel();
			refreshRequestTimer = null;
		}

		if (refreshRequestTimerTask != null) {
			refreshRequestTimerTask.cancel();
			refreshRequestTimerTask = null;
		}

		if (refreshCache != null) {
			refreshCache.clear();
			refreshCache = null;
		}

		isTimerRun = false;
		isOverRefresh = false;
		isNoRefresh = false;
		isClickPageBoo = false;
		isWidgetServiceRun = false;

		LogUtils.d("Destroy Timer", "......................");
	}

	/**
	 * FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same request code and Intent
	 * take the new extras, so a slot opens the stock now drawn there instead of an earlier one.
	 */
	private static void startApp(String stockName, String stockCode, String innerCode,
			String stockMark, RemoteViews views, int requestCode, int layoutId, Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("intentType", "stockWidget");
		bundle.putString("widgetSize", "4x4");
		bundle.putString("stockName", stockName);
		bundle.putString("stockCode", stockCode);
		bundle.putString("innerCode", innerCode);
		bundle.putString("stockMark", stockMark);
		intent.putExtras(bundle);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(layoutId, pendingIntent);
	}

	/**
	 * Opens the app in search mode with request code 102; it is attached both to the search button
	 * and to the empty-state area.
	 */
	private void startApp(RemoteViews views, int layoutId) {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("intentType", "widgetSearch");
		bundle.putString("widgetSize", "4x4");
		intent.putExtras(bundle);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 102, intent, 0);
		views.setOnClickPendingIntent(layoutId, pendingIntent);
	}

	/**
	 * 监听刷新按钮
	 */
	private void startRefresh() {
		// An implicit broadcast with a fixed action, unlike the paging intents, which are
		// addressed to AppBig4WidgetProvider.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.RefreshSomeStockBig4");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 9, intent, 0);
		views.setOnClickPendingIntent(R.id.bigWidgetRefresh, pendingIntent);
	}

	/**
	 * 监听左翻页按钮
	 */
	private void startLeftBtn() {
		Intent intent = new Intent(this, AppBig4WidgetProvider.class);
		intent.setAction("android.intent.action.leftBtn");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 10, intent, 0);
		views.setOnClickPendingIntent(R.id.bigWidgetLeft, pendingIntent);
	}

	/**
	 * 监听右翻页按钮
	 */
	private void startRightBtn() {
		Intent intent = new Intent(this, AppBig4WidgetProvider.class);
		intent.setAction("android.intent.action.rightBtn");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 11, intent, 0);
		views.setOnClickPendingIntent(R.id.bigWidgetRight, pendingIntent);
	}

	/**
	 * 监听widget各种参数
	 */
	private void startWidgetParam() {
		// Collects all click wiring and the time label, so every freshly built RemoteViews can be
		// made fully interactive with one call.
		startApp(views, R.id.bigWidgetSearch);// 监听启动行情app
		startApp(views, R.id.bigWidgetNull);
		views.setTextViewText(R.id.bigWidgetTime, dateStr);// 显示时间
		startRefresh();// 监听刷新
		startLeftBtn();// 监听左翻页
		startRightBtn();// 监听右翻页
	}

	/**
	 * 左右翻页
	 */
	public static void overPage(int viewId, Context context) {
		// Only pages when rows exist. The raw increment or decrement is normalised by
		// setCurPageInfo with HANDTYPE, so left from page 0 wraps to the last page and right past
		// the last wraps to 0.
		try {
			if (dataList != null && dataList.size() > 0) {
				if (viewId == R.id.bigWidgetLeft) {// 左翻页
					curPage--;
				} else if (viewId == R.id.bigWidgetRight) {// 右翻页
					curPage++;
				}
				// Tells RefreshTimerTask to skip its next automatic advance, so a manual page turn
				// is not immediately followed by an automatic one.
				isClickPageBoo = true;
				RemoteViews pageViews = new RemoteViews(context.getPackageName(),
						R.layout.appwidget_big4);
				setCurPageInfo(context, pageViews, dataList, HANDTYPE);
				AppWidgetManager awm = AppWidgetManager.getInstance(context);
				ComponentName cn = new ComponentName(context, AppBig4WidgetProvider.class);
				// A partial update merges these changes into the existing views, so click handlers
				// set earlier remain attached even though this RemoteViews never had them wired.
				awm.partiallyUpdateAppWidget(awm.getAppWidgetIds(cn), pageViews);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化最近浏览过得股票
	 * 
	 * @param context
	 * @param vector
	 * @param sharePreName
	 */
	public void initStockRecent(Context context, Vector<String> vector, String sharePreName) {
		// Reads a comma-separated string stored under the preference name plus "_STR" and loads it
		// into the vector in reverse order. Stored "A,B,C" becomes [C, B, A].
		SharedPreferences sp = context.getSharedPreferences(sharePreName, Context.MODE_PRIVATE);
		if (sp != null) {
			// With nothing stored, split yields one empty element, so the vector is cleared and
			// ends up empty.
			String[] browseStrs = sp.getString(sharePreName + "_STR", "").split(",");
			if (browseStrs != null && browseStrs.length != 0) {
				vector.removeAllElements();
				for (int i = browseStrs.length - 1; i >= 0; i--) {
					if (browseStrs[i] != null && !"".equals(browseStrs[i]))
						vector.addElement(browseStrs[i]);
				}
			}
		}

	}

	/**
	 * 获取一串关注股票字符串
	 * 
	 * @param vector
	 * @return
	 */
	public String getStockRecent(Vector<String> vector) {
		// Walks the vector from its last element to its first, undoing initStockRecent's reversal.
		// It drops any prefix up to the first underscore and joins the results with commas. [C, B,
		// A] gives "A,B,C", and an element "x_111" contributes "111".
		StringBuffer sb = new StringBuffer();
		if (vector.size() > 0) {
			String elementStr = "";
			for (int ii = vector.size() - 1; ii >= 0; ii--) {
				elementStr = vector.elementAt(ii);
				if (!"".equals(elementStr)) {
					if (elementStr.contains("_")) {
						elementStr = elementStr.substring(elementStr.indexOf("_") + 1);
					}
					sb.append(elementStr);
					// The separator is left out only after index 0, which is the last element
					// visited.
					if (ii != 0)
						sb.append(",");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 设置widget内容
	 * 
	 * @param context
	 * @param views
	 * @param tempList
	 * @param operationType
	 */
	private static void setCurPageInfo(Context context, RemoteViews views, ArrayList<StockDataContext> tempList, int operationType) {
		// Clamps or wraps curPage, then fills the eight slots from rows curPage*8 to curPage*8+7,
		// blanks and disables slots beyond the list, and writes the page label. With 20 rows and
		// totalPage 3, page 2 covers rows 16 to 23: rows 16 to 19 fill slots 1 to 4 and slots 5 to
		// 8 are cleared.
		try {
			int listSize = tempList.size();
			//翻页
			if (operationType == AUTOTYPE) {//自动
				// Automatic paging never wraps backwards; a negative page is simply clamped to the
				// first.
				if (curPage < 0)
					curPage = 0;
			} else if (operationType == HANDTYPE) {// 手动（左右翻页）
				// Manual left paging from the first page wraps to the last. With totalPage 0 it
				// would give -1, hence the clamp to 0.
				if (curPage < 0) {// 向前翻页(第一页---->最后一页)
					curPage = totalPage - 1;
					if (curPage < 0) {
						curPage = 0;
					}
				}
			}

			// Forward overflow wraps to page 0 in both modes. With totalPage 3, a curPage of 3
			// becomes 0.
			if (curPage > totalPage - 1) {// 向后翻页(最后一页------>第一页)
				curPage = 0;
			}
			//设置widget内容
			for (int index = curPage * pageCount; index < curPage * pageCount + pageCount; index++) {
				// Each slot is written on every pass, filled or blanked, so values left over from
				// a previous page never show through.
				if (index < listSize) {
					StockDataContext sdc = tempList.get(index);
					String stockName = sdc.getAttributeByID(4);
					String stockCode = sdc.getAttributeByID(3);
					String innerCode = sdc.getAttributeByID(1);
					String stockMark = sdc.getAttributeByID(2);
					String newPrice = sdc.getAttributeByID(5);
					String rise = sdc.getAttributeByID(6);
					String markUp = sdc.getAttributeByID(7);
					int color = ImageUtil.utilFuncGetPriceColor(rise);
					// For these mark values the displayed name is cut to its first four
					// characters.
					if (stockMark != null
							&& ("11".equals(stockMark) || "12".equals(stockMark)
									|| "13".equals(stockMark) || "6".equals(stockMark) || "7"
										.equals(stockMark))) {
						if (stockName.length() > 4)
							stockName = stockName.substring(0, 4);
					}
					// A missing or empty value is shown as "--", and anything else gets a percent
					// sign appended.
					if (markUp != null && !"".equals(markUp)) {
						markUp = markUp + "%";
					} else {
						markUp = "--";
					}
					// The position within the page selects the slot: row 17 goes to index 1, the
					// second slot.
					int itemIndex = index % pageCount;
					if (itemIndex == 0) {// 第一支个股
						views.setTextViewText(R.id.item1StockName, stockName.trim());
						views.setInt(R.id.item1NewPrice, "setTextColor", color);
						views.setTextViewText(R.id.item1NewPrice, ImageUtil
								.utilFuncGetPriceValue(newPrice));
						views.setInt(R.id.item1Rise, "setTextColor", color);
						views.setTextViewText(R.id.item1Rise, ImageUtil.utilFuncGetValue(rise));
						views.setInt(R.id.item1Markup, "setTextColor", color);
						views.setTextViewText(R.id.item1Markup, markUp);
						views.setBoolean(R.id.bigWidgetItem1, "setEnabled", true);
						// Each slot uses its own request code, 18 to 25.
						// PendingIntent.getActivity matches an existing PendingIntent by an
						// equal Intent and request code, and extras are not part of that equality.
						// Shared codes would make every slot open the same stock.
						startApp(stockName, stockCode, innerCode, stockMark, views, 18,
								R.id.bigWidgetItem1, context);
					} else if (itemIndex == 1) {// 第二支个股
						views.setTextViewText(R.id.item2StockName, stockName.trim());
						views.setInt(R.id.item2NewPrice, "setTextColor", color);
						views.setTextViewText(R.id.item2NewPrice, ImageUtil
								.utilFuncGetPriceValue(newPrice));
						views.setInt(R.id.item2Rise, "setTextColor", color);
						views.setTextViewText(R.id.item2Rise, ImageUtil.utilFuncGetValue(rise));
						views.setInt(R.id.item2Markup, "setTextColor", color);
						views.setTextViewText(R.id.item2Markup, markUp);
						views.setBoolean(R.id.bigWidgetItem2, "setEnabled", true);
						startApp(stockName, stockCode, innerCode, stockMark, views, 19,
								R.id.bigWidgetItem2, context);
					} else if (itemIndex == 2) {// 第三支个股
						views.setTextViewText(R.id.item3StockName, stockName.trim());
						views.setInt(R.id.item3NewPrice, "setTextColor", color);
						views.setTextViewText(R.id.item3NewPrice, ImageUtil
								.utilFuncGetPriceValue(newPrice));
						views.setInt(R.id.item3Rise, "setTextColor", color);
						views.setTextViewText(R.id.item3Rise, ImageUtil.utilFuncGetValue(rise));
						views.setInt(R.id.item3Markup, "setTextColor", color);
						views.setTextViewText(R.id.item3Markup, markUp);
						views.setBoolean(R.id.bigWidgetItem3, "setEnabled", true);
						startApp(stockName, stockCode, innerCode, stockMark, views, 20,
								R.id.bigWidgetItem3, context);
					} else if (itemIndex == 3) {// 第四支个股
						views.setTextViewText(R.id.item4StockName, stockName.trim());
						views.setInt(R.id.item4NewPrice, "setTextColor", color);
						views.setTextViewText(R.id.item4NewPrice, ImageUtil
								.utilFuncGetPriceValue(newPrice));
						views.setInt(R.id.item4Rise, "setTextColor", color);
						views.setTextViewText(R.id.item4Rise, ImageUtil.utilFuncGetValue(rise));
						views.setInt(R.id.item4Markup, "setTextColor", color);
						views.setTextViewText(R.id.item4Markup, markUp);
						views.setBoolean(R.id.bigWidgetItem4, "setEnabled", true);
						startApp(stockName, stockCode, innerCode, stockMark, views, 21,
								R.id.bigWidgetItem4, context);
					} else if (itemIndex == 4) {// 第五支个股
						views.setTextViewText(R.id.item5StockName, stockName.trim());
						views.setInt(R.id.item5NewPrice, "setTextColor", color);
						views.setTextViewText(R.id.item5NewPrice, ImageUtil
								.utilFuncGetPriceValue(newPrice));
						views.setInt(R.id.item5Rise, "setTextColor", color);
						views.setTextViewText(R.id.item5Rise, ImageUtil.utilFuncGetValue(rise));
						views.setInt(R.id.item5Markup, "setTextColor", color);
						views.setTextViewText(R.id.item5Markup, markUp);
						views.setBoolean(R.id.bigWidgetItem5, "setEnabled", true);
						startApp(stockName, stockCode, innerCode, stockMark, views, 22,
								R.id.bigWidgetItem5, context);
					} else if (itemIndex == 5) {// 第六支个股
						views.setTextViewText(R.id.item6StockName, stockName.trim());
						views.setInt(R.id.item6NewPrice, "setTextColor", color);
						views.setTextViewText(R.id.item6NewPrice, ImageUtil
								.utilFuncGetPriceValue(newPrice));
						views.setInt(R.id.item6Rise, "setTextColor", color);
						views.setTextViewText(R.id.item6Rise, ImageUtil.utilFuncGetValue(rise));
						views.setInt(R.id.item6Markup, "setTextColor", color);
						views.setTextViewText(R.id.item6Markup, markUp);
						views.setBoolean(R.id.bigWidgetItem6, "setEnabled", true);
						startApp(stockName, stockCode, innerCode, stockMark, views, 23,
								R.id.bigWidgetItem6, context);
					} else if (itemIndex == 6) {// 第七支个股
						views.setTextViewText(R.id.item7StockName, stockName.trim());
						views.setInt(R.id.item7NewPrice, "setTextColor", color);
						views.setTextViewText(R.id.item7NewPrice, ImageUtil
								.utilFuncGetPriceValue(newPrice));
						views.setInt(R.id.item7Rise, "setTextColor", color);
						views.setTextViewText(R.id.item7Rise, ImageUtil.utilFuncGetValue(rise));
						views.setInt(R.id.item7Markup, "setTextColor", color);
						views.setTextViewText(R.id.item7Markup, markUp);
						views.setBoolean(R.id.bigWidgetItem7, "setEnabled", true);
						startApp(stockName, stockCode, innerCode, stockMark, views, 24,
								R.id.bigWidgetItem7, context);
					} else if (itemIndex == 7) {// 第八支个股
						views.setTextViewText(R.id.item8StockName, stockName.trim());
						views.setInt(R.id.item8NewPrice, "setTextColor", color);
						views.setTextViewText(R.id.item8NewPrice, ImageUtil
								.utilFuncGetPriceValue(newPrice));
						views.setInt(R.id.item8Rise, "setTextColor", color);
						views.setTextViewText(R.id.item8Rise, ImageUtil.utilFuncGetValue(rise));
						views.setInt(R.id.item8Markup, "setTextColor", color);
						views.setTextViewText(R.id.item8Markup, markUp);
						views.setBoolean(R.id.bigWidgetItem8, "setEnabled", true);
						startApp(stockName, stockCode, innerCode, stockMark, views, 25,
								R.id.bigWidgetItem8, context);
					}
				} else {
					// Blank slots are also disabled, so tapping them does nothing.
					int itemIndex = index % pageCount;
					if (itemIndex == 0) {// 第一支个股
						views.setTextViewText(R.id.item1StockName, "");
						views.setTextViewText(R.id.item1NewPrice, "");
						views.setTextViewText(R.id.item1Rise, "");
						views.setTextViewText(R.id.item1Markup, "");
						views.setBoolean(R.id.bigWidgetItem1, "setEnabled", false);
					} else if (itemIndex == 1) {// 第二支个股
						views.setTextViewText(R.id.item2StockName, "");
						views.setTextViewText(R.id.item2NewPrice, "");
						views.setTextViewText(R.id.item2Rise, "");
						views.setTextViewText(R.id.item2Markup, "");
						views.setBoolean(R.id.bigWidgetItem2, "setEnabled", false);
					} else if (itemIndex == 2) {// 第三支个股
						views.setTextViewText(R.id.item3StockName, "");
						views.setTextViewText(R.id.item3NewPrice, "");
						views.setTextViewText(R.id.item3Rise, "");
						views.setTextViewText(R.id.item3Markup, "");
						views.setBoolean(R.id.bigWidgetItem3, "setEnabled", false);
					} else if (itemIndex == 3) {// 第四支个股
						views.setTextViewText(R.id.item4StockName, "");
						views.setTextViewText(R.id.item4NewPrice, "");
						views.setTextViewText(R.id.item4Rise, "");
						views.setTextViewText(R.id.item4Markup, "");
						views.setBoolean(R.id.bigWidgetItem4, "setEnabled", false);
					} else if (itemIndex == 4) {// 第五支个股
						views.setTextViewText(R.id.item5StockName, "");
						views.setTextViewText(R.id.item5NewPrice, "");
						views.setTextViewText(R.id.item5Rise, "");
						views.setTextViewText(R.id.item5Markup, "");
						views.setBoolean(R.id.bigWidgetItem5, "setEnabled", false);
					} else if (itemIndex == 5) {// 第六支个股
						views.setTextViewText(R.id.item6StockName, "");
						views.setTextViewText(R.id.item6NewPrice, "");
						views.setTextViewText(R.id.item6Rise, "");
						views.setTextViewText(R.id.item6Markup, "");
						views.setBoolean(R.id.bigWidgetItem6, "setEnabled", false);
					} else if (itemIndex == 6) {// 第七支个股
						views.setTextViewText(R.id.item7StockName, "");
						views.setTextViewText(R.id.item7NewPrice, "");
						views.setTextViewText(R.id.item7Rise, "");
						views.setTextViewText(R.id.item7Markup, "");
						views.setBoolean(R.id.bigWidgetItem7, "setEnabled", false);
					} else if (itemIndex == 7) {// 第八支个股
						views.setTextViewText(R.id.item8StockName, "");
						views.setTextViewText(R.id.item8NewPrice, "");
						views.setTextViewText(R.id.item8Rise, "");
						views.setTextViewText(R.id.item8Markup, "");
						views.setBoolean(R.id.bigWidgetItem8, "setEnabled", false);
					}
				}
			}
			//显示分页id
			tempTotalPage = totalPage;
			// With fewer than eight rows totalPage is 0, so the label reads "1/1" instead of
			// "1/0".
			if (tempTotalPage <= 0) {// totalPage==0时按一页显示
				tempTotalPage += 1;
			}
			views.setTextViewText(R.id.widgetPageInfo, (curPage + 1) + "/" + tempTotalPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置每页显示的数量
	 * 
	 * @param size
	 *            -- 总数量
	 */
	private void setPage(int size) {
		// Uses integer division, with one more page for a remainder only when there is already at
		// least one full page. 20 rows gives 2 plus 1, so 3; 16 gives 2; 5 gives 0, which
		// setCurPageInfo treats as a single page.
		totalPage = size / pageCount;
		if (totalPage > 0) {// 不是只有一页
			int temp = size % pageCount;
			if (temp > 0) {// 增加一页
				totalPage += 1;
			}
		}
	}

	/**
	 * 定时刷新
	 */
	class AsyncThread extends Thread {
		/**
		 * The action is the cache key this thread was started for; isRefreshThread is stored but
		 * not read in run.
		 */
		String intentAction;
		DataPackage dataPackage;
		boolean isRefreshThread = false;

		public AsyncThread(String intentAction, DataPackage dataPackage, boolean isRefreshThread) {
			this.intentAction = intentAction;
			this.dataPackage = dataPackage;
			this.isRefreshThread = isRefreshThread;
		}

		@Override
		public void run() {
			lockErrorRefreash = System.currentTimeMillis();
			// An empty shared watch list means every stock was removed: the package's codes are
			// blanked and the widget is reset to its empty state instead of redrawn with old rows.
			if (Utility.shareStockRecent == null || Utility.shareStockRecent.size() <= 0) {
				try {
					if (dataPackage instanceof MultiSnapShotPackage) {
						((MultiSnapShotPackage) dataPackage).setInnerCodes("");
						curPage = 0;
						initStockRecent(Big4WidgetService.this, shareStockRecent, "ZXG_201609");
						// With automatic refresh on, this stops further requests until a changed
						// watch list clears the flag again.
						isOverRefresh = true;
						views.setTextViewText(R.id.item1StockName, "");
						views.setTextViewText(R.id.item1NewPrice, "");
						views.setTextViewText(R.id.item1Rise, "");
						views.setTextViewText(R.id.item1Markup, "");
						views.setBoolean(R.id.bigWidgetItem1, "setEnabled", false);
						views.setTextViewText(R.id.item2StockName, "");
						views.setTextViewText(R.id.item2NewPrice, "");
						views.setTextViewText(R.id.item2Rise, "");
						views.setTextViewText(R.id.item2Markup, "");
						views.setBoolean(R.id.bigWidgetItem2, "setEnabled", false);
						views.setTextViewText(R.id.item3StockName, "");
						views.setTextViewText(R.id.item3NewPrice, "");
						views.setTextViewText(R.id.item3Rise, "");
						views.setTextViewText(R.id.item3Markup, "");
						views.setBoolean(R.id.bigWidgetItem3, "setEnabled", false);
						views.setTextViewText(R.id.item4StockName, "");
						views.setTextViewText(R.id.item4NewPrice, "");
						views.setTextViewText(R.id.item4Rise, "");
						views.setTextViewText(R.id.item4Markup, "");
						views.setBoolean(R.id.bigWidgetItem4, "setEnabled", false);
						views.setTextViewText(R.id.item5StockName, "");
						views.setTextViewText(R.id.item5NewPrice, "");
						views.setTextViewText(R.id.item5Rise, "");
						views.setTextViewText(R.id.item5Markup, "");
						views.setBoolean(R.id.bigWidgetItem5, "setEnabled", false);
						views.setTextViewText(R.id.item6StockName, "");
						views.setTextViewText(R.id.item6NewPrice, "");
						views.setTextViewText(R.id.item6Rise, "");
						views.setTextViewText(R.id.item6Markup, "");
						views.setBoolean(R.id.bigWidgetItem6, "setEnabled", false);
						views.setTextViewText(R.id.item7StockName, "");
						views.setTextViewText(R.id.item7NewPrice, "");
						views.setTextViewText(R.id.item7Rise, "");
						views.setTextViewText(R.id.item7Markup, "");
						views.setBoolean(R.id.bigWidgetItem7, "setEnabled", false);
						views.setTextViewText(R.id.item8StockName, "");
						views.setTextViewText(R.id.item8NewPrice, "");
						views.setTextViewText(R.id.item8Rise, "");
						views.setTextViewText(R.id.item8Markup, "");
						views.setBoolean(R.id.bigWidgetItem8, "setEnabled", false);
						views.setViewVisibility(R.id.bigWidgetNull, View.VISIBLE);
						views.setViewVisibility(R.id.bigWidgetMid, View.GONE);
						// Restores first-start behaviour, so the first automatic draw after the
						// list is repopulated does not skip a page.
						isFirstStartBoo = true;
						if (dataList != null)
							dataList.clear();

						curPage = 0;
						totalPage = 0;
						startWidgetParam();
						// Set after startWidgetParam, so the empty widget shows "0/0", not the
						// "1/1" that setCurPageInfo would produce.
						views.setTextViewText(R.id.widgetPageInfo, "0/0");

						AppWidgetManager awm = AppWidgetManager.getInstance(Big4WidgetService.this);
						ComponentName cn = new ComponentName(Big4WidgetService.this,
								AppBig4WidgetProvider.class);
						awm.updateAppWidget(cn, views);
					}
				} catch (Exception e) {
				}
			} else {
				if (dataPackage instanceof MultiSnapShotPackage) {
					String tempStr = getStockRecent(shareStockRecent);
					String newStr = getStockRecent(Utility.shareStockRecent);
					// The strings are compared after prefix stripping, so any change in membership
					// or order sends the new codes and restarts paging at page 0.
					if (tempStr != null && newStr != null && !tempStr.equals(newStr)) {
						((MultiSnapShotPackage) dataPackage).setInnerCodes(newStr);
						curPage = 0;
						initStockRecent(Big4WidgetService.this, shareStockRecent, "ZXG_201609");
						// Clearing both stop flags lets the request below go out for the new list
						// under either refresh mode.
						isOverRefresh = false;
						isNoRefresh = false;
					}
				}
			}
			// With automatic refresh on (widgetRefreshTime > 0), requests continue until a reply
			// carries state 1. With it off, requests are sent only until the first non-empty list
			// arrives, because that sets isNoRefresh. This is how a zero refresh time turns into a
			// one-shot load for each watch list.
			if (Util.widgetRefreshTime > 0 ? !isOverRefresh : !isNoRefresh) {
				try {
					Network.processPackage(dataPackage);

					// A reply in state 1 stops automatic refreshing, and any other state lets it
					// continue.
					if (dataPackage.getState() == 1) {
						isOverRefresh = true;// 如果返回错误包则停止刷新
					} else {
						isOverRefresh = false;
					}
				}catch(ApplicationTimeOutException e){// 处理/捕获网络异常
				}catch(ApplicationException e){
				}catch(ExceptionInInitializerError e){
				}catch(NoClassDefFoundError e){
				}
				catch (Exception e) {
					// Timeout, application and class-loading errors are swallowed silently; only
					// other exceptions are logged with the request ID in hex.
					LogUtils.e("Network", e.getMessage() + " requestID 0x"
							+ Integer.toHexString(dataPackage.getRequestID()));
				}

				// Parsing is skipped for states of -100 or lower, and dataList keeps its previous
				// rows.
				if (dataPackage != null && dataPackage.getState() > -100) {
					ArrayList<StockDataContext> tempDataList = (ArrayList<StockDataContext>) getDataResolveInterface()
							.getData(dataPackage);
					if (tempDataList != null) {
						// A null parse result leaves the old rows in place, while an empty list
						// replaces them without triggering a redraw.
						dataList = tempDataList;
						if (dataList != null && dataList.size() > 0) {
							isNoRefresh = true;
							int size = dataList.size();
							setPage(size);

							// Drawing is handed to MyHandler so the RemoteViews work runs on the
							// handler's looper instead of this worker thread.
							Message message = myHandler.obtainMessage(STOP_REFRESH, 0);
							myHandler.sendMessage(message);
						}
					}
				}
			}
		}
	}

	/**
	 * Receives AUTOTYPE messages for automatic paging and STOP_REFRESH messages for new data. Each
	 * message builds a fresh RemoteViews, rewires it and pushes a full update.
	 */
	class MyHandler extends Handler {
		private Context context;

		public MyHandler(Looper looper, Context context) {
			super(looper);
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				// AUTOTYPE is also the Message.what for automatic paging; it redraws only when
				// both the shared watch list and dataList hold rows.
				case AUTOTYPE:
					try {
						if (Utility.shareStockRecent.size() > 0 && dataList != null
								&& dataList.size() > 0) {
							// After the first draw, each message advances one page. With totalPage
							// 3 successive messages show pages 0, 1, 2, then 3, which wraps to 0.
							if (!isFirstStartBoo) {// 非第一次开启，则自动翻页
								curPage++;
							}
							isFirstStartBoo = false;
							views = new RemoteViews(context.getPackageName(),
									R.layout.appwidget_big4);
							views.setViewVisibility(R.id.bigWidgetNull, View.GONE);
							views.setViewVisibility(R.id.bigWidgetMid, View.VISIBLE);
							setCurPageInfo(context, views, dataList, AUTOTYPE);
							startWidgetParam();
							AppWidgetManager awm = AppWidgetManager.getInstance(context);
							ComponentName cn = new ComponentName(context,
									AppBig4WidgetProvider.class);
							awm.updateAppWidget(cn, views);
						}
					} catch (Exception e) {
					}
					break;
				// Redraws the current page with fresh data and an updated time without advancing
				// it.
				case STOP_REFRESH:
					try {
						views = new RemoteViews(context.getPackageName(), R.layout.appwidget_big4);
						dateStr = Util.getDateStr();
						views.setTextViewText(R.id.bigWidgetTime, dateStr);// 显示时间
						// When dataList is empty, the visibility of the empty and item areas is
						// left at the layout defaults.
						if (dataList != null && dataList.size() > 0) {
							views.setViewVisibility(R.id.bigWidgetNull, View.GONE);
							views.setViewVisibility(R.id.bigWidgetMid, View.VISIBLE);
						}
						setCurPageInfo(context, views, dataList, AUTOTYPE);
						startWidgetParam();
						AppWidgetManager awm = AppWidgetManager.getInstance(context);
						ComponentName cn = new ComponentName(context, AppBig4WidgetProvider.class);
						awm.updateAppWidget(cn, views);
					} catch (Exception e) {
					}
					break;
				}
			}
		}
	}

	/**
	 * Returned from onBind so an in-process client can reach this service instance directly.
	 */
	public class LocalBinder extends Binder {

		public Big4WidgetService getService() {
			return Big4WidgetService.this;
		}
	}

	/**
	 * 定时翻页
	 */
	private class RefreshTimerTask extends TimerTask {

		@Override
		public void run() {
			// When no network is available the tick is skipped entirely, so pages do not advance
			// offline.
			if (CheckNetwork()) {
				// Consumes the flag set by overPage: the first tick after a manual page turn is
				// skipped, and the next one advances again.
				if (isClickPageBoo) {
					isClickPageBoo = false;
				} else {
					Message message = myHandler.obtainMessage(AUTOTYPE, 0);
					myHandler.sendMessage(message);
				}
			}
		}
	}

	/**
	 * 定时请求
	 */
	private class RefreshRequestTimerTask extends TimerTask {
		/**
		 * The cache key whose packages this task re-sends on each tick.
		 */
		private String intentAction;

		public RefreshRequestTimerTask(String intentAction) {
			this.intentAction = intentAction;
		}

		@Override
		public void run() {
			try {
				// Runs on the Timer thread. Each tick starts a new AsyncThread per cached package
				// without waiting for earlier ones, so slow requests can overlap.
				if (CheckNetwork()) {
					if (refreshCache != null && !refreshCache.isEmpty()) {
						// The list is read and the threads started while holding mLock, so
						// addToRefreshCache and removeFromRefreshCache cannot change it mid-loop;
						// the network work runs after the lock is released.
						synchronized (mLock) {
							ArrayList<DataPackage> refreshPack = refreshCache.get(intentAction);
							if (refreshPack != null) {
								for (int ii = 0; ii < refreshPack.size(); ii++) {
									new AsyncThread(intentAction, refreshPack.get(ii), true)
											.start();
								}
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
