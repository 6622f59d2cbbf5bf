/*
 * Builds the GET query "stratid=<id>&loginid=<user>" for a strategy id and reads the reply as
 * UTF-8 text. The login id is taken from the shared Utility.userinfo at the moment the query is
 * built.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

/*
 * 请求参数 : 策略ID
 */
public class PositonPackage extends DataPackage {

	private static final String TAG_STRATID = "stratid";

	private String stratid;

	/**
	 * @param stratid
	 *            策略id
	 */
	public PositonPackage(int requestId, String stratid) {
		requestID = requestId;
		this.stratid = stratid;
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
		// When no user info is held, the login id is sent as "0", so stratid "12" gives
		// "stratid=12&loginid=0".
		if (Utility.userinfo != null) {
			param.append(TAG_STRATID).append("=").append(stratid).append("&")
					.append("loginid").append("=")
					.append(Utility.userinfo.getUserid());
		} else {
			param.append(TAG_STRATID).append("=").append(stratid).append("&")
					.append("loginid").append("=").append("0");
		}
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	/**
	 * The id can be changed between builds; getRequestData reads it on each call.
	 */
	public String getStratid() {
		return stratid;
	}

	public void setStratid(String stratid) {
		this.stratid = stratid;
	}

}
