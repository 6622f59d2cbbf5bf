/*
 * Renders one list row per stock record, caching each row's views in a ViewHolder and filling them
 * from a StockDataContext by numeric attribute id. Subclasses supply the layout name and, through
 * flaghs, which one of eight optional value columns is visible; getView hides the rest when a row
 * is first inflated. Every newly inflated row also appends its column views to per-column lists,
 * and getTextList hands those lists out by column index so other code can reach one column across
 * all rows created so far. The holder field is shared between getView and setViewsProperty, so
 * setViewsProperty works only on the row getView is currently building.
 */
package com.talrilia.mobile.activity.basic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.image.basic.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class SystemStockAdapter extends SystemBasicAdapter{
	/**
	 * Points at the row currently being bound; getView sets it before calling setViewsProperty or
	 * touching any view.
	 */
	ViewHolder holder = null;	
	/**
	 * Each of these lists collects one column's view from every inflated row, in inflation order;
	 * nothing here removes entries.
	 */
	private List<TextView> list_hs=new ArrayList<TextView>();
	private List<TextView> list_cjl=new ArrayList<TextView>();
	private List<TextView> list_textviewzd=new ArrayList<TextView>();
	private List<TextView> list_zdf=new ArrayList<TextView>();
	private List<TextView> list_cje=new ArrayList<TextView>();
	private List<TextView> list_lb=new ArrayList<TextView>();
	private List<TextView> list_zhangs=new ArrayList<TextView>();
	private List<TextView> list_zf=new ArrayList<TextView>();
	private List<TextView> list_zuos=new ArrayList<TextView>();
	
	public abstract void setZdf();
	public abstract void setZd();
	public abstract boolean flagzdf();
	/**
	 * The returned value picks the single visible optional column using getTextList's indices; any
	 * other value leaves all eight hidden.
	 */
	public abstract int flaghs();
	/**
	 * Returned through setLayoutName to getView, where it is turned into a layout resource id.
	 */
	public abstract String setlayoutname();
	/**
	 * 0=涨跌  1=换手  2=成交量  3=成交额  4=量比  5=涨速  6=振幅  7=昨收
	 */
	public List<TextView> getTextList(int currencolumn){
		// Any index outside 0 to 7 leaves this null.
		List<TextView> textlist=null;
		switch(currencolumn){
		case 0:
			textlist=list_textviewzd;
			break;
		case 1:
			textlist=list_hs;
			break;
		case 2:
			textlist=list_cjl;
			break;
		case 3:
			textlist=list_cje;
			break;
		case 4:
			textlist=list_lb;
			break;
		case 5:
			textlist=list_zhangs;
			break;
		case 6:
			textlist=list_zf;
			break;
		case 7:
			textlist=list_zuos;
			break;
		}
		return textlist;
	}
	
	public SystemStockAdapter(Context context, ArrayList<?> it, ListView lv) {
		super(context, it, lv);
	}
	/**
	 * Routes the parent's layout-name hook to the subclass's setlayoutname.
	 */
	@Override
	public String setLayoutName(){
		return setlayoutname();
	}
    /**
     * 单条股票设置控件属性  
     *
     */
    @Override
    public void setViewsProperty()
    {
    	// Sizes come from shared Utility values, so every row gets the same height and column
    	// widths.
    	LinearLayout.LayoutParams stockrankingitemParams = (android.widget.LinearLayout.LayoutParams) holder.stockrankingitem.getLayoutParams();
        stockrankingitemParams.height = Utility.heightStockListviewitem;
        holder.stockrankingitem.setLayoutParams(stockrankingitemParams);
        
    	// Name and code text are five units smaller than the configured name font size.
    	holder.stockname.setTextSize(Utility.fontSizeStockListviewStockName-5);
    	LinearLayout.LayoutParams stocknameParams = (android.widget.LinearLayout.LayoutParams) holder.stockname.getLayoutParams();
        stocknameParams.width = Utility.widthStockListviewStockName;
        holder.stockname.setLayoutParams(stocknameParams);
        // Left padding scales with screen width against a 480-pixel base: a 720-pixel-wide screen
        // gives 720*10/480 = 15 pixels.
        holder.stockname.setPadding((Utility.systemWidth*10)/480, 0, 0, 0);
        
        LinearLayout.LayoutParams stockcodeParams = (android.widget.LinearLayout.LayoutParams) holder.stockcode.getLayoutParams();
        stockcodeParams.width = Utility.widthStockListviewStockName;
        holder.stockcode.setLayoutParams(stockcodeParams);
        holder.stockcode.setPadding((Utility.systemWidth*10)/480, 0, 0, 0);
        holder.stockcode.setTextSize(Utility.fontSizeStockListviewStockName-5);
        
        holder.price.setTextSize(Utility.fontSizeStockListviewStockPrice);
        LinearLayout.LayoutParams priceParams = (android.widget.LinearLayout.LayoutParams) holder.price.getLayoutParams();
        priceParams.width = Utility.widthStockListviewStockPrice;
        holder.price.setLayoutParams(priceParams);
        
        holder.zdf.setTextSize(Utility.fontSizeStockListviewStockPrice);
        LinearLayout.LayoutParams zdfParams = (android.widget.LinearLayout.LayoutParams) holder.zdf.getLayoutParams();
        zdfParams.width = Utility.widthStockListviewStockzdf;
        holder.zdf.setLayoutParams(zdfParams);
        
        // The eight optional columns all use Utility.widthStockListviewStockhs, as flaghs leaves
        // only one of them shown per row.
        holder.textviewzd.setTextSize(Utility.fontSizeStockListviewStockPrice);
        LinearLayout.LayoutParams textviewzdParams = (android.widget.LinearLayout.LayoutParams) holder.textviewzd.getLayoutParams();
        textviewzdParams.width = Utility.widthStockListviewStockhs;
        holder.textviewzd.setLayoutParams(textviewzdParams);
        
        holder.hs.setTextSize(Utility.fontSizeStockListviewStockPrice);
        LinearLayout.LayoutParams hsParams = (android.widget.LinearLayout.LayoutParams) holder.hs.getLayoutParams();
        hsParams.width = Utility.widthStockListviewStockhs;
        holder.hs.setLayoutParams(hsParams);
        
        holder.cjl.setTextSize(Utility.fontSizeStockListviewStockPrice);
        LinearLayout.LayoutParams cjlParams = (android.widget.LinearLayout.LayoutParams) holder.cjl.getLayoutParams();
        cjlParams.width = Utility.widthStockListviewStockhs;
        holder.cjl.setLayoutParams(cjlParams);
        
        holder.cje.setTextSize(Utility.fontSizeStockListviewStockPrice);
        LinearLayout.LayoutParams cjeParams = (android.widget.LinearLayout.LayoutParams) holder.cje.getLayoutParams();
        cjeParams.width = Utility.widthStockListviewStockhs;
        holder.cje.setLayoutParams(cjeParams);
        
        holder.lb.setTextSize(Utility.fontSizeStockListviewStockPrice);
        LinearLayout.LayoutParams lbParams = (android.widget.LinearLayout.LayoutParams) holder.lb.getLayoutParams();
        lbParams.width = Utility.widthStockListviewStockhs;
        holder.lb.setLayoutParams(lbParams);
        
        holder.zhangs.setTextSize(Utility.fontSizeStockListviewStockPrice);
        LinearLayout.LayoutParams zhangsParams = (android.widget.LinearLayout.LayoutParams) holder.zhangs.getLayoutParams();
        zhangsParams.width = Utility.widthStockListviewStockhs;
        holder.zhangs.setLayoutParams(zhangsParams);
        
        holder.zf.setTextSize(Utility.fontSizeStockListviewStockPrice);
        LinearLayout.LayoutParams zfParams = (android.widget.LinearLayout.LayoutParams) holder.zf.getLayoutParams();
        zfParams.width = Utility.widthStockListviewStockhs;
        holder.zf.setLayoutParams(zfParams);
        
        holder.zuos.setTextSize(Utility.fontSizeStockListviewStockPrice);
        LinearLayout.LayoutParams zuosParams = (android.widget.LinearLayout.LayoutParams) holder.zuos.getLayoutParams();
        zuosParams.width = Utility.widthStockListviewStockhs;
        holder.zuos.setLayoutParams(zuosParams);
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		try{
			String layoutName = setLayoutName();
			// The layout id is resolved on every call but used only when no recycled view is
			// passed in.
			int layoutId = getResourceId("layout", getLayoutRoot(layoutName));
			if (convertView == null) {
				convertView = mInflater.inflate(layoutId, null);
				// The new row's views are looked up by name in the map built from the inflated
				// layout.
				viewHashMapObj = getViewInLayout(convertView);
				holder = new ViewHolder();
				holder.stockrankingitem=(LinearLayout)viewHashMapObj.get("stockrankingitem");
	            holder.stockname = (TextView)viewHashMapObj.get("stockname");//股票名称
	            holder.stockcode = (TextView)viewHashMapObj.get("stockcode");//股票代码
	            holder.price = (TextView)viewHashMapObj.get("price");//股票行情            
	            holder.zdf=(TextView)viewHashMapObj.get("zdf");  
	            holder.textviewzd=(TextView)viewHashMapObj.get("textviewzd");
	            holder.hs=(TextView)viewHashMapObj.get("hs");
	            holder.cjl=(TextView)viewHashMapObj.get("cjl");
	            holder.cje=(TextView)viewHashMapObj.get("cje");
	            holder.lb=(TextView)viewHashMapObj.get("lb");
	            holder.zhangs=(TextView)viewHashMapObj.get("zhangs");
	            holder.zf=(TextView)viewHashMapObj.get("zf");
	            holder.zuos=(TextView)viewHashMapObj.get("zuos");
	            // Called only after every holder field is filled, because it reads the shared
	            // holder.
	            this.setViewsProperty();//设置控件属性
	            // Column visibility is set once per inflated row; a recycled row keeps whatever
	            // flaghs returned when it was created.
	            holder.textviewzd.setVisibility(View.GONE);
	            holder.hs.setVisibility(View.GONE);
	            holder.cjl.setVisibility(View.GONE);
	            holder.cje.setVisibility(View.GONE);
	            holder.lb.setVisibility(View.GONE);
	            holder.zhangs.setVisibility(View.GONE);
	            holder.zf.setVisibility(View.GONE);
	            holder.zuos.setVisibility(View.GONE);
	            
	            switch(flaghs()){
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
	            default :
		            break;
	            }
	            // Each new row's views are added once, here; a recycled row is already in the
	            // lists.
	            list_textviewzd.add(holder.textviewzd);  
	            list_zdf.add(holder.zdf); 
	            list_hs.add(holder.hs);
	            list_cjl.add(holder.cjl);
	            list_cje.add(holder.cje);
	            list_lb.add(holder.lb);
	            list_zhangs.add(holder.zhangs);
	            list_zf.add(holder.zf);
	            list_zuos.add(holder.zuos);
	            convertView.setTag(holder);
			}
			else {
				// A recycled row reuses its holder and skips lookup, sizing and visibility setup.
				holder = (ViewHolder)convertView.getTag();
			}
	            
		}catch(Exception ex){}
		
			// A null record shows dashes and the unchanged color in every field.
			StockDataContext tmpStock = (StockDataContext)items.get(position);
			String stockName = "--";
			if (tmpStock != null ) {
				stockName = tmpStock.getAttributeByID(4);
			}else{
				stockName = "--";
			}
            int strLength = stockName.length();
            // Names longer than four characters get a name column 30 pixels narrower with 15
            // pixels of right padding and size-11 code text; shorter names restore full width, no
            // right padding and size 12, which undoes the narrow settings on a recycled row.
            if(strLength > 4){
            	LinearLayout.LayoutParams stocknameParams = (android.widget.LinearLayout.LayoutParams) holder.stockname.getLayoutParams();
            	stocknameParams.width = Utility.widthStockListviewStockName-30;
            	holder.stockname.setPadding((Utility.systemWidth*10)/480, 0, 15, 0);
            	holder.stockname.setLayoutParams(stocknameParams);
            	holder.stockcode.setTextSize(11);
            }else{
            	LinearLayout.LayoutParams stocknameParams = (android.widget.LinearLayout.LayoutParams) holder.stockname.getLayoutParams();
            	stocknameParams.width = Utility.widthStockListviewStockName;
            	holder.stockname.setPadding((Utility.systemWidth*10)/480, 0, 0, 0);
            	holder.stockname.setLayoutParams(stocknameParams);
            	holder.stockcode.setTextSize(12);
            }
            holder.stockname.setText(stockName);
			
            holder.stockcode.setText(tmpStock != null ? tmpStock.getAttributeByID(3) : "--");
    		
			
			String price = "--";
			// A leading plus or minus picks the up or down color and is then removed; no sign
			// gives the unchanged color.
			if(tmpStock==null||tmpStock.getAttributeByID(5).equals(""))
			{
				holder.price.setTextColor(ImageUtil.colorUnchange);
			}
			else 
			{
				price = tmpStock.getAttributeByID(5);
				if(price.startsWith("+"))
				{	
					holder.price.setTextColor(ImageUtil.colorUp);
					price = price.substring(1);
				}
				else if(price.startsWith("-"))
				{
					holder.price.setTextColor(ImageUtil.colorDown);	
					price = price.substring(1);
				}
				else
					holder.price.setTextColor(ImageUtil.colorUnchange);	
				// Length is measured after the sign is stripped: +12345.67 becomes 12345.67, eight
				// characters, and is drawn one size smaller.
				if(price.length()>=8)
					holder.price.setTextSize(Utility.fontSizeStockListviewStockPrice-1);
				else
					holder.price.setTextSize(Utility.fontSizeStockListviewStockPrice);
			}
			holder.price.setText(price);
			
			price = "--";
			if(tmpStock==null||tmpStock.getAttributeByID(7).equals("")){
				holder.zdf.setTextColor(ImageUtil.colorUnchange);
			}
			else {
				// Only signed values gain a percent sign: +1.23 shows 1.23%, while an unsigned
				// value is shown as it arrives.
				price = tmpStock.getAttributeByID(7);
				if(price.startsWith("+")){	
					holder.zdf.setTextColor(ImageUtil.colorUp);
					price = price.substring(1)+"%";
				}
				else if(price.startsWith("-")){
					holder.zdf.setTextColor(ImageUtil.colorDown);	
					price = price.substring(1)+"%";
				}
				else{
					holder.zdf.setTextColor(ImageUtil.colorUnchange);	
				}
			}
			holder.zdf.setText(price);
			//换手率
			if(tmpStock==null||tmpStock.getAttributeByID(8).equals("")||tmpStock.getAttributeByID(1).equals("2185")||tmpStock.getAttributeByID(1).equals("2318")){
				// Dashes appear when attribute 8 is empty or attribute 1 equals either of the two
				// fixed values; otherwise attribute 8 is shown with a percent sign.
				holder.hs.setText("--");
			}else{
				holder.hs.setText(tmpStock.getAttributeByID(8)+"%");
			}
			
			// Amount, volume, ratio and amplitude show the attribute text unchanged, or dashes
			// when it is empty.
			if(tmpStock==null||tmpStock.getAttributeByID(16).equals("")){
				holder.cje.setText("--");
			}else{
				holder.cje.setText(tmpStock.getAttributeByID(16));
			}
			if(tmpStock==null||tmpStock.getAttributeByID(9).equals("")){
				holder.cjl.setText("--");
			}else{
				holder.cjl.setText(tmpStock.getAttributeByID(9));
			}
			if(tmpStock==null||tmpStock.getAttributeByID(17).equals("")){
				holder.lb.setText("--");
			}else{
				holder.lb.setText(tmpStock.getAttributeByID(17));
			}
			String zd = "--";
			if(tmpStock==null||tmpStock.getAttributeByID(6).equals("")){
				holder.textviewzd.setTextColor(ImageUtil.colorUnchange);
			}else{
				// The change value follows the price's sign-to-color rule, without a percent sign
				// or font change.
				zd = tmpStock.getAttributeByID(6);
				if(zd.startsWith("+"))
				{	
					holder.textviewzd.setTextColor(ImageUtil.colorUp);
					zd = zd.substring(1);
				}
				else if(zd.startsWith("-"))
				{
					holder.textviewzd.setTextColor(ImageUtil.colorDown);	
					zd = zd.substring(1);
				}
				else{
					holder.textviewzd.setTextColor(ImageUtil.colorUnchange);
				}
			}
			holder.textviewzd.setText(zd);
			if(tmpStock==null||tmpStock.getAttributeByID(19).equals("")){
				holder.zf.setText("--");
			}else{
				holder.zf.setText(tmpStock.getAttributeByID(19));
			}
			String zhangs = "--";
			if(tmpStock==null||tmpStock.getAttributeByID(18).equals(""))
			{
				holder.zhangs.setTextColor(ImageUtil.colorUnchange);
			}
			else
			{
				zhangs = tmpStock.getAttributeByID(18);
				if(zhangs.startsWith("+"))
				{	
					holder.zhangs.setTextColor(ImageUtil.colorUp);
					zhangs = zhangs.substring(1);
				}
				else if(zhangs.startsWith("-"))
				{
					holder.zhangs.setTextColor(ImageUtil.colorDown);	
					zhangs = zhangs.substring(1);
				}
				else{
					holder.zhangs.setTextColor(ImageUtil.colorUnchange);
				}
			}
			holder.zhangs.setText(zhangs);
			//昨收
			String zprice = "--";
			// Attribute 23 is shown even when empty, so an empty value leaves the cell blank
			// rather than dashed.
			if(tmpStock!=null)
				zprice=tmpStock.getAttributeByID(23);
			holder.zuos.setText(zprice);
		return convertView;
	}
	
    /**
     * Holds one row's looked-up views; stored as the row's tag so a recycled row skips the name
     * lookup.
     */
    class ViewHolder {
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
        LinearLayout stockrankingitem;
    }	
}
