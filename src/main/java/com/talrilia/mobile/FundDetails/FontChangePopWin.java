/*
 * Builds a full-width white popup holding one row of four equal text buttons. Each button sets the
 * given WebSettings text zoom and then closes the popup.
 */
package com.talrilia.mobile.FundDetails;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebSettings;

/**
 * 字体大小弹框 of the notice page: four text sizes; a pick zooms the page's text at once.
 */
public class FontChangePopWin extends PopupWindow {

	/**
	 * These are parallel arrays: index i pairs a label with a zoom percent, so 大 at index 2 sets
	 * 120. Both arrays must keep the same length.
	 */
	private static final String[] SIZE_NAMES = {"小", "中", "大", "特大"};
	private static final int[] TEXT_ZOOM = {85, 100, 120, 150};

	public FontChangePopWin(Activity activity, final WebSettings settings) {
		super(activity);
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setBackgroundColor(Color.WHITE);
		float density = activity.getResources().getDisplayMetrics().density;
		for (int i = 0; i < SIZE_NAMES.length; i++) {
			final int zoom = TEXT_ZOOM[i];
			TextView item = new TextView(activity);
			item.setText(SIZE_NAMES[i]);
			item.setTextColor(Color.BLACK);
			item.setGravity(Gravity.CENTER);
			// Converts 14 dp of vertical padding to pixels: at density 2.0 this is 28 px top and
			// bottom.
			item.setPadding(0, (int) (14 * density), 0, (int) (14 * density));
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null settings skips the zoom, but the popup still closes.
					if (settings != null) {
						settings.setTextZoom(zoom);
					}
					dismiss();
				}
			});
			// A width of 0 with weight 1 splits the row into four equal parts.
			content.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		setContentView(content);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
	}
}
