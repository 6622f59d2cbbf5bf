/*
 * Robolectric tests that log in through TradeClientHost, build packages with the TradeManager
 * singleton and send them with TradeClientHost.request. Each test checks both the decoded answer
 * fields and the account in TradeServer's book. They cover an open sell cancelled twice, a buy
 * beyond the available money, a filled buy with its deal, money and flow records, a new-share
 * subscription with lot numbers and allotment, bank transfer pages driven through their views and
 * dialogs, a password change, and a batch cancel of forty open orders. Every test begins with
 * TradeClientHost.loggedIn, and the asserted cash and positions assume the account that leaves.
 */
package cn.galvizo.lxzq.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.MoneyInfo;
import cn.galvizo.trade.stock.data.PeiHaoInfo;
import cn.galvizo.trade.stock.data.StockEntrustInfo;
import cn.galvizo.trade.stock.packages.CancelBatchOrderPackage;
import cn.galvizo.trade.stock.packages.CancelOrderPackage;
import cn.galvizo.trade.stock.packages.ChangePwdPackage;
import cn.galvizo.trade.stock.packages.OrderPackage;
import cn.galvizo.trade.stock.packages.QueryCJPackage;
import cn.galvizo.trade.stock.packages.QueryLuckPackage;
import cn.galvizo.trade.stock.packages.QueryMoneyPackage;
import cn.galvizo.trade.stock.packages.QueryPeihaoPackage;
import cn.galvizo.trade.stock.packages.QueryWTPackage;
import cn.galvizo.trade.stock.packages.QueryZjlsPackage;

import com.talrilia.mobile.Host;
import com.talrilia.mobile.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.TradeBook;
import standin.TradeServer;

/** The order, cancel, query and password packages that the pages send, and the transfer pages, against the server's book. */
@RunWith(RobolectricTestRunner.class)
public class TradeClientAccountTest {

    private static TradeManager tm() {
        return TradeManager.getInstance();
    }

    @Test
    public void openSellIsCancelledOnce() {
        TradeClientHost.loggedIn();
        // above the last price the sell stays open and its shares are frozen
        OrderPackage order = TradeClientHost.request((OrderPackage) tm().PrepareStockOrder((byte) 'S', "600000", (byte) 0, 10500, 200));
        assertEquals(0, order.m_rAnswer.m_byAnswerCode);
        // The contract number comes back as GBK bytes and is converted to a String, so it can be
        // matched against query records and passed to the cancel.
        String htxh = Utility.GBK2Unicode(order.m_rAnswer.m_szHTXH);
        TradeBook.Account a = TradeServer.book().account("10100001234");
        assertEquals(200, a.position("600000").frozen);

        // The last argument 1 asks for open orders only; the deal test below passes 0 to see all
        // of today's orders.
        QueryWTPackage open = TradeClientHost.request((QueryWTPackage) tm().PrepareStockQueryEntrusts(0, 0, 0, (byte) 1));
        assertEquals(1, open.m_vtWTRecords.size());
        assertEquals(htxh, ((StockEntrustInfo) open.m_vtWTRecords.get(0)).m_strHTXH);

        CancelOrderPackage cancel = TradeClientHost.request((CancelOrderPackage) tm().PrepareStockCancelSingle(htxh, (byte) 0));
        assertEquals(0, cancel.m_rAnswer.m_byAnswerCode);
        assertEquals("已撤", cancel.m_strStatus);
        // Cancelling frees the 200 frozen shares.
        assertEquals(0, a.position("600000").frozen);

        CancelOrderPackage again = TradeClientHost.request((CancelOrderPackage) tm().PrepareStockCancelSingle(htxh, (byte) 0));
        // A second cancel of the same contract is refused with code 1 and a reason, so the book is
        // not changed twice.
        assertEquals(1, again.m_rAnswer.m_byAnswerCode);
        assertEquals("委托已经撤销", again.m_strError);
    }

