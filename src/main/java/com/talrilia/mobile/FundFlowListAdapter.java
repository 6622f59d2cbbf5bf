/*
 * Renders a fund-flow ranking as a slidable list whose header and rows share the column width
 * rates in childViewWidthRate. setSlidableListView must run first: it sizes the header and caches
 * its views by name. setListStyle then sets the column titles, arrows and the isShowDays and
 * isShowRate flags, and it reaches the cached views and the list header without checking them.
 * getView reads those flags and the cached flowLayout to size and show each row's columns.
 * onNightModeChange recolors the header and rebinds rows through getView.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.resolver.impl.FundFlowDataContext;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.talrilia.mobile.util.DisplayUtils;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.trade.util.LogUtils;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.HashMap;
import java.util.List;

/**
 * 功能：资金流向排行数据内容Adapter
 * 
 */
public class FundFlowListAdapter extends SlidableListAdapter 
{

	/**
	 * Set on every getView call to true when that row had a FundFlowDataContext and false
	 * otherwise, so it reflects only the last row bound.
	 */
	public boolean isDataNull;
	/**
	 * One holder shared by all getView calls and reassigned on each, so it is only valid during
	 * the current call.
	 */
	private ViewHolder holder = null;
	private SlidableListView listView;
	private Context mContext;
	private int page;
	/**
	 * Written by setShowDays and setListStyle and read by getView, so rows follow the header's
	 * column visibility.
	 */
	private boolean isShowDays;
	private boolean isShowRate;
	
	private RelativeLayout dayLayout;
	private Button daybtn;
	private TextView flowTitle;
	private TextView rateTitle;
	private ImageView leftarrow;
	private ImageView rightarrow;
	private TextView nameSep;
	private LinearLayout rightarrowLayout;
	private RelativeLayout flowRateLayout;
	private ImageView arrowflowtitle;
	private ImageView arrowratetitle;
	private RelativeLayout flowLayout;
	
	/**
	 * Indexed by number when flowtypedirection is 0, with eight rows (0..7); column 0 titles the
	 * flow column and column 1 titles the rate column.
	 */
	private String[][] personOrderTitle = {
			{"净流入金额\n(万元)","占成交金额\n比例(%)"},
			{"净流出金额\n(万元)","占成交金额\n比例(%)"},
			{"净流入金额(万元)","占流通市值\n比例(%)"},
			{"净流出金额(万元)","占流通市值\n比例(%)"},
			{"净流入金额\n(万元)","占成交金额\n比例(%)"},
			{"净流出金额\n(万元)","占成交金额\n比例(%)"},
			{"净流入资金\n(万元)","占区间总成\n交比例(%)"},
			{"净流出资金\n(万元)","占区间总成\n交比例(%)"},
	};
	/**
	 * Used when flowtypedirection is 1, with only six rows, so number must be within 0..5 on that
	 * path.
	 */
	private String[][] bussinesOrderTitle = {
			{"资金净流入\n(万元)","占总成交\n比例(%)"}, 
			{"资金净流出\n(万元)","占总成交\n比例(%)"},
			{"资金净流入(万元)","占流通市值\n比例(%)"}, 
			{"资金净流出(万元)","占流通市值\n比例(%)"},
			{"资金净流入\n(万元)","占总成交\n比例(%)"}, 
			{"资金净流出\n(万元)","占总成交\n比例(%)"},
	};
	
	//左右滑动栏宽度百分比
	private float[] childViewWidthRate = new float[] {0.15f,0.25f,0.3f,0.3f,0.3f};
	
	public FundFlowListAdapter(Context context, List<?> items) {
		super(context, items);
		this.mContext = context;
	}
	
	public FundFlowListAdapter(Context context, List<?> items, ListView listview) {
		super(context, items, listview);
		this.mContext = context;
	}
	
	public int getPage(){
		return page;
	}
	
	public void setPage(int page){
		this.page = page;
	}
	
