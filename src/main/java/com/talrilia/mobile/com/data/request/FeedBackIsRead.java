/*
 * Asks by GET whether a user has feedback replies not yet read. It sends action=getIsRead with the
 * user id and the URL-encoded account name, and returns the reply as UTF-8 text.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 判断是否拥有未阅读的回复
 */
public class FeedBackIsRead extends DataPackage {

	private static final long serialVersionUID = 1L;
	private String uid;// 用户id
	private String uName;// 用户接收通知的用户名

	private static final String UID_TAG = "uid";// 请求参数名
	private static final String ACOUNT_TAG = "account";// 请求参数名

	public FeedBackIsRead(int requestID, String uid, String uName) {
		this.requestID = requestID;
		this.uid = uid;
		this.uName = uName;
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
		// Only uName is URL-encoded. A null uName makes URLEncoder.encode throw
		// NullPointerException, which this catch does not handle, so the exception reaches the
		// caller.
		try {
			param.append("action=getIsRead")
					.append("&").append(UID_TAG)
					.append("=").append(uid)
					.append("&").append(ACOUNT_TAG)
					.append("=").append(URLEncoder.encode(uName, "UTF-8"));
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
