/*
 * Decodes the answer header from the receive buffer with a big-endian DataInputStream starting at
 * iStart.
 */
package cn.galvizo.trade.stock.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 成交查询应答：7 字节，大端（文本为定长 GBK 字节）。
 */
public class str_Check_Cj_Answer
{
	public byte m_byAnswerCode;
	public short m_shRecNum;
	public int m_lAfterRecNO;

	public static final int LENGTH = 7;

	/** Reads the record at iStart and returns its length. */
	public int ReadInfo(byte[] pcRecv, int iStart, int iLength)
	{
		try
		{
			DataInputStream DataIn = new DataInputStream(new ByteArrayInputStream(pcRecv, iStart, pcRecv.length - iStart));
			m_byAnswerCode = DataIn.readByte();
			// Signed 16-bit; for the bytes 00 00 05 00 00 00 0A this gives code 0, count 5 and
			// m_lAfterRecNO 10.
			m_shRecNum = DataIn.readShort();
			m_lAfterRecNO = DataIn.readInt();
			DataIn.close();
		}
		catch (IOException e)
		{
		}
		return LENGTH;
	}
}
