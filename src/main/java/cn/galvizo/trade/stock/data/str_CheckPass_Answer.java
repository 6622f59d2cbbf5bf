package cn.galvizo.trade.stock.data;

import cn.galvizo.trade.stock.common.Utility;

/**
 * 用户登录（校验密码）应答：返回码 1 字节 + 客户姓名 20 字节 GBK，共 21 字节。
 */
public class str_CheckPass_Answer
{
	public static final int LENGTH = 21;

	public byte m_byAnswerCode;
	public byte[] m_szName = new byte[20];
	public String m_strName = "";

	/** Reads the answer at iStart and returns its length. */
	public int ReadAnswer(byte[] pcRecv, int iStart, int iLength)
	{
		// Reads 21 bytes from iStart regardless of iLength. All 20 name bytes are passed on for
		// decoding.
		m_byAnswerCode = pcRecv[iStart];
		Utility.byteCopybyte(m_szName, 0, pcRecv, iStart + 1, m_szName.length);
		m_strName = Utility.GBK2Unicode(m_szName);
		return LENGTH;
	}
}
