/*
 * Builds the GET query string for a news push request, sending only the current time in
 * milliseconds under mt. The reply is returned as a UTF-8 string.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

/**
 * 组装新闻推送请求参数类
 */
public class NewsPushPackage extends DataPackage{
	public static final String MT_TAG = "mt";
	private String mt;

	public NewsPushPackage(int requestID, String mt) {
		this.requestID = requestID;
		this.mt = mt;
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
		// 以当前时间作为请求时间
		String  m = String.valueOf(System.currentTimeMillis());
		if(m==null){
			m = "1346743560210521000";
		}
		param.append(MT_TAG).append("=")
					.append(m);
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
