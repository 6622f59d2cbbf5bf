/*
 * Handles the order-number reply for the order submission screen. After the parent handler runs, a
 * non-empty reply to COMMAND_ORDERNUMBER has its first entry's order id stored on
 * SubmitOrderActivity, and message 1 is posted to the activity's handler, which can then read
 * orderNum.
 */
package com.talrilia.mobile.event.impl;

import android.os.Message;

import com.talrilia.mobile.R;
import com.talrilia.mobile.SubmitOrderActivity;
import com.talrilia.mobile.data.resolver.impl.OrderNumberEntry;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class SubMitEventImpl extends SystemMenuBasicEventImpl{
		private SubmitOrderActivity activity;
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		activity = (SubmitOrderActivity)viewHashMap.get("activity");
		if (dataList != null && !dataList.isEmpty()) {
			if(requestID == R.string.COMMAND_ORDERNUMBER){//查询单号
			 // Takes the first entry of the non-empty list.
			 OrderNumberEntry entry = (OrderNumberEntry)dataList.get(0);
			 String orderId = entry.getOrderid();
			 // The field is set before the message is sent, so the handler reads the new order
			 // number and not a stale one.
			 activity.orderNum = orderId;
			 Message msg = new Message();
			 msg.what = 1;
			 activity.handler.sendMessage(msg);  
		  }
		
		}
	}

}
