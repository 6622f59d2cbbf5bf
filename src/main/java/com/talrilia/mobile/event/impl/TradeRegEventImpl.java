/*
 * Closes the progress dialog of TradeRegActivity for every reply, whatever the request id, state
 * or data. The activity is taken from the map on the first call and kept.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.TradeRegActivity;

import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import java.util.ArrayList;
import java.util.HashMap;

public class TradeRegEventImpl{

	
	private TradeRegActivity activity;
	
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		
		if(activity == null)
			activity = (TradeRegActivity) viewHashMap
					.get("activity");
		
		activity.closeDialog(SystemBasicActivity.Process_Dialog);
	
	}

}
