/*
 * Passes training-order replies to the order web activity. The first data element, turned into a
 * string, goes to updateCheckOrderState for an order check and to updateGetUnionPayState for the
 * UnionPay TN request. Other request ids and empty data are ignored, and the progress dialog is
 * closed after every call.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.R;
import com.talrilia.mobile.acivity.peixun.PXDingGouWebActivity;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.com.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 培训订购相关的事件回调处理
 *
 */
public class PXDingGouEventImpl {
    
    private PXDingGouWebActivity activity;
    
    
    public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
            int requestID, int state, ArrayList<?> dataList,
            boolean isRefresh) {
        if (activity == null) {
            activity = (PXDingGouWebActivity) viewHashMap.get("activity");
        }
        
        if(!CommonUtils.isEmpty(dataList)) {
           // String.valueOf turns a null element into the text "null" instead of throwing.
           final String response = String.valueOf(dataList.get(0));
           if (requestID == R.string.COMMAND_PX_ORDER_CHECK) {
               activity.updateCheckOrderState(requestID, response);
           }
           else if (requestID == R.string.COMMAND_PX_GET_UNIONPAY_TN) {
               activity.updateGetUnionPayState(requestID, response);
           }
        }
         
        activity.closeDialog(SystemBasicActivity.Process_Dialog);

    }
}
