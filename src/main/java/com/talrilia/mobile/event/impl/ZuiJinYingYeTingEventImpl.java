/*
 * Handles paged results for COMMAND_SEARCHNEARBYDEP after the base class's login and index
 * handling. A non-empty page replaces the activity's list when the current page is 1 or lower; any
 * later page is appended. An empty page sets hasMoreData to false and posts message 1 to the
 * activity's handler.
 */
package com.talrilia.mobile.event.impl;

import android.os.Message;

import com.talrilia.mobile.R;
import com.talrilia.mobile.ZuiJinYingYeTingActivity;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZuiJinYingYeTingEventImpl extends SystemMenuBasicEventImpl{
	ZuiJinYingYeTingActivity activity = null;
    public ZuiJinYingYeTingEventImpl(){
    	super();
    }
	 public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state,
				ArrayList<?> dataList, boolean isRefresh) {
		    super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		    if(activity==null){
			   activity = (ZuiJinYingYeTingActivity)viewHashMap.get("activity");
		    }
			if(requestID==R.string.COMMAND_SEARCHNEARBYDEP){
				  if(dataList!=null&&dataList.size()>0){
					  activity.hasMoreData=true;
					  // For example, at page 1 the list is replaced, while at page 3 the new rows
					  // go after those already shown.
					  if(activity.getCurPage()<=1){
						activity.setList((List)dataList);
					  }else{
						activity.addList((List)dataList);
					  }
				   }else{
					  activity.hasMoreData=false;
					  Message ms = new Message();
					  ms.what=1;
					  activity.mhandler.sendMessageDelayed(ms,0);
				   }
				
			}
		}
	
}
