/*
 * Decodes one fixed-layout trade-fill record from a received byte buffer. ReadInfo copies the raw
 * fields in wire order into the public byte arrays and two single-byte codes, then calls
 * DoTransfer. DoTransfer converts each byte array into its matching public String through
 * Utility.GBK2Unicode. The byte arrays are the working buffers that the next ReadInfo overwrites,
 * and ReadInfo returns a fixed record size.
 */
package cn.galvizo.trade.stock.data;

import cn.galvizo.trade.stock.common.Utility;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 成交数据
 */
public class StockDeliveryInfo
{
	public String m_strCjDate = null;					// 成交日期
	public String m_strCjTime = null;					// 成交时间
	public String m_strYWMC = null;						// 业务名称
	public String m_strSqbh = null;						// 申请编号
	public String m_strCjbh = null;						// 证券代码为1开头的新股中签日无班号
	public String m_strGddm = null;						// 股东代码
	public String m_strStockCode = null;				// 代码
	public String m_strStockName = null;				// 名称
	/**
	 * Kept as the raw code from the record. DoTransfer does not translate it, and m_strBs is not
	 * assigned anywhere in this class, so it stays null.
	 */
	public byte m_cBs;									// 0买 1卖 2设质 3解押 4设质冲回 5解押冲回 6新股申购 7ETF申购 8ETF赎回 9指定交易 10撤消指定 11转托管
	public String m_strBs = null;						// 买卖标志
	public String m_strCjsl = null;						// 成交数量
	public String m_strCjjg = null;						// 成交价格
	public String m_strCjje = null;						// 成交金额
	public String m_strCSje = null;						// 侧算金额
	public String m_strHGpye = null;					// 回购余额
	public String m_strHZjye = null;					// 回购资金余额
	public String m_strYj = null;						// 佣金
	public String m_strYhs = null;						// 印花税
	public String m_strGhf = null;						// 过户费
	public String m_strQtfy = null;						// 其它费用
	public String m_strZjzh = null;						// 资金账户
	/**
	 * Read as a single byte and, like m_cBs, given no string form here, so m_strCurrency stays
	 * null.
	 */
	public byte m_szCurrency;							// 币别 0人民币 1美元 2HK((本地币)
	public String m_strCurrency = null;					// 币别
	public String m_strCurrencyName = null;				// 币别名称
	public String m_strzQty = null;						// 尾数金额（比较特殊的卖出金额((含固定本金，尾数)型的存款收益)）
	public String m_strPrice = null;					// 结算价
	public String m_strCommission = null;				// 交易佣金

	/**
	 * Array lengths are the wire widths: each DataIn.read fills up to the array's length, so
	 * resizing one array shifts every later field of the record.
	 */
	public byte m_szCjDate[] = new byte[9];					// 成交日期
	public byte m_szCjTime[] = new byte[9];					// 成交时间
	public byte m_szYWMC[] = new byte[21];						// 业务名称
	public byte m_szSqbh[] = new byte[12];						// 申请编号
	public byte m_szCjbh[] = new byte[12];						// 证券代码为1开头的新股中签日无班号
	public byte m_szGddm[] = new byte[12];						// 股东代码
	public byte m_szGpdm[] = new byte[7];						// 代码
	public byte m_szGpmc[] = new byte[10];						// 名称
	public byte m_szCjsl[] = new byte[10];						// 成交数量
	public byte m_szCjjg[] = new byte[10];						// 成交价格
	public byte m_szCjje[] = new byte[18];						// 成交金额
	public byte m_szCSje[] = new byte[18];						// 侧算金额
	public byte m_szHGpye[] = new byte[10];					// 回购余额
	public byte m_szHZjye[] = new byte[18];					// 回购资金余额
	public byte m_szYj[] = new byte[12];						// 佣金
	public byte m_szYhs[] = new byte[12];						// 印花税
	public byte m_szGhf[] = new byte[12];						// 过户费
	public byte m_szQtfy[] = new byte[12];						// 其它费用
	public byte m_szAccount[] = new byte[21];					// 资金账户
	public byte m_szCurrencyName[] = new byte[9];				// 币别名称
	public byte m_lszQty[] = new byte[10];						// 尾数金额
	public byte m_szPrice[] = new byte[17];					// 结算价
	public byte m_szCommission[] = new byte[17];				// 交易佣金

