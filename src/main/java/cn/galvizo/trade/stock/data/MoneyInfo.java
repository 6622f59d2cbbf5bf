/*
 * Parses one fixed-layout binary record of per-currency fund figures and keeps each field twice:
 * as raw bytes or longs, and as decoded text. ReadInfo fills the byte arrays and longs in wire
 * order from a slice of the receive buffer, then calls DoTransfer. DoTransfer turns them into
 * strings and parses two of those strings into doubles, so the m_str and m_db fields only hold
 * record data after ReadInfo has run. getMoneyInfoByType then picks one parsed record out of a
 * list by currency flag and fund account.
 */
package cn.galvizo.trade.stock.data;

import cn.galvizo.CGlobalInfo;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Utility;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class MoneyInfo
{
	/**
	 * The flags are ASCII digit characters stored as bytes, so MONEY_TYPE_RMB is the value 48, not
	 * 0; they are compared with the raw m_cBZ byte exactly as received.
	 */
	public static final byte MONEY_TYPE_RMB = '0';
	public static final byte MONEY_TYPE_DOLLAR = '1';
	public static final byte MONEY_TYPE_GB = '2';
	/**
	 * CURRENCY_TYPES and CURRENCY_FLAGS are index-aligned: index 1 pairs "美元" with '1'. Add or
	 * reorder entries in both arrays together.
	 */
	public static final String[] CURRENCY_TYPES = new String[]{"人民币","美元","港币"};
	public static final byte[] CURRENCY_FLAGS = new byte[]{MONEY_TYPE_RMB,MONEY_TYPE_DOLLAR,MONEY_TYPE_GB};
	
	/**
	 * First byte of the record; the currency flag that getMoneyInfoByType matches against.
	 */
	public byte   m_cBZ;
	public String m_strZJYE = null;
	public String m_strKYZJ = null;
	public String m_strKQZJ = null;
	public String m_strDJZJ = null;
	public String m_strSZ = null;
	public String m_strDummy = null;
	public String m_strZCZZ = null;
	public String m_strCurrencyName = null; 	//币种名称
	public String m_strYK = null;
	public String m_strZjzh = null;
	public long  m_lTransferAvl;
	public long  m_lOutstanding;
	public long  m_lFrozen;
	public long  m_lInterest;
	public long  m_lInterestTax;
	public long  m_lDummy1;
	public long  m_lDummy2;
	public long  m_lDummy3;
	public String m_strTransferAvl = null; 	//可转金额
	public String m_strOutstanding = null; 	//未处理金额
	public String m_strFrozen = null; 		//冻结保证金
	public String m_strInterest = null; 	//应付利息
	public String m_strInterestTax = null; 	//利息税
	public String m_strDummy1 = null; 	//暂为0
	public String m_strDummy2 = null; 	//为0
	public String m_strDummy3 = null; 	//为0
	/**
	 * Stay 0 until DoTransfer parses m_strZCZZ and m_strYK; if parsing throws, they keep their
	 * previous values.
	 */
	public double m_dbZCZZ = 0;
	public double m_dbYK = 0; //浮动盈亏
	
	/**
	 * Array sizes are the wire field widths. Changing one shifts every later field and breaks the
	 * 0xdb total that ReadInfo returns.
	 */
	public byte[ ] m_szZJYE = new byte[16];
	public byte[ ] m_szKYZJ = new byte[16];
	public byte[ ] m_szKQZJ = new byte[16];
	public byte[ ] m_szDJZJ = new byte[16];
	public byte[ ] m_szSZ = new byte[16];
	public byte[ ] m_szDummy = new byte[10];
	public byte[ ] m_szZCZZ = new byte[16];
	public byte[ ] m_szCurrencyName = new byte[11]; 	//币种名称
	public byte[ ] m_szYK = new byte[16];
	public byte[ ] m_szZjzh = new byte[21];

	/**
	 * Reads at most iLength bytes from pcRecv starting at iStart. Returns 0xdb (219), the record
	 * width: 1 flag byte, 154 bytes of text (five 16-byte fields, then 10, 16, 11, 16 and 21) and
	 * 64 bytes for eight longs.
	 */
	public int ReadInfo(byte[] pcRecv, int iStart, int iLength) 
	{
		try
		{
        	ByteArrayInputStream byteIn = new ByteArrayInputStream(pcRecv, iStart, iLength);
        	DataInputStream DataIn = new DataInputStream(byteIn);
        	m_cBZ = DataIn.readByte();
        	DataIn.read(m_szZJYE);
        	DataIn.read(m_szKYZJ);
        	DataIn.read(m_szKQZJ);
        	DataIn.read(m_szDJZJ);
        	DataIn.read(m_szSZ);
        	DataIn.read(m_szDummy);
        	DataIn.read(m_szZCZZ);
        	DataIn.read(m_szCurrencyName);
        	DataIn.read(m_szYK);
        	DataIn.read( m_szZjzh);
        	
        	// DataInputStream reads each long as 8 big-endian bytes. These eight follow all the
        	// text fields.
        	m_lTransferAvl = DataIn.readLong();
        	m_lOutstanding = DataIn.readLong();
        	m_lFrozen = DataIn.readLong();
        	m_lInterest = DataIn.readLong();
        	m_lInterestTax = DataIn.readLong();
        	m_lDummy1 = DataIn.readLong();
        	m_lDummy2 = DataIn.readLong();
        	m_lDummy3 = DataIn.readLong();
        	
        	DataIn.close();
        	byteIn.close();
  		}
		catch(IOException ioe)
		{
   		}
		
		// Runs even after a caught IOException, such as an EOFException on a short slice. Fields
		// that were read keep the new values and the rest keep the old ones.
		DoTransfer();
		
		return 0xdb;
	}
	
	/**
	 * 用于查询对应币种资金
	 */
	public  static MoneyInfo getMoneyInfoByType(Vector<MoneyInfo> m_vMoneyInfos,byte type)
	{
		// A null or empty list returns null without reading TradeManager.
		if (m_vMoneyInfos == null || m_vMoneyInfos.size() == 0) 
		{
			return null;
		}
		for (int i = 0; i < m_vMoneyInfos.size(); i++) 
		{
			MoneyInfo info = m_vMoneyInfos.get(i);
			// Null entries are skipped and the first match wins, so later duplicates are ignored.
			// For example, MONEY_TYPE_DOLLAR matches an entry whose m_cBZ is 49 and whose
			// m_strZjzh equals the account name held by TradeManager.
			if (info != null && info.m_cBZ == type && info.m_strZjzh.equals(TradeManager.m_CustomInfo.m_rCustom.m_strPcName)) 
			{
				return info;
			}
		}
		
		return null;
	}
	
	public void DoTransfer()
	{
		// All conversions share one try. An exception stops the remaining ones and leaves those
		// strings unchanged.
		try
		{
			m_strZJYE = Utility.GBK2Unicode(m_szZJYE);
			m_strKYZJ = Utility.GBK2Unicode(m_szKYZJ);
			m_strKQZJ = Utility.GBK2Unicode(m_szKQZJ);
			m_strDJZJ = Utility.GBK2Unicode(m_szDJZJ);
			m_strSZ = Utility.GBK2Unicode(m_szSZ);
			m_strDummy= Utility.GBK2Unicode(m_szDummy);
			m_strZCZZ = Utility.GBK2Unicode(m_szZCZZ);
			m_strCurrencyName = Utility.GBK2Unicode(m_szCurrencyName);
			m_strYK = Utility.GBK2Unicode(m_szYK);
			m_strZjzh = Utility.GBK2Unicode(m_szZjzh);
			
			// Each of the eight longs is converted with the same argument, 2.
			m_strTransferAvl = Utility.Int2FloatString(m_lTransferAvl, 2);
			m_strOutstanding = Utility.Int2FloatString(m_lOutstanding, 2);
			m_strFrozen = Utility.Int2FloatString(m_lFrozen, 2);
			m_strInterest = Utility.Int2FloatString(m_lInterest, 2);
			m_strInterestTax = Utility.Int2FloatString(m_lInterestTax, 2);
			m_strDummy1 = Utility.Int2FloatString(m_lDummy1, 2);
			m_strDummy2 = Utility.Int2FloatString(m_lDummy2, 2);
			m_strDummy3 = Utility.Int2FloatString(m_lDummy3, 2);
		}
		catch(Exception e)
		{
		}
		
		// Kept in a separate try so parsing is still attempted after a conversion failure above. A
		// failure on m_strZCZZ skips m_strYK.
		try
		{
           m_dbZCZZ = CGlobalInfo.GetDouble(m_strZCZZ);
           m_dbYK = CGlobalInfo.GetDouble(m_strYK);
		}
		catch(Exception e)
		{
		}
	}
}
