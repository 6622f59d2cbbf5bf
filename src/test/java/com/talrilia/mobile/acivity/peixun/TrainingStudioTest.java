/*
 * Exercises a teacher's studio, its chat room web page and the favourites screen under
 * Robolectric, reaching each one through clicks from the training home. textLiveStudio() is the
 * shared path to the first text-live course's studio. The tests act through buttons, popup items
 * and the page's javatojs bridge, then check the outcome in TrainingData (users' follows and
 * chief, rooms' messages) and in the BackendServer request log. The registration test logs a new
 * user in first, so its follow and message are stored under that user's id instead of 9001.
 */
package com.talrilia.mobile.acivity.peixun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.talrilia.mobile.Host;
import com.talrilia.mobile.LoginActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.RegistActivity;
import com.talrilia.mobile.SettingsAccountTest;
import com.talrilia.mobile.SettingsRegistTest;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.stock.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import standin.SettingsAccounts;
import standin.TrainingData;

/**
 * A teacher's studio shows the teacher, follows the teacher, opens the teacher's chat room
 * (a web page that lists its messages) and sends a message to it; the paid room takes none. A newly
 * registered user is known to training as the built-in one is.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingStudioTest {

	/**
	 * Main activity started in setUp; the training home is reached from it.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		// Runs before every test with user id 9001, the id the follow and message checks look
		// under.
		main = TrainingSupport.start("9001");
	}

	/** The studio of the first text-live course, entered from the training home. */
	private PXGongZuoShiActivity textLiveStudio() {
		// Opens the text-live courses, waits for the current tab to list courses, then clicks its
		// first KeChengData row to reach that course's studio.
		PXHomeActivity home = TrainingSupport.home(main);
		home.findViewById(R.id.ll_pxhome_two).performClick();
		final PXWenZiZhiBoActivity textLive = Host.follow(home, PXWenZiZhiBoActivity.class, 5000);
		Host.waitFor("the text-live courses", () -> textLive.getCurrentTab().getListAdapter().getCount() > 0);
		TrainingSupport.clickFirst(textLive.getCurrentTab().getRefreshListView().getRefreshableView(), KeChengData.class);
		return Host.follow(textLive, PXGongZuoShiActivity.class, 5000);
	}

	@Test
	public void studioFollowsTheTeacherAndItsChatRoomReadsAndSendsMessages() throws Exception {
		final PXGongZuoShiActivity gzs = textLiveStudio();
		final TextView name = (TextView) gzs.findViewById(R.id.teachernameTv);
		// The studio fills in from a reply, so the test waits on the teacher name before reading
		// the join count of 3200.
		Host.waitFor("the studio", () -> "王明".equals(name.getText().toString()));
		assertEquals("3200", ((TextView) gzs.findViewById(R.id.joinnumTv)).getText().toString());

		gzs.findViewById(R.id.followLayout).performClick();
		// The follow is checked in two places: teacher 101 in user 9001's stored follows, and the
		// toast the studio shows.
		Host.waitFor("the follow", () -> TrainingData.USERS.get("9001").follows.contains("101"));
		Host.waitFor("the follow toast", () -> "您所关注的老师已经进入您的“收藏”".equals(ShadowToast.getTextOfLatestToast()));

		final TextView room = (TextView) gzs.findViewById(R.id.chatRoomNameTv);
		Host.waitFor("the chat room", () -> "王明免费直播室".equals(room.getText().toString()));
		// The chat page is the parent of the room name layout, and its PullToRefreshWebView holds
		// the chat WebView.
		View page = (View) gzs.findViewById(R.id.chatRoomLayout).getParent();
		WebView chat = ((PullToRefreshWebView) page.findViewById(R.id.pull_refresh_webview)).getRefreshableView();
		String url = shadowOf(chat).getLastLoadedUrl();
		// The room URL carries room id r101 and zhibo=1, and the served page must already contain
		// a seeded message.
		assertEquals("http://chat.studio.example/appchatindex.aspx?roomId=r101&zhibo=1", url);
		assertTrue(Host.fetch(url).contains("今天关注券商板块的放量。"));

		// the user check of the studio lets the user speak
		final EditText input = (EditText) page.findViewById(R.id.px_chat_input_ed);
		// The input's hint is cleared once the user check lets the user speak, so a null hint
		// means typing can start.
		Host.waitFor("the user check", () -> input.getHint() == null);
		input.setText("请问明天怎么看？");
		page.findViewById(R.id.px_chat_send_btn).performClick();
		Host.waitFor("the message", () -> ShadowToast.showedToast("发送成功"));
		// The newest message is the last entry of room r101. Index 0 holds the user id (9001),
		// index 2 the text, and index 1 the name the registration test reads.
		String[] sent = TrainingData.ROOMS.get("r101").messages.get(TrainingData.ROOMS.get("r101").messages.size() - 1);
		assertEquals("9001", sent[0]);
		assertEquals("请问明天怎么看？", sent[2]);
		// The served page then shows the new message under the name testuser.
		assertTrue(Host.fetch(url).contains("<b>testuser</b>: 请问明天怎么看？"));

		// the paid room, picked from the room list, refuses a message of a user without a paid order
		page.findViewById(R.id.chatRoomLayout).performClick();
		// The room list is the content of the latest popup window; clicking its position 1
		// switches to the paid room.
		android.widget.ListView rooms = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView().findViewById(R.id.gzs_pop_listview);
		rooms.performItemClick(null, 1, 1);
		Host.waitFor("the paid room", () -> "王明VIP直播室".equals(room.getText().toString()));
		input.setText("VIP室今天讲什么？");
		page.findViewById(R.id.px_chat_send_btn).performClick();
		// In the paid room, a message from a user without a paid order is refused with a toast.
		Host.waitFor("the refusal", () -> ShadowToast.showedToast("该直播室为付费直播室，请先订购"));
	}

	@Test
	public void anOrderErrorThatTheChatPageReportsShowsItsMessage() throws Exception {
		final PXGongZuoShiActivity gzs = textLiveStudio();
		View page = (View) gzs.findViewById(R.id.chatRoomLayout).getParent();
		WebView chat = ((PullToRefreshWebView) page.findViewById(R.id.pull_refresh_webview)).getRefreshableView();
		// The bridge is cast to PXGongZuoShiActivity.JsValueCallback so its error callback can be
		// called directly.
		final PXGongZuoShiActivity.JsValueCallback bridge = (PXGongZuoShiActivity.JsValueCallback) shadowOf(chat).getJavascriptInterface("javatojs");
		// the page's script calls the bridge on a thread of the web view's own
		Thread script = new Thread(() -> bridge.onKcDingGouError("整套课程连载中，请选择单节购买。"));
		// Starting and joining the thread makes the call finish off the main thread; Host.idle
		// then runs whatever it left for the main thread.
		script.start();
		script.join();
		Host.idle();
		// a page load may show its progress dialog on top
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
				&& "整套课程连载中，请选择单节购买。".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))));
	}

	@Test
	public void aNewlyRegisteredUserFollowsAndSpeaks() throws Exception {
		LoginActivity login = Host.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		login.findViewById(R.id.btnregister).performClick();
		RegistActivity regist = Host.follow(login, RegistActivity.class, 5000);
		// Registers through the registration screen; the password arrives by SMS to that phone
		// number.
		SettingsRegistTest.regist(regist, "学员丙丙", "13600001111", "bing@example.com");
		Host.waitFor("the password", () -> SettingsAccounts.lastSmsTo("13600001111") != null);
		// replaceAll removes everything up to and including the last 密码：, so an SMS ending in
		// 密码：abc yields abc as the password.
		SettingsAccountTest.logIn("学员丙丙", SettingsAccounts.lastSmsTo("13600001111").replaceAll(".*密码：", ""));
		// The new user's id is read after login, so the follow check looks under it instead of
		// 9001.
		final String id = Utility.userinfo.getUserid();

		final PXGongZuoShiActivity gzs = textLiveStudio();
		Host.waitFor("the studio", () -> "王明".equals(((TextView) gzs.findViewById(R.id.teachernameTv)).getText().toString()));
		gzs.findViewById(R.id.followLayout).performClick();
		Host.waitFor("the follow", () -> TrainingData.USERS.get(id).follows.contains("101"));
		View page = (View) gzs.findViewById(R.id.chatRoomLayout).getParent();
		final EditText input = (EditText) page.findViewById(R.id.px_chat_input_ed);
		Host.waitFor("the user check", () -> input.getHint() == null);
		input.setText("新学员报到");
		page.findViewById(R.id.px_chat_send_btn).performClick();
		Host.waitFor("the message", () -> ShadowToast.showedToast("发送成功"));
		// Index 1 of the stored message must be the name the new user registered with.
		assertEquals("学员丙丙", TrainingData.ROOMS.get("r101").messages.get(TrainingData.ROOMS.get("r101").messages.size() - 1)[1]);
	}

	@Test
	public void favouritesShowTheUserAndTheFavouriteCourses() throws Exception {
		PXHomeActivity home = TrainingSupport.home(main);
		home.findViewById(R.id.pxShouCangIv).performClick();
		PXShouCangActivity favourites = Host.follow(home, PXShouCangActivity.class, 5000);
		final TextView user = (TextView) favourites.findViewById(R.id.px_username);
		// The user name and the balance text fill in from the server's reply.
		Host.waitFor("the user", () -> "testuser".equals(user.getText().toString()));
		assertEquals("账户余额120.00元", ((TextView) favourites.findViewById(R.id.px_remainamount)).getText().toString());
		final android.widget.ExpandableListView classes = ((com.handmark.pulltorefresh.library.PullToRefreshExpandableListView) favourites
				.findViewById(R.id.classListView)).getRefreshableView();
		// Exactly two course groups are expected, in this order.
		Host.waitFor("the favourite courses", () -> classes.getExpandableListAdapter().getGroupCount() == 2);
		assertEquals("今日公开课", String.valueOf(classes.getExpandableListAdapter().getGroup(0)));
		assertEquals("理论课程", String.valueOf(classes.getExpandableListAdapter().getGroup(1)));
		// the list binds each course row; with five or fewer in a group its "see all" row stays hidden
		classes.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		classes.layout(0, 0, 480, 2000);
		// getFlatListPosition maps group 1, child 0 to a flat position. Since the list is laid out
		// from its top, that position is also the child index.
		View row = classes.getChildAt(classes.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(1, 0)));
		assertEquals("估值方法十讲", ((TextView) row.findViewById(R.id.px_lldb_ll).findViewById(R.id.classnameTv)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.ll_shoucang_all_two).getVisibility());
		// testuser has no chief teacher: the 老师 tab's panel is still filled, empty
		((android.view.ViewGroup) favourites.findViewById(R.id.fixedtabs)).getChildAt(2).performClick();
		// The chief panel counts as filled once followIv has a tag; its teacher name must then be
		// empty.
		final View follow = favourites.findViewById(R.id.followIv);
		Host.waitFor("the chief teacher panel", () -> follow.getTag() != null);
		assertEquals("", ((TextView) ((View) follow.getParent()).findViewById(R.id.teachernameTv)).getText().toString());
	}

	/** The laid-out row of a saved teacher, or null. */
	private static View savedRow(PXShouCangActivity favourites, String name) {
		// Lays the teacher list out at 480 by 2000 so rows exist, then returns the first child
		// whose teachernameTv text equals name. Children without that TextView are skipped, and
		// rows past that height are never created, so they return null.
		android.widget.ListView list = favourites.teacherview.getRefreshableView();
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView n = (TextView) list.getChildAt(i).findViewById(R.id.teachernameTv);
			if (n != null && name.equals(n.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static void popupItem(int id) {
		// Clicks the view with the given id inside the latest popup window the application has
		// shown.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	@Test
	public void aClearedChiefTeacherReturnsToTheSavedTeachersUnderItsOwnId() throws Exception {
		// Seeds user 9001 with chief teacher 101 and an extra follow 103 before the favourites
		// screen loads them.
		TrainingData.USERS.get("9001").chief = "101";
		TrainingData.USERS.get("9001").follows.add("103");
		PXHomeActivity home = TrainingSupport.home(main);
		home.findViewById(R.id.pxShouCangIv).performClick();
		final PXShouCangActivity favourites = Host.follow(home, PXShouCangActivity.class, 5000);
		((android.view.ViewGroup) favourites.findViewById(R.id.fixedtabs)).getChildAt(2).performClick();
		final View chief = favourites.findViewById(R.id.followIv);
		// Waits until both the chief panel and the saved teacher list are filled.
		Host.waitFor("the chief and the saved teachers", () -> "王明".equals(((TextView) ((View) chief.getParent())
				.findViewById(R.id.teachernameTv)).getText().toString()) && savedRow(favourites, "张强") != null);
		// 王明 is no longer chief: back among the saved teachers, his row opens his own studio
		chief.performClick();
		// ll_item in the chief's popup clears the chief. The teacher then appears among the saved
		// teachers, and his row starts a studio intent whose KeChengData carries teacher id 101.
		popupItem(R.id.ll_item);
		savedRow(favourites, "王明").findViewById(R.id.ll_teacher_item).performClick();
		assertEquals("101", ((KeChengData) Host.nextStarted(favourites).getSerializableExtra("kcData")).getTeacherid());
		// 李华 is made chief and cleared in turn; unfollowing 王明 then leaves 李华 followed
		savedRow(favourites, "李华").findViewById(R.id.followIv).performClick();
		popupItem(R.id.ll_item);
		chief.performClick();
		popupItem(R.id.ll_item);
		// Counts the unfollow requests sent so far, so the wait detects the new one.
		final long unfollows = BackendServer.requests().stream().filter(r -> r.contains("/teacher/disfollow.aspx")).count();
		savedRow(favourites, "王明").findViewById(R.id.followIv).performClick();
		// ll_item2 on a saved row unfollows that teacher.
		popupItem(R.id.ll_item2);
		Host.waitFor("the unfollow", () -> BackendServer.requests().stream().filter(r -> r.contains("/teacher/disfollow.aspx")).count() > unfollows);
		// After unfollowing 101, the stored follows must be exactly 102 and 103, in that order.
		assertEquals("[102, 103]", TrainingData.USERS.get("9001").follows.toString());
	}
}
