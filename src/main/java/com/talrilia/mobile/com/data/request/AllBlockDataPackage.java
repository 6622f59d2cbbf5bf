/*
 * Describes a GET request with no parameters and no header bytes. It carries a timestamp that
 * callers can read or change. getData and getStringData both turn the inherited tempData buffer
 * into a UTF-8 string.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

public class AllBlockDataPackage extends DataPackage {
	private long timeStamp;

	public AllBlockDataPackage(int requestID, long timeStamp) {
		this.requestID = requestID;
		this.timeStamp = timeStamp;
	}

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
		return CommonUtils.toStr(tempData, "UTF-8");
	}

	public String getStringData() throws Exception {
		return CommonUtils.toStr(tempData, "UTF-8");
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

}
