/*
 * Stand-in trade server, part 2: what the counter keeps, in memory. One branch, a few stocks with a
 * last price, and accounts with money (in fen), positions, orders, deals, money flows and bank
 * transfers. An order whose limit reaches the last price is filled at once at the last price; any
 * other stays open (its money or shares frozen) until it is cancelled. A subscription for a new
 * issue stays open with its money frozen and gets one lot number per lot; its lots whose number
 * ends in the issue's drawn tail are allotted. Prices are in li (1/1000 yuan), money in fen.
 */
package standin;

import cn.galvizo.trade.access.FrameHead;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TradeBook {

    static final int BRANCH = 101;
    static final String BROKER_NAME = "模拟证券";
    static final String BRANCH_NAME = "模拟证券总部营业部";

    /** A stock and its quote. */
    public static final class Stock {
        public final String code, name;
        public final int close;
        public int price;
        /** a new issue on subscription: shares per lot and the tail of its allotted lot numbers */
        public int lot;
        public String tail;

        Stock(String code, String name, int close, int price) {
            this.code = code;
            this.name = name;
            this.close = close;
            this.price = price;
        }

        int limitUp() {
            return Math.round(close * 1.1f / 10) * 10;
        }

        int limitDown() {
            return Math.round(close * 0.9f / 10) * 10;
        }

        /** 0 Shanghai A (station HAGD), 1 Shenzhen A (SAGD) */
        int station() {
            return code.startsWith("6") ? 0 : 1;
        }

        /** the market's name, as the client shows it */
        String marketName() {
            return station() == 0 ? "沪A" : "深A";
        }
    }

    public static final class Position {
        public final String code;
        public long qty, frozen, cost;

        Position(String code) {
            this.code = code;
        }
    }

    public static final class Order {
        public String htxh, code, name, holder, date, time, status;
        public char bs;
        public int price, qty, filled;
        public Deal deal;
        /** a subscription's lot numbers: the first one and how many */
        public long firstLot;
        public int lots;

        boolean open() {
            return "已报".equals(status);
        }
    }

    public static final class Deal {
        public String htxh, code, name, holder, date, time;
        public char bs;
        public int price, qty;
        public long amount, cashAfter;
    }

    public static final class Flow {
        public String biz, code, name, date, time, htxh;
        public int price, qty;
        public long amount, balance;
    }

    public static final class Transfer {
        public String serial, date, time, kind, status;
        public long amount;
    }

    public static final class Account {
        public final String fundAccount, name;
        public String password, moneyPassword;
        public final String bankName = "模拟银行", bankCode = "1001", bankAccount = "6222001234";
        public String bankPassword = "888888";
        public long cash, frozen, bank;
        /** {type, account, extra}: the fund account first, then the holder accounts */
        public final List<String[]> customs = new ArrayList<>();
        public final Map<String, Position> positions = new LinkedHashMap<>();
        public final List<Order> orders = new ArrayList<>();
        public final List<Deal> deals = new ArrayList<>();
        public final List<Flow> flows = new ArrayList<>();
        public final List<Transfer> transfers = new ArrayList<>();

        Account(String fundAccount, String name, String password) {
            this.fundAccount = fundAccount;
            this.name = name;
            this.password = password;
            this.moneyPassword = password;
        }

        String holder(int station) {
            for (String[] c : customs) {
                if (Integer.parseInt(c[0]) == station) {
                    return c[1];
                }
            }
            return "";
        }

        public Position position(String code) {
            return positions.get(code);
        }

        long marketValue(TradeBook book) {
            long v = 0;
            for (Position p : positions.values()) {
                v += p.qty * book.stock(p.code).price / 10;
            }
            return v;
        }
    }

    private final Map<String, Stock> stocks = new LinkedHashMap<>();
    private final List<Account> accounts = new ArrayList<>();
    private int nextOrder = 100001;
    private int nextSerial = 500001;
    private long nextLot = 100000001L;

    TradeBook() {
        addStock(new Stock("600000", "浦发银行", 10000, 10000));
        addStock(new Stock("601398", "工商银行", 5000, 5050));
        addStock(new Stock("000001", "平安银行", 12500, 12300));
        Stock issue = new Stock("001999", "模拟新股", 8880, 8880);
        issue.lot = 500;
        issue.tail = "7";
        addStock(issue);
        Account a = new Account("10100001234", "张三", "123456");
        a.customs.add(new String[] {"4", a.fundAccount, ""});
        a.customs.add(new String[] {"0", "A123456789", ""});
        a.customs.add(new String[] {"1", "0123456789", ""});
        a.cash = 10000000;
        a.bank = 5000000;
        Position p = new Position("600000");
        p.qty = 1000;
        p.cost = 950000;
        a.positions.put(p.code, p);
        accounts.add(a);
    }

    private void addStock(Stock s) {
        stocks.put(s.code, s);
    }

    public Stock stock(String code) {
        return stocks.get(code);
    }

    public Account account(String fundAccount) {
        for (Account a : accounts) {
            if (a.fundAccount.equals(fundAccount)) {
                return a;
            }
        }
        return null;
    }

    /** Logs in with a fund account (type 4) or a holder account, or refuses. */
    Account login(int type, String name, String password) throws TradeServer.FrameError {
        for (Account a : accounts) {
            for (String[] c : a.customs) {
                if (Integer.parseInt(c[0]) == type && c[1].equals(name)) {
                    if (!a.password.equals(password)) {
                        throw new TradeServer.FrameError(FrameHead.WRONGSECRET, "资金账号和密码不匹配");
                    }
                    return a;
                }
            }
        }
        throw new TradeServer.FrameError(FrameHead.NOUSER, "该交易用户不合法");
    }

    static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

    /** Places an order; buy is true for a buy. Returns the order. */
    Order order(Account a, boolean buy, String code, int price, int qty) throws TradeServer.FrameError {
        Stock st = stock(code);
        if (st == null) {
            throw new TradeServer.FrameError(FrameHead.NOSTOCK, "没有该股票：" + code);
        }
        if (qty <= 0 || (buy && qty % (st.lot > 0 ? st.lot : 100) != 0)) {
            throw new TradeServer.FrameError(FrameHead.NUMBERERROR, "委托数量错误");
        }
        if (price <= 0 || price > st.limitUp() || price < st.limitDown()) {
            throw new TradeServer.FrameError(FrameHead.PRICEERROR, "委托价格超出涨跌停范围");
        }
        long amount = (long) price * qty / 10;
        Position pos = a.positions.get(code);
        if (buy && amount > a.cash - a.frozen) {
            throw new TradeServer.FrameError(FrameHead.MONEYERROR, "可用资金不足");
        }
        if (!buy && (pos == null || qty > pos.qty - pos.frozen)) {
            throw new TradeServer.FrameError(FrameHead.NOSTOCK, "可卖股份不足");
        }
        Order o = new Order();
        o.htxh = String.valueOf(nextOrder++);
        o.code = code;
        o.name = st.name;
        o.holder = a.holder(st.station());
        o.bs = buy ? 'B' : 'S';
        o.price = price;
        o.qty = qty;
        o.date = today();
        o.time = now();
        o.status = "已报";
        a.orders.add(o);
        if (st.lot > 0) {
            o.firstLot = nextLot;
            o.lots = qty / st.lot;
            nextLot += o.lots;
            a.frozen += amount;
        } else if (buy ? price >= st.price : price <= st.price) {
            fill(a, o, st.price);
        } else if (buy) {
            a.frozen += amount;
        } else {
            pos.frozen += qty;
        }
        return o;
    }

    private void fill(Account a, Order o, int price) {
        long amount = (long) price * o.qty / 10;
        Position pos = a.positions.get(o.code);
        if (o.bs == 'B') {
            a.cash -= amount;
            if (pos == null) {
                pos = new Position(o.code);
                a.positions.put(o.code, pos);
            }
            pos.qty += o.qty;
            pos.cost += amount;
        } else {
            a.cash += amount;
            pos.cost -= pos.cost * o.qty / pos.qty;
            pos.qty -= o.qty;
            if (pos.qty == 0) {
                a.positions.remove(o.code);
            }
        }
        o.filled = o.qty;
        o.status = "已成";
        Deal d = new Deal();
        o.deal = d;
        d.htxh = o.htxh;
        d.code = o.code;
        d.name = o.name;
        d.holder = o.holder;
        d.bs = o.bs;
        d.price = price;
        d.qty = o.qty;
        d.amount = amount;
        d.cashAfter = a.cash;
        d.date = today();
        d.time = now();
        a.deals.add(d);
        flow(a, o.bs == 'B' ? "证券买入" : "证券卖出", o.code, o.name, o.htxh, price, o.qty,
                o.bs == 'B' ? -amount : amount);
    }

    private void flow(Account a, String biz, String code, String name, String htxh, int price, int qty, long amount) {
        Flow f = new Flow();
        f.biz = biz;
        f.code = code;
        f.name = name;
        f.htxh = htxh;
        f.price = price;
        f.qty = qty;
        f.amount = amount;
        f.balance = a.cash;
        f.date = today();
        f.time = now();
        a.flows.add(f);
    }

    /** The lots of a subscription whose number ends in its issue's drawn tail. */
    int allotted(Order o) {
        String tail = stock(o.code).tail;
        int n = 0;
        for (long lot = o.firstLot; lot < o.firstLot + o.lots; lot++) {
            if (String.valueOf(lot).endsWith(tail)) {
                n++;
            }
        }
        return n;
    }

    /** Cancels an open order. */
    Order cancel(Account a, String htxh) throws TradeServer.FrameError {
        for (Order o : a.orders) {
            if (o.htxh.equals(htxh)) {
                if ("已成".equals(o.status)) {
                    throw new TradeServer.FrameError(FrameHead.ALREADYEXCH, "委托已经成交");
                }
                if ("已撤".equals(o.status)) {
                    throw new TradeServer.FrameError(FrameHead.ALREADYCANCEL, "委托已经撤销");
                }
                o.status = "已撤";
                if (o.bs == 'B') {
                    a.frozen -= (long) o.price * o.qty / 10;
                } else {
                    a.positions.get(o.code).frozen -= o.qty;
                }
                return o;
            }
        }
        throw new TradeServer.FrameError(FrameHead.EXCH_ERROR, "没有该委托：" + htxh);
    }

    /** Moves money between the bank and the fund account; in is true for bank to securities. */
    Transfer transfer(Account a, boolean in, long amount, String bankPassword, String fundPassword)
            throws TradeServer.FrameError {
        if (amount <= 0) {
            throw new TradeServer.FrameError(FrameHead.MONEYERROR, "转账金额错误");
        }
        if (in && !a.bankPassword.equals(bankPassword)) {
            throw new TradeServer.FrameError(FrameHead.WRONGSECRET, "银行密码错误");
        }
        if (!in && !a.moneyPassword.equals(fundPassword)) {
            throw new TradeServer.FrameError(FrameHead.WRONGSECRET, "资金密码错误");
        }
        if (in ? amount > a.bank : amount > a.cash - a.frozen) {
            throw new TradeServer.FrameError(FrameHead.MONEYERROR, in ? "银行余额不足" : "可取资金不足");
        }
        a.bank += in ? -amount : amount;
        a.cash += in ? amount : -amount;
        Transfer t = new Transfer();
        t.serial = String.valueOf(nextSerial++);
        t.kind = in ? "银行转证券" : "证券转银行";
        t.amount = amount;
        t.status = "成功";
        t.date = today();
        t.time = now();
        a.transfers.add(t);
        flow(a, t.kind, "", "", t.serial, 0, 0, in ? amount : -amount);
        return t;
    }

    /** Changes the trade password (type 'T') or the fund password ('C'). */
    void changePassword(Account a, byte type, String oldPassword, String newPassword) throws TradeServer.FrameError {
        String current = type == 'C' ? a.moneyPassword : a.password;
        if (!current.equals(oldPassword)) {
            throw new TradeServer.FrameError(FrameHead.WRONGSECRET, "原密码不正确");
        }
        if (newPassword.length() == 0) {
            throw new TradeServer.FrameError(FrameHead.EXCH_ERROR, "新密码不能为空");
        }
        if (type == 'C') {
            a.moneyPassword = newPassword;
        } else {
            a.password = newPassword;
        }
    }
}
