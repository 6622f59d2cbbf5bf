/*
 * Keeps a large home-screen app widget filled with quotes for the user's watch list, eight per
 * page. startPushService loads the stored watch list and any saved or in-memory quotes, draws the
 * first page, then caches a multi-snapshot request. addToRefreshCache starts a Timer whose task
 * starts one AsyncThread per cached package on every tick. Each AsyncThread follows changes to the
 * shared watch list, fetches through Network, replaces the static dataList and posts HANDTYPE to
 * MyHandler, which redraws the widget on the handler's looper. Paging state is static so the
 * static overPage can turn pages from button clicks, and setCurPageInfo does all slot rendering
 * and page wrapping.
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
 * Service behind the 5x4 stock widget; clients that bind get the running instance through
 * LocalBinder.
 */
public class Large4WidgetService extends Service{
	//用于记录当前的widget服务是否正在运行
	public static boolean isWidgetServiceRun = false;
	/**
	 * Time text shown in the widget header, refreshed each time new data is drawn.
	 */
	private static String dateStr;
	/**
	 * Key under which onCreate and onDestroy record whether this service is running.
	 */
	public static final String serviceName = "widgetService_large4";
	//记录最近一次发起刷新请求的时间
	public static long lockErrorRefreash = 0L;
	
	/**
	 * Created in startPushService on the calling thread's looper, so widget redraws requested from
	 * worker threads run there.
	 */
	private MyHandler myHandler;
	
	public static final long PUSHREFREASHTIME = 5 * 1000;
	private static final int STOP_REFRESH = 1;
	/**
	 * Cleared by startPushService, by stopTimer and whenever AsyncThread sees the watch list
	 * change.
	 */
	private static boolean isNoRefresh = false;//标识已取得数据，不再刷新

	// 定时发起刷新请求的计时器
	private Timer refreshRequestTimer;
	/**
	 * Task scheduled by startRefresh; stopRefresh and stopTimer cancel it.
	 */
	private RefreshRequestTimerTask refreshRequestTimerTask;
	
	/**
	 * Cancelled by stopRefresh and stopTimer along with its task.
	 */
	private Timer refreshTimer;
	private RefreshTimerTask refreshTimerTask;
	//用于记录计时器是否运行
	private boolean isTimerRun;
	//控制计时器的同步
	private final Object mLock = new Object();
	
	//待刷新的请求包缓存
	private HashMap<String, ArrayList<DataPackage>> refreshCache;	
	
	/**
	 * Created lazily by getDataResolveInterface and reused for building requests and reading
	 * replies.
	 */
	private DataResolveInterface dataResolveInterface;
	/**
	 * Number of stock rows on one widget page; setPage and setCurPageInfo both divide by it.
	 */
	private static final int pageCount = 8;
	private static int totalPage = 0;
	/**
	 * Zero-based page index, static so the static overPage can change it without a service
	 * instance.
	 */
	private static int curPage = 0;
	/**
	 * Set by overPage so the next RefreshTimerTask tick skips one automatic page advance.
	 */
	private static boolean isClickPageBoo = false;
	/**
	 * Static so quotes survive a service restart within the process; startPushService redraws from
	 * it when isAppQuit is set.
	 */
	public static ArrayList<StockDataContext> dataList = new ArrayList<StockDataContext>();
	private final IBinder localBinder = new LocalBinder();
	/**
	 * RemoteViews for the next full widget update; MyHandler replaces it with a fresh instance on
	 * each redraw.
	 */
	private RemoteViews views;
	/**
	 * This service's copy of the watch list, compared with Utility.shareStockRecent to detect
	 * changes.
	 */
	private Vector<String> shareStockRecent = new Vector<String>();
	/**
	 * Set when a fetch reports state 1, or when the watch list becomes empty; with a configured
	 * interval it stops further fetches.
	 */
	private boolean isOverRefresh = false;
	/**
	 * True until the first automatic redraw, so that redraw shows the current page instead of
	 * advancing.
	 */
	private static boolean isFirstStartBoo = true;
	/**
	 * Page count as displayed; setCurPageInfo raises 0 to 1 so an empty or short list reads 1/1.
	 */
	private static int tempTotalPage = 0;
	/**
	 * When true at startPushService, the current page and page count are kept; it is reset to
	 * false right after.
	 */
	public static boolean isRefreshBoo = false;
	/**
	 * When true at startPushService, the widget is drawn from the in-memory dataList instead of
	 * stored widget data; cleared afterwards.
	 */
	public static boolean isAppQuit = false;
	
