/*
 * Tests of news push. setUp starts the news support, fetches the NotificationManager and writes a
 * news-push flag through SharedPreferencesManager. opens() reads the Intent saved in a
 * notification's content PendingIntent, and find() uses it to pick out a notification by its
 * newsId extra. The tests drive PushService, the Huawei and JPush receivers, an adviser push after
 * a login, the push history list, the boot receiver and the static helpers that keep the pushed
 * ids.
 */
package com.talrilia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.huawei.android.pushagent.PushReceiver;
import com.talrilia.mobile.Jpush.JPushReceiver;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.com.data.request.PushParamPackage;
import com.talrilia.mobile.data.resolver.impl.NewsDataContext;
import com.talrilia.mobile.push.PushService;
import com.talrilia.mobile.pushHuaWei.MyPushReceiver;
import com.talrilia.mobile.stock.MainActivity;
import com.talrilia.mobile.widget.WidgetService;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The push service notifies a pushed news item; the Huawei and the JPush receivers turn one
 * into a notification that opens it (an adviser push opens its page in 我的投顾); the push history
 * lists what was pushed; the boot receiver starts the widget service that was set up.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsPushTest {

	private Context app;
	private NotificationManager notifications;

	@Before
	public void setUp() {
		NewsSupport.start(null);
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		SharedPreferencesManager.writeNewsPushFlag(app, 0, true);
	}

	/**
	 * Reads back the intent wrapped in the notification's PendingIntent, which is what a tap would
	 * start.
	 */
	private Intent opens(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	/**
	 * Skips notifications that have no content intent, and returns null when no notification
	 * carries that newsId.
	 */
	private Notification find(String newsId) {
		for (Notification n : shadowOf(notifications).getAllNotifications()) {
			if (n.contentIntent != null && newsId.equals(opens(n).getStringExtra("newsId"))) {
				return n;
			}
		}
		return null;
	}

	@Test
	public void thePushServiceNotifiesThePushedNews() throws Exception {
		// Only creating the service is enough to fetch and notify the pushed item; the wait
		// requires exactly one notification with that ticker.
		Robolectric.buildService(PushService.class).create();
		Host.waitFor("the push notification", () -> shadowOf(notifications).getAllNotifications().size() == 1
				&& "两市成交额回升 科技板块领涨".equals(String.valueOf(shadowOf(notifications).getAllNotifications().get(0).tickerText)));
		// a tap opens the push screen through the service's one shared intent
		Intent open = opens(shadowOf(notifications).getAllNotifications().get(0));
		assertEquals(NewsPushContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("pushNews", open.getStringExtra("intentType"));
	}

	@Test
	public void thePushRegistrationKeepsItsRequestId() {
		// The request id is the command resource id given to the constructor.
		assertEquals(R.string.COMMAND_CLHPUSH, new PushParamPackage(R.string.COMMAND_CLHPUSH, "tok").getRequestID());
	}

	@Test
	public void theHuaweiAndJPushReceiversNotifyTheNews() {
		Intent huawei = new Intent(PushReceiver.ACTION_MESSAGE);
		// The message field is URL-encoded and is expected to appear decoded as the ticker. The
		// url field n1003 becomes the newsId extra of an intent that opens MainActivity with
		// intentType "pushNews".
		huawei.putExtra(PushReceiver.EXTRA_MESSAGE,
				"{\"message\":\"%E5%A4%9A%E5%9C%B0%E5%87%BA%E5%8F%B0\",\"type\":\"1\",\"url\":\"n1003\"}".getBytes(StandardCharsets.UTF_8));
		new MyPushReceiver().onReceive(app, huawei);
		Notification fromHuawei = find("n1003");
		assertNotNull(fromHuawei);
		assertEquals("多地出台", fromHuawei.tickerText.toString());
		assertEquals(MainActivity.class.getName(), opens(fromHuawei).getComponent().getClassName());
		assertEquals("pushNews", opens(fromHuawei).getStringExtra("intentType"));

		// JPush delivers the text in MESSAGE and a JSON object with the newsId in EXTRA.
		Intent jpush = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
		jpush.putExtra("cn.jpush.android.MESSAGE", "新能源汽车销量创新高");
		jpush.putExtra("cn.jpush.android.EXTRA", "{\"newsId\":\"n1004\"}");
		new JPushReceiver().onReceive(app, jpush);
		Notification fromJPush = find("n1004");
		assertNotNull(fromJPush);
		assertEquals("新能源汽车销量创新高", fromJPush.tickerText.toString());
	}

	@Test
	public void anAdviserPushOpensItsAnswerInMyAdvisers() throws Exception {
		LoginMobActivity login = Host.launch(LoginMobActivity.class, new Intent(app, LoginMobActivity.class));
		WebView page = (WebView) login.findViewById(R.id.webview);
		// Logs in first by sending the second value returned from submitting the login page
		// through the WebView client, because the adviser page is opened for a logged-in user.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, SettingsLoginTest.submitLoginPage(login, "testuser", "test1234")[1]);
		Intent huawei = new Intent(PushReceiver.ACTION_MESSAGE);
		huawei.putExtra(PushReceiver.EXTRA_MESSAGE,
				"{\"message\":\"%E6%82%A8%E7%9A%84%E6%8F%90%E9%97%AE\",\"type\":\"question_and_answer\",\"question_id\":\"q42\"}".getBytes(StandardCharsets.UTF_8));
		new MyPushReceiver().onReceive(app, huawei);
		Notification pushed = shadowOf(notifications).getAllNotifications().get(0);
		MainActivity main = Host.launch(MainActivity.class, opens(pushed));
		// MainActivity, launched with the notification's intent, is expected to move on to
		// WodetouguActivity within 5000 ms. That page loads the answer URL ending in qid=q42.
		WodetouguActivity mine = Host.follow(main, WodetouguActivity.class, 5000);
		assertEquals("http://advisor.example/m/answer.aspx?qid=q42",
				shadowOf((WebView) mine.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void pushHistoryListsThePushedNews() throws Exception {
		LishiTuisongActivity history = Robolectric.buildActivity(LishiTuisongActivity.class).setup().get();
		final ExpandableListAdapter adapter = ((PullToRefreshExpandableListView) history.findViewById(R.id.lishiListView))
				.getRefreshableView().getExpandableListAdapter();
		// both pushed items are older than yesterday, so they are in the third group
		Host.waitFor("the push history", () -> adapter.getChild(2, 1) != null);
		// Within the third group the later push, n1002, comes before n1001.
		assertEquals("n1002", ((NewsDataContext) adapter.getChild(2, 0)).getId());
		assertEquals("n1001", ((NewsDataContext) adapter.getChild(2, 1)).getId());
	}

	@Test
	public void theBootReceiverStartsTheWidgetServiceThatWasSetUp() {
		// Records that the widget was set up, because the boot receiver is expected to start the
		// widget service only in that case.
		SharedPreferencesManager.writeWidgetTag(app, true, "widget_small");
		new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent started;
		boolean widget = false;
		// Drains every started service, because the boot receiver may start others; the flag is
		// set if any one of them is the widget service.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			widget |= WidgetService.class.getName().equals(started.getComponent().getClassName());
		}
		assertTrue(widget);
	}

	@Test
	public void theLastTenPushedIdsAreKeptAndARepeatIsNotShownAgain() {
		Vector<String> ids = new Vector<String>();
		// Eleven ids are added to a store that keeps ten. "1" is dropped, so "2" is now the oldest
		// and "11" the newest.
		for (int i = 1; i <= 11; i++) {
			PushService.addNewsPushID(String.valueOf(i), ids);
		}
		assertEquals(10, ids.size());
		assertEquals("2", ids.firstElement());
		assertEquals("11", ids.lastElement());
		// "5" is still kept, so it is not shown again. "1" was evicted, so it would be shown.
		assertFalse(PushService.isNeedShowNewsPush("5", ids));
		assertTrue(PushService.isNeedShowNewsPush("1", ids));
		// Adding a kept id returns a message instead of storing it again. The joined list stays
		// newest first: "11,10,...,2", with "5" still in its place.
		assertEquals("已推送此新闻，不再显示", PushService.addNewsPushID("5", ids));
		assertEquals("11,10,9,8,7,6,5,4,3,2", PushService.getNewsPushIDS(ids));
	}
}
