/*
 * Parses the 17-byte bank balance answer: one answer code byte, then 16 bytes of balance text,
 * which ReadInfo also converts to m_strBalance.
 */
package cn.galvizo.trade.stock.data;

import cn.galvizo.trade.stock.common.Utility;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 银行余额查询应答：17 字节，大端（文本为定长 GBK 字节）。
 */
public class str_Query_BankMoney_Answer
{
	public byte m_byAnswerCode;
	public byte[] m_szBalance = new byte[16];
	public String m_strBalance = null;

	public static final int LENGTH = 17;

	/** Reads the record at iStart and returns its length. */
	public int ReadInfo(byte[] pcRecv, int iStart, int iLength)
	{
		try
		{
			DataInputStream DataIn = new DataInputStream(new ByteArrayInputStream(pcRecv, iStart, pcRecv.length - iStart));
			m_byAnswerCode = DataIn.readByte();
			DataIn.readFully(m_szBalance);
			DataIn.close();
		}
		catch (IOException e)
		{
		}
		// This runs after the catch, so a short buffer still yields a string from whatever bytes
		// m_szBalance holds.
		m_strBalance = Utility.GBK2Unicode(m_szBalance);
		return LENGTH;
	}
}
