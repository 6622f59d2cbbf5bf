/*
 * Shows a popup list of name/value pairs and reports which one the user taps. The constructor
 * inflates the list view, fills it with ids and names read once from SharedPreferencesManager, and
 * sets up the PopupWindow. The show methods only pass through to that window. A tap closes the
 * popup and hands the pair's name, which holds the id, and its value, which holds the shown name,
 * to the registered listener. The list is built only at construction, so later changes to the
 * stored data need a new instance to appear.
 */
package com.talrilia.mobile.acivity.peixun;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.acivity.adapter.HXBaseAdapter;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PXPopListMenu {
	private Context mContext; 
	private PopupWindow mPopupWindow; 
	
	private OnPopListClickListener mOnPopListClickListener;
	
	/**
	 * The popup is dismissed before the item is read, so it closes even when the item is not a
	 * NameValuePair or no listener has been set.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
            try {
            	mPopupWindow.dismiss();
            	
            	Object obj = ((Adapter)parent.getAdapter()).getItem(position);
            	if(obj instanceof NameValuePair) {
            		NameValuePair nv = (NameValuePair)obj;
            		if(mOnPopListClickListener != null) { 
            			mOnPopListClickListener.onPopListClick(nv.getName(), nv.getValue());
            		}
            	}
            } catch(Exception e) { 
            	
            } 
		}
		
	}; 
	
	/**
	 * mContext is assigned first because getPopView inflates with it. The width and height become
	 * the popup window's size.
	 */
	public PXPopListMenu(Context context, int width, int height) {
		mContext = context; 
		mPopupWindow = new PopupWindow(getPopView(), width, height);
		// Outside touch plus focus let the popup take input and close when the user taps outside
		// it.
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
	} 
	
	public void showAsDropDown(View anchor) {
		mPopupWindow.showAsDropDown(anchor); 
	}
	
	public void showAsDropDown(View anchor, int xoff, int yoff) { 
		mPopupWindow.showAsDropDown(anchor, xoff, yoff); 
	} 
	
	public void showAtLocation(View parent, int gravity, int x, int y) {
		mPopupWindow.showAtLocation(parent, gravity, x, y);
	}
	
	/**
	 * The listener can be set or replaced at any time because the click handler reads the field on
	 * each tap. If it is null, taps only dismiss the popup.
	 */
	public void setOnPopListClickListener(OnPopListClickListener onPopListClickListener) {
		mOnPopListClickListener = onPopListClickListener; 
	}
	
	public static interface OnPopListClickListener {
		public void onPopListClick(String name, String value);
	}
	
	private View getPopView() { 
		View popView = LayoutInflater.from(mContext).inflate(R.layout.popmenu, null);
		ListView listView = (ListView)popView.findViewById(R.id.lv_list);
		listView.setAdapter(new PopListAdapter(mContext, R.layout.popmenuitem, getPopData()));
		listView.setOnItemClickListener(mOnItemClickListener);
		return popView;
	}
	
	/**
	 * Stored ids and names are paired by position, and the loop length comes from names. So ids
	 * needs at least as many entries as names, and an empty name list yields an empty menu. For
	 * example, ids [a, b] and names [X, Y] give pairs (a, X) and (b, Y), and X and Y are what the
	 * rows display.
	 */
	private List<NameValuePair> getPopData() {
		List<NameValuePair> popData = new ArrayList<NameValuePair>();
		ArrayList<String> ids = SharedPreferencesManager.readPXIds();
		ArrayList<String> names = SharedPreferencesManager.readPXNames();
		for(int index = 0; index < names.size(); index++) { 
			popData.add(new BasicNameValuePair(ids.get(index), names.get(index))); 
		}
		
		return popData; 
	}
	
	class PopListAdapter extends HXBaseAdapter<NameValuePair> {

		public PopListAdapter(Context context, int itemLayoutId,
				List<NameValuePair> data) {
			super(context, itemLayoutId, data);
		} 
		
		@Override
		public void bindView(int position, View view) {
			// The holder is kept in the row's tag, so a reused row skips findViewById. Only the
			// text is set again on each bind.
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.typeTv = (TextView) view.findViewById(R.id.tv_item);
				view.setTag(holder);
			}

			NameValuePair nv = this.getItem(position);
			holder.typeTv.setText(nv.getValue());
		}

		class ViewHolder {
			TextView typeTv;
		}
	}
	
}
