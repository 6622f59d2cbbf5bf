/*
 * Handles the report list screen. For the five report commands it reads a StringReqResp from the
 * first data element, parses the response into a map with count and data, passes the map and the
 * original request to callbackRevData, and closes the dialog. Every other command goes to the base
 * handler.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.R;
import com.talrilia.mobile.ReportActivity;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.resolver.impl.StringReqResp;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.mobile.util.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 研究报告页面EVENT
 *
 */
public class ReportEventImpl extends SystemMenuBasicEventImpl {

	private ReportActivity activity;
	 /**
     * 数据回调接口
     */
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		
		if(activity==null){
			activity = (ReportActivity) viewHashMap.get("activity");
		}
		if (isValidRequest(requestID)) {
			// Empty data skips the callback but still closes the dialog.
			if(!CommonUtils.isEmpty(dataList)){
				StringReqResp reqResp = (StringReqResp)dataList.get(0);
				activity.callbackRevData(requestID, reqResp.getReq(), parseResp(reqResp.getResp()));
			}
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
		} else {
			super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		}

	}
	
	/**
	 * True only for the five report commands handled on this screen.
	 */
	private boolean isValidRequest(int requestID){
		return requestID==R.string.COMMAND_REPORT_GSYJ ||
				requestID==R.string.COMMAND_REPORT_HYYJ ||
				requestID==R.string.COMMAND_REPORT_YJYC ||
				requestID==R.string.COMMAND_REPORT_QSCH ||
				requestID==R.string.COMMAND_REPORT_CLBG;
	}

	/**
	 * Returns a map with "count" and "data" keys. On any parse failure the map is cleared and
	 * returned empty, so a count already stored before data failed is not kept, and
	 * callbackRevData must handle missing keys.
	 */
	private Map<String,Object> parseResp(String response){
		Map<String,Object> revData = new HashMap<String,Object>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			revData.put("count", JSONUtils.getValue(jsonObj, "count"));
			revData.put("data", JSONUtils.getList(jsonObj, "data"));
		} catch (Exception e) {
			revData.clear();
		}
		return revData;
	}
	
}
