/*
 * Handles answers for the settings page. When the unread-check answer has at least one item, the
 * red dot is shown only if the first item's text, trimmed, is "1", and hidden for anything else.
 * The progress dialog closes on every answer.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.MobileSetActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * “我的”设置页事件类：我的投顾是否有未读消息（返回 "1" 表示有）。
 */
public class MobileSetEventImpl extends SystemMenuBasicEventImpl {

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state,
			ArrayList<?> dataList, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		MobileSetActivity activity = (MobileSetActivity) viewHashMap.get("activity");
		if (requestID == R.string.COMMAND_WODETOUGU_GETISREAD && dataList != null && dataList.size() > 0) {
			// String.valueOf turns a null first item into "null", which hides the dot instead of
			// throwing.
			activity.showRedDot("1".equals(String.valueOf(dataList.get(0)).trim()));
		}
		activity.closeDialog(SystemBasicActivity.Process_Dialog);
	}
}
