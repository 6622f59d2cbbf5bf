/*
 * Handles the on-screen keyboard for a security search screen. Keys append to a static buffer kept
 * at no more than six characters, delete and clear-all edit it and redraw the text view, and the
 * close button finishes the activity and resets the buffer. The data reply handler and
 * onClickSearchOK do nothing with their input.
 */
package com.talrilia.mobile.event.impl;

import android.view.View;
import android.widget.TextView;

import com.talrilia.mobile.SecurityActivity;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class SecurityEventImpl extends SystemMenuBasicEventImpl {

	/**
	 * Static, so the input is shared by all instances and survives the activity;
	 * onClickSearchCloseBtn replaces it with an empty buffer for all of them.
	 */
	public static StringBuffer sb = new StringBuffer();
	/**
	 * Cached from the first call's parameters and kept per instance, while sb is shared.
	 */
	private TextView searchTextView;

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		SecurityActivity activity = (SecurityActivity) viewHashMap
				.get("activity");

	}

	public void onClickKeyborad(View view, HashMap<String, Object> param) {
		// At exactly six characters a key is still appended and then trimmed back to six, so the
		// view is redrawn with the same text.
		if (sb.length() <= 6) {
			if (searchTextView == null)
				searchTextView = (TextView) param.get("searchTextView");
			sb.append(((TextView) view).getText());
			if (sb.length() > 6) {
				sb.delete(6, sb.length());
			}
			searchTextView.setText(sb.toString());
		}
	}

	public void onClickSearchTypeChange(View view, HashMap<String, Object> param) {
		SecurityActivity activity = (SecurityActivity) param.get("activity");
		activity.changeSearchType();
	}

	public void onClickSearchClose(View view, HashMap<String, Object> param) {
		SecurityActivity activity = (SecurityActivity) param.get("activity");
		activity.setKeyboardActive(false);
	}

	/**
	 * Opens the keyboard when there is no input yet, otherwise runs the search.
	 */
	public void onClickSearchImage(View view, HashMap<String, Object> param) {
		SecurityActivity activity = (SecurityActivity) param.get("activity");
		// sb is never null here because the close button replaces it rather than nulling it; with
		// text present, this calls onClickSearchOK, which has an empty body.
		if (sb != null) {
			if (sb.length() == 0 && !activity.isKeyboardActive()) {
				activity.setKeyboardActive(true);
			} else {
				onClickSearchOK(view, param);
			}
		}
	}

	public void onClickSearchTextView(View view, HashMap<String, Object> param) {
		SecurityActivity activity = (SecurityActivity) param.get("activity");
		activity.setKeyboardActive(true);
	}

	public void onClickSearchCloseBtn(View view, HashMap<String, Object> param) {
		SecurityActivity activity = (SecurityActivity) param.get("activity");
		activity.finish();
		// After this, any later instance starts with an empty shared buffer.
		sb = new StringBuffer();
	}

	public void onClickSearchDel(View view, HashMap<String, Object> param) {
		if (sb == null || sb.length() == 0)
			return;
		if (searchTextView == null)
			searchTextView = (TextView) param.get("searchTextView");
		// Removes one character from the end; the empty case already returned above.
		sb.deleteCharAt(sb.length() - 1);
		searchTextView.setText(sb.toString());
	}

	public void onClickSearchOK(View view, HashMap<String, Object> param) {

	}

	public void onClickSearchDelAll(View view, HashMap<String, Object> param) {
		if (sb == null || sb.length() == 0)
			return;
		if (searchTextView == null)
			searchTextView = (TextView) param.get("searchTextView");
		sb.delete(0, sb.length());
		searchTextView.setText(sb.toString());
	}

}
