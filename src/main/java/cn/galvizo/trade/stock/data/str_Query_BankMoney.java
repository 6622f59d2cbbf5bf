/*
 * Writes the 67-byte bank balance query into pcSend at iStart and returns the position after it.
 * The record has no station byte and begins with the customer block.
 */
package cn.galvizo.trade.stock.data;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 银行余额查询请求：67 字节，按字段顺序大端写出（文本为定长 GBK 字节）。
 */
public class str_Query_BankMoney
{
	public STR_CUSTOM m_rCustom = new STR_CUSTOM();
	public byte[] m_szPass = new byte[10];
	public byte m_szCurrency;
	public byte[] m_szBankCode = new byte[13];
	public byte[] m_szBankPass = new byte[10];
	public byte[] m_szAccountPwd = new byte[10];

	public static final int LENGTH = 67;

	/** Writes the record into pcSend at iStart and returns the position after it. */
	public int WriteInfo(byte[] pcSend, int iStart)
	{
		try
		{
			ByteArrayOutputStream byteout = new ByteArrayOutputStream();
			DataOutputStream Dataout = new DataOutputStream(byteout);
			Dataout.write(m_rCustom.toBytes());
			Dataout.write(m_szPass);
			// m_szCurrency is a single byte written with writeByte. The sizes 23+10+1+13+10+10 add
			// up to 67, so each array must keep its declared length.
			Dataout.writeByte(m_szCurrency);
			Dataout.write(m_szBankCode);
			Dataout.write(m_szBankPass);
			Dataout.write(m_szAccountPwd);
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
