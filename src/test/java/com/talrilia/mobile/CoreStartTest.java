/*
 * Tests of the app's start. Host.startApp() runs up to MainActivity, and the tests wait until the
 * index pager and the agency-pick list are filled from the backend. Kept rows are checked through
 * LitePal's DataSupport, and an offline start is simulated by clearing the shadow
 * ConnectivityManager's active network before relaunching MainActivity. The screen-size tests
 * launch Splash under Robolectric qualifiers and read the static sizes it leaves in Utility.
 * OkHttpUtils.ZSHQ and Utility are static and shared, so a test that changes one restores it in a
 * finally block.
 */
package com.talrilia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ResourceManagerUtils;
import com.talrilia.mobile.stock.Bean_JGJG;
import com.talrilia.mobile.stock.MainActivity;
import com.talrilia.mobile.stock.OkHttpUtils;
import com.talrilia.mobile.stock.TouguXmlData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** The start hands over to the home screen, which shows its indexes and content from the backend. */
@RunWith(RobolectricTestRunner.class)
public class CoreStartTest {

    @Test
    public void splashLeadsToHomeScreenWithIndexesAndContent() {
        MainActivity main = Host.startApp();
        // Waits up to 20000 ms for both the three pick rows and some index text, because either
        // one may arrive first.
        Host.waitFor("the home screen's content", 20000,
                () -> ((LinearLayout) main.findViewById(R.id.ll_jgjg_content)).getChildCount() == 3
                        && !Host.texts(main.findViewById(R.id.zy_viewpager)).isEmpty());
        // The index texts come in view order, so the first page's first slot gives the name at
        // position 0 and its price at position 1.
        List<String> indexes = Host.texts(main.findViewById(R.id.zy_viewpager));
        assertEquals("上证指数", indexes.get(0));
        assertEquals("3221.35", indexes.get(1));
        assertTrue(indexes.contains("创业板指"));
        assertTrue(Host.texts(main.findViewById(R.id.ll_jgjg_content)).contains("贵州茅台"));
        // the main screen bound the data service and published it
        assertTrue(ResourceManagerUtils.getLocalService() != null);
        // the picks are kept for an offline start
        assertEquals(3, DataSupport.findAll(Bean_JGJG.class).size());
    }

