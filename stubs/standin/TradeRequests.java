/*
 * Stand-in trade server, part 3: the requests of a logged-in customer (orders, cancels, queries,
 * bank transfers, password change), each read in the layout of the client's str_* request record
 * and answered in the layout of the client's answer record (cn.galvizo.trade.stock.data) from the
 * TradeBook.
 */
package standin;

import cn.galvizo.trade.access.FrameHead;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

final class TradeRequests {

    /** Records per answer page (an answer frame holds at most about 8 KB). */
    static final int PAGE = 20;

    static final String ENTRUST = "stk:s7 stkn:s9 account:s12 b_s:b cdbz:b wtjg:i wtsl:i cjsl:i htxh:s10 cxsl:i "
            + "status:s21 date:s9 time:s9 wtfs:s10 zy:s40 dummy:s10 validFlag:b validFlagname:s9 cjjg:i cjje:l "
            + "wtje:l cdbzname:s15 zjzh:s21 canWithDraw:b withDrawQty:i m_szMarket:s4";
    static final String STOCK = "stk:s7 stkn:s9 account:s12 price:i balance:i available:i buysize:i sellsize:i "
            + "jydjs:i ycdjs:i stk_money:l zy:s40 newprice:i float_yk:l dummy:s2 m_lCurCost:l m_lfykRatio:i "
            + "m_lShareOtd:i m_szMoneyAcc:s21 m_szUserCode:s11 m_szMarketName:s9 m_szSeat:s9";
    static final String BARGIN = "stk:s7 stkn:s9 account:s12 b_s:b cjjg:i cjsl:i cxsl:i status:s10 date:s9 time:s9 "
            + "cjje:l bcye:l qsje:l zy:s40 dummy:s10 wtNo:s11 wtprice:i wtqty:i zjzh:s21 accountname:s21 "
            + "marketname:s11 usecode:s10 wtdate:s9 wttime:s9 m_szBSName:s21";
    static final String DELIVERY = "m_szCjDate:s9 m_szCjTime:s9 m_szYWMC:s21 m_szSqbh:s12 m_szCjbh:s12 m_szGddm:s12 "
            + "m_szGpdm:s7 m_szGpmc:s10 m_cBs:b m_szCjsl:s10 m_szCjjg:s10 m_szCjje:s18 m_szCSje:s18 m_szHGpye:s10 "
            + "m_szHZjye:s18 m_szYj:s12 m_szYhs:s12 m_szGhf:s12 m_szQtfy:s12 m_szAccount:s21 m_szCurrency:b "
            + "m_szCurrencyName:s9 m_lszQty:s10 m_szPrice:s17 m_szCommission:s17 pad:s10";
    static final String ZJLS = "m_szBizName:s21 m_szSecuCode:s9 m_szSecuName:s17 m_szMatchedPrice:s17 m_lMatchedQty:i "
            + "m_szMatchedAmt:s17 m_lShareBln:i m_szCommission:s17 m_szStampDuty:s17 m_szTransFee:s17 "
            + "m_szOtherFee:s17 m_szCptlAmt:s17 m_szBalance:s17 m_szOrderId:s15 m_szPrice:s17 m_lQty:i "
            + "m_szSecuAcc:s17 m_szAccount:s21 m_Currency:b m_CurrencyName:s11 m_szOccurDate:s9 m_szBananceTime:s9";
    static final String TRANSFER = "m_pcYHDM:s20 m_pcAccount:s10 m_pcYWNR:s22 m_pcHTXH:s10 m_szBalance:s20 "
            + "m_bySend:b m_pcDate:s9 m_pcTime:s9 m_pcStatus:s10 m_pcBeiZhu:s36 dummy:s10 m_szSerialNo:s11 "
            + "m_szAccount:s21 m_Currency:b m_szCurrencyName:s9 m_szBankCode:s21 m_szBankAcc:s21 "
            + "m_szBankName:s21 m_szReturnInfo:s65";
    static final String MONEY = "m_cBZ:b m_szZJYE:s16 m_szKYZJ:s16 m_szKQZJ:s16 m_szDJZJ:s16 m_szSZ:s16 "
            + "m_szDummy:s10 m_szZCZZ:s16 m_szCurrencyName:s11 m_szYK:s16 m_szZjzh:s21 m_lTransferAvl:l "
            + "m_lOutstanding:l m_lFrozen:l m_lInterest:l m_lInterestTax:l m_lDummy1:l m_lDummy2:l m_lDummy3:l";
    static final String LUCK = "m_szLuckDate:s11 m_szStockCode:s17 m_szStockName:s17 m_shCJNum:i "
            + "m_szStockHolder:s15 m_lPrice:i m_szMarketName:s9 m_szDummy:s16";
    static final String PEIHAO = "m_cJyType:b m_szGddm:s12 m_szStockCode:s7 m_szStockName:s10 m_szStartPH:s17 "
            + "m_shCJNum:i m_iTrddate:i m_szAssignSN:s11 m_iAssignDate:i m_lJKQty:i m_szZjzh:s21 "
            + "m_szMarketName:s11 m_szTypeName:s9";
    static final String CANCEL_RESULT = "m_byAnswerCode:b m_szOldOrderId:s25 m_szNewOrderId:s25 m_szErrorId:s10 "
            + "m_szFailedReason:s64";

