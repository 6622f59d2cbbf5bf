package cn.galvizo.trade.stock.data;

import cn.galvizo.trade.stock.common.Utility;

import java.util.Vector;

/**
 * 客户帐号（股东代码或资金账号）：类型 1 字节 + 帐号 12 字节 GBK + 附加 10 字节，共 23 字节。
 * The first byte of the extra field is 'C' for an account of the credit (margin) trade.
 * The accounts of the logged-in customer and his name are kept in the static fields.
 */
public class STR_CUSTOM
{
	public static final int LENGTH = 23;

	/** 登录客户的全部帐号 */
	public static Vector<STR_CUSTOM> m_vtCustoms = new Vector<STR_CUSTOM>();
	/** 登录客户的姓名 */
	public static String m_strUserName = "";

	public byte m_cType = 0;
	public byte[] m_pcName = new byte[12];
	public byte[] dummy = new byte[10];
	public String m_strPcName = "";

	/**
	 * Always consumes 23 bytes from iStart, whatever iLength says, so pcRecv must hold them.
	 */
	public int ReadInfo(byte[] pcRecv, int iStart, int iLength)
	{
		m_cType = pcRecv[iStart];
		Utility.byteCopybyte(m_pcName, 0, pcRecv, iStart + 1, m_pcName.length);
		Utility.byteCopybyte(dummy, 0, pcRecv, iStart + 1 + m_pcName.length, dummy.length);
		m_strPcName = Utility.GBK2Unicode(m_pcName);
		return LENGTH;
	}

	/**
	 * Written from m_pcName in the layout ReadInfo reads. m_strPcName is not used here, so change
	 * the bytes.
	 */
	public byte[] toBytes()
	{
		byte[] abyData = new byte[LENGTH];
		abyData[0] = m_cType;
		Utility.byteCopybyte(abyData, 1, m_pcName, 0, m_pcName.length);
		Utility.byteCopybyte(abyData, 1 + m_pcName.length, dummy, 0, dummy.length);
		return abyData;
	}

	public boolean IsCreditHolder()
	{
		return dummy[0] == 'C';
	}

	/** 普通股东帐号（不含资金账号、客户代码） */
	public static Vector<STR_CUSTOM> getCommonHolderCustoms()
	{
		return getHolderCustoms(false);
	}

	/** 信用股东帐号 */
	public static Vector<STR_CUSTOM> getCreditHolderCustoms()
	{
		return getHolderCustoms(true);
	}

	private static Vector<STR_CUSTOM> getHolderCustoms(boolean bCredit)
	{
		Vector<STR_CUSTOM> vtHolders = new Vector<STR_CUSTOM>();
		for (int i = 0; i < m_vtCustoms.size(); i++)
		{
			STR_CUSTOM custom = m_vtCustoms.get(i);
			// Fund accounts and customer codes are left out. Of the rest, only those whose credit
			// flag equals bCredit are kept.
			if (custom.m_cType != AccountType.ACCOUNT_TYPE_ZJZH && custom.m_cType != AccountType.ACCOUNT_TYPE_KHDM
					&& custom.IsCreditHolder() == bCredit)
				vtHolders.add(custom);
		}
		return vtHolders;
	}

	/** 资金账号：登录客户的第一个资金账号类型的帐号 */
	public static String getZJZH()
	{
		for (int i = 0; i < m_vtCustoms.size(); i++)
		{
			STR_CUSTOM custom = m_vtCustoms.get(i);
			if (custom.m_cType == AccountType.ACCOUNT_TYPE_ZJZH)
				return custom.m_strPcName;
		}
		// Gives "" when the customer has no fund account.
		return "";
	}
}
