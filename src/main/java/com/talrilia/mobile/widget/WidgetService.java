/*
 * Keeps a 2x1 home-screen widget showing one quote from the watch list stored in shared
 * preferences. startPushService loads that list and draws stored or in-memory quotes. It then
 * caches a multi-snapshot request in refreshCache, which starts a Timer. On each tick the Timer
 * starts one AsyncThread per cached package. Each worker matches the request's codes to the
 * current watch list, sends the request through Network and resolves the reply into the static
 * dataList. It then posts STOP_REFRESH to MyHandler, which rebuilds the RemoteViews and pushes
 * them to AppWidgetManager. refreshCache is guarded by mLock, while dataList, index, views and the
 * refresh flags are written by both worker threads and the handler.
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
 * Android Service for the small widget; clients bind through LocalBinder, and every widget update
 * replaces the whole layout of AppSmallWidgetProvider.
 */
public class WidgetService extends Service {
    /** 推送时间 */
    public static final long PUSHREFREASHTIME = 5000L;
    /**
     * Set once a non-empty result has arrived; when widgetRefreshTime is not positive it stops
     * further network calls until the watch list changes or startPushService clears it.
     */
    private static boolean isNoRefresh = false;
    private Timer refreshTimer;
    private RefreshTimerTask refreshTimerTask;
    /** 表示是否停止连轴转 */
    private static final int STOP_REFRESH = 1;
    /**
     * Bound to the looper of the thread that runs startPushService, so STOP_REFRESH and 0 messages
     * are handled on that thread.
     */
    private MyHandler myHandler;

    private Timer refreshRequestTimer;
    private RefreshRequestTimerTask refreshRequestTimerTask;

    /** 推送服务名称 */
    public static final String serviceName = "widgetService_small";
    /** 推送服务是否运行 */
    public static boolean isWidgetServiceRun = false;
    /** 记录推送数据发生错误的时间 */
    public static long lockErrorRefreash = 0L;
    /**
     * Static, so it outlives the service instance; a worker replaces it with each resolved reply
     * and setContent reads entry index from it.
     */
    public static ArrayList<StockDataContext> dataList = new ArrayList<StockDataContext>();
    private DataResolveInterface dataResolveInterface;
    /**
     * When true at start, startPushService redraws from the in-memory dataList instead of reading
     * stored widget data; it is reset to false on every start.
     */
    public static boolean isAppQuit = false;
    /**
     * Guards startRefresh so only one request timer is scheduled at a time; stopRefresh and
     * stopTimer clear it.
     */
    private boolean isTimerRun;
    /**
     * Maps a request key (here the service's toString) to its packages, keeping at most one
     * package per request ID; created lazily under mLock.
     */
    private HashMap<String, ArrayList<DataPackage>> refreshCache;
    private final IBinder localBinder = new LocalBinder();
    /**
     * The service's own copy of the watch list, compared with Utility.shareStockRecent on each
     * request to detect edits.
     */
    private Vector<String> shareStockRecent = new Vector<String>();
    /**
     * Used when widgetRefreshTime is positive: set when a reply has state 1, and it stops further
     * requests until cleared.
     */
    private boolean isOverRefresh = false;
    private final Object mLock = new Object();
    /**
     * RemoteViews being filled for the next push; a new instance is made per update so earlier
     * queued actions are not replayed.
     */
    private RemoteViews views;
    private String dateStr;
    /**
     * Position in dataList currently shown; setContent wraps it to 0 when out of range, and
     * message 0 advances it.
     */
    private int index;

