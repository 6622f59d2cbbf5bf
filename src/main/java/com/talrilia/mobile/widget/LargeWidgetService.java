/*
 * Keeps a four-rows-per-page watch-list home-screen widget filled with quotes. Creating the
 * service loads the saved codes from shared preferences, draws cached rows or an empty view, wires
 * the click intents and pushes the views. It then caches a snapshot request keyed by the service's
 * toString, and caching starts a Timer whose ticks, while a network is available, run one
 * AsyncThread per cached package. A thread with non-empty results replaces the static dataList,
 * recounts pages and posts to MyHandler, which redraws on the looper the handler was built with.
 * Static page state is shared with the static overPage that handles the left and right buttons.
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
 * Most page and flag state is static, so it survives a destroy and recreate within the same
 * process; startPushService relies on this for its isAppQuit and isRefreshBoo paths.
 */
public class LargeWidgetService extends Service {
	/**
	 * The layout currently being built. The handler replaces it with a fresh instance before each
	 * full redraw, and the click-intent helpers always write into whichever instance is current.
	 */
	private RemoteViews views = null;

	public static final String serviceName = "widgetService_large";
	public static boolean isWidgetServiceRun = false;
	/**
	 * Set to the current time at the start of each AsyncThread run.
	 */
	public static long lockErrorRefreash = 0;
	/** 自动刷新时间 */
	public static final long PUSHREFREASHTIME = 5000;
	/** 停止刷新 */
	private static final int STOP_REFRESH = 1;
	/** 是否换页 */
	private static boolean isClickPageBoo = false;
	/** 页面数据 */
	public static ArrayList<StockDataContext> dataList = new ArrayList<StockDataContext>();
	/** 每页数量 */
	private static final int pageCount = 4;
	/** 总页面数 */
	private static int totalPage = 0;
	/** 当前页面 */
	private static int curPage = 0;
	/** 是否第1次 */
	private static boolean isFirstStartBoo = true;
	/** TIME */
	private static String dateStr;
	/** try 异常 ，是否请求自选股数据 */
	private static boolean isNoRefresh;
	/** 临时页数 */
	private static int tempTotalPage = 0;
	
	/** 是否刷新，主要是在改变自选股参数 */
	public static boolean isRefreshBoo = false;
	/** 程序退出 */
	public static boolean isAppQuit = false;

	/********************************** 定时器 **********************************/
	private Timer refreshRequestTimer;
	private RefreshRequestTimerTask refreshRequestTimerTask;
	private Timer refreshTimer;
	private RefreshTimerTask refreshTimerTask;
	/**
	 * Keeps startRefresh from scheduling a second request timer while one is running; stopRefresh
	 * and stopTimer clear it.
	 */
	private boolean isTimerRun;
	/**
	 * These values serve both as Message.what codes for MyHandler and as setCurPageInfo flags;
	 * AUTOTYPE equals NONE, so both select the same clamping.
	 */
	private static final int AUTOTYPE = 0;
	private static final int HANDTYPE = 1;

	/**
	 * Request packages to resend on every timer tick, grouped by the key passed to sendRequest,
	 * which is this service's toString.
	 */
	private HashMap<String, ArrayList<DataPackage>> refreshCache;
	/**
	 * Guards refreshCache between the thread that adds packages and the timer thread that iterates
	 * them.
	 */
	private final Object mLock = new Object();
	private final IBinder localBinder = new LocalBinder();

