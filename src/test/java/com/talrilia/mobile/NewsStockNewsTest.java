/*
 * Opens a fund's and a stock's news screens from F10 requests built by one helper and checks them
 * without a login. Lists are read by asking the adapter for row views directly, from position 1
 * because row 0 is the pull header. Content pages are read from the WebView's last
 * loadDataWithBaseURL call, and an empty string stands in until something loads, so polling never
 * hits null.
 */
package com.talrilia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SystemRequestCommand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A fund's news and notices are listed and opened (a notice over several pages); a stock's
 * news page and a fund's notices from the notice entry.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsStockNewsTest {

	@Before
	public void setUp() {
		// Every test starts without a token; none of these screens asks for a login.
		NewsSupport.start(null);
	}

	/**
	 * The code is passed twice, as both the id and the stock code the F10 request takes.
	 */
	private static Intent f10(Class<? extends android.app.Activity> screen, String code, String name, String mark) {
		return NewsSupport.request(screen,
				SystemRequestCommand.getF10RequestContext(R.string.COMMAND_LAYOUT_F10, code, code, name, mark));
	}

	/** The title in a list row (the list's first row is its pull header). */
	private static String title(ListView list, int position) {
		// getView builds a fresh row each call without attaching it, so it works without layout
		// and reflects the adapter's current data.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.newsTitle)).getText().toString();
	}

	private static String page(SingleGoodsNewsContentActivity content) {
		WebView web = (WebView) content.findViewById(R.id.contentWebView);
		// Returning an empty string until a page has loaded lets callers poll with contains()
		// safely.
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void aFundsNewsAndNoticesAreListedAndANoticeReadsPageByPage() throws Exception {
		// Mark 6 is passed for this fund where the stock below uses 1.
		final SingleGoodsNewsActivity news = Robolectric.buildActivity(SingleGoodsNewsActivity.class,
				f10(SingleGoodsNewsActivity.class, "110022", "易方达消费", "6")).setup().get();
		final ListView list = (ListView) news.findViewById(R.id.listView);
		Host.waitFor("the fund's news", () -> "易方达消费行业基金经理解读后市".equals(title(list, 1)));

		news.findViewById(R.id.goodsNoticeLayout).performClick();
		// The notice tab refills the same ListView, so the wait is for row 1 to change to the
		// notice title.
		Host.waitFor("the fund's notices", () -> "易方达消费行业股票型基金分红公告".equals(title(list, 1)));
		// Position 1 is the first notice, after the header row.
		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(news).getNextStartedActivity();
		assertEquals(SingleGoodsNewsContentActivity.class.getName(), open.getComponent().getClassName());

		final SingleGoodsNewsContentActivity content = Robolectric.buildActivity(SingleGoodsNewsContentActivity.class, open)
				.setup().get();
		Host.waitFor("page 1", () -> page(content).contains("第一页"));
		TextView more = (TextView) content.findViewById(R.id.moreContentView);
		// A visible more link means the notice has further pages.
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// Page 2 is added to page 1, which stays in the HTML, and the more link is hidden once the
		// last page is shown.
		Host.waitFor("page 2", () -> page(content).contains("第二页"));
		assertTrue(page(content).contains("第一页"));
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void aStocksNewsPageAndAFundsNoticeEntry() throws Exception {
		StockNewsActivity stock = Robolectric.buildActivity(StockNewsActivity.class,
				f10(StockNewsActivity.class, "600000", "浦发银行", "1")).setup().get();
		WebView page = (WebView) stock.findViewById(R.id.f10WebView);
		// A stock's news is a web page loaded by URL, unlike the fund's list.
		assertEquals("http://stockdata.example/mobile/600000/stock_news_list.xhtml?v=1", shadowOf(page).getLastLoadedUrl());

		final GongGaoActivity notices = Robolectric.buildActivity(GongGaoActivity.class,
				f10(GongGaoActivity.class, "110022", "易方达消费", "6")).setup().get();
		final ListView list = (ListView) notices.findViewById(R.id.listView);
		Host.waitFor("the notices", () -> "易方达消费行业股票型基金分红公告".equals(title(list, 1)));
		// For a fund, GongGaoActivity shows its notices in the list and hides the web view.
		assertEquals(View.GONE, notices.findViewById(R.id.f10WebView).getVisibility());
	}
}