    @Override
    public void onCreate() {
        // The running flags are written before the push service starts, so code reading the
        // preference tags sees the service as active.
        isWidgetServiceRun = true;
        SharedPreferencesManager.writeWidgetServiceTag(this, true, serviceName);
        SharedPreferencesManager.writeWidgetTag(this, true, "widget_small");
        super.onCreate();
        startPushService();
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
     * 关闭程序 -- 销毁程序入口
     */
    @Override
    public void onDestroy() {
        // Timers are cancelled and the cache dropped before the running tag is cleared.
        stopTimer();
        SharedPreferencesManager.writeWidgetServiceTag(this, false, serviceName);
        super.onDestroy();
        super.stopSelf();
    }

    /** 开始推送程序 */
    public void startPushService() {
        Utility.getInstance();
        Util.getInstance();
        // Fills the local copy each time, but fills the shared list only when it is empty, so an
        // already loaded shared list is kept.
        initStockRecent(this, shareStockRecent, "ZXG_201609");
        if (Utility.shareStockRecent.size() <= 0) {
            initStockRecent(this, Utility.shareStockRecent, "ZXG_201609");
        }
        Util.initParams(this);
        // Uses the same key as sendRequest below; a timer already running is cancelled and
        // isTimerRun cleared, so the new request can schedule a fresh timer.
        stopRefresh(toString());
        isNoRefresh = false;
        isOverRefresh = false;
        dateStr = Util.getDateStr();
        myHandler = new MyHandler(Looper.myLooper(), this);
        // Zero or below selects the one-result mode in AsyncThread and a 15000 ms period in
        // startRefresh.
        Util.widgetRefreshTime = SharedPreferencesManager.readWidgetRefresh(this);
        views = new RemoteViews(getPackageName(), R.layout.appwidget);
        // After the app quits, the last quotes in memory are shown; otherwise stored widget data
        // is read only when dataList is empty, and an empty result shows the empty-state layout.
        if (isAppQuit) {
            if (dataList != null && dataList.size() > 0) {
                index = 0;
                setContent(this, views, dataList);
            }
        } else {
            try {
                if (dataList != null && dataList.size() <= 0) {
                    WidgetStockManager.readWidgetData(this, dataList);
                    index = 0;
                    int size = dataList.size();
                    if (size > 0) {
                        setContent(this, views, dataList);
                    } else {// 没有数据显示
                        views.setViewVisibility(R.id.widgetNull, View.VISIBLE);
                        views.setViewVisibility(R.id.widgetLayout, View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isAppQuit = false;
        // Click intents and the time text must be set on this RemoteViews before it is pushed,
        // because a new instance carries none.
        startWidgetParam();
        AppWidgetManager awm = AppWidgetManager.getInstance(this);
        ComponentName cn = new ComponentName(this, AppSmallWidgetProvider.class);
        awm.updateAppWidget(cn, views);
        // The request codes are the watch list joined by getStockRecent; marking it for refresh
        // makes sendRequest cache it and start the timer.
        ActivityRequestContext context = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, getStockRecent(shareStockRecent), 0, 1);
        context.setNeedRefresh(true);
        sendRequest(toString(), context);

    }

    /** *获取版本号 */
    public static int getAndroidSDKVersion() {
        // Parses the legacy string field; returns 0 if parsing fails.
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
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
        // Nothing is sent directly; only a package whose context asks for refresh is cached, and
        // any other request is dropped.
        DataPackage requestPackage = getDataResolveInterface().getRequestPackage(context);
        if (requestPackage != null && context.isNeedRefresh()) {
            addToRefreshCache(intentAction, requestPackage);
        }
    }

    public DataResolveInterface getDataResolveInterface() {
        // Created on first use; if the factory throws, this returns null and the next call tries
        // again.
        if (dataResolveInterface == null) {
            try {
                dataResolveInterface = (DataResolveInterface) DataResolveInterfaceFactory.getConverterInterface();
            } catch (Exception e) {
            }
        }
        return dataResolveInterface;
    }

    /**
     * 检查网络是否连接
     * 
     * @return
     */
    private boolean CheckNetwork() {
        // True only when an active network reports itself available; any exception yields false,
        // so timer tasks skip that round.
        boolean flag = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager.getActiveNetworkInfo() != null) {
                flag = connectivityManager.getActiveNetworkInfo().isAvailable();
            }
        } catch (Exception e) {

        }
        return flag;
    }

    /**
     * 推送服务开始刷新
     * 
     * @param intentAction
     */
    public void startRefresh(String intentAction) {
        // Schedules only if no timer runs and the key has cached packages; the first run is
        // immediate, then repeats, e.g. widgetRefreshTime 0 gives 5000 * 3 = 15000 ms.
        if (!isTimerRun && refreshCache != null && !refreshCache.isEmpty() && refreshCache.containsKey(intentAction)) {
            isTimerRun = true;
            long tempTime = Util.widgetRefreshTime;
            if (tempTime <= 0) {
                tempTime = PUSHREFREASHTIME * 3L;
            }
            // 向服务器发请求
            refreshRequestTimerTask = new RefreshRequestTimerTask(intentAction);
            refreshRequestTimer = new Timer();
            refreshRequestTimer.schedule(refreshRequestTimerTask, 0, tempTime);
            LogUtils.i("pushService", "开始刷新 start refresh " + intentAction);
        }
    }

    /**
     * 从缓存中把activity的tag去除
     * 
     * @param intentAction
     */
    public void removeFromRefreshCache(String intentAction) {
        // Membership is checked outside the lock, and only the removal itself holds mLock.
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
     * 添加到缓存
     * 
     * @param intentAction
     * @param requestPackage
     */
    private void addToRefreshCache(String intentAction, DataPackage requestPackage) {
        // A package with the same request ID replaces the older one. For example, if the list
        // holds ID X and a new X arrives, the old X is removed and the new one appended, so each
        // ID occurs once.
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
        // Called outside the lock; if a timer already runs this does nothing, and the new package
        // is still picked up because the task reads the list on every tick.
        startRefresh(intentAction);
    }

    /**
     * 推送服务停止刷新
     * 
     * @param intentAction
     */
    public void stopRefresh(String intentAction) {
        // Acts only while isTimerRun is set; it cancels the timers but keeps the fields and cache,
        // so a later startRefresh with a cached key can schedule again. The action is used only in
        // the log.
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
     * 停止timer
     */
    private void stopTimer() {
        // Unlike stopRefresh, this cancels whatever exists, nulls every reference, drops the cache
        // and resets all refresh flags including the static ones.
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
        isWidgetServiceRun = false;
        LogUtils.d("Destroy Timer", "......................");
    }

    /**
     * Lets clients in the same process that bind to the service reach this instance directly.
     */
    public class LocalBinder extends Binder {
        public WidgetService getService() {
            return WidgetService.this;
        }
    }

    private class RefreshTimerTask extends TimerTask {
        @Override
        public void run() {
            // Posts message 0 when the network is up; the handler then redraws the current entry
            // and moves index on.
            if (CheckNetwork()) {
                Message message = myHandler.obtainMessage(0, 0);
                myHandler.sendMessage(message);
            }
        }
    }

    /**
     * 定时发送刷新请求
     */
    private class RefreshRequestTimerTask extends TimerTask {
        private String intentAction;

        public RefreshRequestTimerTask(String intentAction) {
            this.intentAction = intentAction;
        }

        @Override
        public void run() {
            // Each tick starts one AsyncThread per cached package under mLock, so network calls
            // run off the timer thread; exceptions are swallowed so the Timer thread keeps
            // running.
            try {
                if (CheckNetwork()) {
                    if (refreshCache != null && !refreshCache.isEmpty()) {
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
            // 赋值当前时间
            lockErrorRefreash = System.currentTimeMillis();
            // A non-empty shared watch list that differs from the local copy rewrites the
            // package's codes, reloads the local copy and clears both stop flags, so a request
            // goes out on this run.
            if (Utility.shareStockRecent != null && Utility.shareStockRecent.size() > 0) {
                if (dataPackage instanceof MultiSnapShotPackage) {
                    String tempStr = getStockRecent(shareStockRecent);
                    String newStr = getStockRecent(Utility.shareStockRecent);
                    if (tempStr != null && newStr != null && !tempStr.equals(newStr)) {// 更新了，即列表显示的分时行情发生变化
                        ((MultiSnapShotPackage) dataPackage).setInnerCodes(newStr);
                        index = 0;
                        initStockRecent(WidgetService.this, shareStockRecent, "ZXG_201609");
                        isOverRefresh = false;
                        isNoRefresh = false;
                    }
                }
            } else {
                // An empty shared watch list clears the codes, blanks the fields, shows the
                // empty-state layout and empties dataList, then pushes that state from this worker
                // thread.
                if (dataPackage instanceof MultiSnapShotPackage) {
                    ((MultiSnapShotPackage) dataPackage).setInnerCodes("");
                    index = 0;
                    initStockRecent(WidgetService.this, shareStockRecent, "ZXG_201609");
                    isOverRefresh = false;
                    // 清空
                    views.setTextViewText(R.id.widgetStockName, "");
                    views.setTextViewText(R.id.widgetNewPrice, "");
                    views.setImageViewResource(R.id.widgetArrowView, -1);
                    views.setTextViewText(R.id.widgetStockRise, "");
                    views.setTextViewText(R.id.widgetStockMarkup, "");
                    views.setBoolean(R.id.widgetLayout, "setEnabled", false);
                    views.setViewVisibility(R.id.widgetNull, View.VISIBLE);
                    views.setViewVisibility(R.id.widgetLayout, View.GONE);
                    if (dataList != null) {
                        dataList.clear();
                    }
                    startWidgetParam();
                    AppWidgetManager awm = AppWidgetManager.getInstance(WidgetService.this);
                    ComponentName cn = new ComponentName(WidgetService.this, AppSmallWidgetProvider.class);
                    awm.updateAppWidget(cn, views);
                }
            }
            // In throttled mode (widgetRefreshTime > 0) a request goes out until one returns state
            // 1; otherwise only until the first non-empty result sets isNoRefresh, after which the
            // timer keeps firing but sends nothing until the watch list changes.
            if (Util.widgetRefreshTime > 0 ? !isOverRefresh : !isNoRefresh) {// 一次刷新搞定
                try {
                    // Network.processPackage fills the package in place; with a positive refresh
                    // time, a state of 1 stops further requests.
                    Network.processPackage(dataPackage);
                    if (dataPackage.getState() == 1) {
                        isOverRefresh = true;
                    } else {
                        isOverRefresh = false;
                    }
                } catch (ApplicationTimeOutException e) {

                } catch (ApplicationException e) {
                    // 请求的时候发生异常，或者链接timeout，不应该值设置为空
                } catch (ExceptionInInitializerError e) {

                } catch (NoClassDefFoundError e) {
                } catch (Exception e) {
                    LogUtils.e("Network", e.getMessage() + " requestID 0x" + Integer.toHexString(dataPackage.getRequestID()));
                }
                // Reached after a caught exception too; a reply is resolved only while state stays
                // above -100, and a null resolution keeps the previous dataList.
                if (dataPackage != null && dataPackage.getState() > -100) {
                    ArrayList<StockDataContext> tempDataList = (ArrayList<StockDataContext>) getDataResolveInterface().getData(dataPackage);
                    if (tempDataList != null) {
                        // The list is replaced rather than copied; an empty result also replaces
                        // it but neither sets isNoRefresh nor triggers a redraw.
                        dataList = tempDataList;
                        if (dataList != null && dataList.size() > 0) {// 存在数据
                            isNoRefresh = true;
                            // Widget drawing is handed to the handler's looper rather than done on
                            // this thread.
                            Message message = myHandler.obtainMessage(STOP_REFRESH, 0);
                            myHandler.sendMessage(message);
                        }
                    }
                }
            }
        }
    }

    class MyHandler extends Handler {
        private Context context;

        public MyHandler(Looper looperx, Context context) {
            super(looperx);
            this.context = context;
        }

        @Override
        public void handleMessage(Message paramMessage) {
            super.handleMessage(paramMessage);
            if (paramMessage != null) {
                switch (paramMessage.what) {
                case STOP_REFRESH:
                    try {
                        // Refreshes the time text and redraws the current entry into a fresh
                        // RemoteViews.
                        dateStr =Util.getDateStr();
                        views = new RemoteViews(context.getPackageName(), R.layout.appwidget);
                        views.setTextViewText(R.id.widgetTime, dateStr);
                        // 设置界面显示主要内容
                        setContent(context, views, dataList);
                        startWidgetParam();
                        AppWidgetManager awm = AppWidgetManager.getInstance(context);
                        ComponentName cn = new ComponentName(context, AppSmallWidgetProvider.class);
                        awm.updateAppWidget(cn, views);
                    } catch (Exception e) {
                    }
                    break;
                case 0:
                    try {
                        // Draws only when both lists have entries, then advances index; with 3
                        // quotes, index 2 shows the third, becomes 3, and the next draw wraps to
                        // 0.
                        if (Utility.shareStockRecent.size() > 0) {
                            if (dataList != null && dataList.size() > 0) {
                                views = new RemoteViews(context.getPackageName(), R.layout.appwidget);
                                // 设置界面显示主要内容
                                setContent(context, views, dataList);
                                startWidgetParam();
                                AppWidgetManager awm = AppWidgetManager.getInstance(context);
                                ComponentName cn = new ComponentName(context, AppSmallWidgetProvider.class);
                                awm.updateAppWidget(cn, views);
                                index ++;
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                }
            }
        }
    }

    /**
     * 跳转到APP activity
     * 
     * @param stockName
     *            股票中文简称
     * @param stockCode
     *            股票长代码
     * @param innerCode
     *            内码
     * @param stockMark
     *            市场代码
     * @param views
     *            RemoteViews
     * @param viewID
     *            R.id.xxx
     */
    private void startApp(String stockName, String stockCode, String innerCode, String stockMark, RemoteViews views, int viewID) {
        // Opens MainActivity with the shown stock's details as extras.
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("intentType", "stockWidget");//小
        bundle.putString("widgetSize", "2x1");// 小
        bundle.putString("stockName", stockName);
        bundle.putString("stockCode", stockCode);
        bundle.putString("innerCode", innerCode);
        bundle.putString("stockMark", stockMark);
        intent.putExtras(bundle);
        // FLAG_UPDATE_CURRENT makes the existing request-code-1 PendingIntent take the new extras,
        // so a tap opens the stock shown now and not an earlier one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(viewID, pendingIntent);
    }

    /**
     * 跳转到APP activity
     * 
     * @param views
     *            RemoteViews
     * @param viewID
     *            R.id.xxx
     */
    private void startApp(RemoteViews views, int viewID) {
        // Same target activity without stock extras; startWidgetParam attaches it to both the
        // search button and the empty-state view.
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("intentType", "widgetSearch");//小
        bundle.putString("widgetSize", "2x1");// 小
        intent.putExtras(bundle);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 100, intent, 0);
        views.setOnClickPendingIntent(viewID, pendingIntent);    
    }

    private void startRefresh() {
        // Unlike startRefresh(String), this only attaches a broadcast intent with request code 3
        // to the refresh button.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.RefreshStock");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 3, intent, 0);
        views.setOnClickPendingIntent(R.id.widgetRefresh, pendingIntent);
    }

    /**
     * 从Share中取出自选股列表
     * 
     * @param context
     * @param stockRecentVec
     * @param fileName
     */
    public void initStockRecent(Context context, Vector<String> stockRecentVec, String fileName) {
        // Reads the comma-separated list stored under fileName + "_STR" in reverse order, so
        // "a,b,c" becomes [c, b, a].
        SharedPreferences pre = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

        if (pre == null) {
            return;
        }
        String stockrecentStr = pre.getString(fileName + "_STR", "");
        // A stored empty string splits into one empty element, so the vector is still cleared and
        // stays empty instead of returning early.
        String[] contentArray = stockrecentStr.split(",");
        if (contentArray == null || contentArray.length == 0) {
            return;
        }

        stockRecentVec.removeAllElements();
        String str = null;
        // Empty entries are skipped, so the vector never holds an empty code.
        for (int i = contentArray.length - 1; i >= 0; i--) {

            str = contentArray[i];
            if (str == null || "".equals(str)) {
                continue;
            }
            stockRecentVec.addElement(str);

        }
    }

    public String getStockRecent(Vector<String> stockRecent) {
        StringBuffer buf = new StringBuffer();
        if (stockRecent.size() > 0) {
            // Walks backward to undo the reversal made by initStockRecent; for example, [x_B, A]
            // yields "A,B".
            for (int ii = stockRecent.size() - 1; ii >= 0; ii--) {
                String elementStr = stockRecent.elementAt(ii);
                if ("".equals(elementStr)) {
                    continue;
                }
                if (elementStr.contains("_")) {
                    // Only the text after the first underscore is kept.
                    elementStr = elementStr.substring(elementStr.indexOf("_") + 1);// 取长代码
                }
                buf.append(elementStr);
                if (ii != 0) {
                    buf.append(",");
                }
            }
        }
        return buf.toString();
    }


    /**
     * Must be called on every new RemoteViews, because a new instance has no click intents or time
     * text.
     */
    private void startWidgetParam() {
        startApp(views, R.id.widgetSearch);
        startApp(views, R.id.widgetNull);
        views.setTextViewText(R.id.widgetTime, dateStr);
        startRefresh();
    }

    /**
     * 设置插件显示内容
     * 
     * @param context
     * @param views
     * @param tempList
     */
    private void setContent(Context context, RemoteViews views, ArrayList<StockDataContext> tempList) {
        try {
            int listSize = tempList.size();
            if (listSize > 0) {
                // Wraps any out-of-range index to 0 before reading, so a shrunken dataList never
                // throws here.
                if(index < 0){
                    index = 0;
                }
                if(index >= listSize){
                    index = 0;
                }
                StockDataContext sdc = tempList.get(index);
                String stockName = sdc.getAttributeByID(4);// 股票名称
                String stockCode = sdc.getAttributeByID(3);// 股票长代码
                String innerCode = sdc.getAttributeByID(1);// 股票内码
                String stockMark = sdc.getAttributeByID(2);// 市场代码
                String newPrice = sdc.getAttributeByID(5);// 最新价
                String rise = sdc.getAttributeByID(6);//涨跌
                String markUp = sdc.getAttributeByID(7);//涨跌幅
                int color = ImageUtil.utilFuncGetPriceColor(rise);
                //用4个字截取
                if(stockMark!= null){
                    // Names are cut to their first four characters only for these market codes;
                    // all other names are shown whole.
                    if(("11".equals(stockMark) || "12".equals(stockMark)|| "13".equals(stockMark)||"6".equals(stockMark)||"7".equals(stockMark))&& stockName.length() > 4){
                        stockName = stockName.substring(0, 4);
                    } 
                }
                views.setViewVisibility(R.id.widgetNull, View.GONE);
                views.setViewVisibility(R.id.widgetLayout, View.VISIBLE);
                views.setTextViewText(R.id.widgetStockName, stockName.trim());//股票名称
                // 新价
                views.setInt(R.id.widgetNewPrice, "setTextColor", color);
                views.setTextViewText(R.id.widgetNewPrice, ImageUtil.utilFuncGetPriceValue(newPrice));
                // 箭头
                views.setImageViewResource(R.id.widgetArrowView, Util.getWidgetImage(rise));
                // 涨跌
                views.setInt(R.id.widgetStockRise, "setTextColor", color);
                views.setTextViewText(R.id.widgetStockRise, ImageUtil.utilFuncGetValue(rise));
                // 涨幅
                String tempMarkup;
                views.setInt(R.id.widgetStockMarkup, "setTextColor", color);
                // An empty change percentage is shown as "--" instead of a bare "%".
                if (markUp != null && !"".equals(markUp)) {
                    tempMarkup = markUp+ "%" ;
                } else {
                    tempMarkup = "--";
                }
                views.setTextViewText(R.id.widgetStockMarkup, tempMarkup);
                views.setBoolean(R.id.widgetLayout, "setEnabled", true);
                startApp(stockName, stockCode, innerCode, stockMark, views, R.id.widgetLayout);
            }
        } catch (Exception e) {
            // An exception leaves views only partly filled, and the caller still pushes them.
            e.printStackTrace();
        }
    }
}
