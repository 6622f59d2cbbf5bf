/*
 * Describes a POST request for one news item and returns the reply as UTF-8 text. The constructor
 * stores requestID and newsid, while getRequestData returns null.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

public class NewsContentPackage extends DataPackage{

	private String newsid;
	
	public NewsContentPackage(int requestID, String newsid) {
		this.requestID = requestID;
		this.newsid = newsid;
	}
	
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		return null;
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

}
