/*
 * Fills "menulist_layout" rows for a three-level broker menu, choosing how to read each item from
 * the static SecurityActivity.currentLocation. At level 1 items are SecurityList and show their
 * name, at level 2 SecurityZone and show the zone name, at level 3 SecurityInfo and show name
 * followed by phone. Any other level leaves the title as it was, which on a recycled row is the
 * old text. Title colour and arrow image follow the night flag on every bind, and setViewsProperty
 * sizes the three nested layouts and the arrow from Utility dimensions through the holder last
 * bound.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SystemBasicAdapter;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.security.SecurityInfo;
import com.talrilia.mobile.security.SecurityList;
import com.talrilia.mobile.security.SecurityZone;
import com.talrilia.mobile.util.ThemeUtils;

import java.util.List;

/**
 * 我的证券设置
 */
public class SecurityManagerAdapter extends SystemBasicAdapter {	
	/**
	 * Holder of the last bound row; setViewsProperty reads it, so getView has to run before it.
	 */
	SecurityManagerAdapter.ViewHolder holder = null;
	public static int type = 0;	
	public  class ViewHolder{
		LinearLayout menulistlayout0;
		LinearLayout menulistlayout1;
		LinearLayout menulistlayout2;
		TextView title;
		ImageView go;
	}
	public SecurityManagerAdapter(Context context, List<?> items, ListView listView){		
		super(context, items, listView);		
	}
	//设置布局
	@Override
	public String setLayoutName() {
		return "menulist_layout";
	}
	//设置控件的宽和高
	@Override
	public void setViewsProperty() {		
		holder.title.setTextSize(Utility.fontSizeFundFlowRankingMenuTitle);
		// The arrow's parent must be a LinearLayout for this cast; its size comes from the Utility
		// go-image dimensions.
		LinearLayout.LayoutParams Params3=(LinearLayout.LayoutParams)holder.go.getLayoutParams();
		Params3.height =Utility.heightItemGoImageView;
		Params3.width = Utility.widthItemGoImageView;
		holder.go.setLayoutParams(Params3);
		LinearLayout.LayoutParams Params0=(LinearLayout.LayoutParams)holder.menulistlayout0.getLayoutParams();
		LinearLayout.LayoutParams Params1=(LinearLayout.LayoutParams)holder.menulistlayout1.getLayoutParams();
		LinearLayout.LayoutParams Params2=(LinearLayout.LayoutParams)holder.menulistlayout2.getLayoutParams();
		Params0.height=Utility.heightFundFlowRankingMenuBackGround;
		// The outer width is the sum of the widths given to the text area and the arrow area
		// below; e.g. 200 and 40 give 240.
		Params0.width=Utility.widthFundFlowRankingMenuWordBackGround+Utility.widthFundFlowRankingMenuGoBackGround;
		holder.menulistlayout0.setLayoutParams(Params0);		
		Params1.width = Utility.widthFundFlowRankingMenuWordBackGround;
		Params1.height = Utility.heightFundFlowRankingMenuBackGround;
		holder.menulistlayout1.setLayoutParams(Params1);
		Params2.width = Utility.widthFundFlowRankingMenuGoBackGround;
		Params2.height = Utility.heightFundFlowRankingMenuBackGround;
		holder.menulistlayout2.setLayoutParams(Params2);

	}
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			// The layout id is resolved by name on every call, including when a recycled view is
			// reused.
			int layoutResId = getResourceId("layout", getLayoutRoot(setLayoutName()));
			if (convertView == null) {
				convertView = mInflater.inflate(layoutResId, null);
				viewHashMapObj = getViewInLayout(convertView);
				// The new holder is stored as the view's tag so the else branch can reuse it when
				// the row is recycled.
				holder = new ViewHolder();
				holder.menulistlayout0= (LinearLayout)viewHashMapObj.get("menulistlayout0");
				holder.menulistlayout1= (LinearLayout)viewHashMapObj.get("menulistlayout1");
				holder.menulistlayout2= (LinearLayout)viewHashMapObj.get("menulistlayout2");
				holder.title=(TextView)viewHashMapObj.get("title");
				holder.go=(ImageView)viewHashMapObj.get("go");
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		} catch (Exception ex) {			
		}
		// 按当前所在层级决定列表项的类型
		if(SecurityActivity.currentLocation==1){
			// The cast must match the level: while currentLocation is 1, items has to hold
			// SecurityList objects, or ClassCastException is thrown.
			SecurityList tmpSecurity=(SecurityList)items.get(position);
			holder.title.setText(tmpSecurity.getSecurityName());
		}else if(SecurityActivity.currentLocation==2){
			SecurityZone tmpSecurity=(SecurityZone)items.get(position);
			holder.title.setText(tmpSecurity.getSecurityZoneName());
		}else if(SecurityActivity.currentLocation==3){
			SecurityInfo tmpSecurity=(SecurityInfo)items.get(position);
			// Name and phone are joined with no separator; e.g. "AB" and "123" show as "AB123".
			holder.title.setText(tmpSecurity.getSecurityName()+tmpSecurity.getSecurityPhone());
		}
		// Colour and arrow are reset on every bind, so a recycled row takes on the current isNight
		// theme.
		holder.title.setTextColor(ThemeUtils.getColor(getContext(), ThemeUtils.COLOR_KEY_LISTVIEW_TEXT, isNight));
		holder.go.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_ACCESSORY, isNight));
		return convertView;
	}	
}
