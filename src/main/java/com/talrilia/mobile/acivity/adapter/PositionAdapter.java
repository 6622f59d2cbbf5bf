/*
 * Binds a list of stock positions to rows showing the stock name, action count, sale count and
 * price, each taken directly from a PositionEntry. The constructor takes the list by unchecked
 * cast, and getCount and getItem treat a null or empty list as having no rows. getView reuses
 * inflated rows through a ViewHolder kept as the view's tag.
 */
package com.talrilia.mobile.acivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.data.resolver.impl.PositionEntry;

import java.util.ArrayList;

public class PositionAdapter extends BaseAdapter {

	private ArrayList<PositionEntry> hotlist;
	private LayoutInflater inflater;
	private ListView listView;

	public PositionAdapter(ArrayList<?> data, Context context, ListView mlistView) {
		// Unchecked cast: elements of another type pass here and fail only when getView reads them
		// as PositionEntry.
		this.hotlist = (ArrayList<PositionEntry>) data;
		inflater = LayoutInflater.from(context);
		listView = mlistView;
	}
	
	@Override
	public int getCount() {
		// A null list and an empty list both report 0 rows, so getView is never called for them.
		if (hotlist != null && hotlist.size() > 0) {
			return hotlist.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (hotlist != null && hotlist.size() > 0) {
			return hotlist.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is none to recycle, and its four text views are
		// cached in the holder tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.positionitems, null);
			holder.stockName = (TextView) convertView.findViewById(R.id.stockName);
			holder.stockActionCount = (TextView) convertView.findViewById(R.id.stockActionCount);
			holder.saleCount = (TextView) convertView.findViewById(R.id.saleCount);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PositionEntry hotEntry = hotlist.get(position);
		if (hotEntry != null) {
			// All four fields are set on every bind, so a recycled row shows only this entry's
			// values.
			holder.stockName.setText(hotEntry.getStockName());
			holder.stockActionCount.setText(hotEntry.getStockActionCount());
			holder.saleCount.setText(hotEntry.getSaleCount());
			holder.price.setText(hotEntry.getPrice());
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView stockName,saleCount,stockActionCount,price;
	}
}
