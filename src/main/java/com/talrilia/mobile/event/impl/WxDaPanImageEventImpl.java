/*
 * Drives the chart screen of WxDPRTImageActivity. COMMAND_LAYOUT_RT_ZS responses are parsed into
 * an IEntityData, shown in a detail panel and a header panel, and passed to the activity for
 * drawing. A tap on the add-stock control opens a confirm dialog that adds the current stock to,
 * or removes it from, Utility.shareStockRecent. Its buttons call back onClickOK or onClickNo on
 * the object from EventInterfaceFactory.getDaPanImageInterface. The static isShowDialogBoo is set
 * before a dialog shows and cleared by either callback or by the 200-stock limit path; further
 * taps are ignored while it is set.
 */
package com.talrilia.mobile.event.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.DPRTImageActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.AlertCommonDialogConfig;
import com.talrilia.mobile.com.ApplicationDialogUtils;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.IEntityData;
import com.talrilia.mobile.data.entity.StockManager;
import com.talrilia.mobile.data.entity.WidgetStockManager;
import com.talrilia.mobile.data.resolver.impl.ServiceImageDataContextParseUtil;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.talrilia.mobile.util.Util;
import com.talrilia.mobile.wx.WxDPRTImageActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 实时行情图事件类
 * 
 */
public class WxDaPanImageEventImpl extends SystemMenuBasicEventImpl {
	// 名称视图控件
	private TextView stockNameView;
	// 代码视图控件
	private TextView stockCodeView;
	// 当前价视图控件
	private TextView newPriceView;
	// 当前价视图控件_2
	private TextView newPriceView_;
	// 涨幅数视图控件
	private TextView riseView;
	// 涨幅数视图控件_2
	private TextView riseView_;
	// 涨幅百分比视图控件
	private TextView markUpView;
	// 涨幅百分比视图控件_2
	private TextView markUpView_;
	// 成交量视图控件
	private TextView totalTurnoverView;
	// 多方视图控件
	private TextView bullishView;
	// 量比视图控件
	private TextView volumeRateView;
	// 平盘视图控件
	private TextView unchangeView;
	// 流通视图控件
	private TextView circulationView;
	// 空方视图控件
	private TextView bearishView;
	// 图片控件
	private ImageView arrowView;
	// 图片控件_2
	private ImageView arrowView_;

	// 成交量标题视图控件
	private TextView totalTurnoverTitle;
	// 多方标题视图控件
	private TextView bullishTitle;
	// 量比标题视图控件
	private TextView volumeRateTitle;
	// 平盘标题视图控件
	private TextView unchangeTitle;
	// 流通标题视图控件
	private TextView circulationTitle;
	// 空方标题视图控件
	private TextView bearishTitle;

	/**
	 * Cached from the map by the first data callback or add-stock tap and reused afterwards; the
	 * view fields above are likewise bound once from the map and kept.
	 */
	private WxDPRTImageActivity activity;
	//提示框
	private Toast toast;
	
	/**
	 * Static, so the guard is shared by every instance, including whichever one handles the dialog
	 * callbacks.
	 */
	public static boolean isShowDialogBoo = false;

