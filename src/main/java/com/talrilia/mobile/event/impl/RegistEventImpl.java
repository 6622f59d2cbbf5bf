/*
 * Handles the registration screen and the server replies for registration and login. onClickRegist
 * reads the form values from its parameter map, stores the RegistActivity, shows a progress dialog
 * and queues a register request. The reply comes back through onDataRefeshHandle, which routes on
 * requestID. The activity field is set only in onClickRegist and is used by every branch of
 * onDataRefeshHandle, so a click must come before any reply. Both methods read and write shared
 * static state in Utility.
 */
package com.talrilia.mobile.event.impl;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.talrilia.mobile.AccountSetActivity;
import com.talrilia.mobile.BlogActivity;
import com.talrilia.mobile.GridActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.RegistActivity;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.resolver.impl.User;
import com.talrilia.mobile.util.PushStatistics;
import com.talrilia.mobile.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class RegistEventImpl {
	private EditText editname;
	private EditText editcellphone;
	private EditText editemail;
	private EditText editpassword;
	private EditText editconfirmpassword;
	private RegistActivity activity;
	private String name;
	private String cellphone;
	private String password;
	private String confirmpassword;
	private String email;

	/**
	 * A null list means no usable reply, so only the progress dialog is closed.
	 */
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		if (dataList == null) {
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
		} else {
			if (requestID == R.string.COMMAND_LOGIN) {
				// For login, an empty list keeps whatever user Utility.userinfo already held.
				if (dataList.size() > 0) {
					Utility.userinfo = (User) dataList.get(0);
				}
				// State 1 is a successful login; loginType picks the next screen (1 grid of recent
				// stocks, 0 blog, 2 account settings), and the activity finishes even when
				// loginType has none of these values.
				if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
					if (Utility.loginType == 1) {// 自选股
						ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG,
								Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
						request.setNeedRefresh(true);
						activity.moveNextActivity(GridActivity.class, request, Utility.DEFAULT_MOVETYEP);
					} else if (Utility.loginType == 0) {// 博客
						activity.moveNextActivity(BlogActivity.class, SystemRequestCommand.getBlogRequestContext(R.string.COMMAND_BLOG,
								Utility.loginBlogStockCode, Utility.loginBlogStockInnerCode, Utility.loginBlogStockName, Utility.loginBolgStockMark),
								Utility.DEFAULT_MOVETYEP);
					} else if (Utility.loginType == 2) {
						activity.moveNextActivity(AccountSetActivity.class, null, Utility.DEFAULT_MOVETYEP);
					}
					activity.finish();
				} else if (Utility.userinfo != null && Utility.userinfo.getState() == -1) {
					Toast.makeText(activity, "未知原因，登录失败", Toast.LENGTH_SHORT).show();
				}
			}
			if (requestID == R.string.COMMAND_REG) {
				activity.closeDialog(SystemBasicActivity.Process_Dialog);
				// An empty list leaves no user, which is handled as a failed registration.
				Utility.userinfo = dataList.size() > 0 ? (User) dataList.get(0) : null;
				// Only state 200 counts as a successful registration.
				if (Utility.userinfo != null && Utility.userinfo.getState() == 200) {
					Utility.isToRegistSuccess = 1;
					// The product is positive when all three flags are 1, e.g. 1*1*1=1; any flag
					// at 0 makes it 0 and no statistic is sent.
					if (Utility.isToRegistSuccess * Utility.isToRegistBt * Utility.isCLHloginBt > 0) {
						// Errors from the statistics call are swallowed so they cannot stop the
						// success path below.
						try {
							PushStatistics.getInstance();
							PushStatistics.addStatistiscs("AT0028", Utility.PRODUCTID, Utility.DEVICEID, Utility.DEVICEMODEL,
									Utility.OS, Utility.DEVICEVERSION, Utility.getCurrentTime(), "celuehai", activity);
						} catch (Exception e) {
						}
					}
					// The name from the last click is kept on RegistActivity after this screen
					// finishes.
					RegistActivity.userValue = name;
					Util.isRegist = true;
					Toast.makeText(activity, "注册成功，已经将密码发送到指定手机", Toast.LENGTH_LONG).show();
					activity.finish();
				} else {
					String msg = "";
					try {
						// The server message is URL-encoded and decoded as UTF-8 before it is
						// shown.
						msg = Utility.userinfo == null ? "未知原因，注册失败" : java.net.URLDecoder.decode(Utility.userinfo.getMsg(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
					}
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
					// Clearing both values keeps a failed registration from being seen as a
					// logged-in user.
					Utility.userinfo = null;
					Utility.isToRegistSuccess = 0;
				}
			}
		}
		return;
	}

	// 注册
	public void onClickRegist(View view, HashMap<String, Object> param) {
		// Stored here because onDataRefeshHandle uses it when the reply arrives.
		activity = (RegistActivity) param.get("activity");
		((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		name = (String) param.get("name");
		// The cellphone and email keys must be present, or toString throws.
		cellphone = param.get("cellphone").toString();
		email = param.get("email").toString();
		HashMap map = (HashMap) param.get("viewHashMapObj");
		// The dialog is closed again in onDataRefeshHandle once the COMMAND_REG reply arrives.
		activity.showDialog(SystemBasicActivity.Process_Dialog);
		activity.addRequestToRequestCache(SystemRequestCommand.getRegisterRequestContext(R.string.COMMAND_REG, name, email, cellphone));
	}
}
