/*
 * Reports a user's id, name, push token, badge setting and status to the push server as a GET
 * query that starts with task=registeruser. All values come from the constructor or the setters,
 * except deviceuid, which is read from Utility.DEVICEID each time getRequestData runs. The reply
 * buffer is read back as UTF-8 text through getData.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

/**
 * 上报用户id信息给推送服务器
 */
public class ClHPushPackage extends DataPackage {

	/** 标识代码 */
	private String userid;
	/** 用户名 */
	private String usrname;
	/** 推送的token值 */
	private String devicetoken;
	/** 移动设备提示消息类型 */
	private String pushbadge;
	/** 推送的状态 */
	private String status;

	/** 标识代码 */
	private static final String TAG_USERID = "userid";
	/** 用户名 */
	private static final String TAG_USERNAME = "username";
	/** 设备id */
	private static final String TAG_DEVICEID = "deviceuid";
	/** 推送的token值 */
	private static final String TAG_DEVICETOKEN = "devicetoken";
	/** 推送的状态 */
	private static final String TAG_STATUS = "status";
	/** 移动设备提示消息类型  */
	private static final String TAG_PUSHBADGE = "pushbadge";
	

	/**
	 * Every value is taken as a string and stored as given; none of them is checked or encoded
	 * here.
	 */
	public ClHPushPackage(int requestId,String userid,String usrname,String devicetoken,String pushbadge,String status) {
		this.requestID = requestId;
		this.userid = userid;
		this.usrname = usrname;
		this.devicetoken = devicetoken;
		this.pushbadge = pushbadge;
		this.status = status;
	}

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
		// Parameters go in this order: task, userid, username, deviceuid, devicetoken, status,
		// pushbadge. Values are appended without URL encoding, and StringBuffer.append writes a
		// null field as the text "null".
		param.append("task").append("=").append("registeruser").append("&")
				.append(TAG_USERID).append("=").append(userid).append("&")
				.append(TAG_USERNAME).append("=").append(usrname).append("&")
				.append(TAG_DEVICEID).append("=").append(Utility.DEVICEID).append("&")
				.append(TAG_DEVICETOKEN).append("=").append(devicetoken).append("&")
				.append(TAG_STATUS).append("=").append(status).append("&")
				.append(TAG_PUSHBADGE).append("=").append(pushbadge);
		// trim strips whitespace only from the two ends of the whole string, such as a trailing
		// space in pushbadge.
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	/** 
	 *
	 * @return userid 
	 */
	public String getUserid() {
		// getRequestData reads the fields each time it runs, so a setter call affects only
		// requests built after it.
		return userid;
	}

	/** 
	 * @param userid the userid to set
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

	/** 
	 *
	 * @return usrname 
	 */
	public String getUsrname() {
		return usrname;
	}

	/** 
	 * @param usrname the usrname to set
	 */
	public void setUsrname(String usrname) {
		this.usrname = usrname;
	}

	/** 
	 *
	 * @return devicetoken 
	 */
	public String getDevicetoken() {
		return devicetoken;
	}

	/** 
	 * @param devicetoken the devicetoken to set
	 */
	public void setDevicetoken(String devicetoken) {
		this.devicetoken = devicetoken;
	}

	/** 
	 *
	 * @return pushbadge 
	 */
	public String getPushbadge() {
		return pushbadge;
	}

	/** 
	 * @param pushbadge the pushbadge to set
	 */
	public void setPushbadge(String pushbadge) {
		this.pushbadge = pushbadge;
	}

	/** 
	 *
	 * @return status 
	 */
	public String getStatus() {
		return status;
	}

	/** 
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	
	
}
