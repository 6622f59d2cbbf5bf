/*
 * Plain holder for the name, IP and port of three servers: login, trade and info. Each value is a
 * string set and read through its own accessor pair, with no checks, parsing or defaults.
 */
package cn.galvizo;

public class SiteInfo
{
	/**
	 * All nine fields start null and stay null until their setter runs, so readers must handle
	 * null.
	 */
	private String	m_strLoginSiteName = null, m_strLoginSiteIp = null,
	m_strLoginSitePort = null;
	private String	m_strTradeSiteName = null, m_strTradeSiteIp = null,
	m_strTradeSitePort = null;
	private String	m_strInfoSiteName = null, m_strInfoSiteIp = null,
	m_strInfoSitePort = null;
	
	public String getM_strLoginSiteName()
	{
		return m_strLoginSiteName;
	}


	public void setM_strLoginSiteName(String mStrLoginSiteName)
	{
		m_strLoginSiteName = mStrLoginSiteName;
	}


	public String getM_strLoginSiteIp()
	{
		return m_strLoginSiteIp;
	}


	public void setM_strLoginSiteIp(String mStrLoginSiteIp)
	{
		m_strLoginSiteIp = mStrLoginSiteIp;
	}


	public String getM_strTradeSiteName()
	{
		return m_strTradeSiteName;
	}


	public void setM_strTradeSiteName(String mStrTradeSiteName)
	{
		m_strTradeSiteName = mStrTradeSiteName;
	}


	public String getM_strTradeSiteIp()
	{
		return m_strTradeSiteIp;
	}


	public void setM_strTradeSiteIp(String mStrTradeSiteIp)
	{
		m_strTradeSiteIp = mStrTradeSiteIp;
	}


	public String getM_strInfoSiteName()
	{
		return m_strInfoSiteName;
	}


	public void setM_strInfoSiteName(String mStrInfoSiteName)
	{
		m_strInfoSiteName = mStrInfoSiteName;
	}


	public String getM_strInfoSiteIp()
	{
		return m_strInfoSiteIp;
	}


	public void setM_strInfoSiteIp(String mStrInfoSiteIp)
	{
		m_strInfoSiteIp = mStrInfoSiteIp;
	}


	/**
	 * Ports are kept as text with no range check; converting one with CGlobalInfo.GetInt would
	 * give 0 for null or non-numeric text.
	 */
	public String getM_strLoginSitePort()
	{
		return m_strLoginSitePort;
	}


	public void setM_strLoginSitePort(String mStrLoginSitePort)
	{
		m_strLoginSitePort = mStrLoginSitePort;
	}


	public String getM_strTradeSitePort()
	{
		return m_strTradeSitePort;
	}


	public void setM_strTradeSitePort(String mStrTradeSitePort)
	{
		m_strTradeSitePort = mStrTradeSitePort;
	}


	public String getM_strInfoSitePort()
	{
		return m_strInfoSitePort;
	}


	public void setM_strInfoSitePort(String mStrInfoSitePort)
	{
		m_strInfoSitePort = mStrInfoSitePort;
	}


	/**
	 * Creates an empty record that is filled only through the setters.
	 */
	public SiteInfo()
	{}
	
	
}
