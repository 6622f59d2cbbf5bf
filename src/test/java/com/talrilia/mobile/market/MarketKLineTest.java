/*
 * One Robolectric test loads a stock's K-line screen and reads the bars from its imageEntity field
 * by reflection. It checks day bars, the lower-pane indicator switches, week bars, and forward and
 * backward price adjustment. The adjustment mode is the static TargetManager.CFQ_INDEX, which is
 * set before a button click makes the screen reload. Values saved from the as-traded bars (before,
 * first and the ex-dividend index) are then compared against the adjusted reloads. exDividendBar
 * finds the bar where the adjustment applies.
 */
package com.talrilia.mobile.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talrilia.mobile.Host;
import com.talrilia.mobile.KLImageActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.SystemTimeImageBasicActivity;
import com.talrilia.mobile.data.entity.IEntityData;
import com.talrilia.mobile.data.entity.TargetManager;
import com.talrilia.mobile.image.basic.TimeImageView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The K-line screen: day and week bars, the lower-pane indicators and price adjustment. */
@RunWith(RobolectricTestRunner.class)
public class MarketKLineTest {

    @Test
    public void dayWeekIndicatorsAndAdjustment() throws Exception {
        // The other comments on this test already explain the startup, the static indexes and the
        // waits.
        Host.startApp(); // the home screen binds the data service the K-line screen sends through
        TargetManager.KL_INDEX = 4; // the day period
        TargetManager.CFQ_INDEX = 2; // 除权: the bars as traded
        ActivityRequestContext ctx = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_KLINE,
                "1001", "600000", "浦发银行", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KLImageActivity.class).putExtra("initRequest", ctx);
        final KLImageActivity kl = Host.launch(KLImageActivity.class, intent);
        // An entry for "1001" in fqMap shows that the adjustment factors have arrived along with
        // the bars.
        Host.waitFor("the day bars", 20000, () -> entity(kl) != null && entity(kl).size() > 0
                && TargetManager.fqMap.containsKey("1001"));
        IEntityData raw = entity(kl);
        // 240 bars asked for, the newest one closing at today's price
        assertEquals(240, raw.size());
        // Prices are integers in hundredths, so 762 is 7.62.
        assertEquals(762, raw.elementAt(239).getClose());
        int ex = exDividendBar(raw);
        // A result of -1, or 0 bars before the jump, would fail here, because the checks below
        // need bar ex - 1.
        assertTrue("an ex-dividend day in the bars", ex > 0);
        // as traded, the ex-dividend day opens from 0.8 of the close before it
        long before = raw.elementAt(ex - 1).getClose();
        long first = raw.elementAt(0).getClose();
        // For example, a close of 1000 before the ex-dividend day gives a last close of 800 on
        // that day.
        assertEquals(Math.round(before * 0.8), raw.elementAt(ex).getPreClose());

        // indicators of the lower pane: KDJ over the bars and the buttons that switch the pane
        TimeImageView chart = (TimeImageView) kl.findViewById(R.id.timeImageView);
        kl.findViewById(R.id.kdjBtnLayout).performClick();
        assertTrue(chart.isDrawKDJLine());
        // getKDJ(9) returns one K value per bar, each kept between 0 and 10000.
        Map<String, int[]> kdj = chart.getKDJ(9);
        assertEquals(240, kdj.get("k").length);
        for (int k : kdj.get("k")) {
            assertTrue(k >= 0 && k <= 10000);
        }
        kl.findViewById(R.id.macdBtnLayout).performClick();
        assertTrue(chart.isDrawMacdLine());
        kl.findViewById(R.id.rsiBtnLayout).performClick();
        assertTrue(chart.isDrawRSILine());
        kl.findViewById(R.id.cciBtnLayout).performClick();
        assertTrue(chart.isDrawCCILine());

