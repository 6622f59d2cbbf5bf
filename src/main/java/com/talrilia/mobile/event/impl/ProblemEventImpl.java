/*
 * Handles the feedback screen. onClickCommit builds a feedback request from the content and email
 * in the param map and queues it on the activity. onDataRefeshHandle reads the result and shows a
 * success dialog whose button finishes the activity, or a failure toast. Both methods set the
 * activity field, which dialog and the button listener use.
 */
package com.talrilia.mobile.event.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.talrilia.mobile.ProblemActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.resolver.impl.FeedbackDataContext;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 反馈页EventImpl
 * 
 */
public class ProblemEventImpl extends SystemMenuBasicEventImpl {
	private ProblemActivity activity;
	/**
	 * 数据回调接口
	 */
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
								   int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		// Reassigned on every callback, so dialog and positiveButtonListener act on the current
		// activity.
		activity = (ProblemActivity) viewHashMap.get("activity");
		if (requestID == R.string.COMMAND_FEEDBACK && dataList != null && !dataList.isEmpty()) {
			FeedbackDataContext feedback=(FeedbackDataContext) dataList.get(0);
			// The result is compared ignoring case; a value matching neither constant shows
			// nothing.
			if(feedback.getFeedBackResult().equalsIgnoreCase(Utility.FeedbackSuccess)){
				dialog();
			}else if(feedback.getFeedBackResult().equalsIgnoreCase(Utility.FeedbackFailed)){
				Toast.makeText(activity, "提交失败！ ", Toast.LENGTH_SHORT).show();
			}
		}
		// Base handling runs for every request, after the feedback branch.
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,isRefresh);
	}

	public void onClickCommit(View view, HashMap<String, Object> param) {
		activity = (ProblemActivity) param.get("activity");
		String content = (String)param.get("content");
		String email = (String) param.get("email");
		ActivityRequestContext request = SystemRequestCommand
				.getFeedbackRequestContext(R.string.COMMAND_FEEDBACK, content,
						email);
		// The request is only queued here; its result comes back through onDataRefeshHandle as
		// COMMAND_FEEDBACK.
		activity.addRequestToRequestCache(request);
	}
	/**
	 * dialog提示框
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("提交成功，谢谢！");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", positiveButtonListener);
		builder.create().show();
	}
	/**
	 * 监听器
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {

		// Finishes the activity held in the field, so a callback or click must have set it before
		// the dialog is shown.
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			activity.finish();
		}
	};
}
