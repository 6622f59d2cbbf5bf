/*
 * Keeps one broker list per trade type in a private SharedPreferences file: the concatenated XML
 * goes under "broker_" plus the type, and the server update time under "time_" plus the type.
 * setTradeUpdateTime fills a static in-memory map with the times the server reports. isUpdateBoo
 * compares that map with the stored time. writeTradeBroker saves a list together with the map's
 * current time, so later checks return false until the server reports a different time.
 */
package com.talrilia.mobile.data.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.data.resolver.impl.XmlDataContext;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 交易数据缓存：按交易类型（0 网页委托、2 在线委托、3 电话委托）在本地保存券商列表 XML 及其更新时间，
 * 并记录服务器给出的各类型最新更新时间，据此判断本地列表是否需要更新。
 */
public class TradeTool {

	private static final String TRADE_BROKER_SAVE = "trade_broker_save";

	/** 正在下载安装包（防止重复弹出下载框） */
	public static boolean isStartDownBoo = false;

	/** 服务器上各交易类型的数据更新时间 */
	private static final HashMap<String, String> tradeUpdateTime = new HashMap<String, String>();

	public static void setTradeUpdateTime(String tradeType, String updateTime) {
		if (tradeType != null) {
			// A null time is stored as well and is later treated the same as no server time.
			tradeUpdateTime.put(tradeType, updateTime);
		}
	}

	/** 保存某交易类型的券商列表（请求结果中的 XML）及当前的更新时间 */
	public static void writeTradeBroker(Context context, ArrayList<?> dataList, String tradeType) {
		StringBuilder xml = new StringBuilder();
		if (dataList != null) {
			// Only XmlDataContext items with non-null XML contribute; a null or empty list stores
			// "".
			for (Object o : dataList) {
				if (o instanceof XmlDataContext && ((XmlDataContext) o).getXml() != null) {
					xml.append(((XmlDataContext) o).getXml());
				}
			}
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(TRADE_BROKER_SAVE, Context.MODE_PRIVATE).edit();
		editor.putString("broker_" + tradeType, xml.toString());
		String time = tradeUpdateTime.get(tradeType);
		// An unknown server time is stored as "", which isUpdateBoo never reaches because it
		// returns false first when the map has no time.
		editor.putString("time_" + tradeType, time == null ? "" : time);
		// commit writes synchronously, so a following isUpdateBoo already sees the new time.
		editor.commit();
	}

	/** 读取某交易类型保存的券商列表 XML，没有时为 "" */
	public static String readTradeBroker(Context context, String tradeType) {
		return context.getSharedPreferences(TRADE_BROKER_SAVE, Context.MODE_PRIVATE).getString("broker_" + tradeType, "");
	}

	/** 服务器给出的更新时间与本地保存的不同时需要更新 */
	public static boolean isUpdateBoo(Context context, String tradeType) {
		String serverTime = tradeUpdateTime.get(tradeType);
		if (serverTime == null || serverTime.length() == 0) {
			// With no server time known, no update is asked for, even when nothing has been stored
			// yet.
			return false;
		}
		String localTime = context.getSharedPreferences(TRADE_BROKER_SAVE, Context.MODE_PRIVATE).getString("time_" + tradeType, "");
		// Any difference counts, not only a newer time; with nothing stored, "" differs from every
		// non-empty server time, so the first check returns true.
		return !serverTime.equals(localTime);
	}

	/** 请求电话委托的券商营业部列表 */
	public static void startUpdate(Context context) {
		if (context instanceof SystemBasicActivity) {
			// Only a SystemBasicActivity can queue the request; any other context makes this a
			// no-op.
			ActivityRequestContext req = new ActivityRequestContext(R.string.COMMAND_TRADE_PHONE);
			((SystemBasicActivity) context).addRequestToRequestCache(req);
		}
	}
}
