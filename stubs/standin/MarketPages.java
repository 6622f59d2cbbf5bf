/*
 * Stand-in backend, market screens: the JSON pages of the market overview tabs (Api_getMarketData.cc:
 * Shanghai/Shenzhen, funds, Hong Kong, global, bonds) and of the stock detail tabs (fund flow,
 * control, attention, holdings, company data, finance, news, notices, reports), each computed
 * from the stock of the request and StandInData/MarketData.
 */
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MarketPages {

    private MarketPages() {
    }

    static void register() {
        BackendServer.on("wapi.market.example", "/Api_getMarketData.cc", MarketPages::marketData);
        BackendServer.on("data.example", "/Api_getMarketData.cc", MarketPages::marketData);
        BackendServer.on("api.stockapp.example", "/Market_ZiJinLiuXiang.cc", MarketPages::fundFlow);
        BackendServer.on("api.stockapp.example", "/Market_ZhuLiKongPan.cc", MarketPages::control);
        BackendServer.on("api.stockapp.example", "/Market_GuanZhuDu.cc", MarketPages::attention);
        BackendServer.on("api.stockapp.example", "/Market_CaiWuShuJu.cc", MarketPages::finance);
        BackendServer.on("test.wapi.market-data.example", "/Market_JiGouChiCang.cc", MarketPages::holdings);
        BackendServer.on("wapi.quotes.example", "/Market_ZiLiao.cc", MarketPages::company);
        BackendServer.on("wapi.quotes.example", "/Market_GongGaoList.cc", r -> titles(r, "公告", "date", false));
        BackendServer.on("wapi.market-data.example", "/Market_YanBaoList.cc", r -> titles(r, "研报", "date", true));
        BackendServer.on("wapi.market-data.example", "/Market_GeGuNews.cc", r -> news(r, true));
        BackendServer.on("wapi.market-data.example", "/Market_ZhiShuNews.cc", r -> news(r, false));
        BackendServer.on("strategy.example", "/strategy/ranking/more", MarketPages::strategyRanking);
    }

    /**
     * strategy/ranking/more?type=&amp;page= (CRankingMorePackage, CLCSXml), MarketMoreActivity, and
     * strategy/hot (CLCSPackage), CRankingActivtiy: the strategies of TrainingData ranked ten a
     * page, highest first, by total yield (type 1, the sum of the monthly yields), the last month's
     * yield (2), the share of winning months (3) or the mean yield a month (4), as &lt;results&gt; of
     * &lt;result&gt; elements with the record count (yields and the winning share in %, the duration
     * in days, free 1 for a strategy priced 0).
     */
    static BackendServer.Reply strategyRanking(BackendServer.Request req) {
        int type = MyStockData.toInt(req.param("type", "3"), 3);
        int page = Math.max(1, MyStockData.toInt(req.param("page", "1"), 1));
        List<double[]> rows = new ArrayList<>(); // total, month, winning %, mean, months
        List<TrainingData.Strategy> strategies = new ArrayList<>(TrainingData.STRATEGIES.values());
        for (TrainingData.Strategy st : strategies) {
            rows.add(st.yields());
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            order.add(i);
        }
        int key = type == 1 ? 0 : type == 2 ? 1 : type == 4 ? 3 : 2;
        order.sort(Comparator.comparingDouble((Integer i) -> rows.get(i)[key]).reversed());
        StringBuilder x = new StringBuilder("<results><record_count>" + rows.size() + "</record_count>");
        for (int k = (page - 1) * 10; k < Math.min(order.size(), page * 10); k++) {
            TrainingData.Strategy st = strategies.get(order.get(k));
            double[] r = rows.get(order.get(k));
            x.append("<result><strategy_id>").append(st.id).append("</strategy_id><strategy_name>").append(st.name)
                    .append("</strategy_name><strategistlogo_url></strategistlogo_url><total_yield>").append(MyStockData.fixed2(r[0]))
                    .append("</total_yield><month_yield>").append(MyStockData.fixed2(r[1])).append("</month_yield><winning>")
                    .append(MyStockData.fixed2(r[2])).append("</winning><duration>").append(days(st)).append("</duration><deal_times>")
                    .append(st.trades.size()).append("</deal_times><price>").append(st.price).append("</price><free>")
                    .append("0".equals(st.price) ? 1 : 0).append("</free>")
                    .append("<ranking_description>第").append(k + 1).append("名</ranking_description></result>");
        }
        return BackendServer.Reply.xml(x.append("</results>").toString());
    }

    /** The days a strategy has run: from its first trade to the last trading day. */
    private static long days(TrainingData.Strategy st) {
        if (st.trades.isEmpty()) {
            return 0;
        }
        java.time.LocalDate first = java.time.LocalDate.parse(st.trades.get(0)[2].substring(0, 10));
        return java.time.temporal.ChronoUnit.DAYS.between(first, MarketData.lastTradingDay());
    }

    static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** One quote of the overview lists. */
    static String item(String code, String name, double price, double change, double rate, String excode, String id) {
        return "{\"code\":" + q(code) + ",\"Name\":" + q(name) + ",\"Price\":" + q(MyStockData.fixed2(price))
                + ",\"UpDownRate\":" + q(MyStockData.signed(rate) + "%") + ",\"UpDown\":" + q(MyStockData.signed(change))
                + ",\"excode\":" + q(excode) + ",\"upOrDownFlag\":" + q(String.valueOf(change > 0 ? 1 : change < 0 ? -1 : 0))
                + ",\"id\":" + q(id) + "}";
    }

    static String item(StandInData.Security s) {
        return item(s.code, s.name, s.price, s.change(), s.changePercent(), MyStockData.exchange(s), MyStockData.innerCode(s));
    }

    static String item(MarketData.Extra e) {
        return item(e.code, e.name, e.price, e.change(), e.changePercent(), e.exchange, e.code);
    }

    /** A list of the stocks of a block, change rate highest first. */
    static String block(int block) {
        List<StandInData.Security> rows = new ArrayList<>();
        for (StandInData.Security s : StandInData.SECURITIES) {
            if (!s.index && MarketEndpoints.inBlock(s, block)) {
                rows.add(s);
            }
        }
        rows.sort(MarketEndpoints.order(15, 0));
        StringBuilder sb = new StringBuilder("[");
        for (StandInData.Security s : rows) {
            sb.append(sb.length() > 1 ? "," : "").append(item(s));
        }
        return sb.append(']').toString();
    }

    static String list(List<MarketData.Extra> rows) {
        StringBuilder sb = new StringBuilder("[");
        for (MarketData.Extra e : rows) {
            sb.append(sb.length() > 1 ? "," : "").append(item(e));
        }
        return sb.append(']').toString();
    }

    /**
     * The Shanghai/Shenzhen tab's part beyond the indexes (appended to the home screen's
     * hs_market reply): "Plate" (hot sectors, regions: a quote per block of MarketCommands.PLATES,
     * from 1000 by its members' mean change rate) and "SingleStock" (the stocks of 沪市A股, 深市A股,
     * 中小板, 创业板, 沪市B股, 深市B股).
     */
    static String hsExtra() {
        StringBuilder plates = new StringBuilder("\"Plate\":[[");
        for (int i = 0; i < MarketCommands.PLATES.length; i++) {
            String[] p = MarketCommands.PLATES[i];
            double sum = 0;
            int n = 0;
            for (StandInData.Security s : StandInData.SECURITIES) {
                if (!s.index && MarketCommands.isMember(s, p[0])) {
                    sum += s.changePercent();
                    n++;
                }
            }
            double rate = n == 0 ? 0 : MarketData.r2(sum / n);
            plates.append(i % 3 > 0 ? "," : i > 0 ? "],[" : "").append(item(p[0], p[1], 1000 + rate * 10, rate * 10, rate, "HXI", p[0]));
        }
        plates.append("]]");
        StringBuilder stocks = new StringBuilder("\"SingleStock\":[");
        int[] blocks = {1, 2, 5, 6, 3, 4};
        for (int i = 0; i < blocks.length; i++) {
            stocks.append(i > 0 ? "," : "").append(block(blocks[i]));
        }
        return plates + "," + stocks.append(']');
    }

    /**
     * Api_getMarketData.cc?flag=fund_market | hk_market | global_market | bond_market: the indexes
     * and lists of a market tab.
     */
    static BackendServer.Reply marketData(BackendServer.Request req) {
        String flag = req.param("flag", "");
        switch (flag) {
            case "fund_market":
                StringBuilder money = new StringBuilder("[");
                for (String[] f : MarketData.MONEY_FUNDS) {
                    money.append(money.length() > 1 ? "," : "").append("{\"fundCode\":").append(q(f[0])).append(",\"fundName\":")
                            .append(q(f[1])).append(",\"tThousands\":").append(q(f[2])).append(",\"tDay7\":").append(q(f[3])).append('}');
                }
                return BackendServer.Reply.json("{\"OpenFundAndClosedFund\":[" + list(MarketData.extra("open")) + ","
                        + list(MarketData.extra("closed")) + "],\"MoneyFund\":" + money.append(']') + "}");
            case "hk_market":
                List<MarketData.Extra> hk = MarketData.extra("hk");
                hk.sort(Comparator.comparingDouble(MarketData.Extra::changePercent).reversed());
                return BackendServer.Reply.json("{\"MarketIndex\":" + list(MarketData.extra("hkindex")) + ",\"HkStock\":[" + list(hk)
                        + "]}");
            case "global_market":
                StringBuilder global = new StringBuilder("\"GlobalStock\":[");
                String[] kinds = {"world-am", "world-eu", "world-as"};
                for (int i = 0; i < kinds.length; i++) {
                    global.append(i > 0 ? "," : "").append('[');
                    List<MarketData.Extra> rows = MarketData.extra(kinds[i]);
                    for (int j = 0; j < rows.size(); j++) {
                        MarketData.Extra e = rows.get(j);
                        String it = item(e);
                        global.append(j > 0 ? "," : "").append(it, 0, it.length() - 1).append(",\"High\":")
                                .append(q(MyStockData.fixed2(e.high))).append(",\"Low\":").append(q(MyStockData.fixed2(e.low)))
                                .append(",\"DateTime\":").append(q(MarketData.lastTradingDay() + " 16:00")).append('}');
                    }
                    global.append(']');
                }
                return BackendServer.Reply.json("{\"MarketIndex\":" + list(MarketData.extra("world-am")) + "," + global.append(']') + "}");
            case "bond_market":
                StringBuilder bonds = new StringBuilder("[");
                for (MarketData.Extra e : MarketData.extra("bond")) {
                    bonds.append(bonds.length() > 1 ? "," : "").append('[').append(item(e)).append(']');
                }
                return BackendServer.Reply.json("{\"BondStock\":" + bonds.append(']') + "}");
            default:
                return BackendServer.Reply.json("{\"MarketIndex\":[]}");
        }
    }

    static StandInData.Security stock(BackendServer.Request req) {
        return StandInData.find(req.param("code", ""));
    }

    /** Market_ZiJinLiuXiang.cc?code=&amp;exchange=: the day's money flow of the stock. */
    static BackendServer.Reply fundFlow(BackendServer.Request req) {
        StandInData.Security s = stock(req);
        if (s == null) {
            return BackendServer.Reply.json("{}");
        }
        double amount = s.amount;
        double netBuy = Math.round(amount * s.changePercent() / 100 / 1e4);
        return BackendServer.Reply.json("{\"buy_small_rate\":22.5,\"sell_small_rate\":20.1,\"buy_large_rate\":"
                + (s.change() >= 0 ? 21.3 : 15.2) + ",\"sell_large_rate\":" + (s.change() >= 0 ? 15.2 : 21.3) + ",\"other_rate\":20.9,"
                + "\"price\":" + q(MyStockData.fixed2(s.price)) + ",\"total_amount\":" + q(MyStockData.amount(amount))
                + ",\"buy_total_net_amount\":" + q(MyStockData.fixed2(netBuy) + "万") + ",\"volume\":" + s.volume / 100
                + ",\"exchangeRatio\":\"1.25%\"}");
    }

    /** Market_ZhuLiKongPan.cc?code=: the control state from the day's change. */
    static BackendServer.Reply control(BackendServer.Request req) {
        StandInData.Security s = stock(req);
        if (s == null) {
            return BackendServer.Reply.json("{}");
        }
        double rate = s.changePercent();
        String state = rate > 1.5 ? "高度控盘" : rate > 0.5 ? "中度控盘" : rate > -0.5 ? "轻度控盘" : rate > -1.5 ? "弱势控盘" : "无控盘";
        return BackendServer.Reply.json("{\"date\":" + q(MarketData.lastTradingDay().toString()) + ",\"state\":" + q(state)
                + ",\"price\":" + q(MyStockData.fixed2((s.low + s.high) / 2)) + "}");
    }

    /** Market_GuanZhuDu.cc?code=: attention of the last five trading days. */
    static BackendServer.Reply attention(BackendServer.Request req) {
        StandInData.Security s = stock(req);
        StringBuilder sb = new StringBuilder("[");
        if (s != null) {
            java.time.LocalDate d = MarketData.lastTradingDay();
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                rows.add(0, "{\"date\":" + q(d.toString().substring(5)) + ",\"value\":" + (50 + (s.code.hashCode() & 15) + i * 3) + "}");
                d = MarketData.previousTradingDay(d);
            }
            sb.append(String.join(",", rows));
        }
        return BackendServer.Reply.json(sb.append(']').toString());
    }

    /**
     * Market_JiGouChiCang.cc?code=: holdings per kind of institution (shares, %, change, count),
     * each share of the stock, change and count taken from the stock's code and the kind.
     */
    static BackendServer.Reply holdings(BackendServer.Request req) {
        StandInData.Security s = stock(req);
        String[] kinds = {"fund", "shebao", "insurance", "qfii", "broker", "trust", "bank", "invest"};
        StringBuilder sb = new StringBuilder("{");
        // the stock's shares, in the unit of the holdings: a hundred days' volume
        double shares = s == null ? 1 : s.volume / 1e4;
        double all = 0, allChange = 0;
        int allCount = 0;
        for (int i = 0; i < kinds.length; i++) {
            int v = s == null ? 0 : (s.code + kinds[i]).hashCode() & 0x7fffffff;
            double held = s == null ? 0 : shares * (0.2 + v % 300 / 100.0) / 100, change = (v / 300 % 41 - 20) / 100.0;
            int count = 1 + v / 12300 % 40;
            all += held;
            allChange += change;
            allCount += count;
            sb.append(q(kinds[i])).append(":[").append(MyStockData.fixed2(held)).append(',').append(q(MyStockData.fixed2(held / shares * 100) + "%"))
                    .append(',').append(q(String.format("%+.2f%%", change))).append(',').append(q(String.valueOf(count))).append("],");
        }
        sb.append("\"all\":[").append(MyStockData.fixed2(all)).append(',').append(q(MyStockData.fixed2(all / shares * 100) + "%")).append(',')
                .append(q(String.format("%+.2f%%", allChange))).append(',').append(q(String.valueOf(allCount))).append("],\"date\":").append(q(MarketData.lastTradingDay().toString()))
                .append('}');
        return BackendServer.Reply.json(sb.toString());
    }

    /** Market_ZiLiao.cc?code=: the company profile, dividends, income split and managers. */
    static BackendServer.Reply company(BackendServer.Request req) {
        StandInData.Security s = stock(req);
        if (s == null) {
            return BackendServer.Reply.json("{}");
        }
        String profile = "{\"alias\":" + q(s.name) + ",\"name\":" + q(s.name + "股份有限公司") + ",\"profName\":\"金融业\",\"areaName\":"
                + q("sh".equals(s.market) ? "上海" : "深圳") + ",\"cons\":\"沪深300\",\"person\":\"张三\",\"debutDate\":\"1999-11-10\","
                + "\"offeringPrice\":\"10.00\",\"volA\":\"293.52亿\",\"manageRange\":\"吸收公众存款；发放贷款；办理结算。\",\"introduce\":"
                + q(s.name + "是一家在" + ("sh".equals(s.market) ? "上海" : "深圳") + "证券交易所上市的公司。") + "}";
        String exDay = MarketData.exDay(s);
        String dividends = "{\"code\":" + q(s.code) + ",\"list\":[{\"releaseDate\":\"" + (exDay == null ? "--" : exDay) + "\",\"interest\":\"2.00\","
                + "\"give\":\"2.50\",\"extend\":\"0\",\"dividendDate\":\"" + (exDay == null ? "--" : exDay) + "\"}]}";
        String part = "{\"item\":\"主营业务\",\"income\":\"100.00亿\",\"cost\":\"60.00亿\",\"profit\":\"40.00%\"}";
        String income = "{\"items\":[" + part + "],\"industrys\":[" + part + "],\"regions\":[" + part.replace("主营业务", "华东") + "]}";
        String managers = "{\"list\":[{\"name\":\"张三\",\"career\":\"董事长\",\"startDate\":\"2018-01-01\",\"degree\":\"硕士\",\"wages\":1200000}]}";
        return BackendServer.Reply.json("{\"GongSiJianJie\":" + profile + ",\"FenHongRongZi\":" + dividends + ",\"ShouRuFenBu\":" + income
                + ",\"GaoGuanMingLu\":" + managers + "}");
    }

    /** Market_CaiWuShuJu.cc?code=: the main financial figures. */
    static BackendServer.Reply finance(BackendServer.Request req) {
        StandInData.Security s = stock(req);
        if (s == null) {
            return BackendServer.Reply.json("{}");
        }
        String eps = MyStockData.fixed2(s.price / 12);
        return BackendServer.Reply.json("{\"CaiWuZhiBiao\":{\"accountDate\":\"2023-12-31\",\"perShareProceed\":" + q(eps)
                + ",\"perShareAsset\":" + q(MyStockData.fixed2(s.price / 1.5)) + ",\"perShareAssetAj\":" + q(MyStockData.fixed2(s.price / 1.6))
                + ",\"netAssetProceed\":\"12.50%\",\"perShareCurr\":\"0.80\",\"perShareAfterLoss\":" + q(eps) + "},"
                + "\"LiRunBiao\":{\"businessIncome\":\"100.00亿\",\"businessProfit\":\"40.00亿\",\"profitAmount\":\"41.00亿\",\"retainProfit\":\"30.00亿\"},"
                + "\"ZiChanFuZhai\":{\"assetAmount\":\"1000.00亿\",\"debtAmount\":\"900.00亿\",\"partnerRight\":\"100.00亿\"},"
                + "\"XianJinLiuLiang\":{\"busiCashRetInc\":\"20.00亿\",\"invCashRetInc\":\"-5.00亿\",\"moneyCashRetInc\":\"3.00亿\"},"
                + "\"ZhuYingShouRu\":{\"date\":\"2023-12-31\",\"items\":[{\"item\":\"主营业务\",\"income\":\"100.00亿\",\"cost\":\"60.00亿\",\"profit\":\"40.00%\"}]}}");
    }

    /**
     * Market_GongGaoList.cc / Market_YanBaoList.cc?code=&amp;page=&amp;pagesize=: page of the stock's
     * notices or reports (12 in all), newest first: [{"id","title","date"[,"source"]}].
     */
    static BackendServer.Reply titles(BackendServer.Request req, String kind, String dateKey, boolean source) {
        StandInData.Security s = stock(req);
        int page = Math.max(1, MyStockData.toInt(req.param("page", "1"), 1));
        int size = Math.max(1, MyStockData.toInt(req.param("pagesize", "10"), 10));
        StringBuilder sb = new StringBuilder("[");
        if (s != null) {
            java.time.LocalDate d = MarketData.lastTradingDay();
            for (int i = 0; i < 12; i++) {
                if (i >= (page - 1) * size && i < page * size) {
                    sb.append(sb.length() > 1 ? "," : "").append("{\"id\":").append(q(s.code + kind.hashCode() % 100 + i)).append(",\"title\":")
                            .append(q(s.name + kind + (i + 1))).append(",\"").append(dateKey).append("\":").append(q(d.minusDays(i * 3).toString()));
                    if (source) {
                        sb.append(",\"source\":\"研究所\"");
                    }
                    sb.append('}');
                }
            }
        }
        return BackendServer.Reply.json(sb.append(']').toString());
    }

    /** The stock report of a Market_YanBaoList.cc row id: {title, date, text}, or null. */
    static String[] report(String id) {
        for (StandInData.Security s : StandInData.SECURITIES) {
            for (int i = 0; i < 12 && !s.index; i++) {
                if (id.equals(s.code + "研报".hashCode() % 100 + i)) {
                    String date = MarketData.lastTradingDay().minusDays(i * 3).toString();
                    return new String[] {s.name + "研报" + (i + 1), date, "<p>研究所" + date + "发布" + s.name + "（" + s.code
                            + "）研究报告，报告时股价" + MyStockData.fixed2(s.price) + "元。</p>"};
                }
            }
        }
        return null;
    }

    /** Market_GeGuNews.cc?code=&amp;pn= / Market_ZhiShuNews.cc?pn=: a page of ten news. */
    static BackendServer.Reply news(BackendServer.Request req, boolean stock) {
        StandInData.Security s = stock ? stock(req) : null;
        int pn = Math.max(1, MyStockData.toInt(req.param("pn", "1"), 1));
        String about = s != null ? s.name : "大盘";
        StringBuilder sb = new StringBuilder("[");
        if (!stock || s != null) {
            for (int i = (pn - 1) * 10; i < Math.min(15, pn * 10); i++) {
                sb.append(sb.length() > 1 ? "," : "").append("{\"newsId\":").append(q(String.valueOf(200000 + i))).append(",\"title\":")
                        .append(q(about + "要闻" + (i + 1))).append(",\"time\":").append(q(MarketData.lastTradingDay() + " 09:" + (10 + i)))
                        .append(",\"url\":").append(q("http://news.example/" + (200000 + i) + ".html")).append('}');
            }
        }
        return BackendServer.Reply.json(sb.append(']').toString());
    }
}
