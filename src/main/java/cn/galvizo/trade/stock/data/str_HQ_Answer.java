/*
 * Decodes the 113-byte quote answer into raw ints and display strings. ReadInfo pulls the fields
 * in wire order into m_szName and the int fields. DoTransfer then derives every String field and
 * the best bid and ask from those ints.
 */
package cn.galvizo.trade.stock.data;

import cn.galvizo.trade.stock.common.Utility;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 行情应答：返回码 1 字节 + 股票名称 16 字节 GBK + 昨收、现价、涨停、跌停 4 个 int，
 * 然后卖五至卖一、买一至买五的价格 10 个 int 与数量 10 个 int，共 113 字节。
 * 价格以厘（千分之一元）计，数量以股计。
 */
public class str_HQ_Answer
{
	public static final int LENGTH = 113;

	public byte m_byAnswerCode;
	public byte[] m_szName = new byte[16];
	public String m_strName = "";
	public int lClose, lPrice, lLimitUp, lLimitDown;
	public String strClose, strPrice, strLimitUp, strLimitDown;
	/** 卖一、买一价 */
	public int lPSell1, lPBuy1;
	public String strPSell1, strPBuy1;
	/** 卖五..卖一、买一..买五 */
	public int[] intVals = new int[10];
	public int[] intVols = new int[10];
	public String[] vals = new String[10];
	public String[] vols = new String[10];

	/** Reads the answer at iStart and returns its length. */
	public int ReadInfo(byte[] pcRecv, int iStart, int iLength)
	{
		try
		{
			DataInputStream DataIn = new DataInputStream(new ByteArrayInputStream(pcRecv, iStart, pcRecv.length - iStart));
			m_byAnswerCode = DataIn.readByte();
			DataIn.readFully(m_szName);
			lClose = DataIn.readInt();
			lPrice = DataIn.readInt();
			lLimitUp = DataIn.readInt();
			lLimitDown = DataIn.readInt();
			// Both loops fill slots 0..9 in wire order, so a price and its volume share an index:
			// slot 0 is 卖五 and slot 9 is 买五.
			for (int i = 0; i < 10; i++)
				intVals[i] = DataIn.readInt();
			for (int i = 0; i < 10; i++)
				intVols[i] = DataIn.readInt();
			DataIn.close();
		}
		catch (IOException e)
		{
		}
		// Runs even when the read stopped early, so the strings then show whatever mix of new and
		// earlier ints the fields hold.
		DoTransfer();
		return LENGTH;
	}

	public void DoTransfer()
	{
		m_strName = Utility.GBK2Unicode(m_szName);
		strClose = Utility.parseInt(lClose, false);
		strPrice = Utility.parseInt(lPrice, false);
		strLimitUp = Utility.parseInt(lLimitUp, false);
		strLimitDown = Utility.parseInt(lLimitDown, false);
		for (int i = 0; i < 10; i++)
		{
			vals[i] = Utility.parseInt(intVals[i], false);
			vols[i] = String.valueOf(intVols[i]);
		}
		// In the 卖五..卖一, 买一..买五 order, slot 4 is 卖一 and slot 5 is 买一, so these are the best ask
		// and the best bid.
		lPSell1 = intVals[4];
		lPBuy1 = intVals[5];
		strPSell1 = vals[4];
		strPBuy1 = vals[5];
	}
}
