/*
 * Each year row is built once, and its thirteen TextViews (the year plus twelve months) are cached
 * in the view's tag so a recycled row skips the layout lookup. getView takes the ProfitEntry at
 * the position and fills the year cell. It then sends each month through monthYield, which picks
 * the field, and setYield, which picks the text and color. A missing entry or an empty yield shows
 * "--" in the neutral color.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.mobile.data.resolver.impl.ProfitEntry;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the month detail list: one row per year of a strategy, its year fixed on the left and
 * the twelve monthly yields sliding beside it, red above zero and green below.
 */
public class MonthProfitListAdapter extends SlidableListAdapter {

	private static final int MONTHS = 12;

	private SlidableListView listView;

	public MonthProfitListAdapter(Context context, List<?> it) {
		super(context, it);
	}

	@Override
	public String setHeadLayoutName() {
		return "monthprofitlisthead_layout";
	}

	@Override
	public String setLayoutName() {
		return "monthprofitlistitem_layout";
	}

	@Override
	public void setViewsProperty() {
	}

	public void setSlidableListView(SlidableListView listView) {
		this.listView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		TextView[] cells;
		try {
			if (view == null) {
				SlidableListItem itemView = new SlidableListItem(mContext,
						getResourceId("layout", getLayoutRoot(setLayoutName())));
				HashMap<String, View> views = getViewInLayout(itemView.parentView);
				// Index 0 holds the year and indices 1 to 12 the months, so cells[i] lines up with
				// monthYield(entry, i).
				cells = new TextView[MONTHS + 1];
				cells[0] = (TextView) views.get("month_year");
				for (int i = 1; i <= MONTHS; i++) {
					cells[i] = (TextView) views.get("month_m" + i);
				}
				view = itemView;
				view.setTag(cells);
			} else {
				cells = (TextView[]) view.getTag();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If inflating or the view lookup throws, the recycled view is returned unfilled; it
			// may be null when nothing was recycled.
			return view;
		}
		// A position past the end or an item that is not a ProfitEntry gives a null entry. That
		// row then shows dashes rather than failing.
		Object item = items != null && items.size() > position ? items.get(position) : null;
		ProfitEntry entry = item instanceof ProfitEntry ? (ProfitEntry) item : null;
		cells[0].setText(entry == null ? "--" : entry.getYear_name());
		for (int i = 1; i <= MONTHS; i++) {
			String yield = entry == null ? null : monthYield(entry, i);
			setYield(cells[i], yield);
		}
		return view;
	}

	private void setYield(TextView cell, String yield) {
		if (yield == null || yield.trim().length() == 0) {
			cell.setText("--");
			cell.setTextColor(getResources().getColor(R.color.color_drgable_listview_gyan));
			return;
		}
		// The raw text is shown with a percent sign even when it does not parse. For example
		// "1.25" shows as 1.25% in red, and "-0.5" as -0.5% in green.
		cell.setText(yield + "%");
		double value;
		try {
			value = Double.parseDouble(yield.trim());
		} catch (NumberFormatException e) {
			// Text that cannot be parsed counts as zero and so gets the neutral color.
			value = 0;
		}
		int color = value > 0 ? R.color.color_drgable_listview_red
				: value < 0 ? R.color.color_drgable_listview_green : R.color.color_drgable_listview_gyan;
		cell.setTextColor(getResources().getColor(color));
	}

	/** The yield of month 1 to 12 of a year's entry. */
	static String monthYield(ProfitEntry entry, int month) {
		// Any month outside 1 to 12 returns null, which setYield shows as "--".
		switch (month) {
		case 1: return entry.getM1_month_yield();
		case 2: return entry.getM2_month_yield();
		case 3: return entry.getM3_month_yield();
		case 4: return entry.getM4_month_yield();
		case 5: return entry.getM5_month_yield();
		case 6: return entry.getM6_month_yield();
		case 7: return entry.getM7_month_yield();
		case 8: return entry.getM8_month_yield();
		case 9: return entry.getM9_month_yield();
		case 10: return entry.getM10_month_yield();
		case 11: return entry.getM11_month_yield();
		case 12: return entry.getM12_month_yield();
		default: return null;
		}
	}
}
