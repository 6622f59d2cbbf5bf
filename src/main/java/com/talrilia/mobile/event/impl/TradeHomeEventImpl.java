/*
 * Handles events for the trade home screen. The reply handler stores each broker's update time
 * from a COMMAND_TRADE_UPDATETIME reply in TradeTool, keyed by trade type, without calling the
 * parent handler. The click handlers toggle the my-broker panel, or open TradeActivity with a
 * COMMAND_TRADE_BROKER request, or open SecurityActivity, each logging a StatInfo code and an
 * analytics event. The activity field is filled from the first map that arrives and then shared by
 * all handlers.
 */
package com.talrilia.mobile.event.impl;

import android.view.View;

import com.talrilia.mobile.R;
import com.talrilia.mobile.SecurityActivity;
import com.talrilia.mobile.TradeActivity;
import com.talrilia.mobile.TradeHomeActivity;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.StatInfo;
import com.talrilia.mobile.data.entity.Broker;
import com.talrilia.mobile.data.entity.TradeTool;
import com.talrilia.mobile.data.resolver.impl.BrokerUpdateTimeDataContextParseUtil;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class TradeHomeEventImpl extends SystemMenuBasicEventImpl {

	private TradeHomeActivity activity;

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		if (activity == null) {
			activity = (TradeHomeActivity) viewHashMap
					.get("activity");
		}
		if (dataList != null && dataList.size() > 0) {
			if (requestID == R.string.COMMAND_TRADE_UPDATETIME) {
				ArrayList<Broker> listBroker = BrokerUpdateTimeDataContextParseUtil
						.getBrokerList(dataList);
				// Each parsed broker writes its own update time under its own trade type.
				for (int i = 0; i < listBroker.size(); i++) {
					Broker b = listBroker.get(i);
					TradeTool.setTradeUpdateTime(b.getTradeType(),
							b.getUpdateTime());
				}
			}
		}
	}

	public void onClickTradeMyBrokerBtn(View view, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (TradeHomeActivity) param
					.get("activity");
		}
		activity.setMyBrokerOpenBoo();
		activity.showHideMyBroker();
	}

	public void onClickTradeNetBtn(View view, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (TradeHomeActivity) param
					.get("activity");
		}
		// The two trade buttons send the same command. Only the platform type ("2" here, "0" for
		// the web button), the display name and the stat code (10112 and 10113) differ.
		// TradeActivity's broker reply then comes back through TradeEventImpl.
		ActivityRequestContext reqContext = new ActivityRequestContext(
				R.string.COMMAND_TRADE_BROKER);
		reqContext.setPlatformType("2");
		reqContext.setTradeTypeName("在线委托");
		activity.moveNextActivity(TradeActivity.class, reqContext);
		StatInfo.startStat(activity, "10112");
		MobclickAgent.onEvent(activity, "trade_net");
	}

	public void onClickTradeIEBtn(View view, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (TradeHomeActivity) param
					.get("activity");
		}
		ActivityRequestContext reqContext = new ActivityRequestContext(
				R.string.COMMAND_TRADE_BROKER);
		reqContext.setPlatformType("0");
		reqContext.setTradeTypeName("网页委托");
		activity.moveNextActivity(TradeActivity.class, reqContext);
		StatInfo.startStat(activity, "10113");
		MobclickAgent.onEvent(activity, "trade_ie");
	}

	public void onClickTradePhoneBtn(View view, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (TradeHomeActivity) param
					.get("activity");
		}
		// A null request context is passed, so SecurityActivity opens with no data request
		// attached.
		activity.moveNextActivity(SecurityActivity.class, null);
		StatInfo.startStat(activity, "10114");
		MobclickAgent.onEvent(activity, "trade_phone");
	}

}
