/*
 * Passes every data reply for NewsContentActivity straight to the SystemMenuBasicEventImpl handler
 * and adds no handling of its own.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.NewsContentActivity;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsContentEventImpl extends SystemMenuBasicEventImpl {

	NewsContentActivity activity;
	
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,int requestID, int state,
			ArrayList<?> dataList, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
				isRefresh);
	}


}
