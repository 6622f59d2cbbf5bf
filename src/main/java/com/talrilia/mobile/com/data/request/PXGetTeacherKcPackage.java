/*
 * Builds the GET query string teacherid=<id> for a teacher request and returns the reply as a
 * UTF-8 string.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

public class PXGetTeacherKcPackage extends DataPackage{

	private static final String TEACHER_ID = "teacherid";
	
	private String teacherid;

	
	public PXGetTeacherKcPackage(int requestID, String teacherid) {
		this.requestID = requestID;
		this.teacherid = teacherid;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		// The key is written as a literal here, and the id is appended unencoded, so null gives
		// teacherid=null.
		return "teacherid=" + teacherid;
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
