/*
 * Parses one fixed-layout binary record of a security code and name, account, price, quantity and
 * amount figures, status, time stamps and order-related text. ReadInfo reads the byte arrays, ints
 * and longs in wire order, then calls DoTransfer. DoTransfer decodes the text and formats a few of
 * the numbers for display. Only some raw fields get a string form; the rest stay numeric or raw
 * bytes.
 */
package cn.galvizo.trade.stock.data;

import cn.galvizo.trade.stock.common.Utility;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class StockBarginInfo 
{
	/**
	 * Raw byte read right after the account text; no string form is produced from it.
	 */
	public byte b_s;
	public int cjjg;
	public int cjsl;
	/**
	 * Declared with the other ints, but on the wire wtprice and wtqty come after wtNo, not next to
	 * cjjg.
	 */
	public int wtprice;
	public int wtqty;
	public int cxsl;
	/**
	 * Big-endian longs read after the time field. Only cjje is formatted; bcye and qsje stay raw.
	 */
	public long cjje;
	public long bcye;
	public long qsje;
	
	public String m_strStockCode = null;
	public String m_strStockName = null;
	public String m_strAccount = null;
	public String m_strCJStatus = null; //成交状态
	public String m_strCJDate = null;
	public String m_strCJTime = null;
	public String m_strWtNo = null; 
	public String m_strZjzh = null; 
	public String m_strAccountName = null; 
	public String m_strMarketName = null; 
	public String m_strUsecode = null; 
	public String m_strWtDate = null; 
	public String m_strWtTime = null; 
	public String m_strBSName = null;
	public String m_strWtPrice = null;
	public String m_strCJJE = null;
	public String m_strCJPrice = null;
	public String m_strCJAmount = null;
	
	/**
	 * Array sizes are wire widths and must stay in step with the total in ReadInfo's javadoc. zy
	 * and dummy are read for alignment but never decoded.
	 */
	public byte[] stk = new byte[7];
	public byte[] stkn = new byte[9];
	public byte[] account = new byte[12];
	public byte[] status = new byte[10];
	public byte[] date = new byte[9];
	public byte[] time = new byte[9];
	public byte[] zy = new byte[40];
	byte[] dummy = new byte[10];
	public byte[] wtNo = new byte[11];
	public byte[] zjzh = new byte[21];
	public byte[] accountname = new byte[21];
	public byte[] marketname = new byte[11];
	public byte[] usecode = new byte[10];
	public byte[] wtdate = new byte[9];
	public byte[] wttime = new byte[9];
	public byte[] m_szBSName = new byte[21];

	
	/**
	 * The total is 28 text + 1 + 12 (three ints) + 28 text + 24 (three longs) + 61 (zy, dummy,
	 * wtNo) + 8 (two ints) + 102 text = 264 (0x108). Errors are swallowed and a partial read still
	 * gets decoded.
	 */
	public int ReadInfo(byte[] pcRecv, int iStart, int iLength) 
	{
		try
		{
        	ByteArrayInputStream byteIn = new ByteArrayInputStream(pcRecv, iStart, iLength);
        	DataInputStream DataIn = new DataInputStream(byteIn);
        	DataIn.read(stk);
        	DataIn.read(stkn);
        	DataIn.read(account);
           b_s = DataIn.readByte();
            cjjg = DataIn.readInt();
            cjsl = DataIn.readInt(); 
            cxsl = DataIn.readInt(); 
            DataIn.read(status);
            DataIn.read(date);
            DataIn.read(time);
            cjje = DataIn.readLong();
            bcye = DataIn.readLong();
            qsje = DataIn.readLong();
        	DataIn.read(zy);
        	DataIn.read(dummy);
        	DataIn.read( 	wtNo);
             wtprice = DataIn.readInt(); 
             wtqty = DataIn.readInt(); 
        	DataIn.read( zjzh);
        	DataIn.read( accountname);
        	DataIn.read( marketname);
        	DataIn.read( usecode);
        	DataIn.read( wtdate);
        	DataIn.read( wttime);
        	DataIn.read( m_szBSName);
        	
        	DataIn.close();
        	byteIn.close();
  		}
		catch(IOException ioe)
		{
   		}
		
		DoTransfer();
		
		return 0x108;
	}
	
	/**
	 * Only the listed arrays become strings. The numbers use different scale arguments, and cjsl
	 * becomes a plain decimal count.
	 */
	protected void DoTransfer()
	{
		m_strStockCode = Utility.GBK2Unicode(stk);
		m_strStockName = Utility.GBK2Unicode(stkn);
		m_strAccount = Utility.GBK2Unicode(account);
		m_strCJStatus = Utility.GBK2Unicode(status);
		m_strCJDate = Utility.GBK2Unicode(date);
		m_strCJTime = Utility.GBK2Unicode(time);
		m_strWtNo = Utility.GBK2Unicode(wtNo);
		m_strZjzh = Utility.GBK2Unicode(zjzh);
		m_strAccountName = Utility.GBK2Unicode(accountname);
		m_strMarketName = Utility.GBK2Unicode(marketname);
		m_strUsecode = Utility.GBK2Unicode(usecode);
		m_strWtDate = Utility.GBK2Unicode(wtdate);
		m_strWtTime = Utility.GBK2Unicode(wttime);
		m_strBSName = Utility.GBK2Unicode(m_szBSName);
		
		// Prices (wtprice, cjjg) use argument 3 and the amount cjje uses 2. An unread int of 0
		// still goes through the same call.
		m_strWtPrice = Utility.Int2FloatString(wtprice, 3);
		m_strCJJE = Utility.Int2FloatString(cjje, 2);
		m_strCJPrice = Utility.Int2FloatString(cjjg, 3);
		m_strCJAmount = String.valueOf(cjsl);
	}
}
