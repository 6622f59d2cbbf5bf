/*
 * Parses one 115-byte binary record of a security code and name plus numbered assignment details.
 * ReadInfo reads a type byte, text blocks and four big-endian ints in wire order, then calls
 * DoTransfer. DoTransfer decodes the text fields and renders the two date ints as decimal strings.
 * Callers read the m_str fields afterwards.
 */
package cn.galvizo.trade.stock.data;

import cn.galvizo.trade.stock.common.Utility;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class PeiHaoInfo 
{
	/**
	 * The "" defaults are replaced by DoTransfer on every ReadInfo call.
	 */
	public String m_strGddm = ""; 
	public byte   m_cJyType;
	public String m_strStockCode = ""; 
	public String m_strStockName = ""; 
	public String m_strHTBH = null; 
	public int    m_iTrddate; 
	public String m_strTrddate= null; 
	public String m_strAssignSN= null; 
	public int    m_iAssignDate; 
	public String m_strAssignDate= null; 
	public int    m_lJKQty; 
	public int    m_shCJNum; 
	public String m_strZjzh = null;
	public String m_strMarketName = null;
	public String m_strTypeName = null;
	
	/**
	 * Wire widths in read order: 12, 7, 10 and 17 bytes, then the ints, then 11, 21, 11 and 9
	 * bytes.
	 */
	public byte[ ] m_szGddm = new byte[12];
	public byte[ ] m_szStockCode = new byte[7];
	public byte[ ] m_szStockName = new byte[10];
	public byte[ ] m_szStartPH = new byte[17];
	public byte[ ] m_szAssignSN = new byte[11];
	public byte[ ] m_szZjzh = new byte[21];
	public byte[ ] m_szMarketName = new byte[11];
	public byte[ ] m_szTypeName = new byte[9];


	/**
	 * Returns 0x73 (115): 1 + 12 + 7 + 10 + 17 + 4 + 4 + 11 + 4 + 4 + 21 + 11 + 9. The int order
	 * on the wire is m_shCJNum, m_iTrddate, then after the 11-byte field m_iAssignDate and
	 * m_lJKQty.
	 */
	public int ReadInfo(byte[] pcRecv, int iStart, int iLength) 
	{
		try
		{
        	ByteArrayInputStream byteIn = new ByteArrayInputStream(pcRecv, iStart, iLength);
        	DataInputStream DataIn = new DataInputStream(byteIn);
        	m_cJyType = DataIn.readByte();
        	DataIn.read(m_szGddm);
        	DataIn.read(m_szStockCode);
        	DataIn.read(m_szStockName);
        	DataIn.read(m_szStartPH);
           m_shCJNum = DataIn.readInt();
           m_iTrddate = DataIn.readInt();
           DataIn.read(m_szAssignSN);
           m_iAssignDate = DataIn.readInt();
           m_lJKQty = DataIn.readInt();
           DataIn.read( m_szZjzh);
           DataIn.read( m_szMarketName);
           DataIn.read( m_szTypeName);
           
        	DataIn.close();
        	byteIn.close();
  		}
		catch(IOException ioe)
		{
   		}
		
		DoTransfer();
		
		return 0x73;
	}
	
	public void DoTransfer()
	{
		m_strGddm = Utility.GBK2Unicode(m_szGddm);
		m_strStockCode = Utility.GBK2Unicode(m_szStockCode);
		m_strStockName = Utility.GBK2Unicode(m_szStockName);
		// The 17-byte m_szStartPH block is what fills m_strHTBH.
		m_strHTBH = Utility.GBK2Unicode(m_szStartPH);
		// Plain decimal rendering; an int that was never read gives "0".
		m_strTrddate = String.valueOf(m_iTrddate);
		m_strAssignSN = Utility.GBK2Unicode(m_szAssignSN);
		m_strAssignDate = String.valueOf(m_iAssignDate);
		m_strZjzh = Utility.GBK2Unicode(m_szZjzh);
		m_strMarketName = Utility.GBK2Unicode(m_szMarketName);
		m_strTypeName = Utility.GBK2Unicode(m_szTypeName);
	}
}
