/*
 * Adds no behaviour. Both constructors pass straight to CircularImage; the second lets the view be
 * inflated from layout XML.
 */
package com.talrilia.mobile.stock;

import android.content.Context;
import android.util.AttributeSet;

import com.talrilia.mobile.view.CircularImage;

/**
 * 首页“今日投顾”的圆形图片，同 CircularImage。
 */
public class CircleImageView extends CircularImage {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
