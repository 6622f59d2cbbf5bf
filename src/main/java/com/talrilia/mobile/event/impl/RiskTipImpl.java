/*
 * Handles server replies for the risk tip screen by storing the first strategy detail or free
 * order entry on the activity. For free orders it also posts a message to the activity's handler:
 * what 1 when an entry arrived and 2 when the list was empty.
 */
package com.talrilia.mobile.event.impl;

import android.os.Message;

import com.talrilia.mobile.R;
import com.talrilia.mobile.RiskTipActivtiy;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.data.resolver.impl.FreeOrderEntry;
import com.talrilia.mobile.data.resolver.impl.StrategyDetailEntry;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class RiskTipImpl extends SystemMenuBasicEventImpl { 
	private RiskTipActivtiy activity;
	@Override 
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,int requestID, int state,ArrayList<? 
	> dataList,boolean isRefresh) { 
	super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh); 
	// The activity is re-read from the map on every reply, so the field always points at the
	// latest caller.
	activity = (RiskTipActivtiy) viewHashMap.get("activity"); 
	// A null list only closes the dialog; an empty strategy detail list leaves dataEntry as it was.
	if(dataList==null){ 
	activity.closeDialog(SystemBasicActivity.Process_Dialog); 
	}else{ 
	if(requestID == R.string.COMMAND_STRATEGYDETAIL){ 
	if(dataList.size()>0){ 
	activity.dataEntry=(StrategyDetailEntry)dataList.get(0); 
	} 
	}else if(requestID ==R.string.COMMAND_STRATEGYDLINE){ 
	 
	}else if(requestID == R.string.COMMAND_FREEORDER){ 
	 
	 
	if(dataList.size()>0){ 
	activity.freeorderEntry=(FreeOrderEntry)dataList.get(0); 
	// A fresh Message is built per reply; the handler tells the two outcomes apart only by what (1
	// = entry stored, 2 = no entry).
	Message m = new Message(); 
	m.what =1; 
	activity.handler.sendMessage(m); 
	}else{ 
	Message m = new Message(); 
	m.what =2; 
	activity.handler.sendMessage(m); 
	} 
	} 
	} 
	} 
}
