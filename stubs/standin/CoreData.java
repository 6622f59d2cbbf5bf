/*
 * Stand-in backend: what the core endpoints need beyond StandInData: the app's latest version, the
 * home screen's agency picks, top traders, ads, headlines and advisers, and the new stocks on offer.
 * Dates are counted from today so the lists stay current.
 */
package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public final class CoreData {

    /** The version the update check reports (the app's own is 1.0, so by default there is no update). */
    public static volatile String latestVersion = "1.0";

    /** An agency's rating of a stock: stock index in StandInData.SECURITIES, agency, target price, days ago. */
    static final Object[][] AGENCY_PICKS = {
        {3, "中金公司", "8.50", 1}, {5, "中信证券", "1980.00", 2}, {8, "华泰证券", "18.20", 3},
        {4, "国泰君安", "40.00", 4}, {6, "海通证券", "13.00", 5}, {7, "招商证券", "11.00", 6},
    };

    /** Simulated-trading users and their total return. */
    static final String[][] TRADERS = {
        {"股海行者", "86.52%"}, {"价值猎手", "64.17%"}, {"趋势先锋", "51.03%"}, {"稳健一号", "38.88%"}, {"短线快刀", "27.45%"},
    };

    /** Home screen items: ads (no media) first, then headlines with their media. */
    static final String[][] ADS = {
        {"201", "开户送好礼"}, {"202", "投顾服务限时体验"}, {"203", "新股申购提醒上线"},
    };
    static final String[][] HEADLINES = {
        {"301", "两市成交额回升 沪指收涨", "证券时报"}, {"302", "创业板指走强 科技股领涨", "中国证券报"},
        {"303", "银行板块分化 招商银行小幅回调", "上海证券报"},
    };

    /** Today's advisers: name and topic. */
    static final String[][] ADVISERS = {
        {"王老师", "周线级别的趋势判断"}, {"李老师", "银行股的估值修复"}, {"张老师", "新股申购的节奏"},
    };

    /** A new stock: code, name, apply code, price, issue volume (10k shares), online volume, limit, P/E, days from today. */
    static final class NewStock {
        final String code, name, applyCode, price, volume, onlineVolume, limit, pe;
        final int days;

        NewStock(String code, String name, String applyCode, String price, String volume, String onlineVolume,
                String limit, String pe, int days) {
            this.code = code;
            this.name = name;
            this.applyCode = applyCode;
            this.price = price;
            this.volume = volume;
            this.onlineVolume = onlineVolume;
            this.limit = limit;
            this.pe = pe;
            this.days = days;
        }

        LocalDate payDate() {
            return LocalDate.now().plusDays(days);
        }
    }

    static final List<NewStock> NEW_STOCKS = new ArrayList<>();

    static {
        NEW_STOCKS.add(new NewStock("603999", "华瑞科技", "732999", "12.36", "4000", "1600", "1.60", "22.98", 2));
        NEW_STOCKS.add(new NewStock("301888", "中科新材", "301888", "25.10", "2500", "1000", "1.00", "23.00", 0));
        NEW_STOCKS.add(new NewStock("001366", "恒达电气", "001366", "8.88", "6000", "2400", "2.40", "21.50", -3));
    }

    private CoreData() {
    }

    static NewStock newStock(String code) {
        for (NewStock s : NEW_STOCKS) {
            if (s.code.equals(code)) {
                return s;
            }
        }
        return null;
    }
}
