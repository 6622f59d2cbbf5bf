/*
 * Base class for the training-section screens. It builds a shared bottom tab bar from views looked
 * up in viewHashMapObj, sizes the bar from the screen width, and sends each tab tap to the
 * matching sibling screen with no transition animation. setViewsProperty registers a broadcast
 * receiver, and onDestroy unregisters it. On each broadcast the receiver refreshes a red-dot
 * marker, which depends on global login and new-point flags in Utility. onResume works out the
 * highlighted tab from the concrete subclass type. The Menu key opens a bottom popup that leads to
 * a logout confirmation.
 */
package com.talrilia.mobile.acivity.peixun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talrilia.mobile.R;
import com.talrilia.mobile.Splash;
import com.talrilia.mobile.acivity.peixun.zxing.MipcaActivityCapture;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.ResourceManagerUtils;
import com.talrilia.mobile.security.SecurityManagerUtils;
import com.talrilia.mobile.stock.MainActivity;
import com.talrilia.mobile.util.DebugLog;
import com.talrilia.mobile.util.LogUtils;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.ToastBasic;
import com.talrilia.trade.util.TradeUtility;
import com.umeng.analytics.MobclickAgent;

public abstract class PXTabBasicActivity extends SystemBasicActivity {
	protected final String TAG = getClass().getSimpleName();

	// 底部菜单
	protected LinearLayout pxTabMenu;
	private ImageView pxExitIv;
	private ImageView pxHomeIv;
	private ImageView pxShouCangIv;
	private ImageView pxFaXianIv;
	private ImageView pxGeRenIv;
	private ImageView pxSaoMaIv;
	/**
	 * Created and registered in registerNewPointBroadcast, and unregistered in onDestroy only if
	 * it is non-null.
	 */
	private PxNewPointReceiver receiver;

	/**
	 * Stays null when the layout has no "pxredpoint" view, so showNewPoint checks it before every
	 * use.
	 */
	public ImageView pxredpoint;

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public void clearData() {

	}

	@Override
	public void setViewsProperty() {
		initTabMenu();
		// initTabMenu must run first, so that pxredpoint is already looked up before any broadcast
		// can call showNewPoint.
		registerNewPointBroadcast();
	}

	// 注册红点更新广播
	private final void registerNewPointBroadcast() {
		try {
			receiver = new PxNewPointReceiver();
			// Only broadcasts whose action is exactly "px.newpoint" reach the receiver.
			IntentFilter intentFilter = new IntentFilter("px.newpoint");
			registerReceiver(receiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);

		}
	}

