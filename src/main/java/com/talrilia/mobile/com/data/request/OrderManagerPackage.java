/*
 * Builds the GET query string for a page of orders for a user id. It adds a state filter unless
 * orderState is -1. It also adds a loginid taken from Utility.userinfo, or "0" when no user info
 * is present. The four branches differ only in those two choices. uid can be changed through
 * setUid before the string is built. The reply is returned as a UTF-8 string.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

public class OrderManagerPackage extends DataPackage{

	//用户ID
	private String uid;
	private int page;
	private int pageSize;
	//-1全部，不带state参数
	private int orderState;
	private static final String TAG_USERID = "uid";
	private static final String TAG_PAGE = "page";
	private static final String TAG_COUNT = "count";
	private static final String TAG_STATE = "state";
	
	public OrderManagerPackage(int requestId,int page,int pageSize,String userid,int orderState){
		this.requestID = requestId;
		this.uid = userid;
		this.page = page;
		this.pageSize = pageSize;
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
		// Only the presence of userinfo is checked here, not its login state.
		if(Utility.userinfo!=null){
			if (orderState == -1) {
				// With uid "9", page 1, pageSize 20 and orderState -1 this gives
				// uid=9&page=1&count=20&loginid= followed by the user's id.
				param.append(TAG_USERID).append("=").append(uid).append("&")
				.append(TAG_PAGE).append("=").append(page).append("&")
				.append(TAG_COUNT).append("=").append(pageSize).append("&")
				.append("loginid").append("=").append(Utility.userinfo.getUserid());
			} else {
				// Any orderState other than -1, including 0, is sent as state, for example
				// ...&count=20&state=2&loginid=...
				param.append(TAG_USERID).append("=").append(uid).append("&")
					.append(TAG_PAGE).append("=").append(page).append("&")
					.append(TAG_COUNT).append("=").append(pageSize).append("&")
					.append(TAG_STATE).append("=").append(orderState).append("&")
					.append("loginid").append("=").append(Utility.userinfo.getUserid());
			}
		}else{
			// Without userinfo, loginid is sent as the literal "0".
			if (orderState == -1) {
				param.append(TAG_USERID).append("=").append(uid).append("&")
				.append(TAG_PAGE).append("=").append(page).append("&")
				.append(TAG_COUNT).append("=").append(pageSize).append("&")
				.append("loginid").append("=").append("0");
			} else {
				param.append(TAG_USERID).append("=").append(uid).append("&")
					.append(TAG_PAGE).append("=").append(page).append("&")
					.append(TAG_COUNT).append("=").append(pageSize).append("&")
					.append(TAG_STATE).append("=").append(orderState).append("&")
					.append("loginid").append("=").append("0");
			}
		}
		
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
