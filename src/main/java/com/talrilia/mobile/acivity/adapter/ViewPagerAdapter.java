package com.talrilia.mobile.acivity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrilia.mobile.NewsActivity;

import java.util.List;

/**
 * Pages of the news picture carousel. The pager counts without end (the screen starts it near
 * Integer.MAX_VALUE / 2), so position modulo the number of pictures picks the picture; a tap on a
 * picture opens its focus item through NewsActivity.clickViewPager.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private final Context context;
	private final List<ImageView> views;

	public ViewPagerAdapter(Context context, List<ImageView> views) {
		this.context = context;
		this.views = views;
	}

	@Override
	public int getCount() {
		// With no pictures the count is 0, so instantiateItem never takes a modulo by zero.
		return views == null || views.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// For example, with 3 pictures, position 1073741823 (Integer.MAX_VALUE / 2) gives index 0.
		final int index = position % views.size();
		ImageView iv = views.get(index);
		// One ImageView serves every position with its index, so it is detached from wherever it
		// last stood before being added here.
		if (iv.getParent() != null) {
			((ViewGroup) iv.getParent()).removeView(iv);
		}
		// index is captured per page, so a tap reports the picture's index, not the pager
		// position.
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context instanceof NewsActivity) {
					((NewsActivity) context).clickViewPager(index);
				}
			}
		});
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// A picture may already stand at another position (fewer than three pictures);
		// instantiateItem moves it, so nothing is removed here.
	}
}
