/*
 * Opens the world-market list, taps one market and checks the indexes that its content screen
 * shows. It then opens the rankings home under 全球 and checks that the same kind of list fills that
 * screen's adapter. Both screens expose worldMarketAdapter, which the test reads directly after
 * waiting for the expected count.
 */
package com.talrilia.mobile.market;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.talrilia.mobile.Host;
import com.talrilia.mobile.R;
import com.talrilia.mobile.StockRankingHomeActivity;
import com.talrilia.mobile.WorldMarketActivity;
import com.talrilia.mobile.WorldMarketContentActivity;
import com.talrilia.mobile.data.resolver.impl.WorldMarketDataContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The world markets: a market picked from the list shows its indexes. */
@RunWith(RobolectricTestRunner.class)
public class MarketWorldMarketTest {

    @Test
    public void marketsListTheirIndexes() {
        Host.startApp();
        WorldMarketActivity markets = Host.launch(WorldMarketActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorldMarketActivity.class));
        ListView list = (ListView) markets.findViewById(R.id.worldmarketlist);
        // The list has five markets, and position 3 is the European one, which is tapped below.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("欧洲股市", list.getAdapter().getItem(3));
        // Builds the view for position 3 and passes 3 as both the position and the id to the
        // item-click listener.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        final WorldMarketContentActivity europe = Host.follow(markets, WorldMarketContentActivity.class, 10000);
        // The content screen fills its adapter once the reply arrives; two rows is the complete
        // European list.
        Host.waitFor("the European indexes", 20000, () -> europe.worldMarketAdapter.getCount() == 2);
        WorldMarketDataContext ftse = (WorldMarketDataContext) europe.worldMarketAdapter.getItem(0);
        assertEquals("富时100", ftse.getStockName());
        // The price and the change rate are compared as the formatted strings the data context
        // already holds.
        assertEquals("7655.20", ftse.getNewPrice());
        assertEquals("+0.73%", ftse.getChangeRate());

        // the same lists under 全球 of the rankings screen
        final StockRankingHomeActivity home = Host.launch(StockRankingHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockRankingHomeActivity.class));
        // The quanqiu button fills homelist with its own menu, so the looper is idled before the
        // list's first entry is tapped.
        home.findViewById(R.id.quanqiu).performClick();
        Host.idle();
        ListView menu = (ListView) home.findViewById(R.id.homelist);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        // Four entries is the full list of main indexes, and 道琼斯 is the first of them.
        Host.waitFor("the main indexes", 20000, () -> home.worldMarketAdapter.getCount() == 4);
        assertEquals("道琼斯", ((WorldMarketDataContext) home.worldMarketAdapter.getItem(0)).getStockName());
    }
}
