/*
 * Drives the course, strategy and adviser order flows under Robolectric and checks the payment
 * intent each one starts. Each order screen is reached either through real clicks or through an
 * intent built here. The order is placed by calling the page's javatojs bridge by reflection, with
 * an order number scraped from the HTML the backend serves. Before that call, drain() empties the
 * queue of activities started on the way to the page, so the next started-for-result activity is
 * the payment screen. The test then builds paymain from that intent, feeds its result back through
 * receiveResult, and checks the page's state text and toast against the BackendServer and
 * TrainingData records.
 */
package com.talrilia.mobile.acivity.peixun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.talrilia.mobile.CRankingActivtiy;
import com.talrilia.mobile.Host;
import com.talrilia.mobile.R;
import com.talrilia.mobile.RiskTipActivtiy;
import com.talrilia.mobile.StrategyIntroductionActivity;
import com.talrilia.mobile.SubmitOrderActivity;
import com.talrilia.mobile.WodetouguActivity;
import com.talrilia.mobile.ZhiFuActivity;
import com.talrilia.mobile.data.resolver.impl.CLCSEntry;
import com.talrilia.mobile.stock.MainActivity;
import com.unionpay.upomp.tbow.paymain;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import standin.TrainingData;

/**
 * A course is ordered from its order page: the page places the order, the app checks it,
 * gets the UnionPay order and opens the payment screen, which answers unpaid; the order and the
 * course stay unpaid. A strategy is ordered the same way from the ranking (with 支付宝, its order
 * is confirmed first), and an adviser service from the user's 我的投顾 page.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingOrderTest {

	/**
	 * Main activity started in setUp; the course and adviser paths begin from it.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		// Runs before every test; user id 9001 given here is the userid that later shows up in the
		// order page URL.
		main = TrainingSupport.start("9001");
	}

	/** The order page of the first course of the theory courses' second tab, through its studio. */
	private PXDingGouWebActivity orderFromStudio() {
		// Walks from the training home to the theory courses, then to the second tab, the course's
		// studio and finally its order page.
		PXHomeActivity home = TrainingSupport.home(main);
		home.findViewById(R.id.ll_pxhome_one_two).performClick();
		final PXLiLunDianBoActivity theory = Host.follow(home, PXLiLunDianBoActivity.class, 5000);
		// The second tab is only clicked after the first tab's list has loaded.
		Host.waitFor("the first tab", () -> theory.getCurrentTab().getListAdapter().getCount() > 0);
		((android.view.ViewGroup) theory.findViewById(R.id.fixedtabs)).getChildAt(1).performClick();
		// The wait needs exactly one course with class id 204; that id becomes P204 and J204 in
		// the order URL the first test checks.
		Host.waitFor("the courses to order", () -> theory.getCurrentTab().getListAdapter().getCount() == 1
				&& "204".equals(theory.getCurrentTab().getListAdapter().getItem(0).getClassid()));
		// Clicking the first KeChengData row opens that course's studio, and the studio's order
		// button opens the order page.
		TrainingSupport.clickFirst(theory.getCurrentTab().getRefreshListView().getRefreshableView(), KeChengData.class);
		PXGongZuoShiActivity studio = Host.follow(theory, PXGongZuoShiActivity.class, 5000);
		studio.findViewById(R.id.dinggouBtn).performClick();
		return Host.follow(studio, PXDingGouWebActivity.class, 5000);
	}

	/**
	 * Opens the order page directly from a KeChengData built here. Product id and price id are the
	 * class id with P and J in front, so orderPage("204") gives P204 and J204, the same pair the
	 * studio path yields, with teacher 102.
	 */
	private static PXDingGouWebActivity orderPage(String classid) {
		KeChengData kc = new KeChengData();
		kc.setProductid("P" + classid);
		kc.setPriceid("J" + classid);
		kc.setTeacherid("102");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PXDingGouWebActivity.class);
		intent.putExtra("kcData", kc);
		return Host.launch(PXDingGouWebActivity.class, intent);
	}

	/** Forgets the activities started so far (the way to the order page). */
	private static void drain(ShadowActivity shadow) {
		// Pops queued started-for-result activities until the queue returns null. The body is
		// empty because the call itself removes the entry, so a later read sees only what the
		// order call starts.
		while (shadow.getNextStartedActivityForResult() != null) {
		}
	}

	/** What the order page's button does: hands the order number to the app. */
	private static void pageOrders(WebView web, String orderId) throws Exception {
		// Gets the object registered as javatojs on the WebView and invokes its
		// onDingGouOrder(orderId, "PX"), as the page's script would. setAccessible lets the
		// reflective call go through even if the bridge's class is not public.
		Object js = shadowOf(web).getJavascriptInterface("javatojs");
		Method m = js.getClass().getMethod("onDingGouOrder", String.class, String.class);
		m.setAccessible(true);
		m.invoke(js, orderId, "PX");
	}

	@Test
	public void anOrderPlacedOnThePageIsPaidWithUnionPayAndStaysUnpaid() throws Exception {
		final PXDingGouWebActivity page = orderFromStudio();
		WebView web = ((PullToRefreshWebView) page.findViewById(R.id.pullRefreshWebview)).getRefreshableView();
		// The page must have loaded the URL built from the course's product, price and teacher ids
		// plus the user id from setUp.
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://api.training.example/dinggou.aspx?productid=P204&priceid=J204&teacherid=102&userid=9001", url);
		// The order number is read from the data-order attribute of the HTML the backend serves
		// for that URL.
		Matcher order = Pattern.compile("data-order=\"(\\d+)\"").matcher(Host.fetch(url));
		assertTrue(order.find());
		String orderId = order.group(1);

		final ShadowActivity shadow = shadowOf(page);
		// Clears the activities started on the way to the page, so the wait below can only be
		// satisfied by the payment screen.
		drain(shadow);
		pageOrders(web, orderId);
		// The payment screen is not expected to be started as soon as the bridge call returns, so
		// the test waits for it.
		Host.waitFor("the payment screen", () -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult pay = shadow.getNextStartedActivityForResult();
		assertEquals(paymain.class.getName(), pay.intent.getComponent().getClassName());
		assertEquals(PXDingGouWebActivity.REQUEST_PAY, pay.requestCode);
		// The xml extra must carry the scraped order number as merchantOrderId and 19800 as
		// merchantOrderAmt.
		String xml = pay.intent.getStringExtra("xml");
		assertTrue(xml, xml.contains("<merchantOrderId>" + orderId + "</merchantOrderId>"));
		assertTrue(xml, xml.contains("<merchantOrderAmt>19800</merchantOrderAmt>"));

		// Creating paymain runs its onCreate, which here finishes it with RESULT_CANCELED. That
		// result and its intent are handed back to the order page as an activity result.
		Activity payment = Robolectric.buildActivity(paymain.class, pay.intent).create().get();
		assertTrue(payment.isFinishing());
		shadow.receiveResult(pay.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(payment).getResultCode());
		// The unpaid order is reported twice with the same text: in the page's state TextView,
		// which becomes visible, and in a toast.
		assertEquals("订单" + orderId + "未支付", ((TextView) page.findViewById(R.id.dinggouStateTv)).getText().toString());
		assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.dinggouStateTv).getVisibility());
		assertEquals("订单" + orderId + "未支付", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aStrategyIsOrderedFromTheRankingAndPaidWithUnionPayUnpaid() throws Exception {
		// the ranking's row of a priced strategy opens its introduction
		CRankingActivtiy ranking = Host.launch(CRankingActivtiy.class, new Intent(RuntimeEnvironment.getApplication(), CRankingActivtiy.class));
		final ListView list = (ListView) ranking.findViewById(R.id.rankingList);
		Host.waitFor("the hot strategies", () -> list.getAdapter().getCount() > 0);
		// Finds the priced strategy's row by its name rather than by a fixed position.
		int row = 0;
		while (!"趋势跟踪策略".equals(((CLCSEntry) list.getAdapter().getItem(row)).getStrategy_name())) {
			row++;
		}
		// performItemClick is given a row view freshly built by the adapter for that position.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		StrategyIntroductionActivity strategy = Host.follow(ranking, StrategyIntroductionActivity.class, 5000);
		strategy.findViewById(R.id.strategyOrder).performClick();
		// The risk tip has to be agreed to before the submit order screen opens.
		RiskTipActivtiy risk = Host.follow(strategy, RiskTipActivtiy.class, 5000);
		risk.findViewById(R.id.agreebt).performClick();
		final SubmitOrderActivity submit = Host.follow(risk, SubmitOrderActivity.class, 5000);
		assertEquals("趋势跟踪策略", ((TextView) submit.findViewById(R.id.goodnamevalue)).getText().toString());
		assertEquals("500元", ((TextView) submit.findViewById(R.id.totalPrice)).getText().toString());
		submit.findViewById(R.id.submitBt).performClick();
		final TextView orderNo = (TextView) submit.findViewById(R.id.orderNo);
		// The order number appears in orderNo only after the server replies. TrainingData then
		// holds that order with product id 32.
		Host.waitFor("the order", () -> orderNo.getText().length() > 0);
		String orderId = orderNo.getText().toString();
		assertEquals("32", TrainingData.ORDERS.get(orderId).productid);
		submit.findViewById(R.id.submitBt2).performClick(); // 支付宝, chosen for a total under 2000
		Intent alipay = Host.nextStarted(submit);
		assertEquals(ZhiFuActivity.class.getName(), alipay.getComponent().getClassName());
		assertEquals("500", alipay.getStringExtra("total_fee"));
		// Counts the requests sent so far, so the wait below only looks at requests made after the
		// payment screen starts.
		final int sent = BackendServer.requests().size(); // the payment screen has the order confirmed first
		ZhiFuActivity alipayPage = Host.launch(ZhiFuActivity.class, alipay);
		// The confirmation must be a request for this order number, sent after the launch.
		Host.waitFor("the order check", () -> BackendServer.requests().subList(sent, BackendServer.requests().size())
				.contains("GET strategy.example/strategy/surenum?id=" + orderId + "&d=0001"));
		// the confirmed order's form goes to the page's WebView on the UI thread
		final WebView form = (WebView) alipayPage.findViewById(R.id.htmlView);
		// The form counts as delivered once the WebView has a client set. The log check then
		// requires that no WebView message about the calling thread was logged.
		Host.waitFor("the payment form", () -> shadowOf(form).getWebViewClient() != null);
		assertTrue(ShadowLog.getLogsForTag("WebView").stream().noneMatch(l -> l.msg.contains("called on thread")));

		// Choosing the other payment and submitting again reuses the same order. Its xml carries
		// the same order id, and the 500元 total shows up as merchantOrderAmt 50000.
		submit.findViewById(R.id.zhi_one).performClick(); // 银联支付
		submit.findViewById(R.id.submitBt2).performClick();
		Host.waitFor("the payment screen", () -> shadowOf(submit).peekNextStartedActivity() != null);
		Intent pay = Host.nextStarted(submit);
		assertEquals(paymain.class.getName(), pay.getComponent().getClassName());
		assertTrue(pay.getStringExtra("xml").contains("<merchantOrderId>" + orderId + "</merchantOrderId><merchantOrderAmt>50000<"));
	}

	@Test
	public void anUnreachableOrderServerClosesThePaymentDialogWithAMessage() throws Exception {
		Intent alipay = new Intent(RuntimeEnvironment.getApplication(), ZhiFuActivity.class);
		alipay.putExtra("ordernum", "123456");
		alipay.putExtra("subject", "趋势跟踪策略");
		alipay.putExtra("total_fee", "500");
		alipay.putExtra("payType", "0001");
		// the order server can't be reached
		String port = System.getProperty("http.proxyPort");
		// Port 0 binds a free port that is closed again when the try block ends, so the HTTP proxy
		// then points at a port with nothing listening.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			ZhiFuActivity alipayPage = Host.launch(ZhiFuActivity.class, alipay);
			// Allows 10000 ms for the failed connection to produce the network error toast.
			Host.waitFor("the network message", 10000, () -> ShadowToast.showedToast("抱歉，网络连接错误！ "));
			// the loading dialog is closed (Robolectric's removeDialog drops it without dismissing it)
			assertNull(shadowOf(alipayPage).getDialogById(ZhiFuActivity.Process_Dialog));
		} finally {
			// Restores the saved proxy port even when an assertion above fails.
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void anAdviserServiceOrderedOnMyAdvisersPageIsCheckedAndStaysUnpaid() throws Exception {
		// The adviser page is launched with the main activity as its context.
		WodetouguActivity mine = Host.launch(WodetouguActivity.class, new Intent(main, WodetouguActivity.class));
		WebView web = (WebView) mine.findViewById(R.id.webview);
		// Both bridge arguments are read from the onTouguOrder call written into the served HTML,
		// so the test passes the same values the page would.
		Matcher order = Pattern.compile("javatojs.onTouguOrder\\('(\\d+)','(\\w+)'\\)").matcher(Host.fetch(shadowOf(web).getLastLoadedUrl()));
		assertTrue(order.find());
		final ShadowActivity shadow = shadowOf(mine);
		drain(shadow);
		Object js = shadowOf(web).getJavascriptInterface("javatojs");
		Method m = js.getClass().getMethod("onTouguOrder", String.class, String.class);
		m.setAccessible(true);
		m.invoke(js, order.group(1), order.group(2));
		Host.waitFor("the payment screen", () -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult pay = shadow.getNextStartedActivityForResult();
		assertTrue(pay.intent.getStringExtra("xml").contains("<merchantOrderId>" + order.group(1) + "</merchantOrderId>"));
		// As in the course test, paymain's result is fed back, and the page must report the order
		// as unpaid in its own state TextView.
		Activity payment = Robolectric.buildActivity(paymain.class, pay.intent).create().get();
		shadow.receiveResult(pay.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		assertEquals("订单" + order.group(1) + "未支付", ((TextView) mine.findViewById(R.id.wodetouguStateTv)).getText().toString());
	}

	@Test
	public void anOrderTheServerDoesNotKnowIsNotPaid() throws Exception {
		final PXDingGouWebActivity page = orderPage("204");
		WebView web = ((PullToRefreshWebView) page.findViewById(R.id.pullRefreshWebview)).getRefreshableView();
		drain(shadowOf(page));
		// An order number the server has no record of must show 订单不存在 and start no payment screen.
		pageOrders(web, "77777");
		final TextView state = (TextView) page.findViewById(R.id.dinggouStateTv);
		Host.waitFor("the refusal", () -> "订单不存在".equals(state.getText().toString()));
		assertNull(shadowOf(page).getNextStartedActivityForResult());
		// With an empty order number the test only checks that some toast was shown, not its text.
		pageOrders(web, "");
		assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aStrategyWithoutAYieldYetIsListedInTheRanking() throws Exception {
		CRankingActivtiy ranking = Host.launch(CRankingActivtiy.class, new Intent(RuntimeEnvironment.getApplication(), CRankingActivtiy.class));
		final ListView list = (ListView) ranking.findViewById(R.id.rankingList);
		Host.waitFor("the hot strategies", () -> list.getAdapter().getCount() > 0);
		// a new strategy: the reply has its yield element, but empty
		CLCSEntry fresh = new CLCSEntry();
		fresh.setStrategy_name("新上线策略");
		fresh.setFree("0");
		fresh.setTotal_yield("");
		ArrayList<CLCSEntry> hot = new ArrayList<CLCSEntry>();
		hot.add(fresh);
		// After setHotList, row 0 is expected to be this entry. Building it with an empty total
		// yield must still show the strategy name.
		ranking.setHotList(hot);
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("新上线策略", ((TextView) row.findViewById(R.id.freeName)).getText().toString());
	}
}
