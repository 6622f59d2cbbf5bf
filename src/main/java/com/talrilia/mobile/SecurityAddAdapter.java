/*
 * Lists SecurityInfo entries in "securitymanageitem_layout" rows and offers a per-row button that
 * adds an entry to the user's broker list. getView applies theme colours, shows name and phone,
 * and picks the button image by asking SecurityManagerUtils whether the id is already saved; only
 * unsaved rows get a click listener. A click marks that position in the static isFocused array,
 * saves the broker through MyBrokerManager, appends it to SecurityManagerUtils.mySecurityInfo and
 * shows a reused toast. getView sets the button to GONE, and while it stays GONE it cannot be
 * clicked.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.SystemBasicAdapter;
import com.talrilia.mobile.data.entity.MyBrokerManager;
import com.talrilia.mobile.security.SecurityInfo;
import com.talrilia.mobile.security.SecurityManagerUtils;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加证券营业布使用的适配器
 */
public class SecurityAddAdapter extends SystemBasicAdapter {
	private ViewHolder holder = null;
	private LocalSearchActivity activity; 
	/**添加证券营业部的控件**/
	class ViewHolder {
		ImageButton btnadd;
		TextView security;
		TextView phone;
		RelativeLayout linearlayout;
	}
	/**
	 * Each getView call appends the bound button, so a recycled button can appear in this list
	 * several times.
	 */
	private List<ImageButton> list_btnadd=new ArrayList<ImageButton>();
	/**
	 * Static, so all instances share one array; each constructor call replaces it with one sized
	 * to that adapter's items.
	 */
	private static boolean []isFocused; 
	private Context context;
	public SecurityAddAdapter(Context context, List<?> items,ListView listView) {		
		super(context, items, listView);
		this.context=context;
		// One flag per item, indexed by list position; false means this position has not been
		// added since the array was created.
		isFocused=new boolean [items.size()];
		for(int i=0;i<items.size();i++){
			isFocused[i]=false;
		}
	}
	//设置布局
	@Override
	public String setLayoutName() {
		return "securitymanageitem_layout";
	}
	//设置控件属性
	@Override
	public void setViewsProperty() {
		
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			int layoutResId = getResourceId("layout",getLayoutRoot(setLayoutName()));
			if (convertView == null) {
				convertView = mInflater.inflate(layoutResId, null);
				viewHashMapObj = getViewInLayout(convertView);
				holder = new ViewHolder();
				holder.btnadd = (ImageButton) viewHashMapObj.get("btnadd");
				holder.security = (TextView) viewHashMapObj.get("security");
				holder.phone = (TextView) viewHashMapObj.get("phone");
				holder.linearlayout = (RelativeLayout) viewHashMapObj.get("linearlayout");
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		} catch (Exception ex) {
		}
		holder.linearlayout.setBackgroundColor(ThemeUtils.getColor(getContext(), ThemeUtils.COLOR_KEY_LISTVIEW_BG, isNight));
		// The position travels on the button tag so the listener can find its isFocused slot; a
		// recycled button gets the new position on each bind.
		holder.btnadd.setTag(Integer.valueOf(position));
		holder.btnadd.setVisibility(View.GONE);
		list_btnadd.add(holder.btnadd);
		final SecurityInfo securityInfo = (SecurityInfo)items.get(position);
		holder.security.setText(securityInfo.getSecurityName());
		holder.security.setTextColor(ThemeUtils.getColor(getContext(), ThemeUtils.COLOR_KEY_SLIDABLE_LIST_ITME_TITLE, isNight));
		holder.phone.setText(securityInfo.getSecurityPhone());
		holder.phone.setTextColor(ThemeUtils.getColor(getContext(), ThemeUtils.COLOR_KEY_SLIDABLE_LIST_ITME_SUBTITLE, isNight));
		// Rows already in the saved list show the success image and get no new listener.
		if (SecurityManagerUtils.isInMySecurityInfo(securityInfo.getSecurityId())) {
			holder.btnadd.setBackgroundResource(R.drawable.addsuccess);
		} else {
			holder.btnadd.setBackgroundResource(R.drawable.add);
			holder.btnadd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag stops a second add for the same position; once it is true, later
					// clicks do nothing.
					if (!isFocused[((Integer) v.getTag()).intValue()]) {
						v.setBackgroundResource(R.drawable.addsuccess);
						isFocused[((Integer) v.getTag()).intValue()] = true;
						// Storing through MyBrokerManager and adding to the in-memory list
						// together make isInMySecurityInfo report the entry as saved on later
						// binds.
						MyBrokerManager.addMyBroker(securityInfo, 3);
						SecurityManagerUtils.mySecurityInfo.add(securityInfo);
						// The toast is created lazily with empty text and reused; Util.toastCancel
						// is called on it before each new text and show.
						if (addToast == null) {
							addToast = Toast.makeText(SecurityAddAdapter.this.context,
									"", Toast.LENGTH_SHORT);
						}
						Util.toastCancel(addToast);
						addToast.setText("添加券商成功");
						addToast.show();
					}

				}
			});
		}
		return convertView;
	}
	/**
	 * Shared toast for add confirmations, null until the first successful click.
	 */
	private Toast addToast=null;
}