        // the week period
        kl.findViewById(R.id.weekBtnLayout).performClick();
        // The week series is shorter than 100 bars. That bound, together with the command check,
        // keeps the wait from ending on the 240 day bars still held.
        Host.waitFor("the week bars", 20000, () -> kl.getCurCommand() == R.string.COMMAND_KL_WEEK
                && entity(kl) != null && entity(kl).size() > 0 && entity(kl).size() < 100);
        IEntityData week = entity(kl);
        assertEquals(762, week.elementAt(week.size() - 1).getClose());
        // BackendServer records the requests it served, which confirms that a week request was
        // actually sent.
        assertTrue(standin.BackendServer.requests().stream().anyMatch(r -> r.contains("hq.quote.example/kline/week")));

        // 复权 (forward adjustment) on the day bars: the days before the ex-dividend day are scaled
        // by 0.8 so that they join the ex-dividend day's last close; the newest bars keep their prices
        TargetManager.CFQ_INDEX = 0;
        // Clicking the day button reloads the day bars under the new CFQ_INDEX of 0.
        kl.findViewById(R.id.dayBtnLayout).performClick();
        Host.waitFor("the adjusted day bars", 20000, () -> kl.getCurCommand() == R.string.COMMAND_LAYOUT_KLINE
                && entity(kl) != null && entity(kl).size() == 240);
        IEntityData adjusted = entity(kl);
        // With before at 1000, the bar before the ex-dividend day becomes 800. That equals the
        // ex-dividend day's last close, as the next assertion checks.
        assertEquals(Math.round(before * 0.8), adjusted.elementAt(ex - 1).getClose());
        assertEquals(adjusted.elementAt(ex).getPreClose(), adjusted.elementAt(ex - 1).getClose());
        assertEquals(762, adjusted.elementAt(239).getClose());
        assertEquals(Math.round(first * 0.8), adjusted.elementAt(0).getClose());

        // 后复权 (backward adjustment): the days from the ex-dividend day on are scaled by 1.25, the
        // older ones keep their prices
        TargetManager.CFQ_INDEX = 1;
        // A week load is awaited first, so the later wait for 240 bars under COMMAND_LAYOUT_KLINE
        // can only be met by the new day load, not by the forward-adjusted bars still held.
        kl.findViewById(R.id.weekBtnLayout).performClick();
        Host.waitFor("the week bars", 20000, () -> kl.getCurCommand() == R.string.COMMAND_KL_WEEK && entity(kl) != null
                && entity(kl).size() > 0 && entity(kl).size() < 100);
        kl.findViewById(R.id.dayBtnLayout).performClick();
        Host.waitFor("the day bars adjusted backward", 20000, () -> kl.getCurCommand() == R.string.COMMAND_LAYOUT_KLINE
                && entity(kl) != null && entity(kl).size() == 240);
        IEntityData back = entity(kl);
        assertEquals(first, back.elementAt(0).getClose());
        assertEquals(before, back.elementAt(ex - 1).getClose());
        // 762 / 100 is 7.62, times 1.25 is 9.525, times 100 is 952.5, and Math.round gives 953.
        assertEquals(Math.round((762 / 100d * 1.25) * 100), back.elementAt(239).getClose());
        // A difference of 1 is allowed for the rounding of the scaled bars.
        assertTrue(Math.abs(back.elementAt(ex).getPreClose() - before) <= 1);
        kl.finish();
    }

    /** The first bar whose last close is not the close of the bar before it. */
    static int exDividendBar(IEntityData e) {
        // The scan starts at 1 because each bar is compared with the one before it. With fewer
        // than two bars, or no jump, the result is -1.
        for (int i = 1; i < e.size(); i++) {
            // Differences of up to 1 are treated as rounding, so only a larger jump counts as the
            // ex-dividend day.
            if (Math.abs(e.elementAt(i).getPreClose() - e.elementAt(i - 1).getClose()) > 1) {
                return i;
            }
        }
        return -1;
    }

    static IEntityData entity(SystemTimeImageBasicActivity a) {
        // The field is read by name through reflection. It is null until the screen sets it, and
        // the callers check for that null.
        return ReflectionHelpers.getField(a, "imageEntity");
    }
}
