/*
 * Builds a GET update-check request whose only parameter is pid, taken from Utility.PRODUCTID. The
 * package has no response header, and the reply is decoded as UTF-8.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

/**
 * 方法说明：软件更新数据包
 */
public class SoftwareUpdate extends DataPackage{

	//GET 方法请求服务器的参数
	private static final String PID_TAG = "pid";
	
	public SoftwareUpdate(int requestID) {
		super();
		this.requestID = requestID;
		// Replaces the inherited COMPARTA and COMPARTB separators at construction, so every
		// instance uses "$|" and an empty second separator.
		COMPARTA="$|";
		COMPARTB="";
	}
	
	
	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		param.append(PID_TAG).append("=").append(Utility.PRODUCTID);
		return param.toString();
	}
	@Override
	public String getRequestMethod() {
		return "GET";
	}
	@Override
	public int headerSize() {
		return 0;
	}
	

}
