/*
 * Builds a GET request whose query string is the single pair userid=<uid>, and decodes the
 * inherited tempData response as UTF-8.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

public class WodeTouGuIsRead extends DataPackage{
	private String uid;
	
	public WodeTouGuIsRead(int id, String uid){
		requestID = id;
		this.uid = uid;

	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}
	
	private static final String UID_TAG = "userid";
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		try {
			// A null uid is appended as the text null, giving userid=null.
			param.append(UID_TAG).append("=").append(uid);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
