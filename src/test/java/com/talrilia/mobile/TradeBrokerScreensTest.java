/*
 * Robolectric tests of the trading entries: phone trading through broker, region and branch, the
 * buy button on the real-time chart, and account opening. The phone-trading test depends on static
 * shared state: the broker list in `SecurityManagerUtils.securityList`, loaded at app start, the
 * stored broker list in `MyBrokerManager` and `SecurityActivity.currentLocation`. The search test
 * fills the search index from one hand-built broker and queries it without any screen.
 */
package com.talrilia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.data.entity.BrokerListFillData;
import com.talrilia.mobile.data.entity.MyBroker;
import com.talrilia.mobile.data.entity.MyBrokerManager;
import com.talrilia.mobile.security.SecurityList;
import com.talrilia.mobile.security.SecurityManagerUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Phone trading (broker search, region, branch, dial), the chart's buy button and account opening. */
@RunWith(RobolectricTestRunner.class)
public class TradeBrokerScreensTest {

    @Test
    public void phoneTradingDialsTheBranchAndRemembersIt() {
        // the start loads the broker list (res/raw/security.xml)
        Host.startApp();
        // The broker list loads asynchronously after the start, and the search below needs it to
        // be in place.
        Host.waitFor("the broker list", () -> !SecurityManagerUtils.securityList.isEmpty());
        // Clearing the stored brokers makes sure the dialed branch is the first entry read back at
        // the end.
        MyBrokerManager.clear();
        SecurityActivity.currentLocation = 1;
        TradeHomeActivity home = Host.launch(TradeHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), TradeHomeActivity.class));
        home.findViewById(R.id.tradePhoneBtn).performClick();
        SecurityActivity security = Host.follow(home, SecurityActivity.class, 20000);
        // the pinyin search, typed on the screen's keyboard
        for (String key : new String[] {"M", "N"}) {
            security.findViewById(R.id.keyboardId).findViewWithTag("keyboard_" + key).performClick();
        }
        Host.idle();
        ListView list = (ListView) security.findViewById(R.id.searchListView);
        assertEquals(1, list.getAdapter().getCount());
        // The item listener is called directly three times at position 0, and each call moves the
        // same list one level deeper, as the trailing comments name.
        security.listViewListener.onItemClick(list, null, 0, 0); // 模拟证券
        Host.idle();
        security.listViewListener.onItemClick(list, null, 0, 0); // 北京
        Host.idle();
        security.listViewListener.onItemClick(list, null, 0, 0); // 北京营业部
        // The branch tap starts a dial intent with the branch's phone number and also records the
        // branch as a phone-type broker.
        Intent dial = Host.nextStarted(security);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-12345678", dial.getDataString());
        List<MyBroker> mine = MyBrokerManager.getMyBrokerList();
        assertEquals(MyBrokerManager.MyBrokerType_PHONE, mine.get(0).getMyBrokerType());
        assertEquals("北京营业部", mine.get(0).getBrokerDeptName());
    }

    @Test
    public void securitySearchFindsANameAndAPinyinOnce() {
        SecurityList mock = new SecurityList();
        mock.setSecurityName("模拟证券");
        mock.setSecurityPY("MNZQ");
        ArrayList<SecurityList> securities = new ArrayList<SecurityList>();
        securities.add(mock);
        // `fillData` builds the index that `searchBrokerList2` searches; comparing with
        // `List.of(mock)` also rules out the entry coming back twice.
        BrokerListFillData.fillData(securities);
        assertEquals(List.of(mock), BrokerListFillData.searchBrokerList2("模拟"));
        assertEquals(List.of(mock), BrokerListFillData.searchBrokerList2("MN"));
    }

    @Test
    public void chartBuyButtonOpensRegistration() {
        Host.startApp();
        StockRTImageActivity chart = Host.launch(StockRTImageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StockRTImageActivity.class).putExtra("initRequest", SystemRequestCommand.getTimeContentRequestContext(
                        R.string.COMMAND_LAYOUT_RT, "1001", "600000", "浦发银行", "1")));
        // The buy button is checked as shown because the chart opens in portrait.
        assertTrue(chart.findViewById(R.id.buyBtn).isShown()); // in portrait, as the chart opens
        chart.findViewById(R.id.buyBtn).performClick();
        assertNotNull(Host.follow(chart, TradeRegActivity.class, 20000));
    }

    @Test
    public void accountOpeningOpensTheDownloadPage() {
        Host.start();
        KaihuActivity kaihu = Host.launch(KaihuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KaihuActivity.class));
        kaihu.findViewById(R.id.kaihuLayout).performClick();
        Intent view = shadowOf(kaihu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The account entry opens the download page through a view intent whose URL includes a
        // client query parameter.
        assertEquals("https://m.broker.example/downloads/index.html?client=cft04", view.getDataString());
    }
}
