/*
 * Holds one fund-flow record decoded from a fixed-width binary reply. ReadInfo copies raw bytes
 * into the fixed-size byte buffers and reads the int and byte fields in wire order, then calls
 * DoTransfer, which decodes each buffer from GBK into its matching String field. The byte buffers
 * are the state the two methods share, so DoTransfer only gives current text after they are
 * filled; ReadInfo makes that call itself.
 */
package cn.galvizo.trade.stock.data;

import cn.galvizo.trade.stock.common.Utility;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 资金流水
 */
public class ZjlsInfo {

	public String m_strBizName = null;//业务名称
	public String m_strSecuCode = null;//证券代码
	public String m_strSecuName = null;//证券名称
	public String m_strMatchedPrice = null;//成交价格
	public int m_lMatchedQty = 0;//成交数量
	public String m_strMatchedAmt = null;//成交金额
	public int m_lShareBln = 0;//股份余额
	public String m_strCommission = null;//佣金
	public String m_strStampDuty = null;//印花税
	public String m_strTransFee = null;//过户费
	public String m_strOtherFee = null;//其它费用
	public String m_strCptlAmt = null;//本次金额
	public String m_strBalance = null;//资金余额
	public String m_strOrderId = null;//合同序号
	public String m_strPrice = null;//委托价格
	public int m_lQty = 0;//委托数量
	public String m_strSecuAcc = null;//股东帐户
	public String m_strAccount = null;//资金帐户
	public byte m_Currency = 0;//币种
	
	public String m_strCurrencyName = null;//币种名称
	public String m_strOccurDate = null;//发生日期
	public String m_strBananceTime = null;			// 清算时间
	/**
	 * Each buffer's size sets how many bytes its read takes from the record. Together with the
	 * three 4-byte ints and the 1-byte currency they add up to the 295 that ReadInfo returns:
	 * 21+9+17+17+4+17+4+6×17+15+17+4+17+21+1+11+9+9 = 295. Changing any size shifts every later
	 * field.
	 */
	public byte[] m_szBizName = new byte[21];		// 业务名称
	public byte[] m_szSecuCode = new byte[9];		// 证券代码
	public byte[] m_szSecuName = new byte[17];		// 证券名称
	public byte[] m_szMatchedPrice = new byte[17];	// 成交价格
	public byte[] m_szMatchedAmt = new byte[17];	// 成交金额
	public byte[] m_szCommission = new byte[17];	// 佣金
	public byte[] m_szStampDuty = new byte[17];		// 印花税
	public byte[] m_szTransFee = new byte[17];		// 过户费
	public byte[] m_szOtherFee = new byte[17];		// 其它费用
	public byte[] m_szCptlAmt = new byte[17];		// 本次金额
	public byte[] m_szBalance = new byte[17];		// 资金余额
	public byte[] m_szOrderId = new byte[15];		// 合同序号
	public byte[] m_szPrice = new byte[17];			// 委托价格
	public byte[] m_szSecuAcc = new byte[17];		// 股东账户
	public byte[] m_szAccount = new byte[21];		// 资金账户
	public byte[] m_CurrencyName = new byte[11];	// 货币名称
	public byte[] m_szOccurDate = new byte[9];		// 发生日期
	public byte[] m_szBananceTime = new byte[9];	// 清算时间
	
	public ZjlsInfo(){}
	
