/*
 * Builds the GET query for three login commands chosen by request id: a normal login, a login
 * check that also sends loginauto=2, and a JSON status check that sends device and push ids
 * instead of credentials. Names and passwords are percent-encoded in GBK, and the reply is
 * returned as UTF-8 text. One constructor stores a cookie and the other stores credentials; any
 * other request id gives an empty query.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 登录
 */
public class LoginPackage extends DataPackage {
	private static final String USERNAME_TAG = "username";
	private static final String PASSWORD_TAG = "password";
	private static final String REFER_TAG = "refer";
	/**
	 * Sent with Utility.PRODUCTID appended directly after it, with no separator.
	 */
	private static final String fromhost = "HX_Mobile_";
	/**
	 * Not used when building the query; it is only held for getSession and setSession.
	 */
	private String session;
	private String refer = "mobileclient";
	private String username;
	private String password;
	
	public LoginPackage(int requestID, String cookie) {
		this.requestID = requestID;
		this.cookie = cookie;
	}

	public LoginPackage(int requestID, String username, String password) {
		this.requestID = requestID;
		this.username = username;
		this.password = password;
	}

	@Override
	public int headerSize() {
		return 0;
	}
	

	@Override
	public String getRequestData() {
		StringBuilder param = new StringBuilder();
		String name = "";
		if (requestID == R.string.COMMAND_LOGIN) {
			// name starts as the raw username, so the name is sent unencoded if GBK is
			// unsupported. A null username makes URLEncoder.encode throw NullPointerException,
			// which this catch does not handle.
			name = username;
			try {
				name = URLEncoder.encode(username, "GBK");
			} catch (UnsupportedEncodingException e) {}
			param.append(USERNAME_TAG).append("=").append(name).
			append("&").append(PASSWORD_TAG).append("=").append(encodeParam(password)).
			append("&").append(REFER_TAG).append("=").append(refer).
			append("&").append("fromhost").append("=").append(fromhost).append(Utility.PRODUCTID);
		} else if (requestID == R.string.COMMAND_OLD_CHECK_LOGIN) {
			name = username;
			try {
				name = URLEncoder.encode(username, "GBK");
			} catch (UnsupportedEncodingException e) {}
			param.append(USERNAME_TAG).append("=").append(name).
			append("&").append(PASSWORD_TAG).append("=").append(encodeParam(password)).
			append("&").append(REFER_TAG).append("=").append(refer).
			append("&").append("fromhost").append("=").append(fromhost).append(Utility.PRODUCTID)
			.append("&loginauto=2");
		} else if(requestID == R.string.COMMAND_CHECK_LOGIN){
			// 验证登录状态
			param.append("format=json&").append("fromhost").
			append("=").append(fromhost).append(Utility.PRODUCTID).append("&").append("deviceid").append("=").append(Utility.DEVICEID)
			.append("&").append("pushid").append("=").append(Utility.tmid)
			.append("&").append("appid").append("=").append(Utility.PRODUCTID);
		}
		return param.toString().trim();
	}

	/**
	 * A null value passes through and is appended as the text null. If GBK is unsupported, the
	 * value is sent as it is. URLEncoder turns spaces into plus signs, e.g. "a b" becomes a+b.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return value;
		}
		try {
			return URLEncoder.encode(value, "GBK");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

}
