/*
 * The list is built in code: one centred TextView per ITEMS entry, in a vertical white
 * LinearLayout. Every row dismisses the popup first, then passes its position to pick, which maps
 * the position to a listener callback. The mapping follows the order of ITEMS, not the callback
 * names, so reordering ITEMS needs the same change in pick. The last row, cancel, maps to no
 * callback and only closes the popup.
 */
package com.talrilia.mobile.news.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 分享弹框: a bottom popup listing the share targets; a tap closes it and tells the listener
 * which target was picked.
 */
public class SharePopWin extends PopupWindow {

	/** The share targets, one callback each. */
	public interface onMenuListener {
		void onTencentClick();

		void onSinaClick();

		void onTalriliaClick();

		void onWenxin();

		void onWenxinFriend();

		void onSms();

		void onMail();

		void onToQQZone();

		void onToQQFriend();

		void onCopy();
	}

	/**
	 * Positions 0 to 9 each match one case in pick. Position 10, cancel, falls through to the
	 * default case.
	 */
	private static final String[] ITEMS = {"微信好友", "微信朋友圈", "QQ好友", "QQ空间", "新浪微博", "腾讯微博", "Talrilia微博", "短信",
			"邮件", "复制链接", "取消"};

	private onMenuListener listener;

	public SharePopWin(Context context) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		// Converts dp to pixels: on a screen with density 2.0, the 12dp padding becomes 24px.
		float density = context.getResources().getDisplayMetrics().density;
		for (int i = 0; i < ITEMS.length; i++) {
			final int which = i;
			TextView item = new TextView(context);
			item.setText(ITEMS[i]);
			item.setTextColor(Color.BLACK);
			item.setTextSize(16);
			item.setGravity(Gravity.CENTER);
			item.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismiss runs before the callback, so the popup is already closing when the
					// share action starts.
					dismiss();
					pick(which);
				}
			});
			content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		setContentView(content);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
	}

	public void setOnMenuListener(onMenuListener listener) {
		this.listener = listener;
	}

	private void pick(int which) {
		// Without a listener, a tap still closes the popup but does nothing else.
		if (listener == null) {
			return;
		}
		switch (which) {
		case 0:
			listener.onWenxinFriend();
			break;
		case 1:
			listener.onWenxin();
			break;
		case 2:
			listener.onToQQFriend();
			break;
		case 3:
			listener.onToQQZone();
			break;
		case 4:
			listener.onSinaClick();
			break;
		case 5:
			listener.onTencentClick();
			break;
		case 6:
			listener.onTalriliaClick();
			break;
		case 7:
			listener.onSms();
			break;
		case 8:
			listener.onMail();
			break;
		case 9:
			listener.onCopy();
			break;
		default:
			break;
		}
	}
}
