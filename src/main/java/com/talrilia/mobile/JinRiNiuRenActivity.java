/*
 * Web page screen that only sets its title from jinriniuren_title.
 */
package com.talrilia.mobile;

/**
 * 今日牛人：打开首页“今日投顾”一项的 "url"。
 */
public class JinRiNiuRenActivity extends CommonWebviewActivity {

	@Override
	protected String getPageTitle() {
		return getString(R.string.jinriniuren_title);
	}
}
