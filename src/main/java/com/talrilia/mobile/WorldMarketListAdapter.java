/*
 * Binds world index rows to a slidable list. getView builds each row once and keeps its view map
 * in the tag, then fills the fields, choosing the colour from the sign of the change.
 * setSlidableListView and onNightModeChange keep the header and rows in step with the day or night
 * theme.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.mobile.data.resolver.impl.WorldMarketDataContext;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.HashMap;
import java.util.List;

/**
 * 全球视野 list: one world index a row (name and code fixed, price, change, change rate and time
 * scrolling), coloured by the sign of the change.
 */
public class WorldMarketListAdapter extends SlidableListAdapter {

	/**
	 * Held only to recolour the list's header row when the mode changes.
	 */
	private SlidableListView listView;

	public WorldMarketListAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public String setHeadLayoutName() {
		return "worldmarkethead_layout";
	}

	@Override
	public String setLayoutName() {
		return "worldmarketitem_layout";
	}

	@Override
	public void setViewsProperty() {
	}

	public void setSlidableListView(SlidableListView lv) {
		listView = lv;
		// Applies the current mode as soon as the list is attached, so the header starts out in
		// the right colour.
		onNightModeChange(ThemeUtils.getMode(getContext()));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, View> views;
		try {
			// A new row is inflated and its view map stored as the tag; a reused row reads the map
			// back, which saves looking the views up again.
			if (convertView == null) {
				SlidableListItem itemView = new SlidableListItem(mContext,
						getResourceId("layout", getLayoutRoot(setLayoutName())));
				views = getViewInLayout(itemView.parentView, setLayoutName());
				convertView = itemView;
				convertView.setTag(views);
			} else {
				@SuppressWarnings("unchecked")
				HashMap<String, View> tag = (HashMap<String, View>) convertView.getTag();
				views = tag;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If building the row fails, the old row or a blank View is returned, so the list
			// still draws.
			return convertView == null ? new View(mContext) : convertView;
		}
		WorldMarketDataContext item = null;
		// An out-of-range position or an item of another type leaves item null, and every field
		// then shows "--".
		if (items != null && position < items.size() && items.get(position) instanceof WorldMarketDataContext) {
			item = (WorldMarketDataContext) items.get(position);
		}
		String change = item == null ? null : item.getChange();
		int color = ThemeUtils.getColor(getResources(), ThemeUtils.COLOR_KEY_SLIDABLE_LIST_ITME_TITLE, isNight);
		// "-1.20" is green; "0", "+0.00" and "" keep the title colour; "0.5" or "+3" is red. A
		// "-0.00" still starts with "-", so it is green.
		if (change != null && change.startsWith("-")) {
			color = getResources().getColor(R.color.color_drgable_listview_green);
		} else if (change != null && change.length() > 0 && !change.matches("[+]?0+(\\.0+)?")) {
			color = getResources().getColor(R.color.color_drgable_listview_red);
		}
		set(views, "stockname", item == null ? null : item.getStockName(), ThemeUtils.getColor(getResources(), ThemeUtils.COLOR_KEY_SLIDABLE_LIST_ITME_TITLE, isNight));
		set(views, "stockcode", item == null ? null : item.getStockCode(), ThemeUtils.getColor(getResources(), ThemeUtils.COLOR_KEY_SLIDABLE_LIST_ITME_SUBTITLE, isNight));
		set(views, "newprice", item == null ? null : item.getNewPrice(), color);
		set(views, "change", change, color);
		set(views, "changerate", item == null ? null : item.getChangeRate(), color);
		set(views, "time", item == null ? null : item.getTime(), ThemeUtils.getColor(getResources(), ThemeUtils.COLOR_KEY_SLIDABLE_LIST_ITME_SUBTITLE, isNight));
		return convertView;
	}

	/**
	 * Null or empty text shows as "--"; a view name missing from the layout is skipped.
	 */
	private static void set(HashMap<String, View> views, String name, String value, int color) {
		TextView tv = (TextView) views.get(name);
		if (tv != null) {
			tv.setText(value == null || value.length() == 0 ? "--" : value);
			tv.setTextColor(color);
		}
	}

	@Override
	public void onNightModeChange(boolean isNight) {
		super.onNightModeChange(isNight);
		// The header is coloured only while this adapter is the list's adapter and the header
		// exists.
		if (listView != null && listView.getAdapter() == this && listView.mHeaderItem != null) {
			listView.mHeaderItem.setBackgroundColor(ThemeUtils.getColor(getResources(), ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_BG, isNight));
		}
		// Every visible row is redrawn, so the night colours apply at once.
		notifyDataSetChanged();
	}
}
