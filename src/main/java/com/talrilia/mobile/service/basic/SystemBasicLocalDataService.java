/*
 * Runs as a bound Android service that turns an activity's request context into a data package,
 * sends it over the network on its own thread, and broadcasts the resolved result under the
 * caller's intent action. Packages that ask for refresh are kept in a cache of lists keyed by
 * intent action, and a single Timer re-sends one action's list until a state of 1, a network
 * failure or teardown stops it. A static exclusion table decides when, on a new request, the first
 * excluded package already in that action's list and its paired request are dropped. Failures are
 * reported through the current foreground activity by closing its progress dialog, showing error
 * handlers and a network toast. Binding also starts a background software update check, and cache
 * edits and timer reads share one lock object.
 */
package com.talrilia.mobile.service.basic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.talrilia.mobile.GridActivity;
import com.talrilia.mobile.KLImageActivity;
import com.talrilia.mobile.MyStockEditActivity;
import com.talrilia.mobile.NewBrowseActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.ShakingStockActivity;
import com.talrilia.mobile.Splash;
import com.talrilia.mobile.StockChengFenActivity;
import com.talrilia.mobile.StockRankingHomeActivity;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.ApplicationTimeOutException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.com.ResourceManagerUtils;
import com.talrilia.mobile.com.data.request.DataPackage;
import com.talrilia.mobile.com.data.request.GetMyGoodsExPackage;
import com.talrilia.mobile.com.data.request.SoftwareUpdate;
import com.talrilia.mobile.com.data.request.StockFqPackage;
import com.talrilia.mobile.data.entity.TargetManager;
import com.talrilia.mobile.data.resolver.DataResolveInterface;
import com.talrilia.mobile.data.resolver.factory.DataResolveInterfaceFactory;
import com.talrilia.mobile.data.resolver.impl.StockFQDataContext;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.talrilia.mobile.network.Network;
import com.talrilia.mobile.util.GetMyGoodsExUtils;
import com.talrilia.mobile.util.LogUtils;
import com.talrilia.mobile.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 系统基本服务类
 *
 **/
public class SystemBasicLocalDataService extends Service {

    /** 设置中的停止刷新命令 */
    private final static int STOP_REFRESH = 1;

    /** 数据转换接口 */
    private DataResolveInterface dataResolveInterface;
    /** 刷新的Timer */
    private Timer refreshTimer;
    /**
     * 刷新的Timer任务
     */
    private RefreshTimerTask refreshTimerTask;

    /** 数据刷新缓存 */
    private HashMap<String, ArrayList<DataPackage>> refreshCache;
    /** 定时器是否启动 */
    private boolean isTimerRun;

