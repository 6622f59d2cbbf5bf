/*
 * Builds the query string for stock alert requests and turns the reply into UTF-8 text. Which
 * constructor is used decides which fields are set. getRequestData then chooses its parameters by
 * requestID. The two query commands send info, type and status. The history command sends the user
 * id, a fixed client id and the push token. Every other ID sends info, value and type. The request
 * is always sent as GET with no header bytes.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

import java.net.URLEncoder;

/**
 * 提醒消息请求
 */
public class AlertStockPackage extends DataPackage {

	private String info;
	private String value;
	private int type;
	private int status;// 提醒开关
	private final static String TYPE_TAG = "type";
	private final static String VALUE_TAG = "value";
	private final static String STATUS_TAG = "status";
	private final static String INFO_TAG = "info";
	/**
	 * Stays "0" unless getRequestData finds a user whose state is 1. Once overwritten, it keeps
	 * that value on later calls.
	 */
	private String userId = "0";//用户ID
	private String token = "0";//推送token

	public AlertStockPackage(int requestID) {
		this.requestID = requestID;
	}

	public AlertStockPackage(int requestID, String info, int type, int status) {
		this.requestID = requestID;
		this.info = info;
		this.type = type;
		this.status = status;
	}

	public AlertStockPackage(int requestID, String info, String value, int type) {
		this.requestID = requestID;
		this.info = info;
		this.value = value;
		this.type = type;
	}

	public int headerSize() {
		return 0;
	}

	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		try {
			// If encoding throws partway, for example because info is null and URLEncoder.encode
			// throws, the catch leaves the buffer as built so far, and "info=" is returned.
			if (requestID == R.string.COMMAND_ALERTSTOCK_QUERY || requestID == R.string.COMMAND_ALERTSTOCK_QUERYONE) {
				param.append(INFO_TAG).append("=").append(URLEncoder.encode(info, "utf-8")).append("&")
				.append(TYPE_TAG).append("=").append(type).append("&")
				.append(STATUS_TAG).append("=").append(status);
			}else if(requestID == R.string.COMMAND_ALERTSTOCK_HISTORY){
				// Only a user with state 1 replaces the default user id. Otherwise "0" is sent.
				if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
					this.userId = Utility.userinfo.getUserid();
				}
				// The push token replaces "0" only when Utility.tmid is neither null nor empty.
				if (Utility.tmid != null && !"".equals(Utility.tmid)) {
					this.token = Utility.tmid;
				}
				param.append("userid").append("=").append(URLEncoder.encode(userId, "utf-8")).append("&")
				.append("clientid").append("=").append("1301").append("&")
				.append("devicetoken").append("=").append(URLEncoder.encode(token, "utf-8"));
			}
			 else {
				param.append(INFO_TAG).append("=").append(URLEncoder.encode(info, "utf-8")).append("&")
				.append(VALUE_TAG).append("=").append(URLEncoder.encode(value, "utf-8")).append("&")
				.append(TYPE_TAG).append("=").append(type);
			}
		} catch (Exception e) {

		}
		return param.toString();
	}

	/**
	 * tempData is the inherited response buffer, which CommonUtils turns into a UTF-8 string.
	 */
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}
}
