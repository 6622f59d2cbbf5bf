/*
 * Holds app-wide static state and the helpers that read and change it: device, screen and version
 * info, layout sizes and flags, the recent-stock lists, a rating reminder, and network and update
 * checks. The recent-stock vectors are filled from a comma-joined preference by initStockRecent,
 * changed by the add, delete and swap helpers, and written back with getSaveStockRecent and
 * saveStockRecent. Messages for the user go through showInfo, which puts the activity and text in
 * static fields and posts a code to handler, which reads those fields when it runs. initInfo fills
 * DEVICE and the screen size that the URL builders and getSoftUpdate read, so it should run first.
 * The reminder takes three steps: saveUserRemarkFlag counts runs, remarkTimer counts down, and
 * getUserRemarkFlag decides whether userRemarkDialog is shown.
 */
package com.talrilia.mobile.activity.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.talrilia.mobile.R;
import com.talrilia.mobile.Splash;
import com.talrilia.mobile.UserRemarkActivity;
import com.talrilia.mobile.com.AlertCommonDialogConfig;
import com.talrilia.mobile.com.ApplicationDialogUtils;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.com.ResourceManagerUtils;
import com.talrilia.mobile.com.data.request.ClHPushPackage;
import com.talrilia.mobile.com.data.request.NewsHuaweiPushPackage;
import com.talrilia.mobile.data.resolver.impl.ServiceNewsDataContext;
import com.talrilia.mobile.data.resolver.impl.User;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.network.CheckNetwork;
import com.talrilia.mobile.network.Network;
import com.talrilia.mobile.util.Util;
import com.talrilia.trade.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from stockRecent, every member is static, so each screen of the process reads and writes
 * the same values; the class works as a shared global store.
 */
public class Utility {
	/**
	 * Non-null while a reminder countdown runs; remarkTimer checks it so that a second call does
	 * not start a second countdown.
	 */
	private static TimerTask remarkTimerTask;
	public static Activity dpActivity;
	public static Timer timer;
	/**
	 * Creates the Timer on first use and reuses it after that; the true argument makes its thread
	 * a daemon, so it does not keep the process alive.
	 */
	public static Timer getTimer() {
		if (timer == null) {
			timer = new Timer(true);
		}
		return timer;
	}
	/**
	 * Multiplies by display density and adds 0.5 before the int cast to round to the nearest
	 * pixel, e.g. 11dp at density 1.5 gives 16.5 + 0.5 = 17.0, so 17px.
	 */
	public static int dip2px(Context context, float dpValue) { 
	    final float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (dpValue * scale + 0.5f);
	} 
	/**
	 * Reverse of dip2px with the same rounding, e.g. 25px at density 1.5 gives 16.67 + 0.5 =
	 * 17.17, so 17dp.
	 */
	public static int px2dip(Context context, float pxValue) { 
	    final float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (pxValue / scale + 0.5f);
	}
	/**
	 * getSoftUpdate puts these into the update URL; initInfo sets DEVICE from Build.MODEL with
	 * spaces removed.
	 */
	public static String SDKVERSION;
	public static String DEVICE;
	public static String DEVICEID;
	/**
	 * Set once by initInfo as "width*height"; while it is non-empty initInfo skips measuring
	 * again.
	 */
	public static String SCREEN;
	public static String DEVICEMAC;
	public static String DEVICEMODEL;
	public static String DEVICEVERSION;
	public static String ip;
	public static String netWorkType;
	/**
	 * Stays 0 until initInfo reads the package info.
	 */
	public static int VERSIONCODE = 0;
	public static String VERSIONNAME;
	/**
	 * initInfo reads the channel metadata again whenever VERSIONNAME is still unset, so this
	 * default is replaced on the first call, and with null if the metadata key is absent.
	 */
	public static String CHANNEL = "DefaultWAP";
	public static String PRODUCTID = "1011";
	public static String OS = "Android";
	public static String ENTER = "0";
	// 设备号与用户编号
	public static String USERKEY;
	// 用户token
	public static String USER_TOKEN;
	// 附近的新闻pmd 显示信息
	public static ArrayList<ServiceNewsDataContext> pmdList;
	public static int pmdspeed;
	public static int PMDno;
	public static boolean isGetType;
	public static boolean isStartPage = true; // 打开app时，判断是否第一次打开
	public static String photoyuming = "http://crm.example/";
	public static int LOGIN_CANCEL = Integer.MIN_VALUE;
	public static int splashTag = 0;
	public static int updateTag = 0;
	public static int SPLASH_DISPLAY_LENGHT = 1000;
	public static int systemWidth = 0;
	public static int systemHeight = 0;
	/**
	 * Values for systemConnection: checkNetwork(Activity, TelephonyManager) writes OPTION_NET_HTTP
	 * for Wi-Fi and OPTION_NET_CMWAP_PROXY for a 2G link on a wap APN.
	 */
	public static int OPTION_NET_HTTP = 0;
	public static int OPTION_NET_CMWAP_PROXY = 1;
	/**
	 * -1 means no connection mode has been found; checkNetwork(Activity) only starts its
	 * background probe while it is still -1.
	 */
	public static int systemConnection = -1;
	/**
	 * Move types passed to moveNextActivity; userRemarkDialog uses DEFAULT_MOVETYEP.
	 */
	public static int DEFAULT_MOVETYEP = 0;
	public static int IMAGE_MOVETYPE = 1;
	public static int NULL_MOVETYPE = -1;
	public static List<Activity> yygActivityList = new ArrayList<Activity>();
	public static List<Activity> stockRtActivityList = new ArrayList<Activity>();
	public static List<Activity> dpRtActivityList = new ArrayList<Activity>();
	public static List<Activity> klActivityList = new ArrayList<Activity>();
	public static HashMap<String, Integer> stockCommands = new HashMap<String, Integer>();
	/**
	 * Newest entries are at the end; the getters walk it backwards, so the strings they build and
	 * the indexes swapStockRecentItem takes run newest first. Entries may be "prefix_innercode".
	 */
	public static Vector<String> shareStockRecent = new Vector<String>();
	/**
	 * Plain codes added by addStockCodeRecent; getStockCodeRecent joins them with "|".
	 */
	public static Vector<String> stockCodeRecent = new Vector<String>();
	public static String FeedbackSuccess = "success";
	public static String FeedbackFailed = "failed";
	/**
	 * Created lazily by getInstance; it is the only way to reach the instance field stockRecent.
	 */
	private static Utility instance = null;

	// 中介业务用
	public static String tmid;
	public static Date lastTime;
	public static int isCLHloginBt = 0;
	/** 注册成功、由注册按钮进入注册（统计注册事件用，均为1时统计） */
	public static int isToRegistSuccess = 0;
	public static int isToRegistBt = 0;
	public static boolean firstBoo = false;

	public static boolean ismenuEvent = false;

	public static long userid;

	/**
	 * 休眠时字体大小，决定了其他元素的大小
	 */
	public static int imageFontSize = 11;
	public static int stockTitleFontSize = 18;
	public static int heightAndWidthGridViewImageView = 72;
	
	public static int screenHeight;
	public static int screenWidth;
	public static int stockNameSubLength;
	public static int fontSizeTopText;
	public static int fontSizeStockListviewStockName;
	public static int fontSizeStockListviewStockPrice;
	/**
	 * 登陆按钮宽
	 */
	public static int widthRegistButton;
	/**
	 * 登陆按钮高
	 */
	public static int heightRegistButton;
	/**
	 * 登陆、注册等页面字号
	 */
	public static int fondSizeRegistword;
	
	/**
	 * 登陆、注册等页面按钮文字上下左右补齐距离
	 */
	public static int fondTab;
	/**
	 * 登陆、注册等页面按钮装饰宽（对联用）
	 */
	public static int widthRegistword;
	/**
	 * 登陆、注册等页面编辑框高
	 */
	public static int heightRegistEditText;
	/**
	 * 登陆、注册等页面用户名、密码编辑框宽
	 */
	public static int widthBigRegistEditText;
	/**
	 * 登陆、验证码等页面短编辑框宽度
	 */
	public static int widthSmallRegistEditText;
	/**
	 * 登陆、注册等整体页面高
	 */
	public static int heightRegist;
	/**
	 * 标签按钮高度，规定5道杠高度占整按钮%70
	 */
	public static int heightTab;
	/**
	 * 标签按钮宽度
	 */
	public static int widthTab;
	public static double proportionTab = 0.5814;
	