	/**
	 * The static flag and the preference tags are written before the widget is built; onDestroy
	 * clears the service tag and stopTimer clears the static flag.
	 */
	@Override
	public void onCreate() {
		isWidgetServiceRun = true;
		SharedPreferencesManager.writeWidgetServiceTag(LargeWidgetService.this, true, serviceName);
		SharedPreferencesManager.writeWidgetTag(LargeWidgetService.this, true, "widget_large");
		super.onCreate();
		startPushService();
		
        LogUtils.d("AppWidget", "WidgetService : "+this.toString());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return localBinder;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * stopTimer cancels both timers and empties the request cache, so no further tick starts
	 * requests for a destroyed service.
	 */
	@Override
	public void onDestroy() {
		this.stopTimer();
		SharedPreferencesManager.writeWidgetServiceTag(LargeWidgetService.this, false, serviceName);
		super.onDestroy();
        super.stopSelf();
	}



	/**
	 * 开始，主要是定时器开始刷新数据
	 */
	public void startPushService() {
		// Loads the saved codes into this service's own list and, if the shared list in Utility is
		// still empty, into that one too; AsyncThread later compares the two lists to detect
		// watch-list edits.
		Utility.getInstance();
		Util.getInstance();
		initStockRecent(LargeWidgetService.this, shareStockRecent, "ZXG_201609");
		if (Utility.shareStockRecent.size() <= 0) {
			initStockRecent(LargeWidgetService.this, Utility.shareStockRecent, "ZXG_201609");
		}
		/***
		 * 自动，全局参数
		 */
		Util.initParams(LargeWidgetService.this);
		/** 停止刷新 */
		this.stopRefresh(LargeWidgetService.this.toString());
		isNoRefresh = false;
		isOverRefresh = false;
		isClickPageBoo = false;
		/** 页面数据 是否首次开 */
		isFirstStartBoo = true;
		// With isRefreshBoo set, the page position survives a restart after watch-list changes;
		// otherwise paging begins at page one. The flag is consumed here.
		if (!isRefreshBoo) {
			curPage = 0;
			totalPage = 0;
		}
		isRefreshBoo = false;
		dateStr = Util.getDateStr();
		// The handler binds to the calling thread's looper, so page redraws run there rather than
		// on the AsyncThread threads; called from onCreate this is the main looper.
		myHandler = new MyHandler(Looper.myLooper(), LargeWidgetService.this);
		/*******************************************
		 * 自动刷新时间
		 *******************************************/
		Util.widgetRefreshTime = SharedPreferencesManager.readWidgetRefresh(LargeWidgetService.this);
		/***************************************** 初始化VIEW ********************************************/
		views = new RemoteViews(getPackageName(), R.layout.appwidget_large);
		// After an app quit the in-memory rows are redrawn directly; otherwise an empty list is
		// filled from WidgetStockManager storage. If the list is still empty, the empty view is
		// shown and paging is reset. A non-empty list when no quit occurred draws nothing here.
		try {
			if (isAppQuit) {
				if (dataList != null && dataList.size() > 0) {
					int size = dataList.size();
					setPage(size);
					views.setViewVisibility(R.id.largeWidgetNull, View.GONE);
					views.setViewVisibility(R.id.largeWidgetMid, View.VISIBLE);
					curPage = 0;
					setCurPageInfo(LargeWidgetService.this, views, dataList,NONE);
				}
			} else if (dataList != null && dataList.size() <= 0) {
				WidgetStockManager.readWidgetData(LargeWidgetService.this, dataList);
				int size = dataList.size();
				if (size > 0) {
					setPage(size);
					views.setViewVisibility(R.id.largeWidgetNull, View.GONE);
					views.setViewVisibility(R.id.largeWidgetMid, View.VISIBLE);
					curPage = 0;
					setCurPageInfo(LargeWidgetService.this, views, dataList,NONE);
				} else {
					curPage = 0;
					totalPage = 0;
					views.setViewVisibility(R.id.largeWidgetNull, View.VISIBLE);
					views.setViewVisibility(R.id.largeWidgetMid, View.GONE);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		isAppQuit = false;
		// Click intents must be attached before the update, because updateAppWidget replaces the
		// whole widget with this RemoteViews.
		startWidgetParam();
		// 获取该appWidget信息
		AppWidgetManager awm = AppWidgetManager.getInstance(LargeWidgetService.this);
		// 需要更新的是继承自AppWidgetProvider类
		ComponentName cn = new ComponentName(LargeWidgetService.this, AppLargeWidgetProvider.class);
		// 刷新，更新AppWidget上的控件
		awm.updateAppWidget(cn, views);
		// Builds a snapshot request for the comma-joined codes. Nothing is sent here: sendRequest
		// only caches the package, and the timer's first tick performs the request 10 ms later.
		ActivityRequestContext context = SystemRequestCommand.
		getMultiSnapShotRequestContext(
			R.string.COMMAND_LAYOUT_ZXG,
			getStockRecent(shareStockRecent), 
			0, 
			1);
		context.setNeedRefresh(true);
		sendRequest(this.toString(), context);
	}

	/** 返回数据入口 **/
	private MyHandler myHandler;

	/**
	 * 获取版本号，SDK
	 * @return
	 */
	public static int getAndroidSDKVersion() {
		// Returns 0 when Build.VERSION.SDK cannot be parsed as an integer.
		int version = 0;
		try {
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 发送数据请求
	 * @param intentAction 哪个服务类广播
	 * @param context
	 */
	@SuppressWarnings("static-access")
	public void sendRequest(String intentAction, ActivityRequestContext context) {
		// Only packages marked needRefresh are stored. A null package, or one without the mark, is
		// dropped, so this method never sends anything itself.
		DataPackage dataPackage = getDataResolveInterface().getRequestPackage(context);
		if (dataPackage != null) {
			if (context.isNeedRefresh()) {
				addToRefreshCache(intentAction, dataPackage);
			}
		}
	}

	private DataResolveInterface dataResolveInterface;

	/**
	 * Created lazily; if the factory throws, the field stays null and the next call tries again.
	 */
	public DataResolveInterface getDataResolveInterface() {
		if (dataResolveInterface == null) {
			try {
				dataResolveInterface = (DataResolveInterface) DataResolveInterfaceFactory.getConverterInterface();
			} catch (Exception ex) {

			}
		}
		return dataResolveInterface;
	}

	/**
	 * Returns true only when an active network exists and reports itself available; any exception
	 * counts as no network.
	 */
	@SuppressWarnings("deprecation")
    private boolean CheckNetwork() {
		boolean flag = false;
		try {
			ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cwjManager.getActiveNetworkInfo() != null)
				flag = cwjManager.getActiveNetworkInfo().isAvailable();
			return flag;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return flag;
	}

	public class LocalBinder extends Binder {
		public LargeWidgetService getService() {
			return LargeWidgetService.this;
		}
	}
	/** TIMER */
	private class RefreshRequestTimerTask extends TimerTask {
		private String intentAction;

		public RefreshRequestTimerTask(String intentAction) {
			this.intentAction = intentAction;
		}

		/**
		 * Each tick spawns one AsyncThread per package cached under its key, holding mLock while
		 * iterating so addToRefreshCache cannot change the list mid-loop. Exceptions are swallowed
		 * because one escaping a TimerTask would end the Timer's thread and stop all later ticks.
		 */
		public void run() {
			try {
				if (CheckNetwork() && (refreshCache != null) && (!refreshCache.isEmpty())) {
					synchronized (mLock) {
						ArrayList<DataPackage> refreshPack = refreshCache.get(intentAction);
						if (refreshPack != null) {
							for (int ii = 0; ii < refreshPack.size(); ii++) {
								new AsyncThread(intentAction, refreshPack.get(ii), true).start();
							}
						}
					}
				}
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Starts at most one request timer, and only once the key has cached packages. The first tick
	 * runs after 10 ms; the period is Util.widgetRefreshTime, or 15000 ms (three times
	 * PUSHREFREASHTIME) when that value is zero or negative.
	 */
	public void startRefresh(String intentAction) {
		if (!isTimerRun && (refreshCache != null) && (!refreshCache.isEmpty())
				&& refreshCache.containsKey(intentAction)) {
			isTimerRun = true;
			long tempTime = Util.widgetRefreshTime;
			if (tempTime <= 0) {
				tempTime = PUSHREFREASHTIME*3;
			}
			refreshRequestTimerTask = new RefreshRequestTimerTask(intentAction);
			refreshRequestTimer = new Timer();
			refreshRequestTimer.schedule(refreshRequestTimerTask, 10, tempTime);
			LogUtils.i("pushService", "开始刷新 start refresh " + intentAction);
		}
	}

	/**
	 * Drops every package for the key; a running timer keeps ticking but then finds nothing to
	 * send for it.
	 */
	public void removeFromRefreshCache(String intentAction) {
		if ((refreshCache != null) && (!refreshCache.isEmpty()) && refreshCache.containsKey(intentAction)) {
			synchronized (mLock) {
				refreshCache.remove(intentAction);
				LogUtils.i("取消缓存", "Clear " + intentAction + " refreshCache");
			}
		}
	}

	/**
	 * Within one key, a package with the same request ID replaces the older one, so repeated
	 * sendRequest calls do not pile up duplicate requests. startRefresh runs outside the lock and
	 * does nothing if the timer is already running.
	 */
	private void addToRefreshCache(String intentAction, DataPackage requestPackage) {
		synchronized (mLock) {
			if (refreshCache == null) {
				refreshCache = new HashMap<String, ArrayList<DataPackage>>();
			}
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
		startRefresh(intentAction);
	}

	/** 停止刷新 **/
	public void stopRefresh(String intentAction) {
		// Cancels the timers and tasks but keeps the references and the cache; a cancelled Timer
		// cannot be rescheduled, so startRefresh builds new ones.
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
	 * Unlike stopRefresh, this also drops the timer references, empties the cache and resets the
	 * refresh and paging flags, so a later start begins with no pending requests.
	 */
	private void stopTimer() {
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
	 * Each row uses its own request code (14 to 17) because PendingIntents that differ only in
	 * extras are treated as the same; FLAG_UPDATE_CURRENT then swaps in the current row's stock
	 * extras when the page changes.
	 */
	private static void startApp(String stockName,String stockCode,String innerCode,String stockMark, 
			RemoteViews views, int requestCode,int layoutId,Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("intentType", "stockWidget");
		bundle.putString("widgetSize", "5x2");
		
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
	 * 首页的搜索框
	 */
	private void startApp(RemoteViews views, int layoutId) {
		// Used for both the search box and the empty view, so tapping an empty widget opens
		// search; request code 103 keeps this intent apart from the row intents.
		Intent intent = new Intent();
		intent.setClass(LargeWidgetService.this, MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("intentType", "widgetSearch");
		bundle.putString("widgetSize", "5x2");
		
		intent.putExtras(bundle);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 103, intent, 0);
		views.setOnClickPendingIntent(layoutId, pendingIntent);
	}
	
	/**
	 * 刷新按钮
	 */
	private void startRefresh() {
		// An implicit broadcast carrying only the action, unlike the paging buttons, which target
		// AppLargeWidgetProvider explicitly.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.RefreshSomeStockLarge");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 9, intent, 0);
		views.setOnClickPendingIntent(R.id.largeWidgetRefresh, pendingIntent);
	}
	
	/**
	 * 左按钮
	 */
	private void startLeftBtn() {
		// Left and right use distinct request codes (10 and 11) and distinct actions, so the
		// provider can tell which button fired.
		Intent intent = new Intent(this,AppLargeWidgetProvider.class);
		intent.setAction("android.intent.action.leftBtnLarge");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 10, intent, 0);
		views.setOnClickPendingIntent(R.id.largeWidgetLeft, pendingIntent);
	}
	
	/**
	 * 右按钮
	 */
	private void startRightBtn() {
		Intent intent = new Intent(this,AppLargeWidgetProvider.class);
		intent.setAction("android.intent.action.rightBtnLarge");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 11, intent, 0);
		views.setOnClickPendingIntent(R.id.largeWidgetRight, pendingIntent);
	}
	/***
	 * 初始化搜索框、时间和按钮
	 */
	private void startWidgetParam() {
		/** 首页的搜索框 */
		startApp(views,R.id.largeWidgetSearch);
		// Every fresh RemoteViews starts without click handlers, so this runs after each rebuild
		// and before the widget is updated.
		startApp(views,R.id.largeWidgetNull);
		views.setTextViewText(R.id.largeWidgetTime, dateStr);
		startRefresh();
		startLeftBtn();
		startRightBtn();
	}

	/** 择时刷新 */
	private boolean isOverRefresh = false;

	/**
	 * 换页
	 * @param viewId
	 * @param context
	 */
	public static void overPage(int viewId, Context context) {
		// Static so it can run without a service instance. Paging past either end is wrapped by
		// setCurPageInfo: left from page 0 goes to the last page, and right from the last page
		// goes to 0. isClickPageBoo makes the next RefreshTimerTask tick skip its automatic
		// advance, and partiallyUpdateAppWidget keeps the click intents already on the widget.
		try {
			if (dataList != null && dataList.size() > 0) {
				if (viewId == R.id.largeWidgetLeft) {
					curPage--;
				} else if (viewId == R.id.largeWidgetRight) {
					curPage++;
				}
				isClickPageBoo = true;
				RemoteViews pageViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_large);
				setCurPageInfo(context, pageViews, dataList, HANDTYPE);
				// 获取该appWidget信息
				AppWidgetManager awm = AppWidgetManager.getInstance(context);
				// 需要更新的是继承自AppWidgetProvider类
				ComponentName cn = new ComponentName(context, AppLargeWidgetProvider.class);
				// 刷新，更新AppWidget上的控件
				awm.partiallyUpdateAppWidget(awm.getAppWidgetIds(cn), pageViews);
			}
		} catch (Exception ex) {

		}
	}

	/**
		 * 初始化自选股
		 * @param context 环境变量
		 */
		public  void initStockRecent(Context context, Vector<String> vector, String sharePreName) {
			// The stored value is a comma list under the key name plus "_STR". Entries are added
			// in reverse order and empty ones are skipped. A missing key splits into one empty
			// entry, so the vector is cleared and stays empty.
			SharedPreferences sp = context.getSharedPreferences(sharePreName, Context.MODE_PRIVATE);
			if (sp != null) {
				String[] browseStrs = sp.getString(sharePreName + "_STR", "").split(",");
				if (browseStrs != null && browseStrs.length != 0) {
					vector.removeAllElements();
					for (int i = browseStrs.length - 1; i >= 0; i--) {
						if ((browseStrs[i] != null) && (!"".equals(browseStrs[i]))) {
							vector.addElement(browseStrs[i]);
						}
					}
				}
			}
		}

	/**
	 * 返回自选股以逗号分开
	 * @param vector 股代码集合
	 * @return 股代码以逗号分开
	 */
	public String getStockRecent(Vector<String> vector) {
		// Walks the vector from the end, undoing initStockRecent's reversal, and keeps only the
		// text after the first underscore of each entry. Example: stored "a,x_1" loads as [x_1, a]
		// and joins back to "a,1".
		StringBuffer sb = new StringBuffer();
		if (vector.size() > 0) {
			for (int ii = vector.size() - 1; ii >= 0; ii--) {
				String elementStr = vector.elementAt(ii);
				if (!"".equals(elementStr)) {
					if(elementStr.contains("_")){
						elementStr = elementStr.substring(elementStr.indexOf("_")+1);
					}
					sb.append(elementStr);
					if (ii != 0) {
						sb.append(",");
					}
				}
			}
		}
		return sb.toString();
	}

	/** 原始数据 **/
	private Vector<String> shareStockRecent = new Vector<String>();

	/**
	 * Flag for a plain redraw, which only lifts a negative page back to 0.
	 */
	private static final int NONE = 0;
	/**
	 * 设置所在页面数据
	 * @param context
	 * @param views
	 * @param tempList
	 * @param isFlag
	 */
	private static void setCurPageInfo(Context context, RemoteViews views, ArrayList<StockDataContext> tempList,
			int isFlag) {
		// Draws page curPage into the four row slots after clamping it: a negative page becomes 0
		// (or the last page with HANDTYPE), and any page past the last wraps to 0. Slots beyond
		// the list are blanked and disabled. Example: with 10 rows and 3 pages, curPage 2 covers
		// indices 8 to 11, fills slots 0 and 1, clears slots 2 and 3, and shows "3/3".
		try {
			int listSize = tempList.size();
			if (isFlag == NONE) {
				if (curPage < 0) {
					curPage = 0;
				}
			} else if (isFlag == HANDTYPE) {
				if (curPage < 0) {
					curPage = totalPage - 1;
					if (curPage < 0) {
						curPage = 0;
					}
				}
			}
			// With totalPage at 0 this always resets curPage to 0.
			if (curPage > (totalPage - 1)) {
				curPage = 0;
			}
			for (int index = 
				curPage * pageCount; 
				index < curPage * pageCount + pageCount; 
				index++) {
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

					// Names for these market marks are cut to four characters.
					if (stockMark != null
							&& ("11".equals(stockMark) || "12".equals(stockMark) || "13".equals(stockMark)
									 || 
									 "6".equals(stockMark) || "7".equals(stockMark))) {
						if(stockName.length()>4){
							stockName = stockName.substring(0,4);
						}
					}
					// Missing or empty markup shows "--" instead of a percentage.
					String tempMarkup = "--";
					if (markUp != null && !"".equals(markUp)) {
						tempMarkup = markUp + "%";
					}
					// The slot is the index modulo 4, so each page fills slots 0 to 3 in order.
					int itemIndex = index % 4;
					if (itemIndex == 0) {
						views.setTextViewText(R.id.item1StockNameLarge, stockName.trim());
						views.setInt(R.id.item1NewPriceLarge, "setTextColor", color);
						views.setTextViewText(R.id.item1NewPriceLarge, ImageUtil.utilFuncGetPriceValue(newPrice));
						views.setInt(R.id.item1RiseLarge, "setTextColor", color);
						views.setTextViewText(R.id.item1RiseLarge, ImageUtil.utilFuncGetValue(rise));
						views.setInt(R.id.item1MarkupLarge, "setTextColor", color);
						views.setTextViewText(R.id.item1MarkupLarge, tempMarkup);
						views.setBoolean(R.id.largeWidgetItem1, "setEnabled", true);
						
						startApp(stockName, stockCode, innerCode,stockMark,
							views, 14, R.id.largeWidgetItem1,
							context);
					} else if (itemIndex == 1) {
						views.setTextViewText(R.id.item2StockNameLarge, stockName.trim());
						views.setInt(R.id.item2NewPriceLarge, "setTextColor", color);
						views.setTextViewText(R.id.item2NewPriceLarge, ImageUtil.utilFuncGetPriceValue(newPrice));
						views.setInt(R.id.item2RiseLarge, "setTextColor", color);
						views.setTextViewText(R.id.item2RiseLarge, ImageUtil.utilFuncGetValue(rise));
						views.setInt(R.id.item2MarkupLarge, "setTextColor", color);
						views.setTextViewText(R.id.item2MarkupLarge, tempMarkup);
						views.setBoolean(R.id.largeWidgetItem2, "setEnabled", true);
						
						startApp(stockName, stockCode, innerCode,stockMark,
							views, 15, R.id.largeWidgetItem2,
							context);
					} else if (itemIndex == 2) {
						views.setTextViewText(R.id.item3StockNameLarge, stockName.trim());
						views.setInt(R.id.item3NewPriceLarge, "setTextColor", color);
						views.setTextViewText(R.id.item3NewPriceLarge, ImageUtil.utilFuncGetPriceValue(newPrice));
						views.setInt(R.id.item3RiseLarge, "setTextColor", color);
						views.setTextViewText(R.id.item3RiseLarge, ImageUtil.utilFuncGetValue(rise));
						views.setInt(R.id.item3MarkupLarge, "setTextColor", color);
						views.setTextViewText(R.id.item3MarkupLarge, tempMarkup);
						views.setBoolean(R.id.largeWidgetItem3, "setEnabled", true);
						
						startApp(stockName, stockCode, innerCode,
								stockMark,views, 
							16, R.id.largeWidgetItem3,
							context);
					} else if (itemIndex == 3) {
						views.setTextViewText(R.id.item4StockNameLarge, stockName.trim());
						views.setInt(R.id.item4NewPriceLarge, "setTextColor", color);
						views.setTextViewText(R.id.item4NewPriceLarge, ImageUtil.utilFuncGetPriceValue(newPrice));
						views.setInt(R.id.item4RiseLarge, "setTextColor", color);
						views.setTextViewText(R.id.item4RiseLarge, ImageUtil.utilFuncGetValue(rise));
						views.setInt(R.id.item4MarkupLarge, "setTextColor", color);
						views.setTextViewText(R.id.item4MarkupLarge, tempMarkup);
						views.setBoolean(R.id.largeWidgetItem4, "setEnabled", true);
						
						startApp(stockName, stockCode, innerCode,
							stockMark,views, 17, R.id.largeWidgetItem4,
							context);
					}
				} else {
					int itemIndex = index % 4;
					if (itemIndex == 0) {
						views.setTextViewText(R.id.item1StockNameLarge, "");
						views.setTextViewText(R.id.item1NewPriceLarge, "");
						views.setTextViewText(R.id.item1RiseLarge, "");
						views.setTextViewText(R.id.item1MarkupLarge, "");
						views.setBoolean(R.id.largeWidgetItem1, "setEnabled", false);
					} else if (itemIndex == 1) {
						views.setTextViewText(R.id.item2StockNameLarge, "");
						views.setTextViewText(R.id.item2NewPriceLarge, "");
						views.setTextViewText(R.id.item2RiseLarge, "");
						views.setTextViewText(R.id.item2MarkupLarge, "");
						views.setBoolean(R.id.largeWidgetItem2, "setEnabled", false);
					} else if (itemIndex == 2) {
						views.setTextViewText(R.id.item3StockNameLarge, "");
						views.setTextViewText(R.id.item3NewPriceLarge, "");
						views.setTextViewText(R.id.item3RiseLarge, "");
						views.setTextViewText(R.id.item3MarkupLarge, "");
						views.setBoolean(R.id.largeWidgetItem3, "setEnabled", false);
					} else if (itemIndex == 3) {
						views.setTextViewText(R.id.item4StockNameLarge, "");
						views.setTextViewText(R.id.item4NewPriceLarge, "");
						views.setTextViewText(R.id.item4RiseLarge, "");
						views.setTextViewText(R.id.item4MarkupLarge, "");
						views.setBoolean(R.id.largeWidgetItem4, "setEnabled", false);
					}
				}
			}
			// The displayed page count is at least 1, so an empty list, or one that leaves
			// totalPage at 0, reads "1/1".
			tempTotalPage = totalPage;
			if (tempTotalPage <= 0) {
				tempTotalPage = tempTotalPage + 1;
			}
			views.setTextViewText(R.id.largeWidgetPageInfo, (curPage + 1) + "/" + tempTotalPage);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 计算总页数
	 */
	private void setPage(int size) {
		// Rounds up only when at least one full page exists. For example, 9 rows give 9/4 = 2,
		// plus 1 for the remainder, for 3 pages. One to three rows leave totalPage at 0, which
		// setCurPageInfo still draws as page 1 of 1.
		totalPage = size / 4;
		if (totalPage > 0) {
			int temp = size % 4;
			if (temp > 0) {
				totalPage = totalPage + 1;
			}
		}
	}

	/**
	 * Sends one cached request and publishes its result; one thread is spawned per package on each
	 * timer tick.
	 */
	class AsyncThread extends Thread {
		DataPackage dataPackage;
		boolean isRefreshThread = false;
		String intentAction;

		public AsyncThread(String intentAction, DataPackage dataPackage, boolean isRefreshThread) {
			this.intentAction = intentAction;
			this.dataPackage = dataPackage;
			this.isRefreshThread = isRefreshThread;
		}

		/**
		 * Before sending, compares this service's code list with the shared Utility list. When
		 * they differ, the package's codes are replaced; because the cache holds this same object,
		 * the cached request changes too. The suppression flags are then cleared so this request
		 * goes out.
		 */
		public void run() {
			lockErrorRefreash = System.currentTimeMillis();
			if (Utility.shareStockRecent != null && Utility.shareStockRecent.size() > 0) {
				if (dataPackage instanceof MultiSnapShotPackage) {
					String tempStr = getStockRecent(shareStockRecent);
					String newStr = getStockRecent(Utility.shareStockRecent);
					if (tempStr != null && newStr != null && !tempStr.equals(newStr)) {
						((MultiSnapShotPackage) dataPackage).setInnerCodes(newStr);
						curPage = 0;
						initStockRecent(LargeWidgetService.this, shareStockRecent, "ZXG_201609");
						isOverRefresh = false;
						isNoRefresh = false;
					}
				}
			} else {
				// With the shared list empty, the widget is reset to its empty state: dataList is
				// cleared, paging is zeroed and "0/0" is pushed.
				try {
					if (dataPackage instanceof MultiSnapShotPackage) {
						// 当前页面无数据
						((MultiSnapShotPackage) dataPackage).setInnerCodes("");
						curPage = 0;
						initStockRecent(LargeWidgetService.this, shareStockRecent, "ZXG_201609");
						isOverRefresh = true;
						views.setTextViewText(R.id.item1StockNameLarge, "");
						views.setTextViewText(R.id.item1NewPriceLarge, "");
						views.setTextViewText(R.id.item1RiseLarge, "");
						views.setTextViewText(R.id.item1MarkupLarge, "");
						views.setBoolean(R.id.largeWidgetItem1, "setEnabled", false);
						
						views.setTextViewText(R.id.item2StockNameLarge, "");
						views.setTextViewText(R.id.item2NewPriceLarge, "");
						views.setTextViewText(R.id.item2RiseLarge, "");
						views.setTextViewText(R.id.item2MarkupLarge, "");
						views.setBoolean(R.id.largeWidgetItem2, "setEnabled", false);
						
						views.setTextViewText(R.id.item3StockNameLarge, "");
						views.setTextViewText(R.id.item3NewPriceLarge, "");
						views.setTextViewText(R.id.item3RiseLarge, "");
						views.setTextViewText(R.id.item3MarkupLarge, "");
						views.setBoolean(R.id.largeWidgetItem3, "setEnabled", false);
						
						views.setTextViewText(R.id.item4StockNameLarge, "");
						views.setTextViewText(R.id.item4NewPriceLarge, "");
						views.setTextViewText(R.id.item4RiseLarge, "");
						views.setTextViewText(R.id.item4MarkupLarge, "");
						views.setBoolean(R.id.largeWidgetItem4, "setEnabled", false);
						
						views.setViewVisibility(R.id.largeWidgetNull, View.VISIBLE);
						views.setViewVisibility(R.id.largeWidgetMid, View.GONE);
						isFirstStartBoo = true;
						if(dataList!=null){
							dataList.clear();
						}
						curPage = 0;
						totalPage = 0;
						startWidgetParam();
						views.setTextViewText(R.id.largeWidgetPageInfo, "0/0");
						// 获取该appWidget信息
						AppWidgetManager awm = AppWidgetManager.getInstance(LargeWidgetService.this);
						// 需要更新的是继承自AppWidgetProvider类
						ComponentName cn = new ComponentName(LargeWidgetService.this, AppLargeWidgetProvider.class);
						// 刷新，更新AppWidget上的控件
						awm.updateAppWidget(cn, views);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			/** 择时刷新 */
			boolean toastBoo = true;
			// With a refresh time set, the request is skipped while isOverRefresh is true.
			// Otherwise it is skipped once isNoRefresh is set, which happens after the first
			// non-empty result, until the watch list changes.
			if (Util.widgetRefreshTime > 0) {
				toastBoo = !isOverRefresh;
			} else {
				toastBoo = !isNoRefresh;
			}
			if (toastBoo) {
				try {
					// A state of 1 afterwards sets isOverRefresh, which suppresses later sends
					// while a refresh time is configured; any other state clears it. Send errors
					// are swallowed, and the package is still read below.
					Network.processPackage(dataPackage);
					if (dataPackage.getState() == 1) {
						isOverRefresh = true;
					} else {
						isOverRefresh = false;
					}
				} catch (ApplicationTimeOutException aex) {

				} catch (ApplicationException aex) {

				} catch (ExceptionInInitializerError e) {

				} catch (NoClassDefFoundError e) {

				} catch (Exception ex) {
					LogUtils.e("Network", ex.getMessage() + " requestID 0x"
							+ Integer.toHexString(dataPackage.getRequestID()));
				}

				// Only a state above -100 is resolved. A non-null result replaces the static
				// dataList even when it is empty. A non-empty result also sets isNoRefresh,
				// recounts the pages and posts what 1 to MyHandler, so drawing runs on the
				// handler's looper.
				if (dataPackage != null && dataPackage.getState() > -100) {
					ArrayList<StockDataContext> tempDataList = (ArrayList<StockDataContext>) getDataResolveInterface()
							.getData(dataPackage);
					if (tempDataList != null) {
						/*****************************************************************/
						dataList = tempDataList;
						if (dataList != null && dataList.size() > 0) {
							isNoRefresh = true;
							int size = dataList.size();
							setPage(size);
					        Message message = myHandler.obtainMessage(1, Integer.valueOf(AUTOTYPE));
					        myHandler.sendMessage(message);
						}
					}
				}
			}
		}
	}

	/*******************************************************************************************************************
	 * 定时
	 */
	class MyHandler extends Handler {
		/**
		 * Redraws the widget on its looper. A what 0 message advances one page; a what 1 message
		 * redraws the current page with a fresh time. AsyncThread results arrive as what 1.
		 */
		private Context context;

		public MyHandler(Looper looper, Context context) {
			super(looper);
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null) {
				return;
			}
			switch (msg.what) {
			// Skips the advance on the first message after a start, so page one appears first;
			// past the last page, setCurPageInfo wraps back to 0, which rotates through the pages.
			case AUTOTYPE:
				try {
					if (Utility.shareStockRecent.size() > 0) {
						if (dataList != null && dataList.size() > 0) {
							if (!isFirstStartBoo) {
								curPage += 1;
							}
							isFirstStartBoo = false;
							views = new RemoteViews(context.getPackageName(), R.layout.appwidget_large);
							views.setViewVisibility(R.id.largeWidgetNull, View.GONE);
							views.setViewVisibility(R.id.largeWidgetMid, View.VISIBLE);
							setCurPageInfo(context, views, dataList, AUTOTYPE);
							startWidgetParam();
							// 获取该appWidget信息
							AppWidgetManager awm = AppWidgetManager.getInstance(context);
							// 需要更新的是继承自AppWidgetProvider类
							ComponentName cn = new ComponentName(context, AppLargeWidgetProvider.class);
							// 刷新，更新AppWidget上的控件
							awm.updateAppWidget(cn, views);
						}
					}
				} catch (Exception ex) {

				}
				break;

			// Draws with the AUTOTYPE flag, so a negative page goes to 0 rather than to the last
			// page.
			case HANDTYPE:
				try {
					views = new RemoteViews(context.getPackageName(), R.layout.appwidget_large);
					dateStr = Util.getDateStr();
					views.setTextViewText(R.id.largeWidgetTime, dateStr);
					if (dataList != null && dataList.size() > 0) {
						views.setViewVisibility(R.id.largeWidgetNull, View.GONE);
						views.setViewVisibility(R.id.largeWidgetMid, View.VISIBLE);
					}
					setCurPageInfo(context, views, dataList, AUTOTYPE);
					startWidgetParam();
					// 获取该appWidget信息
					AppWidgetManager awm = AppWidgetManager.getInstance(context);
					// 需要更新的是继承自AppWidgetProvider类
					ComponentName cn = new ComponentName(context, AppLargeWidgetProvider.class);
					// 刷新，更新AppWidget上的控件
					awm.updateAppWidget(cn, views);
				} catch (Exception ex) {

				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * On each run with a network, this either consumes a pending manual page change or posts what
	 * 0 so that MyHandler advances one page.
	 */
	private class RefreshTimerTask extends TimerTask {

		public void run() {
			if (CheckNetwork()) {
				if (isClickPageBoo) {// 换页不刷新
					isClickPageBoo = false;
				} else {
					Message message = myHandler.obtainMessage(0, Integer.valueOf(AUTOTYPE));
					myHandler.sendMessage(message);
				}
			}
		}
	}
}
