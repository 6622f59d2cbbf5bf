/*
 * Stand-in backend, market screens: the request ids (the COMMAND_* strings) of the quote, K-line,
 * ranking, fund flow, world market, shaking and F10 screens on hq.quote.example and
 * f10.quote.example. The lists, quotes and K-lines are framed as network.HttpClient reads them
 * (data length, then the header ints of the package, then the text: records ";", fields ","); the
 * others are the text, JSON or XML their parsers read. Each reply is computed from the request and
 * StandInData/MarketData.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

final class MarketCommands {

    private MarketCommands() {
    }

    private static final String HQ = "hq.quote.example";

    /** The list ids and their block of stocks (others are handled by the mystock/core parts). */
    private static final String[] LISTS = {"hsa", "ha", "sa", "zx", "cy", "hb", "sb", "hsb", "zdph", "dpfx", "hot", "zjh", "icb", "dy",
        "chengfen", "hkzs", "hkzb", "hcg", "lcg", "gqg", "hkcyb", "fundopen", "fundclose", "bondcountry", "bondenterprise",
        "bondfinance", "bondconvert"};

    static void register() {
        for (String l : LISTS) {
            final String list = l;
            BackendServer.on(HQ, "/list/" + l, r -> list(r, list));
        }
        BackendServer.on(HQ, "/rtzs", r -> rt(r, true));
        BackendServer.on(HQ, "/rt", r -> rt(r, false));
        BackendServer.on(HQ, "/kline/", MarketCommands::kline);
        BackendServer.on(HQ, "/fq", MarketCommands::fq);
        BackendServer.on(HQ, "/offer", MarketCommands::offer);
        BackendServer.on(HQ, "/worldmarket", MarketCommands::worldMarket);
        BackendServer.on(HQ, "/yyg", MarketCommands::shake);
        BackendServer.on(HQ, "/fundflow", MarketCommands::fundFlow);
        BackendServer.on(HQ, "/ggph/", MarketCommands::topLists);
        BackendServer.on("f10.quote.example", "/fund/", MarketCommands::fundF10);
        BackendServer.on("f10.quote.example", "/bond/", MarketCommands::bondF10);
    }

    // ---------------------------------------------------------------- lists

    static int blockOf(String list) {
        switch (list) {
            case "ha":
                return 1;
            case "sa":
                return 2;
            case "zx":
                return 5;
            case "cy":
                return 6;
            case "hb":
            case "sb":
            case "hsb":
                return 3;
            default:
                return 252;
        }
    }

    /**
     * The plates of the market overview (MarketPages.hsExtra: three hot sectors, then three regions):
     * id, name and their members' codes (or market).
     */
    static final String[][] PLATES = {{"251001", "银行", "600000,600036,000001"}, {"251002", "白酒", "600519"},
        {"251003", "券商", "300059"}, {"250001", "上海", "sh"}, {"250002", "深圳", "sz"}, {"250003", "贵州", "600519"}};

    /**
     * Whether a stock is a constituent of a block given by inner code (COMMAND_LAYOUT_CHENGFEN): an
     * index's market (上证指数 Shanghai, 深证成指 Shenzhen, 创业板指 the 300 codes) or a plate's members.
     */
    static boolean isMember(StandInData.Security s, String block) {
        StandInData.Security index = MyStockData.byInnerCode(block);
        if (index != null && index.index) {
            return "399006".equals(index.code) ? s.code.startsWith("300") : s.market.equals(index.market);
        }
        for (String[] p : PLATES) {
            if (p[0].equals(block)) {
                return p[2].equals(s.market) || ("," + p[2] + ",").contains("," + s.code + ",");
            }
        }
        return false;
    }

    /**
     * A list (MultiSnapShotPackage): block=&amp;sort=&amp;type=&amp;start=&amp;end= answers rows start..end
     * of the block's stocks ordered by the sort field (4 price, 14 change, 15 change rate, 5
     * volume, 6 amount, 17 amplitude), type 1 highest first, 0 lowest first; code=a,b (the index
     * lists) answers those inner codes. Rows: inner code, mark, code, name, price (signed by the
     * change), change, change %, turnover, volume, amount, volume ratio, speed, amplitude, last
     * close (+ order, tougu flag by list), framed with length, total and state.
     */
    static BackendServer.Reply list(BackendServer.Request req, String list) {
        List<StandInData.Security> found = new ArrayList<>();
        String codes = req.param("code", null);
        if (codes != null) {
            for (String inner : codes.split(",")) {
                StandInData.Security s = MyStockData.byInnerCode(inner.trim());
                if (s != null) {
                    found.add(s);
                }
            }
        } else if (list.startsWith("hk") || list.startsWith("h") && list.endsWith("cg") || list.equals("lcg") || list.equals("gqg")
                || list.startsWith("fund") || list.startsWith("bond")) {
            return extraList(req, list);
        } else {
            int block = blockOf(list);
            String of = req.param("block", "");
            for (StandInData.Security s : StandInData.SECURITIES) {
                if (!s.index && (list.equals("chengfen") ? isMember(s, of) : MarketEndpoints.inBlock(s, block))) {
                    found.add(s);
                }
            }
            int sort = MyStockData.toInt(req.param("sort", "15"), 15);
            int type = MyStockData.toInt(req.param("type", "1"), 1);
            found.sort(MarketEndpoints.order(sort, type == 1 ? 0 : 1));
        }
        int start = Math.max(0, MyStockData.toInt(req.param("start", "0"), 0));
        int end = codes != null ? found.size() : Math.min(found.size(), MyStockData.toInt(req.param("end", "30"), 30));
        List<List<String>> rows = new ArrayList<>();
        for (int i = start; i < end; i++) {
            List<String> row = row(found.get(i));
            if (list.equals("dpfx")) {
                row.add(String.valueOf(i));
                row.add("0");
            } else if (!list.equals("zdph")) {
                row.add("0");
            }
            rows.add(row);
        }
        return MyStockData.framed(MyStockData.records(rows), found.size(), 0);
    }

    /** The 14 common fields of a list row. */
    static List<String> row(StandInData.Security s) {
        List<String> f = new ArrayList<>();
        f.add(MyStockData.innerCode(s));
        f.add(MyStockData.mark(s));
        f.add(s.code);
        f.add(s.name);
        f.add(signedPrice(s.price, s.change()));
        f.add(MyStockData.signed(s.change()));
        f.add(MyStockData.signed(s.changePercent()));
        f.add("1.25");
        f.add(String.valueOf(s.volume / 100));
        f.add(MyStockData.amount(s.amount));
        f.add("1.00");
        f.add("0.10");
        f.add(MyStockData.fixed2((s.high - s.low) / s.preClose * 100));
        f.add(MyStockData.fixed2(s.preClose));
        return f;
    }

    /** A price with the sign of the day's change ("+7.62"), which the lists colour by. */
    static String signedPrice(double price, double change) {
        return (change > 0 ? "+" : change < 0 ? "-" : "") + MyStockData.fixed2(price);
    }

    /** Hong Kong, fund and bond lists from MarketData's extra securities (14 fields a row). */
    static BackendServer.Reply extraList(BackendServer.Request req, String list) {
        String kind = list.startsWith("fundopen") ? "open" : list.startsWith("fundclose") ? "closed" : list.startsWith("bond") ? "bond"
                : list.equals("hkzs") ? "hkindex" : "hk";
        List<List<String>> rows = new ArrayList<>();
        for (MarketData.Extra e : MarketData.extra(kind)) {
            List<String> f = new ArrayList<>();
            f.add(e.code);
            f.add(kind.startsWith("hk") ? (kind.equals("hkindex") ? "13" : "12") : kind.equals("bond") ? "11" : "7");
            f.add(e.code);
            f.add(e.name);
            f.add(signedPrice(e.price, e.change()));
            f.add(MyStockData.signed(e.change()));
            f.add(MyStockData.signed(e.changePercent()));
            f.add("0.00");
            f.add(String.valueOf(e.volume / 100));
            f.add(MyStockData.amount(e.volume * e.price));
            f.add("1.00");
            f.add("0.00");
            f.add(MyStockData.fixed2((e.high - e.low) / e.preClose * 100));
            f.add(MyStockData.fixed2(e.preClose));
            rows.add(f);
        }
        return MyStockData.framed(MyStockData.records(rows), rows.size(), 0);
    }

    // ---------------------------------------------------------------- charts

    /** Cents, as the chart records carry prices. */
    static long c(double price) {
        return Math.round(price * 100);
    }

    /**
     * COMMAND_LAYOUT_RT / RT_ZS (TimeContentPackage): code=inner answers the quote header (the
     * RT or RT_ZS field layout) and the minute records, newest first: yyyyMMddHHmm, price (cents),
     * amount (yuan) or average (cents, indexes), volume; framed with length and state.
     */
    static BackendServer.Reply rt(BackendServer.Request req, boolean index) {
        StandInData.Security s = MyStockData.byInnerCode(req.param("code", ""));
        if (s == null) {
            return MyStockData.framed("", 0);
        }
        List<String> head = new ArrayList<>();
        head.add(MyStockData.innerCode(s));
        head.add(MyStockData.mark(s));
        if (index) {
            head.add(s.name);
            head.add(s.code);
            head.add(signedPrice(s.price, s.change()));
            head.add(MyStockData.signed(s.change()));
            head.add(MyStockData.signed(s.changePercent()));
            head.add(String.valueOf(s.volume / 100));
            head.add(MyStockData.amount(s.amount));
            head.add("1.00");
            head.add("0");
            head.add(String.valueOf(MarketEndpoints.risers(true)));
            head.add("0");
            head.add(String.valueOf(MarketEndpoints.risers(false)));
            head.add(MyStockData.fixed2(s.high));
            head.add(MyStockData.fixed2(s.open));
            head.add(MyStockData.fixed2(s.low));
            head.add(MyStockData.fixed2(s.preClose));
        } else {
            head.add(s.code);
            head.add(s.name);
            head.add(signedPrice(s.price, s.change()));
            head.add(MyStockData.signed(s.change()));
            head.add(MyStockData.signed(s.changePercent()));
            head.add(MyStockData.fixed2(s.high));
            head.add(MyStockData.fixed2(s.open));
            head.add(MyStockData.fixed2(s.low));
            head.add(MyStockData.fixed2(s.preClose));
            head.add("1.25");
            head.add(String.valueOf(s.volume / 100));
            head.add(MyStockData.amount(s.amount));
            head.add("1.00");
            head.add(String.valueOf(s.volume / 100));
            head.add(MyStockData.amount(s.amount));
            head.add("12.50");
            head.add("100.00亿");
        }
        List<MarketData.Minute> line = MarketData.minutes(s);
        List<String> recs = new ArrayList<>();
        for (int i = line.size() - 1; i >= 0; i--) {
            MarketData.Minute m = line.get(i);
            recs.add(m.time.substring(0, 12) + "," + c(m.price) + "," + (index ? c(m.average) : Math.round(m.amount)) + "," + m.volume);
        }
        return MyStockData.framed(String.join(",", head) + ";" + String.join(";", recs), 0);
    }

    /** The K-line type of a /kline/ path: min5 1, min15 2, min30 3, hour 4, week 6, month 9, day 5. */
    static int klineType(String path) {
        String p = path.substring(path.lastIndexOf('/') + 1);
        switch (p) {
            case "min5":
                return 1;
            case "min15":
                return 2;
            case "min30":
                return 3;
            case "hour":
                return 4;
            case "week":
                return 6;
            case "month":
            case "season":
            case "year":
                return 9;
            default:
                return 5;
        }
    }

    /**
     * COMMAND_LAYOUT_KLINE / KL_* (TimeContentPackage): code=inner&amp;type=t&amp;count=n&amp;date=d answers the
     * K-line header (RETURN_KLINE_IDS) and up to n bars before date (all for an empty or "null"
     * date), newest first: yyyyMMddHHmm, high, open, low, close, previous close (cents), volume;
     * framed with length and state.
     */
    static BackendServer.Reply kline(BackendServer.Request req) {
        StandInData.Security s = MyStockData.byInnerCode(req.param("code", ""));
        if (s == null) {
            return MyStockData.framed("", 0);
        }
        int count = MyStockData.toInt(req.param("count", "100"), 100);
        if (count <= 0) {
            count = 100;
        }
        String date = req.param("date", "");
        // the type the app sends (week and month carry the adjustment: 7/10 forward, 8/11 backward),
        // else the one of the path
        int type = MyStockData.toInt(req.param("type", ""), klineType(req.path));
        List<MarketData.Bar> bars = MarketData.bars(s, type);
        List<String> recs = new ArrayList<>();
        for (int i = bars.size() - 1; i >= 0 && recs.size() < count; i--) {
            MarketData.Bar b = bars.get(i);
            String t = b.time.substring(0, 12);
            if (!date.isEmpty() && !"null".equals(date) && t.compareTo(date) >= 0) {
                continue;
            }
            recs.add(t + "," + c(b.high) + "," + c(b.open) + "," + c(b.low) + "," + c(b.close) + "," + c(b.lastClose) + "," + b.volume / 100);
        }
        String head = String.join(",", MyStockData.innerCode(s), MyStockData.mark(s), s.code, s.name, signedPrice(s.price, s.change()),
                MyStockData.signed(s.change()), MyStockData.signed(s.changePercent()), MyStockData.fixed2(s.high), MyStockData.fixed2(s.open),
                MyStockData.fixed2(s.low), MyStockData.fixed2(s.preClose), String.valueOf(s.volume / 100),
                MarketData.lastTradingDay().format(MarketData.DAY) + "1500");
        return MyStockData.framed(head + ";" + String.join(";", recs), 0);
    }

    /**
     * COMMAND_STOCK_FQ (StockFqPackage, GBK, no header): the request names no stock (the app files
     * the reply under the stock it asked for), and the data set's stocks all go ex-dividend on one
     * day (MarketData.exDay, 10送2.5), so it answers that day: dividend, after tax, bonus shares,
     * converted shares, rights shares, rights price (per share), date (yyyyMMdd).
     */
    static BackendServer.Reply fq(BackendServer.Request req) {
        String day = null;
        for (StandInData.Security s : StandInData.SECURITIES) {
            if (day == null && !s.index) {
                day = MarketData.exDay(s);
            }
        }
        String bonus = MyStockData.fixed2(1 / MarketData.EX_FACTOR - 1);
        return BackendServer.Reply.text(day == null ? "" : "0,0," + bonus + ",0,0,0," + day, java.nio.charset.Charset.forName("GBK"));
    }

    /**
     * COMMAND_STOCK_OFFER (SingleSnapshotPackage): code=inner answers the book as rows "price,
     * volume" (sell 5 .. sell 1, buy 1 .. buy 5, prices signed against the last close), the inner
     * and outer volume, then the last deals "yyyyMMddHHmm, price, volume, -"; framed with length
     * and state.
     */
    static BackendServer.Reply offer(BackendServer.Request req) {
        StandInData.Security s = MyStockData.byInnerCode(req.param("code", req.param("innercode", "")));
        if (s == null) {
            return MyStockData.framed("", 0);
        }
        List<String> rows = new ArrayList<>();
        double[] asks = MarketData.asks(s.price);
        double[] bids = MarketData.bids(s.price);
        for (int i = 4; i >= 0; i--) {
            rows.add(signedPrice(asks[i], asks[i] - s.preClose) + "," + MarketData.bookVolume(s, i) / 100);
        }
        for (int i = 0; i < 5; i++) {
            rows.add(signedPrice(bids[i], bids[i] - s.preClose) + "," + MarketData.bookVolume(s, i) / 100);
        }
        rows.add(String.valueOf(s.volume * 45 / 100 / 100));
        rows.add(String.valueOf((s.volume - s.volume * 45 / 100) / 100));
        List<MarketData.Minute> line = MarketData.minutes(s);
        for (int i = line.size() - 1; i >= line.size() - 10; i--) {
            MarketData.Minute m = line.get(i);
            rows.add(m.time.substring(0, 12) + "," + signedPrice(m.price, m.price - s.preClose) + "," + m.volume / 100 + ",-");
        }
        return MyStockData.framed(String.join(";", rows), 0);
    }

    // ---------------------------------------------------------------- other lists

    /**
     * COMMAND_LAYOUT_WORLDMARKETCONTENT (WorldMarketPackage, WorldMarketDataContextParseUtil): at=T
     * answers the indexes of a market (4 the main ones, 1 Asia, 0 America, 2 Europe, 3 the others:
     * Hong Kong) as {"data":[{"name","code","price","change","changerate","time"}]}.
     */
    static BackendServer.Reply worldMarket(BackendServer.Request req) {
        String at = req.param("at", "4");
        List<MarketData.Extra> list = new ArrayList<>();
        switch (at) {
            case "1":
                list.addAll(MarketData.extra("world-as"));
                break;
            case "0":
                list.addAll(MarketData.extra("world-am"));
                break;
            case "2":
                list.addAll(MarketData.extra("world-eu"));
                break;
            case "3":
                list.addAll(MarketData.extra("hkindex"));
                break;
            default:
                list.add(MarketData.extra("world-am").get(0));
                list.add(MarketData.extra("world-eu").get(0));
                list.add(MarketData.extra("world-as").get(0));
                list.add(MarketData.extra("hkindex").get(0));
                break;
        }
        StringBuilder data = new StringBuilder();
        for (MarketData.Extra e : list) {
            data.append(data.length() > 0 ? "," : "").append("{\"name\":").append(MarketPages.q(e.name)).append(",\"code\":")
                    .append(MarketPages.q(e.code)).append(",\"price\":").append(MarketPages.q(MyStockData.fixed2(e.price)))
                    .append(",\"change\":").append(MarketPages.q(MyStockData.signed(e.change()))).append(",\"changerate\":")
                    .append(MarketPages.q(MyStockData.signed(e.changePercent()) + "%")).append(",\"time\":")
                    .append(MarketPages.q(MarketData.lastTradingDay() + " 16:00")).append('}');
        }
        return BackendServer.Reply.json("{\"data\":[" + data + "]}");
    }

    /** Shakes answered so far: each shake picks the next stock of the data set. */
    private static int shakes;

    /**
     * COMMAND_LAYOUT_YYG (YaoYaoGuPackage): pid=... answers one stock picked by the shake, as
     * "date$|code$|inner code$|name" (the date of today, by which the app counts its five shakes a
     * day).
     */
    static synchronized BackendServer.Reply shake(BackendServer.Request req) {
        List<StandInData.Security> stocks = new ArrayList<>();
        for (StandInData.Security s : StandInData.SECURITIES) {
            if (!s.index) {
                stocks.add(s);
            }
        }
        StandInData.Security s = stocks.get(shakes++ % stocks.size());
        return BackendServer.Reply.text(String.join("$|", java.time.LocalDate.now().toString(), s.code, MyStockData.innerCode(s), s.name));
    }

    /** The industries of the money flow rankings of 行业 (rt 5, 6, 11..14): id, name, member codes. */
    static final String[][] INDUSTRIES = {{"880001", "银行", "600000,600036,000001"}, {"880002", "白酒", "600519"},
        {"880003", "房地产", "000002"}, {"880004", "互联网金融", "300059"}};

    /**
     * COMMAND_LAYOUT_FUNDFLOWCONTENT (FundFlowPackage, FundFlowDataContextParseUtil):
     * vt=&amp;rt=&amp;p=&amp;c= answers page p of c rows of the money flow ranking rt as {"total",
     * "pagecount", "data":[{"symbol" (inner code), "code", "hxsymbol", "name", "days", "flow" (万),
     * "rate" (%)}]}. Odd rt rank highest first, even rt lowest first, by: net inflow (1, 2, 5, 6,
     * 11, 12), inflow against the float value (3, 4, 13, 14; the float taken as 100 days' volume),
     * inflow against the amount (7, 8), days in a row of rise or fall (9, 10). rt 5, 6 and 11..14
     * rank the industries (their members' sums), the others the stocks.
     */
    static BackendServer.Reply fundFlow(BackendServer.Request req) {
        int rank = MyStockData.toInt(req.param("rt", "1"), 1);
        int page = Math.max(1, MyStockData.toInt(req.param("p", "1"), 1));
        int count = Math.max(1, MyStockData.toInt(req.param("c", "30"), 30));
        boolean industry = rank == 5 || rank == 6 || rank >= 11;
        List<String[]> rows = new ArrayList<>(); // symbol, code, hxsymbol, name, days, flow, rate, key
        if (industry) {
            for (String[] ind : INDUSTRIES) {
                double flow = 0, amount = 0, value = 0;
                for (String code : ind[2].split(",")) {
                    StandInData.Security s = StandInData.find(code);
                    flow += netFlow(s);
                    amount += s.amount;
                    value += s.price * s.volume * 100;
                }
                double rate = rank == 13 || rank == 14 ? flow * 1e4 / value * 100 : flow * 1e4 / amount * 100;
                rows.add(new String[] {ind[0], ind[0], ind[0], ind[1], "1", MyStockData.fixed2(flow), MyStockData.fixed2(rate),
                    String.valueOf(rank == 13 || rank == 14 ? rate : flow)});
            }
        } else {
            for (StandInData.Security s : StandInData.SECURITIES) {
                if (s.index) {
                    continue;
                }
                double flow = netFlow(s);
                double rate = rank == 3 || rank == 4 ? flow * 1e4 / (s.price * s.volume * 100) * 100 : flow * 1e4 / s.amount * 100;
                int days = daysInRow(s);
                double key = rank == 9 || rank == 10 ? days : rank == 1 || rank == 2 ? flow : rate;
                rows.add(new String[] {MyStockData.innerCode(s), s.code, s.code, s.name, String.valueOf(Math.abs(days)),
                    MyStockData.fixed2(flow), MyStockData.fixed2(rate), String.valueOf(key)});
            }
        }
        rows.sort(java.util.Comparator.comparingDouble(r -> Double.parseDouble(r[7])));
        if (rank % 2 == 1) {
            java.util.Collections.reverse(rows);
        }
        StringBuilder data = new StringBuilder();
        for (int i = (page - 1) * count; i < Math.min(rows.size(), page * count); i++) {
            String[] r = rows.get(i);
            data.append(data.length() > 0 ? "," : "").append("{\"symbol\":").append(MarketPages.q(r[0])).append(",\"code\":")
                    .append(MarketPages.q(r[1])).append(",\"hxsymbol\":").append(MarketPages.q(r[2])).append(",\"name\":")
                    .append(MarketPages.q(r[3])).append(",\"days\":").append(MarketPages.q(r[4])).append(",\"flow\":")
                    .append(MarketPages.q(r[5])).append(",\"rate\":").append(MarketPages.q(r[6])).append('}');
        }
        return BackendServer.Reply.json("{\"total\":" + rows.size() + ",\"pagecount\":" + ((rows.size() + count - 1) / count)
                + ",\"data\":[" + data + "]}");
    }

    /** Days in a row up to the last one that closed higher (positive) or lower (negative). */
    static int daysInRow(StandInData.Security s) {
        List<MarketData.Bar> d = MarketData.days(s);
        int sign = Double.compare(d.get(d.size() - 1).close, d.get(d.size() - 1).lastClose);
        int n = 0;
        for (int i = d.size() - 1; i >= 0 && sign != 0 && Double.compare(d.get(i).close, d.get(i).lastClose) == sign; i--) {
            n++;
        }
        return sign * n;
    }

    /** A stock's net inflow in 万: the day's amount times its change rate. */
    static double netFlow(StandInData.Security s) {
        return Math.round(s.amount * s.changePercent() / 100 / 1e4 * 100) / 100.0;
    }

    /**
     * COMMAND_GGPH_A/B/ZS (GeGuPaiHangPackage): ask=block:N|title:T|dir:D|num:n|column:...;...
     * answers {"Data":[...]} with one list per asked ranking (the block's securities ordered by the
     * title, dir 0 highest first), each of its rows the named columns and then the exchange
     * (GeGuPaiHangEventImpl takes rows of more than seven columns).
     */
    static BackendServer.Reply topLists(BackendServer.Request req) {
        StringBuilder out = new StringBuilder("{\"Data\":[");
        for (String ask : req.param("ask", "").split(";")) {
            if (ask.trim().isEmpty()) {
                continue;
            }
            int title = 15, dir = 0, num = 8, block = 252;
            // the exchange follows the named columns
            String[] columns = {"excode"};
            for (String part : ask.trim().split("\\|")) {
                String[] kv = part.split(":", 2);
                if (kv.length < 2) {
                    continue;
                }
                switch (kv[0]) {
                    case "block":
                        block = MyStockData.toInt(kv[1], 252);
                        break;
                    case "title":
                        title = MyStockData.toInt(kv[1], 15);
                        break;
                    case "dir":
                        dir = MyStockData.toInt(kv[1], 0);
                        break;
                    case "num":
                        num = MyStockData.toInt(kv[1], 8);
                        break;
                    case "column":
                        columns = (kv[1].trim() + ",excode").split(",");
                        break;
                    default:
                        break;
                }
            }
            List<StandInData.Security> stocks = new ArrayList<>();
            for (StandInData.Security s : StandInData.SECURITIES) {
                // block 252 the A shares, 17 the indexes, 253 the B shares (none in the data set)
                if (block == 17 ? s.index : block != 253 && !s.index) {
                    stocks.add(s);
                }
            }
            stocks.sort(MarketEndpoints.order(title, dir));
            out.append(out.charAt(out.length() - 1) == '[' ? "" : ",").append('[');
            for (int i = 0; i < Math.min(num, stocks.size()); i++) {
                out.append(i > 0 ? "," : "").append(MarketEndpoints.row(stocks.get(i), columns));
            }
            out.append(']');
        }
        return BackendServer.Reply.text(out.append("]}").toString());
    }

    // ---------------------------------------------------------------- F10

    /**
     * f10.quote.example/bond/info | use | fundposition?code=: a bond's F10 page
     * (BondDataContextParseUtil): its terms, the use of the money raised, and the funds holding it
     * (the funds of the data set, their holding a share of the bond's day volume), under &lt;doc&gt;.
     */
    static BackendServer.Reply bondF10(BackendServer.Request req) {
        String code = req.param("code", "");
        MarketData.Extra bond = null;
        for (MarketData.Extra e : MarketData.extra("bond")) {
            if (e.code.equals(code)) {
                bond = e;
            }
        }
        if (bond == null) {
            return BackendServer.Reply.xml("<doc></doc>");
        }
        String page = req.path.substring(req.path.lastIndexOf('/') + 1);
        String corp = bond.name.replaceAll("[0-9()（）]", "").replace("转债", "").replace("国债", "财政部").replace("债", "");
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><doc>");
        switch (page) {
            case "info":
                x.append("<data><code>").append(bond.code).append("</code><name>").append(bond.name).append("</name><corpname>")
                        .append(corp).append("</corpname><releasedate>2021-03-01</releasedate><marketdate>2021-03-15</marketdate>")
                        .append("<totalissue>").append(MyStockData.fixed2(bond.volume / 1000.0)).append("</totalissue><pervalue>100</pervalue>")
                        .append("<issueprice>100</issueprice><timelimit>").append(bond.name.contains("转债") ? 6 : 5)
                        .append("</timelimit><yrate>").append(MyStockData.fixed2(bond.preClose / 100 * 3)).append("</yrate><adjustedyrate>")
                        .append(MyStockData.fixed2(bond.price / 100 * 3)).append("</adjustedyrate></data>");
                break;
            case "use":
                x.append("<data><title>募集资金用途</title><content>").append(corp).append("发行").append(bond.name)
                        .append("-所募资金用于补充营运资金-偿还到期债务</content></data>");
                break;
            case "fundposition":
                x.append("<reportdate>").append(MarketData.lastTradingDay()).append("</reportdate>");
                int i = 0;
                for (MarketData.Extra f : MarketData.extra("open")) {
                    long value = Math.round(bond.volume * bond.price * (2 + i) / 10);
                    x.append("<data><fundcode>").append(f.code).append("</fundcode><fundname>").append(f.name).append("</fundname><marketvalue>")
                            .append(value).append("</marketvalue><netvalrate>").append(MyStockData.fixed2(1.5 - i * 0.4)).append("%</netvalrate></data>");
                    i++;
                }
                break;
            default:
                break;
        }
        return BackendServer.Reply.xml(x.append("</doc>").toString());
    }

    /**
     * f10.quote.example/fund/gs | manager | gains | divident?code=: a fund's F10 page as
     * &lt;doc&gt;&lt;data&gt;fields&lt;/data&gt;...&lt;/doc&gt;.
     */
    static BackendServer.Reply fundF10(BackendServer.Request req) {
        String code = req.param("code", "");
        MarketData.Extra fund = null;
        for (MarketData.Extra e : MarketData.EXTRA) {
            if (e.code.equals(code) && (e.kind.equals("open") || e.kind.equals("closed"))) {
                fund = e;
            }
        }
        if (fund == null) {
            return BackendServer.Reply.xml("<doc></doc>");
        }
        String page = req.path.substring(req.path.lastIndexOf('/') + 1);
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><doc>");
        switch (page) {
            case "gs":
                x.append("<data><fundname>").append(fund.name).append("</fundname><fundcode>").append(fund.code)
                        .append("</fundcode><fundtype>").append("open".equals(fund.kind) ? "开放式" : "封闭式")
                        .append("</fundtype><investtype>股票型</investtype><totalshare>20.00</totalshare><actualshare>35.60</actualshare>")
                        .append("<funddate>2004-08-11</funddate><fundmanager>李四</fundmanager><trustee>中国银行</trustee>")
                        .append("<fundcompany>").append(fund.name.substring(0, 2)).append("基金</fundcompany><investexplain>追求长期稳健增值</investexplain>")
                        .append("<issueprice>1.00</issueprice><closefundtype>契约型</closefundtype><issuedate>1998-03-27</issuedate>")
                        .append("<marketdate>1998-04-07</marketdate><savecontinue>15</savecontinue><marketplace>")
                        .append("SSE".equals(fund.exchange) ? "上海" : "深圳").append("</marketplace></data>");
                break;
            case "manager":
                x.append("<data><name>李四</name><workdate>2015-06-01</workdate><introduce>经济学硕士，从业十五年。</introduce></data>");
                x.append("<data><name>王五</name><workdate>2019-01-15</workdate><introduce>金融学博士，从业十年。</introduce></data>");
                break;
            case "gains":
                x.append("<data><shortname>").append(fund.name).append("</shortname><week>").append(MyStockData.signed(fund.changePercent()))
                        .append("%</week><month>+2.10%</month><quarter>+5.30%</quarter><year>+8.40%</year></data>");
                break;
            case "divident":
                x.append("<data><xrdate>2023-06-15</xrdate><paydate>2023-06-19</paydate><plan>每10份派0.50元</plan></data>");
                break;
            default:
                break;
        }
        return BackendServer.Reply.xml(x.append("</doc>").toString());
    }
}