	/**
	 * 首页上pmd字高
	 */
	public static int heightPMD;
	public static int heightStockListviewitem;
	/**
	 * 热点参数设置的字号
	 */
	public static int fontSizeFundFlowRankingMenuTitle = 18;
	public static int widthFundFlowRankingMenuWordBackGround = 440;
	public static int widthFundFlowRankingMenuGoBackGround = 40;
	public static double proportionFundFlowRankingMenuGoBackGround = 0.083;
	public static int heightFundFlowRankingMenuBackGround = 70;
	/**
	 *  进入二级页image按钮文字大小
	 */
	public static int fontTopbarButton;
	
	/**
	 * 列表中条目右端进入箭头宽度
	 */
	public static int widthItemGoImageView;
	/**
	 * 列表中条目右端进入箭头高度
	 */
	public static int heightItemGoImageView;
	public static int heightTopbar = 55;
	public static int heightTopbarBigImageButton;
	public static int widthTopbarBigImageButton;
	public static double proportionTopbarBigImageButton = 0.3478;
	/**
	 * 我的自选股中编辑条目宽，与实际长度等宽
	 */
	public static int widthMyStockEditStockName;
	/**
	 * 我的自选股中编辑条目高度，与实际高度高化1/5
	 */
	public static int heightMyStockEditItem;
	/**
	 * 我的自选股中锁图标的宽
	 */
	public static int widthMyStockEditLockIcon;
	/**
	 * 我的自选股中锁图标的高
	 */
	public static int heightMyStockEditLockIcon;
	/**
	 * 底部五个按钮宽高
	 */
	public static int widthBottomMenuButton = 96;
	public static int heightBottomMenuButton = 30;
	public static int pxheightBottomMenuButton = 30;
	public static double proportionBottomMenuButton = 1.2;
	public static double proportionShakingImageArrow = 0.5;
	public static double shakingImageRate = 0.5;
	public static double proportionShakingImage = 0.8058;
	/**
	 * 摇一摇页面参数设置
	 */
	public static int yygType;
	
	/**
	 * isLogin reads it; restoreUserInfo refills it from saved preferences when the app comes back
	 * without a logged-in user.
	 */
	public static User userinfo = null;
	public static User userinfoPush = null;
	
	/**
	 * type goes into the path unescaped after "global_", e.g. "asia" gives a path ending in
	 * "/mobile/global_asia.xhtml".
	 */
	public static String getWorldMarketUrl(String type) {
		StringBuffer sbf = new StringBuffer();
		sbf.append("http://");
		sbf.append("quotes.example");
		sbf.append("/mobile/");
		sbf.append("global_").append(type);
		sbf.append(".xhtml");
		return sbf.toString();
	}
	/**
	 * Same as getWorldMarketUrl without the "global_" prefix, so "asia" gives
	 * "/mobile/asia.xhtml".
	 */
	public static String getFundFlowUrl(String type) {
		StringBuffer sbf = new StringBuffer();
		sbf.append("http://");
		sbf.append("quotes.example");
		sbf.append("/mobile/");
		sbf.append(type);
		sbf.append(".xhtml");
		return sbf.toString();
	}
	/**
	 * 将股票内码加入到最近浏览股票中
	 * 
	 * @param code
	 *            需要加入的内码
	 * @param vector
	 *            最近浏览
	 * @param limitBoo
	 *            是否是10只股票
	 * @return
	 */
	public static String addStockRecent(String code,
			Vector<String> vector, boolean limitBoo) {
		// Failure text is the default, so a null or empty code or a null vector returns it at
		// once.
		String s = "添加失败";
		try {
			if (code == null || "".equals(code) || vector == null) {
				return s;
			}

			// Looks for duplicates before adding. An entry "x_123" and a bare "123" count as the
			// same stock in either order, because the text after the first underscore is compared
			// with the whole of the other string.
			for (int ii = 0; ii < vector.size(); ii++) {
				String temp = vector.elementAt(ii);

				if (code.equals(temp)) {
					return "已有本只股票";
				}
				if (code.contains("_")) {
					String tempData = code.substring(code.indexOf("_") + 1);
					if (temp.equals(tempData)) {
						return "已有本只股票";
					}
				}
				if (temp.contains("_")) {
					String tempData = temp.substring(temp.indexOf("_") + 1);
					if (code.equals(tempData)) {
						return "已有本只股票";
					}
				}
			}

			// 最近浏览有容量标示的，正常情况下直接添加
			if (!limitBoo) {
				if (vector.size() < 200) {
					vector.addElement(code);
				} else {
					return "添加失败";
				}
			} else {
				// 小于，直接添加
				if (vector.size() < 10) {
					vector.addElement(code);
					// 添加成功
					return "添加成功";
				} else if (vector.size() == 10) {
					// size == 10满了，需要移除老得元素并添加新得元素
					for (int ii = 0; ii < vector.size() - 1; ii++) {
						vector.setElementAt(vector.elementAt(ii + 1), ii);
					}
					vector.setElementAt(code, vector.size() - 1);
					// 添加成功
					return "添加成功";
				}
			}

			// Reached only by the unlimited branch after a successful append.
			s = "添加成功";
		} catch (Exception e) {
			s = "添加失败";
		}

		return s;
	}
	
	/**
	 * 将股票代码加入到最近浏览股票中
	 * 
	 * @param stockCode
	 *            需要加入的代码
	 * @param stockMark
	 *            市场标识，只接受1或2
	 * @param vector
	 *            最近浏览
	 * @return
	 */
	public static boolean addStockCodeRecent(String stockCode, String stockMark, Vector<String> vector) {
		// Returns true only when the code was appended; a duplicate or an invalid argument returns
		// false.
		boolean z = false;
		try {
			// stockMark is only checked to be "1" or "2"; it is not stored with the code, so the
			// same code under either market counts as one entry.
			if (stockCode == null || "".equals(stockCode) || vector == null
					|| (!"1".equals(stockMark) && !"2".equals(stockMark))) {
				return z;
			}

			for (int ii = 0; ii < vector.size(); ii++) {
				String temp = vector.elementAt(ii);
				if (stockCode.equals(temp)) {
					return z;
				}
			}
			// 直接添加
			vector.addElement(stockCode);
			z = true;
		} catch (Exception e) {
			z = false;
		}

		return z;
	}

	/**
	 * 删除最近浏览股票中已存的股票
	 * 
	 * @param innerCode
	 *            需要删除的股票
	 * @param vector
	 *            最近浏览
	 * 
	 */
	public static boolean deleteStockRecent(String innerCode,
			Vector<String> vector) {
		// Removes at most one entry, the first whose whole text, or whose text after the first
		// underscore, equals innerCode, and reports whether anything was removed.
		if (innerCode == null || "".equals(innerCode) || vector == null) {
			return false;
		}
		for (int ii = 0; ii < vector.size(); ii++) {
			String temp = vector.elementAt(ii);
			if (temp.contains("_")) {
				String tempData = temp.substring(temp.indexOf("_") + 1);

				if (innerCode.equals(tempData)) {
					// remove(Object) drops the first element equal to temp, which is the element
					// this loop matched, since no earlier one matched.
					vector.remove(temp);
					return true;
				}
			}
			if (innerCode.equals(temp)) {
				vector.remove(innerCode);
				return true;
			}
		}
		return false;
	}

	/**
	 * 删除最近浏览股票中已存的股票
	 * 
	 * @param stockCode
	 *            需要删除的股票
	 * @param vector
	 *            最近浏览
	 * 
	 */
	public static boolean deleteStockCodeRecent(String stockCode, String stockMark,
			Vector<String> vector) {
		boolean z = false;
		// stockMark is checked but not used in the match, so a valid mark removes the code
		// whatever market it was added under.
		if (stockCode == null || "".equals(stockCode) || vector == null
				|| (!"1".equals(stockMark) && !"2".equals(stockMark))) {
			return z;
		}
		for (int ii = 0; ii < vector.size(); ii++) {
			String temp = vector.elementAt(ii);
			if (stockCode.equals(temp)) {
				vector.remove(stockCode);
				z = true;
				return true;
			}
		}
		return z;
	}

