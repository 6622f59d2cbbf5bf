/*
 * Posts a follow-up to an existing feedback question. It carries the question type, content, user
 * id, account name and email given to the constructor, along with device and app details read from
 * Utility and Build at send time. The reply is returned as UTF-8 text.
 */
package com.talrilia.mobile.com.data.request;

import android.os.Build;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 意见反馈，对问题进行追问
 */
public class FeedBackOnlinePackge extends DataPackage {

	private static final long serialVersionUID = 1L;
	private String content;// 问题内容
	private String email;// email
	private String questionType;// 问题类型
	private String uid;// 用户id
	private String uName;// 用户接收通知的用户名

	private static final String QUSETION_TAG = "questionType";// 请求参数名
	private static final String CONTENT_TAG = "content";// 请求参数名
	private static final String DEVICEID_TAG = "deviceId";// 请求参数名
	private static final String EMAIL_TAG = "email";// 请求参数名
	private static final String PRODUCTID_TAG = "productId";// 请求参数名
	private static final String VERSIONNAME_TAG = "versionName";// 请求参数名
	private static final String DEVICE_TAG = "device";// 请求参数名
	private static final String OS_TAG = "os";// 请求参数名
	private static final String NETWORKTYPE_TAG = "networkType";// 请求参数名
	private static final String CHANNEL_TAG = "channel";// 请求参数名
	private static final String AREA_TAG = "area";// 请求参数名
	private static final String ACOUNT_TAG = "account";// 请求参数名
	private static final String UID_TAG = "uid";// 请求参数名
	private static final String IP_TAG = "ip";// 请求参数名

	/**
	 * Unlike the new-message request, this one also takes uid and uName, which are sent as the uid
	 * and account parameters.
	 */
	public FeedBackOnlinePackge(int requestID, String content, String email, String questionType, String uid, String uName) {
		this.requestID = requestID;
		this.content = content;
		this.email = email;
		this.questionType = questionType;
		this.uid = uid;
		this.uName = uName;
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
		try {
			// Only content and uName are URL-encoded; questionType, uid and email are appended as
			// given. area is always sent empty, so the string holds "&area=&ip=..." whatever
			// Utility.area contains. A null content or uName throws NullPointerException past the
			// catch.
			param.append(QUSETION_TAG).append("=").append(questionType).append("&")
					.append(CONTENT_TAG).append("=").append(URLEncoder.encode(content, "UTF-8")).append("&")
					.append(UID_TAG).append("=").append(uid).append("&")
					.append(ACOUNT_TAG).append("=").append(URLEncoder.encode(uName, "UTF-8")).append("&")
					.append(DEVICEID_TAG).append("=").append(Utility.DEVICEID).append("&")
					.append(EMAIL_TAG).append("=").append(email).append("&")
					.append(PRODUCTID_TAG).append("=").append(Utility.PRODUCTID).append("&")
					.append(VERSIONNAME_TAG).append("=").append(Utility.VERSIONNAME).append("&")
					.append(DEVICE_TAG).append("=").append(Utility.DEVICE)
					.append("&" + OS_TAG + "=").append(Build.VERSION.RELEASE).append("&" + NETWORKTYPE_TAG + "=")
				    .append(Utility.netWorkType)
					.append("&" + CHANNEL_TAG + "=").append(Utility.CHANNEL).append("&" + AREA_TAG + "=").append("").append("&" + IP_TAG + "=").append(Utility.ip)
			;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
