/*
 * Event handler whose only override forwards every data refresh unchanged to
 * SystemMenuBasicEventImpl, adding no behaviour of its own.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class StockRadarEventImpl extends SystemMenuBasicEventImpl {
	

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
	}
		
	       
}
