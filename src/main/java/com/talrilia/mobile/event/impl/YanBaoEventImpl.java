/*
 * Passes both data refresh callbacks and setMenuBgReturn calls unchanged to the handlers inherited
 * from SystemMenuBasicEventImpl, adding no handling of its own.
 */
package com.talrilia.mobile.event.impl;

import android.view.View;

import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class YanBaoEventImpl extends SystemMenuBasicEventImpl{

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,int requestID, int state, ArrayList<?> dataList,boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
	}

	@Override
	public void setMenuBgReturn(View v, HashMap<String, Object> viewHashMap) {
		super.setMenuBgReturn(v, viewHashMap);
	}
	
	
}
