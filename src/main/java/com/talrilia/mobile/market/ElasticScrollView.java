/*
 * Adds pull-to-refresh to a ScrollView. Children go into one vertical inner layout, and touch
 * events are watched for a downward drag that starts at the very top; a long enough release fires
 * onRefresh once. Scroll changes are forwarded to the listener, and the refreshing flag stays set
 * until onRefreshComplete is called.
 */
package com.talrilia.mobile.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 可下拉刷新的 ScrollView：内容用 addChild 放进内部的纵向布局；在顶部下拉超过 REFRESH_DISTANCE
 * 后松手调用 OnScrollListener.onRefresh，数据到后由 onRefreshComplete 结束刷新状态。
 */
public class ElasticScrollView extends ScrollView {

	public interface OnScrollListener {
		void onScrollChanged(ElasticScrollView who, int l, int t, int oldl, int oldt);

		void onScroll(int scrollY);

		void onRefresh();
	}

	/** 触发刷新的下拉距离（像素） */
	private static final int REFRESH_DISTANCE = 120;

	private LinearLayout innerLayout;
	private OnScrollListener onScrollListener;
	/**
	 * A value of -1 means no pull is being tracked; otherwise this is the touch y where the pull
	 * began at scroll position 0.
	 */
	private float startY = -1;
	private boolean refreshing = false;

	public ElasticScrollView(Context context) {
		super(context);
		init(context);
	}

	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		innerLayout = new LinearLayout(context);
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		// A ScrollView may hold only one direct child, so all content goes through this layout via
		// addChild.
		addView(innerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void addChild(View child) {
		innerLayout.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setOnScrollListener(OnScrollListener listener) {
		onScrollListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScrollChanged(this, l, t, oldl, oldt);
			onScrollListener.onScroll(t);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getScrollY() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Tracking starts here when the user scrolls back to the top in the middle of a
			// gesture.
			if (startY < 0 && getScrollY() == 0) {
				startY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Example: pressing at y 200 while at the top and releasing at y 350 pulls 150 pixels,
			// which is over 120, so refresh fires unless one is already running.
			if (startY >= 0 && getScrollY() == 0 && ev.getY() - startY > REFRESH_DISTANCE && !refreshing
					&& onScrollListener != null) {
				refreshing = true;
				onScrollListener.onRefresh();
			}
			startY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
