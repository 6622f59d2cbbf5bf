/*
 * Handles data refresh for the fund-flow content screen by passing every callback unchanged to
 * SystemMenuBasicEventImpl, adding no work of its own.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.FundFlowContentActivity;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class FundFlowContentEventImpl extends SystemMenuBasicEventImpl {

	FundFlowContentActivity activity;

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
	}

}
