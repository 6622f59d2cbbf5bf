/*
 * Drives a market chart screen that switches between the intraday index time chart and K-line
 * charts. The K-line periods are four minute periods, day, week and month, with a footer indicator
 * and a header indicator. The current mode lives in inherited fields (curCommand, classType,
 * periodIndex, targetIndex) and in static TargetManager and Utility fields shared with other
 * screens. Each switch builds a request with SystemRequestCommand, queues it through
 * addRequestToRequestCache and shows the progress dialog. setViewsProperty runs again from
 * onNewIntent, and isOnNewIntent there keeps the new command and skips the one-time init. A
 * WebView under the chart loads a question page for the current inner code and is swapped for a
 * retry layout when loading fails.
 */
package com.talrilia.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.SystemTimeImageBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.ChangeStockTool;
import com.talrilia.mobile.data.entity.TargetManager;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.event.impl.DaPanImageEventImpl;
import com.talrilia.mobile.event.impl.StockImageEventImpl;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.Util;
import com.hxdataanalytics.manager.HXDataAnalytics;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 大盘动态界面
 * 
 */
public class DPRTImageActivity extends SystemTimeImageBasicActivity {
	/**
	 * Created in init, so it is null until the first setViewsProperty pass has called init. It is
	 * shared by the period buttons and the web retry layout.
	 */
	private View.OnClickListener clickListener;
	private LinearLayout klAndRtSelected;
	/**
	 * Portrait period bar buttons, looked up from the view map in init. minuteButton's text shows
	 * the chosen minute period, or "分钟" otherwise.
	 */
	private TextView rtButton, dayButton, weekButton, monthButton, minuteButton;
	
	/**
	 * Minute-period pop-up built by initPopMenuWindow. Choosing a different period dismisses it.
	 */
	private Dialog dialog;
	/**
	 * Picks which list the pop-up adapter and item listener serve: 0 is minute periods, 1 is
	 * indicators, 2 is adjustment modes. It stays -1 until a pop-up or exchangeLineType sets it.
	 */
	private int tag = -1;

	/**
	 * Indexed by targetIndex and kept in the same order as targetIds. The entry is shown as the
	 * chart's indicator description.
	 */
	private String[] targetStrs = { "VOL", "MACD", "KDJ", "RSI", "BIAS", "CCI" }; // 指标界面的target数据
	private String[] periodMinutesStrs = {"5分钟","15分钟","30分钟","60分钟"};// 分钟界面的分钟数据

	/**
	 * Same order as targetStrs. The entry at an indicator's index is the command passed to
	 * onKLineAnalyse.
	 */
	private int[] targetIds = { R.string.COMMAND_KL_VOL, R.string.COMMAND_KL_MACD, R.string.COMMAND_KL_KDJ,
			R.string.COMMAND_KL_RSI, R.string.COMMAND_KL_BIAS, R.string.COMMAND_KL_CCI }; // 指标界面的target数据
	
	/**
	 * Order is the period index: 0 to 3 are the minute periods, then 4 is day, 5 is week and 6 is
	 * month. The button handler passes 4, 5 and 6 to match this order.
	 */
	public int[] commandIds = { R.string.COMMAND_KL_FIVE_MIN, R.string.COMMAND_KL_FIFTEEN_MIN,
		R.string.COMMAND_KL_THIRTY_MIN, R.string.COMMAND_KL_HOUR, R.string.COMMAND_LAYOUT_KLINE, R.string.COMMAND_KL_WEEK,
		R.string.COMMAND_KL_MONTH};
	
	/**
	 * Rows shown by ContentAdapter. They are appended from periodMinutesStrs when the pop-up opens
	 * and cleared on dismiss, so reopening it does not duplicate entries.
	 */
	private List<String> strList = new ArrayList<String>();//分钟数据
	private ContentAdapter contentAdapter;
	
	/**
	 * itemWidth is half the screen width in pixels. itemHeight is in dp and is multiplied by
	 * density at use, e.g. 40 at density 2 gives 80 px.
	 */
	private int itemWidth, itemHeight;

	private LinearLayout webRefreshLinear;
	private LinearLayout contentLinear;
	private WebView webView;
	/**
	 * Set true by onNewIntent and never reset. From then on setViewsProperty keeps curCommand and
	 * skips init and list registration.
	 */
	private boolean isOnNewIntent;
	private ScrollView scrollViewExtend;
	
	
	/**
	 * Created once in setViewsProperty and reused. Util.toastCancel is called before each show.
	 */
	Toast toast;
	Toast verToast;//竖屏提示
	Toast mystockToast;
	
	/**
	 * Indexed by fqIndex. The entry is passed to setFqDescription when the adjustment mode
	 * changes.
	 */
	private String[] fqStrs = {"复权","后复权","除权"};

	/**
	 * 设置当前界面布局名称
	 * 
	 * @return String
	 */
	public String setLayoutName() {
		// Sets the inherited isshowpmd flag, then puts this screen's layout before the base
		// class's comma-separated list.
		isshowpmd = 1;
		return "dapanimage_layout," + super.setLayoutName();
	}