	/**
	 * Sizes the header columns from the width rates times the screen width, then caches the
	 * header's views by layout name. An exception is only printed, leaving the affected fields as
	 * they were.
	 */
	public void setSlidableListView(SlidableListView listView){
		this.listView  = listView;
		SlidableListItem head = listView.mHeaderItem;
		head.setChildViewWidth(childViewWidthRate, Utility.screenWidth);
		try{
			HashMap<String,View> viewhashmap = getViewInLayout(head.parentView,setHeadLayoutName());
			dayLayout = (RelativeLayout) viewhashmap.get("dayLayout");
			daybtn = (Button) viewhashmap.get("daybtn");
			flowTitle = (TextView) viewhashmap.get("flowTitle");
			rateTitle = (TextView) viewhashmap.get("rateTitle");
			leftarrow = (ImageView) viewhashmap.get("leftarrow");
			rightarrow = (ImageView) viewhashmap.get("rightarrow");
			nameSep = (TextView) viewhashmap.get("nameSep");
			flowLayout = (RelativeLayout) viewhashmap.get("flowLayout");
			flowRateLayout = (RelativeLayout) viewhashmap.get("flowRateLayout");
			rightarrowLayout = (LinearLayout) viewhashmap.get("rightarrowLayout");
			arrowflowtitle = (ImageView) viewhashmap.get("arrowflowtitle");
			arrowratetitle = (ImageView) viewhashmap.get("arrowratetitle");
		}catch(Exception e){
			e.printStackTrace();
		}
    }

	/**
	 * Re-fetches a subset of header views; flowTitle, rateTitle, flowLayout and the arrow title
	 * images keep their cached values, and exceptions are silently ignored.
	 */
	@Override
	public void setViewsProperty(){
		SlidableListItem head = listView.mHeaderItem;
		try{
			HashMap<String,View> viewhashmap = getViewInLayout(head.parentView,setHeadLayoutName());
			dayLayout = (RelativeLayout) viewhashmap.get("dayLayout");
			daybtn = (Button) viewhashmap.get("daybtn");
			leftarrow = (ImageView) viewhashmap.get("leftarrow");
			rightarrow = (ImageView) viewhashmap.get("rightarrow");
			nameSep = (TextView) viewhashmap.get("nameSep");
			rightarrowLayout = (LinearLayout) viewhashmap.get("rightarrowLayout");
		}catch(Exception e){}
	}
	
	/**
     *功能:获取表头布局名
     */
	@Override
	public String setHeadLayoutName() {
		return "fundflowsublisthead_layout";
	}

	/**
     *功能:获取列表条目布局名
     */
	@Override
	public String setLayoutName() {
		return "fundflowsublistitem_layout";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		try{
			int id = getResourceId("layout", getLayoutRoot(setLayoutName()));
			// A new row gets the same width rates as the header so its cells line up with the
			// header cells; recycled rows reuse the holder stored as the tag.
			if (convertView == null){ 
				SlidableListItem cellView = new SlidableListItem(mContext,id);
				cellView.setChildViewWidth(childViewWidthRate, Utility.screenWidth);
				convertView = cellView;
				viewHashMapObj = getViewInLayout(cellView.parentView);
				holder = new ViewHolder();
				holder.number = (TextView)viewHashMapObj.get("number");
				holder.stockname = (TextView)viewHashMapObj.get("stockname");
				holder.days = (TextView)viewHashMapObj.get("days");
				holder.flow = (TextView)viewHashMapObj.get("flow");
				holder.rate = (TextView)viewHashMapObj.get("rate");
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			} 
		}catch(Exception e){ }
		
		
		// Resets the flow cell to 96 dp on every call because a recycled row may still carry a
		// wider width. When days and rate are both hidden, it widens to the header's flowLayout
		// width, which setListStyle made at least the screen width minus 130 dp. For example, on a
		// 1080 px screen where 130 dp is 390 px, the cell becomes 690 px.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.flow.getLayoutParams();
		params.width = DisplayUtils.dip2px(getContext(),96);
		//天数栏和占比栏都隐藏时，条目flow宽度加大
		if (!isShowDays && !isShowRate) {
			int TmpWidth = flowLayout.getLayoutParams().width;
			params.width = Math.max(params.width, TmpWidth);
		}
		holder.flow.setLayoutParams(params);
		holder.flow.invalidate();
		
		//个股资金流向 数据
		FundFlowDataContext tmpFund = null;
		// An out-of-range position or an item of another type leaves tmpFund null, so the row
		// shows "--" as its name and empty days, flow and rate.
		if( items!=null && items.size() > position )
		{
			Object obj = null;
			obj = items.get(position);
			if (obj != null && obj instanceof FundFlowDataContext)
			{
				tmpFund = (FundFlowDataContext)obj;
			}
		}

		isDataNull = false;
		if (tmpFund != null) 
			isDataNull = true;
		else 
			isDataNull = false;
		
		//序号
		holder.number.setText(position + 1 + "");
		
		//股票名称
		String stockname = (tmpFund != null) ? tmpFund.getStockName() : "--";
		// Removes every "、" and then cuts the name to Utility.stockNameSubLength characters; with
		// a limit of 4, "ABCDEF" becomes "ABCD".
		if(stockname != null){
			stockname = stockname.replaceAll("、", "");
			if(stockname.length() > Utility.stockNameSubLength){
				stockname = stockname.substring(0, Utility.stockNameSubLength);
			}
		}
	    holder.stockname.setTextColor(ThemeUtils.getColor(getContext(), ThemeUtils.COLOR_KEY_LISTVIEW_TEXT, isNight));
		holder.stockname.setText(stockname);
		
		//持续天数
		String days = (tmpFund != null) ? tmpFund.getDays() : "";
		holder.days.setText(days);
		// 天数 设置颜色
		holder.days.setTextColor(ImageUtil.utilFuncGetPriceColor(CommonUtils.toDouble(days)));
		// Row visibility mirrors the header's day column, which setShowDays controls.
		if( isShowDays )
			holder.days.setVisibility(View.VISIBLE);
		else
			holder.days.setVisibility(View.GONE);
		
		//净流入
		String flow = (tmpFund != null) ? tmpFund.getFlow() : "";
		holder.flow.setText(flow);
		//净流入 设置颜色
		holder.flow.setTextColor(ImageUtil.utilFuncGetPriceColor(CommonUtils.toDouble(flow)));
		
		//rate
		String rate = (tmpFund != null) ? tmpFund.getRate() : "";
		holder.rate.setText(rate);
		holder.rate.setTextColor(ImageUtil.utilFuncGetPriceColor(CommonUtils.toDouble(rate)));
		
		if( isShowRate )
			holder.rate.setVisibility(View.VISIBLE);
		else
			holder.rate.setVisibility(View.GONE);
		
		return convertView;
	}
	
