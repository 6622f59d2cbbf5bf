/*
 * Sends usage statistics to the server on background threads. Each public start method stores its
 * arguments, mostly in static fields, and starts a Thread. The thread calls a private sender,
 * which first fills Utility's app and device fields through initParams, then builds a request
 * package and passes it to Network.processPackage. The senders swallow exceptions, so a report
 * that fails is dropped with no error. initParams fills each field only while it is null or empty,
 * so later calls skip work that is already done.
 */
package com.talrilia.mobile.activity.basic;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.talrilia.mobile.R;
import com.talrilia.mobile.com.data.request.MyStockStatPackage;
import com.talrilia.mobile.com.data.request.NewsPushCollectPackage;
import com.talrilia.mobile.com.data.request.UserAnalysisDataPackage;
import com.talrilia.mobile.network.Network;
import com.talrilia.mobile.util.Util;

public class StatInfo {

	private static String widgetSize;
	private static int switchValue;
	private static String productId;
	/**
	 * Takes ENTERTAG (1) or QUITTAG (0).
	 */
	private static int enterAppValue; // 1是进入，0是出去的
	private static Context activity;
	private static int localSize;
	private static int upLoadSize;
	private static int downloadSize;
	private static int myStockType;
	private static String source;
	private static String pushState;

	public static final int ENTERTAG = 1;
	public static final int QUITTAG = 0;

	/**
	 * These codes are sent as strings by startUserState, e.g. LOGIN_STATE_EMPTY is sent as "2".
	 */
	public static int LOGIN_STATE_IN = 0;//登录
	public static int LOGIN_STATE_OUT = 1;//退出登录
	public static int LOGIN_STATE_EMPTY = 2;//未登录



	/**
	 * 统计从Widget 启动应用
	 * 
	 * @param widgetSize
	 * @param switchValue
	 * @param enterAppValue
	 * @param activity
	 */
	public static void startStat(String widgetSize, int switchValue,
			int enterAppValue, Context activity) {
		StatInfo.widgetSize = widgetSize;
		StatInfo.switchValue = switchValue;
		StatInfo.enterAppValue = enterAppValue;
		StatInfo.activity = activity;
		// The thread reads the static fields when it runs, not the arguments of this call.
		new Thread(new Runnable() {
			public void run() {
				StatInfo.sendUserAnalysisRequest(StatInfo.widgetSize, StatInfo.switchValue,
						StatInfo.enterAppValue, StatInfo.activity);
			}
		}).start();
	}

	/**
	 * 统计widget的状态
	 * 
	 * @param widgetSize
	 * @param switchValue
	 * @param activity
	 */
	public static void startStat(final String widgetSize, final int switchValue,
			final Context activity) {
		StatInfo.widgetSize = widgetSize;
		StatInfo.switchValue = switchValue;
		StatInfo.activity = activity;
		// This thread uses the final parameters, so each thread sends the values of its own call.
		new Thread(new Runnable() {
			public void run() {
				StatInfo.sendUserAnalysisRequest(widgetSize, switchValue,
						activity);
			}
		}).start();
	}

	public static void startStat(Context activity, String productId) {
		StatInfo.activity = activity;
		StatInfo.productId = productId;
		new Thread(new Runnable() {
			public void run() {
				StatInfo.sendUserAnalysisRequest(StatInfo.productId, StatInfo.activity);
			}
		}).start();
	}

	public static void startUserState(final Context context, final String uid, final int logState) {
		new Thread(new Runnable() {
			public void run() {
				StatInfo.sendUserAnalysisRequest(context, uid, String.valueOf(logState));

			}
		}).start();

	}
	private static void sendUserAnalysisRequest(Context context, String uid, String logState) {
		try {
			initParams(context);
			UserAnalysisDataPackage UserAnalysisPackage = new UserAnalysisDataPackage(
					R.string.COMMAND_TONGJI_DENGLU_YONGHU, uid, logState);
			Network.processPackage(UserAnalysisPackage);
		} catch (Exception e) {

		}
	}

