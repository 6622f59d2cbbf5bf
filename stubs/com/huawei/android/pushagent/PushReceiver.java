/*
 * A plain stand-in for the Huawei push agent's receiver base
 * (com.huawei.android.pushagent.PushReceiver): no push agent runs here; this BroadcastReceiver
 * turns the agent's two broadcasts into the callbacks its subclass implements: a token broadcast
 * (ACTION_TOKEN, the token in EXTRA_TOKEN as a String or UTF-8 bytes) calls onToken, a message
 * broadcast (ACTION_MESSAGE, the payload bytes in EXTRA_MESSAGE, the token in EXTRA_TOKEN) calls
 * onPushMsg.
 */
package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.nio.charset.Charset;

public abstract class PushReceiver extends BroadcastReceiver {

	public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
	public static final String ACTION_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
	public static final String EXTRA_TOKEN = "device_token";
	public static final String EXTRA_MESSAGE = "msg_data";

	public abstract void onToken(Context context, String token);

	public abstract void onPushMsg(Context context, byte[] msg, String token);

	/** Whether the agent may stop once this receiver is done; the stand-in agent only asks. */
	public boolean canExit() {
		return true;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return;
		}
		String token = readToken(intent);
		if (ACTION_TOKEN.equals(intent.getAction())) {
			onToken(context, token);
		} else if (ACTION_MESSAGE.equals(intent.getAction())) {
			byte[] msg = intent.getByteArrayExtra(EXTRA_MESSAGE);
			if (msg != null) {
				onPushMsg(context, msg, token);
			}
		}
	}

	private static String readToken(Intent intent) {
		byte[] bytes = intent.getByteArrayExtra(EXTRA_TOKEN);
		if (bytes != null) {
			return new String(bytes, Charset.forName("UTF-8"));
		}
		return intent.getStringExtra(EXTRA_TOKEN);
	}
}