	/**
	 * rankType 5 or 6 always hides the rate column; otherwise templetType 3 hides it and any other
	 * value shows it. The days column appears only for templetType 3.
	 */
	public void setListStyle(int colorType, int arrowDirection, int flowtypedirection, int number, int templetType,int rankType) { // 设置表头显示状态
		boolean b_rateleshow = (rankType==5||rankType==6);//rankType为5、6时没有占比栏
		if (!b_rateleshow) {
			if (templetType == 3) {
				isShowRate = false;
				if (rateTitle != null)
					rateTitle.setVisibility(View.GONE);
				if (flowRateLayout != null)
					flowRateLayout.setVisibility(View.GONE);
			} else {
				isShowRate = true;
				if (rateTitle != null)
					rateTitle.setVisibility(View.VISIBLE);
				if (flowRateLayout != null)	
					flowRateLayout.setVisibility(View.VISIBLE);
			}
			// Fixes the flow header at 96 dp and gives rateTitle the same params object, so both
			// header cells take that width.
			if (flowLayout != null) {
				LinearLayout.LayoutParams paramsTmp = (LinearLayout.LayoutParams) flowLayout.getLayoutParams();
				paramsTmp.width = DisplayUtils.dip2px(getContext(),96);
				flowLayout.setLayoutParams(paramsTmp);
				rateTitle.setLayoutParams(paramsTmp);
				rateTitle.invalidate();
				flowLayout.invalidate();
			}
		}else {
			//没有　占比栏　的排名
			isShowRate = false;
			if (rateTitle != null)
				rateTitle.setVisibility(View.GONE);
			if (flowRateLayout != null) 
				flowRateLayout.setVisibility(View.GONE);//隐藏占比栏布局
			if (flowLayout != null) {
				LinearLayout.LayoutParams paramsTmp = (LinearLayout.LayoutParams) flowLayout.getLayoutParams();
				// Widens the flow header to fill the space left by the hidden rate column, but
				// never shrinks it below its current width.
				int TmpWidth = Utility.screenWidth - DisplayUtils.dip2px(getContext(),130);
				paramsTmp.width = Math.max(paramsTmp.width, TmpWidth);
				flowLayout.setLayoutParams(paramsTmp);
				rateTitle.setLayoutParams(paramsTmp);
				rateTitle.invalidate();
				flowLayout.invalidate();
			}
		}

		// Values other than 1 or 2 leave both arrow images as they were.
		if (arrowDirection == 1) { // 箭头显示在流入栏
			if (arrowflowtitle != null) 
				arrowflowtitle.setVisibility(View.VISIBLE); 
			if (arrowratetitle != null) 
				arrowratetitle.setVisibility(View.GONE);
		} else if (arrowDirection == 2) { // 箭头显示在占比栏
			if (arrowflowtitle != null) 
				arrowflowtitle.setVisibility(View.GONE);
			// The rate arrow appears only while the rate column is visible.
			if (arrowratetitle != null) {
				if (isShowRate) 
					arrowratetitle.setVisibility(View.VISIBLE); 
				else 
					arrowratetitle.setVisibility(View.GONE);
			}
		}
		// Runs after the arrow choice because, in days mode, setShowDays hides both arrows and
		// overrides that choice.
		setShowDays( templetType==3 );
		switch(flowtypedirection){
		case 0:
			if (flowTitle != null){
				flowTitle.setText(personOrderTitle[number][0]);
			}
			if (rateTitle != null && isShowRate){
				rateTitle.setText(personOrderTitle[number][1]);
			} 
			// Only numbers 6 and 7 retitle the days button; for other numbers the button keeps its
			// previous text.
			if(number==6){
				daybtn.setText("连续增仓\n(天)");
			}else if(number==7){
				daybtn.setText("连续减仓\n(天)");
			}
			break;
		case 1:
			if (flowTitle != null){
				flowTitle.setText(bussinesOrderTitle[number][0]);
			}
			if (rateTitle != null && isShowRate)
				rateTitle.setText(bussinesOrderTitle[number][1]);
			break;
		}
	}

