/*
 * Runs the launch screen. setViewsProperty fills many static fields of Utility, Util and
 * PmdTextView that later screens read: screen size, layout dimensions picked from a per-resolution
 * string array, and push, news and login settings. getInitBundle turns a launch intent whose
 * intentType is "newsClient" into a stored quote request. splashMoveNextActivity warns when no
 * network was found; otherwise it probes the connection on a background thread while starting the
 * update check. onResume installs a shared listener for mobile-data changes, and addSelfShortcut
 * reinstalls the launcher shortcut when the stored version code is behind.
 */
package com.talrilia.mobile;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.mobile.account.HxAutoLogin;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.PmdTextView;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.PushManager;
import com.talrilia.mobile.event.impl.SystemMenuBasicActivityEventImpl;
import com.talrilia.mobile.market.MarketDbDownload;
import com.talrilia.mobile.network.CheckNetwork;
import com.talrilia.mobile.optional.OptionalShareSynchronization;
import com.talrilia.mobile.stock.MainActivity;
import com.talrilia.mobile.util.CheckUpdate;
import com.talrilia.mobile.util.LogUtils;
import com.talrilia.mobile.util.Util;
import com.talrilia.mobile.widget.BootReceiver;
import com.talrilia.mobile.wx.WxUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 闪屏界面
 * 
 * 
 */
public class Splash extends SystemBasicActivity {

	/**
	 * Reset to true in setViewsProperty and then replaced by the Utility.checkNetwork result;
	 * splashMoveNextActivity reads it to decide whether to warn or to proceed.
	 */
	public static boolean isCheckNetwork = true;
	public static boolean isConnectNetwork = false;

