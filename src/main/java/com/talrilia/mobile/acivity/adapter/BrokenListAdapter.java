/*
 * Renders each row of a broker or security list as a single themed name. Rows are inflated once
 * and reused through a ViewHolder kept in the view's tag, and colors are reapplied on every bind
 * from the day or night theme.
 */
package com.talrilia.mobile.acivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.data.entity.Broker;
import com.talrilia.mobile.security.SecurityList;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.ui.component.SosUniversalListView;

import java.util.ArrayList;

public class BrokenListAdapter extends SosSpecAdapter {
	/**
	 * Holds the holder of the most recently bound row; each bind overwrites it.
	 */
	private ViewHolder viewholder;

	private int item_layout_id;
	private int broken_name_id;
	private int content_id;
	private int line_id;

	protected LayoutInflater mInflater;
	public BrokenListAdapter(Context context, SosUniversalListView lv) {
		super(context, lv);
		// Replaces the inherited item list with an empty one before anything is bound.
		all = new ArrayList<>();
		mInflater = LayoutInflater.from(context);
		initID();
	}

	private void initID() {
		try {
			item_layout_id = R.layout.trade_broken_item;
			broken_name_id = R.id.hexuntrade_broken_name;
			content_id = R.id.hexuntrade_content;
			line_id = R.id.hexuntrade_divider;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View getAmazingView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				// Inflated with a null parent, so the layout parameters of the layout's root are
				// not applied.
				convertView = mInflater.inflate(item_layout_id, null);
				viewholder = new ViewHolder();

				viewholder.contentLayout = (LinearLayout) convertView.findViewById(content_id);
				viewholder.brokenNameTv = (TextView) convertView.findViewById(broken_name_id);
				viewholder.divider = convertView.findViewById(line_id);
						
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			// Broker rows show the broker name and SecurityList rows the security name; for any
			// other type, the text keeps whatever a recycled row showed before.
			Object obj = getItem(position);

			if (obj != null) {
				if(obj instanceof Broker){
					viewholder.brokenNameTv.setText(((Broker) obj).getBrokerName());
				}else if(obj instanceof SecurityList){
					viewholder.brokenNameTv.setText(((SecurityList) obj).getSecurityName());
				}
				
				// Colors are set on every bind, not only at inflation, so a recycled row picks up
				// the current isNight theme.
				viewholder.contentLayout
						.setBackgroundColor(ThemeUtils.getColor(context,ThemeUtils.COLOR_KEY_LISTVIEW_BG,isNight));
				viewholder.brokenNameTv
						.setTextColor(ThemeUtils.getColor(context,
								ThemeUtils.COLOR_KEY_LISTVIEW_TEXT,isNight));
				viewholder.divider
						.setBackgroundResource(ThemeUtils
								.getDrawableRes(ThemeUtils.IMAGE_KEY_LIST_DIVIDER,isNight));
			}
			
		} catch (Exception e) {
			// Any exception is printed and the view is still returned, possibly only partly bound.
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		TextView brokenNameTv;
		LinearLayout contentLayout;
		View divider;
	}
}