	/**
	 * 得到最近浏览股票 内码
	 * 
	 * @param vector
	 *            最近浏览
	 * 
	 */
	public static String getStockRecent(Vector<String> vector) {
		StringBuffer sb = new StringBuffer();
		// The vector must not be null, because size() is called before any check; an empty vector
		// gives null, not an empty string.
		if (vector.size() > 0) {
			// Walks from the end so the newest code comes first, strips any "prefix_" part and
			// joins with commas, e.g. ["1_a","b"] gives "b,a".
			for (int ii = vector.size() - 1; ii >= 0; ii--) {
				String elementStr = vector.elementAt(ii);
				if (!"".equals(elementStr)) {
					if (elementStr.contains("_")) {
						elementStr = elementStr.substring(elementStr
								.indexOf("_") + 1);
					}
					sb.append(elementStr);
					if (ii != 0) {
						sb.append(",");
					}
				}
			}
			// tempStr is the text before any deletion, so both ends are checked against the same
			// string. A trailing comma appears when element 0 is empty and skipped, e.g. ["", "a",
			// "b"] builds "b,a," and ends as "b,a".
			String tempStr = sb.toString();
			if (tempStr.startsWith(",")) {
				sb.deleteCharAt(0);
			}

			if (tempStr.endsWith(",")) {
				sb.deleteCharAt(sb.length() - 1);
			}

			return sb.toString();
		} else {
			return null;
		}
	}
	/**
	 * 保存自选股数据
	 * @param vector
	 */
	public static String getSaveStockRecent(Vector<String> vector) {
		// Keeps the "prefix_" parts and leaves stray commas alone, because initStockRecent skips
		// empty pieces when it reads the string back. Writing newest first while initStockRecent
		// reads backwards restores the original order: [a,b,c] is saved as "c,b,a" and loaded
		// again as [a,b,c].
		StringBuffer sb = new StringBuffer();
		if (vector.size() > 0) {
			for (int ii = vector.size() - 1; ii >= 0; ii--) {
				String elementStr = vector.elementAt(ii);
				if (!"".equals(elementStr)) {
					sb.append(elementStr);
					if (ii != 0) {
						sb.append(",");
					}
				}
			}
			return sb.toString();
		} else {
			return null;
		}
	}
	/**
	 * 得到最近浏览股票Code
	 * 
	 * @param vector
	 *            最近浏览
	 * 
	 */
	public static String getStockCodeRecent(Vector<String> vector) {
		// Same order as getSaveStockRecent but joined with "|", and it works on any vector passed
		// in.
		StringBuffer sb = new StringBuffer();
		if (vector.size() > 0) {
			for (int ii = vector.size() - 1; ii >= 0; ii--) {
				String elementStr = vector.elementAt(ii);
				if (!"".equals(elementStr)) {
					sb.append(elementStr);
					if (ii != 0) {
						sb.append("|");
					}
				}
			}
			return sb.toString();
		} else {
			return null;
		}
	}

	/**
	 * 自选股编辑
	 * 
	 * @param from
	 *            ，前一个item
	 *           to ，后一个item
	 * 
	 */
	public static void swapStockRecentItem(int from, int to){
		// from and to are positions in newest-first order, as the lists display them. The vector
		// is reversed, the item is moved, and the vector is reversed back. Example: [a,b,c] shows
		// as c,b,a; moving 0 to 2 gives the display b,a,c, stored as [c,a,b]. An index out of
		// range throws.
		if (shareStockRecent == null || shareStockRecent.size() <= 0)return;
		Collections.reverse(shareStockRecent);
		String strObj = shareStockRecent.remove(from);
		shareStockRecent.add(to, strObj);
		Collections.reverse(shareStockRecent);
	}
	/**
	 * 得到最近浏览股票 内码，用于和服务器端同步
	 * 
	 * @param vector
	 *            最近浏览
	 * 
	 */
	public static String getStockRecent(Vector<String> vector, boolean synBoo) {
		// synBoo only selects this overload. Entries with an underscore are left out, so only bare
		// codes reach the server.
		StringBuffer sb = new StringBuffer();
		if (vector.size() > 0) {
			for (int ii = vector.size() - 1; ii >= 0; ii--) {
				String elementStr = vector.elementAt(ii);
				if (!"".equals(elementStr)) {
					if (!elementStr.contains("_")) {
						sb.append(elementStr);
						if (ii != 0) {
							sb.append(",");
						}
					}
				}
			}
			// Skipped prefixed entries leave dangling commas that this cleanup removes, e.g.
			// ["1_b","a"] builds "a," and returns "a".
			String tempStr = sb.toString();
			if (tempStr.startsWith(",")) {
				sb.deleteCharAt(0);
			}

			if (tempStr.endsWith(",")) {
				sb.deleteCharAt(sb.length() - 1);
			}

			return sb.toString();
		} else {
			return null;
		}
	}

