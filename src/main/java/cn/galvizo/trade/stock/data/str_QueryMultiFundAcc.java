/*
 * Writes the 45-byte multi fund account query into pcSend at iStart and returns iStart + 45. Like
 * str_Query_BankMoney, it has no station byte.
 */
package cn.galvizo.trade.stock.data;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 多资金账号查询请求：45 字节，按字段顺序大端写出（文本为定长 GBK 字节）。
 */
public class str_QueryMultiFundAcc
{
	public STR_CUSTOM m_rCustom = new STR_CUSTOM();
	public byte[] m_szAccount = new byte[12];
	public byte[] m_szPassword = new byte[10];

	public static final int LENGTH = 45;

	/** Writes the record into pcSend at iStart and returns the position after it. */
	public int WriteInfo(byte[] pcSend, int iStart)
	{
		try
		{
			ByteArrayOutputStream byteout = new ByteArrayOutputStream();
			DataOutputStream Dataout = new DataOutputStream(byteout);
			// 23 customer bytes + 12 account bytes + 10 password bytes = 45, so the record starts
			// directly with the customer block.
			Dataout.write(m_rCustom.toBytes());
			Dataout.write(m_szAccount);
			Dataout.write(m_szPassword);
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
