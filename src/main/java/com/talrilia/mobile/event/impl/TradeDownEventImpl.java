/*
 * Handles the package-info reply for TradeDownActivity. A non-empty COMMAND_TRADE_PKGINFO reply is
 * parsed into brokers with mode 2, and the first broker fills the screen before the dialog closes.
 * A null or empty reply shows the error view for that request and closes the dialog for any
 * request.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.R;
import com.talrilia.mobile.TradeDownActivity;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.data.entity.Broker;
import com.talrilia.mobile.data.resolver.impl.BrokerDataContextParseUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class TradeDownEventImpl {
	private TradeDownActivity activity;

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		// The activity is taken from the first map that arrives and kept for later calls.
		if (activity == null) {
			activity = (TradeDownActivity) viewHashMap
					.get("activity");
		}
		if (dataList != null && dataList.size() > 0) {
			// A non-empty reply with any other request id leaves the screen and the dialog as they
			// are.
			if (requestID == R.string.COMMAND_TRADE_PKGINFO) {
				ArrayList<Broker> listBroker = BrokerDataContextParseUtil
						.getBrokerList(dataList, 2);
				activity.showContent();
				activity.init(listBroker.get(0));
				activity.closeDialog(SystemBasicActivity.Process_Dialog);
			}

		} else {
			if (requestID == R.string.COMMAND_TRADE_PKGINFO) {
				activity.showError();
			}
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
		}
	}

}
