/*
 * Shows one feedback thread in a WebView and lets the user post a reply to it. The launching
 * intent supplies the page address and the feedback id. setViewsProperty reads both, sets up the
 * header and the WebView, and keeps the views that the other methods use. onResume loads the page,
 * and onNightModeChange recolours the screen. A tap on the submit button resolves the account name
 * and queues a reply request in the base class cache. The event handler from
 * setEventHandlerInterface is then given the work of handling the result.
 */
package com.talrilia.mobile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.event.impl.ProblemFeedbackDetailEventImpl;
import com.hxdataanalytics.manager.HXDataAnalytics;

/**
 * 反馈详情
 * 
 */
public class ProblemFeedbackDetail extends SystemBasicActivity {
	private ImageView backBtn;
	private Button submitFeedback;
	private EditText editText;
	/**
	 * Last text read from the input box, refreshed on every submit tap.
	 */
	private String content;
	/**
	 * Taken from the intent; it stays null when the extra is missing and is passed on as is in the
	 * reply request.
	 */
	private String feedbackId;
	private RelativeLayout bottomSubmit;
	private View divider;
	private RelativeLayout feedbackdetail_bg;
	private WebView FeedbackDetailWebView;
	/**
	 * Resolved again on every submit, from memory or from stored preferences.
	 */
	private String account;
	/**
	 * Page address from the intent; it is loaded on every resume.
	 */
	private String targetUrl;

	@Override
	public String setLayoutName() {
		return "feedbackdetail_layout";
	}

	@Override
	public void setViewsProperty() {
		Intent intent = this.getIntent();
		// ProblemFeedbackItems sets both extras when it opens this screen from a link in its list
		// page.
		targetUrl = intent.getStringExtra("targetUrl");// 网页地址
		feedbackId = intent.getStringExtra("feedbackId");// 反馈ID
		// Views are looked up by their layout id names in the base class map and cast to the type
		// each one is used as here.
		RelativeLayout back = (RelativeLayout) this.viewHashMapObj.get("back");
		back.setVisibility(View.GONE);
		Button search = (Button) this.viewHashMapObj.get("search");
		search.setVisibility(View.GONE);
		TextView toptext = (TextView) this.viewHashMapObj.get("toptext");
		toptext.setTextSize(Utility.stockTitleFontSize);
		toptext.setText("反馈详情");
		TextView topstocktext = (TextView) this.viewHashMapObj.get("topstocktext");
		topstocktext.setVisibility(View.GONE);
		editText = (EditText) this.viewHashMapObj.get("content");
		backBtn = (ImageView) this.viewHashMapObj.get("backBtn");
		backBtn.setOnClickListener(this);
		submitFeedback = (Button) this.viewHashMapObj.get("submitFeedback");
		submitFeedback.setOnClickListener(this);
		FeedbackDetailWebView = (WebView) this.viewHashMapObj.get("FeedbackDetailWebView");
		// The page scripts can reach this activity under the name "javatojs", but only on API 17
		// and newer; on older systems no bridge is added.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) FeedbackDetailWebView.addJavascriptInterface(this, "javatojs");
		FeedbackDetailWebView.getSettings().setJavaScriptEnabled(true);
		FeedbackDetailWebView.getSettings().setDatabaseEnabled(true);

		// Every callback keeps the default WebView behaviour, so links open inside the view; the
		// only addition is reporting each page start.
		FeedbackDetailWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				HXDataAnalytics.setURL(url);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}
		});
		
		// These three views are kept only so that onNightModeChange can recolour them.
		feedbackdetail_bg = (RelativeLayout) this.viewHashMapObj.get("feedbackdetail_bg");
		divider = (View) this.viewHashMapObj.get("divider");
		bottomSubmit = (RelativeLayout) this.viewHashMapObj.get("bottomSubmit");

	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public void onNightModeChange(boolean mode) {
		super.onNightModeChange(mode);
		// true selects the dark palette; false restores the light one.
		if (mode) {
			feedbackdetail_bg.setBackgroundColor(Color.parseColor("#111111"));
			FeedbackDetailWebView.setBackgroundColor(Color.parseColor("#111111"));
			divider.setBackgroundColor(Color.parseColor("#111111"));
			editText.setBackgroundResource(R.drawable.feedback_edite_bg_yj);
			backBtn.setBackgroundResource(R.drawable.feedback_back_yj);
			submitFeedback.setBackgroundResource(R.drawable.feedback_login_yj);
			editText.setTextColor(Color.parseColor("#7e7e7e"));
			bottomSubmit.setBackgroundColor(Color.parseColor("#292929"));
			submitFeedback.setTextColor(Color.parseColor("#090921"));
		} else {
			feedbackdetail_bg.setBackgroundColor(Color.parseColor("#ffffff"));
			FeedbackDetailWebView.setBackgroundColor(Color.parseColor("#ffffff"));
			divider.setBackgroundColor(Color.parseColor("#b2b2b2"));
			editText.setBackgroundResource(R.drawable.feedback_edite_bg);
			backBtn.setBackgroundResource(R.drawable.feedback_back);
			submitFeedback.setBackgroundResource(R.drawable.feedback_login);
			editText.setTextColor(Color.parseColor("#333333"));
			bottomSubmit.setBackgroundColor(Color.parseColor("#ededed"));
			submitFeedback.setTextColor(Color.parseColor("#2b61c0"));
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.submitFeedback:
			content = editText.getEditableText().toString();
			// Empty input shows a toast and leaves the switch without sending anything.
			if (CommonUtils.isNull(content)) {
				Toast.makeText(this, "请输入问题内容", Toast.LENGTH_SHORT).show();
				break;
			}
			// The in-memory user info is preferred; if it is absent, the name is read from the
			// "user_info" preferences and trimmed.
			if (Utility.userinfo != null) {
				account = Utility.userinfo.getUsername();
			} else {
				SharedPreferencesManager preferences = new SharedPreferencesManager();
				preferences.readSharedPreferences("user_info");
				account = preferences.getUserName().toString().trim();
			}
			// The request carries the reply command id, the text, the account and the thread id,
			// in that order.
			ActivityRequestContext replyPackgeContext = SystemRequestCommand
					.getFeedBackReplyContext(R.string.COMMAND_FEEDBACK_REPLY, content, account, feedbackId);
			// Only queued here; the base class sends it and the event handler below deals with the
			// response.
			this.addRequestToRequestCache(replyPackgeContext);
			break;
		}
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new ProblemFeedbackDetailEventImpl();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, the first one included, so the thread is reloaded each time the
		// screen returns to the front.
		FeedbackDetailWebView.loadUrl(targetUrl);
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public void clearData() {

	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

}
