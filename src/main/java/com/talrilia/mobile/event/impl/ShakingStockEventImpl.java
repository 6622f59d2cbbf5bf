/*
 * Runs a shake-to-pick-a-stock flow: a sensor event shows progress, queues a request and
 * unregisters the sensor. An empty reply re-registers the sensor and shows a no-result dialog.
 * Otherwise, unless five stocks are already recorded for the reply's date, tracked activities are
 * finished and the stock's real-time chart opens. The stock is then recorded in Utility.yygMap
 * under its code, with the date as value.
 */
package com.talrilia.mobile.event.impl;

import android.hardware.SensorEvent;

import com.talrilia.mobile.R;
import com.talrilia.mobile.ShakingStockActivity;
import com.talrilia.mobile.StockRTImageActivity;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.entity.ChangeStockTool;
import com.talrilia.mobile.data.resolver.impl.YaoYaoGuDataContext;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class ShakingStockEventImpl extends SystemMenuBasicEventImpl {
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		ShakingStockActivity activity = (ShakingStockActivity) viewHashMap
				.get("activity");
		if (dataList == null || dataList.size() == 0) {
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
			// Re-registering lets the user shake again, since onSensorChangedHandle unregistered
			// the sensor.
			activity.registerSensor();
			activity.setIndex(0);
			Utility.showCustomeDialog(activity,activity.getText(R.string.shakingnullInfo).toString());
			return;
		}
		if (R.string.COMMAND_LAYOUT_YYG == requestID) {
			YaoYaoGuDataContext context = (YaoYaoGuDataContext) dataList
					.get(0);

			String date = context.getDate();
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
			// If the map holds five entries dated D and the reply is dated D, the limit is hit; if
			// the reply is dated E, the map is cleared and the stock is allowed.
			if (isFull(date)) {
				Utility.showCustomeDialog(activity,activity.getText(R.string.shakingstockInfo).toString());
				return;
			}
			ChangeStockTool.getInstance()
					.setFromActivityTag(7);
			ChangeStockTool.getInstance().FinishActivitys();
			ActivityRequestContext contxt = SystemRequestCommand
					.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT,
							context.getInnerCode(), context.getStockCode(),
							context.getStockName(),
							R.string.COMMAND_LAYOUT_YYG);
			contxt.setNeedRefresh(true);
			activity.moveNextActivity(StockRTImageActivity.class, contxt,
					Utility.IMAGE_MOVETYPE);
			// Keyed by stock code, so shaking the same stock again overwrites its entry and does
			// not raise the count.
			Utility.yygMap.put(context.getStockCode(), date);
			
		}
		// Reached only with a non-empty list and, for this command, only when the limit was not
		// hit.
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
				isRefresh);
	}
	
	// Shaken stocks are kept per date; at most five are allowed for the same date
	private boolean isFull(String date) {
		boolean IsFull = false;
		// An empty map is never full, and the date check is skipped.
		if (Utility.yygMap.size() != 0) {
			// entries from another date are discarded
			if (!Utility.yygMap.containsValue(date)) {
				Utility.yygMap.clear();
			}
		if (Utility.yygMap.size() >= 5)
				IsFull = true;
		}
		return IsFull;
	}
	
	public void onSensorChangedHandle(SensorEvent event,HashMap<String, Object> viewHashMapObject) {
		ShakingStockActivity activity=(ShakingStockActivity)viewHashMapObject.get("activity");
		activity.showDialog(SystemBasicActivity.Process_Dialog);
		activity.addRequestToRequestCache(SystemRequestCommand.getYaoYaoGuRequestContext() );
		// Further shakes cannot queue more requests until an empty reply registers the sensor
		// again.
		activity.unRegisterSensor();
	}
	
	
}
