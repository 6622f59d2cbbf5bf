/*
 * Builds the GET query string that registers this device with the push server and sets its push
 * state. getRequestData picks one of two forms. With a non-empty clientId it sends
 * task=registernotice, the logged-in user's id and name, and that clientId. Otherwise it sends
 * task=register with Utility.PRODUCTID as the client id and no user fields. Both forms take app
 * and device values from static Utility fields and repeat pushState for the badge, alert and sound
 * flags. getData returns null without reading tempData, so no reply body is handed back.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 用于组装设置推送状态到推送服务器的数据包
 */
public class NewsHuaweiPushPackage extends DataPackage{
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
	public static final String USERID_TAG = "userid"; //登录用户id
	public static final String USERNAME_TAG = "username"; //登录用户名
	
	/**
	 * These "0" defaults are sent when no user is logged in. getRequestData overwrites both from
	 * Utility.userinfo when its state is 1, and the copied values stay in these fields for later
	 * calls on the same object.
	 */
	private String userId = "0";
	private String userName = "0";
	private String clientId; //客户端id
	/**
	 * One value is reused for pushbadge, pushalert and pushsound, and it is appended as given,
	 * without URL encoding.
	 */
	private String pushState; //设置推送状态

	/**
	 * Without a clientId, getRequestData always falls into the register form.
	 */
	public NewsHuaweiPushPackage(int requestID, String pushState) {
		this.requestID = requestID;
		this.pushState = pushState;
	}
	public NewsHuaweiPushPackage(int requestID, String pushState,String clientId) {
		this.requestID = requestID;
		this.pushState = pushState;
		this.clientId = clientId;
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
		// A null clientId and an empty one both choose the register form below. For example,
		// clientId "abc" gives task=registernotice&userid=...&clientid=abc.
		if(clientId!=null && !"".equals(clientId)){
			try {
				// Only state 1 counts as logged in here. Any other state, or a null userinfo,
				// leaves userId and userName at their current values.
				if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
					userId= Utility.userinfo.getUserid();
					userName = Utility.userinfo.getUsername();
				}	
				// userName, the app name, the device name and the model are URL-encoded because they
				// may hold non-ASCII text; the other Utility values are appended as they are.
				param.append(TASK_TAG).append("=").append("registernotice")
				.append("&").append(	USERID_TAG).append("=").append(userId)
				.append("&").append(	USERNAME_TAG).append("=").append(URLEncoder.encode(userName, "utf-8"))
				.append("&").append(	APPNAME_TAG).append("=").append(URLEncoder.encode("和讯股票","utf-8"))
				.append("&").append(	APPVERSION_TAG).append("=").append(Utility.VERSIONNAME)
				.append("&").append(	DEVICEID_TAG).append("=").append(Utility.DEVICEID)
				.append("&").append(	DEVICETOKEN_TAG).append("=").append(Utility.tmid)
				.append("&").append(	DEVICENAME_TAG).append("=").append(URLEncoder.encode(String.valueOf(Utility.DEVICE), "utf-8"))
				.append("&").append(	OS_TAG).append("=").append(URLEncoder.encode(String.valueOf(Utility.OS), "utf-8"))
				.append("&").append(	SDKVERSION_TAG).append("=").append(Utility.SDKVERSION)
				.append("&").append(	PUSHBADGE_TAG).append("=").append(pushState)
				.append("&").append(	PUSHALERT_TAG).append("=").append(pushState)
				.append("&").append(	PUSHSOUND_TAG).append("=").append(pushState)
				.append("&").append(	CLIENTID_TAG).append("=").append(clientId);
			} catch (UnsupportedEncodingException e) {

			}
		}else{
			// The register form drops userid and username and sends Utility.PRODUCTID in place of
			// a clientId. DEVICE and OS go through String.valueOf before encoding, so a null value
			// is sent as "null".
			try {
				param.append(TASK_TAG).append("=").append("register")
				.append("&").append(	APPNAME_TAG).append("=").append(URLEncoder.encode("和讯股票","utf-8"))
				.append("&").append(	APPVERSION_TAG).append("=").append(Utility.VERSIONNAME)
				.append("&").append(	DEVICEID_TAG).append("=").append(Utility.DEVICEID)
				.append("&").append(	DEVICETOKEN_TAG).append("=").append(Utility.tmid)
				.append("&").append(	DEVICENAME_TAG).append("=").append(URLEncoder.encode(String.valueOf(Utility.DEVICE), "utf-8"))
				.append("&").append(	OS_TAG).append("=").append(URLEncoder.encode(String.valueOf(Utility.OS), "utf-8"))
				.append("&").append(	SDKVERSION_TAG).append("=").append(Utility.SDKVERSION)
				.append("&").append(	PUSHBADGE_TAG).append("=").append(pushState)
				.append("&").append(	PUSHALERT_TAG).append("=").append(pushState)
				.append("&").append(	PUSHSOUND_TAG).append("=").append(pushState)
				.append("&").append(	CLIENTID_TAG).append("=").append(Utility.PRODUCTID);
			} catch (UnsupportedEncodingException e) {

			}
		}
		
		// trim only strips surrounding whitespace, and both forms start with task=.
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return null;
	}

}
