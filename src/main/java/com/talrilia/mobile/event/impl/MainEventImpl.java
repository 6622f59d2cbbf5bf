/*
 * Main screen handler that leaves data refresh to SystemMenuBasicEventImpl and keeps the
 * MainActivity from the first callback's map.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.mobile.stock.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MainEventImpl extends SystemMenuBasicEventImpl {
	private MainActivity activity;

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {

		// The parent's handling runs before the activity is cached.
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		
		// Cached only once, so later maps cannot replace the first activity.
		if (activity == null) {
			activity = (MainActivity) viewHashMap.get("activity");
		}
	}
}