    /** Seven indexes fill three pages; the last page shows the seventh alone, its other slots hidden. */
    @Test
    public void sevenIndexesFillThreePages() {
        // The handler builds seven index entries. For example, i = 7 gives Name "指数7", Price
        // "1007.00" and code "000007", and a comma comes before every entry except the first.
        BackendServer.start();
        BackendServer.on("index.test", "/seven", req -> {
            StringBuilder json = new StringBuilder("{\"MarketIndex\":[");
            for (int i = 1; i <= 7; i++) {
                json.append(i > 1 ? "," : "").append("{\"Name\":\"指数").append(i).append("\",\"Price\":\"100").append(i)
                        .append(".00\",\"code\":\"00000").append(i).append("\",\"id\":\"").append(i)
                        .append("\",\"UpDownRate\":\"+0.10%\",\"UpDown\":\"+1.00\",\"upOrDownFlag\":\"1\"}");
            }
            return BackendServer.Reply.json(json.append("]}").toString());
        });
        String url = OkHttpUtils.ZSHQ;
        // Points the index request at the seven-entry handler. The old URL is restored in finally,
        // because the field is static and later tests would otherwise fetch seven indexes.
        OkHttpUtils.ZSHQ = "http://index.test/seven";
        try {
            MainActivity main = Host.startApp();
            ViewPager pager = (ViewPager) main.findViewById(R.id.zy_viewpager);
            // Each page has three price slots (price_top1 to price_top3), so seven indexes give
            // pages of 3, 3 and 1, which makes three pages. The row of dots has one dot per page.
            Host.waitFor("the index pages", 20000, () -> pager.getAdapter().getCount() == 3);
            assertEquals(3, ((LinearLayout) main.findViewById(R.id.ll_dots)).getChildCount());
            pager.setCurrentItem(2);
            Host.idle();
            View last = null;
            // A ViewPager holds only the pages near the current one as children, in no guaranteed
            // order, so the page is found by its "指数7" text and not by child position.
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (Host.texts(pager.getChildAt(i)).contains("指数7")) {
                    last = pager.getChildAt(i);
                }
            }
            // On the last page only the first slot has an index; the other two are INVISIBLE, so
            // they keep their space but show nothing.
            assertEquals(View.VISIBLE, last.findViewById(R.id.price_top1).getVisibility());
            assertEquals(View.INVISIBLE, last.findViewById(R.id.price_top2).getVisibility());
            assertEquals(View.INVISIBLE, last.findViewById(R.id.price_top3).getVisibility());
        } finally {
            OkHttpUtils.ZSHQ = url;
        }
    }

    /** Without a network the home screen shows the agency picks kept from the last start. */
    @Test
    public void offlineHomeScreenShowsKeptPicks() {
        MainActivity main = Host.startApp();
        // The picks must be saved by an online start before the network is cut; otherwise the
        // offline launch would have nothing kept to show.
        Host.waitFor("the picks", 20000, () -> DataSupport.findAll(Bean_JGJG.class).size() == 3);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network reported, the relaunched MainActivity has to build its pick rows
        // from the LitePal store.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = Host.launch(MainActivity.class, new Intent(main, MainActivity.class));
        assertEquals(3, ((LinearLayout) offline.findViewById(R.id.ll_jgjg_content)).getChildCount());
        assertTrue(Host.texts(offline.findViewById(R.id.ll_jgjg_content)).contains("浦发银行"));
    }

    /** Offline, a kept adviser among the first two without a picture is shown as a plain row. */
    @Test
    public void offlineHomeScreenShowsKeptAdviserWithoutPicture() {
        MainActivity main = Host.startApp();
        Host.waitFor("the advisers", 20000, () -> DataSupport.findAll(TouguXmlData.class).size() == 3);
        List<TouguXmlData> kept = DataSupport.findAll(TouguXmlData.class);
        // Clears the first adviser's picture and rewrites the table, deleting first so that the
        // store holds the same three rows and only the first has no picture.
        kept.get(0).setImg(null);
        DataSupport.deleteAll(TouguXmlData.class);
        DataSupport.saveAll(kept);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = Host.launch(MainActivity.class, new Intent(main, MainActivity.class));
        List<String> advisers = Host.texts(offline.findViewById(R.id.ll_jrtg_items));
        assertEquals(3, advisers.size());
        // The adviser with no picture still yields its text as the first of the three entries.
        assertEquals("王老师：周线级别的趋势判断", advisers.get(0));
    }

    /** A screen size with its own table (480*800) takes the sizes as they are. */
    @Test
    @Config(qualifiers = "w480dp-h800dp-mdpi")
    public void knownResolutionUsesItsTable() {
        // Splash computes the sizes while it starts, so the Utility fields are read after it is
        // launched.
        Host.start();
        Host.launch(Splash.class, new Intent(RuntimeEnvironment.getApplication(), Splash.class));
        assertEquals(480, Utility.systemWidth);
        assertEquals(60, Utility.heightTopbar);
        assertEquals(130, Utility.widthStockListviewStockName);
    }

    /** Another size takes the nearest table by width (320*480 here) and scales it to the screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void otherResolutionScalesTheNearestTable() {
        Host.start();
        Host.launch(Splash.class, new Intent(RuntimeEnvironment.getApplication(), Splash.class));
        assertEquals(360, Utility.systemWidth);
        // 320*480 table: top bar 36 scaled by 640/480, name column 87 by 360/320
        assertEquals((int) (36 * (640 / 480.0)), Utility.heightTopbar);
        assertEquals((int) (87 * (360 / 320.0)), Utility.widthStockListviewStockName);
        // the four list columns fill the width
        assertEquals(Utility.systemWidth, Utility.widthStockListviewStockName + Utility.widthStockListviewStockhs
                + Utility.widthStockListviewStockPrice + Utility.widthStockListviewStockzdf);
    }
}
