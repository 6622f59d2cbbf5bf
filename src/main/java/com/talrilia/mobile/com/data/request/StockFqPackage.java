/*
 * Requests price-adjustment data for a security by GET with an empty query string and no header.
 * The reply is decoded as GBK rather than UTF-8.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

/**
 * 方法说明：股票复权数据包
 */
public class StockFqPackage extends DataPackage {
	
	// 证券代码
	private String innerCode;
	
	
	public StockFqPackage(int requestID, String innerCode) {
		super();
		this.requestID = requestID;
		this.innerCode = innerCode;
	}

	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		//无请求参数
		StringBuffer param = new StringBuffer();
		
		// Always empty; innerCode is not sent and is only exposed through getInnerCode.
		return param.toString();
		
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toStr(tempData,"GBK");
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}
	
	public String getInnerCode(){
		return innerCode;
	}
}
