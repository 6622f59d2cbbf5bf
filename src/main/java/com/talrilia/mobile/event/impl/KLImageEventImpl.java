/*
 * Drives a K-line chart screen owned by KLImageActivity. It handles the screen's data callbacks
 * and button clicks. Responses arrive in onDataRefeshHandle, which routes them by request ID.
 * Adjustment lists are stored in TargetManager.fqMap, while quote snapshots and chart data fill
 * two sets of price TextViews through updateView and then updateView_, and chart data is handed to
 * the activity for drawing. Views are read lazily from the parameter map by fixed keys and cached
 * in fields. Period buttons switch the activity's current command and queue a request under a
 * progress dialog, and the matching response later closes that dialog.
 */
package com.talrilia.mobile.event.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.KLImageActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.entity.ChangeStockTool;
import com.talrilia.mobile.data.entity.IEntityData;
import com.talrilia.mobile.data.entity.MyStockManager;
import com.talrilia.mobile.data.entity.ProfitManager;
import com.talrilia.mobile.data.entity.RequestManager;
import com.talrilia.mobile.data.entity.StockCommonTool;
import com.talrilia.mobile.data.entity.TargetManager;
import com.talrilia.mobile.data.entity.WidgetStockManager;
import com.talrilia.mobile.data.resolver.impl.ServiceImageDataContextParseUtil;
import com.talrilia.mobile.data.resolver.impl.StockFQDataContext;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.talrilia.mobile.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the activity and every view it touches in fields, so one instance serves all callbacks and
 * clicks for the same screen.
 */
public class KLImageEventImpl extends SystemMenuBasicEventImpl {
	/**
	 * Detail-panel views are null until the first updateView call binds them from the map, and are
	 * reused after that.
	 */
	private TextView timeView;
	private TextView openView;// 开盘
	private TextView highView;// 最高
	private TextView closeView;// 昨收
	private TextView lowView;// 最低
	private TextView sumView;// 成交量
	private ImageView arrowView;
	private TextView newPriceView;
	private TextView riseView;
	private TextView markUpView;

	/**
	 * Title labels are sized and colored once, on the first binding, and are never written again.
	 */
	private TextView sumTitleView;
	private TextView openTitleView;// 开盘
	private TextView highTitleView;// 最高
	private TextView closeTitleView;// 收盘
	private TextView lowTitleView;// 最低

	/**
	 * A single Toast, created on first use, is reused for every message; Util.toastCancel runs on
	 * it before each new text is shown.
	 */
	private Toast toast;

	/**
	 * Taken from the "activity" map entry by the first of onDataRefeshHandle, onClickRtLayout or
	 * onClickAddStockLayout to run; the other click handlers use a local variable instead.
	 */
	private KLImageActivity activity;

