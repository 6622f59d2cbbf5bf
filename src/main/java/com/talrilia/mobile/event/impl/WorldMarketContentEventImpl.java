/*
 * Passes every data refresh callback unchanged to the handler inherited from
 * SystemMenuBasicEventImpl, adding no handling of its own.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.WorldMarketContentActivity;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class WorldMarketContentEventImpl extends SystemMenuBasicEventImpl{
	
	WorldMarketContentActivity activity;

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,int requestID, int state, ArrayList<?> dataList,boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
	}
	
}
