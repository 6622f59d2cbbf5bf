/*
 * Builds a GET request whose query string carries four device and product values read from
 * Utility, and decodes the response bytes held in the inherited tempData as a UTF-8 string.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

public class UserIDRequestPackage extends DataPackage{

	public UserIDRequestPackage(int id){
		requestID = id;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}
	
	public static final String MOS_TAG = "mos";
	public static final String UA_TAG = "ua";
	public static final String UID_TAG = "uid";
	public static final String APP_TAG = "app";
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// Pairs are written in the fixed order mos, ua, uid, app, each as name=value and joined by
		// '&', with the values appended exactly as Utility holds them.
		param.append(MOS_TAG).append("=").append(Utility.OS).append("&")
				.append(UA_TAG).append("=").append(Utility.DEVICE).append("&")
				.append(UID_TAG).append("=").append(Utility.DEVICEID).append("&")
		        .append(APP_TAG).append("=").append(Utility.PRODUCTID);		
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
