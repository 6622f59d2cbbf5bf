/*
 * Writes the 55-byte password change request into pcSend at iStart through a temporary stream and
 * returns iStart + 55. The bytes follow field declaration order.
 */
package cn.galvizo.trade.stock.data;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 修改密码请求：55 字节，按字段顺序大端写出（文本为定长 GBK 字节）。
 */
public class str_Update_Password
{
	public byte m_cStation;
	public STR_CUSTOM m_rCustom = new STR_CUSTOM();
	public byte m_cPasswordType;
	public byte[] m_szOldPassword = new byte[10];
	public byte[] m_szNewPassword = new byte[10];
	public byte[] m_szDummy = new byte[10];

	public static final int LENGTH = 55;

	/** Writes the record into pcSend at iStart and returns the position after it. */
	public int WriteInfo(byte[] pcSend, int iStart)
	{
		try
		{
			ByteArrayOutputStream byteout = new ByteArrayOutputStream();
			DataOutputStream Dataout = new DataOutputStream(byteout);
			Dataout.writeByte(m_cStation);
			Dataout.write(m_rCustom.toBytes());
			// The type byte sits between the customer block and the two 10-byte passwords.
			// 1+23+1+10+10+10 = 55, so each array must keep its declared length.
			Dataout.writeByte(m_cPasswordType);
			Dataout.write(m_szOldPassword);
			Dataout.write(m_szNewPassword);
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
