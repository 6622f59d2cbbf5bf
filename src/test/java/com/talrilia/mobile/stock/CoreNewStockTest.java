/*
 * Two tests that start from the home screen. One covers the new-stock list and its detail screen;
 * the other covers the ad pager and the advisers stored through LitePal's DataSupport. Both first
 * drain the intents started during app start, so the next intent read belongs to the tested click.
 * Each screen is then launched with that intent and checked once its data has loaded.
 */
package com.talrilia.mobile.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.talrilia.mobile.Host;
import com.talrilia.mobile.R;
import com.talrilia.mobile.XinGuShenGouActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

/** The new stocks from the home screen and their detail, the kept advisers, and the home screen's ads. */
@RunWith(RobolectricTestRunner.class)
public class CoreNewStockTest {

    @Test
    public void newStocksListAndDetail() {
        MainActivity main = Host.startApp();
        // Empty loop body on purpose: it discards every intent already started, so the next intent
        // read comes from the click.
        while (Host.nextStarted(main) != null) {
        }
        main.findViewById(R.id.xgsg).performClick();
        Intent next = Host.nextStarted(main);
        assertEquals(XinGuShenGouActivity.class.getName(), next.getComponent().getClassName());
        XinGuShenGouActivity list = Host.launch(XinGuShenGouActivity.class, next);
        ListView lv = (ListView) list.findViewById(R.id.xgsgList);
        // Waits both for the adapter to be set and for all three rows to arrive.
        Host.waitFor("the new stocks", 10000, () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        // the row paid today carries the 今日 mark; the one before today is greyed
        View today = lv.getAdapter().getView(1, null, lv);
        assertEquals("中科新材", ((TextView) today.findViewById(R.id.item_name)).getText().toString());
        assertEquals(View.VISIBLE, today.findViewById(R.id.today).getVisibility());
        View past = lv.getAdapter().getView(2, null, lv);
        // 0xFF999999 is a fully opaque grey in ARGB. The row before today is drawn in this colour.
        assertEquals(0xFF999999, ((TextView) past.findViewById(R.id.item_name)).getCurrentTextColor());

        // The shadow clicks position 0 without a row view. The detail intent must carry that row's
        // code 603999 under "code".
        shadowOf(lv).performItemClick(0);
        Intent detailIntent = Host.nextStarted(list);
        assertEquals("603999", detailIntent.getStringExtra("code"));
        XGSG_DetailActivity detail = Host.launch(XGSG_DetailActivity.class, detailIntent);
        TextView name = (TextView) detail.findViewById(R.id.xgsg_det_name);
        // The detail is filled after launch, so the test waits until the name text is no longer
        // empty.
        Host.waitFor("the detail", 10000, () -> name.getText().length() > 0);
        assertEquals("华瑞科技", name.getText().toString());
        assertEquals("(603999)", ((TextView) detail.findViewById(R.id.xgsg_det_code)).getText().toString());
        assertEquals("732999", ((TextView) detail.findViewById(R.id.xgsg_det_sgcode)).getText().toString());
        assertEquals("上海证券交易所", ((TextView) detail.findViewById(R.id.xgsg_det_ssdd)).getText().toString());
    }

    @Test
    public void homeScreenAdOpensItsPageAndAdvisersAreKept() {
        MainActivity main = Host.startApp();
        ViewPager ads = (ViewPager) main.findViewById(R.id.gg_viewpager);
        // Four conditions are polled together. The pager must have three ads and at least one page
        // built, and three adviser rows must be stored, because the click and the later check
        // depend on all of them.
        Host.waitFor("the ads", 20000, () -> ads.getAdapter() != null && ads.getAdapter().getCount() == 3
                && ads.getChildCount() > 0 && DataSupport.findAll(TouguXmlData.class).size() == 3);
        while (Host.nextStarted(main) != null) {
        }
        // Child 0 is the first page the pager has built. Its click starts GuangGaoActivity with
        // the ad's address under "url".
        ads.getChildAt(0).performClick();
        Intent next = Host.nextStarted(main);
        assertEquals(GuangGaoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").startsWith("http://m.talrilia.example/ad/20"));
        GuangGaoActivity ad = Host.launch(GuangGaoActivity.class, next);
        // The ad screen must load exactly the address it was given in the intent.
        assertEquals(next.getStringExtra("url"), shadowOf((WebView) ad.findViewById(R.id.gg_webview)).getLastLoadedUrl());
        // today's advisers are kept for an offline start, in the order of the feed
        assertEquals("王老师：周线级别的趋势判断", DataSupport.findAll(TouguXmlData.class).get(0).getTitle());
    }
}
