/*
 * Bundles a title, an image resource id and a click listener into one value object.
 */
package cn.galvizo.trade.table;

import android.view.View;

public class OperObject {

	public String m_strTitle = null;
	public int m_iImageResId = 0;
	public View.OnClickListener m_clickListener = null;
	
	/**
	 * The fields are public and mutable, so callers can change them after construction.
	 */
	public OperObject(String strTitle, int iImageResId, View.OnClickListener clickListener)
	{
		m_strTitle = strTitle;
		m_iImageResId = iImageResId;
		m_clickListener = clickListener;
	}
}
