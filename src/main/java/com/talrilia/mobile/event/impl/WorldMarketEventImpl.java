/*
 * Data refreshes go unchanged to the SystemMenuBasicEventImpl handler, and an item click opens
 * WorldMarketContentActivity for the chosen market type.
 */
package com.talrilia.mobile.event.impl;

import android.view.View;

import com.talrilia.mobile.R;
import com.talrilia.mobile.WorldMarketActivity;
import com.talrilia.mobile.WorldMarketContentActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class WorldMarketEventImpl extends SystemMenuBasicEventImpl{
	
	WorldMarketActivity activity;

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,int requestID, int state, ArrayList<?> dataList,boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
	}
	/**
	 * Reads the activity and the market type string from the map on each click. It builds a
	 * request context from the content-layout command and that market type, then moves to the
	 * content screen with the default move type.
	 */
	public void OnItemClick(View v,final HashMap<String, Object> viewHashMap)
	{
		WorldMarketActivity activity = (WorldMarketActivity) viewHashMap.get("activity");
		String marketType = (String) viewHashMap.get("marketType");
		Class<WorldMarketContentActivity> worldMarketContent = WorldMarketContentActivity.class;
		activity.moveNextActivity(worldMarketContent,
				SystemRequestCommand.getWorldMarketRequestContext(R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT,marketType),
				Utility.DEFAULT_MOVETYEP);
	}
	
}
