package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

/**
 * 全部策略: one page of the strategies of a type (or of one strategist).
 */
public class CoperPackage extends DataPackage {

	private static final String TAG_TYPEID = "typeid";
	private static final String TAG_CLUSERID = "cluserid";
	private static final String TAG_PAGE = "page";
	private static final String TAG_COUNT = "count";

	private int typeid;
	private String cluserid;
	private int page;
	private int pageCount;

	public CoperPackage(int requestId, int typeid, String cluserid, int page, int pageCount) {
		this.requestID = requestId;
		this.typeid = typeid;
		this.cluserid = cluserid;
		this.page = page;
		this.pageCount = pageCount;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	/** cluserid is sent only when set; loginid is the user's id when userinfo exists, else "0". */
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		param.append(TAG_TYPEID).append("=").append(typeid).append("&");
		if (!CommonUtils.isNull(cluserid)) {
			param.append(TAG_CLUSERID).append("=").append(cluserid).append("&");
		}
		param.append(TAG_PAGE).append("=").append(page).append("&")
			.append(TAG_COUNT).append("=").append(pageCount).append("&")
			.append("loginid").append("=").append(Utility.userinfo != null ? Utility.userinfo.getUserid() : "0");
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
