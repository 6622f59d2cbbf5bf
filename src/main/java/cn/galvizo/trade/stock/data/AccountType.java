/*
 * Maps account-type byte codes to positions in three parallel arrays: list labels, market labels
 * and the codes themselves. A type can be turned into a display name, and an index back into a
 * type. getMarketNameByStockCode looks the code up in the shared TradeManager.m_GPDMInfoManage
 * table and names the market from the returned station. getUserName builds a fund-account login
 * name by zero-padding the short name and prefixing the branch code.
 */
package cn.galvizo.trade.stock.data;

import cn.galvizo.trade.access.TradeManager;

public class AccountType {
	
	final public static byte ACCOUNT_TYPE_ZJZH = 4;
	final public static byte ACCOUNT_TYPE_HAGD = 0;
	final public static byte ACCOUNT_TYPE_SAGD = 1;
	final public static byte ACCOUNT_TYPE_HBGD = 2;
	final public static byte ACCOUNT_TYPE_SBGD = 3;
	final public static byte ACCOUNT_TYPE_KHDM = 6;
	final public static byte ACCOUNT_TYPE_SBA  = 5;
	final public static byte ACCOUNT_TYPE_SBB  = 7;
	
	final public static int m_nDefaultTypeIndex = 0;	//默认类型索引

	/**
	 * The three arrays are parallel, so they must keep the same length and order. Index i in
	 * m_ArTypes selects the labels at index i in both string arrays; for example, index 1 holds
	 * ACCOUNT_TYPE_SAGD and its two labels.
	 */
	public static final String m_ArListItems[]  = {"资金账号","深A股东","沪A股东","深B股东","沪B股东","客户代码","三板A股东","三板美股东"};
	public static final String m_ArMarketItems[] = {"资金账号","深A","沪A","深B","沪B","","三板A","三板美"};
	public static final byte   m_ArTypes[] = {ACCOUNT_TYPE_ZJZH,ACCOUNT_TYPE_SAGD,ACCOUNT_TYPE_HAGD,ACCOUNT_TYPE_SBGD,ACCOUNT_TYPE_HBGD,ACCOUNT_TYPE_KHDM,ACCOUNT_TYPE_SBA,ACCOUNT_TYPE_SBB};

	public AccountType() {
	}
	
	public static byte getTypeByIndex(int nIndex)
	{
		// An out-of-range index falls back to the fund-account type, which is the entry at index
		// 0.
		if(nIndex >= 0 && nIndex < m_ArTypes.length)
			return m_ArTypes[nIndex];
		return ACCOUNT_TYPE_ZJZH;
	}
	
	public static int getIndexByType(int type)
	{
		for(int i = 0;  i < m_ArTypes.length; i++)
		{
			if(m_ArTypes[i] == type)
				return i;
		}
		// Unknown types map to index 0, so callers get the fund-account labels instead of an
		// exception.
		return 0;
	}
	
	public static String getAccNameByType(int type)
	{
		// Negative types give an empty string; any other unknown type still resolves through index
		// 0.
		if(type < 0)
			return "";
		return m_ArListItems[getIndexByType(type)];
	}
	
	public static String getMarketNameByStockCode(String strStockCode)
	{
		// Only six-character codes are looked up; anything else, or a code the table does not
		// match, yields an empty string.
		if(strStockCode == null || strStockCode.length() != 6)
			return "";
		GPDM_Info info = TradeManager.m_GPDMInfoManage.getGPDMInfo(strStockCode);
		String strRet = "";
		if(info != null)
		{
			strRet = getMarketNameByType(info.station);
		}
		return strRet;
		
	}
	
	public static String getMarketNameByType(int type)
	{
		if(type < 0)
			return "";
		return m_ArMarketItems[getIndexByType(type)];
	}
	
	public static String getUserName(byte userNameType,int branchCode,String shortUserName)
	{
		if(userNameType == AccountType.ACCOUNT_TYPE_ZJZH)
		{
			String newUserName = shortUserName;
			int size = newUserName.length();
			// Example: branch 123 and short name "4567" add 8 - 4 = 4 zeros to get "00004567",
			// then "12300004567". Empty names, names longer than eight characters and other
			// account types come back unchanged.
			if(size > 0 && size <= 8)
			{
				int len = 8 - size;
				for(int i = 0; i < len; ++i)
				{
					newUserName = "0" + newUserName;
				}
				newUserName = branchCode + newUserName;
				return newUserName;
			}
		}
		return shortUserName;
	}
}
