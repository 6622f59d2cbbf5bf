/*
 * Builds the registration GET query: user name, email, mobile, a fixed client value, a check code,
 * and a fromhost value. The name is sent URL-encoded in GBK. The code is the upper-case hex MD5,
 * from getMD5Str, of the name URL-encoded in GB2312 and joined to a fixed string. The reply is
 * read as UTF-8 text.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RegisterPackage extends DataPackage {

	private static final String USERNAME_TAG = "username";
	private static final String EMAIL_TAG = "email";
	private static final String CODE_TAG = "code";
	private static final String CLIENT_TAG = "client";
	/**
	 * Prefix joined to Utility.PRODUCTID to form the fromhost value.
	 */
	private static final String FROMHOST_TAG = "HX_Mobile_";
	private static final String MOBILE_TAG = "mobile";

	private String username;
	private String email;
	private String mobile;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public RegisterPackage(int requestId, String username, String email,
			String mobile) {
		this.requestID = requestId;
		this.username = username;
		this.email = email;
		this.mobile = mobile;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// If GBK is unsupported, the raw name is kept. A null username throws from URLEncoder
		// before any query is built.
		String userNameEncode = username;
		try {
			userNameEncode = URLEncoder.encode(username, "GBK");
		} catch (UnsupportedEncodingException e) {
		}

		try {
			// Email and mobile go in unencoded. The name is trimmed for the code but not for the
			// username field. If the GB2312 step throws, the chain has already appended up to
			// "code=", and the query ends there.
			param
					.append(USERNAME_TAG).append("=").append(userNameEncode)
					.append("&").append(EMAIL_TAG).append("=").append(email)
					.append("&").append(MOBILE_TAG).append("=").append(mobile)
					.append("&").append(CLIENT_TAG).append("=")
					.append("hxmobile")
					.append("&")
					.append(CODE_TAG)
					.append("=")
					.append(
							getMD5Str(URLEncoder.encode(username.trim(),
									"GB2312")
									+ "YOUR_REGISTER_SALT").toUpperCase())
					.append("&").append("fromhost").append("=").append(
							FROMHOST_TAG + Utility.PRODUCTID);

		} catch (UnsupportedEncodingException e) {
		}

		return param.toString().trim();
	}

	/**
	 * Returns the hex MD5 of str's UTF-8 bytes. Each byte is masked to 0..255 and written as two
	 * lower-case hex digits, with a 0 added for values below 16 (0x0A gives "0a"), so a 16-byte
	 * digest yields 32 characters.
	 */
	private static String getMD5Str(String str) {
		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.reset();

			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// If the MD5 algorithm is missing, the whole process ends through System.exit instead
			// of returning.
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
		}

		byte[] byteArray = messageDigest.digest();

		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < byteArray.length; i++) {

			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)

				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));

			else

				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));

		}

		return md5StrBuff.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}
}
