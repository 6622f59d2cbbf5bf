/*
 * Shows company research rows in a slidable, multi-column list. bindView copies each row's map
 * into eight text columns, and the header row, borrowed from the list view, is recolored when the
 * theme changes. setSlidableListView must run before onNightModeChange so the header exists, and
 * header and rows are sized from the same rate array so their columns line up. Rows arrive through
 * addAll. Paging numbers and filter strings are held here for the caller, and a tap on a row's
 * name passes that row's map to the registered OnNameClickListener.
 */
package com.talrilia.mobile.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GongSiYanJiuAdapter extends SlidableListAdapter {
	private String mSpace;
	private String mIndustry;
	private String  mGrdtype;
	private String  mGrdchange;
	/**
	 * Paging state kept for the caller; both start at 1, and clear puts them back to 1 before
	 * emptying the rows.
	 */
	private int mPageNum = 1;
	private int mPageCount = 1;
	private SlidableListItem mHeadView;
	/**
	 * One width rate per column, in the same order as the header buttons and row text views,
	 * passed with Utility.screenWidth to both the header and every row. The second (title) column
	 * gets 0.5 and the other seven get 0.25 each.
	 */
	private float[] columnsWidthRate = new float[] { 0.25f, 0.5f, 0.25f,
			0.25f, 0.25f, 0.25f, 0.25f, 0.25f };

	private OnNameClickListener mOnNameClickListener;

	public GongSiYanJiuAdapter(Context context, List<?> it) {
		super(context, it);
		setViewsProperty();
	}

	@Override
	public String setHeadLayoutName() {
		return "gongsiyanjiulisthead_layout";
	}

	@Override
	public String setLayoutName() {
		return "gongsiyanjiulistitem_layout";
	}

	@Override
	public void setViewsProperty() {
		// Reads the current theme mode into the inherited isNight flag. It runs from the
		// constructor, so the first binds use the mode at creation time, and later switches arrive
		// through onNightModeChange.
		isNight = ThemeUtils.getMode(mContext);
	}

	@Override
	public void onNightModeChange(boolean isNight) {
		super.onNightModeChange(isNight);
		// If setSlidableListView has not run yet, mHeadView is null, so the exception is caught
		// and printed and the header keeps its old colors.
		try {
			Resources res = mContext.getResources();
			mHeadView.setBackgroundColor(ThemeUtils.getColor(
					res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_BG, isNight));
			int head_text_color = ThemeUtils.getColor(
					 res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_TITLE, isNight);
			// These ids follow the column order of columnsWidthRate, so every header label gets
			// the same title color.
			int[] btnIds = new int[] {R.id.gsyj_btn_mingcheng, R.id.gsyj_btn_biaoti,R.id.gsyj_btn_shangzhang, 
					R.id.gsyj_btn_fenlei, R.id.gsyj_btn_biandong,R.id.gsyj_btn_hangye, 
					R.id.gsyj_btn_jigou, R.id.gsyj_btn_riqi};
			for (int btnId : btnIds) {
				Button b = (Button) mHeadView.findViewById(btnId);
				b.setTextColor(head_text_color);
			}
			int header_v_divider_res = ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_HEADER_DIVIDER, isNight);
			int[] divIds = { R.id.header_v_divider_1, R.id.header_v_divider_2,
					R.id.header_v_divider_3, R.id.header_v_divider_4, R.id.header_v_divider_5,
					R.id.header_v_divider_6};
			for (int divId : divIds) {
				mHeadView.findViewById(divId).setBackgroundResource(
						header_v_divider_res);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setSlidableListView(SlidableListView listView) {
		// The header is the list view's own header item, sized with the same rates as the rows so
		// the header columns sit above the matching row columns.
		mHeadView = listView.mHeaderItem;
		mHeadView.setChildViewWidth(columnsWidthRate, Utility.screenWidth);
	}

	/**
	 * 重绘listitem
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup par) {
		SlidableListItem itemView = null;
		// New items are built only when there is no recycled view. A recycled convertView is
		// already a sized SlidableListItem, so it only needs rebinding.
		if (convertView == null) {
			try {
				int layoutResID = getResourceId("layout",
						getLayoutRoot(setLayoutName()));
				itemView = new SlidableListItem(mContext, layoutResID);
				itemView.setChildViewWidth(columnsWidthRate, Utility.screenWidth);
				convertView = itemView;
			} catch (Exception e) {
				
			}
		}
		bindView(position, convertView);
		return convertView;
	}

	public void addAll(List<Map<String, Object>> it, boolean isClear) {
		// An empty input list changes nothing, even when isClear is true, so the old rows stay.
		// Otherwise the list is created if needed, cleared when isClear is set, and the new rows
		// are appended.
		if (!CommonUtils.isEmpty(it)) {
			if (items == null)
				items = new ArrayList<Object>();
			if (isClear)
				items.clear();
			items.addAll(it);
		}
	}

	@Override
	public void clear() {
		mPageNum = 1;
		mPageCount = 1;
		super.clear();
	}

	class ViewHolder {

		TextView tv_mingcheng;// 名称
		TextView tv_biaoti;// 标题
		TextView tv_shangzhang;// 上涨空间
		TextView tv_fenlei;// 评级分类
		TextView tv_biandong;// 评级变动
		TextView tv_hangye;// 所属行业
		TextView tv_jigou;// 研究机构
		TextView tv_riqi;// 日期
	}

	private void bindView(int position, View view) {
		// The holder is cached in the view's tag, so the findViewById lookups run once per created
		// view and recycled views reuse them.
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.tv_mingcheng = (TextView) view
					.findViewById(R.id.gsyj_item_tv_mingcheng);
			holder.tv_biaoti = (TextView) view
					.findViewById(R.id.gsyj_item_tv_biaoti);
			holder.tv_shangzhang= (TextView) view
					.findViewById(R.id.gsyj_item_tv_shangzhang);
			holder.tv_fenlei = (TextView) view.findViewById(R.id.gsyj_item_tv_fenlei);
			holder.tv_biandong = (TextView) view.findViewById(R.id.gsyj_item_tv_biandong);
			holder.tv_hangye = (TextView) view.findViewById(R.id.gsyj_item_tv_hangye);
			holder.tv_jigou = (TextView) view.findViewById(R.id.gsyj_item_tv_jigou);
			holder.tv_riqi = (TextView) view.findViewById(R.id.gsyj_item_tv_riqi);
			view.setTag(holder);
		}
		// Colors are applied on every bind, not only when the holder is made, so recycled rows
		// pick up a mode change made after they were created.
		int textColor = ThemeUtils.getColor(mContext, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_UNCHANGE,
				isNight);
		// The name column does not use the theme lookup; it takes one of two fixed ARGB colors
		// chosen by isNight.
		holder.tv_mingcheng.setTextColor(isNight?0xFF093E78:0xFF007AFF);
		holder.tv_biaoti.setTextColor(textColor);
		holder.tv_shangzhang.setTextColor(textColor);
		holder.tv_fenlei.setTextColor(textColor);
		holder.tv_biandong.setTextColor(textColor);
		holder.tv_hangye.setTextColor(textColor);
		holder.tv_jigou.setTextColor(textColor);
		holder.tv_riqi.setTextColor(textColor);
		
		HashMap<String, Object> item = (HashMap<String, Object>) getItem(position);
		if (!CommonUtils.isEmpty(item)) {
			// Any key missing from the row map is shown as "--".
			String defaultValue = "--";
			String mingcheng = CommonUtils.getMapValue("sname",item, defaultValue);
			holder.tv_mingcheng.setText(mingcheng);
			String biaoti = CommonUtils.getMapValue("title",item, defaultValue);
			holder.tv_biaoti.setText(biaoti);
			String shangzhang = CommonUtils.getMapValue("upspace", item, defaultValue);
			holder.tv_shangzhang.setText(shangzhang);
			String fenlei = CommonUtils.getMapValue("gradetype", item, defaultValue);
			holder.tv_fenlei.setText(fenlei);
			String biandong = CommonUtils.getMapValue("gradechange",item, defaultValue);
			holder.tv_biandong.setText(biandong);
			String hangye = CommonUtils.getMapValue("sector", item, defaultValue);
			holder.tv_hangye.setText(hangye);
			String jigou = CommonUtils.getMapValue("institution",item, defaultValue);
			holder.tv_jigou.setText(jigou);
			String riqi = CommonUtils.getMapValue("gradetime", item, defaultValue);
			// Drops the first five characters when the value is longer than five; for example
			// "YYYY-MM-DD" becomes "MM-DD", while "--" is shown unchanged.
			holder.tv_riqi.setText(riqi.length() > 5 ? riqi.substring(5) : riqi);
			// The row map is stored on the name view so the shared click listener can tell which
			// row was tapped.
			holder.tv_mingcheng.setTag(item);
			holder.tv_mingcheng.setOnClickListener(mOnClickListener);
			
		}
	}
	
	/**
	 * One listener serves every row. It reads the map back from the tapped view's tag, does
	 * nothing when no OnNameClickListener is set, and prints any exception instead of throwing it.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				if(mOnNameClickListener!=null)
					mOnNameClickListener.onNameClick((Map<String, Object>) v.getTag());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};


	public void setPageNum(int pageNum) {
		this.mPageNum = pageNum;
	}

	public int getPageNum() {
		return this.mPageNum;
	}

	public void setPageCount(int pageCount) {
		this.mPageCount = pageCount;
	}

	public int getPageCount() {
		return this.mPageCount;
	}

	public String getSpace() {
		return mSpace;
	}

	public void setSpace(String space) {
		this.mSpace = space;
	}

	public String getIndustry() {
		return mIndustry;
	}

	public void setIndustry(String industry) {
		this.mIndustry = industry;
	}
	
	public String getGrdtype() {
		return mGrdtype;
	}

	public void setGrdtype(String grdtype) {
		this.mGrdtype = grdtype;
	}
	
	public String getGrdchange() {
		return mGrdchange;
	}

	public void setGrdchange(String grdchange) {
		this.mGrdchange = grdchange;
	}

	
	public void setOnNameClickListener(OnNameClickListener listener){
		mOnNameClickListener = listener;
	}
	
	/**
	 * Callback that receives the full row map of the tapped name.
	 */
	public interface OnNameClickListener{
		public abstract void onNameClick(Map<String, Object> item);
	}
}
