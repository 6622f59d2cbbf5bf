/*
 * Builds the GET query for a strategy detail request and returns the reply as UTF-8 text. The
 * query holds the uid and strategy id given to the constructor plus the current login id. uid is
 * sent separately from loginid, which comes from Utility.userinfo at send time.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

public class CoperationDetaiPackage extends DataPackage {
	
	private String uid;//用户id
	private String strategyid;
	
	public CoperationDetaiPackage(int requestId,String userid,String strategyid){
		this.requestID = requestId;
		this.uid=userid;
		this.strategyid=strategyid;
	}
	
	/**
	 * 参数
	 */
	private static final String TAG_USERID = "uid";
	private static final String TAG_STRAIGID = "strategyid";
	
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
		// With no user object loginid is "0". For example, uid "7" and strategy "12" give
		// "uid=7&strategyid=12&loginid=0".
		if(Utility.userinfo!=null){
			param.append(TAG_USERID).append("=").append(uid).append("&")
			.append(TAG_STRAIGID).append("=").append(strategyid).append("&")
			.append("loginid").append("=").append(Utility.userinfo.getUserid());
		}else{
			param.append(TAG_USERID).append("=").append(uid).append("&")
			.append(TAG_STRAIGID).append("=").append(strategyid).append("&")
			.append("loginid").append("=").append("0");
		}
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
	
	/** get和set方法 */
	
	public String getUid() {
		return uid;
	}

	/** get和set方法 */
	public void setUid(String uid) {
		this.uid = uid;
	}
	
}
