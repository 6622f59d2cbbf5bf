/*
 * Feeds two kinds of data results to AlertSetActivity. A quote result updates the price display
 * from the first stock. A single-alert query fills the form when its state is nonzero. Only the
 * single-alert query closes the process dialog, with or without data.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.AlertSetActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.data.resolver.impl.AlertStockDataContext;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.HashMap;

public class AlertSetEventImpl {

	AlertSetActivity activity;

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		if (activity == null) {
			activity = (AlertSetActivity) viewHashMap.get("activity");
		}
		if (dataList != null && dataList.size() > 0) {
			if (requestID == R.string.COMMAND_LAYOUT_ZXG) {
				@SuppressWarnings("unchecked")
				ArrayList<StockDataContext> tempList = (ArrayList<StockDataContext>) dataList;
				StockDataContext sdc = tempList.get(0);
				// Attribute IDs 5, 6 and 7 of the first stock are passed to updateView in that
				// order as price, rise and rise rate.
				String newPrice = sdc.getAttributeByID(5);
				String rise = sdc.getAttributeByID(6);
				String riseRate = sdc.getAttributeByID(7);
				activity.updateView(newPrice, rise, riseRate);
			} else if (requestID == R.string.COMMAND_ALERTSTOCK_QUERYONE) {
				AlertStockDataContext asdc = (AlertStockDataContext) dataList
						.get(0);
				int stateValue = asdc.getState();
				// State 0 leaves the form unchanged; any other state loads the alert's stored
				// values.
				if (stateValue != 0) {
					String[] values = asdc.getAlertStockValues();
					activity.initData(values);
				}
				activity.closeDialog(SystemBasicActivity.Process_Dialog);
			}
		} else {
			// An empty reply to the single-alert query still closes the dialog; an empty quote
			// reply does nothing.
			if (requestID == R.string.COMMAND_ALERTSTOCK_QUERYONE) {
				activity.closeDialog(SystemBasicActivity.Process_Dialog);
			}
		}

	}
}
