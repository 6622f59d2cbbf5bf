/*
 * Base activity for the app's screens. On creation it inflates a layout chosen from a
 * subclass-supplied name and turns a comma-separated list of view id names, stored in string
 * resources, into a map of views keyed by tag. It also wires click listeners that call "onClick"
 * plus the tag on a subclass-supplied handler object, through reflection. Data requests wait in a
 * request cache until the local data service is bound; a handler message then flushes them under
 * this instance's action string, which is also the action of its refresh broadcast receiver.
 * Lifecycle hooks run a 10-second quote poll, set up shared state when the app becomes active,
 * save it when the app leaves the foreground, and provide navigation helpers that choose intent
 * flags and transitions.
 */
package com.talrilia.mobile.activity.basic;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.common.MisUserAnalysis;
import com.talrilia.mobile.AccountSetActivity;
import com.talrilia.mobile.DPRTImageActivity;
import com.talrilia.mobile.FundFlowActivity;
import com.talrilia.mobile.KLImageActivity;
import com.talrilia.mobile.MobileSetActivity;
import com.talrilia.mobile.NewsActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.ReportActivity;
import com.talrilia.mobile.Splash;
import com.talrilia.mobile.StockRTImageActivity;
import com.talrilia.mobile.StockRankingHomeActivity;
import com.talrilia.mobile.TradeHomeActivity;
import com.talrilia.mobile.apkdownload.ApkDownloadService;
import com.talrilia.mobile.com.ApplicationDialogUtils;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.com.ResourceManagerUtils;
import com.talrilia.mobile.data.entity.ProfitManager;
import com.talrilia.mobile.data.entity.StockType;
import com.talrilia.mobile.data.entity.TargetManager;
import com.talrilia.mobile.data.entity.TradeTool;
import com.talrilia.mobile.data.entity.WidgetStockManager;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.talrilia.mobile.service.basic.RefreshDataBroadcastReceiver;
import com.talrilia.mobile.service.basic.SystemBasicLocalDataService;
import com.talrilia.mobile.util.DebugLog;
import com.talrilia.mobile.util.HttpUtil;
import com.talrilia.mobile.util.LogUtils;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.Util;
import com.talrilia.mobile.wx.WxUtil;
import com.hxdataanalytics.manager.HXDataAnalytics;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类功能描述：基类
 *
 */
public abstract class SystemBasicActivity extends FragmentActivity implements android.view.View.OnClickListener, android.view.View.OnTouchListener {

    /**
     * Read from the runtime class, so each subclass logs under its own simple name, not this base
     * class.
     */
    public final String TAG = getClass().getSimpleName();

    /** 标识当前指向的View的集合 */
    protected HashMap<String, Object> viewHashMapObj = null;
    /**
     * Holds whatever setEventHandlerInterface returned in onCreate. onClick and the refresh
     * broadcast receiver call methods on it by reflection, and it stays null if onCreate failed
     * before that step.
     */
    private Object eventInterfaceObj = null;
    /**
     * Dialog ids used by showDialog, onCreateDialog and closeDialog. Process_Dialog has the same
     * value as NETWORK_ERROR, but the two are used in unrelated places.
     */
    public static final int Process_Dialog = 0;
    public static final int Syn_Dialog = 1;
    /**
     * Set when onCreateDialog builds the dialog and cleared by closeDialog, so removeDialog only
     * runs for a dialog that was actually created.
     */
    private boolean isShowProcessDialog = false;
    private boolean isShowSynDialog = false;

    /**
     * Static, so one lock is shared by every instance of every subclass; it guards adding to and
     * flushing requestCache.
     */
    private static final Object mLock = new Object();
    /**
     * Filled either by the bind callback (main activity) or, in onCreate, from the reference
     * published in ResourceManagerUtils (screens that return true from isNeedBindService).
     */
    protected SystemBasicLocalDataService localService;
    /**
     * Receives the bindService callbacks started by the main activity in onCreate.
     */
    private ServiceConnection localConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Publishing the service lets screens created later pick it up in their own onCreate
            // without binding it themselves.
            localService = ((SystemBasicLocalDataService.LocalBinder) service).getService();
            hasBindService = true;
            // 保存到ResourceManagerUtils供其他界面使用
            ResourceManagerUtils.setLocalService(localService);

