/*
 * Runs a background service that polls a server for news pushes on a timer and shows each new one
 * as a custom notification. startPushService loads the IDs of pushes already shown from shared
 * preferences and prepares the notification template. It then builds one push request package,
 * which sendRequest stores in refreshCache under the service's toString() key; storing it starts a
 * Timer. Each RefreshTimerTask tick checks the stored push flag, the network and the
 * isRefreashError window, then starts one AsyncThread per cached package. Each thread sends its
 * package, parses the JSON reply, drops IDs already in the static pushNewsIDS list and posts a
 * message that MyHandler turns into a notification. Worker threads write the nid, alert and time
 * fields, and mLock guards refreshCache.
 */
package com.talrilia.mobile.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.talrilia.mobile.NewsPushContentActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.com.data.request.DataPackage;
import com.talrilia.mobile.data.resolver.DataResolveInterface;
import com.talrilia.mobile.data.resolver.factory.DataResolveInterfaceFactory;
import com.talrilia.mobile.data.resolver.impl.XmlDataContext;
import com.talrilia.mobile.network.Network;
import com.talrilia.mobile.util.LogUtils;
import com.talrilia.mobile.util.PushStatistics;
import com.talrilia.mobile.util.Util;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 推送接收服务类
 */
public class PushService extends Service {

    // 是否运行
    public static boolean isPushServiceRun = false;
    // 刷新间隔
    public static final long PUSHREFREASHTIME = 3 * 60 * 1000L;
    // 错误刷新锁定时间
    public static long lockErrorRefreash = 0;
    /**
     * 推送的新闻IDS
     */
    public static Vector<String> pushNewsIDS = new Vector<String>();
    /**
     * Returned from onBind, so bound clients can reach this service instance through
     * LocalBinder.getService.
     */
    private final IBinder localBinder = new LocalBinder();
    // 刷新计时器
    private Timer refreshTimer;
    // 刷新计时任务
    private RefreshTimerTask refreshTimerTask;
    // 刷新标志
    private boolean isTimerRun;
    // 刷新请求缓存
    private HashMap<String, ArrayList<DataPackage>> refreshCache;
    // 数据解析接口
    private DataResolveInterface dataResolveInterface;
    // 通知id
    private int notificationId = 4321;
    /**
     * nid, alert and time are written by AsyncThread on worker threads; alert is read later by
     * MyHandler, after the message is posted.
     */
    private String nid = "";
    // 通知栏window管理
    private static NotificationManager nm;
    /**
     * Created in startPushService on the looper of the calling thread (onCreate), so handleMessage
     * runs there rather than on the worker threads.
     */
    public MyHandler myHandler;
    private String alert = "";
    private String time = "";
    // 通知
    private static Notification notification;
    // 通知视图
    private RemoteViews views;
    // 应用名字
    private String appname;
    /**
     * Guards changes to refreshCache in the add and remove methods, and its iteration in
     * RefreshTimerTask.
     */
    private final Object mLock = new Object();

