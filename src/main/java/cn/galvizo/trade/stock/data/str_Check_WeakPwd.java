/*
 * Lays out three fixed text fields back to back, with no station byte or account record, copies
 * the 34 bytes into pcSend at iStart and returns iStart + 34.
 */
package cn.galvizo.trade.stock.data;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 弱密码校验请求：34 字节，按字段顺序大端写出（文本为定长 GBK 字节）。
 */
public class str_Check_WeakPwd
{
	public byte[] m_szUserCode = new byte[12];
	/**
	 * Offsets 0 to 11 hold m_szUserCode, 12 to 23 this field and 24 to 33 the password.
	 */
	public byte[] m_szAccount = new byte[12];
	public byte[] m_szPassWord = new byte[10];

	public static final int LENGTH = 34;

	/** Writes the record into pcSend at iStart and returns the position after it. */
	public int WriteInfo(byte[] pcSend, int iStart)
	{
		try
		{
			ByteArrayOutputStream byteout = new ByteArrayOutputStream();
			DataOutputStream Dataout = new DataOutputStream(byteout);
			Dataout.write(m_szUserCode);
			Dataout.write(m_szAccount);
			Dataout.write(m_szPassWord);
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
