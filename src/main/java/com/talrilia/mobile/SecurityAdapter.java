/*
 * Binds a list of SecurityInfo items into "securityitem_layout" rows for a ListView, reusing
 * inflated rows through a ViewHolder stored as the view's tag. getView resolves the layout id
 * through the base adapter and inflates a row only when none is recycled. It fetches child views
 * by id name from the map returned by getViewInLayout, then fills three texts from the item's
 * getters. setViewsProperty resizes fonts, the row height and the call icon from Utility values
 * through the shared holder field, so it has views to work on only after getView has set that
 * field.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SystemBasicAdapter;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.security.SecurityInfo;

import java.util.List;

/**
 * 显示所选的证券公司的下的所有证券营业部的适配器
 */
public class SecurityAdapter extends SystemBasicAdapter {
	/**证券营业布的控件*/
	class ViewHolder {
		TextView  call;
		TextView  security;
		TextView  callText;
		TextView  phone;
		RelativeLayout  linearlayout;
	}
	/**
	 * Holder of the row most recently bound by getView; setViewsProperty styles whichever row this
	 * points to.
	 */
	private ViewHolder holder=null;	
	public SecurityAdapter(Context context, List<?> items, ListView listView){			
		super(context, items, listView);		
	}
	//布局
	@Override
	public String setLayoutName() {
		return "securityitem_layout";
	}
	//设置相应的控件的大小
	@Override
	public void setViewsProperty() {	
		// Both text sizes come from the same Utility font size, with the name one unit smaller, so
		// changing that value scales both.
		holder.security.setTextSize(Utility.fontSizeStockListviewStockName-1);
		holder.phone.setTextSize(Utility.fontSizeStockListviewStockName);
		// The cast requires the row's RelativeLayout to sit inside a LinearLayout in the inflated
		// layout; row height is the Utility edit-item height plus 5 pixels.
		LinearLayout.LayoutParams linearlayoutParams=(LinearLayout.LayoutParams)holder.linearlayout.getLayoutParams();
		linearlayoutParams.height=Utility.heightMyStockEditItem+5;
		holder.linearlayout.setLayoutParams(linearlayoutParams);
		RelativeLayout.LayoutParams callParams=(RelativeLayout.LayoutParams)holder.call.getLayoutParams();
		callParams.width=Utility.heightMyStockEditLockIcon;
		callParams.height=Utility.widthMyStockEditLockIcon;
		holder.call.setLayoutParams(callParams);
	}
	public View getView(final int position, View convertView, ViewGroup parent) {		
		try {
			// The layout id is looked up by name on every call, even when a recycled view is
			// reused.
			int layoutResId = getResourceId("layout", getLayoutRoot(setLayoutName()));
			if (convertView == null) {
				convertView = mInflater.inflate(layoutResId, null);
				viewHashMapObj = getViewInLayout(convertView);
				// A fresh holder is stored on the new view with setTag, so a recycled convertView
				// can skip the name lookups in the else branch.
				holder = new ViewHolder();				
				holder.call = (TextView) viewHashMapObj.get("call");
				holder.security = (TextView) viewHashMapObj.get("security");
				holder.callText = (TextView) viewHashMapObj.get("callText");
				holder.phone = (TextView) viewHashMapObj.get("phone");
				holder.linearlayout=(RelativeLayout) viewHashMapObj.get("linearlayout");				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
		} catch (Exception ex) {			
		}
		//根据点击的证券公司的位置选择该证钱公司下面的所有的证券营业部
		SecurityInfo securityInfo=(SecurityInfo)items.get(position);
		// The item at this position must be a SecurityInfo, or the cast above throws
		// ClassCastException.
		holder.security.setText(securityInfo.getSecurity());
		String phoneStr=securityInfo.getSecurityPhone();
		if(phoneStr!=null){
			// Only the part before the first "/" is shown. For "95555/4008888" the row shows
			// "95555". A null phone shows an empty phone text.
			String[] phoneArray=phoneStr.split("/");
			// A phone of only "/" splits into an empty array, so callText is not set and keeps
			// whatever the recycled row showed.
			if(phoneArray!=null&&phoneArray.length>0){
				holder.callText.setText(phoneArray[0]);
			}
		}else{
			holder.callText.setText("");
		}
		
		// The phone TextView shows getSecurityName, while the security TextView above shows
		// getSecurity.
		holder.phone.setText(securityInfo.getSecurityName());
		return convertView;
	}	
}
