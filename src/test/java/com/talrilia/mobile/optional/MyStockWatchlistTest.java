/*
 * Robolectric tests save a watchlist of inner ids under the ZXG_201609 key before the app starts.
 * They then open the newer OptionalShareActivity or the older MyStockActivity and
 * MyStockTempActivity screens and check the names, prices, order and click targets shown. The
 * newer screen's name column is found by a recursive view search, because more than one view can
 * carry left_container_listview and only the filled one is wanted. Tests poll with Host.waitFor
 * until the stock dictionary and the quotes have loaded after launch. Static collections on
 * Utility, MyStockActivity and MyStockTempActivity outlive a test's activities, so tearDown
 * empties them.
 */
package com.talrilia.mobile.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talrilia.mobile.Host;
import com.talrilia.mobile.MyStockActivity;
import com.talrilia.mobile.MyStockEditActivity;
import com.talrilia.mobile.MyStockTempActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.StockApplication;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.market.RightModel;
import com.talrilia.mobile.market.StockDetailActivity;
import com.talrilia.mobile.search.entity.StockDic;
import com.talrilia.mobile.stock.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * The saved watchlist is shown with its quotes (OptionalShareActivity, OptionalStockFragment);
 * a tap opens the stock's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStockWatchlistTest {

    /**
     * Runs after each test, so a list filled by one test cannot make the next test's row-count
     * waits end early or its assertions fail.
     */
    @After
    public void tearDown() {
        Utility.shareStockRecent.clear();
        MyStockActivity.mystockdatalist.clear();
        MyStockTempActivity.mystockdatalist.clear();
    }

    /** The watchlist's left column (names) of the stock page. */
    static ListView stockList(OptionalShareActivity activity) {
        // Collects every match, then returns the first list whose adapter has rows; null means no
        // list is filled yet, which callers treat as still loading.
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), R.id.left_container_listview, found);
        for (View v : found) {
            ListView list = (ListView) v;
            if (list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                return list;
            }
        }
        return null;
    }

    /**
     * Searches depth-first and checks the view itself before its children, so a match at the root
     * is found too; plain views end the recursion.
     */
    private static void collect(View v, int id, List<View> into) {
        if (v.getId() == id) {
            into.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, into);
            }
        }
    }

    /** Starts the app with these stocks saved as the watchlist and opens it once their quotes are shown. */
    private static OptionalShareActivity openWatchlist(String innerIds, int rows) {
        // The ids are saved before the app starts, so the watchlist exists by the time any screen
        // opens.
        Utility.saveStockRecent(RuntimeEnvironment.getApplication(), "ZXG_201609", innerIds);
        MainActivity main = Host.startApp();
        StockApplication app = (StockApplication) main.getApplication();
        // Waits until the StockDic table holds 600519's row, which the test takes as the sign that
        // the dictionary is loaded before the watchlist opens.
        Host.waitFor("the stock dictionary", 20000,
                () -> app.mDbManager.getCount(StockDic.class, WhereBuilder.b("code", "=", "600519")) > 0);
        OptionalShareActivity share = Host.launch(OptionalShareActivity.class, new Intent(main, OptionalShareActivity.class));
        // Comparing the exact row count, not just checking for a list, makes the wait end only
        // when every saved stock has a row.
        Host.waitFor("the quotes", 20000, () -> stockList(share) != null && stockList(share).getAdapter().getCount() == rows);
        return share;
    }

    @Test
    public void savedStocksShowTheirQuotesAndATapOpensTheDetail() {
        // the watchlist saved by an earlier run: 浦发银行 (1001), 贵州茅台 (1003)
        OptionalShareActivity share = openWatchlist("1001,1003", 2);
        ListView names = stockList(share);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            shown.add(((RightModel) names.getAdapter().getItem(i)).getName() + " "
                    + ((RightModel) names.getAdapter().getItem(i)).getPrice());
        }
        // The screen lists 贵州茅台 first even though 1001 was saved before 1003, and it shows that
        // price as 1725.5.
        assertEquals("[贵州茅台 1725.5, 浦发银行 7.62]", shown.toString());

        // Row 0 is 贵州茅台, so the started intent must target StockDetailActivity and carry that
        // RightModel as the stock extra.
        names.performItemClick(names.getChildAt(0), 0, 0);
        Intent detail = Host.nextStarted(share);
        assertNotNull(detail);
        assertEquals(StockDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("贵州茅台", ((RightModel) detail.getSerializableExtra("stock")).getName());
    }
    /**
     * The older watchlist screens (MyStockActivity, MyStockTempActivity): quotes through the data
     * service, a tap opens the chart.
     */
    @Test
    public void olderWatchlistScreenShowsQuotesAndATapOpensTheChart() {
        Utility.saveStockRecent(RuntimeEnvironment.getApplication(), "ZXG_201609", "1001,1003");
        MainActivity main = Host.startApp();
        main.moveNextActivity(MyStockActivity.class, null, Utility.DEFAULT_MOVETYEP);
        // follow waits up to 5000 ms for the activity that the move starts.
        MyStockActivity screen = Host.follow(main, MyStockActivity.class, 5000);
        ListView list = (ListView) screen.listViewHashMap.get("mystocklist");
        Host.waitFor("the quotes", 10000, () -> list.getAdapter().getCount() == 2);
        List<String> shown = new ArrayList<>();
        // Attribute 4 holds the name and attribute 5 the price; this screen keeps the saved order
        // and shows 1725.50 with two decimals.
        for (StockDataContext s : MyStockActivity.mystockdatalist) {
            shown.add(s.getAttributeByID(4) + " " + s.getAttributeByID(5));
        }
        assertEquals("[浦发银行 7.62, 贵州茅台 1725.50]", shown.toString());

        // Position 1 is 贵州茅台, so the chart's initRequest must carry code 600519.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent chart = Host.nextStarted(screen);
        assertNotNull(chart);
        assertEquals("600519", ((ActivityRequestContext) chart.getExtras().getSerializable("initRequest")).getStockCode());
        // its edit button (named after the older menu's buttons in its click list) opens the editor
        screen.findViewById(R.id.mystockedit).performClick();
        // idle lets the click's posted work start the editor before nextStarted reads it.
        Host.idle();
        assertEquals(MyStockEditActivity.class.getName(), Host.nextStarted(screen).getComponent().getClassName());

        // the recent-stocks screen (MyStockTempActivity) shows the same list
        MyStockTempActivity recent = Host.launch(MyStockTempActivity.class, new Intent(main, MyStockTempActivity.class));
        ListView recentList = (ListView) recent.listViewHashMap.get("mystocklist");
        Host.waitFor("the recent stocks", 10000, () -> recentList.getAdapter().getCount() == 2);
        // Row 0 of the recent screen is 浦发银行, the same first row as on MyStockActivity.
        assertEquals("浦发银行", MyStockTempActivity.mystockdatalist.get(0).getAttributeByID(4));
    }

    @Test
    public void olderWatchlistScreensMarkTheirTab() {
        MainActivity main = Host.startApp();
        // There is no assertion: the test passes if changeTab(0) returns without throwing on both
        // screens.
        Host.launch(MyStockActivity.class, new Intent(main, MyStockActivity.class)).changeTab(0);
        Host.launch(MyStockTempActivity.class, new Intent(main, MyStockTempActivity.class)).changeTab(0);
    }

    @Test
    public void theWatchlistsTabsComeBackAfterARotation() {
        Utility.saveStockRecent(RuntimeEnvironment.getApplication(), "ZXG_201609", "1001,1003");
        MainActivity main = Host.startApp();
        StockApplication app = (StockApplication) main.getApplication();
        Host.waitFor("the stock dictionary", 20000,
                () -> app.mDbManager.getCount(StockDic.class, WhereBuilder.b("code", "=", "600519")) > 0);
        // An ActivityController, unlike Host.launch, allows recreate to rebuild the activity the
        // way a rotation does.
        ActivityController<OptionalShareActivity> controller = Robolectric.buildActivity(OptionalShareActivity.class,
                new Intent(main, OptionalShareActivity.class)).setup();
        Host.waitFor("the quotes", 20000, () -> stockList(controller.get()) != null);
        // on the money-fund tab, the screen is rotated
        controller.get().findViewById(R.id.fund_hb).performClick();
        Host.idle();
        controller.recreate();
        // recreate yields a new instance, so the activity is fetched again from the controller.
        OptionalShareActivity share = controller.get();
        Host.idle();
        // the money-fund tab keeps its own columns, the stock tab shows its quotes again
        List<View> moneyColumns = new ArrayList<>();
        collect(share.getWindow().getDecorView(), R.id.right_taba0, moneyColumns);
        // At least one right_taba0 column must be visible, since more than one page may hold that
        // id.
        assertTrue(moneyColumns.stream().anyMatch(v -> v.getVisibility() == View.VISIBLE));
        share.findViewById(R.id.stock_enter).performClick();
        Host.waitFor("the quotes again", 20000, () -> stockList(share) != null && stockList(share).getAdapter().getCount() == 2);
        // The rebuilt stock tab keeps the newer screen's order, with 贵州茅台 first.
        assertEquals("贵州茅台", ((RightModel) stockList(share).getAdapter().getItem(0)).getName());
    }

    @Test
    public void sortingByChangeOrdersTheFallingRows() {
        // 招商银行 -0.35, 万科A -0.25, 浦发银行 +0.12
        OptionalShareActivity share = openWatchlist("1002,1005,1001", 3);
        ListView names = stockList(share);
        View page = names;
        // Climbs from the name list to the first ancestor that holds the right_tab2 header, which
        // sits outside the list.
        while (page.findViewById(R.id.right_tab2) == null) {
            page = (View) page.getParent();
        }
        // 涨跌, then again for smallest first
        page.findViewById(R.id.right_tab2).performClick();
        // The second tap sorts smallest change first: -0.35, -0.25, then +0.12.
        page.findViewById(R.id.right_tab2).performClick();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            shown.add(((RightModel) names.getAdapter().getItem(i)).getName());
        }
        assertEquals("[招商银行, 万科A, 浦发银行]", shown.toString());
    }
}
