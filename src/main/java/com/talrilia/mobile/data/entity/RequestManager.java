/*
 * Builds request contexts through SystemRequestCommand and adds them to the given activity's
 * request cache.
 */
package com.talrilia.mobile.data.entity;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;

public class RequestManager {

	/**
	 * 比较报价结果
	 * 
	 * @param baseActivity
	 */
	public static void requestJsonPrice(SystemBasicActivity baseActivity,
			String innerCode, String code, String market) {
		// Uses the fixed COMMAND_FUTURES_BOND_PRICE command for one instrument and sets
		// needRefresh on the context before queuing it.
		ActivityRequestContext requestContext = SystemRequestCommand
				.getSingleSnapshotRequestContext(
						R.string.COMMAND_FUTURES_BOND_PRICE, innerCode, code,
						market);
		requestContext.setNeedRefresh(true);
		baseActivity.addRequestToRequestCache(requestContext);
	}

	/**
	 * 获取报价
	 * 
	 * @param baseActivity
	 */
	public static void requestStockOffer(SystemBasicActivity baseActivity,
			int COMMANDTYPE, String innerCode, String code, String market) {
		// Same as requestJsonPrice, except that the caller chooses the command id.
		ActivityRequestContext requestContext = SystemRequestCommand
				.getSingleSnapshotRequestContext(COMMANDTYPE, innerCode, code,
						market);
		requestContext.setNeedRefresh(true);
		baseActivity.addRequestToRequestCache(requestContext);
	}

	/**
	 * 同步自选股用户数据
	 * 
	 * @param activity
	 * @param codes
	 */
	public static void requestMyStockManger(SystemBasicActivity activity,
			String codes, int tag) {
		String userId = "0";
		// Queues a request only when Utility.userinfo is null, using user id "0"; when user info
		// is present, nothing is added.
		if (Utility.userinfo == null) {
			ActivityRequestContext requestContext = SystemRequestCommand
					.getMyGoodsManageRequestContext(
							R.string.COMMAND_MYSTOCK_MANAGER, userId, codes,
							tag);
			activity.addRequestToRequestCache(requestContext);
		}
	}
}
