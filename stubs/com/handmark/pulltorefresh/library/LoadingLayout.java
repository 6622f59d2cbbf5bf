/*
 * Part of a replacement for the PullToRefresh library (com.handmark.pulltorefresh.library): the
 * header (or footer) shown while a list is pulled: a state line ("pull", "release", "loading") and
 * the last-update line the app sets. Its height follows the pull.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows only two centred text lines, the state and the last update, with no arrow image or
 * progress spinner, unlike the PullToRefresh library's loading header, which shows both.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

	static final String PULL_LABEL = "下拉刷新";
	static final String PULL_UP_LABEL = "上拉加载更多";
	static final String RELEASE_LABEL = "松开刷新";
	static final String REFRESHING_LABEL = "正在加载...";

	private final boolean footer;
	private final TextView stateText;
	private final TextView updatedText;

	public LoadingLayout(Context context, boolean footer) {
		super(context);
		this.footer = footer;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		stateText = new TextView(context);
		stateText.setGravity(Gravity.CENTER);
		updatedText = new TextView(context);
		updatedText.setGravity(Gravity.CENTER);
		updatedText.setVisibility(View.GONE);
		addView(stateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(updatedText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		showState(PullToRefreshBase.State.RESET);
	}

	void showState(PullToRefreshBase.State state) {
		switch (state) {
		case RELEASE_TO_REFRESH:
			stateText.setText(RELEASE_LABEL);
			break;
		case REFRESHING:
			stateText.setText(REFRESHING_LABEL);
			break;
		default:
			stateText.setText(footer ? PULL_UP_LABEL : PULL_LABEL);
			break;
		}
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		updatedText.setText(label);
		updatedText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setTextColor(int color) {
		stateText.setTextColor(color);
		updatedText.setTextColor(color);
	}
}
