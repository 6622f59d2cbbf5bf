/*
 * Parses one 86-byte record made only of fixed-width text fields, then decodes them. DoTransfer
 * also parses the decoded m_strXQType into the int m_iXQType, so both views of that field are set
 * together.
 */
package cn.galvizo.trade.stock.data;

import cn.galvizo.CGlobalInfo;
import cn.galvizo.trade.stock.common.Utility;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class QZXQPriceInfo 
{
	/**
	 * Derived from m_strXQType in DoTransfer; stays 0 until ReadInfo runs.
	 */
	public int m_iXQType = 0;
	public String m_strStockCode = null; 
	public String m_strWarrantType = null;
	public String m_strWarrantCode = null;
	public String m_strXQCode = null;
	public String m_strXQType = null;
	public String m_strXQPrice = null;
	public String m_strXQDate = null;
	public String m_strExpiryDate = null;
	
	/**
	 * Five 9-byte fields, one 17-byte field and two 12-byte fields, read in declaration order.
	 */
	public byte[] m_szStockCode = new byte[9];
	public byte[] m_szWarrantType = new byte[9];
	public byte[] m_szWarrantCode = new byte[9];
	public byte[] m_szXQCode = new byte[9];
	public byte[] m_szXQType = new byte[9];
    public byte[] m_szXQPrice = new byte[17];
	public byte[] m_szXQDate = new byte[12];
	public byte[] m_szExpiryDate = new byte[12];
	
	/**
	 * Returns 0x56 (86): 5 × 9 + 17 + 12 + 12. No numeric fields are read from the wire.
	 */
	public int ReadInfo(byte[] pcRecv, int iStart, int iLength) 
	{
		try
		{
        	ByteArrayInputStream byteIn = new ByteArrayInputStream(pcRecv, iStart, iLength);
        	DataInputStream DataIn = new DataInputStream(byteIn);

        	DataIn.read(m_szStockCode);
        	DataIn.read( m_szWarrantType);
        	DataIn.read( m_szWarrantCode);
        	DataIn.read( m_szXQCode);
        	DataIn.read(m_szXQType);
        	DataIn.read(m_szXQPrice);
        	DataIn.read(m_szXQDate);
        	DataIn.read(m_szExpiryDate);
        	
        	DataIn.close();
        	byteIn.close();
  		}
		catch(IOException ioe)
		{
   		}
		
		DoTransfer();

		return 0x56;
	}
	
	public void DoTransfer()
	{
		m_strStockCode = Utility.GBK2Unicode(m_szStockCode);
		m_strWarrantType = Utility.GBK2Unicode(m_szWarrantType);
		m_strWarrantCode = Utility.GBK2Unicode(m_szWarrantCode);
		m_strXQCode = Utility.GBK2Unicode(m_szXQCode);
		m_strXQType = Utility.GBK2Unicode(m_szXQType);
		// Must follow the decode on the line above, since it parses the fresh m_strXQType rather
		// than the bytes.
		m_iXQType = CGlobalInfo.GetInt(m_strXQType);
        m_strXQPrice = Utility.GBK2Unicode(m_szXQPrice);
		m_strXQDate = Utility.GBK2Unicode(m_szXQDate);
		m_strExpiryDate = Utility.GBK2Unicode(m_szExpiryDate);
	}
	
}
