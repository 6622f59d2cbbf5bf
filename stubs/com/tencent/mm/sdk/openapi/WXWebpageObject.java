/*
 * Part of a plain stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): the WeChat app is
 * not on this device, so requests are built but never delivered. A web page to share: its URL.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;

	public WXWebpageObject() {
	}

	public WXWebpageObject(String url) {
		this.webpageUrl = url;
	}
}
