/*
 * An adapter for list rows built from the "menulist_layout" layout, which the SystemBasicAdapter
 * helpers find by name. It keeps each row's child views in a ViewHolder stored on the row tag, so
 * recycled rows skip the lookup. Each row shows a ListViewMenu title, with the title colour and
 * the arrow drawable taken from ThemeUtils for the current night mode.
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
 * 菜单列表listview的适配器
 *
 */
public class RankingHomeAdapter extends SystemBasicAdapter {
	/**
	 * Shared across getView calls; each call assigns it before binding.
	 */
	ViewHolder holder = null;
	public int gravitytype = 0;

	public RankingHomeAdapter(Context con, List<?> list,ListView listview) {
		super(con, list,listview);
		
	}

	public String setLayoutName() {
		return "menulist_layout";
	}

	public void setViewsProperty() {
	}

	public View getView(int position, View view, ViewGroup par) {
		try {
			int id = getResourceId("layout", getLayoutRoot(setLayoutName()));
			// A null view means a new row: inflate it and build the holder. Otherwise reuse the
			// holder from the recycled row's tag.
			if (view == null) {
				view = mInflater.inflate(id, null);
				viewHashMapObj = getViewInLayout(view);
				holder = new ViewHolder();
				holder.menulistlayout0 = (LinearLayout) viewHashMapObj.get("menulistlayout0");
				holder.menulistlayout1 = (LinearLayout) viewHashMapObj.get("menulistlayout1");
				holder.menulistlayout2 = (LinearLayout) viewHashMapObj.get("menulistlayout2");
				holder.title = (TextView) viewHashMapObj.get("title");
				holder.go = (ImageView) viewHashMapObj.get("go");
				
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
		} catch (Exception e) {
		}
		// items must hold ListViewMenu objects, or this cast throws ClassCastException.
		ListViewMenu listViewMenu = (ListViewMenu)items.get(position);
		holder.title.setText(listViewMenu.getTitle());
		// isNight comes from the superclass and selects the day or night colour.
		holder.title.setTextColor(ThemeUtils.getColor(getResources(),ThemeUtils.COLOR_KEY_SLIDABLE_LIST_ITME_TITLE,isNight));
		holder.go.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_ACCESSORY,isNight));
		setViewsProperty();
		return view;
	}

	public class ViewHolder {

		LinearLayout menulistlayout0;
		LinearLayout menulistlayout1;
		LinearLayout menulistlayout2;
		TextView title;
		ImageView go;
	}

    public void addData(List<?> list) {
        // A null list is ignored, and the current rows stay as they are.
        if (list != null) {
            setitems(list);
            super.notifyDataSetChanged();
        }
    }

    @Override
    public void onNightModeChange(boolean isNight) {
        super.onNightModeChange(isNight);
        // Rebinds the visible rows so they take the new theme colours.
        notifyDataSetChanged();
    }
}
