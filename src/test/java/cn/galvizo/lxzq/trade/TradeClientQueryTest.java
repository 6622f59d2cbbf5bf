package cn.galvizo.lxzq.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvizo.gui.base.CBaseView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeClientQueryTest {

    @Test
    public void positionPageShowsTheHolding() {
        CTrade trade = TradeClientHost.loggedIn();
        // 查询 > 持仓查询, as the query list opens it
        CTrade.m_viewManager.getContentManager().switchPage(120, null, 1200, "持仓查询");
        TradeClientHost.waitFor("the positions", () -> {
            CBaseView page = CTrade.m_viewManager.getBaseViewByType(120);
            return page != null && texts(page).contains("600000");
        });
        List<String> cells = texts(CTrade.m_viewManager.getBaseViewByType(120));
        assertTrue(cells.toString(), cells.contains("浦发银行"));
        assertTrue(cells.toString(), cells.contains("1000"));
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
