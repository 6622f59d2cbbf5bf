package com.talrilia.mobile.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import com.talrilia.mobile.Host;
import com.talrilia.mobile.DPRTImageActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.StockRTImageActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.market.view.TimeSharingStockView;
import com.talrilia.mobile.news.view.SharePopWin;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The stock detail screen: quote, five-level book, time-sharing line and the detail tabs. */
@RunWith(RobolectricTestRunner.class)
public class MarketStockDetailTest {

    @Test
    public void detailShowsQuoteBookLineAndTabs() {
        Host.startApp();
        RightModel stock = pufa();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockDetailActivity.class)
                .putExtra("stock", stock).putExtra("mark", "1");
        final StockDetailActivity detail = Host.launch(StockDetailActivity.class, intent);
        final TimeSharingStockView line = (TimeSharingStockView) detail.findViewById(R.id.time_draw);
        final ViewGroup book = (ViewGroup) detail.findViewById(R.id.five_speed_value);
        Host.waitFor("the quote, the book and the line", 20000, () -> book.getChildCount() > 0
                && !line.getKLineModelList().isEmpty() && !"--".equals(text(detail, R.id.tv_stock0)));
        assertEquals("7.62", text(detail, R.id.tv_stock0));
        assertEquals("+1.60%", text(detail, R.id.tv_stock1));
        assertEquals("7.50", text(detail, R.id.tv_stock6));
        // five asks (highest first), a line, five bids, a line, inner and outer volume
        assertEquals(14, book.getChildCount());
        assertEquals("卖5", ((TextView) book.getChildAt(0).findViewById(R.id.text1)).getText().toString());
        assertEquals("7.67", ((TextView) book.getChildAt(0).findViewById(R.id.text2)).getText().toString());
        assertEquals("买1", ((TextView) book.getChildAt(6).findViewById(R.id.text1)).getText().toString());
        // the last trading day on the 09:15-15:15 axis the screen sets for A shares, a point a minute
        assertEquals(270, line.getKLineModelList().size());
        assertEquals(762, line.getKLineModelList().get(269).getPrice());
        // 明细: the last ten deals, the latest on top, its volume in the buy colour as the day closes rising
        detail.findViewById(R.id.details_tv).performClick();
        Host.waitFor("the deals", 20000, () -> book.getChildCount() == 10);
        assertEquals("15:00", ((TextView) book.getChildAt(0).findViewById(R.id.text1)).getText().toString());
        assertEquals(0xFFE53935, ((TextView) book.getChildAt(0).findViewById(R.id.text3)).getCurrentTextColor());
        // the first tab of each strip: money flow and the stock's news
        Host.waitFor("the money flow tab", 20000, () -> detail.findViewById(R.id.fund_tv1) != null
                && "7.62".equals(text(detail, R.id.fund_tv1)));
        // 机构持股: the stock's own shares, changes and counts per kind of institution
        detail.findViewById(R.id.fund_analysis_tab1).performClick();
        Host.waitFor("the institutions", 20000, () -> detail.findViewById(R.id.information_layout1) != null
                && ((ViewGroup) detail.findViewById(R.id.information_layout1)).getChildCount() == 9);
        assertEquals("[基金, 109.29, 3.07%, +0.06%, 31]", Host.texts(((ViewGroup) detail.findViewById(R.id.information_layout1)).getChildAt(0)).toString());
        Host.waitFor("the news tab", 20000, () -> detail.findViewById(R.id.informationlayout) != null
                && ((ViewGroup) detail.findViewById(R.id.informationlayout)).getChildCount() == 10);

