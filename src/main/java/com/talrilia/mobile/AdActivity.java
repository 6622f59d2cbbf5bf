package com.talrilia.mobile;

/** Shows the H5 page of a news carousel item (the "adUrl" extra) inside the app. */
public class AdActivity extends CommonWebviewActivity {

	@Override
	protected String getPageUrl() {
		return getIntent().getStringExtra("adUrl");
	}

	@Override
	protected String getPageTitle() {
		// This is used only when the intent carries no "title" extra.
		return getString(R.string.news);
	}
}
