/*
 * Generic single-level list adapter backed by a list of string-keyed maps, one map per row. Each
 * mutator changes that list under a lock. add, addAll, remove and clear then call
 * notifyDataSetChanged, while addSC and removeSC leave the refresh to the caller. getView inflates
 * the item layout only when no recycled view is given and then calls the abstract bindView with
 * the position.
 */
package com.talrilia.mobile.acivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Map形式数据源的ListView的Adapter通用封装。
 * 
 * @see BaseAdapter
 */
public abstract class HXMapBaseAdapter<T> extends BaseAdapter {

	private final Object mLock = new Object();

	/**
	 * Protected so that subclasses can inflate extra views.
	 */
	protected LayoutInflater mInflater;

	private Context mContext;

	private int mItemLayoutId;

	/**
	 * getCount calls size() directly, so data given to the three-argument constructor must not be
	 * null; the two-argument constructor supplies an empty ArrayList.
	 */
	protected List<Map<String, Object>> mData;

	/**
	 * 构造函数。
	 * 
	 * @param context
	 * @param itemLayoutId
	 * @param data
	 *            数据集合
	 */
	public HXMapBaseAdapter(Context context, int itemLayoutId,
			List<Map<String, Object>> data) {
		mContext = context;
		mItemLayoutId = itemLayoutId;
		mData = data;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public HXMapBaseAdapter(Context context, int itemResId) {
		this(context, itemResId, new ArrayList<Map<String, Object>>());
	}

	public void addAll(List<Map<String, Object>> items) {
		addAll(items, true);
	}

	public void addAll(List<Map<String, Object>> items, boolean clear) {
		synchronized (mLock)
		{
			if (clear) {
				mData.clear();
			}
			mData.addAll(items);
		}
		notifyDataSetChanged();
	}

	public void remove(Map<String, Object> item) {
		synchronized (mLock) {
			// List.remove(Object) removes only the first element equal to item.
			mData.remove(item);
		}
		notifyDataSetChanged();
	}
	
	public void removeSC(Map<String, Object> item) {
		synchronized (mLock) {
			mData.remove(item);
		}
	}
	
	public void addSC(Map<String, Object> item) {
		synchronized (mLock) {
			// Inserted at index 0, like add, but with no redraw; the caller must notify.
			mData.add(0,item);
		}
	}

	public void add(Map<String, Object> item) {
		synchronized (mLock) {
			// New items go to the front, so the most recently added row appears first.
			mData.add(0, item);
		}

		notifyDataSetChanged();
	}

	public void clear() {
		synchronized (mLock) {
			mData.clear();
		}

		notifyDataSetChanged();
	}

	public Context getContext() {
		return mContext;
	}

	public List<Map<String, Object>> getData() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, mItemLayoutId);
	}

	/**
	 * Bind data to item view.
	 * 
	 * @param position
	 * @param convertView
	 */
	public abstract void bindView(int position, View convertView);

	/**
	 * The layout id is a parameter; getView passes mItemLayoutId. Both fresh and recycled views go
	 * through bindView.
	 */
	protected View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
		View v;
		if (convertView == null) {
			v = mInflater.inflate(resource, parent, false);
		} else {
			v = convertView;
		}

		bindView(position, v);

		return v;
	}
}
