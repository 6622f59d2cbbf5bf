/*
 * Handles data answers for the strategy ranking screen. After the base handling, the hot-strategy
 * answer is passed as a list of CLCSEntry to the activity stored under "activity", and the
 * progress dialog is closed for every answer.
 */
package com.talrilia.mobile.data.resolver.impl;

import com.talrilia.mobile.CRankingActivtiy;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 策略排行事件类：热门策略的返回交给 CRankingActivtiy 显示。
 */
public class CRankingIml extends SystemMenuBasicEventImpl {

	@SuppressWarnings("unchecked")
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state,
			ArrayList<?> dataList, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		CRankingActivtiy activity = (CRankingActivtiy) viewHashMap.get("activity");
		if (requestID == R.string.COMMAND_COPERTIONHOT) {
			// A null answer becomes an empty list so the activity always receives a list; the
			// unchecked cast assumes every item is a CLCSEntry.
			activity.setHotList(dataList == null ? new ArrayList<CLCSEntry>() : (ArrayList<CLCSEntry>) dataList);
		}
		activity.closeDialog(SystemBasicActivity.Process_Dialog);
	}
}
