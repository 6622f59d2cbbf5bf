package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

import java.net.URLEncoder;

/**
 * 生成订单号: creates a paid order for a strategy and answers its order number.
 */
public class OrderNumberPackage extends DataPackage {

	private String userid;
	private String stratid;
	private String price;
	private String mobile;
	private String trueName;
	private String username;
	private String ptype;
	private String rcode;
	private String code;

	public OrderNumberPackage(int requestId, String userid, String stratid, String price, String mobile,
			String trueName, String username, String ptype, String rcode, String code) {
		this.requestID = requestId;
		this.userid = userid;
		this.stratid = stratid;
		this.price = price;
		this.mobile = mobile;
		this.trueName = trueName;
		this.username = username;
		this.ptype = ptype;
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
		// Fields are sent in this fixed order: uid, sid, price, mobile, truename, username, ptype,
		// rcode, code. Only mobile, truename and username are URL-encoded; the other values are
		// appended as given.
		StringBuffer param = new StringBuffer();
		try {
			// String.valueOf turns a null mobile, true name or user name into the text "null", and
			// append does the same for a null id or code, so a null value is sent as "null", not
			// left out.
			param.append("uid").append("=").append(userid).append("&")
				.append("sid").append("=").append(stratid).append("&")
				.append("price").append("=").append(price).append("&")
				.append("mobile").append("=").append(URLEncoder.encode(String.valueOf(mobile), "utf-8")).append("&")
				.append("truename").append("=").append(URLEncoder.encode(String.valueOf(trueName), "utf-8")).append("&")
				.append("username").append("=").append(URLEncoder.encode(String.valueOf(username), "utf-8")).append("&")
				.append("ptype").append("=").append(ptype).append("&")
				.append("rcode").append("=").append(rcode).append("&")
				.append("code").append("=").append(code);
		} catch (Exception e) {
		}
		// Trimming drops only leading and trailing blanks, which can only come from the first or
		// last value.
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
