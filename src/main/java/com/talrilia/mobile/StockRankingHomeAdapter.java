/*
 * Renders the rows of a stock ranking list and keeps handles on each row's optional columns so a
 * caller can switch a whole column on or off. The constructor picks a column set from tabType:
 * values 0 to 2 get one set, 3 gets a wider set with extra columns. Each new row view is inflated,
 * sized by setViewsProperty and hidden down to the one column chosen by a ranking flag. Its column
 * views are appended to per-column lists that getTextList hands out by column index. Each bind
 * then formats a StockDataContext's attributes into the row, colouring signed values.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SystemBasicAdapter;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.event.impl.StockChengFenImpl;
import com.talrilia.mobile.event.impl.StockRankingHomeEventImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * List adapter whose rows come from the base adapter's items, each cast to StockDataContext when
 * bound.
 */
public class StockRankingHomeAdapter extends SystemBasicAdapter {

	/**
	 * Static, so shared by every instance; each bind first clears it, and it is set true only when
	 * that row's item is non-null.
	 */
	public static boolean isDataNull = false;
	
	private boolean isChengFen;
	/**
	 * Selects both the column lists built in the constructor and the column index mapping in
	 * getTextList; values outside 0 to 3 leave every list null.
	 */
	private int tabType;

    /**
     * Holder of the row most recently inflated or recycled in getView; setViewsProperty reads this
     * field, so it must be assigned before that call.
     */
    StockRankingHomeAdapter.ViewHolder holder = null;

    /**
     * Each list collects one TextView per inflated row for its column, in inflation order;
     * recycled rows are not added again, so each row view appears once.
     */
    private List<TextView> list_textviewzd;
    private List<TextView> list_hs;
    private List<TextView> list_cje;
    private List<TextView> list_cjl;
    private List<TextView> list_zdf;
    private List<TextView> list_lb;
    private List<TextView> list_zhangs;
    private List<TextView> list_zf;
    private List<TextView> list_zuos;
    private List<TextView> list_ccl;//持仓量
    private List<TextView> list_zc;//仓差
    private List<TextView> list_zjs;//昨结算
    private List<TextView> list_buyj;//买价
    private List<TextView> list_sellj;//卖价
    private List<TextView> list_buyl;//买量
    private List<TextView> list_selll;//卖量
    private List<TextView> list_max;//最高
    private List<TextView> list_min;//最低

	/**
	 * The column lists are allocated here only for the tab's column set, so the lists of the other
	 * set stay null for the adapter's lifetime.
	 */
	public StockRankingHomeAdapter(Context context, ArrayList<?> data,ListView listView,boolean isChengFen,int tabType) {
		super(context, data,listView);
		this.isChengFen=isChengFen;
		this.tabType=tabType;
		
		switch (tabType) {
		case 0:
		case 1:
		case 2:
			list_textviewzd=new ArrayList<TextView>();
			
			list_hs=new ArrayList<TextView>();      
			list_cje=new ArrayList<TextView>();
			list_cjl=new ArrayList<TextView>();     
			list_zdf=new ArrayList<TextView>();
			list_lb=new ArrayList<TextView>();
			list_zhangs=new ArrayList<TextView>();
			list_zf=new ArrayList<TextView>();
			list_zuos=new ArrayList<TextView>();
			break;
			
		case 3:
			list_textviewzd=new ArrayList<TextView>();
			
			list_cjl=new ArrayList<TextView>();    

			list_ccl=new ArrayList<TextView>();
			list_zc=new ArrayList<TextView>();
			list_zjs=new ArrayList<TextView>();
			list_buyj=new ArrayList<TextView>();
			list_sellj=new ArrayList<TextView>();
			list_buyl=new ArrayList<TextView>();
			list_selll=new ArrayList<TextView>();
			
			list_max=new ArrayList<TextView>();
			list_min=new ArrayList<TextView>();
			break;

		
		}
	}
	
