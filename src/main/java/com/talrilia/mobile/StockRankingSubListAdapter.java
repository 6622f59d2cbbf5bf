/*
 * Binds StockDataContext rows into a SlidableListView and styles its header in one of two column
 * sets chosen by type. Type 0 fills the stock columns; type 1 fills futures columns and shows
 * three extra header cells. getView gets or reuses a row and its ViewHolder and stores the holder
 * in the shared holder field, and setValue then writes every cell through it, so the two must run
 * in that order. Up, down and unchanged colors are cached in three fields, loaded at construction
 * and reloaded by onNightModeChange. setSlidableListView must run before resetZdfSort,
 * changeListType or header styling, because it is what looks up the header buttons, arrows and
 * layouts.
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
import com.talrilia.mobile.data.entity.StockCommonTool;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.trade.util.LogUtils;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.HashMap;
import java.util.List;

public class StockRankingSubListAdapter extends SlidableListAdapter {
	/**
	 * Holder of the row being bound right now; getView overwrites it on every call and setValue
	 * reads it, so it only describes the right row between those two steps.
	 */
	private ViewHolder holder = null;
	/**
	 * Set by getView to true when the requested position holds a StockDataContext, and to false
	 * otherwise.
	 */
	public boolean isDataNull;
	/**
	 * Column set in use: 0 and 1 select the branches in setValue and changeListType, and any other
	 * value leaves only the shared columns filled. Only changeListType changes it.
	 */
	private int type = 0;
	private Context mContext;

	/**
	 * Caches a row's text views by layout key so a recycled row skips the view map lookup; it is
	 * attached to the row with setTag.
	 */
	class ViewHolder {
		TextView stockname;
		TextView stockcode;

		TextView price;
		TextView zdf;
		TextView textviewzd;
		TextView qzcjl; // 权证成交量

		TextView hs; // 换手
		TextView cjl; // 成交量
		TextView cje; // 成交额
		TextView lb; // 量比
		TextView zhangs; // 涨 速
		TextView zf;// 振 幅
		TextView zuos; // 昨 收

		TextView zuig;
		TextView zuid;
		TextView touguNotice;
	}

	/**
	 * Both constructors keep the context and load the three trend colors at once, so rows can be
	 * bound before any night mode change arrives.
	 */
	public StockRankingSubListAdapter(Context context, List<?> items) {
		super(context, items);
		mContext = context;
		setViewsProperty();
	}
	
	/**
	 * Same as the two-argument form, but hands the ListView on to the base adapter as well.
	 */
	public StockRankingSubListAdapter(Context context, List<?> items, ListView listView) {
		super(context, items, listView);
		mContext = context;
		setViewsProperty();
	}
	
	@Override
	public String setHeadLayoutName()
	{
		// setSlidableListView passes this name to getViewInLayout when it looks up the header
		// views by key.
		return "stocklisthead_layout";
	}
	
	@Override
	public String setLayoutName()
	{
		// getView turns this name into a layout resource id through getLayoutRoot and
		// getResourceId.
		return "stocklistitem_layout";
	}
	
	private int cslRed;// 涨颜色
	private int cslGreen;// 跌颜色
	/**
	 * Color for unchanged, missing or unparsable values; like the two above, it depends on isNight
	 * and is reloaded by onNightModeChange when the mode switches.
	 */
	private int cslGyan;
	private Resources res;
	
	@Override
	public void setViewsProperty()
	{
		// Uses the base class's current isNight flag; onNightModeChange reloads the same three
		// keys later with the new mode.
		Resources res = mContext.getResources();
		cslRed = ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_UP, isNight);// 涨颜色
		cslGreen = ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_DOWN, isNight);// 跌颜色
		cslGyan = ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_UNCHANGE, isNight);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// The id is resolved on every call, though only the inflate branch below uses it.
			int mLayoutResId = getResourceId("layout", getLayoutRoot(setLayoutName()));
			if (convertView == null) {
				// A fresh row: the view map built from its parent view gives every cell by key,
				// and the holder built from that map rides on the row as its tag.
				SlidableListItem listItem = new SlidableListItem(mContext, mLayoutResId);
				viewHashMapObj = getViewInLayout(listItem.parentView);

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
				holder.qzcjl = (TextView) viewHashMapObj.get("qzcjl");
				holder.zuig = (TextView) viewHashMapObj.get("zuig");
				holder.zuid = (TextView) viewHashMapObj.get("zuid");
				holder.touguNotice = (TextView) viewHashMapObj.get("touguNotice");
				convertView = listItem;
				convertView.setTag(holder);

			} else {
				// A recycled row carries the holder made when it was inflated, so no lookups are
				// needed here.
				holder = (ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {
		}
		// Positions past the end, null entries and objects of another type all leave tmpStock
		// null; setValue then shows "--" placeholders with neutral colors.
		StockDataContext tmpStock = null;
		if (items != null && items.size() > position) {
			Object obj = items.get(position);
			if (obj != null && obj instanceof StockDataContext)
				tmpStock = (StockDataContext) obj;
		}

		isDataNull = false;
		if (tmpStock != null) {
			isDataNull = true;
		} else {
			isDataNull = false;
		}

		// setValue writes through the holder field set above, so it must come after the holder
		// lookup.
		setValue(tmpStock);

		return convertView;
	}

	private void setValue(StockDataContext tmpStock) {
		// Fills every cell of the current holder from tmpStock; most text cells fall back to "--"
		// when the row is null or the attribute is empty.
		Resources res = getResources();
		// ※ 名称
		String stockname = "--";
		
		if (tmpStock != null)
			stockname = tmpStock.getAttributeByID(4);
		// The name can be null when the attribute is missing. Otherwise separators and spaces are
		// removed first, so "A、B C" becomes "ABC", and then names not starting with IF or TF are
		// cut to Utility.stockNameSubLength characters.
		if (stockname != null) {
			stockname = stockname.replaceAll("、", "");
			stockname = stockname.replaceAll(" ", "");
			if (stockname.startsWith("IF") || stockname.startsWith("TF")) {

			} else {
				if (stockname.length() > Utility.stockNameSubLength)
					stockname = stockname.substring(0, Utility.stockNameSubLength);
			}
		}
		holder.stockname.setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_ITME_TITLE, isNight));// 名称字体颜色
																			
		holder.stockname.setText(stockname);

		// 权重
		String strweight = "";
		// strweight stays empty without a row; it is passed with each price-like value to
		// StockCommonTool.getValue for display.
		if(tmpStock != null)
		strweight=tmpStock.getAttributeByID(65);
		
		// ※ 价格
		String stockPrice = "";
		int nRequestIdPrice = -1;
		if (tmpStock != null)
			nRequestIdPrice = tmpStock.getRequestID();
		String sPreClosePrice = "";
		// The previous close comes from attribute 23, or from attribute 40 when the row came from
		// the COMMAND_FUTURES_BOND request; the bond branches below compare prices against it.
		if (tmpStock != null) {
			sPreClosePrice = tmpStock.getAttributeByID(23);
			if (nRequestIdPrice == R.string.COMMAND_FUTURES_BOND) {
				sPreClosePrice = tmpStock.getAttributeByID(40);
			}
		}

		String stockcode = "--";
		if (tmpStock != null)
			stockcode = tmpStock.getAttributeByID(3);
		holder.stockcode.setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_ITME_SUBTITLE, isNight));
		holder.stockcode.setText(stockcode);

		long nPriceColor = -1;
		stockPrice = "--";
		// A leading sign on attribute 5 picks the trend color and is stripped from the text, so
		// "+12.30" shows "12.30" in cslRed with the up background on zdf. Unsigned prices are
		// compared with the previous close only for the bond request; other unsigned prices, and
		// an empty price or a null row, get the neutral style.
		if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(5))) {
			stockPrice = tmpStock.getAttributeByID(5);
			if (stockPrice != null && stockPrice.startsWith("+")) {
				stockPrice = stockPrice.substring(1);
				holder.price.setTextColor(cslRed);
				holder.zdf.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LIST_ZDF_UP_BG, isNight));
				holder.textviewzd.setTextColor(cslRed);
			} else if (stockPrice != null && stockPrice.startsWith("-")) {
				stockPrice = stockPrice.substring(1);
				holder.price.setTextColor(cslGreen);
				holder.zdf.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LIST_ZDF_DOWN_BG, isNight));
				holder.textviewzd.setTextColor(cslGreen);
			} else {
				if (nRequestIdPrice == R.string.COMMAND_FUTURES_BOND) {

					// Only the sign of getColorValue's result matters: positive means up, negative
					// means down, and zero means unchanged.
					nPriceColor = StockCommonTool.getColorValue(stockPrice, sPreClosePrice);

					if (nPriceColor > 0) {
						holder.price.setTextColor(cslRed);
						holder.zdf.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LIST_ZDF_UP_BG, isNight));
						holder.textviewzd.setTextColor(cslRed);
					} else if (nPriceColor < 0) {
						holder.price.setTextColor(cslGreen);
						holder.zdf.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LIST_ZDF_DOWN_BG, isNight));
						holder.textviewzd.setTextColor(cslGreen);
					} else {
						holder.price.setTextColor(cslGyan);
						holder.zdf.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LIST_ZDF_UNCHANGE_BG, isNight));
						holder.textviewzd.setTextColor(cslGyan);
					}
				} else {
					holder.price.setTextColor(cslGyan);
					holder.zdf.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LIST_ZDF_UNCHANGE_BG, isNight));
					holder.textviewzd.setTextColor(cslGyan);
				}
			}
		} else {
			holder.price.setTextColor(cslGyan);
			holder.zdf.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LIST_ZDF_UNCHANGE_BG, isNight));
			holder.textviewzd.setTextColor(cslGyan);
		}
		holder.price.setText(StockCommonTool.getValue(stockPrice, strweight));

		// ※ 涨幅
		String stockZdf = "--";
		if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(7)))
			stockZdf = tmpStock.getAttributeByID(7);
		// 国债处理
		if (nRequestIdPrice == R.string.COMMAND_FUTURES_BOND) {
			// Bond rows pass attribute 7, or the "--" placeholder, through getValue with "100";
			// other rows show it as read.
			stockZdf = StockCommonTool.getValue(stockZdf, "100");
		}
		// The zdf text color comes from the theme alone, while its background carries the trend
		// chosen above.
		holder.zdf.setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_ZDF_TEXT, isNight));
		holder.zdf.setText(stockZdf);

		// ※ 涨跌
		String stockZd = "--";
		if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(6)))
			stockZd = tmpStock.getAttributeByID(6);
		holder.textviewzd.setText(StockCommonTool.getValue(stockZd, strweight));

		// 投顾标记
		if (tmpStock != null) {
			// Only the value "1" shows the notice. Any other value, a null value or a null row
			// sets GONE, so the notice takes no space.
			String strTouGu = tmpStock.getAttributeByID(67);
			if ("1".equalsIgnoreCase(strTouGu)) {
				holder.touguNotice.setVisibility(View.VISIBLE);
			} else {
				holder.touguNotice.setVisibility(View.GONE);
			}
		} else {
			holder.touguNotice.setVisibility(View.GONE);
		}

		// Type 0 shows stock figures, each neutral except lb and zhangs, which are colored by
		// value.
		if (type == 0)
		{
			if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(8)))
				holder.hs.setText(tmpStock.getAttributeByID(8));
			else
				holder.hs.setText("--");
			holder.hs.setTextColor(cslGyan);

			if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(16)))
				holder.cje.setText(tmpStock.getAttributeByID(16));
			else
				holder.cje.setText("--");
			holder.cje.setTextColor(cslGyan);

			if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(9)))
				holder.cjl.setText(tmpStock.getAttributeByID(9));
			else
				holder.cjl.setText("--");
			holder.cjl.setTextColor(cslGyan);

			String lbString = "--";
			if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(17)))
				lbString = tmpStock.getAttributeByID(17);
			// Attribute 17 is parsed for color: 1.0 or more is cslRed, less is cslGreen, and
			// exactly 0 is neutral and shown as "--". For example, "1.25" is red and "0.80" is
			// green, while the "--" placeholder fails to parse and stays neutral.
			try {
				float lb = Float.parseFloat(lbString);
				if (lb >= 1.0f)
					holder.lb.setTextColor(cslRed);
				else
					holder.lb.setTextColor(cslGreen);
				if (lb == 0.0f) {
					holder.lb.setTextColor(cslGyan);
					lbString = "--";
				}
			} catch (Exception e) {
				holder.lb.setTextColor(cslGyan);
			}
			holder.lb.setText(lbString);

			if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(19)))
				holder.zf.setText(tmpStock.getAttributeByID(19));
			else
				holder.zf.setText("--");
			holder.zf.setTextColor(cslGyan);

			String stockzhangs = "--";
			if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(18)))
			{
				stockzhangs = tmpStock.getAttributeByID(18);
				// The sign of Utility.getStockTextColor picks the color, as with the price above.
				int textColor = Utility.getStockTextColor(stockzhangs);
				if (textColor > 0) {
					holder.zhangs.setTextColor(cslRed);
				} else if (textColor < 0) {
					holder.zhangs.setTextColor(cslGreen);
				} else {
					holder.zhangs.setTextColor(cslGyan);
				}
			} else
				holder.zhangs.setTextColor(cslGyan);
			holder.zhangs.setText(stockzhangs);

			String zuos = "--";
			// Unlike the cells above, an empty attribute 23 is shown as it is rather than replaced
			// with "--".
			if (tmpStock != null)
				zuos = tmpStock.getAttributeByID(23);
			holder.zuos.setText(zuos);
			holder.zuos.setTextColor(cslGyan);
		} else if (type == 1) // 期货
		{
			// 持仓量
			String vol = "--";
			// In this set the stock cell views are reused for other fields, matching the header
			// labels changeListType sets for type 1; each attribute falls back to "--" when null
			// or empty.
			if (tmpStock != null)
			{
				if (tmpStock.getAttributeByID(38) != null && !"".equals(tmpStock.getAttributeByID(38)))
				{
					vol = tmpStock.getAttributeByID(38);
				}
			}
			holder.hs.setText(vol);
			holder.hs.setTextColor(cslGyan);

			// 日增仓
			String zc = "--";
			if (tmpStock != null)
			{
				if (tmpStock.getAttributeByID(39) != null && !"".equals(tmpStock.getAttributeByID(39)))
				{
					zc = tmpStock.getAttributeByID(39);
				}
			}
			// Attribute 39 must parse as an int to be colored: "-120" gives cslGreen and "0" gives
			// neutral, while a decimal string or the placeholder throws, stays neutral and prints
			// its trace.
			try {
				int iZC = Integer.parseInt(zc);
				if (iZC > 0) {
					holder.cjl.setTextColor(cslRed);
				} else if (iZC < 0) {
					holder.cjl.setTextColor(cslGreen);
				} else {
					holder.cjl.setTextColor(cslGyan);
				}
			} catch (Exception e) {
				holder.cjl.setTextColor(cslGyan);
				e.printStackTrace();
			}
			holder.cjl.setText(zc);

			// 昨结算
			String zjs = "--";
			if (tmpStock != null)
			{
				if (tmpStock.getAttributeByID(40) != null && !"".equals(tmpStock.getAttributeByID(40)))
				{
					zjs = tmpStock.getAttributeByID(40);
				}
			}
			holder.cje.setTextColor(cslGyan);
			holder.cje.setText(StockCommonTool.getValue(zjs, strweight));
			// zjs_f is the base for the bid, ask, high and low colors. If attribute 40 is missing
			// or unparsable it stays 0, so any positive price is then shown in cslRed.
			float zjs_f = 0f;
			try {
				zjs_f = Float.parseFloat(zjs);
			} catch (Exception e) {
			}

			// 买价
			String s_buyp = "--";
			if (tmpStock != null)
			{
				if (tmpStock.getAttributeByID(41) != null && !"".equals(tmpStock.getAttributeByID(41)))
				{
					s_buyp = tmpStock.getAttributeByID(41);
				}
			}				
			holder.lb.setText(StockCommonTool.getValue(s_buyp, strweight));
			// Bond rows color the bid with StockCommonTool.getColor against the previous close;
			// other rows compare it with zjs_f, so a bid of 3512 against 3500 is cslRed.
			if (nRequestIdPrice == R.string.COMMAND_FUTURES_BOND) {
				holder.lb.setTextColor(StockCommonTool.getColor(s_buyp, sPreClosePrice));
			} else {
				try {
					float buy = Float.parseFloat(s_buyp);
					if (buy > zjs_f) {
						holder.lb.setTextColor(cslRed);
					} else if (buy < zjs_f) {
						holder.lb.setTextColor(cslGreen);
					} else {
						holder.lb.setTextColor(cslGyan);
					}
				} catch (Exception e) {
					holder.lb.setTextColor(cslGyan);
				}
			}

			// 卖价
			String s_sellp = "--";
			if (tmpStock != null)
			{
				if (tmpStock.getAttributeByID(48) != null && !"".equals(tmpStock.getAttributeByID(48)))
				{
					s_sellp = tmpStock.getAttributeByID(48);
				}
			}
			holder.zhangs.setText(StockCommonTool.getValue(s_sellp, strweight));
			// Same rule as the bid, applied to attribute 48.
			if (nRequestIdPrice == R.string.COMMAND_FUTURES_BOND) {
				holder.zhangs.setTextColor(StockCommonTool.getColor(s_sellp, sPreClosePrice));
			} else {
				try {
					float sell = Float.parseFloat(s_sellp);
					if (sell > zjs_f) {
						holder.zhangs.setTextColor(cslRed);
					} else if (sell < zjs_f) {
						holder.zhangs.setTextColor(cslGreen);
					} else {
						holder.zhangs.setTextColor(cslGyan);
					}
				} catch (Exception e) {
					holder.zhangs.setTextColor(cslGyan);
				}
			}
			// 买量
			String s_b = "--";
			if (tmpStock != null)
			{
				if (tmpStock.getAttributeByID(49) != null && !"".equals(tmpStock.getAttributeByID(49)))
				{
					s_b = tmpStock.getAttributeByID(49);
				}
			}
			holder.zf.setTextColor(cslGyan);
			holder.zf.setText(s_b);
			// 卖量
			String s_s = "--";
			if (tmpStock != null)
			{
				if (tmpStock.getAttributeByID(50) != null && !"".equals(tmpStock.getAttributeByID(50)))
				{
					s_s = tmpStock.getAttributeByID(50);
				}
			}
			holder.zuos.setTextColor(cslGyan);
			holder.zuos.setText(s_s);
			// 期转成交量
			if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(9)))
			{
				holder.qzcjl.setText(tmpStock.getAttributeByID(9));
			}
			else
				holder.qzcjl.setText("--");
			
			holder.qzcjl.setTextColor(cslGyan);

			// 最高
			String hmax = "--";
			if (tmpStock != null)
			{
				if (tmpStock.getAttributeByID(21) != null && !"".equals(tmpStock.getAttributeByID(21)))
				{
					hmax = tmpStock.getAttributeByID(21);
				}
			}
			holder.zuig.setText(StockCommonTool.getValue(hmax, strweight));
			// The high and low are compared with zjs_f even on bond rows, unlike the bid and ask.
			try {
				float zuig = Float.parseFloat(hmax);
				if (zuig > zjs_f) {
					holder.zuig.setTextColor(cslRed);
				} else if (zuig < zjs_f) {
					holder.zuig.setTextColor(cslGreen);
				} else {
					holder.zuig.setTextColor(cslGyan);
				}
			} catch (Exception e) {
				holder.zuig.setTextColor(cslGyan);
			}

			// 最低
			String hmin = "--";
			if (tmpStock != null)
			{
				if (tmpStock.getAttributeByID(22) != null && !"".equals(tmpStock.getAttributeByID(22)))
				{
					hmin = tmpStock.getAttributeByID(22);
				}
			}
			holder.zuid.setText(StockCommonTool.getValue(hmin, strweight));
			try {
				float zuid = Float.parseFloat(hmin);
				if (zuid > zjs_f) {
					holder.zuid.setTextColor(cslRed);
				} else if (zuid < zjs_f) {
					holder.zuid.setTextColor(cslGreen);
				} else {
					holder.zuid.setTextColor(cslGyan);
				}
			} catch (Exception e) {
				holder.zuid.setTextColor(cslGyan);
			}
		}

	}

	public ImageView arrowprice; // 现价
	public ImageView arrowzdf; // 涨跌幅
	public ImageView arrowzd; // 涨跌额
	public ImageView arrowhs; // 换手
	public ImageView arrowcjl; // 成交量
	public ImageView arrowcje; // 成交额
	public ImageView arrowlb; // 量比
	public ImageView arrowzhangs; // 涨速
	public ImageView arrowzf; // 振幅
	public ImageView arrowzuos; // 昨收
	public ImageView arrowqzcjl; // 期转成交量
	public ImageView arrowzuig;// 最高
	public ImageView arrowzuid;// 最低

	public Button name;
	public Button price;
	public Button zdf;
	public Button zd;
	public Button hs;
	public Button cjl;
	public Button cje;
	public Button lb;
	public Button zhangs;
	public Button zf;
	public Button zuos;
	public Button qzcjl;
	public Button zuig;
	public Button zuid;

	public RelativeLayout qzcjllayout;
	public RelativeLayout zuiglayout;
	public RelativeLayout zuidlayout;

	/**
	 * Resets sorting in the list view, hides every sort arrow except arrowzdf, and shows arrowzdf.
	 * The arrows must already be set by setSlidableListView, or these calls throw
	 * NullPointerException.
	 */
	public void resetZdfSort() {
		if (listView != null) {
			listView.reset();
		}
		arrowprice.setVisibility(View.INVISIBLE);
		arrowzd.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
		arrowcjl.setVisibility(View.INVISIBLE);
		arrowcje.setVisibility(View.INVISIBLE);
		arrowlb.setVisibility(View.INVISIBLE);
		arrowzhangs.setVisibility(View.INVISIBLE);
		arrowzf.setVisibility(View.INVISIBLE);
		arrowzuos.setVisibility(View.INVISIBLE);
		arrowqzcjl.setVisibility(View.INVISIBLE);
		arrowzuig.setVisibility(View.INVISIBLE);
		arrowzuid.setVisibility(View.INVISIBLE);

		arrowzdf.setVisibility(View.VISIBLE);
		arrowzdf.setBackgroundResource(R.drawable.arrow_rfall); // 默认是降序
	}

	/**
	 * Unlike resetZdfSort, this also hides arrowzdf, so no column shows a sort arrow afterwards.
	 * Types 0 and 1 relabel the seven shared header buttons and hide or show the three extra
	 * layouts; any other type is stored but leaves the header as it was. Rows use the new type
	 * only when they are next bound, since this method does not call notifyDataSetChanged.
	 */
	public void changeListType(int type) {
		if (listView != null) {
			listView.reset();
		}
		arrowprice.setVisibility(View.INVISIBLE);
		arrowzd.setVisibility(View.INVISIBLE);
		arrowzdf.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
		arrowcjl.setVisibility(View.INVISIBLE);
		arrowcje.setVisibility(View.INVISIBLE);
		arrowlb.setVisibility(View.INVISIBLE);
		arrowzhangs.setVisibility(View.INVISIBLE);
		arrowzf.setVisibility(View.INVISIBLE);
		arrowzuos.setVisibility(View.INVISIBLE);
		arrowqzcjl.setVisibility(View.INVISIBLE);
		arrowzuig.setVisibility(View.INVISIBLE);
		arrowzuid.setVisibility(View.INVISIBLE);

		this.type = type;
		if (type == 0)
		{
			hs.setText("换手%");
			cjl.setText("成交量");
			cje.setText("成交额");
			lb.setText("量  比");
			zhangs.setText("涨  速%");
			zf.setText("振  幅%");
			zuos.setText("昨  收");
			qzcjllayout.setVisibility(View.INVISIBLE);
			zuiglayout.setVisibility(View.INVISIBLE);
			zuidlayout.setVisibility(View.INVISIBLE);
		} else if (type == 1) {
			hs.setText("持仓量");
			cjl.setText("日增仓");
			cje.setText("昨结算");
			lb.setText("买  价");
			zhangs.setText("卖  价");
			zf.setText("买  量");
			zuos.setText("卖  量");
			qzcjllayout.setVisibility(View.VISIBLE);
			zuiglayout.setVisibility(View.VISIBLE);
			zuidlayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Null until setSlidableListView runs; while it is null, the reset calls are skipped and
	 * onNightModeChange does nothing beyond the base call.
	 */
	private SlidableListView listView;
	public void setSlidableListView(SlidableListView lv)
	{
		listView = lv;
		// Header views come from the list view's header item and are found by key in the header
		// layout. An exception during lookup is caught and ignored, leaving any fields not yet
		// reached null.
		SlidableListItem headerItemView = listView.mHeaderItem;
		try {
			
			HashMap<String, View> viewHashMapObj = getViewInLayout(headerItemView.parentView, setHeadLayoutName());

			name = (Button) viewHashMapObj.get("name");
			price = (Button) viewHashMapObj.get("price");
			zdf = (Button) viewHashMapObj.get("zdf");
			zd = (Button) viewHashMapObj.get("zd");
			hs = (Button) viewHashMapObj.get("hs");
			cjl = (Button) viewHashMapObj.get("cjl");
			cje = (Button) viewHashMapObj.get("cje");
			lb = (Button) viewHashMapObj.get("lb");
			zhangs = (Button) viewHashMapObj.get("zhangs");
			zf = (Button) viewHashMapObj.get("zf");
			zuos = (Button) viewHashMapObj.get("zuos");
			qzcjl = (Button) viewHashMapObj.get("qzcjl");
			zuig = (Button) viewHashMapObj.get("zuig");
			zuid = (Button) viewHashMapObj.get("zuid");

			arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
			arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
			arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
			arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
			arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
			arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
			arrowlb = (ImageView) viewHashMapObj.get("arrowlb");
			arrowzhangs = (ImageView) viewHashMapObj.get("arrowzhangs");
			arrowzf = (ImageView) viewHashMapObj.get("arrowzf");
			arrowzuos = (ImageView) viewHashMapObj.get("arrowzuos");
			arrowqzcjl = (ImageView) viewHashMapObj.get("arrowqzcjl");
			arrowzuig = (ImageView) viewHashMapObj.get("arrowzuig");
			arrowzuid = (ImageView) viewHashMapObj.get("arrowzuid");

			qzcjllayout = (RelativeLayout) viewHashMapObj.get("qzcjllayout");
			zuiglayout = (RelativeLayout) viewHashMapObj.get("zuiglayout");
			zuidlayout = (RelativeLayout) viewHashMapObj.get("zuidlayout");

		} catch (Exception e) {
		}
		// Applies the current theme at once, which also reloads the trend colors and refreshes
		// rows when this adapter is the list's adapter.
		onNightModeChange(ThemeUtils.getMode(getContext()));
	}
	
	@Override
	public void onNightModeChange(boolean isNight) {
		super.onNightModeChange(isNight);
		if(listView!=null)
		{
			// Restyling happens only when the list view shows this adapter; otherwise the mismatch
			// is logged and nothing else changes.
			if(listView.getAdapter()==this)
			{
				Resources res = mContext.getResources();
				SlidableListItem headerItemView = listView.mHeaderItem;
				headerItemView.setBackgroundColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_BG, isNight));
				int textColor = ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_TITLE, isNight);
				name.setTextColor(textColor);
				price.setTextColor(textColor);
				zdf.setTextColor(textColor);
				zd.setTextColor(textColor);
				hs.setTextColor(textColor);
				cjl.setTextColor(textColor);
				cje.setTextColor(textColor);
				lb.setTextColor(textColor);
				zhangs.setTextColor(textColor);
				zf.setTextColor(textColor);
				zuos.setTextColor(textColor);
				qzcjl.setTextColor(textColor);
				zuig.setTextColor(textColor);
				zuid.setTextColor(textColor);
				
				
				// The same divider drawable goes behind each of the 13 header divider views listed
				// in d.
				int dip = ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_HEADER_DIVIDER, isNight);
				int[] d = new int[]{R.id.header_v_divider_price,R.id.header_v_divider_zdf,R.id.header_v_divider_zd,R.id.header_v_divider_hs,R.id.header_v_divider_cjl,
						R.id.header_v_divider_cje,R.id.header_v_divider_lb,R.id.header_v_divider_zhangs,R.id.header_v_divider_zf,R.id.header_v_divider_zuos,
						R.id.header_v_divider_qzcjl,R.id.header_v_divider_zuig,R.id.header_v_divider_zuid};
				for(int dd:d)
				{
					headerItemView.findViewById(dd).setBackgroundResource(dip);
				}
				// The trend colors are reloaded before notifyDataSetChanged, so the rows bound
				// again afterwards use the new mode's colors.
				cslRed = ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_UP, isNight);// 涨颜色
				cslGreen = ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_DOWN, isNight);// 跌颜色
				cslGyan = ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_UNCHANGE, isNight);
				notifyDataSetChanged();
			}
			else
			{
				LogUtils.e("Error Adapter", new StringBuilder(listView.getAdapter().toString()).append(" but is").append(this.toString()).toString());
			}
		}
	}
}
