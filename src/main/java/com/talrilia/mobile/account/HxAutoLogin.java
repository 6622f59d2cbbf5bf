/*
 * Restores a saved login from the user_info preferences into the shared Utility.userinfo object.
 */
package com.talrilia.mobile.account;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.resolver.impl.User;

public class HxAutoLogin {
	static String logo_path = "logo.jpg";
	/**
	 * 初始化用户信息
	 */

	public static void initUserInfo() {
		try {
			SharedPreferencesManager spm = new SharedPreferencesManager(); 
			// 从本地读取用户信息
			spm.readSharedPreferences("user_info");
			// A stored user id of zero or less means there is no saved login, and Utility.userinfo
			// is then left untouched. Any exception while reading is printed and swallowed.
			if (spm.getUserID() > 0) {
				Utility.userinfo = new User(R.string.COMMAND_LOGIN);
				Utility.userinfo.setState(1);
				Utility.userinfo.setUserid(spm.getUserID() + "");
				Utility.userinfo.setUsername(spm.getUserName());
				Utility.userinfo.setUsertoken(spm.getUserToken());
				Utility.userinfo.setSnapCookie(spm.getSnapCookie());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
