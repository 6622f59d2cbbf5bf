/*
 * Runs one long Robolectric scenario over the fund detail screen. The fund is found through the
 * search screen once the fund dictionary is in the database, then each tab is clicked and waited
 * for in turn. Where a tab's data arrives through a fragment's Handler, the test adds the fragment
 * itself, posts JSON replies to that handler through reply(), and reads private fields with
 * ReflectionHelpers. The scenario ends by following the buy button to the trade page and checking
 * that the indicator settings screen keeps only an in-range edit on pause. text, contains and find
 * read view text and search a view tree for shown text.
 */
package com.talrilia.mobile.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.talrilia.mobile.FundDetails.Activity.FundTradeActivity;
import com.talrilia.mobile.FundDetails.Activity.NewFundRTDetailActivity;
import com.talrilia.mobile.FundDetails.Activity.NoticeDetailActivity;
import com.talrilia.mobile.FundDetails.Fragment.CgczFragment;
import com.talrilia.mobile.FundDetails.Fragment.FeiLvFragment;
import com.talrilia.mobile.FundDetails.data.AddDataType;
import com.talrilia.mobile.FundDetails.data.FundMinuteInfo;
import com.talrilia.mobile.FundDetails.utils.LocalService;
import com.talrilia.mobile.FundDetails.utils.Util;
import com.talrilia.mobile.Host;
import com.talrilia.mobile.R;
import com.talrilia.mobile.TargetSetActivity;
import com.talrilia.mobile.activity.basic.StockApplication;
import com.talrilia.mobile.data.entity.TargetManager;
import com.talrilia.mobile.market.view.KLineStockView;
import com.talrilia.mobile.search.SearchStockActivity;
import com.talrilia.mobile.search.entity.StockDic;
import com.talrilia.mobile.stock.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.db.sqlite.WhereBuilder;

/** The fund detail screen, its tabs, buying, a notice and the indicator settings screen. */
@RunWith(RobolectricTestRunner.class)
public class MarketFundDetailTest {

    @Test
    public void fundDetailTabsTradeNoticeAndSettings() throws Exception {
        Host.wifi(); // the trade page checks the network's type
        MainActivity main = Host.startApp();
        // opened from the search, on the fund dictionary loaded at the start
        StockApplication app = (StockApplication) main.getApplication();
        // Search uses the fund dictionary the app loads into its database at start-up, so the test
        // waits for a row with code 000011 and stockType 1.
        Host.waitFor("the fund dictionary", 20000, () -> app.mDbManager.getCount(StockDic.class,
                WhereBuilder.b("code", "=", "000011").and("stockType", "=", "1")) > 0);
        SearchStockActivity search = Host.launch(SearchStockActivity.class, new Intent(main, SearchStockActivity.class));
        ((EditText) search.findViewById(R.id.et_code)).setText("000011");
        ListView results = (ListView) search.findViewById(R.id.listView_stock);
        // Picking the first result queues the detail screen's intent; the test launches it itself.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        final NewFundRTDetailActivity fund = Host.launch(NewFundRTDetailActivity.class, Host.nextStarted(search));
        final ListView latest = (ListView) fund.findViewById(R.id.jingzhixzuixin);
        // The header and the latest net values arrive separately, hence the combined wait.
        Host.waitFor("the header and the latest net values", 20000, () -> "华夏大盘".equals(text(fund, R.id.tv_fund_name))
                && latest.getAdapter() != null);
        assertEquals("(000011)", text(fund, R.id.tv_fund_code));
        assertEquals("1.5230", text(fund, R.id.tv_worth));
        assertEquals("+1.53%", text(fund, R.id.tv_up));
        assertEquals(10, latest.getAdapter().getCount());
        assertEquals("08:00:01", Util.formatMiliLongToString(1000L)); // the fund times' own zone, UTC+8

        // 分时 and 日K: the fund's minute line and day bars under its market (分时 binds the fund's
        // service, which gets its own binder; its 30 s poller is left out)
        LocalService service = Robolectric.buildService(LocalService.class).create().get();
        // Registers the service's myBinder for binds to LocalService, so the 分时 tab's bindService
        // receives that binder when it connects.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(RuntimeEnvironment.getApplication(), LocalService.class), new ComponentName(RuntimeEnvironment.getApplication(), LocalService.class),
                ReflectionHelpers.<IBinder>getField(service, "myBinder"));
        fund.findViewById(R.id.fund_fenshi_rb).performClick();
        // minuteinfos is a private field read by reflection. It is null until the first reply,
        // hence the null check before isEmpty.
        Host.waitFor("the minute line", 20000, () -> ReflectionHelpers.getField(fund, "minuteinfos") != null
                && !ReflectionHelpers.<List<?>>getField(fund, "minuteinfos").isEmpty());
        List<FundMinuteInfo> minutes = ReflectionHelpers.getField(fund, "minuteinfos");
        // Prices are held as integers in hundredths: 1.500 gives 150, and below, 1.523 gives 152.
        assertEquals(150, minutes.get(0).getLastClose()); // yesterday's 1.500
        fund.findViewById(R.id.fund_day_rb).performClick();
        final KLineStockView bars = (KLineStockView) fund.findViewById(R.id.fund_draw);
        Host.waitFor("the day bars", 20000, () -> !bars.getKLineModelList().isEmpty());
        assertEquals(152, bars.getKLineModelList().get(bars.getKLineModelList().size() - 1).getClose()); // today's 1.523

