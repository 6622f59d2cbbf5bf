package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

import java.net.URLEncoder;

/**
 * 免费订阅: subscribes the user to a free strategy.
 */
public class FreeOrderPackage extends DataPackage {

	private String userid;
	private String mobile;
	private String trueName;
	private String userName;
	private String rcode;
	private String code;

	public FreeOrderPackage(int requestId, String userid, String mobile, String trueName, String userName,
			String rcode, String code) {
		this.requestID = requestId;
		this.userid = userid;
		this.mobile = mobile;
		this.trueName = trueName;
		this.userName = userName;
		this.rcode = rcode;
		this.code = code;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	/** The text values are URL-encoded as UTF-8; an encoding failure leaves what was built. */
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		try {
			param.append("uid").append("=").append(userid).append("&")
				.append("mobile").append("=").append(URLEncoder.encode(String.valueOf(mobile), "utf-8")).append("&")
				.append("truename").append("=").append(URLEncoder.encode(String.valueOf(trueName), "utf-8")).append("&")
				.append("username").append("=").append(URLEncoder.encode(String.valueOf(userName), "utf-8")).append("&")
				.append("rcode").append("=").append(rcode).append("&")
				.append("code").append("=").append(code);
		} catch (Exception e) {
		}
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
