/*
 * Builds a horizontally scrolling menu bar from an inflated layout, where each added item shows a
 * title or an icon plus a mark area that shows whether it is selected. InitGUI must run first: it
 * looks up the content row and scroll view and creates three index-aligned lists holding the item
 * views, their marks and their menu ids. Selecting an item, by click, id or index, gives the
 * chosen mark a drawable background and every other mark a fixed color. The click and index paths
 * also scroll by an offset built from the item's left edge and the screen width. clearAll empties
 * the bar for reuse, while OnDestroy also drops the lists.
 */
package cn.galvizo.ctrl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.lxzq.trade.link.CTradeLink;

import java.util.Vector;

public class CGalleryMenuBar extends RelativeLayout 
	implements CControl
{
	public CGalleryMenuBar(Context context) 
	{
		super(context);
	}

	public CGalleryMenuBar(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public CGalleryMenuBar(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}

	private ImageView m_ivNaviLeft = null; 
	private ImageView m_ivNaviRight = null; 
	private LinearLayout m_llMenuContent = null; 
	private HorizontalScrollView m_hsvScroll = null;
	/**
	 * Position i in each of these three lists refers to the same menu item, so every add and
	 * remove must touch all three together.
	 */
	private Vector<ViewGroup> m_vtMenuItems = null;
	private Vector<ViewGroup> m_vtMenuMarks = null;
	private Vector<Integer> m_vtMenuIds = null;
	
	/**
	 * Returns the display size in pixels as {width, height}; the context is cast to Activity, so a
	 * non-Activity context throws ClassCastException here.
	 */
	private int[] getScreenSize()
	{
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int nowWidth = dm.widthPixels;
		int nowHeight = dm.heightPixels;
		
		return new int[]{nowWidth, nowHeight};
	}

	/**
	 * Must run before any addBar call, since addBar writes to the lists and the content row that
	 * are set up here.
	 */
	public void InitGUI()
	{
		ViewGroup	rContainer = (ViewGroup) inflate(getContext(), CTradeLink.layout.getGallerymenubar(), null);
		if(rContainer != null)
		{
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			rContainer.setLayoutParams(params);
			
			// Each lookup runs only while its field is still null, so a repeated call keeps the
			// views found in the first inflation, while the three lists below are emptied every
			// time.
			if (m_ivNaviLeft == null) {
				m_ivNaviLeft = (ImageView) rContainer.findViewById(CTradeLink.id.getMenubarNavileft());
			}
			if (m_ivNaviRight == null) {
				m_ivNaviRight = (ImageView) rContainer.findViewById(CTradeLink.id.getMenubarNaviright());
			}
			if (m_llMenuContent == null) {
				m_llMenuContent = (LinearLayout) rContainer.findViewById(CTradeLink.id.getMenubarContent());
			}
			if (m_hsvScroll == null) {
				m_hsvScroll = (HorizontalScrollView) rContainer.findViewById(CTradeLink.id.getMenubarScroll());
			}
			
			if (m_vtMenuItems == null) {
				m_vtMenuItems = new Vector<ViewGroup>();
			} else {
				m_vtMenuItems.clear();
			}
			
			if (m_vtMenuMarks == null) {
				m_vtMenuMarks = new Vector<ViewGroup>();
			} else {
				m_vtMenuMarks.clear();
			}
			
			if (m_vtMenuIds == null) {
				m_vtMenuIds = new Vector<Integer>();
			} else {
				m_vtMenuIds.clear();
			}
		}
		
		this.addView(rContainer);
	}
	
	/**
	 * Inflates one item, sets its title text and appends it to the content row and, at the same
	 * position, to all three lists. On click, a selectable item is highlighted and scrolled to
	 * through showChild before the caller's listener runs; a null listener is allowed.
	 */
	public void addBar( boolean bSelectedAble, int iMenuId, 
			String title, final OnClickListener listener)
	{
		ViewGroup menuItem = (ViewGroup) inflate(getContext(), CTradeLink.layout.getGallerymenuItem(), null);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT
			, LayoutParams.WRAP_CONTENT);
		
		menuItem.setPadding(1, 1, 1, 1);
		menuItem.setLayoutParams(params);
		menuItem.setClickable(true);
		menuItem.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if(bSelectedAble)
				{
					showChild((ViewGroup)v);
				}
				if(listener != null)
				{
					listener.onClick(v);
				}				
			}
		});
		
		TextView tvTitle = (TextView) menuItem.findViewById(CTradeLink.id.getMenuitemTitleStr());
		tvTitle.setText(title);
		
		LinearLayout llMark = (LinearLayout) menuItem.findViewById(CTradeLink.id.getMenuitemMark());
		
		m_vtMenuItems.add(menuItem);
		m_vtMenuMarks.add(llMark);
		m_vtMenuIds.add(iMenuId);
		
		m_llMenuContent.addView(menuItem);
	}
	
	public void addBar( int iMenuId, 
			String title, final OnClickListener listener)
	{
		addBar(true, iMenuId, title, listener);
	}
	
	/**
	 * Same as the text variant, except that iconId becomes the background of the item's icon view
	 * instead of a title being set.
	 */
	public void addBar(boolean bSelectedAble, int iMenuId, int iconId, final OnClickListener listener)
	{
		ViewGroup menuItem = (ViewGroup) inflate(getContext(), CTradeLink.layout.getGallerymenuItem(), null);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT
			, LayoutParams.WRAP_CONTENT);
		
		menuItem.setPadding(1, 1, 1, 1);
		menuItem.setLayoutParams(params);
		menuItem.setClickable(true);
		menuItem.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if(bSelectedAble)
				{
					showChild((ViewGroup)v);
				}
				if(listener != null)
				{
					listener.onClick(v);
				}				
			}
		});
		
		ImageView tvTitle = (ImageView) menuItem.findViewById(CTradeLink.id.getMenuitemTitleIcon());
		tvTitle.setBackgroundResource(iconId);
		
		LinearLayout llMark = (LinearLayout) menuItem.findViewById(CTradeLink.id.getMenuitemMark());
		
		m_vtMenuItems.add(menuItem);
		m_vtMenuMarks.add(llMark);
		m_vtMenuIds.add(iMenuId);
		
		m_llMenuContent.addView(menuItem);
	}
	
	public void addBar(int iMenuId, int iconId, final OnClickListener listener)
	{
		addBar(true, iMenuId, iconId, listener);
	}
	
	/**
	 * Takes the item at a position in add order out of the row and out of all three lists, keeping
	 * them aligned; later items shift down by one. An index outside 0..size-1 makes Vector.get
	 * throw before anything changes.
	 */
	public void removeBar(int index)
	{
		ViewGroup target = m_vtMenuItems.get(index);  
		m_llMenuContent.removeView(target);
		m_vtMenuItems.remove(index);
		m_vtMenuMarks.remove(index);
		m_vtMenuIds.remove(index);
		
		target.removeAllViews();
		target.removeAllViewsInLayout();
	}
	
	public void showChild(String title){
		
	}
	
	/**
	 * Highlights every item whose id equals iMenuId, resets all other marks, then clicks the last
	 * match, which runs its listener and, for a selectable item, showChild. With no match all
	 * marks are reset and nothing is clicked; with no lists or no items it returns at once.
	 */
	public void showChildById(int iMenuId)
	{
		if( (m_vtMenuIds == null) || (m_vtMenuIds.size() == 0) )
		{
			return;
		}
		
		ViewGroup vgTarget = null;
		ViewGroup target = null;
		for(int i=0; i<m_vtMenuIds.size(); i++)
		{
			if( iMenuId == m_vtMenuIds.get(i) )
			{
				vgTarget = m_vtMenuItems.get(i);
				target = m_vtMenuMarks.get(i);
				target.setBackgroundResource(CTradeLink.drawable.getShape3());
			}
			else
			{
				target = m_vtMenuMarks.get(i);
				target.setBackgroundColor(0xff888888);
			}
		}
		if(vgTarget != null)
		{
			vgTarget.performClick();
		}
	}
	
	/**
	 * Highlights like showChildById but only scrolls and does not click, so the item's listener is
	 * not run. An index outside the list resets every mark and skips the scroll.
	 */
	public void showChildByIndex(int index){
		
		if( (m_vtMenuItems == null) || (m_vtMenuItems.size() == 0) )
		{
			return;
		}
		
		ViewGroup vgTarget = null;
		ViewGroup target = null;
		for(int i=0; i<m_vtMenuItems.size(); i++)
		{
			if( index == i )
			{
				vgTarget = m_vtMenuItems.get(i);
				target = m_vtMenuMarks.get(i);
				target.setBackgroundResource(CTradeLink.drawable.getShape3());
			}
			else
			{
				target = m_vtMenuMarks.get(i);
				target.setBackgroundColor(0xff888888);
			}
		}
		if(vgTarget != null)
		{
			// Same offset as in showChild: on a 720-pixel-wide screen i is (720 - 480) / 2 = 120,
			// so the target x is the item's left edge minus 314.
			int i = (getScreenSize()[0] - 480)/2;
			m_hsvScroll.smoothScrollTo(vgTarget.getLeft() - 194 - i, m_hsvScroll.getScrollY());
		}
	}
	
	/**
	 * Matches the child against the stored items with equals, highlights it, resets the rest and
	 * scrolls horizontally while keeping the current vertical scroll. A null child does nothing; a
	 * view not in the list resets every mark yet still scrolls by its own left edge.
	 */
	public void showChild(ViewGroup child){
		if(child != null)
		{
			for(int i=0; i<m_vtMenuItems.size(); i++)
			{
				if( m_vtMenuItems.get(i).equals(child) )
				{
					m_vtMenuMarks.get(i).setBackgroundResource(CTradeLink.drawable.getShape3());
				}
				else
				{
					m_vtMenuMarks.get(i).setBackgroundColor(0xff888888);
				}
			}
			
			// Example: a screen width of 1080 gives i = (1080 - 480) / 2 = 300, so an item whose
			// left edge is at 600 scrolls to x = 600 - 194 - 300 = 106.
			int i = (getScreenSize()[0] - 480)/2;
			m_hsvScroll.smoothScrollTo(child.getLeft() - 194 - i, m_hsvScroll.getScrollY());
		}
	}
	
	/**
	 * Shows a dialog that the back button cannot cancel; the confirm button's handler is empty, so
	 * pressing it only closes the dialog.
	 */
	public void ShowAlert(String strTitle, String strMessage, String strConfirm)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		AlertDialog alert;
		
        builder.setMessage(strMessage)
               .setTitle(strTitle)
               .setCancelable(false)
               .setPositiveButton(strConfirm, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                          
                   }
               });
        alert = builder.create();
        alert.show();
	}
	
	/**
	 * Empties the three lists and the content row but keeps the lists and containers, so items can
	 * be added again without calling InitGUI.
	 */
	public void clearAll()
	{
		if(m_vtMenuItems != null)
		{
			m_vtMenuItems.clear();
		}
		if(m_vtMenuMarks != null)
		{
			m_vtMenuMarks.clear();
		}
		if(m_vtMenuIds != null)
		{
			m_vtMenuIds.clear();
		}
		if(m_llMenuContent != null)
		{
			m_llMenuContent.removeAllViews();
			m_llMenuContent.removeAllViewsInLayout();
		}
	}
	
	/**
	 * After clearing, the lists and the content row reference become null, so InitGUI has to run
	 * again before addBar; the inflated container is also removed from this bar.
	 */
	@Override
	public void OnDestroy() 
	{
		clearAll();
		if(m_vtMenuItems != null)
		{
			m_vtMenuItems.clear();
			m_vtMenuItems = null;
		}
		if(m_vtMenuMarks != null)
		{
			m_vtMenuMarks.clear();
			m_vtMenuMarks = null;
		}
		if(m_vtMenuIds != null)
		{
			m_vtMenuIds.clear();
			m_vtMenuIds = null;
		}
		if(m_llMenuContent != null)
		{
			m_llMenuContent = null;
		}
		
		this.removeAllViews();
		this.removeAllViewsInLayout();
	}
}