	/**
	 * 判断最近浏览股票中是否已存在该股票
	 * 
	 * @param innerCode
	 *            需要查找的股票
	 * @param vector
	 *            最近浏览
	 * 
	 */
	public static boolean isHaveStock(String innerCode, Vector<String> vector) {
		// Uses the same matching as deleteStockRecent, whole text or text after the first
		// underscore, without changing the vector.
		if (innerCode == null || "".equals(innerCode) || vector == null) {
			return false;
		}
		for (int ii = 0; ii < vector.size(); ii++) {
			String temp = vector.elementAt(ii);
			if (temp.contains("_")) {
				String tempData = temp.substring(temp.indexOf("_") + 1);

				if (innerCode.equals(tempData)) {
					return true;
				}
			}
			if (innerCode.equals(temp)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * @param activity
	 *            , 背景
	 * @param vector
	 *            ，对象
	 * @param sharePreName
	 *            ，保存的key
	 */
	public static void initStockRecent(Activity activity,
			Vector<String> vector, String sharePreName) {
		// The list is stored under the key sharePreName + "_STR" inside a preferences file of the
		// same name.
		SharedPreferences sp = activity.getSharedPreferences(sharePreName,
				Activity.MODE_PRIVATE);
		if (sp != null) {
			String tempTempStr = sp.getString(sharePreName + "_STR", "");
			// Splitting an empty or missing value gives one empty piece, so the vector is always
			// cleared here, even when nothing has been saved.
			String[] browseStrs = tempTempStr.split(",");
			if (browseStrs != null && browseStrs.length != 0) {
				vector.removeAllElements();
				// Reads from the last piece to the first, because the string was saved newest
				// first; empty pieces are skipped.
				for (int i = browseStrs.length - 1; i >= 0; i--) {
					if (browseStrs[i] == null || "".equals(browseStrs[i])) {
						continue;
					}
					vector.addElement(browseStrs[i]);
				}
			}
			if ("ZXG_2016".equals(sharePreName)) {
			} else {
				if ("NewBrowse".equals(sharePreName)) {

				}
			}
		}
	}

	/**
	 * 保存更改的关注
	 * 
	 * @param cox
	 * @param shareProName
	 *            保存在手机中的别名
	 * @param saveContent
	 *            需要保存的内容
	 */
	public static void saveStockRecent(Context cox,
			String shareProName, String saveContent) {
		SharedPreferences sp = cox.getSharedPreferences(shareProName,
				Activity.MODE_PRIVATE);
		// commit() writes synchronously, so the value is on disk when this returns.
		sp.edit().putString(shareProName + "_STR", saveContent).commit();
	}

	/**
	 * 保存软件更新信息
	 * 
	 * @param cox
	 * @param updateData
	 */
	public static void saveSoftUpdateData(Context cox, String updateData) {
		SharedPreferences sp = cox.getSharedPreferences("talrilia_softupdate",
				Activity.MODE_PRIVATE);
		sp.edit().putString("softupdate", updateData).commit();
	}

	/**
	 * 获取保存的软件更新信息
	 * 
	 * @param activity
	 * @return
	 */
	public static String getSoftUpdateData(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences(
				"talrilia_softupdate", Activity.MODE_PRIVATE);
		String updateData = null;
		if (sp != null) {
			// The default is the four-letter text "null", not a null reference, so callers must
			// compare against that text to detect a missing value.
			updateData = sp.getString("softupdate", "null");
		}
		return updateData;
	}
	public static String loginBolgStockMark;
	public static String loginBlogStockInnerCode;
	public static String loginBlogStockCode;
	public static String loginBlogStockName;
	public static boolean isNewPoint = false;// 主页微吧数字标记的效果
	public static boolean isSendUpdateRequest = false;
	/**
	 * 保存提醒标识的共享参数
	 * 
	 * @param activity
	 * @param isShow
	 */
	public static void saveUserRemarkFlag(Activity activity, boolean isShow) {
		SharedPreferences sp = activity.getSharedPreferences(
				"talrilia_remark_info", Activity.MODE_PRIVATE);
		if (sp != null) {
			// A fresh install reads 1. The stored count goes 2, then 3, then stays at RUN_NUM,
			// because the increment is only saved while it does not pass RUN_NUM.
			int runNum = sp.getInt("runNum", 1);
			if (++runNum <= RUN_NUM) {
				sp.edit().putInt("runNum", runNum).commit();
			}
			// isShow is stored separately from the counter; false switches the reminder off for
			// good, since getUserRemarkFlag needs it to be true.
			sp.edit().putBoolean("isShow", isShow).commit();
		}
	}

	/**
	 * 保存提醒标识的共享参数
	 * 
	 * @param activity
	 */
	public static void saveUserRemarkFlag(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences(
				"talrilia_remark_info", Activity.MODE_PRIVATE);
		if (sp != null) {
			// Only moves the run counter forward; the isShow choice stays as it is.
			int runNum = sp.getInt("runNum", 1);
			if (++runNum <= RUN_NUM) {
				sp.edit().putInt("runNum", runNum).commit();
			}
		}
	}

	/**
	 * 提醒用户评价，如果返回ture则提醒其评价，否则不用提醒
	 * 
	 * @return
	 */
	public static boolean getUserRemarkFlag(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences(
				"talrilia_remark_info", Activity.MODE_PRIVATE);
		boolean result = false;
		if (sp != null) {
			int runNum = sp.getInt("runNum", 1);
			// isShow defaults to true, so only an explicit false saved from the dialog stops the
			// reminder.
			boolean isShow = sp.getBoolean("isShow", true);
			// Needs at least RUN_NUM (3) counted runs; a fresh install reads 1 and gets false.
			if (isShow && runNum >= RUN_NUM) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Saved as two parallel comma-joined strings, one of keys and one of values, that are paired
	 * by position.
	 */
	public static Map<String, String> yygMap = new HashMap<String, String>();

	/**
	 * 保存yygMap的key
	 * 
	 * @return
	 */
	public static String getMapKey() {
		StringBuffer sb = new StringBuffer();
		// The order comes from the HashMap key set; getMapValue walks the same key set, so the two
		// strings line up as long as the map is not changed between the calls. Keys and values
		// must not contain commas, because initYYGMap splits on them.
		Object[] objs = yygMap.keySet().toArray();
		for (int index = 0; index < objs.length; index++) {
			sb.append((String) objs[index]);
			if (index != objs.length - 1) {
				sb.append(",");
			}
		}

		return sb.toString();
	}

	/**
	 * 保存yygMap的value
	 * 
	 * @return
	 */
	public static String getMapValue() {
		StringBuffer sb = new StringBuffer();
		// Uses the same key order as getMapKey, so value i belongs with key i.
		Object[] objs = yygMap.keySet().toArray();
		for (int index = 0; index < objs.length; index++) {
			sb.append(yygMap.get((String) objs[index]));
			if (index != objs.length - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	/**
	 * 初始化集合
	 * 
	 * @param activity
	 */
	public static void initYYGMap(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("yyg",
				Activity.MODE_PRIVATE);
		String key = sp.getString("yygKeys", null);
		String value = sp.getString("yygValues", null);
		if (key != null && value != null && !"".equals(key)
				&& !"".equals(value)) {
			// Pairs keys and values by position, so both stored strings must split into the same
			// number of parts. Loaded entries are added to the current map without clearing it
			// first.
			String[] keys = key.split(",");
			String[] values = value.split(",");
			for (int index = 0; index < keys.length; index++) {
				yygMap.put(keys[index], values[index]);
			}
		}
	}

	/**
	 * 保存yygMap
	 */
	public static void saveYYGMap(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("yyg",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Both strings are built from the map as it is now and committed in one editor, so the
		// saved pairs stay consistent.
		editor.putString("yygKeys", getMapKey());
		editor.putString("yygValues", getMapValue());
		editor.commit();
	}

	// 单例模式
	public static Utility getInstance() {
		// Lazy creation; the instance only holds stockRecent.
		if (instance == null) {
			instance = new Utility();
		}
		return instance;
	}

	public static boolean ISCONNECTED = true;

	public static void showCustomeDialog(Activity activity, String message) {
		ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
		AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();
		alertConfig.setTitle("提示信息");
		alertConfig.setMessage(message);
		alertConfig.setYesButton("确定");

		// On the splash screen, before its network check has passed, the plain notice becomes a
		// connect or cancel prompt and the caller's message is replaced.
		if (activity instanceof Splash && !Splash.isCheckNetwork) {
			alertConfig.setYesButton("连接");
			alertConfig.setNoButton("取消");
			alertConfig.setMessage("当前没有可用网络,请检查网络设置");
		}
		// The buttons are wired by method name; the event object from EventInterfaceFactory is
		// expected to have onClickOK, and onClickNO on the splash screen. The activity reaches
		// them under the key "activity" in the parameter map.
		alertConfig.setYesButtonClickName("onClickOK");
		HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
		viewHashMapObj.put("activity", activity);
		alertConfig.setYesButtonClickMethodParam(viewHashMapObj);

		if (activity instanceof Splash) {
			alertConfig.setNoButtonClickName("onClickNO");
			alertConfig.setNoButtonClickMethodParam(viewHashMapObj);
		}
		// If the factory throws, the dialog is still created, without an event object for its
		// buttons.
		try {
			alertConfig.setEventClickobj(EventInterfaceFactory
					.getDialogInterface());
		} catch (ApplicationException e) {
		}
		dialogUtils.createCustomDialog(alertConfig, activity);
	}

	/**
	 * Handoff fields for handler: showInfo writes them and handleMessage reads them later, so a
	 * second showInfo before the first message is handled replaces the activity and text the first
	 * one will use.
	 */
	public static Activity activity = null;
	public static Toast netToast = null;
	public static String message = "";
	/**
	 * 显示提示信息
	 * 
	 * @param activity
	 * @param message
	 */
	public static void showInfo(Activity activity, String message, int what) {
		// A finishing activity is ignored, so no dialog is attached to a window that is closing.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		Utility.activity = activity;
		Utility.message = message;
		Message msg = new Message();
		// what selects the action in handler: 0 shows the custom dialog, REMARK_MES the rating
		// dialog, 2 the network toast.
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that runs this static initializer,
	 * so the class must first be loaded on the main thread for its dialogs and toasts to be
	 * created there.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Utility.showCustomeDialog(Utility.activity, Utility.message);
				break;
			case REMARK_MES:
				userRemarkDialog();
				break;
			case 2:
				// One toast is created on first use with the activity current at that time, then
				// reused. Each time it is passed to Util.toastCancel and shown again.
				if (netToast == null) {
					netToast = Toast.makeText(activity, R.string.networkInfo,
							Toast.LENGTH_SHORT);
				}
				Util.toastCancel(netToast);
				netToast.show();
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	public static boolean PhoneStatBoo = false;
	public static PhoneStateListener pl ;
	public static TelephonyManager phoneMgr ;
	public static WifiManager phoneWifiMgr ;
	/**
	 * Keeps s1280 until getScreenType measures the display.
	 */
	public static int screenType = Utility.s1280;

	public static boolean checkNetwork(Activity activity,
			TelephonyManager phoneMgr) {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			return false;
		}

		// Wi-Fi always counts as a direct HTTP connection.
		if (info.getTypeName().equalsIgnoreCase("WIFI")) {
			systemConnection = OPTION_NET_HTTP;
			return true;
		} else {
			// On a non-Wi-Fi link without a TelephonyManager, the method returns false even if
			// mobile data is up.
			if (phoneMgr == null) {
				return false;
			}
			int networkType = phoneMgr.getNetworkType();
			String extraInfo = info.getExtraInfo();
			// Only 2G types can choose the proxy mode, and only when the APN extra info is "3gwap"
			// or "cmwap"; every other mobile case leaves -1 but still returns true.
			if (networkType == TelephonyManager.NETWORK_TYPE_GPRS
					|| networkType == TelephonyManager.NETWORK_TYPE_EDGE
					|| networkType == TelephonyManager.NETWORK_TYPE_CDMA) {
				if (extraInfo == null || "".equals(extraInfo)) {
					systemConnection = -1;
				} else if ("3gwap".equalsIgnoreCase(extraInfo)
						|| "cmwap".equalsIgnoreCase(extraInfo)) {
					systemConnection = OPTION_NET_CMWAP_PROXY;
				} else {
					systemConnection = -1;
				}
			} else {
				systemConnection = -1;
			}

			return true;
		}

	}

	/**
	 * 判断是否为个股，大盘指数内码返回false
	 * 
	 * @param innerCodeStr
	 * @return
	 */
	public static boolean isStock(String innerCodeStr) {
		// Returns false only for codes listed in DPFX_INNERCODES; any other code, and any input
		// CommonUtils.isNull flags, returns true.
		if (CommonUtils.isNull(innerCodeStr)) {
			return true;
		}
		String[] innerCodes = DPFX_INNERCODES.split(",");
		for (String innerCode : innerCodes) {
			if (innerCodeStr.equals(innerCode)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 根据股票代码和市场标识得到股票类型
	 * 
	 * @param stockCode
	 * @param stockMark
	 * @return
	 */
	public static int getStockType(String stockCode, String stockMark) {
		// The checks run in order and the first match wins: a code starting with "H" gives 2 even
		// when stockMark is "3", and an "IF" or "TF" prefix gives 3 whatever the mark. An empty
		// code gives -1 and an unknown mark gives 0.
		if (CommonUtils.isNull(stockCode)) {
			return -1;
		}
		if (stockCode.trim().startsWith("H") || "11".equals(stockMark)) {
			return 2;
		}
		if (stockCode.trim().startsWith("IF") || "14".equals(stockMark)
				|| stockCode.trim().startsWith("TF") || "15".equals(stockMark)) {
			return 3;
		}
		if ("13".equals(stockMark)) {
			return 4;
		}
		if ("12".equals(stockMark)) {
			return 5;
		}
		if ("3".equals(stockMark) || "5".equals(stockMark) || "4".equals(stockMark)) {
			return 1;
		}
		if ("6".equals(stockMark) || "7".equals(stockMark)) {
			return 6;
		}
		if ("8".equals(stockMark)) {
			return 7;
		}
		return 0;
	}

	/**
	 * The stock code, count and token are appended unescaped, so they must already be safe for a
	 * URL; css is always 1.
	 */
	public static String getBolgUrl(String stockcode, String count, String token) {
		StringBuffer sbf = new StringBuffer();
		sbf.append("http://");
		sbf.append("microblog.example");
		sbf.append("/rest/mobileclient.aspx?value=").append(stockcode);
		sbf.append("&count=").append(count);
		sbf.append("&token=").append(token);
		sbf.append("&css=").append(1);
		return sbf.toString();
	}

	/**
	 * width is systemWidth, which stays 0 until initInfo has measured the screen.
	 */
	public static String getPubBolgUrl(String stockcode, String token) {
		StringBuffer sbf = new StringBuffer();
		sbf.append("http://");
		sbf.append("microblog.example");
		sbf.append("/rest/mobilepub.aspx?value=").append(stockcode);
		sbf.append("&token=").append(token);
		sbf.append("&css=").append(1);
		sbf.append("&width=").append(systemWidth);
		return sbf.toString();
	}

	/**
	 * Builds "/mobile/{type}/{date}/run_news_{newsid}.xhtml?v=1" with each part inserted as given.
	 */
	public static String getNewsContentUrl(String type, String date, String newsid) {
		StringBuffer sbf = new StringBuffer();
		sbf.append("http://");
		sbf.append("quotes.example");
		sbf.append("/mobile/").append(type);
		sbf.append("/").append(date);
		sbf.append("/run_news_").append(newsid);
		sbf.append(".xhtml?v=1");
		return sbf.toString();
	}

	/**
	 * 根据涨跌文字得到颜色标识，1为涨，-1为跌，0为平
	 * 
	 * @param text
	 * @return
	 */
	public static int getStockTextColor(String text) {
		// Returns 1 for rise, -1 for fall and 0 for flat. A value that does not parse stays 0.0
		// and so counts as flat.
		int i = 0;
		if (text == null || TextUtils.isEmpty(text)) {
			return i;
		}
		float tempf = 0.0f;
		// The sign is taken from the first character and the rest is parsed: "+1.5" gives 1,
		// "-0.00" gives 0, "-2" gives -1, "abc" gives 0.
		if (text.startsWith("+")) {
			try {
				tempf = Float.parseFloat(text.substring(1));
			} catch (Exception e) {
			}
			if (tempf != 0.0f) {
				i = 1;
			}
		} else if (text.startsWith("-")) {
			try {
				tempf = Float.parseFloat(text.substring(1));
			} catch (Exception e) {
			}
			if (tempf != 0.0f) {
				i = -1;
			}
		} else {
			// Text without a sign is treated as a rise whenever it parses to a non-zero number,
			// e.g. "3.2" gives 1.
			try {
				tempf = Float.parseFloat(text);
			} catch (Exception e) {
			}
			if (tempf != 0.0f) {
				i = 1;
			}
		}
		return i;
	}

	/**
	 * 检查sd卡可用空间并提示，空间小于5MB时返回true
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean isAvaiableSpace(Activity activity) {
		// Returns true only when storage is mounted and has less than 5 MB free; unmounted storage
		// shows a toast but returns false.
		boolean ishasSpace = false;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String sdcard = Environment.getExternalStorageDirectory().getPath();
			StatFs statFs = new StatFs(sdcard);
			long blockSize = statFs.getBlockSize();
			long blocks = statFs.getAvailableBlocks();
			// Integer division rounds down to whole megabytes: 1000 free blocks of 4096 bytes are
			// 4,096,000 bytes, which gives 3, so the low-space branch runs.
			long availableSpare = (blocks * blockSize) / (1024 * 1024);
			if (availableSpare < 5) {
				Toast.makeText(activity, "sd卡可用空间小于5MB,可能会安装失败。",
						Toast.LENGTH_LONG).show();
				ishasSpace = true;
			} else {
				Toast.makeText(activity, "sd卡可用空间" + availableSpare + "MB",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(activity, "sd卡不可用,可能会安装失败。",
					Toast.LENGTH_LONG).show();
		}
		return ishasSpace;
	}

	/**
	 * 倒计时结束后检查是否需要提醒用户评价
	 */
	public static void remarkTimer() {
		int st = 1000;
		// remarkTimerTask being null means no countdown is running. Each call that finds it null
		// makes a new Timer.
		if (st != 0 && remarkTimerTask == null) {
			Timer aTimer = new Timer();
			remarkTimerTask = new TimerTask() {
				// The task first runs at once and then every second. It counts 180 down to -1 and
				// acts on the next tick, about 181 seconds after the start.
				int timeCount = remarkTime;

				@Override
				public void run() {
					if (timeCount < 0) {
						// Cancels and clears the task before the check, so a later remarkTimer
						// call can start a new countdown.
						remarkTimerTask.cancel();
						remarkTimerTask = null;
						timeCount = remarkTime;
						boolean isShowRemarkDialog = getUserRemarkFlag(ResourceManagerUtils.getActivity());
						if (isShowRemarkDialog) {
							// This runs on the timer thread, so the dialog is requested through
							// handler rather than built here.
							Message msg = Message.obtain();
							msg.what = REMARK_MES;
							handler.sendMessage(msg);
						}
					} else {
						timeCount--;
					}
				}
			};
			aTimer.schedule(remarkTimerTask, 0, st);
		}
	}

	/**
	 * 提醒用户评价的对话框
	 */
	public static void userRemarkDialog() {
		// Uses whatever activity ResourceManagerUtils reports as current when the message is
		// handled, not the one that started the countdown.
		if (ResourceManagerUtils.getActivity().isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(ResourceManagerUtils.getActivity());
		builder.setMessage(R.string.remarkinfo);
		// "Later" saves nothing, so the flag stays on and the next countdown asks again.
		builder.setPositiveButton(R.string.afterremark, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setNeutralButton(R.string.goremark, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The current activity must be a SystemBasicActivity, because of this cast.
				SystemBasicActivity tempActivity = (SystemBasicActivity) ResourceManagerUtils.getActivity();
				try {
					// Opens the app's store details page. If no activity can handle it,
					// startActivity throws and the in-app review page opens instead. Either way
					// the reminder is switched off.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.talrilia.mobile"));
					tempActivity.startActivity(intent);
					saveUserRemarkFlag(ResourceManagerUtils.getActivity(), false);
				} catch (Exception e) {
					// 没有应用市场时进入应用内评价页
					tempActivity.moveNextActivity(UserRemarkActivity.class, null, DEFAULT_MOVETYEP);
					saveUserRemarkFlag(ResourceManagerUtils.getActivity(), false);
				}
			}
		});
		builder.setNegativeButton(R.string.noremark, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Declining switches the reminder off for good by saving isShow as false.
				saveUserRemarkFlag(ResourceManagerUtils.getActivity(), false);
			}
		});
		builder.create().show();
	}

	/**
	 * 按倒序得到内码在自选股中的位置，找不到返回-1
	 * 
	 * @param shareStockRecent
	 * @param inner
	 * @return
	 */
	public static int getStockIndexByInner(Vector<String> shareStockRecent, String inner) {
		// The position counts from the newest entry, matching the order getStockRecent returns.
		if (shareStockRecent == null || shareStockRecent.isEmpty() || CommonUtils.isNull(inner)) {
			return -1;
		}
		int j = 0;
		// j goes up for every element, empty ones included, so the result is the index in the
		// reversed vector: for [a, "", b], b gives 0 and a gives 2.
		for (int i = shareStockRecent.size() - 1; i >= 0; i--, j++) {
			String temp = shareStockRecent.get(i);
			if ("".equals(temp)) {
				continue;
			}
			if (temp.contains("_")) {
				temp = temp.substring(temp.indexOf("_") + 1);
			}
			if (inner.equals(temp)) {
				return j;
			}
		}
		return -1;
	}

	/**
	 * 通过反射调用系统拨号
	 * 
	 * @param activiy
	 * @param number
	 */
	public static void dial(Activity activiy, String number) {
		// Looks up the hidden getITelephony method by reflection. If it is missing or not allowed,
		// the method returns and nothing is dialled.
		Class<TelephonyManager> c = TelephonyManager.class;
		Method getITelephonyMethod = null;
		try {
			getITelephonyMethod = c.getDeclaredMethod("getITelephony");
			getITelephonyMethod.setAccessible(true);
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		}
		if (getITelephonyMethod == null) {
			return;
		}
		// Every reflection error is ignored, so the caller cannot tell whether the dial went
		// through.
		try {
			TelephonyManager tManager = (TelephonyManager) activiy.getSystemService(Context.TELEPHONY_SERVICE);
			Object iTelephony = getITelephonyMethod.invoke(tManager);
			Method dial = iTelephony.getClass().getDeclaredMethod("dial", String.class);
			dial.invoke(iTelephony, number);
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		} catch (InvocationTargetException e) {
		}
	}

	/**
	 * 根据子项计算ListView高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// Sets the list's height to fit all rows, for a ListView that should not scroll by itself.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) measures each row with an unspecified size, so it gets its natural
			// height.
			listItem.measure(0, 0);
			// Adds 6px to every row on top of its measured height, and the dividers between rows
			// are added after: three 40px rows with 2px dividers give 3 × 46 + 2 × 2 = 142.
			totalHeight += listItem.getMeasuredHeight() + 6;
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	public static void checkNetwork(final Activity acty) {
		// Runs on a new thread, so the probe does not block the caller; the failure message goes
		// through showInfo so that handler builds the dialog on its own thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (systemConnection == -1) {
					CheckNetwork cnw = new CheckNetwork();
					cnw.startCheckNetwork();
					// Shows the notice only if the probe has finished and no connection mode has
					// been recorded meanwhile.
					if (cnw.isOver() && systemConnection == -1) {
						showInfo(acty, acty.getText(R.string.networkInfo).toString(), 0);
					}
				}
			}
		}).start();
	}

	public static boolean isNetworkAvailable(Activity mActivity) {
		ConnectivityManager connectivity = (ConnectivityManager) mActivity.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		}
		// Returns true if any network reports CONNECTED, not only the active one.
		NetworkInfo[] info = connectivity.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	public static String getCurrentTime() {
		Date d = new Date();
		// Uses the device's default time zone and locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(d);
	}

	public static String getCurrentTimeFomate() {
		Long sstime = System.currentTimeMillis();
		Date date = new Date(sstime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return sdf.format(date);
	}

	/**
	 * 得到两天后的时间
	 * 
	 * @return
	 */
	public static String getCurrentTimeFomateLaterTwoDay() {
		// Adds 48 hours (172,800,000 ms) to now, formatted like getCurrentTimeFomate.
		Long sstime = System.currentTimeMillis() + 2 * 24 * 60 * 60 * 1000L;
		Date date = new Date(sstime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return sdf.format(date);
	}

	public static void requestHuaWeiCLHPush(String userid, String usrname, String devicetoken, String pushbadge,
			String status) {
		// Does nothing unless the device token, user id and user name are all present.
		if (CommonUtils.isNull(devicetoken) || CommonUtils.isNull(userid) || CommonUtils.isNull(usrname)) {
			return;
		}
		try {
			// The user name is URL-encoded as UTF-8 before it goes into the package; if encoding
			// fails, the raw name is sent.
			usrname = URLEncoder.encode(usrname, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		ClHPushPackage op = new ClHPushPackage(R.string.COMMAND_CLHPUSH, userid, usrname, devicetoken, pushbadge,
				status);
		// Network errors are swallowed and no result is recorded, so the caller cannot tell if
		// this registration succeeded.
		try {
			Network.processPackage(op);
		} catch (Exception e) {
		}
	}

	public static void requesHuaweiNewsPush(String enabled, Context context) {
		// Slot 0 in the stored push state marks news registration as done; once it is true, later
		// calls return early and do not send again.
		if (CommonUtils.isNull(tmid) || SharedPreferencesManager.readNewsPushStat(context, 0)) {
			return;
		}
		NewsHuaweiPushPackage rquestContext = new NewsHuaweiPushPackage(R.string.COMMAND_NEWS_HUAWEI_REGISTER,
				enabled);
		try {
			Network.processPackage(rquestContext);
		} catch (Exception e) {
		}
		// Only a state of 200 counts as success. Any other value, including a failed request,
		// stores false, so the next call retries.
		int responseCode = rquestContext.getState();
		boolean pushBoo = false;
		if (responseCode == 200) {
			pushBoo = true;
		}
		SharedPreferencesManager.writeNewsPushStat(context, 0, pushBoo);
	}

	public static void requesHuaweiPush(String enabled, int pushType, String clientId, Context context) {
		if (CommonUtils.isNull(tmid) || SharedPreferencesManager.readNewsPushStat(context, pushType)) {
			return;
		}
		int requestID;
		// pushType 2 selects the stock-alert registration command and any other value the notice
		// command. The result is stored under the same pushType slot.
		if (pushType == 2) {
			requestID = R.string.COMMAND_HUAWEI_ALERTSTOCK_REGISTER;
		} else {
			requestID = R.string.COMMAND_HUAWEI_NOTICE_REGISTER;
		}
		NewsHuaweiPushPackage rquestContext = new NewsHuaweiPushPackage(requestID, enabled, clientId);
		try {
			Network.processPackage(rquestContext);
		} catch (Exception e) {
		}
		int responseCode = rquestContext.getState();
		boolean pushBoo = false;
		if (responseCode == 200) {
			pushBoo = true;
		}
		SharedPreferencesManager.writeNewsPushStat(context, pushType, pushBoo);
	}

	public static boolean CheckNetwork(Context context) {
		// Reports only whether the active network is available. Any exception, for example a
		// missing service, gives false.
		boolean flag = false;
		try {
			ConnectivityManager cwjManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cwjManager.getActiveNetworkInfo() != null) {
				flag = cwjManager.getActiveNetworkInfo().isAvailable();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return flag;
	}

	/**
	 * 请求软件更新信息，返回apk下载地址，失败返回null
	 * 
	 * @param url
	 * @return
	 */
	public static String getSoftUpdate(String url) {
		// The substitution runs before the try block, so SDKVERSION and DEVICE must be set first.
		// Spaces are removed, then LEVEL, MACHINE and SCREEN are replaced, e.g. SCREEN becomes
		// "720_1280".
		String s = url.replace(" ", "").replace("LEVEL", SDKVERSION).replace("MACHINE", DEVICE)
				.replace("SCREEN", systemWidth + "_" + systemHeight);
		HttpURLConnection conn = null;
		InputStream is = null;
		DataInputStream dis = null;
		try {
			URL urlPath = new URL(s);
			conn = (HttpURLConnection) urlPath.openConnection();
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			// Both connect and read time out after 15 seconds; any error or non-200 status gives
			// null.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestMethod("GET");
			int requestCode = conn.getResponseCode();
			if (HttpURLConnection.HTTP_OK != requestCode) {
				return null;
			}
			is = conn.getInputStream();
			dis = new DataInputStream(is);
			byte[] data = getData(dis);
			// The body is decoded as GBK before JSON parsing.
			String jsonData = new String(data, "gbk");
			String downUrl = parseUrl(jsonData);
			// Only a link ending in ".apk" or ".APK" is returned; any other download URL counts as
			// no update.
			if (downUrl != null && (downUrl.endsWith(".apk") || downUrl.endsWith(".APK"))) {
				return downUrl;
			}
			return null;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			return null;
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Closes the stream wrapper, then the raw stream, then disconnects; errors while
			// closing are ignored so they cannot replace the return value.
			try {
				if (dis != null) {
					dis.close();
				}
				if (is != null) {
					is.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
			}
		}
	}

	private static byte[] getData(DataInputStream is) throws Exception {
		// Reads until end of stream in 4 KB chunks and returns every byte received.
		byte[] buffer = new byte[4096];
		ByteArrayOutputStream bos = new ByteArrayOutputStream(buffer.length);
		int size;
		while ((size = is.read(buffer)) != -1) {
			bos.write(buffer, 0, size);
		}
		return bos.toByteArray();
	}

	private static String parseUrl(String responseData) {
		try {
			// Expects {"data":[{"down_url":...}]} and takes the first element; any other shape
			// gives null.
			return new JSONObject(responseData).getJSONArray("data").getJSONObject(0).getString("down_url");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isLogin() {
		// Counts as logged in only with a token, id and name all present and state equal to 1.
		return userinfo != null && !CommonUtils.isEmpty(userinfo.getUsertoken())
				&& !CommonUtils.isEmpty(userinfo.getUserid()) && !CommonUtils.isEmpty(userinfo.getUsername())
				&& userinfo.getState() == 1;
	}

	/**
	 * 未登录时从本地恢复用户信息，本地没有时清空cookie
	 * 
	 * @param ctx
	 */
	public static void restoreUserInfo(Context ctx) {
		// A logged-in user is never replaced by saved data.
		if (isLogin()) {
			return;
		}
		try {
			SharedPreferencesManager userSp = new SharedPreferencesManager();
			userSp.readSharedPreferences("user_info");
			// A saved token is enough to rebuild the user; state is forced to 1, so isLogin passes
			// when the saved name and id are also present.
			if (!CommonUtils.isEmpty(userSp.getUserToken())) {
				User user = new User();
				user.setUsername(userSp.getUserName());
				user.setUserid(String.valueOf(userSp.getUserID()));
				user.setUsertoken(userSp.getUserToken());
				user.setSnapCookie(userSp.getSnapCookie());
				user.setStateCookie(userSp.getStateCookie());
				user.setSession(userSp.getSession());
				user.setAvatarUrl(userSp.getAvatarUrl());
				user.setState(1);
				userinfo = user;
				LogUtils.d("", "返回前台读取登录信息");
			} else {
				// Without a saved token, all WebView cookies, session ones included, are cleared
				// so that pages do not keep an old login. Cookies stay enabled and are synced
				// straight away.
				CookieSyncManager.createInstance(ctx.getApplicationContext());
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie();
				cookieManager.removeSessionCookie();
				cookieManager.setAcceptCookie(true);
				CookieSyncManager.getInstance().sync();
			}
		} catch (Exception e) {
		}
	}

	public static void getScreenType(Activity activity) {
		// Measures only while screenHeight is still unset (below 100), so later calls reuse the
		// first measurement.
		if (screenHeight < 100) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}
		// Uses the longer side so the bucket does not depend on orientation: 720×1280 gives 1280,
		// which is more than 1000 and not more than 1500, so s1280.
		int height = screenHeight > screenWidth ? screenHeight : screenWidth;
		if (height > 1500) {
			screenType = s1920;
		} else if (height > 1000) {
			screenType = s1280;
		} else if (height > 900) {
			screenType = s960;
		} else if (height > 700) {
			screenType = s800;
		} else if (height > 100) {
			screenType = s480;
		}
	}

	/**
	 * 初始化设备、屏幕、渠道和版本信息
	 * 
	 * @param activity
	 */
	public static void initInfo(Activity activity) {
		// Each block runs only while its fields are unset, so repeated calls do almost no work.
		if (CommonUtils.isNull(DEVICE) || CommonUtils.isNull(DEVICEID)) {
			Object objTemp = activity.getSystemService(Context.TELEPHONY_SERVICE);
			if (objTemp != null && objTemp instanceof TelephonyManager) {
				phoneMgr = (TelephonyManager) objTemp;
			}
			if (phoneMgr != null) {
				DEVICEID = phoneMgr.getDeviceId();
				DEVICE = Build.MODEL;
				DEVICEVERSION = Build.VERSION.RELEASE;
				// Spaces are removed from the model name because getSoftUpdate puts it into a URL.
				DEVICE = DEVICE.replace(" ", "");
			} else {
				DEVICEID = "";
				DEVICE = "";
			}
		}
		if (CommonUtils.isNull(DEVICE) || CommonUtils.isNull(DEVICEMAC)) {
			Object wifiService = activity.getSystemService(Context.WIFI_SERVICE);
			if (wifiService != null && wifiService instanceof WifiManager) {
				phoneWifiMgr = (WifiManager) wifiService;
			}
			if (phoneWifiMgr != null) {
				// The MAC comes from the current Wi-Fi connection info.
				DEVICEMAC = phoneWifiMgr.getConnectionInfo().getMacAddress();
			}
		}
		if (CommonUtils.isNull(SCREEN)) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			systemWidth = dm.widthPixels;
			systemHeight = dm.heightPixels;
			// systemWidth and systemHeight set here are used by getPubBolgUrl and getSoftUpdate.
			SCREEN = systemWidth + "*" + systemHeight;
		}
		if (CommonUtils.isNull(CHANNEL) || CommonUtils.isNull(VERSIONNAME)) {
			PackageManager manager = activity.getPackageManager();
			try {
				ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
						PackageManager.GET_META_DATA);
				// If metaData is null, the exception is caught and CHANNEL and the version fields
				// keep their current values.
				CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");
				if (CHANNEL != null) {
					CHANNEL = CHANNEL.replace(" ", "");
				}
				PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
				VERSIONNAME = info.versionName;
				VERSIONCODE = info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 登录状态下把userToken写入WebView的cookie
	 * 
	 * @param context
	 * @param url
	 */
	public static void appendCookieToWebView(Context context, String url) {
		// Only for a logged-in user, so userinfo is non-null in the lines below.
		if (!isLogin()) {
			return;
		}
		String userToken = userinfo.getUsertoken();
		if (!CommonUtils.isEmpty(userToken)) {
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			// Sets the cookie "userToken=<token>" for the given URL and syncs at once, so a page
			// loaded next sends it.
			cookieManager.setCookie(url, "userToken=" + userToken);
			CookieSyncManager.getInstance().sync();
		}
	}

	/**
	 * Labels for chart periods, shown as text.
	 */
	public static final String STR_K_1 = "1分";
	public static final String STR_K_5 = "5分";
	public static final String STR_K_15 = "15分";
	public static final String STR_K_H = "60分"; // 1小时
	public static final String STR_K_D = "日K";
	public static final String STR_K_W = "周K";
	public static final String STR_K_M = "月K";
	public static final String STR_RT = "分时走势";

	/**
	 * Message code handler uses for the rating dialog; 0 and 2 are written as literals in
	 * handleMessage.
	 */
	private static final int REMARK_MES = 1;
	/**
	 * Both the cap for the stored run counter and the number of runs getUserRemarkFlag needs.
	 */
	private static final int RUN_NUM = 3;
	/**
	 * Number of one-second ticks in a reminder countdown.
	 */
	private static final int remarkTime = 180; // 多少秒检查一次
	// =============================基金流向页面使用的参数
		// 0从基金参数进入，1从流出流入话题进入
		public static int cfqTag = 2;// 标签页面;
		public static int FundFlowCount;
		public static boolean isNetWork = false;
		public static final int NO_NETWORK_TYPE = 2;
		public static final int NO_NETWORK = 0;
		public static final int LOGIN_SUCCESS = 1;
		public static final int LOGIN_ERROR = -1;

		public static final int REG_EMPTY_USERNAME = 101;
		public static final int REG_EMPTY_PASSWORD = 102;
		public static final int REG_EMPTY_EMAIL = 103;
		public static final int REG_EMPTY_MOBILE = 104;
		public static final int REG_EXIST_USERNAME = 105;
		public static final int REG_EXIST_EMAIL = 107;
		public static final int REG_EXIST_MOBILE = 108;
		public static final int REG_OTHER_PARAM = 0;
		public static final int REG_OTHER_EUSR = 100;
		public static final int REG_OTHER_EPASS = 201;
		public static final int REG_OTHER_EEMAIL = 301;
		public static final int REG_OTHER_EPHONE = 401;
		public static final int REG_OTHER_EJY = 501;
		public static final int REG_OTHER_EIP = 601;
		public static final int REG_OTHER_ERROR = 109;
		public static final int REG_OTHER_FAIL = 109;
		public static final int REG_SUCCESS = 200;

		public static final byte SEARCHBYSTR = 0;
		public static final byte SEARCHBYNUM = 1;
		

		public static int widthStockListviewStockName;
		public static int widthStockListviewStockPrice;
		public static int widthStockListviewStockhs;
		public static int widthStockListviewStockzdf;
		public static int widthTabHostNameBarStockName;
		public static int widthTabHostNameBarStockPrice;
		public static int widthTabHostNameBarStockHS;
		public static int widthTabHostNameBarStockZDF;
		public static int widthTabHostNameBarLR;
		public static int verticalSpacingGridViewItem;
		public static int fontSizeGridViewWord;
		public static int heightTabHostNameBarLR;
		public static int topPaddingGridView;
		public static int heightTabHostTopBlackBlank;
		public static int heightTabHostNameBar;

		/**
		 * Screen buckets that getScreenType writes to screenType, named after the longer side.
		 */
		public static final int s480 = 480;
		public static final int s800 = 800;
		public static final int s1280 = 1280;
		public static final int s1920 = 1920;
		public static final int s960 = 960;
		
		public static int heightFundFlowTopBlank;
		public static int heightReportTopBlank;
		public static int heightmiddlearea;
		
	// ============================键盘键值
	// 数字键盘排列编码
	public static final String[][] keyNum = { { "600", "1", "2", "3" },
			{ "601", "4", "5", "6" }, { "300", "7", "8", "9" },
			{ "000", "00", "0", "删除" }, { "ABC", "中文", "隐藏", "清空" } };

	// 字符区域键盘排列编码
	public static final String[][] keyChar = {
			{ "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P" },
			{ "A", "S", "D", "F", "G", "H", "J", "K", "L" },
			{ "Z", "X", "C", "V", "B", "N", "M" } };
	// =========================业务使用
	public static int StockAccount = 0;// 是否有账户
	public static int loginType;//用户登录类型
	//搜索页面使用，用于判断是否是选择市场的时候跳转搜索页面
	public static boolean isSubMenuVisible = false;
	public static boolean isClickMenu = false;
	public static final int REFRESHHSA = 11;
	public static final int REFRESHHA = 21;
	public static final int REFRESHSA = 31;
	public static final int REFRESHZX = 41;
	public static final int REFRESHCY = 51;
	public static final int REFRESHZXG = 61;
	public static final int REFRESHDPFX = 71;
	public static final int REFRESHMYSTOCK = 81;

	public static final int SOFTNOTICEDIALOG = 100;

	public static final int STOCKRANKINGREQUESTN = 0;
	public static final int STOCKRANKINGREQUESTP = 1;
	public static final int STOCKRANKINGREQUESTMAX = 2;
	public static final int STOCKRANKINGREQUESTMIN = 3;
	public static final int STOCKRANKINGREQUESTPRICE = 4;
	public static final int STOCKRANKINGREQUESTCJL = 5;
	public static final int STOCKRANKINGREQUESTCJE = 6;
	public static final int STOCKRANKINGREQUESTBUYP = 7;
	public static final int STOCKRANKINGREQUESTSELLP = 8;
	public static final int STOCKRANKINGREQUESTCCL = 9;
	public static final int STOCKRANKINGREQUESTZZ = 14;
	public static final int STOCKRANKINGREQUESTZDF = 15;
	public static final int STOCKRANKINGREQUESTZS = 16;
	public static final int STOCKRANKINGREQUESTZF = 17;
	public static final int STOCKRANKINGREQUESTLB = 21;
	public static final int STOCKRANKINGREQUESTZC = 23;
	public static final int STOCKRANKINGREQUESTHS = 25;
	public static final int STOCKRANKINGREQUESTZJS = 30;
	public static final int STOCKRANKINGREQUESTBUYL = 31;
	public static final int STOCKRANKINGREQUESTSELLL = 32;
	public static final int STOCKRANKINGREQUESTZJH = 417;
	public static final int STOCKRANKINBONDFUTURES = 421;

	public static final int STOCKRANKINGREQUESHA = 1;
	public static final int STOCKRANKINGREQUESSA = 2;
	public static final int STOCKRANKINGREQUESTHB = 3;
	public static final int STOCKRANKINGREQUESTSB = 4;
	public static final int STOCKRANKINGREQUESZX = 5;
	public static final int STOCKRANKINGREQUESCY = 6;
	public static final int STOCKRANKINGREQUESTCLOSEFUND = 8;
	public static final int STOCKRANKINGREQUESTOPENFUND = 9;
	public static final int STOCKRANKINGREQUESTGZ = 11;
	public static final int STOCKRANKINGREQUESTQYZ = 12;
	public static final int STOCKRANKINGREQUESTJRZ = 13;
	public static final int STOCKRANKINGREQUESTZD = 14;
	public static final int STOCKRANKINGREQUESTBY = 15;
	public static final int STOCKRANKINGREQUESTHSB = 23;
	public static final int STOCKRANKINGREQUESHY = 248;
	public static final int STOCKRANKINGREQUESTICB = 249;
	public static final int STOCKRANKINGREQUESTDY = 250;
	public static final int STOCKRANKINGREQUESTHOT = 251;
	public static final int STOCKRANKINGREQUESHSA = 252;
	public static final int STOCKRANKINGREQUESTHKZB = 259;
	public static final int STOCKRANKINGREQUESTCYB = 260;
	public static final int STOCKRANKINGREQUESTGQG = 261;
	public static final int STOCKRANKINGREQUESTHCG = 262;
	public static final int STOCKRANKINGREQUESTLCG = 263;
	public static final String STOCKRANKINGREQUESTHKZS = "6165,6166";
	
	/**
	 * isStock splits this list on commas; a code found in it is treated as not an individual
	 * stock.
	 */
	public static final String DPFX_INNERCODES = "2318,2185,2131,2213,2121,2295,2296";
	public static boolean isFromOtherMenu = false;

	public static final int AFRICA_STOCK_MARKET_TYPE = 3; // 非洲股市标识 类型
	public static final int EUROPE_STOCK_MARKET_TYPE = 1; // 欧洲股市标识 类型
	public static final int ASIAN_STOCK_MARKET_TYPE = 0; // 亚洲股市标识 类型
	public static final int MIDDLE_EAST_STOCK_MARKET_TYPE = 2; // 中东股市标识 类型
	public static final int AMERICAN_STOCK_MARKET_TYPE = 4; // 美洲股市标识 类型

	/**
	 * 注册时加载区号
	 */
	public static String area;

	public static boolean isbackfromzhifu = false;
	public static boolean isTCbackfromzhifu = false;// 套餐
	public static boolean isbackfromabout = false;// 关于
	public static boolean isbackfromRiskPage = false;
	public static boolean isordermanger = false;

	public static boolean isbackfromzhifuToMyOrder = false;
	public static boolean isbackFromLoginToCrank = false;
	public static boolean isbackToFreeOrder = false;
	public static final int freeorder = 8;
	// ---------------------------------------我的自选股
	public static String[] myStockInnercode = new String[4];

	public static boolean isSyn = false;
	public static boolean isActive = true;
	public static boolean closeSubmit = false;
	//用于中介页的基本信息是否跳转
	public static boolean isOncreate = true;
	
	public static boolean isGetGoodsBoo = false;
	
	/**
	 * The only instance field; it is reached through getInstance, not the static methods.
	 */
	public Vector<String> stockRecent = new Vector<String>();
	
}
