/*
 * Wraps one public boolean flag, set by the constructor and changeable afterwards.
 */
package cn.galvizo.trade.stock.common;

/**
 * 股东账号下拉框显示参数
 * */
public class HolderTypeParam {
	/**是否是信用账号*/
	public boolean m_bIsCredit=false;
	
	public HolderTypeParam(boolean bIsCredit)
	{
		m_bIsCredit=bIsCredit;
	}

}