	/**
	 * A null list only closes the progress dialog and skips the base handler. For any non-null
	 * list, the base handler runs after the chart handling, and then the dialog is closed.
	 */
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		if (activity == null) {
			activity = (WxDPRTImageActivity) viewHashMap.get("activity");
		}
		if (dataList == null) {
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
		} else {
			IEntityData mImageEntity = null;
			// 解析服务端返回的数据为数据实体对象

			if (dataList != null && dataList.size() != 0) {
				// Only this request is parsed; other request IDs and empty lists fall through to
				// the base handler unchanged.
				if (R.string.COMMAND_LAYOUT_RT_ZS == requestID) {
					mImageEntity = ServiceImageDataContextParseUtil
							.getImageEntity(dataList);

					// The entity's market mark is copied to the activity only when the activity
					// has none yet (null or empty), so a mark already set is kept.
					String tStockMark = activity.getStockMark();
					if (tStockMark == null || "".equals(tStockMark)) {
						activity.setStockMark(mImageEntity.stockMarkt());
					}
					// 服务端返回数据为空时只清除画图状态，不更新界面控件
					if (mImageEntity != null && mImageEntity.size() == 0) {
						// Even with size 0, the entity's price, rise and mark-up are pushed to the
						// activity, but neither panel is updated and setImageEntity is not called.
						activity.clearDrawState();
						activity.setPriceStr(mImageEntity.newPrice());
						activity.setRiseStr(mImageEntity.rise());
						activity.setMarkupStr(mImageEntity.markUp());
					} else {
						// Both panels are refreshed on every non-empty response; each update
						// method binds its own views from the map on its first call.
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
						// 更新画图对象
						activity.setImageEntity(mImageEntity);
					}
				}
			}
			super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
					isRefresh);
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
		}
	}

	/**
	 * Fills the detail panel. On the first call (newPriceView still null), it binds the value and
	 * title views from the map by key. It then sets the six info values and six titles to
	 * activity.getInfoFontSize() and colors the titles with colorLevel. Every call then writes the
	 * values.
	 */
	private void updateView(HashMap<String, Object> viewHashMap,
			IEntityData mImageEntity) {
		// 当前最新价的字体颜色
		int fontColor;
		if (newPriceView == null) {
			newPriceView = (TextView) viewHashMap.get("newPriceView");
			riseView = (TextView) viewHashMap.get("riseView");
			markUpView = (TextView) viewHashMap.get("markUpView");

			totalTurnoverView = (TextView) viewHashMap
					.get("totalTurnoverView");
			bullishView = (TextView) viewHashMap.get("bullishView");
			volumeRateView = (TextView) viewHashMap.get("volumeRateView");
			unchangeView = (TextView) viewHashMap.get("unchangeView");
			circulationView = (TextView) viewHashMap.get("circulationView");
			bearishView = (TextView) viewHashMap.get("bearishView");

			arrowView = (ImageView) viewHashMap.get("arrowView");

			totalTurnoverView.setTextSize(activity.getInfoFontSize());
			bullishView.setTextSize(activity.getInfoFontSize());
			volumeRateView.setTextSize(activity.getInfoFontSize());
			unchangeView.setTextSize(activity.getInfoFontSize());
			circulationView.setTextSize(activity.getInfoFontSize());
			bearishView.setTextSize(activity.getInfoFontSize());

			totalTurnoverTitle = (TextView) viewHashMap
					.get("totalTurnoverTitle");
			bullishTitle = (TextView) viewHashMap.get("bullishTitle");
			volumeRateTitle = (TextView) viewHashMap.get("volumeRateTitle");
			unchangeTitle = (TextView) viewHashMap.get("unchangeTitle");
			circulationTitle = (TextView) viewHashMap.get("circulationTitle");
			bearishTitle = (TextView) viewHashMap.get("bearishTitle");

			totalTurnoverTitle.setTextSize(activity.getInfoFontSize());
			bullishTitle.setTextSize(activity.getInfoFontSize());
			volumeRateTitle.setTextSize(activity.getInfoFontSize());
			unchangeTitle.setTextSize(activity.getInfoFontSize());
			circulationTitle.setTextSize(activity.getInfoFontSize());
			bearishTitle.setTextSize(activity.getInfoFontSize());

			totalTurnoverTitle.setTextColor(ImageUtil.colorLevel);
			bullishTitle.setTextColor(ImageUtil.colorLevel);
			volumeRateTitle.setTextColor(ImageUtil.colorLevel);
			unchangeTitle.setTextColor(ImageUtil.colorLevel);
			circulationTitle.setTextColor(ImageUtil.colorLevel);
			bearishTitle.setTextColor(ImageUtil.colorLevel);

		}

		// One color derived from rise drives the price, rise and mark-up text, and the arrow image
		// is chosen from the same rise value.
		fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());
		newPriceView.setTextColor(fontColor);
		newPriceView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.newPrice()));

		arrowView.setImageResource(ImageUtil.utilFuncGetImage(mImageEntity
				.rise()));

		riseView.setTextColor(fontColor);
		riseView.setText(ImageUtil.utilFuncGetValue(mImageEntity.rise()));

		markUpView.setTextColor(fontColor);
		markUpView.setText(ImageUtil.utilFuncGetValue(mImageEntity.markUp()));
		// These colors are fixed whatever the price move: bullish uses colorRise, bearish uses
		// colorFall, and the other four use colorLevel.
		totalTurnoverView.setTextColor(ImageUtil.colorLevel);
		bullishView.setTextColor(ImageUtil.colorRise);
		volumeRateView.setTextColor(ImageUtil.colorLevel);
		unchangeView.setTextColor(ImageUtil.colorLevel);
		circulationView.setTextColor(ImageUtil.colorLevel);
		bearishView.setTextColor(ImageUtil.colorFall);

		totalTurnoverView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.turnover()));
		bullishView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.bullish()));
		volumeRateView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.vol()));
		unchangeView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.unchange()));
		circulationView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.circulation()));
		bearishView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.bearish()));
	}

	/**
	 * Fills the header panel with name, code, price, rise and mark-up. Its views are bound on the
	 * first call, detected by stockNameView being null. When Utility.screenHeight is 320 or less,
	 * the name and code text size is set to 18 once, at binding.
	 */
	private void updateView_(HashMap<String, Object> viewHashMap,
			IEntityData mImageEntity) {
		// 当前最新价的字体颜色
		int fontColor;
		if (stockNameView == null) {
			stockNameView = (TextView) viewHashMap.get("stockNameView");
			stockCodeView = (TextView) viewHashMap.get("stockCodeView");

			newPriceView_ = (TextView) viewHashMap.get("newPriceView_");
			riseView_ = (TextView) viewHashMap.get("riseView_");
			markUpView_ = (TextView) viewHashMap.get("markUpView_");

			arrowView_ = (ImageView) viewHashMap.get("arrowView_");

			if (Utility.screenHeight <= 320) {
				stockNameView.setTextSize(18);
				stockCodeView.setTextSize(18);
			}
		}
		String tempName = activity.getStockName();
		String tempCode = activity.getStockCode();
		// For codes starting with "H", a name longer than 10 characters is cut to its first 10. A
		// 14-character name therefore shows as 10 characters followed by the code in parentheses.
		if(tempName != null && tempCode.startsWith("H") && tempName.length()>10){
			tempName = tempName.substring(0, 10);
		}
		stockNameView.setText(tempName + "(" + tempCode + ")");
		stockCodeView.setText(activity.getStockCode());

		// Color and arrow come from rise just as in updateView, so both panels show the same color
		// for the same entity.
		fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());

		newPriceView_.setTextColor(fontColor);
		newPriceView_.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.newPrice()));

		arrowView_.setImageResource(ImageUtil.utilFuncGetImage(mImageEntity
				.rise()));

		riseView_.setTextColor(fontColor);
		riseView_.setText(ImageUtil.utilFuncGetValue(mImageEntity.rise()));

		markUpView_.setTextColor(fontColor);
		markUpView_.setText(ImageUtil.utilFuncGetValue(mImageEntity.markUp()));

	}

	public void setMenuBgReturn(View v, HashMap<String, Object> viewHashMap) {

		super.setMenuBgReturn(v, viewHashMap);
	}
	
	/**
	 * Opens the add/delete confirm dialog for the stock shown in the activity. Without a network
	 * it calls showMystockInfo and returns before touching the guard. While a dialog is already
	 * pending, it returns silently.
	 */
	public void onClickAddStockLayout(View view,HashMap<String, Object> viewHashMap){
		if (activity == null) {
			activity = (WxDPRTImageActivity) viewHashMap.get("activity");
		}
		if (!Util.isNetworkConnected()) {
			activity.showMystockInfo();
			return;
		}
		if (isShowDialogBoo) {
			return;
		}
		if(toast==null)toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
		isShowDialogBoo = true;
		String stockCode = activity.getStockCode();
		String stockName = activity.getStockName();
		String code = activity.getInnerCode();

		// Membership is tested on the inner code. Only adding is capped, so a stock already in the
		// list is offered for removal even when the list is full.
		boolean isCurStockIn = Utility.isHaveStock(code,
				Utility.shareStockRecent);
		if(!isCurStockIn){
			// With 200 or more entries a new stock is refused with a toast and the guard is reset;
			// with 199 the dialog still opens.
			if(Utility.shareStockRecent.size()>=200){
				Util.toastCancel(toast);
				toast.setText("自选股已超过200只,请删除后再添加");
				toast.show();
				isShowDialogBoo = false;
				return;
			}
		}
		final String title = isCurStockIn?"删除自选股":"加入自选股";
		final String content =stockName+"  "+stockCode;
		// The button label doubles as the action key: onClickOK compares it against the same two
		// strings, so both places must change together.
		final String btn = isCurStockIn?"删除":"加入";
		showCustomeDialog(activity,title,content,btn);
	}
	
	/**
	 * Runs when the confirm button is pressed: it clears the guard, then adds or removes the stock
	 * according to the yesBtnName label put in the map by showCustomeDialog, which must be present
	 * or toString throws.
	 */
	public void onClickOK(DialogInterface dialog,HashMap<String,Object> hashMap){
		DPRTImageActivity activity = (DPRTImageActivity) hashMap.get("activity");
		isShowDialogBoo = false;
		String stockName = activity.getStockName();
		String code = activity.getInnerCode();
		// tempInnerCode keeps the inner code as the activity returned it, for the widget list.
		// code is rewritten by StockManager.getInnerCode with the market mark, for the favorites
		// list and the sync request.
		String tempInnerCode = code;
		String stockCode = activity.getStockCode();
		String marketCode =activity.getStockMark();
		
		String yesBtnName = hashMap.get("yesBtnName").toString();
		
		code = StockManager.getInnerCode(marketCode, code);
		
		if ("加入".equals(yesBtnName)) {
			// The widget list is updated whether or not this add succeeds. Only the exact result
			// "添加成功" swaps the icon to deletestock and may queue a sync request.
			String result = Utility.addStockRecent(code,
					Utility.shareStockRecent,false);
			// 添加自选股小挂件
			WidgetStockManager.addStock(stockName, tempInnerCode, stockCode, marketCode);
			
			if ("添加成功".equals(result)) {
				ImageView imageView =(ImageView)activity.findViewById(R.id.addStock);
				imageView.setBackgroundResource(R.drawable.deletestock);

				// Sync is queued only when a user is present with state 1, carrying that user's
				// token.
				if (Utility.userinfo != null
						&& Utility.userinfo.getState() == 1) {
					// 自选股跟同步
					activity.addRequestToRequestCache(SystemRequestCommand
							.getMyGoodsManageRequestContext(
									R.string.COMMAND_ADD_MYGOODS, code,
									Utility.userinfo.getUsertoken()));
				}
			}
		} else if ("删除".equals(yesBtnName)) {

			// As with adding, the widget entry is removed regardless of isSuccess. A successful
			// delete also sets GridEventImpl.isClearZXG, swaps the icon back to addstock and
			// queues a delete sync for a user in state 1.
			boolean isSuccess = Utility.deleteStockRecent(
					code, Utility.shareStockRecent);
			// 删除自选股小挂件
			WidgetStockManager.delStock(tempInnerCode);
			
			if (isSuccess) {
				GridEventImpl.isClearZXG = true;
				ImageView imageView =(ImageView) activity.findViewById(R.id.addStock);
				imageView.setBackgroundResource(R.drawable.addstock);

				if (Utility.userinfo != null
						&& Utility.userinfo.getState() == 1) {
					// 自选股跟同步
					activity.addRequestToRequestCache(SystemRequestCommand
							.getMyGoodsManageRequestContext(
									R.string.COMMAND_DEL_MYGOODS, code,
									Utility.userinfo.getUsertoken()));
				}
			}
		}
	}
	
	/**
	 * Clears the guard so the next tap can open a dialog again.
	 */
	public void onClickNo(DialogInterface dialog,HashMap<String,Object> hashMap){
		isShowDialogBoo = false;
		//隐藏对话框重置按钮状态
		dialog.dismiss();
	}

	/**
	 * Builds and shows the confirm dialog. The button callbacks are named by the strings
	 * "onClickOK" and "onClickNo", so renaming those methods breaks the dialog. The same map,
	 * holding the button label and the activity, goes to both callbacks.
	 */
	public static void showCustomeDialog(Activity activity,String titleStr,String message,String yesBtnName) {
		ApplicationDialogUtils dialogUtis = new ApplicationDialogUtils();
		// 对话框配置类
		AlertCommonDialogConfig aDialogConfig = new AlertCommonDialogConfig();
		// 设置提示框的标题
		aDialogConfig.setTitle(titleStr);
		// 设置提示框的提示内容
		aDialogConfig.setMessage(message);
		// 设置确认按钮名称
		aDialogConfig.setYesButton(yesBtnName);
		// 设置确认按钮事件回调方法名称
		aDialogConfig.setYesButtonClickName("onClickOK");
		// 设置确认按钮事件回调方法参数
		HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
		viewHashMapObj.put("yesBtnName", yesBtnName);
		viewHashMapObj.put("activity", activity);

		
		aDialogConfig.setYesButtonClickMethodParam(viewHashMapObj);
		// 设置取消按钮名称
		aDialogConfig.setNoButton("取消");
		// 设置取消按钮事件回调方法名称
		aDialogConfig.setNoButtonClickName("onClickNo");
		// 设置取消按钮事件回调方法参数
		aDialogConfig.setNoButtonClickMethodParam(viewHashMapObj);
		// If the factory throws ApplicationException, the dialog is still created, without an
		// event object set on the config.
		try {
			aDialogConfig.setEventClickobj(EventInterfaceFactory
					.getDaPanImageInterface());
		} catch (ApplicationException e) {
		}
		dialogUtis.createCustomDialog(aDialogConfig, activity);
	}
}
