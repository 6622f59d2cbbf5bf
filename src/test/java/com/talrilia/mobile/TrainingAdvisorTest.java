/*
 * Robolectric tests of the nearby sales offices, the nearby advisers, an office's detail and a
 * strategy's detail, trade record and months. Before each test, `TrainingSupport.start` gives a
 * fresh main activity whose `testWithType` opens a home entry. The `nearby` helper enables the
 * location providers, opens the entry, follows it to its screen and only then simulates a
 * location, so the screen's listener receives the point. Each test then waits for the lists to
 * fill from the backend and asserts on rows, fields read by reflection, intent extras and view
 * text.
 */
package com.talrilia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talrilia.mobile.acivity.peixun.TrainingSupport;
import com.talrilia.mobile.data.entity.ZuiJinTouGuData;
import com.talrilia.mobile.data.entity.ZuiJinYingYeTingData;
import com.talrilia.mobile.data.resolver.impl.TransactionEntry;
import com.talrilia.ui.component.SlidableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The nearby sales offices (found from the phone's location) and an office's detail with its
 * advisers, the nearby advisers; a strategy's detail shows its figures and last month, and opens its
 * trade record and its month detail with the monthly yields.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingAdvisorTest {

	/**
	 * Set again before each test, so no test sees screens left over from another.
	 */
	private com.talrilia.mobile.stock.MainActivity main;

	@Before
	public void setUp() {
		main = TrainingSupport.start("9001");
	}

	/** Opens a home screen entry that lists what is near the phone, the phone being at the given point. */
	private <T extends android.app.Activity> T nearby(String entry, Class<T> screen, double latitude, double longitude) {
		// Both providers are enabled before the entry opens, so the screen can register for either
		// of them.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		main.testWithType(entry, "");
		T found = Host.follow(main, screen, 5000);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		// The location is sent after the screen exists, so a listener registered during its start
		// receives it.
		shadowOf(lm).simulateLocation(here);
		return found;
	}

	@Test
	public void nearbyAdvisersComeNearestFirstWithTheirDistance() {
		ZuiJinTouGuActivity advisers = nearby("3", ZuiJinTouGuActivity.class, 31.2405, 121.4648);
		final ListView list = ((PullToRefreshListView) advisers.findViewById(R.id.nearbyTouGuListView)).getRefreshableView();
		Host.waitFor("the advisers", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
		assertEquals("周伟", Host.texts(list).get(0));
		// `dataList` is private, so it is read by reflection; the nearest adviser at the given
		// point should be 59 m away, shown as "59米".
		java.util.List<ZuiJinTouGuData> shown = ReflectionHelpers.getField(advisers, "dataList");
		assertEquals("59米", shown.get(0).getTargetDistance());
	}

	@Test
	public void nearbyOfficesTheirAdvisersAndAStrategysTradesAndMonths() throws Exception {
		// the home screen's nearby sales offices entry
		ZuiJinYingYeTingActivity offices = nearby("2", ZuiJinYingYeTingActivity.class, 31.2405, 121.4648);
		final ListView list = ((PullToRefreshListView) offices.findViewById(R.id.nearbyDepListView)).getRefreshableView();
		Host.waitFor("the offices", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
		ListAdapter rows = list.getAdapter();
		ZuiJinYingYeTingData first = null;
		// The adapter can hold rows that are not office data, so the first row that is an office
		// is picked.
		for (int i = 0; i < rows.getCount() && first == null; i++) {
			if (rows.getItem(i) instanceof ZuiJinYingYeTingData) {
				first = (ZuiJinYingYeTingData) rows.getItem(i);
			}
		}
		assertEquals("人民广场营业部", first.getAgencyName());
		assertEquals("59米", first.getTargetDistance());

		TrainingSupport.clickFirst(list, ZuiJinYingYeTingData.class);
		ZuiJinYingYeBuXiangQingActivity office = Host.follow(offices, ZuiJinYingYeBuXiangQingActivity.class, 5000);
		// The office screen receives the office's id through the "agencyID" extra.
		assertEquals("A2", office.getIntent().getStringExtra("agencyID"));
		final TextView name = (TextView) office.findViewById(R.id.depName);
		Host.waitFor("the office", () -> "人民广场营业部".equals(name.getText().toString()));
		assertEquals("021-50000002", ((TextView) office.findViewById(R.id.depTel)).getText().toString());
		// The office's adviser list fills after its details, so the test waits for exactly one
		// adviser row.
		Host.waitFor("its advisers", () -> ((ListView) office.findViewById(R.id.lv_tg)).getAdapter().getCount() == 1);

		Intent intro = new Intent(RuntimeEnvironment.getApplication(), StrategyIntroductionActivity.class);
		intro.putExtra("stragid", "31");
		intro.putExtra("goodsName", "稳健成长策略");
		StrategyIntroductionActivity strategy = Host.launch(StrategyIntroductionActivity.class, intro);
		// `getListProfit` is static, so the wait checks for two monthly yields in the list.
		Host.waitFor("the monthly yields", () -> StrategyIntroductionActivity.getListProfit() != null
				&& StrategyIntroductionActivity.getListProfit().size() == 2);
		Host.waitFor("the figures", () -> "68.75".equals(((TextView) strategy.findViewById(R.id.strategyWinning)).getText().toString()));
		assertEquals("0.80", ((TextView) strategy.findViewById(R.id.strategyMonthYield)).getText().toString());
		// The last-month label joins the month and its yield, here month 4 with 0.80.
		Host.waitFor("the last month", () -> "4月 0.80".equals(((TextView) strategy.findViewById(R.id.strategyLastMonth)).getText().toString()));
		strategy.findViewById(R.id.strategyTrades).performClick();
		final JiaoYiActivity record = Host.follow(strategy, JiaoYiActivity.class, 5000);
		// `listtrans` is read directly; of the four trades, index 2 is a sale at 7.66, and the
		// title is the goods name followed by 交易明细.
		Host.waitFor("the trades", () -> record.listtrans != null && record.listtrans.size() == 4);
		TransactionEntry sale = record.listtrans.get(2);
		assertEquals("卖出", sale.getSalebuy());
		assertEquals("7.66", sale.getPrice());
		assertEquals("稳健成长策略交易明细", ((TextView) record.findViewById(R.id.titleValue)).getText().toString());

		strategy.findViewById(R.id.strategyMonths).performClick();
		MonthDetailActivity detailOfMonths = Host.follow(strategy, MonthDetailActivity.class, 5000);
		SlidableListView monthList = (SlidableListView) detailOfMonths.findViewById(R.id.listMonths);
		java.util.List<String> shown = Host.texts(monthList);
		// The month list should show both years and signed percentage yields, one positive and one
		// negative.
		assertTrue(shown.toString(), shown.contains("2022") && shown.contains("2023") && shown.contains("3.40%")
				&& shown.contains("-0.60%"));
	}

	@Test
	public void anOfficesRemarkOpensOnItsFullTextAndClosesAgain() {
		ZuiJinYingYeTingActivity offices = nearby("2", ZuiJinYingYeTingActivity.class, 31.2405, 121.4648);
		final ListView list = ((PullToRefreshListView) offices.findViewById(R.id.nearbyDepListView)).getRefreshableView();
		Host.waitFor("the offices", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) instanceof ZuiJinYingYeTingData
					&& "滨江路营业部".equals(((ZuiJinYingYeTingData) rows.getItem(i)).getAgencyName())) {
				// The matching row is clicked with its own position and id, so the office detail
				// opens for that office.
				list.performItemClick(null, i, rows.getItemId(i));
			}
		}
		ZuiJinYingYeBuXiangQingActivity office = Host.follow(offices, ZuiJinYingYeBuXiangQingActivity.class, 5000);
		final TextView remark = (TextView) office.findViewById(R.id.teseshuoming);
		Host.waitFor("the remark", () -> "周末可预约开户".equals(remark.getText().toString()));
		TextView label = (TextView) office.findViewById(R.id.morenotice);
		assertEquals("全文", label.getText().toString());
		// The remark starts collapsed at three lines; each tap on show_more switches between an
		// unlimited line count with 收起 and three lines with 全文.
		assertEquals(3, remark.getMaxLines());
		office.findViewById(R.id.show_more).performClick();
		assertEquals("收起", label.getText().toString());
		assertEquals(Integer.MAX_VALUE, remark.getMaxLines());
		office.findViewById(R.id.show_more).performClick();
		assertEquals("全文", label.getText().toString());
		assertEquals(3, remark.getMaxLines());
	}

	@Test
	public void nearbyAdvisersLoadFromGpsWhenNetworkLocationIsOff() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// With only GPS enabled, the adviser list has to come from a GPS fix alone.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		main.testWithType("3", "");
		ZuiJinTouGuActivity advisers = Host.follow(main, ZuiJinTouGuActivity.class, 5000);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2405);
		here.setLongitude(121.4648);
		shadowOf(lm).simulateLocation(here);
		final ListView list = ((PullToRefreshListView) advisers.findViewById(R.id.nearbyTouGuListView)).getRefreshableView();
		Host.waitFor("the advisers", 5000, () -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
		assertEquals("周伟", Host.texts(list).get(0));
	}
}
