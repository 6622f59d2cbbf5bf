/*
 * Builds the GET query string userid=<number> and returns the reply as a UTF-8 string.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

public class PXChiefPackage extends DataPackage {

	private long userid = 0;

	public PXChiefPackage(int requestID, long userid) {
		this.requestID = requestID;
		this.userid = userid;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		// userid is a long, so it needs no encoding. For example, 42 gives userid=42.
		return "userid=" + userid;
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
