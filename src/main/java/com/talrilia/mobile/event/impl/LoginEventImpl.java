/*
 * Handles the login screens. onClickLogin hides the keyboard, shows a progress dialog, sets the
 * static isLogining flag and queues a login request built from the name and password in the map.
 * The reply comes back through onDataRefeshHandle, which sends LoginActivity results to
 * onLoginActivityData and treats any other activity as a LoginMobActivity.
 */
package com.talrilia.mobile.event.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.talrilia.mobile.LoginActivity;
import com.talrilia.mobile.LoginMobActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.RegistActivity;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.resolver.impl.User;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginEventImpl {
	public AlertDialog pmdalert;
	/**
	 * Set from the map on every result that is not for LoginActivity.
	 */
	LoginMobActivity activity;
	
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {

		// A null data list is ignored, which leaves the progress dialog open.
		if (dataList != null) {
			if (viewHashMap.get("activity") instanceof LoginActivity) {
				onLoginActivityData((LoginActivity) viewHashMap.get("activity"), requestID, dataList);
				return;
			}
			activity = (LoginMobActivity) viewHashMap.get("activity");
			// State 1 hands the user's fields to LoginSuccessV2. State -1 resets the flag, closes
			// the dialog, clears the stored user and shows an error. Any other state changes
			// nothing here.
			if (requestID == R.string.COMMAND_LOGIN) {
				User loginuser = (User) dataList.get(0);
				if (loginuser.getState() == 1) {
					activity.LoginSuccessV2(loginuser.getUsername(), loginuser.getUserid(), loginuser.getUsertoken(), loginuser.getSnapCookie(), loginuser.getStateCookie(), loginuser.getStateCookie(),String.valueOf(loginuser.getState()));
				} else if (loginuser.getState() == -1) {
					LoginMobActivity.isLogining = false;
					activity.closeDialog(SystemBasicActivity.Process_Dialog);
					Utility.userinfo=null;
					activity.toastError("用户名或密码错误", Toast.LENGTH_SHORT);
				}
			}
		}
	}
	
	/**
	 * LoginActivity, the older login form, shares this handler: a good login keeps the user and the
	 * login it typed, a refused one shows the failure.
	 */
	private void onLoginActivityData(LoginActivity login, int requestID, ArrayList<?> dataList) {
		if (requestID == R.string.COMMAND_LOGIN) {
			// The dialog is closed before the state is checked, so it closes on both success and
			// refusal.
			login.closeDialog(SystemBasicActivity.Process_Dialog);
			User loginuser = (User) dataList.get(0);
			// Any state other than 1 counts as refused.
			if (loginuser.getState() == 1) {
				Utility.userinfo = loginuser;
				login.writeSharedPreferences();
				login.finish();
			} else {
				login.toastError("用户名或密码错误");
			}
		}
	}

	/**
	 * Opens registration with no request context.
	 */
	public void onClickRegist(View v, HashMap<String, Object> param) {
		((SystemMenuBasicActivity) param.get("activity")).moveNextActivity(RegistActivity.class, null, Utility.DEFAULT_MOVETYEP);
	}
	
	
	public void onClickLogin(View v, HashMap<String, Object> param) {
		
		SystemMenuBasicActivity activity = (SystemMenuBasicActivity) param.get("activity");
		
		LoginMobActivity.isLogining = true;
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden using the focused view's window token.
		inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		String name = (String) param.get("editName");
		String password = (String) param.get("editPassword");
		
		activity.showDialog(SystemBasicActivity.Process_Dialog);
		
		// The reply arrives in onDataRefeshHandle under the requestID R.string.COMMAND_LOGIN.
		activity.addRequestToRequestCache(SystemRequestCommand.getLoginRequestContext(R.string.COMMAND_LOGIN, name, password));
	}
	
	
	

}
