/*
 * Draws an extra header view over the list itself rather than as a row. The view measures the
 * header and lays it out at the top, then paints it over the rows after each dispatchDraw while it
 * is visible. Setting a SosUniversalAdapter also makes it the scroll listener. configureHeaderView
 * asks the adapter for the header state of a position and lets it fill the header. A tap released
 * on the header goes to the adapter's headerViewClick for the first visible section, and the list
 * receives a cancel instead of the tap.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list of rows in sections whose current section title stays pinned at the top (its adapter is a
 * SosUniversalAdapter); a tap on the pinned title goes to the adapter's headerViewClick.
 */
public class SosUniversalListView extends ListView {

	private View headerView;
	private boolean headerVisible;
	private int headerWidth, headerHeight;
	private SosUniversalAdapter adapter;

	public SosUniversalListView(Context context) {
		super(context);
	}

	public SosUniversalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SosUniversalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeaderView(View view) {
		headerView = view;
		if (headerView != null) {
			// No fading edge, so the rows under the pinned header are not faded.
			setFadingEdgeLength(0);
		} else {
			// Removing the view also marks it hidden, so dispatchDraw never draws a null header.
			headerVisible = false;
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof SosUniversalAdapter) {
			this.adapter = (SosUniversalAdapter) adapter;
			// From here on the adapter receives this list's scroll events.
			setOnScrollListener(this.adapter);
		}
		super.setAdapter(adapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// The header is not a child of the list, so it is measured by hand with the list's own
			// specs.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			// Rows may have moved in this layout pass, so the header state is worked out again for
			// the first visible position.
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/** Shows, hides or pushes up the pinned title for the first visible position. */
	public void configureHeaderView(int position) {
		if (headerView == null || adapter == null) {
			return;
		}
		switch (adapter.getPinnedHeaderState(position)) {
		case SosUniversalAdapter.PINNED_HEADER_GONE:
			headerVisible = false;
			break;
		case SosUniversalAdapter.PINNED_HEADER_VISIBLE:
			adapter.configurePinnedHeader(headerView, position, 255);
			// The header is laid out again only when it has been moved, so a visible header costs
			// no layout per scroll step.
			if (headerView.getTop() != 0) {
				headerView.layout(0, 0, headerWidth, headerHeight);
			}
			headerVisible = true;
			break;
		case SosUniversalAdapter.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			int bottom = firstView == null ? headerHeight : firstView.getBottom();
			// Example: header height 40 and first row bottom 25 give y = -15, so the header spans
			// -15 to 25 and sits 15 pixels above the top; a bottom of 40 or more keeps y at 0.
			int y = bottom < headerHeight ? bottom - headerHeight : 0;
			adapter.configurePinnedHeader(headerView, position, 255);
			if (headerView.getTop() != y) {
				headerView.layout(0, y, headerWidth, headerHeight + y);
			}
			headerVisible = true;
			break;
		default:
			break;
		}
	}

	@Override
	protected void dispatchDraw(android.graphics.Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// Drawn after the rows so it covers them.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only a release whose y lies inside the header's vertical span counts as a header tap.
		if (headerVisible && adapter != null && ev.getAction() == MotionEvent.ACTION_UP
				&& ev.getY() < headerView.getBottom() && ev.getY() >= headerView.getTop()) {
			int section = adapter.getSectionForPosition(getFirstVisiblePosition());
			// A negative section means none, and the event goes to the list as usual.
			if (section >= 0) {
				adapter.headerViewClick(section);
				// The list has already seen the down and move events; a cancel copy ends its
				// gesture so no row click or pressed state follows, and the obtained copy is
				// recycled after use.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}
}
