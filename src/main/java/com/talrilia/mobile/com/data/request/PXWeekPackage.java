/*
 * Sends a GET request with an empty query and reads the reply bytes as UTF-8 text. The request id
 * is its only state.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

public class PXWeekPackage extends DataPackage {

	public PXWeekPackage(int requestId) {
		this.requestID = requestId;
	}

	@Override
	public int headerSize() {
		return 0;
	}
	
	@Override
	public String getRequestData() {
		// An empty string means no query parameters are sent.
		return "";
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
