/*
 * Builds the query string for a GET request that registers the device's push token, taking app and
 * device details from Utility fields and the token held by this package. getRequestData assembles
 * the parameters, and getData turns the inherited tempData into a UTF-8 string. setToken can
 * replace the token before the request data is built.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PushParamPackage extends DataPackage {

	private static final String TAG_TASK = "task";
	private static final String TAG_APPNAME = "appname";
	private static final String TAG_APPVERSION = "appversion";
	private static final String TAG_DEVICEUID = "deviceuid";
	private static final String TAG_TOKEN = "devicetoken";
	private static final String TAG_CLIENTID = "clientid";

	// “deviceversion","devicemodel"
	private static final String TAG_DVERSION = "deviceversion";
	private static final String TAG_DMODE = "devicemodel";
	// "devicename"
	private static final String TAG_DEVICENAME = "devicename";

	private String token;

	/**
	 * requestID is inherited from DataPackage and identifies this request to its caller.
	 */
	public PushParamPackage(int requestId, String token) {
		this.requestID = requestId;
		this.token = token;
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
		try {
			// Only the app name is URL-encoded; the other values, including the token, are
			// appended as they are. Colons in the device id become commas, so "aa:bb" is sent as
			// "aa,bb".
			param
					.append(TAG_TASK).append("=").append("register").append("&")
					.append(TAG_APPNAME).append("=")
					.append(URLEncoder.encode("和讯股票", "UTF-8")).append("&")
					.append(TAG_APPVERSION).append("=")
					.append(Utility.VERSIONNAME)
					.append("&")
					.append(TAG_DEVICEUID)
					.append("=")
					.append(Utility.DEVICEID.replace(":", ",")).append("&")
					.append(TAG_TOKEN).append("=").append(this.token)
					.append("&").append(TAG_DEVICENAME).append("=")
					.append(Utility.DEVICE)
					.append("&").append(TAG_DMODE).append("=")
					.append(Utility.OS).append("&")
					.append(TAG_DVERSION).append("=")
					.append(Utility.DEVICEVERSION)
					.append("&").append(TAG_CLIENTID).append("=")
					.append(Utility.PRODUCTID)
					
					.append("&")
					.append("pushbadge=enabled&pushalert=enabled&pushsound=enabled");
		} catch (UnsupportedEncodingException e) {
		}
		return param.toString().trim();

	}

	@Override
	public Object getData() throws Exception {
		// The result comes from CommonUtils.toUTF8Str applied to the inherited tempData buffer.
		return CommonUtils.toUTF8Str(tempData);
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
