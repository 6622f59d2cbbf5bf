/*
 * Sends a GET query with the user id, a check code, and an empty callback parameter, then reads
 * the reply as UTF-8 text. The code is CommonUtils.MD5 applied to the id joined to a fixed string.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

/**
 * 检查用户是否已经注册
 */
public class PXUserCheckPackage extends DataPackage {

	private String userid; // 用户id
	
	public PXUserCheckPackage(int requestId, String userid) {
		this.requestID = requestId;
		this.userid = userid;
	}
	
	@Override
	public int headerSize() {
		return 0;
	}
	
	@Override
	public String getRequestData() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("userid")
				.append("=")
				.append(userid);
		buffer.append("&")
				.append("code")
				.append("=")
				.append(CommonUtils.MD5(userid + "YOUR_CHECK_SALT"));
		// The callback key is sent with an empty value, so the query always ends in "callback=".
		buffer.append("&")
				.append("callback=");

		return buffer.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}
}
