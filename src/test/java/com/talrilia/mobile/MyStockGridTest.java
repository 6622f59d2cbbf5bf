/*
 * Checks the watchlist grid screen and the saved choice of default home page. The grid test saves
 * the codes 2318 and 1003 under ZXG_201609 and opens GridActivity with a snapshot request built
 * from the recent list. It then reads the static GridActivity.mystockdatalist that the quotes
 * fill. Because those lists are static, tearDown clears them together with Utility's recent-stock
 * lists. The home-page test clicks two choices and reads the stored value back after each.
 */
package com.talrilia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.stock.MainActivity;
import com.talrilia.mobile.util.MoRenShouYeUtils;
import com.talrilia.ui.component.SlidableListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The grid home of the watchlist (GridActivity: quotes, a tap opens the detail, the news of
 * the watchlist stocks) and the choice of the default home page (MoRenShouYeActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class MyStockGridTest {

    @After
    public void tearDown() {
        Utility.shareStockRecent.clear();
        Utility.stockCodeRecent.clear();
        GridActivity.mystockdatalist.clear();
    }

    @Test
    public void gridShowsQuotesOpensDetailAndNews() {
        // Clearing these before the start as well keeps entries left by earlier tests from
        // counting toward the size of 2.
        Utility.stockCodeRecent.clear();
        GridActivity.mystockdatalist.clear();
        Utility.saveStockRecent(org.robolectric.RuntimeEnvironment.getApplication(), "ZXG_201609", "2318,1003");
        MainActivity main = Host.startApp();
        ActivityRequestContext zxg = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG,
                Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
        zxg.setNeedRefresh(true);
        main.moveNextActivity(GridActivity.class, zxg, Utility.DEFAULT_MOVETYEP);
        GridActivity grid = Host.follow(main, GridActivity.class, 5000);
        SlidableListView list = (SlidableListView) grid.findViewById(R.id.mystocklist);
        Host.waitFor("the watchlist quotes", 10000, () -> GridActivity.mystockdatalist.size() == 2);
        List<String> rows = new ArrayList<>();
        // Attributes 4, 5 and 7 give, as the expected text shows, the name, the last price and the
        // change.
        for (StockDataContext s : GridActivity.mystockdatalist) {
            rows.add(s.getAttributeByID(4) + " " + s.getAttributeByID(5) + " " + s.getAttributeByID(7));
        }
        assertEquals("[上证指数 3221.35 +0.65, 贵州茅台 1725.50 +1.50]", rows.toString());
        assertEquals(2, list.getAdapter().getCount());

        // a tap opens the stock's time chart
        ListView rowsView = (ListView) ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getChildAt(0);
        // A null view is enough here, because only position 0 is passed to the click handler.
        rowsView.performItemClick(null, 0, 0);
        Intent detail = Host.nextStarted(grid);
        assertNotNull(detail);
        ActivityRequestContext ctx = (ActivityRequestContext) detail.getExtras().getSerializable("initRequest");
        // The first row's detail request carries code 000001.
        assertEquals("000001", ctx.getStockCode());

        // the news tab lists the news of the watchlist's stocks (the index has none)
        grid.findViewById(R.id.mystockNewsLayout).performClick();
        ListView news = (ListView) grid.findViewById(R.id.mystockNewsListView);
        Host.waitFor("the news", 10000, () -> news.getAdapter().getCount() > 1);
        List<String> titles = new ArrayList<>();
        // Position 0 is skipped, which is why the wait asks for more than one entry.
        for (int i = 1; i < news.getAdapter().getCount(); i++) {
            titles.add(((TextView) news.getAdapter().getView(i, null, news).findViewById(R.id.mystockInfoTitle)).getText().toString());
        }
        assertEquals(true, titles.contains("贵州茅台发布年度报告 净利润同比增长"));
    }

    @Test
    public void defaultHomePageChoiceIsSaved() {
        MainActivity main = Host.startApp();
        MoRenShouYeActivity moren = Host.launch(MoRenShouYeActivity.class, new Intent(main, MoRenShouYeActivity.class));
        moren.findViewById(R.id.moren_tv_zixuan).performClick();
        // The watchlist choice stores 1 and the market choice stores 2, each read back right after
        // its click.
        assertEquals(1, MoRenShouYeUtils.getShouYe(main));
        moren.findViewById(R.id.moren_tv_hangqing).performClick();
        assertEquals(2, MoRenShouYeUtils.getShouYe(main));
    }
}
