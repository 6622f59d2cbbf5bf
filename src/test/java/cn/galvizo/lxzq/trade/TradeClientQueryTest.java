/*
 * Robolectric tests of the trading client's query pages. Each test starts from a client that
 * TradeClientHost.loggedIn() has logged in, and switches the shared view manager to a page type.
 * It then reads or drives the view that getBaseViewByType returns for that same type. The
 * positions page is checked for a holding's code, name and quantity. The trade-history page is
 * checked for its date check and for the true or false result of OnQuery.
 */
package cn.galvizo.lxzq.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.gui.base.CBaseView;
import cn.galvizo.gui.base.CTableView;

import com.talrilia.mobile.Host;
import com.talrilia.mobile.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TradeClientQueryTest {

    @Test
    public void positionPageShowsTheHolding() {
        CTrade trade = TradeClientHost.loggedIn();
        // 查询 > 持仓查询, as the query list opens it
        CTrade.m_viewManager.getContentManager().switchPage(120, null, 1200, "持仓查询");
        // Polls until the page exists and its texts hold the code 600000, so the name and quantity
        // below are read from a filled table rather than an empty one.
        Host.waitFor("the positions", () -> {
            CBaseView page = CTrade.m_viewManager.getBaseViewByType(120);
            return page != null && Host.texts(page).contains("600000");
        });
        List<String> cells = Host.texts(CTrade.m_viewManager.getBaseViewByType(120));
        assertTrue(cells.toString(), cells.contains("浦发银行"));
        assertTrue(cells.toString(), cells.contains("1000"));
    }

    @Test
    public void aClearedDateOnTheHistoryPageIsAskedForAgain() {
        TradeClientHost.loggedIn();
        // 查询 > 历史成交, its start date cleared before 查询
        CTrade.m_viewManager.getContentManager().switchPage(122, null, 1200, "历史成交");
        // Lets the page switch finish, so that getBaseViewByType(122) returns the history view
        // before its date field is cleared.
        Host.idle();
        View page = CTrade.m_viewManager.getBaseViewByType(122);
        ((TextView) page.findViewById(R.id.c_edt_startdate)).setText("");
        page.findViewById(R.id.c_tv_queryhis).performClick();
        // A blank start date is caught on click, and the latest alert dialog carries the date
        // message.
        assertEquals("请输入正确的日期！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aSentHistoryQueryReportsSuccess() {
        TradeClientHost.loggedIn();
        // 查询 > 历史成交: a range that is sent answers true, one that is refused false
        CTrade.m_viewManager.getContentManager().switchPage(122, null, 1200, "历史成交");
        Host.idle();
        CTableView page = (CTableView) CTrade.m_viewManager.getBaseViewByType(122);
        assertTrue(page.OnQuery("20240101", "20240131"));
        // The same range reversed, start after end, is expected to be refused, so OnQuery returns
        // false.
        assertFalse(page.OnQuery("20240131", "20240101"));
    }
}
