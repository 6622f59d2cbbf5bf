/*
 * Wraps a PopupWindow that shows a title over a list of strings and reports which row was tapped.
 * The constructor inflates the content view and builds the window. Each show method first
 * reapplies day or night colors from ThemeUtils.getMode, so the theme is read at show time. A row
 * tap or a tap on the content view dismisses the window, and a row tap then passes the stored tag
 * and the row position to the registered listener.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.acivity.adapter.HXBaseAdapter;
import com.talrilia.mobile.util.ThemeUtils;

import java.util.List;

public class HXPopListMenu {
	private Context mContext;
	private PopupWindow mPopupWindow;
	private View mPopView;
	private TextView mTextView;
	private ListView mListView;
	private OnPopItemClickListener mOnPopItemClickListener;
	private PopListAdapter mAdapter;
	/**
	 * Handed back unchanged with every item click; stays -1 until setTag is called.
	 */
	private int mTag = -1;

	public HXPopListMenu(Context context, int width, int height) {
		mContext = context;
		// buildPopView runs before mPopupWindow is assigned; the click handlers it installs only
		// read mPopupWindow when a click arrives, by which time it is set.
		mPopupWindow = new PopupWindow(buildPopView(), width, height);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));
	}

	public void showAsDropDown(View anchor) {
		onNightModeChange(ThemeUtils.getMode(mContext));
		mPopupWindow.showAsDropDown(anchor);
	}

	public void showAsDropDown(View anchor, int xoff, int yoff) {
		onNightModeChange(ThemeUtils.getMode(mContext));
		mPopupWindow.showAsDropDown(anchor, xoff, yoff);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		onNightModeChange(ThemeUtils.getMode(mContext));
		mPopupWindow.showAtLocation(parent, gravity, x, y);
	}

	public boolean isShowing() {
		return mPopupWindow.isShowing();
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}

	public void setTag(int tag) {
		mTag = tag;
	}

	public void setTitle(String title) {
		mTextView.setText(title);
	}

	/**
	 * Passes the list to the adapter and scrolls back to the first row, so a reused menu does not
	 * open at an old scroll position.
	 */
	public void setItems(List<String> items) {
		mAdapter.addAll(items, true);
		mListView.setSelection(0);
	}

	public void setOnPopItemClickListener(OnPopItemClickListener listener) {
		mOnPopItemClickListener = listener;
	}

	private View buildPopView() {
		mPopView = LayoutInflater.from(mContext).inflate(R.layout.pop_list_menu, null);
		mPopView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		mTextView = (TextView) mPopView.findViewById(R.id.pop_title);
		mListView = (ListView) mPopView.findViewById(R.id.pop_list);
		// mOnItemClickListener is set by a field initializer, so it already holds its listener
		// here: field initializers run before the constructor body that calls buildPopView.
		mListView.setOnItemClickListener(mOnItemClickListener);
		mAdapter = new PopListAdapter(mContext, R.layout.pop_list_menu_item);
		mListView.setAdapter(mAdapter);
		return mPopView;
	}

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Dismissal comes before the callback, so a listener that shows this or another popup
			// is not closed right afterwards by this handler.
			mPopupWindow.dismiss();
			if (mOnPopItemClickListener != null) {
				mOnPopItemClickListener.onPopItemClick(mTag, position);
			}
		}
	};

	private void onNightModeChange(boolean isNight) {
		// Any failure while theming is caught and ignored, so the popup is still shown with
		// whatever colors it already had.
		try {
			Resources res = mContext.getResources();
			mPopView.findViewById(R.id.pop_parent).setBackgroundColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_APP_BG, isNight));
			mPopView.findViewById(R.id.pop_title_div).setBackgroundColor(isNight ? 0xFF292929 : 0xFFD7D7D7);
			mListView.setDivider(ThemeUtils.getDrawable(res, ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_DIVIDER, isNight));
			mListView.setDividerHeight(2);
			mListView.setSelector(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LISTVIEW_SELECTOR, isNight));
			// The adapter only records the flag; the new text color appears as each row is next
			// bound.
			mAdapter.onNightModeChange(isNight);
		} catch (Exception e) {
		}
	}

	public interface OnPopItemClickListener {
		void onPopItemClick(int tag, int position);
	}

	class PopListAdapter extends HXBaseAdapter<String> {
		public PopListAdapter(Context context, int itemResId) {
			super(context, itemResId);
		}

		boolean isNight;

		public void onNightModeChange(boolean isNight) {
			this.isNight = isNight;
		}

		@Override
		public void bindView(int position, View view) {
			TextView tv = (TextView) view;
			tv.setTextColor(isNight ? 0xFF999999 : 0xFF333333);
			tv.setText((CharSequence) getItem(position));
		}
	}
}
