/*
 * Builds the GET query string type=<number> and returns the reply as a UTF-8 string.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

public class PXHomePackage extends DataPackage {

	private long type = 0;
 
	public PXHomePackage(int requestID, long type) {
		this.requestID = requestID;
		this.type = type;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		// type is a long, so it needs no encoding. For example, 1 gives type=1.
		return "type=" + type;
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

}
