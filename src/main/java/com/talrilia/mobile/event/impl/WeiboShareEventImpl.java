/*
 * Forwards Weibo replies to WeiboShareActivity's handler. The share reply's raw JSON string goes
 * as message 0, and the follow-show reply is parsed for data.source.following and sent as message
 * 2. The follow create and destroy replies do nothing here, and every call ends by closing the
 * progress dialog.
 */
package com.talrilia.mobile.event.impl;

import android.os.Message;

import com.talrilia.mobile.R;
import com.talrilia.mobile.WeiboShareActivity;

import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class WeiboShareEventImpl {
	WeiboShareActivity activity = null;

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		if (activity == null) {
			activity = (WeiboShareActivity) viewHashMap
					.get("activity");
		}

		if (requestID == R.string.COMMAND_WEIBO_SHARE) {
			String jsonString = null;
			if (dataList != null && dataList.size() > 0) {
				// For an empty or null list, message 0 is still sent, with a null obj.
				jsonString = (String) dataList.get(0);
			}
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = jsonString;
			activity.mHandler.sendMessage(msg);
		} else if (requestID == R.string.COMMAND_WEIBO_FOLLOW_CREATE) {
		} else if (requestID == R.string.COMMAND_WEIBO_FOLLOW_DESTROY) {
		} else if (requestID == R.string.COMMAND_WEIBO_FOLLOW_SHOW) {
			String jsonString = null;
			if (dataList != null && dataList.size() > 0) {
				jsonString = (String) dataList.get(0);
			}

			// The default "0" is kept when the string is null, is not JSON, or lacks the
			// data.source.following path, because the exception is swallowed. Example: "1" becomes
			// "true", while "0" or a failed parse becomes "false".
			String follow = "0";

			try {
				JSONObject obj = new JSONObject(jsonString);
				follow = obj.getJSONObject("data").getJSONObject("source")
						.getString("following");
			} catch (Exception e) {
			}

			Message msg = Message.obtain();
			msg.what = 2;
			// The message carries "true" or "false".
			msg.obj = String.valueOf("1".equalsIgnoreCase(follow));
			activity.mHandler.sendMessage(msg);

		}
		// Runs for every request id, including ones that match no branch.
		activity.closeDialog(SystemBasicActivity.Process_Dialog);
	}

}
