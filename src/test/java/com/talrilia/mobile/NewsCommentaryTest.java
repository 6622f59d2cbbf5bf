/*
 * Robolectric tests of the news screens: the market commentary list and its article page, a
 * stock's microblog page, the recently browsed stocks, and a strategy picture opened full screen.
 * Before each test, setUp calls NewsSupport.start(null). Commentary and microblog activities are
 * built from NewsSupport.request intents that carry a SystemRequestCommand request context. The
 * tests check the URL each WebView last loaded against Utility's URL builders, or check what the
 * lists and started intents hold.
 */
package com.talrilia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.imgzoom.ViewArea;
import com.talrilia.ui.component.SlidableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The market commentary lists its titles and opens one; a stock's microblog page; the recently
 * browsed stocks; a strategy's picture shown full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsCommentaryTest {

	@Before
	public void setUp() {
		NewsSupport.start(null);
	}

	@Test
	public void commentaryListsItsTitlesAndOpensOne() throws Exception {
		final JiePanActivity jiepan = Robolectric.buildActivity(JiePanActivity.class, NewsSupport.request(JiePanActivity.class,
				SystemRequestCommand.getNewsRequestContext(R.string.COMMAND_NEWS_JP, "jiepan", "1"))).setup().get();
		final ListView list = (ListView) jiepan.findViewById(R.id.bottomlistView);
		// Waits for both commentary rows; the adapter is empty until the response arrives.
		Host.waitFor("the commentary", () -> list.getAdapter().getCount() == 2);
		// Builds row 0 as a new view, with no view to reuse, so its title reflects the first
		// item's data.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("券商板块午后拉升", ((TextView) row.findViewById(R.id.vlist_titleView)).getText().toString());
		// Clicking the first row loads that item's content into the WebView, built from "jiepan",
		// its time "202405201340" and its id "n2001".
		list.performItemClick(row, 0, 0);
		WebView web = (WebView) jiepan.findViewById(R.id.newscontentwebview);
		assertEquals(Utility.getNewsContentUrl("jiepan", "202405201340", "n2001"), shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void commentaryStartedWithoutARequestOpens() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiePanActivity.class);
		// The intent carries only this extra and no request context, and the activity is still
		// expected to open.
		intent.putExtra("boo", true);
		ActivityController<JiePanActivity> controller = Robolectric.buildActivity(JiePanActivity.class, intent).setup();
		JiePanActivity jiepan = controller.get();
		ListView list = (ListView) jiepan.findViewById(R.id.bottomlistView);
		assertEquals(0, list.getAdapter().getCount());
		// A second delivery of the same intent still leaves the list empty, so neither creation
		// nor onNewIntent adds rows without a request.
		controller.newIntent(intent);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void aStocksMicroblogPage() {
		BlogActivity blog = Robolectric.buildActivity(BlogActivity.class, NewsSupport.request(BlogActivity.class,
				SystemRequestCommand.getBlogRequestContext(R.string.COMMAND_BLOG, "600000", "1001", "浦发银行", "1"))).setup().get();
		WebView web = (WebView) blog.findViewById(R.id.blogwebview);
		// The microblog URL is built from the stock code 600000, "20" and an empty string. The
		// title joins the stock name with " 微博".
		assertEquals(Utility.getBolgUrl("600000", "20", ""), shadowOf(web).getLastLoadedUrl());
		assertEquals("浦发银行 微博", ((TextView) blog.findViewById(R.id.toptext)).getText().toString());
	}

	@Test
	public void recentlyBrowsedStocksAreListed() throws Exception {
		// stockRecent is shared static state, so it is cleared and seeded with the single code
		// 2318. That makes the expected count exactly 1.
		Utility.getInstance().stockRecent.clear();
		Utility.getInstance().stockRecent.add("2318");
		final NewBrowseActivity browse = Robolectric.buildActivity(NewBrowseActivity.class).setup().get();
		assertEquals("最近浏览", ((TextView) browse.findViewById(R.id.toptext)).getText().toString());
		// The list is filled only after the refresh button is pressed, and the wait below depends
		// on that click.
		browse.findViewById(R.id.appRefresh).performClick();
		final SlidableListView list = (SlidableListView) browse.findViewById(R.id.marketlist);
		Host.waitFor("the browsed stocks", () -> list.getAdapter().getCount() == 1);
	}

	@Test
	public void aStrategysPictureIsShownFullScreen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StrategyIntroductionActivity.class);
		intent.putExtra("stragid", "S1");
		intent.putExtra("goodsName", "稳健策略");
		StrategyIntroductionActivity strategy = Robolectric.buildActivity(StrategyIntroductionActivity.class, intent).setup().get();
		ImageView picture = (ImageView) strategy.findViewById(R.id.strategyImg);
		// Gives the picture a 40×30 bitmap before the click, so there is an image to open.
		picture.setImageBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		picture.performClick();
		Intent next = shadowOf(strategy).getNextStartedActivity();
		assertEquals(PhotoDetailActivity.class.getName(), next.getComponent().getClassName());

		// Builds the photo screen from the exact intent the click started, so that its extras
		// reach it.
		PhotoDetailActivity photo = Robolectric.buildActivity(PhotoDetailActivity.class, next).setup().get();
		LinearLayout area = (LinearLayout) photo.findViewById(R.id.ll_viewArea);
		assertEquals(1, area.getChildCount());
		// The photo area holds one child, a ViewArea, which shows the picture.
		assertTrue(area.getChildAt(0) instanceof ViewArea);
	}
}