	/**
	 * 设置当前界面XML中需要点击监听的控件
	 * 
	 * @return String
	 */
	public String SetViewOnClickListener() {
		// Comma-separated view names that get click listeners, with the base class's names
		// appended last.
		return "rtLayout" + "," + "m5BtnLayout" + "," + "m15BtnLayout" + "," + "m30BtnLayout"
				+ "," + "m60BtnLayout" + "," + "dayBtnLayout" + "," + "weekBtnLayout" + "," + "monthBtnLayout" + ","
				+ "periodBtnLayout" + "," + "targetBtnLayout" + "," + "maBtnLayout" + "," + "bollBtnLayout" + ","
				+ "volBtnLayout" + "," + "kdjBtnLayout" + "," + "macdBtnLayout" + "," + "rsiBtnLayout" + ","
				+ "biasBtnLayout" + "," + "cciBtnLayout" + "," + super.SetViewOnClickListener();
	}

	/**
	 * 判断是否为主Activity
	 * 
	 * @return boolean
	 */
	public boolean isMainActivity() {
		return false;
	}

	/**
	 * 判断是否注册广播接收器
	 * 
	 * @return boolean
	 */
	public boolean isRegisterReceiver() {
		return true;
	}

	/**
	 * 是否需要绑定服务
	 * 
	 * @return boolean
	 */
	public boolean isNeedBindService() {
		return true;
	}
	/**
	 * 设置事件响应
	 * 
	 * @return Object
	 */
	public Object setEventHandlerInterface() throws ApplicationException {
		// addStock casts the handler to DaPanImageEventImpl, so this factory result must be of
		// that type.
		return EventInterfaceFactory.getDaPanImageInterface();
	}

