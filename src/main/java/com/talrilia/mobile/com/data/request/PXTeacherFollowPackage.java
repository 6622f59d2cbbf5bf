/*
 * Posts the form "userid=<userid>&teacherid=<teacherid>" and reads the reply bytes as UTF-8 text.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

/**
 * 老师详细信息（包括关注信息）
 */
public class PXTeacherFollowPackage extends DataPackage {

	private static final String TEACHER_ID = "teacherid";
	private static final String USER_ID = "userid";
	
	private String userid;

	private String teacherid;

	/**
	 * @param userid
	 * @param teacherid
	 */
	public PXTeacherFollowPackage(int requestId, String userid, String teacherid) {
		this.requestID = requestId;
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
	
	/**
	 * userid=&teacherid= 获取详情
	 */
	@Override
	public String getRequestData() {

		StringBuilder buffer = new StringBuilder();
		// Both ids go in as given, with no URL encoding, and a null id becomes the text "null".
		// For example, userid "5" and teacherid "9" give "userid=5&teacherid=9".
		buffer.append(USER_ID).append("=").append(userid).append("&")
				.append(TEACHER_ID).append("=").append(teacherid);

		return buffer.toString();

	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
	
}
