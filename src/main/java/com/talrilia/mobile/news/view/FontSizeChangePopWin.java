/*
 * Each of the four size entries works the same way: a tap stores its position in index, redraws
 * the highlight and passes the position to the listener at once. index starts from
 * Util.getFontIndex(), so the current size is highlighted when the popup opens. The close button
 * and a touch outside both end in dismiss, and the dismiss listener then reports index. The
 * listener can be set after construction, because each callback reads the field when it fires.
 */
package com.talrilia.mobile.news.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.util.Util;

/**
 * Bottom popup of the news detail screen that picks one of the four news font sizes
 * (Util.newsFonts: small, middle, big, super big). A pick reports its index to the listener;
 * closing the popup reports the index picked last.
 */
public class FontSizeChangePopWin extends PopupWindow {

	public interface onFontSizeChangeListener {
		void onUpdateClick(int index);

		void onDismiss(int index);
	}

	/**
	 * The order fixes the position each entry reports: fontSmall is 0 and fontSuperBig is 3. An
	 * index outside 0..3 leaves no entry highlighted.
	 */
	private static final int[] SIZE_IDS = { R.id.fontSmall, R.id.fontMid, R.id.fontBig, R.id.fontSuperBig };

	private final View contentView;
	private onFontSizeChangeListener listener;
	private int index;

	public FontSizeChangePopWin(Activity context) {
		super(LayoutInflater.from(context).inflate(R.layout.news_fontsize_pop, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentView = getContentView();
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		setOutsideTouchable(true);
		index = Util.getFontIndex();
		for (int i = 0; i < SIZE_IDS.length; i++) {
			// Copied to a final local so each anonymous listener captures its own position; for
			// example, the third listener always reports 2.
			final int which = i;
			contentView.findViewById(SIZE_IDS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					index = which;
					showSelected();
					if (listener != null) {
						listener.onUpdateClick(which);
					}
				}
			});
		}
		contentView.findViewById(R.id.fontClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Runs on every way of dismissing, so onDismiss gets the last picked index. If no size was
		// tapped, that is the starting Util.getFontIndex() value.
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (listener != null) {
					listener.onDismiss(index);
				}
			}
		});
		showSelected();
	}

	public void setOnFontListener(onFontSizeChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Marks the entry at index as selected and red, and every other entry as unselected and dark
	 * grey. It runs once at construction and after each pick.
	 */
	private void showSelected() {
		for (int i = 0; i < SIZE_IDS.length; i++) {
			TextView tv = (TextView) contentView.findViewById(SIZE_IDS[i]);
			tv.setSelected(i == index);
			tv.setTextColor(i == index ? 0xFFBB0F0F : 0xFF333333);
		}
	}
}
