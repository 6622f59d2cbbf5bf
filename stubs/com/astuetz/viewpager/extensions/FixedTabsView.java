/*
 * A replacement for ViewPagerExtensions' fixed tab strip
 * (com.astuetz.viewpager.extensions.FixedTabsView): a row of equally wide tabs, one per page of
 * the bound ViewPager, made by the TabsAdapter. Clicking a tab moves the pager to that page; a
 * page change (by tab or by swiping) selects its tab and tells the OnTabChangeListener.
 */
package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FixedTabsView extends LinearLayout implements ViewPager.OnPageChangeListener {

	/** Told the index of the tab whose page has just been selected. */
	public interface OnTabChangeListener {
		void onSelectTab(int index);
	}

	private TabsAdapter adapter;
	private ViewPager pager;
	private OnTabChangeListener onTabChangeListener;

	public FixedTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setAdapter(TabsAdapter adapter) {
		this.adapter = adapter;
		if (pager != null) {
			initTabs();
		}
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(this);
		if (adapter != null) {
			initTabs();
		}
	}

	public void setOnTabChangeListener(OnTabChangeListener listener) {
		this.onTabChangeListener = listener;
	}

	private void initTabs() {
		removeAllViews();
		PagerAdapter pages = pager.getAdapter();
		int count = pages == null ? 0 : pages.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			View tab = adapter.getView(i);
			LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
			params.weight = 1f;
			tab.setFocusable(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			addView(tab, params);
		}
		selectTab(pager.getCurrentItem());
	}

	private void selectTab(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (onTabChangeListener != null) {
			onTabChangeListener.onSelectTab(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
