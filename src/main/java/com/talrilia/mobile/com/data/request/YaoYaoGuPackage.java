/*
 * Builds a GET request that sends the product id as pid=<Utility.PRODUCTID>. It turns the response
 * into a String array by decoding tempData as UTF-8 and splitting it on "$|".
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

public class YaoYaoGuPackage extends DataPackage {
	private static final String PID_TAG = "pid";


	public YaoYaoGuPackage(int id) {
		requestID = id;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		param.append(PID_TAG).append("=").append(Utility.PRODUCTID);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		String tempStr = CommonUtils.toUTF8Str(tempData);
		// Callers get a plain Object and must cast it to String[].
		String[] dataArray = CommonUtils.split(tempStr, "$|");	
		return dataArray;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

}