        // 基金表现: the profile with its managers; 基金详情: the rating, then fees and notices
        Host.waitFor("the profile and managers", 20000, () -> fund.findViewById(R.id.fund_manger_layout) != null
                && ((ViewGroup) fund.findViewById(R.id.fund_manger_layout)).getChildCount() == 2
                && "华夏大盘".equals(text(fund, R.id.fund_basedata_tv01)));
        // 持仓: the fund's own top stocks and the rows of the bond kinds (国家债券, 企业债券, 可转债) with their values
        fund.findViewById(R.id.fund_cgcz_rb).performClick();
        // data3 must hold 3 bond kind rows and data1 6 stock rows before their texts are read.
        Host.waitFor("the stocks and bond kinds", 20000, () -> fund.findViewById(R.id.cgcz_jjzc_data3) != null
                && ((ViewGroup) fund.findViewById(R.id.cgcz_jjzc_data3)).getChildCount() == 3
                && ((ViewGroup) fund.findViewById(R.id.cgcz_jjzc_data1)).getChildCount() == 6);
        // Host.texts lists the texts of the first stock row's TextViews in order.
        assertEquals("[东方财富, 15.48, +3.20%, 750.00万股, 6.00%]",
                Host.texts(((ViewGroup) fund.findViewById(R.id.cgcz_jjzc_data1)).getChildAt(0)).toString());
        // a reply of more than five industries (the pie's colours) draws each of them
        CgczFragment industries = new CgczFragment("999999", "1");
        fund.getSupportFragmentManager().beginTransaction().add(industries, "industries").commitAllowingStateLoss();
        Host.idle();
        // The AddDataType extra tells the handler which part the JSON belongs to; TWO goes with
        // the industry list.
        Message reply = ReflectionHelpers.<Handler>getField(industries, "jjzcHandler").obtainMessage();
        reply.obj = "{\"AccountDate\":\"2024年1季\",\"pros\":[{\"proname\":\"制造业\",\"Rate\":\"30\"},{\"proname\":\"金融业\",\"Rate\":\"20\"},"
                + "{\"proname\":\"房地产业\",\"Rate\":\"15\"},{\"proname\":\"采矿业\",\"Rate\":\"10\"},{\"proname\":\"建筑业\",\"Rate\":\"8\"},{\"proname\":\"教育\",\"Rate\":\"7\"}]}";
        reply.getData().putSerializable("AddDataType", AddDataType.TWO);
        reply.sendToTarget();
        Host.idle();
        // Six industries must give six x values in the pie's data.
        assertEquals(6, ((PieChart) industries.getView().findViewById(R.id.cgcz_piechart)).getData().getXValCount());
        // its view made again (as when it comes back from the back stack): a reply of two industries draws those two only
        fund.getSupportFragmentManager().beginTransaction().detach(industries).commitAllowingStateLoss();
        Host.idle();
        fund.getSupportFragmentManager().beginTransaction().attach(industries).commitAllowingStateLoss();
        Host.idle();
        reply(industries, AddDataType.TWO, "{\"AccountDate\":\"2024年1季\",\"pros\":[{\"proname\":\"制造业\",\"Rate\":\"60\"},{\"proname\":\"金融业\",\"Rate\":\"40\"}]}");
        assertEquals(2, ((PieChart) industries.getView().findViewById(R.id.cgcz_piechart)).getData().getXValCount());
        // whole and one-decimal bond values and rates are shown as they come, longer ones cut to two decimals
        reply(industries, AddDataType.THREE, "{\"AccountDate\":\"2024年1季\",\"fundtype\":\"1\",\"bonds\":[{\"bondname\":\"国债01\",\"bondcode\":\"019001\",\"value\":\"2500\",\"rate\":\"1.5\"}]}");
        assertEquals("[国债01, 019001, 2500, 1.5%]", Host.texts(industries.getView().findViewById(R.id.cgcz_jjzc_data2)).toString());
        String kinds = "{\"AccountDate\":\"2024年1季\",\"bonds\":[{\"bondtype\":\"国家债券\",\"value\":\"12.3\",\"rate\":\"2\"},"
                + "{\"bondtype\":\"企业债券\",\"value\":\"123.4567\",\"rate\":\"0.7549\"}]}";
        // 123.4567 is shown as 123.45 and 0.7549 as 0.75, so digits past the second decimal are
        // cut rather than rounded; rounding would give 123.46.
        reply(industries, AddDataType.FOUR, kinds);
        assertEquals("[国家债券, 12.3, 2%, 企业债券, 123.45, 0.75%]",
                Host.texts(industries.getView().findViewById(R.id.cgcz_jjzc_data3)).toString());
        // a reply that comes after the fragment has left its activity does not crash
        fund.getSupportFragmentManager().beginTransaction().remove(industries).commitAllowingStateLoss();
        Host.idle();
        reply(industries, AddDataType.FOUR, kinds);
        // so does a table tab's (fees, before its request replies)
        FeiLvFragment fees = new FeiLvFragment("000011");
        fund.getSupportFragmentManager().beginTransaction().add(fees, "fees").commitAllowingStateLoss();
        fund.getSupportFragmentManager().beginTransaction().remove(fees).commitAllowingStateLoss();
        Host.idle();
        Message fee = ReflectionHelpers.<Handler>getField(fees, "handler").obtainMessage();
        fee.obj = "{}";
        fee.sendToTarget();
        Host.idle();
        // The detail tabs render into this flipper. contains only matches shown TextViews, so text
        // in hidden tabs does not satisfy a wait.
        final ViewGroup details = (ViewGroup) fund.findViewById(R.id.fund_viewflipper_contect);
        fund.findViewById(R.id.fund_news_rb).performClick();
        Host.waitFor("the fund's news", 20000, () -> contains(details, "华夏大盘净值上涨1.53%"));
        fund.findViewById(R.id.fund_feilv_rb).performClick();
        Host.waitFor("the fees", 20000, () -> contains(details, "500万以上"));
        fund.findViewById(R.id.fund_notice_rb).performClick();
        Host.waitFor("the notices", 20000, () -> contains(details, "季度报告"));
        // The notice is found by its text, and its parent row is clicked, which starts
        // NoticeDetailActivity with a title and noticetype 1.
        View firstNotice = find(details, "季度报告");
        ((View) firstNotice.getParent()).performClick();
        Intent notice = Host.nextStarted(fund);
        assertEquals(NoticeDetailActivity.class.getName(), notice.getComponent().getClassName());
        assertTrue(notice.getStringExtra("title").startsWith("华夏大盘"));
        assertEquals(1, notice.getIntExtra("noticetype", 0));
        Host.launch(NoticeDetailActivity.class, notice);
        // The notice page's HTML asset is read directly to check that it calls
        // notice_detail.getContent().
        try (java.io.InputStream page = fund.getAssets().open("noticeDetail.html")) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("notice_detail.getContent()"));
        }

        // 购买 opens the trade page for the fund
        fund.findViewById(R.id.btn_buy).performClick();
        Intent buy = Host.nextStarted(fund);
        assertEquals(FundTradeActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("华夏大盘", buy.getStringExtra("fundName"));
        assertEquals(1, buy.getIntExtra("buyType", 0));
        FundTradeActivity trade = Host.launch(FundTradeActivity.class, buy);
        // The trade WebView must have loaded the buy.php page of the trade site.
        assertTrue(shadowOf((WebView) trade.findViewById(R.id.webviewTrate)).getLastLoadedUrl().startsWith("https://trade.m.brokerapp.example/mftrade/buy.php"));

        // the indicator settings (KDJ): an edit in range is kept when the screen is left
        TargetManager.TARGET_SET_INDEX = 4;
        ActivityController<TargetSetActivity> set = Robolectric.buildActivity(TargetSetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TargetSetActivity.class)).setup();
        ((EditText) set.get().findViewById(R.id.fundtargetEdit1)).setText("12");
        // Pausing stores 12 as entry 4's first value. The 0 entered next is not stored on the
        // following pause, so 12 remains.
        set.pause();
        assertEquals("12", TargetManager.target_value.get(4)[0]);
        set.resume();
        ((EditText) set.get().findViewById(R.id.fundtargetEdit1)).setText("0");
        set.pause();
        assertEquals("12", TargetManager.target_value.get(4)[0]);
    }

    /** Hands the fragment's own handler a reply of the given kind and runs it. */
    private static void reply(CgczFragment f, AddDataType type, String json) {
        // obtainMessage ties the message to the fragment's handler, so sendToTarget posts it
        // there. Host.idle then runs it, so the view already reflects the reply when this method
        // returns.
        Message m = ReflectionHelpers.<Handler>getField(f, "jjzcHandler").obtainMessage();
        m.obj = json;
        m.getData().putSerializable("AddDataType", type);
        m.sendToTarget();
        Host.idle();
    }

    private static String text(Activity a, int id) {
        TextView v = (TextView) a.findViewById(id);
        // Returns null when the activity has no view with that id, so waits can poll before the
        // view exists.
        return v == null ? null : v.getText().toString();
    }

    private static boolean contains(ViewGroup g, String s) {
        return find(g, s) != null;
    }

    private static View find(ViewGroup g, String s) {
        // Depth-first search that returns the first shown TextView whose text contains s, or null
        // if none does. It only descends into shown ViewGroups, so hidden tabs are skipped.
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof TextView && ((TextView) c).getText().toString().contains(s) && c.isShown()) {
                return c;
            }
            if (c instanceof ViewGroup && c.isShown()) {
                View f = find((ViewGroup) c, s);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
