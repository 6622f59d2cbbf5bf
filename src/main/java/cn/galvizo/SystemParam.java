/*
 * Lazily created singleton holding the trade server address, port and a device ID string, plus a
 * static list of SiteInfo entries from which one is chosen as the current site. getInstance builds
 * the object once and applies the ReadConfig defaults.
 */
package cn.galvizo;

import java.util.Vector;

public class SystemParam
{
	public static Vector<SiteInfo> m_vtSiteInfos = null;
	public String	m_strTradeServer = null, m_strTradePort = null;
	protected static SystemParam m_instance = null;
	public String					m_strSTBID			= null;
	 
	private SiteInfo m_currSite =null;
	
	private SystemParam()
	{
		
	}
	//获取唯一实例
	public static SystemParam getInstance()
	{
		if(m_instance ==null)
		{
			m_instance = new SystemParam();
			m_instance.ReadConfig();
		}
		return m_instance;
	}
	//系统初始化
	public void ReadConfig()
	{
		// Fills defaults only where a field is null, so calling it again keeps values already
		// assigned.
		if( m_strTradePort == null )
			m_strTradePort = "81";
		if( m_strSTBID == null )
			m_strSTBID = "0123456789";
	}
	public void setCurrSite(int index)
	{
		// An unset or empty list, or an index outside 0..size-1, clears the current site to null;
		// e.g. with 3 sites, index 3 or -1 gives null.
		if(m_vtSiteInfos ==null || m_vtSiteInfos.size()<=0)
		{
			m_currSite =null;
			return;
		}
		int size = m_vtSiteInfos.size();
		if(index>size-1 || index<0)
		{
			m_currSite = null;
			return;
		}
		m_currSite = m_vtSiteInfos.get(index);
	}
	public SiteInfo getCurrSite()
	{
		return m_currSite;
	}
	public String getTradeServerAddress()
	{
		return m_strTradeServer;
	}
	public String getTradeServerPort()
	{
		return m_strTradePort;
	}
	public String GetStockCompanyID()
	{
		return "";
	}
}
