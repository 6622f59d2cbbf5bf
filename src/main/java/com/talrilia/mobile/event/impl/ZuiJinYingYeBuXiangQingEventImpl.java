/*
 * Shows the detail record for COMMAND_NEARBYDEPDETAIL once the base class has handled its shared
 * login and index responses. The progress dialog is closed on every response to that request. Only
 * the first element of a non-empty list is cast to ZuiJinYingYeBuXiangQingData and passed to the
 * activity.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.R;
import com.talrilia.mobile.ZuiJinYingYeBuXiangQingActivity;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.data.entity.ZuiJinYingYeBuXiangQingData;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class ZuiJinYingYeBuXiangQingEventImpl extends SystemMenuBasicEventImpl{
	ZuiJinYingYeBuXiangQingActivity activity = null;
    public ZuiJinYingYeBuXiangQingEventImpl(){
    	super();
    }
	 public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state,
				ArrayList<?> dataList, boolean isRefresh) {
		    super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		    if(activity==null){
			   activity = (ZuiJinYingYeBuXiangQingActivity)viewHashMap.get("activity");
		    }
			if(requestID==R.string.COMMAND_NEARBYDEPDETAIL){
				// Closed before the empty check, so an empty reply still dismisses the dialog but
				// leaves the shown data unchanged.
				activity.closeDialog(SystemBasicActivity.Process_Dialog);
			  if(dataList!=null&&dataList.size()>0){	
				  ZuiJinYingYeBuXiangQingData data=(ZuiJinYingYeBuXiangQingData)dataList.get(0);
				  activity.setData(data);
			   }
			}
			
		}
	
}
