/*
 * Sends requests that switch notice or stock-alert push on or off, and rolls the settings screen
 * back when a request fails. requestPush builds a NewsHuaweiPushPackage on a new thread and
 * processes it through Network. Any state other than 200 shows a toast and posts the push type and
 * the requested state to a main-thread handler. That handler flips the matching static flag,
 * updates the switch on the activity given to setActivity, and stores the flag through
 * SharedPreferencesManager.
 */
package com.talrilia.mobile.data.entity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talrilia.mobile.PushSetActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.com.data.request.NewsHuaweiPushPackage;
import com.talrilia.mobile.network.Network;
import com.talrilia.mobile.util.ToastBasic;
import com.talrilia.mobile.util.Util;

public class PushManager {
	/**
	 * These client ids are sent with the register packages; CLIENTID_ALERTSTOCK is also embedded
	 * in the alert info built by StockAlertManager.
	 */
	public static final String CLIENTID_NOTICE = "1201";// 新闻推送clienttID  
	
	public static final String CLIENTID_ALERTSTOCK = "1301";// 预警推送cliendID
	
	public static final int Push_News = 0;// 新闻
	
	public static final int Push_NOTICE = 1;// 公告
	
	public static final int Push_ALERTSTOCK = 2;// 预警
	
	public static final int Push_REPORT = 3;// 研报
	
	/**
	 * These are the defaults before any rollback; in this code only the handler changes them.
	 */
	public static boolean isOpenPush_NOTICE = true;
	
	public static boolean isOpenPush_ALERTSTOCK = true;
	
	/**
	 * Must be set before a failed request's message is handled, because the handler uses it
	 * without a null check.
	 */
	private static PushSetActivity activity;
	
	public static int pushType = -1;

	private static PushManager instance = null;

	public static PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}    

	public static void setActivity(PushSetActivity activity) {
		PushManager.activity = activity;
	}   
	public static void initPushSet(Context context){
		// Loads only the news flag (Push_News); the notice and alert flags are not read here.
		Util.isOpenPush = SharedPreferencesManager
				.readNewsPushFlag(context,Push_News);
	}
	public  static  void  requestPush( String alert, int pushType){
		// A null or empty alert, as judged by CommonUtils.isNull, sends nothing.
		if (!CommonUtils.isNull(alert)) {
			final String f_alert = alert;
			final int f_pushType = pushType;
			new Thread(new Runnable() {

				@Override
				public void run() {
					NewsHuaweiPushPackage pushPkg = null;
					boolean currentalert = false;
					int result = -1;
					// A package is built only for "enabled" or "disabled" with Push_NOTICE or
					// Push_ALERTSTOCK. Any other combination leaves pushPkg null and result at -1,
					// so the failure path runs.
					if ("enabled".equals(f_alert)) {
						currentalert = true;
						if (f_pushType == Push_NOTICE) {
							pushPkg = new NewsHuaweiPushPackage(R.string.COMMAND_HUAWEI_NOTICE_REGISTER,
									"enabled", CLIENTID_NOTICE);
						}else if (f_pushType == Push_ALERTSTOCK) {
							pushPkg = new NewsHuaweiPushPackage(R.string.COMMAND_HUAWEI_ALERTSTOCK_REGISTER,"enabled", CLIENTID_ALERTSTOCK);
						}
					} 
					else if ("disabled".equals(f_alert)) {
						currentalert = false;
						if (f_pushType == Push_NOTICE) {
							pushPkg = new NewsHuaweiPushPackage(R.string.COMMAND_HUAWEI_NOTICE_REGISTER,"disabled", CLIENTID_NOTICE);
						}else if(f_pushType == Push_ALERTSTOCK){
							pushPkg = new NewsHuaweiPushPackage(R.string.COMMAND_HUAWEI_ALERTSTOCK_REGISTER, "disabled", CLIENTID_ALERTSTOCK);
						}
					} 
					try {
						if (pushPkg != null) {
							Network.processPackage(pushPkg);
							result = pushPkg.getState();
						}
						// Only state 200 counts as success; success posts nothing and leaves the
						// flags untouched.
						if (result == 200) {
							return;
						} else {
							try {
								ToastBasic.showToast("网络不稳定，请稍后再试");
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The worker's looper is quit before loop(), so loop() returns at once and
							// the thread ends after the message is posted.
							Looper.prepare();
							Message message = handler.obtainMessage();
							// The push type in what tells the handler which switch to revert.
							message.what = f_pushType;
							Bundle data = new Bundle();
							data.putBoolean("currentalert", currentalert);
							message.setData(data);
							handler.sendMessage(message);
							Looper.myLooper().quit();
							Looper.loop();
						}
					} catch (Exception e) {
						// An exception while processing takes the same rollback path as a non-200
						// state.
						try {
							ToastBasic.showToast("网络不稳定，请稍后再试");
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						Looper.prepare();
						Message message = handler.obtainMessage();
						message.what = f_pushType;
						Bundle data = new Bundle();
						data.putBoolean("currentalert", currentalert);
						message.setData(data);
						handler.sendMessage(message);
						Looper.myLooper().quit();
						Looper.loop();
					}
				}
			}).start();
		}
	}
	/**
	 * Bound to the main looper, so switch updates run on the UI thread even though messages come
	 * from the worker thread.
	 */
	static Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {

			Bundle data = new Bundle();
			data = msg.getData();
			boolean currentalert = data.getBoolean("currentalert");
			switch (msg.what) {
			case Push_NOTICE:
				// currentalert true means an enable request failed, so the switch is set back to
				// off and false is saved; a failed disable restores on and saves true.
				if (currentalert) {
					isOpenPush_NOTICE = false;
					activity.getReportSlipBtn().setCheck(false);
					activity.getReportSlipBtn().invalidate();
					// 存储推送状态
					SharedPreferencesManager.writeNewsPushFlag(activity,
							Push_NOTICE, isOpenPush_NOTICE);
				} else {
					isOpenPush_NOTICE = true;
					activity.getReportSlipBtn().setCheck(true);
					activity.getReportSlipBtn().invalidate();
					SharedPreferencesManager.writeNewsPushFlag(activity,
							Push_NOTICE, isOpenPush_NOTICE);
				}
				break;
			case Push_ALERTSTOCK:
				if (currentalert) {
					isOpenPush_ALERTSTOCK = false;
					activity.getAlertSlipBtn().setCheck(false);
					activity.getAlertSlipBtn().invalidate();
					// 存储推送状态
					SharedPreferencesManager.writeNewsPushFlag(activity,
							Push_ALERTSTOCK, isOpenPush_ALERTSTOCK);
				} else {
					isOpenPush_ALERTSTOCK = true;
					activity.getAlertSlipBtn().setCheck(true);
					activity.getAlertSlipBtn().invalidate();
					SharedPreferencesManager.writeNewsPushFlag(activity,
							Push_ALERTSTOCK, isOpenPush_ALERTSTOCK);
				}
				
			default:
				break;
			}
			super.handleMessage(msg);

		}
	};
}