	/**
	 * 初始化界面控件属性
	 */
	public void setViewsProperty() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// On first entry the command comes from initRequest. After onNewIntent, curCommand was
			// already taken from the new intent and is not overwritten.
			if(!isOnNewIntent) {
				curCommand=initRequest.getRequestID();
			}
			// Any of the seven K-line commands turns the screen into a K-line chart. For example,
			// COMMAND_KL_WEEK is at commandIds index 5, so periodIndex becomes 5.
			if (curCommand == R.string.COMMAND_LAYOUT_KLINE ||
					curCommand == R.string.COMMAND_KL_WEEK ||
					curCommand == R.string.COMMAND_KL_MONTH ||
					curCommand == R.string.COMMAND_KL_FIVE_MIN ||
					curCommand == R.string.COMMAND_KL_FIFTEEN_MIN ||
					curCommand == R.string.COMMAND_KL_THIRTY_MIN ||
					curCommand == R.string.COMMAND_KL_HOUR	) {
				classType = "stockKL";
				allImageRectBoo = true;
				periodIndex = getPeriodIndex(curCommand);
			}
		}
		// Fallback when no K-line command was given: the intraday index chart, with periodIndex
		// restored from the static KL_INDEX that requestKlData last stored.
		if (null == classType  || classType.length() == 0) {
			classType = "dpRT";
			periodIndex = TargetManager.KL_INDEX;
		}
		// The base setup runs after classType and periodIndex are set, so it sees the chosen mode.
		super.setViewsProperty();
		// 指标初始化
		targetIndex = TargetManager.TARGET_FOOTER_INDEX;
		topTargetIndex=TargetManager.TARGET_HEADER_INDEX;
		// One-time setup. A second pass from onNewIntent would add this activity to the shared
		// lists again.
		if(!isOnNewIntent){
			init(this,viewHashMapObj,infoFontSize);
			Utility.dpRtActivityList.add(this);
			ChangeStockTool.getInstance().addActivityList(this);
		}
		// The add/delete icon reflects whether innerCode is already in the shared recent-stock
		// list.
		if(Utility.isHaveStock(innerCode,Utility.shareStockRecent)){
			((ImageView)findViewById(R.id.addStock)).setBackgroundResource(R.drawable.deletestock);
		}else{
			((ImageView)findViewById(R.id.addStock)).setBackgroundResource(R.drawable.addstock);
		}
		contentLinear =(LinearLayout) findViewById(R.id.contentLinear);
		webRefreshLinear = (LinearLayout) findViewById(R.id.webRefreshLinear);
		webRefreshLinear.setOnClickListener(clickListener);
		scrollViewExtend = (ScrollView)findViewById(R.id.scrollContent);
		// Returning isHorizontalBoo consumes every touch in landscape, so the content does not
		// scroll there. In portrait, touches reach the scroll view.
		scrollViewExtend.setOnTouchListener(
				new View.OnTouchListener(){
					public boolean onTouch(View v, MotionEvent event){
						return isHorizontalBoo;
					}
				});
		// Applies the current orientation's layout right away through the same path a rotation
		// takes.
		this.onConfigurationChanged(this.getResources().getConfiguration());//切换横竖屏
		
		timeImageView.setIsShowAverageLine(true);
		
		curClass = DPRTImageActivity.class;
		
		this.selected(R.id.periodBtn);
		targetBtn.setTextColor(ImageUtil.colorUnchange);
		targetBtn.setEnabled(true);
		if(mystockToast==null) {
			mystockToast=Toast.makeText(this, getText(R.string.networkInfo).toString(), Toast.LENGTH_SHORT);
		}
		if(toast==null) {
			toast=Toast.makeText(this,"竖屏返回", Toast.LENGTH_SHORT);
		}
		if(verToast==null){
			verToast=Toast.makeText(this,"", Toast.LENGTH_SHORT);
			verToast.setGravity(Gravity.CENTER, 0, 0);
			ImageView imageCodeProject = new ImageView(this);
			imageCodeProject.setImageResource(R.drawable.changeimg);
			verToast.setView(imageCodeProject);
		}
		contentAdapter = new ContentAdapter(this);
		itemWidth = Utility.screenWidth/2;
		itemHeight = 40;
		
		// Must run after init, because selectButton writes to minuteButton.
		selectButton(curCommand);
		//记录当前股票的命令字
		if(innerCode != null) {
			// Remembers the last command per stock in a shared map keyed by inner code.
			Utility.stockCommands.put(innerCode, curCommand);
		}
		
		// Waits 500 ms off the main thread, then shows the rotate-hint image toast when screenType
		// is 1, the network is connected and the shared flag is still set. Clearing the flag
		// limits the hint to one showing while the flag stays false.
		new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                        Thread.sleep(500);
                } catch (InterruptedException e) {
                }
                if (screenType == 1 && Util.isNetworkConnected() && Util.isShowLandspaceInfo ) {
                        Util.toastCancel(verToast);
                        verToast.show();
                        Util.isShowLandspaceInfo=false;
                }
            }
        }).start();
	}

	/**
	 * 页面跳转过后，处理跳转逻辑
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		((TextView) findViewById(R.id.rtBtn)).setTextColor(Color.WHITE);
		findViewById(R.id.rtBtn).setBackgroundResource(R.drawable.targetbtnselected);
		this.setCurCommand(curCommand);
		DaPanImageEventImpl.isShowDialogBoo = false;
		
		// Restores the footer indicator from the static index. setTarget also requests analysis
		// and redraws with imageEntity.
		setTarget(TargetManager.TARGET_FOOTER_INDEX);
		selected(targetBtnIds[targetIndex],1);//矫正底指标
		selected(topTargetBtnIds[topTargetIndex],2);//矫正上指标
		
		if ("stockRT" == classType || "dpRT" == classType) {// 如果是分时图
			((TextView) findViewById(R.id.rtBtn)).setTextColor(Color.WHITE);
			findViewById(R.id.rtBtn).setBackgroundResource(R.drawable.targetbtnselected);
			StockImageEventImpl.isShowDialogBoo = false;
		} else if ("stockKL" == classType) { // 如果是K线图
			selected(periodBtnIds[periodIndex],0);
			ImageUtil.isStartRequestMoreBoo = false;
			ImageUtil.isKLDataEndBoo = false;
		} 
		// Reloads the web content for the current stock each time the screen resumes.
		refreshWebview(innerCode);
		scrollViewExtend = (ScrollView)findViewById(R.id.scrollContent);
		if(scrollViewExtend!=null) {
			scrollViewExtend.scrollTo(10, 10);
		}
	}

	/**
	 * 横竖屏切换
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Stores the orientation first so later screenType checks, such as in onKeyUp, see the new
		// value.
		setScreenType(newConfig.orientation);

		// Landscape: fullscreen without header, menus or portrait period bar, with the top table
		// and analysis shown. isHorizontalBoo true makes the scroll view's touch listener swallow
		// touches.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			findViewById(R.id.topLinearLayout).setVisibility(View.GONE);
			findViewById(R.id.dapanTopLayout).setVisibility(View.GONE);
			findViewById(R.id.pmdcommon).setVisibility(View.GONE);
			findViewById(R.id.menul).setVisibility(View.GONE);
			findViewById(R.id.submenu).setVisibility(View.GONE);
			findViewById(R.id.topTable).setVisibility(View.VISIBLE);
			findViewById(R.id.analyseLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.klAndRtSelected).setVisibility(View.GONE);//不显示日k按钮
			
			isHorizontalBoo = true;
			timeImageView.setHorizontalBoo(true);

			findViewById(R.id.periodLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.targetLayout).setVisibility(View.GONE);
			this.selected(R.id.periodBtn);
			// Re-highlights the landscape period bar: rtBtn for time charts, otherwise the button
			// at periodIndex.
			if ("stockRT" == classType || "dpRT" == classType) {
				selectedRtBtn();
			} else if ("stockKL" == classType) {
				this.selected(periodBtnIds[periodIndex],0);
			}
	        MobclickAgent.onEvent(DPRTImageActivity.this, getString(R.string.rt_rotate_hScreen));
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			findViewById(R.id.klAndRtSelected).setVisibility(View.VISIBLE);//显示日k按钮
			findViewById(R.id.topLinearLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.dapanTopLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.pmdcommon).setVisibility(View.VISIBLE);
			findViewById(R.id.menul).setVisibility(View.VISIBLE);
			Utility.isSubMenuVisible=false;//控制副菜单不显示
			findViewById(R.id.submenu).setVisibility(View.GONE);
			findViewById(R.id.topTable).setVisibility(View.GONE);
			findViewById(R.id.analyseLayout).setVisibility(View.GONE);
			timeImageView.setHorizontalBoo(false);
			isHorizontalBoo = false;
		}
		// Runs for every orientation value, including ones matching neither branch, so the chart
		// and web view always re-lay out.
		screenChange();
		updateWebview(isHorizontalBoo);
	}

	/** 点击元素监听 */
	class ButtonOnclickListnener implements View.OnClickListener {
		public void onClick(View v) {
			// The day, week and month handlers pass commandIds indexes 4, 5 and 6. The minute
			// button opens the pop-up instead of requesting data, and the retry layout reloads the
			// page.
			switch (v.getId()) {
			case R.id.rtButton:
				requestRTData();
				break;
			case R.id.dayButton:
				int tempCommand = R.string.COMMAND_LAYOUT_KLINE;
				requestKlData(tempCommand,4);
				break;
			case R.id.weekButton:
				tempCommand = R.string.COMMAND_KL_WEEK;
				requestKlData(tempCommand,5);
				break;
			case R.id.monthButton:
				tempCommand = R.string.COMMAND_KL_MONTH;
				requestKlData(tempCommand,6);
				break;
			case R.id.minuteButton:
				initPopMenuWindow();
				break;
			case R.id.webRefreshLinear:
				webView.reload();
			}
		}
	};
	
	 /**
     * 横屏时按返回键提示竖屏返回
     */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean flag=false;
		// With screenType 2, back is consumed and the "竖屏返回" toast appears instead of leaving.
		// Other keys, or back with other screen types, go to the base class.
		if (2 == screenType && keyCode== KeyEvent.KEYCODE_BACK) {
						Util.toastCancel(toast);
			           toast.show();
			           flag=true;
		} else {
			flag= super.onKeyUp(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * 重写OnNewIntent方法，重新初始化界面.
	 * 
	 * @param intent
	 *            Intent跳转信息
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Clears the old drawing before the new intent's stock and command are applied.
		clearDrawState();
		isOnNewIntent=true;
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			ActivityRequestContext request = (ActivityRequestContext) bundle.getSerializable("initRequest");
			// Takes the command from the serialized request under "initRequest". setViewsProperty
			// then keeps it because isOnNewIntent is set.
			curCommand = request.getRequestID();
		}
		// Refreshes the base class's stock fields from the new intent before the screen is
		// rebuilt.
		super.getInitBundle(intent);
		this.setViewsProperty();
	}

	/**
	 * 分时图暂停事件
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Any exception here, such as a toast not yet created, is caught and printed so pausing
		// continues.
		try {
			toast.cancel();
			verToast.cancel();
			mystockToast.cancel();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			toast.cancel();
			verToast.cancel();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void showMystockInfo(){
		Util.toastCancel(mystockToast);
		mystockToast.show();
	}
	
	/**
	 * 当前周期行情数据刷新
	 */
	protected void refresh() {
		// Rebuilds a request for the current command and stock. Only the intraday index chart
		// marks it as needing refresh.
		ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(curCommand, innerCode, stockCode, stockName,stockMark);
		if("dpRT" == classType){
			contxt.setNeedRefresh(true);
		}
		this.addRequestToRequestCache(contxt);
		showDialog(Process_Dialog);
	}

	/**
	 * 初始化头和分析
	 * 
	 * @param context
	 * @param viewHashMap
	 * @param infoTextSize
	 */
	public void init(Activity context, HashMap<String, Object> viewHashMap, int infoTextSize) {
		// Every key read below must map to a view of the cast type. A missing key leaves null, and
		// the following setter throws NullPointerException.
		clickListener = new ButtonOnclickListnener();

		TextView totalTurnoverView = (TextView) viewHashMap.get("totalTurnoverView");
		TextView bullishView = (TextView) viewHashMap.get("bullishView");
		TextView volumeRateView = (TextView) viewHashMap.get("volumeRateView");
		TextView unchangeView = (TextView) viewHashMap.get("unchangeView");
		TextView circulationView = (TextView) viewHashMap.get("circulationView");
		TextView bearishView = (TextView) viewHashMap.get("bearishView");
		
		klAndRtSelected = (LinearLayout) viewHashMap.get("klAndRtSelected");
		rtButton = (TextView) viewHashMap.get("rtButton");
		dayButton = (TextView) viewHashMap.get("dayButton");
		weekButton = (TextView) viewHashMap.get("weekButton");
		monthButton = (TextView) viewHashMap.get("monthButton");
		minuteButton = (TextView) viewHashMap.get("minuteButton");
		
		dayButton.setOnClickListener(clickListener);
		weekButton.setOnClickListener(clickListener);
		monthButton.setOnClickListener(clickListener);
		minuteButton.setOnClickListener(clickListener);
		rtButton.setOnClickListener(clickListener);
		 
		totalTurnoverView.setTextSize(infoTextSize);
		bullishView.setTextSize(infoTextSize);
		volumeRateView.setTextSize(infoTextSize);
		unchangeView.setTextSize(infoTextSize);
		circulationView.setTextSize(infoTextSize);
		bearishView.setTextSize(infoTextSize);

		TextView totalTurnoverTitle = (TextView) viewHashMap.get("totalTurnoverTitle");
		TextView bullishTitle = (TextView) viewHashMap.get("bullishTitle");
		TextView volumeRateTitle = (TextView) viewHashMap.get("volumeRateTitle");
		TextView unchangeTitle = (TextView) viewHashMap.get("unchangeTitle");
		TextView circulationTitle = (TextView) viewHashMap.get("circulationTitle");
		TextView bearishTitle = (TextView) viewHashMap.get("bearishTitle");

		totalTurnoverTitle.setTextSize(infoTextSize);
		bullishTitle.setTextSize(infoTextSize);
		volumeRateTitle.setTextSize(infoTextSize);
		unchangeTitle.setTextSize(infoTextSize);
		circulationTitle.setTextSize(infoTextSize);
		bearishTitle.setTextSize(infoTextSize);

		totalTurnoverTitle.setTextColor(ImageUtil.colorUnchange);
		bullishTitle.setTextColor(ImageUtil.colorUnchange);
		volumeRateTitle.setTextColor(ImageUtil.colorUnchange);
		unchangeTitle.setTextColor(ImageUtil.colorUnchange);
		circulationTitle.setTextColor(ImageUtil.colorUnchange);
		bearishTitle.setTextColor(ImageUtil.colorUnchange);
	}
	
	/**
	 * 请求k线数据
	 * 
	 * @param tempCommand
	 * @param index
	 */
	public void requestKlData(int tempCommand, int index) {
		// Three cases. From the intraday chart to a new K-line command, it switches and also swaps
		// the watermark. The same command returns early, so repeated taps are ignored. Moving
		// between K-line commands switches without a watermark change. For example, tapping day
		// from dpRT sets curCommand to COMMAND_LAYOUT_KLINE with isChangeWaterLine true.
		boolean isChangeWaterLine = false;
		if (curCommand != tempCommand && classType == "dpRT") {
			curCommand = tempCommand;
			bodyLayoutRect = null;
			isChangeWaterLine = true;// 当从分时切换到K线的时候，界面上的水印自动切换到K线水印。
		} else if (curCommand == tempCommand) {//防止连续点击同一个周期
			return;
		}else if (curCommand != tempCommand && classType == "stockKL") {
			curCommand = tempCommand;
			bodyLayoutRect = null;
		}
		selectButton(curCommand);
		classType = "stockKL";
		periodIndex = index;
		timeImageView.setTargetDescription(targetStrs[targetIndex]);
		// Saved statically so a later setViewsProperty without a K-line command restores this
		// period.
		TargetManager.KL_INDEX=periodIndex;
		// The analysis uses the static footer index, while the description above uses targetIndex.
		// The two match only when they hold the same index.
		onKLineAnalyse(targetIds[TargetManager.TARGET_FOOTER_INDEX]);
		selected(periodBtnIds[periodIndex],0);
		selected(topTargetBtnIds[topTargetIndex],2);//矫正上指标
		selected(targetBtnIds[targetIndex],1);//矫正底指标
		//记录
		if(innerCode != null) {
			Utility.stockCommands.put(innerCode, curCommand);
		}
		ActivityRequestContext context = SystemRequestCommand.getTimeContentRequestContext(
				curCommand, getInnerCode(), getStockCode(), getStockName(),getStockMark());
		// timeType comes from the request's time type and is used for the watermark below.
		timeType = ImageUtil.getDrawType(context.getTimeType());
		this.addRequestToRequestCache(context);
		showDialog(Process_Dialog);
		if (isChangeWaterLine) {// 切换水印css
			changeWaterLine(timeType);
		}
		// Clears the old drawing after the request is queued, so the next response draws the new
		// period from scratch.
		clearDrawState();
	}

	/**
	 * 请求分时数据
	 */
	public void requestRTData() {
		// Ignores the tap when already on the index or stock time chart, so no duplicate request
		// is queued.
		if (curCommand == R.string.COMMAND_LAYOUT_RT_ZS|| curCommand == R.string.COMMAND_LAYOUT_RT) {// 当前已经在沪深大盘或分时界面中时拦截
			return;
		}
		selected(R.id.rtButton,3);
		minuteButton.setText("分钟");
		// Marks the K-line state in the shared ChangeStockTool for teardown, then resets the
		// minute label and switches to the index time command.
		ChangeStockTool.getInstance().setDestroyKL(true);
		timeType = -1;
		classType = "dpRT";
		bodyLayoutRect = null;
		allImageRectBoo = true;
		selectedRtBtn();
		curCommand = R.string.COMMAND_LAYOUT_RT_ZS;
		//记录
		if(innerCode != null) {
			Utility.stockCommands.put(innerCode, curCommand);
		}
		ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(curCommand,
					innerCode, stockCode, stockName,stockMark);
		
		timeType = ImageUtil.getDrawType(contxt.getTimeType());
		// As in refresh, the time-chart request is flagged for refresh.
		contxt.setNeedRefresh(true);
		this.addRequestToRequestCache(contxt);
		changeWaterLine(timeType);
		
		clearDrawState();
		showDialog(Process_Dialog);
	}

	/**
	 * 改变成指标图
	 * 
	 * @param position
	 */
	private void setTarget(int position) {
		// Sets the footer indicator and resets the header one from the static index, then redraws
		// with the existing imageEntity. Any exception, such as a position outside the six
		// indicators, is printed and the remaining steps are skipped.
		try {
			targetIndex = position;
			timeImageView.setTargetDescription(targetStrs[position]);
			onKLineAnalyse(targetIds[position]);
			selected(targetBtnIds[position],1);
			topTargetIndex=TargetManager.TARGET_HEADER_INDEX;
			selected(topTargetBtnIds[topTargetIndex],2);
			timeImageView.setImageData(imageEntity, true);

			timeImageView.invalidate();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/** 点击弹出TargetActivity时的动作 */
	protected void exchangeLineType(int tag) {
		// Only tag 1 opens the indicator screen. The stored tag makes the adapter and item
		// listener serve indicators afterwards.
		if (tag == 1) {
			this.tag = tag;
			moveNextActivity(TargetActivity.class,null);
			MobclickAgent.onEvent(DPRTImageActivity.this, getString(R.string.kl_click_target));
		}
	}
	
	/** 指标改变(点击相应的指标图标) */
	protected void clickTarget(int type) {
		// Maps the tapped indicator to a settings index before opening TargetSetActivity. Header 0
		// or 1 maps to 0 or 1, and footer 1 to 5 maps to 3 to 7, e.g. footer 2 (KDJ) gives 4.
		// Footer 0 (VOL) returns without opening settings, and any other header value keeps the
		// previous settings index.
		if (type == 0) {
			if (TargetManager.TARGET_HEADER_INDEX == 0) {
				TargetManager.TARGET_SET_INDEX = 0;
			} else if (TargetManager.TARGET_HEADER_INDEX == 1) {
				TargetManager.TARGET_SET_INDEX = 1;
			} 
		} else if (type == 1) {
			if (TargetManager.TARGET_FOOTER_INDEX == 0) {
				return;
			} else if (TargetManager.TARGET_FOOTER_INDEX == 1) {
				TargetManager.TARGET_SET_INDEX = 3;
			} else if (TargetManager.TARGET_FOOTER_INDEX == 2) {
				TargetManager.TARGET_SET_INDEX = 4;
			} else if (TargetManager.TARGET_FOOTER_INDEX == 3) {
				TargetManager.TARGET_SET_INDEX = 5;
			} else if (TargetManager.TARGET_FOOTER_INDEX == 4) {
				TargetManager.TARGET_SET_INDEX = 6;
			} else if (TargetManager.TARGET_FOOTER_INDEX == 5) {
				TargetManager.TARGET_SET_INDEX = 7;
			}
		}
		moveNextActivity(TargetSetActivity.class,null);
	}

	/** 指标切换 */
	protected void changeTarget() {
		// Cycles through the six indicators, e.g. index 5 (CCI) moves to 6, which wraps to 0
		// (VOL).
		targetIndex = targetIndex + 1;
		if (targetIndex >= targetIds.length) {
			targetIndex = 0;
		}
		timeImageView.setTargetDescription(targetStrs[targetIndex]);
		onKLineAnalyse(targetIds[targetIndex]);
		selected(targetBtnIds[targetIndex],1);
	}
	
	/**
	 * 显示分钟周期的下拉列表
	 */
	private void initPopMenuWindow(){
		// Rows are half the screen wide. The title's minimum height converts itemHeight from dp to
		// pixels.
		LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		View view = LayoutInflater.from(this).inflate(R.layout.pop_menu_layout, null);
		TextView title = (TextView)view.findViewById(R.id.contentTitle);
		title.setMinimumWidth(itemWidth - 2);
		title.setMinimumHeight((int)(itemHeight * displayMetrics.density));
		title.setText("K线周期");
		// Appends the four minute labels. The dismiss listener clears them, so each opening starts
		// from an empty list.
		Collections.addAll(strList,periodMinutesStrs);
		// Tag 0 makes the shared adapter and itemListener treat rows as minute periods.
		tag = 0;
		getResources();
		View popContentView = view.findViewById(R.id.popContentView);
		popContentView.setBackgroundColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_APP_BG));
		popContentView.invalidate();
		ListView minutesListView = (ListView)view.findViewById(R.id.contentListView);
		minutesListView.setDivider(ThemeUtils.getDrawable(this, ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_DIVIDER));
		minutesListView.setDividerHeight(2);
		minutesListView.setSelector(ThemeUtils.getDrawableRes(this, ThemeUtils.IMAGE_KEY_LISTVIEW_SELECTOR));
		minutesListView.setAdapter(contentAdapter);
		minutesListView.setOnItemClickListener(itemListener);
		minutesListView.setLayoutParams(params);
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setContentView(view);
		dialog.show();
		// Touching outside closes the pop-up, and the dismiss listener clears the rows as well.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
			public void onDismiss(DialogInterface dialog) {
				strList.clear();
			}
		});
		
	}
	
	/**
	 * Replaces the list the adapter reads and redraws the rows.
	 */
	public void setStrList(List<String> strList){
		this.strList = strList;
		contentAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Builds a new TextView for every row without reusing convertView. getItem returns null and
	 * ids are 0, so clicks rely only on position.
	 */
	private class ContentAdapter extends BaseAdapter{
		private Context context;
		public ContentAdapter(Context context){
			this.context = context;
		}
		
		public int getCount() {
			return strList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = new TextView(context);
			int textNormal = ThemeUtils.getColor(context, ThemeUtils.COLOR_KEY_LISTVIEW_TEXT);
			int textSelected = ThemeUtils.getColor(context, ThemeUtils.COLOR_KEY_LISTVIEW_TEXT_HIGHT);
			// The highlighted row depends on tag. For minute periods, periodIndex 4 to 6 (day,
			// week, month) matches none of the four rows.
			if(tag == 0){
				if (periodIndex == position) {
					textView.setTextColor(textSelected);
				}else{
					textView.setTextColor(textNormal);
				}
			}else if(tag == 1){
				if(targetIndex == position){
					textView.setTextColor(textSelected);
				}else{
					textView.setTextColor(textNormal);
				}
			}else if(tag == 2){
				if(fqIndex==position){
					textView.setTextColor(textSelected);
				}else{
					textView.setTextColor(textNormal);
				}
			}
			textView.setText(strList.get(position));
			textView.setWidth(itemWidth);
			textView.setHeight((int)(itemHeight * displayMetrics.density));
			textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
			return textView;
		}
	}
	
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener(){

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Minute rows act only when the chosen command differs from the current one. For
			// example, row 1 requests COMMAND_KL_FIFTEEN_MIN with periodIndex 1. Choosing the
			// current period leaves the dialog open.
			if(tag == 0){
				if(curCommand!= commandIds[position]){
					if(dialog!=null){
						dialog.dismiss();
						strList.clear();
					}
					periodIndex= position;
					requestKlData(commandIds[position],position);
				}
			}else if(tag == 1){
				// Indicator rows switch the footer indicator locally without queuing a data
				// request.
				targetIndex= position;
				timeImageView.setTargetDescription(targetStrs[position]);
				onKLineAnalyse(targetIds[position]);
				selected(targetBtnIds[position],1);
				MobclickAgent.onEvent(DPRTImageActivity.this, getString(R.string.click_target_item));
			}else if (tag == 2) {
				// A new adjustment mode is stored statically as well, then the drawing is cleared
				// and data is re-requested for the current command.
				if(fqIndex!=position){
					fqIndex = position;
					TargetManager.CFQ_INDEX=position;
					timeImageView.setFqDescription(fqStrs[position]);
					clearDrawState();
					ActivityRequestContext context = SystemRequestCommand
							.getTimeContentRequestContext(curCommand,
									innerCode,stockCode,stockName,stockMark);
					addRequestToRequestCache(context);
					MobclickAgent.onEvent(DPRTImageActivity.this, getString(R.string.click_fq_item));
					showDialog(Process_Dialog);
				}
			}
		}
	};
	
	/**
	 * Its handleMessage does nothing. deleteWebview uses it only to post a scroll onto the queue
	 * of the thread that created this activity.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};
	
	public void onNightModeChange(boolean onThemeChange){
		super.onNightModeChange(onThemeChange);
		// blockName may be absent from the layout, so it is recolored only when found.
		TextView blockName = (TextView)findViewById(R.id.blockName);
		if(blockName!=null){
			blockName.setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_LISTVIEW_TEXT, onThemeChange));
		}
	}
	
	/** 修改周期按钮的显示（分钟界面还是返回多日界面） */
	public void selectButton(int command) {
		// Minute commands select the minute button and show the period on it. Day, week, month and
		// both time commands select their own button and reset the label. Any other command falls
		// back to the time button.
		if (command == R.string.COMMAND_KL_FIVE_MIN) {
			minuteButton.setText("5分钟");
			selected(R.id.minuteButton,3);
		} else if (command == R.string.COMMAND_KL_FIFTEEN_MIN) {
			selected(R.id.minuteButton,3);
			minuteButton.setText("15分钟");
		} else if (command == R.string.COMMAND_KL_THIRTY_MIN) {
			selected(R.id.minuteButton,3);
			minuteButton.setText("30分钟");
		} else if (command == R.string.COMMAND_KL_HOUR) {
			selected(R.id.minuteButton,3);
			minuteButton.setText("60分钟");
		} else if (command == R.string.COMMAND_LAYOUT_KLINE) {
			selected(R.id.dayButton,3);
			minuteButton.setText("分钟");
		} else if (command == R.string.COMMAND_KL_WEEK) {
			selected(R.id.weekButton,3);
			minuteButton.setText("分钟");
		} else if (command == R.string.COMMAND_KL_MONTH) {
			selected(R.id.monthButton,3);
			minuteButton.setText("分钟");
		} else if(command == R.string.COMMAND_LAYOUT_RT || 
				command == R.string.COMMAND_LAYOUT_RT_ZS) { //分时
			selected(R.id.rtButton,3);
			minuteButton.setText("分钟");
		} else {
			selected(R.id.rtButton,3);
			minuteButton.setText("分钟");
		}
	}
	
	/** 选中rt按钮 */
	public void selectedRtBtn(){
		// Clears the background and sets the normal color on each period button, then marks rtBtn
		// with the selected drawable and color.
		for(int i = 0 ; i < periodBtnIds.length ; i++){
			findViewById(periodBtnIds[i]).setBackgroundDrawable(null);
			((TextView)findViewById(periodBtnIds[i])).setTextColor(ThemeUtils.getColor(DPRTImageActivity.this, 
					ThemeUtils.COLOR_KEY_TAB_BAR_TITLE_N));
		}
		findViewById(R.id.rtBtn).setBackgroundResource(R.drawable.targetbtnselected);
		((TextView)findViewById(R.id.rtBtn)).setTextColor(ThemeUtils.getColor(DPRTImageActivity.this, 
				ThemeUtils.COLOR_KEY_TAB_BAR_TITLE_S));
	}
	
	/** 获取当前命令字索引 */
	private int getPeriodIndex(int curCommand){
		// Defaults to 4, the day index, when the command is not in commandIds. For example, a
		// time-chart command yields 4.
		int index = 4;
		for(int i = 0 ; i < commandIds.length ; i++){
			if(commandIds[i] == curCommand){		
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**自选股取消添加弹框*/
	public void addStock(View view,HashMap<String,Object>hashMap){
		((DaPanImageEventImpl)getEventHandlerInterface()).onClickAddStockLayout(view,hashMap);
	}
	
	/**交易*/
	public void dealStock(View view,HashMap<String,Object>hashMap) {
		// The base handling runs before the trade screen opens.
		super.dealStock(view, hashMap);
		moveNextActivity(TradeHomeActivity.class, null,Utility.DEFAULT_MOVETYEP);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView(){
		// Creates a WebView with JavaScript on, no cache and no saved passwords or form data. On
		// API 17 and later this activity is added to page scripts under the name "javatojs".
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) webView.addJavascriptInterface(this, "javatojs");
		webView.setWebViewClient(new WebViewClient(){
			private boolean isSuccessloading = true;
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean ret =  false;
				// With no logged-in user, loading one of the listed question or answer pages is
				// cancelled and the login screen opens with loginType 22. Other URLs follow the
				// default handling.
				if(Utility.userinfo==null&&(url.equalsIgnoreCase("http://qa.example/m/ajaxresponse/Add_Question.aspx") || url.equalsIgnoreCase("http://qa.example/m/ajaxresponse/Add_Answer.aspx")|| url.equalsIgnoreCase("http://qa.example/m/ajaxresponse/response.aspx")||url.startsWith("http://qa.example/m/article_teacher.aspx")))
				{
					Utility.loginType=22;
					moveNextActivity(LoginMobActivity.class, null,Utility.IMAGE_MOVETYPE);
					ret=true;
				}else{
					ret=super.shouldOverrideUrlLoading(view, url);
				}
				return ret;
			}
			
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				// Reports the URL to analytics and shows the progress dialog for each page load.
				HXDataAnalytics.setURL(url);
				super.onPageStarted(view, url, favicon);
				showDialog(Process_Dialog);
			};
			
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				closeDialog(Process_Dialog);
				if(webView != null){
					// onReceivedError clears isSuccessloading. Then, if that load failed or the
					// network is down, the retry layout replaces the page. The flag is reset for
					// the next load.
					if(!isSuccessloading || !Utility.isNetworkAvailable(DPRTImageActivity.this)){
						webRefreshLinear.setVisibility(View.VISIBLE);
						webView.setVisibility(View.GONE);
					}else{
						webView.setVisibility(View.VISIBLE);
						webRefreshLinear.setVisibility(View.GONE);
					}
					isSuccessloading = true;
				}
			};
			
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				closeDialog(Process_Dialog);
				isSuccessloading = false;
			}
			
		});
		webView.setWebChromeClient(new WebChromeClient() {
		    public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
		    {
		      // Page alerts appear as a native dialog. OK confirms the JsResult, and returning
		      // true tells the WebView the alert was handled.
		      AlertDialog.Builder b = new AlertDialog.Builder(DPRTImageActivity.this).setTitle("错误提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog,
							int which) {
						result.confirm();
					}});
			  b.create();
			  b.show();
		      return true;
		    }
		});
		// Loads the question page for this activity's innerCode.
		webView.loadUrl(" http://qa.example/m/question_click.aspx?stockId_innercode=" + innerCode);
	}
	
	public void addWebview() {
		super.addWebview();
		// Created lazily. It is attached only when it has no parent, because addView rejects a
		// child that already has one.
		if(webView == null){
			initWebView();
		}
		if(webView.getParent() == null){
			contentLinear.addView(webView);
			contentLinear.invalidate();
			scrollViewExtend.invalidate();
		}
	}
	
	public void deleteWebview() {
		super.deleteWebview();
		if(webView != null){
			// Removes the page, then posts the scroll so it runs later, after the removal has been
			// laid out.
			if(webView.getParent() != null){
				contentLinear.removeView(webView);
				handler.post(new Runnable(){
					public void run() {
						scrollViewExtend.fullScroll(View.FOCUS_DOWN);
					}});
			}
		}
	}
	@Override
	protected void refreshWebview(String innerCode) {
		super.refreshWebview(innerCode);
		// Reloads the page for the given code. If no WebView exists yet, it is created, and
		// creation loads the page for the innerCode field.
		if(webView != null){
			webView.loadUrl(" http://qa.example/m/question_click.aspx?stockId_innercode=" + innerCode);
		}else{
			initWebView();
		}
	}
	
	public void onOpenTalriliaZhiFu(String url) {
		// Opens the payment screen, passing the URL as the "url" extra.
		Intent intent = new Intent(this,TalriliaZhifuActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}
}
