/*
 * Horizontal scroll view that copies its scroll position onto a second view given to
 * setScrollView. It reports to a listener whether it sits at the left or right edge, and hands the
 * touch gesture back to its parent when the user keeps dragging past an edge.
 */
package com.talrilia.mobile.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class SyncHorizontalScrollView extends HorizontalScrollView {

	private HorizontalScrollViewListener scrollViewListener = null;

	private View mView;
	private boolean mCanScroll = true;
	/**
	 * Defaults to the screen width in pixels and is compared with the child's width to detect the
	 * right edge during touch.
	 */
	private int mParentWhidth = getResources().getDisplayMetrics().widthPixels;
	private float mDown_x;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Runs on every scroll change and reads getChildAt(0), so the content child must already be
	 * attached. Example: scrollX 300, width 400 and child width 700 give 700 >= 700, so
	 * onScrollRight(true) is called.
	 */
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int oldx = getScrollX();
		int width = getWidth();

		if (mView != null) {            
			mView.scrollTo(l, t);
		}

		int scrollViewMeasuredWidth = this.getChildAt(0).getMeasuredWidth();
		if(scrollViewListener != null){           
			if ((oldx + width) >= scrollViewMeasuredWidth) 
				scrollViewListener.onScrollRight(true);
			else
				scrollViewListener.onScrollRight(false);                    
			if (oldx == 0) {
				scrollViewListener.onScrollLeft(true);
			} else 
				scrollViewListener.onScrollLeft(false);   
		}
	}

	public void setScrollViewListener(
			HorizontalScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	public interface HorizontalScrollViewListener{
		public void onScrollRight(boolean isScrollStart);
		public void onScrollLeft(boolean isScrollStart);
	}

	public void setScrollView(View view){
		mView=view;
	}
	public void setParentWhidth(int parentWhidth){
		mParentWhidth = parentWhidth;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean b=true;
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			mDown_x = ev.getX();
		}
		if(ev.getAction() == MotionEvent.ACTION_MOVE){
			// Example: a press at x 100 that moves to x 115 while scrollX is 0 gives 100 - 115 =
			// -15, so mCanScroll turns false and stays false until UP or CANCEL.
			int scrollx = getScrollX();
			// hand the gesture back to the parent when dragging past either edge
			if((scrollx == 0 && mDown_x-ev.getX()<=-10)
					|| (this.getChildAt(0).getMeasuredWidth()<=mParentWhidth+scrollx && mDown_x-ev.getX()>=10)){
				mCanScroll = false;
			}
		}
		if(ev.getAction() == MotionEvent.ACTION_UP||ev.getAction() == MotionEvent.ACTION_CANCEL)
			mCanScroll = true;
		// When scrolling is blocked, b stays true, so the event is consumed while the parent is
		// allowed to intercept.
		if(mCanScroll){
			this.getParent().requestDisallowInterceptTouchEvent(true);

			b=super.onTouchEvent(ev);

		}else{
			this.getParent().requestDisallowInterceptTouchEvent(false);
		}
		return b;
	}


}
