/*
 * Generic expandable-list adapter whose data is a list of pairs, each holding a String group item
 * and that group's child list. The data may be null until addAll(List) installs it; until then the
 * count and lookup methods report zero or null. The position-based addAll overloads change one
 * group's children in place under a lock. onNightModeChange stores a flag that subclasses can read
 * in their bind methods. Each of these mutators calls notifyDataSetChanged afterwards. Views are
 * inflated only when no recycled view is given, then passed to the abstract bind methods.
 */
package com.talrilia.mobile.acivity.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.talrilia.mobile.com.CommonUtils;

import java.util.List;

/**
 * 可扩展ListView的Adapter通用封装。
 * 
 * @see BaseExpandableListAdapter
 */
public abstract class HXBaseExpandableListAdapter2<E> extends BaseExpandableListAdapter {

	private final Object mLock = new Object();

	private Context mContext;

	private LayoutInflater mInflater;

	private int mGroupLayoutId;
	private int mChildLayoutId;

	/**
	 * The position-based addAll methods skip any group whose second element is null.
	 */
	protected List<Pair<String, List<E>>> mData;
	
	/**
	 * Only stored here; subclasses decide how it changes what they bind.
	 */
	protected boolean isNight=false;

	/**
	 * 构造函数。
	 * 
	 * @param context
	 * @param groupLayoutId
	 * @param childLayoutId
	 * @param data
	 *            数据集合
	 */
	public HXBaseExpandableListAdapter2(Context context, int groupLayoutId, int childLayoutId, List<Pair<String, List<E>>> data) {
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mGroupLayoutId = groupLayoutId;
		mChildLayoutId = childLayoutId;
		mData = data;
	}

	public HXBaseExpandableListAdapter2(Context context, int groupLayoutId, int childLayoutId) {
		this(context, groupLayoutId, childLayoutId, null);
	}

	public Context getContext() {
		return mContext;
	}
	
	public LayoutInflater getLayoutInflater() {
		return mInflater;
	}

	/**
	 * 替换全部数据
	 * @param data：新的数据集合
	 */
	public void addAll(List<Pair<String, List<E>>> data) {

		synchronized (mLock) {
			// The caller's list becomes the adapter's data by reference, so the caller's later
			// edits show up at the next redraw.
			mData =  data;
		}

		notifyDataSetChanged();
	}
	/**
	 * 为数据项添加子数据，默认清空原有数据。默认更新
	 * 
	 * @param groupPosition
	 * @param childData
	 */
	public void addAll(int groupPosition, List<E> childData) {

		synchronized (mLock) {

			int groupCount = getGroupCount();
			// A null data list (count 0) or an out-of-range position leaves the data unchanged,
			// but the adapter is still notified.
			if (groupCount > 0 && groupPosition >= 0 && groupPosition < groupCount) {
				Pair<String, List<E>> pair = mData.get(groupPosition);
				if (pair.second != null) {
					pair.second.clear();// 清空原有数据
					// Unlike the three-argument overload, childData is added without an emptiness
					// check.
					pair.second.addAll(childData);
				}
			}
		}

		notifyDataSetChanged();
	}
	
	/**
	 * 为数据项添加子数据，可指定是否清空原有数据。默认更新
	 * 
	 * @param groupPosition
	 * @param childData
	 * @param isClearOld
	 *            是否清空原有数据
	 */
	public void addAll(int groupPosition, List<E> childData, boolean isClearOld) {

		synchronized (mLock) {

			int groupCount = getGroupCount();
			if (groupCount > 0 && groupPosition >= 0 && groupPosition < groupCount) {
				Pair<String, List<E>> pair = mData.get(groupPosition);
				if (pair.second != null) {
					if(isClearOld)
						pair.second.clear();// 清空原有数据
					
					// Children are appended only when CommonUtils.isEmpty returns false. Clearing
					// is decided separately by isClearOld.
					if(!CommonUtils.isEmpty(childData))
						pair.second.addAll(childData);
				}
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * 昼夜模式变化
	 * @param isNight
	 */
	public void onNightModeChange(boolean isNight){
		this.isNight=isNight;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Unlike getGroup and getChild, the position is not range-checked here.
		return mData == null ? 0 : mData.get(groupPosition).second.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// An out-of-range position yields null, so bindGroupView can receive a null group.
		return mData == null || groupPosition < 0 || groupPosition >= mData.size() ? null : mData.get(groupPosition).first;
	}

	@Override
	public E getChild(int groupPosition, int childPosition) {
		return mData == null || groupPosition < 0 || groupPosition >= mData.size() ? null : mData.get(groupPosition).second.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are the sum of both positions; for example, group 1 child 2 and group 2 child 1 both
		// give 3.
		return groupPosition + childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) {
			v = mInflater.inflate(mGroupLayoutId, parent, false);
		} else {
			v = convertView;
		}
		// Recycled views are bound as well, so subclasses must overwrite everything they display.
		bindGroupView(v, getGroup(groupPosition), groupPosition, isExpanded);
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) {
			v = mInflater.inflate(mChildLayoutId, parent, false);
		} else {
			v = convertView;
		}
		bindChildView(v, getChild(groupPosition, childPosition), groupPosition, childPosition, isLastChild);
		return v;
	}

	/**
	 * Bind data to group item view.
	 * 
	 * @param view
	 * @param groupData
	 *            data of this group
	 * @param groupPosition
	 * @param isExpanded
	 */
	public abstract void bindGroupView(View view, Object groupData, int groupPosition, boolean isExpanded);

	/**
	 * Bind data to child item view.
	 * 
	 * @param view
	 * @param childData
	 *            data of this child in specified group
	 * @param groupPosition
	 * @param childPosition
	 * @param isLastChild
	 */
	public abstract void bindChildView(View view, E childData, int groupPosition, int childPosition, boolean isLastChild);

}
