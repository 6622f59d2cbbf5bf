/*
 * Stand-in backend: what the mystock endpoints need beyond StandInData (the inner codes of the
 * securities, the exchange codes of the quote list, a few news items for news search) and the
 * helpers that format quote values.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

final class MyStockData {

    /** One news item for news search. */
    static final class News {
        final String id, title, time;

        News(String id, String title, String time) {
            this.id = id;
            this.title = title;
            this.time = time;
        }
    }

    static final List<News> NEWS = new ArrayList<>();

    static {
        NEWS.add(new News("100001", "贵州茅台发布年度报告 净利润同比增长", "2024-03-29 18:30"));
        NEWS.add(new News("100002", "浦发银行召开业绩说明会", "2024-03-28 10:05"));
        NEWS.add(new News("100003", "招商银行零售业务稳步增长", "2024-03-27 09:12"));
        NEWS.add(new News("100004", "万科A披露销售简报", "2024-03-26 20:00"));
        NEWS.add(new News("100005", "东方财富成交额创新高", "2024-03-25 15:40"));
        NEWS.add(new News("100006", "白酒板块走强 贵州茅台领涨", "2024-03-24 11:20"));
    }

    private MyStockData() {
    }

    /**
     * The app's inner codes, in the order of StandInData.SECURITIES (the two indexes that the app
     * names by inner code keep theirs: 2318 上证指数, 2185 深证成指).
     */
    private static final String[] INNER_CODES = {"2318", "2185", "2186", "1001", "1002", "1003", "1004", "1005", "1006"};

    /** The app's inner code of a security. */
    static String innerCode(StandInData.Security s) {
        int i = StandInData.SECURITIES.indexOf(s);
        return i < INNER_CODES.length ? INNER_CODES[i] : String.valueOf(9000 + i);
    }

    static StandInData.Security byInnerCode(String inner) {
        for (StandInData.Security s : StandInData.SECURITIES) {
            if (innerCode(s).equals(inner)) {
                return s;
            }
        }
        return null;
    }

    /** The app's market mark: 1 Shanghai share, 2 Shenzhen share, 3 Shanghai index, 4 Shenzhen index. */
    static String mark(StandInData.Security s) {
        boolean sh = "sh".equals(s.market);
        return s.index ? (sh ? "3" : "4") : (sh ? "1" : "2");
    }

    /** The exchange prefix of the quote list: SSE for Shanghai, SZSE for Shenzhen. */
    static String exchange(StandInData.Security s) {
        return "sh".equals(s.market) ? "SSE" : "SZSE";
    }

    /** The value of a cookie in a Cookie header, or null. */
    static String cookie(String header, String name) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                return part.substring(eq + 1).trim();
            }
        }
        return null;
    }

    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Signed with two decimals, as the app's quote fields are ("+0.12", "-1.60"). */
    static String signed(double v) {
        return (v > 0 ? "+" : "") + String.format(java.util.Locale.US, "%.2f", v);
    }

    static String fixed2(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }

    /** An amount in 万 or 亿. */
    static String amount(double v) {
        return v >= 1e8 ? fixed2(v / 1e8) + "亿" : fixed2(v / 1e4) + "万";
    }

    /**
     * The fields of one watchlist row (RETURN_ZXG_STOCK_IDS): inner code, mark, code, name, price,
     * change, change %, turnover rate, volume, amount, volume ratio, speed, amplitude, last close,
     * index.
     */
    static List<String> zxgRow(StandInData.Security s, int index) {
        List<String> f = new ArrayList<>();
        f.add(innerCode(s));
        f.add(mark(s));
        f.add(s.code);
        f.add(s.name);
        f.add(fixed2(s.price));
        f.add(signed(s.change()));
        f.add(signed(s.changePercent()));
        f.add("0.00");
        f.add(String.valueOf(s.volume / 100));
        f.add(amount(s.amount));
        f.add("1.00");
        f.add("0.00");
        f.add(fixed2((s.high - s.low) / s.preClose * 100));
        f.add(fixed2(s.preClose));
        f.add(String.valueOf(index));
        return f;
    }

    /**
     * A reply in the app's framed format (network.HttpClient): the given header ints (data
     * length first, then e.g. total and state), then the UTF-8 text.
     */
    static BackendServer.Reply framed(String text, int... header) {
        byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream data = new java.io.DataOutputStream(out);
        try {
            data.writeInt(body.length);
            for (int h : header) {
                data.writeInt(h);
            }
            data.write(body);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return BackendServer.Reply.bytes(out.toByteArray());
    }

    /** Records joined by ";" and fields by ",", as DataPackage.requestSplit reads them. */
    static String records(List<List<String>> rows) {
        StringBuilder sb = new StringBuilder();
        for (List<String> r : rows) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(String.join(",", r));
        }
        return sb.toString();
    }
}
