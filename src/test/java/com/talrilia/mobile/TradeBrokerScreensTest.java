package com.talrilia.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.talrilia.mobile.data.entity.MyBroker;
import com.talrilia.mobile.data.entity.MyBrokerManager;
import com.talrilia.mobile.security.SecurityManagerUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: phone trading (broker, region, branch, dial) and account opening. */
@RunWith(RobolectricTestRunner.class)
public class TradeBrokerScreensTest {

    @Test
    public void phoneTradingDialsTheBranchAndRemembersIt() {
        Host.start();
        MyBrokerManager.clear();
        SecurityActivity.currentLocation = 1;
        SecurityActivity security = Host.launch(SecurityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SecurityActivity.class));
        // the built-in broker list (res/raw/security.xml)
        assertEquals(2, SecurityManagerUtils.securityList.size());
        ListView list = (ListView) security.findViewById(R.id.searchListView);
        security.listViewListener.onItemClick(list, null, 0, 0); // 模拟证券
        Host.idle();
        security.listViewListener.onItemClick(list, null, 0, 0); // 北京
        Host.idle();
        security.listViewListener.onItemClick(list, null, 0, 0); // 北京营业部
        Intent dial = Host.nextStarted(security);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-12345678", dial.getDataString());
        List<MyBroker> mine = MyBrokerManager.getMyBrokerList();
        assertEquals(MyBrokerManager.MyBrokerType_PHONE, mine.get(0).getMyBrokerType());
        assertEquals("北京营业部", mine.get(0).getBrokerDeptName());
    }

    @Test
    public void accountOpeningOpensTheDownloadPage() {
        Host.start();
        KaihuActivity kaihu = Host.launch(KaihuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KaihuActivity.class));
        kaihu.findViewById(R.id.kaihuLayout).performClick();
        Intent view = shadowOf(kaihu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://m.broker.example/downloads/index.html?client=cft04", view.getDataString());
    }
}
