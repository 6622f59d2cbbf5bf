/*
 * Passes data refreshes and menu background resets straight to SystemMenuBasicEventImpl; both
 * overrides only delegate and add no behaviour of their own.
 */
package com.talrilia.mobile.event.impl;

import android.view.View;

import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class NewFundFlowEventImpl extends SystemMenuBasicEventImpl
{
	
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList, boolean isRefresh)
	{
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
	}
	
	@Override
	public void setMenuBgReturn(View viewCurrent, HashMap<String, Object> param)
	{
		super.setMenuBgReturn(viewCurrent, param);
	}
	
}
