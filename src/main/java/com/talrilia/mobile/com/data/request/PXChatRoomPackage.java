/*
 * Builds the GET query string teacherid=<id> for a chat room request and returns the reply as a
 * UTF-8 string.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

public class PXChatRoomPackage extends DataPackage{

	private static final String TEACHER_ID = "teacherid";
	
	private String teacherid;

	
	public PXChatRoomPackage(int requestID,String teacherid){
		this.requestID = requestID;
		this.teacherid = teacherid;
	}
	
	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		StringBuilder builder = new StringBuilder();
		// The id is appended as given, so a null teacherid becomes teacherid=null, and no URL
		// encoding is applied.
		builder.append(TEACHER_ID).append("=").append(this.teacherid);
		return builder.toString();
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
