/*
 * Turns server responses for a real-time stock chart screen into view updates, and handles that
 * screen's button and watchlist clicks. onDataRefeshHandle branches on the request ID. Adjustment
 * results are cached in TargetManager.fqMap. Quote responses go through updateView and updateView_
 * into the header and the activity's price strings. Order-book responses fill the ten-level table
 * (setTable builds it once, then updateTable refreshes it by stored view ids) and the trade list
 * shown through DetailAdapter. Views are looked up lazily from viewHashMap and cached in fields,
 * so later calls rely on the first one. Adding or removing a watchlist stock runs
 * onClickAddStockLayout, then showCustomeDialog, then onClickOK or onClickNo, and the static
 * isShowDialogBoo flag blocks a second dialog until one of those clears it.
 */
package com.talrilia.mobile.event.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.AlertCommonDialogConfig;
import com.talrilia.mobile.com.ApplicationDialogUtils;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.IEntityData;
import com.talrilia.mobile.data.entity.StockCommonTool;
import com.talrilia.mobile.data.entity.StockManager;
import com.talrilia.mobile.data.entity.TargetManager;
import com.talrilia.mobile.data.entity.WidgetStockManager;
import com.talrilia.mobile.data.resolver.impl.ServiceImageDataContextParseUtil;
import com.talrilia.mobile.data.resolver.impl.StockFQDataContext;
import com.talrilia.mobile.data.resolver.impl.StockOfferDataContext;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.talrilia.mobile.util.Util;
import com.talrilia.mobile.wx.WxStockRTImageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WxStockImageEventImpl extends SystemMenuBasicEventImpl{
	
	private TextView stockNameView;//股票名称
	private TextView stockCodeView;//股票代码
	private TextView newPriceView;//最新价
	private TextView riseView; //涨跌
	private TextView markUpView;//涨幅
	private TextView newPriceView_;//最新价
	private TextView riseView_; //涨跌
	private TextView markUpView_;//涨幅
	private ImageView arrowView_;	//涨跌箭头
	private ImageView arrowView;
	private TextView turnoverRatioView; //财务
	private TextView sumView; 
	private TextView volumeRateView; 
	private TextView totalTurnoverView;
	private TextView peratioView; 
	private TextView circulationView; 
	private TextView turnoverRatioTitle; //财务
	private TextView sumTitle; 
	private TextView volumeRateTitle; 
	private TextView totalTurnoverTitle;
	private TextView peratioTitle; 
	private TextView circulationTitle; 
	private TableLayout tableLayout; //盘口
	private TableLayout tableLayout2; //盘口
	private LinearLayout detailTopLayout; //明细头
	private TextView sellTitleView; 
	private TextView sellView; 
	private TextView buyTitleView; 
	private TextView buyView;
	private TextView innerDiscTitle; 
	private TextView innerDisc;
	private TextView outDiscTitle; 
	private TextView outDisc;
	private LinearLayout detailLayout; //明细
	private LinearLayout detailOutLayout; //明细外层
	private ScrollView fiveDishLayout; //五档
	/**
	 * Set from the view map by onDataRefeshHandle and, if still null, by onClickAddStockLayout;
	 * most other methods read it without a null check.
	 */
	WxStockRTImageActivity activity;
	
	private TextView npText,wpText,npTextTitle,wpTextTitle;
	private ListView listView;
	private DetailAdapter detailAdapter;
	/**
	 * Rows for the trade list, each {time, price, volume, direction flag}. The refresh branches
	 * clear and refill this same list, then hand it to setDetailStrs.
	 */
	private List<String []> detailList = new ArrayList<String[]>();
	/**
	 * Appended after the time text in each list row as spacing.
	 */
	private String tirmStr = "  ";
	/**
	 * Starts at 12 and is replaced by the activity's five-level font size in initDetailData before
	 * the adapter first inflates a row.
	 */
	private int detailTextSize = 12;
	/**
	 * Top padding of each list row, chosen by screen width in initDetailData; it stays 0 for
	 * widths that match no case there.
	 */
	private int paddingTop = 0;
	/**
	 * Volume color. getView rewrites it for each row it binds, and setTable uses its current value
	 * for the volume cells it creates.
	 */
	private int color_vol = 0xff969696;
	/**
	 * Created once on the first watchlist click and reused, so a new message replaces the text of
	 * the old toast.
	 */
	private  Toast toast;
	private int infoTextSize;
	
	/**
	 * Row labels for the ten price levels, from sell level five down to sell level one, then buy
	 * level one to buy level five. Index i matches row i of the offer array, so rows 4 and 5 are
	 * the best sell and buy.
	 */
	static String[] tableTitle = {"卖⑤","卖④","卖③","卖②","卖①","买①","买②","买③","买④","买⑤"};
	/**
	 * One {price id, volume id} pair per table row, filled by setTable in row order and read back
	 * by updateTable to find the same cells again.
	 */
	List<int []> list;
	
	/**
	 * Static, so it is shared by every instance. It is true while a watchlist dialog is open and
	 * is cleared by onClickOK, onClickNo or the over-limit toast path.
	 */
	public static boolean isShowDialogBoo = false;
	
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh){
		
		// The activity is read from the map on every response, so the map passed in must always
		// carry it under "activity".
		activity =(WxStockRTImageActivity) viewHashMap.get("activity");
		// With no data, only the progress dialog is closed. The super handler is not called on
		// this path.
		if(dataList==null || dataList.size()==0){
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
			return;
		}
		// Adjustment data is stored under the activity's inner code. The early return skips both
		// the super handler and the dialog close at the end.
		if(requestID==R.string.COMMAND_STOCK_FQ){
			ArrayList<StockFQDataContext> fqList = (ArrayList<StockFQDataContext>)dataList ;
			TargetManager.fqMap.put(activity.getInnerCode(), fqList);
			return;
		}else if( R.string.COMMAND_LAYOUT_RT == requestID || R.string.COMMAND_LAYOUT_RT_ZS == requestID || R.string.COMMAND_HK_RT == requestID || R.string.COMMAND_HK_RT_ZS == requestID || R.string.COMMAND_STOCKFUTURES_RT == requestID || R.string.COMMAND_FUND_RT == requestID || R.string.COMMAND_FUTURES_BOND_RT == requestID){
			// Quote responses of every listed kind are parsed into one entity type, and the
			// entity's accessors supply all header values below.
			IEntityData mImageEntity = ServiceImageDataContextParseUtil.getImageEntity(dataList);
			String stockMark = activity.getStockMark();
			// The stock mark is taken from the entity only when the activity has none yet. This
			// matters because updateView picks its field layout by that mark.
			if (stockMark==null || "".equals(stockMark)){
				activity.setStockMark(mImageEntity.stockMarkt());
			}
			// An empty entity clears the chart's drawing state but still refreshes the header
			// texts. It is not passed to the activity, so no chart is drawn from it.
			if(mImageEntity!=null && mImageEntity.size()==0){
				activity.clearDrawState();
				// Futures-bond quotes skip the header here; that header is filled by the
				// COMMAND_FUTURES_BOND_PRICE branch instead.
				if(R.string.COMMAND_FUTURES_BOND_RT!=requestID){
					if (stockNameView == null) {
						stockNameView = (TextView)viewHashMap.get("stockNameView");
						stockCodeView = (TextView)viewHashMap.get("stockCodeView");
					}
					stockNameView.setText(activity.getStockName());
					stockCodeView.setText(activity.getStockCode());
					updateView(viewHashMap,mImageEntity);
					updateView_(viewHashMap,mImageEntity);
					
					activity.setPriceStr(mImageEntity.newPrice());
					activity.setRiseStr(mImageEntity.rise());
					activity.setMarkupStr(mImageEntity.markUp());
				}
			}else{
				if(R.string.COMMAND_FUTURES_BOND_RT!=requestID){
					if (newPriceView == null) {
						updateView(viewHashMap,mImageEntity);
						updateView_(viewHashMap,mImageEntity);
					}else{
						updateView(viewHashMap,mImageEntity);
						updateView_(viewHashMap,mImageEntity);
					}
					activity.setPriceStr(mImageEntity.newPrice());
					activity.setRiseStr(mImageEntity.rise());
					activity.setMarkupStr(mImageEntity.markUp());
				}
				
				// Only a non-empty entity is handed to the activity for drawing, including
				// futures-bond quotes, whose header text is left untouched.
				activity.setImageEntity(mImageEntity);
			}
			
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
		}else if(R.string.COMMAND_FUTURES_BOND_PRICE==requestID) {
			IEntityData mImageEntity = ServiceImageDataContextParseUtil.getImageEntity(dataList);
			if (stockNameView == null) {
				stockNameView =(TextView)viewHashMap.get("stockNameView");
				stockCodeView = (TextView)viewHashMap.get("stockCodeView");
			}
			stockNameView.setText(activity.getStockName());
			stockCodeView.setText(activity.getStockCode());
			activity.setPriceStr(StockCommonTool.getValue(mImageEntity.newPrice(), mImageEntity.priceWeight()));
			activity.setRiseStr(StockCommonTool.getValue(mImageEntity.rise(), mImageEntity.priceWeight()));
			activity.setMarkupStr(StockCommonTool.getValue(mImageEntity.markUp(), "100"));
			updateView(viewHashMap,mImageEntity);
			updateView_(viewHashMap,mImageEntity);
			
		}else if(R.string.COMMAND_STOCK_OFFER==requestID || R.string.COMMAND_HK_STOCK_OFFER==requestID || R.string.COMMAND_STOCKFUTURES_OFFER == requestID || R.string.COMMAND_FUND_OFFER == requestID ){
			try{
				StockOfferDataContext sdc0 = (StockOfferDataContext)dataList.get(0);
				String[][] stockOffers = sdc0.getStockOffer();
				String stockCode = activity.getStockCode();
				String stockMark = activity.getStockMark();
				// Fewer than 12 rows returns early, so the super handler and the dialog close are
				// skipped for that response.
				if(stockOffers==null || stockOffers[0]==null ||stockOffers.length<12 || stockOffers[0].length==0){
					return;
				}
				// The trade-list views are set up on the first order-book response only;
				// initDetailData checks the same field again.
				if(detailLayout==null){
					initDetailData(activity,viewHashMap,stockCode);
				}
				// For marks "11" to "14", and for codes starting with "H", the five-level panel
				// and its tab buttons are hidden and only the trade list is shown.
				if ("11".equals(stockMark) || "12".equals(stockMark) || "13".equals(stockMark) || "14".equals(stockMark) || stockCode.startsWith("H")){
					fiveDishLayout.setVisibility(View.GONE);
		    		detailOutLayout.setVisibility(View.VISIBLE);
		    		activity.findViewById(R.id.btnLayout).setVisibility(View.GONE);
		    		activity.findViewById(R.id.spaceView).setVisibility(View.VISIBLE);
				}else{
					activity.findViewById(R.id.btnLayout).setVisibility(View.VISIBLE);
					activity.findViewById(R.id.spaceView).setVisibility(View.GONE);
					// The table is built on the first response and afterwards only rewritten in
					// place through the stored cell ids.
					if (tableLayout == null){
						setTable(activity,viewHashMap,stockOffers);
					}else{
						updateTable(stockOffers);
					}
					// The tab last chosen by onClickFiveDishBtn or onClickDetailBtn decides which
					// panel survives a refresh.
					if (activity.isShowFiveDish()){
						detailOutLayout.setVisibility(View.GONE);
						fiveDishLayout.setVisibility(View.VISIBLE);
					} else {
						detailOutLayout.setVisibility(View.VISIBLE);
						fiveDishLayout.setVisibility(View.GONE);
					}
				}
				
				// The trade list is rebuilt from row 12 on, with the time formatted. For example,
				// a 15-row response gives three entries, from rows 12, 13 and 14.
				detailList.clear();
				if(stockOffers.length>12 && stockOffers[12]!=null){
					for (int ii=12;ii<stockOffers.length;ii++){
						String [] strs =new String [] {ImageUtil.formatDate(stockOffers[ii][0],2),stockOffers[ii][1],stockOffers[ii][2],stockOffers[ii][3]};
    	    			detailList.add(strs);
					}
				}
				// Only marks "12" to "14" show the top strip. It carries the best sell and buy
				// prices (rows 4 and 5) and the two values in rows 10 and 11.
				if ("12".equals(stockMark) || "13".equals(stockMark) || "14".equals(stockMark)){
					if (stockOffers[4]!=null && stockOffers.length >=2){
	    				sellView.setTextColor(ImageUtil.utilFuncGetPriceColor(stockOffers[4][0]));
		    			sellView.setText(ImageUtil.utilFuncGetPriceValue(stockOffers[4][0]));
		    			buyView.setTextColor(ImageUtil.utilFuncGetPriceColor(stockOffers[5][0]));
		    			buyView.setText(ImageUtil.utilFuncGetPriceValue(stockOffers[5][0]));
		    			innerDisc.setText(stockOffers[10][0]);
		    			outDisc.setText(stockOffers[11][0]);
	    			}
					detailTopLayout.setVisibility(View.VISIBLE);
				}else{
					detailTopLayout.setVisibility(View.GONE);
				}
				
				setDetailStrs(detailList);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		else if(requestID==R.string.COMMAND_FUTURES_BOND_DEAL){
			StockOfferDataContext sdc = (StockOfferDataContext)dataList.get(0);
			String[][] stockOffers = sdc.getStockDeal();
			if(stockOffers==null){
				return;
			}
			String stockCode = activity.getStockCode();
			String closePrice = sdc.getClosePrice();  
			String priceweight = sdc.getStrWeight();
			if(detailLayout==null){
				initDetailData(activity,viewHashMap,stockCode);
			}
			// Bond deals always show only the trade list with its top strip, whatever tab was
			// chosen before.
			fiveDishLayout.setVisibility(View.GONE);
			detailOutLayout.setVisibility(View.VISIBLE);
    		activity.findViewById(R.id.btnLayout).setVisibility(View.GONE);
    		activity.findViewById(R.id.spaceView).setVisibility(View.VISIBLE);
    		detailTopLayout.setVisibility(View.VISIBLE);
    		detailList.clear();
			for (int index = 0; index < stockOffers.length; ++index) {
    	    	String [] strs =new String [] {ImageUtil.formatDate(stockOffers[index][0],2),StockCommonTool.getValue(stockOffers[index][1], closePrice, priceweight),stockOffers[index][3],stockOffers[index][4]};
    	    	// Each row is inserted at the front, so the list ends up in reverse order: rows A,
    	    	// B, C arrive and show as C, B, A.
    	    	detailList.add(0, strs);
			}
			setDetailStrs(detailList);
			
		}
			// Every branch that does not return early reaches this point, so the super handler and
			// the progress-dialog close run once per handled response.
			super.onDataRefeshHandle(viewHashMap,
					requestID, state, dataList,isRefresh);
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
	}
	
	/**
	 * Fills the big price, the rise, the markup and six labelled fields. It chooses titles, values
	 * and colors by stock mark: "14"/"15", "11" to "13", or any other mark.
	 */
	private void updateView(HashMap<String, Object> viewHashMap,IEntityData mImageEntity) {
		activity.getStockCode();
		String stockMark = activity.getStockMark();
		// The font size is read on every call but applied only when the views are first looked up
		// below.
		infoTextSize = activity.getInfoFontSize();
		// The first call fetches and styles all twelve info views from the map. Later calls reuse
		// the cached fields, so the map must hold these keys the first time.
		if (newPriceView == null) {
			newPriceView =(TextView)viewHashMap.get("newPriceView");
			riseView = (TextView)viewHashMap.get("riseView");
			markUpView =(TextView)viewHashMap.get("markUpView");
			turnoverRatioView = (TextView)viewHashMap.get("turnoverRatioView"); 
			sumView =(TextView)viewHashMap.get("sumView"); 
			volumeRateView = (TextView)viewHashMap.get("volumeRateView"); 
			totalTurnoverView =(TextView)viewHashMap.get("totalTurnoverView");
			peratioView = (TextView)viewHashMap.get("peratioView"); 
			circulationView = (TextView)viewHashMap.get("circulationView"); 
			arrowView = (ImageView)viewHashMap.get("arrowView");

			turnoverRatioView.setTextSize(infoTextSize); 
			sumView.setTextSize(infoTextSize); 
			volumeRateView.setTextSize(infoTextSize); 
			totalTurnoverView.setTextSize(infoTextSize);
			peratioView.setTextSize(infoTextSize); 
			circulationView.setTextSize(infoTextSize); 
			
			turnoverRatioTitle = (TextView)viewHashMap.get("turnoverRatioTitle"); 
			sumTitle = (TextView)viewHashMap.get("sumTitle"); 
			volumeRateTitle = (TextView)viewHashMap.get("volumeRateTitle"); 
			totalTurnoverTitle = (TextView)viewHashMap.get("totalTurnoverTitle");
			peratioTitle = (TextView)viewHashMap.get("peratioTitle"); 
			circulationTitle = (TextView)viewHashMap.get("circulationTitle"); 
			turnoverRatioTitle.setTextSize(infoTextSize); 
			sumTitle.setTextSize(infoTextSize); 
			volumeRateTitle.setTextSize(infoTextSize); 
			totalTurnoverTitle.setTextSize(infoTextSize);
			peratioTitle.setTextSize(infoTextSize); 
			circulationTitle.setTextSize(infoTextSize); 

			turnoverRatioTitle.setTextColor(ImageUtil.colorLevel); 
			sumTitle.setTextColor(ImageUtil.colorLevel); 
			volumeRateTitle.setTextColor(ImageUtil.colorLevel); 
			totalTurnoverTitle.setTextColor(ImageUtil.colorLevel);
			peratioTitle.setTextColor(ImageUtil.colorLevel); 
			circulationTitle.setTextColor(ImageUtil.colorLevel); 
			
		}
		
		// Color and arrow come from the sign of the rise. Mark "15" uses StockCommonTool's
		// versions of both instead.
		int fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());
		int arrowImage = ImageUtil.utilFuncGetImage(mImageEntity.rise());
		if ("15".equals(stockMark)){
			fontColor = StockCommonTool.getColor(mImageEntity.rise());
			arrowImage = StockCommonTool.getImage(mImageEntity.rise());
		}
		newPriceView.setTextColor(fontColor);
		newPriceView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetPriceValue(mImageEntity.newPrice()), mImageEntity.priceWeight()));
		// A missing or empty new price replaces the formatted value with a dash placeholder.
		if(mImageEntity.newPrice()==null || "".equals(mImageEntity.newPrice())){
			newPriceView.setText("     --     ");
		}
		arrowView.setImageResource(arrowImage);
		riseView.setTextColor(fontColor);
		riseView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetValue(mImageEntity.rise()), mImageEntity.priceWeight()));
		markUpView.setTextColor(fontColor);
		
		// Only mark "15" scales the markup by "100"; other marks show the raw formatted markup.
		if ("15".equals(stockMark)){
			markUpView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetValue(mImageEntity.markUp()), "100"));
		}else{
			markUpView.setText(ImageUtil.utilFuncGetValue(mImageEntity.markUp()));
		}
		
		
		// Marks "14" and "15" relabel the fields as open, volume, high, open interest, low and
		// previous settlement. The prices are scaled by the entity's price weight.
		if ("14".equals(stockMark) || "15".equals(stockMark)){
			turnoverRatioTitle.setText("今开: ");
			sumTitle.setText("成交量: ");
			volumeRateTitle.setText("最高: ");
			totalTurnoverTitle.setText("持仓量: ");
			peratioTitle.setText("最低: ");
			circulationTitle.setText("昨结算: "); 
			turnoverRatioView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity.openPrice())); 
			turnoverRatioView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetPriceValue(mImageEntity.openPrice()), mImageEntity.priceWeight()));
			
			sumView.setTextColor(ImageUtil.colorLevel);
			sumView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.vol()));
			volumeRateView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity.highPrice()));
			volumeRateView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetPriceValue(mImageEntity.highPrice()), mImageEntity.priceWeight()));
			
			totalTurnoverView.setTextColor(ImageUtil.colorLevel);
			totalTurnoverView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.openInterestVol()));
			peratioView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity.lowPrice())); 
			peratioView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetPriceValue(mImageEntity.lowPrice()), mImageEntity.priceWeight()));
			
			circulationView.setTextColor(ImageUtil.colorLevel); 
			circulationView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetPriceValue(mImageEntity.closeSettlement()),  mImageEntity.priceWeight()));
			
			// For mark "15", open, high and low are recolored by comparing them with the previous
			// settlement rather than by their own sign.
			if ("15".equals(stockMark)){
				String closePrice = mImageEntity.closeSettlement(); 
				turnoverRatioView.setTextColor(StockCommonTool.getColor(mImageEntity.openPrice(), closePrice));
				volumeRateView.setTextColor(StockCommonTool.getColor(mImageEntity.highPrice(), closePrice));
				peratioView.setTextColor(StockCommonTool.getColor(mImageEntity.lowPrice(), closePrice));
			}
		} else if ("11".equals(stockMark) || "12".equals(stockMark) || "13".equals(stockMark)) {
			turnoverRatioTitle.setText("今开: ");
			sumTitle.setText("成交量: ");
			volumeRateTitle.setText("最高: ");
			totalTurnoverTitle.setText("成交额: ");
			peratioTitle.setText("最低: ");
			circulationTitle.setText("昨收: "); 
			turnoverRatioView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity.openPrice())); 
			turnoverRatioView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.openPrice()));
			
			sumView.setTextColor(ImageUtil.colorLevel);
			sumView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.vol()));
			volumeRateView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity.highPrice()));
			volumeRateView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.highPrice()));
			
			totalTurnoverView.setTextColor(ImageUtil.colorLevel);
			totalTurnoverView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.turnover()));
			peratioView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity.lowPrice())); 
			peratioView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.lowPrice()));
			
			circulationView.setTextColor(ImageUtil.colorLevel); 
			circulationView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.lastClosePriceStr()));
		} else {
			// All other marks show turnover ratio, share capital, volume, market value, P/E and
			// float, all in the neutral color.
			turnoverRatioTitle.setText("换手: "); 
			sumTitle.setText("股本: "); 
			volumeRateTitle.setText("成交量: "); 
			totalTurnoverTitle.setText("市值: ");
			peratioTitle.setText("市盈: "); 
			circulationTitle.setText("流通: "); 
			
			turnoverRatioView.setTextColor(ImageUtil.colorLevel); 
			sumView.setTextColor(ImageUtil.colorLevel);
			volumeRateView.setTextColor(ImageUtil.colorLevel); 
			totalTurnoverView.setTextColor(ImageUtil.colorLevel);
			peratioView.setTextColor(ImageUtil.colorLevel); 
			circulationView.setTextColor(ImageUtil.colorLevel); 
			
			turnoverRatioView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.turnoverRatio()));
			sumView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.totalVol()));
			volumeRateView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.vol())); 
			totalTurnoverView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.totalTurnover()));
			peratioView.setText(ImageUtil.getPeratioStr(mImageEntity.peratio())); 
			circulationView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.circulation()));
		}
	}
	
	/**
	 * Fills the compact header: name with code, price, rise, markup and arrow. Unlike updateView,
	 * it applies no mark-specific scaling.
	 */
	private void updateView_(HashMap<String, Object> viewHashMap,IEntityData mImageEntity){
		
		// The first call caches the compact-header views, and on screens 320 pixels high or less
		// enlarges name, code and price to 18.
		if (newPriceView_ == null) {
			stockNameView =(TextView)viewHashMap.get("stockNameView");
			stockCodeView = (TextView)viewHashMap.get("stockCodeView");
			newPriceView_ =(TextView)viewHashMap.get("newPriceView_");
			riseView_ = (TextView)viewHashMap.get("riseView_");
			markUpView_ =(TextView)viewHashMap.get("markUpView_");
			arrowView_ = (ImageView)viewHashMap.get("arrowView_");
			if(Utility.screenHeight<=320){
				stockNameView.setTextSize(18);
				stockCodeView.setTextSize(18);
				newPriceView_.setTextSize(18);
			}	
		}
		String stockCode = activity.getStockCode();
		// Codes starting with "H" shrink the header text on every call, to 12 on screens 320 high
		// or less. This overrides the size set by the first call.
		if(stockCode.startsWith("H")){
			stockNameView.setTextSize(14);
			stockCodeView.setTextSize(14);
			newPriceView_.setTextSize(15);
			if(Utility.screenHeight<=320){
				stockNameView.setTextSize(12);
				stockCodeView.setTextSize(12);
			}	
		}
		String tempName = activity.getStockName();
		// For "H" codes, names longer than 10 characters are cut to the first 10.
		if (tempName != null && stockCode.startsWith("H") && tempName.length() > 10){
			tempName = tempName.substring(0, 10);
		}
		
		// The name line also carries the code in brackets, for example "Name(600000)". A null name
		// prints as "null".
		stockNameView.setText( tempName+ "(" +activity.getStockCode()+")");
		stockCodeView.setText( activity.getStockCode() );
		int fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());
		newPriceView_.setTextColor(fontColor);
		newPriceView_.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.newPrice()));
		arrowView_.setImageResource(ImageUtil.utilFuncGetImage(mImageEntity.rise()));
		riseView_.setTextColor(fontColor);
		riseView_.setText(ImageUtil.utilFuncGetValue(mImageEntity.rise()));
		markUpView_.setTextColor(fontColor);
		markUpView_.setText(ImageUtil.utilFuncGetValue(mImageEntity.markUp()));
	}
	
	/**
	 * Builds the ten price-level rows into two tables, five per table, with id-tagged price and
	 * volume cells that updateTable later rewrites.
	 */
	public void setTable(
			WxStockRTImageActivity activity,
			HashMap<String, Object> viewHashMap,
			String[][] stockOffers){
		boolean isMinScreen = false;
		// Row spacing comes from the system height in steps: below 350 gives a compact layout with
		// no spacing, up to 500 gives 2, 500 to 749 gives 0, 750 to 819 gives 7, and 820 or more
		// gives 11.
		int screenHeight = Utility.systemHeight;
		int rowSpace = 0;
		// First-call setup: shows the five-level panel and empties both tables, which removes any
		// placeholder rows added by initTable.
		if (tableLayout == null){
			detailOutLayout = (LinearLayout)viewHashMap.get("detailOutLayout");
			detailOutLayout.setVisibility(View.GONE);
			fiveDishLayout = (ScrollView)viewHashMap.get("fiveDishLayout");
			fiveDishLayout.setVisibility(View.VISIBLE);
			
			tableLayout = (TableLayout)viewHashMap.get("infoTableLayout");
			tableLayout2 = (TableLayout)viewHashMap.get("infoTableLayout2");
			if(tableLayout.getRootView()!=null){
				tableLayout.removeAllViews();
			}
			if(tableLayout2.getRootView()!=null){
				tableLayout2.removeAllViews();
			}
			
			if(screenHeight<350){
				isMinScreen = true;
			}else if(screenHeight<=500){
				rowSpace = 2;
			}else if(screenHeight<600){
				rowSpace = 0;
			}else if(screenHeight>=750 && screenHeight<820){
				rowSpace = 7;
			}else if(screenHeight>=820){
				rowSpace = 11;
			}
			// These overrides run after the steps above. A height of exactly 960 first gets 11 and
			// ends with 6; any height of 1200 or more ends with 20.
			if(screenHeight==960){
				rowSpace = 6;
			}
			if(screenHeight>=1200){
				rowSpace = 20;
			}
			
			npText = (TextView)viewHashMap.get("npText");
			wpText = (TextView)viewHashMap.get("wpText");
			npTextTitle = (TextView)viewHashMap.get("npTextTitle");
			wpTextTitle = (TextView)viewHashMap.get("wpTextTitle");
			npTextTitle.setTextColor(ImageUtil.colorLevel);
			wpTextTitle.setTextColor(ImageUtil.colorLevel);
			
			// A fresh id list is created only on the first call. A second call would append ten
			// more pairs, and updateTable walks all of them.
			list = new ArrayList<int[]>();
		}
		int offersLength = stockOffers.length;
		for(int row=0;row<tableTitle.length;row++){
			TableRow tableRow = new TableRow(activity);
			tableRow.setPadding(0, 0, 0, rowSpace);
			TextView textView = new TextView(activity);
			textView.setTextSize(activity.getFiveDishFontSize()); 
			textView.setText(" " + tableTitle[row]);
			textView.setTextColor(ImageUtil.colorLevel);
			tableRow.addView(textView);
			// Column 0 holds the price and column 1 the volume; the loop stores both ids for this
			// row.
			int []ids = new int[2];
			for(int col=0;col<ids.length;col++){
				TextView textView1 = new TextView(activity);
				textView1.setTextSize(activity.getFiveDishFontSize()); 
				if(col==0){
					// The price cell is as wide as the text "0000.00" at the current font size, so
					// right-aligned prices line up.
					textView1.setWidth(ImageUtil.getStringWeight("0000.00", (int)textView1.getTextSize()));
					textView1.setGravity(Gravity.RIGHT);
					// Missing, null or short rows leave the cell blank instead of failing.
					if (offersLength > row && stockOffers[row]!=null && stockOffers[row].length >=2){
						textView1.setTextColor(ImageUtil.utilFuncGetPriceColor(stockOffers[row][col]));
						textView1.setText(ImageUtil.utilFuncGetPriceValue(stockOffers[row][col],""));
					}
					
				}else{
					textView1.setWidth(ImageUtil.getStringWeight(" 00000000 ", (int)textView1.getTextSize()));
					textView1.setGravity(Gravity.RIGHT);
		            textView1.setTextColor(color_vol);
		            if (offersLength > row && stockOffers[row]!=null && stockOffers[row].length >=2){
		            	textView1.setText(stockOffers[row][col]);
		            }
				}
				// The id joins "100", the row and the column as decimal digits. Row 3, column 1
				// gives 10031, so the ten rows produce distinct ids from 10000 to 10091.
				int tempId = Integer.parseInt("100"+row+col);
				textView1.setId(tempId);
				ids[col] = tempId;
				tableRow.addView(textView1);
			}
			// On screens that are not compact, the last buy row gets 5 extra pixels below it
			// before the outer and inner volume lines.
			if(!isMinScreen && row==9){
				tableRow.setPadding(0, 0, 0, rowSpace+5);
			}
			list.add(ids);
			// Rows 0 to 4 (the sell levels) go into the first table and rows 5 to 9 (the buy
			// levels) into the second.
			if (row < 5) {
				tableLayout.addView(tableRow);
			} else {
				tableLayout2.addView(tableRow);
			}
		}
		
		// Both branches set the same font size; only screens that are not compact add the
		// row-spacing padding.
		if(isMinScreen){
			npTextTitle.setTextSize(activity.getFiveDishFontSize()); 
			wpTextTitle.setTextSize(activity.getFiveDishFontSize()); 
			npText.setTextSize(activity.getFiveDishFontSize()); 
			wpText.setTextSize(activity.getFiveDishFontSize()); 
		}else{
			npTextTitle.setTextSize(activity.getFiveDishFontSize()); 
			wpTextTitle.setTextSize(activity.getFiveDishFontSize()); 
			npText.setTextSize(activity.getFiveDishFontSize()); 
			wpText.setTextSize(activity.getFiveDishFontSize()); 
			npTextTitle.setPadding(0, rowSpace+3, 0, rowSpace);
			npText.setPadding(0, 0, 0, rowSpace);
		}
		// The text at row 10 is colored as a fall and the text at row 11 as a rise.
		npText.setTextColor(ImageUtil.colorFall_);
		wpText.setTextColor(ImageUtil.colorRise);
		// These two texts are filled here only when there are more than 12 rows, although the
		// caller accepts exactly 12.
		if (offersLength > 12){
			npText.setText(stockOffers[10][0]);
			wpText.setText(stockOffers[11][0]);
		}
	}
	
	/**
	 * Rewrites the cells built by setTable in place. It reads rows 0 to 11 with no per-row checks,
	 * so it relies on the caller's check of at least 12 rows.
	 */
	private void updateTable(String[][] stockOffers){
		for(int row=0;row<list.size();row++){
			int [] ids = list.get(row);
			for(int col=0;col<ids.length;col++){
				// Cells are found again through the activity, using the ids stored by setTable.
				TextView textView = (TextView)activity.findViewById(ids[col]);
				if(col==0){
					textView.setTextColor(ImageUtil.utilFuncGetPriceColor(stockOffers[row][col]));
					textView.setText(ImageUtil.utilFuncGetPriceValue(stockOffers[row][col],""));
				}else{
					textView.setText(stockOffers[row][col]);
				}
			}
		}
		npText.setText(stockOffers[10][0]);
		wpText.setText(stockOffers[11][0]);
	}
	
	
	/**
	 * Static version for use before any data arrives. It sizes the info fields and adds ten rows
	 * of "--" placeholders without ids, and setTable removes them on its first call.
	 */
	public static void initTable(Activity context,HashMap<String, Object> viewHashMap,int infoTextSize){
		LinearLayout tempLayout = (LinearLayout)viewHashMap.get("detailOutLayout");
		tempLayout.setVisibility(View.GONE);
		boolean isMinScreen = false;
		int screenHeight = Utility.systemHeight;
		int rowSpace = 0;
		// Uses the same height-to-spacing steps and overrides as setTable, so the placeholder rows
		// line up with the real rows.
		if(screenHeight<350){
			isMinScreen = true;
		}else if(screenHeight<=500){
			rowSpace = 2;
		}else if(screenHeight<600){
			rowSpace = 0;
		}else if(screenHeight>=750 && screenHeight<820){
			rowSpace = 7;
		}else if(screenHeight>=820){
			rowSpace = 11;
		}
		if(screenHeight==960){
			rowSpace = 6;
		}
		if(screenHeight>=1200){
			rowSpace = 20;
		}
		
		TextView turnoverRatioView = (TextView)viewHashMap.get("turnoverRatioView"); 
		TextView sumView = (TextView)viewHashMap.get("sumView"); 
		TextView volumeRateView = (TextView)viewHashMap.get("volumeRateView"); 
		TextView totalTurnoverView = (TextView)viewHashMap.get("totalTurnoverView");
		TextView peratioView = (TextView)viewHashMap.get("peratioView"); 
		TextView circulationView = (TextView)viewHashMap.get("circulationView"); 

		turnoverRatioView.setTextSize(infoTextSize); 
		sumView.setTextSize(infoTextSize); 
		volumeRateView.setTextSize(infoTextSize); 
		totalTurnoverView.setTextSize(infoTextSize);
		peratioView.setTextSize(infoTextSize); 
		circulationView.setTextSize(infoTextSize); 
		
		TextView turnoverRatioTitle = (TextView)viewHashMap.get("turnoverRatioTitle"); 
		TextView sumTitle = (TextView)viewHashMap.get("sumTitle"); 
		TextView volumeRateTitle = (TextView)viewHashMap.get("volumeRateTitle"); 
		TextView totalTurnoverTitle = (TextView)viewHashMap.get("totalTurnoverTitle");
		TextView peratioTitle = (TextView)viewHashMap.get("peratioTitle"); 
		TextView circulationTitle = (TextView)viewHashMap.get("circulationTitle"); 
		
		turnoverRatioTitle.setTextSize(infoTextSize); 
		sumTitle.setTextSize(infoTextSize); 
		volumeRateTitle.setTextSize(infoTextSize); 
		totalTurnoverTitle.setTextSize(infoTextSize);
		peratioTitle.setTextSize(infoTextSize); 
		circulationTitle.setTextSize(infoTextSize);
		TableLayout tableLayout = (TableLayout)viewHashMap.get("infoTableLayout");
		TableLayout tableLayout2 = (TableLayout)viewHashMap.get("infoTableLayout2");
		TextView npTempText = (TextView)viewHashMap.get("npText");
		TextView wpTempText = (TextView)viewHashMap.get("wpText");
		TextView npTempTextTitle = (TextView)viewHashMap.get("npTextTitle");
		TextView wpTempTextTitle = (TextView)viewHashMap.get("wpTextTitle");
		npTempText.setTextSize(infoTextSize);
		wpTempText.setTextSize(infoTextSize);
		npTempTextTitle.setTextSize(infoTextSize);
		wpTempTextTitle.setTextSize(infoTextSize);
		for(int row=0;row<tableTitle.length;row++){
			TableRow tableRow = new TableRow(context);
			tableRow.setPadding(0, 0, 0, rowSpace);
			TextView textView = new TextView(context);
			textView.setTextSize(infoTextSize); 
			textView.setText(tableTitle[row]+" ");
			textView.setTextColor(ImageUtil.colorLevel);
			tableRow.addView(textView);
			for(int col=0;col<2;col++){
				TextView textView1 = new TextView(context);
				textView1.setTextSize(infoTextSize); 
				// Placeholder cells are as wide as "000000", narrower than the real price and
				// volume cells.
				textView1.setWidth(ImageUtil.getStringWeight("000000", (int)textView1.getTextSize()));
				textView1.setGravity(Gravity.RIGHT);
				textView1.setText("--");
				textView1.setTextColor(ImageUtil.colorLevel);
				tableRow.addView(textView1);
			}
			if(!isMinScreen && row==9){
				tableRow.setPadding(0, 0, 0, rowSpace+5);
			}
			if (row < 5) {
				tableLayout.addView(tableRow);
			} else {
				tableLayout2.addView(tableRow);
			}
		}
		npTempTextTitle.setTextColor(ImageUtil.colorLevel);
		wpTempTextTitle.setTextColor(ImageUtil.colorLevel);
		npTempText.setTextColor(ImageUtil.colorLevel);
		wpTempText.setTextColor(ImageUtil.colorLevel);
		
		// Compact screens force these four texts to size 11; other screens only get bottom
		// padding.
		if(isMinScreen){
			npTempTextTitle.setTextSize(11);
			wpTempTextTitle.setTextSize(11);
			npTempText.setTextSize(11);
			wpTempText.setTextSize(11);
		}else{
			npTempTextTitle.setPadding(0, 0, 0, rowSpace);
			npTempText.setPadding(0, 0, 0, rowSpace);
		}
	}
	
	
	/**
	 * Sets up the trade list once: it picks the row padding, styles the top strip, and puts a new
	 * ListView backed by DetailAdapter into detailLayout.
	 */
	private void initDetailData(Activity context,HashMap<String, Object> viewHashMap,String stockCode){
		if(detailLayout==null){
		    int screenWidth = Utility.systemWidth;
			detailTextSize = activity.getFiveDishFontSize();
			// Padding is chosen by exact width: 480 gives 9, 240 gives 0, 320 gives 2, and 640 or
			// more gives 7. Any other width keeps the current value.
			if(screenWidth==480){
				this.paddingTop = 9;
			}else if(screenWidth==240){
				this.paddingTop = 0;
			}else if(screenWidth==320){
				this.paddingTop = 2;
			}else if(screenWidth>=640){
				this.paddingTop = 7;
			}
			// Leaves the trade list visible and the five-level panel hidden. The order-book branch
			// then resets visibility according to mark and tab.
			fiveDishLayout = (ScrollView)viewHashMap.get("fiveDishLayout");
			fiveDishLayout.setVisibility(View.GONE);
			detailOutLayout = (LinearLayout)viewHashMap.get("detailOutLayout");
			detailOutLayout.setVisibility(View.VISIBLE);
			
			detailTopLayout = (LinearLayout)viewHashMap.get("detailTopLayout");
			sellTitleView = (TextView)viewHashMap.get("sellTitle");
			sellTitleView.setTextColor(ImageUtil.colorLevel_);
			sellTitleView.setTextSize(detailTextSize); 
			sellView = (TextView)viewHashMap.get("sell");
			sellView.setTextSize(detailTextSize); 
			
			buyTitleView = (TextView)viewHashMap.get("buyTitle");
			buyTitleView.setTextColor(ImageUtil.colorLevel_);
			buyTitleView.setTextSize(detailTextSize); 
			buyView = (TextView)viewHashMap.get("buy");
			buyView.setTextSize(detailTextSize); 
			
			innerDiscTitle = (TextView)viewHashMap.get("innerDiscTitle");
			innerDiscTitle.setTextColor(ImageUtil.colorLevel_);
			innerDiscTitle.setTextSize(detailTextSize); 
			innerDisc = (TextView)viewHashMap.get("innerDisc");
			innerDisc.setTextColor(ImageUtil.colorFall_);
			innerDisc.setTextSize(detailTextSize); 
			
			outDiscTitle = (TextView)viewHashMap.get("outDiscTitle");
			outDiscTitle.setTextColor(ImageUtil.colorLevel_);
			outDiscTitle.setTextSize(detailTextSize); 
			outDisc = (TextView)viewHashMap.get("outDisc");
			outDisc.setTextColor(ImageUtil.colorRise);
			outDisc.setTextSize(detailTextSize); 
			
			// For "H" codes the top strip is hidden at setup.
			if (stockCode.startsWith("H")){
				detailTopLayout.setVisibility(View.GONE);
			}else{
				detailTopLayout.setVisibility(View.VISIBLE);
			}
			
			detailLayout = (LinearLayout)viewHashMap.get("detailLayout");
			// Any earlier children of the container are removed, so only the new ListView remains.
			if(detailLayout.getRootView()!=null){
				detailLayout.removeAllViews();
			}
			listView = new ListView(context);
			listView.setDividerHeight(0);
			listView.setScrollbarFadingEnabled(true);
			listView.setBackgroundColor(0xffe8e8e8);
	    	listView.setCacheColorHint(0xffe8e8e8); 
	    	detailAdapter = new  DetailAdapter(context);
	    	listView.setAdapter(detailAdapter);
			detailLayout.addView(listView);
		}
	}
	
	
	
	/**
	 * Swaps the list reference the adapter reads and asks the list to redraw. Callers pass the
	 * same field list, so this mainly triggers the refresh.
	 */
	public void setDetailStrs(List<String[]> detailList){
		this.detailList = detailList;
		detailAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Adapter over the detailList field itself. It always reflects the latest list set by
	 * setDetailStrs.
	 */
	private class DetailAdapter extends BaseAdapter{
    	private LayoutInflater inflater;
    	public DetailAdapter(Context context){
    		this.inflater = LayoutInflater.from(context);
    	}
		@Override
		public int getCount() {
			return detailList.size();
		}

		@Override
		public Object getItem(int position) {
			return detailList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row is inflated only when there is no recycled view. Its holder, stored as the
			// tag, avoids repeated findViewById on reused rows.
			if(convertView==null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.detailitem, null);
				convertView.setBackgroundColor(WxStockImageEventImpl.this.activity.getResources().getColor(R.color.color_backgraud));
				convertView.setPadding(0, WxStockImageEventImpl.this.paddingTop, 0, 0);
				holder.detailTime = (TextView)convertView.findViewById(R.id.detailTime);
				holder.detailTime.setTextSize(detailTextSize); 
				holder.detailPrice =(TextView)convertView.findViewById(R.id.detailPrice);
				holder.detailPrice.setTextSize(detailTextSize); 
				holder.detailVol = (TextView)convertView.findViewById(R.id.detailVol);
				holder.detailVol.setTextSize(detailTextSize); 
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			String[] datas = detailList.get(position);
			holder.detailTime.setTextColor(ImageUtil.colorLevel_);
			holder.detailTime.setText(" "+datas[0]+tirmStr);
			holder.detailPrice.setTextColor(ImageUtil.utilFuncGetPriceColor(datas[1]));
			holder.detailPrice.setText(ImageUtil.utilFuncGetPriceValue(datas[1])+" ");
			// The flag at index 3 selects the volume color: 1 gives the fall color, 2 gives the
			// rise color, and anything else gives grey. A non-numeric flag counts as 0.
			int value = 0;
			try{
				value = Integer.parseInt(datas[3]);
			}catch(Exception ex){
			}
			
			if(value==1){
				color_vol = ImageUtil.colorFall_;
			}else if(value==2){
				color_vol = ImageUtil.colorRise;
			}else{
				color_vol = 0xff969696;
			}
			holder.detailVol.setTextColor(color_vol);
			holder.detailVol.setText(datas[2]+" ");
			return convertView;
		}
	} 
	
	/**
	 * Holds the three text views of one trade row so a recycled row can be rebound without new
	 * lookups.
	 */
	public final class ViewHolder{
    	TextView detailTime;
    	TextView detailPrice;
    	TextView detailVol;
    }
	
	/**
	 * Offline, the activity's own watchlist message is shown. Online, it opens an add dialog if
	 * the inner code is not in the local watchlist and a delete dialog if it is.
	 */
	public void onClickAddStockLayout(View view,HashMap<String, Object> viewHashMap){
		if (activity == null){
			activity =(WxStockRTImageActivity) viewHashMap.get("activity");
		}
		if(!Util.isNetworkConnected()){
			activity.showMystockInfo();
		}else if (!this.isShowDialogBoo){
			if(this.toast==null){
	  			  toast =Toast.makeText(activity, "", Toast.LENGTH_SHORT);
	  		}
	  		this.isShowDialogBoo = true;
	  		String stockCode = activity.getStockCode();
	  		String stockName = activity.getStockName();
	  		String innerCode = activity.getInnerCode();
			if (!Utility.isHaveStock(innerCode,Utility.shareStockRecent)) {
			  	// With 200 or more saved stocks, a toast says the limit is reached and the flag is
			  	// cleared at once, because no dialog opens.
			  	if(Utility.shareStockRecent.size()>=200){
			  			Util.toastCancel(toast);	
			  			toast.setText("自选股已超过200只,请删除后再添加");
			  			toast.show();
			  			this.isShowDialogBoo = false;
			  	}else{
			  		showCustomeDialog(activity, "加入自选股", stockName+"  "+stockCode,"加入");
			  	}
			} else {
				 showCustomeDialog(activity, "删除自选股", stockName+"  "+stockCode,"删除");
			}
		}
	}
	
	/**
	 * Runs from the dialog's yes button. The yesBtnName stored by showCustomeDialog decides
	 * whether the stock is added or deleted.
	 */
	public void onClickOK(DialogInterface dialog, HashMap<String, Object> viewHashMap) {
		WxStockRTImageActivity activity =(WxStockRTImageActivity) viewHashMap.get("activity");
		this.isShowDialogBoo = false;
		String stockName = activity.getStockName();
		String innerCode = activity.getInnerCode();
		String tempInnerCode = innerCode;
		String stockCode = activity.getStockCode();
		String stockMark = activity.getStockMark();
		String yesBtnName =viewHashMap.get("yesBtnName").toString();
		// The local list and the server calls use the inner code as converted by StockManager for
		// this mark, while the widget list keeps the original code.
		innerCode = StockManager.getInnerCode(stockMark, innerCode);
		if("加入".equals(yesBtnName)){
			// The widget list is updated whatever addStockRecent returns. The icon swap and the
			// server request need its "added successfully" message.
			String str = Utility.addStockRecent(
					innerCode,Utility.shareStockRecent,false);
			WidgetStockManager.addStock(stockName, tempInnerCode, stockCode, stockMark);	
			if("添加成功".equals(str)){
				((ImageView)activity.findViewById(R.id.addStock)).setBackgroundResource(R.drawable.deletestock);
				// The server request is queued only for a user whose state is 1.
				if(Utility.userinfo !=null && Utility.userinfo.getState()==1){ 
					activity.addRequestToRequestCache(SystemRequestCommand.
							getMyGoodsManageRequestContext(R.string.COMMAND_ADD_MYGOODS,innerCode,Utility.userinfo.getUsertoken()));
				}
			}
		}else if("删除".equals(yesBtnName)){
			boolean boo = Utility.deleteStockRecent(innerCode,Utility.shareStockRecent);
			Utility.deleteStockCodeRecent(stockCode, stockMark, Utility.stockCodeRecent);
			WidgetStockManager.delStock(tempInnerCode);
			// A successful local delete sets the grid's flag, swaps the icon back and, for a user
			// whose state is 1, queues the server-side delete.
			if(boo){
				GridEventImpl.isClearZXG = true;
				((ImageView)activity.findViewById(R.id.addStock)).setBackgroundResource(R.drawable.addstock);
				if(Utility.userinfo !=null && Utility.userinfo.getState()==1){ 
					activity.addRequestToRequestCache(SystemRequestCommand.
							getMyGoodsManageRequestContext(R.string.COMMAND_DEL_MYGOODS,innerCode,Utility.userinfo.getUsertoken()));
				}
			}
		}
	}
	/**
	 * Clears the flag so the next click can open a dialog again.
	 */
	public void onClickNo(DialogInterface dialog, HashMap<String, Object> viewHashMap) {
		this.isShowDialogBoo = false;
		dialog.dismiss();
	}
	
	/**
	 * Configures both dialog buttons to call onClickOK and onClickNo by name on the object from
	 * EventInterfaceFactory, passing the same map with the activity and the yes label.
	 */
	public static  void showCustomeDialog(final Activity  activity,String titleStr,String message,String yesBtnName){	
		ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
		AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();
		alertConfig.setTitle(titleStr);
		alertConfig.setMessage(message);
		alertConfig.setYesButton(yesBtnName);
		alertConfig.setYesButtonClickName("onClickOK");
		HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
		viewHashMapObj.put("activity", activity);
		viewHashMapObj.put("yesBtnName", yesBtnName);
		alertConfig.setYesButtonClickMethodParam(viewHashMapObj);
		alertConfig.setNoButton("取消");
		alertConfig.setNoButtonClickName("onClickNo");
		alertConfig.setNoButtonClickMethodParam(viewHashMapObj);
		// If the factory throws, the exception is ignored and the dialog is still created.
		try {
			alertConfig.setEventClickobj(EventInterfaceFactory.getStockImageInterface());
		} catch (ApplicationException e) {
			
		}
		
		dialogUtils.createCustomDialog(alertConfig,activity);
	}
	
	/**
	 * The two tab buttons that selected highlights or clears.
	 */
	private int[] ids = new int[] {R.id.fiveDishBtn,R.id.detailBtn};
	
	public void setMenuBgReturn(View view,HashMap<String, Object> param) {
		super.setMenuBgReturn(view, param);
	}
	
	/**
	 * Records the choice on the activity so later order-book refreshes keep the five-level panel.
	 * The layout fields must already be set by an earlier response.
	 */
	public void onClickFiveDishBtn(View view,HashMap<String, Object> param) {
		selected(view.getId());
		activity.setShowFiveDish(true);
		detailOutLayout.setVisibility(View.GONE);
		fiveDishLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Records the choice on the activity so later order-book refreshes keep the trade list shown.
	 */
	public void onClickDetailBtn(View view,HashMap<String, Object> param) {
		selected(view.getId());
		activity.setShowFiveDish(false);
		detailOutLayout.setVisibility(View.VISIBLE);
		fiveDishLayout.setVisibility(View.GONE);
	}

	public void onClickBuyBtn(View view,HashMap<String, Object> param) {
	}

	public void onClickSellBtn(View view,HashMap<String, Object> param) {
	}
	
	private int getColor(int id){
		return activity.getResources().getColor(id);
	}
	
	/**
	 * Gives the clicked tab the selected background and white text, and clears the background of
	 * the other tab and sets its text to black.
	 */
	public void selected(int viewId) {
		for(int ii=0;ii<ids.length;ii++){
			if(ids[ii]==viewId){
				activity.findViewById(viewId).setBackgroundResource(R.drawable.rtbtnselected2);
				((TextView)activity.findViewById(viewId)).setTextColor(Color.WHITE);
			}else{
				activity.findViewById(ids[ii]).setBackgroundDrawable(null);
				((TextView)activity.findViewById(ids[ii])).setTextColor(Color.BLACK);
			}
		}
	}
}
