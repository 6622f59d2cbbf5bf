/*
 * Builds the POST body that links a user to a chief mentor, as userid=...&chiefmentorid=..., and
 * returns the reply as a UTF-8 string.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

public class PXAddChiefmentorPackage extends DataPackage{

	private static final String USER_ID = "userid";
	private static final String TEACHER_ID = "chiefmentorid";
	
	private String userid;
	private String teacherid;
	
	public PXAddChiefmentorPackage(int requestID, String userid,
			String teacherid) {
		super();
		this.requestID = requestID;
		this.userid = userid;
		this.teacherid = teacherid;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public String getRequestData() {
		StringBuilder buffer = new StringBuilder();
		// Neither id is URL-encoded, and a null id is appended as the text "null". For example,
		// user "3" and teacher "8" give userid=3&chiefmentorid=8.
		buffer.append(USER_ID).append("=").append(userid)
			  .append("&").append(TEACHER_ID).append("=").append(teacherid);
		return buffer.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
