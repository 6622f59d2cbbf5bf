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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/**
 * Job 7: feedback is sent by a visitor and by a logged-in user, who reads the replies to it and
 * answers; the about screen's feedback form; empty feedback and a missing type are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedbackTest {

	private static long sent(String path) {
		return BackendServer.requests().stream().filter(r -> r.contains(path)).count();
	}

	@Test
	public void aVisitorSendsFeedbackOnceItHasTextAndAType() throws Exception {
		NewsSupport.start(null);
		final ProblemFeedbackNoLogin form = Robolectric.buildActivity(ProblemFeedbackNoLogin.class).setup().get();
		form.findViewById(R.id.commit).performClick();
		assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.content)).setText("行情刷新太慢");
		((EditText) form.findViewById(R.id.contact_st)).setText("visitor@mail.example");
		form.findViewById(R.id.commit).performClick();
		assertEquals("请选择一个问题类型", ShadowToast.getTextOfLatestToast());
		assertEquals(0, sent("/feedback/leavemessage.php"));

		form.onPopItemClick(R.id.ll_kindsofproblem, 1);
		form.findViewById(R.id.commit).performClick();
		Host.waitFor("the feedback", () -> form.isFinishing());
		assertEquals("提交反馈成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.fetch("http://test.feedback.example/feedback/messages.php?uid=&account=visitor@mail.example")
				.contains("行情刷新太慢"));
	}

	@Test
	public void aUserReadsTheRepliesAnswersAndSendsNewFeedback() throws Exception {
		NewsSupport.start("tok-f1");
		// the settings screen marks the reply not yet answered with a red dot by the feedback row
		AccountSetActivity settings = Robolectric.buildActivity(AccountSetActivity.class).setup().get();
		Host.waitFor("the red dot", () -> settings.findViewById(R.id.msg_new_counter).getVisibility() == View.VISIBLE);
		ProblemFeedbackItems items = Robolectric.buildActivity(ProblemFeedbackItems.class).setup().get();
		WebView list = (WebView) items.findViewById(R.id.FeedbackItemsWebView);
		String listUrl = shadowOf(list).getLastLoadedUrl();
		assertTrue(listUrl, listUrl.startsWith("http://test.feedback.example/feedback/messages.php?uid=10001&account=demo"));
		String page = Host.fetch(listUrl);
		assertTrue(page, page.contains("已回复"));

		String thread = "http://test.feedback.example/feedback/showOnlineM.php?feedbackId=201";
		assertTrue(page.contains(thread));
		shadowOf(list).getWebViewClient().shouldOverrideUrlLoading(list, thread);
		Intent open = shadowOf(items).getNextStartedActivity();
		assertEquals(ProblemFeedbackDetail.class.getName(), open.getComponent().getClassName());
		assertEquals("201", open.getStringExtra("feedbackId"));

		ProblemFeedbackDetail detail = Robolectric.buildActivity(ProblemFeedbackDetail.class, open).setup().get();
		assertTrue(Host.fetch(thread).contains("客服：您好，已优化行情刷新"));
		((EditText) detail.findViewById(R.id.content)).setText("谢谢，已经好了");
		detail.findViewById(R.id.submitFeedback).performClick();
		Host.waitFor("the answer", () -> "提交反馈成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Host.fetch(thread).contains("我：谢谢，已经好了"));

		items.findViewById(R.id.submitNewFeedback).performClick();
		Intent write = shadowOf(items).getNextStartedActivity();
		final ProblemFeedbackLogin form = Robolectric.buildActivity(ProblemFeedbackLogin.class, write).setup().get();
		form.onPopItemClick(R.id.ll_kindsofproblem, 0);
		((EditText) form.findViewById(R.id.content)).setText("希望增加港股通");
		form.findViewById(R.id.submitFeedback).performClick();
		Host.waitFor("the new feedback", () -> form.isFinishing());
		assertTrue(Host.fetch(listUrl).contains("希望增加港股通"));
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
		Host.waitFor("the thanks", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("提交成功，谢谢！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
