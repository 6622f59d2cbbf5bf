package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

/**
 * 我的订阅: one page of the user's subscribed strategies.
 */
public class MyOrderPackage extends DataPackage {

	private static final String TAG_USERID = "uid";
	private static final String TAG_PAGE = "page";
	private static final String TAG_COUNT = "count";
	private static final String TAG_SOURCE = "source";
	private static final String TAG_STATE = "state";

	private int page;
	private int pageSize;
	private String uid;
	private int source;
	/** -1全部，不带state参数 */
	private int orderState;

	public MyOrderPackage(int requestId, int page, int pageSize, String uid, int source, int orderState) {
		this.requestID = requestId;
		this.page = page;
		this.pageSize = pageSize;
		this.uid = uid;
		this.source = source;
		this.orderState = orderState;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		param.append(TAG_USERID).append("=").append(uid).append("&")
			.append(TAG_PAGE).append("=").append(page).append("&")
			.append(TAG_COUNT).append("=").append(pageSize).append("&")
			.append(TAG_SOURCE).append("=").append(source).append("&");
		if (orderState != -1) {
			param.append(TAG_STATE).append("=").append(orderState).append("&");
		}
		param.append("loginid").append("=").append(Utility.userinfo != null ? Utility.userinfo.getUserid() : "0");
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
