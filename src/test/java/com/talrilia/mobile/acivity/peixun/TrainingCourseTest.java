/*
 * Exercises the course screens as user 9001: the live-course tab, the course search in
 * PXFaXianActivity, a voice download through FileDownLoad, and the new-point check. The first test
 * goes in one pass from the home to each screen. It then takes the service start the home queued
 * from the shadow application and creates PXNewPointService from it, so the home's red point can
 * be awaited. Utility.isNewPoint is a static flag shared by the app and both tests, which is why
 * setUp clears it. tearDown destroys the service when one was created. The second test feeds
 * PXNewPointPackage straight to Network.processPackage and reads the flag and preferences after
 * each call.
 */
package com.talrilia.mobile.acivity.peixun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.talrilia.mobile.Host;
import com.talrilia.mobile.R;
import com.talrilia.mobile.stock.MainActivity;
import com.talrilia.mobile.acivity.peixun.service.PXNewPointService;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.com.data.request.PXNewPointPackage;
import com.talrilia.mobile.network.Network;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import standin.TrainingData;

/**
 * The course screens list the courses of the chosen type, a search finds courses by name, a
 * course's voice file is downloaded, and the new-point service marks a new viewpoint of the chief
 * teacher.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingCourseTest {

	/**
	 * Set only by the first test; it stays null otherwise, so tearDown skips it.
	 */
	private ServiceController<PXNewPointService> newPoint;

	private MainActivity main;

	@Before
	public void setUp() {
		main = TrainingSupport.start("9001");
		// Cleared because the flag is static and would otherwise carry over from an earlier test.
		Utility.isNewPoint = false;
	}

	@After
	public void tearDown() {
		if (newPoint != null) {
			newPoint.destroy();
		}
	}

	@Test
	public void coursesAreListedSearchedDownloadedAndNewPointsNoticed() throws Exception {
		// the user's chief teacher has posted a viewpoint the user has not seen
		TrainingData.USERS.get("9001").chief = "101";
		// The chief 101 is set before the home opens, so the home's loading sees it; the saved
		// chief id is awaited further down.
		final PXHomeActivity home = TrainingSupport.home(main);
		home.findViewById(R.id.ll_pxhome_one_one).performClick();
		final PXShiZhanZhiBoActivity live = Host.follow(home, PXShiZhanZhiBoActivity.class, 5000);
		// Exactly one open course is expected today, named 早盘热点解读 with type open.
		Host.waitFor("today's open courses", () -> live.getCurrentTab().getListAdapter().getCount() == 1);
		KeChengData open = live.getCurrentTab().getListAdapter().getItem(0);
		assertEquals("早盘热点解读", open.getClassname());
		assertEquals("open", open.getType());

		home.findViewById(R.id.pxFaXianIv).performClick();
		PXFaXianActivity faxian = Host.follow(home, PXFaXianActivity.class, 5000);
		((EditText) faxian.findViewById(R.id.searchKcEdt)).setText("估值");
		// The search runs when the go button is clicked, after the text is set.
		faxian.findViewById(R.id.searchKcGo).performClick();
		final ExpandableListView found = ((PullToRefreshExpandableListView) faxian.findViewById(R.id.kcSearchListView))
				.getRefreshableView();
		// The one matching course gives one group; its heading and the child's classname are read
		// from the expandable adapter.
		Host.waitFor("the search result", () -> found.getExpandableListAdapter().getGroupCount() == 1);
		ExpandableListAdapter result = found.getExpandableListAdapter();
		assertEquals("理论课程", String.valueOf(result.getGroup(0)));
		// Children are maps, so CommonUtils.getMapValue reads their classname key.
		assertEquals("估值方法十讲", CommonUtils.getMapValue("classname", (Map<String, Object>) result.getChild(0, 0)));
		assertEquals(View.VISIBLE, found.getVisibility());
		((EditText) faxian.findViewById(R.id.searchKcEdt)).setText("黄金");
		faxian.findViewById(R.id.searchKcGo).performClick();
		// A search with no match shows a toast and leaves zero groups in the adapter of the same
		// list view.
		Host.waitFor("no course", () -> "无相关课程".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, found.getExpandableListAdapter().getGroupCount());

		// Target path in the app's cache directory; onComplete must report exactly this path back.
		final File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v1.amr");
		// Holds the listener's outcome: the path on success, the word error on failure, null while
		// the download runs.
		final AtomicReference<String> done = new AtomicReference<String>();
		FileDownLoad.getInstance().downLoad("http://chat.studio.example/voice/v1.amr", voice.getPath(),
				new FileDownLoad.DownLoadListener() {
					public void onStart() {
					}

					public void onComplete(String path) {
						done.set(path);
					}

					public void onError() {
						done.set("error");
					}
				});
		// Polls until either callback fires; a failure then shows up in the path comparison.
		Host.waitFor("the download", () -> done.get() != null);
		assertEquals(voice.getPath(), done.get());
		// The downloaded bytes, read as ASCII, must start with the AMR header #!AMR.
		assertTrue(new String(Files.readAllBytes(voice.toPath()), "US-ASCII").startsWith("#!AMR"));

		// The home saves the chief id 101 in preferences before the service is looked for.
		Host.waitFor("the chief", () -> "101".equals(SharedPreferencesManager.readPXChiefId()));
		// the home started the new-point service; the system creates it
		android.content.Intent started;
		// Started services are taken off the queue one at a time until one carries the peixun
		// action, and the others are dropped; if none matches, the loop ends on null and the
		// assertion fails.
		do {
			started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (started != null && !"com.talrilia.mobile.acivity.peixun".equals(started.getAction()));
		assertEquals("com.talrilia.mobile.acivity.peixun", started.getAction());
		// Creating the service from that intent runs the new-point check, which sets the static
		// flag and then the home's red point.
		newPoint = Robolectric.buildService(PXNewPointService.class, started).create();
		Host.waitFor("the new-point notice", () -> Utility.isNewPoint);
		Host.waitFor("the red point", () -> home.pxredpoint.getVisibility() == View.VISIBLE);
	}

	@Test
	public void aViewpointAlreadySeenIsNoNewPoint() throws Exception {
		// A last-view time of now means teacher 101's viewpoints count as already seen, so neither
		// the flag nor the no-point preference is set.
		SharedPreferencesManager.writePXTime(System.currentTimeMillis());
		Network.processPackage(new PXNewPointPackage(R.string.COMMAND_NEWPOINT, "101"));
		assertFalse(Utility.isNewPoint);
		assertFalse(SharedPreferencesManager.readPXNoPoint());
		// Resetting the time to zero makes any posted viewpoint newer than the last view.
		SharedPreferencesManager.writePXTime(0);
		// Teacher 999 has no viewpoint, so this sets the no-point preference instead of the flag.
		Network.processPackage(new PXNewPointPackage(R.string.COMMAND_NEWPOINT, "999"));
		assertFalse("a teacher who never posted gives no new point", Utility.isNewPoint);
		assertTrue(SharedPreferencesManager.readPXNoPoint());
		// With the time still at zero, teacher 101's viewpoint now counts as new.
		Network.processPackage(new PXNewPointPackage(R.string.COMMAND_NEWPOINT, "101"));
		assertTrue(Utility.isNewPoint);
	}
}
