/*
 * Robolectric tests that drive the logged-in trade client through its screens against the test
 * server and its book. Each test starts from TradeClientHost.loggedIn() and fills fields through
 * the real views. Host.waitFor is used wherever a reply arrives asynchronously, before the
 * dialogs, texts and server state are checked.
 */
package cn.galvizo.lxzq.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.galvizo.ctrl.ymEditBox;

import com.talrilia.mobile.Host;
import com.talrilia.mobile.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.TradeBook;
import standin.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class TradeClientOrderTest {

    @Test
    public void buysOnTheBuyPage() {
        // Each test starts from its own logged-in client.
        final CTrade trade = TradeClientHost.loggedIn();
        ((TextView) trade.findViewById(R.id.c_edt_stockcode)).setText("600000");
        // the quote fills the price with the first sell price, then the available money comes
        Host.waitFor("the quote and the money", () -> "10.01".equals(text(trade, R.id.c_edt_tradeprice))
                && "100000.00".equals(text(trade, R.id.c_tv_availmoney_val)));
        assertEquals("浦发银行", text(trade, R.id.c_tv_stockname_val));
        assertEquals("10.00", text(trade, R.id.c_tv_nowprice_val));
        ((TextView) trade.findViewById(R.id.c_edt_tradeamount)).setText("100");
        // OK is expected to open a confirmation dialog, not to send the order.
        trade.findViewById(R.id.c_btn_ok).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("交易确认", shadowOf(confirm).getTitle().toString());
        // Only accepting the confirmation sends the order. The wait then skips the confirmation
        // dialog and looks for a newer dialog that is showing the acceptance text.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor("the order answer", () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != confirm && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).startsWith("本次委托已受理");
        });
        // 100001 is the order number the server is expected to give this first order.
        assertEquals("本次委托已受理，委托号为: 100001",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // filled at the last price 10.00: 100 shares more, 1000.00 yuan less
        TradeBook.Account a = TradeServer.book().account("10100001234");
        // 1100 means the account held 1000 shares before this buy of 100.
        assertEquals(1100, a.position("600000").qty);
        // Cash is kept in hundredths: 100 shares at 10.00 cost 1000.00, which is 100000, taken
        // from 10000000.
        assertEquals(10000000 - 100000, a.cash);
        // The book also records the function codes the server handled, and 0x201 must be among
        // them.
        assertTrue(TradeServer.functions().contains(0x201));
        // 查询 > 当日委托: each field in its column; 当日成交 names the market too
        List<String> order = queryPage(2, 128);
        // The row is found by its direction text. The next nine texts are the order price 10.010,
        // the amount, the fill price 10.000, the filled amount, the sum, the state, the order
        // number and the market.
        int i = order.indexOf("买入");
        assertEquals("[买入, 10.010, 100, 10.000, 100, 1000.00, 已成, 100001, 沪A]", order.subList(i, i + 9).toString());
        assertTrue(queryPage(3, 129).contains("沪A"));
    }

    /** 查询 > the entry at pos, as its list opens it; the page's texts once the order shows. */
    private static List<String> queryPage(int pos, int type) {
        // The query module is switched to, and its first child is taken as the menu list.
        CTrade.m_viewManager.SwitchModule(1200);
        ListView menu = (ListView) ((ViewGroup) CTrade.m_viewManager.getBaseViewByType(1200)).getChildAt(0);
        // Clicking through the adapter's own row view runs the same listener a tap would.
        menu.performItemClick(menu.getAdapter().getView(pos, null, menu), pos, pos);
        // The page counts as loaded only once its texts include the order number.
        Host.waitFor("the query page", () -> Host.texts(CTrade.m_viewManager.getBaseViewByType(type)).contains("100001"));
        return Host.texts(CTrade.m_viewManager.getBaseViewByType(type));
    }

    static String text(CTrade trade, int id) {
        return ((TextView) trade.findViewById(id)).getText().toString();
    }

    @Test
    public void aMarketOrderWithoutAQuoteAsksForTheCode() {
        // Index 1 of the price type spinner is the market order choice.
        final CTrade trade = TradeClientHost.loggedIn();
        // 市价委托 for a code the server has no quote for: the order page says so instead of failing
        ((Spinner) trade.findViewById(R.id.c_sp_pricequot)).setSelection(1);
        ((TextView) trade.findViewById(R.id.c_edt_stockcode)).setText("699999");
        // The quote request for 699999 is refused with a dialog before the amount is entered.
        Host.waitFor("the quote's refusal", () -> String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("查询行情提示"));
        ((TextView) trade.findViewById(R.id.c_edt_tradeamount)).setText("100");
        trade.findViewById(R.id.c_btn_ok).performClick();
        // The latest dialog after OK must carry this message, with no confirmation dialog in
        // between.
        assertEquals("暂无行情价格，请重新输入股票代码.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theSearchedCodeIsQuotedOnTheOrderPage() {
        final CTrade trade = TradeClientHost.loggedIn();
        // 查询 > 持仓查询, then 个股查询 with a six-digit code, which confirms itself
        CTrade.m_viewManager.getContentManager().switchPage(120, null, 1200, "持仓查询");
        // This button opens a dialog whose view is a ymEditBox.
        trade.findViewById(R.id.title_btn_cxgp).performClick();
        ((ymEditBox) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getEditText().setText("600000");
        Host.waitFor("the quote of the searched code", () -> "浦发银行".equals(text(trade, R.id.c_tv_stockname_val)));
        // The searched code also ends up in the order page's code field.
        assertEquals("600000", text(trade, R.id.c_edt_stockcode));
    }
}
