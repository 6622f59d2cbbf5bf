/*
 * Robolectric tests that drive the research-report screens and check what they show, what they
 * start and what they ask of the backend server, whose received requests
 * `BackendServer.requests()` exposes. Each screen test first calls `NewsSupport.start`, with a
 * token string where reports should load and with null where a login screen is expected. It then
 * builds an activity and waits with `Host.waitFor` for the asynchronous loads before asserting on
 * views, started intents or fields read by reflection. One test runs the report-content parser
 * directly, without a screen.
 */
package com.talrilia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.data.resolver.impl.ReportContentDataContext;
import com.talrilia.mobile.data.resolver.impl.ReportContentDataContextParseUtil;
import com.talrilia.mobile.news.DetailActivity;
import com.talrilia.mobile.news.entity.NewsDetailEntitiy;
import com.talrilia.ui.component.HXViewPager;
import com.talrilia.ui.component.SlidableListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.BackendServer;

/**
 * Research reports are listed per kind for a logged-in user and a report is read; without a
 * login the report screen asks for one; a stock's reports open from its notes entry.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsReportsTest {

	@Test
	public void reportsAreListedPerKindAndAReportIsRead() throws Exception {
		NewsSupport.start("tok-r1");
		final ReportActivity reports = Robolectric.buildActivity(ReportActivity.class).setup().get();
		final SlidableListView company = (SlidableListView) reports.findViewById(R.id.gsyj_listview);
		// The company list fills asynchronously, so the test waits for the expected count of three
		// instead of reading the adapter at once.
		Host.waitFor("the company reports", () -> company.getAdapter().getCount() == 3);

		// The morning-reports list only gets an adapter once its tab is chosen, which is why the
		// wait below also checks that the adapter is not null.
		reports.findViewById(R.id.report_tv_quanshang_chenhui).performClick();
		final ListView morning = (ListView) reports.findViewById(R.id.qsch_listview);
		Host.waitFor("the morning reports", () -> morning.getAdapter() != null && morning.getAdapter().getCount() >= 1);
		// Tapping the first row starts the content screen with an `ActivityRequestContext` under
		// "initRequest", whose news id should be the first morning report's id.
		morning.performItemClick(null, 0, 0);
		Intent open = shadowOf(reports).getNextStartedActivity();
		assertEquals(ReportContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("R401", ((ActivityRequestContext) open.getSerializableExtra("initRequest")).getStockNewsId());

		// The content screen is opened directly with a one-item id list and index 0, so it has a
		// single report to show.
		ActivityRequestContext one = SystemRequestCommand.getReportRequestContext(R.string.COMMAND_LAYOUT_REPORTCONTENT, "R101");
		one.setNewsIdList(Arrays.asList("R101"));
		one.setNewsIndex(0);
		final ReportContentActivity content = Robolectric.buildActivity(ReportContentActivity.class,
				NewsSupport.request(ReportContentActivity.class, one)).setup().get();
		final WebView web = (WebView) content.findViewById(R.id.contentWebView);
		// The shadow WebView records the last `loadDataWithBaseURL` call, so a non-null value
		// means the report page has been rendered.
		Host.waitFor("the report", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// The page is passed as the failure message so that a mismatch prints the HTML that was
		// actually rendered.
		assertTrue(page, page.contains("浦发银行 : 浦发银行：经营稳健，维持买入评级"));
		assertTrue(page.contains("海通证券"));
	}

	@Test
	public void aReportsStyleDoesNotTakeTheStockCodesPlace() {
		// A single `data` element carrying both `code` and `style` shows whether each value lands
		// in its own field.
		ReportContentDataContext report = ReportContentDataContextParseUtil.parse(
				"<doc><data><id>R101</id><code>600000</code><style>深度报告</style></data></doc>").get(0);
		assertEquals("600000", report.getStockCode());
		assertEquals("深度报告", report.getStyle());
	}

	@Test
	public void aSwipeAcrossAReportListTurnsToTheNextKind() {
		NewsSupport.start("tok-r1");
		ReportActivity reports = Robolectric.buildActivity(ReportActivity.class).setup().get();
		reports.findViewById(R.id.report_tv_quanshang_chenhui).performClick();
		final ListView morning = (ListView) reports.findViewById(R.id.qsch_listview);
		Host.waitFor("the morning reports", () -> morning.getAdapter() != null && morning.getAdapter().getCount() >= 1);
		HXViewPager pager = (HXViewPager) reports.findViewById(R.id.report_viewpager);
		// After the morning tab is chosen the pager sits on page 3, so a right-to-left swipe
		// should move it to page 4.
		assertEquals(3, pager.getCurrentItem());
		// a finger drawn right to left across the list, as on a phone
		int[] at = new int[2];
		morning.getLocationInWindow(at);
		float y = at[1] + morning.getHeight() / 2f;
		// The swipe crosses the list's middle row from 90% to 10% of its width; for a list at x 0
		// and 480 pixels wide that is from 432 to 48.
		float from = at[0] + morning.getWidth() * 0.9f, to = at[0] + morning.getWidth() * 0.1f;
		View window = reports.getWindow().getDecorView();
		long down = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
		// Eight moves 20 ms apart, each a further eighth of the way, so the last move reaches the
		// end point exactly before the up event at 180 ms.
		for (int step = 1; step <= 8; step++) {
			window.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE,
					from + (to - from) * step / 8, y, 0));
		}
		window.dispatchTouchEvent(MotionEvent.obtain(down, down + 180, MotionEvent.ACTION_UP, to, y, 0));
		// Letting the main looper run gives the pager time to settle on the new page before its
		// position is read.
		Host.idle();
		assertEquals(4, pager.getCurrentItem());
	}

	@Test
	public void withoutALoginTheReportScreenAsksForOne() {
		NewsSupport.start(null);
		ReportActivity reports = Robolectric.buildActivity(ReportActivity.class).setup().get();
		// The login screen is expected to be started during setup itself, with no user action.
		Intent next = shadowOf(reports).getNextStartedActivity();
		assertEquals(LoginMobActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aStocksReportsOpenFromItsNotesEntry() throws Exception {
		NewsSupport.start(null);
		// The notes-entry request carries the stock code 600000 and its name, and the title bar is
		// expected to start with that name.
		YanBaoActivity reports = Robolectric.buildActivity(YanBaoActivity.class, NewsSupport.request(YanBaoActivity.class,
				SystemRequestCommand.getF10RequestContext(R.string.COMMAND_LAYOUT_F10, "1003", "600000", "浦发银行", "1"))).setup().get();
		assertTrue(((TextView) reports.findViewById(R.id.toptext)).getText().toString().startsWith("浦发银行"));
		// The request log proves the screen asked for this stock's report list before its rows are
		// inspected.
		Host.waitFor("the stock's reports", () -> BackendServer.requests().stream()
				.anyMatch(r -> r.contains("Market_YanBaoList.cc?code=600000")));
		// a row opens the report's text
		final LinearLayout rows = (LinearLayout) reports.findViewById(R.id.informationlayout);
		// Ten rows are expected; the click goes to the second row, whose report title ends in 2.
		Host.waitFor("the rows", () -> rows.getChildCount() == 10);
		rows.getChildAt(1).findViewById(R.id.view_layout).performClick();
		final DetailActivity report = Host.launch(DetailActivity.class, shadowOf(reports).getNextStartedActivity());
		// `currNews` is a private field filled when the detail load finishes, so it is polled
		// through reflection until it is set.
		Host.waitFor("the report", () -> ReflectionHelpers.getField(report, "currNews") != null);
		NewsDetailEntitiy text = ReflectionHelpers.getField(report, "currNews");
		assertEquals("浦发银行研报2", text.getTitle());
		assertTrue(text.getContent(), text.getContent().contains("浦发银行（600000）研究报告"));
	}
}
