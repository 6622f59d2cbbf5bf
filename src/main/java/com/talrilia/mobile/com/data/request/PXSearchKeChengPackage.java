/*
 * Posts a search by class name as the form "classname=<name>", with the name URL-encoded in
 * GB2312, and reads the reply as UTF-8 text.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PXSearchKeChengPackage extends DataPackage {
	private static final String K_CLASSNAME = "classname";
	private String className;

	public PXSearchKeChengPackage(int requestID, String className) {
		this.requestID = requestID;
		this.className = className;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public String getRequestData() {

		StringBuilder buffer = new StringBuilder();

		// The appends of the key and "=" run before URLEncoder.encode is called. If GB2312 is
		// unsupported, the swallowed exception leaves the body as "classname=". A null className
		// throws from URLEncoder.
		try {
			buffer.append(K_CLASSNAME)
					.append("=")
					.append(URLEncoder.encode(className, "GB2312"));
		} catch (UnsupportedEncodingException e) {

		}

		return buffer.toString();

	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
