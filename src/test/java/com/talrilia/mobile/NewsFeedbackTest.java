/*
 * Walks the feedback forms against the backend. It checks the app side through toasts, finishing
 * and started intents, and the server side by fetching message pages through Host.fetch. The
 * visitor test shows that validation checks text first, then type, and that nothing reaches the
 * leave-message path until both pass. The user test logs in through LoginActivity, then moves from
 * account settings to the feedback list, a new feedback form and later the reply thread, carrying
 * each started intent into the next screen. An AccountSetActivity kept across pause and resume is
 * used to watch the unread marker appear and clear.
 */
package com.talrilia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/**
 * Feedback is sent by a visitor and by a logged-in user, who reads the replies to it and
 * answers; the about screen's feedback form; empty feedback and a missing type are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedbackTest {

	/**
	 * Counts the backend's logged requests whose text contains the given path.
	 */
	private static long sent(String path) {
		return BackendServer.requests().stream().filter(r -> r.contains(path)).count();
	}

	@Test
	public void aVisitorSendsFeedbackOnceItHasTextAndAType() throws Exception {
		NewsSupport.start(null);
		final ProblemFeedbackNoLogin form = Robolectric.buildActivity(ProblemFeedbackNoLogin.class).setup().get();
		// The first commit has no text, so the text check fires before any type check.
		form.findViewById(R.id.commit).performClick();
		assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.content)).setText("行情刷新太慢");
		((EditText) form.findViewById(R.id.contact_st)).setText("visitor@mail.example");
		// Text and contact are now filled but no type is chosen, which gives the second refusal.
		form.findViewById(R.id.commit).performClick();
		assertEquals("请选择一个问题类型", ShadowToast.getTextOfLatestToast());
		// Neither refusal sent anything, so the count is still zero here.
		assertEquals(0, sent("/feedback/leavemessage.php"));

		// Selects item 1 of the problem-kind list by calling the handler directly, without opening
		// the popup.
		form.onPopItemClick(R.id.ll_kindsofproblem, 1);
		form.findViewById(R.id.commit).performClick();
		// A successful send finishes the form, and the thanks toast is read after that.
		Host.waitFor("the feedback", () -> form.isFinishing());
		assertEquals("提交反馈成功", ShadowToast.getTextOfLatestToast());
		// The message page is fetched with an empty uid and the contact as account, and it must
		// list the submitted text.
		assertTrue(Host.fetch("http://test.feedback.example/feedback/messages.php?uid=&account=visitor@mail.example")
				.contains("行情刷新太慢"));
	}

	@Test
	public void aUserSendsFeedbackReadsTheReplyAndAnswers() throws Exception {
		NewsSupport.start(null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.name)).setText("testuser");
		EditText password = (EditText) login.findViewById(R.id.password);
		password.setText("test1234");
		// Focus is left on the password box before the click, as it would be after typing.
		shadowOf(login).setCurrentFocus(password);
		login.findViewById(R.id.btnlogin).performClick();
		Host.waitFor("the login", login::isFinishing);

		AccountSetActivity settings = Robolectric.buildActivity(AccountSetActivity.class).setup().get();
		settings.findViewById(R.id.wenti_fankui_parent).performClick();
		// Each step launches the intent the previous screen started, so the route follows the
		// app's own navigation.
		ProblemFeedbackItems items = Host.launch(ProblemFeedbackItems.class, shadowOf(settings).getNextStartedActivity());
		items.findViewById(R.id.submitNewFeedback).performClick();
		final ProblemFeedbackLogin form = Host.launch(ProblemFeedbackLogin.class, shadowOf(items).getNextStartedActivity());
		// Item 0 of the problem kinds is picked before the text is entered.
		form.onPopItemClick(R.id.ll_kindsofproblem, 0);
		((EditText) form.findViewById(R.id.content)).setText("希望增加港股通");
		form.findViewById(R.id.submitFeedback).performClick();
		Host.waitFor("the feedback", () -> form.isFinishing());

		// the staff's reply, not yet read, shows as a red dot by the feedback row
		ActivityController<AccountSetActivity> again = Robolectric.buildActivity(AccountSetActivity.class).setup();
		// The marker is awaited on a second settings screen, built after the feedback was sent.
		Host.waitFor("the red dot", () -> again.get().findViewById(R.id.msg_new_counter).getVisibility() == View.VISIBLE);
		WebView list = (WebView) items.findViewById(R.id.FeedbackItemsWebView);
		String listUrl = shadowOf(list).getLastLoadedUrl();
		// The list address carries the logged-in uid and account, unlike the visitor's empty uid.
		assertTrue(listUrl, listUrl.startsWith("http://test.feedback.example/feedback/messages.php?uid=9001&account=testuser"));
		String page = Host.fetch(listUrl);
		assertTrue(page, page.contains("希望增加港股通</a> 已回复"));

		String thread = "http://test.feedback.example/feedback/showOnlineM.php?feedbackId=300";
		assertTrue(page.contains(thread));
		// The web view client is handed the thread link as if it were tapped. It starts
		// ProblemFeedbackDetail with the id taken from the link instead of loading the page in
		// place.
		shadowOf(list).getWebViewClient().shouldOverrideUrlLoading(list, thread);
		Intent open = shadowOf(items).getNextStartedActivity();
		assertEquals(ProblemFeedbackDetail.class.getName(), open.getComponent().getClassName());
		assertEquals("300", open.getStringExtra("feedbackId"));

		ProblemFeedbackDetail detail = Robolectric.buildActivity(ProblemFeedbackDetail.class, open).setup().get();
		// the page the detail shows marks the reply read: back on the account screen the red dot is gone
		String read = Host.fetch(shadowOf((WebView) detail.findViewById(R.id.FeedbackDetailWebView)).getLastLoadedUrl());
		assertTrue(read.contains("客服：您好，已收到您的反馈“希望增加港股通”，我们会尽快处理。"));
		// Pausing and resuming the same screen makes it check again, and the marker is then
		// expected to hide.
		again.pause().resume();
		Host.waitFor("the red dot to clear", () -> again.get().findViewById(R.id.msg_new_counter).getVisibility() == View.GONE);
		((EditText) detail.findViewById(R.id.content)).setText("谢谢，已经好了");
		ShadowToast.reset(); // the feedback sent above was thanked with the same toast
		detail.findViewById(R.id.submitFeedback).performClick();
		Host.waitFor("the answer", () -> "提交反馈成功".equals(ShadowToast.getTextOfLatestToast()));
		// The thread page now shows the answer as the user's own line.
		assertTrue(Host.fetch(thread).contains("我：谢谢，已经好了"));
	}

	@Test
	public void theAboutScreensFeedbackFormThanksTheSender() throws Exception {
		NewsSupport.start(null);
		ProblemActivity form = Robolectric.buildActivity(ProblemActivity.class).setup().get();
		form.findViewById(R.id.commit).performClick();
		assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.content)).setText("新闻字体可以再大一些");
		((EditText) form.findViewById(R.id.email)).setText("reader@mail.example");
		form.findViewById(R.id.commit).performClick();
		// This form thanks the sender with an alert dialog rather than a toast, so the wait
		// watches the latest dialog.
		Host.waitFor("the thanks", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("提交成功，谢谢！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
