/*
 * Writes only byte and text fields, no integers, and copies the 46 resulting bytes into pcSend at
 * iStart, returning iStart + 46.
 */
package cn.galvizo.trade.stock.data;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 资金查询请求：46 字节，按字段顺序大端写出（文本为定长 GBK 字节）。
 */
public class str_Check_Zj
{
	public byte m_cStation;
	/**
	 * STR_CUSTOM.toBytes always yields 23 bytes, so this record occupies offsets 1 to 23 whatever
	 * its contents.
	 */
	public STR_CUSTOM m_rCustom = new STR_CUSTOM();
	public byte[] m_szPass = new byte[10];
	/**
	 * Offsets 34 to 45, the last bytes of the block.
	 */
	public byte[] m_szDummy = new byte[12];

	public static final int LENGTH = 46;

	/** Writes the record into pcSend at iStart and returns the position after it. */
	public int WriteInfo(byte[] pcSend, int iStart)
	{
		try
		{
			ByteArrayOutputStream byteout = new ByteArrayOutputStream();
			DataOutputStream Dataout = new DataOutputStream(byteout);
			Dataout.writeByte(m_cStation);
			Dataout.write(m_rCustom.toBytes());
			Dataout.write(m_szPass);
			Dataout.write(m_szDummy);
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
