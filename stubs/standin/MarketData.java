/*
 * Stand-in backend: what the market endpoints need beyond StandInData. A few more securities (Hong
 * Kong, world indexes, funds, bonds, index futures), and everything that follows from a day's quote:
 * the minute line of the last trading day, daily bars going back with one ex-dividend day, weekly,
 * monthly and minute bars built from them, price adjustment, the order book and the deals.
 * Everything is computed from the securities' fields, so the same request always gets the same
 * reply.
 */
package standin;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class MarketData {

    private MarketData() {
    }

    /** Prices travel as integers times this weight. */
    static final int WEIGHT = 100;

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    /** A security of the market screens beyond StandInData (a line of a market table). */
    static final class Extra {
        final String code, exchange, name, kind;
        final double preClose, price, high, low;
        final long volume;

        Extra(String code, String exchange, String name, String kind, double preClose, double price, double high,
                double low, long volume) {
            this.code = code;
            this.exchange = exchange;
            this.name = name;
            this.kind = kind;
            this.preClose = preClose;
            this.price = price;
            this.high = high;
            this.low = low;
            this.volume = volume;
        }

        double change() {
            return Math.round((price - preClose) * 100) / 100.0;
        }

        double changePercent() {
            return Math.round((price - preClose) / preClose * 10000) / 100.0;
        }
    }

    /** kind: hkindex, hk, world-am, world-eu, world-as, open, closed, bond, futures. */
    static final List<Extra> EXTRA = new ArrayList<>();

    static {
        EXTRA.add(new Extra("HSI", "HKEX", "恒生指数", "hkindex", 17000.00, 17215.30, 17250.00, 16950.00, 1500000000L));
        EXTRA.add(new Extra("HSCEI", "HKEX", "国企指数", "hkindex", 5900.00, 5850.20, 5920.00, 5830.00, 600000000L));
        EXTRA.add(new Extra("00700", "HKEX", "腾讯控股", "hk", 300.00, 306.40, 308.00, 298.20, 18000000L));
        EXTRA.add(new Extra("00005", "HKEX", "汇丰控股", "hk", 60.00, 59.35, 60.20, 59.10, 21000000L));
        EXTRA.add(new Extra("00941", "HKEX", "中国移动", "hk", 70.00, 70.85, 71.00, 69.80, 15000000L));
        EXTRA.add(new Extra("DJI", "NYSE", "道琼斯", "world-am", 38000.00, 38250.50, 38300.00, 37900.00, 0));
        EXTRA.add(new Extra("IXIC", "NASDAQ", "纳斯达克", "world-am", 15000.00, 14920.10, 15050.00, 14880.00, 0));
        EXTRA.add(new Extra("SPX", "NYSE", "标普500", "world-am", 5000.00, 5021.40, 5030.00, 4990.00, 0));
        EXTRA.add(new Extra("FTSE", "LSE", "富时100", "world-eu", 7600.00, 7655.20, 7660.00, 7590.00, 0));
        EXTRA.add(new Extra("GDAXI", "XETRA", "德国DAX", "world-eu", 17000.00, 16890.30, 17020.00, 16850.00, 0));
        EXTRA.add(new Extra("N225", "TSE", "日经225", "world-as", 38000.00, 38420.80, 38500.00, 37950.00, 0));
        EXTRA.add(new Extra("KS11", "KRX", "韩国综合", "world-as", 2600.00, 2588.60, 2610.00, 2580.00, 0));
        EXTRA.add(new Extra("000011", "HXI", "华夏大盘", "open", 1.500, 1.523, 1.530, 1.498, 0));
        EXTRA.add(new Extra("110022", "HXI", "易方达消费", "open", 3.200, 3.164, 3.210, 3.150, 0));
        EXTRA.add(new Extra("184688", "SZSE", "基金开元", "closed", 1.020, 1.031, 1.035, 1.018, 5200000L));
        EXTRA.add(new Extra("500038", "SSE", "基金通乾", "closed", 1.210, 1.198, 1.215, 1.195, 3100000L));
        EXTRA.add(new Extra("010107", "SSE", "21国债(7)", "bond", 100.50, 100.62, 100.70, 100.45, 120000L));
        EXTRA.add(new Extra("122000", "SSE", "企业债01", "bond", 99.80, 99.71, 99.85, 99.60, 80000L));
        EXTRA.add(new Extra("113009", "SSE", "广汽转债", "bond", 110.00, 111.20, 111.50, 109.80, 260000L));
        EXTRA.add(new Extra("IF2406", "CFFEX", "沪深300股指2406", "futures", 3500.0, 3526.4, 3530.0, 3490.0, 85000L));
        EXTRA.add(new Extra("IC2406", "CFFEX", "中证500股指2406", "futures", 5300.0, 5268.2, 5310.0, 5250.0, 62000L));
        EXTRA.add(new Extra("TF2406", "CFFEX", "五年国债2406", "futures", 102.50, 102.61, 102.70, 102.45, 31000L));
    }

    static List<Extra> extra(String kind) {
        List<Extra> out = new ArrayList<>();
        for (Extra e : EXTRA) {
            if (e.kind.equals(kind)) {
                out.add(e);
            }
        }
        return out;
    }

    /** Money funds: code, name, 万份收益, 七日年化 (%). */
    static final String[][] MONEY_FUNDS = {
        {"000198", "天弘余额宝", "0.6521", "2.380"},
        {"003003", "华夏现金增利", "0.5840", "2.125"},
        {"000009", "易方达天天理财", "0.6012", "2.204"},
    };

    /** A security by the quote hosts' code: "SSE600000", "SZSE399001", "HXI000001" (an index), "HXI000011" (a fund) ... */
    static StandInData.Security byQuoteCode(String code) {
        if (code == null) {
            return null;
        }
        for (StandInData.Security s : StandInData.SECURITIES) {
            if (code.equalsIgnoreCase(MyStockData.exchange(s) + s.code)) {
                return s;
            }
        }
        String digits = code.replaceAll("^[A-Za-z]+", "");
        for (StandInData.Security s : StandInData.SECURITIES) {
            if (s.code.equals(digits) && (s.index == code.toUpperCase().startsWith("HXI"))) {
                return s;
            }
        }
        StandInData.Security found = StandInData.find(digits);
        if (found != null) {
            return found;
        }
        // a fund or a futures contract only by its own market (a fund's code may be a stock's too), quoted like a stock
        for (Extra e : EXTRA) {
            if (("open".equals(e.kind) || "closed".equals(e.kind) || "futures".equals(e.kind)) && code.equalsIgnoreCase(e.exchange + e.code)) {
                return new StandInData.Security(e.code, "SSE".equals(e.exchange) ? "sh" : "sz", e.name, "", false,
                        e.preClose, e.preClose, e.high, e.low, e.price, e.volume, e.volume * e.price);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- time

    /** The last trading day that has closed: yesterday, or the weekday before a weekend. */
    static LocalDate lastTradingDay() {
        return previousTradingDay(LocalDate.now());
    }

    static LocalDate previousTradingDay(LocalDate d) {
        LocalDate p = d.minusDays(1);
        while (p.getDayOfWeek() == DayOfWeek.SATURDAY || p.getDayOfWeek() == DayOfWeek.SUNDAY) {
            p = p.minusDays(1);
        }
        return p;
    }

    /** The 241 minutes of an A-share session, as HHmm: 0930..1130, 1301..1500. */
    static List<String> sessionMinutes() {
        List<String> out = new ArrayList<>();
        for (int m = 9 * 60 + 30; m <= 11 * 60 + 30; m++) {
            out.add(String.format("%02d%02d", m / 60, m % 60));
        }
        for (int m = 13 * 60 + 1; m <= 15 * 60; m++) {
            out.add(String.format("%02d%02d", m / 60, m % 60));
        }
        return out;
    }

    // ---------------------------------------------------------------- minute line

    /** One minute of the time-sharing line. */
    static final class Minute {
        final String time;
        final double price, average;
        final long volume;
        final double amount;

        Minute(String time, double price, double average, long volume, double amount) {
            this.time = time;
            this.price = price;
            this.average = average;
            this.volume = volume;
            this.amount = amount;
        }
    }

    /**
     * The minute line of a day's quote: from the open up to the high at a third of the session,
     * down to the low at two thirds, and on to the close; volume and amount spread over the
     * minutes, the average price running with them.
     */
    static List<Minute> minutes(double open, double high, double low, double close, long volume, LocalDate day) {
        List<String> times = sessionMinutes();
        int n = times.size();
        List<Minute> out = new ArrayList<>();
        long cumVol = 0;
        double cumAmount = 0;
        for (int i = 0; i < n; i++) {
            double t = (double) i / (n - 1);
            double p;
            if (t <= 1.0 / 3) {
                p = open + (high - open) * t * 3;
            } else if (t <= 2.0 / 3) {
                p = high + (low - high) * (t - 1.0 / 3) * 3;
            } else {
                p = low + (close - low) * (t - 2.0 / 3) * 3;
            }
            p = Math.round(p * 100) / 100.0;
            long v = volume / n + (i < volume % n ? 1 : 0);
            cumVol += v;
            cumAmount += v * p;
            double avg = cumVol == 0 ? p : cumAmount / cumVol;
            out.add(new Minute(day.format(DAY) + times.get(i) + "00", p, avg, v, v * p));
        }
        return out;
    }

    static List<Minute> minutes(StandInData.Security s) {
        return minutes(s.open, s.high, s.low, s.price, s.volume, lastTradingDay());
    }

    // ---------------------------------------------------------------- bars

    /** One K-line bar; prices in yuan, time "yyyyMMddHHmmss". */
    static final class Bar {
        final String time;
        final double lastClose, open, close, high, low;
        final long volume;
        final double amount;

        Bar(String time, double lastClose, double open, double close, double high, double low, long volume,
                double amount) {
            this.time = time;
            this.lastClose = lastClose;
            this.open = open;
            this.close = close;
            this.high = high;
            this.low = low;
            this.volume = volume;
            this.amount = amount;
        }
    }

    /** Number of daily bars kept per security. */
    static final int DAYS = 300;
    /** The ex-dividend day (bars back from the last one) and its price factor (0.8: 10送2.5). */
    static final int EX_DAY_BACK = 40;
    static final double EX_FACTOR = 0.8;

    /**
     * Daily bars, oldest first, ending with the day of the quote. Going back, each close moves by
     * a small deterministic step; on the ex-dividend day the previous close is marked down by
     * EX_FACTOR (lastClose of that bar), so the raw prices before it stand higher.
     */
    static List<Bar> days(StandInData.Security s) {
        List<Bar> rev = new ArrayList<>();
        LocalDate day = lastTradingDay();
        double close = s.price;
        double lastClose = s.preClose;
        double open = s.open, high = s.high, low = s.low;
        long volume = s.volume;
        int seed = s.code.hashCode() & 0x7fffffff;
        for (int i = 0; i < DAYS; i++) {
            rev.add(new Bar(day.format(DAY) + "000000", lastClose, open, close, high, low, volume, volume * close));
            // the bar before: its close is this bar's last close (or its raw price before the ex day)
            double prevClose = (!s.index && i == EX_DAY_BACK) ? Math.round(lastClose / EX_FACTOR * 100) / 100.0 : lastClose;
            seed = seed * 1103515245 + 12345 & 0x7fffffff;
            double step = ((seed >> 8) % 400 - 200) / 10000.0;
            double prevLast = Math.round(prevClose / (1 + step) * 100) / 100.0;
            double o = Math.round((prevLast + prevClose) / 2 * 100) / 100.0;
            double h = Math.round(Math.max(o, prevClose) * 1.01 * 100) / 100.0;
            double l = Math.round(Math.min(o, prevClose) * 0.99 * 100) / 100.0;
            day = previousTradingDay(day);
            close = prevClose;
            lastClose = prevLast;
            open = o;
            high = h;
            low = l;
            volume = Math.max(1, s.volume * (80 + (seed >> 4) % 40) / 100);
        }
        List<Bar> out = new ArrayList<>();
        for (int i = rev.size() - 1; i >= 0; i--) {
            out.add(rev.get(i));
        }
        return out;
    }

    /** Bars grouped by a key of their time (week or month), each group one bar. */
    static List<Bar> group(List<Bar> days, boolean month) {
        List<Bar> out = new ArrayList<>();
        Bar cur = null;
        String curKey = null;
        for (Bar b : days) {
            LocalDate d = LocalDate.parse(b.time.substring(0, 8), DAY);
            String key = month ? b.time.substring(0, 6) : d.with(DayOfWeek.MONDAY).format(DAY);
            if (cur == null || !key.equals(curKey)) {
                if (cur != null) {
                    out.add(cur);
                }
                cur = b;
                curKey = key;
            } else {
                cur = new Bar(b.time, cur.lastClose, cur.open, b.close, Math.max(cur.high, b.high), Math.min(cur.low, b.low),
                        cur.volume + b.volume, cur.amount + b.amount);
            }
        }
        if (cur != null) {
            out.add(cur);
        }
        return out;
    }

    /** Minute bars of n minutes over the last trading day's minute line. */
    static List<Bar> minuteBars(StandInData.Security s, int n) {
        List<Minute> line = minutes(s);
        List<Bar> out = new ArrayList<>();
        double last = s.preClose;
        for (int i = 0; i < line.size(); i += n) {
            int end = Math.min(line.size(), i + n);
            double o = line.get(i).price, c = line.get(end - 1).price, h = o, l = o;
            long v = 0;
            double a = 0;
            for (int j = i; j < end; j++) {
                h = Math.max(h, line.get(j).price);
                l = Math.min(l, line.get(j).price);
                v += line.get(j).volume;
                a += line.get(j).amount;
            }
            out.add(new Bar(line.get(end - 1).time, last, o, c, h, l, v, a));
            last = c;
        }
        return out;
    }

    /**
     * The bars of a K-line type: 1..4 minutes (5, 15, 30, 60), 5 days, 6 weeks, 9 months; 7/10 are
     * weeks/months adjusted forward, 8/11 backward.
     */
    static List<Bar> bars(StandInData.Security s, int type) {
        switch (type) {
            case 1:
                return minuteBars(s, 5);
            case 2:
                return minuteBars(s, 15);
            case 3:
                return minuteBars(s, 30);
            case 4:
                return minuteBars(s, 60);
            case 6:
                return group(days(s), false);
            case 7:
                return group(adjust(days(s), true), false);
            case 8:
                return group(adjust(days(s), false), false);
            case 9:
                return group(days(s), true);
            case 10:
                return group(adjust(days(s), true), true);
            case 11:
                return group(adjust(days(s), false), true);
            default:
                return days(s);
        }
    }

    /**
     * Price adjustment over ex-dividend days (a bar whose last close differs from the close before
     * it): forward keeps the newest prices and scales the older ones down, backward keeps the
     * oldest and scales the newer ones up.
     */
    static List<Bar> adjust(List<Bar> bars, boolean forward) {
        double[] factor = new double[bars.size()];
        double f = 1;
        for (int i = 0; i < bars.size(); i++) {
            if (i > 0 && bars.get(i).lastClose > 0) {
                f = f * bars.get(i - 1).close / bars.get(i).lastClose;
            }
            factor[i] = f;
        }
        double total = f;
        List<Bar> out = new ArrayList<>();
        for (int i = 0; i < bars.size(); i++) {
            Bar b = bars.get(i);
            double k = forward ? factor[i] / total : factor[i];
            out.add(new Bar(b.time, r2(b.lastClose * k), r2(b.open * k), r2(b.close * k), r2(b.high * k), r2(b.low * k),
                    b.volume, b.amount));
        }
        return out;
    }

    /** The rise of the last five minutes in 1/10000 (涨速): last price against the price five minutes before. */
    static long speed(StandInData.Security s) {
        List<Minute> line = minutes(s);
        double before = line.get(Math.max(0, line.size() - 6)).price;
        return Math.round((line.get(line.size() - 1).price - before) / before * 10000);
    }

    /** The volume ratio in 1/100 (量比): the day's volume against the mean of the five days before. */
    static long volumeRatio(StandInData.Security s) {
        List<Bar> d = days(s);
        long sum = 0;
        for (int i = d.size() - 6; i < d.size() - 1; i++) {
            sum += d.get(i).volume;
        }
        return Math.round(s.volume * 100.0 / (sum / 5.0));
    }

    /**
     * The ex-dividend day of a stock (yyyyMMdd; the same for every stock, as their bars share one
     * calendar), null for an index.
     */
    static String exDay(StandInData.Security s) {
        if (s.index) {
            return null;
        }
        List<Bar> d = days(s);
        return d.get(d.size() - 1 - EX_DAY_BACK).time.substring(0, 8);
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static long w(double price) {
        return Math.round(price * WEIGHT);
    }

    // ---------------------------------------------------------------- book and deals

    /** The five ask prices above and five bid prices below the price, one tick apart. */
    static double[] asks(double price) {
        double[] a = new double[5];
        for (int i = 0; i < 5; i++) {
            a[i] = r2(price + 0.01 * (i + 1));
        }
        return a;
    }

    static double[] bids(double price) {
        double[] b = new double[5];
        for (int i = 0; i < 5; i++) {
            b[i] = r2(price - 0.01 * (i + 1));
        }
        return b;
    }

    /** Shares on a level of the book: more further from the price. */
    static long bookVolume(StandInData.Security s, int level) {
        return (s.volume / 2000 + 100) * (level + 1) / 100 * 100;
    }
}
