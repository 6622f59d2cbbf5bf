/*
 * Routes each reply for the strategy introduction screen by its request id to
 * StrategyIntroductionActivity, after the parent handler has run. A null data list only closes the
 * progress dialog. Otherwise the detail, free-order and evaluation branches take the first entry,
 * while the two profit replies are stored as whole lists in static fields of the activity. The
 * evaluation and last-month branches then post messages 2 and 1 to the activity's handler, so the
 * screen updates on the handler's thread.
 */
package com.talrilia.mobile.event.impl;

import android.os.Message;

import com.talrilia.mobile.R;
import com.talrilia.mobile.StrategyIntroductionActivity;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.data.resolver.impl.EvaluEntry;
import com.talrilia.mobile.data.resolver.impl.FreeOrderEntry;
import com.talrilia.mobile.data.resolver.impl.LastProfitEntry;
import com.talrilia.mobile.data.resolver.impl.ProfitEntry;
import com.talrilia.mobile.data.resolver.impl.StrategyDetailEntry;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class StrategyDetailImpl extends SystemMenuBasicEventImpl {

	private StrategyIntroductionActivity activity;

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
				isRefresh);
		// 获取activity对象
		activity = (StrategyIntroductionActivity) viewHashMap.get("activity");
		if (dataList == null) {
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
		} else {
			if (requestID == R.string.COMMAND_STRATEGYDETAIL) {
				// As in the other branches, an empty list is ignored.
				if (dataList.size() > 0) {
					StrategyDetailEntry de = (StrategyDetailEntry) dataList.get(0);
					activity.getDataFree(de);
				}
			} else if (requestID == R.string.COMMAND_STRATEGYDLINE) {
			} else if (requestID == R.string.COMMAND_FREEORDER) {
				if (dataList.size() > 0) {
					FreeOrderEntry fre = (FreeOrderEntry) dataList.get(0);
					activity.freeOrderDailg(fre);
				}
			} else if (requestID == R.string.COMMAND_PROFIT) {
				if (dataList.size() > 0) {
					// The whole list goes into a static field shared by every instance of the
					// activity, and no message is posted, so the screen only sees it when other
					// code reads the field.
					StrategyIntroductionActivity.listproft = (ArrayList<ProfitEntry>) dataList;
				}
			}
			else if (requestID == R.string.COMMAND_EVALUATION) {
				if (dataList.size() > 0) {
					activity.evaluEntry = (EvaluEntry) dataList.get(0);
					Message msg = new Message();
					msg.what = 2;
					activity.handler.sendMessage(msg);
				}
			} else if (requestID == R.string.COMMAND_LASTMOTH) {
				// Unlike the other branches, this one also runs for an empty list: it stores the
				// empty list and still posts message 1.
				StrategyIntroductionActivity.listproftlast = (ArrayList<LastProfitEntry>) dataList;
				Message msg = new Message();
				msg.what = 1;
				activity.handler.sendMessage(msg);
			}

		}

	}

}
