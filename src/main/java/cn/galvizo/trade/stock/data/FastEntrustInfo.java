/*
 * Carries a goods code and a buy ('B') or sell ('S') flag for a quick order.
 */
package cn.galvizo.trade.stock.data;

public class FastEntrustInfo {
	public FastEntrustInfo(byte byMMBZ,String strGoodsCode)
	{
		m_strGoodsCode = "";
		m_byMMBZ = 'B';
		m_byMMBZ = byMMBZ;
		m_strGoodsCode = strGoodsCode;
	}
	
	public String m_strGoodsCode;
	public byte m_byMMBZ;//B=买入，S=卖出
}
