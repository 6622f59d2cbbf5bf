package cn.galvizo.trade.stock.data;

import cn.galvizo.trade.stock.common.Utility;

/**
 * 批量撤单请求：站点 1 字节 + 客户帐号 23 字节 + 密码 10 字节 + 笔数 2 字节，
 * 然后每笔委托 29 字节（市场代码 + 合同序号，见 StockEntrustInfo.WriteInfo）。
 */
public class str_Chedan_Batch
{
	public byte m_cStation;
	public STR_CUSTOM m_rCustom = new STR_CUSTOM();
	public byte[] m_szPass = new byte[10];
	/**
	 * The constructor leaves every slot null; each one must be set before WriteInfo.
	 */
	public StockEntrustInfo[] m_cInfo;

	public str_Chedan_Batch(int nCount)
	{
		m_cInfo = new StockEntrustInfo[nCount];
	}

	/** Writes the record into pcSend at iStart and returns the position after it. */
	public int WriteInfo(byte[] pcSend, int iStart)
	{
		int nPos = iStart;
		pcSend[nPos++] = m_cStation;
		Utility.byteCopybyte(pcSend, nPos, m_rCustom.toBytes(), 0, STR_CUSTOM.LENGTH);
		nPos += STR_CUSTOM.LENGTH;
		Utility.byteCopybyte(pcSend, nPos, m_szPass, 0, m_szPass.length);
		nPos += m_szPass.length;
		// The cast to short wraps counts above 32767.
		Utility.short2byte(pcSend, nPos, (short) m_cInfo.length);
		nPos += 2;
		// This adds the return value, so StockEntrustInfo.WriteInfo must return the bytes it
		// wrote, not an end position. Three entries give 36 + 3 × 29 = 123 bytes.
		for (int i = 0; i < m_cInfo.length; i++)
			nPos += m_cInfo[i].WriteInfo(pcSend, nPos);
		return nPos;
	}
}
