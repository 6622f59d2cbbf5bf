/*
 * Two Robolectric tests open MarketNewActivity through openMarket. The first walks the stock list,
 * each market tab, a futures contract, the index screen and the strategy ranking. The second
 * checks that tapping a row while a re-sort is loading starts nothing. Waits poll Host.waitFor
 * over visible text found by find, or over public list fields of the screens, because data arrives
 * asynchronously. Host.nextStarted returns the next intent a screen started, so openMarket drains
 * the intents from startup first.
 */
package com.talrilia.mobile.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.Host;
import com.talrilia.mobile.MarketActivity;
import com.talrilia.mobile.MarketMoreActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.stock.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The market overview, from the home screen's 行情 button to a stock's detail. */
@RunWith(RobolectricTestRunner.class)
public class MarketOverviewTest {

    /** Starts the app and opens the market from the home screen's menu. */
    private static MarketNewActivity openMarket() {
        MainActivity main = Host.startApp();
        // The intents started during startup are drained, so the follow below sees only the market
        // launch.
        while (Host.nextStarted(main) != null) {
        }
        main.findViewById(R.id.btnzj).performClick();
        return Host.follow(main, MarketNewActivity.class, 10000);
    }

    @Test
    public void overviewListsQuotesAndATapOpensTheDetail() {
        final MarketNewActivity market = openMarket();
        // the Shanghai/Shenzhen tab: the index pages and the stock lists of the blocks
        Host.waitFor("the stock lists", 20000, () -> market.findViewById(R.id.layout1) != null
                && ((android.view.ViewGroup) market.findViewById(R.id.layout1)).getChildCount() > 0
                && ((android.view.ViewGroup) market.findViewById(R.id.layout)).getChildCount() > 0);
        // The first child of layout1 is taken as the stock list of the first block.
        ListView stocks = (ListView) ((android.view.ViewGroup) market.findViewById(R.id.layout1)).getChildAt(0);
        // 沪市A股 first, its stocks by change rate, highest first: 浦发银行 +1.60%, 贵州茅台 +1.50%, 招商银行
        RightModel first = (RightModel) stocks.getAdapter().getItem(0);
        assertEquals("浦发银行", first.getName());
        assertEquals("+1.60%", first.getUpDownRate());
        // The first item is a stock row, with getIsTab returning 0.
        assertEquals(0, first.getIsTab());
        assertEquals("贵州茅台", ((RightModel) stocks.getAdapter().getItem(1)).getName());
        // No row view is passed; the click works from the position alone.
        stocks.performItemClick(null, 0, 0);
        Intent detail = Host.nextStarted(market);
        assertNotNull(detail);
        assertEquals(StockDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The stock travels in the "stock" extra as a serialized RightModel, and its code must
        // match the first row.
        assertEquals("600000", ((RightModel) detail.getSerializableExtra("stock")).getCode());

        // the other tabs: funds, Hong Kong, global, bonds, index futures
        String[][] tabs = {{"1", "华夏大盘"}, {"2", "腾讯控股"}, {"3", "道琼斯"}, {"5", "21国债(7)"}, {"4", "沪深300股指2406"}};
        int[] ids = {R.id.market_tab0, R.id.market_tab1, R.id.market_tab2, R.id.market_tab3, R.id.market_tab4, R.id.market_tab5};
        for (final String[] tab : tabs) {
            market.findViewById(ids[Integer.parseInt(tab[0])]).performClick();
            // shows matches only visible text, so text from a hidden tab does not end the wait.
            Host.waitFor("the tab with " + tab[1], 20000, () -> shows(market.getWindow().getDecorView(), tab[1]));
        }
        // a futures row opens that contract's detail
        android.view.View row = (android.view.View) find(market.getWindow().getDecorView(), "沪深300股指2406").getParent();
        ListView contracts = (ListView) row.getParent();
        // getPositionForView gives the row's adapter position, so the click reaches the contract
        // that was found.
        contracts.performItemClick(row, contracts.getPositionForView(row), 0);
        final StockDetailAloneActivity contract = Host.follow(market, StockDetailAloneActivity.class, 10000);
        assertEquals("沪深300股指2406(IF2406)", ((TextView) contract.findViewById(R.id.tv_stock_name)).getText().toString());
        Host.waitFor("the contract's quote", 20000, () -> "3526.40".equals(((TextView) contract.findViewById(R.id.tv_stock0)).getText().toString()));

        // 大盘分析, opened with the indexes' list as the old menu did
        final MarketActivity indexes = Host.launch(MarketActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MarketActivity.class).putExtra("initRequest", SystemRequestCommand.getMultiSnapShotRequestContext(
                        R.string.COMMAND_LAYOUT_DPFX, "2318,2185,2186", 0, 1)));
        // The list should hold one entry per id in the comma-separated list, which is three here.
        Host.waitFor("the indexes", 20000, () -> indexes.marketdatalist.size() == 3);
        assertEquals("上证指数", indexes.marketdatalist.get(0).getAttributeByID(4));

        // 更多排行 of the strategies: by the share of winning months, then by the last month's yield
        final MarketMoreActivity more = Host.launch(MarketMoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MarketMoreActivity.class));
        Host.waitFor("the ranking by winning months", 20000, () -> more.otherTypeList != null && more.otherTypeList.size() == 3);
        assertEquals("稳健成长策略", more.otherTypeList.get(0).getStrategy_name());
        assertEquals("68.75", more.otherTypeList.get(0).getWinning());
        more.findViewById(R.id.ysLayout).performClick();
        // Reaching the expected size alone would also hold for the old list, so rankeType being 2
        // marks the reload by last month's yield.
        Host.waitFor("the ranking by the last month", 20000, () -> more.otherTypeList.size() == 3 && more.rankeType == 2);
        assertEquals("0.80", more.otherTypeList.get(0).getMonth_yield());
        assertEquals("-0.90", more.otherTypeList.get(1).getMonth_yield());
    }

    @Test
    public void aFuturesRowTappedWhileANewSortLoadsIsIgnored() {
        final MarketNewActivity market = openMarket();
        market.findViewById(R.id.market_tab4).performClick();
        Host.waitFor("the futures", 20000, () -> shows(market.getWindow().getDecorView(), "沪深300股指2406"));
        // a tap on a column title empties the table to one placeholder row until the sorted rows come
        market.findViewById(R.id.right_tab1).performClick();
        ListView contracts = (ListView) market.findViewById(R.id.right_container_listview);
        contracts.performItemClick(null, 0, 0);
        // A null result means the click on the placeholder row started no screen.
        assertNull(Host.nextStarted(market));
    }

    private static boolean shows(android.view.View v, String text) {
        return find(v, text) != null;
    }

    /** The shown text view with the text, or null. */
    private static android.view.View find(android.view.View v, String text) {
        // A view that is not shown returns null before its own text or its children are examined.
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
