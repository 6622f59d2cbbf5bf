package cn.galvizo.trade.stock.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 最大可交易数量查询应答：5 字节，大端（文本为定长 GBK 字节）。
 */
public class str_QZXQ_TransQTY_Answer
{
	public byte m_byAnswerCode;
	/**
	 * A 4-byte big-endian int after the answer code: 1 + 4 = 5.
	 */
	public int m_Amount;

	public static final int LENGTH = 5;

	/** Reads the record at iStart and returns its length. */
	public int ReadInfo(byte[] pcRecv, int iStart, int iLength)
	{
		try
		{
			DataInputStream DataIn = new DataInputStream(new ByteArrayInputStream(pcRecv, iStart, pcRecv.length - iStart));
			m_byAnswerCode = DataIn.readByte();
			// On a short buffer it keeps its previous value.
			m_Amount = DataIn.readInt();
			DataIn.close();
		}
		catch (IOException e)
		{
		}
		return LENGTH;
	}
}
