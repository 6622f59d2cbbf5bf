/*
 * After the base handling, reacts to the result of a feedback reply. A code of "1" shows a success
 * toast, clears the input, reloads and scrolls the conversation web view, and hides the soft
 * keyboard. Any other code hides the keyboard and shows a failure toast.
 */
package com.talrilia.mobile.event.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talrilia.mobile.ProblemFeedbackDetail;
import com.talrilia.mobile.R;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class ProblemFeedbackDetailEventImpl extends SystemMenuBasicEventImpl {

	/**
	 * The annotation covers setScrollY, which is a newer View API than the project's minimum
	 * level.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		if (requestID == R.string.COMMAND_FEEDBACK_REPLY) {
			if (dataList != null && dataList.size() > 0) {
				try {
					ProblemFeedbackDetail activity = (ProblemFeedbackDetail) viewHashMap.get("activity");
					// The result is expected as a String, with "1" as the only success code. A
					// failed cast or a missing view throws, and the empty catch swallows it, so
					// the UI may be left only partly updated.
					String code = (String) dataList.get(0);
					Button submit = (Button) activity.findViewById(R.id.submitFeedback);
					if (code.equals("1")) {
						Toast.makeText(activity, "提交反馈成功", Toast.LENGTH_SHORT).show();
						// 清空内容
						EditText content = (EditText) activity.findViewById(R.id.content);
						content.setText("");
						// 重新显示内容
						WebView FeedbackDetailWebView = (WebView) activity.findViewById(R.id.FeedbackDetailWebView);
						FeedbackDetailWebView.reload();
						// Content height times the scale gives the height in view pixels, e.g.
						// 1200 at scale 1.5 gives 1800. Scrolling there moves to the end of the
						// conversation.
						int contentHeight = (int) (FeedbackDetailWebView.getContentHeight() * FeedbackDetailWebView.getScale());
						FeedbackDetailWebView.setScrollY(contentHeight);
						// 软键盘隐藏
						InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						// hideSoftInputFromWindow needs a token of the window that holds the
						// keyboard focus, so the submit button's token is used.
						imm.hideSoftInputFromWindow(submit.getWindowToken(), 0);
					} else {
						// 软键盘隐藏
						InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(submit.getWindowToken(), 0);

						Toast.makeText(activity, "提交反馈失败，请重新提交", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
			}
		}
	}

}