            // Flushing goes through mHandler, the same path addRequestToRequestCache uses, so
            // requests queued before the connection existed are sent now.
            mHandler.sendEmptyMessage(SERVICE_OK);
            LogUtils.d("onServiceConnected", "bind service to" + intentAction);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The refresh helpers test localService for null, so they do nothing while it is
            // cleared here.
            localService = null;
            LogUtils.d("onServiceDisconnected", "unbind service from" + intentAction);
        }

    };
    /** 是否已经和LocalService建立连接 */
    protected boolean hasBindService;

    /** 初始化请求对象 */
    protected ActivityRequestContext initRequest = null;
    /** 从其他activity发送过来的证券相关信息参数 */
    public String innerCode = null;
    /**
     * These stock fields stay null unless getInitBundle finds an initRequest in the intent extras
     * or a subclass assigns them.
     */
    public String stockName = null;
    public String stockCode = null;
    public String stockMark = null;
    /**
     * Application instance cast in onCreate. It tracks live activities through
     * addActivity/removeActivity and holds the market handler and last quote list used by the
     * timer task.
     */
    protected StockApplication gs;

    /**
     * Message code handled by mHandler to flush the request cache; NETWORK_ERROR is 0, so the two
     * codes stay distinct.
     */
    private static final int SERVICE_OK = 1;

    /**
     * Requests queued until the service is bound; added from any thread under mLock and emptied by
     * sendRequest.
     */
    private final Vector<ActivityRequestContext> requestCache = new Vector<ActivityRequestContext>();

    /**
     * Returns null before onCreate reaches setEventHandlerInterface, or if an exception stopped
     * onCreate earlier.
     */
    public Object getEventHandlerInterface() {
        return eventInterfaceObj;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(setLayoutName(), "onCreate" + this.toString());
        // The shared context and current-activity references are set first so they point to this
        // screen during the rest of setup.
        ResourceManagerUtils.setAppContext(getApplicationContext());
        ResourceManagerUtils.setActivity(this);
        gs = (StockApplication) getApplication();
        // Registered with the application here and removed again in onDestroy.
        gs.addActivity(this);

        // The timer starts outside the try block, so quote polling runs even if layout setup
        // fails. The first run happens at once on the timer's own thread.
        timer = new Timer();
        timer.schedule(MarketTimerTask , 0 , 10 * 1000);// 立即执行，之后每10秒执行一次

        LogUtils.d(setLayoutName(), "begin init activity");
        try {
            // 不显示标题栏
            requestWindowFeature(1);
            // The layout is the part of setLayoutName() before the first underscore; for example,
            // "main_list,main_menu" loads R.layout.main.
            int layoutResID = getResourceId("layout", getLayoutRoot(setLayoutName()));
            setContentView(layoutResID);

            /** 根据界面上元素的ID，获取View，赋值viewNameMap */
            LogUtils.d(setLayoutName(), "begin get view in layout");
            // The full name is passed on, so each comma-separated part names a string resource
            // listing view ids.
            viewHashMapObj = this.getViewsMulsLayout(setLayoutName());

            // The instance's default toString is unique per live object. It is used as the
            // broadcast action and as the key this screen uses with the local service.
            intentAction = this.toString();
            // This must come before registerDataRefreshBroadcast, which hands this handler to the
            // receiver.
            eventInterfaceObj = setEventHandlerInterface();

            // 初始化广播排除的接收者
            if (isRegisterReceiver()) {
                // Registration needs both viewHashMapObj and the handler, which are set above.
                registerDataRefreshBroadcast();
            }
            if (isMainActivity()) {
                // Only the main activity binds the service; the connection arrives asynchronously
                // and then publishes it for other screens.
                bindService();
            }

            if (isNeedBindService()) {
                // If the main activity has not connected yet, this reference is null and
                // hasBindService stays false. Requests queued by this screen then wait in the
                // cache.
                localService = ResourceManagerUtils.getLocalService();
                if (localService != null) {
                    hasBindService = true;
                }
            }

            LogUtils.d(setLayoutName(), "begin set view property");

            // Runs before setViewsProperty so subclasses already see the stock fields and the
            // queued initRequest.
            getInitBundle();
            setViewsProperty();
            // Listeners are attached only after the view map is filled, since views are looked up
            // by name in it.
            SetViewOnClickAndTouchListenerUtils(SetViewOnClickListener());

            // Added after listener wiring, so reflective handlers that receive the map can reach
            // this activity under the key "activity".
            viewHashMapObj.put("activity", this);
            //1.首页-股票排行
            //2.首页-资金流向
            //3.首页-资讯
            //4.首页-研报
            //5.首页-交易
            //6.侧滑菜单-账户设置
            //7.侧滑菜单-移动终端设置
            //以上界面隐藏后退按钮
            if (this instanceof StockRankingHomeActivity||this instanceof FundFlowActivity||
                    this instanceof NewsActivity || this instanceof ReportActivity || this instanceof TradeHomeActivity
                    ||this instanceof AccountSetActivity||this instanceof MobileSetActivity) {
                // Top-level screens have no back button; the lookup tolerates layouts without a
                // "back" view.
                RelativeLayout back = (RelativeLayout) viewHashMapObj.get("back");
                if (back != null) {
                    back.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception e) {
            // Any setup failure is only logged and onCreate carries on, so viewHashMapObj and the
            // handler may be null afterwards.
            LogUtils.e(this.getClass().getSimpleName() + " OnCreate", e.getMessage());
        }

        LogUtils.d(setLayoutName(), "activity init success");

        // A tag of 1 triggers splashMoveNextActivity once; resetting it to 0 keeps later screens
        // from repeating the jump. The default hook does nothing.
        if (Utility.splashTag == 1) {
            splashMoveNextActivity();
            Utility.splashTag = 0;
        }
    }

    protected void onStart() {
        super.onStart();
    }

    public void onResume() {
        // The theme is reapplied on every resume so a mode changed on another screen shows here.
        onNightModeChange(ThemeUtils.getMode(getApplicationContext()));
        // Refresh is restarted for this action; stopRefresh in onPause is its counterpart.
        startRefresh();
        ResourceManagerUtils.setActivity(this);
        super.onResume();
        HXDataAnalytics.onResume(this);

        // 针对不缓存splash时，强制程序从启动画面重新初始化
        if (Utility.screenHeight == 0) {
            if (!(this instanceof Splash)) {
                this.finish();
                LogUtils.d(TAG, "RestartApp");
                // If the app was entered from a push, widget or share path, reStartAppBoo records
                // that the restart happened during such an entry.
                if (Util.isFromPushCLHBoo|| Util.isFromWidgetBoo || Util.isFromWidgetSearchBoo || Util.isFromWeiXinBoo
                        || Util.isFromWeiXinFXBoo|| Util.isFromAlertStockBoo || Util.isFromPushNewsBoo || Util.isFromPushTouguBoo) {
                    Util.reStartAppBoo = true;
                }
                this.moveNextActivity(Splash.class, null);
            }
        }
        Utility.restoreUserInfo(this);

        // isActive guards one-time work per foreground session; onStop clears it when the app
        // leaves the foreground, so the next resume runs this again.
        if (!Utility.isActive) {
            // 更新股票及板块基础信息
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        StockBaseInfoTableUtil stockBaseInfo = new StockBaseInfoTableUtil();
                        stockBaseInfo.init();
                        stockBaseInfo.updateStockBaseInfoFromService();
                        stockBaseInfo.updateBlockBaseInfoFromService(getApplicationContext());
                    } catch(Exception | OutOfMemoryError e) {
                    }
                }
            }).start();


            // 读取widget刷新间隔
            Util.widgetRefreshTime = SharedPreferencesManager.readWidgetRefresh(this);

            //微信注册
            WxUtil.regToWeiXin(this);
            //读取新闻咨询的ID
            Util.initNewsIds(SharedPreferencesManager.readNewsIDS(this), Util.newsIds);

            //读取新闻字体大小
            Util.initNewsFont(this);
            TargetManager.initTargetData();
            TargetManager.readTargetData(this);
            ProfitManager.initProfitData(this);
            // Queues a login check; it is sent once a service is bound.
            onRefreshUserToken();
            // Set last, after every initialisation step above has run.
            Utility.isActive = true;
        }
        // 统计分析
        MisUserAnalysis.onResume(this, Utility.systemConnection, true);
        // JPush
        JPushInterface.onResume(this);

    }

    public void onPause() {
        // Refresh stops before super.onPause, and any pending network toast is cancelled so it
        // does not outlive the screen.
        stopRefresh();
        super.onPause();
        HXDataAnalytics.onPause(this);

        if (Utility.netToast != null) {
            Utility.netToast.cancel();
        }

        // 统计分析
        MisUserAnalysis.onPause(this, Utility.systemConnection, true);
        // JPush
        JPushInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs after super.onStop. State is saved only when no process of this package is in the
        // foreground, so moving between the app's own screens saves nothing.
        if (!isAppOnForeground()) {
            Utility.isActive = false;
            //保存新闻咨询的ID
            SharedPreferencesManager.writeNewsIDS(this, Util.getNewsIdsStr(Util.newsIds));
            //保存新闻咨询字体大小
            SharedPreferencesManager.writePreferencesNewsFontSize(this);
            //保存最近自选股信息
            Utility.saveStockRecent(this, "ZXG_201609", Utility.getSaveStockRecent(Utility.shareStockRecent));
            //保存目标股票数据
            TargetManager.saveTargetData(this);
            ProfitManager.saveProfitData(this);
            //保存Widget数据到本地
            WidgetStockManager.saveWidgetStockData(this);
            // The widget is restarted after its data is saved, so it reads the new values.
            WidgetStockManager.reStartWidget(this);
        }
    }

    /**
     * 获取完整的数据
     *
     * @param resultNews
     *            resultNews
     * @return List
     */
    public List<List<String>> getStockDetails(final String resultNews) {
        // Collects the rows of the first element of "Data" as string lists. For example,
        // {"Data":[[["1","a"],["2","b"]]]} gives [["1","a"],["2","b"]]. On a JSON error, the rows
        // parsed so far are returned, so the list can be partial or empty.
        List<List<String>> dataList = new ArrayList<List<String>>();
        try {
            JSONObject stockobj = new JSONObject(resultNews);
            JSONArray jsonArr = stockobj.getJSONArray("Data").getJSONArray(0);
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONArray jrr = jsonArr.getJSONArray(i);
                List<String> stockList = new ArrayList<String>();
                for (int j = 0; j < jrr.length(); j++) {
                    stockList.add(jrr.getString(j));
                }
                dataList.add(stockList);
            }
            return dataList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * Runs every 10 seconds on the Timer thread, not the main thread; results reach the UI only
     * through gs.marketHandler.
     */
    TimerTask MarketTimerTask = new java.util.TimerTask() {
        public void run() {

            //更新网络状态
            Util.isNetWork = Utility.CheckNetwork(SystemBasicActivity.this);

            if (Util.isNetWork && gs.marketHandler != null) {
                // The message is obtained before the blocking HTTP call and only sent if rows are
                // parsed.
                final Message msg = gs.marketHandler.obtainMessage();

                final String resultNews = "http://hq.quote.example/a/quotelist?code=sse000001,szse399001,szse399006" + "&column=id,excode,name,price,updown,updownrate,ExchangeRatio,volume,amount,VolumeRatio,Speed,VibrationRatio,lastclose,priceweight";

                // Blocking call on the timer thread; a slow response delays the next run.
                String result = HttpUtil.getString(resultNews);
                Log.i("result=====", "+++++" + result);
                try {
                    // Drops the first character and the last two, for example "(abc);" becomes
                    // "abc". A null or too-short result throws, and the catch below ignores it.
                    result = result.substring(1, result.length() - 2);
                    List<List<String>> dataList =  getStockDetails(result);
                    // Only non-empty lists are posted and cached in gs.stockDetails, so a failed
                    // poll keeps the previous quotes.
                    if (dataList.size() > 0) {
                        msg.obj = dataList;
                        // The market handler receives what = 5 with the row list as obj.
                        msg.what = 5;
                        gs.stockDetails = dataList;
                        gs.marketHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                }
            }
        }


    };

    /**
     * 判断app在前台还是后台
     *
     * @return
     */
    private boolean isAppOnForeground() {

        // Returns true only if a running process named exactly like the package has foreground
        // importance; a null process list counts as background.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().
                getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prefers the token with both cookies, then falls back to user name and password. With
     * neither, request stays null and addRequestToRequestCache ignores it.
     */
    private void onRefreshUserToken() {
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
        sharedPreferencesManager.readSharedPreferences("user_info");

        ActivityRequestContext request = null;
        // 根据已保存的登录信息校验登录
        if (!CommonUtils.isEmpty(sharedPreferencesManager.getUserToken()) && !CommonUtils.isEmpty(sharedPreferencesManager.getSnapCookie()) && !CommonUtils.isEmpty(sharedPreferencesManager.getStateCookie())) {
            request = SystemRequestCommand.getCheckLoginRequest(sharedPreferencesManager.getSnapCookie(), sharedPreferencesManager.getStateCookie(), sharedPreferencesManager.getUserToken());
            LogUtils.d("CheckLogin", "New");
        }
        else if (!CommonUtils.isEmpty(sharedPreferencesManager.getUserName()) && !CommonUtils.isEmpty(sharedPreferencesManager.getPassword())) {
            request = SystemRequestCommand.getOldCheckLoginRequest(sharedPreferencesManager.getUserName(), sharedPreferencesManager.getPassword());
            LogUtils.d("CheckLogin", "Old checkUpdate:" + sharedPreferencesManager.getUserName());
        }
        // checkLogin
        this.addRequestToRequestCache(request);
    }

    @Override
    protected void onDestroy() {
        // The recent-stock list is saved on every destroy, whether or not the app is in the
        // foreground.
        Utility.saveStockRecent(this, "ZXG_201609", Utility.getStockRecent(Utility.shareStockRecent));
        // Runs before unbindService, since it needs localService.
        removeFromRefreshCache();
        unregisterDataRefreshBroadcast();
        unbindService();
        if (gs != null) {
            gs.removeActivity(this);
        }
        // The task and the timer are both cancelled; purge drops cancelled tasks from the timer
        // queue, and nulling the fields makes later calls skip this block.
        if (MarketTimerTask != null) {
            MarketTimerTask.cancel();
            MarketTimerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Searches R's nested classes for the one named "<package>.R$<innerClass>" and reads the
     * static int field by name; for example, ("id","back") gives R.id.back. It returns -1 if no
     * such nested class exists and throws "not find R.<class>.<field>" if the field is missing.
     */
    protected final int getResourceId(String innerClass, String fieldName) throws Exception {
        int id = -1;
        Class<R> rClass = R.class;
        Class<?>[] classInR = rClass.getClasses();
        String innerClassName = R.class.getPackage().getName() + ".R$" + innerClass;

        for (Class<?> tempClass : classInR) {
            if (tempClass.getName().equals(innerClassName)) {
                try {
                    id = tempClass.getField(fieldName).getInt(fieldName);
                }
                catch (Exception e) {
                    throw new Exception("not find R." + innerClass + "." + fieldName);
                }
            }
        }
        return id;
    }

    /**
     * 获取layout所属目录
     *
     */
    private String getLayoutRoot(String layoutName) {
        // Splits on "_" and keeps the first part; for example, "news_list" gives "news".
        return setLayoutName().split("_")[0];
    }

    /**
     * 根据string.xml文件中设置的当前layout的名称，加载layout，并获取其中的View，同时，获取多个layout文件下的控件
     * 生成HashMap，方便后期使用
     *
     * @return
     * @throws Exception
     */
    private HashMap<String, Object> getViewsMulsLayout(String layoutNames) throws Exception {
        // Names are split on commas only when a comma appears after the first character. Every
        // part fills the same map, so a view name listed in two layouts keeps the later one.
        HashMap<String, Object> viewNameMap = new HashMap<String, Object>();

        if (layoutNames.indexOf(",") > 0) {
            String[] layoutNamesArray = layoutNames.split(",");
            for (String string : layoutNamesArray) {
                viewNameMap = this.getViewObjLayout(string, viewNameMap);
            }
        }
        else {
            viewNameMap = this.getViewObjLayout(layoutNames, viewNameMap);
        }
        return viewNameMap;
    }

    private HashMap<String, Object> getViewObjLayout(String layoutName, HashMap<String, Object> viewNameMap) throws Exception {
        // R.string.xxxView
        int viewNameValue = this.getResourceId("string", layoutName);

        // 获取包含的控件字符组，格式：xxx,xxxx,xxx
        int[] viewIdArray = new int[]{viewNameValue};
        ArrayList viewName = ResourceManagerUtils.getMultResourceObject(viewIdArray);

        // 捆绑xml文件中的控件的字符组
        String[] viewNameValueArray = viewName.get(0).toString().split(",");
        int arrayLength = viewNameValueArray.length;
        ArrayList<Object> tempList = null;
        // 将layout中的多个元素映射到集合hashMap中
        ResourceManagerUtils rm = new ResourceManagerUtils();
        int[] tempId = null;
        for (int j = 0; j < arrayLength; j++) {
            try {
                // Each failing name is printed and skipped, so one missing id does not drop the
                // other views.
                tempId = new int[]{this.getResourceId("id", viewNameValueArray[j])};
                tempList = rm.getMultResourceObjectToAcvity(tempId, this);
                // 设置控件对象tag，方便使用
                ((View) tempList.get(0)).setTag(viewNameValueArray[j]);
                viewNameMap.put(viewNameValueArray[j], tempList.get(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return viewNameMap;
    }

    /**
     * 获取layout中的View控件
     *
     * @return
     * @throws Exception
     */
    protected final HashMap<String, Object> getViewInLayout(String layoutName) throws Exception {

        // R.string.xxxView
        int viewNameValue = this.getResourceId("string", layoutName);

        // 获取包含的控件字符组，格式：xxx,xxxx,xxx
        int[] viewIdArray = new int[]{viewNameValue};
        ArrayList viewName = ResourceManagerUtils.getMultResourceObject(viewIdArray);

        // 捆绑xml文件中的控件的字符组
        String[] viewNameValueArray = viewName.get(0).toString().split(",");
        int arrayLength = viewNameValueArray.length;
        HashMap<String, Object> viewNameMap = new HashMap<String, Object>();
        ArrayList<Object> tempList = null;
        // 将layout中的多个元素映射到集合hashMap中
        ResourceManagerUtils rm = new ResourceManagerUtils();
        int[] tempId = null;
        for (int j = 0; j < arrayLength; j++) {

            tempId = new int[]{this.getResourceId("id", viewNameValueArray[j])};
            tempList = rm.getMultResourceObjectToAcvity(tempId, this);
            // 设置控件对象tag，方便使用
            ((View) tempList.get(0)).setTag(viewNameValueArray[j]);
            viewNameMap.put(viewNameValueArray[j], tempList.get(0));

        }
        return viewNameMap;
    }

    /**
     * 为对应View控件设置点击监听
     */
    protected boolean SetViewOnClickAndTouchListenerUtils(String viewName) {
        // Returns true only if every comma-separated name maps to a View. It stops at the first
        // name that is absent or not a View, leaving earlier views wired. A null argument returns
        // false.
        boolean result = false;
        if (viewName != null) {
            String[] viewNameArray = viewName.toString().split(",");
            int arrayLength = viewNameArray.length;
            if (arrayLength != 0) {

                for (int i = 0; i < arrayLength; i++) {
                    try {
                        Object tempObj = viewHashMapObj.get(viewNameArray[i]);
                        if (tempObj instanceof View) {
                            View tempView = (View) tempObj;
                            if (tempView instanceof Button) {
                                // Only a click listener is set here, so onTouch is not attached by
                                // this method.
                                tempView.setOnClickListener(this);
                            }
                            else {
                                tempView.setOnClickListener(this);
                            }
                        }
                        else {
                            return result;
                        }
                    }
                    catch (Exception e) {

                        LogUtils.e("SetViewOnClickAndTouchListenerUtils", e.getMessage().toString());
                        return result;

                    }
                }
                return true;
            }
        }
        return result;
    }

    /**
     * 单击事件处理 继承的时候的规则： 调用"onClick"+控件tag首字母大写的方法
     */
    public void onClick(View view) {
        // Tags such as "back" or "search" go to the shared menu handler from
        // EventInterfaceFactory, others to this screen's handler. A view without a tag throws, and
        // the exception is only logged.
        try {
            if (isMenuBtn(view.getTag().toString())) {
                eventHandlerProxy(view, viewHashMapObj, EventInterfaceFactory.getSystemMenuBasicActivityInterface());
            }
            else {
                eventHandlerProxy(view, viewHashMapObj, this.getEventHandlerInterface());
            }
        }
        catch (Exception e) {
            LogUtils.e("onClick", e.toString());
        }
    }

    private boolean isMenuBtn(String viewName) {

        String commonMenuBtn = "btnzx,btnpm,btnzj,btnyb,btnmore,back,search";

        // Membership is tested with indexOf on the joined list; for example, "btnzj" and "back"
        // both return true.
        if (commonMenuBtn.indexOf(viewName) >= 0) {

            if (((this instanceof StockRTImageActivity) || (this instanceof KLImageActivity)) && viewName.equals("btnmore") && !(stockMark.equals("1") || stockMark.equals("2")) && "".equals(stockMark) && stockCode.startsWith("H")) {
                // 此情况同样按菜单按钮处理
            }
            return true;
        }

        return false;
    }

    /**
     * 拖拽事件处理
     */
    public boolean onTouch(View view, MotionEvent event) {
        // Always returns false, so touch events continue to the view's normal handling.
        boolean result = false;
        switch (event.getAction()) {
            default:
                break;
        }
        return result;
    }

    /**
     * 自定义事件处理
     */
    protected final void eventHandlerProxy(View view, String eventMethodName, HashMap<String, Object> param, Object eventHandlerObj) throws Exception {

        try {
            // getMethod finds only public methods taking exactly (View, HashMap). Any failure is
            // rethrown with the class and method name prepended.
            Method method = eventHandlerObj.getClass().getMethod(eventMethodName, new Class[]{View.class, HashMap.class});
            method.invoke(eventHandlerObj, view, param);
        }
        catch (Exception e) {
            throw new Exception(eventHandlerObj.getClass().getName() + "." + eventMethodName + " " + e.getMessage());
        }

    }

    /**
     * 事件处理
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected void eventHandlerProxy(View view, HashMap hashMapObj, Object eventHandlerObj) throws ApplicationException {

        // The tag is passed through CommonUtils.upperCaseString at index 0 and appended to
        // "onClick"; for example, tag "search" is expected to reach onClickSearch.
        String viewName = CommonUtils.upperCaseString(view.getTag().toString(), 0);
        String methodName = "onClick" + viewName;
        LogUtils.d("eventHandlerProxy", "get Implement Method: " + methodName);
        try {
            // A missing handler method or an exception inside it is only logged, so a click
            // without a matching method does nothing.
            Method objMethod = eventHandlerObj.getClass().getMethod(methodName, new Class[]{View.class, HashMap.class});
            try {
                objMethod.invoke(eventHandlerObj, view, hashMapObj);
            }
            catch (Exception e1) {
                LogUtils.e("eventHandlerProxy", e1.getMessage());
            }
        }
        catch (Exception e2) {
            LogUtils.e("eventHandlerProxy", e2.getMessage());
        }
    }

    /**
     * 设置多布局的Layout
     *
     * @return
     */
    public abstract String setLayoutName();

    /**
     * 设置控件属性
     */
    public abstract void setViewsProperty();

    /**
     * 设置监听的控件，使用Layout中Button的ID
     *
     * @return
     */
    public abstract String SetViewOnClickListener();

    /**
     * 设置继承Activity接口事件代理类的对象
     */
    public abstract Object setEventHandlerInterface() throws ApplicationException;

    /**
     * 是否注册广播
     *
     * @return
     */
    public abstract boolean isRegisterReceiver();

    /**
     * 是否需要建立localService
     *
     * @return
     */
    public abstract boolean isNeedBindService();

    /**
     * 是否是MainActivity
     *
     * @return
     */
    public abstract boolean isMainActivity();

    /**
     * 清除一些加载的数据
     */
    public abstract void clearData();

    /**
     * Created on the main thread during construction, so flushing and showError run there no
     * matter which thread posts.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case SERVICE_OK:
                    sendRequest();
                    break;
                case NETWORK_ERROR:
                    showError();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }

        }
    };

    /**
     * The code posted by showErrorHandler.
     */
    private static final int NETWORK_ERROR = 0;
    /**
     * Null until onCreate sets it; the receiver, refresh and sendRequest calls all key on it.
     */
    private String intentAction;

    private RefreshDataBroadcastReceiver dataRecevier;

    /**
     * The filter holds only this instance's action, so the receiver gets only broadcasts addressed
     * to this screen. It needs the view map and handler already in place.
     */
    private final void registerDataRefreshBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(intentAction);

        dataRecevier = new RefreshDataBroadcastReceiver();
        dataRecevier.setViewHashMapObj(viewHashMapObj);
        dataRecevier.setEventHandleInterface(this.getEventHandlerInterface());
        super.registerReceiver(dataRecevier, filter);
        LogUtils.d("registerBroadcast", "register broadcase recevier to " + intentAction);
    }

    private final void unregisterDataRefreshBroadcast() {
        // 接收者未创建时不注销
        if (isRegisterReceiver()&& dataRecevier != null) {
            super.unregisterReceiver(dataRecevier);
            LogUtils.d("unRegisterBroadcast", "unregister broadcase recevier from " + intentAction);
        }
    }

    private boolean bindService() {
        Intent serviceIntent = new Intent(this, SystemBasicLocalDataService.class);
        // BIND_AUTO_CREATE starts the service if needed. The returned flag only says binding
        // began, because the connection arrives later through localConnection.
        boolean flag = bindService(serviceIntent, localConnection, Context.BIND_AUTO_CREATE);
        LogUtils.d("bindService",String.valueOf(isMainActivity()));
        return flag;
    }

    private void unbindService() {
        // Only the main activity unbinds, since other screens never bound. When
        // WxUtil.isBackWeiXinBoo is set, one unbind is skipped and the flag is consumed.
        if (isNeedBindService() && hasBindService) {
            if (isMainActivity()) {
                if (WxUtil.isBackWeiXinBoo) {
                    WxUtil.isBackWeiXinBoo = false;
                }else {
                    // The shared reference is cleared before unbinding so screens created
                    // afterwards do not pick up a stale service.
                    ResourceManagerUtils.setLocalService(null);
                    unbindService(localConnection);
                    hasBindService = false;
                    LogUtils.d("unbindService", "unbindService from " + this.intentAction);
                }
            }
        }
    }

    /**
     * Refresh control applies only to screens with the refresh receiver, and does nothing while no
     * service reference is held.
     */
    private void stopRefresh() {
        if (isRegisterReceiver() && localService != null) {
            localService.stopRefresh(this.intentAction);
        }
    }

    public void startRefresh() {
        if (isRegisterReceiver() && localService != null) {
            localService.startRefresh(this.intentAction);
        }
    }

    private void removeFromRefreshCache() {
        if (isRegisterReceiver() && localService != null) {
            localService.removeFromRefreshCache(this.intentAction);
        }
    }
    /**
     * Exposed only through its getter and setter.
     */
    private boolean reStartRequestBoo = false;

    /**
     * 根据className键入下个activity
     *
     * @param targetActivityClass
     * @param req
     */

    public void moveNextActivity(Class<?> targetActivityClass, ActivityRequestContext req) {
        // The request travels as a Serializable under "initRequest", the key getInitBundle reads;
        // the zero arguments turn off the transition animation.
        Intent intent = new Intent();
        if (req != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", req);
            intent.putExtras(bundle);
        }
        intent.setClass(this, targetActivityClass);

        this.startActivity(intent);
        this.overridePendingTransition(0,0);
    }

    /**
     * 根据className键入下个activity
     *
     * @param targetActivityClass
     * @param req
     */

    public void moveNextActivity(Class<?> targetActivityClass, ActivityRequestContext req, boolean boo) {
        Intent intent = new Intent();
        // Leaving a NewsActivity resets the WxUtil activity list to hold only this screen.
        if (this instanceof NewsActivity) {
            WxUtil.clearWxActivityData();
            WxUtil.addWxActiviy(this, true);
        }
        Bundle bundle = new Bundle();
        // The "boo" extra is always written here, even without a request.
        bundle.putBoolean("boo", boo);
        if (req != null) {
            bundle.putSerializable("initRequest", req);
        }
        intent.putExtras(bundle);
        intent.setClass(this, targetActivityClass);

        this.startActivity(intent);
        this.overridePendingTransition(0,0);
    }

    public void moveSwitchActivity(Class<?> targetActivityClass, ActivityRequestContext req) {
        Intent intent = new Intent();
        // With SINGLE_TOP, a target already at the top of the stack gets the intent in onNewIntent
        // instead of a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (req != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", req);
            intent.putExtras(bundle);
        }
        intent.setClass(this, targetActivityClass);

        this.startActivity(intent);
    }

    public void moveNextActivity(Class<?> targetActivityClass, ActivityRequestContext req, int moveType) {
        Intent intent = new Intent();
        boolean boo = false;
        // Targets are matched by simple class name. Matching targets usually get
        // CLEAR_TOP|SINGLE_TOP, except the two cases below.
        if (targetActivityClass.getSimpleName().toString().equals("GridActivity") || targetActivityClass.getSimpleName().toString().equals("Splash") || targetActivityClass.getSimpleName().toString().equals("StockRTImageActivity") || targetActivityClass.getSimpleName().toString().equals("DPRTImageActivity") || targetActivityClass.getSimpleName().toString().equals("NewsActivity") || targetActivityClass.getSimpleName().toString().equals("StockNewsActivity") || targetActivityClass.getSimpleName().toString().equals("NewFundFlowActivity") || targetActivityClass.getSimpleName().toString().equals("GongGaoActivity")|| targetActivityClass.getSimpleName().toString().equals("YanBaoActivity")) {
            if ((this instanceof StockRankingHomeActivity) && (targetActivityClass.getSimpleName().toString().equals("StockRTImageActivity") || targetActivityClass.getSimpleName().toString().equals("DPRTImageActivity"))) {
                // From the ranking home to a quote screen, every tracked quote activity is
                // finished and the lists are cleared, and no flags are set.
                for (int i = 0; i < Utility.stockRtActivityList.size(); i++) {
                    Utility.stockRtActivityList.get(i).finish();
                }

                for (int i = 0; i < Utility.dpRtActivityList.size(); i++) {
                    Utility.dpRtActivityList.get(i).finish();
                }

                Utility.stockRtActivityList.clear();
                Utility.dpRtActivityList.clear();
            }else if ((this instanceof StockRTImageActivity) && targetActivityClass.getSimpleName().toString().equals("StockRTImageActivity")) {
                // 个股分时页面之间跳转不设置标志
            }else {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        }

        if (req != null) {
            // A "my goods" request also sets Utility.isGetGoodsBoo.
            if (req.getRequestID() == R.string.COMMAND_GET_MYGOODS) {
                Utility.isGetGoodsBoo = true;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", req);
            intent.putExtras(bundle);
        }
        intent.setClass(this, targetActivityClass);

        this.startActivity(intent);
        // DEFAULT_MOVETYEP fades, IMAGE_MOVETYPE slides right-in/left-out, and any other value
        // turns the animation off.
        if (Utility.DEFAULT_MOVETYEP == moveType) {
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        else if (Utility.IMAGE_MOVETYPE == moveType) {
            this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }else {
            this.overridePendingTransition(0,0);
        }
        if (boo) {
            for (int i = 0; i < Utility.klActivityList.size(); i++) {
                Utility.klActivityList.get(i).finish();
            }
            Utility.klActivityList.clear();
        }
    }

    /**
     * Same request handling as moveNextActivity with moveType, but with no intent flags. An
     * unknown moveType keeps the system's default transition because no override is made.
     */
    public void moveNextActivityForChengFen(Class<?> targetActivityClass, ActivityRequestContext req, int moveType) {
        Intent intent = new Intent();
        if (req != null) {
            if (req.getRequestID() == R.string.COMMAND_GET_MYGOODS) {
                Utility.isGetGoodsBoo = true;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", req);
            intent.putExtras(bundle);
        }
        intent.setClass(this, targetActivityClass);

        this.startActivity(intent);
        if (Utility.DEFAULT_MOVETYEP == moveType) {
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        else if (Utility.IMAGE_MOVETYPE == moveType) {
            this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * 根据className键入下个activity
     *
     * @param targetActivityClass
     * @param boo
     */

    public void moveNextActivity(Class<?> targetActivityClass, boolean boo, int moveType) {
        Intent intent = new Intent();
        // Only GridActivity is brought forward with CLEAR_TOP|SINGLE_TOP; other targets stack
        // normally.
        if (targetActivityClass.getSimpleName().toString().equals("GridActivity")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("boo", boo);
        intent.putExtras(bundle);
        intent.setClass(this, targetActivityClass);

        this.startActivity(intent);
        if (Utility.DEFAULT_MOVETYEP == moveType) {
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        else if (Utility.IMAGE_MOVETYPE == moveType) {
            this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * 根据className键入下个activity
     *
     * @param targetActivityClass
     */

    public void moveNextActivity(Class<?> targetActivityClass) {
        Intent intent = new Intent();
        if (targetActivityClass.getSimpleName().toString().equals("GridActivity")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        intent.setClass(this, targetActivityClass);
        this.startActivity(intent);
        // This overload always uses the fade transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 获取子Activity初始化界面需要的参数
     */
    public void getInitBundle() {
        // Copies the stock fields from initRequest, shows the loading dialog unless finishing, and
        // queues the request. Any exception, such as a wrong extra type, is printed and ignored.
        try {
            Intent intent = this.getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
                    if (initRequest != null) {
                        this.innerCode = initRequest.getInnerCode();
                        this.stockCode = initRequest.getStockCode();
                        this.stockName = initRequest.getStockName();
                        this.stockMark = initRequest.getStockMark();
                        if (!this.isFinishing()) {
                            super.showDialog(Process_Dialog);
                        }
                        this.addRequestToRequestCache(initRequest);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            DebugLog.printStackTrace(e);
        }
    }

    /**
     * 获取子Activity初始化界面需要的参数
     */
    public void getInitBundle(Intent intent) {
        // 设置请求的数据
        if (intent != null) {
            // Same as getInitBundle() but for a given intent, and without a try block, so
            // exceptions reach the caller.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
                if (initRequest != null) {
                    this.innerCode = initRequest.getInnerCode();
                    this.stockCode = initRequest.getStockCode();
                    this.stockName = initRequest.getStockName();
                    this.stockMark = initRequest.getStockMark();
                    if (!this.isFinishing()) {
                        super.showDialog(Process_Dialog);
                    }
                    this.addRequestToRequestCache(initRequest);
                }
            }
        }
    }

    /**
     * Null is ignored. When no service is bound yet, the request waits until onServiceConnected
     * posts SERVICE_OK; extra posts find an empty cache and send nothing.
     */
    public void addRequestToRequestCache(ActivityRequestContext req) {
        if (req == null) {
            return;
        }
        synchronized (mLock) {
            requestCache.add(req);
        }
        if (hasBindService) {
            mHandler.sendEmptyMessage(SERVICE_OK);
        }
    }

    /**
     * 向服务器发送请求，在初始化或者绑定Service的时候执行
     */
    private void sendRequest() {
        // Sends the cached requests in insertion order under this screen's action, then empties
        // the cache, all inside the lock so no add is lost in between.
        synchronized (mLock) {
            if (hasBindService && !requestCache.isEmpty()) {
                for (int index = 0; index < requestCache.size(); index++) {
                    ActivityRequestContext requestContext = requestCache.get(index);
                    if (requestContext != null) {
                        localService.sendRequest(this.intentAction, requestContext);
                    }
                }
                requestCache.clear();
            }
        }

    }

    /**
     * 如果请求失败，则提示请求失败
     */
    public void showError() {
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // A finishing activity gets no dialog.
        if (this.isFinishing()) {


            dialog = null;
        }
        else {
            switch (id) {
                case Process_Dialog:
                    // onCreateDialog runs only the first time an id is shown until removeDialog;
                    // the flags track that, so closeDialog knows a dialog exists.
                    isShowProcessDialog = true;

                    dialog = new ProgressDialog(this);
                    ((ProgressDialog) dialog).setMessage("加载中，请稍候...");
                    break;
                case Syn_Dialog:
                    isShowSynDialog = true;
                    dialog = new ProgressDialog(this);
                    ((ProgressDialog) dialog).setMessage("同步中，请稍候...");
                    break;
                default:
                    dialog = super.onCreateDialog(id);
                    break;
            }
        }

        return dialog;
    }

    @SuppressWarnings("deprecation")
    public void closeDialog(int id) {
        // Ids other than the two progress dialogs, and dialogs never created, are ignored.
        if (isShowProcessDialog && (id == Process_Dialog)) {
            this.removeDialog(id);
            isShowProcessDialog = false;
        }
        else if (isShowSynDialog && (id == Syn_Dialog)) {
            this.removeDialog(id);
            isShowSynDialog = false;
        }
    }

    /**
     * Safe to call from background threads because showError then runs on the main thread through
     * mHandler; the default showError does nothing.
     */
    public void showErrorHandler() {
        Message msg = new Message();
        msg.what = NETWORK_ERROR;
        mHandler.sendMessage(msg);
    }

    /**
     * No-op hooks for subclasses to override.
     */
    public void showUpdateToast(boolean isSuccessBoo) {
    }

    public void splashMoveNextActivity() {
    }

    public boolean isReStartRequestBoo() {
        return reStartRequestBoo;
    }

    public void setReStartRequestBoo(boolean reStartRequestBoo) {
        this.reStartRequestBoo = reStartRequestBoo;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockMark() {
        return stockMark;
    }

    public void setStockMark(String stockMark) {
        this.stockMark = stockMark;
    }

    /**
     * Stays -1 and requestClass null until a setRequestParams overload runs.
     */
    private int requestCommand = -1;
    protected Class requestClass = null;

    public void setRequestParams(String stockCode, String stockName, String innerCode) {
        // The first matching branch wins. For example, "IF01" takes the futures branch before the
        // length test, "00700" (5 characters) takes the HK branch, and two specific inner codes
        // use the HK index command.
        if (!Utility.isStock(innerCode)) {
            requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
            requestClass = DPRTImageActivity.class;
        }
        //恒生指数等或者微指数
        else if (stockCode.startsWith("H")) {
            requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
            requestClass = StockRTImageActivity.class;
        }
        //股指期货
        else if (stockCode.startsWith("IF")) {
            requestCommand = R.string.COMMAND_STOCKFUTURES_RT;
            requestClass = StockRTImageActivity.class;
        }
        // 港股
        else if (stockCode.length() <= 5) {
            if (innerCode.equals("6165") || innerCode.equals("6166")) {
                requestCommand = R.string.COMMAND_HK_RT_ZS;
            }
            else {
                requestCommand = R.string.COMMAND_HK_RT;
            }
            requestClass = StockRTImageActivity.class;
        }
        //A股票,债券，基金
        else {
            requestCommand = R.string.COMMAND_LAYOUT_RT;
            requestClass = StockRTImageActivity.class;
        }
    }

    public void setRequestParams(String mark) {
        // Unlisted marks fall through to COMMAND_LAYOUT_RT on StockRTImageActivity.
        if (mark.equals("3") || mark.equals("4") || mark.equals("5")) {
            // A类指数
            requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
            requestClass = DPRTImageActivity.class;
        }
        else if (mark.equals("11")) {
            // 恒生指数
            requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
            requestClass = StockRTImageActivity.class;
        }
        else if (mark.equals("14")) {
            // 股指期货
            requestCommand = R.string.COMMAND_STOCKFUTURES_RT;
            requestClass = StockRTImageActivity.class;
        }
        else if (mark.equals("15")) {
            // 国债期货
            requestCommand = R.string.COMMAND_FUTURES_BOND_RT;
            requestClass = StockRTImageActivity.class;
        }
        else if (mark.equals("12")) {
            // 港股
            requestCommand = R.string.COMMAND_HK_RT;
            requestClass = StockRTImageActivity.class;
        }
        else if (mark.equals("13")) {
            // 港股指数的分时k线等
            requestCommand = R.string.COMMAND_HK_RT_ZS;
            requestClass = StockRTImageActivity.class;
        }
        else if (mark.equals("1") || mark.equals("2")) {
            // A股
            requestCommand = R.string.COMMAND_LAYOUT_RT;
            requestClass = StockRTImageActivity.class;
        }
        else if (mark.equals("6") || mark.equals("7") || mark.equals("8")) {
            // 基金
            requestCommand = R.string.COMMAND_FUND_RT;
            requestClass = StockRTImageActivity.class;
        }
        else {
            requestCommand = R.string.COMMAND_LAYOUT_RT;
            requestClass = StockRTImageActivity.class;
        }
    }

    public void setRequestParams(String stockCode, String mark) {
        // The mark is first normalised by StockType.getStockMark; the code prefixes "H" and "TF"
        // also select branches. Mark checks come first, so mark "3" goes to DPRTImageActivity even
        // for a code starting with "H".
        String fianlMark = StockType.getStockMark(stockCode, mark);
        if (fianlMark.equals("3") || fianlMark.equals("4") || fianlMark.equals("5")) {
            // A类指数
            requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
            requestClass = DPRTImageActivity.class;
        }
        else if (fianlMark.equals("11") || stockCode.startsWith("H")) {
            // 恒生指数
            requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
            requestClass = StockRTImageActivity.class;
        }
        else if (fianlMark.equals("14")) {
            // 股指期货
            requestCommand = R.string.COMMAND_STOCKFUTURES_RT;
            requestClass = StockRTImageActivity.class;
        }
        else if (fianlMark.equals("15") || stockCode.startsWith("TF")) {
            // 国债期货
            requestCommand = R.string.COMMAND_FUTURES_BOND_RT;
            requestClass = StockRTImageActivity.class;
        }
        else if (fianlMark.equals("12")) {
            // 港股
            requestCommand = R.string.COMMAND_HK_RT;
            requestClass = StockRTImageActivity.class;
        }
        else if (fianlMark.equals("13")) {
            // 港股指数
            requestCommand = R.string.COMMAND_HK_RT_ZS;
            requestClass = StockRTImageActivity.class;
        }
        else if (fianlMark.equals("1") || fianlMark.equals("2")) {
            // A股
            requestCommand = R.string.COMMAND_LAYOUT_RT;
            requestClass = StockRTImageActivity.class;
        }
        else if (fianlMark.equals("6") || fianlMark.equals("7") || fianlMark.equals("8")) {
            // 基金
            requestCommand = R.string.COMMAND_FUND_RT;
            requestClass = StockRTImageActivity.class;
        }
        else {// 其他
            requestCommand = R.string.COMMAND_LAYOUT_RT;
            requestClass = StockRTImageActivity.class;
        }
    }

    public Class getRequestClass() {
        return requestClass;
    }

    public int getRequestCommand() {
        return requestCommand;
    }

    private ServiceConnection downService = new ServiceConnection() {

        // Clearing the static reference also affects what other screens see through getAPkService.
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            apkService = null;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            apkService = ((ApkDownloadService.LocalBinder) binder).getService();
            // The bound flag is set only here, so unbindApkService does nothing until the
            // connection has arrived.
            hasBindApkService = true;

        }
    };
    /**
     * Static, so every screen shares the last connected download service reference.
     */
    private static ApkDownloadService apkService;
    private boolean hasBindApkService;

    protected void bindApkService() {
        Intent serviceIntent = new Intent(this, ApkDownloadService.class);
        bindService(serviceIntent, downService, BIND_AUTO_CREATE);
    }

    protected void unbindApkService() {
        if (hasBindApkService) {
            unbindService(downService);
            hasBindApkService = false;
        }
    }

    public ApkDownloadService getAPkService() {
        return apkService;
    }

    /**
     * Created in onCreate and cancelled in onDestroy.
     */
    private Timer timer;

    public void downApk(String downUrl) {
        // A null or empty URL is ignored; otherwise the URL is opened by whichever app handles
        // ACTION_VIEW for it.
        if (downUrl != null && downUrl.length() > 0) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(downUrl);
            intent.setData(content_url);
            this.startActivity(intent);
        }

    }

    public void downApk(String downUrl, String titleName) {
        // TradeTool.isStartDownBoo is set here and never cleared here, so later calls do nothing
        // while it stays true.
        if (downUrl != null && downUrl.length() > 0&&!TradeTool.isStartDownBoo) {
            TradeTool.isStartDownBoo = true;
            ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
            dialogUtils.showDownLoadProgressDialog(this, downUrl, titleName);
        }
    }

    public void onNightModeChange(final boolean mode) {
        LogUtils.d(TAG, "onNightModeChange");
        // Theme errors are swallowed so onResume continues; screens without a topbar view skip the
        // background change.
        try {
            ImageUtil.onNightModeChange(this, mode);
            View navi = this.findViewById(R.id.topbar);
            if (navi != null) {
                navi.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_NAVI_BG, mode));
                navi.invalidate();
            }
        } catch (Exception e) {
        }
    }
}
