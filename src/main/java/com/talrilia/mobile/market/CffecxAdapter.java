/*
 * Fills each row of the right-hand index futures pane from a RightModel. Ten text views get the
 * ten values in a fixed order, all in one colour chosen by the sign of the model's up-or-down
 * flag, and three extra text views of the layout are hidden.
 */
package com.talrilia.mobile.market;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.adapter.CommonAdapter;
import com.talrilia.mobile.adapter.ViewHolder;

import java.util.List;

/**
 * Right, scrolling pane of the index futures (中金所) table: the ten columns of the header tabs,
 * coloured by the sign of the change. A null row (waiting for data) is hidden.
 */
public class CffecxAdapter extends CommonAdapter<RightModel> {

	private final int colorRise;
	private final int colorFall;
	private final int colorFlat;

	public CffecxAdapter(Context context, List<RightModel> mDatas, ListView listView) {
		super(context, mDatas, R.layout.layout_right_item);
		// The three colours are read from resources once here rather than on every bind.
		colorRise = mContext.getResources().getColor(R.color.color_market_rise);
		colorFall = mContext.getResources().getColor(R.color.color_market_fall);
		colorFlat = mContext.getResources().getColor(R.color.color_drgable_listview_gyan);
	}

	@Override
	public void convert(ViewHolder helper, RightModel item, int position) {
		if (item == null) {
			helper.getConvertView().setVisibility(View.INVISIBLE);
			return;
		}
		// Visibility is reset on each bind because a view that held a null row may be recycled for
		// a real one.
		helper.getConvertView().setVisibility(View.VISIBLE);
		// A positive flag gives the rise colour, a negative one the fall colour, and zero the flat
		// colour.
		int color = item.getUpOrDownFlag() > 0 ? colorRise : item.getUpOrDownFlag() < 0 ? colorFall : colorFlat;
		// The order of values must match ids index for index; both arrays have ten entries.
		String[] values = {item.getPrice(), item.getUpDownRate(), item.getUpDown(), item.getOpenInterest(),
				item.getAddPosition(), item.getLastSettle(), item.getBuyPrice(), item.getSellPrice(),
				item.getVolume(), item.getHigh()};
		int[] ids = {R.id.right_item_textview0, R.id.right_item_textview1, R.id.right_item_textview2,
				R.id.right_item_textview3, R.id.right_item_textview4, R.id.right_item_textview5,
				R.id.right_item_textview6, R.id.right_item_textview7, R.id.right_item_textview8,
				R.id.right_item_textview9};
		for (int i = 0; i < ids.length; i++) {
			TextView tv = helper.getView(ids[i]);
			tv.setVisibility(View.VISIBLE);
			tv.setText(values[i]);
			tv.setTextColor(color);
		}
		helper.getView(R.id.right_item_textviews0).setVisibility(View.GONE);
		helper.getView(R.id.right_item_textviews1).setVisibility(View.GONE);
		helper.getView(R.id.right_item_textviews2).setVisibility(View.GONE);
	}
}
