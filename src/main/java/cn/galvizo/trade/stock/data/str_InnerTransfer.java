/*
 * Serializes the internal transfer request into a caller's buffer. The fields go through a
 * DataOutputStream into a temporary array in declared order, then exactly 87 bytes are copied to
 * pcSend at iStart.
 */
package cn.galvizo.trade.stock.data;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 内部转账请求：87 字节，按字段顺序大端写出（文本为定长 GBK 字节）。
 */
public class str_InnerTransfer
{
	public byte m_cStation;
	public STR_CUSTOM m_rCustom = new STR_CUSTOM();
	public byte[] m_szPass = new byte[10];
	public byte[] m_szOutfundid = new byte[12];
	public byte[] m_szInfundid = new byte[12];
	public byte[] m_szOutpassword = new byte[10];
	public byte m_cMoneytype;
	public byte[] m_szFundeffect = new byte[16];
	public byte m_cCashcheck;
	public byte m_cCheckpwdflag;

	public static final int LENGTH = 87;

	/** Writes the record into pcSend at iStart and returns the position after it. */
	public int WriteInfo(byte[] pcSend, int iStart)
	{
		try
		{
			// Each byte array is written whole, so every array must keep its declared length. With
			// the 23-byte customer block, the sizes add up as 1+23+10+12+12+10+1+16+1+1 = 87.
			ByteArrayOutputStream byteout = new ByteArrayOutputStream();
			DataOutputStream Dataout = new DataOutputStream(byteout);
			Dataout.writeByte(m_cStation);
			Dataout.write(m_rCustom.toBytes());
			Dataout.write(m_szPass);
			Dataout.write(m_szOutfundid);
			Dataout.write(m_szInfundid);
			Dataout.write(m_szOutpassword);
			Dataout.writeByte(m_cMoneytype);
			Dataout.write(m_szFundeffect);
			Dataout.writeByte(m_cCashcheck);
			Dataout.writeByte(m_cCheckpwdflag);
			byte[] subbyteout = byteout.toByteArray();
			// pcSend needs room for iStart + 87 bytes; otherwise arraycopy throws an unchecked
			// exception that the IOException catch does not stop.
			System.arraycopy(subbyteout, 0, pcSend, iStart, LENGTH);
			Dataout.close();
		}
		catch (IOException e)
		{
		}
		return iStart + LENGTH;
	}
}
