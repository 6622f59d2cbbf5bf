/*
 * Fetches a broker's branch-office list on a background thread and hands the result to a Handler.
 * Successful answers are kept in a static map keyed by sid until clear empties it, so later calls
 * for the same sid make no request.
 */
package com.talrilia.trade.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.talrilia.mobile.stock.OkHttpUtils;
import com.talrilia.trade.data.resolver.impl.BrokerInfoDataContext;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 在线交易的券商接口：查询券商的营业部信息（按券商 sid），结果缓存到退出为止。
 */
public class TradeUtility {

	/** 查询营业部的接口 */
	public static final String DEPT_URL = "http://m.broker.example/trade/deptinfo?sid=";

	/**
	 * Shared by all download threads; each read, write and clear synchronizes on the map itself.
	 */
	private static final HashMap<String, BrokerInfoDataContext> deptCache = new HashMap<String, BrokerInfoDataContext>();

	/**
	 * 在后台查询券商 sid 的营业部信息，完成后向 handler 发送消息，obj 为 BrokerInfoDataContext（失败时为 null）。
	 * 
	 * @param connection 当前的联网方式（Utility.systemConnection）
	 */
	public static void downLoadDept(Activity activity, final String sid, int connection, final Handler handler) {
		new Thread(new Runnable() {
			public void run() {
				BrokerInfoDataContext bid;
				synchronized (deptCache) {
					bid = deptCache.get(sid);
				}
				if (bid == null) {
					bid = requestDept(sid);
					// Only answers with res_code "0000" are cached, so a failed or refused query
					// is asked again next time; the result is still sent either way.
					if (bid != null && "0000".equals(bid.getRes_code())) {
						synchronized (deptCache) {
							deptCache.put(sid, bid);
						}
					}
				}
				// what is 0 and obj the result, which is null when the request or the parse threw.
				Message msg = handler.obtainMessage(0, bid);
				handler.sendMessage(msg);
			}
		}).start();
	}

	private static BrokerInfoDataContext requestDept(String sid) {
		try {
			return BrokerInfoDataContext.parse(OkHttpUtils.getRequestData(DEPT_URL + URLEncoder.encode(sid, "UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 清除缓存的券商信息 */
	public static void clear() {
		synchronized (deptCache) {
			deptCache.clear();
		}
	}
}