    /**
     * 定时器刷新排斥表 这些表在刷新时不刷新
     */
    private static final HashMap<Integer, Integer> refreshExclude;
    static {
        // Only the keys are read, through containsKey in removeExcludeRequest; every value is
        // STOP_REFRESH and is never looked at. Keys are R.string resource IDs, the same values
        // packages return from getRequestID.
        refreshExclude = new HashMap<Integer, Integer>();
        // 首页
        refreshExclude.put(R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_LAYOUT_DPFX, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_LAYOUT_ZDPH, STOP_REFRESH);

        // 首页 行情
        refreshExclude.put(R.string.COMMAND_LAYOUT_HSA, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_LAYOUT_HA, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_LAYOUT_SA, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_LAYOUT_CY, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_LAYOUT_ZX, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_LAYOUT_ZXG, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_LAYOUT_HB, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_LAYOUT_SB, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_LAYOUT_HOT, STOP_REFRESH);
        // 首页 行情 行业
        refreshExclude.put(R.string.COMMAND_LAYOUT_ZJH, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_LAYOUT_ICB, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_LAYOUT_DY, STOP_REFRESH);
        // 港股
        refreshExclude.put(R.string.COMMAND_LAYOUT_HKZS, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_LAYOUT_HKZB, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_LAYOUT_HKCYB, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_LAYOUT_HCG, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_LAYOUT_LCG, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_LAYOUT_GQG, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_LAYOUT_QZZJS, STOP_REFRESH);
        // 其他行情页
        refreshExclude.put(R.string.COMMAND_FUTURES_BOND, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_FUND_CLOSE, STOP_REFRESH);
        // 基金 开放式基金
        refreshExclude.put(R.string.COMMAND_FUND_OPEN, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_BOND_COUNTRY, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_BOND_ENTERPRISE, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_BOND_FINANCE, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_BOND_CONVERT, STOP_REFRESH);
        // 个股详细页
        refreshExclude.put(R.string.COMMAND_FUTURES_BOND_RT, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_STOCKFUTURES_RT, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_LAYOUT_RT, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_FUND_RT, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_HK_RT, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_HK_RT_ZS, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_LAYOUT_RT_ZS, STOP_REFRESH);

        // 个股 K线
        refreshExclude.put(R.string.COMMAND_LAYOUT_KLINE, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_KL_FIVE_MIN, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_KL_FIFTEEN_MIN, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_KL_THIRTY_MIN, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_KL_HOUR, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_KL_WEEK, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_KL_MONTH, STOP_REFRESH);

        // 数据研报
        refreshExclude.put(R.string.COMMAND_GGPH_A, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_GGPH_B, STOP_REFRESH);
        refreshExclude.put(R.string.COMMAND_GGPH_ZS, STOP_REFRESH);
    }

    /** 线程锁对象 */
    private final Object mLock = new Object();
    /** 当前界面 */
    SystemBasicActivity activity;

