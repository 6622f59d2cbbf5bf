/*
 * A replacement for the PullToRefresh library's scroll view
 * (com.handmark.pulltorefresh.library.PullToRefreshScrollView): wraps a real ScrollView (its
 * child, from getRefreshableView()) that can be pulled to refresh. Content declared inside it in a
 * layout goes into the ScrollView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context, attrs);
		scrollView.setId(View.NO_ID);
		return scrollView;
	}

	/** Children added from a layout go into the wrapped ScrollView. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		ScrollView scrollView = getRefreshableView();
		if (scrollView == null) {
			super.addView(child, index, params);
		} else {
			scrollView.addView(child, params);
		}
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ScrollView scrollView = getRefreshableView();
		View content = scrollView.getChildAt(0);
		if (content == null) {
			return true;
		}
		return scrollView.getScrollY() >= content.getHeight() - scrollView.getHeight();
	}
}
