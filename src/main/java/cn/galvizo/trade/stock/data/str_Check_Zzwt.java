/*
 * Writes a record of ten byte and text items, with no integers, into a scratch stream and copies
 * the 108 bytes into pcSend at iStart, returning iStart + 108.
 */
package cn.galvizo.trade.stock.data;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 银证转账请求：108 字节，按字段顺序大端写出（文本为定长 GBK 字节）。
 */
public class str_Check_Zzwt
{
	public byte m_cStation;
	public STR_CUSTOM m_rCustom = new STR_CUSTOM();
	public byte[] m_pcPassword = new byte[10];
	public byte m_cI_O;
	/**
	 * After m_cI_O at offset 34, the balance is 16 bytes of text at offsets 35 to 50, not a binary
	 * number.
	 */
	public byte[] m_szBalance = new byte[16];
	public byte[] m_pcYHDM = new byte[13];
	public byte[] m_szDummy = new byte[4];
	/**
	 * m_pcYHDM sits at 51 to 63, the filler at 64 to 67, this field at 68 to 87, and then the two
	 * 10-byte fields at 88 to 107.
	 */
	public byte[] m_pcYHZH = new byte[20];
	public byte[] m_pcYHMM = new byte[10];
	public byte[] m_pcZJMM = new byte[10];

	public static final int LENGTH = 108;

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
			Dataout.writeByte(m_cI_O);
			Dataout.write(m_szBalance);
			Dataout.write(m_pcYHDM);
			Dataout.write(m_szDummy);
			Dataout.write(m_pcYHZH);
			Dataout.write(m_pcYHMM);
			Dataout.write(m_pcZJMM);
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
