/*
 * Robolectric tests drive the ranking screens through the shared Host helper and check which
 * stocks each list shows and in what order, using the stock code read from attribute 3. Each test
 * starts the app, launches a ranking activity, then polls with Host.waitFor until the screen's
 * static or instance data lists reach the expected size before asserting. The six codes 300059,
 * 600000, 600519, 000001, 600036 and 000002 recur throughout, so the expected orders of the
 * different tests can be compared directly. Two private helpers flatten an adapter group or a data
 * list into one attribute per row for the assertions.
 */
package com.talrilia.mobile.market;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.talrilia.mobile.GeGuPaiHangActivity;
import com.talrilia.mobile.Host;
import com.talrilia.mobile.R;
import com.talrilia.mobile.StockRankingActivity;
import com.talrilia.mobile.StockRankingHomeActivity;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.stock.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rankings: top lists of the home screen's 个股排行 and the ranking lists sorted as picked. */
@RunWith(RobolectricTestRunner.class)
public class MarketRankingTest {

    @Test
    public void rankingsAreSortedAsPicked() {
        MainActivity main = Host.startApp();

        // 行情排行: 个股 > 沪深A, by change rate (highest first), then by price as the header is tapped
        final StockRankingHomeActivity home = Host.launch(StockRankingHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockRankingHomeActivity.class));
        // Opens the 个股 section; idle lets the posted work run, so the homelist menu exists before
        // its first row is tapped.
        home.findViewById(R.id.personalstock).performClick();
        Host.idle();
        ListView menu = (ListView) home.findViewById(R.id.homelist);
        // Position 0 is 沪深A; the row view is built by the adapter itself, because performItemClick
        // needs a view and the menu may not be laid out yet.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        // subDataList is static, so the condition reads the class field rather than the activity;
        // six rows means the whole list has arrived.
        Host.waitFor("沪深A by change rate", 20000, () -> StockRankingHomeActivity.subDataList.size() == 6);
        assertEquals(Arrays.asList("300059", "600000", "600519", "000001", "600036", "000002"),
                attr(StockRankingHomeActivity.subDataList, 3));
        home.subAdapter.price.performClick();
        // The first price tap sorts highest first; also waiting for 600519 at the top avoids
        // reading the earlier change-rate list, which has the same size.
        Host.waitFor("沪深A by price, highest first", 20000, () -> StockRankingHomeActivity.subDataList.size() == 6
                && "600519".equals(StockRankingHomeActivity.subDataList.get(0).getAttributeByID(3)));
        assertEquals(Arrays.asList("600519", "600036", "300059", "000001", "000002", "600000"),
                attr(StockRankingHomeActivity.subDataList, 3));
        home.subAdapter.price.performClick();
        // A second tap on the same header reverses the order, so 600000 moves from last to first.
        Host.waitFor("沪深A by price, lowest first", 20000, () -> StockRankingHomeActivity.subDataList.size() == 6
                && "600000".equals(StockRankingHomeActivity.subDataList.get(0).getAttributeByID(3)));
        assertEquals(Arrays.asList("600000", "000002", "000001", "300059", "600036", "600519"),
                attr(StockRankingHomeActivity.subDataList, 3));
        home.finish();

