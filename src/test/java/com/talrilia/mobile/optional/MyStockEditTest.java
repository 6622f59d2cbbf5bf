/*
 * Checks that watchlist edits in both editors reach the local list, survive a restart and are
 * synchronised with the server for a logged-in user. Local state lives in static fields:
 * Utility.shareStockRecent, Utility.userinfo and GridActivity.mystockdatalist. These are cleared
 * after every test. Server state is set and read over HTTP with the user's token, through
 * clearOnServer, addOnServer and onServer, acting as a second device. The order of steps matters:
 * each local change is made first and its server effect awaited before the next change.
 */
package com.talrilia.mobile.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.talrilia.mobile.GridActivity;
import com.talrilia.mobile.Host;
import com.talrilia.mobile.LoginMobActivity;
import com.talrilia.mobile.MyStockEditActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.SettingsAccountTest;
import com.talrilia.mobile.SettingsLoginTest;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.market.SearchStock;
import com.talrilia.mobile.stock.MainActivity;
import com.talrilia.ui.component.EditStockListView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.BackendServer;

/**
 * Editing the watchlist (OptionalEdit, EditOptionalAdapter, EditStockListView): reorder by
 * dragging, delete; the list is kept across restarts and, for a logged-in user, synchronised with
 * the server (OptionalShareSynchronization).
 */
@RunWith(RobolectricTestRunner.class)
public class MyStockEditTest {

    @After
    public void tearDown() {
        Utility.shareStockRecent.clear();
        Utility.userinfo = null;
        GridActivity.mystockdatalist.clear();
    }

    /** Another device of the same user empties the server's watchlist. */
    static void clearOnServer(String token) throws Exception {
        // The server's list is a comma-separated string of inner codes, and that whole string is
        // passed to the remove call in one request.
        String codes = onServer(token);
        // An empty list sends no request at all.
        if (!codes.isEmpty()) {
            HttpURLConnection c = (HttpURLConnection) new URL(
                    "http://mystock.example/2012/rest/removemystock.aspx?groupid=0&innercode=" + codes).openConnection();
            c.setRequestProperty("Cookie", "usertoken=" + token);
            // The status check makes the test fail at once if the server refuses the change.
            assertEquals(200, c.getResponseCode());
            c.disconnect();
        }
    }

    /** Another device of the same user adds a stock on the server. */
    static void addOnServer(String token, String inner) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(
                "http://mystock.example/2012/rest/addmystock.aspx?groupid=0&innercode=" + inner).openConnection();
        c.setRequestProperty("Cookie", "usertoken=" + token);
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /** The watchlist in display order (first shown first), as the app sends it. */
    static String watchlist() {
        // Joins shareStockRecent into the comma-separated form the assertions compare.
        return Utility.getStockRecent(Utility.shareStockRecent);
    }

    /** The inner codes of the editor's rows. */
    static List<String> rows(EditStockListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row's inner id is turned into a string so that the rows compare with the string
            // entries of shareStockRecent.
            rows.add(String.valueOf(((SearchStock) list.getAdapter().getItem(i)).getInnerId()));
        }
        return rows;
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both set to now; the event is recycled after dispatch,
        // since MotionEvent.obtain takes it from a pool.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Drags row from by its handle onto row to. */
    static void drag(EditStockListView list, int from, int to) {
        // getChildAt indexes only the views on screen, so both from and to must be visible rows.
        View row = list.getChildAt(from);
        View handle = row.findViewById(R.id.icon);
        // x is the handle's centre in the list's coordinates; worked: a row at left 0 with the
        // handle at left 20 and width 40 gives x = 40.
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        // Down on the handle picks the row up, move to the target row's centre carries it there,
        // and up drops it; idling then runs any work the list has posted.
        touch(list, MotionEvent.ACTION_DOWN, x, row.getTop() + row.getHeight() / 2f);
        View target = list.getChildAt(to);
        touch(list, MotionEvent.ACTION_MOVE, x, target.getTop() + target.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, x, target.getTop() + target.getHeight() / 2f);
        Host.idle();
    }

