/*
 * Checks two rules that need no server round trip. FuQuanUtils' front and back price adjustment is
 * run over three hand-built bars from bars(). GeGuPaiHangEventImpl is handed a crafted top-lists
 * reply, to see how it maps columns, skips short rows and ignores a reply for a tab that has been
 * left. The reply goes straight into onDataRefeshHandle, together with the activity's view map,
 * which is read by reflection.
 */
package com.talrilia.mobile.market;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.talrilia.mobile.GeGuPaiHangActivity;
import com.talrilia.mobile.Host;
import com.talrilia.mobile.R;
import com.talrilia.mobile.FundDetails.data.KLineModel;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.event.impl.GeGuPaiHangEventImpl;
import com.talrilia.mobile.stock.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Rules the market screens rest on: price adjustment of K-line bars, the top lists' reply. */
@RunWith(RobolectricTestRunner.class)
public class MarketRulesTest {

    /** Three days, the last an ex-dividend day whose last close (800) is below the close before it (1000). */
    private static List<KLineModel> bars() {
        // Each row is {last close, close}; open equals the last close, high is close + 10, low is
        // last close − 10, and volume is 100, so only the prices differ between bars.
        List<KLineModel> l = new ArrayList<>();
        // The second bar closes at 1000 but the third starts from a last close of 800; this gap is
        // what both adjustments scale across.
        long[][] rows = {{990, 1000}, {1000, 1000}, {800, 820}}; // last close, close
        for (long[] r : rows) {
            KLineModel m = new KLineModel();
            m.setLastClose(r[0]);
            m.setClose(r[1]);
            m.setOpen(r[0]);
            m.setHigh(r[1] + 10);
            m.setLow(r[0] - 10);
            m.setVolume(100);
            l.add(m);
        }
        return l;
    }

    @Test
    public void adjustmentScalesAcrossTheExDividendDay() {
        // 前复权: the newest bar keeps its price, the older ones are scaled by 800/1000
        List<KLineModel> front = FuQuanUtils.getFrontFuQuan(bars());
        assertEquals(800, front.get(0).getClose());
        assertEquals(800, front.get(1).getClose());
        assertEquals(820, front.get(2).getClose());
        // After adjustment the series is continuous: each bar's last close equals the previous
        // bar's close.
        assertEquals(front.get(1).getClose(), front.get(2).getLastClose());
        // 后复权: the oldest bars keep their prices, the ex-dividend day is scaled by 1000/800
        List<KLineModel> back = FuQuanUtils.getLaterFuQuan(bars());
        assertEquals(1000, back.get(1).getClose());
        // Worked: 820 × 1000 / 800 = 1025, and the bar's last close becomes 1000, matching the day
        // before.
        assertEquals(1025, back.get(2).getClose());
        assertEquals(back.get(1).getClose(), back.get(2).getLastClose());
        // Volume is not touched by the scaling.
        assertEquals(100, back.get(2).getVolume());
    }

    @Test
    public void topListsSkipShortRowsAndDropAReplyForATabLeft() throws Exception {
        MainActivity main = Host.startApp();
        main.findViewById(R.id.ggph).performClick();
        GeGuPaiHangActivity top = Host.follow(main, GeGuPaiHangActivity.class, 10000);
        ExpandableListAdapter groups = ((PullToRefreshExpandableListView) top.findViewById(R.id.expandableListView))
                .getRefreshableView().getExpandableListAdapter();
        // columns: code, name, inner code, price, the ranking's value, change, price weight and more;
        // a row of seven columns or fewer is skipped
        String row = "[\"600000\",\"浦发银行\",\"1001\",762,160,12,100,\"SSE\"]";
        // Data holds six arrays, one per group; group 0 gets the eight-column row and a
        // seven-column row, and the seven-column row is dropped, leaving one child.
        String reply = "{\"Data\":[[" + row + ",[\"600036\",\"招商银行\",\"1002\",3485,-99,-35,100]],[" + row + "],[" + row + "],[" + row + "],[" + row + "],[" + row + "]]}";
        GeGuPaiHangEventImpl event = new GeGuPaiHangEventImpl();
        event.onDataRefeshHandle(views(top), R.string.COMMAND_GGPH_A, 0, list(reply), false);
        assertEquals(1, groups.getChildrenCount(0));
        StockDataContext first = (StockDataContext) groups.getChild(0, 0);
        assertEquals("160", first.getAttributeByID(7)); // the change rate of 涨幅排名
        // The same fifth column (160) lands in attribute 7 for group 0 but in attribute 17 for
        // group 5, so the column's meaning depends on the group.
        assertEquals("160", ((StockDataContext) groups.getChild(5, 0)).getAttributeByID(17)); // the volume ratio
        assertEquals("1", first.getAttributeByID(2)); // A shares
        // a late reply of the index tab, after the user moved on to the B shares, changes nothing
        top.findViewById(R.id.bGuTv).performClick();
        event.onDataRefeshHandle(views(top), R.string.COMMAND_GGPH_ZS, 0, list(reply), false);
        // After the switch the adapter is empty and stays empty: the index reply is not drawn.
        assertEquals(0, groups.getGroupCount());
    }

    /**
     * Wraps the reply in the one-element list that onDataRefeshHandle takes.
     */
    private static ArrayList<String> list(String s) {
        ArrayList<String> l = new ArrayList<>();
        l.add(s);
        return l;
    }

    /**
     * Reads the private field viewHashMapObj through Robolectric's ReflectionHelpers; if that
     * field is renamed, this fails when run, not when compiled.
     */
    private static HashMap<String, Object> views(SystemBasicActivity a) {
        return ReflectionHelpers.getField(a, "viewHashMapObj");
    }
}
