/*
 * Holds the inputs of one order: a one-byte side flag, a stock ID and name, and an amount and
 * password. The amount and password stay null until their setters are called. The constructor and
 * setters turn null text into an empty string.
 */
package cn.galvizo.trade.stock.common;

/**
 * 下单功能相关参数
 * */
public class OrderPageParam
{
	/** 买入或者卖出标记*/
	public byte m_byMMBZ = 66;
	/**股票代码*/
	public int m_nStockID = 0;
	/**股票名称*/
	public String m_strStockName="";
	/**委托数量*/
	public String m_strAmount;
	/*密码*/
	public String m_strPassowrd;
	
	public OrderPageParam(byte byMMBZ, int nStockID, String strStockName)
	{
		m_byMMBZ = byMMBZ;
		m_nStockID= nStockID;
		// A null name keeps the field's default empty string.
		if (strStockName!=null)
			m_strStockName=strStockName;
	}
	
	public void setAmount(String strAmount)
	{
		if (strAmount==null)
			m_strAmount="";
		else
			m_strAmount=strAmount;
	}
	
	public void setPassword(String strPassowrd)
	{
		if (strPassowrd==null)
			m_strPassowrd="";
		else
			m_strPassowrd=strPassowrd;
	}
}