	private static void sendUserAnalysisRequest(String productId,
			Context activity) {
		try {

			initParams(activity);
			UserAnalysisDataPackage UserAnalysisPackage = new UserAnalysisDataPackage(
					R.string.COMMAND_USERANALYSIS, productId);
			Network.processPackage(UserAnalysisPackage);
		} catch (Exception e) {

		}
	}

	private static void sendUserAnalysisRequest(String widgetSize,
			int switchValue, int enterAppValue, Context activity) {
		try {

			initParams(activity);
			UserAnalysisDataPackage UserAnalysisPackage = new UserAnalysisDataPackage(
					R.string.COMMAND_USERANALYSIS, widgetSize, switchValue,
					enterAppValue);
			Network.processPackage(UserAnalysisPackage);
		} catch (Exception e) {

		}
	}

	private static void sendUserAnalysisRequest(String widgetSize,
			int switchValue, Context activity) {
		try {
			initParams(activity);
			UserAnalysisDataPackage UserAnalysisPackage = new UserAnalysisDataPackage(
					R.string.COMMAND_USERANALYSIS, widgetSize, switchValue);
			Network.processPackage(UserAnalysisPackage);
		} catch (Exception e) {

		} catch (ExceptionInInitializerError e) {

		}
	}

	private static void sendMyStockRequest(Context activity, int localSize,
			int upLoadSize, int downLoadSize, int type, String source) {
		try {
			initParams(activity);
			// Sends the sync counts under COMMAND_PUSHEVENT.
			MyStockStatPackage myStockStatPackage = new MyStockStatPackage(
					R.string.COMMAND_PUSHEVENT, localSize, upLoadSize,
					downLoadSize, type, source);
			Network.processPackage(myStockStatPackage);
		} catch (Exception e) {

		}
	}

	/**
	 * 自选股同步统计
	 * 
	 * @param activity
	 * @param localSize
	 * @param upLoadSize
	 * @param downLoadSize
	 * @param type
	 * @param source
	 */
	public static void startMyStockStat(Context activity, int localSize,
			int upLoadSize, int downLoadSize, int type, String source) {
		StatInfo.activity = activity;
		StatInfo.localSize = localSize;
		StatInfo.upLoadSize = upLoadSize;
		StatInfo.downloadSize = downLoadSize;
		StatInfo.myStockType = type;
		StatInfo.source = source;
		new Thread(new Runnable() {
			public void run() {

				StatInfo.sendMyStockRequest(StatInfo.activity, StatInfo.localSize, StatInfo.upLoadSize,
						StatInfo.downloadSize, StatInfo.myStockType, StatInfo.source);
			}
		}).start();
	}

