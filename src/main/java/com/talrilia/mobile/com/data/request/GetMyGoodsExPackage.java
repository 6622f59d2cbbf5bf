/*
 * Sends a single GET query of the form log=<value>, using the string given to the constructor, and
 * ignores the reply: getData always returns null.
 */
package com.talrilia.mobile.com.data.request;

public class GetMyGoodsExPackage extends DataPackage {
	
	protected static final String LOG = "log";
	public GetMyGoodsExPackage(int requestID, String getMyGoodsEx) {
		this.requestID = requestID;
		// Assigns a field inherited from DataPackage, since this class declares none of that name.
		this.getMyGoodsEx = getMyGoodsEx;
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
		StringBuffer sb = new StringBuffer();
		sb.append(LOG).append("=").append(getMyGoodsEx);
		return sb.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return null;
	}

}