	/**
	 * Returns the list of every row's TextView for a column index, letting a caller toggle that
	 * column across all rows at once. Tabs 0 to 2 accept indexes 0 to 7 and tab 3 accepts 0 to 10;
	 * any other tab or index falls through to null. The index order matches the flagId cases in
	 * getView, so column 2 is cjl and 3 is cje on tabs 0 to 2.
	 */
	public List<TextView> getTextList(int currencolumn){
		switch (tabType) {
		case 0:
		case 1:
		case 2:
			switch (currencolumn) {
			case 0:
				return list_textviewzd;
			case 1:
				return list_hs;
			case 2:
				return list_cjl;
			case 3:
				return list_cje;
			case 4:
				return list_lb;
			case 5:
				return list_zhangs;
			case 6:
				return list_zf;
			case 7:
				return list_zuos;
			}
			break;
			
		case 3:
			switch (currencolumn) {
			case 0:
				return list_textviewzd;
			case 1:
				return list_ccl;
			case 2:
				return list_zc;
			case 3:
				return list_zjs;
			case 4:
				return list_buyj;
			case 5:
				return list_sellj;
			case 6:
				return list_buyl;
			case 7:
				return list_selll;
			case 8:
				return list_cjl;
			case 9:
				return list_max;
			case 10:
				return list_min;
			}
			break;
		}

		return null;
		
	}
	
	/**
	 * Layout name that getView resolves to a resource id on every call.
	 */
	@Override
	public String setLayoutName() {
		return "stockrankinglist_layout";
	}

