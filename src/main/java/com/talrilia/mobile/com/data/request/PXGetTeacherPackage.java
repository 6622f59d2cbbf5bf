/*
 * Builds the GET query string for teacher lists: an optional userid and, for the new-teacher and
 * hot-teacher request ids, a fixed count. The one-argument constructor leaves userid null, so only
 * the count is sent. The reply is returned as a UTF-8 string.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.R;
import com.talrilia.mobile.com.CommonUtils;

/**
 * 获取老师信息列表
 */
public class PXGetTeacherPackage extends DataPackage{

	/** 请求参数：userid */
	private static final String USER_ID = "userid";
	
	
	private String userid;
	
	public PXGetTeacherPackage(int requestID){
		this(requestID, null);
	}
	
	public PXGetTeacherPackage(int requestID, String userid){
		this.requestID = requestID;
		this.userid = userid;
	}
	
	public String getUserid(){
		return userid;
	}
	
	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		StringBuilder builder = new StringBuilder();
		// A null or empty userid is left out entirely rather than sent blank.
		if(!CommonUtils.isEmpty(userid)) {
			builder.append(USER_ID).append("=").append(userid);
		}
		if (requestID == R.string.COMMAND_PX_GET_NEW_TEACHER) {
			// The "&" is added only when userid came first, so the string never starts with one.
			// For example, userid "5" with the new-teacher id gives userid=5&count=2, and without
			// a userid it gives just count=2.
			if(builder.length() > 0) {
				builder.append("&");
			}
			builder.append("count=2");
		} else if (requestID == R.string.COMMAND_PX_GET_HOT_TEACHER) {
			if(builder.length() > 0) {
				builder.append("&");
			}
			builder.append("count=5");
		}
		// Any other request id adds no count, so without a userid this returns an empty string.
		return builder.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
