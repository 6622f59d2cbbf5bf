package cn.galvizo.lxzq.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.talrilia.mobile.Host;
import com.talrilia.mobile.R;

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
        final CTrade trade = TradeClientHost.loggedIn();
        ((TextView) trade.findViewById(R.id.c_edt_stockcode)).setText("600000");
        // the quote fills the price with the first sell price, then the available money comes
        Host.waitFor("the quote and the money", () -> "10.01".equals(text(trade, R.id.c_edt_tradeprice))
                && "100000.00".equals(text(trade, R.id.c_tv_availmoney_val)));
        assertEquals("浦发银行", text(trade, R.id.c_tv_stockname_val));
        assertEquals("10.00", text(trade, R.id.c_tv_nowprice_val));
        ((TextView) trade.findViewById(R.id.c_edt_tradeamount)).setText("100");
        trade.findViewById(R.id.c_btn_ok).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("交易确认", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor("the order answer", () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != confirm && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).startsWith("本次委托已受理");
        });
        assertEquals("本次委托已受理，委托号为: 100001",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // filled at the last price 10.00: 100 shares more, 1000.00 yuan less
        TradeBook.Account a = TradeServer.book().account("10100001234");
        assertEquals(1100, a.position("600000").qty);
        assertEquals(10000000 - 100000, a.cash);
        assertTrue(TradeServer.functions().contains(0x201));
    }

    static String text(CTrade trade, int id) {
        return ((TextView) trade.findViewById(id)).getText().toString();
    }
}
