/*
 * After the base handling, shows the online feedback result: code "1" shows a success toast and
 * finishes the screen, and any other code shows a failure toast and keeps the screen open.
 */
package com.talrilia.mobile.event.impl;

import android.widget.Toast;

import com.talrilia.mobile.ProblemFeedbackLogin;
import com.talrilia.mobile.R;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class ProblemFeedbackLoginEventImpl extends SystemMenuBasicEventImpl {
    @Override
    public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
        super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
        // Only the online feedback command is handled here; a null or empty dataList is ignored
        // with no message.
        if (requestID == R.string.COMMAND_FEEDBACK_ONLINE) {
            if (dataList != null && dataList.size() > 0) {
                ProblemFeedbackLogin activity = (ProblemFeedbackLogin) viewHashMap.get("activity");
                // The cast expects a String result, and only "1" counts as success.
                String code = (String) dataList.get(0);
                if ((code).equals("1")) {
                    Toast.makeText(activity, "提交反馈成功", Toast.LENGTH_SHORT).show();
                    activity.finish();// 结束此Activity
                } else {
                    Toast.makeText(activity, "提交反馈失败，请重新提交", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
