/*
 * Builds the POST body that fetches a user's saved items and returns the reply as UTF-8 text. The
 * cookie constructor pairs with COMMAND_GET_MYGOODS and the userId/token constructor with
 * COMMAND_GET_MYGOODS_. Any other ID produces an empty body.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.R;
import com.talrilia.mobile.com.CommonUtils;

public class MyGoodsListPackage extends DataPackage{

	private static final String TOKEN_Tag = "token";
	private static final String USERID_Tag = "userid";
	private static final String MT_TAG = "mt";
	private static final String CODETYPE_TAG = "codetype";
	private static final String codeType = "astock_bstock_zhishu_closefund_openfund_bond";
	private String userId;
	private String token;
	
	public MyGoodsListPackage(int requestID, String cookie) {
		this.requestID = requestID;
		// The raw value gets the "usertoken=" prefix, so cookie holds a complete name=value pair.
		this.cookie = "usertoken=" + cookie;
	}

	public MyGoodsListPackage(int requestID, String userId, String token) {
		this.requestID = requestID;
		this.userId = userId;
		this.token = token;
	}

	public int headerSize() {
		return 0;
	}
	
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		if(requestID == R.string.COMMAND_GET_MYGOODS) {
			// mt is the current time in milliseconds, so each call yields a different body, e.g.
			// "codetype=astock_..._bond&mt=<millis>".
			param.append(CODETYPE_TAG).append("=").append(codeType).append("&")
				.append(MT_TAG).append("=").append(System.currentTimeMillis());
		} else if(requestID == R.string.COMMAND_GET_MYGOODS_) {
			param.append(USERID_Tag).append("=").append(userId).append("&")
				.append(TOKEN_Tag).append("=").append(token);
		}
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

}
