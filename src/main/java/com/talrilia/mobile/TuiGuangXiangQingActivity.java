/*
 * Web screen that takes its URL from the "link_url" extra and its title from tuiguang_title.
 */
package com.talrilia.mobile;

/**
 * 推广详情：打开首页推广（优惠、广告文章）传入的 "link_url"。
 */
public class TuiGuangXiangQingActivity extends CommonWebviewActivity {

	@Override
	protected String getPageUrl() {
		return getIntent().getStringExtra("link_url");
	}

	@Override
	protected String getPageTitle() {
		return getString(R.string.tuiguang_title);
	}
}
