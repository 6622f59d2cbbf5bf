/*
 * Adapts a list of ProfitEntity holdings to the rows of a slidable list and also drives that
 * list's header: column titles, sort arrows and colours. setSlidableListView must run once the
 * list exists, because it binds the header buttons and arrows that reset, setSortImage and
 * onNightModeChange then use. getView builds or recycles a row, caches its TextViews in a
 * ViewHolder and hands the item to setValue. setValue fills in the text and picks a rising,
 * falling or neutral colour from the sign of each value. onNightModeChange swaps those three
 * colours and the header styling, then refreshes the rows so getView repaints them.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.entity.ProfitEntity;
import com.talrilia.mobile.data.entity.ProfitManager;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.HashMap;
import java.util.List;

public class ProfitListAdapter extends SlidableListAdapter {

	public Button name;
	public Button price;
	public Button zdf;
	public Button  hs;
	public Button  cjl;
	public Button  cje;
	public RelativeLayout  zuid;
	public RelativeLayout  zuig;
	public RelativeLayout  zuos;
	public RelativeLayout  zhangs;
	public RelativeLayout  lb;
	public RelativeLayout  zf;
	public RelativeLayout  qzcjllayout;
	public RelativeLayout  zuiglayout;
	
	public RelativeLayout  qzcjl;
	public RelativeLayout  zuidlayout;
	public Button  zd;

	public ImageView arrowprice;
	public ImageView arrowzdf;
	public ImageView arrowzd;
	public ImageView arrowhs;
	public ImageView arrowcjl;
	public ImageView arrowcje;
	public ImageView arrowlb;
	public ImageView arrowzhangs;
	public ImageView arrowzf;
	public ImageView arrowzuos;
	/**
	 * Rise, fall and unchanged colours that setValue reads for every row.
	 */
	private int cslRed;
	private int cslGreen;
	private int cslGyan;
	private Context mContext;
	private Resources res;
	private SlidableListView listView;
	/** 记录每个排序箭头 */
	private ImageView[] images = new ImageView[6];
	

	/**
	 * Both constructors load the colour fields right after the superclass is built, so setValue
	 * has colours before the first row is drawn.
	 */
	public ProfitListAdapter(Context context, List<?> it) {
		super(context, it);
		mContext = context;
		setViewsProperty();
	}

	public ProfitListAdapter(Context context, List<?> it, ListView lv) {
		super(context, it, lv);
		mContext = context;
		setViewsProperty();
	}

	/**
	 * Header and row layout names; getView resolves the row name to a resource id through
	 * getLayoutRoot.
	 */
	@Override
	public String setHeadLayoutName(){
		return "stockprofitlisthead_layout";
	}
	
	@Override
	public String setLayoutName() {
		return "stockprofitlistitem_layout";
	}
	
	/**
	 * 
	 * 功能描述: 重置listView箭头状态
	 * @return void
	 */
	public void reset(){
		// Restores the default sort display: only the change-rate arrow shows, pointing down, and
		// the other five arrows in images are hidden. This can run before setSlidableListView has
		// bound the arrows, because each null arrow is skipped.
		if (listView != null){
			listView.reset();
		}
		if(arrowprice!=null){
			arrowprice.setVisibility(View.INVISIBLE);
		}
		if(arrowzdf!=null){
			arrowzdf.setVisibility(View.VISIBLE);
			arrowzdf.setBackgroundResource(R.drawable.arrow_rfall);//默认箭头向下
		}
		if(arrowzd!=null){
			arrowzd.setVisibility(View.INVISIBLE);//默认未选中状态
		}
		if(arrowhs!=null)
			arrowhs.setVisibility(View.INVISIBLE);
		if(arrowcjl!=null)
			arrowcjl.setVisibility(View.INVISIBLE);
		if(arrowcje!=null){//默认未选中状态
			arrowcje.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void setViewsProperty() {
		// These start out as the resolved day colours; onNightModeChange replaces them with the
		// colours of the current mode.
		Resources res = getResources();
		cslRed =res.getColor(R.color.color_drgable_listview_red);
		cslGreen = res.getColor(R.color.color_drgable_listview_green);
		cslGyan = res.getColor(R.color.color_drgable_listview_gyan);
	}
	/**
	 * Holder of the row most recently bound by getView. setValue writes through this field rather
	 * than a parameter, so getView must assign it before calling setValue.
	 */
	private ViewHolder holder = null;
	@Override
	public View getView(int position, View convertView, ViewGroup par) {
		
		View view = convertView;
		
		try {
			int resId = 0;
			// Resource id of the row layout named by setLayoutName; it is used only when a new row
			// is built.
			resId = getResourceId("layout", getLayoutRoot(setLayoutName()));
			
			// A null convertView means there is no recycled row. A new SlidableListItem is
			// inflated, its views are looked up by name once, and the holder is stored as the
			// view's tag so recycled rows skip the lookups.
			if (convertView == null) {
				SlidableListItem itemView = new SlidableListItem(mContext, resId);
				viewHashMapObj = getViewInLayout(itemView.parentView);
				holder = new ViewHolder();
				holder.stockname  = (TextView) viewHashMapObj.get("stockname");
				holder.stockcode = (TextView) viewHashMapObj.get("stockcode");
				holder.price = (TextView) viewHashMapObj.get("price");
				holder.zdf = (TextView) viewHashMapObj.get("zdf");
				holder.textviewzd = (TextView) viewHashMapObj.get("textviewzd");
				
				holder.hs = (TextView) viewHashMapObj.get("hs");				
				holder.cjl = (TextView) viewHashMapObj.get("cjl");
				holder.cje = (TextView) viewHashMapObj.get("cje");
				holder.lb = (TextView) viewHashMapObj.get("lb");
				holder.zhangs = (TextView) viewHashMapObj.get("zhangs");
				holder.zf= (TextView) viewHashMapObj.get("zf");
				holder.zuos = (TextView) viewHashMapObj.get("zuos");
				
				view = itemView;
				view.setTag(holder);
			} else {
				//view获取tag
				holder = (ViewHolder) view.getTag();
			}	
			
		} catch(Exception e){
		}
		// Recycled rows keep their earlier state, so the four unused columns are hidden again on
		// every call. This matches the header columns hidden in setSlidableListView.
		holder.lb.setVisibility(View.GONE);
		holder.zhangs.setVisibility(View.GONE);
		holder.zf.setVisibility(View.GONE);
		holder.zuos.setVisibility(View.GONE);
		Object obj = null; 
		ProfitEntity tmpStock = null;
		// A position past the end, or an item of another type, leaves tmpStock null; setValue then
		// sets only the name and code, both to "--".
		if (items != null && items.size() > position){
			obj = items.get(position);
		    if (obj != null && (obj instanceof ProfitEntity)) {	
		    	tmpStock = (ProfitEntity) obj;
			}
		}
		setValue(tmpStock);
		
		return view;
	}
	/**
	 * 
	 * 功能描述:设置数据
	 * @param tmpStock
	 */
	private void setValue(ProfitEntity  tmpStock){
		Resources res = getResources();
		String temp ;
		if(tmpStock != null){
			temp = tmpStock.getStockName();
		}else{
			temp ="--";
		}
		// Removes every "、" and every space, then cuts the name to Utility.stockNameSubLength
		// characters unless it starts with "IF". For example, with a limit of 4, "AB CDEF" becomes
		// "ABCDEF" and then "ABCD".
		if(temp != null ){
			temp = temp.replaceAll("、", "");
			temp = temp.replaceAll(" ", "");
			if(!(temp.startsWith("IF"))&&(temp.length()> Utility.stockNameSubLength)){
				temp = temp.substring(0, Utility.stockNameSubLength);
			}
		}
		
		holder.stockname.setText(temp); 
		holder.stockname.setTextColor(ThemeUtils.getColor(res,ThemeUtils.COLOR_KEY_SLIDABLE_LIST_ITME_TITLE,isNight));
		if(tmpStock != null){
			temp = tmpStock.getStockCode();
		}else{
			temp = "--";
		}
		holder.stockcode.setText(temp);
		holder.stockcode.setTextColor(ThemeUtils.getColor(res,ThemeUtils.COLOR_KEY_SLIDABLE_LIST_ITME_SUBTITLE,isNight));
		// The sign of the day rise rate picks both the price text colour and the rate badge
		// background. A leading "+" uses cslRed and the up image, "-" uses cslGreen and the down
		// image, and anything else the neutral pair. An empty rate is shown as "--" with the
		// neutral pair.
		if(tmpStock != null){
			temp = tmpStock.getDayRiseRate();
			if(!"".equals(temp)){
				if(temp.startsWith("+")){
					holder.price.setTextColor(cslRed);
					holder.zdf.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LIST_ZDF_UP_BG,isNight));
				}else if(temp.startsWith("-")){
					holder.price.setTextColor(cslGreen);
					holder.zdf.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LIST_ZDF_DOWN_BG,isNight));
				}else{
					holder.price.setTextColor(cslGyan);
					holder.zdf.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LIST_ZDF_UNCHANGE_BG,isNight));
				}
			}else{
				temp = "--";
				holder.price.setTextColor(cslGyan);
				holder.zdf.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LIST_ZDF_UNCHANGE_BG,isNight));
			}
			holder.zdf.setTextColor(ThemeUtils.getColor(res,ThemeUtils.COLOR_KEY_SLIDABLE_LIST_ZDF_TEXT,isNight));
			holder.zdf.setText(temp);
			
			// The price column shows the day profit, formatted by ProfitManager.getValue, but
			// takes its colour from the rise rate set above.
			temp = tmpStock.getDayProfit();
			holder.price.setText(ProfitManager.getValue(temp));
			
			// Total profit is coloured by its own sign using the same rule; for example, "-12.5"
			// gets cslGreen.
			temp = tmpStock.getTotalProfit();
			if(temp.startsWith("+")){
				holder.textviewzd.setTextColor(cslRed);
			}else if(temp.startsWith("-")){
				holder.textviewzd.setTextColor(cslGreen);
			}else{
				holder.textviewzd.setTextColor(cslGyan);
			}
			holder.textviewzd.setText(ProfitManager.getValue(temp));
			temp = tmpStock.getNewTotalPrice();
			holder.hs.setText(ProfitManager.getValue(temp));
			temp = tmpStock.getTotalVol();
			holder.cjl.setText(ProfitManager.getValue(temp));
			// Cost price is shown as received, without going through ProfitManager.getValue.
			temp = tmpStock.getCostPrice();
			holder.cje.setText(temp);
			
		}
	}
	/**
	 * Per-row cache of the item layout's TextViews, kept as the row view's tag.
	 */
	class ViewHolder {
		TextView price;
		TextView zdf;
		TextView textviewzd;
		TextView hs;
		TextView cjl;
		TextView cje;
		
		TextView lb;
		TextView zhangs;
		TextView zf;
		TextView stockname;
		TextView stockcode;
		TextView zuos;
	}

	/**
	 * Binds the header of the given list: column buttons, sort arrows and the layouts of unused
	 * columns, which are hidden along with their arrows. It fills images with six arrows in the
	 * order price, zdf, zd, hs, cjl, cje, which are the indexes setSortImage expects. An exception
	 * during binding is printed, and the fields after it stay unbound.
	 */
	public void setSlidableListView(SlidableListView mystocklist) {
		listView = mystocklist;
		SlidableListItem headView = listView.mHeaderItem;
		try {
			HashMap<String, View> viewHashMapObj = getViewInLayout(
					headView.parentView,setHeadLayoutName());
			name = (Button) viewHashMapObj.get("name");
			price = (Button) viewHashMapObj.get("price");
			zdf = (Button) viewHashMapObj.get("zdf");
			zd = (Button) viewHashMapObj.get("zd");
			hs = (Button) viewHashMapObj.get("hs");
			cjl = (Button) viewHashMapObj.get("cjl");
			cje = (Button) viewHashMapObj.get("cje");
			lb = (RelativeLayout)viewHashMapObj.get("lblayout");
			
			zhangs = (RelativeLayout)viewHashMapObj.get("zhangslayout");
			zf = (RelativeLayout)viewHashMapObj.get("zflayout");
			zuos = (RelativeLayout)viewHashMapObj.get("zuoslayout");
			
			lb.setVisibility(View.GONE);
			zhangs.setVisibility(View.GONE);
			zf.setVisibility(View.GONE);
			zuos.setVisibility(View.GONE);
			
			arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
			arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
			arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
			arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
			arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
			arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
			arrowlb = (ImageView)viewHashMapObj.get("arrowlb");
			
			arrowzhangs = (ImageView)viewHashMapObj.get("arrowzhangs");
			arrowzf = (ImageView)viewHashMapObj.get("arrowzf");
			arrowzuos = (ImageView)viewHashMapObj.get("arrowzuos");
			
			
			
			arrowlb.setVisibility(View.GONE);
			arrowzhangs.setVisibility(View.GONE);
			arrowzf.setVisibility(View.GONE);
			arrowzuos.setVisibility(View.GONE);
			
			images[0] = arrowprice;
			images[1] = arrowzdf;
			images[2] = arrowzd;
			images[3] = arrowhs;
			images[4] = arrowcjl;
			images[5] = arrowcje;
			
			qzcjllayout = (RelativeLayout)viewHashMapObj.get("qzcjllayout");
			qzcjllayout.setVisibility(View.GONE);
			zuiglayout = (RelativeLayout)viewHashMapObj.get("zuiglayout");
			zuiglayout.setVisibility(View.GONE);
			zuidlayout = (RelativeLayout)viewHashMapObj.get("zuidlayout");
			zuidlayout.setVisibility(View.GONE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shows only the arrow at profitIndex, hiding the other five. sort 0 draws the rising arrow
	 * and any other value draws the falling one. For example, setSortImage(3, 1) shows arrowhs
	 * pointing down, and an index outside 0 to 5 hides all six. Exceptions, such as arrows still
	 * unbound before setSlidableListView, are printed and swallowed.
	 */
	public void setSortImage(int profitIndex, int sort) {
		try {
			for (int index = 0; index < images.length; index++) {
				if (index == profitIndex) {// 对应索引的箭头显示，方向由sort决定
					images[profitIndex].setVisibility(View.VISIBLE);
					if (sort == 0) {
						images[profitIndex].setBackgroundResource(R.drawable.arrow_grise);
					} else {
						images[profitIndex].setBackgroundResource(R.drawable.arrow_rfall);
					}
				} else {// 非当前排序字段，箭头置为不可见
					images[index].setVisibility(View.INVISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads listView and the header buttons, so setSlidableListView must have run first. Recolours
	 * the header background, its titles and the five column dividers, then reloads the three value
	 * colours for the mode. notifyDataSetChanged makes the list call getView again so visible rows
	 * pick up the new colours; it is skipped when there are no items.
	 */
	@Override
	public void onNightModeChange(boolean isNight) {
		super.onNightModeChange(isNight);
		Resources res = mContext.getResources();
		SlidableListItem headView = listView.mHeaderItem;
		headView.setBackgroundColor(ThemeUtils.getColor(res,ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_BG,isNight));
		int color = ThemeUtils.getColor(res,ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_TITLE,isNight);

		name.setTextColor(color);
		price.setTextColor(color);
		zdf.setTextColor(color);
		zd.setTextColor(color);
		hs.setTextColor(color);
		cjl.setTextColor(color);
		cje.setTextColor(color);
		
		int resId = ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_HEADER_DIVIDER,isNight);
		headView.findViewById(R.id.header_v_divider_price).setBackgroundResource(resId);
		headView.findViewById(R.id.header_v_divider_zdf).setBackgroundResource(resId);
		headView.findViewById(R.id.header_v_divider_zd).setBackgroundResource(resId);
		headView.findViewById(R.id.header_v_divider_hs).setBackgroundResource(resId);
		headView.findViewById(R.id.header_v_divider_cjl).setBackgroundResource(resId);
		
		cslRed = ThemeUtils.getColor(res,ThemeUtils.COLOR_KEY_SLIDABLE_LIST_UP,isNight);
		cslGreen = ThemeUtils.getColor(res,ThemeUtils.COLOR_KEY_SLIDABLE_LIST_DOWN,isNight);
		cslGyan = ThemeUtils.getColor(res,ThemeUtils.COLOR_KEY_SLIDABLE_LIST_UNCHANGE,isNight);
		if(!this.isEmpty()){
			this.notifyDataSetChanged();
		}
	}

	
	

}
