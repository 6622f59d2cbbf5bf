/*
 * After the base handling, shows the result of a leave-message feedback. On code "1" it shows a
 * success toast, resets the form and finishes the screen; any other code shows a failure toast and
 * keeps the form as typed so it can be sent again.
 */
package com.talrilia.mobile.event.impl;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.ProblemFeedbackNoLogin;
import com.talrilia.mobile.R;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class ProblemFeedbackNoLoginEventImpl extends SystemMenuBasicEventImpl {
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		// Other commands and null or empty data leave this screen unchanged beyond the base
		// handling.
		if (requestID == R.string.COMMAND_FEEDBACK_LEAVEMESSAGE) {
			if (dataList != null && dataList.size() > 0) {
				ProblemFeedbackNoLogin activity = (ProblemFeedbackNoLogin) viewHashMap.get("activity");
				String code = (String) dataList.get(0);
				if ((code).equals("1")) {
					Toast.makeText(activity, "提交反馈成功", Toast.LENGTH_SHORT).show();
					// 清空内容
					EditText content = (EditText) activity.findViewById(R.id.content);
					EditText contact_st = (EditText) activity.findViewById(R.id.contact_st);
					TextView kindsofproblem = (TextView) activity.findViewById(R.id.kindsofproblem);
					// Content and contact are cleared, and the problem type label gets back its
					// prompt text before the activity finishes.
					content.setText("");
					contact_st.setText("");
					kindsofproblem.setText("请选择问题类型");

					activity.finish();// 结束此Activity
				} else {
					Toast.makeText(activity, "提交反馈失败，请重新提交", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
