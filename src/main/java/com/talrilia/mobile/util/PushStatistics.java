/*
 * Sends push-notification statistics to the server as a GET request. addStatistiscs first calls
 * initParams to fill any missing static device and app fields on Utility: channel, version, model,
 * device id and MAC. It then URL-encodes each argument, wraps them in a PushStatisticsPackage and
 * hands it to Network.processPackage. Any exception along the way ends the call silently, so the
 * event is simply not sent.
 */
package com.talrilia.mobile.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.network.Network;

import java.net.URLEncoder;

/**
 * 类的描述：推送统计
 */
public class PushStatistics {
	/**
	 * Lazy singleton guarded by the synchronized getter, yet addStatistiscs and initParams are
	 * static and do not use the instance.
	 */
	static PushStatistics instance = null;
	public static synchronized PushStatistics getInstance() {
		if(instance == null) {
			instance = new PushStatistics();
		}
		return instance;
	}
		
	/**
	 * Every string argument must be non-null, since URLEncoder.encode throws on null and the catch
	 * below then drops the event.
	 */
	public static void addStatistiscs(String action, String clientid, String deviceuid,
			String devicemodel, String deviceos, String deviceversion,
			String devicetime,String source, Context context) {
		try {		
		    // 填充系统信息
		    initParams(context);
			// Values are percent-encoded here because PushStatisticsPackage inserts them into the
			// query string unchanged.
			PushStatisticsPackage psp = new PushStatisticsPackage(R.string.COMMAND_PUSHEVENT,
					URLEncoder.encode(action, "UTF-8"),
					URLEncoder.encode(clientid, "UTF-8"),
					URLEncoder.encode(deviceuid, "UTF-8"),
					URLEncoder.encode(devicemodel, "UTF-8"),
					URLEncoder.encode(deviceos, "UTF-8"),
					URLEncoder.encode(deviceversion, "UTF-8"),
					URLEncoder.encode(devicetime, "UTF-8"),
					URLEncoder.encode(source, "UTF-8"));
			Network.processPackage(psp);
		} catch(Exception e) {
		}
	}
	
	/**
	 * 初始化环境参数
	 */
	private static void initParams(Context context) {
		// The package lookup runs only when channel, version name or device model is null or
		// empty.
		if (isNull(Utility.CHANNEL)
				|| isNull(Utility.VERSIONNAME)
				|| isNull(Utility.DEVICE)) {
			// 初始化Utility实例化参数
			if (Utility.CHANNEL == null || Utility.VERSIONNAME == null) {
				Utility.getInstance();
			}
			//更新版本信息
			PackageManager manager = context.getPackageManager();	
			try {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
				// Spaces are stripped from the channel value read from the manifest meta-data key
				// UMENG_CHANNEL.
				Utility.CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");
				if(Utility.CHANNEL != null){
					Utility.CHANNEL = Utility.CHANNEL.replace(" ", "");
				}
				PackageInfo info = manager.getPackageInfo(context.getPackageName(),0); 
				Utility.VERSIONNAME = info.versionName;
				Utility.VERSIONCODE = info.versionCode;
				// Build.VERSION.SDK is the SDK level as a string.
				Utility.SDKVERSION = Build.VERSION.SDK;
				Utility.DEVICE = Build.MODEL;
				Utility.DEVICEVERSION = Build.VERSION.RELEASE;
			} catch (PackageManager.NameNotFoundException e) {
				
			}
			
		}
		try {
			// 更新手机信息
			if(isNull(Utility.DEVICEID)) {
				if (Utility.DEVICEID == null){
					Utility.getInstance();
				}
				Object objTemp = context.getSystemService(Context.TELEPHONY_SERVICE);
				if (objTemp != null && objTemp instanceof TelephonyManager){
					Utility.phoneMgr = (TelephonyManager) objTemp;
				}
				if (Utility.phoneMgr != null){
					// Model spaces are stripped only on this path, so the model stays as reported
					// when a device id was already known.
					Utility.DEVICEID = Utility.phoneMgr.getDeviceId();
					if (Utility.DEVICE != null){
					    Utility.DEVICE = Utility.DEVICE.replace(" ", "");
					}
				}else{
					// Without a TelephonyManager the id is set to "", so a later call tries the
					// lookup again.
					Utility.DEVICEID = "";
				}
			}
		}catch (Exception e) {
		}
		try {
			// 更新Mac地址
			if(isNull(Utility.DEVICEMAC)) {
				WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifi.getConnectionInfo();
				if(wifiInfo != null) {
					// Colons are pre-encoded as %3A: "aa:bb:cc" becomes "aa%3Abb%3Acc".
					Utility.DEVICEMAC = wifiInfo.getMacAddress().replaceAll(":", "%3A");
				}
			}
		} catch (Exception e) {
			// Any failure, including a null WifiManager or MAC, stores "", so the lookup is
			// retried on the next call.
			Utility.DEVICEMAC = "";
			e.printStackTrace();
		}
		
	}
	
	/**
	 * True for null and for "", the two states that trigger a refresh above.
	 */
	private static boolean isNull(String str) {
		boolean isNull = false;
		if(str == null) {
			isNull = true;
		} else if (str.length() == 0) {
			isNull = true;
		}
		return isNull;
	}

}
