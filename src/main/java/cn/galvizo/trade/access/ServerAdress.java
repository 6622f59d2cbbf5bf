/*
 * Mutable holder that pairs a server IP with a port. Both are kept as strings exactly as given,
 * with no parsing or checks, so the port is never converted to a number here.
 */
package cn.galvizo.trade.access;

public class ServerAdress
{
	protected String       m_strServerPort  = null;
	protected String       m_strServerIP    = null;

	public ServerAdress( String strIp, String strPort )
	{
		m_strServerIP = strIp;
		m_strServerPort = strPort;
	}

	public String getServerPort()
	{
		return m_strServerPort;
	}

	public void setServerPort( String mStrServerPort )
	{
		this.m_strServerPort = mStrServerPort;
	}

	public String getServerIP()
	{
		return m_strServerIP;
	}

	public void setServerIP( String mStrServerIP )
	{
		this.m_strServerIP = mStrServerIP;
	}
}
