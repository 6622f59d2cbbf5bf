/*
 * Builds a comma-separated list of stock codes from Utility.shareStockRecent. When that list is
 * non-empty and the user state is 1, it queues an add-my-goods request carrying the user token on
 * the activity. It then records a stat event using the size of the recent list.
 */
package com.talrilia.mobile.data.entity;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.StatInfo;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

import java.util.Vector;

/**
 * @Description:自选股列表
 */
public class MyStockRequestManager {

	public static void synMyStock(SystemBasicActivity activtiy) {
		String innerStr = getStockRecent(Utility.shareStockRecent, true, 0);
		if (!CommonUtils.isNull(innerStr) && Utility.userinfo != null
				&& Utility.userinfo.getState() == 1) {
			ActivityRequestContext mRequestContext;
			mRequestContext = SystemRequestCommand.getMyGoodsManageRequestContext(
					R.string.COMMAND_ADD_MYGOODS, innerStr,
					Utility.userinfo.getUsertoken());
			activtiy.addRequestToRequestCache(mRequestContext);
			StatInfo.startMyStockStat(activtiy,
					Utility.shareStockRecent.size(),
					Utility.shareStockRecent.size(), 0, 1, "Login");
		}
	}

	/** 同步自选股票列表 **/
	private static String getStockRecent(Vector<String> vector, boolean synBoo,
			int index) {
		// Skips empty elements and those containing "_". A comma follows every kept element except
		// one at the last index, so a skipped last element leaves one trailing comma, which is
		// trimmed below. For example, ["600000", "x_y"] builds "600000," and returns "600000". An
		// empty vector returns null.
		StringBuffer sb = new StringBuffer();
		if (vector.size() > 0) {
			for (int ii = 0; ii < vector.size(); ii++) {
				String elementStr = vector.elementAt(ii);
				if (!"".equals(elementStr) && !elementStr.contains("_")) {
					sb.append(elementStr);
					if (ii != vector.size() - 1) {
						sb.append(",");
					}
				}
			}
			String tempStr = sb.toString();
			if (tempStr.startsWith(",")) {
				sb.deleteCharAt(0);
			}
			if (tempStr.endsWith(",")) {
				sb.deleteCharAt(sb.length() - 1);
			}
			return sb.toString();
		}
		return null;
	}
}
