/*
 * Abstract base Activity that gives its subclasses a shared lifecycle around a local data service
 * and per-instance refresh broadcasts. In onCreate it gets an event handler object from the
 * subclass, optionally registers a receiver filtered on this instance's own action string, binds
 * the service (main activities) or reuses the one stored in ResourceManagerUtils, queues any
 * initial request from the intent, and then lets the subclass set up its views. onResume and
 * onPause start and stop periodic refresh keyed by that action string, and onDestroy removes the
 * key, unregisters, unbinds and calls clearData. Clicks are routed by reflection to methods on the
 * handler object. It also has helpers for navigation with transitions, managed progress dialogs,
 * menu bar layout sizes and dp/px conversion.
 */
package com.talrilia.mobile.FundDetails.basic;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.mobile.util.tencent.WeiXinUtils;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.com.ResourceManagerUtils;
import com.talrilia.mobile.com.data.request.DataPackage;
import com.talrilia.mobile.service.basic.RefreshDataBroadcastReceiver;
import com.talrilia.mobile.service.basic.SystemBasicLocalDataService;
import com.talrilia.mobile.util.LogUtils;
import com.talrilia.mobile.util.ToastBasic;
import com.hxdataanalytics.manager.HXDataAnalytics;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public abstract class TradeSystemBasicActivity extends Activity {
	public FrameLayout viewmode;
	/**白天界面背景色*/
    public static final int RJ_BGCOLOR = 0xFFEAEAEA;
    public static final int RJ_NEWSLISTBGCOLOR = 0xFFEAEAEA;

	/**白天界面文字颜色*/
	public static final int RJ_TEXTCOLOR = Color.WHITE;
	/**白天界面新闻列表标题文字颜色*/
	public static final int RJ_NEWSLISTTITLECOLOR = 0xFF474E5A;
	/**白天界面新闻列表时间文字颜色*/
	public static final int RJ_NEWSLISTTIMECOLOR = 0xFF808080;
	/**白天界面新闻标题文字颜色*/
	public static final int RJ_NEWSTITLECOLOR = 0xFF000000;
	/**白天界面新闻时间文字颜色*/
	public static final int RJ_NEWSTIMECOLOR = 0xFF353535;
	/**白天界面新闻内容文字颜色*/
	public static final int RJ_NEWSCONTENTCOLOR = 0xFF474E5A;
	/**黑夜界面背景色*/
    public static final int YJ_BGCOLOR = 0xFF1F1F1F;
    /**黑夜界面文字颜色*/
	public static final int YJ_TEXTCOLOR = 0xFFADADAD;
	/**黑夜界面时间文字颜色*/
	public static final int YJ_TIMETEXTCOLOR = 0xFF606060;

    /**
     * Dialog ids shared by showDialog, onCreateDialog and closeDialog; each id maps to one
     * progress dialog with its own message.
     */
    public static final int Process_Dialog = 0;
    public static final int Syn_Dialog = 1;
    private static final int SERVICE_OK = 1;

	/** 默认的图层透明度 */
	public static final int VIEWMODEALPHA = 130;

	/** 页面事件处理者 */
	private Object eventInterfaceObj = null;
	/**
	 * True once this instance has bound the service or picked up the shared one; unbindService
	 * checks it so that it only releases a binding that exists.
	 */
	public boolean hasBindService;
	/** 本地查询服务 */
	private SystemBasicLocalDataService localService;
	/** 行为action */
	private String intentAction;
	/** 服务链接对象 */
	private ServiceConnection localConnection = new ServiceConnection() {

		// Publishing the service through ResourceManagerUtils lets activities created later reuse
		// it in onCreate without binding themselves.
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			localService = ((SystemBasicLocalDataService.LocalBinder) service).getService();
			hasBindService = true;
			ResourceManagerUtils.setLocalService(localService);
			LogUtils.d("onServiceConnected", "bind service to" + intentAction);
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// Only the local reference is cleared here; hasBindService and the service stored in
			// ResourceManagerUtils keep their values.
			localService = null;
			LogUtils.d("onServiceDisconnected", "unbind service from" + intentAction);
		}
	};
	/** 广播对象 */
	private RefreshDataBroadcastReceiver dataRecevier;
	/** 初始化请求 */
	protected DataPackage initRequest = null;
	/** innercode */
	public String innerCode = null;
	/** 股票名称 */
	public String stockName = null;
	/** 股票代码 */
	public String stockCode = null;
	public static boolean isMainActive = false;
	/**
	 * 是否为一级副页面
	 */
	public static boolean isViceMainActivity = false;
	/**
	 * Per-instance partner of the static flag, set only when ViceMainActivity got its bind request
	 * accepted, so unbindService also releases bindings made by non-main activities.
	 */
	public boolean viceMainActivity = false;
	/** 请求缓存 */
	private final Vector<DataPackage> requestCache = new Vector<DataPackage>();
	/** 线程锁 */
	private static final Object mLock = new Object();
	/** 请求命令 */
	private int requestCommand = -1;
	/** 请求类 */
	private Class requestClass = null;
	public LinearLayout menubg;
	private ImageView searchs;
	/**
	 * 回退按钮
	 * */
	private ImageView btnback;
	private LinearLayout btmnavLayout;
	public RelativeLayout topbar;
	private boolean isShowProcessDialog = false;
	private boolean isShowSynDialog = false;
	/** 夜间模式广播动作 */
	private static final String NIGHTMODEBROADCAST = "NIGHTMODEBROADCAST";
	
	/**
	 * 获取页面事件处理者
	 * 
	 * @return
	 */
	public Object getEventHandlerInterface() {
		return eventInterfaceObj;
	}

	public abstract String SetViewOnClickListener();

	public abstract Object setEventHandlerInterface() throws ApplicationException;

	/**
	 * 设置视图属性。
	 */
	public abstract void setViewsProperty();

	/** 是否是一级activity */
	public abstract boolean isMainActivity();

	/** 是否注册广播 */
	public abstract boolean isRegisterReceiver();

	/** 是否需要绑定服务 */
	public abstract boolean isNeedBindService();
	/**
	 * 切换到夜间模式时要求子类完成一些具体事情
	 */
	public abstract void nightModeScene();
	/**
	 * 切换到日间模式时要求子类完成一些具体事情
	 */
	public abstract void dayModeScene();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResourceManagerUtils.setAppContext(getApplicationContext());
		ResourceManagerUtils.setActivity(this);
		try {
			WeiXinUtils.regToWeiXin(this);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The instance's toString string is used both as the broadcast action and as the
			// refresh key given to the service, so each activity instance receives and controls
			// only its own refresh.
			intentAction = this.toString();
			// This must run before registerDataRefreshBroadcast, because the receiver takes its
			// handler from getEventHandlerInterface at registration time.
			eventInterfaceObj = setEventHandlerInterface();
		
			if (isRegisterReceiver()) {
				/** 添加数据刷新广播 */
				registerDataRefreshBroadcast();
			}
			/** 判断是否为主要根activity,是则执行绑定服务操作 */
			if (isMainActivity()) {
				isViceMainActivity = false;
				// Binding is asynchronous: localService is set only later in onServiceConnected,
				// so it is still null for the rest of this onCreate unless the shared one already
				// exists.
				bindService();
			}
			if (isNeedBindService()) {
				// Reuses the service a main activity published; if none has connected yet, this
				// stays null, hasBindService stays false and the refresh calls do nothing.
				localService = ResourceManagerUtils.getLocalService();
				if (localService != null) {
					hasBindService = true;
				}
			}
			
			// Queues the initial request before setViewsProperty, so the subclass's view setup
			// runs with initRequest already filled in.
			getInitBundle();
			/** 设置试图属性 */
			setViewsProperty();
			
		} catch (Exception ex) {
			// Any exception from the subclass hooks is only logged; creation continues and the
			// splash check below still runs.
			LogUtils.e(this.getClass().getSimpleName() + " OnCreate", ex.getMessage());
		}
		// The splash hook runs only once: resetting the tag to 0 stops later activities from
		// repeating it.
		if(Utility.splashTag == 1){
			/**
			 *打开界面携带参数  进入新的功能页面 
			 */
			splashMoveNextActivity();
			Utility.splashTag = 0;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		// Refresh restarts before super.onResume; it does nothing while localService is still
		// null, as on a first launch before the connection callback.
		startRefresh();
		ResourceManagerUtils.setActivity(this);
		super.onResume();
		HXDataAnalytics.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	public void onPause() {
		stopRefresh();
		JPushInterface.onPause(this);
		// Only main activities close the shared toast when they pause.
		if (isMainActivity()) {
			ToastBasic.closeToast();
		}
		super.onPause();
		HXDataAnalytics.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
	/**
	 * Returns true if any running process named after this package reports foreground importance;
	 * a null process list gives false.
	 */
	private boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		boolean boo = false;
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				boo = true;
			}
		}
		return boo;
	}

	@Override
	protected void onDestroy() {
		// Order matters: the refresh key is removed and the receiver unregistered while the
		// service reference is still held, then the binding is released, then the subclass clears
		// its data.
		removeFromRefreshCache();
		unregisterDataRefreshBroadcast();
		unbindService();
		clearData();
		super.onDestroy();
	}

	public abstract void clearData();

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * 事件处理代理方法<br>
	 * 反射带参数的方法调用
	 * 
	 * @param eventMethodName
	 *            事件处理方法名
	 * @param param
	 *            参数
	 * @param eventHandlerObj
	 *            事件处理实现对象
	 * @throws Exception
	 */
	protected final void eventHandlerProxy(View view, String eventMethodName, HashMap<String, Object> param, Object eventHandlerObj) throws Exception {
		try {
			// getMethod finds only public methods with exactly (View, HashMap) parameters; any
			// lookup or invocation failure is rethrown as a plain Exception prefixed with class
			// and method name.
			Method eventMehtod = (eventHandlerObj.getClass()).getMethod(eventMethodName, View.class, HashMap.class);
			eventMehtod.invoke(eventHandlerObj, view, param);
			
		} catch (Exception e) {
			throw new Exception(eventHandlerObj.getClass().getName() + "." + eventMethodName + " " + e.getMessage());
		}
	}

	/**
	 * 事件处理代理方法<br>
	 * 按控件tag反射调用对应的onClick实现方法
	 * 
	 * @param view
	 *            事件点击控件
	 * @param hashMapObj
	 *            传递数据对象集
	 * @param eventHandlerObj
	 *            事件处理实现对象
	 * @throws ApplicationException
	 */
	protected void eventHandlerProxy(View view, HashMap hashMapObj, Object eventHandlerObj) throws ApplicationException {
		// The view tag must be set, or toString throws before the try block; the converted tag is
		// appended to onClick to build the handler method name.
		String viewName = CommonUtils.upperCaseString(view.getTag().toString(), 0);
		String methodName = "onClick" + viewName;
		LogUtils.d("eventHandlerProxy", "get Implement Method: " + methodName);
		// Unlike the overload above, lookup and invocation failures are only logged, so a missing
		// handler method makes the click do nothing.
		try {
			Method eventMehtod = eventHandlerObj.getClass().getMethod(methodName, View.class, HashMap.class);
			try {
				eventMehtod.invoke(eventHandlerObj, view, hashMapObj);
			} catch (Exception e) {
				LogUtils.e("eventHandlerProxy", e.getMessage());
			}
		} catch (Exception e) {
			LogUtils.e("eventHandlerProxy", e.getMessage());
		}
	}

	/**
	 * 注册数据刷新广播
	 */
	private final void registerDataRefreshBroadcast() {
		IntentFilter filter = new IntentFilter();
		// The filter accepts only broadcasts whose action equals this instance's intentAction.
		filter.addAction(intentAction);
		dataRecevier = new RefreshDataBroadcastReceiver();
		dataRecevier.setEventHandleInterface(this.getEventHandlerInterface());
		super.registerReceiver(dataRecevier, filter);
		LogUtils.d("registerBroadcast", "register broadcase recevier to " + intentAction);
	}

	/**
	 * 取消本地广播
	 */
	private final void unregisterDataRefreshBroadcast() {
		// The null check covers the case where onCreate threw before the receiver was registered.
		if (isRegisterReceiver() && dataRecevier != null) {
			super.unregisterReceiver(dataRecevier);
			LogUtils.d("unRegisterBroadcast", "unregister broadcase recevier from " + intentAction);
		}
	}

	/**
	 * 绑定服务
	 * @return 
	 */
	private boolean  bindService() {
		boolean isbind=false;
		try {
			Intent intent = new Intent(TradeSystemBasicActivity.this, SystemBasicLocalDataService.class);
			// The result only says whether the bind request was accepted; the service arrives
			// later through localConnection.
			isbind=bindService(intent, localConnection, Context.BIND_AUTO_CREATE);
			LogUtils.d("bindService", isMainActivity() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isbind;
	}

	/**
	 * 解绑服务
	 */
	private void unbindService() {
		try {
			/** 判断是否为主要根activity,是则执行解绑服务操作 */
			if (isNeedBindService() && hasBindService&&(isMainActivity()||viceMainActivity)) {
				if(!viceMainActivity){
					// A main activity also clears the shared reference, while a vice-main activity
					// only resets both vice flags.
					ResourceManagerUtils.setLocalService(null);
				}
				else{
					isViceMainActivity =false;
					viceMainActivity = false;
				}
				unbindService(localConnection);
				hasBindService = false;
				LogUtils.d("unbindService", "unbindService from " + intentAction);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将当前请求停止周期性刷新
	 */
	protected void stopRefresh() {
		// Does nothing when this activity has no receiver or no service; startRefresh and
		// removeFromRefreshCache use the same guard.
		if (isRegisterReceiver() && localService != null) {
			localService.stopRefresh(intentAction);
		}
	}

	/**
	 * 将当前请求开始周期性刷新
	 */
	protected void startRefresh() {
		if (isRegisterReceiver() && localService != null) {
			localService.startRefresh(intentAction);
		}
	}

	/**
	 * 将当前请求从刷新队列中删除
	 */
	private void removeFromRefreshCache() {
		if (isRegisterReceiver() && localService != null) {
			localService.removeFromRefreshCache(intentAction);
		}
	}

	/**
	 * 跳转到另一个activity并且为该activity提供了bundle数据
	 */
	public void moveNextActivityAddBundle(Class<?> activity, Bundle bundle, int type) {
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(TradeSystemBasicActivity.this, activity);
		startActivity(intent);
		// The type chooses the transition: the default type fades, the image type slides, and any
		// other value keeps the platform default.
		if (Utility.DEFAULT_MOVETYEP == type) {
			/*
			 * Activity切换动画 参数1 ： Activity B出现时的动画 参数2 ： Activity A消失时的动画
			 */
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} else if (Utility.IMAGE_MOVETYPE == type) {
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	/**
	 * 跳转到另一个activity,并传递boo参数
	 */
	public void moveNextActivity(Class<?> activity, boolean next, int type) {
		Intent intent = new Intent();
		// For a target whose simple name is GridActivity, an existing instance is brought forward
		// and the activities above it are finished instead of stacking a new one.
		if (activity.getSimpleName().toString().equals("GridActivity")) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		Bundle bundle = new Bundle();
		// The receiving activity reads the flag back under the key "boo".
		bundle.putBoolean("boo", next);
		intent.putExtras(bundle);
		intent.setClass(TradeSystemBasicActivity.this, activity);
		startActivity(intent);
		if (Utility.DEFAULT_MOVETYEP == type) {
			/*
			 * Activity切换动画 参数1 ： Activity B出现时的动画 参数2 ： Activity A消失时的动画
			 */
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} else if (Utility.IMAGE_MOVETYPE == type) {
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}
	
	public void splashMoveNextActivity(){
		//子类重写本方法，由onCreate调用
	}

	/**
	 * 获得初始化请求
	 */
	public void getInitBundle() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// A serialized DataPackage under "initRequest" shows the loading dialog and is
				// queued; without it nothing happens.
				initRequest = (DataPackage) bundle.getSerializable("initRequest");
				if (initRequest != null) {
					super.showDialog(Process_Dialog);
					addRequestToRequestCache(initRequest);
				}
			}
		}
	}
	

	/**
	 * 获得初始化请求
	 */
	public void getInitBundle(Intent intent) {
		// Same as the no-argument version, but reads from the Intent passed in instead of
		// getIntent.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				initRequest = (DataPackage) bundle.getSerializable("initRequest");
				if (initRequest != null) {
					super.showDialog(Process_Dialog);
					addRequestToRequestCache(initRequest);
				}
			}
		}
	}
	/**
	 * 获得股票innerCode
	 * 
	 * @return
	 */
	public String getInnerCode() {
		return innerCode;
	}
	public void setRequestParams(String stockCode, String stockName, String innerCode) {
	}

	/**
	 * 将请求加入缓存
	 * 
	 * @param context
	 */
	public void addRequestToRequestCache(DataPackage context) {
		if (context != null) {
			synchronized (mLock) {
				requestCache.add(context);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		
		// Returning null for a finishing activity means no dialog is built or shown.
		if(this.isFinishing()){
			return null;
		}
		
		switch (id) {
		case Process_Dialog:
			isShowProcessDialog = true;
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中，请稍候...");
			progressDialog.setCancelable(false);
			return progressDialog;
		case Syn_Dialog:
			isShowSynDialog = true;
			ProgressDialog synDialog = new ProgressDialog(this);
			synDialog.setMessage("同步中，请稍候...");
			synDialog.setCancelable(false);
			return synDialog;
		default:
			return super.onCreateDialog(id);
		}
	}

	public void closeDialog(int id) {
		// A dialog is removed only if its flag says it was created; removeDialog discards it, so
		// the next showDialog builds a fresh one through onCreateDialog.
		if (isShowProcessDialog && id == Process_Dialog) {
			removeDialog(id);
			isShowProcessDialog = false;
		} else if (isShowSynDialog && id == Syn_Dialog) {
			removeDialog(id);
			isShowSynDialog = false;
		}
	}

	public String getStockName() {
		return stockName;
	}

	public String getStockCode() {
		return stockCode;
	}

	public Class getRequestClass() {
		return requestClass;
	}

	public int getRequestCommand() {
		return requestCommand;
	}
	/**
	 * 把页面设成次要主页面，并绑定服务
	 */
	public void ViceMainActivity(){
		try {
			// Binds only when no usable service is held. The shared reference read next may
			// already hold a service published by a main activity, while the vice flags depend
			// only on whether the bind request was accepted.
			if(localService == null||!hasBindService){
				boolean isbind =bindService();
				localService = ResourceManagerUtils.getLocalService();
				if(isbind){
					viceMainActivity = true;
					isViceMainActivity =true;
				}
				if (localService != null) {
					hasBindService = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		
	}
	/**
     * 菜单栏布局参数，屏幕宽度大于1080时使用固定尺寸并居中
     */
	public LinearLayout.LayoutParams getMenuBarParams() {
    	// Default size is full screen width by one sixth of it, e.g. 720 gives 720x120. Above 1080
    	// the bar is fixed at 800x133 and centered, e.g. 1440 gives 320 on each side.
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utility.screenWidth, Utility.screenWidth / 6);
    	if(Utility.screenWidth > 1080) {
    		params.height = 133;
        	params.width = 800;
        	params.setMargins((Utility.screenWidth-params.width)/2, 0, (Utility.screenWidth-params.width)/2, 0);
    	}
    	return params;
    }
	/**
     * 子菜单栏布局参数
     * @return
     */
    public LinearLayout.LayoutParams getSubMenuBarParams() {
    	// Default size is two fifths of the screen width by one sixth of it, e.g. 720 gives
    	// 288x120. Above 1080 the height becomes 133 and the width the full screen.
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utility.screenWidth*2/5, Utility.screenWidth/6);
    	if(Utility.screenWidth > 1080) {
    		params.height = 133;
    		params.width = Utility.screenWidth;
    	}
    	return params;
    }
    public int[] getSubMenuBarPadding() {
    	int[] padding;
    	if(Utility.screenWidth > 1080) {
    		int menubarWidth = 800;
    		padding = new int[4];
    		// For width 1440 this gives 320 + 480 = 800 at index 0 and 320 at index 2, with the
    		// other entries 0. At 1080 or less the array stays all zeros.
    		padding[0] = (Utility.screenWidth-menubarWidth)/2 + 480;
    		padding[2] = (Utility.screenWidth-menubarWidth)/2;
    	} else {
    		padding = new int[4];
    	}
    	return padding;
    }
    public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5f before truncating rounds positive results to the nearest integer, e.g. 10
		// dip at density 3.0 gives 30.5, which becomes 30.
		return (int) (dipValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Inverse conversion, rounded the same way, e.g. 100 px at density 3.0 gives 33.83, which
		// becomes 33.
		return (int) (pxValue / scale + 0.5f);
	}
    
}