    @Test
    public void editIsKeptAcrossRestartsAndSynchronisedWhenLoggedIn() throws Exception {
        // The local list is saved under "ZXG_201609" before start, so the app loads 1003, 1004 and
        // 1005 at launch.
        Utility.saveStockRecent(RuntimeEnvironment.getApplication(), "ZXG_201609", "1003,1004,1005");
        MainActivity main = Host.startApp();
        SettingsAccountTest.logIn("testuser", "test1234");
        String token = Utility.userinfo.getUsertoken();
        // After clearing, the server holds only 1006, so the merge gives the three local codes
        // plus 1006, making four.
        clearOnServer(token);
        addOnServer(token, "1006");

        // the watchlist page of a logged-in user fetches the server's list and merges it
        main.moveNextActivity(GridActivity.class,
                SystemRequestCommand.getMyGoodsListRequestContext(R.string.COMMAND_GET_MYGOODS, token), Utility.DEFAULT_MOVETYEP);
        Host.follow(main, GridActivity.class, 5000);
        Host.waitFor("the server's watchlist", 10000, () -> Utility.shareStockRecent.contains("1006"));
        assertEquals(4, Utility.shareStockRecent.size());

        OptionalShareActivity share = Host.launch(OptionalShareActivity.class, new Intent(main, OptionalShareActivity.class));
        Host.waitFor("the quotes", 20000, () -> MyStockWatchlistTest.stockList(share) != null
                && MyStockWatchlistTest.stockList(share).getAdapter().getCount() == 4);
        share.findViewById(R.id.edit_btn).performClick();
        // The edit button's intent is taken from the shadow and built by hand, so the test owns
        // the controller and can destroy the editor later.
        ActivityController<OptionalEdit> controller = Robolectric.buildActivity(OptionalEdit.class, Host.nextStarted(share)).setup();
        OptionalEdit edit = controller.get();
        Host.idle();
        EditStockListView list = edit.myoptionallist;
        assertEquals(4, list.getAdapter().getCount());

        // the editor lists the watchlist as the quote page shows it
        assertEquals(new ArrayList<>(Utility.shareStockRecent), rows(list));

        // drag the first row onto the third: the watchlist follows
        String first = rows(list).get(0);
        drag(list, 0, 2);
        // The dragged row lands at index 2, and the assertion after this one shows that
        // shareStockRecent moved with it.
        assertEquals(first, rows(list).get(2));
        assertEquals(new ArrayList<>(Utility.shareStockRecent), rows(list));

        // arm the delete of the second row, delete, confirm
        String deleted = rows(list).get(1);
        // The first click arms the row and shows its delete button; the looper idles so the row is
        // redrawn before delbtn is clicked.
        list.getChildAt(1).findViewById(R.id.btnmystockedit).performClick();
        Host.idle();
        list.getChildAt(1).findViewById(R.id.delbtn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(3, list.getAdapter().getCount());
        assertFalse(Utility.shareStockRecent.contains(deleted));
        // BackendServer.requests() holds the requests the server received, so this waits for a
        // remove call that carries the deleted inner code.
        Host.waitFor("the removal on the server", 10000, () -> BackendServer.requests().stream()
                .anyMatch(r -> r.contains("mystock.example/2012/rest/removemystock.aspx") && r.contains("innercode=" + deleted)));

        // leaving the editor saves; another device adds 招商银行 (1002), merged when the user logs in
        // through the login page, then 浦发银行 (1001), merged by the user's next start
        String kept = watchlist();
        controller.pause().stop().destroy();
        addOnServer(token, "1002");
        LoginMobActivity page = Host.launch(LoginMobActivity.class, new Intent(main, LoginMobActivity.class));
        WebView web = (WebView) page.findViewById(R.id.webview);
        // Element 1 of the array from submitLoginPage is handed to the page's client as the
        // address it would load, which completes the login.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SettingsLoginTest.submitLoginPage(page, "testuser", "test1234")[1]);
        Host.waitFor("the login's synchronisation", 10000, () -> Utility.shareStockRecent.contains("1002"));
        addOnServer(token, "1001");
        // Clearing the local list makes the restart rebuild it from the saved list plus the server
        // merge.
        Utility.shareStockRecent.clear();
        Host.startApp();
        Host.waitFor("the restart's synchronisation", 10000, () -> Utility.shareStockRecent.contains("1001"));
        // Worked: the saved order stays first, then 1002 and 1001 follow in the order they reached
        // the server.
        assertEquals(kept + ",1002,1001", watchlist());
        assertTrue(!kept.contains(deleted));
    }
    /** The server's watchlist of a user, as another device reads it. */
    static String onServer(String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(
                "http://mystock.example/2012/rest/getmystocklist.aspx?groupid=0").openConnection();
        c.setRequestProperty("Cookie", "usertoken=" + token);
        String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
        c.disconnect();
        // getString throws JSONException if the reply has no "innercode" field.
        return new org.json.JSONObject(body).getString("innercode");
    }

    /**
     * The older editor (MyStockEditActivity, MyStockEditAdapter) of a logged-in user: a stock moved
     * to the top and a deletion reach the server, the order as it is left.
     */
    @Test
    public void olderEditorSendsDeletionAndOrderToTheServer() throws Exception {
        // Local and server lists both start as 1001, 1002, 1003, so any difference afterwards
        // comes from the editor.
        Utility.saveStockRecent(RuntimeEnvironment.getApplication(), "ZXG_201609", "1001,1002,1003");
        MainActivity main = Host.startApp();
        SettingsAccountTest.logIn("testuser", "test1234");
        String token = Utility.userinfo.getUsertoken();
        clearOnServer(token);
        for (String inner : new String[] {"1001", "1002", "1003"}) {
            addOnServer(token, inner);
        }
        ActivityRequestContext zxg = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG,
                watchlist(), 0, 1);
        main.moveNextActivity(GridActivity.class, zxg, Utility.DEFAULT_MOVETYEP);
        GridActivity grid = Host.follow(main, GridActivity.class, 5000);
        // mystockdatalist is static, and three rows show that all quotes have arrived.
        Host.waitFor("the quotes", 10000, () -> GridActivity.mystockdatalist.size() == 3);
        grid.findViewById(R.id.firstbtn).performClick();
        MyStockEditActivity edit = Host.follow(grid, MyStockEditActivity.class, 5000);
        ListView list = edit.mystockeditlist;

        // 贵州茅台 (1003) to the top, then delete 招商银行 (1002)
        list.getAdapter().getView(2, null, list).findViewById(R.id.topBtn).performClick();
        assertEquals("1003,1001,1002", watchlist());
        // After the move, row 2 is 1002; the view is built again after arming, because the adapter
        // redraws the row.
        View row = list.getAdapter().getView(2, null, list);
        row.findViewById(R.id.btnmystockedit).performClick();
        list.getAdapter().getView(2, null, list).findViewById(R.id.delbtn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals("1003,1001", watchlist());
        // The server drops 1002 but keeps its own order, 1001,1003, until the editor is left.
        Host.waitFor("the deletion on the server", 10000, () -> onServerQuietly(token).equals("1001,1003"));

        // leaving hands the order to the watchlist page, which sends it: the server's list follows
        edit.findViewById(R.id.back).performClick();
        Host.follow(edit, GridActivity.class, 5000);
        Host.waitFor("the order on the server", 10000, () -> onServerQuietly(token).equals("1003,1001"));
    }

    static String onServerQuietly(String token) {
        // A failed read returns the exception's text instead of throwing, so the waitFor
        // conditions, which cannot throw checked exceptions, just see no match.
        try {
            return onServer(token);
        } catch (Exception e) {
            return e.toString();
        }
    }
}
