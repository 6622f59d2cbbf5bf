package cn.galvizo.trade.stock.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 委托下单应答：17 字节，大端（文本为定长 GBK 字节）。
 */
public class str_Weituo_Answer
{
	public byte m_byAnswerCode;
	public byte[] m_szHTXH = new byte[16];

	public static final int LENGTH = 17;

	/** Reads the record at iStart and returns its length. */
	public int ReadInfo(byte[] pcRecv, int iStart, int iLength)
	{
		try
		{
			DataInputStream DataIn = new DataInputStream(new ByteArrayInputStream(pcRecv, iStart, pcRecv.length - iStart));
			m_byAnswerCode = DataIn.readByte();
			// readFully takes exactly 16 bytes; a short buffer leaves the old contract number.
			DataIn.readFully(m_szHTXH);
			DataIn.close();
		}
		catch (IOException e)
		{
		}
		return LENGTH;
	}
}