        // 个股涨跌排名, opened with its first tab's list (沪深A by change rate) as the old menu did; then 沪A
        ActivityRequestContext first = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZDPH,
                252, 15, 1, 0, 30);
        final StockRankingActivity ranking = Host.launch(StockRankingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockRankingActivity.class).putExtra("initRequest", first));
        // The initRequest extra makes the first tab load on start, without a menu tap.
        Host.waitFor("the 沪深A tab", 20000, () -> ranking.datalist_hsa.size() == 6);
        assertEquals(Arrays.asList("300059", "600000", "600519", "000001", "600036", "000002"), attr(ranking.datalist_hsa, 3));
        ((TabHost) ranking.findViewById(R.id.tabhost)).setCurrentTab(1);
        // 沪A keeps only the 600 codes of the 沪深A list, in the same change-rate order: 600000,
        // 600519, 600036.
        Host.waitFor("the 沪A tab", 20000, () -> ranking.datalist_ha.size() == 3);
        assertEquals(Arrays.asList("600000", "600519", "600036"), attr(ranking.datalist_ha, 3));
    }

    @Test
    public void aPickedRankingTabIsMarked() {
        Host.startApp();
        StockRankingActivity ranking = Host.launch(StockRankingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockRankingActivity.class));
        TabHost tabs = (TabHost) ranking.findViewById(R.id.tabhost);
        tabs.setCurrentTab(1);
        // changeTab is called by hand with the index already picked; the assertion shows it leaves
        // the TabHost on that tab.
        ranking.changeTab(tabs.getCurrentTab());
        assertEquals(1, tabs.getCurrentTab());
    }

    @Test
    public void scrolledRankingRowsAreListedOnceForTheColumnFling() {
        Host.startApp();
        ActivityRequestContext first = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZDPH,
                252, 15, 1, 0, 30);
        final StockRankingActivity ranking = Host.launch(StockRankingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockRankingActivity.class).putExtra("initRequest", first));
        Host.waitFor("the 沪深A tab", 20000, () -> ranking.datalist_hsa.size() == 6);

        // scrolling: the list binds one recycled row to each position in turn
        ListView list = ranking.stockrankinglist_hsa;
        // One row is created for position 0 and then passed back as convertView for positions 1 to
        // 5, as a scrolling ListView recycles it.
        View row = ranking.adapter_hsa.getView(0, null, list);
        for (int position = 1; position < 6; position++) {
            ranking.adapter_hsa.getView(position, row, list);
        }
        // Column 0's list must hold the recycled row's textviewzd exactly once and no TextView
        // twice, however many times the row was rebound.
        List<TextView> column = ranking.adapter_hsa.getTextList(0);
        assertEquals(1, Collections.frequency(column, row.findViewById(R.id.textviewzd)));
        assertEquals(new HashSet<>(column).size(), column.size());
    }

    @Test
    public void topListsLoadFromTheHomeScreen() {
        MainActivity main = Host.startApp();
        main.findViewById(R.id.ggph).performClick();
        // follow waits up to 10000 ms for the activity that the click starts.
        GeGuPaiHangActivity top = Host.follow(main, GeGuPaiHangActivity.class, 10000);
        ExpandableListAdapter groups = ((PullToRefreshExpandableListView) top.findViewById(R.id.expandableListView))
                .getRefreshableView().getExpandableListAdapter();
        Host.waitFor("the A-share top lists", 20000, () -> groups.getGroupCount() == 6);
        assertEquals("今日涨幅排名", String.valueOf(groups.getGroup(0)));
        assertEquals(Arrays.asList("300059", "600000", "600519", "000001", "600036", "000002"), children(groups, 0, 3));
        // Group 1 lists the same six stocks in exactly the reverse order of group 0.
        assertEquals(Arrays.asList("000002", "600036", "000001", "600519", "600000", "300059"), children(groups, 1, 3));
        assertEquals("今日量比排名", String.valueOf(groups.getGroup(5)));
    }

    /**
     * Reads the given attribute of each child of one group, in adapter order; every child is cast
     * to StockDataContext, so any other child type would throw ClassCastException.
     */
    private static List<String> children(ExpandableListAdapter a, int group, int id) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < a.getChildrenCount(group); i++) {
            l.add(((StockDataContext) a.getChild(group, i)).getAttributeByID(id));
        }
        return l;
    }

    /**
     * Maps each context to the given attribute and keeps the list order; an empty list gives an
     * empty result.
     */
    private static List<String> attr(List<StockDataContext> list, int id) {
        List<String> l = new ArrayList<>();
        for (StockDataContext s : list) {
            l.add(s.getAttributeByID(id));
        }
        return l;
    }
}
