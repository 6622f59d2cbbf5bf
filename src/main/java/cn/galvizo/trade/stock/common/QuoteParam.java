/*
 * Normalises a price string for display: null becomes empty, and any text that
 * CGlobalInfo.GetDouble reads as zero becomes "0.00".
 */
package cn.galvizo.trade.stock.common;

import cn.galvizo.CGlobalInfo;

/**
 * 买卖价格变化的参数
 * */
public class QuoteParam 
{
	public String m_strPrice=null;
	public QuoteParam(String strPrice)
	{
		if (strPrice==null)
			m_strPrice="";
		else
		{
			// strPrice为0.00的情况的处理
			if(CGlobalInfo.GetDouble(strPrice) == 0.0d)
				m_strPrice = "0.00";
			else
				m_strPrice=strPrice;
		}
	}
}
