/*
 * Horizontal scroll view that swaps two indicator images as the user scrolls, showing whether more
 * content lies to the left or to the right. leftImage and rightImage must be set before the first
 * scroll, because onScrollChanged uses both without a null check.
 */
package com.talrilia.mobile.activity.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.talrilia.mobile.R;

/**
 * 水平滑动的ScrollView
 * 
 * 
 */
public class HScrollView extends HorizontalScrollView {
	
	private ImageView leftImage;
	
	private ImageView rightImage;
	
	/**
	 * Width of the scrolled content; zero means it is read from the first child on the next scroll
	 * and then kept.
	 */
	private int maxWidth;
	
	public HScrollView(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	public void setLeftImage(ImageView leftImage) {
		this.leftImage = leftImage;
	}

	public void setRightImage(ImageView rightImage) {
		this.rightImage = rightImage;
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	@Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int x = getScrollX();
        if(maxWidth==0)
            maxWidth = this.getChildAt(0).getWidth();
        if(x<=0){
        	leftImage.setImageResource(R.drawable.left_not_glide);
        	rightImage.setImageResource(R.drawable.right_glide);
        }else if(x>=maxWidth-getMeasuredWidth()){
        	leftImage.setImageResource(R.drawable.left_glide);
        	rightImage.setImageResource(R.drawable.right_not_glide);
        }else{
        	leftImage.setImageResource(R.drawable.left_glide);
        	rightImage.setImageResource(R.drawable.right_glide);
        }
    }

	
}
