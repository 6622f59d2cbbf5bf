package cn.galvizo.trade.stock.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 行权价格查询应答：2 字节，大端（文本为定长 GBK 字节）。
 */
public class str_QZXQ_QZXQPrice_Answer
{
	public byte m_byAnswerCode;
	/**
	 * This is a signed byte, so counts above 127 read back negative.
	 */
	public byte m_byRecNum;

	public static final int LENGTH = 2;

	/** Reads the record at iStart and returns its length. */
	public int ReadInfo(byte[] pcRecv, int iStart, int iLength)
	{
		try
		{
			DataInputStream DataIn = new DataInputStream(new ByteArrayInputStream(pcRecv, iStart, pcRecv.length - iStart));
			m_byAnswerCode = DataIn.readByte();
			// A buffer one byte short leaves this field at its old value.
			m_byRecNum = DataIn.readByte();
			DataIn.close();
		}
		catch (IOException e)
		{
		}
		return LENGTH;
	}
}
