/*
 * Util gathers process-wide settings and helpers in one all-static class. Mutable fields hold
 * network state, screen size, push and share toggles, refresh timestamps and the font size.
 * Constants hold column ids, list limits and widget or broadcast action strings. The helpers are
 * mostly stateless formatters, parsers and validators. fontSize is written by setFontSize and read
 * by the three getFontSize methods. MILL and VIDEOPHOTOMILL are turned into "time ago" labels
 * through getTime. initDeviceInfo fills device fields held in Utility.
 */
package com.talrilia.mobile.FundDetails.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talrilia.mobile.FundDetails.data.NewsList;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Every member is static, so each value is shared by all callers in the process, and the mutable
 * fields are read and written with no locking.
 */
public class Util {
	private static final int ADMode = 0;
	/**
	 * 当前版本号
	 */
	public static String VERSIONNAME;
	/**
	 * 当前是否有网络连接,用于断网时修改界面
	 */
	public static boolean isNetWork = false;

	/**
	 * 是否调试模式
	 */
	public static boolean isDebug = false;
	/**
	 * 是否在正式环境
	 */
	public static boolean isLive = true;

	/**
	 * 手机硬件ID
	 */
	public static String DeviceId = "";

	/**
	 * 手机宽度 px
	 */
	public static int PHONE_WIDTH = 480;
	/**
	 * 手机高度 px
	 */
	public static int PHONE_HEIGHT = 800;

	/**
	 * 上次刷新时间
	 */
	public static long MILL = 0;

	/**
	 * 上次视频刷新的时间 毫秒
	 */
	public static long VIDEOPHOTOMILL = 0;

	/**
	 * 是否是行情收起后的横屏状态
	 */
	public static boolean isShowLandspaceInfo = false;
	
	


	/**
	 * These four sizes are the only values setFontSize assigns to fontSize. In ascending order
	 * they map to indexes 0 to 3, so 12 gives 0, 16 gives 1, 20 gives 2 and 28 gives 3.
	 */
	public final static int FONT_SIZE_SUPER_BIG = 28;
	public final static int FONT_SIZE_BIG = 20;
	public final static int FONT_SIZE_MIDDLE = 16;
	public final static int FONT_SIZE_SMALL = 12;

	/**
	 * 是否开启移动广告
	 */
	public static boolean ISOPEN_MOGOAD = true;
	/**
	 * 字体大小
	 */
	public static int fontSize = FONT_SIZE_MIDDLE;

	/**
	 * 是否打开推送
	 */
	public static boolean isOpenPush = true;
	/**
	 * 有信息通知是否显示声音提示
	 */
	public static boolean isVoicePush = true;
	/**
	 * wifi状态下是否下载离线信息
	 */
	public static boolean isWiFiOffline = false;

	public static boolean isWIFI = true;
	/**
	 * 无图模式
	 */
	public static boolean isOpenNoPhoto = false;
	/**
	 * 分享本站微博
	 */
	public static boolean isOpenTalriliaWeiBo = true;
	/**
	 * 分享新浪微博
	 */
	public static boolean isOpenSinaWeiBo = true;
	/**
	 * 分享腾讯微博
	 */
	public static boolean isOpenQQWeiBo = true;
	/**
	 * 分享腾讯sns
	 */
	public static boolean isOpenQQZone = true;

	/**
	 * 小部件媒体图片新闻图片 wap图片
	 */
	public static List<NewsList> prepicsList = null;

	/**
	 * 小部件头条图片headNews
	 */
	public static List<NewsList> focuspicsList = null;



	/**
	 * 新闻列表 列表显示条数
	 */
	public static final int NEWS_LIST_LIMIT = 20;
	public static final int MEDIASHOW_NEWS_LIST_LIMIT = 20;
	
	public static String isStockClose;
	
	/**
	 * titles and ids line up index by index: 头条 with HEAD_LINE_ID, 股票 with COLUMN_STOCK_ID, and so
	 * on. The final "+订阅" tab pairs with -1, so reordering one array means reordering the other.
	 */
	public final static String titles[] = { "头条", "新闻", "股票", "基金", "图片",
		"港股", "+订阅" };
	
	/**
	 * The constants used here are declared further down, which is allowed because they are
	 * qualified compile-time constants whose values are inlined. The array itself is not final, so
	 * its elements can be replaced at runtime.
	 */
	public static int ids[] = { Util.HEAD_LINE_ID, 100000000,
		Util.COLUMN_STOCK_ID, Util.COLUMN_JJSTOCK_ID,
		Util.COLUMN_PICTURE_ID, Util.COLUMN_HKSTOCK_ID, -1 };
	
