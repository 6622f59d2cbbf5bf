/*
 * Stand-in backend: the endpoints that the mystock screens call (see BackendServer): watchlist
 * quotes, the server-side watchlist of a logged-in user, the push server's copy of it, and news
 * search. Each reply is computed from the request and StandInData (plus MyStockData) in the format
 * the app's parser reads.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MyStockEndpoints {

    /** The server-side watchlists, by user token. */
    private static final Map<String, Set<String>> WATCHLISTS = new LinkedHashMap<>();

    /** The push server's watchlists (inner,mark,code by inner code), by user id. */
    private static final Map<String, Map<String, String>> MANAGED = new LinkedHashMap<>();

    private MyStockEndpoints() {
    }

    static void register() {
        BackendServer.on("quote.example", "/a/quotelist", MarketEndpoints::quote);
        BackendServer.on("mystock.example", "/2012/rest/", MyStockEndpoints::watchlist);
        BackendServer.on("news-api.example", "/news/search.php", MyStockEndpoints::newsSearch);
        BackendServer.on("list.market.example", "/download/a/", MyStockEndpoints::dictionary);
        BackendServer.on("hq.quote.example", "/list/zxg", req -> snapshot(req, true));
        BackendServer.on("hq.quote.example", "/list/profit", req -> snapshot(req, false));
        BackendServer.on("hq.quote.example", "/search", MyStockEndpoints::search);
        BackendServer.on("push.example", "/alert/", MyStockAlerts::handle);
        BackendServer.on("push.example", "/mystock/manager", MyStockEndpoints::manager);
        for (String path : new String[] {"/info/news", "/info/notice", "/info/report", "/info/newscontent",
                "/info/noticecontent", "/info/reportcontent"}) {
            BackendServer.on("f10.quote.example", path, MyStockInfo::handle);
        }
    }

    /**
     * MarketDbDownload's stock dictionary, gzipped: all.txt.gz lists every security as
     * {"data":[[status, exchange, "", code, inner id, type, "", [[name, letters]]], ...]};
     * sub.txt.gz (the changes since) is empty.
     */
    static BackendServer.Reply dictionary(BackendServer.Request req) throws java.io.IOException {
        StringBuilder json = new StringBuilder("{\"data\":[");
        if (req.path.endsWith("/all.txt.gz")) {
            for (StandInData.Security s : StandInData.SECURITIES) {
                if (json.charAt(json.length() - 1) != '[') {
                    json.append(',');
                }
                json.append("[1,\"").append(MyStockData.exchange(s)).append("\",\"\",\"").append(s.code).append("\",")
                        .append(MyStockData.innerCode(s)).append(",\"").append(MyStockData.mark(s)).append("\",\"\",[[\"")
                        .append(s.name).append("\",\"").append(s.letters).append("\"]]]");
            }
        } else if (!req.path.endsWith("/sub.txt.gz")) {
            return null;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream gz = new java.util.zip.GZIPOutputStream(out)) {
            gz.write(json.append("]}").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return BackendServer.Reply.bytes(out.toByteArray());
    }

    /**
     * COMMAND_LAYOUT_ZXG and COMMAND_MYSTOCK_PROFIT (MultiSnapShotPackage): code=inner1,inner2
     * answers one row per known inner code, in the order asked (its 1-based position last), framed
     * with length, total and state 0.
     */
    static BackendServer.Reply snapshot(BackendServer.Request req, boolean withTougu) {
        List<List<String>> rows = new ArrayList<>();
        int index = 0;
        for (String inner : req.param("code", "").split(",")) {
            StandInData.Security s = MyStockData.byInnerCode(inner.trim());
            if (s != null) {
                List<String> row = MyStockData.zxgRow(s, index + 1);
                if (withTougu) {
                    row.add("0");
                }
                rows.add(row);
            }
            index++;
        }
        return MyStockData.framed(MyStockData.records(rows), rows.size(), 0);
    }

    /**
     * COMMAND_LAYOUT_SEARCH (SearchPackage): q=key&amp;start=0&amp;end=20 answers rows start..end of
     * the securities whose code, letters or name contain the key (inner code, mark, code, name),
     * framed with length and the total number found.
     */
    static BackendServer.Reply search(BackendServer.Request req) {
        List<StandInData.Security> found = StandInData.search(req.param("q", "").trim());
        int start = Math.max(0, MyStockData.toInt(req.param("start", "0"), 0));
        int end = Math.min(found.size(), MyStockData.toInt(req.param("end", "20"), 20));
        List<List<String>> rows = new ArrayList<>();
        for (int i = start; i < end; i++) {
            StandInData.Security s = found.get(i);
            rows.add(java.util.Arrays.asList(MyStockData.innerCode(s), MyStockData.mark(s), s.code, s.name));
        }
        return MyStockData.framed(MyStockData.records(rows), found.size());
    }

    /**
     * OptionalShareSynchronization and COMMAND_GET/ADD/DEL_MYGOODS, COMMAND_SETSTOCK_ORDERNUM:
     * getmystocklist.aspx, addmystock.aspx?innercode=a,b, removemystock.aspx?innercode=a,b and
     * setstockorder.aspx?innercodestr=a,1|b,2 on the list of the user of the "usertoken" cookie.
     */
    static BackendServer.Reply watchlist(BackendServer.Request req) {
        String token = MyStockData.cookie(req.headers.get("cookie"), "usertoken");
        if (token == null || token.isEmpty() || "null".equals(token)) {
            return BackendServer.Reply.json("{\"state\":0,\"msg\":\"not logged in\",\"innercode\":\"\"}");
        }
        synchronized (WATCHLISTS) {
            Set<String> list = WATCHLISTS.computeIfAbsent(token, k -> new LinkedHashSet<>());
            String[] codes = req.param("innercode", "").split(",");
            if (req.path.endsWith("/getmystocklist.aspx")) {
                return BackendServer.Reply.json("{\"state\":1,\"innercode\":\"" + String.join(",", list) + "\"}");
            } else if (req.path.endsWith("/addmystock.aspx")) {
                for (String c : codes) {
                    if (!c.isEmpty()) {
                        list.add(c);
                    }
                }
            } else if (req.path.endsWith("/removemystock.aspx")) {
                for (String c : codes) {
                    list.remove(c);
                }
            } else if (req.path.endsWith("/setstockorder.aspx")) {
                // innercodestr=C,1|B,2|A,3: order 1 first
                java.util.TreeMap<Integer, String> byOrder = new java.util.TreeMap<>();
                for (String pair : req.param("innercodestr", "").split("\\|")) {
                    String[] f = pair.split(",");
                    if (f.length == 2 && list.contains(f[0])) {
                        byOrder.put(MyStockData.toInt(f[1], byOrder.size() + 1), f[0]);
                    }
                }
                Set<String> ordered = new LinkedHashSet<>(byOrder.values());
                ordered.addAll(list);
                list.clear();
                list.addAll(ordered);
                return BackendServer.Reply.text("1");
            } else {
                return null;
            }
            return BackendServer.Reply.json("{\"state\":1,\"msg\":\"ok\"}");
        }
    }

    /**
     * COMMAND_MYSTOCK_MANAGER: userid=..&amp;stocks=inner,mark,code;...&amp;status=1 makes the user's list
     * these stocks; status=0 removes the one stock given, or every stock for stocks=all. Answers 1
     * when done, -1 for a stock the list lacks, 0 for a request without user, stocks or known status.
     */
    static BackendServer.Reply manager(BackendServer.Request req) {
        String user = req.param("userid", "");
        String stocks = req.param("stocks", "");
        String status = req.param("status", "");
        if (user.isEmpty() || stocks.isEmpty() || !("0".equals(status) || "1".equals(status))) {
            return BackendServer.Reply.text("0");
        }
        synchronized (MANAGED) {
            Map<String, String> list = MANAGED.computeIfAbsent(user, k -> new LinkedHashMap<>());
            if ("1".equals(status)) {
                list.clear();
                for (String stock : stocks.split(";")) {
                    list.put(stock.split(",")[0], stock);
                }
            } else if ("all".equals(stocks)) {
                list.clear();
            } else if (list.remove(stocks.split(",")[0]) == null) {
                return BackendServer.Reply.text("-1");
            }
            return BackendServer.Reply.text("1");
        }
    }

    /**
     * SearchNewsResultActivity: search.php?kw=..&amp;pc=20&amp;pn=1 answers
     * &lt;doc&gt;&lt;data&gt;id, title, img, url, time&lt;/data&gt;...&lt;/doc&gt; with page pn of the news whose
     * title contains the key word.
     */
    static BackendServer.Reply newsSearch(BackendServer.Request req) {
        String kw = req.param("kw", "").trim();
        int pc = MyStockData.toInt(req.param("pc", "20"), 20);
        int pn = Math.max(1, MyStockData.toInt(req.param("pn", "1"), 1));
        List<MyStockData.News> found = new ArrayList<>();
        if (!kw.isEmpty()) {
            for (MyStockData.News n : MyStockData.NEWS) {
                if (n.title.toLowerCase().contains(kw.toLowerCase())) {
                    found.add(n);
                }
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><doc>");
        for (int i = (pn - 1) * pc; i < Math.min(found.size(), pn * pc); i++) {
            MyStockData.News n = found.get(i);
            xml.append("<data><id>").append(n.id).append("</id><title>").append(MyStockData.xml(n.title))
                    .append("</title><img></img><url>http://news.example/").append(n.id)
                    .append(".html</url><time>").append(n.time).append("</time></data>");
        }
        return BackendServer.Reply.xml(xml.append("</doc>").toString());
    }
}