	@Override
	public void setViewsProperty() {
		
		LayoutParams params_up = (LayoutParams) holder.stockrankingitem.getLayoutParams();
		params_up.height = Utility.heightStockListviewitem;
		holder.stockrankingitem.setLayoutParams(params_up);
		
		holder.stockname.setTextSize(Utility.fontSizeStockListviewStockName-5);
		LayoutParams params_name = (LayoutParams) holder.stockname.getLayoutParams();
		params_name.width = Utility.widthStockListviewStockName;
		holder.stockname.setLayoutParams(params_name);
		// Left padding scales 10 with screen width against a 480 base; for systemWidth 1080 it is
		// 1080*10/480 = 22 after integer division.
		holder.stockname.setPadding(Utility.systemWidth*10/480,0,0,0);
		 //股票代码
		LayoutParams params_ot = (LayoutParams) holder.stockcode.getLayoutParams();
		params_ot.width = Utility.widthStockListviewStockName;
		holder.stockcode.setLayoutParams(params_ot);
		holder.stockcode.setPadding(Utility.systemWidth*10/480,0,0,0);
		holder.stockcode.setTextSize(Utility.fontSizeStockListviewStockName-5);
		holder.price.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams params_price = (LayoutParams) holder.price.getLayoutParams();
		params_price.width = Utility.widthStockListviewStockPrice;
		holder.price.setLayoutParams(params_price);
		holder.zdf.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams params_zdf = (LayoutParams) holder.zdf.getLayoutParams();
		params_zdf.width = Utility.widthStockListviewStockzdf;
		holder.zdf.setLayoutParams(params_zdf);
		
		holder.textviewzd.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams params_textviewzd = (LayoutParams) holder.textviewzd.getLayoutParams();
		params_textviewzd.width = Utility.widthStockListviewStockhs;
		holder.textviewzd.setLayoutParams(params_textviewzd);
		
		
		holder.hs.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams params_hs = (LayoutParams) holder.hs.getLayoutParams();
		params_hs.width = Utility.widthStockListviewStockhs;
		holder.hs.setLayoutParams(params_hs);
		
		holder.cjl.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams params_cjl = (LayoutParams) holder.cjl.getLayoutParams();
		params_cjl.width = Utility.widthStockListviewStockhs;
		holder.cjl.setLayoutParams(params_cjl);
		
		holder.cje.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams params_cje = (LayoutParams) holder.cje.getLayoutParams();
		params_cje.width = Utility.widthStockListviewStockhs;
		holder.cje.setLayoutParams(params_cje);
		
		holder.lb.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams params_lb = (LayoutParams) holder.lb.getLayoutParams();
		params_lb.width = Utility.widthStockListviewStockhs;
		holder.lb.setLayoutParams(params_lb);
		
		holder.zhangs.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams params_zhangs = (LayoutParams) holder.zhangs.getLayoutParams();
		params_zhangs.width = Utility.widthStockListviewStockhs;
		holder.zhangs.setLayoutParams(params_zhangs);
		
		holder.zf.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams params_zf = (LayoutParams) holder.zf.getLayoutParams();
		params_zf.width = Utility.widthStockListviewStockhs;
		holder.zf.setLayoutParams(params_zf);
		
		holder.zuos.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams params_zuos = (LayoutParams) holder.zuos.getLayoutParams();
		params_zuos.width = Utility.widthStockListviewStockhs;
		holder.zuos.setLayoutParams(params_zuos);
		
		
		holder.ccl.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams params_cck = (LayoutParams) holder.ccl.getLayoutParams();
		params_cck.width = Utility.widthStockListviewStockhs;
		holder.ccl.setLayoutParams(params_cck);
		holder.zc.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams params_zc = (LayoutParams) holder.zc.getLayoutParams();
		params_zc.width = Utility.widthStockListviewStockhs;
		holder.zc.setLayoutParams(params_zc);
		holder.zjs.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams params_zjs = (LayoutParams) holder.zjs.getLayoutParams();
		params_zjs.width = Utility.widthStockListviewStockhs;
		holder.zjs.setLayoutParams(params_zjs);
		holder.buyj.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams params_buyj = (LayoutParams) holder.buyj.getLayoutParams();
		params_buyj.width = Utility.widthStockListviewStockhs;
		holder.buyj.setLayoutParams(params_buyj);
		holder.sellj.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams params_sellj = (LayoutParams) holder.sellj.getLayoutParams();
		params_sellj.width = Utility.widthStockListviewStockhs;
		holder.sellj.setLayoutParams(params_sellj);
		holder.buyl.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams params_buyl = (LayoutParams) holder.buyl.getLayoutParams();
		params_buyl.width = Utility.widthStockListviewStockhs;
		holder.buyl.setLayoutParams(params_buyl);
		holder.selll.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams params_selll = (LayoutParams) holder.selll.getLayoutParams();
		params_selll.width = Utility.widthStockListviewStockhs;
		holder.selll.setLayoutParams(params_selll);
		holder.max.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams params_max = (LayoutParams) holder.max.getLayoutParams();
		params_max.width = Utility.widthStockListviewStockhs;
		holder.max.setLayoutParams(params_max);
		holder.min.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams params_min = (LayoutParams) holder.min.getLayoutParams();
		params_min.width = Utility.widthStockListviewStockhs;
		holder.min.setLayoutParams(params_min);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			int layoutResID = getResourceId("layout",
					this.getLayoutRoot(this.setLayoutName()));
			// Views are created and configured only on inflation; a recycled convertView just
			// yields its stored holder, so sizing, column visibility and list membership stay as
			// set when it was first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(layoutResID, null);
				viewHashMapObj = getViewInLayout(convertView);
				holder = new ViewHolder();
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
				//qh
				holder.ccl= (TextView) viewHashMapObj.get("ccl");
				holder.zc= (TextView) viewHashMapObj.get("zc");
				holder.zjs= (TextView) viewHashMapObj.get("zjs");
				holder.buyj= (TextView) viewHashMapObj.get("buyj");
				holder.sellj= (TextView) viewHashMapObj.get("sellj");
				holder.buyl= (TextView) viewHashMapObj.get("buyl");
				holder.selll= (TextView) viewHashMapObj.get("selll");
				holder.max= (TextView) viewHashMapObj.get("max");
				holder.min= (TextView) viewHashMapObj.get("min");

				// Must follow the holder assignments above, since it reads the holder field.
				setViewsProperty();
				
				//初始化所有可变列为不可见
				holder.textviewzd.setVisibility(View.GONE);
				holder.hs.setVisibility(View.GONE);
				holder.cjl.setVisibility(View.GONE);
				holder.cje.setVisibility(View.GONE);
				holder.lb.setVisibility(View.GONE);
				holder.zhangs.setVisibility(View.GONE);
				holder.zf.setVisibility(View.GONE);
				holder.zuos.setVisibility(View.GONE);
				//qh
				holder.ccl.setVisibility(View.GONE);
				holder.zc.setVisibility(View.GONE);
				holder.zjs.setVisibility(View.GONE);
				holder.buyj.setVisibility(View.GONE);
				holder.sellj.setVisibility(View.GONE);
				holder.buyl.setVisibility(View.GONE);
				holder.selll.setVisibility(View.GONE);
				holder.max.setVisibility(View.GONE);
				holder.min.setVisibility(View.GONE);
				// The column to show is read once per inflated row, from the chengfen flag table's
				// first row or from the home flag table at its current subIndex; column 1 of the
				// table holds the column number.
				int flagId=0;
				if(isChengFen){
					flagId=StockChengFenImpl.stockrankingflag[0][1];
				}else{
					flagId=StockRankingHomeEventImpl.stockrankingflag
					[StockRankingHomeEventImpl.subIndex][1];//显示哪类列
				}
				//根据tabType和flagId显示提供的列
				switch (tabType) {
				case 0:
				case 1:
				case 2:
					// A flagId with no matching case leaves every optional column hidden.
					switch (flagId) {
					case 0://涨跌额
						holder.textviewzd.setVisibility(View.VISIBLE);
						break;
					case 1://换手
						holder.hs.setVisibility(View.VISIBLE);
						break;
					case 2://成交量
						holder.cjl.setVisibility(View.VISIBLE);
						break;
					case 3: //成交额
						holder.cje.setVisibility(View.VISIBLE);
						break;
					case 4: //量比
						holder.lb.setVisibility(View.VISIBLE);
						break;
					case 5: //涨速
						holder.zhangs.setVisibility(View.VISIBLE);
						break;
					case 6: //振幅
						holder.zf.setVisibility(View.VISIBLE);
						break;
					case 7: //昨收
						holder.zuos.setVisibility(View.VISIBLE);
						break;
					}
					break;
				case 3:
					switch (flagId) {
					case 0://涨跌额
						holder.textviewzd.setVisibility(View.VISIBLE);
						break;
					case 1://持仓量
						holder.ccl.setVisibility(View.VISIBLE);
						break;
					case 2://仓差
						holder.zc.setVisibility(View.VISIBLE);
						break;
					case 3://昨结算 
						holder.zjs.setVisibility(View.VISIBLE);
						break;
					case 4://买价
						holder.buyj.setVisibility(View.VISIBLE);
						break;
					case 5://卖价
						holder.sellj.setVisibility(View.VISIBLE);
						break;
					case 6://买量
						holder.buyl.setVisibility(View.VISIBLE);
						break;
					case 7://卖量
						holder.selll.setVisibility(View.VISIBLE);
						break;
					case 8://成交量
						holder.cjl.setVisibility(View.VISIBLE);
						break;
					case 9://最高
						holder.max.setVisibility(View.VISIBLE);
						break;
					case 10://最低
						holder.min.setVisibility(View.VISIBLE);
						break;
					}
					break;
				}
				
				//添加到list中，后面设置相关列可见
				switch (tabType) {
				case 0:
				case 1:
				case 2:
					list_zdf.add(holder.zdf);
					list_textviewzd.add(holder.textviewzd);
				
					list_hs.add(holder.hs);
					list_cjl.add(holder.cjl);
					list_cje.add(holder.cje);
					list_lb.add(holder.lb);
					list_zhangs.add(holder.zhangs);
					list_zf.add(holder.zf);
					list_zuos.add(holder.zuos);
				
					break;
				
				case 3:
					list_textviewzd.add(holder.textviewzd);
					list_ccl.add(holder.ccl);//持仓量
					list_zc.add(holder.zc);
					list_zjs.add(holder.zjs);
					list_buyj.add(holder.buyj);
					list_sellj.add(holder.sellj);
					list_buyl.add(holder.buyl);
					list_selll.add(holder.selll);
					list_cjl.add(holder.cjl);
					list_max.add(holder.max);
					list_min.add(holder.min);
					break;

				}
				// Storing the holder as the tag is what lets the recycled branch below recover it.
				convertView.setTag(holder);
			} else {

				holder = (StockRankingHomeAdapter.ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {

		}
		
		// Binding runs even for recycled rows and relies on holder being set by the block above.
		StockDataContext tmpStock = (StockDataContext) items.get(position);
		
		String name = "--";
		String gpdm = "--";
		isDataNull = false;
		
		if (null != tmpStock) {
			name = tmpStock.getAttributeByID(4);
			//名称较长时缩小名称列宽度，避免挤掉涨跌幅列
			if(calculateStockNameLen(name)>4){
				LayoutParams params_name = (LayoutParams) holder.stockname.getLayoutParams();
				params_name.width = Utility.widthStockListviewStockName-30;
				holder.stockname.setPadding(Utility.systemWidth*10/480,0,15,0);
				holder.stockname.setLayoutParams(params_name);
				holder.stockcode.setTextSize(11);
			}else{
				LayoutParams params_name = (LayoutParams) holder.stockname.getLayoutParams();
				params_name.width = Utility.widthStockListviewStockName;
				holder.stockname.setPadding(Utility.systemWidth*10/480,0,0,0);
				holder.stockname.setLayoutParams(params_name);
				holder.stockcode.setTextSize(12);
			}
			// Set only when the row has an item; a null item leaves it false from the reset above.
			isDataNull = true;
			holder.stockname.setText(name);

			
			gpdm = tmpStock.getAttributeByID(3);
			holder.stockcode.setText(gpdm);
		} else {
			// A null item shows an updating placeholder and blanks the code; the value columns
			// below fall back to "--" in the neutral colour.
			holder.stockname.setText("更新中...");
			holder.stockcode.setText("");
		} //name end
		
		String price = "--";
		if (null != tmpStock && !tmpStock.getAttributeByID(5).equals("")) {		
			price = tmpStock.getAttributeByID(5);
			// A leading sign picks the colour (red for +, green for -, otherwise the neutral
			// 0xffbac9e1) and is stripped before display, so "+10.50" shows "10.50" in red.
			if (price.startsWith("+")) {
				holder.price.setTextColor(0xffff0000);
				price = price.substring(1);
			} else if (price.startsWith("-")) {
				holder.price.setTextColor(0xff00ff00);
				price = price.substring(1);
			} else {
				holder.price.setTextColor(0xffbac9e1);
			}
		} else {
			holder.price.setTextColor(0xffbac9e1);
		}
		// Long prices get a one-step smaller font; "12345.67" has length 8 and shrinks, "1234.56"
		// does not. The size is reset in the else branch for recycled rows.
		if (price.length()>=8){
			holder.price.setTextSize(Utility.fontSizeStockListviewStockPrice-1);
		}else{
			holder.price.setTextSize(Utility.fontSizeStockListviewStockPrice);
		}
		holder.price.setText(price);
		
		//涨跌幅
		String zdf = "--";
		if (null != tmpStock && !tmpStock.getAttributeByID(7).equals("")) {		
			zdf = tmpStock.getAttributeByID(7);

			// The percent sign is appended only to signed values: "+1.23" shows "1.23%" in red,
			// while an unsigned "0.00" shows without "%".
			if (zdf.startsWith("+")) {
				holder.zdf.setTextColor(0xffff0000);
				zdf = zdf.substring(1)+"%";
			} else if (zdf.startsWith("-")) {
				holder.zdf.setTextColor(0xff00ff00);
				zdf = zdf.substring(1)+"%";
			} else {
				holder.zdf.setTextColor(0xffbac9e1);
			}
		} else {
			holder.zdf.setTextColor(0xffbac9e1);
		}
		holder.zdf.setText(zdf);
		
		String hs = "--";
		if (null != tmpStock && tmpStock.getAttributeByID(8)!=null && !tmpStock.getAttributeByID(8).equals("")) {
			// Unlike zdf, any non-empty value gets "%" appended, signed or not.
			hs = tmpStock.getAttributeByID(8)+"%";
		}
		holder.hs.setText(hs);
		
		//成交额
		String cje = "--";
		if (null != tmpStock && tmpStock.getAttributeByID(16)!=null && !tmpStock.getAttributeByID(16).equals("")) {
			cje = tmpStock.getAttributeByID(16);
		}
		holder.cje.setText(cje);
		
		//成交量
		String cjl = "--";
		if (null != tmpStock && !tmpStock.getAttributeByID(9).equals("")) {
			cjl = tmpStock.getAttributeByID(9);
		}
		holder.cjl.setText(cjl);
		
		//量比
		String lb = "--";
		if (null != tmpStock && tmpStock.getAttributeByID(17)!=null && !tmpStock.getAttributeByID(17).equals("")) {
			lb = tmpStock.getAttributeByID(17);
		}
		holder.lb.setText(lb);
		
		//涨跌额
		String zd = "--";
		// Same sign-to-colour rule as price, applied to textviewzd.
		if (null != tmpStock && !tmpStock.getAttributeByID(6).equals("")) {		
			zd = tmpStock.getAttributeByID(6);
			if (zd.startsWith("+")) {
				holder.textviewzd.setTextColor(0xffff0000);
				zd = zd.substring(1);
			} else if (zd.startsWith("-")) {
				holder.textviewzd.setTextColor(0xff00ff00);
				zd = zd.substring(1);
			} else {
				holder.textviewzd.setTextColor(0xffbac9e1);
			}
		} else {
			holder.textviewzd.setTextColor(0xffbac9e1);
		}
		holder.textviewzd.setText(zd);

		//振幅
		String zf="--";
		if(null!=tmpStock&&tmpStock.getAttributeByID(19)!=null&&!tmpStock.getAttributeByID(19).equals("")){
			zf=tmpStock.getAttributeByID(19);
		}
		holder.zf.setText(zf);

		//涨速
		String zhangs="--";
		// Colour is set only inside the null check, and the text defaults to "--" when the
		// attribute is empty.
		if(null!=tmpStock&&tmpStock.getAttributeByID(18)!=null){
			if(!tmpStock.getAttributeByID(18).equals("")){
				zhangs=tmpStock.getAttributeByID(18);
			}
			if (zhangs.startsWith("+")) {
				holder.zhangs.setTextColor(0xffff0000);
				zhangs = zhangs.substring(1);
			} else if (zhangs.startsWith("-")) {
				holder.zhangs.setTextColor(0xff00ff00);
				zhangs = zhangs.substring(1);
			} else {
				holder.zhangs.setTextColor(0xffbac9e1);
			}
		}else{
			holder.zhangs.setTextColor(0xffbac9e1);
		}
		holder.zhangs.setText(zhangs);

		//昨收
		String zprice="--";
		if(null!=tmpStock&&tmpStock.getAttributeByID(23)!=null&&!tmpStock.getAttributeByID(23).equals("")){
			zprice=tmpStock.getAttributeByID(23);
		}
		holder.zuos.setText(zprice);
		//qh
		if(tabType==3){
			//持仓量
			String ccl="--";
			if(null!=tmpStock&&tmpStock.getAttributeByID(38)!=null&&!tmpStock.getAttributeByID(38).equals("")){
				ccl=tmpStock.getAttributeByID(38);
			}
			holder.ccl.setText(ccl);
			//仓差
			String zc="--";
			// Follows the same sign-to-colour rule as price, with "+" or "-" removed before
			// display.
			if(null!=tmpStock&&tmpStock.getAttributeByID(39)!=null){
				if(!tmpStock.getAttributeByID(39).equals("")){
					zc = tmpStock.getAttributeByID(39);
					if (zc.startsWith("+")) {
						holder.zc.setTextColor(0xffff0000);
						zc = zc.substring(1);
					} else if (zc.startsWith("-")) {
						holder.zc.setTextColor(0xff00ff00);
						zc = zc.substring(1);
					} else {
						holder.zc.setTextColor(0xffbac9e1);
					}
				}
			}else{
				holder.zc.setTextColor(0xffbac9e1);
			}
			holder.zc.setText(zc);
			//昨结算
			String zjs="--";
			if(null!=tmpStock&&tmpStock.getAttributeByID(40)!=null&&!tmpStock.getAttributeByID(40).equals("")){
				zjs=tmpStock.getAttributeByID(40);
			}
			holder.zjs.setText(zjs);
			
			String buyPrice = "--";
			if (null != tmpStock && tmpStock.getAttributeByID(41)!=null&&!tmpStock.getAttributeByID(41).equals("")) {
				buyPrice = tmpStock.getAttributeByID(41);
			}
			holder.buyj.setText(buyPrice);
			
			String sellPrice = "--";
			if (null != tmpStock && tmpStock.getAttributeByID(48)!=null&&!tmpStock.getAttributeByID(48).equals("")) {
				sellPrice = tmpStock.getAttributeByID(48);
			}
			holder.sellj.setText(sellPrice);
			
			String buyl = "--";
			if (null != tmpStock && tmpStock.getAttributeByID(49)!=null&&!tmpStock.getAttributeByID(49).equals("")) {
				buyl = tmpStock.getAttributeByID(49);
			}
			holder.buyl.setText(buyl);
			
			String selll = "--";
			if (null != tmpStock && tmpStock.getAttributeByID(50)!=null&&!tmpStock.getAttributeByID(50).equals("")) {
				selll = tmpStock.getAttributeByID(50);
			}
			holder.selll.setText(selll);
			
			String max="--";
			if(null!=tmpStock&&tmpStock.getAttributeByID(21)!=null&&!tmpStock.getAttributeByID(21).equals("")){
				max = tmpStock.getAttributeByID(21);
			}
			holder.max.setText(max);
			
			String min="--";
			if(null!=tmpStock&&tmpStock.getAttributeByID(22)!=null&&!tmpStock.getAttributeByID(22).equals("")){
				min = tmpStock.getAttributeByID(22);
			}
			holder.min.setText(min);		
		}
		
		// The same convertView is returned whether it was inflated here or recycled.
		return convertView;
	}
	
	  /**
	   * Caches a row's views, looked up by name from the inflated layout, so recycled rows skip
	   * the lookup; stored as the row's tag.
	   */
	  class ViewHolder {
		    LinearLayout stockrankingitem;
			
			TextView stockname;//品种名称
			TextView stockcode;//品种代码

			TextView price;//最新价
			TextView zdf;//涨跌幅
			//内容有变化的列
			TextView textviewzd;//涨跌额
			TextView hs;//换手
			TextView cjl;//成交量
			TextView cje;//成交额
			TextView lb;//量比
			TextView zhangs;//涨速
			TextView zf;//振幅
			TextView zuos;//昨收
			//qh
			TextView ccl;//持仓量
			TextView zc;//仓差
			TextView zjs;//昨结算
			TextView buyj;//买价
			TextView sellj;//卖价
			TextView buyl;//买量
			TextView selll;//卖量
			TextView max;//最高
			TextView min;//最低
			
		}

	  /**
	   * Returns an approximate display width: characters in the CJK range count 1 each, the rest
	   * count half, rounded down. For "AB" plus four CJK characters: chineseLen 4, charLen 2,
	   * result 2/2 + 4 = 5, which triggers the narrow name layout in getView. Empty or null names
	   * return 0.
	   */
	  private int calculateStockNameLen(String stockName){
		  if(!TextUtils.isEmpty(stockName)){
			  int chineseLen = 0;
			  // Each character is tested against this single-character class one at a time, so
			  // find() reports whether that character lies in the range.
			  String regEx = "[\u4e00-\u9fa5]";
			  Pattern p = Pattern.compile(regEx);
			  int len = stockName.length();
			  for(int index = 0; index < len; index++){
				  String c = String.valueOf(stockName.charAt(index));
				  Matcher m = p.matcher(c);
				  if(m.find()){
					  chineseLen++;
				  }
			  }
			  
			  int charLen = stockName.length() - chineseLen;
			  return charLen/2 + chineseLen ;
		  }
		  return 0;
		  
	  }

	
}
