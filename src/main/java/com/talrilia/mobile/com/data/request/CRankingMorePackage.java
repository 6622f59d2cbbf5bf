package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

/**
 * 策略排行(更多): one page of a ranking type.
 */
public class CRankingMorePackage extends DataPackage {

	private static final String TAG_TYPE = "type";
	private static final String TAG_PAGE = "page";

	/** 排行类型 */
	private int type;
	/** 页码 */
	private int page;

	public CRankingMorePackage(int requestId, int type, int page) {
		this.requestID = requestId;
		this.type = type;
		this.page = page;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	/** loginid is the user's id when userinfo exists, else "0". */
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		param.append(TAG_TYPE).append("=").append(type).append("&")
			.append(TAG_PAGE).append("=").append(page).append("&")
			.append("loginid").append("=").append(Utility.userinfo != null ? Utility.userinfo.getUserid() : "0");
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
