/*
 * Parses the 9-byte batch cancel answer: one answer code byte, then two big-endian ints holding
 * the succeeded and failed counts.
 */
package cn.galvizo.trade.stock.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 批量撤单应答：9 字节，大端（文本为定长 GBK 字节）。
 */
public class str_Chedan_Batch_Answer
{
	public byte m_byAnswerCode;
	public int m_iSuccNum;
	public int m_iFailedNum;

	public static final int LENGTH = 9;

	/** Reads the record at iStart and returns its length. */
	public int ReadInfo(byte[] pcRecv, int iStart, int iLength)
	{
		try
		{
			// Reads from iStart to the end of pcRecv. If fewer than 9 bytes remain, the
			// EOFException is swallowed, the later fields keep their earlier values, and 9 is
			// still returned.
			DataInputStream DataIn = new DataInputStream(new ByteArrayInputStream(pcRecv, iStart, pcRecv.length - iStart));
			m_byAnswerCode = DataIn.readByte();
			m_iSuccNum = DataIn.readInt();
			m_iFailedNum = DataIn.readInt();
			DataIn.close();
		}
		catch (IOException e)
		{
		}
		return LENGTH;
	}
}
