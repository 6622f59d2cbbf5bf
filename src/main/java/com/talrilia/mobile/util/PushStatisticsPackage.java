/*
 * Request package for the push-statistics GET call. It holds eight query values, given at
 * construction and already URL-encoded by the caller, plus the request id. getRequestData joins
 * the values into the query string. getData decodes the response bytes inherited from DataPackage
 * as UTF-8 text.
 */
package com.talrilia.mobile.util;

import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.com.data.request.DataPackage;

/**
 * 类的描述：推送统计请求类 
 */
public class PushStatisticsPackage extends DataPackage {		
	/**
	 * Query parameter names, emitted in the order of these declarations.
	 */
	private static final String TAG_ACTION = "action";
	private static final String TAG_CLIENTID = "clientid";
	private static final String TAG_DEVICEUID = "deviceuid";
	private static final String TAG_DEVICEMODEL = "devicemodel";
	private static final String TAG_DEVICEOS = "deviceos";
	private static final String TAG_DEVICEVERSION = "deviceversion";
	private static final String TAG_DEVICETIME = "devicetime";
	private static final String TAG_SOURCE = "source";
	public String action = null;
	/**
	 * Returned by getRequestID; PushStatistics passes R.string.COMMAND_PUSHEVENT, so
	 * GetMyGoodsExUtils ignores these packages.
	 */
	public int requestID = 0;
	public String clientid = null;
	public String deviceuid = null;
	public String devicemodel = null;
	public String deviceos = null;
	public String deviceversion = null;
	public String devicetime = null;
	public String source = null;
	
	/**
	 * Reports a header size of zero to DataPackage.
	 */
	@Override
	public int headerSize() {
		return 0;
	}
	
	/**
	 * Arguments are stored exactly as given, with no encoding or null check.
	 */
	public PushStatisticsPackage(int requestID_, String action_, String clientid_, String deviceuid_, String devicemodel_,
			String deviceos_, String deviceversion_, String devicetime_, String source_) {
		action = action_;
		requestID = requestID_;
		clientid = clientid_;
		deviceuid = deviceuid_;
		devicemodel = devicemodel_;
		deviceos = deviceos_;
		deviceversion = deviceversion_;
		devicetime = devicetime_;		
		source = source_;
	}
	
	
	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// Builds name=value pairs joined by "&", with no "&" after the last one, for example
		// "action=a&clientid=b&...&source=s". A null field is appended as the text "null".
		param.append(TAG_ACTION).append("=").append(action).append("&");
		param.append(TAG_CLIENTID).append("=").append(clientid).append("&");
		param.append(TAG_DEVICEUID).append("=").append(deviceuid).append("&");
		param.append(TAG_DEVICEMODEL).append("=").append(devicemodel).append("&");
		param.append(TAG_DEVICEOS).append("=").append(deviceos).append("&");
		param.append(TAG_DEVICEVERSION).append("=").append(deviceversion).append("&");
		param.append(TAG_DEVICETIME).append("=").append(devicetime).append("&");
		param.append(TAG_SOURCE).append("=").append(source);

		// trim only removes leading or trailing whitespace; it does not decode or escape anything.
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		// tempData is the inherited response buffer, converted to a UTF-8 string by
		// CommonUtils.toUTF8Str.
		return CommonUtils.toUTF8Str(tempData);
	}

	public String getAction() {
		return action;
	}

	public String getClientid() {
		return clientid;
	}

	public String getDeviceuid() {
		return deviceuid;
	}

	public String getDevicemodel() {
		return devicemodel;
	}

	public String getDeviceos() {
		return deviceos;
	}

	public String getDeviceversion() {
		return deviceversion;
	}

	public String getDevicetime() {
		return devicetime;
	}
	
	@Override
	public int getRequestID() {
		return requestID;
	}

	public String getSource() {
		return source;
	}
}
