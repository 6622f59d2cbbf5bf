/*
 * Drives two article screens against the backend prepared by NewsSupport.start. The first test
 * loads DetailActivity for one news id. It then works through font sizing, favourite toggling and
 * the comment-count link, in that order, on the same activity instance. The second builds
 * NewsInfoContentActivity from a request context holding a two-item id list, saves a favourite,
 * pages to the other item, then clears the user to check the login redirect. Both tests read
 * private fields through ReflectionHelpers, so those field names must match the activity code.
 */
package com.talrilia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.news.CommentActivity;
import com.talrilia.mobile.news.DetailActivity;
import com.talrilia.mobile.news.entity.NewsDetailEntitiy;
import com.talrilia.mobile.news.view.FontSizeChangePopWin;
import com.talrilia.mobile.util.Util;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The article: it loads with its comment count, its font size is changed, it is kept as a
 * favourite; the news content screen keeps and drops favourites through the data service.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsArticleTest {

	@Test
	public void anArticleLoadsChangesItsFontAndIsKeptAsFavourite() throws Exception {
		// Runs before the activity is built, because the waits below expect the article's data to
		// arrive with no further trigger once setup() returns.
		NewsSupport.start("tok-a1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
		intent.putExtra("newsid", "n1001");
		final DetailActivity article = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		final WebView web = (WebView) article.findViewById(R.id.wv_news);
		Host.waitFor("the article", () -> web.getVisibility() == View.VISIBLE);
		assertEquals("file:///android_asset/newsTemplate.html", shadowOf(web).getLastLoadedUrl());
		// currNews is a private field read by reflection, so renaming it in DetailActivity breaks
		// this check. The same article object later travels to the comment screen.
		assertEquals("央行开展逆回购操作 维护流动性合理充裕", ((NewsDetailEntitiy) ReflectionHelpers.getField(article, "currNews")).getTitle());
		Host.waitFor("the comment count",
				() -> "3".equals(((TextView) article.findViewById(R.id.tv_commentCount)).getText().toString()));

		article.findViewById(R.id.iv_fontSizeChange).performClick();
		// The field is read only after the click above, when it is expected to hold the popup that
		// the click opened.
		FontSizeChangePopWin fonts = (FontSizeChangePopWin) ReflectionHelpers.getField(article, "fontPopupWindow");
		fonts.getContentView().findViewById(R.id.fontBig).performClick();
		// The big choice changes three things at once: the static Util.newsTextSize, the stored
		// preference, and a javascript call into the template page loaded above. All three read 18
		// here.
		assertEquals(18, Util.newsTextSize);
		assertEquals(18, SharedPreferencesManager.readPreferencesNewsFontSize(article));
		assertEquals("javascript:changeFontSize('big')", shadowOf(web).getLastLoadedUrl());

		// Two clicks on one icon toggle the favourite on and then off. Each toast is awaited
		// before the next click so that the two messages cannot be confused.
		article.findViewById(R.id.iv_favorite).performClick();
		Host.waitFor("the favourite", () -> "已添加收藏".equals(ShadowToast.getTextOfLatestToast()));
		article.findViewById(R.id.iv_favorite).performClick();
		Host.waitFor("the removal", () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));

		article.findViewById(R.id.tv_commentCount).performClick();
		// getNextStartedActivity removes the recorded intent as it reads it, so it is read once,
		// right after the click.
		Intent comments = shadowOf(article).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		// The count of 3 shown in the header is carried to CommentActivity inside the serialized
		// article.
		assertEquals(3, ((NewsDetailEntitiy) comments.getSerializableExtra("currNews")).getCommentCount());
	}

	@Test
	public void theNewsContentScreenKeepsAFavouriteOnlyForALoggedInUser() throws Exception {
		NewsSupport.start("tok-a2");
		// The request names n2002, and its id list with index 1 points at that same item. This is
		// what lets the upPage click below move to n2001.
		ActivityRequestContext request = SystemRequestCommand.getNewsContentRequestContext(R.string.COMMAND_STOCK_NEWSCONTENT_CMS, "n2002");
		request.setNewsIdList(Arrays.asList("n2001", "n2002"));
		request.setNewsIndex(1);
		final NewsInfoContentActivity content = Robolectric.buildActivity(NewsInfoContentActivity.class,
				NewsSupport.request(NewsInfoContentActivity.class, request)).setup().get();
		final WebView web = (WebView) content.findViewById(R.id.contentWebView);
		Host.waitFor("the news", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("北向资金净买入超50亿"));

		final View save = content.findViewById(R.id.toolbar_save);
		save.performClick();
		// The selection is awaited rather than asserted, since it changes after the click has
		// returned.
		Host.waitFor("the favourite", () -> save.isSelected());
		assertEquals("已添加收藏", ShadowToast.getTextOfLatestToast());

		// the previous item of the list
		content.findViewById(R.id.upPage).performClick();
		Host.waitFor("the previous news", () -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("券商板块午后拉升"));
		// The favourite was stored for n2002 only, so after paging to the other item the button
		// shows unselected.
		assertEquals(false, save.isSelected());

		// Clearing the static user info makes the screen treat the reader as logged out. The next
		// save click then opens the login screen.
		com.talrilia.mobile.activity.basic.Utility.userinfo = null;
		save.performClick();
		assertEquals(LoginMobActivity.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
	}
}
