/*
 * One Robolectric test opens FundFlowActivity from the home screen, then steps through its ranking
 * menu for stocks and industries. After each choice it reads the public subData list, which is
 * polled until it reaches the expected size. The two money flow pages are then launched directly
 * with "initRequest" contexts, and only the URL each WebView loaded is checked. tapMenu and names
 * are small helpers over the menu list and subData.
 */
package com.talrilia.mobile.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.talrilia.mobile.FundFlowActivity;
import com.talrilia.mobile.FundFlowContentActivity;
import com.talrilia.mobile.Host;
import com.talrilia.mobile.NewFundFlowActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.data.resolver.impl.FundFlowDataContext;
import com.talrilia.mobile.stock.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The money flow rankings of stocks and industries, and the money flow pages. */
@RunWith(RobolectricTestRunner.class)
public class MarketFundFlowTest {

    @Test
    public void moneyFlowRankingsAndPages() {
        MainActivity main = Host.startApp();
        // Clicking the zjlx view makes main start the money flow screen, which follow then takes
        // up.
        main.findViewById(R.id.zjlx).performClick();
        final FundFlowActivity flow = Host.follow(main, FundFlowActivity.class, 10000);

        // 个股: 主力净流入排名, the largest net inflow first
        tapMenu(flow, 0);
        // subData fills when the ranking arrives, so reaching 6 rows marks the inflow ranking as
        // loaded.
        Host.waitFor("the net inflow ranking", 20000, () -> flow.subData.size() == 6);
        assertEquals(Arrays.asList("东方财富", "贵州茅台", "平安银行", "浦发银行", "招商银行", "万科A"), names(flow));
        // The first row's flow value is the largest net inflow, as a formatted string.
        assertEquals("5888.00", flow.subData.get(0).getFlow());
        // 主力净流出排名: the largest outflow first
        flow.findViewById(R.id.menul).performClick();
        tapMenu(flow, 1);
        // The outflow ranking has the same 6 rows as the inflow one. Checking the first name as
        // well keeps the wait from ending on the inflow list that is still shown.
        Host.waitFor("the net outflow ranking", 20000, () -> flow.subData.size() == 6
                && "万科A".equals(flow.subData.get(0).getStockName()));

        // 行业: the industries by the sum of their members' net inflow
        flow.findViewById(R.id.menul).performClick();
        // bussinesBtn switches to industries before row 0 of the menu is picked.
        flow.findViewById(R.id.bussinesBtn).performClick();
        tapMenu(flow, 0);
        Host.waitFor("the industry ranking", 20000, () -> flow.subData.size() == 4);
        assertEquals(Arrays.asList("互联网金融", "白酒", "银行", "房地产"), names(flow));
        // This checks the summed flow of the industry at index 2, 银行 in the order asserted above.
        assertEquals("39.45", flow.subData.get(2).getFlow());

        // a stock's money flow page and a money flow page by its type
        NewFundFlowActivity stockPage = Host.launch(NewFundFlowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewFundFlowActivity.class).putExtra("initRequest",
                        SystemRequestCommand.getF10RequestContext(R.string.COMMAND_LAYOUT_F10, "1001", "600000", "浦发银行", "1")));
        // The stock page is loaded by URL, built from the code 600000 inside the F10 context.
        assertEquals("http://info.stockdata.example/new/600000/stock_capi_flow.xhtml?v=1",
                shadowOf((WebView) stockPage.findViewById(R.id.f10WebView)).getLastLoadedUrl());
        FundFlowContentActivity typePage = Host.launch(FundFlowContentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FundFlowContentActivity.class).putExtra("initRequest",
                        SystemRequestCommand.getFundFlowRequestContext(R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT, "hy")));
        // The type page's URL is built from the "hy" type passed in the request context.
        assertEquals("http://quotes.example/mobile/hy.xhtml",
                shadowOf((WebView) typePage.findViewById(R.id.newscontentwebview)).getLastLoadedUrl());
    }

    private static void tapMenu(FundFlowActivity flow, int row) {
        ListView menu = (ListView) flow.findViewById(R.id.fundflowlist);
        // A real row view is built for the click, and the same value serves as both position and
        // id.
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
    }

    private static List<String> names(FundFlowActivity flow) {
        List<String> l = new ArrayList<>();
        // Names are collected in subData's order, so the comparison with an expected list also
        // checks the ranking.
        for (FundFlowDataContext f : flow.subData) {
            l.add(f.getStockName());
        }
        return l;
    }
}
