/*
 * Part of a plain stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): the WeChat app is
 * not on this device, so requests are built but never delivered. The client the app registers and
 * sends through.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	int getWXAppSupportAPI();

	boolean sendReq(BaseReq req);

	boolean sendResp(BaseResp resp);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