	public class PxNewPointReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs on every matching broadcast, so the dot always reflects the Utility flags as
			// they stand at that moment.
			showNewPoint();
		}
	}

	public void showNewPoint() {
		try {
			// Nothing changes while logged out, so the dot keeps whatever visibility it last had.
			if (Utility.isLogin()) {
				if (Utility.isNewPoint) {

					String act = ResourceManagerUtils.activity.toString();
					// The dot is shown on the bar unless the activity's string form contains
					// "PXShouCangActivity". In that case the collection screen is told to show its
					// own marker, and the bar dot is hidden.
					if (pxredpoint != null && act != null
							&& act.indexOf("PXShouCangActivity") == -1) {
						pxredpoint.setVisibility(View.VISIBLE);
					} else {
						PXShouCangActivity.showUpNewPoint();
						if (pxredpoint != null) {
							pxredpoint.setVisibility(View.INVISIBLE);
						}
					}
				} else {
					// When there is no new point, the collection screen is told to clear its
					// marker only if this screen has a dot view.
					if (pxredpoint != null) {
						pxredpoint.setVisibility(View.INVISIBLE);
						PXShouCangActivity.showNoNewPoint();
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			LogUtils.d(TAG, this + ":onResume");
			// 判断是否杀掉app
			try {
				// The process exits when the shared bar height still equals 0 or 30. initTabMenu
				// normally replaces any value below 40.
				if (Utility.pxheightBottomMenuButton == 0
						|| Utility.pxheightBottomMenuButton == 30) {
					System.exit(0);
					Intent i = new Intent(this, Splash.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}

				showNewPoint();
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.printStackTrace(e);
			}
			// getCurrentTab returns -1 for subclasses it does not recognise, so every tab except
			// the scan tab is then shown as unselected.
			resetTabState(getCurrentTab());
			MobclickAgent.onResume(this);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化底部菜单导航栏
	 */
	private void initTabMenu() {
		try {
			ToastBasic.initToast(this);
			pxTabMenu = (LinearLayout) viewHashMapObj.get("pxTabMenu");
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pxTabMenu.getLayoutParams();

			// A width below 100 is treated as not yet measured, so the size is read from the
			// default display and stored globally for later screens.
			if (Utility.screenWidth < 100) {
				// 得到当前屏幕的像素
				@SuppressWarnings("deprecation")
				Display mDisplay = getWindowManager().getDefaultDisplay();
				Utility.screenWidth = mDisplay.getWidth();
				Utility.screenHeight = mDisplay.getHeight();
			}
			// 设置宽度为屏幕宽度的百分比, 该处指定为屏幕的100%
			params.width = Utility.screenWidth;

			// 高度默认为屏幕宽度的1/6
			if (Utility.pxheightBottomMenuButton < 40) {
				// For example, a 720-pixel-wide screen gives a height of 720 / 6 = 120 pixels.
				// Once stored, this value is reused by every later screen.
				Utility.pxheightBottomMenuButton = Utility.screenWidth / 6;
			}

			// Screens wider than 1080 pixels use a fixed height of 200. For example, a width of
			// 1440 gives 200 instead of 240.
			params.height = Utility.screenWidth > 1080 ? 200
					: Utility.pxheightBottomMenuButton;
			pxTabMenu.setLayoutParams(params);
			pxExitIv = (ImageView) viewHashMapObj.get("pxExitIv");
			pxHomeIv = (ImageView) viewHashMapObj.get("pxHomeIv");
			pxShouCangIv = (ImageView) viewHashMapObj.get("pxShouCangIv");
			pxFaXianIv = (ImageView) viewHashMapObj.get("pxFaXianIv");
			pxGeRenIv = (ImageView) viewHashMapObj.get("pxGeRenIv");
			pxSaoMaIv = (ImageView) viewHashMapObj.get("pxSaoMaIv");
			pxredpoint = (ImageView) viewHashMapObj.get("pxredpoint");
			// Called here so the dot is correct as soon as the bar is built, before any broadcast
			// arrives.
			showNewPoint();

			pxExitIv.setOnClickListener(onTabClickListener);
			pxHomeIv.setOnClickListener(onTabClickListener);
			pxShouCangIv.setOnClickListener(onTabClickListener);
			pxFaXianIv.setOnClickListener(onTabClickListener);
			pxGeRenIv.setOnClickListener(onTabClickListener);
			pxSaoMaIv.setOnClickListener(onTabClickListener);

		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);

		}
	}

	/**
	 * 底部导航栏点击事件监听
	 */
	private View.OnClickListener onTabClickListener = new View.OnClickListener() {
		public void onClick(View btn) {
			// The clicked view's id is used as the tab id, so the layout ids must be the R.id
			// constants that setCurrentTab switches on.
			setCurrentTab(btn.getId());
		}
	};

	/**
	 * 设置底部菜单当前的选中状态
	 */
	private void setCurrentTab(int tabId) {
		try {

			// The highlight is updated before navigating, so the tapped tab looks selected while
			// the next screen starts.
			resetTabState(tabId);
			switch (tabId) {
			case R.id.pxExitIv:
				exitPeiXun();
				break;
			case R.id.pxHomeIv:
				startActivity(tabId, PXHomeActivity.class);
				break;
			case R.id.pxShouCangIv:
				startActivity(tabId, PXShouCangActivity.class);
				break;
			case R.id.pxFaXianIv:
				startActivity(tabId, PXFaXianActivity.class);
				break;
			case R.id.pxGeRenIv:
				startActivity(tabId, PXGeRenActivity.class);
				break;
			case R.id.pxSaoMaIv:
				startActivity(tabId, MipcaActivityCapture.class);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);

		}
	}

	/**
	 * 设置tab选中状态
	 * 
	 * @param tabId
	 */
	private void resetTabState(int tabId) {
		// The scan tab never gets the selected state. Tapping it leaves the previous highlight in
		// place.
		if (tabId != pxSaoMaIv.getId()) {
			pxExitIv.setSelected(tabId == pxExitIv.getId());
			pxHomeIv.setSelected(tabId == pxHomeIv.getId());
			pxShouCangIv.setSelected(tabId == pxShouCangIv.getId());
			pxFaXianIv.setSelected(tabId == pxFaXianIv.getId());
			pxGeRenIv.setSelected(tabId == pxGeRenIv.getId());
		}
	}

	/**
	 * 获得当前应该处于的tab
	 * 
	 * @return
	 */
	private int getCurrentTab() {
		// Course screens derived from PXKeChengBasicActivity highlight the home tab.
		if (this instanceof PXHomeActivity
				|| this instanceof PXKeChengBasicActivity) {
			return R.id.pxHomeIv;
		} else if (this instanceof PXShouCangActivity) {
			return R.id.pxShouCangIv;
		} else if (this instanceof PXFaXianActivity) {
			return R.id.pxFaXianIv;
		} else if (this instanceof PXGeRenActivity) {
			return R.id.pxGeRenIv;
		} else {
			return -1;
		}
	}

	/**
	 * 退出
	 */
	private void exitPeiXun() {
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP returns to an existing MainActivity in the task and finishes the activities
		// above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(0, 0);

	}

	/**
	 * 启动activity
	 * 
	 * @param tabId
	 * @param cls
	 */
	private void startActivity(int tabId, Class<? extends Activity> cls) {
		Intent intent = new Intent(this, cls);
		// SINGLE_TOP reuses the target when it is already on top instead of stacking a duplicate.
		// The zero transition makes tab switches instant.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	/**
	 * Written by both login-check methods, so subclasses can read the parsed id after calling
	 * either of them.
	 */
	long userid = 0;

	/**
	 * 检查用户是否已经登录
	 */
	boolean checkUserIsLogin() {
		// A null userid string counts as "0", which means not logged in. A non-numeric string
		// makes Long.parseLong throw, and the exception reaches the caller.
		boolean isLogin = false;
		if (null != Utility.userinfo) {
			String useridString = Utility.userinfo.getUserid();
			if (useridString == null) {
				useridString = "0";
			}
			userid = Long.parseLong(useridString);
			if (userid != 0) {
				isLogin = true;
			} else {
				ToastBasic.showToast("您还没有登录，请先登录");
			}
		} else {
			ToastBasic.showToast("您还没有登录，请先登录");
		}
		return isLogin;
	}

	/**
	 * Does the same parse and toast as checkUserIsLogin, but returns nothing and swallows parse
	 * errors. Callers must read userid to know the outcome.
	 */
	void checkUserLogin() {
		try {
			if (null != Utility.userinfo) {
				String useridString = Utility.userinfo.getUserid();
				if (useridString == null) {
					useridString = "0";
				}

				userid = Long.parseLong(useridString);
				if (userid == 0) {
					ToastBasic.showToast("您还没有登录，请先登录");

				}
			} else {
				ToastBasic.showToast("您还没有登录，请先登录");
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			LogUtils.d(TAG, this + ":onDestroy");
			// Runs the subclass clearData hook before the receiver is unregistered.
			clearData();
			if (receiver != null) {
				unregisterReceiver(receiver);
			}

		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}

	// 捕获键盘按键和用户手势
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			showExitPop();
		}
		// The Menu key still goes to the superclass, so default key handling continues after the
		// popup opens.
		return super.onKeyDown(keyCode, event);
	}

	// 底部弹出退出菜单
	private void showExitPop() {
		try {
			View view = View.inflate(getApplicationContext(),
					R.layout.exit_popwindow, null);
			view.setBackgroundColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_APP_BG));
			// The popup is given the tab bar's height and is anchored at the bottom, so it sits
			// exactly over the bar.
			final PopupWindow menuPopWindow = new PopupWindow(view,
					LinearLayout.LayoutParams.FILL_PARENT,
					pxTabMenu.getLayoutParams().height, true);
			menuPopWindow.setFocusable(true); // 设置touch弹框有效
			menuPopWindow.setOutsideTouchable(true);
			// A background drawable is set together with outside-touchable, so a tap outside the
			// popup dismisses it.
			menuPopWindow.setBackgroundDrawable(new BitmapDrawable());
			menuPopWindow.showAtLocation(pxTabMenu, Gravity.BOTTOM, 0, 0);
			// 点击菜单弹出退出确认对话框
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AlertDialog alertDialog = new AlertDialog.Builder(
							PXTabBasicActivity.this)
							.setTitle(
									PXTabBasicActivity.this
											.getResources().getString(
													R.string.notice))
							.setMessage(
									PXTabBasicActivity.this.getResources()
											.getString(R.string.exitnotice))
							.setPositiveButton(
									PXTabBasicActivity.this
											.getResources().getString(
													R.string.confirm), new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// On confirm, the popup is dismissed, security state
											// is written to shared preferences, trade data is
											// cleared, and every activity tracked by gs is
											// finished.
											menuPopWindow.dismiss();
											// 登出处理
											SecurityManagerUtils
													.setMySecurityToSharedPreferences();
											TradeUtility.clear();
											gs.finishAll();
										}
									})
							.setNegativeButton(
									PXTabBasicActivity.this
											.getResources().getString(
													R.string.cancel),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

											menuPopWindow.dismiss();
										}
									}).create();

					alertDialog.show();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}
}
