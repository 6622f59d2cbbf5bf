/*
 * Tests of online trading from TradeHomeActivity. Each test starts from a fresh app, an empty
 * MyBrokerManager and a new trade home; openBrokerList presses the online button and waits until
 * two brokers are listed. The first broker has online trading: it opens its branch list and is
 * saved among the user's brokers. The second has none: it opens a download page, whose button
 * fetches the broker's app and hands the file to the installer.
 */
package com.talrilia.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.data.entity.MyBroker;
import com.talrilia.mobile.data.entity.MyBrokerManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The trade home, a broker list, a broker's online trading or its app's download page, my brokers. */
@RunWith(RobolectricTestRunner.class)
public class TradeHomeTest {

    /**
     * Builds the row through the adapter and clicks it, so the click doesn't depend on the list
     * having been laid out.
     */
    private static void clickItem(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    private TradeHomeActivity home;

    @Before
    public void openTradeHome() {
        // from the start: the main screen binds the data service that the trade screens use
        Host.startApp();
        // Emptied so one broker click leaves exactly one saved broker.
        MyBrokerManager.clear();
        home = Host.launch(TradeHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), TradeHomeActivity.class));
    }

    private TradeActivity openBrokerList() {
        home.findViewById(R.id.tradeNetBtn).performClick();
        final TradeActivity trade = Host.follow(home, TradeActivity.class, 20000);
        Host.waitFor("the online brokers", 20000, () -> {
            ListView l = (ListView) trade.findViewById(R.id.brokerList);
            // The adapter stays null until the list arrives, so both the null check and the count
            // of 2 are needed.
            return l.getAdapter() != null && l.getAdapter().getCount() == 2;
        });
        return trade;
    }

    @Test
    public void onlineBrokerOpensItsBranchesAndIsRemembered() {
        TradeActivity trade = openBrokerList();
        ListView brokers = (ListView) trade.findViewById(R.id.brokerList);
        assertEquals("模拟证券", brokers.getAdapter().getItem(0));
        clickItem(brokers, 0);
        final TradeOnlineActivity online = Host.follow(trade, TradeOnlineActivity.class, 20000);
        assertEquals("模拟证券", ((TextView) online.findViewById(R.id.onlineBrokerName)).getText().toString());
        assertEquals(2, ((ListView) online.findViewById(R.id.onlineDeptList)).getAdapter().getCount());

        // Reads the saved brokers back through home's context, the same store the online screen
        // wrote to.
        List<MyBroker> mine = MyBrokerManager.readMyBrokerData(home);
        assertEquals(1, mine.size());
        assertEquals("MNZQ", mine.get(0).getBrokerSid());
        // Shows the saved-broker list, so its first row can be checked.
        home.showHideMyBroker();
        assertEquals("模拟证券（在线委托）", ((ListView) home.findViewById(R.id.myBrokerList)).getAdapter().getItem(0));
    }

    @Test
    public void brokerWithoutOnlineTradingOffersItsApp() throws Exception {
        TradeActivity trade = openBrokerList();
        clickItem((ListView) trade.findViewById(R.id.brokerList), 1);
        final TradeDownActivity down = Host.follow(trade, TradeDownActivity.class, 20000);
        Host.waitFor("the app's package info", 20000, () -> down.findViewById(R.id.tradeDownContent).getVisibility() == View.VISIBLE);
        assertEquals("示例证券", ((TextView) down.findViewById(R.id.tradeDownName)).getText().toString());
        assertEquals("3.4M", ((TextView) down.findViewById(R.id.tradeDownSize)).getText().toString());
        // 下载交易软件: the app its link names is downloaded and handed to the installer
        down.findViewById(R.id.tradeDownBtn).performClick();
        // A one-element array lets the lambda keep the intent it found.
        final Intent[] install = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the assignment is the only copy
        // left for the checks below.
        Host.waitFor("the installer", 20000, () -> (install[0] = shadowOf(down).getNextStartedActivity()) != null);
        File apk = new File(install[0].getData().getPath());
        assertEquals("slzq.apk", apk.getName());
        // The downloaded file must match the server's app byte for byte.
        try (InputStream in = new URL("http://m.broker.example/apk/slzq.apk").openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
        // a second press downloads again
        down.findViewById(R.id.tradeDownBtn).performClick();
        // The first intent was already taken, so a new one here means the second press started
        // another download and install.
        Host.waitFor("the installer again", 20000, () -> shadowOf(down).getNextStartedActivity() != null);
    }
}
