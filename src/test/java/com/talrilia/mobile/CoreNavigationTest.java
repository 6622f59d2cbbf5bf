/*
 * Starts the app at MainActivity, clicks buttons and reads the class of the next Intent the
 * activity started. Host.nextStarted hands out started intents one at a time, so any that are left
 * over are drained before each click. That way each button is matched with its own intent. The
 * more-menu test gathers the buttons from the submenu's rows up front and reopens the menu
 * whenever a press has emptied it.
 */
package com.talrilia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.talrilia.mobile.acivity.peixun.PXHomeActivity;
import com.talrilia.mobile.market.MarketNewActivity;
import com.talrilia.mobile.optional.OptionalShareActivity;
import com.talrilia.mobile.search.SearchStockActivity;
import com.talrilia.mobile.stock.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The common menu buttons and the more-menu buttons each open their screen. */
@RunWith(RobolectricTestRunner.class)
public class CoreNavigationTest {

    /**
     * Returns the class name of the first activity started after the click, or null when the click
     * started none.
     */
    private static String clickAndNext(MainActivity main, int id) {
        // The empty loop drains intents queued by earlier clicks or by the start itself.
        while (Host.nextStarted(main) != null) {
        }
        main.findViewById(id).performClick();
        Intent next = Host.nextStarted(main);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        MainActivity main = Host.startApp();
        assertEquals(NewsActivity.class.getName(), clickAndNext(main, R.id.btnpm));
        assertEquals(MarketNewActivity.class.getName(), clickAndNext(main, R.id.btnzj));
        assertEquals(OptionalShareActivity.class.getName(), clickAndNext(main, R.id.btnyb));
        // the home screen's own search handler opens the stock search
        assertEquals(SearchStockActivity.class.getName(), clickAndNext(main, R.id.search));
        // btnzx starts MainActivity again rather than staying put without an intent.
        assertEquals(MainActivity.class.getName(), clickAndNext(main, R.id.btnzx));
        // 更多 opens the user's page and prepares the more menu
        assertEquals(MobileSetActivity.class.getName(), clickAndNext(main, R.id.btnmore));
    }

    @Test
    public void moreMenuButtonsOpenTheirScreens() {
        MainActivity main = Host.startApp();
        main.findViewById(R.id.btnmore).performClick();
        Host.idle();
        // The submenu's first child holds the rows, and each row's children are the buttons. They
        // are flattened into one list before any is pressed.
        ViewGroup submenu = (ViewGroup) main.findViewById(R.id.submenu);
        ViewGroup rows = (ViewGroup) submenu.getChildAt(0);
        List<View> buttons = new ArrayList<View>();
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                buttons.add(row.getChildAt(i));
            }
        }
        List<String> opened = new ArrayList<String>();
        for (View b : buttons) {
            while (Host.nextStarted(main) != null) {
            }
            // each press closes the menu; it is opened again for the next button
            if (submenu.getChildCount() == 0) {
                main.findViewById(R.id.btnmore).performClick();
                Host.idle();
                rows = (ViewGroup) submenu.getChildAt(0);
            }
            b.performClick();
            Intent next = Host.nextStarted(main);
            // A null is recorded when a press starts nothing, so the list keeps one entry per
            // button and the failure message shows which ones did nothing.
            opened.add(next == null ? null : next.getComponent().getClassName());
        }
        // contains is used rather than an order, so the checks hold however the buttons are laid
        // out.
        assertTrue(opened.toString(), opened.contains(KaihuActivity.class.getName()));
        assertTrue(opened.toString(), opened.contains(XinGuShenGouActivity.class.getName()));
        assertTrue(opened.toString(), opened.contains(CLHActivity.class.getName()));
        assertTrue(opened.toString(), opened.contains(GeGuPaiHangActivity.class.getName()));
        assertTrue(opened.toString(), opened.contains(PXHomeActivity.class.getName()));
        assertTrue(opened.toString(), opened.contains(ReportActivity.class.getName()));
        assertTrue(opened.toString(), opened.contains(FundFlowActivity.class.getName()));
    }
}