	@Override
	public void clearData() {

	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	/**
	 * Reference resolution chosen by width when the screen is not in the predefined list;
	 * setProperty scales the layout values against it.
	 */
	private int heightDefinedDisplay;
	private int widthDefinedDisplay;
	private boolean isDefinedDisplay = false;
	/**
	 * Layout values for the chosen resolution. setProperty reads indices 0 and 6 to 51 as
	 * integers, except index 50 as a double, so each array needs at least 52 entries.
	 */
	private String[] sizes1;

	@Override
	public String setLayoutName() {
		return "splash_layout";
	}

	@Override
	public void getInitBundle() {
		try {
			Intent intent = getIntent();
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					LogUtils.d("Splash", bundle.toString());
					String type = bundle.getString("intentType");
					// Nothing is set for a missing or empty intentType, and any exception while
					// reading the extras is caught and ignored.
					if (type != null && !"".equals(type)) {
						String tempInnerCode = bundle.getString("innerCode");
						String tempStockCode = bundle.getString("stockCode");
						String tempStockName = bundle.getString("stockName");
						String tempStockMark = bundle.getString("stockMark");
						// The quote request is built for every non-empty type but kept in
						// Util.initRequest only for "newsClient"; any other type resets the intent
						// params to an empty string.
						ActivityRequestContext tempRequst = SystemRequestCommand
								.getTimeContentRequestContext(
										R.string.COMMAND_LAYOUT_RT,
										tempInnerCode, tempStockCode,
										tempStockName, tempStockMark);
						if ("newsClient".equals(type.trim())) {
							Util.setIntentParams(type);
							Util.initRequest = tempRequst;
						} else {
							Util.setIntentParams("");
						}
						// Called for both branches whenever intentType is non-empty.
						Utility.initInfo(this);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void setViewsProperty() {
		// 初始化公共参数
		Util.getInstance();
		Util.initParams(this);

		PushManager.getInstance();
		JPushInterface.setDebugMode(false);
		new MarketDbDownload(this).downladAll();
		addSelfShortcut();
		isCheckNetwork = true;
		MainActivity.isInit = false;
		if (Utility.isActive) {
			Utility.userinfo = null;
		}
		Utility.isStartPage = true;
		SystemMenuBasicActivityEventImpl.currentID = 26;
		// **************************清除重启APP设置参数*************************//
		Util.reStartAppBoo = false;
		// ************新闻客户端统计
		Util.isTongjiDengluYonghu = true;
		//显示登陆
		Utility.loginType = 1;
		 Utility.splashTag = 1;
		try {
			Build build = new Build();
			Utility.DEVICEMODEL = build.MODEL;
			Utility.DEVICEVERSION = Build.VERSION.RELEASE;
		} catch (Exception e) {
			LogUtils.d("filepath", "删除文件" + e.toString());
		}

		// 获得分辨率
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Utility.systemWidth = dm.widthPixels;
		Utility.systemHeight = dm.heightPixels;
		// For example, a 480 by 800 screen gives the string 480*800, the same form the resolution
		// list is matched against below.
		Utility.SCREEN = Utility.systemWidth + "*" + Utility.systemHeight;
		Utility.getScreenType(this);
		// 读取是否打开新闻推送设置
		Util.isOpenPush = SharedPreferencesManager.readNewsPushFlag(this, 0);
		Drawable drawable = getResources().getDrawable(
				android.R.drawable.stat_sys_phone_call);
		Utility.screenWidth = Utility.systemWidth;
		Utility.screenHeight = (Utility.systemHeight - drawable
				.getIntrinsicHeight());
		LogUtils.d("sys height=" + Utility.systemHeight, "@@sys width="
				+ Utility.systemWidth);
		StringBuffer sb = new StringBuffer();
		sb.append(Utility.systemWidth);
		sb.append("*");
		sb.append(Utility.systemHeight);
		LogUtils.d("分辨率", sb.toString());
		// Position j in R.array.resolution must name the resolution whose array is Sizes[j], so
		// that list must not have more than six entries.
		int Sizes[] = { R.array.r480_854, R.array.r480_800, R.array.r240_320,
				R.array.r320_480, R.array.r640_960, R.array.r240_400 };
		String[] resolutions = getResources().getStringArray(R.array.resolution);
		for (int j = 0; j < resolutions.length; j++) {
			if (resolutions[j].equals(sb.toString())) {
				sizes1 = getResources().getStringArray(Sizes[j]);
				if (sizes1 != null) {
					isDefinedDisplay = true;
					// 设置分辨率值
					setProperty(isDefinedDisplay);

				}
				// The loop stops at the first exact match, whether or not an array was found.
				break;
			}
		}
		// An unlisted screen picks a reference by width alone: under 300 uses 240*320, 300 to 449
		// uses 320*480, 450 to 500 uses 480*800 and above 500 uses 640*960, so a 720-wide screen
		// maps to 640*960. Every width falls in one branch, so sizes1 is set before setProperty
		// runs.
		if (!isDefinedDisplay) {
			if (Utility.systemWidth < 300) {// 240*320
				sizes1 = getResources().getStringArray(Sizes[2]);
				widthDefinedDisplay = 240;
				heightDefinedDisplay = 320;
			} else if (Utility.systemWidth >= 300 && Utility.systemWidth < 450) {// 320*480
				sizes1 = getResources().getStringArray(Sizes[3]);
				widthDefinedDisplay = 320;
				heightDefinedDisplay = 480;
			} else if (Utility.systemWidth >= 450 && Utility.systemWidth <= 500) {// 480*800
				sizes1 = getResources().getStringArray(Sizes[1]);
				widthDefinedDisplay = 480;
				heightDefinedDisplay = 800;
			} else if (Utility.systemWidth > 500) {// 640*960
				sizes1 = getResources().getStringArray(Sizes[4]);
				widthDefinedDisplay = 640;
				heightDefinedDisplay = 960;
			}
			// 设置分辨率值
			setProperty(isDefinedDisplay);
		}

		// 获取行情刷新更新时间间隔
		Util.widgetRefreshTime = SharedPreferencesManager
				.readWidgetRefresh(this);
		// 初始化当前用户可以访问的域名
		Utility.initYYGMap(this);
		// 读取新闻模块设置
		Util.initNewsIds(
				SharedPreferencesManager.readNewsIDS(this), Util.newsIds);
		Util.initNewsFont(this);

		// 注册微信
		WxUtil.regToWeiXin(this);

		// 开启广播
		Intent bootBroadCastInent = new Intent(this, BootReceiver.class);
		this.sendBroadcast(bootBroadCastInent);

		// 检查网络
		Splash.isCheckNetwork = Utility.checkNetwork(this, Utility.phoneMgr);

		// 初始化极光推送
		if (!jpushInited) {
			// jpushInited is static, so push setup runs once per process even if Splash is created
			// again; it stays false if init throws, which lets the next start try again.
			try {
				JPushInterface.setDebugMode(true);
				JPushInterface.init(this);
				// The push flag is read again here. When it is on, a stopped push service is
				// resumed and the registration ID, if not null, is kept in Utility.tmid; when it
				// is off, push is stopped.
				Util.isOpenPush = SharedPreferencesManager.readNewsPushFlag(
						this, 0);
				if (Util.isOpenPush) {
					if (JPushInterface.isPushStopped(this)) {
						JPushInterface.resumePush(this);
					}
					String registrationInfo = JPushInterface.getRegistrationID(this);

					if (registrationInfo != null) {
						Utility.tmid = registrationInfo;
					}
				} else {
					JPushInterface.stopPush(this);
				}
				jpushInited = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Utility.initStockRecent(this, Utility.shareStockRecent, "ZXG_201609");
		Utility.initStockRecent(this, Utility.getInstance().stockRecent, "NewBrowse");
		HxAutoLogin.initUserInfo();
		OptionalShareSynchronization.sycselfStok();
	}

	static boolean jpushInited = false;

	@Override
	public void splashMoveNextActivity() {
		LogUtils.d("splash", "splashMoveNextActivity");
		// With no network only a message is shown, and the update check is not started.
		if (!isCheckNetwork) {
			Utility.showInfo(this, "当前没有可用网络,请检查网络设置!",
					0);
		} else {
			// The probe runs off the calling thread and only when systemConnection is -1; it warns
			// if the value is still -1 after isOver reports true. The update check below starts
			// without waiting for it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (Utility.systemConnection == -1) {
						CheckNetwork cnw = new CheckNetwork();
						cnw.startCheckNetwork();
						if (cnw.isOver()) {
							if (Utility.systemConnection == -1) {
								Utility.showInfo(Splash.this, getText(
										R.string.networkInfo).toString(), 0);
							}
						}
					}
				}
			}).start();
			CheckUpdate checkUpdate = new CheckUpdate(this);
			checkUpdate.startCheckUpdate();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(Splash.this);
		// A new listener is made on every resume and replaces Utility.pl; listen registers it with
		// phoneMgr each time. The one of an earlier resume is unregistered first, so only one
		// listens; it keeps listening after the hand-over, and MainActivity.onDestroy
		// unregisters it.
		if (Utility.phoneMgr != null && Utility.pl != null) {
			Utility.phoneMgr.listen(Utility.pl, PhoneStateListener.LISTEN_NONE);
		}
		Utility.pl = new PhoneStateListener() {
			@Override
			public void onDataConnectionStateChanged(int state) {
				super.onDataConnectionStateChanged(state);
				// Only two states are handled: losing data sets systemConnection to
				// OPTION_NET_HTTP, and regaining it re-runs the network check when PhoneStatBoo is
				// true. All other states are ignored.
				switch (state) {
				case TelephonyManager.DATA_DISCONNECTED:
					Utility.systemConnection = Utility.OPTION_NET_HTTP;
					break;
				case TelephonyManager.DATA_CONNECTED:
					if (Utility.PhoneStatBoo) {// 取决于wifi或者网络是否连接
						Utility.checkNetwork(Splash.this, Utility.phoneMgr);
						// Same probe as in splashMoveNextActivity, but it passes 2 rather than 0
						// to showInfo.
						new Thread(new Runnable() {
							@Override
							public void run() {
								if (Utility.systemConnection == -1) {
									CheckNetwork cnw = new CheckNetwork();
									cnw.startCheckNetwork();
									if (cnw.isOver()) {
										if (Utility.systemConnection == -1) {
											Utility.showInfo(
													Splash.this,
													getText(
															R.string.networkInfo)
															.toString(),
													2);
										}
									}
								}
							}
						}).start();
					}
					break;
				}
			}
		};
		// 监听手机网络变化
		if (Utility.phoneMgr != null) {
			// When phoneMgr is null no listener is registered, though Utility.pl has still been
			// replaced above.
			Utility.phoneMgr.listen(Utility.pl,
					PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
		}
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(Splash.this);
	}

	/**
	 * 创建桌面快捷方式
	 */
	private void addSelfShortcut() {
		int oldVersionCode = 0;
		try {
			oldVersionCode = SharedPreferencesManager
					.readSharedPreferences(this);
			// The shortcut is rebuilt when the stored version code is not positive or is lower
			// than Utility.VERSIONCODE. The old shortcut is removed first, and the stored value is
			// written only after the install broadcast is sent. Any exception skips the rest
			// without notice.
			if (oldVersionCode <= 0 || oldVersionCode < Utility.VERSIONCODE) {
				delShortcut();
				// 创建快捷方式的Intent
				Intent addShortcutIntent = new Intent(
						"com.android.launcher.action.INSTALL_SHORTCUT");
				addShortcutIntent.putExtra("android.intent.extra.shortcut.NAME",
						this.getResources().getString(R.string.app_name));
				// 需要显示的图标
				Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
						R.drawable.logo);
				addShortcutIntent.putExtra(
						Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
				addShortcutIntent.putExtra("duplicate", false); // 不允许重复创建
				// 点击快捷图片，运行的程序主入口
				Intent intent = new Intent(Intent.ACTION_MAIN);
				// Targets the Splash activity of this package, the same component that delShortcut
				// builds from getLocalClassName.
				intent.setComponent(new ComponentName(this.getPackageName(),
						this.getPackageName() + ".Splash"));
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
				// 发送广播
				this.sendBroadcast(addShortcutIntent);
				SharedPreferencesManager.writeSharedPreferences(this);
			}
		} catch (Exception e) {
		}

	}

	// 删除快捷图标
	private void delShortcut() {
		Intent shortcut = new Intent(
				"com.android.launcher.action.UNINSTALL_SHORTCUT");

		// 快捷方式名称
		String title = getString(R.string.app_name);

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		// getLocalClassName is relative to the package, so for this class it gives the package
		// name followed by .Splash, matching the component used by addSelfShortcut.
		String appClass = getPackageName() + "." + getLocalClassName();

		ComponentName comp = new ComponentName(getPackageName(), appClass);
		Intent intent = new Intent(Intent.ACTION_MAIN);

		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcut.putExtra("android.intent.extra.shortcut.INTENT", intent
				.setComponent(comp));

		sendBroadcast(shortcut);
	}

	/**
	 * 设置主题参数
	 */
	private void setProperty(boolean isDefinedDisplay) {

		// Index 0 feeds the selected top-menu font size; indices 1 to 5 are not read here.
		Utility.fontSizeFundFlowRankingMenuTitle = Integer.valueOf(sizes1[0]);// 竖屏
																				// ，顶部菜单选中字体

		Utility.widthBottomMenuButton = Utility.systemWidth / 5;

		// The five bottom buttons share systemWidth by integer division, e.g. 480/5 = 96, and this
		// height is that width divided by proportionBottomMenuButton.
		Utility.heightBottomMenuButton = (int) (Utility.widthBottomMenuButton / Utility.proportionBottomMenuButton);
		Display mDisplay = this.getWindowManager().getDefaultDisplay();
		int width = mDisplay.getWidth(); // 屏幕宽度
		int height = mDisplay.getHeight();
		// These replace the screenWidth and screenHeight set earlier in setViewsProperty with the
		// display's own size.
		Utility.screenWidth = width;
		Utility.screenHeight = height;

		// 横屏用
		Utility.pxheightBottomMenuButton = width / 6;// 这是个比例

		Utility.widthFundFlowRankingMenuGoBackGround = (int) (Utility.systemWidth * Utility.proportionFundFlowRankingMenuGoBackGround);// 上一页箭头区域宽度

		// The title area gets whatever width the back-arrow area leaves, so the two add up to
		// systemWidth.
		Utility.widthFundFlowRankingMenuWordBackGround = Utility.systemWidth
				- Utility.widthFundFlowRankingMenuGoBackGround;// 标题文字区域宽度

		Utility.heightFundFlowRankingMenuBackGround = Integer.valueOf(sizes1[6]);// 顶部菜单标题高度

		Utility.heightTopbar = Integer.valueOf(sizes1[7]);
		Utility.fontSizeTopText = Integer.valueOf(sizes1[8]);
		Utility.heightTopbarBigImageButton = Integer.valueOf(sizes1[9]);
		Utility.widthTopbarBigImageButton = Integer.valueOf(sizes1[10]);
		Utility.widthItemGoImageView = Integer.valueOf(sizes1[11]);
		Utility.heightItemGoImageView = Integer.valueOf(sizes1[12]);
		PmdTextView.fontSizePmdText = Integer.valueOf(sizes1[13]);
		PmdTextView.heightPmdText = Integer.valueOf(sizes1[14]);
		// heightPMD mirrors PmdTextView.heightPmdText, and the scaled branch below keeps the two
		// equal.
		Utility.heightPMD = Integer.valueOf(sizes1[14]);
		Utility.heightAndWidthGridViewImageView = Integer.valueOf(sizes1[15]);// 竖屏
																					// ，升、跌图标、gridview中图标高宽

		Utility.fontSizeGridViewWord = Integer.valueOf(sizes1[16]);// gridview中文本字号

		Utility.verticalSpacingGridViewItem = Integer.valueOf(sizes1[17]);// gridview
																			// 垂直间距

		Utility.topPaddingGridView = Integer.valueOf(sizes1[18]);// gridview上部边距

		Utility.widthSmallRegistEditText = Integer.valueOf(sizes1[19]);// 注册小EditText宽
		Utility.widthBigRegistEditText = Integer.valueOf(sizes1[20]);// 大EditText宽
		Utility.heightRegistEditText = Integer.valueOf(sizes1[21]);// 高

		// The register button copies the small edit box width and the edit height as read from the
		// array; the scaled branch below does not update these two fields.
		Utility.widthRegistButton = Utility.widthSmallRegistEditText;// 注册按钮与小EditText大小一样
		Utility.heightRegistButton = Utility.heightRegistEditText;

		Utility.fondSizeRegistword = Integer.valueOf(sizes1[22]);// 注册的文字
		Utility.widthRegistword = Integer.valueOf(sizes1[23]);// 参考用户注册等某类Activity程文本TextView的宽度

		// List rows reuse the top-menu title height from index 6.
		Utility.heightStockListviewitem = Utility.heightFundFlowRankingMenuBackGround;// 股票listview行高度
		Utility.fontSizeStockListviewStockName = Integer.valueOf(sizes1[24]);// 股票listview行股票名称字号
		// The price font is one less than the name font.
		Utility.fontSizeStockListviewStockPrice = Utility.fontSizeStockListviewStockName - 1;// 股票listview行股票价格
																								// 、涨跌额
																								// 、涨跌幅字号
		Utility.widthStockListviewStockName = Integer.valueOf(sizes1[25]);// 股票名称宽度
		Utility.widthStockListviewStockPrice = Integer.valueOf(sizes1[26]);// 股票价格宽度
		Utility.widthStockListviewStockzdf = Integer.valueOf(sizes1[27]);
		Utility.fondTab = Integer.valueOf(sizes1[28]);// Tab键字号

		Utility.heightTab = Integer.valueOf(sizes1[29]);
		Utility.widthTab = Integer.valueOf(sizes1[30]);
		// The middle area is what remains of the display height after the bottom menu, the top bar
		// and the PmdTextView height; on a 960-pixel-high screen another 22 is taken off.
		Utility.heightmiddlearea = Utility.screenHeight
				- Utility.heightBottomMenuButton - Utility.heightTopbar
				- PmdTextView.heightPmdText;

		if (Utility.systemHeight == 960)
			Utility.heightmiddlearea -= 22;

		Utility.heightReportTopBlank = Integer.valueOf(sizes1[31]);// 业绩报表屏幕上方空白
		Utility.heightFundFlowTopBlank = Integer.valueOf(sizes1[32]);// 量化选股屏幕上方空白
		Utility.heightTabHostNameBar = Integer.valueOf(sizes1[33]);// 5档报价、最新成交、分时图、日K线
		Utility.heightTabHostTopBlackBlank = Integer.valueOf(sizes1[34]);
		Utility.widthTabHostNameBarStockName = Integer.valueOf(sizes1[35]);// 5档报价、最新成交、分时图、日K线
																			// 标题上方股票名称宽度
		Utility.widthTabHostNameBarStockPrice = Integer.valueOf(sizes1[36]);
		Utility.widthTabHostNameBarStockZDF = Integer.valueOf(sizes1[37]);
		Utility.widthTabHostNameBarStockHS = Integer.valueOf(sizes1[38]);
		Utility.heightTabHostNameBarLR = Integer.valueOf(sizes1[39]);// 5档报价、最新成交、分时图、日K线
																		// 标题上方列名称“买价、卖价、买量、卖量”各列之间
																		// 竖线高度
		Utility.widthTabHostNameBarLR = Integer.valueOf(sizes1[40]);// 5档报价、最新成交、分时图、日K线
																	// 标题上方列名称“买价、卖价、买量、卖量”各列之间
																	// 竖线宽度
		Utility.heightMyStockEditItem = Integer.valueOf(sizes1[41]);// 编辑自选股列表呈现ListView形式排列的表头、表项行高
		Utility.heightMyStockEditLockIcon = Integer.valueOf(sizes1[42]);
		Utility.widthMyStockEditLockIcon = Integer.valueOf(sizes1[43]);
		Utility.widthMyStockEditStockName = Integer.valueOf(sizes1[44]);// 编辑自选股列表呈现ListView形式排列的表头、表项行中名称列宽度
		Utility.imageFontSize = Integer.valueOf(sizes1[45]);
		Utility.pmdspeed = Integer.valueOf(sizes1[46]);
		Utility.widthStockListviewStockhs = Integer.valueOf(sizes1[47]);
		Utility.stockTitleFontSize = Integer.valueOf(sizes1[48]);// 行情中左右滑动的标题的字体大小
		Utility.fontTopbarButton = Integer.valueOf(sizes1[49]);// 顶部按钮字体大小
		Utility.shakingImageRate = Double.valueOf(sizes1[50]);// 可摇晃页面中摇一摇图标比例
		Utility.stockNameSubLength = Integer.valueOf(sizes1[51]);// 股票名称截取长度
		// Only unlisted resolutions are scaled: widths by systemWidth over the reference width,
		// and heights by systemHeight over the reference height. For 720*1280 against 640*960 that
		// is 1.125 and about 1.333, so a 100-wide name column becomes 112 after truncation.
		if (!isDefinedDisplay) {
			// 未预定义的分辨率按参考分辨率等比缩放
			int definedDisplayWidth = widthDefinedDisplay;
			int definedDisplayHeight = heightDefinedDisplay;
			double proportion = Utility.systemWidth / (double) definedDisplayWidth;
			double proportionHeight = Utility.systemHeight
					/ (double) definedDisplayHeight;
			Utility.widthStockListviewStockName = (int) (Utility.widthStockListviewStockName * proportion);
			Utility.widthStockListviewStockhs = (int) (Utility.widthStockListviewStockhs * proportion);
			Utility.widthStockListviewStockPrice = (int) (Utility.widthStockListviewStockPrice * proportion);
			// The change column takes the remaining width, so the four list columns sum exactly to
			// systemWidth.
			Utility.widthStockListviewStockzdf = Utility.systemWidth
					- Utility.widthStockListviewStockName
					- Utility.widthStockListviewStockhs
					- Utility.widthStockListviewStockPrice;
			Utility.widthTabHostNameBarStockName = (int) (Utility.widthTabHostNameBarStockName * proportion);
			Utility.widthTabHostNameBarStockPrice = (int) (Utility.widthTabHostNameBarStockPrice * proportion);
			Utility.widthTabHostNameBarStockZDF = (int) (Utility.widthTabHostNameBarStockZDF * proportion);
			Utility.widthTabHostNameBarLR = (int) (Utility.widthTabHostNameBarLR * proportion);
			Utility.widthTabHostNameBarStockHS = (int) (Utility.widthTabHostNameBarStockHS * proportion);
			Utility.widthTab = (int) (Utility.widthTab * proportion);
			// Tab and large top-button heights are derived from their scaled widths by fixed
			// proportions, not scaled by height.
			Utility.heightTab = (int) (Utility.proportionTab * Utility.widthTab);

			Utility.heightTopbar = (int) (Utility.heightTopbar * proportionHeight);
			Utility.widthTopbarBigImageButton = (int) (Utility.widthTopbarBigImageButton * proportion);
			Utility.heightTopbarBigImageButton = (int) (Utility.proportionTopbarBigImageButton * Utility.widthTopbarBigImageButton);
			PmdTextView.heightPmdText = (int) (PmdTextView.heightPmdText * proportionHeight);
			Utility.heightPMD = PmdTextView.heightPmdText;
			Utility.widthSmallRegistEditText = (int) (Utility.widthSmallRegistEditText * proportion);
			Utility.widthBigRegistEditText = (int) (Utility.widthBigRegistEditText * proportion);
			Utility.heightRegistEditText = (int) (Utility.heightRegistEditText * proportionHeight);
			Utility.widthRegistword = (int) (Utility.widthRegistword * proportion);
			// Recomputed because the top bar and PmdTextView heights changed; the 960-pixel
			// adjustment above is not applied again.
			Utility.heightmiddlearea = Utility.screenHeight
					- Utility.heightBottomMenuButton - Utility.heightTopbar
					- PmdTextView.heightPmdText;
		}
	}

	/** 闪屏背景图 */
	public View getSplashBg() {
		return findViewById(R.id.splashback);
	}

	/** 开屏广告的容器 */
	public ViewGroup getAdsSplashLayout() {
		return (ViewGroup) findViewById(R.id.adsSplashLayout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
