/*
 * Builds a GET request whose query string is the single pair at=<market type>, and decodes the
 * inherited tempData response as UTF-8.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

public class WorldMarketPackage extends DataPackage{
	
	private static final String TEMPMARKETTYPE_TAG = "at";
	private String marketType;

	@Override
	public int headerSize() {
		return 0;
	}
	
	public WorldMarketPackage(int requestID , String type){
		this.requestID = requestID;
		this.marketType = type;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		param.append(TEMPMARKETTYPE_TAG).append("=").append(marketType);		
		// trim only strips whitespace at the two ends, so a type of " us " gives "at= us".
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
