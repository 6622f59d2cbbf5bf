/*
 * Handles the taps on the account settings screen. Most handlers take the AccountSetActivity from
 * the "activity" key of the passed map and move to another screen. The update check reads the
 * update data from Utility and picks a download URL into updateUrl. It then posts message 0
 * (already current) or 1 (newer release) to mHandler, whose dialog reuses one builder. The upgrade
 * button hands updateUrl to ApplicationDialogUtils. onDataRefeshHandle shows or hides the
 * unread-feedback counter from feedback read-status results.
 */
package com.talrilia.mobile.event.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.talrilia.mobile.AccountSetActivity;
import com.talrilia.mobile.AlertInfoActivity;
import com.talrilia.mobile.LoginMobActivity;
import com.talrilia.mobile.NewBrowseActivity;
import com.talrilia.mobile.NewbieGuideActivity;
import com.talrilia.mobile.NewsFontSettingActivity;
import com.talrilia.mobile.PushSetActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.UserRemarkActivity;
import com.talrilia.mobile.VersionExplainActivity;
import com.talrilia.mobile.WidgetSettingActivity;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationDialogUtils;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.com.ResourceManagerUtils;
import com.talrilia.mobile.util.Util;
import com.talrilia.mobile.data.entity.StockAlertManager;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountSetEventImpl extends SystemMenuBasicEventImpl {
	
	/**
	 * Set only by onClickSoftUpdate, and read by showUpdateInfoDialog and its upgrade listener, so
	 * the dialog path depends on that handler having run first. The other handlers declare a local
	 * of the same name that hides this field.
	 */
	AccountSetActivity activity;
	/**
	 * Created on the first dialog and kept for later ones; each call sets the message, title and
	 * negative button again before creating a new dialog.
	 */
	private AlertDialog.Builder builder;
	
	/**
	 * Written by checkNewVersion and read only when the user presses the upgrade button, so the
	 * click uses whatever URL the last check chose.
	 */
	private String updateUrl ;

	public void onClickMarkTV (View v,HashMap<String,Object> objHashMap)
	{
		AccountSetActivity activity = (AccountSetActivity)objHashMap.get("activity");
		try {
			// Opens the app's own page through a market details URI. If starting it throws for any
			// reason, the catch opens UserRemarkActivity instead. Both paths clear the remark
			// flag.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.talrilia.mobile"));
			activity.startActivity(intent);
			Utility.saveUserRemarkFlag(ResourceManagerUtils.getActivity(), false);
		} catch (Exception e) {
			activity.moveNextActivity(
					UserRemarkActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			Utility.saveUserRemarkFlag(ResourceManagerUtils.getActivity(), false);
		} 
	}
	public void onClickNewsbrowes(View view,HashMap<String,Object> objHashMap){
		AccountSetActivity activity = (AccountSetActivity)objHashMap.get("activity");
		// Builds a multi-snapshot request from the recent-stock list. setNeedRefresh makes the
		// browse screen reload instead of reusing older data.
		ActivityRequestContext request =SystemRequestCommand.getMultiSnapShotRequestContext(
				R.string.COMMAND_LAYOUT_ZJLL, Utility.getStockRecent(Utility.getInstance().stockRecent), 0, 1);
		request.setNeedRefresh(true);
		activity.moveNextActivity(
				NewBrowseActivity.class, request,
				Utility.DEFAULT_MOVETYEP);
	}
	public void onClickSecurity(View view,HashMap<String,Object> objHashMap){
		AccountSetActivity activity = (AccountSetActivity)objHashMap.get("activity");
	}

	public void onClickGuide(View view,HashMap<String,Object> objHashMap){
		AccountSetActivity activity = (AccountSetActivity)objHashMap.get("activity");
		activity.moveNextActivity(NewbieGuideActivity.class, false,
				Utility.DEFAULT_MOVETYEP);
	}

	/**
	 * 点击版本更新按钮
	 * 
	 * @param view
	 * @param objHashMap
	 */
	public void onClickSoftUpdate(View view, HashMap<String, Object> objHashMap) {

		activity = (AccountSetActivity) objHashMap.get("activity");
		// The raw update string feeds checkNewVersion, which does all parsing and posting.
		String updateResult = Utility.getSoftUpdateData(activity);
		checkNewVersion(updateResult);
	}

	/**
	 * Handler异步处理
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages with what 0 carry no Bundle, so getData returns an empty one and
			// versionName is null. That is harmless because showUpdateInfoDialog ignores the name
			// unless what is 1.
			String versionName ;
			versionName = msg.getData().getString("VersionName");
			switch (msg.what) {
			case 0:
				showUpdateInfoDialog(versionName,msg.what);
				break;
				
			case 1:
				showUpdateInfoDialog(versionName,msg.what);
				break;
			}
		}
	};

	/**
	 * The literal text "null" means the server offered nothing, and the current-version dialog
	 * follows. Otherwise the string is split on "$|". Index 0 is the version, 2 the default
	 * download URL, 3 the dialog text, 4 the channel and 5 the input for Utility.getSoftUpdate.
	 */
	private void checkNewVersion(String updateResult) {
		try {
			if (("null").equals(updateResult)) {
				// 没有新版本
				Message m = new Message();
				m.what = 0;
				mHandler.sendMessage(m);
			} else {
				String[] updateStr = CommonUtils.split(updateResult, "$|");// 切割字符串
				// 版本号
				int version = Integer.parseInt(Utility.VERSIONNAME
						.replace(".", "")); // 当前版本
				int newversion = Integer.parseInt(updateStr[0].replace(".", ""));// 最新版本
				try {
					// A channel field exists only with at least five parts. For a channel
					// containing "360", Utility.getSoftUpdate(updateStr[5]) supplies the URL,
					// falling back to index 2 on null. With exactly five parts, reading index 5
					// throws and the inner catch also falls back to index 2. Every other channel
					// uses index 2.
					if (updateStr.length > 4) {
						// 按渠道选择下载地址
						String channel = updateStr[4];
						if (channel.indexOf("360") != -1) {
							
							updateUrl = Utility.getSoftUpdate(updateStr[5]);
							
							if (updateUrl == null) {
								updateUrl = updateStr[2];
							}
							
						} else if(channel.indexOf("wap") != -1) {
							updateUrl = updateStr[2];
						} else {
							updateUrl = updateStr[2];
						}
					} else {
						updateUrl = updateStr[2];
					}
				} catch (Exception e) {
					updateUrl = updateStr[2];
					e.printStackTrace();
				}
				// The "new version" message is posted only when Util.isNewVersion reports the
				// server version as newer and a URL was chosen. Without a URL, no message is
				// posted and no dialog shows.
				if (Util.isNewVersion(updateStr[0], Utility.VERSIONNAME)) {
					// 提示新版本
					if (updateUrl != null) {

						Message m = new Message();
						m.what = 1;
						Bundle data = new Bundle();
						// handleMessage reads only VersionName, which becomes the dialog text;
						// VersionCode and newVersion ride along unread here.
						data.putString("VersionName", updateStr[3]);
						data.putString("VersionCode", updateStr[0]);
						data.putInt("newVersion", newversion);
						m.setData(data);
						mHandler.sendMessage(m);

					}

				} else {
					// 提示当前是最新版本
					Message m = new Message();
					m.what = 0;
					mHandler.sendMessage(m);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 显示Dialog提示用户更新信息
	 * 
	 * @param versionName
	 */
	private void showUpdateInfoDialog(String versionName,int what) {
		// For what 1, the dialog shows the server text with upgrade and cancel buttons. For any
		// other value it shows a fixed "already latest" message with one confirm button.
		try {
			if (builder == null) {
				builder = new AlertDialog.Builder(activity);
			}
			String message = "您现在使用的客户端已经是最新版本";
			if (what == 1) {
				message = versionName;
			}
			builder.setMessage(message);
			builder.setTitle("提示");

			if (what == 1) {
				builder.setPositiveButton("升级",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// 升级
								ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
								// The download starts with updateUrl as it stands at click time.
								dialogUtils.showDownLoadProgressDialog(activity, updateUrl);
							}
						});
			}
			String btnStr = "确定";
			if (what == 1) {
				btnStr = "取消";
			}
			builder.setNegativeButton(btnStr,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});

			builder.create().show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 点击版本说明按钮
	 * 
	 * @param view
	 * @param objHashMap
	 */
	public void onClickVersion(View view,
			HashMap<String, Object> objHashMap) {

		AccountSetActivity activity = (AccountSetActivity) objHashMap
				.get("activity");
		activity.moveNextActivity(VersionExplainActivity.class, null,
				Utility.DEFAULT_MOVETYEP);
	}
	
	public void onClickFontChooseBtn(View view,
			HashMap<String, Object> objHashMap) {

		AccountSetActivity activity = (AccountSetActivity) objHashMap
				.get("activity");
		activity.moveNextActivity(NewsFontSettingActivity.class, null,
				Utility.DEFAULT_MOVETYEP);
	}
	public void onClickWidgetBtn(View view,
			HashMap<String, Object> objHashMap) {

		AccountSetActivity activity = (AccountSetActivity) objHashMap
				.get("activity");
		activity.moveNextActivity(WidgetSettingActivity.class, null,
				Utility.DEFAULT_MOVETYEP);
	}
	
	/**
	 * 点击价格提醒按钮
	 * 
	 * @param view
	 * @param objHashMap
	 */
	public void onClickPriceAlert(View view, HashMap<String, Object> objHashMap) {

		AccountSetActivity activity = (AccountSetActivity) objHashMap
				.get("activity");
		// Only a logged-in user whose state is 1 reaches the alert list, with a query built from
		// empty alert fields. Otherwise loginType is set to -1 before the login screen opens.
		if(Utility.userinfo != null && Utility.userinfo.getState() == 1) {
			Class<?> c = AlertInfoActivity.class;
			ActivityRequestContext requestContext = SystemRequestCommand.getAlertStockRequestContext(
					R.string.COMMAND_ALERTSTOCK_QUERY, StockAlertManager
							.getAlertInfo("", "", "", ""), "", 5, 0);

			activity.moveNextActivity(c, requestContext, Utility.DEFAULT_MOVETYEP);
		} else { 
			Utility.loginType = -1;
			activity.moveNextActivity(LoginMobActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
		}
	}

	/**
	 * 点击消息推送按钮
	 * 
	 * @param view
	 * @param objHashMap
	 */
	public void onClickNewsPushInfo(View view, HashMap<String, Object> objHashMap) {

		AccountSetActivity activity = (AccountSetActivity) objHashMap
				.get("activity");
		activity.moveNextActivity(PushSetActivity.class, null,
				Utility.DEFAULT_MOVETYEP);
	}
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList,
			boolean isRefresh) {
		// The base class handles the result first. Only the feedback read-status request is
		// handled here: a first item equal to "1" shows the counter and anything else hides it. A
		// null or empty list leaves the counter as it was, and the first item must be a String.
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
			if(requestID == R.string.COMMAND_FEEDBACK_GETISREAD){
				if(dataList != null && dataList.size() > 0){
					AccountSetActivity act = (AccountSetActivity)viewHashMap.get("activity");
					TextView smallRedDot = (TextView)act.findViewById(R.id.msg_new_counter);
					if(((String)dataList.get(0)).equals("1")){
						smallRedDot.setVisibility(View.VISIBLE);
					}else{
						smallRedDot.setVisibility(View.GONE);
					}
				}
			}
	}

}
