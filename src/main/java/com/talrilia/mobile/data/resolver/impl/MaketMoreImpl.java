/*
 * Handles refreshed data for MarketMoreActivity by appending each page of CLCSEntry results to the
 * activity's otherTypeList and sending its handler a message whose what code depends on the
 * outcome: 9 for an empty page, 1 while fewer items are loaded than the record count, and 8 once
 * that count is reached.
 */
package com.talrilia.mobile.data.resolver.impl;

import android.os.Message;

import com.talrilia.mobile.MarketMoreActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class MaketMoreImpl extends SystemMenuBasicEventImpl {

	private MarketMoreActivity activity;
	ArrayList<CoperationHot> Morehotlist;

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		activity = (MarketMoreActivity) viewHashMap.get("activity");
		Message message = new Message();
		// A null list only closes the progress dialog and sends no message.
		if (dataList == null) {
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
		} else {
			switch (requestID) {
			case R.string.COMMAND_COPERTIONMORE:
				if (dataList.size() <= 0) {
					message.what=9;
					activity.handler.sendMessage(message);
				} else {
					if (activity.otherTypeList != null
							&& activity.otherTypeList.size() > 0) {
						activity.otherTypeList
								.addAll((Collection<? extends CLCSEntry>) dataList);
					} else {
						activity.otherTypeList = (ArrayList<CLCSEntry>) dataList;
					}
					// The total comes from the first entry's record count: with 25 reported and 20
					// loaded, what is 1; at 25 or more loaded it is 8.
					activity.record_countMore = Integer
							.parseInt(activity.otherTypeList.get(0)
									.getRecord_count());
					if (activity.otherTypeList.size() < activity.record_countMore) {
						message.what=1;
					} else {
						message.what=8;
					}
					activity.handler.sendMessage(message);
				}

			}
		}
	}

}
