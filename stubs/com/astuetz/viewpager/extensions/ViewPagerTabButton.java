/*
 * A replacement for ViewPagerExtensions' tab button
 * (com.astuetz.viewpager.extensions.ViewPagerTabButton): a plain Button used as one tab; the tab
 * strip marks the selected one with setSelected.
 */
package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ViewPagerTabButton extends Button {

	public ViewPagerTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
