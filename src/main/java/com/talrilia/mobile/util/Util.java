package com.talrilia.mobile.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.com.DialogBasic;
import com.talrilia.mobile.com.ResourceManagerUtils;
import com.talrilia.mobile.stock.OkHttpUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * 行情客户端的公共参数与工具：入口来源标志、新闻字体与已读新闻、网络状态等。
 * 新闻客户端的公共参数（FundDetails.utils.Util）由此继承。
 */
public class Util extends com.talrilia.mobile.FundDetails.utils.Util {

	private static Util instance;

	/** widget 行情刷新间隔（毫秒） */
	public static long widgetRefreshTime = 15 * 1000;

	/** 从外部（widget、推送、微信、新闻客户端）进入时要打开的行情请求 */
	public static ActivityRequestContext initRequest;
	/** 推送进入时带来的参数 */
	public static Bundle pushBundle;

	public static boolean isFromPushCLHBoo = false;
	public static boolean isFromWidgetBoo = false;
	public static boolean isFromWidgetSearchBoo = false;
	public static boolean isFromWeiXinBoo = false;
	public static boolean isFromWeiXinFXBoo = false;
	public static boolean isFromAlertStockBoo = false;
	public static boolean isFromPushNewsBoo = false;
	public static boolean isFromPushTouguBoo = false;
	public static boolean isFromNewsClientBoo = false;
	/** 由新手引导进入常用汇 */
	public static boolean isNewBieGuideToCLHBoo = false;
	/** 程序被强制从闪屏重新启动 */
	public static boolean reStartAppBoo = false;
	/** 是否统计登录用户 */
	public static boolean isTongjiDengluYonghu = false;
	public static boolean isMainActive = false;
	public static boolean isRegist = false;
	public static boolean isStockPool = false;
	public static boolean isStockPoolLoginBack = false;
	/** 自选股、编辑自选股的新手引导，1 表示需要显示 */
	public static int guideMyStockType = -1;
	public static int guideMyStockEditType = -1;

	/** 已读新闻的ID */
	public static List<String> newsIds = new ArrayList<String>();

	/** 新闻正文、标题字号：小、中、大、特大 */
	public static int[] newsFonts = { 14, 16, 18, 20 };
	public static int[] newsTitleFonts = { 18, 20, 22, 24 };
	public static int newsTextSize = newsFonts[1];
	public static int newsTitleTextSize = newsTitleFonts[1];
	private static final String[] FONT_NAMES = { "小", "中", "大", "特大" };
	private static final String[] FONT_CLASSES = { "small", "middle", "big", "super_big" };

	public static DialogBasic dialog = new DialogBasic();

	public static Util getInstance() {
		if (instance == null) {
			instance = new Util();
		}
		return instance;
	}

