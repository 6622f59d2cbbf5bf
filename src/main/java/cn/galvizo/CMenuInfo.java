/*
 * Node of a menu tree: each node holds a name, an ID, an optional parent, a lazily created list of
 * children, a free-form parameter and the ID of the child to show by default; both IDs start at
 * -1.
 */
package cn.galvizo;

import java.util.Vector;

public class CMenuInfo
{
	//菜单名称
	private String m_strMenuName = null;
	//菜单ID
	private int m_iMenuId = -1;
	//父菜单
	private CMenuInfo m_superMenu = null;
	//子菜单
	private Vector<CMenuInfo> m_vtSubMenus = null;
	//附加参数
	private Object m_rParam = null;
	//默认显示子菜单Id
	private int m_iDefaultSubMenuId = -1;
	
	public void setMenuName( String strName )
	{
		m_strMenuName = strName;
	}
	public String getMenuName()
	{
		return m_strMenuName;
	}
	
	public void setMenuId( int id )
	{
		m_iMenuId = id;
	}
	public int getMenuId()
	{
		return m_iMenuId;
	}
	public void setSuperMenuId( CMenuInfo superMenu )
	{
		m_superMenu = superMenu;
	}
	
	public CMenuInfo getSuperMenu()
	{
		return m_superMenu;
	}
	
	/**
	 * Does not set the child's parent, so callers link it with setSuperMenuId; the list is created
	 * on first add and accepts duplicates.
	 */
	public void addSubMenu( CMenuInfo subMenu )
	{
		if( m_vtSubMenus == null )
			m_vtSubMenus = new Vector<CMenuInfo>();
		
		m_vtSubMenus.add( subMenu );
	}
	/**
	 * Returns null until addSubMenu has run; hasSubMenus covers both the null and the empty case.
	 */
	public Vector<CMenuInfo> getSubMenus()
	{
		return m_vtSubMenus;
	}
	public boolean hasSubMenus()
	{
		return m_vtSubMenus != null && m_vtSubMenus.size() > 0;
	}
	public void setParam( Object param )
	{
		m_rParam = param;
	}
	public Object getParam()
	{
		return m_rParam;
	}
	public void setDefaultSubMenuId( int subMenuId )
	{
		m_iDefaultSubMenuId = subMenuId;
	}
	public int getDefaultSubMenuId()
	{
		return m_iDefaultSubMenuId;
	}
}
