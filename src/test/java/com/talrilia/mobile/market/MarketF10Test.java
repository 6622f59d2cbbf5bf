/*
 * One Robolectric test opens the F10 screens through Host.launch, with intents built by f10, and
 * checks what each WebView was given. For the stock it checks the URLs that were loaded. For a
 * fund, a bond and an unknown fund it checks the HTML strings written through loadDataWithBaseURL.
 * Content that arrives asynchronously is polled with Host.waitFor, and tapTitle switches pages.
 * html reads only the shadow's last loadDataWithBaseURL call, so each check sees just the most
 * recently written page.
 */
package com.talrilia.mobile.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talrilia.mobile.F10Activity;
import com.talrilia.mobile.Host;
import com.talrilia.mobile.R;
import com.talrilia.mobile.SingleGoodsF10Activity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** F10 company data: a stock's F10 pages, a fund's and a bond's F10 tables. */
@RunWith(RobolectricTestRunner.class)
public class MarketF10Test {

    @Test
    public void stockPagesAndFundAndBondTables() {
        // The app is started before any F10 screen is launched, so those launches have it already
        // running.
        Host.startApp();

        // a stock: its F10 pages, one per title
        F10Activity stock = Host.launch(F10Activity.class, f10(F10Activity.class, "1001", "600000", "浦发银行", "1"));
        // The stock's pages are loaded by URL, so they are checked with getLastLoadedUrl instead
        // of html.
        WebView page = (WebView) stock.findViewById(R.id.f10WebView);
        assertEquals("http://info.f10data.example/mobile/600000/base.xhtml?v=1", shadowOf(page).getLastLoadedUrl());
        ((ViewGroup) stock.findViewById(R.id.f10TitleLayout)).getChildAt(2).performClick();
        assertEquals("http://info.f10data.example/new/600000/stock_finance_l.xhtml?v=1", shadowOf(page).getLastLoadedUrl());

        // an open fund on the F10 screen: 基金概况 as a table
        final F10Activity fund = Host.launch(F10Activity.class, f10(F10Activity.class, "000011", "000011", "华夏大盘", "7"));
        // The fund's table is written asynchronously. Until it arrives, html returns "", so
        // contains stays false instead of throwing.
        Host.waitFor("the fund's profile", 20000, () -> html(fund, R.id.f10WebView).contains("华夏大盘"));
        assertTrue(html(fund, R.id.f10WebView).contains("开放式"));

        // the fund's own F10 screen: profile, then managers, gains and dividends by title
        final SingleGoodsF10Activity goods = Host.launch(SingleGoodsF10Activity.class,
                f10(SingleGoodsF10Activity.class, "000011", "000011", "华夏大盘", "7"));
        // The profile is the page shown before any tap. Titles 1, 2 and 3 then replace it one at a
        // time, and each wait checks for the text of the newly written page.
        Host.waitFor("the profile", 20000, () -> html(goods, R.id.singleGoodsF10WebView).contains("追求长期稳健增值"));
        tapTitle(goods, 1);
        Host.waitFor("the managers", 20000, () -> html(goods, R.id.singleGoodsF10WebView).contains("王五"));
        tapTitle(goods, 2);
        Host.waitFor("the gains", 20000, () -> html(goods, R.id.singleGoodsF10WebView).contains("+1.53%"));
        tapTitle(goods, 3);
        Host.waitFor("the dividends", 20000, () -> html(goods, R.id.singleGoodsF10WebView).contains("每10份派0.50元"));

        // a bond: its terms and the funds holding it
        final SingleGoodsF10Activity bond = Host.launch(SingleGoodsF10Activity.class,
                f10(SingleGoodsF10Activity.class, "113009", "113009", "广汽转债", "8"));
        Host.waitFor("the bond's terms", 20000, () -> html(bond, R.id.singleGoodsF10WebView).contains("广汽"));
        // For the bond, title index 2 is tapped straight from the terms page, skipping index 1.
        tapTitle(bond, 2);
        Host.waitFor("the holding funds", 20000, () -> html(bond, R.id.singleGoodsF10WebView).contains("易方达消费"));

        // a fund the server has no data for: the screen says so instead of showing a table
        final SingleGoodsF10Activity unknown = Host.launch(SingleGoodsF10Activity.class,
                f10(SingleGoodsF10Activity.class, "999999", "999999", "无此基金", "7"));
        // Both visibilities are checked together, so the wait ends only once the text view is
        // shown and the web view is gone.
        Host.waitFor("the empty profile", 20000, () -> unknown.findViewById(R.id.goodsF10Text).getVisibility() == View.VISIBLE
                && unknown.findViewById(R.id.singleGoodsF10WebView).getVisibility() == View.GONE);
    }

    /**
     * The strings go to getF10RequestContext in the order inner, code, name, mark. The resulting
     * context is passed under the "initRequest" extra, which both F10Activity and
     * SingleGoodsF10Activity are launched with.
     */
    private static Intent f10(Class<? extends Activity> screen, String inner, String code, String name, String mark) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("initRequest",
                SystemRequestCommand.getF10RequestContext(R.string.COMMAND_LAYOUT_F10, inner, code, name, mark));
    }

    /**
     * Titles are children of the title layout by position. An index past the last child makes
     * getChildAt return null, and the click then throws NullPointerException.
     */
    private static void tapTitle(SingleGoodsF10Activity a, int i) {
        ((ViewGroup) a.findViewById(R.id.singleGoodsF10TitleLayout)).getChildAt(i).performClick();
    }

    private static String html(Activity a, int webView) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) a.findViewById(webView)).getLastLoadDataWithBaseURL();
        // This returns "" both when no loadDataWithBaseURL call has happened and when the call
        // carried null data, so callers can test contains at any time.
        return data == null || data.data == null ? "" : data.data;
    }
}
