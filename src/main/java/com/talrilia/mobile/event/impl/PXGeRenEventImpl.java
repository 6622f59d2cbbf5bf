/*
 * Passes the user-account reply to the personal-center activity as the first data element, cast to
 * UserData.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.R;
import com.talrilia.mobile.acivity.peixun.PXGeRenActivity;
import com.talrilia.mobile.data.entity.UserData;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *个人中心
 * 
 */
public class PXGeRenEventImpl extends SystemMenuBasicEventImpl{
	private PXGeRenActivity activity;

	/**
	 * 数据回调
	 */
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		// Read from the view map again on every reply, before the base handler runs, so the
		// current map's activity is used each time.
		activity = (PXGeRenActivity)viewHashMap.get("activity");
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		// Null or empty data stops here, after the base class has already handled the reply.
		if(dataList == null || dataList.size() == 0){
			return;
		}
		if (requestID == R.string.COMMAND_USERACCOUNT) {
			UserData userData = (UserData)dataList.get(0);
			activity.setUser(userData);
		}
	}
}
