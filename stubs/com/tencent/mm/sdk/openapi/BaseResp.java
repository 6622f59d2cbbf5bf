/*
 * Part of a plain stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): the WeChat app is
 * not on this device, so requests are built but never delivered. A response: its transaction id
 * and error code.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class BaseResp {

	public static final int ERR_OK = 0;
	public static final int ERR_COMM = -1;

	static final String KEY_TRANSACTION = "_wxapi_baseresp_transaction";
	static final String KEY_ERRCODE = "_wxapi_baseresp_errcode";

	public int errCode;
	public String transaction;

	public void toBundle(Bundle bundle) {
		bundle.putString(KEY_TRANSACTION, transaction);
		bundle.putInt(KEY_ERRCODE, errCode);
	}

	public void fromBundle(Bundle bundle) {
		transaction = bundle.getString(KEY_TRANSACTION);
		errCode = bundle.getInt(KEY_ERRCODE);
	}
}
