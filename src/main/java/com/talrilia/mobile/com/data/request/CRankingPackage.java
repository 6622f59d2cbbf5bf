/*
 * Builds the GET query for a ranking request from a type value and the current login id, and
 * returns the reply as UTF-8 text. setType changes the type used by later getRequestData calls.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

public class CRankingPackage extends DataPackage {

	/** 竞赛类型 */
	private int type;

	private final static String TAG_TYPE = "type";

	public CRankingPackage(int requestId, int type) {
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
		// "&v=2" is appended in both branches. With no user object loginid falls back to "0", so
		// type 1 yields "type=1&loginid=0&v=2".
		if (Utility.userinfo != null) {
			param.append(TAG_TYPE).append("=").append(type).append("&").append("loginid").append("=")
					.append(Utility.userinfo.getUserid()).append("&v=2");
		} else {
			param.append(TAG_TYPE).append("=").append(type).append("&").append("loginid").append("=").append("0")
					.append("&v=2");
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
