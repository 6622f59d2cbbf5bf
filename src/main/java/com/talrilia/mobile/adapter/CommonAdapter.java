package com.talrilia.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrilia.mobile.acivity.adapter.BasicImageLoader;

import java.util.List;

/**
 * A list adapter over a list of items and one row layout: the row views are kept in a
 * ViewHolder and each row is bound by convert().
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;
	/** Loads row images (the news comments' user logos). */
	protected BasicImageLoader imageLoader = new BasicImageLoader();

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	/** Puts a new list of items in place; the caller then calls notifyDataSetChanged. */
	public void setList(List<T> list) {
		this.mDatas = list;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
		convert(viewHolder, getItem(position), position);
		return viewHolder.getConvertView();
	}

	/** Binds one row. */
	public abstract void convert(ViewHolder helper, T item, int position);
}
