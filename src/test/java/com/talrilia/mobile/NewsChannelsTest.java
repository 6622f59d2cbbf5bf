/*
 * Checks the news list screens against the data served after NewsSupport.start(null), which setUp
 * runs before each test. The NewsActivity tests count rows through the pull-to-refresh list's
 * inner ListView, where fixed header rows come before the news items. Item positions used in
 * clicks and titles are therefore offsets into that combined list. The topic and real-time screens
 * are built from request contexts that NewsSupport.request wraps into intents. The real-time test
 * follows a row click by rebuilding NewsContentActivity from the recorded intent. The last test
 * covers the font setting screen, which writes the same static Util.newsTextSize as the article
 * popup.
 */
package com.talrilia.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.news.DetailActivity;
import com.talrilia.mobile.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The news screen shows the headlines with the picture carousel and the index strip, switches
 * channels, opens an article; topics and real-time news list their items; the font size setting.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsChannelsTest {

	@Before
	public void setUp() {
		NewsSupport.start(null);
	}

	/**
	 * Builds a fresh row view for the position through the adapter, with no view to reuse, and
	 * reads its title. Positions include the header rows, so on the headline channel the first
	 * headline is position 3.
	 */
	private static String title(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void newsScreenShowsHeadlinesCarouselAndOtherChannels() throws Exception {
		final NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		// getRefreshableView returns the inner ListView. Its adapter counts the header rows listed
		// below as well as the news items.
		final ListView list = ((PullToRefreshListView) news.findViewById(R.id.newsListView)).getRefreshableView();
		// rows: the pull header, the carousel, the index strip, then the two headlines
		Host.waitFor("the headlines", () -> list.getAdapter().getCount() == 5);
		assertEquals("央行开展逆回购操作 维护流动性合理充裕", title(list, 3));
		assertEquals("两市成交额回升 科技板块领涨", title(list, 4));
		Host.waitFor("the carousel", () -> "央行开展逆回购操作".equals(((TextView) news.findViewById(R.id.tv)).getText().toString()));
		Host.waitFor("the index strip", () -> "3221.35".equals(((TextView) news.findViewById(R.id.tv_sse)).getText().toString()));

		// Both the position and the id argument are 3, the first headline, whose id n1001 is then
		// checked on the started intent.
		list.performItemClick(null, 3, 3);
		Intent article = shadowOf(news).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("n1001", article.getStringExtra("newsid"));

		// Switching channel replaces the list content in place, so the same list reference is
		// reused for the wait.
		news.findViewById(R.id.zqLayout).performClick();
		// the securities channel has no carousel and no index strip
		Host.waitFor("the securities channel", () -> list.getAdapter().getCount() == 3
				&& "券商板块午后拉升".equals(title(list, 1)));
		// The tab indicators follow the chosen channel: the securities underline shows and the
		// other one hides.
		assertEquals(View.VISIBLE, news.findViewById(R.id.view_zq).getVisibility());
		assertEquals(View.GONE, news.findViewById(R.id.view_rd).getVisibility());
		// On this channel only the pull header comes before the items, so position 2 is the second
		// news item, n2002.
		list.performItemClick(null, 2, 2);
		assertEquals("n2002", shadowOf(news).getNextStartedActivity().getStringExtra("newsid"));
	}

	@Test
	public void aCarouselPictureOpensItsArticleOrItsPage() throws Exception {
		final NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		Host.waitFor("the carousel", () -> "央行开展逆回购操作".equals(((TextView) news.findViewById(R.id.tv)).getText().toString()));
		ViewPager pager = (ViewPager) news.findViewById(R.id.viewpager);
		// the pager starts on the first picture of an endless row; a tap opens that picture's item
		View second = (View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem() + 1);
		second.performClick();
		assertEquals("n2001", shadowOf(news).getNextStartedActivity().getStringExtra("newsid"));
		// Offset 2 gives the third picture. Its item carries a page link, so a tap opens
		// AdActivity with that address in adUrl instead of an article.
		View third = (View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem() + 2);
		third.performClick();
		Intent page = shadowOf(news).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://m.newsportal.example/special/sp01.html", page.getStringExtra("adUrl"));
	}

	@Test
	public void topicAndRealTimeNewsListTheirItems() throws Exception {
		final NewsTopicActivity topic = Robolectric.buildActivity(NewsTopicActivity.class, NewsSupport.request(
				NewsTopicActivity.class, SystemRequestCommand.getNewsRequestContext(R.string.COMMAND_STOCK_NEWS_TOPIC, "T01", 1)))
				.setup().get();
		final ListView topicList = (ListView) topic.findViewById(R.id.newsListView);
		// the topic's first item is its lead, which the list leaves out
		Host.waitFor("the topic", () -> topicList.getVisibility() == View.VISIBLE && topicList.getAdapter().getCount() == 2);
		// Because the lead is left out, adapter position 0 holds the topic's second item.
		View row = topicList.getAdapter().getView(0, null, topicList);
		assertEquals("多地出台稳楼市新政", ((TextView) row.findViewById(R.id.newsTitle)).getText().toString());

		final RealTimeNewsActivity realTime = Robolectric.buildActivity(RealTimeNewsActivity.class, NewsSupport.request(
				RealTimeNewsActivity.class, SystemRequestCommand.getNewsRequestContext(R.string.COMMAND_NEWS, "news", "1")))
				.setup().get();
		final ListView titles = (ListView) realTime.findViewById(R.id.bottomlistView);
		Host.waitFor("the real-time news", () -> titles.getAdapter().getCount() == 10);
		View first = titles.getAdapter().getView(0, null, titles);
		assertEquals("央行开展逆回购操作 维护流动性合理充裕", ((TextView) first.findViewById(R.id.vlist_titleView)).getText().toString());
		assertEquals("2024-05-20 09:30", ((TextView) first.findViewById(R.id.vlist_timeView)).getText().toString());
		// The click passes the row view built above. The recorded intent is then used to build
		// NewsContentActivity, as the system would.
		titles.performItemClick(first, 0, 0);
		Intent open = shadowOf(realTime).getNextStartedActivity();
		assertEquals(NewsContentActivity.class.getName(), open.getComponent().getClassName());
		NewsContentActivity content = Robolectric.buildActivity(NewsContentActivity.class, open).setup().get();
		WebView page = (WebView) content.findViewById(R.id.newscontentwebview);
		// Utility.getNewsContentUrl builds the content address from the channel name, the item's
		// time stamp and its id. The check reuses that builder rather than a fixed string.
		assertEquals(Utility.getNewsContentUrl("news", "202405200930", "n1001"), shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void fontSettingPicksTheNewsFontSize() {
		NewsFontSettingActivity setting = Robolectric.buildActivity(NewsFontSettingActivity.class).setup().get();
		// The largest button sets the shared size to 20, compared with 18 for the article popup's
		// big choice. It also moves the tick image from the middle option to this one.
		setting.findViewById(R.id.superBigBtn).performClick();
		assertEquals(20, Util.newsTextSize);
		assertEquals(View.VISIBLE, setting.findViewById(R.id.superBigimg).getVisibility());
		assertEquals(View.GONE, setting.findViewById(R.id.midimg).getVisibility());
	}
}