	/**
	 * Parses one record starting at pcRecv[iStart], reading at most iLength bytes, and always
	 * returns the fixed size 295 whatever iLength is.
	 */
	public int ReadInfo(byte[] pcRecv, int iStart, int iLength)
	{
		try
		{
			// The stream stops at iStart+iLength or at the array end, whichever comes first, so
			// reads cannot run past this slice.
			ByteArrayInputStream byteIn = new ByteArrayInputStream(pcRecv, iStart, iLength);
			// DataInputStream reads the quantities as 4-byte big-endian ints and the currency as
			// one signed byte. read(byte[]) fills a buffer only as far as bytes remain and leaves
			// the rest of that buffer as it was.
			DataInputStream DataIn = new DataInputStream(byteIn);

			// 业务名称
			DataIn.read(m_szBizName);
			// 证券代码
			DataIn.read(m_szSecuCode);
			// 证券名称
			DataIn.read(m_szSecuName);

			// 成交价格
			DataIn.read(m_szMatchedPrice);

			// 成交数量
			m_lMatchedQty = DataIn.readInt();

			// 成交额
			DataIn.read(m_szMatchedAmt);

			// 股份余额
			m_lShareBln = DataIn.readInt();

			// 佣金
			DataIn.read(m_szCommission);

			// 印花税
			DataIn.read(m_szStampDuty);

			// 过户费
			DataIn.read(m_szTransFee);

			// 其它费用
			DataIn.read(m_szOtherFee);

			// 本次金额
			DataIn.read(m_szCptlAmt);

			// 资金余额
			DataIn.read(m_szBalance);

			// 合同序号
			DataIn.read(m_szOrderId);

			// 委托价格
			DataIn.read(m_szPrice);

			// 委托数量
			m_lQty = DataIn.readInt();

			// 证券账户
			DataIn.read(m_szSecuAcc);

			// 资金账户
			DataIn.read(m_szAccount);

			// 币种
			m_Currency = DataIn.readByte();

			// 币种名称
			DataIn.read(m_CurrencyName);

			// 发生日期
			DataIn.read(m_szOccurDate);

			// 清算时间
			DataIn.read(m_szBananceTime);
			
			// If the slice ends early, readInt or readByte throws EOFException and the empty catch
			// swallows it. Fields from that point on keep their previous values, and DoTransfer
			// still runs on the buffers as they stand.
			DataIn.close();
			byteIn.close();
		}
		catch (IOException ioe)
		{

		}
		DoTransfer();
		// 固定记录长度
		return 295;
	}
	
	/**
	 * Rebuilds every String field from its byte buffer. The int fields and m_Currency are left as
	 * ReadInfo set them.
	 */
	public void DoTransfer()
	{
		// 业务名称
		m_strBizName = Utility.GBK2Unicode(m_szBizName);

		// 证券代码
		m_strSecuCode = Utility.GBK2Unicode(m_szSecuCode);

		// 证券名称
		m_strSecuName = Utility.GBK2Unicode(m_szSecuName);

		// 成交价格
		m_strMatchedPrice = Utility.GBK2Unicode(m_szMatchedPrice);
		
		// 成交金额
		m_strMatchedAmt = Utility.GBK2Unicode(m_szMatchedAmt);
		
		// 佣金
		m_strCommission = Utility.GBK2Unicode(m_szCommission);
		
		// 印花税
		m_strStampDuty = Utility.GBK2Unicode(m_szStampDuty);
		
		// 过户费
		m_strTransFee = Utility.GBK2Unicode(m_szTransFee);
		
		// 其它费用
		m_strOtherFee = Utility.GBK2Unicode(m_szOtherFee);
		
		// 本次金额
		m_strCptlAmt = Utility.GBK2Unicode(m_szCptlAmt);
		
		// 资金余额
		m_strBalance = Utility.GBK2Unicode(m_szBalance);
		
		// 合同序号
		m_strOrderId = Utility.GBK2Unicode(m_szOrderId);
		
		// 委托价格
		m_strPrice = Utility.GBK2Unicode(m_szPrice);
		
		// 股东账户
		m_strSecuAcc = Utility.GBK2Unicode(m_szSecuAcc);
		
		// 资金账户
		m_strAccount = Utility.GBK2Unicode(m_szAccount);
		
		// 币种名称
		m_strCurrencyName = Utility.GBK2Unicode(m_CurrencyName);
		
		// 发生日期
		m_strOccurDate = Utility.GBK2Unicode(m_szOccurDate);
		
		// 清算时间
		m_strBananceTime = Utility.GBK2Unicode(m_szBananceTime);
	}

}
