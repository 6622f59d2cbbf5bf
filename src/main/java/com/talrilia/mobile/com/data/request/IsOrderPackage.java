/*
 * Asks whether a user has subscribed to a module. The constructor takes uid, sid and an md5 code,
 * getRequestData adds a loginid read from the shared Utility.userinfo at call time, and getData
 * returns the reply as UTF-8 text. The setters can change the three values after construction, and
 * the next getRequestData call uses the new values.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

/**
 * 判断用户是否订阅过相关IS模块
 */
public class IsOrderPackage extends DataPackage{

	private static final String TAG_USERID = "uid";
	private static final String TAG_SID = "sid";
	private static final String TAG_CODE = "code";
	
	
	private String isuid;
	private String isstrid;
	private String ismd5code;
	
	public IsOrderPackage(int requestId,String uid,String strid,String md5code) {
		this.requestID = requestId;
		this.isuid = uid;
		this.isstrid = strid;
		this.ismd5code = md5code;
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
		
		StringBuffer param = new StringBuffer();
		// The two branches differ only in loginid. It is the user's id whenever userinfo exists,
		// whatever its login state, and "0" otherwise, e.g. uid=1&sid=2&code=x&loginid=0.
		if(Utility.userinfo != null){
			param.append(TAG_USERID).append("=").append(isuid).append("&")
			     .append(TAG_SID).append("=").append(isstrid).append("&")
			     .append(TAG_CODE).append("=").append(ismd5code).append("&")
			     .append("loginid").append("=").append(Utility.userinfo.getUserid());
		}else{
			param.append(TAG_USERID).append("=").append(isuid).append("&")
		     .append(TAG_SID).append("=").append(isstrid).append("&")
		     .append(TAG_CODE).append("=").append(ismd5code).append("&")
		     .append("loginid").append("=").append("0");
		}
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}


	public String getIsuid() {
		return isuid;
	}


	public void setIsuid(String isuid) {
		this.isuid = isuid;
	}


	public String getIsstrid() {
		return isstrid;
	}


	public void setIsstrid(String isstrid) {
		this.isstrid = isstrid;
	}


	public String getIsmd5code() {
		return ismd5code;
	}


	public void setIsmd5code(String ismd5code) {
		this.ismd5code = ismd5code;
	}

}
