/*
 * Feeds the all-favourites screen from server responses after the base menu handler has run.
 * Account data goes to setUser, and the favourites response is parsed into one list of course maps
 * that is passed to setClass.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.R;
import com.talrilia.mobile.acivity.peixun.PXShouCangAllActivity;
import com.talrilia.mobile.data.entity.UserData;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.mobile.util.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PXShouCangAllEventImpl extends SystemMenuBasicEventImpl { 	
 	private PXShouCangAllActivity activity;

     @Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		// Re-read from the view map on every call, before the base handler runs.
		activity = (PXShouCangAllActivity) viewHashMap.get("activity");
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		if (dataList == null||dataList.size() == 0) {
			return ;
			}
		if(requestID==R.string.COMMAND_USERACCOUNT){
 			
 			UserData userData=(UserData) dataList.get(0);
 				   	activity.setUser(userData); 

    
		}  if (requestID == R.string.COMMAND_PX_KC_GET_ALL) {
	 		List<List<Map<String, Object>>> all=new ArrayList<List<Map<String, Object>>>();
	            if (dataList != null && dataList.size()>0) {
	            	 String response=String.valueOf(dataList.get(0));
	            try {
	                JSONObject jsonObject = new JSONObject(response);
	                JSONArray jArray = jsonObject.getJSONArray("collectclass");
	                // Only the first object of "collectclass" is read, under the key held in the
	                // screen's group field, so the outer list holds at most one list.
	                List<Map<String, Object>>  openList = JSONUtils.getList(jArray.getJSONObject(0), activity.group);
	 				all.add(openList); 
 		  
	                // Reached only when parsing succeeds; a JSONException skips the update.
	                activity.setClass(all);
 	            } catch (JSONException e) {
	                e.printStackTrace();
	            }
	        }
		} 
    
      }



	 
 }
