/*
 * Describes a POST request with no body built here, since getRequestData returns null, and passes
 * its reply to requestSplit from DataPackage.
 */
package com.talrilia.mobile.com.data.request;

public class MyGoodsPackage extends DataPackage{

	//标签头区域
	private static final String START_TAG = "start";
	private static final String END_TAG = "end";
	private static final String STOCK_ID_TAG = "stockid";
	
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		return null;
	}

	@Override
	public Object getData() throws Exception {
		return requestSplit(); 
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

}
