/*
 * Builds a POST request whose body carries a payment subject, user, trade number and total fee as
 * form pairs, followed by a fixed merchant_url pair. getData decodes the inherited tempData
 * response as UTF-8. The four values come from the constructor and may be replaced through the
 * setters. The body is assembled from the current fields on every getRequestData call, so setter
 * changes made before that call are sent.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

public class ZhiFuPackage  extends DataPackage {
	private static final String TAG_SUBJECT = "subject";
	private static final String TAG_OUT_USER = "out_user";
	private static final String TAG_OUT_TRADE_NO = "out_trade_no";
	private static final String TAG_TOTAL_FEE = "total_fee";

	/**
	 * All four values are kept as strings and sent verbatim; the fee is neither parsed nor
	 * formatted here.
	 */
	private String subject;
	private String out_user;
	private String out_trade_no;
	private String total_fee;
	
	public ZhiFuPackage(int requestId,String subject,String out_user,String out_trade_no,String total_fee){
		this.requestID = requestId;
		this.subject = subject;
		this.out_trade_no = out_trade_no;
		this.out_user = out_user;
		this.total_fee = total_fee;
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
		// The order is fixed: subject, out_user, out_trade_no, total_fee, merchant_url, joined by
		// '&'. For example, subject A, user u1, trade 42 and fee 9.90 give
		// subject=A&out_user=u1&out_trade_no=42&total_fee=9.90&merchant_url= followed by the fixed
		// address. A null field appears as the text null.
		param.append(TAG_SUBJECT).append("=").append(subject).append("&").append(TAG_OUT_USER)
				.append("=").append(out_user).append("&").append(TAG_OUT_TRADE_NO).append("=")
				.append(out_trade_no).append("&").append(TAG_TOTAL_FEE).append("=").append(total_fee)
				.append("&").append("merchant_url").append("=").append("http://wap.merchant.example");
		// trim removes only whitespace at the two ends of the whole body, not around each value.
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getOut_user() {
		return out_user;
	}

	public void setOut_user(String out_user) {
		this.out_user = out_user;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}
}
