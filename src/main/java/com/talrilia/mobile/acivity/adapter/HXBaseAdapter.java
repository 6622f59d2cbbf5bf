/*
 * Generic list adapter over a List<T>: subclasses supply only bindView, and getView inflates the
 * row from the layout id given at construction, or reuses the recycled row, before binding. Every
 * change to the list is made under a private lock. Most changes then notify the list view, but
 * addSC and removeSC do not, so their caller must call notifyDataSetChanged. add and addSC insert
 * at the front.
 */
package com.talrilia.mobile.acivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 任意类型数据源的ListView的Adapter通用封装（同 HXMapBaseAdapter）。
 * 
 * @see BaseAdapter
 */
public abstract class HXBaseAdapter<T> extends BaseAdapter {

	private final Object mLock = new Object();

	protected LayoutInflater mInflater;

	private Context mContext;

	private int mItemLayoutId;

	/**
	 * The constructor keeps the caller's list by reference and getData returns that same object,
	 * so a change made through either is seen by the adapter.
	 */
	protected List<T> mData;

	/**
	 * 构造函数。
	 * 
	 * @param context
	 * @param itemLayoutId
	 * @param data
	 *            数据集合
	 */
	public HXBaseAdapter(Context context, int itemLayoutId,
			List<T> data) {
		mContext = context;
		mItemLayoutId = itemLayoutId;
		mData = data;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public HXBaseAdapter(Context context, int itemResId) {
		this(context, itemResId, new ArrayList<T>());
	}

	public void addAll(List<T> items) {
		addAll(items, true);
	}

	/**
	 * addAll(items) replaces the contents; pass clear as false to append instead. The view is
	 * notified after the lock is released.
	 */
	public void addAll(List<T> items, boolean clear) {
		synchronized (mLock)
		{
			if (clear) {
				mData.clear();
			}
			mData.addAll(items);
		}
		notifyDataSetChanged();
	}

	public void remove(T item) {
		synchronized (mLock) {
			mData.remove(item);
		}
		notifyDataSetChanged();
	}
	
	public void removeSC(T item) {
		synchronized (mLock) {
			mData.remove(item);
		}
	}
	
	public void addSC(T item) {
		synchronized (mLock) {
			mData.add(0,item);
		}
	}

	public void add(T item) {
		synchronized (mLock) {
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

	public List<T> getData() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift whenever an item is inserted at the front.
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