    @Test
    public void ordersBeyondTheMoneyAreRefused() {
        TradeClientHost.loggedIn();
        // 10000 for 200000 shares is 10.00 × 200000 = 2,000,000.00, beyond the available cash, so
        // nothing is recorded.
        OrderPackage order = TradeClientHost.request((OrderPackage) tm().PrepareStockOrder((byte) 'B', "600000", (byte) 0, 10000, 200000));
        assertEquals(1, order.m_rAnswer.m_byAnswerCode);
        assertEquals("可用资金不足", order.m_strError);
        assertTrue(TradeServer.book().account("10100001234").orders.isEmpty());
    }

    @Test
    public void dealsMoneyAndFlowsFollowAFilledBuy() {
        TradeClientHost.loggedIn();
        // A limit of 12.500 is above the last price, so the buy fills at once at 12.30.
        TradeClientHost.request((OrderPackage) tm().PrepareStockOrder((byte) 'B', "000001", (byte) 1, 12500, 100));
        QueryCJPackage deals = TradeClientHost.request((QueryCJPackage) tm().PrepareStockQueryBargins(0, 0, 0));
        assertEquals(1, deals.m_vtRecords.size());
        // today's order shows its deal: the price and amount it was filled at
        QueryWTPackage orders = TradeClientHost.request((QueryWTPackage) tm().PrepareStockQueryEntrusts(0, 0, 0, (byte) 0));
        StockEntrustInfo order = (StockEntrustInfo) orders.m_vtWTRecords.get(0);
        assertEquals("12.300", order.m_strCJPrice);
        // 12.300 × 100 shares = 1230.00.
        assertEquals("1230.00", order.m_strCJJE);
        QueryMoneyPackage money = TradeClientHost.request((QueryMoneyPackage) tm().PrepareQueryMoney());
        MoneyInfo rmb = MoneyInfo.getMoneyInfoByType(money.m_vMoneyInfos, (byte) '0');
        // bought at the last price 12.30
        assertEquals("98770.00", rmb.m_strKYZJ);
        QueryZjlsPackage flows = TradeClientHost.request((QueryZjlsPackage) tm().PrepareStockQueryZjls(0, 0, 0));
        assertEquals(1, flows.m_zjlsInfos.size());
    }

    @Test
    public void subscriptionGetsLotsAndItsAllotment() {
        TradeClientHost.loggedIn();
        // 模拟新股 001999: 500 shares a lot, allotted are the lot numbers ending in 7
        TradeClientHost.request((OrderPackage) tm().PrepareStockOrder((byte) 'B', "001999", (byte) 1, 8880, 6000));
        QueryPeihaoPackage lots = TradeClientHost.request((QueryPeihaoPackage) tm().PrepareStockQueryPeiHao(0, 0, null, 0));
        PeiHaoInfo lot = (PeiHaoInfo) lots.m_peihaoInfos.get(0);
        // 6000 / 500 = 12 lots numbered from 100000001 to 100000012; only 100000007 ends in 7, so
        // one lot of 500 shares shows in the allotment query.
        assertEquals(12, lot.m_shCJNum);
        assertEquals("100000001", lot.m_strAssignSN);
        QueryLuckPackage luck = TradeClientHost.request((QueryLuckPackage) tm().PrepareStockQueryLucks(0, 0, 0));
        assertEquals(500, luck.m_vtLuckInfos.get(0).m_shCJNum);
    }

    /** 银证转账 > the entry at pos, as its list opens it. */
    private static View transferPage(int pos) {
        // Opens the transfer menu module and clicks the entry using the adapter's own row view, as
        // a tap would.
        CTrade.m_viewManager.SwitchModule(1400);
        ListView menu = (ListView) ((ViewGroup) CTrade.m_viewManager.getBaseViewByType(1400)).getChildAt(0);
        menu.performItemClick(menu.getAdapter().getView(pos, null, menu), pos, pos);
        // Lets queued main-thread work run so the page opened by the click exists before it is
        // looked up.
        Host.idle();
        // The page for entry pos is registered as type 140 + pos; both password fields are filled
        // before returning.
        View page = CTrade.m_viewManager.getBaseViewByType(140 + pos);
        ((TextView) page.findViewById(R.id.c_edt_bankpwd)).setText("888888");
        ((TextView) page.findViewById(R.id.c_edt_password)).setText("123456");
        return page;
    }

