/*
 * A list row that inflates a given layout holding a fixed part and a horizontally scrollable part,
 * whose first child is the row of scrollable cells. Callers can read how far that row can scroll,
 * attach one touch listener to every leaf view, and size all cells from fractions of the screen
 * width.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrilia.mobile.R;

public class SlidableListItem extends LinearLayout {
	protected Context mContext;
	private int layoutID;
	protected LinearLayout scrollLayout;
	protected LinearLayout fixLayout;
	public View parentView;

	/**
	 * Without a layout id, layoutID stays 0, inflation fails inside init and the swallowed
	 * exception leaves parentView and both layouts null.
	 */
	public SlidableListItem(Context context) {
		super(context);
		mContext = context;
		// UI布局
		init();
	}

	public SlidableListItem(Context context, int layoutid) {
		super(context);
		mContext = context;
		layoutID = layoutid;
		init();
	}

	public SlidableListItem(Context context, AttributeSet attrs, int layoutid) {
		super(context, attrs);
		mContext = context;
		layoutID = layoutid;
		init();
	}

	protected LinearLayout scrollView;
	protected LinearLayout fixView;

	protected void init() {
		try {

			LayoutInflater mInflater = LayoutInflater.from(mContext);
			parentView = mInflater.inflate(layoutID, null);
			fixLayout = (LinearLayout) parentView.findViewById(R.id.fixLayout);
			scrollLayout = (LinearLayout) parentView.findViewById(R.id.scrollLayout);
			addView(parentView);
		} catch (Exception e) {
		}
	}

	/**
	 * 整体可以滚动的宽度
	 */
	public int totalToScrollWidth() {
		LinearLayout firstView = (LinearLayout) scrollLayout.getChildAt(0);
		int length = firstView.getChildCount();
		int totalWidth = 0;
		for (int i = 0; i < length; i++) {
			View view = firstView.getChildAt(i);
			if (view.getVisibility() == View.VISIBLE) {
				totalWidth = totalWidth + view.getWidth();
			}
		}
		// Subtracting the visible width gives the overflow: visible cells of 100, 120 and 80
		// pixels in a 200-pixel scrollLayout give 100, while a total under 200 clamps to 0; before
		// layout every width is 0.
		totalWidth = totalWidth - scrollLayout.getWidth();
		if (totalWidth <= 0)
			totalWidth = 0;
		return totalWidth;
	}

	/**
	 * 可以滚动的view
	 */
	public View getScrollableView() {
		return scrollLayout;
	}

	/**
	 * 设置所有子布局的触摸事件监听
	 * 
	 * @param onTouchListener
	 */
	public void setChildViewOntouchListener(OnTouchListener onTouchListener) {
		setChildViewListener(fixLayout, onTouchListener);
		setChildViewListener(scrollLayout, onTouchListener);
	}

	private void setChildViewListener(ViewGroup view, OnTouchListener onTouchListener) {
		int length = view.getChildCount();
		for (int i = 0; i < length; i++) {
			View viewTemp = view.getChildAt(i);
			// Recurses into containers and sets the listener only on leaf views; the ViewGroups
			// themselves get none.
			if (viewTemp instanceof ViewGroup) {
				ViewGroup v = (ViewGroup) viewTemp;
				setChildViewListener(v, onTouchListener);
			} else
				viewTemp.setOnTouchListener(onTouchListener);
		}
	}

	/**
	 * widthRate屏幕比例 初始化所有子布局的宽度（包括可滚动的子项的宽度）
	 * 
	 * @param widthRate
	 * @param screenWidth
	 */
	public void setChildViewWidth(float[] widthRate, int screenWidth) {
		View[] childView = new View[widthRate.length];
		int fixLength = fixLayout.getChildCount();
		LinearLayout firstView = (LinearLayout) scrollLayout.getChildAt(0);
		int scrollLength = firstView.getChildCount();
		// The rates must match the fixed cells plus the scrollable cells one for one, otherwise
		// nothing is resized.
		if (childView.length != (fixLength + scrollLength))
			return;

		for (int i = 0; i < fixLength; i++)
			childView[i] = fixLayout.getChildAt(i);

		for (int i = 0; i < scrollLength; i++)
			childView[fixLength + i] = firstView.getChildAt(i);

		for (int i = 0; i < childView.length; i++) {
			// Fixed cells take the first rates, then the scrollable ones; rates 0.25, 0.25 and 0.5
			// on a 1000-pixel screen give widths of 250, 250 and 500, with any fraction cut off by
			// the int cast, each filling the parent's height.
			childView[i].setLayoutParams(new LinearLayout.LayoutParams((int) (widthRate[i] * screenWidth), LinearLayout.LayoutParams.FILL_PARENT));
		}
	}
}