	/**
	 * 头条
	 */
	public static final int HEAD_LINE_ID = 100234721;
	/**
	 * 图片
	 */
	public static final int COLUMN_PICTURE_ID = 100234722;
	/**
	 * 港股
	 */
	public static final int COLUMN_HKSTOCK_ID = 100235854;
	/**
	 * 基金
	 */
	public static final int COLUMN_JJSTOCK_ID = 101767368;
	/**
	 * 股票
	 */
	public static final int COLUMN_STOCK_ID = 100228599;
	/**
	 * 黄金
	 */
	public static final int COLUMN_GOLD_ID = 101710857;
	/**
	 * 外汇
	 */
	public static final int COLUMN_FOREX_ID = 100098426;
	/**
	 * 主经理人
	 */
	public static final int COLUMN_ZJSTOCK_ID = 101032723;
	/**
	 * 美股
	 */
	public static final int COLUMN_MGSTOCK_ID = 108532727;
	
	/**
	 * 博客columnId
	 */
	public static final String COLUMN_BLOG_ID = "125780307";

	// 特别关注
	public static final String SUBTYPE_SPEC = "9";

	/**
	 * 视频类型标识
	 */
	public static final String SUBTYPE_VIDEO = "4";

	/**
	 * 下载任务类型
	 */
	public static final int DOWN_SCALE_TASK = 1;
	public static final int DOWN_PHOTO_HOME_TASK = 2;
	public static final int DOWN_PHOTO_CONTENT_TASK = 3;
	public static final int DOWN_VIDEO_HOME_TASK = 4;

	/**
	 * 闪屏屏显时间长度
	 */
	public static final int SPLASH_DISPLAY_LENGHT = 3000;

	/**
	 * 股票大盘价刷新时间毫秒
	 */
	public static final int QUOTE_UPDATE_INTERVAL = 10000;
	/**
	 * 自选大盘指数菜单 图标个数
	 */
	public static final int MARKETS_MENU_NUM = 4;
	/**
	 * 排名的 大盘指数
	 */
	public static final int RANKS_MENU_NUM = 10;

	/**
	 * 总分栏目个数
	 */
	public static final int NEWS_MENU_NUM = 17;
	
	/**
	 * Widget更新事件
	 */
	public static final String refreshNewsAction_4x1="com.talrilia.news.widget.action.refresh_4x1";
	public static final String refreshNewsAction_4x2="com.talrilia.news.widget.action.refresh_4x2";
	public static final String refreshNewsAction_4x3="com.talrilia.news.widget.action.refresh_4x3";
	public static final String refreshNewsAction_5x3="com.talrilia.news.widget.action.refresh_5x3";
	public static final String refreshNewsAction_4x4="com.talrilia.news.widget.action.refresh_4x4";

	public static final String leftBtnAction="com.talrilia.news.widget.action.leftBtn";
	
	public static final String rightBtnAction="com.talrilia.news.widget.action.rightBtn";
	
	/**
	 * 开启主题栏目4*1
	 */
	public static final String topicBtnAction_4x1="com.talrilia.news.widget.topic.action_4x1";
	
	public static final String topicBtnAction_4x2="com.talrilia.news.widget.topic.action_4x2";
	
	public static final String topicBtnAction_4x3="com.talrilia.news.widget.topic.action_4x3";
	
	public static final String topicBtnAction_5x3="com.talrilia.news.widget.topic.action_5x3";
	
	public static final String topicBtnAction_4x4="com.talrilia.news.widget.topic.action_4x4";
	
	//进入新闻栏目
	public static final String topicNewsAction_one="com.talrilia.news.widget.news.topic.action_one";
	public static final String topicNewsAction_two="com.talrilia.news.widget.news.topic.action_two";
	public static final String topicNewsAction_three="com.talrilia.news.widget.news.topic.action_three";
	public static final String topicNewsAction_four="com.talrilia.news.widget.news.topic.action_four";
	public static final String topicNewsAction_five="com.talrilia.news.widget.news.topic.action_five";
	
	public static final String fourOneWidgetName="widget_4x1";
	public static final String fourTwoWidgetName="widget_4x2";
	public static final String fourThreeWidgetName="widget_4x3";
	public static final String fourFourWidgetName="widget_4x4";
	public static final String fiveThreeWidgetName="widget_5x3";
	
	
	
	
	
