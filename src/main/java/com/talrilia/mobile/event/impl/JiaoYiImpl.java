/*
 * Accumulates transaction records across replies and tells the activity's handler whether more
 * remain. The superclass runs first, then the activity is read from the view map on every call.
 */
package com.talrilia.mobile.event.impl;

import android.os.Message;

import com.talrilia.mobile.JiaoYiActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.data.resolver.impl.TransactionEntry;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class JiaoYiImpl extends SystemMenuBasicEventImpl {

	private JiaoYiActivity jiaoyiActivity;
	 
	@SuppressWarnings("unchecked")
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		jiaoyiActivity = (JiaoYiActivity) viewHashMap.get("activity"); 
		// A null or empty dataList only closes the dialog.
		if(dataList==null||dataList.size()<=0){
			jiaoyiActivity.closeDialog(SystemBasicActivity.Process_Dialog);
		}else if (requestID==R.string.COMMAND_TRANSIACTION){
			Message m2 = new Message();
			// When nothing is held yet, the reply list object itself becomes listtrans, so later
			// pages are added into that same list.
			if (jiaoyiActivity.listtrans!=null&& jiaoyiActivity.listtrans.size()>0) {
				jiaoyiActivity.listtrans.addAll((Collection<? extends TransactionEntry>) dataList);
			}else{
				jiaoyiActivity.listtrans =(ArrayList<TransactionEntry>) dataList;	
			}
			// The total comes from the first held record as text and is parsed with
			// Integer.parseInt, which throws on non-numeric text.
			if (jiaoyiActivity.listtrans.get(0).getRecord_count()!=null) {
				jiaoyiActivity.transRecort_count = Integer.parseInt(jiaoyiActivity.listtrans.get(0).getRecord_count());
			}
			// what is 2 while the loaded count is within the total, for example 40 of 100, and 3
			// once it exceeds it.
			if(jiaoyiActivity.listtrans.size()<=jiaoyiActivity.transRecort_count){
				m2.what =2;
			}else{
				m2.what =3;
			}
			jiaoyiActivity.handler.sendMessage(m2);
		}
	}
}
