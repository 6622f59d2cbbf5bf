/*
 * Builds a diagnostic message when the response to the request whose id is
 * R.string.COMMAND_GET_MYGOODS is empty or lacks the text "innercode". logEx sends that message to
 * the analytics SDK as an event. logExString returns it to the caller instead. Both methods share
 * the same detection and message layout: user id, request code, time, carrier name, both local IP
 * addresses, then the raw response. Both also write the bare response text to the debug log.
 * Packages with any other request id produce nothing.
 */
package com.talrilia.mobile.util;

import android.content.Context;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.com.data.request.DataPackage;
import com.umeng.analytics.MobclickAgent;

import java.net.SocketException;
import java.util.HashMap;

/**
 * 类的描述：获取自选股接口异常信息
 */
public class GetMyGoodsExUtils {
	/**
	 * Event id passed to MobclickAgent.onEvent; the message travels under the single key "ExMsg".
	 */
	private static final String EVENT_ID = "get_zixuangu_ex";

	/**
	 * 记录异常(如果发生)
	 */
	public static void logEx(Context context, DataPackage dp) {
		// All three conditions must hold, so a null context, a null package or any other request
		// id returns without logging.
		if (context != null && dp != null && dp.getRequestID() == R.string.COMMAND_GET_MYGOODS) {
			String str = null;
			try {
				// If getData throws, str stays null and is reported as "zixuangu response empty".
				str = String.valueOf(dp.getData());
			} catch (Exception e) {

			}
			String info = null;
			if (CommonUtils.isEmpty(str)) {
				info = "zixuangu response empty";
			} else if (str.indexOf("innercode") == -1) {
				info = str;
			}

			// rawInfo keeps the response text alone, so the debug log below gets it without the
			// device and user details added to info.
			if (!CommonUtils.isEmpty(info)) {
				// 日志中不输出令牌和Cookie
				String rawInfo = info;
				try {
					// One of the IP lookups can throw SocketException, and a throw discards the
					// whole message built so far.
					info = new StringBuffer().append("platform：Android").append("   userId：")
							.append(Utility.userinfo.getUserid()).append("   requestCode：")
							.append(dp.getRequestCode()).append("   Time Stamp：").append(Util.getCurrentTime())
							.append("   YunYingShang：").append(Util.getProvidersName(context)).append("   GPRS_IPAddress：")
							.append(Util.getLocalIPAddress_GPRS()).append("   WIFI_IPAddress：")
							.append(Util.getLocalIPAddress_WIFI(context)).append("  exMsg:   ").append(info)
							.toString();
				} catch (SocketException e) {
					info = new StringBuffer().append("platform：Android").append("   userId：")
							.append(Utility.userinfo.getUserid()).append("   requestCode：")
							.append(dp.getRequestCode()).append("   Time Stamp：").append(Util.getCurrentTime())
							.append("   YunYingShang：").append(Util.getProvidersName(context)).append("   GPRS_IPAddress：")
							.append("0.0.0.0").append("   WIFI_IPAddress：")
							.append(Util.getLocalIPAddress_WIFI(context)).append("  exMsg:   ").append(info)
							.toString();
				}
				// Capacity 1 because the map only ever carries the single ExMsg entry.
				HashMap<String, String> map = new HashMap<String, String>(1);
				map.put("ExMsg", info);
				MobclickAgent.onEvent(context, EVENT_ID, map);
				LogUtils.d("异常信息logEx", "异常信息：" + rawInfo);
			}
		}
	}

	/**
	 * 生成异常信息(如果发生)
	 */
	public static String logExString(Context context, DataPackage dp) {
		// Stays null, and is returned as null, unless a COMMAND_GET_MYGOODS response is judged
		// faulty by the same test logEx uses.
		String info = null;
		if (context != null && dp != null) {
			if (dp.getRequestID() == R.string.COMMAND_GET_MYGOODS) {
				String str = null;
				try {
					str = String.valueOf(dp.getData());
				} catch (Exception e) {

				}

				if (CommonUtils.isEmpty(str)) {
					info = "zixuangu response empty";
				} else if (str.indexOf("innercode") == -1) {
					info = str;
				}

				if (!CommonUtils.isEmpty(info)) {
					// 日志中不输出令牌和Cookie
					String rawInfo = info;
					try {
						info = new StringBuffer().append("platform：Android").append("   userId：")
								.append(Utility.userinfo.getUserid()).append("   requestCode：")
								.append(dp.getRequestCode()).append("   Time Stamp：").append(Util.getCurrentTime())
								.append("   YunYingShang：").append(Util.getProvidersName(context)).append("   GPRS_IPAddress：")
								.append(Util.getLocalIPAddress_GPRS()).append("   WIFI_IPAddress：")
								.append(Util.getLocalIPAddress_WIFI(context)).append("  exMsg:   ").append(info)
								.toString();
					} catch (SocketException e) {
						info = new StringBuffer().append("platform：Android").append("   userId：")
								.append(Utility.userinfo.getUserid()).append("   requestCode：")
								.append(dp.getRequestCode()).append("   Time Stamp：").append(Util.getCurrentTime())
								.append("   YunYingShang：").append(Util.getProvidersName(context)).append("   GPRS_IPAddress：")
								.append("0.0.0.0").append("   WIFI_IPAddress：")
								.append(Util.getLocalIPAddress_WIFI(context)).append("  exMsg:   ").append(info)
								.toString();
					}
					// Unlike logEx, this method sends no analytics event; the caller receives the
					// enriched text and decides what to do with it.
					LogUtils.d("异常信息logEx", "异常信息：" + rawInfo);
				}
			}
		}
		// Returns null for a healthy response, a mismatched request id, or a null context or
		// package.
		return info;
	}
}
