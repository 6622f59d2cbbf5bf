package com.talrilia.ui.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picture carousel at the top of the news list: a pager that keeps horizontal swipes from the
 * list around it, as HXViewPager does.
 */
public class LunBoViewPager extends HXViewPager {
	/**
	 * Only the inflating constructor exists, so this pager can be built from layout XML but not
	 * from code.
	 */
	public LunBoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
