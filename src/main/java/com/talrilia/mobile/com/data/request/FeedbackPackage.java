/*
 * Builds the POST body that submits a user's feedback text together with app and device
 * identifiers, and returns the reply decoded as UTF-8. getRequestData reads the shared static
 * fields on Utility when it is called, so the body reflects the login and device data set at that
 * moment rather than at construction. getData decodes the inherited tempData bytes.
 */
package com.talrilia.mobile.com.data.request;

import android.net.Uri;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

/**
 * 意见反馈
 */
public class FeedbackPackage extends DataPackage {
	
	private static final String CONTENT_TAG = "content";
	private static final String PID_TAG="pid";
	private static final String VERSION_TAG="versionName";
	private static final String DEVICE_TAG="device";
	private static final String DEVICEID_TAG="deviceId";
	private static final String OS_TAG="os";
	private static final String EMAIL_TAG="email";
	private static final String CHANNEL_TAG="channel";
	private String content;
	private String email;
	/**
	 * Sent as the suffix of the email field. It stays "0" unless a user with state 1 is found when
	 * the body is built, and once replaced it keeps that id on later calls.
	 */
	private String userId = "0";
	public FeedbackPackage(int requestID,String content,String email) {
		this.requestID = requestID;
		this.content = content;
		this.email = email;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		if(Utility.userinfo != null) {
			if (Utility.userinfo.getState() == 1) {
				userId = Utility.userinfo.getUserid();
			}
		}
		param.append(CONTENT_TAG).append("=").append(Uri.encode(content)).
		append("&").append(PID_TAG).append("=").append(Utility.PRODUCTID).
		append("&").append(VERSION_TAG).append("=").append(Utility.VERSIONNAME).
		append("&").append(DEVICE_TAG).append("=").append(Utility.DEVICE).
		append("&").append(DEVICEID_TAG).append("=").append(Utility.DEVICEID).
		append("&").append(OS_TAG).append("=").append(Utility.OS).
		append("&").append(EMAIL_TAG).append("=").append(email).append("_").append(userId).
		append("&").append(CHANNEL_TAG).append("=").append(Utility.CHANNEL);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
