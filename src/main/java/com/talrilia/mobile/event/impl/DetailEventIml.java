/*
 * Passes results for the order detail screen to CMyOrderDetailActivity. A null list closes the
 * process dialog, and for a transaction request it also posts message 3 to the activity's handler.
 * A detail result is stored and drawn at once. A position result is stored on the activity before
 * message 1 is posted.
 */
package com.talrilia.mobile.event.impl;

import android.os.Message;
import android.view.View;

import com.talrilia.mobile.CMyOrderDetailActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.data.resolver.impl.CoperationDetailEntry;
import com.talrilia.mobile.data.resolver.impl.PositionEntry;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailEventIml extends SystemMenuBasicEventImpl {
	private CMyOrderDetailActivity activity;

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
				isRefresh);
		activity = (CMyOrderDetailActivity) viewHashMap.get("activity");
		// Only null counts as failure here; a non-null list must hold at least one element for the
		// detail branch.
		if (dataList == null) {
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
			if (requestID == R.string.COMMAND_TRANSIACTION) {
				Message m3 = new Message();
				m3.what = 3;
				activity.handler.sendMessage(m3);
			}

		} else {
			if (requestID == R.string.COMMAND_DETAIL) {
				// The first element is stored on the activity and rendered immediately on the
				// calling thread.
				activity.detailentry = (CoperationDetailEntry) dataList.get(0);
				activity.getDataUI(activity.detailentry);

			} else if (requestID == R.string.COMMAND_POSITION) {
				Message m = new Message();
				// The list is assigned before sending, so the handler's code for message 1 can
				// read it.
				activity.listPosition = (ArrayList<PositionEntry>) dataList;
				m.what = 1;
				activity.handler.sendMessage(m);
			}
		}
	}

	/**
	 * 详细委托信息更多
	 * 
	 */
	public void onClickMorebt(View view, HashMap<String, Object> objHashMap) {

	}
}
