/*
 * Builds the GET query for a strategy request from a strategy id and the current login id, and
 * returns the reply as UTF-8 text.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

public class EvaPackage extends DataPackage{
	
	private String strategyid;//策略id

	public static final String STRAYGYID_TAG = "strategyid";
	
	public EvaPackage(int requestID, String strategyid) {
		this.requestID = requestID;
		this.strategyid = strategyid;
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
		// The string starts with '&', and trim does not remove it. For example, strategy "5" with
		// no user object gives "&strategyid=5&loginid=0".
		if(Utility.userinfo!=null){
			param.append("&").append(STRAYGYID_TAG).append("=").append(strategyid).append("&").append("loginid").append("=").append(Utility.userinfo.getUserid());
		}else{
			param.append("&").append(STRAYGYID_TAG).append("=").append(strategyid).append("&").append("loginid").append("=").append("0");
		}
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
