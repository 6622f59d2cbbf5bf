/*
 * Stand-in backend, market screens: the fund detail screen's endpoints (FundDetails: the header, the
 * net value lists and charts, the fund's profile, managers, stage gains, holdings, share changes,
 * ratings, fees, dividends, notices and fund news), and the fund dictionary that the search reads.
 * Requests are POSTs with "fundcode" (see FundUtils.getURLData); replies are the JSON the screen
 * and its fragments read. Every figure is computed from the fund's quote in MarketData (a net value
 * series of the last trading days that ends at today's value) or from the stocks and bonds of the
 * data set.
 */
package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class MarketFunds {

    private MarketFunds() {
    }

    /** Hosts of the fund screens (the same paths answer on each). */
    private static final String[] HOSTS = {"funds.example", "fundapi.example", "fundinfo.example"};

    /** Net values kept per fund, oldest first. */
    static final int DAYS = 260;

    static void register() {
        for (String host : HOSTS) {
            BackendServer.on(host, "/cjpd/", MarketFunds::cjpd);
        }
        BackendServer.on("newsapi.example", "/Api_newsJson.cc", r -> BackendServer.Reply.json(news(fund(r.param("fundcode", "")))));
        BackendServer.on("nav.funds.example", "/outxml/M/", MarketFunds::dictionary);
    }

    /** The letters of the funds' names, as the search matches them. */
    private static final String[][] LETTERS = {{"000011", "HXDP"}, {"110022", "YFDXF"}, {"184688", "JJKY"}, {"500038", "JJTQ"}};

    /**
     * MarketDbDownload's fund dictionary: fund_Original.ashx lists the open and closed funds as
     * &lt;Item&gt;s (market 1 Shenzhen, 2 Shanghai, 0 none, which the app files under HXI);
     * fund_IncrementFile.ashx (the changes since) has none.
     */
    static BackendServer.Reply dictionary(BackendServer.Request req) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Items>");
        if (req.path.endsWith("/fund_Original.ashx")) {
            for (String[] l : LETTERS) {
                for (MarketData.Extra e : MarketData.EXTRA) {
                    if (e.code.equals(l[0])) {
                        x.append("<Item><fld_stock_code>").append(e.code).append("</fld_stock_code><fld_stock_name>").append(e.name)
                                .append("</fld_stock_name><fld_PY_Alias>").append(l[1]).append("</fld_PY_Alias><market>")
                                .append("SZSE".equals(e.exchange) ? 1 : "SSE".equals(e.exchange) ? 2 : 0)
                                .append("</market><fld_type>").append("open".equals(e.kind) ? 1 : 2)
                                .append("</fld_type><fld_validflag>1</fld_validflag></Item>");
                    }
                }
            }
        } else if (!req.path.endsWith("/fund_IncrementFile.ashx")) {
            return null;
        }
        return BackendServer.Reply.xml(x.append("</Items>").toString());
    }

    /** A fund of the data set with its daily series. */
    static final class Fund {
        final String code, name;
        /** "1" a listed or open fund, "3" a money fund (as NewFundRTDetailActivity reads fundtype). */
        final String type;
        final List<LocalDate> days = new ArrayList<>();
        /** Unit net value (other funds) or 万份收益 (money funds), and the 7-day yield in % (money funds). */
        final List<Double> value = new ArrayList<>();
        final List<Double> yield7 = new ArrayList<>();

        Fund(String code, String name, String type) {
            this.code = code;
            this.name = name;
            this.type = type;
        }

        int last() {
            return value.size() - 1;
        }

        boolean money() {
            return "3".equals(type);
        }

        /** The change of the unit value over n days back, in %. */
        double gain(int n) {
            double from = value.get(Math.max(0, last() - n));
            return (value.get(last()) - from) / from * 100;
        }

        /** Dividends per unit paid on or before day i (one of 0.05 each 120 and 40 days back). */
        double dividends(int i) {
            return money() ? 0 : (i >= last() - 120 ? 0.05 : 0) + (i >= last() - 40 ? 0.05 : 0);
        }
    }

    /** The fund of a code, null when the data set has none. */
    static Fund fund(String code) {
        for (MarketData.Extra e : MarketData.EXTRA) {
            if (e.code.equals(code) && ("open".equals(e.kind) || "closed".equals(e.kind))) {
                Fund f = new Fund(e.code, e.name, "1");
                series(f, e.preClose, e.price, 0);
                return f;
            }
        }
        for (String[] m : MarketData.MONEY_FUNDS) {
            if (m[0].equals(code)) {
                Fund f = new Fund(m[0], m[1], "3");
                series(f, Double.parseDouble(m[2]), Double.parseDouble(m[2]), Double.parseDouble(m[3]));
                return f;
            }
        }
        return null;
    }

    /**
     * Fills the series back from today: the value of the day before is the last close, each earlier
     * day a small deterministic step away (money funds: 万份收益 and 7-day yield near today's).
     */
    private static void series(Fund f, double preClose, double price, double yield) {
        List<LocalDate> days = new ArrayList<>();
        List<Double> values = new ArrayList<>();
        List<Double> yields = new ArrayList<>();
        LocalDate day = MarketData.lastTradingDay();
        double v = price;
        int seed = f.code.hashCode() & 0x7fffffff;
        for (int i = 0; i < DAYS; i++) {
            days.add(0, day);
            seed = seed * 1103515245 + 12345 & 0x7fffffff;
            int r = (seed >> 8) % 200 - 100;
            if (f.money()) {
                values.add(0, Math.round((price + r / 10000.0) * 10000) / 10000.0);
                yields.add(0, Math.round((yield + r / 1000.0) * 1000) / 1000.0);
            } else {
                values.add(0, v);
                v = i == 0 ? preClose : Math.round(v / (1 + r / 10000.0) * 10000) / 10000.0;
            }
            day = MarketData.previousTradingDay(day);
        }
        f.days.addAll(days);
        f.value.addAll(values);
        f.yield7.addAll(yields);
    }

    static BackendServer.Reply cjpd(BackendServer.Request req) {
        String page = req.path.substring(req.path.lastIndexOf('/') + 1).toLowerCase();
        if ("fundresport.ashx".equals(page)) {
            Fund f = fund(req.param("fundcode", ""));
            return f == null ? BackendServer.Reply.json("{\"data\":[]}") : BackendServer.Reply.json(notices(f));
        }
        Fund f = fund(req.param("fundcode", ""));
        if (f == null) {
            return BackendServer.Reply.json("{}");
        }
        switch (page) {
            case "quoteinfo.ashx":
                return BackendServer.Reply.json(quoteInfo(f));
            case "recenttable.ashx":
                return BackendServer.Reply.json(values(f, 10, true));
            case "jzzs.ashx":
                return BackendServer.Reply.json(values(f, 120, false));
            case "fundinfo.ashx":
                return BackendServer.Reply.json(profile(f));
            case "fundmanagerperformance.ashx":
                return BackendServer.Reply.json(managers(f));
            case "fundsperformance.ashx":
                return BackendServer.Reply.json(stageGains(f));
            case "fefx.ashx":
                return BackendServer.Reply.json(shares(f));
            case "jjpj.ashx":
                return BackendServer.Reply.json(head(f) + ",\"cx\":" + q(stars(f)) + ",\"ht\":" + q(stars(f)) + ",\"yh\":"
                        + q(stars(f)) + "}");
            case "sgfl.ashx":
                return BackendServer.Reply.json(fees(f));
            case "jjfh.ashx":
                return BackendServer.Reply.json(dividendList(f));
            case "fundpro.ashx":
            case "fundtop10stocks.ashx":
            case "investmentdetails.ashx":
            case "zqzh.ashx":
                return BackendServer.Reply.json(holdings(f, page));
            default:
                return null;
        }
    }

    private static String q(String s) {
        return MarketPages.q(s);
    }

    private static String f4(double v) {
        return String.format("%.4f", v);
    }

    private static String pct(double v) {
        return Math.abs(v) < 0.005 ? "0%" : (v > 0 ? "+" : "") + String.format("%.2f", v) + "%";
    }

    private static String head(Fund f) {
        return "{\"fundcode\":" + q(f.code) + ",\"fundname\":" + q(f.name) + ",\"fundtype\":" + q(f.type);
    }

    /** QuoteInfo.ashx: today's values, the change as a fraction, the fee and the buy switches. */
    static String quoteInfo(Fund f) {
        int n = f.last();
        double change = f.money() ? 0 : (f.value.get(n) - f.value.get(n - 1)) / f.value.get(n - 1);
        return head(f) + ",\"enddate\":" + q(f.days.get(n).toString()) + ",\"unitnetvalue\":" + q(f4(f.value.get(n)))
                + ",\"netvalue\":" + q(f4(f.value.get(n) + f.dividends(n))) + ",\"netastrate\":" + q(String.format("%.4f", change))
                + ",\"preprofit\":" + q(f4(f.value.get(n))) + ",\"convert7prof\":" + q(f.money() ? String.format("%.3f", f.yield7.get(n)) : "0")
                + ",\"sgfl\":" + q(f.money() ? "--" : "1.50%") + ",\"lck\":" + q(f.money() ? "" : "0.15%(1折)")
                + ",\"buy\":\"1\",\"dt\":" + q(f.money() ? "0" : "1") + "}";
    }

    /**
     * recentTable.ashx (the last n days, newest first) and jzzs.ashx (n days, oldest first):
     * date, unit and accumulated value, the day's change, 万份收益 and 7-day yield.
     */
    static String values(Fund f, int n, boolean newestFirst) {
        StringBuilder data = new StringBuilder();
        for (int k = 0; k < n; k++) {
            int i = newestFirst ? f.last() - k : f.last() - n + 1 + k;
            double change = i == 0 || f.money() ? 0 : (f.value.get(i) - f.value.get(i - 1)) / f.value.get(i - 1) * 100;
            data.append(k > 0 ? "," : "").append("{\"enddate\":").append(q(f.days.get(i).toString())).append(",\"unitnetvalue\":")
                    .append(q(f4(f.value.get(i)))).append(",\"netvalue\":").append(q(f4(f.value.get(i) + f.dividends(i))))
                    .append(",\"netastrate\":").append(q(pct(change))).append(",\"preprofit\":").append(q(f4(f.value.get(i))))
                    .append(",\"convert7prof\":").append(q(f.money() ? String.format("%.3f", f.yield7.get(i)) : "0")).append('}');
        }
        return head(f) + ",\"data\":[" + data + "]}";
    }

    /** fundInfo.ashx: the fund's profile. */
    static String profile(Fund f) {
        String company = f.name.substring(0, 2) + "基金管理有限公司";
        return head(f) + ",\"name\":" + q(f.name) + ",\"price\":\"1.00\",\"totalshare\":\"20.00亿份\",\"codetype\":"
                + q(f.money() ? "货币型" : "股票型") + ",\"issuedate\":\"2004-07-12\",\"managername\":\"李四\",\"marketdate\":\"2004-08-11\""
                + ",\"manager\":" + q(company) + ",\"savecontinue\":\"长期\",\"marketplace\":\"--\",\"trustee\":\"中国银行\""
                + ",\"investaim\":\"追求长期稳健增值\",\"investmanner\":\"成长型\",\"investtype\":" + q(f.money() ? "货币型" : "股票型")
                + ",\"preactualshare\":\"20.00亿份\",\"newactualshare\":\"35.60亿份\",\"signdate\":\"2004-08-11\"}";
    }

    /**
     * FundManagerPerformance.ashx: the managers and the gain since the first took office (200
     * days back) against the mean of the data set's funds of its kind and of all its funds.
     */
    static String managers(Fund f) {
        double same = 0, all = 0;
        int nSame = 0, nAll = 0;
        for (MarketData.Extra e : MarketData.EXTRA) {
            Fund o = "open".equals(e.kind) || "closed".equals(e.kind) ? fund(e.code) : null;
            if (o != null) {
                all += o.gain(200);
                nAll++;
                if (o.type.equals(f.type)) {
                    same += o.gain(200);
                    nSame++;
                }
            }
        }
        return head(f) + ",\"managers\":[{\"name\":\"李四\",\"school\":\"经济学硕士\",\"date\":" + q(f.days.get(f.last() - 200).toString())
                + ",\"introduce\":\"从业十五年。\"},{\"name\":\"王五\",\"school\":\"金融学博士\",\"date\":"
                + q(f.days.get(f.last() - 60).toString()) + ",\"introduce\":\"从业十年。\"}],\"FundProceeds\":"
                + q(String.format("%.2f", f.gain(200))) + ",\"SameTypeProceeds\":" + q(String.format("%.2f", nSame == 0 ? 0 : same / nSame))
                + ",\"AllFundsProceeds\":" + q(String.format("%.2f", nAll == 0 ? 0 : all / nAll)) + "}";
    }

    /** FundsPerformance.ashx: the gains of a week, one and three months and a year, beside 上证指数's. */
    static String stageGains(Fund f) {
        List<MarketData.Bar> index = MarketData.days(StandInData.find("sh000001"));
        int[] back = {5, 21, 63, 250};
        StringBuilder fundRow = new StringBuilder("{\"name\":\"本基金\"");
        StringBuilder indexRow = new StringBuilder("{\"name\":\"上证指数\"");
        String[] keys = {"week", "month1", "month3", "year1"};
        for (int k = 0; k < back.length; k++) {
            double from = index.get(index.size() - 1 - back[k]).close;
            fundRow.append(",\"").append(keys[k]).append("\":").append(q(pct(f.gain(back[k]))));
            indexRow.append(",\"").append(keys[k]).append("\":").append(q(pct((index.get(index.size() - 1).close - from) / from * 100)));
        }
        return "{\"data\":[" + fundRow + "}," + indexRow + "}]}";
    }

    /** fefx.ashx: the shares at the last four quarter ends, with the subscriptions and redemptions. */
    static String shares(Fund f) {
        StringBuilder data = new StringBuilder();
        double total = 30.0;
        LocalDate end = MarketData.lastTradingDay().withDayOfMonth(1).minusDays(1);
        while (end.getMonthValue() % 3 != 0) {
            end = end.withDayOfMonth(1).minusDays(1);
        }
        for (int k = 0; k < 4; k++) {
            double sg = 1.5 + (f.code.charAt(5) - '0') * 0.1 + k * 0.2;
            double hs = 1.0 + k * 0.3;
            total += sg - hs;
            data.insert(0, (k > 0 ? "," : "") + "{\"enddate\":" + q(end.toString()) + ",\"totalvalue\":" + q(String.format("%.2f亿份", total))
                    + ",\"sg\":" + q(String.format("%.2f亿份", sg)) + ",\"hs\":" + q(String.format("%.2f亿份", hs)) + "}");
            end = end.minusMonths(3).withDayOfMonth(1).plusMonths(1).minusDays(1);
        }
        return "{\"data\":[" + data + "]}";
    }

    /** A rating from the year's gain: three stars, one more or less for each 5 points, 1 to 5. */
    static String stars(Fund f) {
        int n = (int) Math.max(1, Math.min(5, 3 + Math.round(f.gain(250) / 5)));
        return "★★★★★".substring(0, n);
    }

    /** sgfl.ashx: the subscription fees by amount and the redemption fees by holding time. */
    static String fees(Fund f) {
        String[][] rows = f.money() ? new String[][] {{"申购费", "所有金额", "0.00%"}, {"赎回费", "所有期限", "0.00%"}}
            : new String[][] {{"申购费", "小于100万", "1.50%"}, {"申购费", "100万到500万", "1.00%"}, {"申购费", "500万以上", "1000元/笔"},
                {"赎回费", "小于1年", "0.50%"}, {"赎回费", "1年以上", "0.00%"}};
        StringBuilder data = new StringBuilder();
        for (String[] r : rows) {
            data.append(data.length() > 0 ? "," : "").append("{\"flType\":").append(q(r[0])).append(",\"description\":").append(q(r[1]))
                    .append(",\"fl\":").append(q(r[2])).append(",\"sfStatus\":\"1\"}");
        }
        return head(f) + ",\"datas\":[" + data + "]}";
    }

    /** jjfh.ashx: the dividends (those of Fund.dividends), newest first. */
    static String dividendList(Fund f) {
        StringBuilder data = new StringBuilder();
        if (!f.money()) {
            for (int back : new int[] {40, 120}) {
                LocalDate xr = f.days.get(f.last() - back);
                data.append(data.length() > 0 ? "," : "").append("{\"registerdate\":").append(q(f.days.get(f.last() - back - 1).toString()))
                        .append(",\"distplan\":\"每10份派0.50元\",\"perinterest\":\"0.0500\",\"xrgivedate\":").append(q(xr.toString())).append('}');
            }
        }
        return head(f) + ",\"datas\":[" + data + "]}";
    }

    /** fundresport.ashx: the reports of the last three quarters. */
    static String notices(Fund f) {
        StringBuilder data = new StringBuilder();
        LocalDate d = MarketData.lastTradingDay();
        for (int k = 0; k < 3; k++) {
            LocalDate quarterEnd = d.minusMonths(3L * (k + 1)).withDayOfMonth(1);
            int quarter = (quarterEnd.getMonthValue() - 1) / 3 + 1;
            data.append(k > 0 ? "," : "").append("{\"id\":").append(q(f.code + quarterEnd.getYear() + quarter)).append(",\"title\":")
                    .append(q(f.name + quarterEnd.getYear() + "年第" + quarter + "季度报告")).append(",\"date\":")
                    .append(q(quarterEnd.plusMonths(3).plusDays(20).toString())).append('}');
        }
        return "{\"data\":[" + data + "]}";
    }

    /** Api_newsJson.cc?fundcode=: the news of the fund asked for, its net value's move over the day and the month. */
    static String news(Fund f) {
        StringBuilder data = new StringBuilder();
        for (int n : f == null ? new int[0] : new int[] {1, 20}) {
            double g = f.gain(n);
            data.append(data.length() > 0 ? "," : "").append("{\"title\":").append(q(f.name + (n == 1 ? "净值" : "近一月净值")
                    + (g >= 0 ? "上涨" : "下跌") + String.format("%.2f", Math.abs(g)) + "%")).append(",\"time\":")
                    .append(q(f.days.get(f.last()).toString())).append('}');
        }
        return "{\"data\":[" + data + "]}";
    }

    /**
     * fundPro.ashx (industries), fundTop10Stocks.ashx (stocks), InvestmentDetails.ashx and
     * zqzh.ashx (bonds, by bond and by kind) of the last quarter end: the data set's industries,
     * stocks and bonds, each holding a share of the fund's value; the fund's code picks the first of
     * each (the lists turned by it) and the size of the holdings.
     */
    static String holdings(Fund f, String page) {
        String account = MarketData.lastTradingDay().getYear() + "年" + ((MarketData.lastTradingDay().getMonthValue() + 2) / 3) + "季";
        StringBuilder out = new StringBuilder("{\"AccountDate\":" + q(account) + ",\"fundtype\":" + q(f.type) + ",");
        StringBuilder rows = new StringBuilder();
        int k = 0;
        int n = Integer.parseInt(f.code), w = 1 + n % 9;
        if ("fundpro.ashx".equals(page)) {
            String[][] ind = MarketCommands.INDUSTRIES;
            for (int j = 0; j < ind.length; j++) {
                String[] i = ind[(j + n) % ind.length];
                rows.append(k++ > 0 ? "," : "").append("{\"proname\":").append(q(i[1])).append(",\"Rate\":")
                        .append(q(String.format("%.2f", 5.0 * w / (k + 1)))).append('}');
            }
            return out.append("\"pros\":[").append(rows).append("]}").toString();
        }
        if ("fundtop10stocks.ashx".equals(page)) {
            List<StandInData.Security> stocks = new ArrayList<>();
            for (StandInData.Security s : StandInData.SECURITIES) {
                if (!s.index) {
                    stocks.add(s);
                }
            }
            for (int j = 0; j < stocks.size(); j++) {
                StandInData.Security s = stocks.get((j + n) % stocks.size());
                rows.append(k++ > 0 ? "," : "").append("{\"stockname\":").append(q(s.name)).append(",\"price\":")
                        .append(q(MyStockData.fixed2(s.price))).append(",\"fallrate\":").append(q(pct(s.changePercent())))
                        .append(",\"holding\":").append(q(String.format("%.2f万股", 250.0 * w / k))).append(",\"astnetrate\":")
                        .append(q(String.format("%.2f%%", 2.0 * w / k))).append('}');
            }
            return out.append("\"stocks\":[").append(rows).append("]}").toString();
        }
        List<MarketData.Extra> bonds = MarketData.extra("bond");
        for (int j = 0; j < bonds.size(); j++) {
            MarketData.Extra b = bonds.get((j + n) % bonds.size());
            k++;
            String kind = b.name.contains("转债") ? "可转债" : b.name.contains("国债") ? "国家债券" : "企业债券";
            if ("zqzh.ashx".equals(page)) {
                rows.append(k > 1 ? "," : "").append("{\"bondtype\":").append(q(kind));
            } else {
                rows.append(k > 1 ? "," : "").append("{\"bondname\":").append(q(b.name)).append(",\"bondcode\":").append(q(b.code));
            }
            rows.append(",\"value\":").append(q(String.format("%.4f", b.price * 2500 * w / k))).append(",\"rate\":")
                    .append(q(String.format("%.4f", 0.75 * w / k))).append('}');
        }
        return out.append("\"bonds\":[").append(rows).append("]}").toString();
    }
}
