/*
 * Sends the GET query "teacherid=<userid>" built from the single id given, and reads the reply
 * bytes as UTF-8 text.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

public class PXNewPointPackage extends DataPackage {

	private String userid; // 作为老师id发送
	
	public PXNewPointPackage(int requestId, String userid) {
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
		// The value goes in raw, without URL encoding, so userid "42" gives "teacherid=42".
		buffer.append("teacherid").append("=").append(userid);
		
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
