/*
 * Binds stock quote rows and the column header of a slidable list. getView builds or reuses a row
 * and keeps its text views in a ViewHolder stored as the row's tag. setValue then fills every
 * column from a StockDataContext, writing "--" for missing values and coloring cells with the up,
 * down or neutral color. setSlidableListView must run before onNightModeChange, because it stores
 * the list and finds the header buttons and arrow images that the theme change and reset use. The
 * three row colors start from resources in setViewsProperty and are replaced by theme colors on
 * each night-mode change, which then redraws the rows.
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
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.util.LogUtils;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.HashMap;
import java.util.List;

//股票列表适配器

public class GridListAdapter extends SlidableListAdapter {

	/**
	 * Holder of the row being bound; getView assigns it and setValue writes through it, so
	 * setValue must only run right after getView has set it.
	 */
	private GridListAdapter.ViewHolder holder=null;	
	/**
	 * Header column buttons, filled by setSlidableListView and recolored by onNightModeChange;
	 * they stay null until that call.
	 */
	public Button  name, price, zdf, zd, hs, cjl, cje, lb, zhangs, zf,zuos, qzcjl, zuig, zuid;
    public RelativeLayout qzcjllayout ,zuiglayout ,zuidlayout ;
    
    /**
     * Header sort-arrow images; reset hides all of them and skips any that are still null.
     */
    public ImageView  arrowprice, arrowzdf, arrowzd, arrowhs, arrowcjl, arrowcje, arrowlb, arrowzhangs, arrowzf,arrowzuos;
    
    private SlidableListView listView;
    
    /**
     * Up, down and neutral colors shared by every bound row; a change to them only shows once the
     * rows are redrawn.
     */
    private int cslRed, cslGreen, cslGyan;
	
	private Context mContext;
	/**
	 * getView sets this to true when the row's item is a StockDataContext and to false otherwise,
	 * so it only reflects the most recently bound row.
	 */
	public boolean isDataNull;
	
	public GridListAdapter(Context context, List<?> objs) {
		super(context, objs);
		this.mContext = context;
		// Row colors must be loaded before the first getView, since setValue reads them for nearly
		// every cell.
		this.setViewsProperty();
	}
	public GridListAdapter(Context context, List<?> objs, ListView listView) {
		super(context, objs, listView);
		this.mContext = context;
		this.setViewsProperty();
	}


	@Override
	public String setHeadLayoutName() {
		// Names the header layout that setSlidableListView searches for its buttons, arrows and
		// extra column layouts.
		return "stocklisthead_layout";
	}
	
	@Override
	public String setLayoutName(){
		// getView resolves this name to a resource id through getLayoutRoot and getResourceId on
		// every call, even when it reuses a row.
		return "stocklistitem_layout";
	}
	
	/**
	 * Returns the list and header to an unsorted look: it resets the list view if one is attached
	 * and hides every sort arrow, skipping fields that setSlidableListView has not filled.
	 */
	public void reset() {
		if (listView != null) {
			listView.reset();
		}
		if (arrowprice != null) {
			arrowprice.setVisibility(View.INVISIBLE);
		}
		if (arrowzdf != null) {
			arrowzdf.setVisibility(View.INVISIBLE);
		}
		if (arrowzd != null) {
			arrowzd.setVisibility(View.INVISIBLE);
		}
		if (arrowhs != null) {
			arrowhs.setVisibility(View.INVISIBLE);
		}
		if (arrowcjl != null) {
			arrowcjl.setVisibility(View.INVISIBLE);
		}
		if (arrowcje != null) {
			arrowcje.setVisibility(View.INVISIBLE);
		}
		if (arrowlb != null) {
			arrowlb.setVisibility(View.INVISIBLE);
		}
		if (arrowzhangs != null) {
			arrowzhangs.setVisibility(View.INVISIBLE);
		}
		if (arrowzf != null) {
			arrowzf.setVisibility(View.INVISIBLE);
		}
		if (arrowzuos != null) {
			arrowzuos.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setViewsProperty() {
		Resources res = getResources();
		// The starting colors come from fixed resources and ignore night mode; onNightModeChange
		// later swaps them for theme colors.
		cslRed      = res.getColor(R.color.color_drgable_listview_red);
		cslGreen    = res.getColor(R.color.color_drgable_listview_green);
		cslGyan     = res.getColor(R.color.color_drgable_listview_gyan);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			int layoutid = this.getResourceId("layout",getLayoutRoot(setLayoutName()));
			// For a new row, a SlidableListItem is built from the layout and its named children
			// are gathered into viewHashMapObj. The holder is stored as the tag so that a reused
			// row can skip these lookups.
			if(convertView==null){
				SlidableListItem listItem = new SlidableListItem(mContext, layoutid);				
				viewHashMapObj = this.getViewInLayout(listItem.parentView);
				holder = new ViewHolder();
				//ListView
				holder.stockname=(TextView) viewHashMapObj.get("stockname");
				holder.stockcode=(TextView) viewHashMapObj.get("stockcode");
				holder.price=(TextView) viewHashMapObj.get("price");
				holder.zdf=(TextView) viewHashMapObj.get("zdf");
				holder.textviewzd=(TextView) viewHashMapObj.get("textviewzd");
				holder.hs=(TextView) viewHashMapObj.get("hs");
				holder.cjl=(TextView) viewHashMapObj.get("cjl");
				holder.cje=(TextView) viewHashMapObj.get("cje");
				holder.lb=(TextView) viewHashMapObj.get("lb");
				holder.zhangs=(TextView) viewHashMapObj.get("zhangs");
				holder.zf=(TextView) viewHashMapObj.get("zf");
				holder.zuos=(TextView) viewHashMapObj.get("zuos");
				holder.touguNotice=(TextView) viewHashMapObj.get("touguNotice");
				convertView = listItem;
				convertView.setTag(holder);		
			}else{
				// A reused row gets back the holder that was saved when the row was first built.
				holder=(ViewHolder)convertView.getTag();
			}	
		}catch(Exception e){

		}
		StockDataContext tmpStock = null;
		// If the position is out of range, or the item is null or of another type, tmpStock stays
		// null and setValue draws a row of "--" placeholders in neutral colors.
		if (items!=null && items.size()>position) {
            Object obj = items.get(position);
            if (obj != null && obj instanceof StockDataContext) {
                tmpStock = (StockDataContext) obj;
            }
        }
        isDataNull = false;
        if(tmpStock !=null){
        	isDataNull = true;
        }else{
        	isDataNull = false;
        }
        // Binding writes every view in the row, so nothing from the previous item stays on a
        // reused view.
        setValue(tmpStock);
		return convertView;
	}
	
	/**
	 * Reads each column from the stock's attributes by fixed id and uses "--" when the stock is
	 * null or the attribute is empty. The sign prefix of the price attribute sets the price color,
	 * the textviewzd color and the holder.zdf background. lb and zhangs get their own colors, and
	 * the other columns are neutral.
	 */
	private void setValue(StockDataContext tmpStock) {
		//名称---------------------
		String stockName = "--";
		if (tmpStock != null) {
			stockName = tmpStock.getAttributeByID(4);
		}	
		if (stockName != null) {
			// "、" and spaces are removed first, so "A 股、B" becomes "A股B" before its length is
			// checked. Names starting with "IF" or "TF" are never shortened; all others are cut to
			// Utility.stockNameSubLength characters.
			stockName = stockName.replaceAll("、", "");
			stockName=stockName.replaceAll(" ", "");
			if(!stockName.startsWith("IF") && !stockName.startsWith("TF")&& stockName.length()>Utility.stockNameSubLength)
				stockName=stockName.substring(0,Utility.stockNameSubLength);
		}
		
		Resources res = getResources();
		holder.stockname.setText(stockName);	
		holder.stockname.setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_ITME_TITLE, isNight));
		//代码---------------------
		String stockCode = "--";
		if (tmpStock != null) {
			stockCode = tmpStock.getAttributeByID(3);
		}
		holder.stockcode.setText(stockCode);
		holder.stockcode.setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_ITME_SUBTITLE, isNight));
		//现价---------------------
		String tmpString = "--";
		// An empty price attribute counts as missing. A null one passes this test, matches neither
		// prefix below and so takes the neutral branch.
		if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(5))) {
			
			tmpString = tmpStock.getAttributeByID(5);
			// A leading "+" or "-" chooses the color and is stripped for display. For example,
			// "+12.30" shows as "12.30" in red, holder.zdf gets the up background, and textviewzd
			// turns red too.
			if (tmpString != null && tmpString.startsWith("+")) {
					holder.price.setTextColor(cslRed);
					holder.zdf.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LIST_ZDF_UP_BG, isNight));
				tmpString = tmpString.substring(1);
				holder.textviewzd.setTextColor(cslRed);
			} else if (tmpString != null && tmpString.startsWith("-")) {
					holder.price.setTextColor(cslGreen);
					holder.zdf.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LIST_ZDF_DOWN_BG, isNight));
				tmpString = tmpString.substring(1);
				holder.textviewzd.setTextColor(cslGreen);
			} else {
				holder.price.setTextColor(cslGyan);
				holder.zdf.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LIST_ZDF_UNCHANGE_BG, isNight));
				holder.textviewzd.setTextColor(cslGyan);
			}
		}else{
			holder.price.setTextColor(cslGyan);
			holder.zdf.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LIST_ZDF_UNCHANGE_BG, isNight));
			holder.textviewzd.setTextColor(cslGyan);
		}
		holder.price.setText(tmpString);
		
		//涨幅---------------------
		tmpString = "--";
		// The text color of holder.zdf comes from the theme alone; only its background follows the
		// price sign set above.
		if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(7))) {
			tmpString = tmpStock.getAttributeByID(7);
		}
		holder.zdf.setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_ZDF_TEXT, isNight));
		holder.zdf.setText(tmpString);
		
		//涨跌---------------------
		tmpString = "--";
		// The value is shown as given, sign included; its color was already chosen from the price
		// sign.
		if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(6))) {
			tmpString = tmpStock.getAttributeByID(6);
		}
		holder.textviewzd.setText(tmpString);
		
		//换手---------------------
		if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(8))) {
			holder.hs.setText(tmpStock.getAttributeByID(8));
		}else{
			holder.hs.setText("--");
		}
		holder.hs.setTextColor(cslGyan);
		
		//金额---------------------
		if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(16))) {
			holder.cje.setText(tmpStock.getAttributeByID(16));
		}else{
			holder.cje.setText("--");
		}
		holder.cje.setTextColor(cslGyan);
		//成交量---------------------
		if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(9))) {
			holder.cjl.setText(tmpStock.getAttributeByID(9));
		}else{
			holder.cjl.setText("--");
		}
		holder.cjl.setTextColor(cslGyan);
		//量比---------------------
		tmpString = "--";
		if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(17))) {
			tmpString = tmpStock.getAttributeByID(17);
		}		
		try
		{
			// Values of 1 or more are red and values below 1 are green. Exactly 0 becomes "--" in
			// neutral, and text that does not parse, including the "--" placeholder, stays
			// neutral. So "1.25" shows red, "0.80" green, and "0" shows as "--".
			float tempFloat = Float.parseFloat(tmpString);
			if(tempFloat >= 1)
				holder.lb.setTextColor(cslRed);
			else
				holder.lb.setTextColor(cslGreen);
			if(tempFloat == 0)
			{
				holder.lb.setTextColor(cslGyan);
				tmpString = "--";
			}
		}
		catch(Exception e)
		{
			holder.lb.setTextColor(cslGyan);
			LogUtils.d("GridListAdapter", "is not number...");
		}
		holder.lb.setText(tmpString);
		
		//振幅---------------------
		if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(19))) {
			holder.zf.setText(tmpStock.getAttributeByID(19));
		}else{
			holder.zf.setText("--");
		}
		holder.zf.setTextColor(cslGyan);
		//涨速---------------------
		tmpString = "--";
		if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(18))) {
			tmpString = tmpStock.getAttributeByID(18);
			// The sign of Utility.getStockTextColor's result picks the color: positive gives red,
			// negative gives green and zero gives neutral.
			int textColorIndex = Utility.getStockTextColor(tmpString);
			if(textColorIndex>0)
				holder.zhangs.setTextColor(cslRed);
			else if(textColorIndex<0)
				holder.zhangs.setTextColor(cslGreen);
			else
				holder.zhangs.setTextColor(cslGyan);
		}else{
			holder.zhangs.setTextColor(cslGyan);
		}
		holder.zhangs.setText(tmpString);
		//昨收---------------------
		tmpString = "--";
		// Unlike the other columns, an empty attribute 23 is shown as it is and is not replaced by
		// "--".
		if (tmpStock != null) {
			tmpString = tmpStock.getAttributeByID(23);
		}
		holder.zuos.setText(tmpString);
		holder.zuos.setTextColor(cslGyan);
		
		//提醒
		if(tmpStock != null){
			String str = tmpStock.getAttributeByID(67);
			// The notice is visible only when attribute 67 equals "1", ignoring case. Any other
			// value, a null value or a null stock hides it with GONE, so it takes no space.
			if("1".equalsIgnoreCase(str)){
				//有提醒
				holder.touguNotice.setVisibility(View.VISIBLE);
			}else{
				//无提醒
				holder.touguNotice.setVisibility(View.GONE);
			}
		}else{
			holder.touguNotice.setVisibility(View.GONE);
		}
	}
	/**
	 * Stores the list view and finds the header's buttons, arrows and three extra layouts by name
	 * in its header item. Any failure is swallowed, and the fields not yet reached stay null.
	 */
	public void setSlidableListView(SlidableListView mylistView) {
		listView=mylistView;
		SlidableListItem listItem =listView.mHeaderItem;
		try{
			HashMap<String,View> headViewHashMapObj = this.getViewInLayout(listItem.parentView,setHeadLayoutName());
			name=(Button)headViewHashMapObj.get("name");
			price=(Button)headViewHashMapObj.get("price");
			zdf=(Button)headViewHashMapObj.get("zdf");
			zd=(Button)headViewHashMapObj.get("zd");
			hs=(Button)headViewHashMapObj.get("hs");
			cjl=(Button)headViewHashMapObj.get("cjl");
			cje=(Button)headViewHashMapObj.get("cje");
			lb=(Button)headViewHashMapObj.get("lb");
			zhangs=(Button)headViewHashMapObj.get("zhangs");
			zf=(Button)headViewHashMapObj.get("zf");
			zuos=(Button)headViewHashMapObj.get("zuos");
	        qzcjl=(Button)headViewHashMapObj.get("qzcjl");
             zuig=(Button)headViewHashMapObj.get("zuig");
            zuid=(Button)headViewHashMapObj.get("zuid");
            
			arrowprice=(ImageView)headViewHashMapObj.get("arrowprice");
			arrowzdf=(ImageView)headViewHashMapObj.get("arrowzdf");
			arrowzd=(ImageView)headViewHashMapObj.get("arrowzd");
			arrowhs=(ImageView)headViewHashMapObj.get("arrowhs");
			arrowcjl=(ImageView)headViewHashMapObj.get("arrowcjl");
			arrowcje=(ImageView)headViewHashMapObj.get("arrowcje");
			arrowlb=(ImageView)headViewHashMapObj.get("arrowlb");
			arrowzhangs=(ImageView)headViewHashMapObj.get("arrowzhangs");
			arrowzf=(ImageView)headViewHashMapObj.get("arrowzf");
			arrowzuos=(ImageView)headViewHashMapObj.get("arrowzuos");
			
			qzcjllayout = (RelativeLayout)headViewHashMapObj.get("qzcjllayout");
			// qzcjllayout, zuiglayout and zuidlayout are hidden right after lookup, so their
			// header columns never show from here.
			qzcjllayout.setVisibility(View.GONE);
			zuiglayout = (RelativeLayout)headViewHashMapObj.get("zuiglayout");
			zuiglayout.setVisibility(View.GONE);
			zuidlayout = (RelativeLayout)headViewHashMapObj.get("zuidlayout");
			zuidlayout.setVisibility(View.GONE);
		}catch(Exception e){
			
		}
	}
	
	@Override
	public void onNightModeChange(boolean isNight) {
		// Uses listView and the header buttons directly, so setSlidableListView must have run
		// first. The header background, titles and dividers are restyled, then the row colors are
		// replaced and the list is redrawn.
		super.onNightModeChange(isNight);
		
		Resources res = mContext.getResources();
		
		SlidableListItem listItem = listView.mHeaderItem;
		listItem.setBackgroundColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_BG, isNight));
		
		int headTextColor = ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_TITLE, isNight);
		name.setTextColor(headTextColor);
		price.setTextColor(headTextColor);
		zdf.setTextColor(headTextColor);
		zd.setTextColor(headTextColor);
		hs.setTextColor(headTextColor);
		cjl.setTextColor(headTextColor);
		cje.setTextColor(headTextColor);
		lb.setTextColor(headTextColor);
		zhangs.setTextColor(headTextColor);
		zf.setTextColor(headTextColor);
		zuos.setTextColor(headTextColor);
		qzcjl.setTextColor(headTextColor);
		zuig.setTextColor(headTextColor);
		zuid.setTextColor(headTextColor);
		
		int header_v_divider_res = ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_HEADER_DIVIDER, isNight);
		listItem.findViewById(R.id.header_v_divider_price).setBackgroundResource(header_v_divider_res);
		listItem.findViewById(R.id.header_v_divider_zdf).setBackgroundResource(header_v_divider_res);
		listItem.findViewById(R.id.header_v_divider_zd).setBackgroundResource(header_v_divider_res);
		listItem.findViewById(R.id.header_v_divider_hs).setBackgroundResource(header_v_divider_res);
		listItem.findViewById(R.id.header_v_divider_cjl).setBackgroundResource(header_v_divider_res);
		listItem.findViewById(R.id.header_v_divider_cje).setBackgroundResource(header_v_divider_res);
		listItem.findViewById(R.id.header_v_divider_lb).setBackgroundResource(header_v_divider_res);
		listItem.findViewById(R.id.header_v_divider_zhangs).setBackgroundResource(header_v_divider_res);
		listItem.findViewById(R.id.header_v_divider_zf).setBackgroundResource(header_v_divider_res);
		listItem.findViewById(R.id.header_v_divider_zuos).setBackgroundResource(header_v_divider_res);
		listItem.findViewById(R.id.header_v_divider_qzcjl).setBackgroundResource(header_v_divider_res);
		listItem.findViewById(R.id.header_v_divider_zuig).setBackgroundResource(header_v_divider_res);
		listItem.findViewById(R.id.header_v_divider_zuid).setBackgroundResource(header_v_divider_res);
		
		// The new row colors only reach visible rows through notifyDataSetChanged below; an empty
		// list skips the redraw.
		cslRed = ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_UP, isNight);
		cslGreen = ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_DOWN, isNight);
		cslGyan = ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_UNCHANGE, isNight);
		
		if(!this.isEmpty()){
			this.notifyDataSetChanged();
		}
	}

	 /**
	  * Caches a row's text views so a reused row skips the name lookups; one instance is stored as
	  * each row view's tag.
	  */
	 class ViewHolder{
		TextView stockname;
		TextView stockcode;
	    TextView price;
	    TextView zdf;
	    TextView textviewzd;
	    TextView hs;
	    TextView cjl;
		TextView cje;
	    TextView lb;
	    TextView zhangs;
	    TextView zf;
	    TextView zuos;
	    TextView touguNotice; //投顾提醒
	}
}
