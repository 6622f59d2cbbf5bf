/*
 * Sends a GET request with an empty query and holds a timestamp that callers can read and reset.
 * getData passes the reply to the inherited requestSplit, while getStringData gives the same bytes
 * as plain UTF-8 text.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

public class LocalSearchPackage extends DataPackage {
	/**
	 * 时间戳
	 */
	private long timeStamp;

	public LocalSearchPackage(int requestID, long timeStamp) {
		this.requestID = requestID;
		this.timeStamp = timeStamp;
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
		return "";
	}

	@Override
	public Object getData() throws Exception {
		return requestSplit();
	}
	
	/**
	 * Decodes with an explicit charset through CommonUtils.toStr, bypassing the split result that
	 * getData returns.
	 */
	public String  getStringData() throws Exception{
		return CommonUtils.toStr(tempData,"UTF-8");
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
}
