package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.R;
import com.talrilia.mobile.WorldMarketContentActivity;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Data callbacks go to the base class; a world market list is handed to the screen's adapter.
 */
public class WorldMarketContentEventImpl extends SystemMenuBasicEventImpl{
	
	WorldMarketContentActivity activity;

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,int requestID, int state, ArrayList<?> dataList,boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		if (requestID == R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT && dataList != null) {
			activity = (WorldMarketContentActivity) viewHashMap.get("activity");
			activity.worldMarketAdapter.setitems(dataList);
			activity.worldMarketAdapter.notifyDataSetChanged();
		}
	}
	
}
