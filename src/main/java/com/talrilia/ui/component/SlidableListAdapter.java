/*
 * Base adapter for slidable lists that resolves layout and view ids by name through getResourceId
 * and uses each row's position as its id.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.talrilia.mobile.activity.basic.SystemBasicAdapter;
import com.talrilia.mobile.util.LogUtils;

import java.util.HashMap;
import java.util.List;

public abstract class SlidableListAdapter extends SystemBasicAdapter {
    
    protected Context mContext;
    
    public SlidableListAdapter(Context context, List<?> it, ListView lv) {
        super(context, it, lv);
        mContext = context;
    }
    
    public SlidableListAdapter(Context context, List<?> it) {
        super(context, it, null);
        mContext = context;
    }

	public abstract String setHeadLayoutName();

	public int getHeadLayoutID() {
		int i = -1;
		try {
			// Only the text before the first underscore names the layout, so "head_main" resolves
			// the layout "head"; any exception, such as from a null name, leaves the result at -1.
			i = getResourceId("layout", setHeadLayoutName().split("_")[0]);
		} catch (Exception e) {
		}
		return i;
	}
    
    /**
     * 从字符串资源 layoutName 读取以逗号分隔的视图名称，在 convertView 中按 id 查找对应视图，
     * 以名称作为 tag 并放入映射返回
     */
    protected final HashMap<String, View> getViewInLayout(View convertView, String layoutName) throws Exception {
        HashMap<String, View> viewHashMap = null;
        int id = getResourceId("string", layoutName);
        String[] viewNames = mContext.getString(id).split(",");
        if (viewNames != null && viewNames.length > 0) { 
            viewHashMap = new HashMap<String, View>();
            int viewNum = viewNames.length;
            for (int ii = 0; ii < viewNum; ii++) {
                String viewName = viewNames[ii];
                // Names whose id lookup gives a value not above zero are skipped; for
                // "title,price" with both ids found, the map holds two views, each tagged with its
                // own name.
                int viewId = getResourceId("id",viewNames[ii]);
                if (viewId > 0) {
                    View view = convertView.findViewById(viewId);
                    view.setTag(viewName);
                    viewHashMap.put(viewName, view);
                    LogUtils.d(setLayoutName(), viewName);
                }
            }
        }
        return viewHashMap;
    }
    
    /**
     * 获取唯一ID
     *
     * @param position
     * @return long
     */
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }
}
