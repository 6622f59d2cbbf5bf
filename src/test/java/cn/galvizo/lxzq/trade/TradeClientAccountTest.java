package cn.galvizo.lxzq.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.MoneyInfo;
import cn.galvizo.trade.stock.data.STR_CUSTOM;
import cn.galvizo.trade.stock.data.StockEntrustInfo;
import cn.galvizo.trade.stock.packages.CancelOrderPackage;
import cn.galvizo.trade.stock.packages.ChangePwdPackage;
import cn.galvizo.trade.stock.packages.OrderPackage;
import cn.galvizo.trade.stock.packages.QueryBankMoneyPackage;
import cn.galvizo.trade.stock.packages.QueryCJPackage;
import cn.galvizo.trade.stock.packages.QueryExchangeRecordPackage;
import cn.galvizo.trade.stock.packages.QueryMoneyPackage;
import cn.galvizo.trade.stock.packages.QueryWTPackage;
import cn.galvizo.trade.stock.packages.QueryZjlsPackage;
import cn.galvizo.trade.stock.packages.TransferPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.TradeBook;
import standin.TradeServer;

/** The order, cancel, query, transfer and password packages that the pages send, against the server's book. */
@RunWith(RobolectricTestRunner.class)
public class TradeClientAccountTest {

    private static TradeManager tm() {
        return TradeManager.getInstance();
    }

    @Test
    public void openSellIsCancelledOnce() {
        TradeClientHost.loggedIn();
        // above the last price the sell stays open and its shares are frozen
        OrderPackage order = TradeClientHost.request((OrderPackage) tm().PrepareStockOrder((byte) 'S', "600000", (byte) 0, 10500, 200));
        assertEquals(0, order.m_rAnswer.m_byAnswerCode);
        String htxh = Utility.GBK2Unicode(order.m_rAnswer.m_szHTXH);
        TradeBook.Account a = TradeServer.book().account("10100001234");
        assertEquals(200, a.position("600000").frozen);

        QueryWTPackage open = TradeClientHost.request((QueryWTPackage) tm().PrepareStockQueryEntrusts(0, 0, 0, (byte) 1));
        assertEquals(1, open.m_vtWTRecords.size());
        assertEquals(htxh, ((StockEntrustInfo) open.m_vtWTRecords.get(0)).m_strHTXH);

        CancelOrderPackage cancel = TradeClientHost.request((CancelOrderPackage) tm().PrepareStockCancelSingle(htxh, (byte) 0));
        assertEquals(0, cancel.m_rAnswer.m_byAnswerCode);
        assertEquals("已撤", cancel.m_strStatus);
        assertEquals(0, a.position("600000").frozen);

        CancelOrderPackage again = TradeClientHost.request((CancelOrderPackage) tm().PrepareStockCancelSingle(htxh, (byte) 0));
        assertEquals(1, again.m_rAnswer.m_byAnswerCode);
        assertEquals("委托已经撤销", again.m_strError);
    }

    @Test
    public void ordersBeyondTheMoneyAreRefused() {
        TradeClientHost.loggedIn();
        OrderPackage order = TradeClientHost.request((OrderPackage) tm().PrepareStockOrder((byte) 'B', "600000", (byte) 0, 10000, 200000));
        assertEquals(1, order.m_rAnswer.m_byAnswerCode);
        assertEquals("可用资金不足", order.m_strError);
        assertTrue(TradeServer.book().account("10100001234").orders.isEmpty());
    }

    @Test
    public void dealsMoneyAndFlowsFollowAFilledBuy() {
        TradeClientHost.loggedIn();
        TradeClientHost.request((OrderPackage) tm().PrepareStockOrder((byte) 'B', "000001", (byte) 1, 12500, 100));
        QueryCJPackage deals = TradeClientHost.request((QueryCJPackage) tm().PrepareStockQueryBargins(0, 0, 0));
        assertEquals(1, deals.m_vtRecords.size());
        QueryMoneyPackage money = TradeClientHost.request((QueryMoneyPackage) tm().PrepareQueryMoney());
        MoneyInfo rmb = MoneyInfo.getMoneyInfoByType(money.m_vMoneyInfos, (byte) '0');
        // bought at the last price 12.30
        assertEquals("98770.00", rmb.m_strKYZJ);
        QueryZjlsPackage flows = TradeClientHost.request((QueryZjlsPackage) tm().PrepareStockQueryZjls(0, 0, 0));
        assertEquals(1, flows.m_zjlsInfos.size());
    }

    @Test
    public void bankTransferMovesMoneyAndIsListed() {
        TradeClientHost.loggedIn();
        STR_CUSTOM custom = TradeManager.m_CustomInfo.m_rCustom;
        TransferPackage in = TradeClientHost.request((TransferPackage) tm().PrepareTransfer(custom, null, "1001", "888888",
                (byte) 'I', null, (byte) '0', "500.00"));
        assertEquals(0, in.m_rAnswer.m_byAnswerCode);
        TradeBook.Account a = TradeServer.book().account("10100001234");
        assertEquals(10000000 + 50000, a.cash);
        QueryBankMoneyPackage bank = TradeClientHost.request((QueryBankMoneyPackage) tm().PrepareQueryBankMoney(custom, "1001",
                "888888", null, (byte) '0'));
        assertEquals("49500.00", bank.m_rAnswer.m_strBalance);
        QueryExchangeRecordPackage list = TradeClientHost.request((QueryExchangeRecordPackage) tm().PrepareQueryTransferRecords("", "", 0));
        assertEquals(1, list.m_exchangeInfos.size());
        TransferPackage wrong = TradeClientHost.request((TransferPackage) tm().PrepareTransfer(custom, null, "1001", "000000",
                (byte) 'I', null, (byte) '0', "1.00"));
        assertEquals("银行密码错误", wrong.m_strError);
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() {
        TradeClientHost.loggedIn();
        ChangePwdPackage bad = TradeClientHost.request((ChangePwdPackage) tm().PrepareChangePassword((byte) 'T', "111111", "654321"));
        assertEquals("原密码不正确", bad.m_strError);
        ChangePwdPackage ok = TradeClientHost.request((ChangePwdPackage) tm().PrepareChangePassword((byte) 'T', "123456", "654321"));
        assertEquals("修改密码成功!", ok.m_strError);
        assertEquals("654321", TradeServer.book().account("10100001234").password);
        assertNotEquals(0, bad.m_byErrorCode);
    }
}
