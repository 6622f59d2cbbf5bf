/*
 * Drives the ranking-more screen. Each of four tab clicks records the chosen ranking type on the
 * activity, resets paging and asks the activity to request page 1. When data comes back, only
 * replies to COMMAND_COPERTIONMORE are handled: rows are appended to the activity's list and the
 * outcome is signalled by an empty message to its handler.
 */
package com.talrilia.mobile.event.impl;

import android.view.View;

import com.talrilia.mobile.MarketMoreActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.data.resolver.impl.CLCSEntry;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 更多排行事件类：按胜率、总收益、月收益、评优分页取排行，结果交给 MarketMoreActivity 的 handler
 * （1 有数据，2 没有更多，9 请求失败）。
 */
public class MarketMoreEventImpl extends SystemMenuBasicEventImpl {

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state,
			ArrayList<?> dataList, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		MarketMoreActivity activity = (MarketMoreActivity) viewHashMap.get("activity");
		if (requestID == R.string.COMMAND_COPERTIONMORE) {
			// A null list stands for a failed request, while an empty one means there are no
			// further pages.
			if (dataList == null) {
				activity.handler.sendEmptyMessage(9);
			} else if (dataList.isEmpty()) {
				activity.handler.sendEmptyMessage(2);
			} else {
				// Rows are appended, not replaced, so successive pages build one list; changeType
				// clears it when the ranking changes.
				if (activity.otherTypeList == null) {
					activity.otherTypeList = new ArrayList<CLCSEntry>();
				}
				for (Object item : dataList) {
					activity.otherTypeList.add((CLCSEntry) item);
				}
				activity.handler.sendEmptyMessage(1);
			}
		}
	}

	/** 胜率排行 */
	public void onClickSlLayout(View view, HashMap<String, Object> param) {
		changeType(param, R.id.slph, 3);
	}

	/** 总收益排行 */
	public void onClickZsLayout(View view, HashMap<String, Object> param) {
		changeType(param, R.id.zsyl, 1);
	}

	/** 月收益排行 */
	public void onClickYsLayout(View view, HashMap<String, Object> param) {
		changeType(param, R.id.ysyl, 2);
	}

	/** 评优排行 */
	public void onClickPyLayout(View view, HashMap<String, Object> param) {
		changeType(param, R.id.pydp, 4);
	}

	private void changeType(HashMap<String, Object> param, int tabId, int type) {
		MarketMoreActivity activity = (MarketMoreActivity) param.get("activity");
		activity.selected(tabId);
		activity.rankeType = type;
		// Paging restarts at 1 and the old rows are cleared, so rows of different rankings never
		// share the list.
		activity.rankMorePage = 1;
		if (activity.otherTypeList != null) {
			activity.otherTypeList.clear();
		}
		// 新的排行类型要新建适配器（适配器只在创建时取类型）
		activity.hotAdapter = null;
		activity.slLayout.setEnabled(false);
		activity.zsLayout.setEnabled(false);
		activity.ysLayout.setEnabled(false);
		activity.pyLayout.setEnabled(false);
		activity.requestRankMore();
	}
}
