/*
 * Handles paged results for COMMAND_NEARBYTOUGU after the shared login and index handling in the
 * base class. A non-empty page replaces the activity's list when the current page is 1 or lower
 * and is appended otherwise. An empty page clears hasMoreData and posts message 1 to the
 * activity's handler.
 */
package com.talrilia.mobile.event.impl;

import android.os.Message;

import com.talrilia.mobile.R;
import com.talrilia.mobile.ZuiJinTouGuActivity;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZuiJinTouGuEventImpl extends SystemMenuBasicEventImpl{
	ZuiJinTouGuActivity activity = null;
    public ZuiJinTouGuEventImpl(){
    	super();
    }
	 public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state,
				ArrayList<?> dataList, boolean isRefresh) {
		    // The base class runs first, so login and index responses are handled before this
		    // class's own request check.
		    super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		    if(activity==null){
			   activity = (ZuiJinTouGuActivity)viewHashMap.get("activity");
		    }
			if(requestID==R.string.COMMAND_NEARBYTOUGU){
			  if(dataList!=null&&dataList.size()>0){	
				  activity.hasMoreData=true;
				  if(activity.getCurPage()<=1){
						activity.setList((List)dataList);
					}else{
						activity.addList((List)dataList);
					}
			   }else{
				  activity.hasMoreData=false;
				  // With a delay of 0 the message is queued rather than run inline, so the
				  // activity handles it on a later pass of its handler's looper.
				  Message ms = new Message();
				  ms.what=1;
				  activity.mhandler.sendMessageDelayed(ms,0);
			   }
			  
			}
			
		}
	
}
