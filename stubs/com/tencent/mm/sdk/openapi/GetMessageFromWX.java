/*
 * Part of a plain stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): the WeChat app is
 * not on this device, so requests are built but never delivered. The WeChat app's request for
 * content and the app's answer to it.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class GetMessageFromWX {

	private GetMessageFromWX() {
	}

	public static class Req extends BaseReq {
		public Req() {
		}

		public Req(Bundle bundle) {
			if (bundle != null) {
				fromBundle(bundle);
			}
		}
	}

	public static class Resp extends BaseResp {
		public WXMediaMessage message;
	}
}
