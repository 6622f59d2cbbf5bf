/*
 * Checks what PXHomeActivity shows for user 9001 and that its tabs open. Each test opens the home
 * through TrainingSupport.home, waits for one field the home-page request fills, then reads the
 * rest without waiting. The training type saved in preferences picks which home page is requested.
 * The menu test replaces the activity's ids and names lists and clicks the first menu row, so the
 * chosen type is taken by its position in those lists.
 */
package com.talrilia.mobile.acivity.peixun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.talrilia.mobile.Host;
import com.talrilia.mobile.R;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.stock.MainActivity;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The training home shows the home page of the chosen training type, the types, the user's
 * chief teacher, and opens its tabs (courses, text live, discovery of teachers).
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingHomeTest {

	private MainActivity main;

	@Before
	public void setUp() {
		main = TrainingSupport.start("9001");
	}

	/**
	 * Reads the shown text of a home field by view id; a view that is not a TextView throws a
	 * ClassCastException.
	 */
	private static String text(PXHomeActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsTheTypesCoursesAndTeachersAndOpensItsTabs() throws Exception {
		final PXHomeActivity home = TrainingSupport.home(main);
		// The first course name is awaited because the home page loads asynchronously; the other
		// fields are read after it.
		Host.waitFor("the home page", () -> "早盘热点解读".equals(text(home, R.id.tv_pxhome_one_five)));
		assertEquals("2", text(home, R.id.tv_pxhome_one_two));
		assertEquals("790", text(home, R.id.tv_pxhome_one_six));
		assertEquals("读懂资产负债表", text(home, R.id.tv_pxhome_one_twelve));
		assertEquals("3", text(home, R.id.tv_pxhome_two_one));
		assertEquals("王明", text(home, R.id.tv_pxhome_two_four));
		// The type names reach preferences once the type list has loaded.
		Host.waitFor("the types", () -> SharedPreferencesManager.readPXNames().contains("期货培训"));
		// user 9001 has no chief teacher yet
		Host.waitFor("the chief", () -> "我的首席老师".equals(text(home, R.id.tv_pxhome_one_seventeen)));
		// With no chief teacher, the online mark stays invisible.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.pxhome_online).getVisibility());

		home.findViewById(R.id.ll_pxhome_one_one).performClick();
		final PXShiZhanZhiBoActivity courses = Host.follow(home, PXShiZhanZhiBoActivity.class, 5000);
		Host.waitFor("the courses tab", () -> courses.getCurrentTab().getListAdapter().getCount() == 1);
		home.findViewById(R.id.pxFaXianIv).performClick();
		final PXFaXianActivity teachers = Host.follow(home, PXFaXianActivity.class, 5000);
		final ExpandableListView list = ((PullToRefreshExpandableListView) teachers.findViewById(R.id.teacherListView))
				.getRefreshableView();
		// Teachers are grouped under letter headings: three groups, the first L, with 王明 as the
		// first teacher of the second group.
		Host.waitFor("the teachers tab", () -> list.getExpandableListAdapter().getGroupCount() == 3);
		assertEquals("L", String.valueOf(list.getExpandableListAdapter().getGroup(0)));
		assertEquals("王明", CommonUtils.getMapValue("name",
				(java.util.Map<String, Object>) list.getExpandableListAdapter().getChild(1, 0)));
	}

	@Test
	public void aTypeWithoutOpenCoursesHidesTheirCount() throws Exception {
		// Saving type 2 before the home opens makes it request homepage.aspx with type=2, which
		// the last assertion finds in the server's request log.
		SharedPreferencesManager.writePXType("2", "期货培训");
		final PXHomeActivity home = TrainingSupport.home(main);
		Host.waitFor("the home page of type 2", () -> "期货套期保值".equals(text(home, R.id.tv_pxhome_one_twelve)));
		// Type 2 has no open courses, so the first block's count row is hidden while the second
		// block's stays visible.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.ll_pxhome_one_one_one).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_pxhome_one_two_one).getVisibility());
		assertTrue(standin.BackendServer.requests().toString().contains("homepage.aspx?type=2"));
	}

	@Test
	public void aTypeChosenFromTheMenuLoadsItsOwnHomePage() throws Exception {
		final PXHomeActivity home = TrainingSupport.home(main);
		Host.waitFor("the home page", () -> "读懂资产负债表".equals(text(home, R.id.tv_pxhome_one_twelve)));
		Host.waitFor("the types", () -> home.names.contains("期货培训"));
		// the types as a server may list them: not in the order of their ids
		home.ids = new ArrayList<String>(Arrays.asList("2", "1"));
		// With both lists replaced, menu row 0 pairs id 2 with 期货培训, so choosing by position must
		// load type 2's page and not type 1's.
		home.names = new ArrayList<String>(Arrays.asList("期货培训", "股票培训"));
		home.findViewById(R.id.ll_px_one_topbarcommon_type).performClick();
		// The type menu is a popup, so its list is taken from the latest popup window.
		ListView menu = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_list);
		// The row view is built from the adapter and its rl_item layout is clicked.
		menu.getAdapter().getView(0, null, menu).findViewById(R.id.rl_item).performClick();
		assertEquals("期货培训", text(home, R.id.tv_px_one_topbarcommon_type));
		// Type 2's home page is recognised by its course 期货套期保值.
		Host.waitFor("the home page of type 2", () -> "期货套期保值".equals(text(home, R.id.tv_pxhome_one_twelve)));
	}
}