        // the index screen of the same kind: 上证指数 with its news only
        RightModel index = new RightModel();
        index.setCode("000001");
        index.setName("上证指数");
        index.setExcode("SSE");
        index.setId("2318");
        final StockDetailDapanActivity dapan = Host.launch(StockDetailDapanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockDetailDapanActivity.class).putExtra("stock", index).putExtra("mark", "3"));
        Host.waitFor("the index quote and news", 20000, () -> "3221.35".equals(text(dapan, R.id.tv_stock0))
                && dapan.findViewById(R.id.informationlayout) != null
                && ((ViewGroup) dapan.findViewById(R.id.informationlayout)).getChildCount() > 0);

        // the older time-sharing screens of a stock and of an index: the day's minutes and the quote
        final StockRTImageActivity rt = Host.launch(StockRTImageActivity.class, rtIntent(StockRTImageActivity.class,
                R.string.COMMAND_LAYOUT_RT, "1001", "600000", "浦发银行", "1"));
        Host.waitFor("the stock's minutes", 20000, () -> MarketKLineTest.entity(rt) != null && MarketKLineTest.entity(rt).size() > 200);
        assertEquals(750, MarketKLineTest.entity(rt).lastClosePrice());
        assertEquals(762, MarketKLineTest.entity(rt).elementAt(MarketKLineTest.entity(rt).size() - 1).getClose());
        // 五档 shows beside the chart in portrait; 明细 swaps it for the trade detail
        Host.waitFor("the five levels", 20000, () -> rt.findViewById(R.id.fiveDishLayout).isShown());
        rt.findViewById(R.id.detailBtn).performClick();
        assertTrue(rt.findViewById(R.id.detailOutLayout).isShown() && !rt.findViewById(R.id.fiveDishLayout).isShown());
        // 日K: the column goes and the chart's frame is as wide as the drawing it is given
        rt.findViewById(R.id.dayButton).performClick();
        Host.waitFor("the day bars", 20000, () -> rt.getCurCommand() == R.string.COMMAND_LAYOUT_KLINE && MarketKLineTest.entity(rt).size() == 240);
        View frame = rt.findViewById(R.id.imageFrameLayout);
        assertTrue(!rt.findViewById(R.id.btnLayout).isShown() && frame.getWidth() == frame.getLayoutParams().width);
        final DPRTImageActivity dp = Host.launch(DPRTImageActivity.class, rtIntent(DPRTImageActivity.class,
                R.string.COMMAND_LAYOUT_RT_ZS, "2318", "000001", "上证指数", "3"));
        Host.waitFor("the index's minutes", 20000, () -> MarketKLineTest.entity(dp) != null && MarketKLineTest.entity(dp).size() > 200);
        assertEquals(320050, MarketKLineTest.entity(dp).lastClosePrice());
    }

    @Test
    public void aSharedQuoteGivesThePriceAsShown() {
        Host.startApp();
        RightModel stock = pufa();
        final StockDetailActivity detail = Host.launch(StockDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StockDetailActivity.class).putExtra("stock", stock).putExtra("mark", "1"));
        Host.waitFor("the quote", 20000, () -> "7.62".equals(text(detail, R.id.tv_stock0)));
        // 分享, then 短信
        detail.findViewById(R.id.bottom_share).performClick();
        SharePopWin menu = ReflectionHelpers.getField(detail, "sharePopupWindow");
        ((ViewGroup) menu.getContentView()).getChildAt(7).performClick();
        Intent sms = Host.nextStarted(detail);
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("浦发银行600000 最新价：7.62；涨跌额：+0.12"));
    }

    /** A full page of notices, then a load-more answered with none: the load-more row goes. */
    @Test
    public void loadMoreOfNoticesWithNoneLeftHidesTheRow() throws Exception {
        Host.startApp();
        final StockDetailActivity detail = Host.launch(StockDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StockDetailActivity.class).putExtra("stock", pufa()).putExtra("mark", "1"));
        detail.findViewById(R.id.news_announcement_tab1).performClick();
        final ViewGroup notices = (ViewGroup) detail.findViewById(R.id.frg_container2);
        Host.waitFor("the notices", 20000, () -> Host.texts(notices.getChildAt(1)).contains("浦发银行公告10"));
        loadMoreAnsweredEmpty("/Market_GongGaoList.cc", notices.getChildAt(1).findViewById(R.id.morelayout));
    }

    /** A full page of the stock's news, then a load-more answered with none: the load-more row goes. */
    @Test
    public void loadMoreOfNewsWithNoneLeftHidesTheRow() throws Exception {
        Host.startApp();
        final StockDetailActivity detail = Host.launch(StockDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StockDetailActivity.class).putExtra("stock", pufa()).putExtra("mark", "1"));
        final ViewGroup news = (ViewGroup) detail.findViewById(R.id.frg_container2);
        Host.waitFor("the news", 20000, () -> Host.texts(news.getChildAt(0)).contains("浦发银行要闻10"));
        loadMoreAnsweredEmpty("/Market_GeGuNews.cc", news.getChildAt(0).findViewById(R.id.morelayout));
    }

    /** Taps a shown load-more row while a server answering the path with an empty array stands in. */
    private static void loadMoreAnsweredEmpty(String path, final View more) throws Exception {
        assertEquals(View.VISIBLE, more.getVisibility());
        HttpServer none = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        none.createContext(path, ex -> {
            byte[] body = "[]".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        none.start();
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(none.getAddress().getPort()));
        try {
            more.performClick();
            Host.waitFor("the load-more row to go", 10000, () -> more.getVisibility() == View.GONE);
        } finally {
            System.setProperty("http.proxyPort", port);
            none.stop(0);
        }
    }

    /** 浦发银行 as the market lists pass it to the detail screen. */
    private static RightModel pufa() {
        RightModel stock = new RightModel();
        stock.setCode("600000");
        stock.setName("浦发银行");
        stock.setExcode("SSE");
        stock.setId("1001");
        return stock;
    }

    private static Intent rtIntent(Class<?> screen, int command, String inner, String code, String name, String mark) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("initRequest",
                SystemRequestCommand.getTimeContentRequestContext(command, inner, code, name, mark));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
