/*
 * Routes server responses to the cached WodetouguActivity. When the list is non-empty, its first
 * element is turned into text with String.valueOf. It goes to the order-check update or the
 * UnionPay-number update, chosen by request ID. Other IDs and empty lists change nothing, and the
 * progress dialog is closed in every case.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.R;
import com.talrilia.mobile.WodetouguActivity;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.com.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class WodeTouguEventImpl {
	private WodetouguActivity activity;

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {

		if (activity == null) {
			activity = (WodetouguActivity) viewHashMap.get("activity");
		}
		if (!CommonUtils.isEmpty(dataList)) {
			final String unionPayXml = String.valueOf(dataList.get(0));
			if (requestID == R.string.COMMAND_TG_ORDER_CHECK) {
				activity.updateCheckOrderState(requestID, unionPayXml);
			} else if (requestID == R.string.COMMAND_PX_GET_UNIONPAY_TN) {
				activity.updateGetUnionPayState(requestID, unionPayXml);
			}
		}
		activity.closeDialog(SystemBasicActivity.Process_Dialog);
	}
}