	/**
	 * Routes one server response. A null list only closes the progress dialog. Otherwise the base
	 * handler runs first, then the response is split three ways: adjustment data, futures or bond
	 * quotes, and data for the activity's current command.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		// Bound once from the map; each branch below depends on it, so the map's "activity" entry
		// must be present on the first call.
		if (activity == null) {
			activity = (KLImageActivity) viewHashMap.get("activity");
		}
		// Any K-line command response, including one with a null list, clears the shared
		// ImageUtil.isStartRequestMoreBoo flag before any other work.
		if (ImageUtil.isKLCommand(requestID)) {
			ImageUtil.isStartRequestMoreBoo = false;
		}

		// A null list skips the base handler and every view update; the dialog is still closed so
		// it cannot stay open.
		if (dataList == null) {
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
		} else {
			// The base class sees every non-null response before this class handles it.
			super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);

			// The list is stored under the activity's inner code, replacing any earlier list for
			// that code; no view is touched.
			if (requestID == R.string.COMMAND_STOCK_FQ) {// 股票复权数据
				ArrayList<StockFQDataContext> fqList = (ArrayList<StockFQDataContext>) dataList;
				TargetManager.fqMap.put(activity.getInnerCode(), fqList);
			} else {
				// Copied from the activity on every response so the mark checks in updateView and
				// updateView_ use the current value.
				stockMark = activity.getStockMark();
				// Quote responses are handled whatever the current command is, and they do not
				// close the progress dialog.
				if (requestID == R.string.COMMAND_FUTURES_BOND_PRICE) {
					activity.getInnerCode();
					// Parsed without an inner code, unlike the current-command branch below.
					IEntityData iEntity = ServiceImageDataContextParseUtil.getImageEntity(dataList);
					// Bound lazily because this branch can run before updateView_ has bound them.
					if (stockNameView == null) {
						stockNameView = (TextView) viewHashMap.get("stockNameView");
						stockCodeView = (TextView) viewHashMap.get("stockCodeView");
					}
					stockNameView.setText(activity.getStockName());
					stockCodeView.setText(activity.getStockCode());
					// 最新价
					activity.setPriceStr(iEntity.newPrice());
					// 涨跌
					activity.setRiseStr(iEntity.rise());
					// 涨幅
					activity.setMarkupStr(iEntity.markUp());
					// updateView fills the detail panel and updateView_ fills the compact header,
					// and both read the same entity.
					updateView(viewHashMap, iEntity);
					updateView_(viewHashMap, iEntity);
				} else if (activity.getCurCommand() == requestID) {// 数据是否与当前命令匹配
					// 设置数据
					if (dataList != null && dataList.size() != 0) {
						// Reached only when the response ID equals the activity's current command.
						// A response for a period the user has already left falls through without
						// touching views or the dialog.
						String innerCode = activity.getInnerCode();

						// Parsed for this inner code.
						IEntityData iEntity = ServiceImageDataContextParseUtil.getImageEntity(dataList, innerCode);
						// Fills the activity's mark from the data when it has none. The stockMark
						// field keeps its empty value for the rest of this call, so the "15"
						// checks below see the empty value.
						if (stockMark == null || "".equals(stockMark)) {
							activity.setStockMark(iEntity.stockMarkt());
						}

						// An empty entity clears the chart. Text views are still refreshed from
						// whatever the entity reports, but setImageEntity is not called.
						if (iEntity != null && iEntity.size() == 0) {// 数据没有
							activity.clearDrawState();
							// With mark "15", no quote text is written in either branch.
							if (!"15".equals(stockMark)) {
								if (stockNameView == null) {
									stockNameView = (TextView) viewHashMap.get("stockNameView");
									stockCodeView = (TextView) viewHashMap.get("stockCodeView");
								}
								stockNameView.setText(activity.getStockName());
								stockCodeView.setText(activity.getStockCode());
								// 最新价
								activity.setPriceStr(iEntity.newPrice());
								// 涨跌
								activity.setRiseStr(iEntity.rise());
								// 涨幅
								activity.setMarkupStr(iEntity.markUp());
								updateView(viewHashMap, iEntity);
								updateView_(viewHashMap, iEntity);
							}
						} else {
							// Non-empty data: text updates depend on the mark, but the entity
							// always reaches the chart through setImageEntity.
							if (!"15".equals(stockMark)) {
								if (newPriceView == null) {
									updateView(viewHashMap, iEntity);
									updateView_(viewHashMap, iEntity);
								} else {
									updateView(viewHashMap, iEntity);
									updateView_(viewHashMap, iEntity);
								}
								// 最新价
								activity.setPriceStr(iEntity.newPrice());
								// 涨跌
								activity.setRiseStr(iEntity.rise());
								// 涨幅
								activity.setMarkupStr(iEntity.markUp());
							}
							// K线数据
							activity.setImageEntity(iEntity);
						}
					}
					// Closes the dialog after any response for the current command, including an
					// empty list.
					activity.closeDialog(SystemBasicActivity.Process_Dialog);
				}
			}
		}
	}

	/**
	 * Cached copy of the activity's mark, refreshed at the start of each non-fq response.
	 */
	private String stockMark;
	/**
	 * Shared by onDataRefeshHandle and updateView_, which both bind these fields from the same map
	 * keys.
	 */
	private TextView stockNameView; // 股票名称
	private TextView stockCodeView; // 股票代码

