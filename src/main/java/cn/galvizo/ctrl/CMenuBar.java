/*
 * Keeps a list of the views added to this linear layout, in add order, next to the layout's own
 * children. List positions are what SetSelectedBar(int) and getSelection work with, and selection
 * is stored in each view's own selected state. The add and remove methods change the list and the
 * children together, and RemoveAllBar or OnDestroy empties both.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Vector;

public class CMenuBar extends LinearLayout implements CControl
{
	public CMenuBar(Context context)
	{
		super(context);
	}

	public CMenuBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * Same order as the addBar calls; removeBar takes out the first equal entry.
	 */
	protected Vector<View> m_MenuContent = new Vector<View>();
		
	public void addBar(View view)
	{
		if(view != null)
		{
			this.addView(view);
			m_MenuContent.add(view);
			requestLayout();
			invalidate();
		}
	}
	
	public void addBar(ViewGroup viewgroup)
	{
		if(viewgroup != null)
		{
			this.addView(viewgroup);
			m_MenuContent.add(viewgroup);
			requestLayout();
			invalidate();
		}
	}
	
	/**
	 * Each element goes through addBar(View), which skips null elements.
	 */
	public void addBar(Vector<View> content)
	{
		if(content != null)
		{
			for(int nSize = content.size(), i = 0; i < nSize; i++)
				addBar(content.elementAt(i));
		}
	}
	
	public Vector<View> GetMenuContent()
	{
		return m_MenuContent;
	}
	
	public void removeBar(View view)
	{
		if(view != null)
		{
			this.removeView(view);
			m_MenuContent.remove(view);
			requestLayout();
			invalidate();			
		}
	}
	
	/**
	 * The group's own children are cleared before the group is detached.
	 */
	public void removeBar(ViewGroup viewgroup)
	{
		if(viewgroup != null)
		{
			viewgroup.removeAllViewsInLayout();
			this.removeView(viewgroup);
			m_MenuContent.remove(viewgroup);
			requestLayout();
			invalidate();
		}
	}
	
	/**
	 * Groups only lose their own children here, while plain views are detached from their parent;
	 * the final removeAllViewsInLayout then drops every remaining child of this bar, groups
	 * included.
	 */
	public void RemoveAllBar()
	{
		if(m_MenuContent != null)
		{
			for(int nSize = m_MenuContent.size(), i = 0; i < nSize; i++)
			{
				View view = m_MenuContent.elementAt(i);
				if(view instanceof ViewGroup)
				{
					((ViewGroup)view).removeAllViewsInLayout();
					((ViewGroup)view).removeAllViews();
				}
				else
				{
					((ViewGroup)(view.getParent())).removeView(view);
				}
			}
			m_MenuContent.removeAllElements();
		}
		this.removeAllViewsInLayout();
	}
	
	/**
	 * Selects the entry equal to rView and deselects all others; if rView is not in the list,
	 * every entry ends up deselected.
	 */
	public void SetSelectedBar(View rView)
	{
		if(m_MenuContent != null)
		{
			for(int nSize = m_MenuContent.size(), i = 0; i < nSize; i++)
			{
				View view = m_MenuContent.elementAt(i);
				if(view.equals(rView))
				{
					view.setSelected(true);
				}
				else
				{
					view.setSelected(false);
				}
			}
		}
	}
	
	/**
	 * Same rule by position; an index outside the list deselects every entry.
	 */
	public void SetSelectedBar(int nIndex)
	{
		if(m_MenuContent != null)
		{
			for(int nSize = m_MenuContent.size(), i = 0; i < nSize; i++)
			{
				View view = m_MenuContent.elementAt(i);
				if(i == nIndex)
				{
					view.setSelected(true);
				}
				else
				{
					view.setSelected(false);
				}
			}
		}
	}
	@Override
	public void OnDestroy() {
		RemoveAllBar();
		
		this.removeAllViewsInLayout();
	}
	
	/**
	 * Returns the position of the first selected entry, or 0 when none is selected, which looks
	 * the same as entry 0 being selected.
	 */
	public int getSelection(){
		int i = 0;
		for (i = 0; i < m_MenuContent.size(); i++) {
			View view = m_MenuContent.elementAt(i);
			if (view.isSelected()) {
				return i;
			}
		}
		return 0;
	}
}
