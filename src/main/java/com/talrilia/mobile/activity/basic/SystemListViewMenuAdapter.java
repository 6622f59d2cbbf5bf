/*
 * Adapter for a menu list whose rows are ListViewMenu items, each shown as a title with an
 * accessory icon coloured by the night-mode flag. New rows are inflated from R.layout.menulist,
 * and their views are found by the names in R.string.menulist_layout. The holder is stored in the
 * row's tag so recycled rows skip the lookup.
 */
package com.talrilia.mobile.activity.basic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.data.resolver.impl.ListViewMenu;
import com.talrilia.mobile.util.ThemeUtils;

import java.util.List;

/**
 * 大项目listviewMenuAdapter
 */
public class SystemListViewMenuAdapter extends SystemBasicAdapter {
	ViewHolder	holder	= null;
	public int gravitytype = 0;
	public class ViewHolder {
		TextView		title;
		ImageView		go;
		LinearLayout	menulistlayout0;
		LinearLayout	menulistlayout1;
		LinearLayout	menulistlayout2;
	}

	/**
	 * 功能:SystemListViewMenuAdapter构造函数
	 * @param context
	 * @param list
	 * @param listview
	 */
	public SystemListViewMenuAdapter(Context context, List<?> list, ListView listview) {

		super(context, list, listview);
	}

	public String setLayoutName() {
		return "menulist_layout";
	}

	@Override
	public void setViewsProperty() {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			// Resolved by reflection on every call, even for recycled rows.
			int layoutResID = getResourceId("layout", getLayoutRoot(this.setLayoutName()));
			if (convertView == null) {
				convertView = mInflater.inflate(layoutResID, null);
				viewHashMapObj = getViewInLayout(convertView);

				holder = new ViewHolder();

				holder.menulistlayout0 = (LinearLayout) viewHashMapObj.get("menulistlayout0");
				holder.menulistlayout1 = (LinearLayout) viewHashMapObj.get("menulistlayout1");
				holder.menulistlayout2 = (LinearLayout) viewHashMapObj.get("menulistlayout2");

				holder.title = (TextView) viewHashMapObj.get("title");
				holder.go = (ImageView) viewHashMapObj.get("go");
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {
		}

		// Every item must be a ListViewMenu, or this cast throws.
		ListViewMenu tmpMenu = (ListViewMenu) items.get(position);

		holder.title.setText(tmpMenu.getTitle());
		// Colours are set on each bind, so recycled rows pick up the current night mode.
		holder.title.setTextColor(ThemeUtils.getColor(getContext(), ThemeUtils.COLOR_KEY_LISTVIEW_TEXT, isNight));
		holder.go.setBackgroundResource(ThemeUtils.getDrawableRes(
				ThemeUtils.IMAGE_KEY_ACCESSORY, isNight));

		setViewsProperty();
		return convertView;
	}

	/** 更改主题 */
	@Override
	public void onNightModeChange(boolean bNight) {
		super.onNightModeChange(bNight);
		// Stores the flag, then redraws only when there are rows to restyle.
		if (!isEmpty()) {
			notifyDataSetChanged();
		}
	}
}
