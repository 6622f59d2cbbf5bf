/*
 * Handles the about screen of CAboutActivity. The two contact buttons dial the number shown in
 * their TextView through Utility.dial and skip dialing when the text is empty. Back finishes the
 * screen, opening the ranking screen first when Utility.isStartPage is set, and applies a fade
 * transition. The activity field is reloaded from each passed map.
 */
package com.talrilia.mobile.event.impl;

import android.view.View;
import android.widget.TextView;

import com.talrilia.mobile.CAboutActivity;
import com.talrilia.mobile.CRankingActivtiy;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class CaboutImpl extends SystemMenuBasicEventImpl {
	private CAboutActivity activity;

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
				isRefresh);
		activity = (CAboutActivity) viewHashMap.get("activity");
	}

	

	/**
	 * 联系我们客服电话
	 * 
	 */
	public void onClickBtkefu(View view, HashMap<String, Object> objHashMap) {
		TextView kefuDial = (TextView) objHashMap.get("btkefu");
		activity = (CAboutActivity) objHashMap.get("activity");
		if (kefuDial.getText().toString() != null
				&& kefuDial.getText().length() > 0) {
			Utility.dial(activity, kefuDial.getText().toString());
		}
	}

	/**
	 * 联系我们合作电话
	 * 
	 */
	public void onClickBthezu(View view, HashMap<String, Object> objHashMap) {

		TextView hezuoDial = (TextView) objHashMap.get("bthezu");
		activity = (CAboutActivity) objHashMap.get("activity");
		if (hezuoDial.getText().toString() != null
				&& hezuoDial.getText().length() > 0) {
			Utility.dial(activity, hezuoDial.getText().toString());
		}
	}

	/**
	 * 回退
	 * 
	 */
	public void onClickBtback(View view, HashMap<String, Object> objHashMap) {
		activity = (CAboutActivity) objHashMap.get("activity");
		// The screen is finished first; when the start-page flag is set, the ranking screen is
		// opened as it closes.
		activity.finish();
		if (Utility.isStartPage) {
			activity.moveNextActivity(CRankingActivtiy.class, false,
					Utility.DEFAULT_MOVETYEP);
		}
		// Replaces the default transition of this finish with a fade in and fade out.
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * 订阅
	 * 
	 */
	public void onClickBtorder(View view, HashMap<String, Object> objHashMap) {

	}
}
