/*
 * Checks the news share menu by calling the content screen's private share listener with a menu
 * position, instead of opening the popup, and reading what follows: a toast, a recorded Intent, or
 * a login redirect. Screens that the share starts are built from the recorded Intent so their own
 * buttons can be tested. WeChat tests register WxUtil with the application first; the missing-app
 * toast is the expected result. Static login state in Utility is shared across screens, so
 * clearing userinfo in a test changes the share path at once.
 */
package com.talrilia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.news.DetailActivity;
import com.talrilia.mobile.news.view.SharePopWin;
import com.talrilia.mobile.wx.WxStockRTImageActivity;
import com.talrilia.mobile.wx.WxUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.BackendServer;

/**
 * A news item is shared to WeChat (the stand-in reports no WeChat app) and to the microblog,
 * where a logged-in user posts it and a repeated post is refused; other microblogs ask for their
 * sign-in first.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsSharingTest {

	/**
	 * Calls the private shareClickListener with null parent and view, so the listener may only use
	 * the position; the tests use 0 for WeChat, 2 for the app's own microblog, 3 for another
	 * microblog, and 5 and 6 for SMS and mail.
	 */
	private static void share(NewsInfoContentActivity content, int position) {
		ReflectionHelpers.<AdapterView.OnItemClickListener>getField(content, "shareClickListener")
				.onItemClick(null, null, position, position);
	}

	/**
	 * Builds the news content screen for one id and waits until its WebView has been filled, so
	 * shares act on loaded news; theSmsAndMailEntriesWaitForTheNewsToLoad skips this wait on
	 * purpose.
	 */
	private static NewsInfoContentActivity open(String newsId) throws Exception {
		ActivityRequestContext request = SystemRequestCommand.getNewsContentRequestContext(R.string.COMMAND_STOCK_NEWSCONTENT_CMS, newsId);
		request.setNewsIdList(Arrays.asList(newsId));
		request.setNewsIndex(0);
		final NewsInfoContentActivity content = Robolectric.buildActivity(NewsInfoContentActivity.class,
				NewsSupport.request(NewsInfoContentActivity.class, request)).setup().get();
		final WebView web = (WebView) content.findViewById(R.id.contentWebView);
		Host.waitFor("the news", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return content;
	}

	@Test
	public void aNewsItemIsSharedToWeChatAndToTheMicroblog() throws Exception {
		NewsSupport.start("tok-s1");
		// WxUtil is registered with the application before any share, in both WeChat tests.
		WxUtil.regToWeiXin(RuntimeEnvironment.getApplication());
		NewsInfoContentActivity content = open("n1003");

		share(content, 0);
		assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

		share(content, 2);
		// Logged in through tok-s1, position 2 opens WeiboShareActivity with the news title as an
		// extra instead of asking for a login.
		Intent weibo = shadowOf(content).getNextStartedActivity();
		assertEquals(WeiboShareActivity.class.getName(), weibo.getComponent().getClassName());
		assertEquals("多地出台稳楼市新政", weibo.getStringExtra("title"));

		// Built from the same Intent, the post screen prefills its text box starting with that
		// title.
		final WeiboShareActivity post = Robolectric.buildActivity(WeiboShareActivity.class, weibo).setup().get();
		assertTrue(((EditText) post.findViewById(R.id.weiboShareContent)).getText().toString().startsWith("多地出台稳楼市新政"));
		post.findViewById(R.id.weiboShareBtn).performClick();
		// The screen finishes only once the post is accepted, so finishing is the signal to wait
		// for; the toast is read after.
		Host.waitFor("the post", () -> post.isFinishing());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		// the same text again is refused as a repeat
		final WeiboShareActivity again = Robolectric.buildActivity(WeiboShareActivity.class, weibo).setup().get();
		again.findViewById(R.id.weiboShareBtn).performClick();
		Host.waitFor("the refusal", () -> "分享失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// On a refused post the screen stays open so the user can retry.
		assertTrue(!again.isFinishing());

		// an article's own share menu: 微信好友 tells the user too
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
		intent.putExtra("newsid", "n1004");
		// DetailActivity takes a plain newsid extra rather than a request context.
		final DetailActivity article = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		Host.waitFor("the article", () -> ReflectionHelpers.getField(article, "currNews") != null);
		article.findViewById(R.id.iv_share).performClick();
		// The popup is a private field; child 0 of its content view is the WeChat friend entry.
		SharePopWin menu = ReflectionHelpers.getField(article, "sharePopupWindow");
		((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
		// The WeChat check may finish after the click, so the toast is polled instead of read at
		// once.
		Host.waitFor("the WeChat check", () -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void otherMicroblogsAndTheOwnOneWithoutLoginAskForASignIn() throws Exception {
		NewsSupport.start("tok-s2");
		NewsInfoContentActivity content = open("n1003");
		// Position 3 does not post; it opens the sign-in for that account type, with type 0 in the
		// Intent.
		share(content, 3);
		Intent sina = shadowOf(content).getNextStartedActivity();
		assertEquals(WeiboShareLoginActivity.class.getName(), sina.getComponent().getClassName());
		assertEquals(0, sina.getIntExtra("type", -1));

		// Without userinfo the own microblog sends the user to login and leaves loginType at 2,
		// the same value the account screen's login row sets in SettingsAccountTest.
		Utility.userinfo = null;
		share(content, 2);
		assertEquals(LoginMobActivity.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, Utility.loginType);
	}

	@Test
	public void aStockChartIsSentBackToWeChatAsItsPicture() throws Exception {
		NewsSupport.start(null);
		WxUtil.regToWeiXin(RuntimeEnvironment.getApplication());
		// The chart screen gets a time-chart request for stock 600000, the same code the assert
		// reads back.
		final WxStockRTImageActivity chart = Robolectric.buildActivity(WxStockRTImageActivity.class, NewsSupport.request(
				WxStockRTImageActivity.class, SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT,
						"1003", "600000", "浦发银行", "1"))).setup().get();
		assertEquals("600000", chart.getStockCode());
		// the chart asks for the stock's time chart and quote
		Host.waitFor("the chart's requests", () -> BackendServer.requests().contains("POST hq.quote.example/rt")
				&& BackendServer.requests().contains("POST hq.quote.example/offer"));

		// WeChat asked for a picture (a GetMessageFromWX request); the chart answers with its screen
		WxUtil.responseToWx(chart, new Bundle());
		assertTrue(chart.isFinishing());
	}

	@Test
	public void theSmsAndMailEntriesWaitForTheNewsToLoad() throws Exception {
		NewsSupport.start(null);
		// No wait for the WebView here, so the news has not loaded when the shares below run.
		ActivityRequestContext request = SystemRequestCommand.getNewsContentRequestContext(R.string.COMMAND_STOCK_NEWSCONTENT_CMS, "n1003");
		request.setNewsIdList(Arrays.asList("n1003"));
		request.setNewsIndex(0);
		NewsInfoContentActivity content = Robolectric.buildActivity(NewsInfoContentActivity.class,
				NewsSupport.request(NewsInfoContentActivity.class, request)).setup().get();
		// the news has not arrived yet: 短信 and 邮件 send nothing
		assertNull(content.getFavNews());
		share(content, 5);
		share(content, 6);
		// A null next Intent shows neither entry started anything.
		assertNull(shadowOf(content).getNextStartedActivity());
	}
}
