/*
 * Parses one 126-byte binary record that holds an account number, currency, external account and
 * bank name. ReadInfo reads the fields in wire order and then calls DoTransfer, which decodes only
 * the four text fields into strings.
 */
package cn.galvizo.trade.stock.data;

import cn.galvizo.trade.stock.common.Utility;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class MultiFundAccInfo 
{
	public int	m_nOpenBranch;
	public String m_strAccount = null;
	public byte   m_cCurrency;
	public String m_strCurrencyName = null;
	public String m_strExtAcc = null;
	public byte   m_cFlag;
	public byte   m_cIsMainAcc;
	public int   m_nBankCode;
	public String m_strBankName = null;
	
	/**
	 * Array sizes are wire field widths; the 20-byte m_szDummy is read to stay aligned but is
	 * never decoded.
	 */
	public byte[] m_szAccount = new byte[21];
	public byte[] m_szCurrencyName = new byte[21];
	public byte[] m_szExtAcc = new byte[32];
	public byte[] m_szDummy = new byte[20];
	public byte[] m_szBankName = new byte[21];

	/**
	 * Returns 0x7e (126): 4 + 21 + 1 + 21 + 32 + 1 + 1 + 20 + 4 + 21 bytes. The two ints are
	 * big-endian.
	 */
	public int ReadInfo(byte[] pcRecv, int iStart, int iLength) 
	{
		try
		{
        	ByteArrayInputStream byteIn = new ByteArrayInputStream(pcRecv, iStart, iLength);
        	DataInputStream DataIn = new DataInputStream(byteIn);
           m_nOpenBranch = DataIn.readInt();
           DataIn.read(m_szAccount);
           m_cCurrency = DataIn.readByte();
           DataIn.read(m_szCurrencyName);
           DataIn.read(m_szExtAcc);
           m_cFlag = DataIn.readByte();
           m_cIsMainAcc = DataIn.readByte();
           DataIn.read(m_szDummy);
       
           m_nBankCode  = DataIn.readInt();
           DataIn.read( m_szBankName);
        	DataIn.close();
        	byteIn.close();
  		}
		catch(IOException ioe)
		{
   		}
		
		DoTransfer();
		
		return 0x7e;
	}
	
	/**
	 * Decodes only the text fields. The ints and flag bytes stay in their raw fields, and there is
	 * no try, so an exception from Utility propagates to the ReadInfo caller.
	 */
	public void DoTransfer()
	{
		m_strAccount = Utility.GBK2Unicode(m_szAccount);
		m_strCurrencyName = Utility.GBK2Unicode(m_szCurrencyName);
		m_strExtAcc = Utility.GBK2Unicode(m_szExtAcc);
		m_strBankName = Utility.GBK2Unicode(m_szBankName);
	}
}
