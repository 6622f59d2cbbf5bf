/*
 * Binds StockDataContext items to the rows of a ranking ListView, built on SystemBasicAdapter.
 * getView inflates the row layout named by setLayoutName, caches the row's views in a ViewHolder
 * stored as the view tag, and sizes them with setViewsProperty. On every call it then fills text
 * and colours from the item's numbered attributes. Of eight optional columns, only the one picked
 * by StockRankingEventImpl.stockrankingflag[currenttab][1] is shown, and each new row's column
 * views are also collected in per-column lists that getTextList hands out by the same index, 0 to
 * 7. The holder field is shared state: setViewsProperty works on whatever getView last stored
 * there.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SystemBasicAdapter;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.event.impl.StockRankingEventImpl;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.talrilia.mobile.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class StockRankingAdapter extends SystemBasicAdapter {
	
	public StockRankingAdapter(Context context, ArrayList<?> items ,ListView lv){
		super(context, items ,lv);
	}
	
	/**
	 * Maps a column index to the list of that column's TextViews across all inflated rows, using
	 * the same 0 to 7 order as the visibility switch in getView (for example, 1 gives list_hs and
	 * 7 gives list_zuos). Any other index, including a negative one, returns null, so callers must
	 * check for it.
	 */
	public List<TextView> getTextList(int currencolumn) {
		List<TextView> returnList;
		switch (currencolumn) {
		case 0:
			returnList = list_textviewzd;
			break;
		case 1:
			returnList = list_hs;
			break;
		case 2:
			returnList = list_cjl;
			break;
		case 3:
			returnList = list_cje;
			break;
		case 4:
			returnList = list_lb;
			break;
		case 5:
			returnList = list_zhangs;
			break;
		case 6:
			returnList = list_zf;
			break;
		case 7:
			returnList = list_zuos;
			break;
		default:
			returnList = null;
		}
		return returnList;
	}

	/**
	 * Points at the row currently being built or bound; it is reassigned on each getView call, and
	 * setViewsProperty reads it rather than taking a parameter.
	 */
	ViewHolder holder = null;
	/**
	 * Each of these lists gains one entry per newly inflated row, and the shown code never removes
	 * entries.
	 */
	private List<TextView> list_textviewzd = new ArrayList<TextView>();// 涨跌
	private List<TextView> list_hs = new ArrayList<TextView>();// 换手
	private List<TextView> list_cjl = new ArrayList<TextView>();// 成交量
	private List<Button> list_zd = new ArrayList<Button>();// 涨
	private List<TextView> list_zdf = new ArrayList<TextView>();//涨跌幅
	private List<TextView> list_cje = new ArrayList<TextView>();// 成交额
	private List<TextView> list_lb = new ArrayList<TextView>();// 量比
	private List<TextView> list_zhangs = new ArrayList<TextView>();// 涨速
	private List<TextView> list_zf = new ArrayList<TextView>();// 振幅
	private List<TextView> list_zuos = new ArrayList<TextView>();// 昨收

	/**
	 * The base class uses this name to look up the row layout's resource id in getView.
	 */
	@Override
	public String setLayoutName() {
		return "stockrankinglist_layout";
	}
	
	/**
	 * Must run only after getView has filled every holder field, or the first dereference throws.
	 * Each cast assumes the view sits in a LinearLayout; in getView a failed cast lands in the
	 * catch that drops the exception.
	 */
	@Override
	public void setViewsProperty() {
		LogUtils.d("Adapter", "setViewsProperty");
		LinearLayout.LayoutParams stockrankingitemParams = (LinearLayout.LayoutParams) holder.stockrankingitem
				.getLayoutParams();
		stockrankingitemParams.height = Utility.heightStockListviewitem;
		holder.stockrankingitem.setLayoutParams(stockrankingitemParams);

		// Both name and code use five less than the shared stock-name font size.
		holder.stockname.setTextSize(Utility.fontSizeStockListviewStockName - 5);
		LinearLayout.LayoutParams stocknameParams = (LinearLayout.LayoutParams) holder.stockname
				.getLayoutParams();
		stocknameParams.width = Utility.widthStockListviewStockName;
		holder.stockname.setLayoutParams(stocknameParams);
		// Left padding scales a 10-pixel inset from a 480-wide reference; multiplying before
		// dividing keeps integer precision, so systemWidth 720 gives 15 and 1080 gives 22 (10800 /
		// 480 = 22.5, truncated).
		holder.stockname
				.setPadding(10 * Utility.systemWidth / 480, 0, 0, 0);

		LinearLayout.LayoutParams stockcodeParams = (LinearLayout.LayoutParams) holder.stockcode
				.getLayoutParams();
		stockcodeParams.width = Utility.widthStockListviewStockName;
		holder.stockcode.setLayoutParams(stockcodeParams);
		holder.stockcode
				.setPadding(10 * Utility.systemWidth / 480, 0, 0, 0);
		holder.stockcode
				.setTextSize(Utility.fontSizeStockListviewStockName - 5);

		holder.price.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LinearLayout.LayoutParams priceParams = (LinearLayout.LayoutParams) holder.price
				.getLayoutParams();
		priceParams.width = Utility.widthStockListviewStockPrice;
		holder.price.setLayoutParams(priceParams);

		holder.zdf.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LinearLayout.LayoutParams zdfParams = (LinearLayout.LayoutParams) holder.zdf
				.getLayoutParams();
		zdfParams.width = Utility.widthStockListviewStockzdf;
		holder.zdf.setLayoutParams(zdfParams);

		holder.textviewzd.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LinearLayout.LayoutParams textviewzdParams = (LinearLayout.LayoutParams) holder.textviewzd
				.getLayoutParams();
		// All eight optional columns share widthStockListviewStockhs, so whichever one is visible
		// takes the same space.
		textviewzdParams.width = Utility.widthStockListviewStockhs;
		holder.textviewzd.setLayoutParams(textviewzdParams);

		holder.hs.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LinearLayout.LayoutParams hsParams = (LinearLayout.LayoutParams) holder.hs
				.getLayoutParams();
		hsParams.width = Utility.widthStockListviewStockhs;
		holder.hs.setLayoutParams(hsParams);

		holder.cjl.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LinearLayout.LayoutParams cjlParams = (LinearLayout.LayoutParams) holder.cjl
				.getLayoutParams();
		cjlParams.width = Utility.widthStockListviewStockhs;
		holder.cjl.setLayoutParams(cjlParams);

		holder.cje.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LinearLayout.LayoutParams cjeParams = (LinearLayout.LayoutParams) holder.cje
				.getLayoutParams();
		cjeParams.width = Utility.widthStockListviewStockhs;
		holder.cje.setLayoutParams(cjeParams);

		holder.lb.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LinearLayout.LayoutParams lbParams = (LinearLayout.LayoutParams) holder.lb
				.getLayoutParams();
		lbParams.width = Utility.widthStockListviewStockhs;
		holder.lb.setLayoutParams(lbParams);

		holder.zhangs.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LinearLayout.LayoutParams zhangsParams = (LinearLayout.LayoutParams) holder.zhangs
				.getLayoutParams();
		zhangsParams.width = Utility.widthStockListviewStockhs;
		holder.zhangs.setLayoutParams(zhangsParams);

		holder.zf.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LinearLayout.LayoutParams zfParams = (LinearLayout.LayoutParams) holder.zf
				.getLayoutParams();
		zfParams.width = Utility.widthStockListviewStockhs;
		holder.zf.setLayoutParams(zfParams);
		
		holder.zuos.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LinearLayout.LayoutParams zuosParams = (LinearLayout.LayoutParams) holder.zuos
				.getLayoutParams();
		zuosParams.width = Utility.widthStockListviewStockhs;
		holder.zuos.setLayoutParams(zuosParams);
		
	}
	
	/**
	 * Despite its name, this is true after a non-null item has been bound and false after a null
	 * one. It is static, so it reflects only the last row bound by any instance.
	 */
	public static boolean isDataNull = false;
	@Override
	public View getView(int position,View convertView, ViewGroup parent) {
		try {
			// Any exception in this block is caught and discarded below, and binding then
			// continues with whatever holder currently refers to.
			int layoutid = getResourceId("layout", getLayoutRoot(setLayoutName()));
			if (convertView == null) {
				convertView = mInflater.inflate(layoutid, null);
				viewHashMapObj = getViewInLayout(convertView);
				holder = new ViewHolder();
				LogUtils.d("Adapter", "findViews");
				holder.stockrankingitem = (LinearLayout) viewHashMapObj.get("stockrankingitem");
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
				// Sizing runs here, once per inflated row; a recycled row keeps the sizes it was
				// given when it was created.
				setViewsProperty();
				
				// All eight optional columns are hidden first so that exactly one is shown by the
				// switch. A flag value outside 0 to 7 leaves all of them hidden. This runs only at
				// inflation, so a recycled row keeps the column that was chosen at that time.
				holder.textviewzd.setVisibility(View.GONE);
				holder.hs.setVisibility(View.GONE);
				holder.cjl.setVisibility(View.GONE);
				holder.cje.setVisibility(View.GONE);
				holder.lb.setVisibility(View.GONE);
				holder.zhangs.setVisibility(View.GONE);
				holder.zf.setVisibility(View.GONE);
				holder.zuos.setVisibility(View.GONE);
				
				switch (StockRankingEventImpl.stockrankingflag[StockRankingEventImpl.currenttab][1]) {
				case 0:
					holder.textviewzd.setVisibility(View.VISIBLE);
					break;
				case 1:
					holder.hs.setVisibility(View.VISIBLE);
					break;
				case 2:
					holder.cjl.setVisibility(View.VISIBLE);
					break;
				case 3:
					holder.cje.setVisibility(View.VISIBLE);
					break;
				case 4:
					holder.lb.setVisibility(View.VISIBLE);
					break;
				case 5:
					holder.zhangs.setVisibility(View.VISIBLE);
					break;
				case 6:
					holder.zf.setVisibility(View.VISIBLE);
					break;
				case 7:
					holder.zuos.setVisibility(View.VISIBLE);
					break;
				}
				
				// Each new row's views are added once, here; a recycled row is already in the
				// lists. getTextList returns these lists for a column index.
				list_zdf.add(holder.zdf);
				list_textviewzd.add(holder.textviewzd);
				list_hs.add(holder.hs);
				list_cjl.add(holder.cjl);
				list_cje.add(holder.cje);
				list_lb.add(holder.lb);
				list_zhangs.add(holder.zhangs);
				list_zf.add(holder.zf);
				list_zuos.add(holder.zuos);
				// The tag lets a recycled row skip the name lookups on later calls.
				convertView.setTag(holder);
			} else {
				// Reuses the cached views; visibility, sizing and list registration were all done
				// when this row was first inflated.
				holder = (ViewHolder) convertView.getTag();
			}

		} catch (Exception e) {
		}
		
		// A null item is allowed and renders as a placeholder row with "--" values.
		StockDataContext tmpStock = (StockDataContext) items.get(position);
		isDataNull = false;
		if (tmpStock != null) {
			String temp_stockname = tmpStock.getAttributeByID(4);
			// Names longer than four characters get 30 less width, a 15-pixel right padding and an
			// 11-point code. The else branch restores full width, zero right padding and a
			// 12-point code, so a recycled row never keeps the narrow settings. For example, a
			// five-character name takes the narrow branch.
			if(temp_stockname.length()>4){
				LinearLayout.LayoutParams stocknameParams = (LinearLayout.LayoutParams) holder.stockname
						.getLayoutParams();
				stocknameParams.width = Utility.widthStockListviewStockName-30;
				holder.stockname
				.setPadding(10 * Utility.systemWidth / 480, 0, 15, 0);
				holder.stockname.setLayoutParams(stocknameParams);
				holder.stockcode
				.setTextSize(11);
			}else{
				LinearLayout.LayoutParams stocknameParams = (LinearLayout.LayoutParams) holder.stockname
						.getLayoutParams();
				stocknameParams.width = Utility.widthStockListviewStockName;
				holder.stockname
				.setPadding(10 * Utility.systemWidth / 480, 0, 0, 0);
				holder.stockname.setLayoutParams(stocknameParams);
				holder.stockcode.setTextSize(12);
			}
			// Set only after the name width has been chosen, so the flag stays false for a null
			// item.
			isDataNull = true;
			holder.stockname.setText(temp_stockname);
			holder.stockcode.setText(tmpStock.getAttributeByID(3));
		}else{
			// Shown while the item at this position is still null.
			holder.stockname.setText("更新中...");
			holder.stockcode.setText("");
		}
		// 价格
		String temp_price = "--";
		// A leading sign selects the colour and is then stripped: "+12.30" shows as 12.30 in red,
		// "-3.10" as 3.10 in colorDown, and an unsigned value keeps its text in colorUnchange.
		// Every branch sets a colour so that a recycled row never keeps the previous item's
		// colour.
		if (tmpStock != null
				&& !tmpStock.getAttributeByID(5).equals("")) {
			temp_price = tmpStock.getAttributeByID(5);
			if(temp_price.startsWith("+")){
				holder.price.setTextColor(Color.RED);
				temp_price = temp_price.substring(1);
			}else if(temp_price.startsWith("-")){
				holder.price.setTextColor(ImageUtil.colorDown);
				temp_price = temp_price.substring(1);
			}else{
				holder.price.setTextColor(ImageUtil.colorUnchange);
			}
			
		}else{
			holder.price.setTextColor(ImageUtil.colorUnchange);
		}
		holder.price.setText(temp_price);

		// 涨跌幅
		String temp_zdf = "--";
		if (tmpStock != null
				&& !tmpStock.getAttributeByID(7).equals("")) {
			temp_zdf = tmpStock.getAttributeByID(7);
			if(temp_zdf.startsWith("+")){
				holder.zdf.setTextColor(Color.RED);
				// The percent sign is appended only when a sign was present: "-1.25" becomes 1.25%
				// in colorDown, while an unsigned "0.00" is shown without %.
				temp_zdf = temp_zdf.substring(1)+"%";
			}else if(temp_zdf.startsWith("-")){
				holder.zdf.setTextColor(ImageUtil.colorDown);
				temp_zdf = temp_zdf.substring(1)+"%";
			}else{
				holder.zdf.setTextColor(ImageUtil.colorUnchange);
			}
			
		}else{
			holder.zdf.setTextColor(ImageUtil.colorUnchange);
		}
		holder.zdf.setText(temp_zdf);

		// 换手%
		if (tmpStock != null
				&& !tmpStock.getAttributeByID(8).equals("")) {
			// Unlike the price and zdf columns, this value is shown as stored, with a percent sign
			// appended and no colour change.
			holder.hs.setText(tmpStock.getAttributeByID(8)+"%");
		}else holder.hs.setText("--");

		// 成交额
		if (tmpStock != null
				&& !tmpStock.getAttributeByID(16).equals("")) {
			// The cje, cjl, lb and zf columns show the raw attribute text, or "--" when the item
			// is null or the attribute is empty.
			holder.cje.setText(tmpStock.getAttributeByID(16));
		}else holder.cje.setText("--");

		// 成交量
		if (tmpStock != null
				&& !tmpStock.getAttributeByID(9).equals("")) {
			holder.cjl.setText(tmpStock.getAttributeByID(9));
		}else holder.cjl.setText("--");

		// 量比
		if (tmpStock != null
				&& !tmpStock.getAttributeByID(17).equals("")) {
			holder.lb.setText(tmpStock.getAttributeByID(17));
		}else holder.lb.setText("--");

		// 涨跌
		String temp_zd = "--";
		if (tmpStock != null
				&& !tmpStock.getAttributeByID(6).equals("")) {
			// Same sign-to-colour handling as price: the sign is removed, and no percent sign is
			// added.
			temp_zd = tmpStock.getAttributeByID(6);
			if(temp_zd.startsWith("+")){
				holder.textviewzd.setTextColor(Color.RED);
				temp_zd = temp_zd.substring(1);
			}else if(temp_zd.startsWith("-")){
				holder.textviewzd.setTextColor(ImageUtil.colorDown);
				temp_zd = temp_zd.substring(1);
			}else{
				holder.textviewzd.setTextColor(ImageUtil.colorUnchange);
			}
			
		}else{
			holder.textviewzd.setTextColor(ImageUtil.colorUnchange);
		}
		holder.textviewzd.setText(temp_zd);
		
		//振幅%
		if (tmpStock != null
				&& !tmpStock.getAttributeByID(19).equals("")) {
			holder.zf.setText(tmpStock.getAttributeByID(19));
		}else holder.zf.setText("--");

		// 涨速
		String temp_zhangs = "--";
		if (tmpStock != null
				&& !tmpStock.getAttributeByID(18).equals("")) {
			// Here a plus sign uses ImageUtil.colorUp rather than Color.RED, which the other
			// signed columns use.
			temp_zhangs = tmpStock.getAttributeByID(18);
			if(temp_zhangs.startsWith("+")){
				holder.zhangs.setTextColor(ImageUtil.colorUp);
				temp_zhangs = temp_zhangs.substring(1);
			}else if(temp_zhangs.startsWith("-")){
				holder.zhangs.setTextColor(ImageUtil.colorDown);
				temp_zhangs = temp_zhangs.substring(1);
			}else{
				holder.zhangs.setTextColor(ImageUtil.colorUnchange);
			}
			
		}else{
			holder.zhangs.setTextColor(ImageUtil.colorUnchange);
		}
		holder.zhangs.setText(temp_zhangs);
		
		String temp_zuos = "--";
		// There is no empty-string check here, so an empty attribute 23 shows as blank instead of
		// "--".
		if(tmpStock != null){
			temp_zuos = tmpStock.getAttributeByID(23);
		}
		holder.zuos.setText(temp_zuos);
		return convertView;

	}
	
	/**
	 * Caches one row's views after the first lookup; an instance is attached to each inflated row
	 * through setTag.
	 */
	class ViewHolder {
		LinearLayout stockrankingitem;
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
	}

}
