/*
 * Part of a plain stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): the WeChat app is
 * not on this device, so requests are built but never delivered. Makes the client: it registers
 * the app id, reports the WeChat app as not installed (support level 0), fails every send, and
 * hands a request carried in an intent (a GetMessageFromWX request, as the WeChat app would start
 * the app with) to the handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi(appId);
	}

	private static final class StandInApi implements IWXAPI {
		private String appId;
		private boolean registered;

		StandInApi(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String id) {
			if (id != null) {
				appId = id;
			}
			registered = appId != null && appId.length() > 0;
			return registered;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public int getWXAppSupportAPI() {
			return 0;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			return false;
		}

		@Override
		public boolean sendResp(BaseResp resp) {
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (!registered || intent == null || handler == null) {
				return false;
			}
			Bundle extras = intent.getExtras();
			if (extras == null || !extras.containsKey(BaseReq.KEY_TRANSACTION)) {
				return false;
			}
			handler.onReq(new GetMessageFromWX.Req(extras));
			return true;
		}
	}
}
