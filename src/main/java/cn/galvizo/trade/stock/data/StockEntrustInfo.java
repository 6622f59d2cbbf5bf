/*
 * Decodes a 230-byte order record and can write a 29-byte reference to that order into an outgoing
 * buffer. ReadInfo fills the raw arrays and big-endian integers in wire order, and DoTransfer
 * turns them into display strings. WriteInfo emits the market code and order number that ReadInfo
 * stored in m_szMarket and htxh. Both ReadInfo and WriteInfo end with DoTransfer, so after either
 * call the String fields reflect the current raw fields.
 */
package cn.galvizo.trade.stock.data;

import cn.galvizo.trade.stock.common.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 委托结构
 */
public class StockEntrustInfo
{
	public String m_strStockCode = "";						// 代码
	public String m_strStockName = "";						// 名称
	public String m_strAccount = "";				// 股票账户
	public String m_strStatus = "";					// 操作
	public String m_strTime = "";								// 时间
	public String m_strDate = null;								// 日期
	public String m_strHTXH = "";							// 委托编号
	public String m_strWTPrice = "";						// 委托价
	public String m_strCJPrice = null;						// 成交价
	public String m_strValidFlagname = null;				// 撤单状态
	public String m_strCdbzName = null;						// 撤单标志
	public String m_strZjzh = null;							// 资金账户
	public String m_strMarketName = "";				// 市场码
	public String m_strHadCDFlag = null;					// 报价方式
	public String m_strCJJE = null;                 // 成交金额
	public String m_strWTJE = null;                 // 委托金额
	public String m_strWTType = null;				// 委托状态
	public String m_strWTSL = null;					// 委托数量
	public String m_strCJSL = null;                 // 成交数量

	/**
	 * Numeric fields are filled by readInt and readLong, so each takes four or eight bytes in
	 * big-endian order.
	 */
	public int wtsl;								// 委托数量
	public int cjsl;								// 成交数量
	public int cjjg;								// 成交价格
	public long cjje;                               // 成交金额
	public long wtje;                               // 委托金额

	public byte validFlag;							// 撤单状态
	public byte cdbz;								// 报价方式
	byte b_s;									// 买卖标志
	public byte cdbzname[] = new byte[15];				// 撤单标志
	public byte zjzh[] = new byte[21];				//资金账号
	public byte m_szMarket[] = new byte[4];					// 市场代码
	public byte canWithDraw;						// 可撤单标志
	public int withDrawQty;						// 可撤单数量

