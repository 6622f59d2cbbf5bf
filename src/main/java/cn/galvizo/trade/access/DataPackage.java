/*
 * Base class for protocol packages. Subclasses parse a received header and payload in AfterReceive
 * and keep their bytes in m_byData, which GetAllData returns.
 */
package cn.galvizo.trade.access;

public abstract  class DataPackage 
{
	private static int m_nPackageID = 1;
	protected IFrameHead m_FrameHead = null;
	protected byte[] m_byData = null;
	
	/*************************************************
	接口说明：
		静态函数获取并自增自己rPackage包ID
	参    数：
	返    回：自己rPackage包ID
	*************************************************/
	public static int GetNextPackageID()
	{
		// The counter starts at 1 and is incremented before it is returned, so the first call
		// returns 2; once it reaches Integer.MAX_VALUE it restarts at 100.
		if(m_nPackageID <  Integer.MAX_VALUE)
		{
			m_nPackageID++;
		}
		else
		{
			m_nPackageID = 100;
		}

		return m_nPackageID;
	}
	/*****************
	数据解析
	*****************/
	public abstract boolean AfterReceive(IFrameHead Head,byte[] payload,int nOffset,int nLength);
		
	public byte[] GetAllData() 
	{
		return m_byData;
	}
	
}
