/*
 * Sends an error log to the server by POST and returns the reply as UTF-8 text. Before the log it
 * sends the app version, device name and device id, read from Utility at send time.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

/**
 * 异常请求包
 */
public class ExceptionPackage extends DataPackage{

	private static final long serialVersionUID = 1L;
	private String log;// 异常信息描述
	
	public ExceptionPackage(int requestID,String log){
		this.requestID = requestID;
		this.log =log;
	}
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public String getRequestData() {
		// The version gets a "mobile_" prefix. The log text is joined in as given, without URL
		// encoding.
		return "version=mobile_"+Utility.VERSIONNAME+"&device="+Utility.DEVICE+"&deviceid="+Utility.DEVICEID+"&log="+log;
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