	/**
	 * 头条---大图自动滚动
	 */
	public static final String MY_ACTION="com.talrilia.action.MY_ACTION";
	/**
	 * 头条---接受闪烁标题
	 */
	public static final String NEWS_TITLE_ACTION="com.talrilia.action.NEWS_TITLE_ACTION";
	/**
	 * 头条---接受闪烁push推送标题
	 */
	public static final String NEWS_TITLE_PUSH_ACTION="com.talrilia.action.NEWS_PUSH_TITLE_ACTION";
	/**
	 * 专题---接受闪烁标题
	 */
	public static final String SPECIAL_NEWS_TITLE_ACTION="com.talrilia.action.SPECIAL_NEWS_TITLE_ACTION";
	
	/**
	 * 根据时间来判断： 规定：小于60秒显示 刚刚，60秒－60分钟显示：几分钟前，1小时－1天显示：几小时前，其余显示：几天前
	 * 
	 * @param time 毫秒
	 * @return
	 */
	public static String getTime(long time) {
		// Integer division truncates, so 59,999 ms gives 59 s and "刚刚", 7,200,000 ms gives "2小时前",
		// and 90,000,000 ms gives 90,000 s, which is "1天前". A negative input, meaning a time in
		// the future, also lands in "刚刚".
		long second = time/1000;
		String res = "";
		if (second < 60) {
			res = "刚刚";
		} else if (second >= 60 && second < 3600) {
			long m = second / 60;
			res = m + "分钟前";
		} else if (second >= 3600 && second < 60 * 60 * 24) {
			long h = second / (3600);
			res = h + "小时前";
		} else {
			long h = second / (60 * 60 * 24);
			res = h + "天前";
		}
		return res;
	}

	/**
	 * A null or zero input returns the "00:00:00" placeholder, and the null check runs before the
	 * unboxing comparison. For example, 3,600,000 ms is 01:00 UTC, which prints as "09:00:00".
	 */
	public static String formatMiliLongToString(Long mili) {
		String date = "00:00:00";
		if (mili != null && 0L != mili) {
			Date date1 = new Date(mili);
			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
			// The zone is set here but not in the other formatters, so their output follows the
			// device zone. The zone is UTC+8, written "GMT+8" as Java takes it.
			format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			date = format.format(date1);
		}
		return date;
	}

