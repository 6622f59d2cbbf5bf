/*
 * Binds stock rows into a slidable list and manages that list's header columns and sort arrows.
 * Both constructors load three row colors. setSlidableListView must then be called, because it
 * binds the header Buttons, arrow ImageViews and layouts that resetZdfSort and onNightModeChange
 * use. getView inflates or reuses an item view and caches its TextViews in a ViewHolder kept in
 * the view's tag. setValue then fills each column from a StockDataContext attribute id, showing
 * "--" when a value is missing and choosing colors by sign. onNightModeChange swaps the header
 * colors and dividers for themed ones, replaces the three row colors and refreshes the list.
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
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.HashMap;
import java.util.List;

/**
 * 滚动列表的adapter
 */
public class StockChengFenListAdapter extends SlidableListAdapter {

	/**
	 * Header column buttons are looked up by view name in setSlidableListView and stay null until
	 * that call; onNightModeChange recolors all fourteen of them.
	 */
	public Button name;// 名称
	public Button price;// 价格
	public Button zdf;// 涨跌幅
	public Button zd;// 涨跌
	public Button hs;// 换手
	public Button cjl;// 成交量
	public Button cje;// 成交额
	public Button lb;// 量比
	public Button zhangs;// 涨速
	public Button zf;// 振幅
	public Button zuos;// 昨收
	public Button qzcjl;
	public Button zuig;
	public Button zuid; // 最低

	/**
	 * Sort arrows are bound in setSlidableListView; resetZdfSort hides every one of them except
	 * arrowzdf.
	 */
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
	 * These three header layouts are set to GONE as soon as they are bound, so their columns start
	 * hidden.
	 */
	public RelativeLayout qzcjllayout;
	public RelativeLayout zuiglayout;
	public RelativeLayout zuidlayout;

	/**
	 * Colors for rising, falling and unchanged values, used by setValue; setViewsProperty loads
	 * them from resources and onNightModeChange replaces them with theme colors.
	 */
	private int cslRed;
	private int cslGreen;
	private int cslGyan;

	/**
	 * getView sets this to true when the row it just bound holds a StockDataContext, and to false
	 * otherwise.
	 */
	public boolean isDataNull;
	/**
	 * Assigned only by setSlidableListView; onNightModeChange reads mHeaderItem from it without a
	 * null check.
	 */
	private SlidableListView listView;
	private Resources res;

	// 缓存数据
	class ViewHolder {
		TextView stockname;
		TextView stockcode;
		TextView price;
		TextView zdf;
		TextView textviewzd;
		TextView hs;
		TextView cje;
		TextView cjl;
		TextView lb;
		TextView zhangs;
		TextView zf;
		TextView zuos;
		TextView touguNotice;
	}

	/**
	 * Holder of the row most recently passed to getView; setValue writes through this field, so it
	 * must run right after getView assigns it.
	 */
	private ViewHolder holder = null;
	private Context mContext;
	
	/**
	 * Loads the row colors at once, so they are set before the first getView.
	 */
	public StockChengFenListAdapter(Context context, List<?> list) {
		super(context, list);
		mContext = context;
		setViewsProperty();
	}

	public StockChengFenListAdapter(Context context, List<?> list,
			ListView listView) {
		super(context, list, listView);
		mContext = context;
		setViewsProperty();
	}

	/**
	 * Layout name passed to getViewInLayout in setSlidableListView to find the header's child
	 * views by name.
	 */
	@Override
	public String setHeadLayoutName() {
		return "stocklisthead_layout";
	}

	/**
	 * getView resolves this name to a layout id through getResourceId("layout",
	 * getLayoutRoot(...)).
	 */
	@Override
	public String setLayoutName() {
		return "stocklistitem_layout";
	}

	/**
	 * Called from both constructors; onNightModeChange later overrides these three values with
	 * theme colors.
	 */
	@Override
	public void setViewsProperty() {
		cslRed = mContext.getResources().getColor(R.color.color_drgable_listview_red);
		cslGreen = mContext.getResources().getColor(R.color.color_drgable_listview_green);
		cslGyan = mContext.getResources().getColor(R.color.color_drgable_listview_gyan);
	}

