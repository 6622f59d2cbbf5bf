/*
 * Builds the GET query "id=<orderNum>&d=<deptCode>" for an order and reads the reply as UTF-8
 * text. The order number can be replaced through the setter before the query is built.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

public class PXUnionPayPackage extends DataPackage {

	private static final String TAG_ID = "id";
	private static final String TAG_D = "d";

	private String orderNum;

	private String deptCode;

	public PXUnionPayPackage(int requestId,String orderNum,String deptCode) {
		this.requestID = requestId;
		this.orderNum = orderNum;
		this.deptCode = deptCode;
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
		
		param
				.append(TAG_ID).append("=").append(orderNum).append("&")
				.append(TAG_D).append("=").append(deptCode);
		
		// Neither value is URL-encoded. trim only removes whitespace at the two ends of the whole
		// string, so order "A1" and dept "03" give "id=A1&d=03".
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	
}
