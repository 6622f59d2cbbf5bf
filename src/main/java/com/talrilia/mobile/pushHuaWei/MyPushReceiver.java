/*
 * Receives push-agent callbacks. It logs the registration token, decodes each payload as UTF-8
 * text and passes it to NotificationUtil.showNotify for display.
 */
package com.talrilia.mobile.pushHuaWei;

import android.content.Context;

import com.talrilia.trade.util.LogUtils;
import com.huawei.android.pushagent.PushReceiver;

public class MyPushReceiver extends PushReceiver {
	private static final String TAG = MyPushReceiver.class.getSimpleName();

	@Override
	public void onToken(Context context, String token) {
		LogUtils.d(TAG, "onToken = " + token);
	}

	@Override
	public boolean canExit() {
		return false;
	}

	@Override
	public void onPushMsg(Context context, byte[] msg, String token) {
		try {
			// Decoding and display errors are caught and printed, so a bad payload never leaves
			// the callback.
			String pushMsg = new String(msg, "UTF-8");
			NotificationUtil.showNotify(context, pushMsg);
			LogUtils.d(TAG, "onPushMsg = " + pushMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