	/**
	 * Restores the default sort display: resets the attached list view, hides every arrow but
	 * arrowzdf and gives it the arrow_rfall drawable. The arrows are null until
	 * setSlidableListView has run, and calling this earlier throws NullPointerException.
	 */
	public void resetZdfSort() {
		if (listView != null)
			listView.reset();

		arrowprice.setVisibility(View.INVISIBLE);
		arrowzd.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
		arrowcjl.setVisibility(View.INVISIBLE);
		arrowcje.setVisibility(View.INVISIBLE);
		arrowlb.setVisibility(View.INVISIBLE);
		arrowzhangs.setVisibility(View.INVISIBLE);
		arrowzf.setVisibility(View.INVISIBLE);
		arrowzuos.setVisibility(View.INVISIBLE);
		arrowzdf.setVisibility(View.VISIBLE);
		arrowzdf.setBackgroundResource(R.drawable.arrow_rfall);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView gets a new SlidableListItem whose child views are mapped by name into
		// a fresh ViewHolder stored as its tag; a reused view returns its holder from the tag. Any
		// exception here is caught, so holder keeps its previous value.
		try {
			int layoutResId = getResourceId("layout", getLayoutRoot(setLayoutName()));
			if (convertView == null) {
				SlidableListItem itemView = new SlidableListItem(mContext, layoutResId);
				viewHashMapObj = getViewInLayout(itemView.parentView);
				holder = new ViewHolder();
				holder.stockname = (TextView) viewHashMapObj.get("stockname");
				holder.stockcode = (TextView) viewHashMapObj.get("stockcode");
				holder.price = (TextView) viewHashMapObj.get("price");
				holder.zdf = (TextView) viewHashMapObj.get("zdf");
				holder.textviewzd = (TextView) viewHashMapObj.get("textviewzd");
				holder.hs = (TextView) viewHashMapObj.get("hs");
				holder.cjl = (TextView) viewHashMapObj.get("cjl");
				holder.cje = (TextView) viewHashMapObj.get("cje");
				holder.lb = (TextView) viewHashMapObj.get("lb");
				holder.zhangs = (TextView) viewHashMapObj.get("zhangs");
				holder.zf = (TextView) viewHashMapObj.get("zf");
				holder.zuos = (TextView) viewHashMapObj.get("zuos");
				holder.touguNotice = (TextView) viewHashMapObj.get("touguNotice");
				convertView = itemView;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {

		}
		// A position past the end of items, or an element that is not a StockDataContext, leaves
		// tmpStock null, and setValue then shows "--" in every column.
		StockDataContext tmpStock = null;
		if (items != null && items.size() > position) {
			Object obj = items.get(position);
			if (obj != null && obj instanceof StockDataContext) {
				tmpStock = (StockDataContext) obj;
			}
		}

			isDataNull = false;

		// The final value is true exactly when this row has stock data.
		if(tmpStock != null){
			isDataNull = true;
		}else{
			isDataNull = false;
		}
		setValue(tmpStock);
		return convertView;
	}

	/**
	 * 行情基本信息设置
	 * 
	 * @param tmpStock
	 */
	private void setValue(StockDataContext tmpStock) {
		// The name is attribute 4. Every "、" and space is removed, and names not starting with
		// "IF" are cut to Utility.stockNameSubLength characters: with a limit of 4, a
		// six-character name keeps its first four. A null name skips this step.
		String stockName = "--";
		if (tmpStock != null) {
			stockName = tmpStock.getAttributeByID(4);
		}
		if (stockName != null) {
			stockName = stockName.replaceAll("、", "").replaceAll(" ", "");
			// 非期指名称超长时截断
			if (!stockName.startsWith("IF") && stockName.length() > Utility.stockNameSubLength)
				stockName = stockName.substring(0,Utility.stockNameSubLength);
		}
		// Local Resources from the superclass's getResources(), used for the themed text colors
		// below.
		Resources res = getResources();
		holder.stockname.setText(stockName);
		holder.stockname.setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_ITME_TITLE, isNight));
		String stockCode = "--";
		if (tmpStock != null) {
			stockCode = tmpStock.getAttributeByID(3);
		}
		holder.stockcode.setText(stockCode);
		holder.stockcode.setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_ITME_SUBTITLE, isNight));

		// 最新价和涨跌颜色确定
		String priceStr = "--";
		// The price is attribute 5. A leading "+" or "-" chooses red or green for price and
		// textviewzd and the up or down zdf background, and the sign is stripped: "+12.30" shows
		// as "12.30" in red. Each branch sets every color, so a recycled row never keeps old
		// colors.
		if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(5))) {
			priceStr = tmpStock.getAttributeByID(5);
			if (priceStr != null && priceStr.startsWith("+")){
				priceStr = priceStr.substring(1);
				holder.price.setTextColor(cslRed);
				holder.zdf.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LIST_ZDF_UP_BG, isNight));
				holder.textviewzd.setTextColor(cslRed);
			}else if(priceStr != null && priceStr.startsWith("-")){
				priceStr = priceStr.substring(1);
				holder.price.setTextColor(cslGreen);
				holder.zdf.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LIST_ZDF_DOWN_BG, isNight));
				holder.textviewzd.setTextColor(cslGreen);
			}else{
				holder.price.setTextColor(cslGyan);
				holder.zdf.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LIST_ZDF_UNCHANGE_BG, isNight));
				holder.textviewzd.setTextColor(cslGyan);
			}
		}else{
			holder.price.setTextColor(cslGyan);
			holder.zdf.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LIST_ZDF_UNCHANGE_BG, isNight));
			holder.textviewzd.setTextColor(cslGyan);
		}
		holder.price.setText(priceStr);

		// 涨跌幅
		String zdf = "--";
		// The zdf text color is set only when a value exists; with "--" the view keeps whatever
		// text color it already had.
		if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(7))) {
			zdf = tmpStock.getAttributeByID(7);
			holder.zdf.setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_ZDF_TEXT, isNight));
		}
		holder.zdf.setText(zdf);

		// 涨跌额
		String zd = "--";
		// The zd value is attribute 6; its color was already set in the price branch above.
		if (tmpStock != null &&!"".equals(tmpStock.getAttributeByID(6))) {
			zd = tmpStock.getAttributeByID(6);
		}
		holder.textviewzd.setText(zd);
		// Attributes 8, 16 and 9 fill hs, cje and cjl, with "--" for a missing stock or an empty
		// string.
		if (tmpStock != null&&!"".equals(tmpStock.getAttributeByID(8))) {
			holder.hs.setText(tmpStock.getAttributeByID(8));
		} else {
			holder.hs.setText("--");
		}

		// 成交额
		if (tmpStock != null&&!"".equals(tmpStock.getAttributeByID(16))) {
			holder.cje.setText(tmpStock.getAttributeByID(16));
		} else {
			holder.cje.setText("--");
		}

		// 成交量
		if (tmpStock != null&&!"".equals(tmpStock.getAttributeByID(9))) {
			holder.cjl.setText(tmpStock.getAttributeByID(9));
		} else {
			holder.cjl.setText("--");
		}

		// 量比
		String lbStr = "--";
		// The lb value is attribute 17 and is colored after parsing as a float: "1.25" is at least
		// 1 and goes red, "0.80" goes green, and "0" is shown as "--" in the unchanged color. Text
		// such as "--" fails to parse and falls into the catch, which uses the unchanged color.
		if (tmpStock != null&&!"".equals(tmpStock.getAttributeByID(17))) {
			lbStr = tmpStock.getAttributeByID(17);
		}
		float lbf;
		try {
			lbf = Float.parseFloat(lbStr);
			if (lbf >= 1) {
				holder.lb.setTextColor(cslRed);
			} else {
				holder.lb.setTextColor(cslGreen);
			}
			if (lbf == 0) {
				holder.lb.setTextColor(cslGyan);
				lbStr = "--";
			}
		} catch (Exception e) {
			holder.lb.setTextColor(cslGyan);
		}
		holder.lb.setText(lbStr);

		// 振幅
		if (tmpStock != null&&!"".equals(tmpStock.getAttributeByID(19))) {
			holder.zf.setText(tmpStock.getAttributeByID(19));
		} else {
			holder.zf.setText("--");
		}

		// 涨速
		String zhangs = "--";
		int textColorValue;
		// The zhangs value is attribute 18. The sign of Utility.getStockTextColor picks the color:
		// positive is red, negative is green and zero is unchanged.
		if (tmpStock != null&&!"".equals(tmpStock.getAttributeByID(18))) {
			zhangs = tmpStock.getAttributeByID(18);
			textColorValue = Utility.getStockTextColor(zhangs);
			if (textColorValue > 0) {
				holder.zhangs.setTextColor(cslRed);
			} else if (textColorValue < 0) {
				holder.zhangs.setTextColor(cslGreen);
			} else {
				holder.zhangs.setTextColor(cslGyan);
			}
		} else {
			holder.zhangs.setTextColor(cslGyan);
		}
		holder.zhangs.setText(zhangs);

		// 昨收
		String zprice = "--";
		// The zuos value is attribute 23 and has no empty-string check, so an empty value shows as
		// blank, not "--".
		if (tmpStock != null)
			zprice = tmpStock.getAttributeByID(23);
		holder.zuos.setText(zprice);
		if(tmpStock != null){
			String hasTouGu = tmpStock.getAttributeByID(67);
			// touguNotice shows only when attribute 67 equals "1", ignoring case. Any other value,
			// including null, hides it, since equalsIgnoreCase returns false for null.
			if("1".equalsIgnoreCase(hasTouGu)){
				holder.touguNotice.setVisibility(View.VISIBLE);
			}else{
				holder.touguNotice.setVisibility(View.GONE);
			}
		}else{
			holder.touguNotice.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the list, then maps the children of its header item by name. A null argument throws
	 * at mHeaderItem before the try block. An exception inside the try is swallowed and leaves the
	 * later fields unassigned.
	 */
	public void setSlidableListView(SlidableListView mystocklist) {
		this.listView = mystocklist;
		SlidableListItem headView = listView.mHeaderItem;
		try {
			HashMap<String, View> headViewHashMapObj = getViewInLayout(
					headView.parentView,
					setHeadLayoutName());
			name = (Button) headViewHashMapObj.get("name");
			price = (Button) headViewHashMapObj.get("price");
			zdf = (Button) headViewHashMapObj.get("zdf");
			zd = (Button) headViewHashMapObj.get("zd");
			hs = (Button) headViewHashMapObj.get("hs");
			cjl = (Button) headViewHashMapObj.get("cjl");
			cje = (Button) headViewHashMapObj.get("cje");
			lb = (Button) headViewHashMapObj.get("lb");
			zhangs = (Button) headViewHashMapObj.get("zhangs");
			zf = (Button) headViewHashMapObj.get("zf");
			zuos = (Button) headViewHashMapObj.get("zuos");
			qzcjl = (Button) headViewHashMapObj.get("qzcjl");
			zuig = (Button) headViewHashMapObj.get("zuig");
			zuid = (Button) headViewHashMapObj.get("zuid");
			arrowprice = (ImageView) headViewHashMapObj.get("arrowprice");
			arrowzdf = (ImageView) headViewHashMapObj.get("arrowzdf");
			arrowzd = (ImageView) headViewHashMapObj.get("arrowzd");
			arrowhs = (ImageView) headViewHashMapObj.get("arrowhs");
			arrowcjl = (ImageView) headViewHashMapObj.get("arrowcjl");
			arrowcje = (ImageView) headViewHashMapObj.get("arrowcje");
			arrowlb = (ImageView) headViewHashMapObj.get("arrowlb");
			arrowzhangs = (ImageView) headViewHashMapObj.get("arrowzhangs");
			arrowzf = (ImageView) headViewHashMapObj.get("arrowzf");
			arrowzuos = (ImageView) headViewHashMapObj.get("arrowzuos");
			qzcjllayout = (RelativeLayout) headViewHashMapObj
					.get("qzcjllayout");
			qzcjllayout.setVisibility(View.GONE);
			zuiglayout = (RelativeLayout) headViewHashMapObj.get("zuiglayout");
			zuiglayout.setVisibility(View.GONE);
			zuidlayout = (RelativeLayout) headViewHashMapObj.get("zuidlayout");
			zuidlayout.setVisibility(View.GONE);
		} catch (Exception e) {

		}

	}
	
	//isNight有变化时的处理
	@Override
	public void onNightModeChange(boolean isNight){
		// Recolors the header for isNight: its background, all fourteen header buttons and the
		// thirteen vertical divider drawables. This needs listView and the header buttons set by
		// setSlidableListView, or it throws NullPointerException.
		super.onNightModeChange(isNight);
		
		//头部处理
		Resources res = mContext.getResources();
		SlidableListItem headView = listView.mHeaderItem;
		headView.setBackgroundColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_BG, isNight));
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
		headView.findViewById(R.id.header_v_divider_price).setBackgroundResource(header_v_divider_res);
		headView.findViewById(R.id.header_v_divider_zdf).setBackgroundResource(header_v_divider_res);
		headView.findViewById(R.id.header_v_divider_zd).setBackgroundResource(header_v_divider_res);
		headView.findViewById(R.id.header_v_divider_hs).setBackgroundResource(header_v_divider_res);
		headView.findViewById(R.id.header_v_divider_cjl).setBackgroundResource(header_v_divider_res);
		headView.findViewById(R.id.header_v_divider_cje).setBackgroundResource(header_v_divider_res);
		headView.findViewById(R.id.header_v_divider_lb).setBackgroundResource(header_v_divider_res);
		headView.findViewById(R.id.header_v_divider_zhangs).setBackgroundResource(header_v_divider_res);
		headView.findViewById(R.id.header_v_divider_zf).setBackgroundResource(header_v_divider_res);
		headView.findViewById(R.id.header_v_divider_zuos).setBackgroundResource(header_v_divider_res);
		headView.findViewById(R.id.header_v_divider_qzcjl).setBackgroundResource(header_v_divider_res);
		headView.findViewById(R.id.header_v_divider_zuig).setBackgroundResource(header_v_divider_res);
		headView.findViewById(R.id.header_v_divider_zuid).setBackgroundResource(header_v_divider_res);		
		//列表内容部分
		cslRed = ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_UP, isNight);
		cslGreen = ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_DOWN, isNight);
		cslGyan = ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_UNCHANGE, isNight);
		// Both notifications make the list rebind its rows, so rows already on screen are redrawn
		// with the new colors.
		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}
}
