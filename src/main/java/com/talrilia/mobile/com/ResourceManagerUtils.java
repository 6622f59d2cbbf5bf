/*
 * Keeps process-wide static references to an application Context, a local data service and an
 * Activity, which callers set and read. Its lookups resolve resource ids through the stored
 * Context into text lists and string-array lists, or through a given Activity into view lists. The
 * Context must be set before the static lookups are used.
 */
package com.talrilia.mobile.com;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talrilia.mobile.service.basic.SystemBasicLocalDataService;
import com.talrilia.mobile.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 资源管理工具类，支持相关资源管理。
 * 
 */
public class ResourceManagerUtils {
	private static Context context;
	private static SystemBasicLocalDataService localService;
	public static Activity activity;

	public static SystemBasicLocalDataService getLocalService() {
		return localService;
	}

	public static void setLocalService(SystemBasicLocalDataService localService) {
		ResourceManagerUtils.localService = localService;
	}

	public static void setAppContext(Context obj) {
		context = obj;
	}

	public static Context getAppContext() {
		return context;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static void setActivity(Activity activity) {
		ResourceManagerUtils.activity = activity;
	}

	/**
	 * 取得多个Resource对象
	 * 
	 * @param resourceIdArray
	 *            源的ID列表
	 * @return 资源列表
	 */
	public static ArrayList getMultResourceObject(int[] resourceIdArray) {
		ArrayList viewListResult;
		// A null or empty id array yields null, not an empty list.
		if (resourceIdArray == null || resourceIdArray.length == 0) {
			return null;
		}
		
		int arrayLength = resourceIdArray.length;
		// --- 批量取得对象
		viewListResult = new ArrayList();
		for (int arrayIndex = 0; arrayIndex < arrayLength; arrayIndex++) {

			CharSequence tempViewObj;
			try {
				LogUtils.d("getMultResourceObject",
						"get Resource ID : 0x" + Integer.toHexString(resourceIdArray[arrayIndex]));
				// Any failure, including an unset context, discards the items already collected
				// and returns null for the whole batch. The log line shows each id in hex, for
				// example 255 as 0xff.
				tempViewObj = context.getResources().getText(
						resourceIdArray[arrayIndex]);
			} catch (Exception e) {
				return null;
			}
			viewListResult.add(tempViewObj);
		}
		return viewListResult;
	}

	/**
	 * 取得多个View对象
	 * 
	 * @param viewArray
	 *            View的ID列表
	 * @param obj
	 *            所属Activity
	 * @return View列表，无法取得View时返回null
	 * @throws ApplicationException
	 */
	public ArrayList getMultResourceObjectToAcvity(int[] viewArray, Activity obj)
			throws ApplicationException {
		ArrayList viewListResult;
		if (viewArray == null || viewArray.length == 0) {
			return null;
		}

		int arrayLength = viewArray.length;
		// --- 批量取得view对象
		viewListResult = new ArrayList();
		// Side effect: this overwrites the shared static Context with this Activity, which later
		// static lookups then use.
		setAppContext(obj);
		for (int arrayIndex = 0; arrayIndex < arrayLength; arrayIndex++) {
			View tempViewObj;
			try {
				// findViewById returns null for an id not in the layout, so the list may hold null
				// entries instead of the method returning null.
				tempViewObj = obj.findViewById(viewArray[arrayIndex]);
			} catch (Exception e) {
				LogUtils.e("getMultResourceObjectToAcvity", e.getMessage().toString());
				return null;
			}
			viewListResult.add(tempViewObj);
		}
		return viewListResult;
	}

	/** 
	 * 获取公司信息词条名称
	 * @param stockBaseInfoResName 字符串数组资源id
	 * @return 公司信息名称
	 */
	public static List<String> getStockBaseInfoToList(int stockBaseInfoResName) {
		String[] tempStockBaseInfoArray = context.getResources()
				.getStringArray(stockBaseInfoResName);
		// Arrays.asList gives a fixed-size list backed by the array, so add or remove throws
		// UnsupportedOperationException.
		return Arrays.asList(tempStockBaseInfoArray);
	}
}