    /** Taps the button, confirms if asked, and waits for the answer; the message it shows. */
    private static String tap(View button) {
        // The current dialog is remembered so a new one can be spotted by identity.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        button.performClick();
        // A dialog that appears right after the click is the transfer confirmation, accepted with
        // its positive button.
        if (ShadowAlertDialog.getLatestAlertDialog() != shown) { // 转账确认
            shown = ShadowAlertDialog.getLatestAlertDialog();
            shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AlertDialog asked = shown;
        // The wait skips the progress dialog shown while the request runs and stops at the answer
        // dialog.
        Host.waitFor("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != asked
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void bankTransferPagesSendThePasswordsTheServerChecks() {
        TradeClientHost.loggedIn();
        // each page sends the passwords the bank's flags ask for: the bank's in and for the balance, the fund's out
        View in = transferPage(0);
        ((TextView) in.findViewById(R.id.c_edt_money)).setText("500.00");
        assertEquals("转账成功", tap(in.findViewById(R.id.c_btn_transfer)));
        View out = transferPage(1);
        ((TextView) out.findViewById(R.id.c_edt_money)).setText("120.50");
        assertEquals("转账成功", tap(out.findViewById(R.id.c_btn_transfer)));
        // In cents: 10000000 at start + 50000 transferred in − 12050 transferred out = 10037950.
        assertEquals(10000000 + 50000 - 12050, TradeServer.book().account("10100001234").cash);
        // The balance page uses its query button, and only the message text is checked.
        assertEquals("查询到余额为：49620.50", tap(transferPage(2).findViewById(R.id.c_btn_query)));
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() {
        TradeClientHost.loggedIn();
        ChangePwdPackage bad = TradeClientHost.request((ChangePwdPackage) tm().PrepareChangePassword((byte) 'T', "111111", "654321"));
        assertEquals("原密码不正确", bad.m_strError);
        ChangePwdPackage ok = TradeClientHost.request((ChangePwdPackage) tm().PrepareChangePassword((byte) 'T', "123456", "654321"));
        assertEquals("修改密码成功!", ok.m_strError);
        assertEquals("654321", TradeServer.book().account("10100001234").password);
        // Checked after the successful change: the failed attempt kept its nonzero error code.
        assertNotEquals(0, bad.m_byErrorCode);
    }

    @Test
    public void batchCancelTakesBackFortyOpenOrders() {
        TradeClientHost.loggedIn();
        // below the last price 10.00 each buy stays open
        for (int i = 0; i < 40; i++) {
            // 9000 is 9.000, below the last price; the forty orders of 100 shares freeze 40 ×
            // 900.00 = 36000.00.
            TradeClientHost.request((OrderPackage) tm().PrepareStockOrder((byte) 'B', "600000", (byte) 0, 9000, 100));
        }
        List<StockEntrustInfo> open = new ArrayList<>();
        for (int from = 0; from < 40; from += 20) {
            // Two queries starting at offsets 0 and 20 together collect all forty open orders.
            open.addAll(TradeClientHost.request((QueryWTPackage) tm().PrepareStockQueryEntrusts(0, 0, from, (byte) 1)).m_vtWTRecords);
        }
        assertEquals(40, open.size());
        CancelBatchOrderPackage cancel = TradeClientHost.request(
                (CancelBatchOrderPackage) tm().PrepareStockCancelBatch(open.toArray(new StockEntrustInfo[0])));
        // All forty cancels succeed in one batch package.
        assertEquals(40, cancel.m_rAnswer.m_iSuccNum);
        // the money the buys froze is free again
        assertEquals(0, TradeServer.book().account("10100001234").frozen);
    }
}
