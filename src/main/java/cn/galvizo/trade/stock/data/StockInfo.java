/*
 * Holds one position record: stock, holder account, prices, share counts, market value and
 * floating profit. ReadInfo decodes a 184-byte big-endian record into the raw fields, and
 * DoTransfer then derives the display strings. The second constructor sets a few fields directly
 * without any bytes. The credit flag is separate state that is set through setCredit or the public
 * field, never by ReadInfo.
 */
package cn.galvizo.trade.stock.data;

import cn.galvizo.trade.stock.common.Utility;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class StockInfo
{
    public String m_strStockCode = null; // 代码
    public String m_strStockName = null; // 名称
    public String m_strStockHolder = null; // 股东代码
    public String m_strSZ = null; // 市值
    public String m_strAccount = null; // 账户
    public String m_strCustomCode = null; // 交易单元
    public String m_strMarketName = null; // 市场代码
    public String m_strSeat = null; // 席位号
    public String m_strPrice = null; // 买入价
    public String m_strNewPrice = null; // 最新价
    public String m_strFloatYK = null; // 浮动盈亏
    public String m_strCurCost = null; // 持仓成本
    public String m_strFykRatio = null; // 浮动盈亏比例
    public String m_strBalance = null; // 可用金 今日可卖股票  
	public String m_strAvailable = null; // 昨日可卖
    /**
     * These share counts stay as ints; DoTransfer gives them no String form.
     */
    public int buysize; //可买股份
    public int sellsize; //可卖股份
    public int jydjs; //今日冻结
    public int ycdjs; //昨日冻结
    public int price; // 现价
    public int newprice; // 现价
    public int balance; // 可用金 今日可卖股票
	public int available; //昨日可卖
    public long stk_money; //市值
    public long float_yk; // 浮动盈亏 
    public long m_lCurCost; // 持仓成本
    public int m_lfykRatio; // 浮动盈亏比例
    public int  m_lShareOtd; // 股份持有时间

    public byte zy[] = new byte[40]; // 摘要
    public byte m_szMoneyAcc[] = new byte[21]; // 账户
    public byte m_szUserCode[] = new byte[11]; // 交易单元
    public byte m_szMarketName[] = new byte[9]; // 市场代码
    public byte m_szSeat[] = new byte[9]; // 席位号

    byte stk[] = new byte[7]; // 证券
    byte stkn[] = new byte[9]; // 名称
    byte account[] = new byte[12]; // 股东代码
    /**
     * A two-byte gap in the record between float_yk and m_lCurCost, read only to advance the
     * stream.
     */
    byte dummy[]=new byte[2];
	
	// 是否是信用账户
	public boolean m_bIsCredit = false;

    public StockInfo() {
    }

    /**
     * Sets the given values without touching the byte arrays; nstk_money and nfloat_yk widen from
     * int to long. The derived strings such as m_strPrice stay null, and a later DoTransfer
     * rebuilds code, name and account from the arrays, which hold only zero bytes, replacing the
     * values given here.
     */
    public StockInfo(String strAccount, String strStockName,
	    String strStockCode, int nbalance, int nprice, int nstk_money,
	    int navailable, int nnewprice, int nfloat_yk) {
	this.m_strAccount = strAccount;
	this.m_strStockName = strStockName;
	this.m_strStockCode = strStockCode;
	this.balance = nbalance;
	this.price = nprice;
	this.stk_money = nstk_money;
	this.available = navailable;
	this.newprice = nnewprice;
	this.float_yk = nfloat_yk;

    }

    /**
     * Reads 28 bytes of text, seven ints, the long market value, the 40-byte zy, newprice,
     * float_yk, the gap, cost, ratio and holding time, then four text fields: 184 bytes in all. A
     * short slice ends in a caught EOFException that leaves later fields as before, and DoTransfer
     * still runs.
     */
    public int ReadInfo(byte[] pcRecv, int iStart, int iLength) {
        try {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(pcRecv,
        	    iStart, iLength);
            DataInputStream DataIn = new DataInputStream(byteIn);

            DataIn.read(stk);
            DataIn.read(stkn);
            DataIn.read(account);

            this.price = DataIn.readInt();
            this.balance = DataIn.readInt();
            this.available = DataIn.readInt();
            
            this.buysize = DataIn.readInt();
            this.sellsize =  DataIn.readInt();
            this.jydjs =  DataIn.readInt();
            this.ycdjs =  DataIn.readInt();
            
            this.stk_money = DataIn.readLong();
            // zy is read to keep later offsets right but is not converted by DoTransfer.
            DataIn.read(zy);

            this.newprice = DataIn.readInt();
            this.float_yk = DataIn.readLong();
            DataIn.read(dummy);
            this.m_lCurCost = DataIn.readLong();
            this.m_lfykRatio = DataIn.readInt();
            this.m_lShareOtd= DataIn.readInt();
            
            DataIn.read(m_szMoneyAcc);
            DataIn.read(m_szUserCode);
            DataIn.read(m_szMarketName);
            DataIn.read(m_szSeat);

            DataIn.close();
            byteIn.close();

        } catch (IOException e) {
        }

        DoTransfer();
        return 184;

    }

    public void DoTransfer() {
        this.m_strStockCode = Utility.GBK2Unicode(stk);
        this.m_strStockName = Utility.GBK2Unicode(stkn);
        this.m_strStockHolder = Utility.GBK2Unicode(account);
        this.m_strAccount = Utility.GBK2Unicode(m_szMoneyAcc);
        this.m_strCustomCode = Utility.GBK2Unicode(m_szUserCode);
        this.m_strMarketName = Utility.GBK2Unicode(m_szMarketName);
        this.m_strSeat = Utility.GBK2Unicode(m_szSeat);
        // Prices pass 3 to Int2FloatString, while the ratio and the money amounts below pass 2.
        this.m_strPrice = Utility.Int2FloatString(price, 3);
        this.m_strNewPrice = Utility.Int2FloatString(newprice, 3);
        this.m_strFykRatio = Utility.Int2FloatString(m_lfykRatio, 2);
        this.m_strFloatYK = Utility.Int2FloatString(float_yk, 2);
        this.m_strCurCost = Utility.Int2FloatString(m_lCurCost, 2);
        this.m_strSZ =Utility.Int2FloatString(stk_money, 2);
        // balance and available are shown as plain integers with no scaling.
        this.m_strBalance = String.valueOf(balance);
        this.m_strAvailable = String.valueOf(available);
    }

	/**
	 * 
	 * 描述:判断是否是融资账户
	 * @return
	 */
	public boolean isCredit() {
		return m_bIsCredit;
	}

	/**
	 * 描述:设置是否是融资账户
	 * 
	 */
	public void setCredit(boolean isCredit) {
		this.m_bIsCredit = isCredit;
	}
}
