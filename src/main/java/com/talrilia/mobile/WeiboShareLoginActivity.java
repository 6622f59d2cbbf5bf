/*
 * Shows the Weibo login screen inside the menu frame with a fixed "login unavailable" text and
 * stores nothing. The bar's title is weibo_tencent when the "type" extra is 1; any other value,
 * including a missing extra (default 0), gives weibo_sina.
 */
package com.talrilia.mobile;

import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;

/**
 * 新浪、腾讯微博授权登录（"type" 0 新浪，1 腾讯）。外部微博的授权服务无法接入，这里只是让调用方照常运行的替身：
 * 显示无法授权的说明，不保存任何授权令牌，所以账号始终未绑定。
 */
public class WeiboShareLoginActivity extends SystemMenuBasicActivity {

	@Override
	public String setLayoutName() {
		isshowpmd = 4;
		return "weibosharelogin_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		int type = getIntent().getIntExtra("type", 0);
		if (toptext != null) {
			toptext.setText(type == 1 ? R.string.weibo_tencent : R.string.weibo_sina);
		}
		((TextView) viewHashMapObj.get("weiboLoginInfo")).setText(R.string.weibo_login_unavailable);
	}
}
