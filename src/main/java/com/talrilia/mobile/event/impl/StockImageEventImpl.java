/*
 * Handles server replies and user taps for a stock quote screen hosted by StockRTImageActivity.
 * Intraday, K-line and bond price replies refresh the header and the quote panel. Order-book and
 * bond deal replies fill a ten-level bid/ask table and a scrolling list of trade ticks.
 * onDataRefeshHandle dispatches on the request id to updateView or updateKLView plus updateView_
 * for quotes, and to initDetailData, setTable, updateTable and setDetailStrs for the order book.
 * Views are pulled lazily from the shared viewHashMap and cached in fields, so the first reply
 * binds a panel and later ones only rewrite text and colour. Click handlers switch tabs, K-line
 * periods and indicators, toggle the watch list and route the trade buttons.
 */
package com.talrilia.mobile.event.impl;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.R;
import com.talrilia.mobile.StockRTImageActivity;
import com.talrilia.mobile.TradeHomeActivity;
import com.talrilia.mobile.TradeRegActivity;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.SystemTimeImageBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.AlertCommonDialogConfig;
import com.talrilia.mobile.com.ApplicationDialogUtils;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.entity.IEntityData;
import com.talrilia.mobile.data.entity.MyBroker;
import com.talrilia.mobile.data.entity.MyBrokerManager;
import com.talrilia.mobile.data.entity.MyStockManager;
import com.talrilia.mobile.data.entity.ProfitManager;
import com.talrilia.mobile.data.entity.RequestManager;
import com.talrilia.mobile.data.entity.StockCommonTool;
import com.talrilia.mobile.data.entity.TargetManager;
import com.talrilia.mobile.data.entity.WidgetStockManager;
import com.talrilia.mobile.data.resolver.impl.ServiceImageDataContextParseUtil;
import com.talrilia.mobile.data.resolver.impl.StockFQDataContext;
import com.talrilia.mobile.data.resolver.impl.StockOfferDataContext;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.talrilia.mobile.image.basic.TimeImageView;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StockImageEventImpl extends SystemMenuBasicEventImpl {

	/**
	 * The two tab buttons that selected() toggles between. An id passed to selected() that is not
	 * in this array leaves both tabs unhighlighted.
	 */
	private int[] ids = new int[] { R.id.fiveDishBtn, R.id.detailBtn };

	/**
	 * Dispatches one reply by requestID. Any return inside the try skips both the superclass
	 * handler and the final dialog close at the end. An exception instead is printed and then
	 * falls through to both of them. Only the empty-data case closes the dialog itself before
	 * returning.
	 */
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		try {
			// The activity is re-read from the map on every reply and cached in the field. Later
			// click handlers such as onClickFiveDishBtn, onClickDetailBtn and selected use it
			// without reading the map again.
			activity = (StockRTImageActivity) viewHashMap.get("activity");
			// 数据为空处理
			if (dataList == null || dataList.size() == 0) {
				activity.closeDialog(SystemBasicActivity.Process_Dialog);
				return;
			}
			// 复权数据放入缓存
			if (requestID == R.string.COMMAND_STOCK_FQ) {
				ArrayList<StockFQDataContext> fqList = (ArrayList<StockFQDataContext>) dataList;
				TargetManager.fqMap.put(activity.getInnerCode(), fqList);
				return;
			}
			// Stored in the field that updateKLView and the click handlers read. It is taken
			// before any branch below fills the mark from the reply, so on a stock's first reply
			// it may still be empty.
			stockMark = activity.getStockMark();
			// 分时数据
			if ((R.string.COMMAND_LAYOUT_RT == requestID
					|| R.string.COMMAND_LAYOUT_RT_ZS == requestID
					|| R.string.COMMAND_HK_RT == requestID
					|| R.string.COMMAND_HK_RT_ZS == requestID
					|| R.string.COMMAND_STOCKFUTURES_RT == requestID
					|| R.string.COMMAND_FUND_RT == requestID || R.string.COMMAND_FUTURES_BOND_RT == requestID)) {
				// Intraday replies are applied only while the activity's classType is the intraday
				// one. Otherwise they are dropped without closing the dialog.
				if ("stockRT" != activity.classType) {
					return;
				}
				IEntityData mImageEntity = ServiceImageDataContextParseUtil
						.getImageEntity(dataList);
				String stockMark = activity.getStockMark();
				// When the screen was opened without a market mark, the first intraday reply
				// supplies the mark, code and name. For COMMAND_LAYOUT_RT_ZS it also starts the
				// STOCK_OFFER request, whose reply is handled by the offer branch below.
				if (stockMark == null || "".equals(stockMark)) {
					activity.setStockMark(mImageEntity.stockMarkt());
					activity.stockCode = mImageEntity.stockCode();
					activity.stockName = mImageEntity.stockName();
					if (!CommonUtils.isNull(activity.stockCode)) {
						activity.topStockTextView.setText(activity.stockCode);
					}
					if(R.string.COMMAND_LAYOUT_RT_ZS == requestID){
						RequestManager.requestStockOffer(activity,
								R.string.COMMAND_STOCK_OFFER,mImageEntity.innerCode(),
								mImageEntity.stockCode(),
								mImageEntity.stockMarkt());
					}
				}
				// An entity whose size() is 0 still carries quote fields. The chart state is
				// cleared, but the name, code, price strings and both panels are refreshed. Only
				// the else path hands the entity to the activity for drawing.
				if (mImageEntity != null && mImageEntity.size() == 0) {
					activity.clearDrawState();
					// Bond RT replies skip the panels here; the COMMAND_FUTURES_BOND_PRICE branch
					// below fills the panels for that command family.
					if (R.string.COMMAND_FUTURES_BOND_RT !=requestID) {
						if (stockNameView == null) {
							stockNameView = (TextView) viewHashMap
									.get("stockNameView");
							stockCodeView = (TextView) viewHashMap
									.get("stockCodeView");
						}
						stockNameView.setText(activity.getStockName());
						stockCodeView.setText(activity.getStockCode());
						activity.setPriceStr(mImageEntity.newPrice());
						activity.setRiseStr(mImageEntity.rise());
						activity.setMarkupStr(mImageEntity.markUp());
						updateView(viewHashMap, mImageEntity);
						updateView_(viewHashMap, mImageEntity);
					}

				} else {

					if (R.string.COMMAND_FUTURES_BOND_RT !=requestID) {
						if (newPriceView == null) {
							updateView(viewHashMap, mImageEntity);
							updateView_(viewHashMap, mImageEntity);
						} else {
							updateView(viewHashMap, mImageEntity);
							updateView_(viewHashMap, mImageEntity);
						}
						activity.setPriceStr(mImageEntity.newPrice());
						activity.setRiseStr(mImageEntity.rise());
						activity.setMarkupStr(mImageEntity.markUp());
					}
					// The non-empty entity is what the activity draws, so this runs for every
					// intraday command, including bond RT.
					activity.setImageEntity(mImageEntity);
				}
				// 分时成功后添加到最近访问股票
				if(R.string.COMMAND_FUTURES_BOND_RT !=requestID){
				// A successful intraday reply records the stock in the recent list. Bond RT is
				// excluded here because the bond price branch records it.
				Utility.addStockRecent(mImageEntity.innerCode(),
						Utility.getInstance().stockRecent, true);
				}
				// 关闭读取框动画
				activity.closeDialog(SystemBasicActivity.Process_Dialog);
			} else if (requestID == R.string.COMMAND_STOCK_OFFER
					|| requestID == R.string.COMMAND_HK_STOCK_OFFER
					|| requestID == R.string.COMMAND_STOCKFUTURES_OFFER|| requestID==R.string.COMMAND_FUND_OFFER) {
				try {
					// Rows of the offer array as used below: rows 0-9 feed the ten bid/ask levels,
					// rows 4, 5, 10 and 11 feed the futures header, and rows from 12 onward are
					// trade ticks. Fewer than 12 rows or an empty first row ends the method
					// without closing the dialog.
					String[][] stockOffers = ((StockOfferDataContext) dataList
							.get(0)).getStockOffer();
					String stockCode = activity.getStockCode();
					String stockMark = activity.getStockMark();
					if (stockOffers == null || stockOffers[0] == null
							|| stockOffers.length < 12
							|| stockOffers[0].length == 0) {
						return;
					}
					// 初始化详情page显示
					if (detailLayout == null) {
						initDetailData(activity, viewHashMap, stockCode);
					}
					// 市场11～14和代码以H开头的股票只显示盘口明细
					if ("11".equals(stockMark) || "12".equals(stockMark)
							|| "13".equals(stockMark) || "14".equals(stockMark)
							|| stockCode.startsWith("H")) {
						fiveDishLayout.setVisibility(View.GONE);
						detailOutLayout.setVisibility(View.VISIBLE);
						activity.findViewById(R.id.btnLayout).setVisibility(
								View.GONE);
						activity.findViewById(R.id.spaceView).setVisibility(
								View.VISIBLE);

					} else {
						// 其它市场,显示 五档交易和盘口明细tab按钮布局
						activity.findViewById(R.id.btnLayout).setVisibility(
								View.VISIBLE);
						activity.findViewById(R.id.spaceView).setVisibility(
								View.GONE);
						// 表格初始化
						if (tableLayout == null) {
							setTable(activity, viewHashMap, stockOffers);
						} else {
							updateTable(stockOffers);
						}
						// 如果是显示五档交易
						if (activity.isShowFiveDish()) {
							detailOutLayout.setVisibility(View.GONE);
							fiveDishLayout.setVisibility(View.VISIBLE);
						} else {
							// 如果是显示盘口明细
							detailOutLayout.setVisibility(View.VISIBLE);
							fiveDishLayout.setVisibility(View.GONE);
						}
					}
					// The tick list is rebuilt on each reply. With 15 rows, rows 12, 13 and 14
					// become three entries of the form [formatted time, price, volume, direction]
					// in server order. With exactly 12 rows the list stays empty.
					detailList.clear();
					if (stockOffers.length > 12 && stockOffers[12] != null) {
						for (int ii = 12; ii < stockOffers.length; ii++) {
							String[] strs = new String[] {
									ImageUtil.formatDate(stockOffers[ii][0], 2),
									stockOffers[ii][1], stockOffers[ii][2],
									stockOffers[ii][3] };
							detailList.add(strs);
						}
					}
					// For marks 12-14, the header above the tick list shows sell and buy from rows
					// 4 and 5, and inner and outer volume from rows 10 and 11, all from column 0.
					// Other markets hide that header.
					if ("12".equals(stockMark) || "13".equals(stockMark)
							|| "14".equals(stockMark)) {
						// 显示期货的内外盘
						if (stockOffers[4] != null && stockOffers.length >= 2) {
							sellView.setTextColor(ImageUtil
									.utilFuncGetPriceColor(stockOffers[4][0]));
							sellView.setText(ImageUtil
									.utilFuncGetPriceValue(stockOffers[4][0]));
							buyView.setTextColor(ImageUtil
									.utilFuncGetPriceColor(stockOffers[5][0]));
							buyView.setText(ImageUtil
									.utilFuncGetPriceValue(stockOffers[5][0]));
							innerDisc.setText(stockOffers[10][0]);
							outDisc.setText(stockOffers[11][0]);
						}
						detailTopLayout.setVisibility(View.VISIBLE);
					} else {
						detailTopLayout.setVisibility(View.GONE);
					}
					// Passing the field's own list keeps the adapter reading the same object and
					// triggers a redraw.
					setDetailStrs(detailList);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (requestID==R.string.COMMAND_FUTURES_BOND_PRICE){
				// The price and change are passed through StockCommonTool.getValue with the
				// entity's priceWeight, and the change percentage with "100". The same values then
				// go to both panels, and the stock is added to the recent list.
				IEntityData mImageEntity = ServiceImageDataContextParseUtil
				.getImageEntity(dataList);
				if (stockNameView == null) {
				stockNameView = (TextView) viewHashMap
				.get("stockNameView");
				stockCodeView = (TextView) viewHashMap
				.get("stockCodeView");
				}
				stockNameView.setText(activity.getStockName());
				stockCodeView.setText(activity.getStockCode());
				activity.setPriceStr(StockCommonTool.getValue(mImageEntity.newPrice(), mImageEntity.priceWeight()));
				activity.setRiseStr(StockCommonTool.getValue(mImageEntity.rise(), mImageEntity.priceWeight()));
				activity.setMarkupStr(StockCommonTool.getValue(mImageEntity.markUp(),"100"));
				updateView(viewHashMap, mImageEntity);
				updateView_(viewHashMap, mImageEntity);
				Utility.addStockRecent(mImageEntity.innerCode(), Utility.getInstance().stockRecent, true);
			}else if (requestID==R.string.COMMAND_FUTURES_BOND_DEAL){
				// Bond deal replies always show only the detail page with its header; a null deal
				// array ends the method without closing the dialog.
				StockOfferDataContext sdc=(StockOfferDataContext)dataList.get(0);
				String[][] stockOffers=sdc.getStockDeal();
				if(stockOffers == null)
				{
					return;
				}
				String stockCode = activity.getStockCode();
				String closePrice=sdc.getClosePrice();
				String priceweight=sdc.getStrWeight();
				// 初始化详情page显示
				if (detailLayout == null) {
					initDetailData(activity, viewHashMap, stockCode);
				}
				fiveDishLayout.setVisibility(View.GONE);
				detailOutLayout.setVisibility(View.VISIBLE);
				activity.findViewById(R.id.btnLayout).setVisibility(View.GONE);
				activity.findViewById(R.id.spaceView).setVisibility(View.VISIBLE);
				detailTopLayout.setVisibility(View.VISIBLE);
				
			
				// Each deal row maps columns 0, 1, 3 and 4 to time, price, volume and direction;
				// the price runs through getValue with the reply's close price and weight. add(0,
				// …) reverses the order, so rows A, B, C become C, B, A in the list.
				detailList.clear();
				for (int index=0;index<stockOffers.length;index++) {
					String[] strs = new String[] {
							ImageUtil.formatDate(stockOffers[index][0], 2),
							StockCommonTool.getValue(stockOffers[index][1], closePrice, priceweight),
							stockOffers[index][3], stockOffers[index][4] };
						detailList.add(0,strs);
					
				}
				setDetailStrs(detailList);
								
			}
			
			else if((requestID == R.string.COMMAND_LAYOUT_KLINE
					|| requestID == R.string.COMMAND_KL_WEEK
					|| requestID == R.string.COMMAND_KL_MONTH
					|| requestID == R.string.COMMAND_KL_FIVE_MIN
					|| requestID == R.string.COMMAND_KL_FIFTEEN_MIN
					|| requestID == R.string.COMMAND_KL_THIRTY_MIN
					|| requestID == R.string.COMMAND_KL_HOUR
					|| requestID == R.string.COMMAND_KL_WEEK || requestID == R.string.COMMAND_KL_MONTH)
					&& dataList != null && dataList.size() != 0) {
				 // K-line replies are parsed with the inner code, and the same week and month
				 // commands are listed twice in the condition.
				 String innerCode=activity.getInnerCode();
				IEntityData mImageEntity = ServiceImageDataContextParseUtil
						.getImageEntity(dataList,innerCode);
			
				// This local is read before the setter below. On a reply that fills the mark, it
				// is still empty, so the mark-15 checks treat the stock like any other market.
				String stockMark=activity.getStockMark();
				if(stockMark==null||"".equals(stockMark)){
					activity.setStockMark(mImageEntity.stockMarkt());
				}
				if (mImageEntity != null && mImageEntity.size() == 0) {
					activity.clearDrawState();
					// Mark 15 skips the quote panels in K-line mode. In the non-empty case the
					// entity still goes to the activity for drawing.
					if(!"15".equals(stockMark)){
						if (stockNameView == null) {
							stockNameView = (TextView) viewHashMap
									.get("stockNameView");
							stockCodeView = (TextView) viewHashMap
									.get("stockCodeView");
						}
						stockNameView.setText(activity.getStockName());
						stockCodeView.setText(activity.getStockCode());
						activity.setPriceStr(mImageEntity.newPrice());
						activity.setRiseStr(mImageEntity.rise());
						activity.setMarkupStr(mImageEntity.markUp());
						updateKLView(viewHashMap, mImageEntity);
						updateView_(viewHashMap, mImageEntity);
					}
				} else {
					
					if(!"15".equals(stockMark)){
						if (newPriceView == null) {
							updateKLView(viewHashMap, mImageEntity);
							updateView_(viewHashMap, mImageEntity);
						} else {
							updateKLView(viewHashMap, mImageEntity);
							updateView_(viewHashMap, mImageEntity);
						}
						activity.setPriceStr(mImageEntity.newPrice());
						activity.setRiseStr(mImageEntity.rise());
						activity.setMarkupStr(mImageEntity.markUp());
					}
					activity.setImageEntity(mImageEntity);
				}

				// Every K-line reply hides the share layout and clears allImageRectBoo.
				activity.findViewById(R.id.fiveShareLayout).setVisibility(
						View.GONE);
				activity.allImageRectBoo = false;

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Reached after every branch that did not return early, including after a caught
		// exception.
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
				isRefresh);
		// 关闭读取框动画
		activity.closeDialog(SystemBasicActivity.Process_Dialog);
	}

	// 分时行情信息
	private void updateView(HashMap<String, Object> viewHashMap,
			IEntityData mImageEntity) {
		activity.getStockCode();
		String stockMark = activity.getStockMark();
		// infoTextSize must be assigned before init runs, because init applies it to every label
		// it binds.
		infoTextSize = activity.getInfoFontSize();
		if (newPriceView == null) {
			init(viewHashMap);
		}

		// Intraday mode shows the six-cell table and hides the K-line block; updateKLView does the
		// reverse on the same views.
		klSellInfo.setVisibility(View.GONE);
		rtSellInfo.setVisibility(View.VISIBLE);
		// Colour and arrow follow the sign of rise through ImageUtil. Mark 15 uses
		// StockCommonTool's variants instead, here and in the other two update methods.
		int fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());
		int arrowImage = ImageUtil.utilFuncGetImage(mImageEntity.rise());
		if("15".equals(stockMark))
		{
			fontColor=StockCommonTool.getColor(mImageEntity.rise());
			arrowImage=StockCommonTool.getImage(mImageEntity.rise());
		}
		newPriceView.setTextColor(fontColor);// 现价
		// The price is formatted, then passed to getValue with priceWeight. A null or empty
		// newPrice is then overwritten with a padded dash.
		newPriceView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetPriceValue(mImageEntity.newPrice()),mImageEntity.priceWeight()));
		//如果最新价为空则显示--
		if(mImageEntity.newPrice()==null || "".equals(mImageEntity.newPrice()))
		{
			newPriceView.setText("     --     ");
		}
		arrowView.setImageResource(arrowImage);// 涨或者跌 图标
		riseView.setTextColor(fontColor);// 涨跌额
		riseView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetValue(mImageEntity.rise()),mImageEntity.priceWeight()));

		markUpView.setTextColor(fontColor);// 涨跌幅
		if("15".equals(stockMark))
		{
			markUpView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetValue(mImageEntity.markUp()),"100"));
		}else
		{
			markUpView.setText(ImageUtil.utilFuncGetValue(mImageEntity.markUp()));
		}

		// The six cells are relabelled per market. Marks 14 and 15 show open, volume, high, open
		// interest, low and previous settlement, with prices weighted by priceWeight. Marks 11-13
		// show open, volume, high, turnover, low and previous close without weighting. All others
		// show turnover rate, share capital, volume, market value, P/E and float. Titles are
		// rewritten on every call, so moving between markets relabels the same views.
		if ("14".equals(stockMark) ||"15".equals(stockMark)) {
			// 换手改为今开，股本改为成交量，成交量改为最高，市值改为持仓量，市盈改为最低，流通改为昨结算
			turnoverRatioTitle.setText("今开: ");
			sumTitle.setText("成交量: ");
			volumeRateTitle.setText("最高: ");
			totalTurnoverTitle.setText("持仓量: ");
			peratioTitle.setText("最低: ");
			circulationTitle.setText("昨结算: ");

			turnoverRatioView.setTextColor(ImageUtil
					.utilFuncGetPriceColor(mImageEntity.openPrice()));
			turnoverRatioView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetPriceValue(mImageEntity.openPrice()),mImageEntity.priceWeight()));

			sumView.setTextColor(ImageUtil.colorUnchange);
			sumView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.vol()));

			volumeRateView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity.highPrice()));
			volumeRateView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetPriceValue(mImageEntity.highPrice()),mImageEntity.priceWeight()));
			
			totalTurnoverView.setTextColor(ImageUtil.colorUnchange);
			totalTurnoverView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.openInterestVol()));

			peratioView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity.lowPrice()));
			peratioView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetPriceValue(mImageEntity.lowPrice()),mImageEntity.priceWeight()));

			circulationView.setTextColor(ImageUtil.colorUnchange);
			circulationView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetPriceValue(mImageEntity.closeSettlement()),mImageEntity.priceWeight()));
			// For mark 15, the open, high and low colours are chosen against the previous
			// settlement rather than from their own sign.
			if("15".equals(stockMark))
			{
				// 今开、最高、最低的颜色以昨结算为基准
				String keystr=mImageEntity.closeSettlement();
				turnoverRatioView.setTextColor(
						StockCommonTool.getColor(mImageEntity.openPrice(), keystr));
				volumeRateView.setTextColor(
						StockCommonTool.getColor(mImageEntity.highPrice(), keystr));
				peratioView.setTextColor(
						StockCommonTool.getColor(mImageEntity.lowPrice(), keystr));
			}
		} else if ("11".equals(stockMark) || "12".equals(stockMark)
				|| "13".equals(stockMark)) {
			// 将换手变成 今开，股本变成成交量，流通变成昨收
			turnoverRatioTitle.setText("今开: ");
			sumTitle.setText("成交量: ");
			volumeRateTitle.setText("最高: ");
			totalTurnoverTitle.setText("成交额: ");
			peratioTitle.setText("最低: ");
			circulationTitle.setText("昨收: ");

			turnoverRatioView.setTextColor(ImageUtil
					.utilFuncGetPriceColor(mImageEntity.openPrice()));
			turnoverRatioView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.openPrice()));

			sumView.setTextColor(ImageUtil.colorUnchange);
			sumView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.vol()));

			volumeRateView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity.highPrice()));
			volumeRateView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.highPrice()));
			

			totalTurnoverView.setTextColor(ImageUtil.colorUnchange);
			totalTurnoverView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.turnover()));

			peratioView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity.lowPrice()));
			peratioView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.lowPrice()));

			circulationView.setTextColor(ImageUtil.colorUnchange);
			circulationView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.lastClosePriceStr()));
			//昨收
		} else {
			// Stock markets outside 11-15 show share data in uncoloured text, and P/E goes through
			// ImageUtil.getPeratioStr instead of the price formatter.
			turnoverRatioTitle.setText("换手: ");
			sumTitle.setText("股本: ");
			volumeRateTitle.setText("成交量: ");
			totalTurnoverTitle.setText("市值: ");
			peratioTitle.setText("市盈: ");
			circulationTitle.setText("流通: ");

			turnoverRatioView.setTextColor(ImageUtil.colorUnchange);
			turnoverRatioView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.turnoverRatio()));
			
			sumView.setTextColor(ImageUtil.colorUnchange);
			sumView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.totalVol()));

			volumeRateView.setTextColor(ImageUtil.colorUnchange);
			volumeRateView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.vol()));

			totalTurnoverView.setTextColor(ImageUtil.colorUnchange);
			totalTurnoverView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.totalTurnover()));

			peratioView.setTextColor(ImageUtil.colorUnchange);
			peratioView.setText(ImageUtil.getPeratioStr(mImageEntity.peratio()));

			circulationView.setTextColor(ImageUtil.colorUnchange);
			circulationView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.circulation()));
		}

	}

	// K线行情信息
	public void updateKLView(HashMap<String, Object> viewHashMap,
			IEntityData mImageEntity) {
		// Unlike updateView, this reads the stockMark field set in onDataRefeshHandle rather than
		// asking the activity, so it follows the mark as it was at the start of that refresh.
		infoTextSize = activity.getInfoFontSize();
		if (newPriceView == null) {
			init(viewHashMap);
		}
		rtSellInfo.setVisibility(View.GONE);
		klSellInfo.setVisibility(View.VISIBLE);
		int fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());
		int arrowImage = ImageUtil.utilFuncGetImage(mImageEntity.rise());
		if("15".equals(stockMark))
		{
			fontColor=StockCommonTool.getColor(mImageEntity.rise());
			arrowImage=StockCommonTool.getImage(mImageEntity.rise());
		}
		newPriceView.setTextColor(fontColor);// 现价
		// A null or empty price is checked before formatting and shown as a padded dash.
		if(mImageEntity.newPrice()!=null&&!"".equals(mImageEntity.newPrice())){
			newPriceView.setText(StockCommonTool.getValue(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.newPrice()),
					mImageEntity.priceWeight()));
		}else{
			newPriceView.setText("     --     ");
		}
		arrowView.setImageResource(arrowImage);// 涨或者跌 图标
		riseView.setTextColor(fontColor);// 涨跌额
		riseView.setText(StockCommonTool.getValue(ImageUtil
				.utilFuncGetValue(mImageEntity.rise()),
				mImageEntity.priceWeight()));
		markUpView.setTextColor(fontColor);// 涨跌幅
		if("15".equals(stockMark))
		{ 
			markUpView.setText(StockCommonTool.getValue(ImageUtil
					.utilFuncGetValue(mImageEntity.markUp()),"100"));
		}else{
			markUpView.setText(ImageUtil.utilFuncGetValue(mImageEntity
					.markUp()));
		}
		// The K-line block shows total volume, the bar's date and time, open, high, previous close
		// and low. Previous close is passed to getValue without ImageUtil formatting.
		sumCountView.setTextColor(ImageUtil.colorUnchange);// 总量部分
		sumCountView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.totalVol()));

		timeView.setTextColor(ImageUtil.colorUnchange);// 时间
		timeView.setText(mImageEntity.dateTime());
		openView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity
				.openPrice()));// 今开
		openView.setText(StockCommonTool.getValue(ImageUtil
				.utilFuncGetPriceValue(mImageEntity.openPrice()),
				mImageEntity.priceWeight()));

		highView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity
				.highPrice()));// 最高
		highView.setText(StockCommonTool.getValue(ImageUtil
				.utilFuncGetPriceValue(mImageEntity.highPrice()),
				mImageEntity.priceWeight()));
		closeView.setTextColor(ImageUtil.colorUnchange);// 昨收
		closeView.setText(StockCommonTool.getValue(mImageEntity.lastClosePriceStr(),mImageEntity.priceWeight()));

		lowView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity
				.lowPrice()));// 最低
		lowView.setText(StockCommonTool.getValue(ImageUtil
				.utilFuncGetPriceValue(mImageEntity.lowPrice()),
				mImageEntity.priceWeight()));
		
		// As in updateView, mark 15 recolours open, high and low against the previous settlement
		// after the default colours are set.
		if("15".equals(stockMark))
		{
			String keystr=mImageEntity.closeSettlement();
			openView.setTextColor(
					StockCommonTool.getColor(mImageEntity.openPrice(), keystr));// 今开
			highView.setTextColor(
					StockCommonTool.getColor(mImageEntity.highPrice(), keystr));// 最高
			lowView.setTextColor(
					StockCommonTool.getColor(mImageEntity.lowPrice(), keystr));// 最低

		}

	}

	// 顶部股票名称及行情
	private void updateView_(HashMap<String, Object> viewHashMap,
			IEntityData mImageEntity) {
		String stockMark = activity.getStockMark();
		// Header views are bound once, keyed on newPriceView_. The name and code views are re-read
		// here even if onDataRefeshHandle already bound them. On screens at most 320 tall, the
		// three texts start at size 18.
		if (newPriceView_ == null) {
			stockNameView = (TextView) viewHashMap.get("stockNameView");
			stockCodeView = (TextView) viewHashMap.get("stockCodeView");
			newPriceView_ = (TextView) viewHashMap.get("newPriceView_");
			riseView_ = (TextView) viewHashMap.get("riseView_");
			markUpView_ = (TextView) viewHashMap.get("markUpView_");
			arrowView_ = (ImageView) viewHashMap.get("arrowView_");
			if (Utility.screenHeight <= 320) {
				stockNameView.setTextSize(18f);
				stockCodeView.setTextSize(18f);
				newPriceView_.setTextSize(18f);
			}
		}
		String stockCode = activity.getStockCode();
		// Codes starting with H get smaller text on every call: 14 for name and code, 15 for the
		// price, and 12 for name and code when the screen is at most 320 tall.
		if (stockCode.startsWith("H")) {
			stockNameView.setTextSize(14f);
			stockCodeView.setTextSize(14f);
			newPriceView_.setTextSize(15f);
			if (Utility.screenHeight <= 320) {
				stockNameView.setTextSize(12f);
				stockCodeView.setTextSize(12f);
			}
		}
		// 代码以H开头时名称最多显示10个字
		String tempName = activity.getStockName();
		if (tempName != null && stockCode.startsWith("H")
				&& tempName.length() > 10) {
			tempName = tempName.substring(0, 10);
		}
		// This replaces the plain name that onDataRefeshHandle wrote to the same view just before
		// calling this method.
		stockNameView.setText(tempName + "(" + activity.getStockCode() + ")");
		stockCodeView.setText(activity.getStockCode());
		int fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());
		int arrowImage = ImageUtil.utilFuncGetImage(mImageEntity.rise());
		if("15".equals(stockMark))
		{
			fontColor=StockCommonTool.getColor(mImageEntity.rise());
			arrowImage=StockCommonTool.getImage(mImageEntity.rise());
		}
		newPriceView_.setTextColor(fontColor);// 现价
		newPriceView_.setText(StockCommonTool.getValue(ImageUtil
				.utilFuncGetPriceValue(mImageEntity.newPrice()),
				mImageEntity.priceWeight()));
		arrowView_.setImageResource(arrowImage);// 涨或者跌 图标
		riseView_.setTextColor(fontColor);// 涨跌额
		riseView_.setText(StockCommonTool.getValue(ImageUtil
				.utilFuncGetValue(mImageEntity.rise()),
				mImageEntity.priceWeight()));
		markUpView_.setTextColor(fontColor);// 涨跌幅
		if("15".equals(stockMark))
		{
			markUpView_.setText(StockCommonTool.getValue(ImageUtil
					.utilFuncGetValue(mImageEntity.markUp()),"100"));
		}else{
			markUpView_.setText(ImageUtil.utilFuncGetValue(mImageEntity
					.markUp()));
		}
	}

	/**
	 * Static tab views stored by initTable and shared by every instance. The detail list's click
	 * listener passes fiveDishBtn to onClickFiveDishBtn.
	 */
	private static TextView detailBtn;

	private static TextView fiveDishBtn;

	public static boolean isShowDialogBoo = false;
	/**
	 * Set by onDataRefeshHandle, and also by onClickAddStockLayout and onClickRtLayout if still
	 * null. Handlers such as onClickFiveDishBtn, onClickDetailBtn and selected use it without a
	 * null check.
	 */
	StockRTImageActivity activity;

	// 底部自选股布局
	public void onClickAddStockLayout(View view,
			HashMap<String, Object> viewHashMap) {
		// Toggles the current stock in the shared watch list. An absent stock is added, capped at
		// 200; a present one is removed from every local list and, for logged-in users, from the
		// account.
		if (activity == null) {
			activity = (StockRTImageActivity) viewHashMap.get("activity");
		}
		// When offline, the activity shows its own notice and the watch list is left unchanged.
		if (!Util.isNetworkConnected()) {
			activity.showMystockInfo();
			return;
		}
		if (activity.isShowShareLayout()) {
			return;
		}
		// One toast is created lazily and reused. Util.toastCancel is called before each new text
		// so messages replace each other.
		if (toast == null) {
			toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
		}

		// 股票添加自选股
		String stockCode = activity.getStockCode();
		String stockName = activity.getStockName();
		String innerCode = activity.getInnerCode();
		String stockMark = activity.getStockMark();
		// 判断股票是否存在
		boolean boo = Utility.isHaveStock(innerCode,
				Utility.shareStockRecent);
		ImageView addStockBtn = (ImageView) activity
				.findViewById(R.id.addStock);
		if (!boo) {
			// With 200 entries the addition is refused; with 199 one more is still accepted.
			if (Utility.shareStockRecent.size() >= 200) {
				Util.toastCancel(toast);
				toast.setText("自选股已超过200只,请删除后再添加");
				toast.show();
			} else {
				// 添加股票
				String result = Utility.addStockRecent(innerCode,
						Utility.shareStockRecent, false);
				// 同时添加到小部件自选股
				WidgetStockManager.addStock(stockName, innerCode, stockCode,stockMark);

				// Success is detected by comparing the returned message text. The widget list was
				// already updated above, whatever that result was.
				if ("添加成功".equals(result)) {
					// 添加成功处理
					addStockBtn.setBackgroundResource(R.drawable.deletestock);
					Util.toastCancel(toast);
					toast.setText("已添加至自选股");
					toast.show();

					// 登录用户同步到个人自选股
					if (Utility.userinfo != null
							&& Utility.userinfo.getState() == 1) {
						// Logged-in users (state 1) also queue a request to add the stock to their
						// account list.
						activity.addRequestToRequestCache(SystemRequestCommand
								.getMyGoodsManageRequestContext(
										R.string.COMMAND_ADD_MYGOODS,
										innerCode, Utility.userinfo.getUsertoken()));
						}
					}
			}
		} else {
			// The membership is checked again before deleting. The stock is removed from the
			// recent lists, the widget and the profit list before the result is examined.
			if(Utility.isHaveStock(innerCode, Utility.shareStockRecent))
			{
				boolean result = Utility.deleteStockRecent(innerCode,Utility.shareStockRecent);
				Utility.deleteStockCodeRecent(stockCode, stockMark,
						Utility.stockCodeRecent);

				// 删除小部件中的自选股数据
				WidgetStockManager.delStock(innerCode);
				// 删除盈亏计算中自选股
				ProfitManager.delProfitStock(innerCode);
				// The remaining steps run only when deleteStockRecent reports a removal.
				// GridEventImpl.isClearZXG is raised for the grid screen.
				if (result == true) {
					GridEventImpl.isClearZXG = true;
					addStockBtn.setBackgroundResource(R.drawable.addstock);
					Util.toastCancel(toast);
					toast.setText("已删除自选股");
					toast.show();
					if (Utility.userinfo != null
							&& Utility.userinfo.getState() == 1) {
						activity.addRequestToRequestCache(SystemRequestCommand
								.getMyGoodsManageRequestContext(
										R.string.COMMAND_DEL_MYGOODS,
										innerCode, Utility.userinfo.getUsertoken()));
					}
					//同时删除交易自选股
					RequestManager.requestMyStockManger(activity,MyStockManager.getStock(innerCode),0);
					// getStock is read for the request above before delMyStock removes the entry,
					// so these two lines must stay in this order.
					MyStockManager.delMyStock(innerCode);	
				}
			}
		}

	}

	/**
	 * Builds a two-button dialog whose buttons call, by name, onClickOK and onClickNo on the
	 * stock-image event object from EventInterfaceFactory. Both buttons receive the same map
	 * holding the activity and the yes label. If the factory throws, the exception is dropped and
	 * the dialog is still created without that object.
	 */
	public static void showCustomeDialog(Activity activity, String titleStr,
			String message, String yesBtnName) {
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

		try {
			alertConfig.setEventClickobj(EventInterfaceFactory
					.getStockImageInterface());
		} catch (ApplicationException e1) {
		}
		dialogUtils.createCustomDialog(alertConfig, activity);
	};

	// 五档交易
	public void onClickFiveDishBtn(View view,
			HashMap<String, Object> viewHashMap) {
		// Relies on the stockMark field and on layouts bound by initDetailData, so it acts only
		// after an order-book reply. Marks 11-15 and H codes stay on the detail page. viewHashMap
		// is not read, which lets the detail list listener pass null.
		if (!activity.isShowShareLayout()) {
			// 市场11～15和代码以H开头的股票不显示五档
			if ("11".equals(stockMark) || "12".equals(stockMark)
					|| "13".equals(stockMark)  || "14".equals(stockMark)
					|| activity.stockCode.startsWith("H")|| "15".equals(stockMark)) {
				return;
			} 
			selected(view.getId());
			activity.setShowFiveDish(true);
			detailOutLayout.setVisibility(View.GONE);
			fiveDishLayout.setVisibility(View.VISIBLE);
		}
	}

	// 周期设置
	public void onClickPeriodBtnLayout(View view,
			HashMap<String, Object> viewHashMap) {
		StockRTImageActivity activity = (StockRTImageActivity) viewHashMap
				.get("activity");
		// Ignored while the period panel is already showing; otherwise the period tab is selected
		// and the indicator panel hidden.
		if (activity.findViewById(R.id.periodLayout).isShown()) {
			return;
		}
		activity.selected(R.id.periodBtn);
		activity.findViewById(R.id.periodLayout).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.targetLayout).setVisibility(View.GONE);
	}

	// 指标设置
	public void onClickTargetBtnLayout(View view,
			HashMap<String, Object> viewHashMap) {
		StockRTImageActivity activity = (StockRTImageActivity) viewHashMap
				.get("activity");
		if (activity.findViewById(R.id.targetLayout).isShown()) {
			return;
		}
		activity.selected(R.id.targetBtn);
		activity.findViewById(R.id.periodLayout).setVisibility(View.GONE);
		activity.findViewById(R.id.targetLayout).setVisibility(View.VISIBLE);
		// In intraday mode, opening the indicator panel switches the chart to horizontal drawing
		// and requests K-line data for the command stored at TargetManager.KL_INDEX.
		if (activity.classType == "stockRT") {
			// 请求K线数据
			timeImageView.setHorizontalBoo(true);
			activity.requestKlData(activity.commandIds[TargetManager.KL_INDEX], TargetManager.KL_INDEX);
		}
	}

	// 量价明细
	public void onClickDetailBtn(View view, HashMap<String, Object> viewHashMap) {
		// Switches to the detail page and records that choice on the activity, so the next offer
		// reply keeps this page visible.
		if (!activity.isShowShareLayout()) {
			selected(view.getId());
			activity.setShowFiveDish(false);
			detailOutLayout.setVisibility(View.VISIBLE);
			fiveDishLayout.setVisibility(View.GONE);
		}
	}

	public void selected(int viewId) {
		// Highlights viewId with the theme's selected background and title colour, and clears the
		// background and resets the colour of the other tab.
		for (int ii = 0; ii < ids.length; ii++) {
			int id = ids[ii];
			if (id == viewId) {
				activity.findViewById(viewId)
						.setBackgroundResource(
								ThemeUtils.getDrawableRes(activity, ThemeUtils.IMAGE_KEY_TAB_BAR_ITEM_SELECTED_BG));
				((TextView) activity.findViewById(viewId)).setTextColor(ThemeUtils.getColor(activity, ThemeUtils.COLOR_KEY_TAB_BAR_TITLE_S));
			} else {
				activity.findViewById(ids[ii]).setBackgroundDrawable(null);
				((TextView) activity.findViewById(ids[ii])).setTextColor(ThemeUtils.getColor(activity, ThemeUtils.COLOR_KEY_TAB_BAR_TITLE_N));
			}
		}
	}

	@Override
	public void setMenuBgReturn(View view, HashMap<String, Object> param) {
		super.setMenuBgReturn(view, param);
	}

	private int getColor(int id) {
		return activity.getResources().getColor(id);
	}

	private TextView stockNameView;
	private TextView stockCodeView;
	private TextView newPriceView;
	private TextView riseView;
	private TextView markUpView;
	private ImageView arrowView;
	private TextView newPriceView_;
	private TextView riseView_;
	private TextView markUpView_;
	private ImageView arrowView_;
	private TableLayout rtSellInfo;
	private LinearLayout klSellInfo;
	private TextView sumCountView;
	private TextView timeView;
	private TextView openView;
	private TextView highView;
	private TextView closeView;
	private TextView lowView;
	private TextView sumTitleView;
	private TextView openTitleView;
	private TextView highTitleView;
	private TextView closeTitleView;
	private TextView lowTitleView;
	private TimeImageView timeImageView;
	private Toast toast;
	private int infoTextSize;

	// 5分钟线
	public void onClickM5BtnLayout(View view, HashMap<String, Object> param) {
		requestKLPeriodData(param, R.id.m5Btn, R.string.COMMAND_KL_FIVE_MIN,
				0);
	}

	/**
	 * Each period button passes its tab id, command and index: 0 to 6 for 5, 15, 30 and 60
	 * minutes, day, week and month. Tapping the period already shown does nothing. Otherwise an
	 * analytics event is logged and horizontal mode set on timeImageView, which init must have
	 * bound. Then the tab is recorded and the data requested.
	 */
	private void requestKLPeriodData(HashMap<String, Object> param, int id,
			int requestId, int index) {
		StockRTImageActivity activity = (StockRTImageActivity) param
				.get("activity");
		if (activity.getCurCommand() != requestId) {
			MobclickAgent.onEvent(activity,
					activity.getString(R.string.hScreen_click_period_item));
			timeImageView.setHorizontalBoo(true);
			activity.setPeriodIndex(id);
			activity.requestKlData(requestId, index);
		}

	}

	public void onClickM15BtnLayout(View view, HashMap<String, Object> param) {
		requestKLPeriodData(param, R.id.m15Btn,
				R.string.COMMAND_KL_FIFTEEN_MIN, 1);
	}

	public void onClickM30BtnLayout(View view, HashMap<String, Object> param) {
		requestKLPeriodData(param, R.id.m30Btn,
				R.string.COMMAND_KL_THIRTY_MIN, 2);
	}

	public void onClickM60BtnLayout(View view, HashMap<String, Object> param) {
		requestKLPeriodData(param, R.id.m60Btn, R.string.COMMAND_KL_HOUR, 3);
	}

	public void onClickDayBtnLayout(View view, HashMap<String, Object> param) {
		requestKLPeriodData(param, R.id.dayBtn, R.string.COMMAND_LAYOUT_KLINE,
				4);
	}

	// 每周线
	public void onClickWeekBtnLayout(View view, HashMap<String, Object> param) {
		requestKLPeriodData(param, R.id.weekBtn, R.string.COMMAND_KL_WEEK, 5);
	}

	// 每月线
	public void onClickMonthBtnLayout(View view, HashMap<String, Object> param) {
		requestKLPeriodData(param, R.id.monthBtn, R.string.COMMAND_KL_MONTH, 6);
	}

	// 主图指标 - Ma
	public void onClickMaBtnLayout(View view, HashMap<String, Object> param) {
		StockRTImageActivity activity = (StockRTImageActivity) param
				.get("activity");
		// MA and BOLL both pass TARGET_HEADER_INDEX; the tab selection made just before is what
		// tells them apart.
		activity.selected(R.id.maBtn, activity.getTopTargetBtnType());
		activity.onKLineMainTarget(TargetManager.TARGET_HEADER_INDEX);
		MobclickAgent.onEvent(activity,
				activity.getString(R.string.hScreen_click_target_item));
	}

	// 主图指标 - Boll
	public void onClickBollBtnLayout(View view, HashMap<String, Object> param) {
		StockRTImageActivity activity = (StockRTImageActivity) param
				.get("activity");
		activity.selected(R.id.bollBtn, activity.getTopTargetBtnType());
		activity.onKLineMainTarget(TargetManager.TARGET_HEADER_INDEX);
		MobclickAgent.onEvent(activity,
				activity.getString(R.string.hScreen_click_target_item));
	}

	// 副图指标 - Vol
	public void onClickVolBtnLayout(View view, HashMap<String, Object> param) {
		StockRTImageActivity activity = (StockRTImageActivity) param
				.get("activity");
		// The indicator command is issued before the tab is highlighted and the description set.
		// KDJ, MACD, RSI, BIAS and CCI below follow the same three steps with their own command
		// and label.
		activity.onKLineAnalyse(R.string.COMMAND_KL_VOL);
		activity.selected(R.id.volBtn, activity.getTargetBtnType());
		activity.setTargetDescription("VOL");
		MobclickAgent.onEvent(activity,
				activity.getString(R.string.hScreen_click_target_item));
	}

	// 副图指标 - KDJ
	public void onClickKdjBtnLayout(View view, HashMap<String, Object> param) {
		StockRTImageActivity activity = (StockRTImageActivity) param
				.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_KDJ);
		activity.selected(R.id.kdjBtn, activity.getTargetBtnType());
		activity.setTargetDescription("KDJ");
		MobclickAgent.onEvent(activity,
				activity.getString(R.string.hScreen_click_target_item));
	}

	// 副图指标 - MACD
	public void onClickMacdBtnLayout(View view, HashMap<String, Object> param) {
		StockRTImageActivity activity = (StockRTImageActivity) param
				.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_MACD);
		activity.selected(R.id.macdBtn, activity.getTargetBtnType());
		activity.setTargetDescription("MACD");
		MobclickAgent.onEvent(activity,
				activity.getString(R.string.hScreen_click_target_item));
	}

	// 副图指标 - RSI
	public void onClickRsiBtnLayout(View view, HashMap<String, Object> param) {
		StockRTImageActivity activity = (StockRTImageActivity) param
				.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_RSI);
		activity.selected(R.id.rsiBtn, activity.getTargetBtnType());
		activity.setTargetDescription("RSI");
		MobclickAgent.onEvent(activity,
				activity.getString(R.string.hScreen_click_target_item));
	}

	// 副图指标 - BIAS
	public void onClickBiasBtnLayout(View view, HashMap<String, Object> param) {
		StockRTImageActivity activity = (StockRTImageActivity) param
				.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_BIAS);
		activity.selected(R.id.biasBtn, activity.getTargetBtnType());
		activity.setTargetDescription("BIAS");
		MobclickAgent.onEvent(activity,
				activity.getString(R.string.hScreen_click_target_item));
	}

	// 副图指标 - CCI
	public void onClickCciBtnLayout(View view, HashMap<String, Object> param) {
		StockRTImageActivity activity = (StockRTImageActivity) param
				.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_CCI);
		activity.selected(R.id.cciBtn, activity.getTargetBtnType());
		activity.setTargetDescription("CCI");
		MobclickAgent.onEvent(activity,
				activity.getString(R.string.hScreen_click_target_item));
	}

	public void onClickRtLayout(View view, HashMap<String, Object> viewHashMap) {
		if (activity == null) {
			activity = (StockRTImageActivity) viewHashMap.get("activity");
		}
		// Logs the tap, then asks the activity to request intraday data again.
		MobclickAgent.onEvent(activity,
				activity.getString(R.string.kl_hScreen_click_rtBtn));
		activity.requestRtData();
	}

	public void onClickBuyBtn(View view, HashMap<String, Object> param) {
		StockRTImageActivity activity = (StockRTImageActivity) param
				.get("activity");
		// Always opens TradeRegActivity. Unlike the sell button, it does not check the share
		// layout.
		activity.moveNextActivity(TradeRegActivity.class, null);
	}

	public void onClickSellBtn(View view, HashMap<String, Object> param) {
		StockRTImageActivity activity = (StockRTImageActivity) param
				.get("activity");
		// Ignored while the share layout is showing, so the trade screen cannot open over it.
		if (activity.isShowShareLayout()) {
			return;
		}
		MobclickAgent.onEvent(activity, "trade_timeImage_tradeBtn");
		try {
			List<MyBroker> myBrokerList = MyBrokerManager
					.readMyBrokerData(activity);
			// Exactly one saved broker is opened directly. None, several, or a read failure all
			// lead to TradeHomeActivity.
			if (myBrokerList != null && myBrokerList.size() == 1) {
				MyBroker myBroker = myBrokerList.get(0);
				MyBrokerManager.onSelectBroker(myBroker, activity);
			} else {
				activity.moveNextActivity(TradeHomeActivity.class, null);
			}
		} catch (Exception e) {
			activity.moveNextActivity(TradeHomeActivity.class, null);
		}
	}

	/**
	 * Binds the info-panel views from the map into fields and applies infoTextSize, which the
	 * caller must set first. The six values, their titles and the K-line block all use that size,
	 * with titles in the unchanged colour. Every key read here must be present in the map.
	 */
	public void init(HashMap<String, Object> viewHashMap) {
		newPriceView = (TextView) viewHashMap.get("newPriceView");
		riseView = (TextView) viewHashMap.get("riseView");
		markUpView = (TextView) viewHashMap.get("markUpView");
		turnoverRatioView = (TextView) viewHashMap.get("turnoverRatioView");
		sumView = (TextView) viewHashMap.get("sumView");
		volumeRateView = (TextView) viewHashMap.get("volumeRateView");
		totalTurnoverView = (TextView) viewHashMap.get("totalTurnoverView");
		peratioView = (TextView) viewHashMap.get("peratioView");
		circulationView = (TextView) viewHashMap.get("circulationView");
		arrowView = (ImageView) viewHashMap.get("arrowView");
		rtSellInfo = (TableLayout) viewHashMap.get("rtSellInfo");
		klSellInfo = (LinearLayout) viewHashMap.get("klSellInfo");
		sumCountView = (TextView) viewHashMap.get("sumCountView");
		timeView = (TextView) viewHashMap.get("timeView");
		openView = (TextView) viewHashMap.get("openView");
		highView = (TextView) viewHashMap.get("highView");
		closeView = (TextView) viewHashMap.get("closeView");
		lowView = (TextView) viewHashMap.get("lowView");
		timeImageView = (TimeImageView) viewHashMap.get("timeImageView");
		turnoverRatioTitle = (TextView) viewHashMap.get("turnoverRatioTitle");
		sumTitle = (TextView) viewHashMap.get("sumTitle");
		volumeRateTitle = (TextView) viewHashMap.get("volumeRateTitle");
		totalTurnoverTitle = (TextView) viewHashMap.get("totalTurnoverTitle");
		peratioTitle = (TextView) viewHashMap.get("peratioTitle");
		circulationTitle = (TextView) viewHashMap.get("circulationTitle");

		sumTitleView = (TextView) viewHashMap.get("sumTitleView");
		openTitleView = (TextView) viewHashMap.get("openTitleView");
		highTitleView = (TextView) viewHashMap.get("highTitleView");
		closeTitleView = (TextView) viewHashMap.get("closeTitleView");
		lowTitleView = (TextView) viewHashMap.get("lowTitleView");

		turnoverRatioView.setTextSize(infoTextSize);
		sumView.setTextSize(infoTextSize);
		volumeRateView.setTextSize(infoTextSize);
		totalTurnoverView.setTextSize(infoTextSize);
		peratioView.setTextSize(infoTextSize);
		circulationView.setTextSize(infoTextSize);

		turnoverRatioTitle.setTextSize(infoTextSize);
		sumTitle.setTextSize(infoTextSize);
		volumeRateTitle.setTextSize(infoTextSize);
		totalTurnoverTitle.setTextSize(infoTextSize);
		peratioTitle.setTextSize(infoTextSize);
		circulationTitle.setTextSize(infoTextSize);

		turnoverRatioTitle.setTextColor(ImageUtil.colorUnchange);
		sumTitle.setTextColor(ImageUtil.colorUnchange);
		volumeRateTitle.setTextColor(ImageUtil.colorUnchange);
		totalTurnoverTitle.setTextColor(ImageUtil.colorUnchange);
		peratioTitle.setTextColor(ImageUtil.colorUnchange);
		circulationTitle.setTextColor(ImageUtil.colorUnchange);

		sumCountView.setTextSize(infoTextSize);
		timeView.setTextSize(infoTextSize);
		openView.setTextSize(infoTextSize);
		highView.setTextSize(infoTextSize);
		closeView.setTextSize(infoTextSize);
		lowView.setTextSize(infoTextSize);

		sumTitleView.setTextSize(infoTextSize);
		openTitleView.setTextSize(infoTextSize);
		highTitleView.setTextSize(infoTextSize);
		closeTitleView.setTextSize(infoTextSize);
		lowTitleView.setTextSize(infoTextSize);
		sumTitleView.setTextColor(ImageUtil.colorUnchange);
		openTitleView.setTextColor(ImageUtil.colorUnchange);
		highTitleView.setTextColor(ImageUtil.colorUnchange);
		closeTitleView.setTextColor(ImageUtil.colorUnchange);
		lowTitleView.setTextColor(ImageUtil.colorUnchange);

	}

	/*
	 * 动态设置listview的高度
	 * 
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView,
			SystemTimeImageBasicActivity activity) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		// With no adapter the list keeps its current height.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		// 高度取主体区域高度减去150
		listView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// The params were just replaced with LinearLayout params, so this cast holds whatever the
		// list had before.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
		// The height is the body area minus 150; for an 800-pixel body that is 650, whatever the
		// number of rows.
		params.height = (activity.bodyLayoutRect.height() - 150);
		listView.setLayoutParams(params);
	}

	// 盘口明细控件
	private LinearLayout detailTopLayout;
	/**
	 * Also serves as the flag that makes initDetailData and the offer branch bind the detail page
	 * only once.
	 */
	private LinearLayout detailLayout;
	private TextView sellTitleView, buyTitleView, innerDiscTitle, outDiscTitle,
			peratioTitle, circulationTitle;
	private TextView innerDisc, outDisc;
	private TextView sellView, buyView, peratioView, circulationView;
	private TextView turnoverRatioTitle, sumTitle, volumeRateTitle,
			totalTurnoverTitle;
	private TextView turnoverRatioView, sumView, volumeRateView,
			totalTurnoverView;
	private LinearLayout detailOutLayout;
	private ScrollView fiveDishLayout;

	private ListView listView;
	private DetailAdapter detailAdapter;
	/**
	 * Tick rows of [time, price, volume, direction]. The adapter reads whatever list this field
	 * holds at draw time.
	 */
	private List<String[]> detailList = new ArrayList<String[]>();

	/**
	 * Replaced by the activity's five-level font size in initDetailData and applied to every tick
	 * row.
	 */
	private int detailTextSize = 12;
	// 五档交易控件
	private TableLayout tableLayout, tableLayout2;
	/**
	 * Ten row labels: five sell levels from ⑤ down to ①, then five buy levels from ① to ⑤. The row
	 * index matches the offer array row it displays.
	 */
	static String[] tableTitle = { "卖⑤", "卖④", "卖③", "卖②", "卖①", "买①", "买②", "买③",
			"买④", "买⑤" };
	private TextView npText, wpText, npTextTitle, wpTextTitle;

	/**
	 * Written by the adapter for each tick row it draws, and read by setTable for the volume
	 * column, so that column takes the value the field holds at that moment.
	 */
	private int color_vol = 0xff969696;

	public final class ViewHolder {
		TextView detailTime, detailPrice, detailVol;
	}

	/**
	 * One pair of generated view ids per table row, filled by setTable and read by updateTable to
	 * find the cells again.
	 */
	List<int[]> list;

	/**
	 * Draws the tick list from the outer detailList. Rows are recycled through ViewHolder tags,
	 * and getItemId returns 0 for every row.
	 */
	private class DetailAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public DetailAdapter(Context context) {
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
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.detailitem, null);
				// paddingTop comes from the screen width chosen in initDetailData, and is applied
				// only when a row view is first inflated.
				convertView.setPadding(0, paddingTop, 0, 0);

				holder.detailTime = (TextView) convertView
						.findViewById(R.id.detailTime);
				holder.detailTime.setTextSize(detailTextSize);

				holder.detailPrice = (TextView) convertView
						.findViewById(R.id.detailPrice);
				holder.detailPrice.setTextSize(detailTextSize);

				holder.detailVol = (TextView) convertView
						.findViewById(R.id.detailVol);
				holder.detailVol.setTextSize(detailTextSize);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String[] datas = detailList.get(position);

			holder.detailTime.setTextColor(ImageUtil.colorUnchange);
			holder.detailTime.setText(" " + datas[0] + tirmStr);

			holder.detailPrice.setTextColor(ImageUtil
					.utilFuncGetPriceColor(datas[1]));
			holder.detailPrice.setText(ImageUtil.utilFuncGetPriceValue(
					datas[1]) + " ");

			// Direction column: 1 gives colorDown, 2 gives colorUp, and anything else gives grey,
			// including non-numeric text, which leaves value at 0.
			int value = 0;
			try {
				value = Integer.parseInt(datas[3]);
			} catch (Exception ex) {

			}

			if (value == 1) {
				color_vol = ImageUtil.colorDown;
			} else if (value == 2) {
				color_vol = ImageUtil.colorUp;
			} else {
				color_vol = 0xff969696;
			}
			holder.detailVol.setTextColor(color_vol);
			holder.detailVol.setText(datas[2] + " ");

			return convertView;
		}
	}

	/**
	 * Appended after the tick time to space it from the price.
	 */
	private String tirmStr = "  ";

	public void setDetailStrs(List<String[]> detailList) {
		this.detailList = detailList;
		// detailAdapter exists only after initDetailData, which the offer and deal branches run
		// first.
		detailAdapter.notifyDataSetChanged();
	}

	private int paddingTop = 0;

	public void setTable(StockRTImageActivity activity,
			HashMap<String, Object> viewHashMap, String[][] stockOffers) {
		boolean isMinScreen = false;
		int screenHeight = Utility.systemHeight;

		int rowSpace = 0;
		// The first call binds the layouts and np/wp views, shows the five-level page, creates
		// list and clears both tables. Clearing drops any rows already present, such as the
		// placeholders initTable adds.
		if (tableLayout == null) {
			detailOutLayout = (LinearLayout) viewHashMap
					.get("detailOutLayout");
			detailOutLayout.setVisibility(View.GONE);

			fiveDishLayout = (ScrollView) viewHashMap
					.get("fiveDishLayout");
			fiveDishLayout.setVisibility(View.VISIBLE);
			tableLayout = (TableLayout) viewHashMap.get("infoTableLayout");
			tableLayout2 = (TableLayout) viewHashMap.get("infoTableLayout2");

			if (tableLayout.getRootView() != null) {
				tableLayout.removeAllViews();
			}

			if (tableLayout2.getRootView() != null) {
				tableLayout2.removeAllViews();
			}

			// Row spacing by screen height: below 350 is a small screen with no spacing; 480 gives
			// 2; 700 stays 0; 960 first gets 11 and is then set to 6; 1280 gets 20.
			if (screenHeight < 350){
				isMinScreen = true;
			}else if (screenHeight <= 500){
				rowSpace = 2;
			} else if (screenHeight < 600) 
				rowSpace = 0;
			else if (screenHeight >= 750 && screenHeight < 820) {
				rowSpace = 7;
			} else if (screenHeight >= 820) {
				rowSpace = 11;
			}

			if (screenHeight == 960) {
				rowSpace = 6;
			}
			if (screenHeight >= 1200) {
				rowSpace = 20;
			}

			npText = (TextView) viewHashMap.get("npText");
			wpText = (TextView) viewHashMap.get("wpText");
			npTextTitle = (TextView) viewHashMap.get("npTextTitle");
			wpTextTitle = (TextView) viewHashMap.get("wpTextTitle");
			npTextTitle.setTextColor(ImageUtil.colorUnchange);
			wpTextTitle.setTextColor(ImageUtil.colorUnchange);

			list = new ArrayList<int[]>();
		}
		int offersLength = stockOffers.length;
		for (int row = 0; row < tableTitle.length; row++) {
			TableRow tableRow = new TableRow(activity);
			tableRow.setPadding(0, 0, 0, rowSpace);
			TextView textView = new TextView(activity);
			textView.setTextSize(activity.getFiveDishFontSize());
			textView.setText(" " + tableTitle[row]);
			textView.setTextColor(ImageUtil.colorUnchange);
			tableRow.addView(textView);
			int[] ids = new int[2];
			for (int col = 0; col < ids.length; col++) {
				TextView textView1 = new TextView(activity);
				textView1.setTextSize(activity.getFiveDishFontSize());
				if (col == 0) {
					// The price column is sized to the width of "0000.00", and the volume column
					// to " 00000000 ", at the current text size.
					textView1.setWidth(ImageUtil.getStringWeight("0000.00",
							(int) textView1.getTextSize()));
					textView1.setGravity(Gravity.RIGHT);
					// A row missing from the array, or one with fewer than two columns, leaves
					// that cell blank.
					if (offersLength > row) {
						if (stockOffers[row] != null
								&& stockOffers[row].length >= 2) {
							textView1.setTextColor(ImageUtil
									.utilFuncGetPriceColor(stockOffers[row][col]));
							textView1
									.setText(ImageUtil.utilFuncGetPriceValue(
											stockOffers[row][col], ""));
						}
					}
				} else {
					textView1
							.setWidth(ImageUtil.getStringWeight(" 00000000 ",
									(int) textView1.getTextSize()));
					textView1.setGravity(Gravity.RIGHT);
					textView1.setTextColor(color_vol);
					if (offersLength > row) {
						if (stockOffers[row] != null
								&& stockOffers[row].length >= 2) {
							textView1.setText(stockOffers[row][col]);
						}
					}
				}
				// Ids are built from the digits: row 3, column 1 gives "10031", that is 10031; row
				// 9, column 0 gives 10090. updateTable uses them with findViewById.
				int tempId = Integer.parseInt("100" + row + col);
				textView1.setId(tempId);
				ids[col] = tempId;

				tableRow.addView(textView1);
			}
			// The last buy row gets 5 extra pixels of bottom padding, except on small screens.
			if(!isMinScreen){
				if (row == 9) {
					tableRow.setPadding(0, 0, 0, rowSpace + 5);
				}
			}
			list.add(ids);

			// Rows 0-4, the sell levels, go to the first table; rows 5-9, the buy levels, go to
			// the second.
			if (row < 5) {
				tableLayout.addView(tableRow);
			} else {
				tableLayout2.addView(tableRow);
			}
		}

		if (isMinScreen) {
			npTextTitle.setTextSize(activity.getFiveDishFontSize());
			wpTextTitle.setTextSize(activity.getFiveDishFontSize());
			npText.setTextSize(activity.getFiveDishFontSize());
			wpText.setTextSize(activity.getFiveDishFontSize());
		} else {
			npTextTitle.setTextSize(activity.getFiveDishFontSize());
			wpTextTitle.setTextSize(activity.getFiveDishFontSize());
			npText.setTextSize(activity.getFiveDishFontSize());
			wpText.setTextSize(activity.getFiveDishFontSize());

			npTextTitle.setPadding(0, rowSpace + 3, 0, rowSpace);
			npText.setPadding(0, 0, 0, rowSpace);
		}
		npText.setTextColor(ImageUtil.colorFall_);
		wpText.setTextColor(ImageUtil.colorRise);
		// Inner and outer volume are set here only when there are more than 12 rows, that is, at
		// least one tick.
		if (offersLength > 12) {
			npText.setText(stockOffers[10][0]);
			wpText.setText(stockOffers[11][0]);
		}
	}

	/**
	 * Rewrites the cells found through list. It reads rows 0-9 with two columns each, plus rows 10
	 * and 11; the offer branch has already checked for at least 12 rows.
	 */
	private void updateTable(String[][] stockOffers) {

		for (int row = 0; row < list.size(); row++) {
			int[] ids = list.get(row);
			for (int col = 0; col < ids.length; col++) {
				TextView textView = (TextView) activity.findViewById(ids[col]);
				if (col == 0) {
					textView.setTextColor(ImageUtil
							.utilFuncGetPriceColor(stockOffers[row][col]));
					textView.setText(ImageUtil.utilFuncGetPriceValue(
							stockOffers[row][col], ""));
				} else {
					textView.setText(stockOffers[row][col]);
				}
			}
		}

		npText.setText(stockOffers[10][0]);
		wpText.setText(stockOffers[11][0]);
	}

	/**
	 * Fills both tables with ten placeholder rows showing "--", sized to "000000" and spaced by
	 * the same screen-height rules as setTable. It also stores the two tab views in the static
	 * fields and hides the detail page. It adds rows without clearing the tables first.
	 */
	public static void initTable(Activity context,
			HashMap<String, Object> viewHashMap, int infoTextSize) {
		LinearLayout tempLayout = (LinearLayout) viewHashMap
				.get("detailOutLayout");
		tempLayout.setVisibility(View.GONE);

		boolean isMinScreen = false;
		int screenHeight = Utility.systemHeight;

		int rowSpace = 0;
		if (screenHeight < 350)
			isMinScreen = true;
		else if (screenHeight <= 500){
			rowSpace = 2;
		} else if (screenHeight < 600) 
			rowSpace = 0;
		else if (screenHeight >= 750 && screenHeight < 820) {
			rowSpace = 7;
		} else if (screenHeight >= 820) {
			rowSpace = 11;
		}

		if (screenHeight == 960) {
			rowSpace = 6;
		}
		if (screenHeight >= 1200) {
			rowSpace = 20;
		}
		fiveDishBtn = (TextView) viewHashMap
				.get("fiveDishBtn");
		detailBtn = (TextView) viewHashMap
				.get("detailBtn");

		TextView turnoverRatioView = (TextView) viewHashMap
				.get("turnoverRatioView");
		TextView sumView = (TextView) viewHashMap.get("sumView");
		TextView volumeRateView = (TextView) viewHashMap
				.get("volumeRateView");
		TextView totalTurnoverView = (TextView) viewHashMap
				.get("totalTurnoverView");
		TextView peratioView = (TextView) viewHashMap
				.get("peratioView");
		TextView circulationView = (TextView) viewHashMap
				.get("circulationView");

		turnoverRatioView.setTextSize(infoTextSize);
		sumView.setTextSize(infoTextSize);
		volumeRateView.setTextSize(infoTextSize);
		totalTurnoverView.setTextSize(infoTextSize);
		peratioView.setTextSize(infoTextSize);
		circulationView.setTextSize(infoTextSize);

		TextView turnoverRatioTitle = (TextView) viewHashMap
				.get("turnoverRatioTitle");
		TextView sumTitle = (TextView) viewHashMap.get("sumTitle");
		TextView volumeRateTitle = (TextView) viewHashMap
				.get("volumeRateTitle");
		TextView totalTurnoverTitle = (TextView) viewHashMap
				.get("totalTurnoverTitle");
		TextView peratioTitle = (TextView) viewHashMap
				.get("peratioTitle");
		TextView circulationTitle = (TextView) viewHashMap
				.get("circulationTitle");

		turnoverRatioTitle.setTextSize(infoTextSize);
		sumTitle.setTextSize(infoTextSize);
		volumeRateTitle.setTextSize(infoTextSize);
		totalTurnoverTitle.setTextSize(infoTextSize);
		peratioTitle.setTextSize(infoTextSize);
		circulationTitle.setTextSize(infoTextSize);

		TableLayout tableLayout = (TableLayout) viewHashMap
				.get("infoTableLayout");
		TableLayout tableLayout2 = (TableLayout) viewHashMap
				.get("infoTableLayout2");
		tableLayout.setEnabled(false);
		tableLayout2.setEnabled(false);
		TextView npTempText = (TextView) viewHashMap.get("npText");
		TextView wpTempText = (TextView) viewHashMap.get("wpText");
		TextView npTempTextTitle = (TextView) viewHashMap
				.get("npTextTitle");
		TextView wpTempTextTitle = (TextView) viewHashMap
				.get("wpTextTitle");

		npTempText.setTextSize(infoTextSize);
		wpTempText.setTextSize(infoTextSize);
		npTempTextTitle.setTextSize(infoTextSize);
		wpTempTextTitle.setTextSize(infoTextSize);

		for (int row = 0; row < tableTitle.length; row++) {

			TableRow tableRow = new TableRow(context);
			tableRow.setPadding(0, 0, 0, rowSpace);
			TextView textView = new TextView(context);
			textView.setTextSize(infoTextSize);
			textView.setText(tableTitle[row] + " ");
			textView.setTextColor(ImageUtil.colorUnchange);
			tableRow.addView(textView);

			for (int col = 0; col < 2; col++) {
				TextView textView1 = new TextView(context);
				textView1.setTextSize(infoTextSize);
				textView1.setWidth(ImageUtil.getStringWeight("000000",
						(int) textView1.getTextSize()));
				textView1.setGravity(Gravity.RIGHT);
				textView1.setText("--");
				textView1.setTextColor(ImageUtil.colorUnchange);
				tableRow.addView(textView1);
			}
			if(!isMinScreen){
				if (row == 9) {
					tableRow.setPadding(0, 0, 0, rowSpace + 5);
				}
			}
			if (row < 5) {
				tableLayout.addView(tableRow);
			} else {
				tableLayout2.addView(tableRow);
			}
		}
		npTempTextTitle.setTextColor(ImageUtil.colorUnchange);
		wpTempTextTitle.setTextColor(ImageUtil.colorUnchange);
		npTempText.setTextColor(ImageUtil.colorUnchange);
		wpTempText.setTextColor(ImageUtil.colorUnchange);

		// 小屏使用11号字
		if (isMinScreen) {
			npTempTextTitle.setTextSize(11f);
			wpTempTextTitle.setTextSize(11f);
			npTempText.setTextSize(11f);
			wpTempText.setTextSize(11f);
		} else {
			npTempTextTitle.setPadding(0, 0, 0, rowSpace);
			npTempText.setPadding(0, 0, 0, rowSpace);
		}
	}

	private void initDetailData(final Activity context,
			HashMap<String, Object> viewHashMap, String stockCode) {
		if (detailLayout == null) {

			int screenWidth = Utility.systemWidth;
			detailTextSize = activity.getFiveDishFontSize();

			// Tick row top padding by screen width: 480 gives 9, 240 gives 0, 320 gives 2, and 640
			// or wider gives 7. Other widths such as 360 or 540 keep the current value, 0 at
			// first.
			if (screenWidth == 480) {
				paddingTop = 9;
			} else if (screenWidth == 240) {
				paddingTop = 0;
			} else if (screenWidth == 320) {
				paddingTop = 2;
			} else if (screenWidth >= 640) {
				paddingTop = 7;
			}

			fiveDishLayout = (ScrollView) viewHashMap.get("fiveDishLayout");
			fiveDishLayout.setVisibility(View.GONE);

			detailOutLayout = (LinearLayout) viewHashMap.get("detailOutLayout");
			detailOutLayout.setVisibility(View.VISIBLE);

			detailTopLayout = (LinearLayout) viewHashMap.get("detailTopLayout");

			sellTitleView = (TextView) viewHashMap.get("sellTitle");
			sellTitleView.setTextColor(ImageUtil.colorUnchange);
			sellTitleView.setTextSize(detailTextSize);
			sellView = (TextView) viewHashMap.get("sell");
			sellView.setTextSize(detailTextSize);

			buyTitleView = (TextView) viewHashMap.get("buyTitle");
			buyTitleView.setTextColor(ImageUtil.colorUnchange);
			buyTitleView.setTextSize(detailTextSize);
			buyView = (TextView) viewHashMap.get("buy");
			buyView.setTextSize(detailTextSize);

			innerDiscTitle = (TextView) viewHashMap.get("innerDiscTitle");
			innerDiscTitle.setTextColor(ImageUtil.colorUnchange);
			innerDiscTitle.setTextSize(detailTextSize);
			innerDisc = (TextView) viewHashMap.get("innerDisc");
			innerDisc.setTextColor(ImageUtil.colorDown);
			innerDisc.setTextSize(detailTextSize);

			outDiscTitle = (TextView) viewHashMap.get("outDiscTitle");
			outDiscTitle.setTextColor(ImageUtil.colorUnchange);
			outDiscTitle.setTextSize(detailTextSize);
			outDisc = (TextView) viewHashMap.get("outDisc");
			outDisc.setTextColor(ImageUtil.colorUp);
			outDisc.setTextSize(detailTextSize);
			// H codes hide the sell/buy header here; later offer replies set its visibility again
			// by market mark.
			if (stockCode.startsWith("H")) {
				detailTopLayout.setVisibility(View.GONE);
			} else {
				detailTopLayout.setVisibility(View.VISIBLE);
			}
			detailLayout = (LinearLayout) viewHashMap.get("detailLayout");
			if (detailLayout.getRootView() != null) {
				detailLayout.removeAllViews();
			}
			// The list is disabled and not clickable, so taps on the detail area go to
			// detailLayout's listener below.
			listView = new ListView(context);
			listView.setFocusable(false);
			listView.setClickable(false);
			listView.setDividerHeight(0);
			listView.setEnabled(false);
			listView.setScrollbarFadingEnabled(true);
			listView.setBackgroundColor(ThemeUtils.getColor(context, ThemeUtils.COLOR_KEY_APP_BG));
			listView.setCacheColorHint(0);
			detailAdapter = new DetailAdapter(context);
			listView.setAdapter(detailAdapter);

			// The height is fixed right after the adapter is set, before any tick rows exist.
			setListViewHeightBasedOnChildren(listView,
					(SystemTimeImageBasicActivity) context);

			detailLayout.addView(listView);

			sellInfo = (LinearLayout) viewHashMap.get("sellInfo");
			// Tapping the sell/buy area switches to the detail page, except for marks 11-15 and H
			// codes, which never leave it.
			sellInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!activity.isShowShareLayout()) {
						// 期货不能显示五档
						if ("11".equals(stockMark) || "12".equals(stockMark)
								|| "13".equals(stockMark) || "14".equals(stockMark)
								|| activity.stockCode.startsWith("H") || "15".equals(stockMark)) {
							return;
						} else {
							selected(R.id.detailBtn);
							activity.setShowFiveDish(false);
							detailOutLayout.setVisibility(View.VISIBLE);
							fiveDishLayout.setVisibility(View.GONE);
						}
					}
				}
			});

			// Tapping the detail area switches to the five-level page through onClickFiveDishBtn,
			// using the static fiveDishBtn that initTable stored.
			detailLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!activity.isShowShareLayout()) {
						onClickFiveDishBtn(fiveDishBtn, null);
					}

				}
			});
		}
	}

	/**
	 * Market mark captured at the start of each non-FQ refresh. It is read by updateKLView,
	 * onClickFiveDishBtn and the sell/buy listener.
	 */
	private String stockMark;
	private LinearLayout sellInfo;

}
