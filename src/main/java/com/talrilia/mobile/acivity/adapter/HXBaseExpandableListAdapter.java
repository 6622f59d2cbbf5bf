/*
 * Generic adapter for an expandable list that keeps group items in one list and each group's
 * children in a list of lists, where the outer index is the group position. The constructor
 * captures the inflater and the two layout ids. getGroupView and getChildView inflate a layout
 * only when no recycled view is passed, then hand the view and its data to the abstract bind
 * methods a subclass implements. addAll replaces or appends one group's children under a lock and
 * then notifies the list to redraw.
 */
package com.talrilia.mobile.acivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可扩展ListView的Adapter通用封装。
 * 
 * @see BaseExpandableListAdapter
 */
public abstract class HXBaseExpandableListAdapter<E> extends BaseExpandableListAdapter {

	/**
	 * Guards changes to the child lists in addAll; notifyDataSetChanged is called after the lock
	 * is released.
	 */
	private final Object mLock = new Object();

	private Context mContext;

	private LayoutInflater mInflater;

	private int mGroupLayoutId;
	private int mChildLayoutId;

	/**
	 * getGroupCount calls size() on this without a null check, so it must not be null.
	 */
	private List<?> mGroupData;
	/**
	 * getChildrenCount and getChild index this by group position, so it needs one inner list for
	 * each group.
	 */
	private List<List<E>> mChildData;

	/**
	 * 构造函数。
	 * 
	 * @param context
	 * @param groupLayoutId
	 * @param childLayoutId
	 * @param groupData
	 *            列表数据集合，键值对
	 * @param childData
	 *            若使用自定议list而不是ArrayList，可以在此构建ChildView的数据
	 */
	public HXBaseExpandableListAdapter(Context context, int groupLayoutId, int childLayoutId, List<?> groupData, List<List<E>> childData) {
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mGroupLayoutId = groupLayoutId;
		mChildLayoutId = childLayoutId;
		mGroupData = groupData;
		// Without child data, one empty list is built per group; for example, 3 groups give 3
		// empty child lists, so every group starts with a count of zero.
		mChildData = childData == null ? getEmptyChildData(groupData) : childData;
	}

	public HXBaseExpandableListAdapter(Context context, int groupLayoutId, int childLayoutId, List<?> groupData) {
		this(context, groupLayoutId, childLayoutId, groupData, null);
	}

	/**
	 * 获取空数据。
	 */
	List<List<E>> getEmptyChildData(List<?> groupData) {
		// The size is read once, so the child lists match the group count at construction time.
		int count = groupData.size();
		List<List<E>> emptyChildData = new ArrayList<List<E>>();
		for (int ii = 0; ii < count; ii++) {
			emptyChildData.add(new ArrayList<E>());
		}
		return emptyChildData;
	}

	/**
	 * 为数据项添加子数据，默认清空原有数据。
	 * 
	 * @param groupPosition
	 * @param childData
	 */
	public void addAll(int groupPosition, List<E> childData) {
		addAll(groupPosition, childData, true);
	}

	/**
	 * 为数据项添加子数据，并可以指定清空原有数据。
	 * 
	 * @param groupPosition
	 * @param childData
	 * @param clear
	 *            是否清空原有数据
	 */
	public void addAll(int groupPosition, List<E> childData, boolean clear) {
		synchronized (mLock) {
			// An out-of-range position changes nothing, but the adapter is still notified below.
			if (groupPosition >= 0 && groupPosition < getGroupCount()) {
				if (clear) {
					mChildData.get(groupPosition).clear();
				}
				// ArrayList.addAll throws NullPointerException for a null collection, so childData
				// must not be null.
				mChildData.get(groupPosition).addAll(childData);
			}
		}
		notifyDataSetChanged();
	}

	public Context getContext() {
		return mContext;
	}

	public List<?> getGroupData() {
		return mGroupData;
	}

	public List<List<E>> getChildData() {
		return mChildData;
	}

	@Override
	public int getGroupCount() {
		return mGroupData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mChildData == null ? 0 : mChildData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupData.get(groupPosition);
	}

	@Override
	public E getChild(int groupPosition, int childPosition) {
		return mChildData == null ? null : mChildData.get(groupPosition).get(
				childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups: child 0 of every group has id 0.
		return childPosition;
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
			// The parent is passed so its layout params apply, and attachToRoot is false because
			// the list view adds the row itself.
			v = mInflater.inflate(mGroupLayoutId, parent, false);
		} else {
			v = convertView;
		}
		// Recycled views reach the binder too, so bindGroupView must reset every field it shows.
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
