/*
 * Part of a replacement for the PullToRefresh library (com.handmark.pulltorefresh.library): the
 * base of the pull-to-refresh lists. It hands adapter and item clicks to the wrapped list, reports
 * the last item coming into view when a scroll stops there, and lets the app still set its own
 * scroll listener on the wrapped list.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	/** The wrapped lists route their scroll events through a ScrollHub. */
	interface ScrollHubOwner {
		ScrollHub getScrollHub();
	}

	/** Passes scroll events on to the app's listener and watches for the last item. */
	static final class ScrollHub implements AbsListView.OnScrollListener {
		AbsListView.OnScrollListener userListener;
		OnLastItemVisibleListener lastItemListener;
		private boolean lastItemVisible;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
			if (userListener != null) {
				userListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && lastItemListener != null) {
				lastItemListener.onLastItemVisible();
			}
			if (userListener != null) {
				userListener.onScrollStateChanged(view, scrollState);
			}
		}
	}

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		((ScrollHubOwner) getRefreshableView()).getScrollHub().lastItemListener = listener;
	}

	@Override
	protected boolean isReadyForPullStart() {
		T list = getRefreshableView();
		if (list.getCount() == 0 || list.getChildCount() == 0) {
			return true;
		}
		View first = list.getChildAt(0);
		return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		T list = getRefreshableView();
		int count = list.getCount();
		if (count == 0 || list.getChildCount() == 0) {
			return true;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		return list.getLastVisiblePosition() >= count - 1
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
