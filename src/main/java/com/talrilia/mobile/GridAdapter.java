/*
 * Binds a list of GridViewList items to grid cells, each showing an image resource and a title.
 * getView inflates the layout named by the text before the first underscore in setLayoutName, then
 * finds child views by name with reflection on R. A string resource named after the full layout
 * lists the child ids, and getResourceId reads each name as a field of the matching R inner class.
 * setViewsProperty sizes the image and text from Utility values through the shared holder field,
 * so it must run after getView has set that field.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.resolver.impl.GridViewList;
import com.talrilia.mobile.util.LogUtils;

import java.util.HashMap;
import java.util.List;

public class GridAdapter extends BaseAdapter{
    protected LayoutInflater mInflater;
    private Context context;
    /**
     * Any list type is accepted, but getView casts each element to GridViewList.
     */
    protected List<?> items;
    protected HashMap<String, View> viewHashMapObj = null;
    /**
     * Points at the holder of the cell bound most recently; setViewsProperty works on it.
     */
    ViewHolder holder = null; // viewHolder 定义
    private GridView gridView;
    
    public GridAdapter(Context context, List<?> it,GridView gv) {
    	this.context = context;
        mInflater = LayoutInflater.from(context);       
        items = it;
        gridView = gv;
    }
    public String setLayoutName() {
		return "griditem_layout";
	}
    public void setitems(List<?> it){
    	items = it;
    }
    public int getCount() {// 自建GridView加载组件的条数

        return items.size();
    }
    
    public Object getItem(int position) {//返回索引位置
    	 return items.get(position);
    }
    
    public long getItemId(int position) {
        return position;
    }
    
	public void setViewsProperty() {
		RelativeLayout.LayoutParams gridImageParams = (RelativeLayout.LayoutParams)holder.gridimage.getLayoutParams();
		gridImageParams.height = Utility.heightAndWidthGridViewImageView;
		gridImageParams.width = Utility.heightAndWidthGridViewImageView;
		holder.gridimage.setLayoutParams(gridImageParams);
		holder.gridword.setTextSize(Utility.fontSizeGridViewWord);
	}

    public View getView(int position, View convertView, ViewGroup parent) {
    	try {
			// "griditem_layout" yields the layout resource "griditem".
			int layoutResID = getResourceId("layout", getLayoutRoot(setLayoutName()));
			if (convertView == null) { // 当第一次加载
				convertView = mInflater.inflate(layoutResID, null);// 加载界面对应layout
				viewHashMapObj = getViewInLayout(convertView); // 获取内部所有Views--》数组
				holder = new ViewHolder();
				holder.gridimage = (ImageView) viewHashMapObj.get("imageView"); // 设置imageView
				holder.gridword = (TextView) viewHashMapObj.get("textView"); // 设置显示文字
				convertView.setTag(holder); // 每个组件标签
			} else { // 当滚动GridView时候
				holder = (ViewHolder) convertView.getTag();//获得标签
			}
		} catch (Exception e) {
		}
    	GridViewList tmpGrid = (GridViewList)items.get(position);
    	holder.gridimage.setImageResource(tmpGrid.getTitleImage());
    	holder.gridword.setText(tmpGrid.getTitleName());
    	// Sizes are applied on every bind, since recycled cells come back through here.
    	setViewsProperty();
        return convertView;
    }
    
	protected String getLayoutRoot(String layoutName) {// 控制layout改写
		// The argument is ignored; the name is always derived from setLayoutName.
		return setLayoutName().split("_")[0];
	}
	
	/** 获得当前Viewgroup下的Views */
	protected final HashMap<String, View> getViewInLayout(View convertView)
			throws Exception {
		HashMap<String, View> viewHashMap = null;
		// The names come from the string resource "griditem_layout", comma-separated; getView
		// expects entries "imageView" and "textView".
		int id = getResourceId("string", setLayoutName());
		String[] viewNames = context.getString(id).split(",");

		if (null != viewNames && viewNames.length > 0) {
			viewHashMap = new HashMap<String, View>();
			int viewNum = viewNames.length;
			View view;
			String viewName;
			int viewId;
			for (int index = 0; index < viewNum; index++) {
				viewName = viewNames[index];
				viewId = getResourceId("id", viewNames[index]);
				// Names without a positive id are skipped; each found view is tagged with its own
				// name.
				if (viewId > 0) {
					view = convertView.findViewById(viewId);
					view.setTag(viewName);
					viewHashMap.put(viewName, view);
					LogUtils.d(setLayoutName(), viewName);
				}
			}
		}
		return viewHashMap;
	}

	protected final int getResourceId(String innerClass, String fieldName)
			throws Exception {
		int id = -1;
		Class<?> tempClass;
		// Scans R's nested classes for R$<innerClass> and reads the static int field; a missing
		// field throws naming it, and a missing inner class returns -1.
		Class<?>[] classInR = R.class.getClasses();

		String innerClassName = R.class.getPackage().getName() + ".R$" + innerClass;
		int numClassInR = classInR.length;
		for (int index = 0; index < numClassInR; index++) {
			tempClass = classInR[index];
			if (tempClass.getName().equals(innerClassName)) {
				try {
					id = tempClass.getField(fieldName).getInt(fieldName);
				} catch (Exception e) {
					throw new Exception("not find R." + innerClass + "."
							+ fieldName);
				}
			}
		}
		return id;
	}
	class ViewHolder // 定义构件
	{
		ImageView gridimage;
		TextView gridword;
	}
    
}
