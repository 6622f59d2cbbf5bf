/*
 * Receives data-refresh broadcasts and forwards them to a handler object set from outside.
 * onReceive reads requestID, state, isRefresh and a parcelable list named content from the intent
 * extras. It then calls the handler's public onDataRefeshHandle(HashMap, int, int, ArrayList,
 * boolean) by reflection, passing the stored view map first. Both the map and the handler must be
 * set before a broadcast arrives.
 */
package com.talrilia.mobile.service.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.util.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class RefreshDataBroadcastReceiver extends BroadcastReceiver {

	// 数据请求刷新广播接收者的基类
	private HashMap<String, Object> viewHashMapObj = null;

	private Object eventHandleInterface = null;

	public void setViewHashMapObj(HashMap<String, Object> hashMapObj) {
		this.viewHashMapObj = hashMapObj;
	}

	public void setEventHandleInterface(Object inHandleInterface) {
		this.eventHandleInterface = inHandleInterface;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// An intent with no extras gives null here, which throws. Missing int keys read as 0, a
		// missing boolean as false, and a missing list as null.
		Bundle dataBundle = intent.getExtras();

		int requestID = dataBundle.getInt("requestID");
		int state = dataBundle.getInt("state");
		boolean isRefresh = dataBundle.getBoolean("isRefresh");
		ArrayList<?> dataList = dataBundle.getParcelableArrayList("content");
		LogUtils.d("BroadcastReceiver 0x" + Integer.toHexString(requestID),
				"dataList is null " + (dataList == null));
		try {
			this.dataRefreshHandlerProxy(viewHashMapObj, requestID, state,
					dataList, isRefresh, eventHandleInterface);
		} catch (ApplicationException e) {
			LogUtils.e("dataRefreshHandlerProxy", e.getMessage());
		}
	}

	private void dataRefreshHandlerProxy(HashMap<String, Object> hashMapObj,
			int inRequestID, int state, ArrayList<?> dataList,
			boolean isRefresh, Object eventHandlerObj)
			throws ApplicationException {
		
		try {
			// 通过反射调用事件处理对象的刷新方法
			String methodName = "onDataRefeshHandle";
			Class<?>[] parameterTypes = { HashMap.class, int.class, int.class, ArrayList.class,boolean.class };
			// getMethod finds only public methods, declared or inherited, with exactly these
			// parameter types. A null handler or a missing method is only logged in the outer
			// catch, so the broadcast is dropped.
			Method objMethod = eventHandlerObj.getClass()
					.getMethod(methodName, parameterTypes);
			try {
				// The int and boolean arguments are boxed for invoke. Any exception from the
				// handler is logged here and is not passed back to onReceive.
				objMethod.invoke(eventHandlerObj, hashMapObj, inRequestID,
						state, dataList, isRefresh);
			} catch (Exception e) {
				LogUtils.e("dataRefreshHandlerProxy", e.getMessage());
			}
		} catch (Exception e) {
			LogUtils.e("dataRefreshHandlerProxy", e.getMessage());
		}
	}

}
