/*
 * Abstract base for a message that holds a type key, a connection type starting at 1, a frame head
 * and a byte array. Subclasses implement AfterReceive over a buffer slice.
 */
package cn.galvizo.trade.access;

public abstract class Package
{
	protected int           m_nConectType  = 1;
	protected String        m_strType      = "";
	protected IFrameHead    m_FrameHead    = null;
	protected byte          m_byData[]     = null;

	public abstract boolean AfterReceive( IFrameHead rHead, byte[] byData, int nOffset, int nLength );

	public byte[] GetAllData()
	{
		// Returns the stored array itself, not a copy.
		return m_byData;
	}
	
	public String getType() {
		return m_strType;
	}

	public void setType(String strType) {
		this.m_strType = strType;
	}
	
	/**
	 * 获取连接类型
	 */
	public int getConectType()
	{
		return m_nConectType;
	}

	/**
	 * 设置连接类型
	 */
	public void setConectType(int mNConectType)
	{
		this.m_nConectType = mNConectType;
	}
}
