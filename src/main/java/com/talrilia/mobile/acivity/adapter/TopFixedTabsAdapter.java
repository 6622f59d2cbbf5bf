/*
 * Supplies tab views for a ViewPager tab strip by inflating a new fixedtab button on each call and
 * labelling it with the title at that position.
 */
package com.talrilia.mobile.acivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.astuetz.viewpager.extensions.TabsAdapter;
import com.astuetz.viewpager.extensions.ViewPagerTabButton;
import com.talrilia.mobile.R;

public class TopFixedTabsAdapter implements TabsAdapter
{
	private Context mContext;
	private String[] mTitle;
	
	public TopFixedTabsAdapter(Context context, String[] title)
	{
		mContext = context;
		mTitle = title;
	}
	
	@Override
	public View getView(int position)
	{
		final ViewPagerTabButton tab = (ViewPagerTabButton) LayoutInflater.from(mContext).inflate(R.layout.fixedtab,
				null);
		
		// A position outside the title array returns an unlabelled tab instead of throwing.
		if (position >= 0 && position < mTitle.length)
		{
			tab.setText(mTitle[position]);
		}
		
		return tab;
	}
}
