/*
 * Decodes one allotment record from a received buffer and converts its byte fields to strings. The
 * record holds fixed-width date, code and name bytes, a count, the holder account, a price
 * integer, a market name and filler. The price is then formatted with three decimals. ReadInfo
 * returns the fixed record size so a caller can walk consecutive records.
 */
package cn.galvizo.trade.stock.data;

import cn.galvizo.trade.stock.common.Utility;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class LuckInfo
{
	public  String m_strStockHolder;     		// 股东帐号
	public  String m_strStockCode;       		// 证券代码
	public  String m_strStockName;           	// 证券名称
	public  String m_strLuckDate;				// 中签日期
	public  String m_strPrice;					// 发行价格	
    public  String m_strMarketName;         	// 交易市场名称
	public  int m_shCJNum;          			// 中签数量
	public  int m_lPrice;              			// 发行价格	

	public  byte m_szLuckDate[];				// 中签日期
	public  byte m_szStockCode[];				// 证券代码
	public  byte m_szStockName[];               // 证券名称
	public  byte m_szStockHolder[];				// 股东帐号
	public  byte m_szMarketName[]; 			 	// STR_SHORT_NAME	交易市场名称
	public  byte m_szDummy[];					//Dummy

	public LuckInfo()
	{
		m_strStockHolder = "";         	// 股东帐号
		m_strStockCode = "";       		// 证券代码
		m_strStockName = "";             // 证券名称
		m_strLuckDate = "";				// 中签日期
		m_strPrice = null;				// 发行价格
        m_strMarketName = null;     	    // 交易市场名称

        m_szLuckDate = new byte[11];	// 中签日期
        m_szStockCode = new byte[17];	// 证券代码
        m_szStockName = new byte[17];	// 证券名称
        m_szStockHolder = new byte[15];	// 股东帐号
        m_szMarketName = new byte[9]; 	// STR_SHORT_NAME	交易市场名称
        m_szDummy = new byte[16];		//Dummy
	}
	
	/**
	 * The sizes 11 + 17 + 17 + 4 + 15 + 4 + 9 + 16 add up to 93, the value returned. Both integers
	 * are read big-endian between the text fields, so the array sizes and the read order must
	 * change together. An IOException is swallowed, and the conversion still runs.
	 */
	public int ReadInfo(byte []pcRecv, int iStart, int iLength)
	{
		try {
			ByteArrayInputStream byteIn = new ByteArrayInputStream(
					pcRecv, iStart, iLength);
			
			DataInputStream DataIn = new DataInputStream(byteIn);
			
			DataIn.read(m_szLuckDate);
			DataIn.read(m_szStockCode);    
			DataIn.read(m_szStockName);
			
			m_shCJNum = DataIn.readInt();
			
			DataIn.read(m_szStockHolder);
			
			m_lPrice = DataIn.readInt();   		
			
			DataIn.read(m_szMarketName);	
			DataIn.read(m_szDummy);

			
			DataIn.close();
			byteIn.close();
			
		} catch (IOException e) {
		}
		DoTransfer();
		return 93;
	}
	
	public void DoTransfer()
	{
		m_strLuckDate = Utility.GBK2Unicode(m_szLuckDate);
		m_strStockCode = Utility.GBK2Unicode(m_szStockCode);
		m_strStockName = Utility.GBK2Unicode(m_szStockName);
		m_strStockHolder = Utility.GBK2Unicode(m_szStockHolder);
		// m_strPrice and m_strMarketName start as null and are set only here, so read them after
		// ReadInfo or DoTransfer has run.
		m_strPrice = Utility.Int2FloatString(m_lPrice,3);
		m_strMarketName = Utility.GBK2Unicode(m_szMarketName);
	}
}
