/*
 * Switches BlogActivity between a blog list and a "pub" view inside one WebView. Each click
 * restyles the two tab TextViews taken from the map and sets the sub-URL. It then reopens the
 * process dialog and loads a URL built from the stock code and, when present, the user token. It
 * clears the WebView cache afterwards. Data results and menu background handling go straight to
 * the base class.
 */
package com.talrilia.mobile.event.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.talrilia.mobile.BlogActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class BlogEventImpl extends SystemMenuBasicEventImpl {

	/**
	 * Cached from the first click's map and reused by both handlers.
	 */
	BlogActivity blogactivity;
	/**
	 * Both tab views are read from the map again on every click.
	 */
	private TextView pubblogbtn;
	private TextView blogbtn;
	public BlogEventImpl() {

	}

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
				isRefresh);
		}
	@Override
	public void setMenuBgReturn(View view, HashMap<String, Object> objHashMap) {
		super.setMenuBgReturn(view, objHashMap);
	}
	public void onClickBlogbtn(View view, HashMap<String, Object> objHashMap) {
		if (blogactivity == null) {
			blogactivity = (BlogActivity) objHashMap.get("activity");
		}

		// 隐藏键盘
		try {
			// getCurrentFocus can return null, and the resulting exception is swallowed so the tab
			// switch still goes ahead. Only the blog tab hides the keyboard.
			InputMethodManager imm = (InputMethodManager) blogactivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null && imm.isActive()) { // 软键盘开
				imm.hideSoftInputFromWindow(blogactivity.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
		}

		 pubblogbtn = (TextView) objHashMap.get("pubblogbtn");
		 blogbtn = (TextView) objHashMap.get("blogbtn");
		// The clicked tab gets the selected background and white text; the other loses its
		// background and turns black.
		view.setBackgroundResource(R.drawable.rtbtnselected);
		 pubblogbtn.setBackgroundDrawable(null);
		 blogbtn.setTextColor(Color.WHITE);
		 pubblogbtn.setTextColor(Color.BLACK);
		 BlogActivity.setWebBoo(false);
		 blogactivity.setSubUrl("client");
		// Any process dialog left from an earlier load is closed before a new one is shown for
		// this load.
		blogactivity.closeDialog(SystemBasicActivity.Process_Dialog);
		// All three branches load the same address with the stock code and "20". They differ only
		// in the token: empty when nobody is logged in or the token is null, otherwise the user's
		// token.
		if (Utility.userinfo == null) {
			// 用户没有登录的 处理
			blogactivity.showDialog(SystemBasicActivity.Process_Dialog);

			blogactivity.getBlogwebview().loadUrl(
					Utility.getBolgUrl(blogactivity.getStockCode(), "20",
							""));
		} else if (Utility.userinfo != null) {
			blogactivity.showDialog(SystemBasicActivity.Process_Dialog);
			if (Utility.userinfo.getUsertoken() == null) {
				blogactivity
						.getBlogwebview()
						.loadUrl(
								Utility.getBolgUrl(blogactivity.getStockCode(),
										"20", ""));
			} else {
				blogactivity
						.getBlogwebview()
						.loadUrl(
								Utility.getBolgUrl(blogactivity.getStockCode(),
										"20", Utility.userinfo.getUsertoken()));
			}
		}
		// Runs right after loadUrl is issued and removes cached pages including disk files, so
		// later visits fetch fresh content.
		blogactivity.getBlogwebview().clearCache(true);

	}

	/**
	 * 观点
	 * 
	 */
	public void onClickPubblogbtn(View view, HashMap<String, Object> objHashMap) {
		if (blogactivity == null) {
			blogactivity = (BlogActivity) objHashMap.get("activity");
		}
		 blogbtn = (TextView) objHashMap.get("blogbtn");
		 pubblogbtn = (TextView) objHashMap.get("pubblogbtn");
		view.setBackgroundResource(R.drawable.rtbtnselected);
		 blogbtn.setBackgroundDrawable(null);
		 blogbtn.setTextColor(Color.BLACK);
		 pubblogbtn.setTextColor(Color.WHITE);
		 BlogActivity.setWebBoo(false);
		 blogactivity.setSubUrl("pub");
		blogactivity.closeDialog(SystemBasicActivity.Process_Dialog);

		// Same token choice as the blog tab, but the pub URL takes only the stock code and token.
		if (Utility.userinfo == null) {
			// 用户没有登录的 处理
			blogactivity.showDialog(SystemBasicActivity.Process_Dialog);

			blogactivity.getBlogwebview().loadUrl(
					Utility.getPubBolgUrl(blogactivity.getStockCode(), ""));
		} else if (Utility.userinfo != null) {
			blogactivity.showDialog(SystemBasicActivity.Process_Dialog);
			if (Utility.userinfo.getUsertoken() == null) {
				blogactivity.getBlogwebview().loadUrl(
						Utility.getPubBolgUrl(blogactivity.getStockCode(), ""));
			} else {
				blogactivity
						.getBlogwebview()
						.loadUrl(
								Utility.getPubBolgUrl(blogactivity.getStockCode(),
										Utility.userinfo.getUsertoken()));
			}
		}

		blogactivity.getBlogwebview().clearCache(true);
	}

}