	/** 初始化公共参数：设备型号、系统版本与软件版本 */
	public static void initParams(Context context) {
		ResourceManagerUtils.setAppContext(context.getApplicationContext());
		Utility.DEVICE = Build.MODEL == null ? "" : Build.MODEL.replace(" ", "");
		Utility.DEVICEVERSION = Build.VERSION.RELEASE;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			Utility.VERSIONNAME = info.versionName;
			Utility.VERSIONCODE = info.versionCode;
			VERSIONNAME = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e("Util", e.toString());
		}
		isNetWork = isNetworkConnected();
	}

	/** 根据进入类型设置入口来源标志，null 或空串清除全部标志 */
	public static void setIntentParams(String type) {
		isFromPushCLHBoo = "pushCLH".equals(type);
		isFromWidgetBoo = "stockWidget".equals(type);
		isFromWidgetSearchBoo = "widgetSearch".equals(type);
		isFromWeiXinBoo = "weiXin".equals(type);
		isFromWeiXinFXBoo = "weiXinFX".equals(type);
		isFromAlertStockBoo = "alertStock".equals(type);
		isFromPushNewsBoo = "pushNews".equals(type);
		isFromPushTouguBoo = "pushTOUGU".equals(type);
		isFromNewsClientBoo = "newsClient".equals(type);
	}

	/** 取消上一次的提示，避免提示排队 */
	public static void toastCancel(Toast toast) {
		if (toast != null) {
			toast.cancel();
		}
	}

	public static boolean isNetworkConnected() {
		Context context = ResourceManagerUtils.getAppContext();
		return context != null && OkHttpUtils.isConnected(context);
	}

	public static String getDateStr() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	public static String getTimeStr() {
		return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date());
	}

	public static String getCurrentTime() {
		return getFormatTime();
	}

	/** 新闻时间 "yyyy-MM-dd HH:mm:ss" 距今多久（刚刚、几分钟前…）；无法解析时原样返回 */
	public static String getTime(String newsTime) {
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(newsTime);
			return getTime(System.currentTimeMillis() - date.getTime());
		} catch (Exception e) {
			return newsTime;
		}
	}

	/** 版本号比较：newVersion 比 currentVersion 新时为 true，如 "1.10" 新于 "1.9" */
	public static boolean isNewVersion(String newVersion, String currentVersion) {
		if (CommonUtils.isNull(newVersion)) {
			return false;
		}
		if (CommonUtils.isNull(currentVersion)) {
			return true;
		}
		String[] n = newVersion.trim().split("\\.");
		String[] c = currentVersion.trim().split("\\.");
		for (int i = 0; i < Math.max(n.length, c.length); i++) {
			int a = i < n.length ? parseInt(n[i]) : 0;
			int b = i < c.length ? parseInt(c[i]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 由保存的 "id1,id2" 恢复已读新闻 */
	public static void initNewsIds(String ids, List<String> list) {
		if (CommonUtils.isNull(ids)) {
			return;
		}
		for (String id : ids.split(",")) {
			if (id.length() > 0 && !list.contains(id)) {
				list.add(id);
			}
		}
	}

	public static String getNewsIdsStr(List<String> list) {
		StringBuilder sb = new StringBuilder();
		for (String id : list) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(id);
		}
		return sb.toString();
	}

	public static void addNewsId(String newsId) {
		if (!CommonUtils.isNull(newsId) && !newsIds.contains(newsId)) {
			newsIds.add(newsId);
		}
	}

	/** 读取保存的新闻字号 */
	public static void initNewsFont(Context context) {
		int size = SharedPreferencesManager.readPreferencesNewsFontSize(context);
		for (int i = 0; i < newsFonts.length; i++) {
			if (newsFonts[i] == size) {
				newsTextSize = newsFonts[i];
				newsTitleTextSize = newsTitleFonts[i];
			}
		}
	}

	/** 当前新闻字号的序号 0-3 */
	public static int getFontIndex() {
		for (int i = 0; i < newsFonts.length; i++) {
			if (newsFonts[i] == newsTextSize) {
				return i;
			}
		}
		return 1;
	}

	public static String getFontStr() {
		return FONT_NAMES[getFontIndex()];
	}

	public static String getFontClassName() {
		return FONT_CLASSES[getFontIndex()];
	}

	public static String getFontSizeEnglish() {
		return FONT_CLASSES[getFontIndex()];
	}

	/** 放大（1）或缩小（-1）新闻字号并应用到正文 */
	public static void setNewsFont(int step, WebView webView, Toast toast) {
		int index = getFontIndex() + step;
		if (index < 0 || index >= newsFonts.length) {
			return;
		}
		newsTextSize = newsFonts[index];
		newsTitleTextSize = newsTitleFonts[index];
		if (webView != null) {
			webView.getSettings().setDefaultFontSize(newsTextSize);
		}
		if (toast != null) {
			toastCancel(toast);
			toast.setText("字号：" + FONT_NAMES[index]);
			toast.show();
		}
	}

	/** widget 涨跌箭头 */
	public static int getWidgetImage(String rise) {
		return CommonUtils.toDouble(rise) < 0 ? R.drawable.arrow_fall : R.drawable.arrow_rise;
	}

	public static String getProvidersName(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm == null ? null : tm.getNetworkOperatorName();
		return name == null ? "" : name;
	}

	public static String getNetWorkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}

	public static String getLocalIPAddress_WIFI(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm == null ? null : wm.getConnectionInfo();
		if (info == null) {
			return "";
		}
		int ip = info.getIpAddress();
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}

	/** 本机第一个非回环的 IPv4 地址；取不到网络接口时抛出 SocketException */
	public static String getLocalIPAddress_GPRS() throws SocketException {
		Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
		while (en != null && en.hasMoreElements()) {
			Enumeration<InetAddress> addresses = en.nextElement().getInetAddresses();
			while (addresses.hasMoreElements()) {
				InetAddress address = addresses.nextElement();
				if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
					return address.getHostAddress();
				}
			}
		}
		return "";
	}

	/** 本机的 IP 地址，取不到时为空串 */
	public static String getPhoneIp() {
		try {
			return getLocalIPAddress_GPRS();
		} catch (SocketException e) {
			return "";
		}
	}
}