	/**
	 * Marks the service and the large widget as active in preferences before starting the refresh
	 * cycle.
	 */
	@Override
	public void onCreate() {
		isWidgetServiceRun = true;
		SharedPreferencesManager.writeWidgetServiceTag(this, true,serviceName);
		SharedPreferencesManager.writeWidgetTag(this,true,"widget_large4");
		super.onCreate();
		startPushService();	
		LogUtils.d("AppWidget", "WidgetService : " + toString());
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
	 * Cancels every timer and drops the request cache before recording the service as stopped.
	 */
	@Override
	public void onDestroy() {
		stopTimer();
		SharedPreferencesManager.writeWidgetServiceTag(this, false,serviceName);
		super.onDestroy();
		this.stopSelf();
	}
	
	/**
	 * Sets up the widget from stored or in-memory data and queues the first snapshot request. The
	 * order matters: the watch list must be loaded before getStockRecent builds the request codes,
	 * the old timer is stopped so startRefresh can schedule a new one, and views must exist before
	 * startWidgetParam binds click handlers to it.
	 */
	public void startPushService() {
		Utility.getInstance();
		Util.getInstance();
		initStockRecent(Large4WidgetService.this, shareStockRecent, "ZXG_201609");
		// Fills the shared watch list from preferences only when it is still empty, so a list
		// already held by the app is left as is.
		if(Utility.shareStockRecent.size() <= 0) {
			initStockRecent(Large4WidgetService.this, Utility.shareStockRecent, "ZXG_201609");
		}
		Util.initParams(this);	
		// Cancels a timer left from an earlier start; isTimerRun would otherwise make startRefresh
		// return without scheduling.
		stopRefresh(toString());
		
		isNoRefresh = false;
		isOverRefresh = false;
		isClickPageBoo = false;
		isFirstStartBoo = true;
		if(!isRefreshBoo) {
			curPage = 0;	
			totalPage = 0;
		}
		isRefreshBoo = false;
		
		dateStr = Util.getDateStr();
		
		// Looper.myLooper() is the thread running this method, which for a call from onCreate is
		// the service's main thread.
		myHandler = new MyHandler(Looper.myLooper(),Large4WidgetService.this);
		
		Util.widgetRefreshTime = SharedPreferencesManager.readWidgetRefresh(Large4WidgetService.this);
		
		views = new RemoteViews(getPackageName(), R.layout.appwidget_large4);
		try {
			// Two sources: after the app quits the in-memory dataList is shown again; otherwise,
			// only when dataList is empty, stored widget data is read into it.
			if(isAppQuit) {
				if (dataList != null && dataList.size() > 0) {
					int size = dataList.size();
					setPage(size);
					views.setViewVisibility(R.id.largeWidgetNull, View.GONE);
					views.setViewVisibility(R.id.largeWidgetMid, View.VISIBLE);	
					curPage = 0;
					setCurPageInfo(this,views,dataList,AUTOTYPE);
				}
			} else {
				if (dataList != null && dataList.size() <= 0) {
					WidgetStockManager.readWidgetData(this,dataList);
					int size = dataList.size();
					if(size > 0) {
						setPage(size);
						views.setViewVisibility(R.id.largeWidgetNull, View.GONE);
						views.setViewVisibility(R.id.largeWidgetMid, View.VISIBLE);	
						curPage = 0;
						setCurPageInfo(this,views,dataList,AUTOTYPE);
					} else {
						curPage = 0;
						totalPage = 0;
						views.setViewVisibility(R.id.largeWidgetNull, View.VISIBLE);
						views.setViewVisibility(R.id.largeWidgetMid, View.GONE);	
					}
				}	
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		isAppQuit = false;
		
		startWidgetParam();
		AppWidgetManager awm = AppWidgetManager.getInstance(this);
		ComponentName cn = new ComponentName(this,AppLarge4WidgetProvider.class);
		awm.updateAppWidget(cn, views);
			
		// Builds one multi-snapshot request for the codes in shareStockRecent; setNeedRefresh is
		// what lets sendRequest cache it for periodic sending.
		ActivityRequestContext context = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, getStockRecent(shareStockRecent), 0,1);
		context.setNeedRefresh(true);
		// The service's toString() is the cache key, so every later timer tick sends the packages
		// stored under this instance.
		sendRequest(toString(), context);
	}
	
	/**
	 * 得到系统SDK版本号
	 * @return
	 */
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
	 * 发起内存数据请求
	 * 
	 * @param intentAction
	 * @param context
	 */
	public void sendRequest(String intentAction,ActivityRequestContext context) {
		DataPackage requestPackage = getDataResolveInterface().getRequestPackage(context);
		if (requestPackage != null && context.isNeedRefresh()) {
			addToRefreshCache(intentAction,requestPackage);
		}
	}
	
	/**
	 * Returns null while the factory throws, and retries on each later call.
	 */
	public DataResolveInterface getDataResolveInterface() {
		if (dataResolveInterface == null) {
			try {
				dataResolveInterface = (DataResolveInterface) DataResolveInterfaceFactory.getConverterInterface();
			} catch (Exception aex) {
				;
			}
		}
		return dataResolveInterface;
	}
	
	/**
	 * 发送数据包并处理返回数据的线程
	 */
	class AsyncThread extends Thread {
		DataPackage dataPackage;
		String intentAction;
		boolean isRefreshThread = false;

		public AsyncThread(String intentAction,DataPackage dataPackage,boolean isRefreshThread) {
			this.intentAction = intentAction;
			this.dataPackage = dataPackage;
			this.isRefreshThread = isRefreshThread;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			lockErrorRefreash = System.currentTimeMillis();
			
			if(Utility.shareStockRecent != null && Utility.shareStockRecent.size() > 0) {
				// Compares the codes held by this service with the shared watch list. When the
				// list has changed, the cached request is retargeted to the new codes, paging
				// restarts, and isOverRefresh and isNoRefresh are cleared so the next fetch runs.
				if (dataPackage instanceof MultiSnapShotPackage) {
					// Both strings come from vectors filled by initStockRecent, so equal watch
					// lists give equal strings.
					String tempStr = getStockRecent(shareStockRecent);
					String newStr = getStockRecent(Utility.shareStockRecent);
					if(tempStr != null && newStr != null) {
						if(!tempStr.equals(newStr)) {
							((MultiSnapShotPackage) dataPackage).setInnerCodes(newStr);
							curPage = 0;	
							initStockRecent(Large4WidgetService.this, shareStockRecent, "ZXG_201609");
							isOverRefresh = false;
							isNoRefresh = false;
						}
					}
				}
			} else {
				try {
					if (dataPackage instanceof MultiSnapShotPackage) {
						((MultiSnapShotPackage) dataPackage).setInnerCodes("");
						curPage = 0;	
						initStockRecent(Large4WidgetService.this, shareStockRecent, "ZXG_201609");
						// Set true here so that, with a configured interval, the gate below skips
						// the fetch for the now empty list.
						isOverRefresh = true;
						
						views.setTextViewText(R.id.item1StockNameLarge, "");		
						views.setTextViewText(R.id.item1NewPriceLarge, "");		
						views.setTextViewText(R.id.item1RiseLarge, "");
						views.setTextViewText(R.id.item1MarkupLarge, "");	
						views.setBoolean(R.id.largeWidgetItem1, "setEnabled",false);
	
						views.setTextViewText(R.id.item2StockNameLarge, "");		
						views.setTextViewText(R.id.item2NewPriceLarge, "");		
						views.setTextViewText(R.id.item2RiseLarge, "");
						views.setTextViewText(R.id.item2MarkupLarge, "");	
						views.setBoolean(R.id.largeWidgetItem2, "setEnabled",false);	
	
						views.setTextViewText(R.id.item3StockNameLarge, "");		
						views.setTextViewText(R.id.item3NewPriceLarge, "");		
						views.setTextViewText(R.id.item3RiseLarge, "");
						views.setTextViewText(R.id.item3MarkupLarge, "");	
						views.setBoolean(R.id.largeWidgetItem3, "setEnabled",false);	
	
						views.setTextViewText(R.id.item4StockNameLarge, "");		
						views.setTextViewText(R.id.item4NewPriceLarge, "");		
						views.setTextViewText(R.id.item4RiseLarge, "");
						views.setTextViewText(R.id.item4MarkupLarge, "");	
						views.setBoolean(R.id.largeWidgetItem4, "setEnabled",false);	
	
						views.setTextViewText(R.id.item5StockNameLarge, "");		
						views.setTextViewText(R.id.item5NewPriceLarge, "");		
						views.setTextViewText(R.id.item5RiseLarge, "");
						views.setTextViewText(R.id.item5MarkupLarge, "");	
						views.setBoolean(R.id.largeWidgetItem5, "setEnabled",false);	

						views.setTextViewText(R.id.item6StockNameLarge, "");		
						views.setTextViewText(R.id.item6NewPriceLarge, "");		
						views.setTextViewText(R.id.item6RiseLarge, "");
						views.setTextViewText(R.id.item6MarkupLarge, "");	
						views.setBoolean(R.id.largeWidgetItem6, "setEnabled",false);	

						views.setTextViewText(R.id.item7StockNameLarge, "");		
						views.setTextViewText(R.id.item7NewPriceLarge, "");		
						views.setTextViewText(R.id.item7RiseLarge, "");
						views.setTextViewText(R.id.item7MarkupLarge, "");	
						views.setBoolean(R.id.largeWidgetItem7, "setEnabled",false);	

						views.setTextViewText(R.id.item8StockNameLarge, "");		
						views.setTextViewText(R.id.item8NewPriceLarge, "");		
						views.setTextViewText(R.id.item8RiseLarge, "");
						views.setTextViewText(R.id.item8MarkupLarge, "");	
						views.setBoolean(R.id.largeWidgetItem8, "setEnabled",false);	
						
						views.setViewVisibility(R.id.largeWidgetNull, View.VISIBLE);
						views.setViewVisibility(R.id.largeWidgetMid, View.GONE);	
							
						isFirstStartBoo = true;
						if(dataList != null) {
							dataList.clear();
						}
						curPage = 0;	
						totalPage = 0;
						startWidgetParam();
						
						views.setTextViewText(R.id.largeWidgetPageInfo, "0/0");
						
						AppWidgetManager awm = AppWidgetManager.getInstance(Large4WidgetService.this);
						ComponentName cn = new ComponentName(Large4WidgetService.this, AppLarge4WidgetProvider.class);
						awm.updateAppWidget(cn, views);		
					}
				} catch(Exception ex) {
					ex.printStackTrace();
				}	
			}
			
			// With a configured interval, fetching stops once a fetch reported state 1. Without
			// one, fetching stops once data has been received for the watch list (isNoRefresh).
			if(Util.widgetRefreshTime > 0) {
				if(isOverRefresh) {
					return ;
				}
			} else {
				if(isNoRefresh) {
					return ;
				}	
			}
			
			// Failures are swallowed; the state check below then decides whether any reply is
			// read.
			try {				
				Network.processPackage(dataPackage);			
				if(dataPackage.getState() == 1){
					isOverRefresh = true;	
				} else {
					isOverRefresh = false;
				}
			} catch (ApplicationTimeOutException e) {
			} catch (ApplicationException ex) {
			} catch (ExceptionInInitializerError eie) {
			} catch (NoClassDefFoundError ncdf) {
			} catch (Exception e) {
				LogUtils.e("Network", e.getMessage() + " requestID 0x"
				+ Integer.toHexString(dataPackage.getRequestID()));
			}

			// A state above -100 counts as usable; a null or empty result leaves the current
			// dataList and isNoRefresh unchanged.
			if(dataPackage!=null && dataPackage.getState() > -100) {
				ArrayList<StockDataContext> tempDataList = (ArrayList<StockDataContext>)getDataResolveInterface().getData(dataPackage);
				
				if (tempDataList != null) {
					dataList = tempDataList;
					if (dataList != null && dataList.size() > 0) {
						// Marks data as received, which ends fetching when no refresh interval is
						// configured.
						isNoRefresh = true;
						int size = dataList.size();
						setPage(size);
						// Redraw is posted to the handler with HANDTYPE rather than done on this
						// worker thread.
						Message message = myHandler.obtainMessage(HANDTYPE, Integer.valueOf(0));
						myHandler.sendMessage(message);																
					}
				}
			}	
		}
	}
	
	/**
	 * 判断网络是否可用
	 * 
	 * @return
	 */
	private boolean CheckNetwork() {
		boolean flag = false;
		try {
			ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if(cwjManager.getActiveNetworkInfo() != null)
				flag = cwjManager.getActiveNetworkInfo().isAvailable();
		} catch(Exception ex) {
			ex.printStackTrace();
			flag = false;
		}
		return flag;
	}
	
	/**
	 * 开启刷新计时器
	 */
	public void startRefresh(String intentAction) {
		if (isTimerRun
				|| refreshCache == null
				|| refreshCache.isEmpty()
				|| !refreshCache.containsKey(intentAction)) {
			return;
		}
		isTimerRun = true;
		
		//未设置刷新间隔时默认15秒
		long tempTime = Util.widgetRefreshTime;
		if(tempTime <= 0) {
			tempTime = 15 * 1000;
		}
		
		refreshRequestTimerTask = new RefreshRequestTimerTask(intentAction);
		refreshRequestTimer = new Timer();
		// First run after 10 ms, then every interval; with no interval set it repeats every 15000
		// ms.
		refreshRequestTimer.schedule(refreshRequestTimerTask, 10, tempTime);
		LogUtils.i("pushService", "开始刷新 start refresh " + intentAction);
	}
	
	/**
	 * 清除指定的刷新请求缓存
	 * 
	 * @param intentAction
	 */
	public void removeFromRefreshCache(String intentAction) {
		if (refreshCache == null || refreshCache.isEmpty()
				|| !refreshCache.containsKey(intentAction)) {
			return;
		}
		synchronized (mLock) {
			refreshCache.remove(intentAction);
			LogUtils.i("取消缓存", "Clear " + intentAction + " refreshCache");
		}
	}
	
	/**
	 * 添加到刷新缓存中并发起自动刷新
	 * 
	 * @param intentAction
	 * @param dataPackage
	 */
	private void addToRefreshCache(String intentAction, DataPackage dataPackage) {
		synchronized (mLock) {
			if (refreshCache == null) {
				refreshCache = new HashMap<String, ArrayList<DataPackage>>();
			}
			if (refreshCache.isEmpty()) {
				ArrayList<DataPackage> packageList = new ArrayList<DataPackage>();
				packageList.add(dataPackage);
				refreshCache.put(intentAction, packageList);
			} else {
				ArrayList<DataPackage> packageList = refreshCache
						.get(intentAction);
				if (packageList != null) {
					// 替换相同请求ID的旧请求包
					for (int ii = 0; ii < packageList.size(); ii++) {
						DataPackage pack = packageList.get(ii);
						// Only the first match is removed, which is enough while the list holds
						// one package per request ID.
						if (pack.getRequestID() == dataPackage.getRequestID()) {
							packageList.remove(ii);
							break;
						}
					}
				} else {
					packageList = new ArrayList<DataPackage>();
				}
				packageList.add(dataPackage);
				refreshCache.put(intentAction, packageList);
			}
		}
		// 开启刷新计时器
		startRefresh(intentAction);
	}
	
	/**
	 * 停止刷新计时器
	 */
	public void stopRefresh(String intentAction) {
		if (isTimerRun) {
			if (refreshTimer != null)
				refreshTimer.cancel();
			if (refreshTimerTask != null)
				refreshTimerTask.cancel();
			if (refreshRequestTimer != null)
				refreshRequestTimer.cancel();
			if (refreshRequestTimerTask != null)
				refreshRequestTimerTask.cancel();
			isTimerRun = false;
			LogUtils.i("停止刷新", "stop refresh " + intentAction);
		}
	}

	/**
	 * 停止所有计时器，删除缓存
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
	 * 自动刷新定时任务
	 * 
	 */
	private class RefreshRequestTimerTask extends TimerTask {
		private String intentAction;
		
		public RefreshRequestTimerTask(String intentAction) {
			this.intentAction = intentAction;
		}

		@Override
		public void run() {
			try {
				// Skipped silently while offline or with nothing cached; the timer keeps running
				// and tries again next period.
				if (!CheckNetwork() || refreshCache == null || refreshCache.isEmpty()) {
					return;
				}
				// Holding mLock keeps addToRefreshCache from changing the package list while it is
				// walked.
				synchronized (mLock) {
					ArrayList<DataPackage> refreshPack = refreshCache
							.get(intentAction);
					if (refreshPack != null) {
						for (int ii = 0; ii < refreshPack.size(); ii++) {
							new AsyncThread(intentAction,
									refreshPack.get(ii), true).start();
						}
					}
				}
			} catch (Exception ex) {
				;
			}
		}
	}
	
	public class LocalBinder extends Binder {
		public Large4WidgetService getService() {
			return Large4WidgetService.this;
		}
	}

	/**
	 * Reads the comma-separated list stored under sharePreName + "_STR" into vector in reverse
	 * order, skipping empty entries; for example "a,b,c" gives [c, b, a]. The vector is emptied
	 * before refilling, so codes removed from the stored list disappear.
	 */
	public void initStockRecent(Context context, Vector<String> vector,
			String sharePreName) {

		SharedPreferences sp = context.getSharedPreferences(sharePreName,
				Context.MODE_PRIVATE);
		if (sp != null) {
			String[] browseStrs = sp.getString(sharePreName + "_STR", "")
					.split(",");

			if (browseStrs == null || browseStrs.length == 0)
				return;

			vector.removeAllElements();

			for (int i = browseStrs.length - 1; i >= 0; i--) {
				if (browseStrs[i] != null && !"".equals(browseStrs[i])) {
					vector.addElement(browseStrs[i]);
				}
			}
		}
		return;
	}
	
	/**
	 * Walks the vector from its end, which undoes the reversal from initStockRecent: [c, b, a]
	 * gives "a,b,c". Text up to and including the first underscore is dropped, so "p_q" becomes
	 * "q". A comma follows every kept element except the one at index 0; an empty vector gives an
	 * empty string.
	 */
	public String getStockRecent(Vector<String> vector) {
		StringBuffer sb =new StringBuffer();
		if(vector.size()>0){
			for (int ii = vector.size()-1 ; ii >=0; ii--) {
				String elementStr=vector.elementAt(ii);
				if(!"".equals(elementStr)){
					if(elementStr.contains("_")){
						elementStr=elementStr.substring(elementStr.indexOf("_")+1);
					}
					sb.append(elementStr);
					if(ii!=0){
						sb.append(",");
					}
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Drives automatic page turning: each tick posts AUTOTYPE to the handler, but a tick right
	 * after a manual page click is skipped once and clears the flag.
	 */
	private class RefreshTimerTask extends TimerTask {

		@Override
		public void run() {
			if (!CheckNetwork()) {
				return;
			}
			if(isClickPageBoo) {
				isClickPageBoo = false;
				return;
			}
			Message message = myHandler.obtainMessage(AUTOTYPE, Integer.valueOf(0));
			myHandler.sendMessage(message);
		}

	}
	
	private static final int AUTOTYPE = 0;
	private static final int HANDTYPE = 1;
	
	/**
	 * Redraws the widget on the looper it was built with; AUTOTYPE turns to the next page,
	 * HANDTYPE redraws the current page with fresh data and time.
	 */
	class MyHandler extends Handler {
		private Context context;
		public MyHandler(Looper looper,Context c) {
			super(looper);
			context = c;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				case AUTOTYPE:
					try {
						// Nothing is drawn while the shared watch list is empty, so the empty
						// state set by AsyncThread stays on screen.
						if(Utility.shareStockRecent.size() > 0) {
							if (dataList != null && dataList.size() > 0) {
								// The first automatic redraw keeps the current page; each later
								// one advances, and setCurPageInfo wraps past the last page to 0.
								if(!isFirstStartBoo) {
									curPage++;
								}
								isFirstStartBoo = false;
								// A new RemoteViews each time keeps the recorded view actions from
								// growing with every update; startWidgetParam then rebinds click
								// handlers because updateAppWidget replaces the whole widget view.
								views = new RemoteViews(context.getPackageName(), R.layout.appwidget_large4);
								views.setViewVisibility(R.id.largeWidgetNull, View.GONE);
								views.setViewVisibility(R.id.largeWidgetMid, View.VISIBLE);	
								setCurPageInfo(context,views,dataList,AUTOTYPE);
								startWidgetParam();
								AppWidgetManager awm = AppWidgetManager.getInstance(context);
								ComponentName cn = new ComponentName(context, AppLarge4WidgetProvider.class);
								awm.updateAppWidget(cn, views);								
							}
						}
					} catch(Exception e) {
						
					}
					break;
				case HANDTYPE:
					try {
						views = new RemoteViews(context.getPackageName(), R.layout.appwidget_large4);
					    dateStr = Util.getDateStr();
						views.setTextViewText(R.id.largeWidgetTime, dateStr);	
						if (dataList != null && dataList.size() > 0) {
							views.setViewVisibility(R.id.largeWidgetNull, View.GONE);
							views.setViewVisibility(R.id.largeWidgetMid, View.VISIBLE);	
						}
						// Drawn with AUTOTYPE, so a negative page index falls back to page 0
						// rather than the last page.
						setCurPageInfo(context,views,dataList,AUTOTYPE);
						startWidgetParam();
						AppWidgetManager awm = AppWidgetManager.getInstance(context);
						ComponentName cn = new ComponentName(context, AppLarge4WidgetProvider.class);
						awm.updateAppWidget(cn, views);		
					} catch(Exception e) {
						
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Makes the given view open MainActivity in widget search mode; request code 104 is shared by
	 * both views this is bound to.
	 */
	private void startApp(RemoteViews views,int layoutId) {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		Bundle bundle = new Bundle();		
		bundle.putString("intentType", "widgetSearch");		
		bundle.putString("widgetSize", "5x4");	
		intent.putExtras(bundle);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 104, intent, 0);
		views.setOnClickPendingIntent(layoutId, pendingIntent);
	}
	
	/**
	 * Makes one row open MainActivity for its stock. Each row uses its own request code (26 to 33)
	 * because PendingIntents that differ only in extras would otherwise be the same one;
	 * FLAG_UPDATE_CURRENT replaces the extras when a page change puts another stock in the row.
	 */
	private static void startApp(String stockName,String stockCode,String innerCode,String stockMark,RemoteViews views,int requestCode,int layoutId,Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("intentType", "stockWidget");	
		bundle.putString("widgetSize", "5x4");	
		bundle.putString("stockName", stockName);
		bundle.putString("stockCode", stockCode);
		bundle.putString("innerCode", innerCode);
		bundle.putString("stockMark", stockMark);
		intent.putExtras(bundle);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(layoutId, pendingIntent);
	}
	
	/**
	 * Binds the refresh button to an implicit broadcast with request code 9.
	 */
	private void startRefresh() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.RefreshSomeStockLarge4");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 9, intent, 0);
		views.setOnClickPendingIntent(R.id.largeWidgetRefresh, pendingIntent);
	}
	
	/**
	 * Left and right buttons send explicit broadcasts to the widget provider with their own
	 * actions and request codes 10 and 11.
	 */
	private void startLeftBtn() {
		Intent intent = new Intent(this,AppLarge4WidgetProvider.class);
		intent.setAction("android.intent.action.leftBtnLarge");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 10, intent, 0);
		views.setOnClickPendingIntent(R.id.largeWidgetLeft, pendingIntent);
	}
	
	private void startRightBtn() {
		Intent intent = new Intent(this,AppLarge4WidgetProvider.class);
		intent.setAction("android.intent.action.rightBtnLarge");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 11, intent, 0);
		views.setOnClickPendingIntent(R.id.largeWidgetRight, pendingIntent);
	}
	
	/**
	 * Rebinds search, empty-state, refresh and paging click handlers and the time text to the
	 * current views; must run after views is replaced and before a full widget update.
	 */
	private void startWidgetParam() {
		startApp(views, R.id.largeWidgetSearch);
		startApp(views, R.id.largeWidgetNull);
		views.setTextViewText(R.id.largeWidgetTime, dateStr);	
		startRefresh();
		startLeftBtn();
		startRightBtn();
	}
	
	/**
	 * Turns one page for a left or right button id and redraws only the rows and page text.
	 * partiallyUpdateAppWidget merges into the existing widget, so click handlers set earlier
	 * remain. With 3 pages, left from page 0 gives -1, which HANDTYPE wraps to page 2; right from
	 * page 2 gives 3, which wraps to page 0.
	 */
	public static void overPage(int viewId,Context context) {	
		try {
			if (dataList != null && dataList.size() > 0) {
				if(viewId == R.id.largeWidgetLeft) {
					curPage--;
				} else if(viewId == R.id.largeWidgetRight) {
					curPage++;
				}
				// Tells the next RefreshTimerTask tick to skip its automatic advance so the page
				// just chosen stays visible.
				isClickPageBoo = true;
				RemoteViews pageViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_large4);
				setCurPageInfo(context,pageViews,dataList,HANDTYPE);
				AppWidgetManager awm = AppWidgetManager.getInstance(context);
				ComponentName cn = new ComponentName(context, AppLarge4WidgetProvider.class);
				awm.partiallyUpdateAppWidget(awm.getAppWidgetIds(cn), pageViews);
			}
		}catch(Exception e) {
			
		}
	}
	
	/**
	 * Draws page curPage of tempList into the eight row slots and the page text, after bringing
	 * curPage into range. AUTOTYPE maps a negative page to 0 and HANDTYPE maps it to the last
	 * page; any page past the last becomes 0. Any exception is printed and ends the drawing at
	 * that point.
	 */
	private static void setCurPageInfo(Context context, RemoteViews views, ArrayList<StockDataContext> tempList, int operationType) {
		try {
			int listSize = tempList.size();
			if(operationType == AUTOTYPE) {
				if(curPage < 0) {
					curPage = 0;
				}
			} else if(operationType == HANDTYPE) {
				if(curPage < 0) {
					curPage = totalPage - 1;
					if (curPage < 0) {
						curPage = 0;
					}
				}
			}
			if (curPage > totalPage - 1) {
				curPage = 0;
			}
			// Slot is index % pageCount. With 11 items and curPage 1, indices 8 to 10 fill rows 1
			// to 3 and 11 to 15 clear and disable rows 4 to 8.
			for(int index = curPage * pageCount; index < curPage * pageCount + pageCount; index++) {
				if (index < listSize) {
					StockDataContext sdc = tempList.get(index);
					String stockName = sdc.getAttributeByID(4);
					String stockCode = sdc.getAttributeByID(3);
					String innerCode = sdc.getAttributeByID(1);
					String stockMark = sdc.getAttributeByID(2);
					String newPrice = sdc.getAttributeByID(5);
					String rise = sdc.getAttributeByID(6);
					String markUp = sdc.getAttributeByID(7);

					// One color, derived from the rise value, is applied to the price, rise and
					// markup texts of the row.
					int color = ImageUtil.utilFuncGetPriceColor(rise);
					if(stockMark != null) {
						// For these stockMark values the name is cut to its first four characters.
						if("11".equals(stockMark) || "12".equals(stockMark) || "13".equals(stockMark) || "6".equals(stockMark) || "7".equals(stockMark)) {
							if(stockName.length() > 4) {
								stockName = stockName.substring(0,4);
							}
						}
					}
					
					String tempMarkup = null;
					// Markup gets a percent sign appended; a null or empty value is shown as "--".
					if(markUp != null && !"".equals(markUp)) {
						tempMarkup = markUp + "%";
					} else {
						tempMarkup = "--";
					}
					int itemIndex = index % pageCount;
					if (itemIndex == 0) {
						views.setTextViewText(R.id.item1StockNameLarge, stockName.trim());		
						views.setInt(R.id.item1NewPriceLarge, "setTextColor",color);
						views.setTextViewText(R.id.item1NewPriceLarge, ImageUtil.utilFuncGetPriceValue(newPrice));		
						views.setInt(R.id.item1RiseLarge, "setTextColor",color);
						views.setTextViewText(R.id.item1RiseLarge, ImageUtil.utilFuncGetValue(rise));
						views.setInt(R.id.item1MarkupLarge, "setTextColor",color);
						views.setTextViewText(R.id.item1MarkupLarge, tempMarkup);	
						views.setBoolean(R.id.largeWidgetItem1, "setEnabled",true);
						startApp(stockName, stockCode, innerCode, stockMark, views, 26, R.id.largeWidgetItem1,context);
					} else if (itemIndex == 1) {
						views.setTextViewText(R.id.item2StockNameLarge, stockName.trim());		
						views.setInt(R.id.item2NewPriceLarge, "setTextColor",color);
						views.setTextViewText(R.id.item2NewPriceLarge, ImageUtil.utilFuncGetPriceValue(newPrice));		
						views.setInt(R.id.item2RiseLarge, "setTextColor",color);
						views.setTextViewText(R.id.item2RiseLarge, ImageUtil.utilFuncGetValue(rise));
						views.setInt(R.id.item2MarkupLarge, "setTextColor",color);
						views.setTextViewText(R.id.item2MarkupLarge, tempMarkup);
						views.setBoolean(R.id.largeWidgetItem2, "setEnabled",true);	
						startApp(stockName, stockCode, innerCode, stockMark, views, 27, R.id.largeWidgetItem2,context);
					} else if (itemIndex == 2) {
						views.setTextViewText(R.id.item3StockNameLarge, stockName.trim());		
						views.setInt(R.id.item3NewPriceLarge, "setTextColor",color);
						views.setTextViewText(R.id.item3NewPriceLarge, ImageUtil.utilFuncGetPriceValue(newPrice));		
						views.setInt(R.id.item3RiseLarge, "setTextColor",color);
						views.setTextViewText(R.id.item3RiseLarge, ImageUtil.utilFuncGetValue(rise));
						views.setInt(R.id.item3MarkupLarge, "setTextColor",color);
						views.setTextViewText(R.id.item3MarkupLarge, tempMarkup);
						views.setBoolean(R.id.largeWidgetItem3, "setEnabled",true);	
						startApp(stockName, stockCode, innerCode, stockMark, views, 28, R.id.largeWidgetItem3,context);
					} else if (itemIndex == 3) {
						views.setTextViewText(R.id.item4StockNameLarge, stockName.trim());		
						views.setInt(R.id.item4NewPriceLarge, "setTextColor",color);
						views.setTextViewText(R.id.item4NewPriceLarge, ImageUtil.utilFuncGetPriceValue(newPrice));		
						views.setInt(R.id.item4RiseLarge, "setTextColor",color);
						views.setTextViewText(R.id.item4RiseLarge, ImageUtil.utilFuncGetValue(rise));
						views.setInt(R.id.item4MarkupLarge, "setTextColor",color);
						views.setTextViewText(R.id.item4MarkupLarge, tempMarkup);	
						views.setBoolean(R.id.largeWidgetItem4, "setEnabled",true);	
						startApp(stockName, stockCode, innerCode, stockMark, views, 29, R.id.largeWidgetItem4,context);
					} else if (itemIndex == 4) {
						views.setTextViewText(R.id.item5StockNameLarge, stockName.trim());		
						views.setInt(R.id.item5NewPriceLarge, "setTextColor",color);
						views.setTextViewText(R.id.item5NewPriceLarge, ImageUtil.utilFuncGetPriceValue(newPrice));		
						views.setInt(R.id.item5RiseLarge, "setTextColor",color);
						views.setTextViewText(R.id.item5RiseLarge, ImageUtil.utilFuncGetValue(rise));
						views.setInt(R.id.item5MarkupLarge, "setTextColor",color);
						views.setTextViewText(R.id.item5MarkupLarge, tempMarkup);	
						views.setBoolean(R.id.largeWidgetItem5, "setEnabled",true);	
						startApp(stockName, stockCode, innerCode, stockMark, views, 30, R.id.largeWidgetItem5,context);
					} else if (itemIndex == 5) {
						views.setTextViewText(R.id.item6StockNameLarge, stockName.trim());		
						views.setInt(R.id.item6NewPriceLarge, "setTextColor",color);
						views.setTextViewText(R.id.item6NewPriceLarge, ImageUtil.utilFuncGetPriceValue(newPrice));		
						views.setInt(R.id.item6RiseLarge, "setTextColor",color);
						views.setTextViewText(R.id.item6RiseLarge, ImageUtil.utilFuncGetValue(rise));
						views.setInt(R.id.item6MarkupLarge, "setTextColor",color);
						views.setTextViewText(R.id.item6MarkupLarge, tempMarkup);	
						views.setBoolean(R.id.largeWidgetItem6, "setEnabled",true);	
						startApp(stockName, stockCode, innerCode, stockMark, views, 31, R.id.largeWidgetItem6,context);
					} else if (itemIndex == 6) {
						views.setTextViewText(R.id.item7StockNameLarge, stockName.trim());		
						views.setInt(R.id.item7NewPriceLarge, "setTextColor",color);
						views.setTextViewText(R.id.item7NewPriceLarge, ImageUtil.utilFuncGetPriceValue(newPrice));		
						views.setInt(R.id.item7RiseLarge, "setTextColor",color);
						views.setTextViewText(R.id.item7RiseLarge, ImageUtil.utilFuncGetValue(rise));
						views.setInt(R.id.item7MarkupLarge, "setTextColor",color);
						views.setTextViewText(R.id.item7MarkupLarge, tempMarkup);	
						views.setBoolean(R.id.largeWidgetItem7, "setEnabled",true);	
						startApp(stockName, stockCode, innerCode, stockMark, views, 32, R.id.largeWidgetItem7,context);
					} else if (itemIndex == 7) {
						views.setTextViewText(R.id.item8StockNameLarge, stockName.trim());		
						views.setInt(R.id.item8NewPriceLarge, "setTextColor",color);
						views.setTextViewText(R.id.item8NewPriceLarge, ImageUtil.utilFuncGetPriceValue(newPrice));		
						views.setInt(R.id.item8RiseLarge, "setTextColor",color);
						views.setTextViewText(R.id.item8RiseLarge, ImageUtil.utilFuncGetValue(rise));
						views.setInt(R.id.item8MarkupLarge, "setTextColor",color);
						views.setTextViewText(R.id.item8MarkupLarge, tempMarkup);
						views.setBoolean(R.id.largeWidgetItem8, "setEnabled",true);	
						startApp(stockName, stockCode, innerCode, stockMark, views, 33, R.id.largeWidgetItem8,context);
					}
				} else {
					int itemIndex = index % pageCount;
					if (itemIndex == 0) {
						views.setTextViewText(R.id.item1StockNameLarge, "");		
						views.setTextViewText(R.id.item1NewPriceLarge, "");	
						views.setTextViewText(R.id.item1RiseLarge, "");
						views.setTextViewText(R.id.item1MarkupLarge, "");	
						views.setBoolean(R.id.largeWidgetItem1, "setEnabled",false);
					} else if (itemIndex == 1) {
						views.setTextViewText(R.id.item2StockNameLarge, "");		
						views.setTextViewText(R.id.item2NewPriceLarge, "");	
						views.setTextViewText(R.id.item2RiseLarge, "");
						views.setTextViewText(R.id.item2MarkupLarge, "");	
						views.setBoolean(R.id.largeWidgetItem2, "setEnabled",false);
					} else if (itemIndex == 2) {
						views.setTextViewText(R.id.item3StockNameLarge, "");		
						views.setTextViewText(R.id.item3NewPriceLarge, "");	
						views.setTextViewText(R.id.item3RiseLarge, "");
						views.setTextViewText(R.id.item3MarkupLarge, "");	
						views.setBoolean(R.id.largeWidgetItem3, "setEnabled",false);
					} else if (itemIndex == 3) {
						views.setTextViewText(R.id.item4StockNameLarge, "");		
						views.setTextViewText(R.id.item4NewPriceLarge, "");	
						views.setTextViewText(R.id.item4RiseLarge, "");
						views.setTextViewText(R.id.item4MarkupLarge, "");	
						views.setBoolean(R.id.largeWidgetItem4, "setEnabled",false);
					} else if (itemIndex == 4) {
						views.setTextViewText(R.id.item5StockNameLarge, "");		
						views.setTextViewText(R.id.item5NewPriceLarge, "");	
						views.setTextViewText(R.id.item5RiseLarge, "");
						views.setTextViewText(R.id.item5MarkupLarge, "");	
						views.setBoolean(R.id.largeWidgetItem5, "setEnabled",false);
					} else if (itemIndex == 5) {
						views.setTextViewText(R.id.item6StockNameLarge, "");		
						views.setTextViewText(R.id.item6NewPriceLarge, "");	
						views.setTextViewText(R.id.item6RiseLarge, "");
						views.setTextViewText(R.id.item6MarkupLarge, "");	
						views.setBoolean(R.id.largeWidgetItem6, "setEnabled",false);
					} else if (itemIndex == 6) {
						views.setTextViewText(R.id.item7StockNameLarge, "");		
						views.setTextViewText(R.id.item7NewPriceLarge, "");	
						views.setTextViewText(R.id.item7RiseLarge, "");
						views.setTextViewText(R.id.item7MarkupLarge, "");	
						views.setBoolean(R.id.largeWidgetItem7, "setEnabled",false);
					} else if (itemIndex == 7) {
						views.setTextViewText(R.id.item8StockNameLarge, "");		
						views.setTextViewText(R.id.item8NewPriceLarge, "");	
						views.setTextViewText(R.id.item8RiseLarge, "");
						views.setTextViewText(R.id.item8MarkupLarge, "");	
						views.setBoolean(R.id.largeWidgetItem8, "setEnabled",false);
					}
				}
			}
			
			// totalPage is 0 for fewer than eight items, so it is shown as 1 and the text reads
			// "1/1".
			tempTotalPage = totalPage;
			if(tempTotalPage <= 0) {
				tempTotalPage = tempTotalPage + 1;
			}
			views.setTextViewText(R.id.largeWidgetPageInfo, (curPage+1)+"/"+tempTotalPage);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * totalPage becomes the number of full pages plus one for a partial page, but only once there
	 * are at least eight items: 16 gives 2, 17 gives 3, while 5 gives 0 because the partial-page
	 * step runs only when the quotient is positive. With 0, setCurPageInfo holds curPage at 0 and
	 * shows 1 as the count.
	 */
	private void setPage(int size) {
		totalPage = size / pageCount;			
		if(totalPage > 0) {
			int temp = size % pageCount;
			if(temp > 0) {
				totalPage++;
			}
		}
	}
	
}