    private TradeRequests() {
    }

    /** Yuan with two decimals, from fen. */
    static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, Math.abs(fen % 100));
    }

    /** Yuan from li. */
    static String price(int li) {
        return String.format("%d.%03d", li / 1000, li % 1000);
    }

    static byte[] answer(TradeBook book, TradeBook.Account a, short function, TradeFrames.Reader in,
            TradeFrames.Head head, byte[] key) throws TradeServer.FrameError {
        TradeFrames.Writer w = new TradeFrames.Writer();
        in.i8();
        in.bytes(23);
        switch (function) {
            case 0x201: { // 委托
                in.bytes(10 + 12);
                byte mmbz = in.i8();
                String code = in.text(8);
                int price = in.i32();
                int qty = in.i32();
                boolean buy = mmbz == 'B' || (mmbz != 'S' && Character.isUpperCase(mmbz));
                TradeBook.Order o = book.order(a, buy, code, price, qty);
                head.answerContent = TradeFrames.text("委托成功", 40);
                w.i8(0).text(o.htxh, 16);
                break;
            }
            case 515: { // 撤单
                in.bytes(10 + 12);
                TradeBook.Order o = book.cancel(a, in.text(16));
                head.answerContent = TradeFrames.text("撤单成功", 40);
                w.i8(0).text(o.status, 20);
                break;
            }
            case 855: { // 批量撤单
                in.bytes(10);
                int n = in.i16();
                List<byte[]> results = new ArrayList<>();
                int ok = 0;
                for (int i = 0; i < n; i++) {
                    in.bytes(4);
                    String htxh = in.text(25);
                    TradeFrames.Writer r = new TradeFrames.Writer();
                    try {
                        book.cancel(a, htxh);
                        TradeFrames.record(r, CANCEL_RESULT, "m_szOldOrderId", htxh, "m_szNewOrderId", htxh);
                        ok++;
                    } catch (TradeServer.FrameError e) {
                        TradeFrames.record(r, CANCEL_RESULT, "m_byAnswerCode", 1, "m_szOldOrderId", htxh,
                                "m_szErrorId", String.valueOf(e.code), "m_szFailedReason", e.getMessage());
                    }
                    results.add(r.toBytes());
                }
                w.i8(0).i32(ok).i32(n - ok);
                for (byte[] r : results) {
                    w.raw(r);
                }
                break;
            }
            case 0x213: { // 委托查询
                in.bytes(10 + 12);
                int start = in.i32(), end = in.i32(), from = in.i32();
                byte mode = in.i8();
                List<TradeBook.Order> list = new ArrayList<>();
                for (TradeBook.Order o : a.orders) {
                    if (inRange(o.date, start, end) && (mode != 1 || o.open())) {
                        list.add(o);
                    }
                }
                page(w, list.size(), from);
                for (TradeBook.Order o : sub(list, from)) {
                    TradeFrames.record(w, ENTRUST, "stk", o.code, "stkn", o.name, "account", o.holder, "b_s", o.bs,
                            "wtjg", o.price, "wtsl", o.qty, "cjsl", o.filled, "htxh", o.htxh,
                            "status", o.bs == 'B' ? "买入" : "卖出", "cdbzname", o.status, "date", o.date, "time", o.time,
                            "wtfs", "限价", "zy", book.stock(o.code).marketName(),
                            "validFlag", o.open() ? 1 : 0, "validFlagname", o.open() ? "可撤" : "不可撤",
                            "cjjg", o.deal == null ? 0 : o.deal.price, "cjje", o.deal == null ? 0 : o.deal.amount,
                            "wtje", (long) o.price * o.qty / 10,
                            "zjzh", a.fundAccount, "canWithDraw", o.open() ? 1 : 0,
                            "withDrawQty", o.open() ? o.qty : 0, "m_szMarket", o.code.startsWith("6") ? "SH" : "SZ");
                }
                break;
            }
            case 0x215: { // 成交查询
                in.bytes(10 + 12);
                int start = in.i32(), end = in.i32(), from = in.i32();
                List<TradeBook.Deal> list = dated(a.deals, d -> d.date, start, end);
                page(w, list.size(), from);
                for (TradeBook.Deal d : sub(list, from)) {
                    TradeFrames.record(w, BARGIN, "stk", d.code, "stkn", d.name, "account", d.holder, "b_s", d.bs,
                            "cjjg", d.price, "cjsl", d.qty, "status", "成交", "date", d.date, "time", d.time,
                            "cjje", d.amount, "bcye", d.cashAfter, "qsje", d.amount, "wtNo", d.htxh, "wtprice", d.price,
                            "wtqty", d.qty, "zjzh", a.fundAccount, "accountname", a.name, "wtdate", d.date,
                            "wttime", d.time, "m_szBSName", d.bs == 'B' ? "买入" : "卖出",
                            "marketname", book.stock(d.code).marketName());
                }
                break;
            }
            case 0x27b: { // 交割单
                in.bytes(10);
                int start = in.i32(), end = in.i32(), from = in.i32();
                List<TradeBook.Deal> list = dated(a.deals, d -> d.date, start, end);
                page(w, list.size(), from);
                for (TradeBook.Deal d : sub(list, from)) {
                    TradeFrames.record(w, DELIVERY, "m_szCjDate", d.date, "m_szCjTime", d.time, "m_szYWMC",
                            d.bs == 'B' ? "证券买入" : "证券卖出", "m_szSqbh", d.htxh, "m_szCjbh", d.htxh, "m_szGddm", d.holder,
                            "m_szGpdm", d.code, "m_szGpmc", d.name, "m_cBs", d.bs, "m_szCjsl", String.valueOf(d.qty),
                            "m_szCjjg", price(d.price), "m_szCjje", yuan(d.amount), "m_szCSje", yuan(d.amount),
                            "m_szHZjye", yuan(d.cashAfter), "m_szYj", "0.00", "m_szYhs", "0.00", "m_szGhf", "0.00",
                            "m_szQtfy", "0.00", "m_szAccount", a.fundAccount, "m_szCurrency", '0',
                            "m_szCurrencyName", "人民币", "m_szPrice", price(d.price), "m_szCommission", "0.00");
                }
                break;
            }
            case 865: { // 中签查询: the subscriptions with allotted lots
                in.bytes(10);
                int start = in.i32(), end = in.i32(), from = in.i32();
                List<TradeBook.Order> list = new ArrayList<>();
                for (TradeBook.Order o : subscriptions(a, "", start, end)) {
                    if (book.allotted(o) > 0) {
                        list.add(o);
                    }
                }
                page(w, list.size(), from);
                for (TradeBook.Order o : sub(list, from)) {
                    TradeBook.Stock st = book.stock(o.code);
                    TradeFrames.record(w, LUCK, "m_szLuckDate", o.date, "m_szStockCode", o.code, "m_szStockName", o.name,
                            "m_shCJNum", book.allotted(o) * st.lot, "m_szStockHolder", o.holder, "m_lPrice", st.price,
                            "m_szMarketName", st.marketName());
                }
                break;
            }
            case 603: { // 配号查询
                in.bytes(10);
                String code = in.text(8);
                int start = in.i32(), end = in.i32(), from = in.i32();
                List<TradeBook.Order> list = subscriptions(a, code, start, end);
                page(w, list.size(), from);
                for (TradeBook.Order o : sub(list, from)) {
                    TradeBook.Stock st = book.stock(o.code);
                    TradeFrames.record(w, PEIHAO, "m_szGddm", o.holder, "m_szStockCode", o.code, "m_szStockName", o.name,
                            "m_szStartPH", String.valueOf(o.firstLot), "m_shCJNum", o.lots,
                            "m_iTrddate", Integer.parseInt(o.date), "m_szAssignSN", String.valueOf(o.firstLot),
                            "m_iAssignDate", Integer.parseInt(o.date), "m_lJKQty", book.allotted(o) * st.lot,
                            "m_szZjzh", a.fundAccount, "m_szMarketName", st.marketName(),
                            "m_szTypeName", "新股");
                }
                break;
            }
            case 0x219: { // 持仓查询
                in.bytes(10 + 12);
                String code = in.text(8);
                int from = in.i32();
                List<TradeBook.Position> list = new ArrayList<>();
                for (TradeBook.Position p : a.positions.values()) {
                    if (code.length() == 0 || code.equals(p.code)) {
                        list.add(p);
                    }
                }
                page(w, list.size(), from);
                for (TradeBook.Position p : sub(list, from)) {
                    TradeBook.Stock st = book.stock(p.code);
                    long value = p.qty * st.price / 10;
                    TradeFrames.record(w, STOCK, "stk", p.code, "stkn", st.name, "account", a.holder(st.station()),
                            "price", (int) (p.cost * 10 / Math.max(1, p.qty)), "balance", (int) p.qty,
                            "available", (int) (p.qty - p.frozen), "stk_money", value, "newprice", st.price,
                            "float_yk", value - p.cost, "m_lCurCost", p.cost,
                            "m_lfykRatio", (int) (p.cost == 0 ? 0 : (value - p.cost) * 10000 / p.cost),
                            "m_szMoneyAcc", a.fundAccount, "m_szMarketName", st.marketName());
                }
                break;
            }
            case 551: { // 资金查询
                long value = a.marketValue(book);
                long cost = 0;
                for (TradeBook.Position p : a.positions.values()) {
                    cost += p.cost;
                }
                page(w, 1, 0);
                TradeFrames.record(w, MONEY, "m_cBZ", '0', "m_szZJYE", yuan(a.cash), "m_szKYZJ", yuan(a.cash - a.frozen),
                        "m_szKQZJ", yuan(a.cash - a.frozen), "m_szDJZJ", yuan(a.frozen), "m_szSZ", yuan(value),
                        "m_szZCZZ", yuan(a.cash + value), "m_szCurrencyName", "人民币", "m_szYK", yuan(value - cost),
                        "m_szZjzh", a.fundAccount, "m_lTransferAvl", a.cash - a.frozen, "m_lFrozen", a.frozen);
                break;
            }
            case 0x279: { // 资金流水
                in.bytes(10);
                int start = in.i32(), end = in.i32(), from = in.i32();
                List<TradeBook.Flow> list = dated(a.flows, f -> f.date, start, end);
                page(w, list.size(), from);
                for (TradeBook.Flow f : sub(list, from)) {
                    TradeFrames.record(w, ZJLS, "m_szBizName", f.biz, "m_szSecuCode", f.code, "m_szSecuName", f.name,
                            "m_szMatchedPrice", f.qty == 0 ? "" : price(f.price), "m_lMatchedQty", f.qty,
                            "m_szMatchedAmt", yuan(Math.abs(f.amount)), "m_szCommission", "0.00",
                            "m_szStampDuty", "0.00", "m_szTransFee", "0.00", "m_szOtherFee", "0.00",
                            "m_szCptlAmt", yuan(f.amount), "m_szBalance", yuan(f.balance), "m_szOrderId", f.htxh,
                            "m_lQty", f.qty, "m_szAccount", a.fundAccount, "m_Currency", '0',
                            "m_CurrencyName", "人民币", "m_szOccurDate", f.date, "m_szBananceTime", f.time);
                }
                break;
            }
            case 0x221: { // 转账流水
                in.bytes(10);
                int start = Integer.parseInt("0" + in.text(9)), end = Integer.parseInt("0" + in.text(9));
                int from = in.i32();
                List<TradeBook.Transfer> list = dated(a.transfers, t -> t.date, start, end);
                page(w, list.size(), from);
                for (TradeBook.Transfer t : sub(list, from)) {
                    TradeFrames.record(w, TRANSFER, "m_pcYHDM", a.bankCode, "m_pcAccount", a.fundAccount,
                            "m_pcYWNR", t.kind, "m_pcHTXH", t.serial, "m_szBalance", yuan(t.amount), "m_pcDate", t.date,
                            "m_pcTime", t.time, "m_pcStatus", t.status, "m_szSerialNo", t.serial,
                            "m_szAccount", a.fundAccount, "m_Currency", '0', "m_szCurrencyName", "人民币",
                            "m_szBankCode", a.bankCode, "m_szBankAcc", a.bankAccount, "m_szBankName", a.bankName,
                            "m_szReturnInfo", "转账成功");
                }
                break;
            }
            case 0x21D: { // 银证转账
                in.bytes(10);
                byte io = in.i8();
                String balance = in.text(16);
                in.bytes(13 + 4 + 20);
                String bankPass = in.text(10);
                String fundPass = in.text(10);
                long fen = Math.round(Double.parseDouble("0" + balance) * 100);
                book.transfer(a, io == 'I', fen, bankPass, fundPass);
                head.answerContent = TradeFrames.text("转账成功", 40);
                w.i8(0);
                break;
            }
            case 0x35F: { // 银行余额
                // str_Query_BankMoney starts with the account, not a station
                in.pos = 23;
                in.bytes(10);
                in.i8();
                in.bytes(13);
                String bankPass = in.text(10);
                if (!a.bankPassword.equals(bankPass)) {
                    throw new TradeServer.FrameError(FrameHead.WRONGSECRET, "银行密码错误");
                }
                w.i8(0).text(yuan(a.bank), 16);
                break;
            }
            case 511: { // 修改密码
                byte type = in.i8();
                String oldPass = in.text(10);
                String newPass = in.text(10);
                book.changePassword(a, type, oldPass, newPass);
                break;
            }
            case 843: { // 最大可交易数量
                in.bytes(10);
                String code = in.text(8);
                String price = in.text(12);
                String type = in.text(4);
                TradeBook.Position p = a.positions.get(code);
                int amount;
                if ("S".equals(type)) {
                    amount = p == null ? 0 : (int) (p.qty - p.frozen);
                } else {
                    long li = Math.round(Double.parseDouble("0" + price) * 1000);
                    amount = li == 0 ? 0 : (int) ((a.cash - a.frozen) * 10 / li / 100 * 100);
                }
                w.i8(0).i32(amount);
                break;
            }
            default:
                throw new TradeServer.FrameError(FrameHead.EXCH_ERROR, "不支持的功能：" + function);
        }
        return TradeFrames.frame(head, w.toBytes(), key);
    }

    private static boolean inRange(String date, int start, int end) {
        int d = Integer.parseInt(date);
        if (start == 0 && end == 0) {
            return d == Integer.parseInt(TradeBook.today());
        }
        return (start == 0 || d >= start) && (end == 0 || d <= end);
    }

    /** The subscriptions (orders given lot numbers, not cancelled) of a stock, or of all when code is "", in range. */
    private static List<TradeBook.Order> subscriptions(TradeBook.Account a, String code, int start, int end) {
        List<TradeBook.Order> list = new ArrayList<>();
        for (TradeBook.Order o : a.orders) {
            if (o.lots > 0 && !"已撤".equals(o.status) && (code.isEmpty() || code.equals(o.code))
                    && inRange(o.date, start, end)) {
                list.add(o);
            }
        }
        return list;
    }

    /** The entries of a list whose date is in range (see inRange). */
    private static <T> List<T> dated(List<T> all, Function<T, String> date, int start, int end) {
        List<T> list = new ArrayList<>();
        for (T t : all) {
            if (inRange(date.apply(t), start, end)) {
                list.add(t);
            }
        }
        return list;
    }

    /** The answer head of a query: code, the records on this page, the start of the next page (0: none). */
    private static void page(TradeFrames.Writer w, int total, int from) {
        int n = Math.max(0, Math.min(PAGE, total - from));
        w.i8(0).i16(n).i32(from + n < total ? from + n : 0);
    }

    private static <T> List<T> sub(List<T> list, int from) {
        return list.subList(Math.min(from, list.size()), Math.min(list.size(), from + PAGE));
    }
}
