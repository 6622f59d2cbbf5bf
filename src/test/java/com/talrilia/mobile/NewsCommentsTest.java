/*
 * Tests of news comments. open() builds NewsCommentActivity with a NewsDataContext under the extra
 * "news" and the given id. The comments are read from the two groups of its expandable list, and
 * in group 1 a newly posted comment appears first. The article's own comment box, CommentActivity,
 * is built from a NewsDetailEntitiy under "currNews". posts() counts the PostComment.do requests
 * the backend has seen, and tests compare that count before and after, so a refused comment is
 * shown to send nothing. NewsSupport.start is given a token for the tests that post, and
 * Utility.userinfo is cleared to test the login check.
 */
package com.talrilia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.resolver.impl.NewsDataContext;
import com.talrilia.mobile.news.CommentActivity;
import com.talrilia.mobile.news.entity.CommentList;
import com.talrilia.mobile.news.entity.NewsDetailEntitiy;
import com.talrilia.mobile.news.view.CommentPopupWindow;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.BackendServer;

/**
 * The comments of an article are read (hot and newest) and a comment is posted; an empty
 * comment is refused before anything is sent; posting needs a login.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsCommentsTest {

	private static NewsCommentActivity open(String newsId) {
		NewsDataContext news = new NewsDataContext();
		news.setId(newsId);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsCommentActivity.class);
		intent.putExtra("news", news);
		return Robolectric.buildActivity(NewsCommentActivity.class, intent).setup().get();
	}

	/**
	 * Each child is a map whose "content" entry is the comment text; String.valueOf turns a
	 * missing entry into "null" rather than throwing.
	 */
	@SuppressWarnings("unchecked")
	private static String content(ExpandableListAdapter adapter, int group, int child) {
		return String.valueOf(((Map<String, Object>) adapter.getChild(group, child)).get("content"));
	}

	/**
	 * Counts every recorded request whose text contains the post path, across the whole run, so
	 * only differences between two calls mean anything.
	 */
	private static long posts() {
		return BackendServer.requests().stream().filter(r -> r.contains("/Comment/PostComment.do")).count();
	}

	@Test
	public void commentsAreReadAndAPostedCommentShowsFirst() throws Exception {
		NewsSupport.start("tok-c1");
		NewsCommentActivity comments = open("n1001");
		final ExpandableListAdapter adapter = ((PullToRefreshExpandableListView) comments
				.findViewById(R.id.expandableListView)).getRefreshableView().getExpandableListAdapter();
		// Waits until group 1 holds its three comments; group 0 is read only after that, when both
		// groups are filled.
		Host.waitFor("the comments", () -> adapter.getChildrenCount(1) == 3);
		assertEquals(1, adapter.getChildrenCount(0));
		assertEquals("利好市场，看好后市。", content(adapter, 0, 0));
		// posted 2024-05-20 09:00 CST, shown in the device's zone
		TextView time = (TextView) adapter.getChildView(0, 0, false, null, null).findViewById(R.id.postTimeTv);
		// The expected text is formatted in the system zone, as the app shows it, so the test
		// holds in any zone. 1716166800000 ms is 2024-05-20 01:00 UTC, which is "05月20日 09:00" at
		// UTC+8.
		assertEquals(DateTimeFormatter.ofPattern("MM月dd日 HH:mm").format(Instant.ofEpochMilli(1716166800000L)
				.atZone(ZoneId.systemDefault())), time.getText().toString());
		assertEquals("同意楼上。", content(adapter, 1, 0));

		EditText input = (EditText) comments.findViewById(R.id.commentInputEt);
		input.setText("好文章");
		comments.findViewById(R.id.commentSendIv).performClick();
		// The post adds a fourth comment to group 1, and it is expected at the top.
		Host.waitFor("the posted comment", () -> adapter.getChildrenCount(1) == 4);
		assertEquals("好文章", content(adapter, 1, 0));
		// The input box is emptied once the comment is sent.
		assertEquals("", input.getText().toString());
	}

	@Test
	public void anEmptyCommentIsRefusedBeforeItIsSent() throws Exception {
		NewsSupport.start("tok-c2");
		NewsCommentActivity comments = open("n2001");
		final ExpandableListAdapter adapter = ((PullToRefreshExpandableListView) comments
				.findViewById(R.id.expandableListView)).getRefreshableView().getExpandableListAdapter();
		Host.waitFor("the comments", () -> adapter.getChildrenCount(1) == 1);
		// Taken after the list has loaded, so that only requests from the click below could change
		// it.
		long before = posts();
		// The click comes with the input box empty.
		comments.findViewById(R.id.commentSendIv).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		assertEquals(before, posts());

		// the article's own comment box refuses blank text the same way
		NewsDetailEntitiy article = new NewsDetailEntitiy();
		article.setNewsId("n2001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
		intent.putExtra("currNews", article);
		CommentActivity box = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		// Text made only of spaces counts as empty in the article box, which refuses it with its
		// own message.
		box.submitNewsComment("   ");
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// Neither refusal sends a post, so the count is still the one taken before both.
		assertEquals(before, posts());
	}

	@Test
	public void commentRowsRefreshedWithTheirOwnListKeepIt() throws Exception {
		NewsSupport.start(null);
		NewsDetailEntitiy article = new NewsDetailEntitiy();
		article.setNewsId("n2001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
		intent.putExtra("currNews", article);
		CommentActivity box = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		// The adapter is refreshed with the very list instance it was built with, and both rows
		// must survive the refresh.
		List<CommentList> rows = new ArrayList<>(Arrays.asList(new CommentList(), new CommentList()));
		com.talrilia.mobile.adapter.CommentAdapter adapter = new com.talrilia.mobile.adapter.CommentAdapter(box, rows, new ListView(box));
		adapter.refreshData(rows);
		assertEquals(2, adapter.getCount());
	}

	@Test
	public void theArticleCommentBoxPostsForALoggedInUserOnly() throws Exception {
		NewsSupport.start("tok-c3");
		NewsDetailEntitiy article = new NewsDetailEntitiy();
		article.setNewsId("n2001");
		// With a starting count of 1, a successful post is expected to show "2".
		article.setCommentCount(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
		intent.putExtra("currNews", article);
		final CommentActivity box = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		box.findViewById(R.id.iv_tocomment).performClick();
		// The popup is read from the private field commentWin, which the click above is expected
		// to have set.
		final CommentPopupWindow win = ReflectionHelpers.getField(box, "commentWin");
		EditText edit = (EditText) win.getContentView().findViewById(R.id.commentEdit);
		edit.setText("说得对");
		win.getContentView().findViewById(R.id.commentSend).performClick();
		// Waits for the success toast, because the post completes through the backend.
		Host.waitFor("the post", () -> "评论发布成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", ((TextView) box.findViewById(R.id.tv_commentCount)).getText().toString());
		// After success the popup closes and its text box is emptied, as the next two checks
		// require.
		assertFalse(win.isShowing());
		assertEquals("", edit.getText().toString());

		// Clearing the stored user makes the next send act as if no one is logged in.
		Utility.userinfo = null;
		long before = posts();
		edit.setText("再说一句");
		win.getContentView().findViewById(R.id.commentSend).performClick();
		// Instead of posting, the send starts LoginMobActivity, and the post count stays as it
		// was.
		Intent login = shadowOf(box).getNextStartedActivity();
		assertEquals(LoginMobActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(before, posts());
	}
}
