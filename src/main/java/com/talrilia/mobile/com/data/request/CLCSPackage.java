/*
 * Builds the GET query for the strategy contest request from the contest type and the current
 * login id, and returns the reply as UTF-8 text. Each getRequestData call reads Utility.userinfo
 * afresh, so the same object sends a different loginid after the user object appears or
 * disappears.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

/**
 * 策略竞赛接口
 * 
 */
public class CLCSPackage extends DataPackage {

	/** 竞赛类型 */
	private int type;

	private final static String TAG_TYPE = "type";

	public CLCSPackage(int requestId, int type) {
		this.requestID = requestId;
		this.type = type;
	}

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
		// With no user object the login id is sent as "0". For example, type 3 gives
		// "type=3&loginid=0".
		if (Utility.userinfo != null) {
			param.append(TAG_TYPE).append("=").append(type).append("&").append("loginid").append("=")
					.append(Utility.userinfo.getUserid());
		} else {
			param.append(TAG_TYPE).append("=").append(type).append("&").append("loginid").append("=").append("0");
		}
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		
		return CommonUtils.toUTF8Str(tempData);
	}

	/** get method */
	public int getType() {
		return type;
	}

	/** set method */
	public void setType(int type) {
		this.type = type;
	}
}
