/*
 * Shows industry research rows in a slidable list with six text columns, filling each row from a
 * map in bindView. The header row is taken from the list view in setSlidableListView and recolored
 * in onNightModeChange, so the setter must be called first. Header and rows share one width-rate
 * array so their columns align. Rows come in through addAll, and page number and page count are
 * kept for the caller and reset by clear.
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

public class HangYeYanJiuAdapter extends SlidableListAdapter{
	/**
	 * Paging state for the caller; both start at 1 and return to 1 on clear.
	 */
	private int mPageNum = 1;
	private int mPageCount = 1;
	
	private SlidableListItem mHeadView;
	/**
	 * Width rates in column order: industry, title, rating type, rating change, institution, date.
	 * The title gets 0.5 and the rest 0.25 each.
	 */
	private float[] columnsWidthRate = new float[] { 0.25f, 0.5f, 0.25f, 0.25f,
			0.25f, 0.25f};

	
	public HangYeYanJiuAdapter(Context context, List<?> it) {
		super(context, it);
		setViewsProperty();
	}
	
	@Override
	public String setHeadLayoutName() {
		return "hangyeyanjiulisthead_layout";
	}

	@Override
	public String setLayoutName() {
		return "hangyeyanjiulistitem_layout";
	}
	
	@Override
	public void setViewsProperty() {
		// Reads the current theme mode once, from the constructor; later changes come through
		// onNightModeChange.
		isNight = ThemeUtils.getMode(mContext);
	}

	@Override
	public void onNightModeChange(boolean isNight) {
		super.onNightModeChange(isNight);
		// Without a prior setSlidableListView call, mHeadView is null; the exception is caught and
		// printed and the header is left as it was.
		try {
			Resources res = mContext.getResources();
			mHeadView.setBackgroundColor(ThemeUtils.getColor(
					res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_BG, isNight));
			int head_text_color = ThemeUtils.getColor(
					 res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_TITLE, isNight);
			// Header label ids in the same column order as columnsWidthRate, all given the header
			// title color.
			int[] btnIds = new int[] {R.id.hyyj_btn_hangye, R.id.hyyj_btn_biaoti,
					R.id.hyyj_btn_fenlei, R.id.hyyj_btn_biandong, 
					R.id.hyyj_btn_jigou, R.id.hyyj_btn_riqi};
			for (int btnId : btnIds) {
				Button b = (Button) mHeadView.findViewById(btnId);
				b.setTextColor(head_text_color);
			}
			int header_v_divider_res = ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_HEADER_DIVIDER, isNight);
			int[] divIds = { R.id.header_v_divider_1, R.id.header_v_divider_2,
					R.id.header_v_divider_3, R.id.header_v_divider_4
				};
			for (int divId : divIds) {
				mHeadView.findViewById(divId).setBackgroundResource(
						header_v_divider_res);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setSlidableListView(SlidableListView listView) {
		// Uses the list's header item and gives it the same column widths as the rows so headings
		// stay above their columns.
		mHeadView = listView.mHeaderItem;
		mHeadView.setChildViewWidth(columnsWidthRate, Utility.screenWidth);
	}

	/**
	 * 重绘listitem
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup par) {
		SlidableListItem itemView = null;
		// Only builds and sizes a new SlidableListItem when nothing is recycled; a reused view
		// keeps its widths.
		if (convertView == null) {
			try {
				int layoutResID = getResourceId("layout",
						getLayoutRoot(setLayoutName()));
				itemView = new SlidableListItem(mContext, layoutResID);
				itemView.setChildViewWidth(columnsWidthRate, Utility.screenWidth);
				convertView = (itemView);
			} catch (Exception e) {
			}
		}
		bindView(position, convertView);
		return convertView;
	}

	public void addAll(List<Map<String, Object>> it, boolean isClear) {
		// An empty input leaves the current rows untouched, even with isClear true. Otherwise the
		// list is created if missing, optionally cleared, then appended to.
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

		TextView tv_hangye;// 关联行业
		TextView tv_biaoti;// 标题
		TextView tv_fenlei;// 评级分类
		TextView tv_biandong;// 评级变动
		TextView tv_jigou;// 研究机构
		TextView tv_riqi;// 日期
	}

	
	private void bindView(int position, View view) {
		// The holder lives in the view's tag, so the view lookups happen once per created row.
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.tv_hangye = (TextView) view.findViewById(R.id.hyyj_item_tv_hangye);
			holder.tv_biaoti = (TextView) view
					.findViewById(R.id.hyyj_item_tv_biaoti);
			holder.tv_fenlei = (TextView) view
					.findViewById(R.id.hyyj_item_tv_fenlei);
			holder.tv_biandong = (TextView) view.findViewById(R.id.hyyj_item_tv_biandong);
			holder.tv_jigou = (TextView) view.findViewById(R.id.hyyj_item_tv_jigou);
			holder.tv_riqi = (TextView) view.findViewById(R.id.hyyj_item_tv_riqi);
			view.setTag(holder);
		}
		// Text colors are set on every bind so rows reused after a theme switch get the current
		// mode's color.
		int textColor = ThemeUtils.getColor(mContext, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_UNCHANGE,
				isNight);
		holder.tv_hangye.setTextColor(textColor);
		holder.tv_biaoti.setTextColor(textColor);
		holder.tv_fenlei.setTextColor(textColor);
		holder.tv_biandong.setTextColor(textColor);
		holder.tv_jigou.setTextColor(textColor);
		holder.tv_riqi.setTextColor(textColor);
		
		HashMap<String, Object> item = (HashMap<String, Object>) getItem(position);
		if (!CommonUtils.isEmpty(item)) {
			String defaultValue = "--";
			// The industry column is filled from the "sname" key; absent keys show "--".
			String hangye = CommonUtils.getMapValue("sname",item, defaultValue);
			holder.tv_hangye.setText(hangye);
			String biaoti = CommonUtils.getMapValue("title",item, defaultValue);
			holder.tv_biaoti.setText(biaoti);
			String fenlei = CommonUtils.getMapValue("gradetype", item, defaultValue);
			holder.tv_fenlei.setText(fenlei);
			String biandong = CommonUtils.getMapValue("gradechange",item, defaultValue);
			holder.tv_biandong.setText(biandong);
			String jigou = CommonUtils.getMapValue("institution",item, defaultValue);
			holder.tv_jigou.setText(jigou);
			String riqi = CommonUtils.getMapValue("gradetime", item, defaultValue);
			// Values longer than five characters lose their first five, so "YYYY-MM-DD" shows as
			// "MM-DD"; shorter values such as "--" are kept.
			holder.tv_riqi.setText(riqi.length() > 5 ? riqi.substring(5) : riqi);
		}
	}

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
}
