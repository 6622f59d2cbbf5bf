/*
 * Stand-in backend: the endpoints that the market screens call (see BackendServer). The quote
 * hosts of the stock detail screens (minute line, K-line, quote list with the order book, deals,
 * sorted block lists, as "(" + JSON + ");"), the market overview and the stock detail tabs
 * (MarketPages), the request ids of the quote, ranking, fund flow, F10 and world market screens
 * (MarketCommands) and the fund detail screen (MarketFunds). Each reply is computed from the request
 * and StandInData/MarketData.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class MarketEndpoints {

    /** The quote hosts of BaseStockDetailActivity, ScreenStockDetailActivity and the fund screen. */
    private static final String[] QUOTE_HOSTS = {"newsquote.quotes.example", "newshkquote.quotes.example",
        "newscfquote.quotes.example", "newsquote.wiapi.talrilia.com", "newshkquote.wiapi.talrilia.com",
        "newscfquote.wiapi.talrilia.com", "quoteapi.example", "futures-quotes.example"};

    private MarketEndpoints() {
    }

    static void register() {
        for (String host : QUOTE_HOSTS) {
            BackendServer.on(host, "/", MarketEndpoints::quote);
        }
        MarketPages.register();
        MarketCommands.register();
        MarketFunds.register();
    }

    /** Dispatches a quote host request by the last part of its path. */
    static BackendServer.Reply quote(BackendServer.Request req) {
        String path = req.path.substring(req.path.lastIndexOf('/') + 1);
        switch (path) {
            case "minute":
                return jsonp(minute(req));
            case "kline":
                return jsonp(kline(req));
            case "quotelist":
                return jsonp(quoteList(req));
            case "deal":
                return jsonp(deal(req));
            case "sortlist":
                return jsonp(sortList(req));
            default:
                return null;
        }
    }

    static BackendServer.Reply jsonp(String json) {
        return json == null ? null : BackendServer.Reply.text("(" + json + ");");
    }

    /**
     * minute?code=SSE600000&amp;start=yyyyMMddHHmmss&amp;number=n: the minute line of the last trading
     * day from start on (the whole day without start), or with a negative number the last |n| minutes
     * before start, as {"Data":[[[time, price, amount, volume, average, 0]...], lastClose, high, low,
     * weight, 93000, 150000]} with weighted prices.
     */
    static String minute(BackendServer.Request req) {
        StandInData.Security s = MarketData.byQuoteCode(req.param("code", ""));
        if (s == null) {
            return "{\"Data\":[[],0,0,0," + MarketData.WEIGHT + ",93000,150000]}";
        }
        String start = req.param("start", "");
        int number = MyStockData.toInt(req.param("number", "0"), 0);
        List<MarketData.Minute> day = MarketData.minutes(s);
        int before = 0;
        while (number < 0 && before < day.size() && (start.isEmpty() || day.get(before).time.compareTo(start) < 0)) {
            before++;
        }
        StringBuilder pts = new StringBuilder();
        for (MarketData.Minute m : number < 0 ? day.subList(Math.max(0, before + number), before) : day) {
            if (number >= 0 && !start.isEmpty() && m.time.compareTo(start) < 0) {
                continue;
            }
            if (pts.length() > 0) {
                pts.append(',');
            }
            pts.append("[\"").append(m.time).append("\",").append(MarketData.w(m.price)).append(',')
                    .append((long) m.amount).append(',').append(m.volume).append(',').append(MarketData.w(m.average))
                    .append(",0]");
        }
        return "{\"Data\":[[" + pts + "]," + MarketData.w(s.preClose) + "," + MarketData.w(s.high) + ","
                + MarketData.w(s.low) + "," + MarketData.WEIGHT + ",93000,150000]}";
    }

    /**
     * kline?code=..&amp;number=-480&amp;type=5&amp;start=yyyyMMddHHmmss: up to |number| bars of the type
     * before start, oldest first, as {"Data":[[[time, lastClose, open, close, high, low, volume,
     * amount]...], n, 0, 0, weight]}.
     */
    static String kline(BackendServer.Request req) {
        StandInData.Security s = MarketData.byQuoteCode(req.param("code", ""));
        int number = Math.abs(MyStockData.toInt(req.param("number", "-480"), -480));
        int type = MyStockData.toInt(req.param("type", "5"), 5);
        String start = req.param("start", "");
        if (start.isEmpty()) {
            start = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        }
        List<MarketData.Bar> picked = new ArrayList<>();
        if (s != null) {
            for (MarketData.Bar b : MarketData.bars(s, type)) {
                if (b.time.compareTo(start) < 0) {
                    picked.add(b);
                }
            }
        }
        if (picked.size() > number) {
            picked = picked.subList(picked.size() - number, picked.size());
        }
        StringBuilder bars = new StringBuilder();
        for (MarketData.Bar b : picked) {
            if (bars.length() > 0) {
                bars.append(',');
            }
            bars.append("[\"").append(b.time).append("\",").append(MarketData.w(b.lastClose)).append(',')
                    .append(MarketData.w(b.open)).append(',').append(MarketData.w(b.close)).append(',')
                    .append(MarketData.w(b.high)).append(',').append(MarketData.w(b.low)).append(',').append(b.volume)
                    .append(',').append((long) b.amount).append(']');
        }
        return "{\"Data\":[[" + bars + "]," + picked.size() + ",0,0," + MarketData.WEIGHT + "]}";
    }

    /**
     * quotelist?code=SSE600000,SZSE000001&amp;column=SellPrice,...,PriceWeight (also the watchlist's
     * and the market timer's): one row of the named columns per known code (the book sides as arrays
     * of five), as {"Data":[[[values]...]]}.
     */
    static String quoteList(BackendServer.Request req) {
        String[] columns = req.param("column", "").split(",");
        StringBuilder rows = new StringBuilder();
        for (String code : req.param("code", "").split(",")) {
            StandInData.Security s = MarketData.byQuoteCode(code.trim());
            if (s != null) {
                rows.append(rows.length() > 0 ? "," : "").append(row(s, columns));
            }
        }
        return "{\"Data\":[[" + rows + "]]}";
    }

    /** The named quote columns of a security as a JSON array. */
    static String row(StandInData.Security s, String[] columns) {
        StringBuilder row = new StringBuilder("[");
        for (int i = 0; i < columns.length; i++) {
            row.append(i > 0 ? "," : "").append(column(s, columns[i].trim()));
        }
        return row.append(']').toString();
    }

    /** One quote column of a security as JSON (prices weighted, rates in hundredths of a %). */
    static String column(StandInData.Security s, String name) {
        switch (name.toLowerCase()) {
            case "id":
                return "\"" + MyStockData.innerCode(s) + "\"";
            case "code":
                return "\"" + s.code + "\"";
            case "name":
                return "\"" + s.name + "\"";
            case "excode":
                return "\"" + MyStockData.exchange(s) + "\"";
            case "priceweight":
                return String.valueOf(MarketData.WEIGHT);
            case "price":
                return String.valueOf(MarketData.w(s.price));
            case "lastclose":
                return String.valueOf(MarketData.w(s.preClose));
            case "updown":
                return String.valueOf(MarketData.w(s.change()));
            case "updownrate":
                return String.valueOf(Math.round(s.changePercent() * 100));
            case "volume":
                return String.valueOf(s.volume);
            case "amount":
                return String.valueOf((long) s.amount);
            case "vibrationratio":
                return String.valueOf(Math.round((s.high - s.low) / s.preClose * 10000));
            case "sellprice":
                return weightedArray(MarketData.asks(s.price));
            case "buyprice":
                return weightedArray(MarketData.bids(s.price));
            case "sellvolume":
            case "buyvolume":
                StringBuilder v = new StringBuilder("[");
                for (int i = 0; i < 5; i++) {
                    v.append(i > 0 ? "," : "").append(MarketData.bookVolume(s, i));
                }
                return v.append(']').toString();
            case "involume":
                return String.valueOf(s.volume * 45 / 100);
            case "outvolume":
                return String.valueOf(s.volume - s.volume * 45 / 100);
            case "open":
                return String.valueOf(MarketData.w(s.open));
            case "high":
                return String.valueOf(MarketData.w(s.high));
            case "low":
                return String.valueOf(MarketData.w(s.low));
            case "exchangeratio":
                return "125";
            case "lasttime":
                return "\"" + MarketData.lastTradingDay().format(MarketData.DAY) + "150000\"";
            case "speed":
                return String.valueOf(MarketData.speed(s));
            case "volumeratio":
                return String.valueOf(MarketData.volumeRatio(s));
            case "rise":
                return String.valueOf(s.index ? risers(true) : 0);
            case "fall":
                return String.valueOf(s.index ? risers(false) : 0);
            default:
                return "0";
        }
    }

    private static String weightedArray(double[] prices) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < prices.length; i++) {
            sb.append(i > 0 ? "," : "").append(MarketData.w(prices[i]));
        }
        return sb.append(']').toString();
    }

    /** How many stocks of the data set rose (or fell). */
    static int risers(boolean up) {
        int n = 0;
        for (StandInData.Security s : StandInData.SECURITIES) {
            if (!s.index && (up ? s.change() > 0 : s.change() < 0)) {
                n++;
            }
        }
        return n;
    }

    /**
     * deal?code=..&amp;start=yyyyMMddHHmmss&amp;number=-10: the last |number| minutes of the minute
     * line before start as deals, as {"Data":[[[time, price, 0, volume, flag]...], 0, 0, 0, lastClose,
     * weight]}; by the tick test, flag 2 a buy (the price rose from the last different one), 1 a sell
     * (it fell), 0 none yet.
     */
    static String deal(BackendServer.Request req) {
        StandInData.Security s = MarketData.byQuoteCode(req.param("code", ""));
        if (s == null) {
            return "{\"Data\":[[],0,0,0,0," + MarketData.WEIGHT + "]}";
        }
        int number = Math.abs(MyStockData.toInt(req.param("number", "-10"), -10));
        String start = req.param("start", "99999999999999");
        List<MarketData.Minute> before = new ArrayList<>();
        for (MarketData.Minute m : MarketData.minutes(s)) {
            if (m.time.compareTo(start) < 0) {
                before.add(m);
            }
        }
        StringBuilder deals = new StringBuilder();
        double prev = s.preClose;
        int flag = 0;
        for (int i = 0; i < before.size(); i++) {
            MarketData.Minute m = before.get(i);
            flag = m.price > prev ? 2 : m.price < prev ? 1 : flag;
            prev = m.price;
            if (i >= before.size() - number) {
                deals.append(deals.length() > 0 ? "," : "").append("[\"").append(m.time).append("\",")
                        .append(MarketData.w(m.price)).append(",0,").append(m.volume).append(',').append(flag).append(']');
            }
        }
        return "{\"Data\":[[" + deals + "],0,0,0," + MarketData.w(s.preClose) + "," + MarketData.WEIGHT + "]}";
    }

    /**
     * sortlist?block=N&amp;title=T&amp;direction=D&amp;start=S&amp;number=M&amp;column=...: rows start..start+M
     * of a block (1 沪市A股, 2 深市A股, 6 创业板, 770 index futures, other: all A shares) sorted by
     * field T (4 price, 14 change, 15/others change rate, 5 volume, 6 amount) highest first for D 0,
     * lowest first for D 1, one value per named column, as {"Data":[[rows]]}.
     */
    static String sortList(BackendServer.Request req) {
        int block = MyStockData.toInt(req.param("block", "252"), 252);
        String[] columns = req.param("column", "").split(",");
        if (block == 770) {
            return "{\"Data\":[[" + futuresRows(req, columns) + "]]}";
        }
        List<StandInData.Security> rows = new ArrayList<>();
        for (StandInData.Security s : StandInData.SECURITIES) {
            if (!s.index && inBlock(s, block)) {
                rows.add(s);
            }
        }
        rows.sort(order(MyStockData.toInt(req.param("title", "15"), 15), MyStockData.toInt(req.param("direction", "0"), 0)));
        int start = Math.max(0, MyStockData.toInt(req.param("start", "0"), 0));
        int number = Math.max(0, MyStockData.toInt(req.param("number", "50"), 50));
        StringBuilder out = new StringBuilder();
        for (int i = start; i < Math.min(rows.size(), start + number); i++) {
            out.append(out.length() > 0 ? "," : "").append(row(rows.get(i), columns));
        }
        return "{\"Data\":[[" + out + "]]}";
    }

    /** Whether a stock is in a block of the quote hosts. */
    static boolean inBlock(StandInData.Security s, int block) {
        switch (block) {
            case 1:
                return "sh".equals(s.market);
            case 2:
                return "sz".equals(s.market) && !s.code.startsWith("300");
            case 6:
                return s.code.startsWith("300");
            case 5:
                return s.code.startsWith("002");
            case 3:
            case 4:
                return false;
            default:
                return true;
        }
    }

    /**
     * The order of a sort field: 4 price, 14 change, 5 volume, 6 amount, 16 speed, 17 amplitude, 21
     * volume ratio, anything
     * else (15) change rate; direction 0 highest first, 1 lowest first.
     */
    static Comparator<StandInData.Security> order(int title, int direction) {
        Comparator<StandInData.Security> c;
        switch (title) {
            case 4:
                c = Comparator.comparingDouble(s -> s.price);
                break;
            case 14:
                c = Comparator.comparingDouble(StandInData.Security::change);
                break;
            case 5:
                c = Comparator.comparingLong(s -> s.volume);
                break;
            case 6:
                c = Comparator.comparingDouble(s -> s.amount);
                break;
            case 16:
                c = Comparator.comparingLong(MarketData::speed);
                break;
            case 17:
                c = Comparator.comparingDouble(s -> (s.high - s.low) / s.preClose);
                break;
            case 21:
                c = Comparator.comparingLong(MarketData::volumeRatio);
                break;
            default:
                c = Comparator.comparingDouble(StandInData.Security::changePercent);
                break;
        }
        return direction == 0 ? c.reversed() : c;
    }

    /** The index futures rows of CffexFragment's table, in the order asked. */
    private static String futuresRows(BackendServer.Request req, String[] columns) {
        List<MarketData.Extra> list = MarketData.extra("futures");
        boolean up = MyStockData.toInt(req.param("direction", "0"), 0) == 1;
        list.sort(Comparator.comparingDouble(MarketData.Extra::changePercent));
        if (!up) {
            java.util.Collections.reverse(list);
        }
        StringBuilder out = new StringBuilder();
        for (MarketData.Extra e : list) {
            out.append(out.length() > 0 ? "," : "").append('[');
            for (int c = 0; c < columns.length; c++) {
                out.append(c > 0 ? "," : "").append(futuresColumn(e, columns[c].trim()));
            }
            out.append(']');
        }
        return out.toString();
    }

    static String futuresColumn(MarketData.Extra e, String name) {
        switch (name.toLowerCase()) {
            case "priceweight":
                return String.valueOf(MarketData.WEIGHT);
            case "code":
            case "id":
                return "\"" + e.code + "\"";
            case "name":
                return "\"" + e.name + "\"";
            case "excode":
                return "\"" + e.exchange + "\"";
            case "price":
                return String.valueOf(MarketData.w(e.price));
            case "updownrate":
                return String.valueOf(Math.round(e.changePercent() * 100));
            case "updown":
                return String.valueOf(MarketData.w(e.change()));
            case "openinterest":
                return "\"" + e.volume * 2 + "\"";
            case "addposition":
                return String.valueOf(e.volume / 20);
            case "lastsettle":
                return String.valueOf(MarketData.w(e.preClose));
            case "buyprice":
                return "[" + MarketData.w(e.price - 0.2) + "]";
            case "sellprice":
                return "[" + MarketData.w(e.price + 0.2) + "]";
            case "buyvolume":
            case "sellvolume":
                return "[" + 10 + "]";
            case "volume":
                return "\"" + e.volume + "\"";
            case "high":
                return String.valueOf(MarketData.w(e.high));
            case "low":
                return String.valueOf(MarketData.w(e.low));
            default:
                return "0";
        }
    }
}
