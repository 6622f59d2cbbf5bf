/*
 * Builds a GET query from up to three ids, leaving out any that are null or empty, and reads the
 * reply as UTF-8 text.
 */
package com.talrilia.mobile.com.data.request;

import android.text.TextUtils;

import com.talrilia.mobile.com.CommonUtils;

/**
 * 工作室信息
 */
public class PXWorkRoomInfoPackage extends DataPackage {
	private static final String TC_ID = "teacherid";
	private static final String CLS_ID = "classid";
	private static final String USER_ID = "userid";
	
	private String teacherid;
	private String classid;
	private String userid;
	
	public PXWorkRoomInfoPackage(int requestId, String teacherid ,String classid, String userid) {
		this.requestID = requestId;
		this.teacherid = teacherid;
		this.classid = classid;
		this.userid = userid;
	}

	@Override
	public int headerSize() {
		return 0;
	}
	
	@Override
	public String getRequestData() {
		StringBuilder buffer = new StringBuilder();
		
		// The order is always classid, then teacherid, then userid. The "&" before teacherid is
		// written only when classid was written, so teacher "t" alone gives "teacherid=t".
		if(!TextUtils.isEmpty(classid))
			buffer.append(CLS_ID).append("=").append(classid);
		
		if(!TextUtils.isEmpty(teacherid))
			buffer.append(buffer.length() > 0 ? "&" : "").append(TC_ID).append("=").append(teacherid);
		
		// With all three set to "c", "t" and "u", the query is "classid=c&teacherid=t&userid=u".
		if(!TextUtils.isEmpty(userid))
			buffer.append("&").append(USER_ID).append("=").append(userid);
		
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
