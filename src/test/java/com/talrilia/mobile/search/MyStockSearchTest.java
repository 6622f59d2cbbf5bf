/*
 * Tests of three stock search screens. SearchStockActivity filters the loaded stock dictionary as
 * the text changes and has an add button and a history. LocalSearchActivity is driven by its own
 * keyboard, and SearchActivity gets its results from the server. Helpers turn each adapter into
 * strings: shown from dictionary rows, rows from comma-separated strings. key finds a button on
 * the screen keyboard by its label. tearDown clears the watchlist that the add button writes into.
 */
package com.talrilia.mobile.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.Host;
import com.talrilia.mobile.LocalSearchActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.SearchActivity;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.StockApplication;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.search.entity.StockDic;
import com.talrilia.mobile.stock.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * Stock search by code, letters or name (SearchStockActivity on the stock dictionary,
 * LocalSearchActivity with its own keyboard), adding a result to the watchlist, the search history,
 * and an empty or invalid query.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStockSearchTest {

    @After
    public void tearDown() {
        // The add button in the first test puts an inner id into this static list. Clearing it
        // stops the stock from showing up in other tests.
        Utility.shareStockRecent.clear();
    }

    /**
     * Assumes every adapter item is a StockDic and formats it as "code name".
     */
    static List<String> shown(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StockDic d = (StockDic) list.getAdapter().getItem(i);
            texts.add(d.getCode() + " " + d.getName());
        }
        return texts;
    }

    @Test
    public void searchByCodeOrLettersAddsToTheWatchlistAndKeepsHistory() {
        MainActivity main = Host.startApp();
        StockApplication app = (StockApplication) main.getApplication();
        // The search filters the dictionary table, so its results mean nothing until 600519 is
        // present there.
        Host.waitFor("the stock dictionary", 20000,
                () -> app.mDbManager.getCount(StockDic.class, WhereBuilder.b("code", "=", "600519")) > 0);
        SearchStockActivity search = Host.launch(SearchStockActivity.class, new Intent(main, SearchStockActivity.class));
        EditText input = (EditText) search.findViewById(R.id.et_code);
        ListView results = (ListView) search.findViewById(R.id.listView_stock);

        input.setText("6005");
        // The assertion follows setText directly, so the test expects the list to update
        // synchronously. "6005" matches 600519 but not 600036 or 600000-style codes.
        assertEquals("[600519 贵州茅台]", shown(results).toString());
        input.setText("zsyh");
        // the pinyin match is grouped under the type filters, so the fund search does not list the stock again
        assertEquals("[600036 招商银行]", shown(results).toString());

        // the result's add button puts it on the watchlist
        View row = results.getAdapter().getView(0, null, results);
        row.findViewById(R.id.search_btn).performClick();
        // Finds the dictionary row for code 600036 with stockType 0 and checks that its inner id,
        // as a string, is on the watchlist. The watchlist stores inner ids, not codes.
        assertTrue(Utility.shareStockRecent.contains(String.valueOf(((StockDic) app.mDbManager.find(StockDic.class,
                WhereBuilder.b("code", "=", "600036").and("stockType", "=", "0"))).getInnerId())));

        // opening a result records it in the history, shown when the query is empty again
        results.performItemClick(row, 0, 0);
        assertTrue(Host.nextStarted(search) != null);
        input.setText("");
        // onResume is called by hand to make the screen reload its history, as it would when the
        // user comes back from the opened stock.
        search.onResume();
        ListView history = (ListView) search.findViewById(R.id.lv_stockSearchHistory);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals("[600036 招商银行]", shown(history).toString());
        // With an empty query the results list is empty, while the history list and the clear
        // button are shown.
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(View.VISIBLE, ((TextView) search.findViewById(R.id.tv_clear)).getVisibility());

        // clearing the history empties the list that a query without matches shows again
        search.findViewById(R.id.tv_clear).performClick();
        // After clearing, the history is still visible for a query with no matches but holds no
        // rows.
        input.setText("999999");
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(0, history.getAdapter().getCount());
    }
    /** The key of the search screen's own keyboard with this label. */
    static Button key(Activity search, String label) {
        ViewGroup keyboard = (ViewGroup) search.findViewById(R.id.keyboardId);
        for (int r = 0; r < keyboard.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) keyboard.getChildAt(r);
            for (int k = 0; k < row.getChildCount(); k++) {
                Button b = (Button) row.getChildAt(k);
                if (label.equals(b.getText().toString())) {
                    return b;
                }
            }
        }
        throw new AssertionError("no key " + label);
    }

    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item is a comma-separated string whose field 3 is the stock name. An item with
            // fewer than four fields would throw ArrayIndexOutOfBoundsException.
            rows.add(((String) list.getAdapter().getItem(i)).split(",")[3]);
        }
        return rows;
    }

    @Test
    public void localSearchByKeyboardCodeLettersOrNameKeepsHistory() {
        MainActivity main = Host.startApp();
        LocalSearchActivity search = Host.launch(LocalSearchActivity.class, new Intent(main, LocalSearchActivity.class));
        EditText input = (EditText) search.findViewById(R.id.searchTextView);
        ListView results = (ListView) search.findViewById(R.id.searchListView);

        // the number keyboard: 600, 5, then delete one
        key(search, "600").performClick();
        key(search, "5").performClick();
        // Lets the posted text and list updates run before reading them.
        Host.idle();
        assertEquals("6005", input.getText().toString());
        assertEquals("[贵州茅台]", rows(results).toString());
        // Deleting the 5 leaves "600". That query matches three stocks, listed 浦发银行, 招商银行, 贵州茅台.
        key(search, "删除").performClick();
        Host.idle();
        assertEquals("[浦发银行, 招商银行, 贵州茅台]", rows(results).toString());

        // letters and names
        input.setText("zsyh");
        Host.idle();
        assertEquals("[招商银行]", rows(results).toString());
        input.setText("万科");
        Host.idle();
        assertEquals("[万科A]", rows(results).toString());
        // "#" is neither a letter, a digit nor Chinese, so the screen answers with a toast instead
        // of results.
        input.setText("#");
        Host.idle();
        assertEquals("请输入字母、数字、中文", ShadowToast.getTextOfLatestToast());

        // a result opens the stock and goes to the history, shown when the query is emptied
        input.setText("万科");
        Host.idle();
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        assertTrue(Host.nextStarted(search) != null);
        // 清空 empties the input. The emptied query shows the history layout, and the same results
        // list now holds the history, here only the 万科A opened just before.
        key(search, "清空").performClick();
        Host.idle();
        assertEquals("", input.getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.histroySearchLayout).getVisibility());
        assertEquals("[万科A]", rows(results).toString());
    }
    /** SearchActivity asks the server (COMMAND_LAYOUT_SEARCH); a result opens its chart. */
    @Test
    public void serverSearchByLettersOpensTheChart() {
        MainActivity main = Host.startApp();
        SearchActivity search = Host.launch(SearchActivity.class, new Intent(main, SearchActivity.class));
        ListView results = (ListView) search.findViewById(R.id.searchListView);
        // Takes the keyboard to its letter keys before G, Z, M and T are typed.
        key(search, "ABC").performClick();
        for (String letter : new String[] {"G", "Z", "M", "T"}) {
            key(search, letter).performClick();
        }
        key(search, "中文").performClick();
        // The results come from the server, so the test waits up to 10000 ms for the single row.
        Host.waitFor("the results", 10000, () -> results.getAdapter().getCount() == 1);
        StockDataContext found = (StockDataContext) results.getAdapter().getItem(0);
        // Attribute 3 holds the code and attribute 4 the name of a server result.
        assertEquals("600519 贵州茅台", found.getAttributeByID(3) + " " + found.getAttributeByID(4));

        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        Intent chart = Host.nextStarted(search);
        // As on the watchlist screen, the chart intent carries an ActivityRequestContext under
        // "initRequest".
        assertEquals("600519", ((ActivityRequestContext) chart.getExtras().getSerializable("initRequest")).getStockCode());
    }
}
