/*
 * Routes data results for the price-alert screen to AlertInfoActivity: the alert-stock list, the
 * history of triggered alerts, and the results of clearing or deleting alerts. The activity
 * reference is cached from the first map seen and reused by later calls. The process dialog is
 * closed after every result, whether or not data arrived. The add button opens the stock edit
 * screen.
 */
package com.talrilia.mobile.event.impl;

import android.view.View;

import com.talrilia.mobile.AlertInfoActivity;
import com.talrilia.mobile.MyStockEditActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.resolver.impl.AlertStockDataContext;
import com.talrilia.mobile.util.ToastBasic;

import java.util.ArrayList;
import java.util.HashMap;

public class AlertInfoEventImpl {

	/**
	 * Filled from the first map that reaches any handler; later maps' "activity" entries are
	 * ignored.
	 */
	AlertInfoActivity activity;

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		if (activity == null) {
			activity = (AlertInfoActivity) viewHashMap.get("activity");
		}
		if (dataList != null && dataList.size() > 0) {
			if (requestID == R.string.COMMAND_ALERTSTOCK_QUERY) { //查询提醒股清单
				@SuppressWarnings("unchecked")
				ArrayList<AlertStockDataContext> tempList = (ArrayList<AlertStockDataContext>) dataList;
				int listSize = tempList.size();
				// A single element with state 0 stands for "no alerts" and clears the screen. A
				// lone element with any other state, or several elements, is shown as the list.
				if (listSize == 1) {
					AlertStockDataContext asdc = tempList.get(0);
					int stateValue = asdc.getState();
					if (stateValue == 0) {
						activity.clearAlertStock();
					} else {
						activity.setAlertStockList(tempList);
					}

				} else {
					activity.setAlertStockList(tempList);
				}
			} else if (requestID == R.string.COMMAND_ALERTSTOCK_CLEAR || //清空提醒股
					requestID == R.string.COMMAND_ALERTSTOCK_DEL) { //删除一个提醒股
				// Only the first element's state is checked. Clearing succeeds only on 1, while
				// deleting accepts 1 or -1; any other value shows a failure toast.
				AlertStockDataContext asdc = (AlertStockDataContext) dataList.get(0);
				int stateValue = asdc.getState();
				if (requestID == R.string.COMMAND_ALERTSTOCK_CLEAR) {
					if (stateValue == 1) {
						activity.clearAlertStock();
					} else {
						ToastBasic.showToast("清空失败");
					}
				} else if (requestID == R.string.COMMAND_ALERTSTOCK_DEL) {
					if (stateValue == 1 || stateValue==-1) {
						activity.delAlertStock();
					} else {
						ToastBasic.showToast("删除失败");
					}
				}
			} else if (requestID == R.string.COMMAND_ALERTSTOCK_HISTORY) { //查询历史触发的价格提醒
				@SuppressWarnings("unchecked")
				ArrayList<AlertStockDataContext> tempList = (ArrayList<AlertStockDataContext>) dataList;
				int listSize = tempList.size();
				// Same single-element rule as the alert list: state 0 clears the history view.
				if (listSize == 1) {
					AlertStockDataContext asdc = tempList.get(0);
					int stateValue = asdc.getState();
					if (stateValue == 0) {
						activity.clearAlertInfo();
					} else {
						activity.setAlertInfoList(tempList);
					}

				} else {
					activity.setAlertInfoList(tempList);
				}
			}
			// Reached for any request ID with data, including IDs not handled above.
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
		} else {
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
		}
	}

	public void onClickAddBtn(View view, HashMap<String, Object> objHashMap) {
		if (activity == null) {
			activity = (AlertInfoActivity)objHashMap.get("activity");
		}
		activity.moveNextActivity(MyStockEditActivity.class, null,
				Utility.DEFAULT_MOVETYEP);
	}

	public void onClickClearBtn(View view, HashMap<String, Object> objHashMap) {
		if (activity == null) {
			activity = (AlertInfoActivity)objHashMap.get("activity");
		}
	}
	
}
