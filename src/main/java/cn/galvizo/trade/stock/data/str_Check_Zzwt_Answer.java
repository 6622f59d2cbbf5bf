package cn.galvizo.trade.stock.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 银证转账应答：1 字节，大端（文本为定长 GBK 字节）。
 */
public class str_Check_Zzwt_Answer
{
	/**
	 * One answer-code byte at iStart is the whole record.
	 */
	public byte m_byAnswerCode;

	public static final int LENGTH = 1;

	/** Reads the record at iStart and returns its length. */
	public int ReadInfo(byte[] pcRecv, int iStart, int iLength)
	{
		// If pcRecv ends at iStart, the EOF is swallowed, m_byAnswerCode keeps its old value, and
		// 1 is still returned.
		try
		{
			DataInputStream DataIn = new DataInputStream(new ByteArrayInputStream(pcRecv, iStart, pcRecv.length - iStart));
			m_byAnswerCode = DataIn.readByte();
			DataIn.close();
		}
		catch (IOException e)
		{
		}
		return LENGTH;
	}
}
