/*
 * Builds a full-width popup holding a title, a grid of icon-and-label cells and a bottom button,
 * with PopGridAdapter rendering the cells from maps. The constructor inflates the layout and
 * creates the window, wires the title, grid and button, then loads any initial data. That order
 * matters because setGridData reads the grid's adapter. By default tapping a cell or the button
 * dismisses the popup, and onNightModeChange recolors the frame directly while having the adapter
 * rebind cells with the new text color.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.util.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopGridView {
	private Context mContext;
	private PopupWindow mPopWindow;
	private View mRootView;
	private TextView mTextView;
	private GridView mGridView;
	private Button mButton;

	public PopGridView(Context context) {
		this(context, null);
	}

	public PopGridView(Context context, List<HashMap<String, Object>> gridData) {
		mContext = context;
		createPopWindow();
		setViewsProperty();
		setGridData(gridData);
	}

	public boolean isShowing() {
		return mPopWindow == null ? false : mPopWindow.isShowing();
	}

	public void dismiss() {
		if (mPopWindow != null) {
			mPopWindow.dismiss();
		}
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		if (mPopWindow != null) {
			mPopWindow.showAtLocation(parent, gravity, x, y);
		}
	}

	private void createPopWindow() {
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.pop_grid, null);
		mPopWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setFocusable(true);
		mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
	}

	/**
	 * 设置窗体内各个控件的内容和相关事件
	 */
	private void setViewsProperty() {
		mTextView = (TextView) mRootView.findViewById(R.id.pop_grid_title);

		// The adapter starts with no list; its addAll creates one on first use.
		PopGridAdapter popAdapter = new PopGridAdapter(mContext, null);
		mGridView = (GridView) mRootView.findViewById(R.id.pop_grid_gridView);
		mGridView.setAdapter(popAdapter);
		// Default handler only; setOnItemClickListener replaces it, after which cell taps no
		// longer dismiss the popup unless the new listener does so.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
			}
		});
		
		
		mButton = (Button) mRootView.findViewById(R.id.pop_grid_bottom_button);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setTitle(CharSequence text) {
		mTextView.setText(text);
	}

	public void setGridData(List<HashMap<String, Object>> gridData) {
		// A null or empty list returns early and leaves the current cells as they are, so this
		// method cannot clear the grid.
		if (gridData == null || gridData.size() == 0) {
			return;
		}

		PopGridAdapter popAdapter = (PopGridAdapter) mGridView.getAdapter();
		if (popAdapter != null) {
			popAdapter.addAll(gridData);
		}
	}

	public void setCancelTitle(CharSequence text) {
		mButton.setText(text);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		mGridView.setOnItemClickListener(onItemClickListener);
	}

	public void onNightModeChange(boolean isNight) {
		mRootView.setBackgroundColor(ThemeUtils.getColor(mContext, ThemeUtils.COLOR_KEY_APP_BG, isNight));
		mTextView.setTextColor(ThemeUtils.getColor(mContext, ThemeUtils.COLOR_KEY_LISTVIEW_TEXT, isNight));
		mButton.setTextColor(ThemeUtils.getColor(mContext, ThemeUtils.COLOR_KEY_LISTVIEW_TEXT, isNight));
		mButton.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_SHARE_CANCEL_BTN, isNight));
		// The adapter stores the flag and calls notifyDataSetChanged, so visible cells are rebound
		// with the new text color; cell images come from the data and are not swapped.
		PopGridAdapter adapter = (PopGridAdapter) mGridView.getAdapter();
		if (adapter != null) {
			adapter.onNightModeChange(isNight);
		}
	}

	public static class PopGridAdapter extends BaseAdapter {
		private Context mContext;
		private List<HashMap<String, Object>> mData;
		private boolean isNight = false;

		public PopGridAdapter(Context context, List<HashMap<String, Object>> data) {
			mContext = context;
			mData = data;
		}

		@Override
		public int getCount() {
			return mData == null ? 0 : mData.size();
		}

		@Override
		public Object getItem(int position) {
			// With no list yet, reports null instead of throwing.
			return mData == null ? null : mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return createViewFromResource(position, convertView, parent, R.layout.pop_grid_item);
		}

		/**
		 * Replaces rather than appends: the list is cleared before the new maps are added.
		 */
		public void addAll(List<HashMap<String, Object>> data) {
			if (mData == null) {
				mData = new ArrayList<HashMap<String, Object>>();
			}
			mData.clear();
			mData.addAll(data);
			notifyDataSetChanged();
		}

		private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
			View view;
			if (convertView == null) {
				view = LayoutInflater.from(mContext).inflate(resource, parent, false);
			} else {
				view = convertView;
			}
			bindView(position, view);
			return view;
		}

		private void bindView(int position, View view) {
			// The holder cached in the view's tag avoids repeated findViewById calls when a
			// recycled view is bound again.
			GridItemHolder itemHolder = (GridItemHolder) view.getTag();
			if (itemHolder == null) {
				itemHolder = new GridItemHolder();
				itemHolder.itemImage = (ImageView) view.findViewById(R.id.pop_gird_item_image);
				itemHolder.itemText = (TextView) view.findViewById(R.id.pop_gird_item_text);
				view.setTag(itemHolder);
			}
			// Each map needs "item_image" as an Integer drawable resource and "item_text" as any
			// object, whose toString is shown; a null map skips binding, so a recycled cell keeps
			// its previous contents.
			Map<String, Object> dataSet = mData.get(position);
			if (dataSet != null) {
				itemHolder.itemImage.setImageResource((Integer) dataSet.get("item_image"));
				itemHolder.itemText.setTextColor(ThemeUtils.getColor(mContext, ThemeUtils.COLOR_KEY_LISTVIEW_TEXT, isNight));
				itemHolder.itemText.setText(dataSet.get("item_text").toString());
			}
		}

		public void onNightModeChange(boolean isNight) {
			this.isNight = isNight;
			notifyDataSetChanged();
		}

		class GridItemHolder {
			ImageView itemImage;
			TextView itemText;
		}
	}
}
