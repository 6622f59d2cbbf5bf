/*
 * Shows a list of TransactionEntry rows with stock name, time, count, price, buy/sell side and
 * stock code. Row views are recycled through a ViewHolder, and the side text is coloured red or
 * green by its value.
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
import com.talrilia.mobile.data.resolver.impl.TransactionEntry;

import java.util.ArrayList;

public class TransactionAdapter extends BaseAdapter {
	private ArrayList<TransactionEntry> hotlist; //数据源
	private LayoutInflater inflater;
	private ListView listView;
	private  Context context;
	/**
	 * The cast is unchecked, so a list holding other element types only fails later, in getView,
	 * with a ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public TransactionAdapter(ArrayList<?> lt, Context context, ListView listv) {
		//数据源
		this.hotlist = (ArrayList<TransactionEntry>) lt;	
		//导入布局填充
		this.inflater = LayoutInflater.from(context);
		this.listView = listv;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows, so getView is never reached for it.
		return this.hotlist != null&&this.hotlist.size() > 0 ? this.hotlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		//设置当前项数据
		return this.hotlist != null && this.hotlist.size() > 0 ? this.hotlist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across data changes.
		return position;
	}
	static class ViewHolder{
        TextView stockName;
        TextView historytime;
    	TextView saleCount;
    	TextView price;
    	TextView salebuy;
    	TextView stockCode;
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
	 ViewHolder holder = null;
		// A new view is inflated and its holder built only when there is no view to recycle;
		// otherwise the holder comes back from the tag.
		if(convertView == null){
	           holder = new ViewHolder();
	           convertView = inflater.inflate(R.layout.transactionitems, null);
	           holder.stockName = (TextView)convertView.findViewById(R.id.stockName);
	           holder.historytime = (TextView)convertView.findViewById(R.id.historytime);
	           holder.saleCount = (TextView)convertView.findViewById(R.id.saleCount);
	           holder.price = (TextView)convertView.findViewById(R.id.price);
	           holder.salebuy = (TextView)convertView.findViewById(R.id.salebuy);
	           holder.stockCode = (TextView)convertView.findViewById(R.id.stockCode);
	           convertView.setTag(holder); 
	        }else {
	           holder = (ViewHolder)convertView.getTag();
	        }
	   TransactionEntry rdc = this.hotlist.get(position);
		if (rdc != null) {
			holder.stockName.setText(rdc.getStockName());
			holder.historytime.setText(rdc.getHistorytime());
			holder.saleCount.setText(rdc.getSaleCount());
			holder.price.setText(rdc.getPrice());
			holder.salebuy.setText(rdc.getSalebuy());
			holder.stockCode.setText(rdc.getStockCode());
			// The side text is trimmed before matching "买入" (red) or "卖出" (green); any other value
			// keeps whatever colour the view already had.
			if(rdc.getSalebuy().trim().equals("买入")){
				holder.salebuy.setTextColor(context.getResources().getColor(R.color.color_drgable_listview_red));
			}else if(rdc.getSalebuy().trim().equals("卖出")){
				holder.salebuy.setTextColor(context.getResources().getColor(R.color.color_drgable_listview_green));
			}
		}
		return convertView;
	}
}