    @Override
    public void onCreate() {
        isPushServiceRun = true;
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
     * 开始推送服务
     */
    public void startPushService() {
        Utility.getInstance();
        Util.getInstance();
        // Fills the static list from preferences slot 0, the same slot AsyncThread writes back to
        // after showing a push.
        initNewsPushIDS(pushNewsIDS, 0);
        Util.initParams(PushService.this);
        // Cancels any running timer and clears isTimerRun; startRefresh does nothing while
        // isTimerRun is true, so this lets the sendRequest below schedule a fresh timer.
        stopRefresh(toString());
        LogUtils.i("pushService", "Push Service is start");

        nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // 初始化推送对象
        notification = new Notification();
        // 消息提示框闪动显示推送路牌
        // 初始化通知视图
        appname = getString(R.string.app_name);
        notification.tickerText = appname;
        // 设置推送气泡
        notification.when = System.currentTimeMillis();
        // Only lights at first; the handler ORs in DEFAULT_SOUND when it shows a push, so sound
        // stays on for every later notification.
        notification.defaults = Notification.DEFAULT_LIGHTS;
        views = new RemoteViews(getPackageName(),
                R.layout.pushlayout);
        notification.contentView = views;
        // FLAG_AUTO_CANCEL makes the notification disappear once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        Intent notificationIntent = new Intent();
        notificationIntent.setClass(PushService.this, NewsPushContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("intentType", "pushNews");
        notificationIntent.putExtras(bundle);
        // Tapping opens NewsPushContentActivity with intentType "pushNews"; request code and flags
        // are both 0.
        PendingIntent contentItent = PendingIntent.getActivity(PushService.this,
                0, notificationIntent, 0);
        // The notification shows the custom views above, so only its intent is set
        // (setLatestEventInfo is gone from Android 6 on).
        notification.contentIntent = contentItent;
        myHandler = new MyHandler(
                Looper.myLooper(),
                PushService.this);
        // The current time in milliseconds, as a string, is handed to the push request context.
        String mt = String.valueOf(System.currentTimeMillis());
        // 获取请求上下行
        ActivityRequestContext request = SystemRequestCommand.getPushNewsContext(R.string.COMMAND_NEWS_PUSH, mt);

        // sendRequest sends nothing itself; without needRefresh the package would never reach
        // refreshCache, so no timer would run.
        request.setNeedRefresh(true);

        // The service's toString() serves as the cache key and timer action, matching the key used
        // in stopRefresh above.
        sendRequest(toString(), request);

        // On API levels above 10, stopSelf is requested right after the refresh timer has been
        // scheduled.
        if (getAndroidSDKVersion() > 10) {
            stopSelf();
        }

    }

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    public static int getAndroidSDKVersion() {
        // Build.VERSION.SDK is a string; if it fails to parse, the result is 0 and the stopSelf
        // branch is skipped.
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * 根据当前时间(毫秒)格式成 HH:mm 的字符串
     */
    public String formatMiliLongToStringDate() {
        // Formats the device clock, not the payload's time field, as HH:mm in the default time
        // zone; at 14:05 local time it returns "14:05".
        Long mili = System.currentTimeMillis();
        if (0 == mili || mili == null) {
            return "";
        }
        Date date = new Date(mili);
        SimpleDateFormat formate = new SimpleDateFormat("HH:mm");
        return formate.format(date);
    }

    /**
     * 发送请求
     *
     * @param intentAction-
     * @param sessionContext-
     */
    public void sendRequest(String intentAction, ActivityRequestContext sessionContext) {
        // A null package from the resolver means nothing is cached and no timer is started.
        DataPackage sendPackage = this.getDataResolveInterface().getRequestPackage(sessionContext);//获取请求报文
        if (sendPackage != null) {
            if (sessionContext.isNeedRefresh()) {
                addToRefreshCache(intentAction, sendPackage);//添加到刷新缓存列表中
            }
        }
    }

    /**
     * 加载 DataResolveInterface
     *
     * @return DataResolveInterface
     */
    public DataResolveInterface getDataResolveInterface() {
        // Created lazily on first use; a factory exception is swallowed, leaving the field null so
        // the next call tries again.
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
     * True only when an active network exists and reports itself available; no active network
     * gives false.
     */
    private boolean CheckNetwork() {
        boolean flag = false;
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cwjManager.getActiveNetworkInfo() != null)
            flag = cwjManager.getActiveNetworkInfo().isAvailable();
        return flag;
    }

    /**
     * 开始刷新
     *
     * @param intentAction- 刷新的请求的Action
     */
    public void startRefresh(String intentAction) {
        // Schedules only when no timer is running and the cache has an entry for this action; the
        // first tick comes after 1 s, then every getRefreshTime interval.
        if (!isTimerRun && refreshCache != null && !refreshCache.isEmpty()
                && refreshCache.containsKey(intentAction)) {
            refreshTimer = new Timer();
            refreshTimerTask = new RefreshTimerTask(intentAction);
            refreshTimer.schedule(refreshTimerTask, 1000, getRefreshTime(intentAction));
            isTimerRun = true;
            LogUtils.i("pushService", "开始刷新 start refresh " + intentAction);
        }

    }

    /**
     * Returns 3 × 60 × 1000 = 180000 ms whatever the scan of the cached packages finds; it expects
     * an entry for intentAction, which startRefresh checks first.
     */
    private long getRefreshTime(String intentAction) {
        // 得到刷新的时间间隔
        long refreshTime = 3 * 60 * 1000L;
        ArrayList<DataPackage> refreshPack = refreshCache.get(intentAction);
        for (int i = 0; i < refreshPack.size(); i++) {
            if (R.string.COMMAND_NEWS_PUSH == refreshPack.get(i).getRequestID()) {
                break;
            }
        }
        return refreshTime;
    }

    /**
     * 停止刷新
     *
     * @param intentAction- 刷新的请求的Action
     */
    public void stopRefresh(String intentAction) {
        // Acts only while isTimerRun is true; both the Timer and its task are cancelled, so no
        // further ticks run.
        if (isTimerRun) {
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
            if (refreshTimerTask != null) {
                refreshTimerTask.cancel();
            }
            isTimerRun = false;
            LogUtils.i("停止刷新", "stop refresh " + intentAction);
        }

    }

    /**
     * 从缓存中清除某类型的请求
     *
     * @param intentAction- 刷新的请求的Action
     */
    public void removeFromRefreshCache(String intentAction) {
        // The presence check runs outside the lock and the removal inside it.
        if (refreshCache != null && !refreshCache.isEmpty()
                && refreshCache.containsKey(intentAction)) {
            // 同步锁
            synchronized (mLock) {
                refreshCache.remove(intentAction);
                LogUtils.i("取消缓存", "Clear " + intentAction + " refreshCache");
            }
        }

    }

    /**
     * 向刷新列表中添加任务
     *
     * @param intentAction- 刷新的请求的Action
     * @param requestPackage- 请求包
     */
    private void addToRefreshCache(String intentAction, DataPackage requestPackage) {
        // 同步锁
        synchronized (mLock) {
            // The map is created on the first add.
            if (refreshCache == null) {
                refreshCache = new HashMap<String, ArrayList<DataPackage>>();
            }
            // An empty cache gets a fresh one-element list for this action.
            if (refreshCache.isEmpty()) {
                ArrayList<DataPackage> refreshPack = new ArrayList<DataPackage>();
                refreshPack.add(requestPackage);
                refreshCache.put(intentAction, refreshPack);

                LogUtils.i("pushService", "刷新缓存为空add 0x"
                        + Integer.toHexString(requestPackage.getRequestID()) + " to " + intentAction);
                LogUtils.i("pushService", "add 0x"
                        + Integer.toHexString(requestPackage.getRequestID()) + " to " + intentAction);

            } else {
                // An existing package with the same request ID is replaced. For example, list
                // [A(0x10)] plus B(0x10) becomes [B], and only the first match is removed.
                ArrayList<DataPackage> refreshPack = refreshCache.get(intentAction);
                if (refreshPack != null) {
                    for (int i = 0; i < refreshPack.size(); i++) {
                        DataPackage pack = refreshPack.get(i);
                        if (pack.getRequestID() == requestPackage.getRequestID()) {
                            refreshPack.remove(i);

                            LogUtils.i("pushService", "删除刷新缓存中旧请求" + Integer.toHexString(requestPackage.getRequestID())
                                    + " to " + intentAction);
                            LogUtils.i("pushService", Integer.toHexString(requestPackage
                                    .getRequestID())
                                    + " to " + intentAction);

                            break;
                        }

                    }

                } else {
                    refreshPack = new ArrayList<DataPackage>();
                }

                refreshPack.add(requestPackage);
                refreshCache.put(intentAction, refreshPack);

                LogUtils.i("pushService", "刷新缓存有数据add 0x"
                        + Integer.toHexString(requestPackage.getRequestID()) + " to "
                        + intentAction);
                LogUtils.i("pushService", "add 0x"
                        + Integer.toHexString(requestPackage.getRequestID()) + " to " + intentAction);

            }
        }
        // Called outside the lock; it is a no-op while a timer is already running.
        startRefresh(intentAction);
    }

    /**
     * Turns message what 0 into a notification built from the alert field; all other message codes
     * are ignored.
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
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    try {
                        LogUtils.i("pushService", "*********收到推送信息，提示推送信息********");
                        // An empty alert means the reply carried no usable text, so nothing is
                        // shown.
                        if (alert != null && alert.length() >= 1) {// 如果服务器返回的错误，就不显示
                            // The statistics call runs on its own new thread, not on the handler's
                            // looper.
                            new Thread(new Runnable() {
                                public void run() {
                                    PushStatistics.getInstance().addStatistiscs(
                                            "AT0003", Utility.PRODUCTID,
                                            Utility.DEVICEID, Utility.DEVICE, Utility.OS,
                                            Utility.DEVICEVERSION, Utility.getCurrentTime(),
                                            "PushService", PushService.this);
                                }
                            }).start();
                            views.setTextViewText(R.id.tvappname, appname);
                            views.setTextViewText(R.id.tvProcess, alert);
                            if (formatMiliLongToStringDate() != null && formatMiliLongToStringDate().length() > 0) {
                                views.setTextViewText(R.id.time, formatMiliLongToStringDate());
                            }
                            notification.contentView = views;
                            notification.icon = R.drawable.logo;
                            notification.tickerText = alert;
                            notification.defaults |= Notification.DEFAULT_SOUND;
                            // The fixed notificationId 4321 makes each new push replace the
                            // previous notification instead of stacking.
                            nm.notify(notificationId, notification);
                        } else {
                            LogUtils.i("newspushmt", "*********收到推送信息，信息有误，不显示********");
                        }

                    } catch (Exception e) {
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keeps the 10 most recent IDs, oldest first, and returns a log text. A duplicate returns
     * early with no change; a null or empty ID returns "--".
     */
    public static String addNewsPushID(String pushID, Vector<String> pushNewsIDS) {
        String logi = "--";
        try {
            if (pushID != null && !"".equals(pushID) && pushNewsIDS != null) {
                for (int i = 0; i < pushNewsIDS.size(); i++) {
                    String temp = pushNewsIDS.elementAt(i);
                    if (pushID.equals(temp)) {
                        logi = "已推送此新闻，不再显示";
                        return logi;
                    }
                }

                if (pushNewsIDS.size() < 10) {
                    pushNewsIDS.addElement(pushID);
                    logi = "推送此新闻";
                } else if (pushNewsIDS.size() == 10) {
                    for (int i = 0; i < pushNewsIDS.size() - 1; i++) {
                        pushNewsIDS.setElementAt(pushNewsIDS.elementAt(i + 1), i);
                    }
                    pushNewsIDS.setElementAt(pushID, pushNewsIDS.size() - 1);
                    logi = "推送此新闻";
                } else {
                    logi = "推送此新闻";
                }
            }
        } catch (Exception e) {
        }
        return logi;

    }

    /**
     * 得到已经推送的消息
     *
     * @return pushid_newsid
     */
    public static String getNewsPushIDS(Vector<String> pushNewsIDS) {
        // Joins the IDs newest first and keeps only the part after the first underscore:
        // ["1_a","2_b"] gives "b,a". An empty list gives null.
        String ns = null;
        StringBuffer sb = new StringBuffer();
        if (pushNewsIDS.size() > 0) {
            for (int i = pushNewsIDS.size() - 1; i >= 0; i--) {
                String temp = pushNewsIDS.elementAt(i);
                if (!"".equals(temp)) {
                    if (temp.contains("_")) {
                        temp = temp.substring(temp.indexOf("_") + 1);
                    }
                    sb.append(temp);
                    if (i != 0) {
                        sb.append(",");
                    }
                }
            }
            ns = sb.toString();
            return ns;
        } else {
            return null;
        }
    }

    /**
     * True only for a non-empty ID not already in the list; a null or empty ID, or a null list,
     * gives false.
     */
    public static boolean isNeedShowNewsPush(String pushID, Vector<String> pushNewsIDS) {
        if (pushID != null && !"".equals(pushID) && pushNewsIDS != null) {
            for (int i = 0; i < pushNewsIDS.size(); i++) {
                String temp = pushNewsIDS.elementAt(i);
                if (pushID.equals(temp)) {
                    return false;
                }
            }
            return true;
        }
        return false;

    }

    /**
     * Reverses the newest-first string written by getNewsPushIDS back to oldest first: "y,x"
     * becomes [x,y]. A null argument is replaced only by a local vector, so the caller's reference
     * is unchanged.
     */
    public void initNewsPushIDS(Vector<String> pushNewsIDS, int type) {
        if (pushNewsIDS == null) {
            pushNewsIDS = new Vector<String>();
        }
        String inStr = SharedPreferencesManager.readNewsPushIDS(PushService.this, type);
        // Splitting an empty string gives one empty element, so the list is cleared and nothing is
        // added.
        String[] browseStrs = inStr.split(",");
        if (browseStrs == null || browseStrs.length == 0) {
            return;
        }
        pushNewsIDS.removeAllElements();
        for (int i = browseStrs.length - 1; i >= 0; i--) {
            if (browseStrs[i] != null && !"".equals(browseStrs[i])) {
                pushNewsIDS.addElement(browseStrs[i]);
            }
        }
    }


    /**
     * True when lockErrorRefreash lies within 178000 ms (PUSHREFREASHTIME minus 2 s) of now on
     * either side, ends excluded. A request started 60 s ago gives true; one started 179 s ago
     * gives false, so a regular 180 s tick still passes.
     */
    public static boolean isRefreashError() {
        Long nowtime = System.currentTimeMillis();
        if ((lockErrorRefreash - nowtime < PUSHREFREASHTIME - 2 * 1000) && (lockErrorRefreash - nowtime > 0)) {
            LogUtils.i("newspushmt", "刷新间隔小于180秒");
            return true;
        } else if ((nowtime - lockErrorRefreash < PUSHREFREASHTIME - 2 * 1000) && (nowtime - lockErrorRefreash > 0)) {
            LogUtils.i("newspushmt", "刷新间隔小于180秒");
            return true;
        } else {
            LogUtils.i("newspushmt", "*******正常刷新*******");
            return false;
        }
    }

    class AsyncThread extends Thread {

        String intentAction;

        DataPackage dataPackage;

        boolean isRefreshThread = false;

        public AsyncThread(String intentAction,
                           DataPackage dataPackage, boolean isRefreshThread) {
            this.intentAction = intentAction;
            this.dataPackage = dataPackage;
            this.isRefreshThread = isRefreshThread;
        }

        /**
         * The timestamp is set before every request, failed or not, so isRefreashError measures
         * from the start of the last attempt.
         */
        public void run() {
            //设置状态
            lockErrorRefreash = System.currentTimeMillis();
            try {
                // Exceptions are swallowed, and only the generic Exception case is logged; the
                // state check below runs either way.
                Network.processPackage(dataPackage);
            } catch (ApplicationException e) {
            } catch (ExceptionInInitializerError e) {
            } catch (NoClassDefFoundError e) {
            } catch (Exception e) {
                LogUtils.e("Network", e.getMessage() + " requestID 0x"
                        + Integer.toHexString(dataPackage.getRequestID()));
            }

            // 请求到的XmlDataContext
            if (dataPackage != null && dataPackage.getState() > -100) {
                XmlDataContext xmlReturn = (XmlDataContext) getDataResolveInterface()
                        .getData(dataPackage).get(0);

                if (xmlReturn != null && !CommonUtils.isNull(xmlReturn.getXml())) {
                    String temp = xmlReturn.getXml();
                    LogUtils.i("newspushmt", "temp:" + temp);
                    JSONObject jObj;
                    try {
                        jObj = new JSONObject(temp);
                        // nid is read before the duplicate check, while alert and time are read
                        // only for an ID not yet shown.
                        nid = jObj.getJSONObject("aps").getString("nid");
                        if (isNeedShowNewsPush(nid, pushNewsIDS)) {
                            String logi = addNewsPushID(nid, pushNewsIDS);
                            LogUtils.i("newspushmt", "logi:" + logi);

                            alert = jObj.getJSONObject("aps").getString("alert");
                            time = jObj.getJSONObject("aps").getString("time");

                            // The handler reads alert when it handles the message, on its own
                            // looper thread.
                            Message msg = myHandler.obtainMessage(0, 0);
                            myHandler.sendMessage(msg);
                            // The updated list is saved to slot 0 after the message is posted, so
                            // it survives a service restart.
                            SharedPreferencesManager.writeNewsPushIDS(PushService.this, getNewsPushIDS(pushNewsIDS), 0);

                        } else {
                            LogUtils.i("newspushmt", "已推送，不需要显示");
                        }
                    } catch (JSONException e) {
                        LogUtils.i("newspushmt", "推送数据解析出错");
                    }

                }
            } else {
                LogUtils.i("newspushmt", "网络请求数据出错，不推送");
            }
        }
    }

    /**
     * Runs on the Timer thread. Each tick decides whether to poll and starts the worker threads.
     */
    private class RefreshTimerTask extends TimerTask {

        private String intentAction;

        public RefreshTimerTask(String intentAction) {
            this.intentAction = intentAction;
        }

        @Override
        public void run() {

            // isTimerRun is overwritten by the stored push flag; when the flag is false the tick
            // does nothing, and a later startRefresh may then schedule another timer.
            isTimerRun = SharedPreferencesManager.readNewsPushFlag(PushService.this, 0);
            if (isTimerRun) {

                // 是否需要请求
                if (!CheckNetwork()) {
                    // 无网络
                    LogUtils.i("newspushmt", "无网络，不请求");
                } else if (!isRefreashError()) {
                    // 请求错误锁定间隔内不请求
                    if (pushNewsIDS == null || pushNewsIDS.isEmpty()) {
                        // The list is reloaded from preferences whenever it is empty.
                        initNewsPushIDS(pushNewsIDS, 0);
                    }
                    // 可以请求数据
                    LogUtils.i("pushService", "RefreshTimerTask...");
                    if (refreshCache != null && !refreshCache.isEmpty()) {
                        //遍历刷新缓存列表
                        synchronized (mLock) {
                            // One AsyncThread is started per cached package while mLock is held;
                            // the threads then run on their own, outside the lock.
                            ArrayList<DataPackage> refreshPack = refreshCache.get(intentAction);
                            if (refreshPack != null) {
                                for (int i = 0; i < refreshPack.size(); i++) {
                                    // 启动线程
                                    new AsyncThread(intentAction, refreshPack.get(i),
                                            true).start();
                                }
                            }
                        }


                    }
                }
            }
        }
    }

    /**
     * Handed out by onBind; getService returns the running service instance.
     */
    public class LocalBinder extends Binder {
        public PushService getService() {
            return PushService.this;
        }
    }
}
