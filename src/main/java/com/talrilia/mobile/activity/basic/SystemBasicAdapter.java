/*
 * Base list adapter that keeps its own copy of the rows in items and leaves row building to
 * subclasses. A subclass names its layout through setLayoutName(). getLayoutRoot cuts that name at
 * the first underscore to find the layout. getViewInLayout reads a string resource of the same
 * name that lists view ids, and resolves each id through getResourceId, which looks names up in R
 * by reflection. onNightModeChange stores a night-mode flag for subclasses to read while binding.
 */
package com.talrilia.mobile.activity.basic;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 大项目用于用于自定义view item的基类
 */
public abstract class SystemBasicAdapter extends BaseAdapter {
	private Context											context			= null;
	/**
	 * Each constructor copies the caller's list into a new ArrayList, so later changes to the
	 * caller's list do not reach the adapter.
	 */
	protected List<Object>									items;
	private ListView										listView;
	protected LayoutInflater	mInflater;
	protected HashMap<String, View>	viewHashMapObj	= null;
	protected boolean										isNight;

	public SystemBasicAdapter(Context context, List<?> it, ListView lv) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		items = new ArrayList<Object>();
		items.addAll(it);
		this.listView = lv;

	}

	public SystemBasicAdapter(List<?> list, Context context, ListView listView) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		items = new ArrayList<Object>();
		items.addAll(list);
		this.listView = listView;

	}

	public SystemBasicAdapter(List<?> list, Context context, ListView listView, int rankType) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		items = new ArrayList<Object>();
		items.addAll(list);
		this.listView = listView;

	}

	public Context getContext() {
		return context;
	}

	public Resources getResources() {
		return context.getResources();
	}
	/** 判断夜间模式 */
	public boolean isNight() {
		return isNight;
	}

	/**
	 * 刷新数据
	 * @param it
	 *            新的数据
	 */
	@SuppressWarnings("unchecked")
	public void setitems(List<?> it) {
		// Reuses the existing list and replaces its contents; the view is not told, so callers
		// follow with notifyDataSetChanged().
		if (items != null) {
			items.clear();
		} else {
			items = new ArrayList<Object>();
		}
		
		items.addAll((List<Object>) it);
		
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public abstract String setLayoutName();

	public abstract void setViewsProperty();

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the recycled view unchanged, which is null for a new row; subclasses override this
	 * to build rows.
	 */
	public View getView(int pos, View view, ViewGroup par) {
		return view;
	}

	public class ViewHolder {
	}

	/**
	 * 获取layout的名字,比如 home_layout名字是 home
	 * @param layoutName
	 *            未使用,名字取自setLayoutName()
	 * @return
	 */
	protected String getLayoutRoot(String layoutName) {
		// Keeps the text before the first underscore: menulist_layout gives menulist, which
		// callers resolve as R.layout.menulist.
		String name = setLayoutName().split("_")[0];
		return name;
	}

	/**
	 * 按字符串资源中列出的名称查找布局中的view
	 * @param view
	 * @return
	 */
	protected final HashMap<String, View> getViewInLayout(View view) throws Exception {
		HashMap<String, View> viewHashMap = null;
		String[] viewNames = null;

		// 从字符串资源查找需要映射id的view的名称。
		int id = getResourceId("string", setLayoutName()); // R.string.xxx_layout,xxx为setLayoutName赋值的layout
		// The string resource holds comma-separated view names, for example "title,go", giving one
		// map entry per name.
		viewNames = context.getString(id).split(",");

		if (viewNames != null && viewNames.length > 0) {

			viewHashMap = new HashMap<String, View>();

			int viewNum = viewNames.length;
			for (int ii = 0; ii < viewNum; ii++) {
				String viewName = viewNames[ii];

				// A name without an R.id field makes getResourceId throw, which leaves this
				// method; -1 comes back only when R has no id class.
				int viewId = getResourceId("id", viewNames[ii]);

				// 只处理找到id的view名称
				if (viewId > 0) {
					// A failure for one view, such as a null result from findViewById, is printed
					// and that name is skipped; the remaining names still map.
					try {
						View view2 = view.findViewById(viewId);
						view2.setTag(viewName);
						viewHashMap.put(viewName, view2);

						LogUtils.d(setLayoutName(), viewName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return viewHashMap;
	}

	/**
	 * 根据类名和属性名获取id
	 * @param innerClass
	 * @param fieldName
	 * @return
	 */
	protected final int getResourceId(String innerClass, String fieldName) throws Exception {
		int id = -1;
		// 找到R的内部类
		Class[] classInR = R.class.getClasses();

		// 所要找到的内部类
		String innerClassName = R.class.getPackage().getName() + ".R$" + innerClass;

		int numClassInR = classInR.length;
		for (int ii = 0; ii < numClassInR; ii++) {
			Class<?> tempClass = classInR[ii];

			// Matches the nested class by its binary name, for example
			// com.talrilia.mobile.R$string.
			if (tempClass.getName().equals(innerClassName)) {
				// 查找所要的属性
				try {
					// The field is static, so the argument to getInt is ignored; a missing or
					// non-int field becomes an Exception naming R.innerClass.fieldName.
					id = tempClass.getField(fieldName).getInt(fieldName);
				} catch (Exception e) {
					throw new Exception("not find R." + innerClass + "." + fieldName);
				}

			}
		}

		return id;
	}

	public void onNightModeChange(boolean bNight) {
		this.isNight = bNight;
	}

	public void clear() {
		if (null != items && items.size() > 0) {
			items.clear();
		}
		// Notifies even when nothing was removed.
		notifyDataSetChanged();
	}

	public List<Object> getData() {
		// Returns the live list, so changes made through it show after the next
		// notifyDataSetChanged().
		return items;
	}

}
