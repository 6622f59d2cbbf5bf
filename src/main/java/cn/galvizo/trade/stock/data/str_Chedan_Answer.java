package cn.galvizo.trade.stock.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 撤单应答：21 字节，大端（文本为定长 GBK 字节）。
 */
public class str_Chedan_Answer
{
	public byte m_byAnswerCode;
	public byte[] m_szStatus = new byte[20];

	/**
	 * 1 answer code + 20 status bytes. readFully fills m_szStatus to its full size, so that
	 * array's size fixes the record length.
	 */
	public static final int LENGTH = 21;

	/** Reads the record at iStart and returns its length. */
	public int ReadInfo(byte[] pcRecv, int iStart, int iLength)
	{
		try
		{
			DataInputStream DataIn = new DataInputStream(new ByteArrayInputStream(pcRecv, iStart, pcRecv.length - iStart));
			m_byAnswerCode = DataIn.readByte();
			DataIn.readFully(m_szStatus);
			DataIn.close();
		}
		catch (IOException e)
		{
		}
		return LENGTH;
	}
}
