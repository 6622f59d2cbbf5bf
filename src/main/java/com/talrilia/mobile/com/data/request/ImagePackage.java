/*
 * Builds a GET query of height, width and mos from three strings set at construction, and returns
 * the reply decoded as UTF-8.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

public class ImagePackage extends DataPackage{

	private static final String TAG_HEIGHT = "height";
	private static final String TAG_WIDTH = "width";
	private static final String TAG_MOS = "mos";
	private String height;
	private String width;
	private String mos;
	
	public ImagePackage(int requestId,String height,String width,String mos) {
		this.requestID = requestId;
		this.height = height;
		this.width = width;
		this.mos = mos;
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
		// Values are appended unencoded in a fixed order. For example, height 480, width 320 and
		// mos "a" give height=480&width=320&mos=a, and a null value is sent as the text null.
		param.append(TAG_HEIGHT).append("=").append(height).append("&")
			 .append(TAG_WIDTH).append("=").append(width).append("&")
			 .append(TAG_MOS).append("=").append(mos);
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