	// 是否显示 连续天数 栏
	private void setShowDays(boolean isShowDays) {
		// Days mode shows the day column and hides the name separator and the flow-title divider;
		// the other mode does the reverse. In both modes the side arrows stay hidden.
		this.isShowDays = isShowDays;
		if (this.isShowDays) {
			dayLayout.setVisibility(View.VISIBLE);
			leftarrow.setVisibility(View.GONE);
			nameSep.setVisibility(View.GONE);
			rightarrowLayout.setVisibility(View.GONE);
			if (arrowflowtitle != null) 
				arrowflowtitle.setVisibility(View.GONE);
			if (arrowratetitle != null) 
				arrowratetitle.setVisibility(View.GONE);
			listView.mHeaderItem.findViewById(R.id.flowTitle_divi).setVisibility(View.GONE);
		} else {
			dayLayout.setVisibility(View.GONE);
			leftarrow.setVisibility(View.GONE);
			nameSep.setVisibility(View.VISIBLE);
			rightarrowLayout.setVisibility(View.GONE);
			listView.mHeaderItem.findViewById(R.id.flowTitle_divi).setVisibility(View.VISIBLE);
		}
		
		// Resets the list view so it lays out again with the changed header; note that listView
		// has already been dereferenced above.
		if(listView!=null){
			listView.reset();
		}
		dayLayout.invalidate();
	}

	@Override
	public void onNightModeChange(boolean isNightMode){
		super.onNightModeChange(isNightMode);
		if(listView != null){
			if(listView.getAdapter() != this){
	    		LogUtils.e("Error Adapter", listView.getAdapter().toString() + " but is" + this.toString());
	    		return;
	    	}
			Resources res = mContext.getResources();
			SlidableListItem headView = listView.mHeaderItem;
			headView.setBackgroundColor(ThemeUtils.getColor(res, 
					ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_BG, isNightMode));
			int headTextColor = ThemeUtils.getColor(res, 
					ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_TITLE, isNightMode);
			// Every header title gets the same theme color, whether the view is a Button or a
			// plain TextView.
			int[] headTvIds = new int[]{R.id.paiming_btn,R.id.jiancheng_btn, R.id.daybtn, R.id.flowTitle, R.id.rateTitle};
			for(int btnId : headTvIds){
				View v = headView.findViewById(btnId);
				if(v instanceof Button){
					((Button)v).setTextColor(headTextColor);
				}else if(v instanceof TextView){
					((TextView)v).setTextColor(headTextColor);
				}
			}
			int[] dividerIds = new int[]{R.id.paiming_divi, R.id.nameSep, R.id.day_divi, R.id.flowTitle_divi};
			int header_v_divider_res = ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_HEADER_DIVIDER, isNightMode);
			for(int divId : dividerIds){
				headView.findViewById(divId).setBackgroundResource(header_v_divider_res);
			}
			// Rebinding through getView applies the new isNight text color to the visible rows; an
			// empty list is skipped.
			if(!isEmpty())
				notifyDataSetChanged();
		}
	}
	
	/**
	 * Caches a row's five text views so that recycled rows avoid a second lookup by name.
	 */
	class ViewHolder{
		TextView number;
		TextView stockname;
		TextView days;
		TextView flow;
		TextView rate;
	}
	
}
