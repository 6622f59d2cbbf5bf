package com.talrilia.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import com.talrilia.mobile.view.CircularImage;

/**
 * An ImageView that shows its picture cut to the largest circle that fits the view (a user's or a
 * teacher's head picture), as CircularImage does.
 */
public class RoundImageView extends CircularImage {

	/**
	 * Both constructors pass straight through; all of the circular drawing comes from
	 * CircularImage.
	 */
	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
