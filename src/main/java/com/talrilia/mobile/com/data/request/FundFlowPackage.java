/*
 * Describes one page of a ranking request. The constructor stores template type, rank type, page
 * and page size, and getRequestData turns them into a GET query. getData returns the reply decoded
 * as UTF-8, and getPage lets a caller see which page this request asked for.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

/**
 * 主力追踪包
 */
public class FundFlowPackage extends DataPackage{
	
	private static final String PAGE_TAG = "p";
	private static final String COUNT_TAG = "c";
	private static final String RANKTYPE_TAG = "rt";
	private static final String TEMPLETTYPE_TAG = "vt";
	private int page;
	private int count;
	private int rankType;
	private int templetType;
	
	public FundFlowPackage(int requestID, int templetType, int rankType, int page, int count) {
		this.requestID = requestID;
		this.templetType = templetType;
		this.rankType = rankType;
		this.page = page;
		this.count = count;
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
		// Order is vt, rt, p, c. For example, templetType 1, rankType 2, page 3 and count 20 give
		// vt=1&rt=2&p=3&c=20.
		param.append(TEMPLETTYPE_TAG).append("=").append(templetType).append("&");
		param.append(RANKTYPE_TAG).append("=").append(rankType).append("&");
		param.append(PAGE_TAG).append("=").append(page).append("&");
		param.append(COUNT_TAG).append("=").append(count);
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
	
	public int getPage() {
		return page;
	}
	
}
