/*
 * Keeps stock alert settings in a static map from inner code to a String array, persisted to a
 * private SharedPreferences file as comma-joined strings. initAlertData reloads the map from the
 * file, the setters and delAlertData change it in memory, and saveAlertData rewrites the file, so
 * changes last only after a save. getAlertInfo and getAlertValue build comma-separated strings of
 * user, stock and alert fields, and the int constants name alert operations and statuses.
 */
package com.talrilia.mobile.data.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrilia.mobile.activity.basic.Utility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class StockAlertManager {

	/**
	 * Arrays are stored by reference, so changing an array after setAlertData also changes the
	 * map's entry.
	 */
	private static Map<String, String[]> alertDataMap = new HashMap<String, String[]>();

	private static final String ALERT_SAVE = "stock_alertinfo_save";

	// 预警
	public static final int ALERTSTOCK_SEARCH = 0;// 查询预警

	public static final int ALERTSTOCK_ADD = 1;// 添加预警

	public static final int ALERTSTOCK_DEL = 2;// 删除预警

	public static final int ALERTSTOCK_UPDATE = 3;// 更新预警

	public static final int ALERTSTOCK_CLEAR = 4;// 清空预警

	public static final int ALERTSTOCK_QUERYALL = 5;// 查询所有预警

	public static final int ALERTSTOCK_STATUS_QUERY = -1;// 非法状态

	public static final int ALERTSTOCK_STATUS_RETAIN = 0;// 待保存

	public static final int ALERTSTOCK_STATUS_SEND = 1;// 待发送

	public static final int ALERTSTOCK_STATUS_DEL = 2;// 待删除
	
	public static final int ALERTSTOCK_STATUS_NORETAIN = 3;// 不需要保存

	// 初始化数据
	public static void initAlertData(Context context) {
		if (alertDataMap == null) {
			alertDataMap = new HashMap<String, String[]>();
		}
		// The map is cleared first so that it mirrors the file exactly.
		alertDataMap.clear();
		readAlertData(context);
	}

	public static void setAlertData(String innerCode, String[] info) {
		// Overwrites any earlier alert for the same code.
		alertDataMap.put(innerCode, info);
	}

	public static String[] getAlertData(String innerCode) {
		return alertDataMap.get(innerCode);
	}

	public static boolean isContainsStock(String innerCode) {
		return alertDataMap.containsKey(innerCode);
	}

	public static int getAlertDataSize() {
		return alertDataMap.size();
	}

	// 删除预警数据
	public static void delAlertData(String innerCode) {
		try {
			alertDataMap.remove(innerCode);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 清空该预警Map
	public static void clear() {
		try {
			alertDataMap.clear();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 保存预警数据
	public static void saveAlertData(Context context) {
		try {
			if (alertDataMap != null) {
				SharedPreferences sp = context.getSharedPreferences(
						ALERT_SAVE, 0);
				SharedPreferences.Editor editor = sp.edit();
				// The file is cleared before writing, so deleted alerts do not survive in storage.
				editor.clear();
				if (alertDataMap.size() > 0) {
					Set<String> set = alertDataMap.keySet();
					Iterator<String> iter = set.iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						// Each array is joined with commas; a null array yields a null value.
						editor.putString(key, getAlertDataStr(alertDataMap
								.get(key)));
					}
				}
				editor.commit();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 读取预警数据
	private static void readAlertData(Context context) {
		try {
			SharedPreferences sp = context.getSharedPreferences(ALERT_SAVE, Context.MODE_PRIVATE);
			Map<String, ?> tempMap = sp.getAll();
			if (tempMap != null && tempMap.size() > 0) {
				Set<String> set = tempMap.keySet();
				Iterator<String> iter = set.iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					// A null or empty stored string becomes a null array.
					alertDataMap.put(key, splitAlertData((String) tempMap
							.get(key)));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private static String getAlertDataStr(String[] values) {
		if (values == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		try {
			int length = values.length;
			// Joins without a trailing comma, so {"1","12.5","0930","1"} gives "1,12.5,0930,1"; a
			// null element appears as "null".
			for (int i = 0; i < length; i++) {
				sb.append(values[i]);
				if (i < length - 1) {
					sb.append(",");
				}
			}
		} catch (Exception ex) {

		}
		return sb.toString();
	}

	private static String[] splitAlertData(String values) {
		String[] temp = null;
		if (values == null || "".equals(values)) {
			return temp;
		}
		try {
			// String.split drops trailing empty fields, and a comma inside a value splits it in
			// two. The array read back can therefore differ in length from the one saved; for
			// example, "a,b,," gives two elements.
			temp = values.split(",");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return temp;
	}

	// 用于上传用户股票预警信息
	public static String getAlertInfo(String stockCode, String stockName,
			String innerCode, String stockMark) {
		// Built only for a user whose state is 1; otherwise null is returned. Fields run user id,
		// code, name, market, inner code, device id, client id, which differs from the parameter
		// order.
		if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
			StringBuffer sb = new StringBuffer();
			sb.append(Utility.userinfo.getUserid());
			sb.append(",");
			sb.append(stockCode);
			sb.append(",");
			sb.append(stockName);
			sb.append(",");
			sb.append(stockMark);
			sb.append(",");
			sb.append(innerCode);
			sb.append(",");
			sb.append(Utility.DEVICEID);
			sb.append(",");
			sb.append(PushManager.CLIENTID_ALERTSTOCK);
			return sb.toString();
		}
		return null;
	}

	// 转换预警数据
	public static String getAlertValue(String alertType, String alertValue,
			String alertTime, String enable) {
		StringBuffer sb = new StringBuffer();
		// Fields run type, value, time, enable; null arguments are appended as the text "null".
		sb.append(alertType);
		sb.append(",");
		sb.append(alertValue);
		sb.append(",");
		sb.append(alertTime);
		sb.append(",");
		sb.append(enable);
		return sb.toString();
	}
}
