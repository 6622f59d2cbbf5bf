package com.talrilia.mobile;

import android.os.Bundle;

import com.talrilia.mobile.activity.basic.HXRefreshWebViewBaseActivity;

/**
 * A web page with a title: the extras "title" and "link_url" give the bar's text and the page, and an
 * "adviserID" extra is appended to the link (an adviser's detail page).
 */
public class WebViewActivity extends HXRefreshWebViewBaseActivity {

	@Override
	public String homePage() {
		Bundle extras = getIntent().getExtras();
		// Without extras, the page URL is "".
		if (extras == null) {
			return "";
		}
		String url = extras.getString("link_url");
		String adviserID = extras.getString("adviserID");
		if (url == null) {
			url = "";
		}
		// adviserID is appended with no separator. For example, "detail?id=" plus "42" gives
		// "detail?id=42".
		return adviserID == null ? url : url + adviserID;
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		Bundle extras = getIntent().getExtras();
		String title = extras == null ? null : extras.getString("title");
		// Without a title, the bar keeps the parent's text.
		if (title != null) {
			mNaviTopText.setText(title);
		}
	}
}
