/*
 * Passes data results to the base class unchanged.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class CLHEventImpl extends SystemMenuBasicEventImpl {

	public CLHEventImpl() {
		
	}


	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,isRefresh);
	}

}
