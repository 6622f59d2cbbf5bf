/*
 * Builds the GET query string for a first push registration. It sends task=register, a fixed
 * URL-encoded app name, app and device details from static Utility fields, pushState repeated for
 * badge, alert and sound, and Utility.PRODUCTID as the client id. No user fields are sent. The
 * reply is returned as a UTF-8 string.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 用于新闻推送初次注册发送给推送服务器的数据包
 */
public class NewsPushCollectPackage extends DataPackage {
	//每次发送请求参数 给后台
	public static final String TASK_TAG = "task";//注册方式
	public static final String APPNAME_TAG = "appname";  //应用名称
	public static final String APPVERSION_TAG = "appversion"; //应用版本号
	public static final String DEVICEID_TAG = "deviceuid";
	public static final String DEVICETOKEN_TAG = "devicetoken"; //手机的唯一标识
	public static final String DEVICENAME_TAG = "devicename"; //手机名称
	public static final String OS_TAG = "devicemodel"; //手机型号
	public static final String SDKVERSION_TAG = "deviceversion"; //手机系统版本
	public static final String PUSHBADGE_TAG = "pushbadge"; //推送角标
	public static final String PUSHALERT_TAG = "pushalert"; //是否推送
	public static final String PUSHSOUND_TAG = "pushsound"; //是否伴有声音
	public static final String CLIENTID_TAG = "clientid"; //客户端id
	/**
	 * Passed straight through as the value of pushbadge, pushalert and pushsound.
	 */
	private String pushState; //设置推送状态

	public NewsPushCollectPackage(int requestID, String pushState) {
		this.requestID = requestID;
		this.pushState = pushState;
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
			// The result starts with "&task=register", and trim removes only whitespace, so that
			// leading "&" stays. devicetoken carries Utility.DEVICEID, the same value as
			// deviceuid. DEVICE and OS go through String.valueOf, so a null value is encoded as
			// "null".
			param.append("&").append(TASK_TAG).append("=").append("register")
			.append("&").append(	APPNAME_TAG).append("=").append(URLEncoder.encode("和讯股票", "utf-8"))
			.append("&").append(	APPVERSION_TAG).append("=").append(Utility.VERSIONNAME)
			.append("&").append(	DEVICEID_TAG).append("=").append(Utility.DEVICEID)
			.append("&").append(	DEVICETOKEN_TAG).append("=").append(Utility.DEVICEID)
			.append("&").append(	DEVICENAME_TAG).append("=").append(URLEncoder.encode(String.valueOf(Utility.DEVICE), "utf-8"))
			.append("&").append(	OS_TAG).append("=").append(URLEncoder.encode(String.valueOf(Utility.OS), "utf-8"))
			.append("&").append(	SDKVERSION_TAG).append("=").append(Utility.SDKVERSION)
			.append("&").append(	PUSHBADGE_TAG).append("=").append(pushState)
			.append("&").append(	PUSHALERT_TAG).append("=").append(pushState)
			.append("&").append(	PUSHSOUND_TAG).append("=").append(pushState)
			.append("&").append(	CLIENTID_TAG).append("=").append(Utility.PRODUCTID);
		} catch (UnsupportedEncodingException e) {

		}
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
