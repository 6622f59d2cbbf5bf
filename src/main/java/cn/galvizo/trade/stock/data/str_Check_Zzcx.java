/*
 * Serializes the query with its dates as fixed 9-byte text fields rather than ints, then copies
 * the 56 bytes into pcSend at iStart and returns the next offset.
 */
package cn.galvizo.trade.stock.data;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 转账流水查询请求：56 字节，按字段顺序大端写出（文本为定长 GBK 字节）。
 */
public class str_Check_Zzcx
{
	public byte m_cStation;
	public STR_CUSTOM m_rCustom = new STR_CUSTOM();
	public byte[] m_pcPassword = new byte[10];
	/**
	 * Byte arrays written as raw text: the start date at offsets 34 to 42 and the end date at 43
	 * to 51.
	 */
	public byte[] m_lStartDate = new byte[9];
	public byte[] m_lEndDate = new byte[9];
	public int m_lStartRec;

	public static final int LENGTH = 56;

	/** Writes the record into pcSend at iStart and returns the position after it. */
	public int WriteInfo(byte[] pcSend, int iStart)
	{
		try
		{
			ByteArrayOutputStream byteout = new ByteArrayOutputStream();
			DataOutputStream Dataout = new DataOutputStream(byteout);
			Dataout.writeByte(m_cStation);
			Dataout.write(m_rCustom.toBytes());
			Dataout.write(m_pcPassword);
			Dataout.write(m_lStartDate);
			Dataout.write(m_lEndDate);
			// The only int, at offsets 52 to 55.
			Dataout.writeInt(m_lStartRec);
			byte[] subbyteout = byteout.toByteArray();
			System.arraycopy(subbyteout, 0, pcSend, iStart, LENGTH);
			Dataout.close();
		}
		catch (IOException e)
		{
		}
		return iStart + LENGTH;
	}
}