	public int ReadInfo(byte[] pcRecv, int iStart, int iLength)
	{
		try
		{
			// Only the slice pcRecv[iStart, iStart+iLength) is read. If it runs short, read()
			// fills fewer bytes and later arrays keep their earlier contents, while readByte
			// throws an EOFException that the empty catch swallows.
			ByteArrayInputStream byteIn = new ByteArrayInputStream(pcRecv, iStart, iLength);
    		DataInputStream DataIn = new DataInputStream(byteIn);

    		DataIn.read(m_szCjDate);
    		DataIn.read(m_szCjTime);
    		DataIn.read(m_szYWMC);
    		DataIn.read(m_szSqbh);
    		DataIn.read(m_szCjbh);
    		DataIn.read(m_szGddm);//12

    		DataIn.read(m_szGpdm);
    		DataIn.read(m_szGpmc);

    		m_cBs = DataIn.readByte();

    		DataIn.read(m_szCjsl);
    		DataIn.read(m_szCjjg);
    		DataIn.read(m_szCjje);

    		DataIn.read(m_szCSje);
    		DataIn.read(m_szHGpye);
    		DataIn.read(m_szHZjye);
    		DataIn.read(m_szYj);

    		DataIn.read(m_szYhs);
    		DataIn.read(m_szGhf);
    		DataIn.read(m_szQtfy);

    		DataIn.read(m_szAccount);

    		m_szCurrency = DataIn.readByte();

    		DataIn.read(m_szCurrencyName);

    		DataIn.read(m_lszQty);
    		DataIn.read(m_szPrice);

    		DataIn.read(m_szCommission);
    		
    		DataIn.close();
    		byteIn.close();
		}
		catch (IOException e)
		{
		}
		// Runs even after a partial read, so the strings may then mix new and old bytes.
		DoTransfer();
		// Returns the constant 300 (18 * 16 + 12) as the record length, whatever iLength was and
		// however many bytes were actually read.
		return 18 * 16 + 12;
	}

	/**
	 * Rebuilds every String field from its byte array, so it can be called again after an array is
	 * changed directly. It leaves m_cBs and m_szCurrency untouched.
	 */
	public void DoTransfer()
	{
		m_strCjDate = Utility.GBK2Unicode(m_szCjDate);//成交日期
		m_strCjTime = Utility.GBK2Unicode(m_szCjTime);//成交时间
		m_strYWMC = Utility.GBK2Unicode(m_szYWMC);//业务名称
		m_strSqbh = Utility.GBK2Unicode(m_szSqbh);//申请编号
		m_strCjbh = Utility.GBK2Unicode(m_szCjbh);//成交编号
		m_strGddm = Utility.GBK2Unicode(m_szGddm);//股东代码
		m_strStockCode = Utility.GBK2Unicode(m_szGpdm);//代码
		m_strStockName = Utility.GBK2Unicode(m_szGpmc);//名称
		m_strCjsl = Utility.GBK2Unicode(m_szCjsl);//成交数量
		m_strCjjg = Utility.GBK2Unicode(m_szCjjg);//成交价格
		m_strCjje = Utility.GBK2Unicode(m_szCjje);//成交金额
		m_strCSje = Utility.GBK2Unicode(m_szCSje);//侧算金额
		m_strHGpye = Utility.GBK2Unicode(m_szHGpye);//回购股票余额
		m_strHZjye = Utility.GBK2Unicode(m_szHZjye);//回购资金余额
		m_strYj = Utility.GBK2Unicode(m_szYj);//佣金
		m_strYhs = Utility.GBK2Unicode(m_szYhs);//印花税
		m_strGhf = Utility.GBK2Unicode(m_szGhf);//过户费
		m_strQtfy = Utility.GBK2Unicode(m_szQtfy);//其他费用
		m_strZjzh = Utility.GBK2Unicode(m_szAccount);//资金账号
		m_strCurrencyName = Utility.GBK2Unicode(m_szCurrencyName);//币种名称
		m_strzQty = Utility.GBK2Unicode(m_lszQty);//尾数金额((含固定本金，尾数)型的存款收益)
		m_strPrice = Utility.GBK2Unicode(m_szPrice);//结算价
		m_strCommission = Utility.GBK2Unicode(m_szCommission);//交易佣金
	}
};
