/*
 * Walks a price alert from creation to removal as a logged-in user. It opens AlertSetActivity for
 * code 600000 with the request context a stock screen would pass, sets an upper price, and waits
 * for the add request in BackendServer's log. It then opens AlertInfoActivity with an alert query
 * context and checks the current list, the triggered history and the delete. tearDown clears the
 * static Utility.userinfo so the user state does not carry into later tests.
 */
package com.talrilia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.entity.StockAlertManager;
import com.talrilia.mobile.stock.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/**
 * Price alerts: set an alert on a stock (AlertSetActivity), list it and its triggered
 * history (AlertInfoActivity), remove it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStockAlertTest {

    @After
    public void tearDown() {
        Utility.userinfo = null;
    }

    /**
     * Builds a fresh row view from the adapter's current data on each call, instead of reading
     * views already laid out on screen.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void alertIsSetListedTriggeredAndRemoved() {
        MainActivity main = Host.startApp();
        SettingsAccountTest.logIn("testuser", "test1234");

        // the alert screen of 浦发银行, as a stock screen opens it
        ActivityRequestContext quote = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG,
                "1001", "浦发银行", "600000", "1");
        quote.setNeedRefresh(true);
        main.moveNextActivity(AlertSetActivity.class, quote, Utility.DEFAULT_MOVETYEP);
        AlertSetActivity set = Host.follow(main, AlertSetActivity.class, 5000);
        TextView price = (TextView) set.findViewById(R.id.alertPrice);
        // The alert screen's price is filled from the quote request. Its value 7.62 is above the
        // 7.50 set below, which is why a triggered entry is expected later.
        Host.waitFor("the price", 10000, () -> "7.62".equals(price.getText().toString()));
        ((EditText) set.findViewById(R.id.alertUpPrice)).setText("7.50");
        set.findViewById(R.id.alertSaveBtn).performClick();
        // The add request is matched on its URL-encoded value parameter, where %2C is a comma, so
        // it must carry 0,7.50.
        Host.waitFor("the alert on the server", 10000, () -> BackendServer.requests().stream()
                .anyMatch(r -> r.contains("push.example/alert/add") && r.contains("value=0%2C7.50")));

        // the alert list, as the account screen opens it
        ActivityRequestContext query = SystemRequestCommand.getAlertStockRequestContext(R.string.COMMAND_ALERTSTOCK_QUERY,
                StockAlertManager.getAlertInfo("", "", "", ""), "", 5, 0);
        main.moveNextActivity(AlertInfoActivity.class, query, Utility.DEFAULT_MOVETYEP);
        AlertInfoActivity info = Host.follow(main, AlertInfoActivity.class, 5000);
        ListView list = (ListView) info.findViewById(R.id.alertInfoListView);
        // The single alert set above makes exactly one row.
        Host.waitFor("the alert list", 10000, () -> list.getAdapter().getCount() == 1);
        assertEquals("浦发银行", ((TextView) row(list, 0).findViewById(R.id.stockname)).getText().toString());

        // 7.62 is above 7.50: the history holds the triggered alert
        info.findViewById(R.id.histroyAlertBtn).performClick();
        // A history row is ready only once its message view is visible, not merely when the count
        // is one.
        Host.waitFor("the history", 10000, () -> list.getAdapter().getCount() == 1
                && row(list, 0).findViewById(R.id.alertInfoView).getVisibility() == View.VISIBLE);
        String message = ((TextView) row(list, 0).findViewById(R.id.alertInfoView)).getText().toString();
        assertTrue(message, message.contains("股价高于7.50"));

        // back on the current alerts: arm the row and delete it
        info.findViewById(R.id.curSetBtn).performClick();
        // The same row view takes both clicks, so the delete button pressed is the one that the
        // edit click armed.
        View first = row(list, 0);
        first.findViewById(R.id.stockedit).performClick();
        first.findViewById(R.id.delbtn).performClick();
        // Removing the last alert empties the list and brings up the no-alert image.
        Host.waitFor("the removal", 10000, () -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, info.findViewById(R.id.noAlertImage).getVisibility());
    }
}