	byte stk[] = new byte[7];						// 代码
	byte stkn[] = new byte[9];							// 名称
	byte account[] = new byte[12];
	public byte htxh[] = new byte[10];
	byte status[] = new byte[21];
	byte date[] = new byte[9];
	byte time[] = new byte[9];
	byte wtfs[] = new byte[10];						//委托方式
	byte zy[] = new byte[40];							//摘要
	byte dummy[] =new byte[10];						//交易单元
	public byte validFlagname[] = new byte[9];			//撤单状态
	/**
	 * Order price as a scaled integer; DoTransfer turns it into m_strWTPrice by passing it to
	 * Int2FloatString with 3.
	 */
	int wtjg;
	public int cxsl;
	// 输出发送到host层的信息：市场代码 + 合同序号，共29字节
	public int  WriteInfo(byte[] pcSend, int iStart)
	{
		DataOutputStream Dataout = null;
		ByteArrayOutputStream byteout = null;
		try
		{
			byteout =new ByteArrayOutputStream();
			Dataout = new DataOutputStream(byteout);
			Dataout.write(m_szMarket);
			
			// The order number goes into a fresh 25-byte array, which starts as all zeros, so
			// together with the 4-byte market code the block is 29 bytes long.
			byte szHTXH[] = new byte[25];
			Utility.MyCopy(szHTXH, htxh);
			Dataout.write(szHTXH);
			byte subbyteout[] = byteout.toByteArray();
			for (int i = iStart; i < iStart + 29; i++)
			{
				pcSend[i] = subbyteout[i - iStart];
			}
			Dataout.close();
			byteout.close();
		}
		catch (IOException e)
		{
		}
		DoTransfer();
		return 29;
	}
	public int ReadInfo(byte[] pcRecv, int iStart, int iLength)
	{
		try
		{
			// Fields are read in wire order and their widths add up to 230 bytes, matching the
			// return value. A shorter slice ends in an EOFException from readByte or readInt,
			// which is caught, and the fields after that point keep their old values.
			ByteArrayInputStream byteIn = new ByteArrayInputStream(pcRecv, iStart, iLength);
    		DataInputStream DataIn = new DataInputStream(byteIn);

    		DataIn.read(stk);
    		DataIn.read(stkn);
    		DataIn.read(account);//12

    		b_s = DataIn.readByte();
    		cdbz = DataIn.readByte();
    		wtjg = DataIn.readInt();

    		wtsl = DataIn.readInt();
    		cjsl = DataIn.readInt();
    		DataIn.read(htxh);
    		cxsl = DataIn.readInt();
    		DataIn.read(status);
    		DataIn.read(date);
    		DataIn.read(time);
    		DataIn.read(wtfs);
    		DataIn.read(zy);
    		DataIn.read(dummy);//10

    		validFlag = DataIn.readByte();
    		DataIn.read(validFlagname);//9

    		cjjg = DataIn.readInt();
    		cjje = DataIn.readLong();
    		wtje = DataIn.readLong();

    		DataIn.read(cdbzname);//15
    		DataIn.read(zjzh);//21
    		
    		canWithDraw = DataIn.readByte();
    		withDrawQty = DataIn.readInt();
    		
    		DataIn.read(m_szMarket);
    		
    		DataIn.close();
    		byteIn.close();
		}
		catch(IOException e)
		{
		}
		// Conversion runs even after a partial read.
		DoTransfer();
		return 230;
	}
	public void DoTransfer()
	{
		m_strStockCode = Utility.GBK2Unicode(stk);//代码
		m_strStockName = Utility.GBK2Unicode(stkn);//名称
		m_strAccount = Utility.GBK2Unicode(account);//股票账号
		m_strStatus = Utility.GBK2Unicode(status);//操作
		m_strTime = Utility.GBK2Unicode(time);//时间
		m_strDate = Utility.GBK2Unicode(date);//日期
		m_strHTXH = Utility.GBK2Unicode(htxh);//合同序号
		m_strWTPrice = Utility.Int2FloatString(wtjg,3);//委托价格
		m_strCJPrice = Utility.Int2FloatString(cjjg,3);//成交价格		
		m_strValidFlagname = Utility.GBK2Unicode(validFlagname);//有效名称
		m_strCdbzName = Utility.GBK2Unicode(cdbzname);
		m_strZjzh = Utility.GBK2Unicode(zjzh);
		// The market name string is built from the zy array, and m_strHadCDFlag below is built
		// from dummy.
		m_strMarketName = Utility.GBK2Unicode(zy);			//市场名称
		m_strHadCDFlag = Utility.GBK2Unicode(dummy);
		
		// The long amounts pass 2 to Int2FloatString, while the two prices above pass 3.
		m_strCJJE = Utility.Int2FloatString(cjje,2);//成交金额，保留两位小数
		m_strWTJE = Utility.Int2FloatString(wtje,2);//委托金额，保留两位小数
		// Uses the same source array as m_strStatus, so both strings carry the same text.
		m_strWTType = Utility.GBK2Unicode(status);//委托状态btype
		// Quantities are plain counts, converted with String.valueOf and no scaling.
		m_strWTSL = String.valueOf(wtsl);//委托数量
		m_strCJSL = String.valueOf(cjsl);//成交数量
	}
};