	private static void initParams(Context context) {
		Utility.getInstance();
		// Runs only while channel, version name or device is still null or empty, so the package
		// data is read once.
		if (isNull(Utility.CHANNEL) || isNull(Utility.VERSIONNAME)
				|| isNull(Utility.DEVICE)) {
			PackageManager manager = context.getPackageManager();

			try {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);

				// The channel is read from the manifest meta-data, and any spaces are removed
				// below.
				Utility.CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");

				if (Utility.CHANNEL != null) {
					Utility.CHANNEL = Utility.CHANNEL.replace(" ", "");
				}

				PackageInfo info = manager.getPackageInfo(
						context.getPackageName(), 0);

				// 当前应用的版本名称
				Utility.VERSIONNAME = info.versionName;

				// 当前应用的版本号
				Utility.VERSIONCODE = info.versionCode;
				Utility.SDKVERSION = Build.VERSION.SDK;
				Utility.DEVICE = Build.MODEL;

				Utility.DEVICEVERSION = Build.VERSION.RELEASE;

			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		try {
			if (isNull(Utility.DEVICEID)) {
				// DEVICEID is already known to be null or empty, so this only calls getInstance
				// again when it is null.
				if (Utility.DEVICEID == null) {
					Utility.getInstance();
				}
				Object objTemp = context.getSystemService(Context.TELEPHONY_SERVICE);
				if(objTemp !=null && objTemp instanceof TelephonyManager){
					Utility.phoneMgr=(TelephonyManager)objTemp;
				}
				// If no TelephonyManager is found, DEVICEID becomes "". isNull treats that as
				// empty, so the next call tries again.
				if (Utility.phoneMgr != null) {
					Utility.DEVICEID = Utility.phoneMgr.getDeviceId();

					if (Utility.DEVICE != null) {
						Utility.DEVICE = Utility.DEVICE.replace(" ", "");
					}
				} else {
					Utility.DEVICEID = "";
				}
			}

			try {
				if (isNull(Utility.DEVICEMAC)) {
					WifiManager wifi = (WifiManager) context
							.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifi.getConnectionInfo();
					if (wifiInfo != null) {
						// Each colon is URL-encoded as %3A.
						Utility.DEVICEMAC = wifiInfo.getMacAddress()
								.replaceAll(":", "%3A");
					}
				}
			} catch (Exception e) {
				// On failure an empty MAC is stored, so a later call retries.
				Utility.DEVICEMAC = "";
				e.printStackTrace();
			}

			if (isNull(Utility.SCREEN)) {
				DisplayMetrics dm = new DisplayMetrics();

				((Activity) context).getWindowManager().getDefaultDisplay()
						.getMetrics(dm);

				Utility.systemWidth = dm.widthPixels;
				Utility.systemHeight = dm.heightPixels;
				// Stored as width*height in pixels, e.g. 1080*1920.
				Utility.SCREEN = String.valueOf(Utility.systemWidth) + "*"
						+ String.valueOf(Utility.systemHeight);
			}
		} catch (Exception e) {
		}
	}

	private static boolean isNull(String checkStr) {

		// Both null and "" count as empty.
		boolean result = false;
		if (checkStr == null) {
			result = true;
		} else if (checkStr.length() == 0) {
			result = true;
		}
		return result;
	}

	/**
	 * 统计各个widget的在线数
	 * 
	 * @param activity
	 */
	public static void sendWidgetMisInfo(Context activity) {
		try {
			AppWidgetManager appWidgetManger = AppWidgetManager
					.getInstance(activity);

			// Finds the placed instances of each widget provider. Each provider with at least one
			// instance is reported once, with its size and switch value 2.
			int[] twoOneIds = appWidgetManger
					.getAppWidgetIds(new ComponentName("com.talrilia.mobile",
							"com.talrilia.mobile.widget.AppSmallWidgetProvider"));
			int[] fourTwoIds = appWidgetManger
					.getAppWidgetIds(new ComponentName("com.talrilia.mobile",
							"com.talrilia.mobile.widget.AppBigWidgetProvider"));
			int[] fiveTwoIds = appWidgetManger
					.getAppWidgetIds(new ComponentName("com.talrilia.mobile",
							"com.talrilia.mobile.widget.AppLargeWidgetProvider"));
			int[] fourFourIds = appWidgetManger
					.getAppWidgetIds(new ComponentName("com.talrilia.mobile",
							"com.talrilia.mobile.widget.AppBig4WidgetProvider"));
			int[] fiveFourIds = appWidgetManger
					.getAppWidgetIds(new ComponentName("com.talrilia.mobile",
							"com.talrilia.mobile.widget.AppLarge4WidgetProvider"));

			if (twoOneIds.length > 0) {
				startStat("2x1", 2, activity);
				// A short pause between reports; each startStat thread sends the values passed
				// to that call.
				Thread.sleep(1);
			}
			if (fourTwoIds.length > 0) {
				startStat("4x2", 2, activity);
				Thread.sleep(1);
			}
			if (fiveTwoIds.length > 0) {
				startStat("5x2", 2, activity);
				Thread.sleep(1);
			}

			if (fourFourIds.length > 0) {
				startStat("4x4", 2, activity);
				Thread.sleep(1);
			}

			if (fiveFourIds.length > 0) {
				startStat("5x4", 2, activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void collectPushState() {
		// The thread reads the static pushState that is set here, from Util.isOpenPush.
		pushState = "enabled";
		if (!Util.isOpenPush) {
			pushState = "disabled";
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					NewsPushCollectPackage npcPackage = new NewsPushCollectPackage(
							R.string.COMMAND_PUSH_COLLECT, pushState);
					Network.processPackage(npcPackage);
				} catch (Exception e) {

				}
			}
		}).start();

	}

}
