/*
 * Drives a stock or index quote screen hosted by DPRTImageActivity. Request callbacks arrive in
 * onDataRefeshHandle, which parses the result into an IEntityData and routes it to updateView
 * (real-time panel) or updateKLView (K-line panel), with updateView_ filling the header in both
 * cases. Click handlers switch the K-line period, choose indicators, toggle the stock in the
 * shared watchlist and show a two-button dialog. View references are pulled lazily from the
 * caller's viewHashMap, and the activity field must be set before init runs because init reads
 * font sizes from it.
 */
package com.talrilia.mobile.event.impl;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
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
import com.talrilia.mobile.data.entity.MyStockManager;
import com.talrilia.mobile.data.entity.ProfitManager;
import com.talrilia.mobile.data.entity.RequestManager;
import com.talrilia.mobile.data.entity.StockCommonTool;
import com.talrilia.mobile.data.entity.TargetManager;
import com.talrilia.mobile.data.entity.WidgetStockManager;
import com.talrilia.mobile.data.resolver.impl.ServiceImageDataContextParseUtil;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.talrilia.mobile.image.basic.TimeImageView;
import com.talrilia.mobile.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class DaPanImageEventImpl extends SystemMenuBasicEventImpl{
	/**
	 * Each view field is filled from the viewHashMap entry whose key equals the field name. A null
	 * newPriceView or stockNameView is the only sign that the lookup has not run yet.
	 */
	private TextView stockNameView;                //股票名称
	private TextView stockCodeView;	               //股票code
	private TextView newPriceView;             //最新   
	private TextView riseView;                 //涨跌
	private TextView markUpView;               //幅度
	private TextView totalTurnoverView;        //成交额
	private TextView bullishView;              //上涨家数
	private TextView volumeRateView;           //量比
	private TextView unchangeView;             //平盘家数
	private TextView circulationView;          //总市值
	private TextView bearishView;              //下跌家数
	private ImageView arrowView;               //箭头
	/**
	 * Only one of these two panels is visible at a time. updateView shows rtSellInfo and hides
	 * klSellInfo, and updateKLView does the reverse.
	 */
	private TableLayout rtSellInfo;
	private LinearLayout klSellInfo;
	
	/* 加入对k线更新 */
	private TextView sumCountView;
	private TextView timeView;
	private TextView openView;
	private TextView highView;
	private TextView closeView;
	private TextView lowView;
	private TextView totalTurnoverTitle;
	private TextView bullishTitle;
	private TextView volumeRateTitle;
	private TextView unchangeTitle;
	private TextView circulationTitle;
	private TextView bearishTitle;
	private TimeImageView timeImageView;
	
	
	/**
	 * A second price, rise and markup set that updateView_ writes after both real-time and K-line
	 * responses, alongside the main panel views.
	 */
	private TextView newPriceView_;
	private TextView riseView_;
	private TextView markUpView_;
	private ImageView arrowView_;
	
	/**
	 * These title views are only styled in init and never receive data.
	 */
	private TextView sumTitleView;
	private TextView openTitleView;
	private TextView highTitleView;
	private TextView closeTitleView;
	private TextView lowTitleView;
	
	
	
	
	/**
	 * Cached from the map's "activity" entry by onDataRefeshHandle, onClickAddStockLayout and
	 * onClickRtLayout. Handlers that declare a local activity do not touch this field.
	 */
	private DPRTImageActivity activity;
	/**
	 * Read by updateKLView's "15" checks. The real-time branch resets it to null after use, and
	 * the K-line branch reloads it from the activity.
	 */
	private String stockMark;
	/**
	 * Created once on the first add or remove tap and then reused. Util.toastCancel runs before
	 * each new text is shown.
	 */
	private Toast toast;	
	public static boolean isShowDialogBoo = false;
	
	
	/**
	 * Looks up every view by key, then applies the activity's info font size and the unchanged
	 * colour. It needs the activity field set and every key present, because a missing key gives a
	 * null field that the setTextSize calls below dereference.
	 */
	public void init(HashMap<String, Object> viewHashMap){
		newPriceView = (TextView)viewHashMap.get("newPriceView");
		riseView=(TextView)viewHashMap.get("riseView");
		markUpView=(TextView)viewHashMap.get("markUpView");
		totalTurnoverView=(TextView)viewHashMap.get("totalTurnoverView");
		bullishView=(TextView)viewHashMap.get("bullishView");
		volumeRateView=(TextView)viewHashMap.get("volumeRateView");
		unchangeView=(TextView)viewHashMap.get("unchangeView");
		circulationView=(TextView)viewHashMap.get("circulationView");
		bearishView=(TextView)viewHashMap.get("bearishView");
		arrowView=(ImageView)viewHashMap.get("arrowView");
		rtSellInfo=(TableLayout)viewHashMap.get("rtSellInfo");
		klSellInfo=(LinearLayout)viewHashMap.get("klSellInfo");
		/* 加入对k线更新 */
		sumCountView = (TextView)viewHashMap.get("sumCountView");
		timeView = (TextView)viewHashMap.get("timeView");
		openView = (TextView)viewHashMap.get("openView");
		highView = (TextView)viewHashMap.get("highView");
		closeView=(TextView)viewHashMap.get("closeView");
		lowView=(TextView)viewHashMap.get("lowView");
		timeImageView=(TimeImageView)viewHashMap.get("timeImageView");
		totalTurnoverTitle=(TextView)viewHashMap.get("totalTurnoverTitle");
		bullishTitle=(TextView)viewHashMap.get("bullishTitle");
		volumeRateTitle=(TextView)viewHashMap.get("volumeRateTitle");
		unchangeTitle=(TextView)viewHashMap.get("unchangeTitle");
		circulationTitle=(TextView)viewHashMap.get("circulationTitle");
		bearishTitle=(TextView)viewHashMap.get("bearishTitle");
		stockNameView=(TextView)viewHashMap.get("stockNameView");
		stockCodeView=(TextView)viewHashMap.get("stockCodeView");
		newPriceView_ = (TextView)viewHashMap.get("newPriceView_");
		riseView_=(TextView)viewHashMap.get("riseView_");
		markUpView_=(TextView)viewHashMap.get("markUpView_");
		arrowView_ = (ImageView)viewHashMap.get("arrowView_");
		
		sumTitleView=(TextView)viewHashMap.get("sumTitleView");
		openTitleView=(TextView)viewHashMap.get("openTitleView");
		highTitleView=(TextView)viewHashMap.get("highTitleView");
		closeTitleView=(TextView)viewHashMap.get("closeTitleView");
		lowTitleView=(TextView)viewHashMap.get("lowTitleView");
		
		// getInfoFontSize is read again for every view, so all views share whatever size the
		// activity reports at this moment.
		sumTitleView.setTextSize(activity.getInfoFontSize());
		openTitleView.setTextSize(activity.getInfoFontSize());
		highTitleView.setTextSize(activity.getInfoFontSize());
		closeTitleView.setTextSize(activity.getInfoFontSize());
		lowTitleView.setTextSize(activity.getInfoFontSize());
		
		sumTitleView.setTextColor(ImageUtil.colorUnchange);
		openTitleView.setTextColor(ImageUtil.colorUnchange);
		highTitleView.setTextColor(ImageUtil.colorUnchange);
		closeTitleView.setTextColor(ImageUtil.colorUnchange);
		lowTitleView.setTextColor(ImageUtil.colorUnchange);
	
		
		// timeView gets a size here but no colour. updateKLView sets its colour on each refresh.
		sumCountView.setTextSize(activity.getInfoFontSize());
		timeView.setTextSize(activity.getInfoFontSize());
		openView.setTextSize(activity.getInfoFontSize());
		highView.setTextSize(activity.getInfoFontSize());
		closeView.setTextSize(activity.getInfoFontSize());
		lowView.setTextSize(activity.getInfoFontSize());
		
		sumCountView.setTextColor(ImageUtil.colorUnchange);
		openView.setTextColor(ImageUtil.colorUnchange);
		highView.setTextColor(ImageUtil.colorUnchange);
		closeView.setTextColor(ImageUtil.colorUnchange);
		lowView.setTextColor(ImageUtil.colorUnchange);
		
		totalTurnoverTitle.setTextSize(activity.getInfoFontSize());
		bullishTitle.setTextSize(activity.getInfoFontSize());
		volumeRateTitle.setTextSize(activity.getInfoFontSize());
		unchangeTitle.setTextSize(activity.getInfoFontSize());
		circulationTitle.setTextSize(activity.getInfoFontSize());
		bearishTitle.setTextSize(activity.getInfoFontSize());
		
		totalTurnoverTitle.setTextColor(ImageUtil.colorUnchange);
		bullishTitle.setTextColor(ImageUtil.colorUnchange);
		volumeRateTitle.setTextColor(ImageUtil.colorUnchange);
		unchangeTitle.setTextColor(ImageUtil.colorUnchange);
		circulationTitle.setTextColor(ImageUtil.colorUnchange);
		bearishTitle.setTextColor(ImageUtil.colorUnchange);
		
		// Only the sizes of these value views are set here. updateView recolours them on every
		// real-time refresh.
		totalTurnoverView.setTextSize(activity.getInfoFontSize());
		bullishView.setTextSize(activity.getInfoFontSize());
		volumeRateView.setTextSize(activity.getInfoFontSize());
		unchangeView.setTextSize(activity.getInfoFontSize());
		circulationView.setTextSize(activity.getInfoFontSize());
		bearishView.setTextSize(activity.getInfoFontSize());
	}
	
	
	
	
	/**
	 * 处理页面刷新相关事件
	 * @param viewHashMap，当前的页面对象，以hashMap的方式保存，根据key值可以获取到不同的对象
	 * @param requestID，当前请求的request id
	 * @param requestState，当前请求的request状态
	 * @param dataList，当前请求返回的数据结果集
	 * 
	 */
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,int requestID,
			int requestState,ArrayList<?> dataList,boolean isRefresh) {
		
		// The activity is taken from the map only on the first callback. Later callbacks reuse the
		// cached reference.
		if(activity==null){
			activity=(DPRTImageActivity)viewHashMap.get("activity");
		}
		// A null result only closes the progress dialog. super.onDataRefeshHandle is not called in
		// this case.
		if(dataList==null){
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
		}else{
			// This local copy of the mark is checked and then updated below. In the K-line branch
			// it is read again from the activity, so updateKLView's "15" checks see the current
			// mark.
			stockMark=activity.getStockMark();
			// An empty list skips both branches but still reaches super.onDataRefeshHandle and the
			// dialog close below.
			if (dataList != null && dataList.size() != 0) {
				
				// Real-time branch. The entity's mark is written to the activity only when the
				// activity has none, so the first response fixes the mark.
				if(R.string.COMMAND_LAYOUT_RT_ZS==requestID){
					//初始化数据
					IEntityData mImageEntity=ServiceImageDataContextParseUtil.getImageEntity(dataList);
					//获取当前的stockMark
					if(stockMark==null || "".equals(stockMark)){
						activity.setStockMark(mImageEntity.stockMarkt());
					}
					stockMark=null;
					// A parsed entity of size 0 clears the drawing state and skips the view update
					// and setImageEntity.
					if(mImageEntity!=null && mImageEntity.size()==0){
						//没有数据时清除绘制状态
						activity.clearDrawState();
					}else{
						// On the first response the price, rise and markup strings are not stored
						// on the activity; only later responses store them before the views are
						// updated. Both paths then run updateView and updateView_ in that order.
						if(null==newPriceView){
							// 如果newpview为空进行控件初始化
							updateView(viewHashMap, mImageEntity);
							updateView_(viewHashMap, mImageEntity);
							
						}else{
							//设置全局变量
							activity.setPriceStr(mImageEntity.newPrice());
							activity.setRiseStr(mImageEntity.rise());
							activity.setMarkupStr(mImageEntity.markUp());
							updateView(viewHashMap, mImageEntity);
							updateView_(viewHashMap, mImageEntity);
						}
						//当前的进入股票
						activity.setImageEntity(mImageEntity);
					}
					//保存到最近使用的数据
					Utility.addStockRecent(mImageEntity.innerCode(), Utility.getInstance().stockRecent,true);
					
				}else if(R.string.COMMAND_LAYOUT_KLINE==requestID 
						|| requestID==R.string.COMMAND_KL_WEEK
						|| requestID==R.string.COMMAND_KL_MONTH
						|| requestID==R.string.COMMAND_KL_FIVE_MIN
						|| requestID==R.string.COMMAND_KL_FIFTEEN_MIN
						|| requestID==R.string.COMMAND_KL_THIRTY_MIN
						|| requestID==R.string.COMMAND_KL_HOUR
						|| requestID==R.string.COMMAND_KL_WEEK
						|| requestID==R.string.COMMAND_KL_MONTH){
					//初始化数据
					IEntityData mImageEntity=ServiceImageDataContextParseUtil.getImageEntity(dataList);
					//获取当前的stockMark
					if(stockMark==null || "".equals(stockMark)){
						activity.setStockMark(mImageEntity.stockMarkt());
					}
					stockMark=activity.getStockMark();
					// Unlike the real-time branch, there is no size check here. Any non-null
					// entity becomes the activity's image entity and is drawn.
					if(mImageEntity!=null){
						//当前的进入股票
						activity.setImageEntity(mImageEntity);
					
						// Looked up directly because the name and code are written before
						// updateKLView gets the chance to call init. updateView_ below overwrites
						// stockNameView with the "name(code)" form.
						if(null==stockNameView){
							stockNameView=(TextView)viewHashMap.get("stockNameView");
							stockCodeView=(TextView)viewHashMap.get("stockCodeView");
						}
						stockNameView.setText(activity.getStockName());
						stockCodeView.setText(activity.getStockCode());
						activity.setPriceStr(mImageEntity.newPrice());
						activity.setRiseStr(mImageEntity.rise());
						activity.setMarkupStr(mImageEntity.markUp());
						// Order matters on the first K-line response. stockNameView is already set
						// at this point, so updateView_ skips its own lookups. It therefore relies
						// on updateKLView's init call having filled newPriceView_, riseView_,
						// markUpView_ and arrowView_.
						updateKLView(viewHashMap, mImageEntity);
						updateView_(viewHashMap, mImageEntity);
					}
				}
			}
			// Runs for every non-null list, including an empty one, before the progress dialog is
			// closed.
			super.onDataRefeshHandle(viewHashMap, requestID, requestState, dataList,isRefresh);
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
			
		}
	
		
		
	}
	
	
	
	
	
	/**
	 * 更新分时行情信息
	 * @param viewHashMap
	 * @param mImageEntity
	 */
	private void updateView(HashMap<String, Object> viewHashMap,IEntityData mImageEntity){
		
		// init also fills stockNameView. After this call, updateView_ skips its lookup block,
		// including the small-screen font sizing.
		if (null == newPriceView) {
			init(viewHashMap);
		}
		rtSellInfo.setVisibility(View.VISIBLE);
		klSellInfo.setVisibility(View.GONE);
		
	
		
		// One colour is derived from rise and shared by the price, rise and markup views, so all
		// three always match.
		int fontColor=ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());
        
        newPriceView.setTextColor(fontColor);
        newPriceView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.newPrice()));
        arrowView.setImageResource(ImageUtil.utilFuncGetImage(mImageEntity.rise()));
        riseView.setTextColor(fontColor);
        riseView.setText(ImageUtil.utilFuncGetValue(mImageEntity.rise()));
        markUpView.setTextColor(fontColor);
        markUpView.setText(ImageUtil.utilFuncGetValue(mImageEntity.markUp()));
        
       
        // These colours do not depend on the data. Bullish is always colorUp, bearish is always
        // colorDown, and the rest use colorUnchange.
        totalTurnoverView.setTextColor(ImageUtil.colorUnchange);
        bullishView.setTextColor(ImageUtil.colorUp);
        volumeRateView.setTextColor(ImageUtil.colorUnchange);
        unchangeView.setTextColor(ImageUtil.colorUnchange);
        circulationView.setTextColor(ImageUtil.colorUnchange);
        bearishView.setTextColor(ImageUtil.colorDown);
        
        // All six values pass through utilFuncGetPriceValue. The volume-rate view shows the
        // entity's vol() value.
        totalTurnoverView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.turnover()));
        bullishView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.bullish()));
        volumeRateView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.vol()));
        unchangeView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.unchange()));
        circulationView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.circulation()));
        bearishView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.bearish()));
        
	}
	
	private void updateView_(HashMap<String, Object> viewHashMap,IEntityData mImageEntity){
		// The lookups run only when neither init nor the K-line branch has filled stockNameView
		// first.
		if(null==stockNameView){
			stockNameView=(TextView)viewHashMap.get("stockNameView");
			stockCodeView=(TextView)viewHashMap.get("stockCodeView");
			newPriceView_ = (TextView)viewHashMap.get("newPriceView_");
			riseView_=(TextView)viewHashMap.get("riseView_");
			markUpView_=(TextView)viewHashMap.get("markUpView_");
			arrowView_ = (ImageView)viewHashMap.get("arrowView_");
			
			// A screen height of 320 or less drops the name and code to size 18. This happens only
			// once, when the lookup block runs.
			if(Utility.screenHeight<=320){
				stockNameView.setTextSize(18);
				stockCodeView.setTextSize(18);
			}
			
		}
		String tempName = activity.getStockName();
		String stockCode=activity.getStockCode();
		// The name is shortened only when the code starts with "H" and the name is longer than 10
		// characters. For example, a 14-character name with code "H123" becomes its first 10
		// characters followed by "(H123)". The code must not be null, because startsWith is called
		// on it.
		if(tempName != null && stockCode.startsWith("H") && tempName.length()>10)
			tempName = tempName.substring(0,10);
		stockNameView.setText(tempName+"("+stockCode+")");
		stockCodeView.setText(activity.getStockCode());
		
		
		// Uses the same rise-based colour rule as updateView, so the header and main panel show
		// the same colour.
		int fontColor=ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());
		newPriceView_.setTextColor(fontColor);
		newPriceView_.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.newPrice()));
        arrowView_.setImageResource(ImageUtil.utilFuncGetImage(mImageEntity.rise()));
        riseView_.setTextColor(fontColor);
        riseView_.setText(ImageUtil.utilFuncGetValue(mImageEntity.rise()));
        markUpView_.setTextColor(fontColor);
        markUpView_.setText(ImageUtil.utilFuncGetValue(mImageEntity.markUp()));
       
        
	}
	
	
	@Override
	public void setMenuBgReturn(View view,HashMap<String,Object> param){
	       super.setMenuBgReturn(view, param);
	    }
	
	
	
		//--------------------------------------
		// 点击事件
		//--------------------------------------
		public void onClickAddStockLayout(View view,HashMap<String, Object> viewHashMap){
			if(activity == null)
				activity = (DPRTImageActivity)viewHashMap.get("activity");
			// With no network, the handler only calls showMystockInfo and makes no watchlist
			// change.
			if (!Util.isNetworkConnected()) {
				activity.showMystockInfo();
			} else {
				if(toast == null){
					toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
				}
				String stockCode = activity.getStockCode();
				String stockName = activity.getStockName();
				String innerCode = activity.getInnerCode();
				// This local shadows the stockMark field, so the field used by updateKLView is not
				// changed here.
				String stockMark = activity.getStockMark();
				
				// Works as a toggle. A stock missing from shareStockRecent is added, and one
				// already present is removed.
				if(!Utility.isHaveStock(innerCode, Utility.shareStockRecent)){
					// The watchlist cap is 200. With 200 entries the add is refused with a toast,
					// while 199 entries allows one more add, reaching 200.
					if(Utility.shareStockRecent.size()>=200){
						Util.toastCancel(toast);
						toast.setText("自选股已超过200只,请删除后再添加");
						toast.show();
					}else{
						// The widget list gets the stock whatever addStockRecent returns. The icon
						// swap, toast and server request happen only when it returns "添加成功".
						String str = Utility.addStockRecent(innerCode, Utility.shareStockRecent, false);
						WidgetStockManager.addStock(stockName, innerCode, stockCode,stockMark);
						if("添加成功".equals(str)){
							((ImageView)activity.findViewById(R.id.addStock)).setBackgroundResource(R.drawable.deletestock);
							Util.toastCancel(toast);
							toast.setText("已添加至自选股");
							toast.show();
							// The server is updated only for a user whose state is 1. The request
							// is queued through the activity's request cache rather than sent
							// here.
							if (Utility.userinfo != null && Utility.userinfo.getState()==1) {
								activity.addRequestToRequestCache(SystemRequestCommand.getMyGoodsManageRequestContext(R.string.COMMAND_ADD_MYGOODS, innerCode, Utility.userinfo.getUsertoken()));
							}
						}
					}
				}else{
					// The widget and profit entries are removed even when deleteStockRecent
					// returns false. The icon, toast and server calls depend on it returning true.
					boolean boo=Utility.deleteStockRecent(innerCode, Utility.shareStockRecent);
					WidgetStockManager.delStock(innerCode);
					ProfitManager.delProfitStock(innerCode);
					if(boo){
						GridEventImpl.isClearZXG = true;
						((ImageView)activity.findViewById(R.id.addStock)).setBackgroundResource(R.drawable.addstock);
						Util.toastCancel(toast);
						toast.setText("已删除自选股");
						toast.show();
						if (Utility.userinfo != null && Utility.userinfo.getState()==1) {
							activity.addRequestToRequestCache(SystemRequestCommand.getMyGoodsManageRequestContext(R.string.COMMAND_DEL_MYGOODS, innerCode, Utility.userinfo.getUsertoken()));
						}

						// getStock is evaluated before delMyStock runs, so the request receives
						// the entry as it was before removal.
						RequestManager.requestMyStockManger(activity, MyStockManager.getStock(innerCode), 0);
						MyStockManager.delMyStock(innerCode);
					}
				}
			}
		}
	
		

		
		//自定义对话框
		public static  void showCustomeDialog(Activity activity,String titleStr,String message,String yesBtnName){
			// Both buttons share the same parameter map, which holds the activity and the
			// yes-button label. The handler names "onClickOK" and "onClickNo" are paired with the
			// event object set below.
			ApplicationDialogUtils dialogUtils=new ApplicationDialogUtils();
			AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();
			alertConfig.setTitle(titleStr);
			alertConfig.setMessage(message);
			alertConfig.setYesButton(yesBtnName);
			//设置确定按钮事件
			alertConfig.setYesButtonClickName("onClickOK");	
			HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
			viewHashMapObj.put("activity", activity);
			viewHashMapObj.put("yesBtnName", yesBtnName);
			alertConfig.setYesButtonClickMethodParam(viewHashMapObj);
			//设置取消按钮事件
			alertConfig.setNoButton("取消");
			alertConfig.setNoButtonClickName("onClickNo");	            
			alertConfig.setNoButtonClickMethodParam(viewHashMapObj);
					
			// If the factory throws an ApplicationException, it is ignored. The dialog is still
			// created, but no event object is set.
			try {
				alertConfig.setEventClickobj(EventInterfaceFactory.getDaPanImageInterface());
			} catch (ApplicationException e) {
			}
			dialogUtils.createCustomDialog(alertConfig, activity);
		}
		
		/**
		 * Each period button passes its button id, the period's request command and a slot index.
		 * The slots run 0 to 6 in this order: 5, 15, 30 and 60 minutes, then day, week and month.
		 */
		public void onClickM5BtnLayout(View view,HashMap<String, Object> param){
			requestKLPeriodData(param, R.id.m5Btn, R.string.COMMAND_KL_FIVE_MIN, 0);
		}
		
		public void onClickM15BtnLayout(View view,HashMap<String, Object> param){
			requestKLPeriodData(param, R.id.m15Btn, R.string.COMMAND_KL_FIFTEEN_MIN, 1);
		}
		
		public void onClickM30BtnLayout(View view,HashMap<String, Object> param){
			requestKLPeriodData(param, R.id.m30Btn, R.string.COMMAND_KL_THIRTY_MIN, 2);
		}
		
		public void onClickM60BtnLayout(View view,HashMap<String, Object> param){
			requestKLPeriodData(param, R.id.m60Btn, R.string.COMMAND_KL_HOUR, 3);
		}

		public void onClickDayBtnLayout(View view,HashMap<String, Object> param){
			// The day period reuses COMMAND_LAYOUT_KLINE, the same command that onDataRefeshHandle
			// treats as K-line data.
			requestKLPeriodData(param, R.id.dayBtn, R.string.COMMAND_LAYOUT_KLINE, 4);
		}
		
		public void onClickWeekBtnLayout(View view,HashMap<String, Object> param){
			requestKLPeriodData(param, R.id.weekBtn, R.string.COMMAND_KL_WEEK, 5);
		}
		
		public void onClickMonthBtnLayout(View view,HashMap<String, Object> param){
			requestKLPeriodData(param, R.id.monthBtn, R.string.COMMAND_KL_MONTH, 6);
		}
		
		/**
		 * MA and BOLL make identical calls with the same main-target index. They differ only in
		 * the button id passed to selected.
		 */
		public void onClickMaBtnLayout(View view,HashMap<String, Object> param){
			DPRTImageActivity activity=(DPRTImageActivity)param.get("activity");
			activity.selected(R.id.maBtn, activity.getTopTargetBtnType());
			activity.onKLineMainTarget(TargetManager.TARGET_HEADER_INDEX);
			// Every indicator button logs the same analytics key, so the individual indicator
			// cannot be told apart in the analytics.
			MobclickAgent.onEvent(activity,activity.getString(R.string.hScreen_click_target_item));
		}
		
		public void onClickBollBtnLayout(View view,HashMap<String, Object> param){
			DPRTImageActivity activity=(DPRTImageActivity)param.get("activity");
			activity.selected(R.id.bollBtn, activity.getTopTargetBtnType());
			activity.onKLineMainTarget(TargetManager.TARGET_HEADER_INDEX);
			MobclickAgent.onEvent(activity,activity.getString(R.string.hScreen_click_target_item));
		}

		/**
		 * The sub-chart indicators all follow one pattern: request the indicator command, mark its
		 * button, then set the label text. KDJ, MACD, RSI, BIAS and CCI below repeat this pattern.
		 */
		public void onClickVolBtnLayout(View view,HashMap<String, Object> param){
			DPRTImageActivity activity=(DPRTImageActivity)param.get("activity");
			activity.onKLineAnalyse(R.string.COMMAND_KL_VOL);
			activity.selected(R.id.volBtn,activity.getTargetBtnType());
			activity.setTargetDescription("VOL");
			MobclickAgent.onEvent(activity,activity.getString(R.string.hScreen_click_target_item));
		}
		
		public void onClickKdjBtnLayout(View view,HashMap<String, Object> param){
			DPRTImageActivity activity=(DPRTImageActivity)param.get("activity");
			activity.onKLineAnalyse(R.string.COMMAND_KL_KDJ);
			activity.selected(R.id.kdjBtn,activity.getTargetBtnType());
			activity.setTargetDescription("KDJ");
			MobclickAgent.onEvent(activity,activity.getString(R.string.hScreen_click_target_item));
		}
		
		public void onClickMacdBtnLayout(View view,HashMap<String, Object> param){
			DPRTImageActivity activity=(DPRTImageActivity)param.get("activity");
			activity.onKLineAnalyse(R.string.COMMAND_KL_MACD);
			activity.selected(R.id.macdBtn,activity.getTargetBtnType());
			activity.setTargetDescription("MACD");
			MobclickAgent.onEvent(activity,activity.getString(R.string.hScreen_click_target_item));
		}
		
		public void onClickRsiBtnLayout(View view,HashMap<String, Object> param){
			DPRTImageActivity activity=(DPRTImageActivity)param.get("activity");
			activity.onKLineAnalyse(R.string.COMMAND_KL_RSI);
			activity.selected(R.id.rsiBtn,activity.getTargetBtnType());
			activity.setTargetDescription("RSI");
			MobclickAgent.onEvent(activity,activity.getString(R.string.hScreen_click_target_item));
		}
		
		public void onClickBiasBtnLayout(View view,HashMap<String, Object> param){
			DPRTImageActivity activity=(DPRTImageActivity)param.get("activity");
			activity.onKLineAnalyse(R.string.COMMAND_KL_BIAS);
			activity.selected(R.id.biasBtn,activity.getTargetBtnType());
			activity.setTargetDescription("BIAS");
			MobclickAgent.onEvent(activity,activity.getString(R.string.hScreen_click_target_item));
		}
		
		public void onClickCciBtnLayout(View view,HashMap<String, Object> param){
			DPRTImageActivity activity=(DPRTImageActivity)param.get("activity");
			activity.onKLineAnalyse(R.string.COMMAND_KL_CCI);
			activity.selected(R.id.cciBtn,activity.getTargetBtnType());
			activity.setTargetDescription("CCI");
			MobclickAgent.onEvent(activity,activity.getString(R.string.hScreen_click_target_item));
		}
		
		//周期布局点击事件
		public void onClickPeriodBtnLayout(View view,HashMap<String, Object> viewHashMap){
			DPRTImageActivity activity=(DPRTImageActivity)viewHashMap.get("activity");
			// Tapping the button while the period layout is already visible does nothing.
			// Otherwise it shows periods and hides the indicator layout.
			if(!activity.findViewById(R.id.periodLayout).isShown()){
				activity.selected(R.id.periodBtn);
				activity.findViewById(R.id.periodLayout).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.targetLayout).setVisibility(View.GONE);
			}
		}
		//指标布局点击事件
		public void onClickTargetBtnLayout(View view,HashMap<String, Object> viewHashMap){
			DPRTImageActivity activity=(DPRTImageActivity)viewHashMap.get("activity");
			// Mirrors the period handler: it shows indicators and hides periods only when
			// indicators are not already visible.
			if(!activity.findViewById(R.id.targetLayout).isShown()){
				activity.selected(R.id.targetBtn);
				activity.findViewById(R.id.periodLayout).setVisibility(View.GONE);
				activity.findViewById(R.id.targetLayout).setVisibility(View.VISIBLE);
				// Only the RT screens need K-line data loaded before indicators can show. Those
				// screens request the command stored at the K-line slot. timeImageView is looked up
				// from the map when init has not run yet.
				if("stockRT".equals(activity.classType)||"dpRT".equals(activity.classType)){
					if(timeImageView==null){
						timeImageView=(TimeImageView)viewHashMap.get("timeImageView");
					}
					if(timeImageView!=null){
						timeImageView.setHorizontalBoo(true);
					}
					activity.requestKlData(activity.commandIds[TargetManager.KL_INDEX],TargetManager.KL_INDEX);
				}
			}
		}

		/**
		 * Uses the cached activity field, filling it from the map if no earlier callback has set
		 * it.
		 */
		public void onClickRtLayout(View view,HashMap<String, Object> viewHashMap){
			if(activity==null){
				activity=(DPRTImageActivity)viewHashMap.get("activity");
			}
			MobclickAgent.onEvent(activity, activity.getString(R.string.kl_hScreen_click_rtBtn));
			activity.requestRTData();
		}
		
		
		
		/**
		 * 更新K线行情信息
		 * 
		 * @param viewHashMap
		 * @param mImageEntity
		 */
		public void updateKLView(HashMap<String, Object> viewHashMap,IEntityData mImageEntity) {
			// On the first call, init also fills the header views that updateView_ later writes.
			if (null == newPriceView) {
				init(viewHashMap);
			}
			rtSellInfo.setVisibility(View.GONE);
			klSellInfo.setVisibility(View.VISIBLE);
			
			int fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity
					.rise());
			int arrowImage = ImageUtil.utilFuncGetImage(mImageEntity.rise());
			
			// For mark "15", the colour and arrow come from StockCommonTool instead of ImageUtil.
			// Both are still based on rise.
			if("15".equals(stockMark)){
				fontColor = StockCommonTool.getColor(mImageEntity.rise());
				arrowImage = StockCommonTool.getImage(mImageEntity.rise());
			}
			
			newPriceView.setTextColor(fontColor);
			// A null or empty price shows a dashed placeholder. Otherwise the formatted price is
			// scaled through getValue using the entity's priceWeight.
			if(mImageEntity.newPrice()!=null && !"".equals(mImageEntity.newPrice())){
				newPriceView.setText(StockCommonTool.getValue(ImageUtil
						.utilFuncGetPriceValue(mImageEntity.newPrice()),mImageEntity.priceWeight()));
			}else{
				newPriceView.setText("     --     ");
			}
			
			arrowView.setImageResource(arrowImage);
			riseView.setTextColor(fontColor);
			// rise has no empty check and is always passed through getValue with priceWeight.
			riseView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetValue(mImageEntity.rise()),mImageEntity.priceWeight()));
			markUpView.setTextColor(fontColor);

			// For mark "15", markup goes through getValue with a fixed "100" weight. For other
			// marks it is shown as formatted, with no scaling.
			if("15".equals(stockMark)){
				markUpView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetValue(mImageEntity.markUp()),"100"));
			}else{
				markUpView.setText(ImageUtil
						.utilFuncGetValue(mImageEntity.markUp()));
			}
			
			sumCountView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
					.totalVol()));
			// init never colours timeView, so its colour is set here on every refresh.
			timeView.setTextColor(ImageUtil.colorUnchange);
			timeView.setText(mImageEntity.dateTime());

			// Each of open, high and low is coloured by its own value. closeView keeps the colour
			// set in init, and its text skips utilFuncGetPriceValue.
			openView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity.openPrice()));
			openView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetPriceValue(mImageEntity
					.openPrice()),mImageEntity.priceWeight()));
			highView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity.highPrice()));
			highView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetPriceValue(mImageEntity
					.highPrice()),mImageEntity.priceWeight()));
			closeView.setText(StockCommonTool.getValue(mImageEntity
					.lastClosePriceStr(),mImageEntity.priceWeight()));
			lowView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity.lowPrice()));
			lowView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetPriceValue(mImageEntity
					.lowPrice()),mImageEntity.priceWeight()));

			// For mark "15", these colours replace the ones set above and are computed against
			// closeSettlement instead.
			if("15".equals(stockMark)){
				String closeSettlement=mImageEntity.closeSettlement();
				openView.setTextColor(StockCommonTool.getColor(mImageEntity.openPrice(),closeSettlement));
				highView.setTextColor(StockCommonTool.getColor(mImageEntity.highPrice(),closeSettlement));
				lowView.setTextColor(StockCommonTool.getColor(mImageEntity.lowPrice(),closeSettlement));
			}
		}
		
		private void requestKLPeriodData(HashMap<String, Object> param,int id,int requestId,int index){
			DPRTImageActivity activity=(DPRTImageActivity)param.get("activity");
			// Tapping the period that is already the current command does nothing: no analytics
			// event, no mode change and no request.
			if(activity.getCurCommand()!=requestId){
				MobclickAgent.onEvent(activity,activity.getString(R.string.hScreen_click_period_item));
				// Unlike the other handlers, this looks up timeImageView from the param map. It
				// switches to horizontal mode before the K-line request is made.
				if(timeImageView==null){
					timeImageView=(TimeImageView)param.get("timeImageView");
				}
				if(timeImageView!=null){
					timeImageView.setHorizontalBoo(true);
				}
				activity.setPeriodIndex(id);
				activity.requestKlData(requestId, index);
			}
		}
	
	
	

}