    /**
     * Handed out by onBind; clients call getService on it to reach this instance and its public
     * methods directly.
     */
    private final IBinder localBinder = new LocalBinder();
    private long loginId;

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind starts a fresh update-check thread before the binder is returned, so the
        // check never delays the bind.
        softupdate();
        return localBinder;
    }

    public class LocalBinder extends Binder {
        public SystemBasicLocalDataService getService() {
            return SystemBasicLocalDataService.this;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels timer and task and drops the whole refresh cache, so no further ticks start
        // threads; threads already started still run to the end.
        stopTimer();
        super.onDestroy();
        super.stopSelf();
    }

    /**
     * 处理请求
     *
     * @param intentAction
     *            处理请求的广播接受者标志
     *
     * @param context
     *            解析URL所需的内容
     *
     */
    public void sendRequest(String intentAction, ActivityRequestContext context) {
        // A null package means the resolver built no request for this context, and then nothing is
        // sent or cached.
        DataPackage requestPackage = getDataResolveInterface()
                .getRequestPackage(context);
        if (requestPackage != null) {
            // Runs before the new package is cached so that, while the timer runs, an older
            // excluded request and its paired request leave this action's list and the new package
            // takes their place through addToRefreshCache.
            removeExcludeRequest(intentAction, requestPackage.getRequestID());
            // The first fetch always goes out at once, with isRefresh false so a failure shows the
            // error handler; the timer only repeats it later.
            new AsyncThread(intentAction, requestPackage, false).start();
            // Caching also tries to start the timer for this action; it stays idle if a timer is
            // already running for any action.
            if (context.isNeedRefresh())
                addToRefreshCache(intentAction, requestPackage);
        }
    }

    /**
     * 发送 广播
     *
     * @param intentAction
     * @param id
     * @param state
     * @param data
     * @param isRefreshThread
     *            是否定时器刷新
     */
    private void sendBroadCast(String intentAction, int id, int state,
                               ArrayList<?> data, boolean isRefreshThread) {
        Intent intent = new Intent(intentAction);
        Bundle mBundle = new Bundle();
        // Receivers read four keys: requestID to tell which of a page's requests this is, state
        // from the package, isRefresh to tell timer results from first loads, and content as the
        // resolved list.
        mBundle.putInt("requestID", id);
        mBundle.putInt("state", state);
        mBundle.putBoolean("isRefresh", isRefreshThread);
        // The raw cast lets any list type through; its elements must be Parcelable for the Bundle
        // to carry them.
        mBundle.putParcelableArrayList("content", (ArrayList) data);
        intent.putExtras(mBundle);
        // Called from the worker thread that finished the request, not from the main thread.
        super.sendBroadcast(intent);
    }

    /**
     * 异步网络请求线程
     *
     */
    class AsyncThread extends Thread {
        /** broadcast标志 */
        String intentAction;
        /** 由该Acitivty发起的请求 */
        DataPackage dataPackage;
        /** 是否定时器刷新请求 */
        boolean isRefreshThread = false;

        /**
         * isRefreshThread is true only for threads started by RefreshTimerTask; sendRequest always
         * passes false.
         */
        public AsyncThread(String intentAction, DataPackage dataPackage,
                           boolean isRefreshThread) {
            this.intentAction = intentAction;
            this.dataPackage = dataPackage;
            this.isRefreshThread = isRefreshThread;
        }

        /**
         * One request per thread: an optional early exit for a StockFqPackage, the blocking
         * network call, failure branches that end without a broadcast, a best-effort follow-up log
         * request, and finally the broadcast of the resolved data.
         */
        public void run() {
            try {
                // For a StockFqPackage whose inner code already has an entry in
                // TargetManager.fqMap, the package is dropped from this action's refresh list and
                // the thread ends with no request and no broadcast.
                if(dataPackage instanceof StockFqPackage){
                    String innerCode = ((StockFqPackage)dataPackage).getInnerCode();
                    ArrayList<StockFQDataContext> fqList = TargetManager.fqMap.get(innerCode);
                    if (fqList != null) {
                        // 移出刷新请求
                        removeList(refreshCache.get(intentAction),dataPackage.getRequestID());
                        return;
                    }
                }

                // Blocks this worker thread; the same package object is what getState and the
                // resolver read afterwards.
                Network.processPackage(dataPackage);
                // A state of 1 stops whichever timer is running, not only this action's, yet the
                // result is still broadcast below.
                if (dataPackage.getState() == 1) {
                    stopRefresh(intentAction);
                    LogUtils.d("停盘","停止刷新");
                }
            } catch (ApplicationTimeOutException e) {
                // A timeout with the network still up keeps the timer going so the next tick
                // retries; with no connection the timer is stopped.
                if (!Util.isNetworkConnected()) {
                    stopRefresh(intentAction);
                }
                // Type 1 marks a timeout for setNetworkInfo, which also sets the activity field
                // checked just below.
                setNetworkInfo(isRefreshThread, dataPackage, 1);
                // activity is the field last set by setNetworkInfo. It stays null until some
                // failure has run setNetworkInfo with a current activity, so the call is skipped
                // until then.
                if (activity != null)
                    activity.closeDialog(SystemBasicActivity.Process_Dialog);
                // Returns without a broadcast, so the receiver gets no message for a timed-out
                // request; only the dialog is closed.
                return;
            } catch (ApplicationException e) {
                // Any other ApplicationException stops the timer unconditionally and is reported
                // as type 2, which always shows the network toast.
                stopRefresh(intentAction);
                setNetworkInfo(isRefreshThread, dataPackage, 2);
                if (activity != null)
                    activity.closeDialog(SystemBasicActivity.Process_Dialog);
                return;
            } catch (Exception ex) {
                // Unexpected exceptions are only logged; the thread falls through and still
                // broadcasts whatever state and data the package holds.
                LogUtils.e("Network", ex.getMessage() + " requestID 0x"
                        + Integer.toHexString(dataPackage.getRequestID()));
            }
            // Reached after a success, a state of 1, or an unexpected exception, but never after
            // the two ApplicationException branches.
            GetMyGoodsExUtils.logEx(getApplicationContext(), dataPackage);
            try {
                // A non-empty log string triggers a second, separate network request; any failure
                // there is printed and ignored so the main broadcast still happens.
                String logExString = GetMyGoodsExUtils.logExString(getApplicationContext(), dataPackage);
                if(!CommonUtils.isNull(logExString)){
                    GetMyGoodsExPackage mygoodsex = new GetMyGoodsExPackage(R.string.COMMAND_GETMYGOODS_EX, logExString);
                    Network.processPackage(mygoodsex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // getData converts the package's reply through the resolver; the list goes out with
            // the request ID so one receiver can tell apart several requests of the same page.
            sendBroadCast(intentAction, dataPackage.getRequestID(),
                    dataPackage.getState(), getDataResolveInterface().getData(
                    dataPackage), isRefreshThread);
        }
    }


    /* ********************一系列的刷新处理所需的服务**************************** */
    /**
     * 取得数据转换接口
     *
     * @return 数据转换接口
     */
    public DataResolveInterface getDataResolveInterface() {
        // Created on first use; if the factory throws, the field stays null and the next call
        // tries again.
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
     * 开始刷新
     *
     * @param intentAction
     *            广播接受者的唯一标志
     */
    public void startRefresh(String intentAction) {
        // Only one timer exists at a time: another action cannot start its own until stopRefresh
        // or stopTimer clears isTimerRun, and an action with no cached list never starts one.
        if (!isTimerRun && refreshCache != null && !refreshCache.isEmpty()) {
            if (refreshCache.containsKey(intentAction)) {
                refreshTimer = new Timer();
                refreshTimerTask = new RefreshTimerTask(intentAction);
                // First tick after one second, then every getRefreshTime milliseconds; the period
                // is fixed here and not recomputed when the list later changes.
                refreshTimer.schedule(refreshTimerTask, 1000,
                        getRefreshTime(intentAction));
                isTimerRun = true;
                LogUtils.i("开始刷新", "start refresh " + intentAction);
            }
        }
    }

    /**
     * Picks the period from the action's list: 3000 ms by default, 30000 ms if any package has
     * request ID COMMAND_NEWS_PMD. For example a list holding a quote request and a PMD request
     * refreshes every 30 seconds. Only called after startRefresh has found the key, and cached
     * lists are never null.
     */
    private long getRefreshTime(String intentAction) {
        long time = 3000;
        ArrayList<DataPackage> refreshPack = refreshCache
                .get(intentAction);
        for (int i = 0; i < refreshPack.size(); i++) {
            // PMD刷新频率为30s
            if (R.string.COMMAND_NEWS_PMD == refreshPack.get(i)
                    .getRequestID()) {
                time = 30000;
                break;
            }
        }
        return time;
    }

    /**
     * 停止刷新
     *
     * @param intentAction
     *            广播接受者的唯一标志
     */
    public void stopRefresh(String intentAction) {
        // The argument is only logged: whichever timer is running is cancelled, even one started
        // for another action. The cache is kept, so a later startRefresh can resume the same
        // lists.
        if (isTimerRun) {
            if (refreshTimer != null)
                refreshTimer.cancel();

            if (refreshTimerTask != null)
                refreshTimerTask.cancel();

            // Clearing the flag also makes a tick already in progress skip its work, since
            // RefreshTimerTask checks isTimerRun first.
            isTimerRun = false;
            LogUtils.i("停止刷新", "stop refresh " + intentAction);
        }
    }

    /**
     * Unlike stopRefresh, this also discards every cached list, so nothing can restart until
     * sendRequest caches packages again.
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

        if (refreshCache != null) {
            refreshCache.clear();
            refreshCache = null;
        }
        isTimerRun = false;
        LogUtils.d("Destroy Timer", "......................");
    }

    /**
     * 刷新的Timer任务
     *
     *
     */
    private class RefreshTimerTask extends TimerTask {
        /**
         * Fixed at creation; each tick reads this action's list afresh, so additions and removals
         * made after start take effect.
         */
        private String intentAction;

        public RefreshTimerTask(String intentAction) {
            this.intentAction = intentAction;
        }

        @Override
        public void run() {
            // These checks run outside the lock; a cache removed or emptied between ticks just
            // makes the tick do nothing.
            if (isTimerRun && refreshCache != null && !refreshCache.isEmpty()) {
                // Held while the list is walked so addToRefreshCache and removeExcludeRequest
                // cannot change it mid-loop; the started threads do their network work outside it.
                synchronized (mLock) {
                    ArrayList<DataPackage> refreshPack = refreshCache
                            .get(intentAction);
                    if (refreshPack != null) {
                        // Each package gets its own thread per tick, so a list of three packages
                        // on a 3000 ms period starts three threads every three seconds.
                        for (int i = 0; i < refreshPack.size(); i++) {
                            // 启动刷新
                            new AsyncThread(intentAction, refreshPack.get(i),
                                    true).start();
                        }
                    }
                }
            }
        }
    }

    /**
     * 清除相应的缓存
     *
     * @param intentAction
     *            广播接受者的唯一标志
     */
    public void removeFromRefreshCache(String intentAction) {
        // The timer is not stopped here; if it runs for this action, its later ticks find no list
        // and send nothing.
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
     * 将数据加入缓存中
     *
     * @param intentAction
     * @param requestPackage
     */
    private void addToRefreshCache(String intentAction, DataPackage requestPackage) {
        // The whole edit happens under mLock so a timer tick never walks a half-changed list.
        synchronized (mLock) {
            if (refreshCache == null) {
                refreshCache = new HashMap<String, ArrayList<DataPackage>>();
            }
            // For an empty cache a fresh one-element list is stored; otherwise any package with
            // the same request ID is replaced, keeping at most one package per request ID per
            // action.
            if (refreshCache.isEmpty()) {
                ArrayList<DataPackage> packageList = new ArrayList<DataPackage>();
                packageList.add(requestPackage);
                refreshCache.put(intentAction, packageList);
                LogUtils.i("刷新缓存为空", "add 0x"
                        + Integer.toHexString(requestPackage.getRequestID())
                        + " to " + intentAction);
            } else {
                ArrayList<DataPackage> packageList = refreshCache
                        .get(intentAction);
                if (packageList != null) {
                    for (int i = 0; i < packageList.size(); i++) {
                        DataPackage pack = packageList.get(i);
                        // Only the first match is removed; e.g. list [0x10, 0x20] plus a new 0x20
                        // package gives [0x10, new 0x20], the new package moved to the end.
                        if (pack.getRequestID() == requestPackage.getRequestID()) {
                            packageList.remove(i);
                            LogUtils.i("删除刷新缓存中旧请求",
                                    Integer.toHexString(requestPackage
                                            .getRequestID())
                                            + " to " + intentAction);
                            break;
                        }
                    }
                } else {
                    packageList = new ArrayList<DataPackage>();
                }
                packageList.add(requestPackage);
                // Needed when the action is new and its list was just created; for an existing
                // list this stores the same object again.
                refreshCache.put(intentAction, packageList);
                LogUtils.i("刷新缓存有数据",
                        "add 0x"
                                + Integer.toHexString(requestPackage
                                .getRequestID()) + " to " + intentAction);
            }
        }
        // Called outside the lock; it starts the timer only if none is running, so the first
        // action to cache a package holds the timer until it is stopped.
        startRefresh(intentAction);
    }

    /**
     * 刷新行情报价 如果是大盘或沪深A股们报价，则去掉定时器中的行情报价
     *
     * @param intentAction
     * @param requestID
     */
    private void removeExcludeRequest(String intentAction, int requestID) {
        // When no timer runs nothing is removed, and the list keeps older excluded packages beside
        // the new one.
        if (isTimerRun) {
            synchronized (mLock) {
                if (refreshCache != null && !refreshCache.isEmpty()) {
                    if (refreshCache.containsKey(intentAction)) {
                        // Acts only when the incoming request is itself excluded; its ID need not
                        // match the package that gets removed.
                        boolean isExcludeRequest = refreshExclude
                                .containsKey(requestID);
                        if (isExcludeRequest) {
                            ArrayList<DataPackage> requestList = refreshCache
                                    .get(intentAction);
                            // Removes the first excluded package in the list, whatever its ID, and
                            // breaks right after, so the cached size is never used past the
                            // removal.
                            for (int i = 0, size = requestList.size(); i < size; i++) {
                                DataPackage pack = requestList.get(i);
                                boolean isHasExcludeRequest = refreshExclude
                                        .containsKey(pack.getRequestID());
                                if (isHasExcludeRequest) {
                                    requestList.remove(i);
                                    // Some excluded requests have a paired request in the same
                                    // list that leaves with them: COMMAND_LAYOUT_RT takes
                                    // COMMAND_STOCK_OFFER, COMMAND_FUTURES_BOND_RT takes
                                    // COMMAND_FUTURES_BOND_DEAL, and so on; other excluded IDs go
                                    // alone.
                                    if (pack.getRequestID() == R.string.COMMAND_LAYOUT_RT
                                            || pack.getRequestID() == R.string.COMMAND_LAYOUT_RT_ZS) {
                                        // A股排斥表
                                        removeList(requestList,
                                                R.string.COMMAND_STOCK_OFFER);
                                    } else if (pack.getRequestID() == R.string.COMMAND_HK_RT
                                            || pack.getRequestID() == R.string.COMMAND_HK_RT_ZS) {
                                        // 港股排斥表
                                        removeList(requestList,
                                                R.string.COMMAND_HK_STOCK_OFFER);
                                    } else if (pack.getRequestID() == R.string.COMMAND_STOCKFUTURES_RT) {
                                        removeList(requestList,
                                                R.string.COMMAND_STOCKFUTURES_OFFER);
                                    } else if (pack.getRequestID() == R.string.COMMAND_FUND_RT) {
                                        removeList(requestList,
                                                R.string.COMMAND_FUND_OFFER);
                                    } else if (pack.getRequestID() == R.string.COMMAND_FUTURES_BOND_RT) {
                                        removeList(requestList,
                                                R.string.COMMAND_FUTURES_BOND_DEAL);
                                    }
                                    LogUtils.i("删除刷新缓存中的排斥请求",
                                            Integer.toHexString(requestID)
                                                    + " to " + intentAction);
                                    // One removal per call; a list holding two excluded packages
                                    // keeps the second.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 清除 指定页面列表中的指定请求
     *
     * @param requestList
     *            页面请求列表
     * @param removeRequestID
     *            需要删除的请求
     */
    private void removeList(ArrayList<DataPackage> requestList,
                            int removeRequestID) {
        // Removes only the first package with the ID and leaves a list without it unchanged; the
        // caller must pass a non-null list.
        for (int i = 0, listSize = requestList.size(); i < listSize; i++) {
            DataPackage pack = requestList.get(i);
            if (pack.getRequestID() == removeRequestID) {
                requestList.remove(i);
                break;
            }
        }
    }

    /**
     * 版本更新配置项
     */
    private void softupdate() {
        new Thread(new Runnable() {
            public void run() {
                LogUtils.d("service softupdate ", "start....");
                // Skipped when Utility.systemConnection is -1; otherwise one update request is
                // sent on this thread.
                if (Utility.systemConnection != -1) {
                    SoftwareUpdate su = new SoftwareUpdate(R.string.COMMAND_SOFT_UPDATE);
                    String suData = null;
                    try {
                        Network.processPackage(su);
                        // A failed request leaves suData null, which is logged and then not saved.
                        suData = String.valueOf(su.getData());
                    } catch (Exception e) {

                    }
                    LogUtils.d("service softupdate ", suData);

                    // What is saved is the text form of the reply, for Utility to read later.
                    if (!CommonUtils.isNull(suData)) {
                        Utility.saveSoftUpdateData(getApplicationContext(),
                                suData);
                    }
                }
                LogUtils.d("service softupdate ", "end....");
            }
        }).start();
    }

    /**
     * 设置网络请求
     * @param isRefreshThread
     * @param dataPackage
     * @param excepType
     */
    private void setNetworkInfo(boolean isRefreshThread, DataPackage dataPackage,
                                int excepType) {
        // All exceptions, including a foreground activity that is not a SystemBasicActivity, are
        // swallowed so reporting never ends the worker thread.
        try {
            if (ResourceManagerUtils.getActivity() != null) {

                // Stored in the shared field AsyncThread uses to close the dialog; a finishing
                // activity is stored too, but nothing more is done for it.
                activity = (SystemBasicActivity) ResourceManagerUtils.getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // On the splash screen the failure also records whether an active network is
                // available, before the common handling below.
                if (activity instanceof Splash) {
                    ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    if (info != null && info.isAvailable()) {
                        Splash.isCheckNetwork = true;
                    } else {
                        Splash.isCheckNetwork = false;
                    }
                }
                // COMMAND_PMD_MARK failures never close the dialog. In a GridActivity it closes
                // only when the failed request matches the grid's mode: COMMAND_LAYOUT_ZXG in
                // my-stock mode, any other request otherwise.
                if (dataPackage.getRequestID() != R.string.COMMAND_PMD_MARK) {
                    if (activity instanceof GridActivity) {
                        if (!((GridActivity) activity).isMyStockType()) {
                            if (dataPackage.getRequestID() != R.string.COMMAND_LAYOUT_ZXG) {
                                activity.closeDialog(SystemBasicActivity.Process_Dialog);
                            }
                        } else {
                            if (dataPackage.getRequestID() == R.string.COMMAND_LAYOUT_ZXG) {
                                activity.closeDialog(SystemBasicActivity.Process_Dialog);
                            }
                        }
                    } else {
                        activity.closeDialog(SystemBasicActivity.Process_Dialog);
                    }
                }
                // Per-screen state is reset after any failure: the sensor is registered again, the
                // sync flag cleared, and for a K-line command the more-request flag cleared.
                if (activity instanceof ShakingStockActivity
                        && !activity.isFinishing()) {
                    ((ShakingStockActivity) activity).registerSensor();
                }
                if (activity instanceof MyStockEditActivity
                        && !activity.isFinishing()) {
                    if (Utility.isSyn)
                        Utility.isSyn = false;
                }
                if (activity instanceof KLImageActivity
                        && ImageUtil
                        .isKLCommand(dataPackage
                                .getRequestID())) {
                    ImageUtil.isStartRequestMoreBoo = false;
                }
                // Only timeouts on these four screens with a pending restart request show the
                // update toast and clear the restart flag.
                if (excepType == 1) {
                    if (activity.isReStartRequestBoo()
                            && (activity instanceof StockRankingHomeActivity
                            || activity instanceof StockChengFenActivity
                            || activity instanceof NewBrowseActivity
                            || activity instanceof GridActivity
                    )) {
                        activity.showUpdateToast(false);
                        activity.setReStartRequestBoo(false);
                    }
                }
                // Timer failures stay silent here; only a first load shows the error handler,
                // under the same PMD and grid-mode rules as the dialog, and outside grids a
                // COMMAND_LAYOUT_ZXG failure shows nothing.
                if (!isRefreshThread) {
                    if (dataPackage.getRequestID() != R.string.COMMAND_PMD_MARK) {
                        if (activity instanceof GridActivity) {
                            if (!((GridActivity) activity).isMyStockType()) {
                                if (dataPackage.getRequestID() != R.string.COMMAND_LAYOUT_ZXG) {
                                    activity.showErrorHandler();
                                }
                            } else {
                                if (dataPackage.getRequestID() == R.string.COMMAND_LAYOUT_ZXG) {
                                    activity.showErrorHandler();
                                }
                            }
                        } else {
                            if (dataPackage.getRequestID() != R.string.COMMAND_LAYOUT_ZXG) {
                                activity.showErrorHandler();
                            }
                        }
                    }

                }
                // The network toast shows for every ApplicationException and for timeouts while
                // disconnected; a timeout with the network up shows none.
                if ((excepType == 1 && !Util.isNetworkConnected())
                        || excepType == 2) {
                    Utility.showInfo(activity,
                            getText(R.string.networkInfo).toString(),
                            2);
                }
            }
        } catch (Exception e) {
        }
    }
}
