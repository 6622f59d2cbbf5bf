/*
 * Keeps a 4x2 home-screen widget filled with quotes for the user's watch list, four rows per page.
 * startPushService loads the watch-list codes from shared preferences, draws any quotes already
 * held, and caches a multi-snapshot request under this instance's toString() tag. Caching starts a
 * Timer whose ticks spawn one AsyncThread per cached request. Each thread syncs the request's
 * codes with the global watch list, sends it through Network, stores the resolved rows in the
 * static dataList and posts STOP_REFRESH to MyHandler. Paging state is static, so the static
 * overPage can turn pages without an instance.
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

public class BigWidgetService extends Service
{
	/**
	 * Set true in onCreate and back to false in stopTimer. The same fact is also persisted through
	 * SharedPreferencesManager under serviceName.
	 */
	public static boolean isWidgetServiceRun = false;	// 是否已启动服务
	public static final String serviceName = "widgetService_big";	// 服务名称
	
	/**
	 * Widget layout being built. startPushService and MyHandler replace it with a fresh
	 * RemoteViews before each full redraw, while AsyncThread writes blank rows into whichever
	 * instance is current from its own thread.
	 */
	private RemoteViews views;
	
	private static final int pageCount = 4;					// 每页的条目数
	/**
	 * Page count as computed by setPage. It is static together with curPage because overPage and
	 * setCurPageInfo are static and run without a service instance.
	 */
	private static int totalPage = 0;						// 总页数
	private static int curPage = 0;							// 当前页
	/**
	 * While true, the next AUTOTYPE message shows curPage without advancing it, so the first
	 * automatic redraw stays on the current page. That message clears it, and it is set again on
	 * start and when the watch list empties.
	 */
	private static boolean isFirstStartBoo = true;			// 是否第1次启动
	/**
	 * Display copy of totalPage that setCurPageInfo raises from 0 to 1, so the page label never
	 * reads x/0.
	 */
	private static int tempTotalPage = 0;
	/**
	 * When set before startPushService runs, curPage and totalPage survive the restart;
	 * startPushService clears it again.
	 */
	public static boolean isRefreshBoo = false;				// 手动刷新标志
	
	/**
	 * When set, startPushService redraws from the in-memory dataList instead of reading saved
	 * widget data. It is cleared once startPushService has used it.
	 */
	public static boolean isAppQuit = false;				// 退出主程序标志
	
	private MyHandler myHandler;
	private static final int STOP_REFRESH = 1;				// 停止刷新
	private static boolean isNoRefresh;// 非刷新时间段停止刷新请求标志
	private boolean isOverRefresh = false;// 刷新时间不为0时，如果刷新次数完毕停止刷新请求标志
	/**
	 * Set by overPage so the next RefreshTimerTask tick skips its automatic page advance and only
	 * clears the flag.
	 */
	private static boolean isClickPageBoo = false;			// 是否点击页签
	
	private static final int AUTOTYPE = 0;					// 自动换页
	private static final int HANDTYPE = 1;					// 手动换页
	
	private RefreshTimerTask refreshTimerTask;
	/**
	 * Guards startRefresh so at most one refreshRequestTimer is scheduled at a time; stopRefresh
	 * and stopTimer clear it.
	 */
	private boolean isTimerRun;
	
	private Timer refreshTimer;
	/**
	 * Set to the current time at the start of every AsyncThread run.
	 */
	public static long lockErrorRefreash = 0;// 锁屏心跳标志
	/**
	 * This service's own copy of the watch list, holding the stored order reversed. AsyncThread
	 * compares it with Utility.shareStockRecent to detect edits and reloads it from preferences
	 * after a change.
	 */
	private Vector<String> shareStockRecent = new Vector<String>();
	private static String dateStr;
	/**
	 * Quote rows shown by the widget. AsyncThread replaces the reference with each non-null result
	 * list instead of filling it, and the static paging code reads it.
	 */
	public static ArrayList<StockDataContext> dataList = new ArrayList<StockDataContext>();

	public static final long PUSHREFREASHTIME = 5 * 1000; // 推送刷新时间
	/**
	 * Created lazily by addToRefreshCache and dropped entirely by stopTimer. Inserts, removals and
	 * the timer task's reads take mLock.
	 */
	private HashMap<String, ArrayList<DataPackage>> refreshCache; // 需要刷新的数据包hashMap<widgetTag,ArrayList<DataPackage>>
	private final Object mLock = new Object();
	private Timer refreshRequestTimer;
	private RefreshRequestTimerTask refreshRequestTimerTask;
	
	private DataResolveInterface dataResolveInterface;
	
	/**
     * Class for clients to access.
     */
    public class LocalBinder extends Binder {
    	/**
    	 * Returns the running service itself, so a client in the same process can call public
    	 * methods such as sendRequest or stopRefresh directly.
    	 */
    	public BigWidgetService getService() {
            return BigWidgetService.this;
        }
    }
    
    private final IBinder localBinder = new LocalBinder();
	
	@Override
    public IBinder onBind(Intent intent)
    {
	    // Every bind receives the same LocalBinder.
	    return localBinder;
    }
	
	@Override
	public void onCreate()
	{
		// Marks the service and the big widget as active, both in memory and in preferences, and
		// then does all setup in startPushService. onStart adds nothing, so repeated start
		// commands do not reload data.
		isWidgetServiceRun = true;
		SharedPreferencesManager.writeWidgetServiceTag(this, true, serviceName);
		SharedPreferencesManager.writeWidgetTag(this, true, "widget_big");
		super.onCreate();
		
		startPushService();
		LogUtils.d("AppWidget","WidgetService : "+this.toString());
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
	}
	
	@Override
    public void onDestroy()
    {
		// Cancels both timers, drops every cached request and resets the refresh flags before the
		// preference tag is cleared, so no further timer tick starts request threads.
		stopTimer(); // 停止刷新请求
		SharedPreferencesManager.writeWidgetServiceTag(this, false, serviceName);
		super.onDestroy();
		super.stopSelf();
		LogUtils.d("AppWidget","WidgetService : "+this.toString());
    }
	
	public void startPushService()
	{
		// Both singletons are touched before anything below reads Utility.shareStockRecent or Util
		// settings.
		Utility.getInstance();
		Util.getInstance();
		// The local snapshot is loaded every time, but the shared list is only loaded when it is
		// empty. An already populated global list is kept, and AsyncThread later compares it with
		// the snapshot.
		initStockRecent(this, this.shareStockRecent, "ZXG_201609");
		if (Utility.shareStockRecent.size() <= 0)
		{
			initStockRecent(this,Utility.shareStockRecent,"ZXG_201609");
		}
		
		Util.initParams(this);
		// Cancels any timer this instance already runs, so the request cached at the end of this
		// method starts a fresh schedule with the reloaded refresh interval.
		stopRefresh(this.toString());
		isNoRefresh = false;
		isOverRefresh = false;
		isClickPageBoo = false;
		isFirstStartBoo = true;
		// A manual refresh keeps the page being viewed; any other start returns to the first page.
		if (!isRefreshBoo)
		{
			curPage = 0;
			totalPage = 0;
		}
		isRefreshBoo = false;
		
		dateStr = Util.getDateStr();
		myHandler = new MyHandler(Looper.myLooper(),BigWidgetService.this);
		
		// Read before the request is cached, because startRefresh takes the timer period from
		// Util.widgetRefreshTime.
		Util.widgetRefreshTime = SharedPreferencesManager.readWidgetRefresh(this);
		
		views = new RemoteViews(getPackageName(), R.layout.appwidget_big);
		// After the main app quits, quotes already in dataList are drawn directly. Otherwise saved
		// widget data is read only when dataList is empty, and an empty result switches to the
		// bigWidgetNull view with both page counters at zero.
		if (isAppQuit)
		{
			if (dataList != null && dataList.size()>0)
			{
				int size = dataList.size();
				setPage(size);
				views.setViewVisibility(R.id.bigWidgetNull,View.GONE);
				views.setViewVisibility(R.id.bigWidgetMid,View.VISIBLE);
				curPage = 0;
				setCurPageInfo(this, views,dataList,AUTOTYPE);
			}
		}
		else 
		{
			try
			{
				if(dataList != null && dataList.size() <=0)
				{
					WidgetStockManager.readWidgetData(BigWidgetService.this, dataList);
					int size = dataList.size();
					if (size > 0)
					{
						setPage(size);
						views.setViewVisibility(R.id.bigWidgetNull,View.GONE);
						views.setViewVisibility(R.id.bigWidgetMid,View.VISIBLE);
						curPage = 0;
						setCurPageInfo(BigWidgetService.this,views, dataList,AUTOTYPE);
					}
					else
					{
						curPage = 0;
						totalPage = 0;
						views.setViewVisibility(R.id.bigWidgetNull,View.VISIBLE);
						views.setViewVisibility(R.id.bigWidgetMid,View.GONE);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		
		// Cleared here so only the first start after a quit takes the in-memory path.
		isAppQuit = false;
		
		// Click handlers and the time label must be on this RemoteViews before the full update
		// below, or the widget's buttons would lose their intents.
		startWidgetParam();
		
		AppWidgetManager awm = AppWidgetManager.getInstance(this);
		ComponentName cn = new ComponentName(this, AppBigWidgetProvider.class);
		awm.updateAppWidget(cn, views);
		
		//初始化刷新列表
		ActivityRequestContext context =
			SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, getStockRecent(shareStockRecent) , 0, 1);
		// Without needRefresh, sendRequest would build the package but not cache it, and no
		// refresh timer would start. The tag is this instance's toString(), the same key
		// startRefresh later looks up.
		context.setNeedRefresh(true);
		sendRequest(BigWidgetService.this.toString(), context);
	}
	
	/**
	 * Parses the legacy string form of the API level and returns 0 if it cannot be parsed.
	 */
	public static int getAndroidSDKVersion()
    {
        int version = 0;
        try
        {
            version = Integer.valueOf(Build.VERSION.SDK);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return version;
    }
	
	/**
	 * 根据widgetTag(标识谁发的请求)推送请求
	 * @param widgetTag
	 *            用于标识哪个Widget发起的请求(来拿对应的刷新参数)
	 * @param context
	 */
	public void sendRequest(String widgetTag, ActivityRequestContext context) {
		// Only packages flagged for refresh are cached. Caching is what schedules their periodic
		// sending; sendRequest itself sends nothing.
		DataPackage dataPackage = getDataResolveInterface().getRequestPackage(
				context);
		if (dataPackage != null && context.isNeedRefresh())
			addToRefreshCache(widgetTag, dataPackage);

	}
	
	//获取数据解析对象
		public DataResolveInterface getDataResolveInterface()
		{
			// Created on first use. If the factory throws, null is returned and creation is tried
			// again on the next call.
			if (dataResolveInterface == null)
			{
				try
				{
					dataResolveInterface = (DataResolveInterface) DataResolveInterfaceFactory.getConverterInterface();
				}
				catch (Exception e)
				{
				}
			}
			return dataResolveInterface;
		}
	
	// 网络连接
	private boolean CheckNetwork()
	{
		// Returns true only when an active network exists and reports itself available. Any
		// exception, including a null ConnectivityManager, yields false.
		boolean bNetConnect = false;
		try
		{
			ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
			if (connectivityManager.getActiveNetworkInfo() != null)
				bNetConnect = connectivityManager.getActiveNetworkInfo()
						.isAvailable();
		}
		catch (Exception e)
		{
		}
		return bNetConnect;
	}
	
	/**
	 * 轮询线程池是否有请求，开始线程去请求数据
	 * @param widgetTag 用于区分推送刷新时间
	 */
	public void startRefresh(String widgetTag) {
		// Only one timer runs per service. While isTimerRun is set, calls for any tag return at
		// once, and the tag must already be in refreshCache.
		if (isTimerRun || refreshCache == null || refreshCache.isEmpty()
				|| !refreshCache.containsKey(widgetTag))
			return;

		isTimerRun = true;
		// The period is Util.widgetRefreshTime, used as milliseconds, or 15000 ms when it is zero
		// or negative. The first tick fires after 10 ms, so a request goes out almost immediately.
		long tempTime = Util.widgetRefreshTime;
		if (tempTime <= 0)
			tempTime = 15 * 1000;

		refreshRequestTimerTask = new RefreshRequestTimerTask(widgetTag);
		refreshRequestTimer = new Timer();
		refreshRequestTimer.schedule(refreshRequestTimerTask, 10, tempTime);
		LogUtils.i("pushService", "开始刷新 start refresh " + widgetTag);
	}
	
	/**
	 * 清除刷新请求包
	 * 
	 * @param widgetTag
	 */
	public void removeFromRefreshCache(String widgetTag) {
		// Does nothing for an unknown tag. Removal stops later ticks from sending that tag's
		// packages but leaves the timer itself scheduled.
		if (refreshCache == null || refreshCache.isEmpty()
				|| !refreshCache.containsKey(widgetTag))
			return;

		synchronized (mLock) {
			refreshCache.remove(widgetTag);
			LogUtils.i("取消缓存", "Clear " + widgetTag + " refreshCache");
		}
	}
	
	/**
	 * 添加刷新请求包
	 * 
	 * @param widgetTag
	 * @param requestPackage
	 */
	private void addToRefreshCache(String widgetTag,
			DataPackage requestPackage) {

		// Keeps at most one package per request ID under a tag. An existing package with the same
		// getRequestID() is removed before the new one is appended, so re-sending replaces it
		// instead of duplicating it. Example: a tag holding IDs [5, 7] plus a new 5 becomes [7,
		// 5].
		synchronized (mLock) {
			if (refreshCache == null) {
				refreshCache = new HashMap<String, ArrayList<DataPackage>>();
			}
			if (refreshCache.isEmpty()) {
				ArrayList<DataPackage> packageList = new ArrayList<DataPackage>();
				packageList.add(requestPackage);
				refreshCache.put(widgetTag, packageList);
			} else {
				ArrayList<DataPackage> packageList = refreshCache.get(widgetTag);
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
				refreshCache.put(widgetTag, packageList);
			}
		}
		// Called outside the lock. It returns at once when a timer is already running, and the
		// updated list is then picked up on the next tick.
		startRefresh(widgetTag);
	}
	
	/**
	 * 轮询线程
	 * 
	 */
	class AsyncThread extends Thread {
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
			//复杂请求，自选股汇总
			if (Utility.shareStockRecent != null
					&& Utility.shareStockRecent.size() > 0) {
				// When the global watch list's joined codes differ from the local snapshot, the
				// request is rewritten with the new codes. The page is also reset, the snapshot
				// reloaded and both stop flags cleared, so the changed list is fetched even if
				// refreshing had stopped.
				if (dataPackage instanceof MultiSnapShotPackage) {
					// 之前的
					String tempStr = getStockRecent(shareStockRecent);
					String newStr = getStockRecent(Utility.shareStockRecent);
					if (tempStr != null && newStr != null && !tempStr.equals(newStr)) {
						((MultiSnapShotPackage) dataPackage).setInnerCodes(newStr);
						curPage = 0;
						initStockRecent(BigWidgetService.this, shareStockRecent, "ZXG_201609");
						isOverRefresh = false;
						isNoRefresh = false;
					}
				}
			} else {
				try {
					// With an empty global watch list, the request's codes are cleared, every row
					// is blanked and disabled, the empty view is shown, and dataList and the page
					// counters are reset. The widget is then fully updated from this thread, and
					// isOverRefresh stops further sends when a refresh interval is set.
					if (dataPackage instanceof MultiSnapShotPackage) {
						((MultiSnapShotPackage) dataPackage).setInnerCodes("");
						curPage = 0;
						BigWidgetService.this.initStockRecent(BigWidgetService.this, shareStockRecent, "ZXG_201609");
						isOverRefresh = true;
						views.setTextViewText(R.id.item1StockName,"");
						views.setTextViewText(R.id.item1NewPrice,"");
						views.setTextViewText(R.id.item1Rise,"");
						views.setTextViewText(R.id.item1Markup,"");
						views.setBoolean(R.id.bigWidgetItem1,"setEnabled",false);
						views.setTextViewText(R.id.item2StockName,"");
						views.setTextViewText(R.id.item2NewPrice,"");
						views.setTextViewText(R.id.item2Rise,"");
						views.setTextViewText(R.id.item2Markup,"");
						views.setBoolean(R.id.bigWidgetItem2,"setEnabled",false);
						views.setTextViewText(R.id.item3StockName,"");
						views.setTextViewText(R.id.item3NewPrice,"");
						views.setTextViewText(R.id.item3Rise,"");
						views.setTextViewText(R.id.item3Markup,"");
						views.setBoolean(R.id.bigWidgetItem3,"setEnabled",false);
						views.setTextViewText(R.id.item4StockName,"");
						views.setTextViewText(R.id.item4NewPrice,"");
						views.setTextViewText(R.id.item4Rise,"");
						views.setTextViewText(R.id.item4Markup,"");
						views.setBoolean(R.id.bigWidgetItem4,"setEnabled",false);
						views.setViewVisibility(R.id.bigWidgetNull,View.VISIBLE);
						views.setViewVisibility(R.id.bigWidgetMid,View.GONE);
						// Lets the first automatic redraw after the list refills stay on the first
						// page.
						isFirstStartBoo = true;
						if (dataList != null)
						{
							dataList.clear();
						}
						curPage = 0;
						totalPage = 0;
						startWidgetParam();
						views.setTextViewText(R.id.widgetPageInfo,"0/0");
						AppWidgetManager awm = AppWidgetManager
								.getInstance(BigWidgetService.this);
						ComponentName cn = new ComponentName(BigWidgetService.this,
								AppBigWidgetProvider.class);
						awm.updateAppWidget(cn, views);
					}
				} catch (Exception e) {
				}
			}

			// With a positive refresh interval, requests stop once isOverRefresh is set. With no
			// interval, they stop once isNoRefresh is set, which happens after the first non-empty
			// result, until the watch list changes.
			if (Util.widgetRefreshTime > 0 ? !isOverRefresh : !isNoRefresh) {
				try {
					// processPackage fills the package in place. A resulting state of 1 sets
					// isOverRefresh, which halts later sends when a refresh interval is set.
					// Timeouts, application errors and class-loading errors are ignored, and other
					// exceptions are only logged with the request ID in hex; either way,
					// resolution below is still attempted.
					Network.processPackage(dataPackage);
					if (dataPackage.getState() == 1) {
						isOverRefresh = true;
					} else {
						isOverRefresh = false;
					}
				} catch (ApplicationTimeOutException ee) {

				} catch (ApplicationException ee) {

				} catch (ExceptionInInitializerError ee) {

				} catch (NoClassDefFoundError ee) {

				} catch (Exception ee) {
					LogUtils.e("Network",
							ee.getMessage() + " requestID 0x"
									+ Integer.toHexString(dataPackage.getRequestID()));
				}
				// 请求完毕
				if (dataPackage != null && dataPackage.getState() > -100) {
					ArrayList<StockDataContext> tempDataList = (ArrayList<StockDataContext>) getDataResolveInterface().getData(
							dataPackage);

					if (tempDataList != null) {
						dataList = tempDataList;
						if (dataList != null && dataList.size() > 0) {
							// A non-empty result sets isNoRefresh, which halts further sends only
							// when no refresh interval is set. The page count is recomputed here,
							// and drawing happens on the handler's looper through STOP_REFRESH.
							isNoRefresh = true;

							int size = dataList.size();
							setPage(size);
							Message message = myHandler.obtainMessage(STOP_REFRESH, 0);
							myHandler.sendMessage(message);
						}
					}
				}
			}

		}

	}
	
	/**
	 * 停止刷新
	 * 
	 * @param widgetTag
	 */
	public void stopRefresh(String widgetTag) {
		// Cancels timers only while one is marked running. Unlike stopTimer, it keeps refreshCache
		// and the flags, so a later addToRefreshCache can restart sending the cached packages.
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
			LogUtils.i("停止刷新", "stop refresh " + widgetTag);
		}
	}
	
	/**
	 * Full teardown used by onDestroy. It cancels and forgets both timers and tasks, drops every
	 * cached request and resets the refresh, page-click and service-running flags.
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
	 * Timer body scheduled by startRefresh. On each tick with a network, it starts one new
	 * AsyncThread per package cached under its tag, holding mLock while walking the list so
	 * inserts cannot change it mid-loop.
	 */
	private class RefreshRequestTimerTask extends TimerTask {
		private String intentAction;

		public RefreshRequestTimerTask(String intentAction) {
			this.intentAction = intentAction;
		}

		@Override
		public void run() {
			// Exceptions are caught because one escaping a TimerTask would end the Timer's thread
			// and cancel all later ticks.
			try {
				if (CheckNetwork()) {
					if (refreshCache != null && !refreshCache.isEmpty()) { // cache不为空
						synchronized (mLock) {
							ArrayList<DataPackage> refreshPack = refreshCache.get(intentAction);
							if (refreshPack != null) {
								for (int ii = 0; ii < refreshPack.size(); ii++) {
									new AsyncThread(intentAction, refreshPack.get(ii), true).start();
								}
							}
						}
					}
				}
			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * 刷新线程
	 *
	 */
	private class RefreshTimerTask extends TimerTask
	{
		public void run()
		{
			// With a network, each tick posts AUTOTYPE to advance one page. A tick right after a
			// page click only clears isClickPageBoo, so the page the user chose stays up for a
			// full period.
			if (CheckNetwork())
			{
				if (isClickPageBoo)
				{
					isClickPageBoo = false;
				}
				else
				{
					Message message = myHandler.obtainMessage(AUTOTYPE, 0);
					myHandler.sendMessage(message);
				}
			}
		}
	}
	

	/**
	 * 点击股票跳转
	 * @param stockName
	 * @param stockCode
	 * @param innerCode
	 * @param stockMark
	 * @param views
	 * @param requestCode
	 * @param layoutId
	 * @param context
	 */
	private  static void startApp(String stockName,String stockCode,String innerCode,String stockMark,RemoteViews views,
			int requestCode,int layoutId,Context context)
	{
		// Sets one row's click target. Each row passes its own requestCode (4 to 7), because
		// PendingIntents with equal intents and request codes are the same object regardless of
		// extras. FLAG_UPDATE_CURRENT then swaps in the current stock's extras when the page
		// changes.
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("intentType", "stockWidget");
		bundle.putString("widgetSize", "4x2");
		bundle.putString("stockName", stockName);
		bundle.putString("stockCode", stockCode);
		bundle.putString("innerCode", innerCode);
		bundle.putString("stockMark", stockMark);
		intent.putExtras(bundle);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(layoutId, pendingIntent);
	}
	
	/**
	 * 搜索，加号空白处跳转到个股
	 */
	private void startApp(RemoteViews views,int layoutId)
	{
		// The search icon and the empty view share request code 101 and identical extras, so both
		// resolve to the same PendingIntent that opens MainActivity in search mode.
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("intentType", "widgetSearch");
		bundle.putString("widgetSize", "4x2");
		intent.putExtras(bundle);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 101, intent, 0);
		views.setOnClickPendingIntent(layoutId, pendingIntent);
	}
	
	
	private void startRefresh()
	{
		// Implicit broadcast under request code 9. No component is set, so any receiver registered
		// for this action gets it.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.RefreshSomeStock");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 9, intent, 0);
		views.setOnClickPendingIntent(R.id.bigWidgetRefresh, pendingIntent);
	}
	
	private void startLeftBtn()
	{
		// Explicit broadcast to AppBigWidgetProvider. The distinct request codes 10 and 11 keep
		// the left and right button intents apart.
		Intent intent = new Intent(this,AppBigWidgetProvider.class);
		intent.setAction("android.intent.action.leftBtn");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 10, intent, 0);
		views.setOnClickPendingIntent(R.id.bigWidgetLeft, pendingIntent);
	}
	
	private void startRightBtn()
	{
		Intent intent = new Intent(this,AppBigWidgetProvider.class);
		intent.setAction("android.intent.action.rightBtn");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 11, intent, 0);
		views.setOnClickPendingIntent(R.id.bigWidgetRight, pendingIntent);
	}
	
	private void  startWidgetParam()
	{
		
		// Re-applies every fixed click handler and the timestamp. Each full updateAppWidget in
		// this class calls it first, because a full update replaces the widget's previous
		// RemoteViews actions.
		startApp(views, R.id.bigWidgetSearch);
		startApp(views, R.id.bigWidgetNull);
		views.setTextViewText(R.id.bigWidgetTime, dateStr);
		startRefresh();
		startLeftBtn();
		startRightBtn();
	}
	
	/**
	 * Turns one page for the left or right button id and redraws only the rows and page label.
	 * partiallyUpdateAppWidget keeps the click handlers from the last full update. Wrapping is
	 * left to setCurPageInfo: left on page 0 goes to the last page, and right on the last page
	 * goes to 0. Any other id just redraws the current page, and with no data nothing happens.
	 */
	public static void overPage(int viewId,Context context)
	{
		try
		{
			if (dataList != null && dataList.size() > 0)
			{
				if (viewId == R.id.bigWidgetLeft)
				{
					curPage--;
				}
				else if (viewId == R.id.bigWidgetRight)
				{
					curPage++;
				}
				
				// Lets the next RefreshTimerTask tick skip its automatic advance.
				isClickPageBoo = true;
				RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_big);
				setCurPageInfo(context, views,dataList,HANDTYPE);
				AppWidgetManager awm = AppWidgetManager.getInstance(context);
				ComponentName cn = new ComponentName(context, AppBigWidgetProvider.class);
				awm.partiallyUpdateAppWidget(awm.getAppWidgetIds(cn), views);
			}
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Runs on the looper captured in startPushService, so redraws requested from timer and request
	 * threads happen there. AUTOTYPE advances a page; STOP_REFRESH redraws the current page with
	 * new data and a new timestamp.
	 */
	class MyHandler extends Handler
	{
		private Context context;
		
		public MyHandler(Looper looper,Context ctx)
		{
			super(looper);
			this.context = ctx;
		}

		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg != null)
			{
				switch (msg.what)
				{
					case AUTOTYPE:
						try
						{
							// Auto paging needs both a non-empty global watch list and data. The
							// first message after a start shows the current page and later ones
							// add one, while setCurPageInfo wraps past the last page. Example:
							// with 3 pages, pages 0, 1, 2, 0 are shown in turn.
							if (Utility.shareStockRecent.size() > 0 && dataList != null && dataList.size() > 0)
							{
								if (!isFirstStartBoo)
								{
									curPage = curPage + 1;
								}
								isFirstStartBoo = false;
								views = new RemoteViews(context.getPackageName(), R.layout.appwidget_big);
								views.setViewVisibility(R.id.bigWidgetNull,View.GONE);
								views.setViewVisibility(R.id.bigWidgetMid,View.VISIBLE);
								setCurPageInfo(context, views,dataList,AUTOTYPE);
								startWidgetParam();
								
								AppWidgetManager awm = AppWidgetManager.getInstance(context);
								ComponentName cn = new ComponentName(context, AppBigWidgetProvider.class);
								awm.updateAppWidget(cn, views);
							}
						}
						catch (Exception ex)
						{
						}
						break;
						
					case STOP_REFRESH:
						try
						{
							views = new RemoteViews(context.getPackageName(), R.layout.appwidget_big);
							dateStr = Util.getDateStr();
							views.setTextViewText(R.id.bigWidgetTime, dateStr);
							
							// With no data the layout's default visibility applies, since this
							// RemoteViews is new.
							if (dataList != null && dataList.size() > 0)
							{
								views.setViewVisibility(R.id.bigWidgetNull,View.GONE);
								views.setViewVisibility(R.id.bigWidgetMid,View.VISIBLE);
							}
							// setCurPageInfo clamps curPage against the new totalPage, so a
							// shrunken list never leaves the widget on a page past the end.
							setCurPageInfo(context, views,dataList,AUTOTYPE);
							startWidgetParam();
							
							AppWidgetManager awm = AppWidgetManager.getInstance(context);
							ComponentName cn = new ComponentName(context, AppBigWidgetProvider.class);
							awm.updateAppWidget(cn, views);
						}
						catch (Exception eee)
						{
						}
						break;
						
					default:
						break;	
				}
			}
		}
	}
	
	/**
     * 初始化
     * @param context
     * @param vector
     * @param sharePreName
     */
    public void initStockRecent(Context context,Vector<String> vector,String sharePreName)
    {
    	SharedPreferences sp;
    	String[] browseStrs;
    	// Reads a comma-separated list from the key sharePreName + "_STR" and replaces the
    	// vector's contents with its non-empty entries in reverse order. Example: a stored
    	// "X_1,Y_2" yields [Y_2, X_1], which getStockRecent reverses back.
    	sp = context.getSharedPreferences(sharePreName, Context.MODE_PRIVATE);
    	if (sp != null)
    	{
    		browseStrs = sp.getString(sharePreName+"_STR", "").split(",");
    		if (browseStrs == null || browseStrs.length == 0 )
    			return ;
    		vector.removeAllElements();
    		for (int i=browseStrs.length-1;i>=0;i--)
    		{
    			if (browseStrs[i] != null && !"".equals(browseStrs[i]))
    			{
    				vector.addElement(browseStrs[i]);
    			}
    		}
    	}
    }
    
    /**
     * Joins the vector from its last element to its first, undoing initStockRecent's reversal.
     * Empty entries are skipped, and only the text after the first underscore of each entry is
     * kept. Example: [Y_2, X_1] gives "1,2", and an empty vector gives "".
     */
    public String getStockRecent(Vector<String> vector)
	{
		String str;
		StringBuffer sb = new StringBuffer();
		if (vector.size() > 0)
		{
			for (int ii=vector.size()-1;ii>=0;ii--)
			{
				str = vector.elementAt(ii);
				if ("".equals(str))
				{
					continue;
				}
				else
				{
					if (str.contains("_"))
					{
						str = str.substring(str.indexOf("_")+1);
					}
					sb.append(str);
					if (ii != 0)
					{
						sb.append(",");
					}
				}	
			}
		}
		return sb.toString();
	}
	
    /**
     * 更新widget信息
     * @param context
     * @param views
     * @param tempList
     * @param intentType
     */
    private static void setCurPageInfo(Context context,RemoteViews views,ArrayList<StockDataContext> tempList,int intentType)
    {
    	// Draws the four rows of page curPage and the page label after clamping curPage. Automatic
    	// paging maps a negative page to 0, manual paging maps it to the last page, and both map a
    	// page past the end to 0. Slots beyond the list are blanked and disabled. An exception is
    	// printed and leaves the rows already set as they are.
    	try
    	{
    		int listSize = tempList.size();
    		
    		if (intentType == AUTOTYPE)
    		{
    			if (curPage < 0)
        		{
    				curPage = 0;
        		}
    		}
    		else if (intentType == HANDTYPE)
    		{
    			if (curPage < 0)
        		{
    				curPage = totalPage-1;
    	    		if (curPage < 0)
    	    		{
    	    			curPage = 0;
    	    		}
        		}
    		}
    		
    		// With totalPage 0 the bound is -1, so curPage is forced to 0 and a short single page
    		// still draws.
    		if (curPage > (totalPage - 1))
    		{
    			curPage = 0;
    		}
    		
    		// Slot ii covers list index ii and widget row ii % 4. Example: 10 items on page 2 puts
    		// indices 8 and 9 into rows 1 and 2 and blanks rows 3 and 4.
    		for (int ii=curPage*pageCount;ii<curPage*pageCount + pageCount;ii++)
    		{
    			if (ii < listSize)
    			{
    				StockDataContext sdc = tempList.get(ii);
					String stockName = sdc.getAttributeByID(4);
					String stockCode = sdc.getAttributeByID(3);
					String innerCode = sdc.getAttributeByID(1);
					String stockMark = sdc.getAttributeByID(2);
					String newPrice = sdc.getAttributeByID(5);
					String rise = sdc.getAttributeByID(6);
					String markUp = sdc.getAttributeByID(7);
					
					// The rise value decides the colour of all three numeric fields in the row.
					int color = ImageUtil.utilFuncGetPriceColor(rise);
					// Names for stock marks 11, 12, 13, 6 and 7 are cut to four characters; other
					// marks keep the full name.
					if (stockMark != null && ("11".equals(stockMark) || "12".equals(stockMark) || "13".equals(stockMark) 
							|| "6".equals(stockMark) ||"7".equals(stockMark)))
					{
						if (stockName.length() > 4)
						{
							stockName = stockName.substring(0, 4);
						}
					}
					String tempMarkup;
					// An empty or missing markup shows "--" instead of a bare "%".
					if (markUp != null && !"".equals(markUp))
					{
						tempMarkup = markUp + "%";
					}
					else
					{
						tempMarkup = "--";
					}
					
					int itemIndex = ii%pageCount;
					if (itemIndex == 0) // 第一个
					{
						views.setTextViewText(R.id.item1StockName,stockName.trim());
						views.setInt(R.id.item1NewPrice, "setTextColor", color);
						views.setTextViewText(R.id.item1NewPrice,ImageUtil.utilFuncGetPriceValue(newPrice));
						views.setInt(R.id.item1Rise, "setTextColor", color);
						views.setTextViewText(R.id.item1Rise,ImageUtil.utilFuncGetValue(rise));
						views.setInt(R.id.item1Markup, "setTextColor", color);
						views.setTextViewText(R.id.item1Markup,tempMarkup);
						views.setBoolean(R.id.bigWidgetItem1,"setEnabled",true);
						
						startApp(stockName,stockCode, innerCode, stockMark,views, 4, R.id.bigWidgetItem1, context);
					}
					else if (itemIndex == 1) // 第二个
					{
						views.setTextViewText(R.id.item2StockName,stockName.trim());
						views.setInt(R.id.item2NewPrice, "setTextColor", color);
						views.setTextViewText(R.id.item2NewPrice,ImageUtil.utilFuncGetPriceValue(newPrice));
						views.setInt(R.id.item2Rise, "setTextColor", color);
						views.setTextViewText(R.id.item2Rise,ImageUtil.utilFuncGetValue(rise));
						views.setInt(R.id.item2Markup, "setTextColor", color);
						views.setTextViewText(R.id.item2Markup,tempMarkup);
						views.setBoolean(R.id.bigWidgetItem2,"setEnabled",true);
						
						startApp(stockName,stockCode, innerCode, stockMark,views, 5, R.id.bigWidgetItem2,context);
					}
					else if (itemIndex == 2) // 第三个
					{
						views.setTextViewText(R.id.item3StockName,stockName.trim());
						views.setInt(R.id.item3NewPrice, "setTextColor", color);
						views.setTextViewText(R.id.item3NewPrice,ImageUtil.utilFuncGetPriceValue(newPrice));
						views.setInt(R.id.item3Rise, "setTextColor", color);
						views.setTextViewText(R.id.item3Rise,ImageUtil.utilFuncGetValue(rise));
						views.setInt(R.id.item3Markup, "setTextColor", color);
						views.setTextViewText(R.id.item3Markup,tempMarkup);
						views.setBoolean(R.id.bigWidgetItem3,"setEnabled",true);
						
						startApp(stockName,stockCode, innerCode, stockMark,views, 6, R.id.bigWidgetItem3,context);
					}
					else if (itemIndex == 3) // 第四个
					{
						views.setTextViewText(R.id.item4StockName,stockName.trim());
						views.setInt(R.id.item4NewPrice, "setTextColor", color);
						views.setTextViewText(R.id.item4NewPrice,ImageUtil.utilFuncGetPriceValue(newPrice));
						views.setInt(R.id.item4Rise, "setTextColor", color);
						views.setTextViewText(R.id.item4Rise,ImageUtil.utilFuncGetValue(rise));
						views.setInt(R.id.item4Markup, "setTextColor", color);
						views.setTextViewText(R.id.item4Markup,tempMarkup);
						views.setBoolean(R.id.bigWidgetItem4,"setEnabled",true);
						
						startApp(stockName,stockCode, innerCode, stockMark,views, 7, R.id.bigWidgetItem4,context);
					}
    			}
    			else
    			{
    				int itemIndex = ii%pageCount;
    				
    				if (itemIndex == 0) // 第一个
					{
						views.setTextViewText(R.id.item1StockName,"");
						views.setTextViewText(R.id.item1NewPrice,"");
						views.setTextViewText(R.id.item1Rise,"");
						views.setTextViewText(R.id.item1Markup,"");
						views.setBoolean(R.id.bigWidgetItem1,"setEnabled",false);
					}
					else if (itemIndex == 1) // 第二个
					{
						views.setTextViewText(R.id.item2StockName,"");
						views.setTextViewText(R.id.item2NewPrice,"");
						views.setTextViewText(R.id.item2Rise,"");
						views.setTextViewText(R.id.item2Markup,"");
						views.setBoolean(R.id.bigWidgetItem2,"setEnabled",false);
					}
					else if (itemIndex == 2) // 第三个
					{
						views.setTextViewText(R.id.item3StockName,"");
						views.setTextViewText(R.id.item3NewPrice,"");
						views.setTextViewText(R.id.item3Rise,"");
						views.setTextViewText(R.id.item3Markup,"");
						views.setBoolean(R.id.bigWidgetItem3,"setEnabled",false);
					}
					else if (itemIndex == 3) // 第四个
					{
						views.setTextViewText(R.id.item4StockName,"");
						views.setTextViewText(R.id.item4NewPrice,"");
						views.setTextViewText(R.id.item4Rise,"");
						views.setTextViewText(R.id.item4Markup,"");
						views.setBoolean(R.id.bigWidgetItem4,"setEnabled",false);
					}
    			}
    		}
    		// The label always shows at least 1 page. With 3 items, totalPage is 0 and the label
    		// reads "1/1".
    		tempTotalPage = totalPage;
    		if (tempTotalPage <= 0)
    		{
    			tempTotalPage++;
    		}
    		views.setTextViewText(R.id.widgetPageInfo, (curPage+1)+"/"+tempTotalPage);
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    }
	
    
    /**
     * Rounds up to whole pages of four, but the remainder is only added when there is at least one
     * full page. So 9 items give 2 + 1 = 3, 8 give 2, and 1 to 3 give 0, which setCurPageInfo
     * still draws as the single page "1/1".
     */
    private void setPage(int size)
    {
    	totalPage = size / pageCount;
		if (totalPage > 0)
		{
			int temp = size % pageCount;
			if (temp > 0)
			{
				totalPage += 1;
			}
		}
    }
    
}
