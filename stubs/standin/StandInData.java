/*
 * Stand-in backend: the small data set it answers from (a few stocks and indexes). Parts add what their
 * endpoints need in their own files; these are the shared quote facts.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

public final class StandInData {

    /** One security with its day's quote. */
    public static final class Security {
        public final String code, market, name, letters;
        public final boolean index;
        public final double preClose, open, high, low, price;
        public final long volume;
        public final double amount;

        Security(String code, String market, String name, String letters, boolean index, double preClose,
                double open, double high, double low, double price, long volume, double amount) {
            this.code = code;
            this.market = market;
            this.name = name;
            this.letters = letters;
            this.index = index;
            this.preClose = preClose;
            this.open = open;
            this.high = high;
            this.low = low;
            this.price = price;
            this.volume = volume;
            this.amount = amount;
        }

        public double change() {
            return Math.round((price - preClose) * 100) / 100.0;
        }

        public double changePercent() {
            return Math.round((price - preClose) / preClose * 10000) / 100.0;
        }
    }

    public static final List<Security> SECURITIES = new ArrayList<>();

    static {
        add("000001", "sh", "上证指数", "SZZS", true, 3200.50, 3205.10, 3230.80, 3190.20, 3221.35, 285000000L, 3.21e11);
        add("399001", "sz", "深证成指", "SZCZ", true, 10500.00, 10490.30, 10580.60, 10470.10, 10452.27, 356000000L, 4.10e11);
        add("399006", "sz", "创业板指", "CYBZ", true, 2100.00, 2102.50, 2125.00, 2095.40, 2118.90, 98000000L, 1.52e11);
        add("600000", "sh", "浦发银行", "PFYH", false, 7.50, 7.52, 7.66, 7.48, 7.62, 35600000L, 2.70e8);
        add("600036", "sh", "招商银行", "ZSYH", false, 35.20, 35.10, 35.30, 34.60, 34.85, 42100000L, 1.47e9);
        add("600519", "sh", "贵州茅台", "GZMT", false, 1700.00, 1705.00, 1731.00, 1698.00, 1725.50, 2100000L, 3.61e9);
        add("000001", "sz", "平安银行", "PAYH", false, 11.00, 11.02, 11.20, 10.95, 11.12, 88000000L, 9.75e8);
        add("000002", "sz", "万科A", "WKA", false, 9.80, 9.78, 9.85, 9.50, 9.55, 64000000L, 6.18e8);
        add("300059", "sz", "东方财富", "DFCF", false, 15.00, 15.10, 15.60, 14.98, 15.48, 120000000L, 1.84e9);
    }

    private StandInData() {
    }

    private static void add(String code, String market, String name, String letters, boolean index, double preClose,
            double open, double high, double low, double price, long volume, double amount) {
        SECURITIES.add(new Security(code, market, name, letters, index, preClose, open, high, low, price, volume, amount));
    }

    /** The security of a code; a code may carry its market first ("sh600000") or not ("600000"). */
    public static Security find(String code) {
        if (code == null) {
            return null;
        }
        String c = code.toLowerCase();
        for (Security s : SECURITIES) {
            if (c.equals(s.market + s.code)) {
                return s;
            }
        }
        for (Security s : SECURITIES) {
            if (c.equals(s.code) && !s.index) {
                return s;
            }
        }
        return null;
    }

    /** The securities whose code, letters or name contain the key. */
    public static List<Security> search(String key) {
        List<Security> found = new ArrayList<>();
        if (key == null || key.isEmpty()) {
            return found;
        }
        for (Security s : SECURITIES) {
            if (s.code.contains(key) || s.letters.toLowerCase().contains(key.toLowerCase()) || s.name.contains(key)) {
                found.add(s);
            }
        }
        return found;
    }
}