	/**
	 * The input is parsed and formatted in the device zone, so the hour is kept unchanged. A value
	 * ending in "08:05:30" yields "08:05". A null input or an unparseable one is caught, its stack
	 * trace is printed, and "" is returned.
	 */
	public static String formatPushTime(String pushTime) {
		String result = "";
		try {
			SimpleDateFormat formatDate = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			java.util.Date datetime = formatDate.parse(pushTime.trim());
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			result = format.format(datetime);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns the "00-00 00:00" placeholder for null or zero input. Unlike formatMiliLongToString,
	 * the result uses the device's default zone.
	 */
	public static String formatMiliLongToStringDate(Long mili) {
		String date = "00-00 00:00";
		if (mili != null && 0L != mili) {
			Date date1 = new Date(mili);
			SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
			date = format.format(date1);
		}
		return date;
	}

	/**
	 * While MILL is still 0, the elapsed time equals the whole epoch millisecond count, so the
	 * label reads as a very large number of days.
	 */
	public static String getMill() {
		return getMill(MILL);
	}

	public static String getMill(long lastTime) {
		long now = System.currentTimeMillis();
		now = now - lastTime;
		return "上次刷新时间：" + getTime(now);
	}

	/**
	 * Works the same way as getMill, but measures from VIDEOPHOTOMILL, which setVideoPhotoMill
	 * stamps with the current time.
	 */
	public static String getVideoPhotoMill() {
		long now = System.currentTimeMillis();
		now = now - Util.VIDEOPHOTOMILL;
		return "上次刷新时间：" + getTime(now);
	}

	public static void setVideoPhotoMill(Context context) {
		Util.VIDEOPHOTOMILL = System.currentTimeMillis();
	}

	/**
	 * Writes with commit, which saves synchronously; its boolean result is discarded. The file and
	 * key match those read by getSoftUpdateData.
	 */
	public static void saveSoftUpdateData(Context context, String str) {
		SharedPreferences spereen = context.getSharedPreferences(
				"talrilia_softupdate", Context.MODE_PRIVATE);
		spereen.edit().putString("softupdate", str).commit();
	}

	/**
	 * When nothing has been saved, the result is the four-letter string "null" rather than a Java
	 * null, so callers must compare the text.
	 */
	public static String getSoftUpdateData(Activity context) {
		String str = null;
		SharedPreferences spereen = context.getSharedPreferences(
				"talrilia_softupdate", Context.MODE_PRIVATE);
		if (spereen != null) {
			str = spereen.getString("softupdate", "null");
		}
		return str;
	}

	/**
	 * Splits on the literal delimiter, not on a regex as String.split does, and keeps empty
	 * pieces. For example, "a,,b," split on "," gives "a", "", "b", "". A null or empty str
	 * returns null, and an empty delimiter returns str alone.
	 */
	public static String[] split(String str, String delimit) {
		if (isNull(str)) {
			return null;
		}
		if (isNull(delimit)) {
			return new String[] { str };
		}
		Vector vector = new Vector();
		int i = 0, j = 0;
		while ((i = str.indexOf(delimit, j)) != -1) {
			vector.add(str.substring(j, i));
			j = i + delimit.length();
		}
		// j never passes str.length(), so a final piece is always added, and it is empty when str
		// ends with the delimiter.
		if (j <= str.length())
			vector.add(str.substring(j));

		return (String[]) vector.toArray(new String[vector.size()]);

	}

	/**
	 * A string of only whitespace counts as not null here.
	 */
	public static boolean isNull(String s) {
		if (s == null)
			return true;
		if (s.length() == 0)
			return true;
		return false;
	}

	/**
	 * A null array yields null. An UnsupportedEncodingException is rethrown as a plain checked
	 * Exception whose message has the cause's text appended.
	 */
	public static String toUTF8Str(byte rawBytes[]) throws Exception {
		try {
			if (rawBytes != null) {
				return new String(rawBytes, "UTF-8");
			} else {
				return null;
			}
		} catch (UnsupportedEncodingException e) {
			throw new Exception((new StringBuilder(
					"Unsupported UTF8 Encoding Exception"))
					.append(e).toString());
		}
	}

	/**
	 * Decodes as GBK and handles null input and encoding errors the same way as toUTF8Str.
	 */
	public static String toGBKStr(byte rawBytes[]) throws Exception {
		try {
			if (rawBytes != null) {
				return new String(rawBytes, "GBK");
			} else {
				return null;
			}
		} catch (UnsupportedEncodingException e) {
			throw new Exception("Unsupported GBK Encoding Exception" + e);
		}
	}

	/**
	 * The final group ([a-zA-Z0-9]{2,4})+ repeats, so any top-level label of two or more
	 * characters matches. A null str throws.
	 */
	public static boolean isEmail(String str) {
		String reg = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
		return str.matches(reg);
	}

	/**
	 * Accepts 11 digits that begin with 13 plus any digit, 15 plus any digit except 4, 180, or 185
	 * to 189. The class [^4,\D] also excludes the comma. So a number starting 150 matches and one
	 * starting 154 does not.
	 */
	public static boolean isMobileNO(String mobiles) {
		String reg = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		return mobiles.matches(reg);
	}

	/**
	 * 
	 * @param url
	 *            图片url
	 * @return 图片名称
	 */
	public static String getFileNameFromUrl(String url) {
		// Returns the text after the last '/', so "a/b.jpg" gives "b.jpg". A url with no '/' is
		// returned whole, and one ending in '/' gives "".
		if (TextUtils.isEmpty(url))
			return "";
		return url.substring(url.lastIndexOf("/") + 1);
	}

	/**
	 * 获取字体标识 0,1,2,3
	 * 
	 * @return
	 */
	public static int getFontSizeIndex() {
		// This is the inverse of setFontSize. If fontSize holds any other value, it falls back to
		// 1, the middle size.
		int index = 1;
		switch (fontSize) {
		case FONT_SIZE_SMALL:
			index = 0;
			break;
		case FONT_SIZE_MIDDLE:
			index = 1;
			break;
		case FONT_SIZE_BIG:
			index = 2;
			break;
		case FONT_SIZE_SUPER_BIG:
			index = 3;
			break;

		}
		return index;
	}

	/**
	 * If fontSize holds a value outside the four constants, the label defaults to "中".
	 */
	public static String getFontSizeChinese() {
		String value = "中";
		switch (fontSize) {
		case FONT_SIZE_SMALL:
			value = "小";
			break;
		case FONT_SIZE_MIDDLE:
			value = "中";
			break;
		case FONT_SIZE_BIG:
			value = "大";
			break;
		case FONT_SIZE_SUPER_BIG:
			value = "超大";
			break;
		}
		return value;
	}

	/**
	 * If fontSize holds a value outside the four constants, the label defaults to "middle".
	 */
	public static String getFontSizeEnglish() {
		String value = "middle";
		switch (fontSize) {
		case FONT_SIZE_SMALL:
			value = "small";
			break;
		case FONT_SIZE_MIDDLE:
			value = "middle";
			break;
		case FONT_SIZE_BIG:
			value = "big";
			break;
		case FONT_SIZE_SUPER_BIG:
			value = "super_big";
			break;
		}
		return value;
	}

	/**
	 * 产讯字体大小的底层数据
	 * 
	 * @param poi
	 */
	public static void setFontSize(int poi) {
		// Any index outside 0 to 3 selects the middle size, so setFontSize(getFontSizeIndex())
		// always leaves fontSize as a valid size.
		switch (poi) {
		case 0:
			fontSize = FONT_SIZE_SMALL;
			break;
		case 1:
			fontSize = FONT_SIZE_MIDDLE;
			break;
		case 2:
			fontSize = FONT_SIZE_BIG;
			break;
		case 3:
			fontSize = FONT_SIZE_SUPER_BIG;
			break;
		default:
			fontSize = FONT_SIZE_MIDDLE;
			break;
		}
	}

	/**
	 * Stamps the current time as "yyyy-MM-dd HH:mm:ss" in the device's default zone.
	 */
	public static String getFormatTime() {
		Long mili = System.currentTimeMillis();
		String date = "";
		if (0L != mili & mili != null) {
			Date date1 = new Date(mili);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = format.format(date1);
		}
		return date;
	}

	/**
	 * 获取android sdk版本
	 * 
	 * @return
	 */
	public static int getAndroidSDKVersion() {
		// Parses the string form of the SDK level. If parsing throws, the stack trace is printed
		// and 0 is returned.
		int version = 0;
		try {
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 初始化设备id信息
	 * 
	 * @param context
	 */
	public static void initDeviceInfo(Context context) {
		// Looks up the TelephonyManager once and caches it in Utility.phoneMgr for later calls.
		Object objTemp = null;
		if (Utility.phoneMgr == null) {
			objTemp = context
					.getSystemService(android.content.Context.TELEPHONY_SERVICE);
			if (objTemp != null && objTemp instanceof TelephonyManager)
				Utility.phoneMgr = (TelephonyManager) objTemp;
		}
		// Device fields are refilled only when one of the three is missing. Otherwise they are
		// left as they are.
		if (CommonUtils.isNull(Utility.DEVICE)
				|| CommonUtils.isNull(Utility.DEVICEID)
				|| CommonUtils.isNull(Utility.DEVICEVERSION)) {
			if (Utility.phoneMgr != null) {
				Utility.DEVICEID = Utility.phoneMgr.getDeviceId();
				Utility.DEVICE = android.os.Build.MODEL;
				// The inner expression evaluates to "", so every space is removed: a model "AB 12"
				// becomes "AB12".
				Utility.DEVICE = Utility.DEVICE.replace(" ", ("")
						.replace(" ", ""));
				Utility.DEVICEVERSION = android.os.Build.VERSION.RELEASE;
			} else {
				// DEVICEVERSION is not set on this path, so if it was empty, the next call refills
				// everything again.
				Utility.DEVICEID = "";
				Utility.DEVICE = "";
			}

			// When no telephony device id is available, the Settings.Secure ANDROID_ID is used
			// instead.
			if (CommonUtils.isNull(Utility.DEVICEID)) {
				Utility.DEVICEID = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}
		}
	}
	
	/**
	 * 动态设置登录cookie
	 */
	public static String getLoginCookie(String userToken, String snapCookie, String loginStateCookie) {
		// Builds "userToken=t;SnapCookie=s;LoginStateCookie=l" with no spaces between parts. If
		// any of the three values is missing, it returns the empty string.
		StringBuffer bf = new StringBuffer();
		if (!CommonUtils.isNull(userToken) && !CommonUtils.isNull(snapCookie)
				&& !CommonUtils.isNull(loginStateCookie)) {
			bf.append("userToken").append("=").append(userToken).append(";").append("SnapCookie").append("=").append(snapCookie)
					.append(";").append("LoginStateCookie").append("=")
					.append(loginStateCookie);
		}
		return bf.toString();
	}
}
