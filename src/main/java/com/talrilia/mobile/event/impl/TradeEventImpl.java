/*
 * Handles the broker list reply for TradeActivity. A non-empty COMMAND_TRADE_BROKER reply is
 * parsed into brokers, the raw list is saved through TradeTool under the activity's trade type,
 * and the parsed list is sent to the activity's handler as message 0. A null or empty reply only
 * closes the progress dialog.
 */
package com.talrilia.mobile.event.impl;

import android.os.Message;

import com.talrilia.mobile.R;
import com.talrilia.mobile.TradeActivity;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.data.entity.Broker;
import com.talrilia.mobile.data.entity.TradeTool;
import com.talrilia.mobile.data.resolver.impl.BrokerDataContextParseUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class TradeEventImpl {
	private TradeActivity activity;

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		if (activity == null) {
			activity = (TradeActivity) viewHashMap
					.get("activity");
		}
		if (dataList != null && dataList.size() > 0) {
			if (requestID == R.string.COMMAND_TRADE_BROKER) {
				ArrayList<Broker> listBroker = BrokerDataContextParseUtil
						.getBrokerList(dataList, 0);
				// The raw reply list is saved, not the parsed one.
				TradeTool.writeTradeBroker(activity, dataList,
						activity.getTradeType());
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = listBroker;
				activity.mHandler.sendMessage(msg);
			}

		} else {
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
		}
	}
}