	/**
	 * Writes price, change, percentage, volume, time, open, high, last close and low into the
	 * detail panel. On the first call it binds the views from the map and applies the info font
	 * size and title color.
	 */
	private void updateView(HashMap<String, Object> viewHashMap, IEntityData iEntity) {
		if (newPriceView == null) { // 实例化
			newPriceView = (TextView) viewHashMap.get("newPriceView");
			riseView = (TextView) viewHashMap.get("riseView");
			markUpView = (TextView) viewHashMap.get("markUpView");
			sumView = (TextView) viewHashMap.get("sumView");
			timeView = (TextView) viewHashMap.get("timeView");
			openView = (TextView) viewHashMap.get("openView");
			highView = (TextView) viewHashMap.get("highView");
			closeView = (TextView) viewHashMap.get("closeView");
			lowView = (TextView) viewHashMap.get("lowView");
			arrowView = (ImageView) viewHashMap.get("arrowView");
			// Sizes are read from getInfoFontSize only during this first binding.
			sumView.setTextSize(activity.getInfoFontSize());
			timeView.setTextSize(activity.getInfoFontSize());
			openView.setTextSize(activity.getInfoFontSize());
			highView.setTextSize(activity.getInfoFontSize());
			closeView.setTextSize(activity.getInfoFontSize());
			lowView.setTextSize(activity.getInfoFontSize());

			sumTitleView = (TextView) viewHashMap.get("sumTitleView");
			openTitleView = (TextView) viewHashMap.get("openTitleView");
			highTitleView = (TextView) viewHashMap.get("highTitleView");
			closeTitleView = (TextView) viewHashMap.get("closeTitleView");
			lowTitleView = (TextView) viewHashMap.get("lowTitleView");

			sumTitleView.setTextSize(activity.getInfoFontSize());
			openTitleView.setTextSize(activity.getInfoFontSize());
			highTitleView.setTextSize(activity.getInfoFontSize());
			closeTitleView.setTextSize(activity.getInfoFontSize());
			lowTitleView.setTextSize(activity.getInfoFontSize());

			sumTitleView.setTextColor(ImageUtil.colorLevel);
			openTitleView.setTextColor(ImageUtil.colorLevel);
			highTitleView.setTextColor(ImageUtil.colorLevel);
			closeTitleView.setTextColor(ImageUtil.colorLevel);
			lowTitleView.setTextColor(ImageUtil.colorLevel);
		}
		// Color and arrow come from the sign handling in ImageUtil for the rise value. Mark "15"
		// switches both to StockCommonTool, and all three top values share them.
		int fontColor = ImageUtil.utilFuncGetPriceColor(iEntity.rise());
		int arrowImage = ImageUtil.utilFuncGetImage(iEntity.rise());

		if ("15".equals(stockMark)) {
			fontColor = StockCommonTool.getColor(iEntity.rise());
			arrowImage = StockCommonTool.getImage(iEntity.rise());
		}

		// 最新价
		newPriceView.setTextColor(fontColor);
		// A null or empty price shows a dashed placeholder instead of being formatted.
		if (iEntity.newPrice() != null && !"".equals(iEntity.newPrice())) {
			// The raw price passes through ImageUtil and is then scaled or formatted by
			// StockCommonTool.getValue using the entity's price weight.
			newPriceView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetPriceValue(iEntity.newPrice()), iEntity.priceWeight()));
		} else {
			newPriceView.setText("     --     ");
		}
		// 箭头
		arrowView.setImageResource(arrowImage);
		// 涨跌
		riseView.setTextColor(fontColor);
		// The change has no empty check here, unlike the price, and uses utilFuncGetValue rather
		// than utilFuncGetPriceValue.
		riseView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetValue(iEntity.rise()), iEntity.priceWeight()));
		// 涨幅
		markUpView.setTextColor(fontColor);
		if ("15".equals(stockMark)) {
			// Mark "15" formats the percentage with the fixed weight "100"; other marks show
			// utilFuncGetValue's output directly.
			markUpView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetValue(iEntity.markUp()), "100"));
		} else {
			markUpView.setText(ImageUtil.utilFuncGetValue(iEntity.markUp()));
		}
		// 数量
		sumView.setText(ImageUtil.utilFuncGetPriceValue(iEntity.totalVol()));
		// 时间
		timeView.setText(iEntity.dateTime());
		// 开盘
		openView.setTextColor(ImageUtil.utilFuncGetPriceColor(iEntity.openPrice()));
		// Open, high and low are each colored from their own value by utilFuncGetPriceColor before
		// the mark "15" override below.
		openView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetPriceValue(iEntity.openPrice()), iEntity.priceWeight()));
		// 最高
		highView.setTextColor(ImageUtil.utilFuncGetPriceColor(iEntity.highPrice()));
		highView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetPriceValue(iEntity.highPrice()), iEntity.priceWeight()));

		// 昨收
		closeView.setText(StockCommonTool.getValue(iEntity.lastClosePriceStr(), iEntity.priceWeight()));

		// 最低
		lowView.setTextColor(ImageUtil.utilFuncGetPriceColor(iEntity.lowPrice()));
		// Same formatting path as open and high.
		lowView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetPriceValue(iEntity.lowPrice()), iEntity.priceWeight()));
		// For mark "15", open, high and low are recolored against the closing settlement price,
		// overriding the colors set just above.
		if ("15".equals(stockMark)) {
			String closeSettlement = iEntity.closeSettlement();
			openView.setTextColor(StockCommonTool.getColor(iEntity.openPrice(), closeSettlement));
			highView.setTextColor(StockCommonTool.getColor(iEntity.highPrice(), closeSettlement));
			lowView.setTextColor(StockCommonTool.getColor(iEntity.lowPrice(), closeSettlement));
		}

	}

	/**
	 * Compact header views, bound on the first updateView_ call and distinct from the detail-panel
	 * views.
	 */
	private TextView newPriceView_; // 最新价
	private TextView riseView_; // 涨跌
	private TextView markUpView_; // 涨幅
	private ImageView arrowView_; // 箭头

	/**
	 * Fills the header with name, code, price, change and percentage. Font sizes depend on screen
	 * height and on whether the code starts with "H". The header values get the same color and
	 * arrow rules as updateView.
	 */
	private void updateView_(HashMap<String, Object> viewHashMap, IEntityData iEntity) {
		if (newPriceView_ == null) { // 实例化
			// Rebinds the shared name and code views from the same keys onDataRefeshHandle uses.
			stockNameView = (TextView) viewHashMap.get("stockNameView");
			stockCodeView = (TextView) viewHashMap.get("stockCodeView");

			newPriceView_ = (TextView) viewHashMap.get("newPriceView_");
			riseView_ = (TextView) viewHashMap.get("riseView_");
			markUpView_ = (TextView) viewHashMap.get("markUpView_");
			arrowView_ = (ImageView) viewHashMap.get("arrowView_");

			// Screens 320 pixels high or less get size 18 for name, code and price, applied once
			// at binding.
			if (Utility.screenHeight <= 320) {
				stockNameView.setTextSize(18);
				stockCodeView.setTextSize(18);
				newPriceView_.setTextSize(18);
			}
		}

		// The stock code must be non-null, since startsWith is called on it directly.
		String stockCode = activity.getStockCode();
		String tempName = activity.getStockName();
		// Applied on every call. For an "H" code on a 320-high screen, the first size of 14 for
		// name and code is then lowered to 12, while the price stays at 15.
		if (stockCode.startsWith("H")) {
			stockNameView.setTextSize(14);
			stockCodeView.setTextSize(14);
			newPriceView_.setTextSize(15);
			if (Utility.screenHeight <= 320) {
				stockNameView.setTextSize(12);
				stockCodeView.setTextSize(12);
			}
		}
		// A null name skips truncation. For an "H" code, a name of 14 characters keeps only its
		// first 10.
		if (tempName != null) {
			if (stockCode.startsWith("H") && tempName.length() > 10) {
				tempName = tempName.substring(0, 10);
			}
		}

		// The name view shows "name(code)", and a null name is concatenated as the text "null".
		stockNameView.setText(tempName + "(" + stockCode + ")");
		stockCodeView.setText(activity.getStockCode());

		int fontColor = ImageUtil.utilFuncGetPriceColor(iEntity.rise());
		int arrowImage = ImageUtil.utilFuncGetImage(iEntity.rise());

		if ("15".equals(stockMark)) {
			fontColor = StockCommonTool.getColor(iEntity.rise());
			arrowImage = StockCommonTool.getImage(iEntity.rise());
		}

		// 最新价
		newPriceView_.setTextColor(fontColor);
		// Unlike updateView, there is no placeholder for an empty price; the value goes straight
		// to getValue.
		newPriceView_.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetPriceValue(iEntity.newPrice()), iEntity.priceWeight()));
		// 箭头
		arrowView_.setImageResource(arrowImage);
		// 涨跌
		riseView_.setTextColor(fontColor);
		riseView_.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetValue(iEntity.rise()), iEntity.priceWeight()));
		// 涨幅
		markUpView_.setTextColor(fontColor);
		if ("15".equals(stockMark)) {
			// Same percentage rule as in updateView: weight "100" for mark "15", unformatted for
			// every other mark.
			markUpView_.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetValue(iEntity.markUp()), "100"));
		} else {
			markUpView_.setText(ImageUtil.utilFuncGetValue(iEntity.markUp()));
		}

	}

	/**
	 * Adds nothing beyond the base class behavior.
	 */
	@Override
	public void setMenuBgReturn(View v, HashMap<String, Object> params) {
		super.setMenuBgReturn(v, params);

	}

	/**
	 * Shows the period strip and hides the indicator strip only when the period strip is not
	 * already visible; tapping again does nothing.
	 */
	public void onClickPeriodBtnLayout(View v, HashMap<String, Object> params) {
		KLImageActivity activity = (KLImageActivity) params.get("activity");
		if (!(activity.findViewById(R.id.periodLayout)).isShown()) {
			activity.selected(R.id.periodBtn);
			(activity.findViewById(R.id.periodLayout)).setVisibility(View.VISIBLE);
			(activity.findViewById(R.id.targetLayout)).setVisibility(View.GONE);
		}
	}

	/**
	 * Mirror of the period handler: shows the indicator strip and hides the period strip only when
	 * the indicator strip is hidden.
	 */
	public void onClickTargetBtnLayout(View v, HashMap<String, Object> params) {
		KLImageActivity activity = (KLImageActivity) params.get("activity");
		if (!(activity.findViewById(R.id.targetLayout)).isShown()) {
			activity.selected(R.id.targetBtn);
			(activity.findViewById(R.id.periodLayout)).setVisibility(View.GONE);
			(activity.findViewById(R.id.targetLayout)).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * MA and BOLL both redraw the main-chart indicator at TargetManager.TARGET_HEADER_INDEX; only
	 * the highlighted button differs.
	 */
	public void onClickMaBtnLayout(View v, HashMap<String, Object> params) {
		KLImageActivity activity = (KLImageActivity) params.get("activity");
		activity.selected(R.id.maBtn, activity.getTopTargetBtnType());
		activity.onKLineMainTarget(TargetManager.TARGET_HEADER_INDEX);
		MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_target_item));
	}

	/**
	 * Highlights BOLL under the top-indicator button type and then redraws the same header index
	 * as MA.
	 */
	public void onClickBollBtnLayout(View v, HashMap<String, Object> params) {
		KLImageActivity activity = (KLImageActivity) params.get("activity");
		activity.selected(R.id.bollBtn, activity.getTopTargetBtnType());
		activity.onKLineMainTarget(TargetManager.TARGET_HEADER_INDEX);
		MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_target_item));
	}

	/**
	 * Each sub-chart indicator handler runs the analysis for its command first, then highlights
	 * its button, sets the label text and records a click event.
	 */
	public void onClickVolBtnLayout(View v, HashMap<String, Object> params) {
		KLImageActivity activity = (KLImageActivity) params.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_VOL);
		activity.selected(R.id.volBtn, activity.getTargetBtnType());
		activity.setTargetDescription("VOL");
		MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_target_item));
	}

	/**
	 * Same pattern as VOL, with the KDJ command and label.
	 */
	public void onClickKdjBtnLayout(View v, HashMap<String, Object> params) {
		KLImageActivity activity = (KLImageActivity) params.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_KDJ);
		activity.selected(R.id.kdjBtn, activity.getTargetBtnType());
		activity.setTargetDescription("KDJ");
		MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_target_item));
	}

	/**
	 * Same pattern as VOL, with the MACD command and label.
	 */
	public void onClickMacdBtnLayout(View v, HashMap<String, Object> params) {
		KLImageActivity activity = (KLImageActivity) params.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_MACD);
		activity.selected(R.id.macdBtn, activity.getTargetBtnType());
		activity.setTargetDescription("MACD");
		MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_target_item));
	}

	/**
	 * Same pattern as VOL, with the RSI command and label.
	 */
	public void onClickRsiBtnLayout(View v, HashMap<String, Object> params) {
		KLImageActivity activity = (KLImageActivity) params.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_RSI);
		activity.selected(R.id.rsiBtn, activity.getTargetBtnType());
		activity.setTargetDescription("RSI");
		MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_target_item));
	}

	/**
	 * Same pattern as VOL, with the BIAS command and label.
	 */
	public void onClickBiasBtnLayout(View v, HashMap<String, Object> params) {
		KLImageActivity activity = (KLImageActivity) params.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_BIAS);
		activity.selected(R.id.biasBtn, activity.getTargetBtnType());
		activity.setTargetDescription("BIAS");
		MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_target_item));
	}

	/**
	 * Same pattern as VOL, with the CCI command and label.
	 */
	public void onClickCciBtnLayout(View v, HashMap<String, Object> params) {
		KLImageActivity activity = (KLImageActivity) params.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_CCI);
		activity.selected(R.id.cciBtn, activity.getTargetBtnType());
		activity.setTargetDescription("CCI");
		MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_target_item));
	}

	/**
	 * Leaves the screen. The destroy flag on the ChangeStockTool singleton is set before
	 * onBackPressed, and the transition animation is applied after it.
	 */
	public void onClickRtLayout(View v, HashMap<String, Object> params) {
		if (activity == null) {
			activity = (KLImageActivity) params.get("activity");
		}
		MobclickAgent.onEvent(activity, activity.getString(R.string.kl_hScreen_click_rtBtn));

		ChangeStockTool.getInstance().setDestroyKL(true);
		activity.onBackPressed();
		activity.overridePendingTransition(R.anim.in, R.anim.out);
	}

	/**
	 * 5分钟K线
	 */
	public void onClickM5BtnLayout(View v, HashMap<String, Object> params) {
		KLImageActivity activity = (KLImageActivity) params.get("activity");
		// Acts only when this period is not already current. setCurCommand runs before the request
		// is queued, so the reply passes the current-command check in onDataRefeshHandle. The
		// dialog shown here is closed by that reply.
		if (activity.getCurCommand() != R.string.COMMAND_KL_FIVE_MIN) {// 5分钟
			MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_period_item));
			activity.setCurCommand(R.string.COMMAND_KL_FIVE_MIN);
			activity.setKlDescription("5分钟");
			activity.selected(R.id.m5Btn, activity.getPeriodBtnType());

			activity.clearDrawState();
			// The request carries inner code, code, name and mark from the activity, and is queued
			// rather than sent in place.
			ActivityRequestContext rc = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_KL_FIVE_MIN, activity.getInnerCode(), activity.getStockCode(), activity.getStockName(), activity.getStockMark());
			activity.addRequestToRequestCache(rc);
			activity.showDialog(SystemBasicActivity.Process_Dialog);
		}
	}

	/**
	 * 15分钟K线
	 */
	public void onClickM15BtnLayout(View v, HashMap<String, Object> params) {
		KLImageActivity activity = (KLImageActivity) params.get("activity");
		// Same flow as the 5-minute handler, with the 15-minute command.
		if (activity.getCurCommand() != R.string.COMMAND_KL_FIFTEEN_MIN) {// 15分钟
			MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_period_item));
			activity.setCurCommand(R.string.COMMAND_KL_FIFTEEN_MIN);
			activity.setKlDescription("15分钟");
			activity.selected(R.id.m15Btn, activity.getPeriodBtnType());

			activity.clearDrawState();
			ActivityRequestContext rc = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_KL_FIFTEEN_MIN, activity.getInnerCode(), activity.getStockCode(), activity.getStockName(), activity.getStockMark());
			activity.addRequestToRequestCache(rc);
			activity.showDialog(SystemBasicActivity.Process_Dialog);
		}
	}

	/**
	 * 30分钟K线
	 */
	public void onClickM30BtnLayout(View v, HashMap<String, Object> params) {
		KLImageActivity activity = (KLImageActivity) params.get("activity");
		// Same flow as the 5-minute handler, with the 30-minute command.
		if (activity.getCurCommand() != R.string.COMMAND_KL_THIRTY_MIN) {// 30分钟
			MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_period_item));
			activity.setCurCommand(R.string.COMMAND_KL_THIRTY_MIN);
			activity.setKlDescription("30分钟");
			activity.selected(R.id.m30Btn, activity.getPeriodBtnType());

			activity.clearDrawState();
			ActivityRequestContext rc = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_KL_THIRTY_MIN, activity.getInnerCode(), activity.getStockCode(), activity.getStockName(), activity.getStockMark());
			activity.addRequestToRequestCache(rc);
			activity.showDialog(SystemBasicActivity.Process_Dialog);
		}
	}

	/**
	 * 60分钟K线
	 */
	public void onClickM60BtnLayout(View v, HashMap<String, Object> params) {
		KLImageActivity activity = (KLImageActivity) params.get("activity");
		// Same flow, using the hourly command for the 60-minute button.
		if (activity.getCurCommand() != R.string.COMMAND_KL_HOUR) {// 60分钟
			MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_period_item));
			activity.setCurCommand(R.string.COMMAND_KL_HOUR);
			activity.setKlDescription("60分钟");
			activity.selected(R.id.m60Btn, activity.getPeriodBtnType());

			activity.clearDrawState();
			ActivityRequestContext rc = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_KL_HOUR, activity.getInnerCode(), activity.getStockCode(), activity.getStockName(), activity.getStockMark());
			activity.addRequestToRequestCache(rc);
			activity.showDialog(SystemBasicActivity.Process_Dialog);
		}
	}

	/**
	 * 日线
	 */
	public void onClickDayBtnLayout(View v, HashMap<String, Object> params) {
		KLImageActivity activity = (KLImageActivity) params.get("activity");
		// The daily period uses COMMAND_LAYOUT_KLINE as its command ID.
		if (activity.getCurCommand() != R.string.COMMAND_LAYOUT_KLINE) {// 日线
			MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_period_item));
			activity.setCurCommand(R.string.COMMAND_LAYOUT_KLINE);
			activity.setKlDescription("日线");
			activity.selected(R.id.dayBtn, activity.getPeriodBtnType());

			activity.clearDrawState();
			ActivityRequestContext rc = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_KLINE, activity.getInnerCode(), activity.getStockCode(), activity.getStockName(), activity.getStockMark());
			activity.addRequestToRequestCache(rc);
			activity.showDialog(SystemBasicActivity.Process_Dialog);
		}
	}

	/**
	 * 周线
	 */
	public void onClickWeekBtnLayout(View v, HashMap<String, Object> params) {
		KLImageActivity activity = (KLImageActivity) params.get("activity");
		// Same flow as the other periods, with the weekly command.
		if (activity.getCurCommand() != R.string.COMMAND_KL_WEEK) {// 周线
			MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_period_item));
			activity.setCurCommand(R.string.COMMAND_KL_WEEK);
			activity.setKlDescription("周线");
			activity.selected(R.id.weekBtn, activity.getPeriodBtnType());

			activity.clearDrawState();
			ActivityRequestContext rc = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_KL_WEEK, activity.getInnerCode(), activity.getStockCode(), activity.getStockName(), activity.getStockMark());
			activity.addRequestToRequestCache(rc);
			activity.showDialog(SystemBasicActivity.Process_Dialog);
		}
	}

	/**
	 * 月线
	 */
	public void onClickMonthBtnLayout(View v, HashMap<String, Object> params) {
		KLImageActivity activity = (KLImageActivity) params.get("activity");
		// Same flow as the other periods, with the monthly command.
		if (activity.getCurCommand() != R.string.COMMAND_KL_MONTH) {// 月线
			MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_period_item));
			activity.setCurCommand(R.string.COMMAND_KL_MONTH);
			activity.setKlDescription("月线");
			activity.selected(R.id.monthBtn, activity.getPeriodBtnType());

			activity.clearDrawState();
			ActivityRequestContext rc = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_KL_MONTH, activity.getInnerCode(), activity.getStockCode(), activity.getStockName(), activity.getStockMark());
			activity.addRequestToRequestCache(rc);
			activity.showDialog(SystemBasicActivity.Process_Dialog);
		}
	}

	/**
	 * 更多
	 */
	public void onClickBtnmore(View v, HashMap<String, Object> params) {
		KLImageActivity activity = (KLImageActivity) params.get("activity");
		// While this layout is shown, the add-stock handler returns early.
		activity.showShareLayout();
	}

	/**
	 * 添加自选股
	 */
	public void onClickAddStockLayout(View view, HashMap<String, Object> viewHashMap) {
		if (activity == null) {
			activity = (KLImageActivity) viewHashMap.get("activity");
		}
		// Taps on add-stock are ignored while the share layout is open.
		if (activity.isShowShareLayout()) {

			return;
		}
		// The Toast is built once with empty text and reused by every message below.
		if (toast == null) {
			toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
		}
		// With no network, only a message is shown, and neither the local nor the server lists
		// change.
		boolean boo = Util.isNetworkConnected();
		if (!boo) {
			Util.toastCancel(toast);
			toast.setText(activity.getText(R.string.networkInfo).toString());
			toast.show();
			return;
		}
		
		String stockCode = activity.getStockCode();
		String stockName = activity.getStockName();
		String innerCode = activity.getInnerCode();
		String stockMark = activity.getStockMark();
		
		// The add or delete choice rests on whether the inner code is already in
		// Utility.shareStockRecent.
		boolean isHaveStock = Utility.isHaveStock(innerCode, Utility.shareStockRecent);
		if (!isHaveStock) {
			// The limit is checked on the current size: 200 entries refuses the add, while 199
			// allows one more.
			if (Utility.shareStockRecent.size() >= 200) {
				Util.toastCancel(toast);
				toast.setText("自选股已超过200只,请删除后再添加");
				toast.show();
				return;
			} else {
				// 添加自选股
				String text = Utility.addStockRecent(innerCode,Utility.shareStockRecent, false);
				WidgetStockManager.addStock(stockName, innerCode, stockCode, stockMark);
				if ("添加成功".equals(text)) {
					ImageView addStockImg = (ImageView) activity.findViewById(R.id.addStock);
					addStockImg.setBackgroundResource(R.drawable.deletestock);
					Util.toastCancel(toast);
					toast.setText("已添加至自选股");
					toast.show();
					// Server sync is queued only for a non-null user whose state is 1, using that
					// user's token.
					if (Utility.userinfo != null
							&& Utility.userinfo.getState() == 1) {
						ActivityRequestContext rc = SystemRequestCommand
								.getMyGoodsManageRequestContext(
										R.string.COMMAND_ADD_MYGOODS,
										innerCode,
										Utility.userinfo
												.getUsertoken());
						activity.addRequestToRequestCache(rc);
					}
				}
			}
		} else {
			// 删除自选股
			boolean deleted = Utility.deleteStockRecent(innerCode,Utility.shareStockRecent);
			Utility.deleteStockCodeRecent(stockCode, stockMark,	Utility.stockCodeRecent);
			WidgetStockManager.delStock(innerCode);
			ProfitManager.delProfitStock(innerCode);
			if (deleted) {
				// Sets a static flag on GridEventImpl; nothing else here reads it.
				GridEventImpl.isClearZXG = true;
				ImageView addStockImg = (ImageView) activity.findViewById(R.id.addStock);
				addStockImg.setBackgroundResource(R.drawable.addstock);
				Util.toastCancel(toast);
				toast.setText("已删除自选股");
				toast.show();

				if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
					ActivityRequestContext rc = SystemRequestCommand.getMyGoodsManageRequestContext(R.string.COMMAND_DEL_MYGOODS, innerCode, Utility.userinfo.getUsertoken());
					activity.addRequestToRequestCache(rc);
				}
				// The record is fetched from MyStockManager before delMyStock removes it, so these
				// two calls must keep this order.
				RequestManager.requestMyStockManger(activity, MyStockManager.getStock(innerCode), 0);
				MyStockManager.delMyStock(innerCode);
			}
		}

	}

}
