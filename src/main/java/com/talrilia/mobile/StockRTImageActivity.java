/*
 * Shows one security's real-time chart or K-line chart on a single screen and switches between the
 * two in place, using the tab buttons and a period popup. Each switch builds a request with
 * SystemRequestCommand, queues it with addRequestToRequestCache and shows the progress dialog. The
 * string classType ("stockRT" or "stockKL") and curCommand are shared state that refresh, onResume
 * and onConfigurationChanged read to decide what to redraw or re-request. setViewsProperty is the
 * setup step, and onNewIntent runs it again with isOnNewIntent set. A background thread looks up
 * the block name and hands the result to the handler. A lazily built WebView is reloaded for the
 * current innerCode and attached or detached through addWebview and deleteWebview.
 */
package com.talrilia.mobile;

import android.annotation.SuppressLint;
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
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.StockBaseInfoTableUtil;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.SystemTimeImageBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.entity.ChangeStockTool;
import com.talrilia.mobile.data.entity.RequestManager;
import com.talrilia.mobile.data.entity.TargetManager;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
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
 * Works mostly through base-class fields such as curCommand, periodIndex, targetIndex, fqIndex and
 * timeImageView, writing them here and reading them back in later callbacks.
 */
public class StockRTImageActivity extends SystemTimeImageBasicActivity{

	private WebView webView;
	private LinearLayout contentLinear;
	private RelativeLayout addStockRel;
	private LinearLayout sellInfo;// 交易/自选的父容器
	private TextView blockName;// 所属的版块名称
	String blockvalue;// 板块名称
	String blockInnerCode;// 板块对应的innerCode
	private LinearLayout detailOutLayout;
	/**
	 * Static, so it is created only once per process, on the first setup, and every instance
	 * shares the same image toast.
	 */
	private static Toast verToast;
	Toast mystockToast;
	Toast toast;
	/**
	 * Starts true and is set false only when setup begins with one of the seven K-line commands.
	 */
	private boolean isShowFiveDish = true;
	/**
	 * Set only by onNewIntent and never cleared, so after the first new intent every later setup
	 * keeps the curCommand read from that intent and skips the one-time table and list
	 * registration.
	 */
	private boolean isOnNewIntent;
	private RelativeLayout popMenuLayout;
	private SwitchBottonOnclickListner bottonOnclickListner;

	private LinearLayout btnLayout;
	private TextView  fiveDishBtn,detailBtn,rtButton,dayButton,weekButton,monthButton,minuteButton;
	private RelativeLayout fiveDishBtnLayout,detailBtnLayout;
	private LinearLayout webRefreshLinear;
	private Dialog dialog;
	private ListView listView;
	private ContentAdapter contentAdapter;
	/**
	 * Backing list for ContentAdapter. setStrList may replace the reference, and both the dialog's
	 * dismiss listener and a period selection clear it.
	 */
	private List<String> strList = new ArrayList<String>();
	/**
	 * Matches commandIds position for position. For example, index 4 is the daily entry for
	 * COMMAND_LAYOUT_KLINE, which is also the fallback index in getPeriodIndex.
	 */
	private String[] periodStrs = new String[] {"5分钟", "15分钟", "30分钟", "60分钟", "日线", "周线", "月线" };
	/**
	 * Holds only the first four periods, so positions 0 to 3 in the popup map directly onto
	 * commandIds 0 to 3.
	 */
	private String[] periodMinutesStrs = new String[] {"5分钟", "15分钟", "30分钟", "60分钟" };
	/**
	 * Matches targetIds position for position, and changeTarget wraps its index over this length.
	 */
	private String[] targetStrs = new String[] { "VOL", "MACD",  "KDJ", "RSI", "BIAS", "CCI" };
	/**
	 * Indexed by fqIndex, which is mirrored in TargetManager.CFQ_INDEX.
	 */
	private  String[] fqStrs = new String[] { "复权", "后复权", "除权" };
	public int[] commandIds = new int[] { R.string.COMMAND_KL_FIVE_MIN, R.string.COMMAND_KL_FIFTEEN_MIN, R.string.COMMAND_KL_THIRTY_MIN, 
			R.string.COMMAND_KL_HOUR, R.string.COMMAND_LAYOUT_KLINE, R.string.COMMAND_KL_WEEK, R.string.COMMAND_KL_MONTH };
	private int[] targetIds = new int[] { R.string.COMMAND_KL_VOL, R.string.COMMAND_KL_MACD, R.string.COMMAND_KL_KDJ, R.string.COMMAND_KL_RSI, 
			R.string.COMMAND_KL_BIAS, R.string.COMMAND_KL_CCI };
	private TextView contentTitleView;
	private int itemWidth;// 菜单项宽度
	private int itemHeight;// 菜单项高度
	
	private ScrollView scrollViewExtend;
	
	/**
	 * True while the background block-name lookup is in flight. The block layout click refuses to
	 * navigate during that time so it never uses a stale block code.
	 */
	private boolean isSerchBlockName=false;
	/**
	 * The Handler is bound to the thread that creates the activity, so the text updates here run
	 * on the UI thread even though getBlockName posts from a worker. Message 1000 carries a
	 * String[] of {name, innerCode}, and message 2000 means no usable result.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000: 
			    isSerchBlockName=false;	
				String value[] = (String[]) msg.obj;
			    blockvalue = value[0];
				blockInnerCode = value[1];
				if(!CommonUtils.isNull(blockvalue)){
				    // Names of more than four characters are split after the fourth, and anything
				    // past the eighth is dropped. For example, "ABCDEF" becomes "ABCD\nEF" and
				    // "ABCDEFGHIJ" becomes "ABCD\nEFGH".
				    if(blockvalue.length()>4){
					    if(blockvalue.length()<=8){
						String one=blockvalue.substring(0, 4);
						String two=blockvalue.substring(4, blockvalue.length());
						String textStr=new StringBuilder(one).append("\n").append(two).toString();
						// Turns any literal backslash-n pair that is still in the name into a real
						// line break.
						textStr=textStr.replace("\\n", "\n");
						blockName.setText(textStr);
					    }else{
						 String one=blockvalue.substring(0, 4);
						String two=blockvalue.substring(4, 8);
						String textStr=new StringBuilder(one).append("\n").append(two).toString();
						textStr=textStr.replace("\\n", "\n");
						blockName.setText(textStr);	
					    }
				    }else{
					    blockName.setText(blockvalue);
				    }
				}else{
					// An empty name is normalized to null and the label is not touched, so it
					// keeps whatever it showed before.
					blockvalue = null;
				}
				if (CommonUtils.isNull(blockInnerCode)) {
					blockInnerCode = null;
				}
				break;
			// Reached when the lookup returned nothing or a string that did not split into exactly
			// two parts. Both fields are cleared and a placeholder is shown.
			case 2000:
				 isSerchBlockName=false;
				 blockvalue = null;
				 blockInnerCode = null;
				 blockName.setText("----");
				break;
			}
		}
	};

	/**
	 * Chooses which list the popup shows and how ContentAdapter highlights it: 0 means periods, 1
	 * means targets, 2 means fq modes. It is -1 until a menu is first opened.
	 */
	private int tag = -1;
	
	// 弹出菜单项的点击：0 K线周期，1 指标，2 除复权
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Picking the period that is already active only dismisses the dialog. A different
			// period dismisses it, clears the list, then requests that K-line. Because the list
			// holds only the minute periods, position runs from 0 to 3.
			if (tag == 0) {
				if (curCommand != commandIds[position]) {
					if (dialog != null) {
						dialog.dismiss();
						strList.clear();
					}
					periodIndex = position;
					requestKlData(commandIds[position], position);
				} else if (dialog != null) {
					dialog.dismiss();
					strList.clear();
				}
			} else if (tag == 1) {
				targetIndex = position;
				timeImageView.setTargetDescription(targetStrs[position]);
				onKLineAnalyse(targetIds[position]);
				selected(targetBtnIds[position], 1);
				MobclickAgent.onEvent(StockRTImageActivity.this, getString(R.string.click_target_item));
			} else if (tag == 2 && fqIndex != position) {
				fqIndex = position;
				TargetManager.CFQ_INDEX = position;
				timeImageView.setFqDescription(fqStrs[position]);
				clearDrawState();
				ActivityRequestContext context = SystemRequestCommand.getTimeContentRequestContext(curCommand,
						innerCode, stockCode, stockName, stockMark);
				addRequestToRequestCache(context);
				MobclickAgent.onEvent(StockRTImageActivity.this, getString(R.string.click_fq_item));
				showDialog(Process_Dialog);
			}
			// The inline popup is hidden after every selection, including ones made in the dialog
			// list.
			popMenuLayout.setVisibility(View.GONE);
		}
	};

	@Override
	public String setLayoutName() {
		// Both base-class fields are set before delegating so that the base layout lookup sees
		// them.
		this.isshowpmd = 1;
		this.LayoutNameId = 3;
		return super.setLayoutName();
	}

	@Override
	public String SetViewOnClickListener() {
		// A comma-separated list of view names for the base class to wire to click handling, with
		// the base class's own list appended after the last comma.
		return "fiveDishBtn,detailBtn,rtLayout,m5BtnLayout,m15BtnLayout,m30BtnLayout,m60BtnLayout,dayBtnLayout,weekBtnLayout,monthBtnLayout,"
				+ "periodBtnLayout,targetBtnLayout,maBtnLayout,bollBtnLayout,volBtnLayout,kdjBtnLayout,macdBtnLayout,rsiBtnLayout,biasBtnLayout,"
				+ "buyBtn,"
				+ "cciBtnLayout," + super.SetViewOnClickListener();
	}

	/**
	 * Everything inside the try stops at the first exception, and the rest of setup is skipped.
	 * The cookie setup after the catch still runs.
	 */
	@Override
	public void setViewsProperty() {
		
		try{
		Utility.isOncreate = true;
		// 记录当前的命令
		if (!isOnNewIntent) {
			// On a new intent, curCommand has already been taken from the intent's request in
			// onNewIntent, so it is not overwritten here.
			curCommand = initRequest.getRequestID();
		}
		
		// The seven commands in commandIds switch the screen to K-line mode, hide the fiveDish
		// quote and map the command to its period index. Any other command is treated as real-time
		// and keeps the global KL_INDEX.
		if(curCommand == R.string.COMMAND_LAYOUT_KLINE || curCommand == R.string.COMMAND_KL_WEEK
				||curCommand == R.string.COMMAND_KL_MONTH||
				curCommand == R.string.COMMAND_KL_FIVE_MIN|| 
				curCommand == R.string.COMMAND_KL_FIFTEEN_MIN||
				curCommand == R.string.COMMAND_KL_THIRTY_MIN||
				curCommand == R.string.COMMAND_KL_HOUR){
			    this.classType="stockKL";
			    isShowFiveDish = false;// K线界面不显示五档报价
			    allImageRectBoo=true;
				periodIndex=getPeriodIndex(curCommand);
		}else{
			this.classType="stockRT";
			periodIndex=TargetManager.KL_INDEX;
		}
		
		contentLinear = (LinearLayout) findViewById(R.id.contentLinear);
		detailOutLayout=(LinearLayout)viewHashMapObj.get("detailOutLayout");
		int exchge=Utility.getStockType(stockCode, stockMark);
		blockName=(TextView)viewHashMapObj.get("blockName");
		blockName.setTextSize(getInfoFontSize());
		addStockRel=(RelativeLayout)viewHashMapObj.get("addStockLayout");
		// Starts the asynchronous block-name lookup before base setup. The label is filled in
		// later by the handler.
		getBlockName(innerCode, exchge);
		
		super.setViewsProperty();
		Utility.isFromOtherMenu=false;
		Utility.isbackFromLoginToCrank = false;
	
		this.webRefreshLinear=(LinearLayout)findViewById(R.id.webRefreshLinear);
		
		
		// Applies the current orientation's layout right away. This call also creates the WebView
		// if none exists yet.
		onConfigurationChanged(getResources().getConfiguration());
		
		timeImageView.setIsShowAverageLine(true);
		timeImageView.setDrawingCacheEnabled(false);
		
		// Chooses the delete or add icon depending on whether this innerCode is already in the
		// recent-stock list.
		if (Utility.isHaveStock(innerCode, Utility.shareStockRecent)) {
			ImageView tempImage = (ImageView) findViewById(R.id.addStock);
			tempImage.setBackgroundResource(R.drawable.deletestock);
		} else {
			ImageView tempImage = (ImageView) findViewById(R.id.addStock);
			tempImage.setBackgroundResource(R.drawable.addstock);
		}
		
		//记录当前的Activity
		curClass=StockRTImageActivity.class;
		if(classType=="stockRT"){
			// Only real-time mode resets this flag to false. requestRtData sets it to true when it
			// switches in place.
			ChangeStockTool.getInstance().setDestroyKL(false);
		}
		// The tab row is 30dp tall, and each of the two tabs is half the right-hand width. For
		// example, at density 2 with a layoutWidth of 400, each tab layout is 200x60 px and each
		// button inside it is 196x56 px.
		int heightValue=(int)(30*displayMetrics.density);
		int layoutWidth = getRightRect(fiveDishFontSize);
		int width=layoutWidth/2;
		rtButton=(TextView)viewHashMapObj.get("rtButton");
		dayButton=(TextView)viewHashMapObj.get("dayButton");
		weekButton=(TextView)viewHashMapObj.get("weekButton");
		monthButton=(TextView)viewHashMapObj.get("monthButton");
		minuteButton=(TextView)viewHashMapObj.get("minuteButton");
		
		
		// One listener instance dispatches on view id for the period tabs, the block layout and
		// the web retry area.
		bottonOnclickListner = new SwitchBottonOnclickListner();
		rtButton.setOnClickListener(bottonOnclickListner);
		dayButton.setOnClickListener(bottonOnclickListner);
		weekButton.setOnClickListener(bottonOnclickListner);
		monthButton.setOnClickListener(bottonOnclickListner);
		minuteButton.setOnClickListener(bottonOnclickListner);
		addStockRel.setOnClickListener(bottonOnclickListner);
		webRefreshLinear.setOnClickListener(bottonOnclickListner);
		
		getResources();	
		
		// The inline list shares contentAdapter and itemListener with the dialog list built in
		// initPopMenuWindow, so both read the same strList and tag.
		listView = (ListView) viewHashMapObj.get("contentListView");
		listView.setDivider(ThemeUtils.getDrawable(this, ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_DIVIDER));
		listView.setDividerHeight(2);
		contentAdapter = new ContentAdapter(this);
		listView.setAdapter(contentAdapter);
		listView.setOnItemClickListener(itemListener);
		popMenuLayout = (RelativeLayout) viewHashMapObj.get("popMenuLayout");
		
		View pc=popMenuLayout.findViewById(R.id.popContentView);
		pc.setBackgroundColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_APP_BG));
		pc.invalidate();
		contentTitleView = (TextView)viewHashMapObj.get("contentTitle");
		targetIndex = TargetManager.TARGET_FOOTER_INDEX;
		topTargetIndex = TargetManager.TARGET_HEADER_INDEX;
		// Menu items are half the screen width. The height of 40 is in dp and is scaled by density
		// where it is used.
		itemWidth = Utility.screenWidth / 2;
		itemHeight = 40;
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(params);
		contentTitleView.setMinimumWidth(itemWidth - 2);
		contentTitleView.setMinimumHeight((int) (itemHeight * displayMetrics.density));
		fqIndex=TargetManager.CFQ_INDEX;
		btnLayout=(LinearLayout)viewHashMapObj.get("btnLayout");
		btnLayout.getLayoutParams().width=layoutWidth;
		btnLayout.getLayoutParams().height=heightValue;
		
		fiveDishBtnLayout=(RelativeLayout)viewHashMapObj.get("fiveDishBtnLayout");
		detailBtnLayout=(RelativeLayout)viewHashMapObj.get("detailBtnLayout");
		fiveDishBtnLayout.getLayoutParams().width=width;
		fiveDishBtnLayout.getLayoutParams().height=heightValue;
		detailBtnLayout.getLayoutParams().width=width;
		detailBtnLayout.getLayoutParams().height=heightValue;
		
		fiveDishBtn=(TextView)viewHashMapObj.get("fiveDishBtn");
		detailBtn=(TextView)viewHashMapObj.get("detailBtn");
		fiveDishBtn.getLayoutParams().width=width-4;
		fiveDishBtn.getLayoutParams().height=heightValue-4;
		detailBtn.getLayoutParams().width=width-4;
		detailBtn.getLayoutParams().height=heightValue-4;
		
		// The fiveDish tab starts selected and the detail tab unselected.
		fiveDishBtn.setBackgroundResource(ThemeUtils.getDrawableRes(this,ThemeUtils.IMAGE_KEY_TAB_BAR_ITEM_SELECTED_BG));
		detailBtn.setBackgroundDrawable(null);
		fiveDishBtn.setTextColor(ThemeUtils.getColor(this,ThemeUtils.COLOR_KEY_TAB_BAR_TITLE_S));
		detailBtn.setTextColor(ThemeUtils.getColor(this,ThemeUtils.COLOR_KEY_TAB_BAR_TITLE_N));
		
		this.hideTradeLayout();
		
		findViewById(R.id.spaceView).setVisibility(View.GONE);
		scrollViewExtend=(ScrollView) findViewById(R.id.scrollContent);
		// Returning true consumes the touch. In horizontal mode the scroll view therefore cannot
		// scroll, which leaves gestures to the chart, while in portrait it scrolls normally.
		scrollViewExtend.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//true禁止滚动
				return isHorizontalBoo;
			}
		});
		
		//添加table和初始化table的数据
		if(!isOnNewIntent){
			StockImageEventImpl.initTable(this, viewHashMapObj, infoFontSize);
			//把当前的Activity加入列表
			Utility.stockRtActivityList.add(this);
			ChangeStockTool.getInstance().addActivityList(this);
		}
		
		selected(R.id.periodBtn);
		targetBtn.setTextColor(ImageUtil.colorUnchange);
		targetBtn.setEnabled(true);
		
		//判断当前是否是运营的界面
		Utility.yygType=initRequest.getType();
		// The global list keeps activities only while the request type stays YYG. Any other type
		// empties it.
		if(R.string.COMMAND_LAYOUT_YYG==Utility.yygType){
			//加入运营app的manager
			Utility.yygActivityList.add(this);
		}else{
			Utility.yygActivityList.clear();
		}
		
		//五档行情的初始化
		if(stockCode.startsWith("IF")){
			offerCommand=R.string.COMMAND_STOCKFUTURES_OFFER;
		}else if ("".equals(stockCode)) {
			offerCommand=R.string.COMMAND_STOCK_OFFER;
		} else if (stockCode.length() <= 5) {
			offerCommand=R.string.COMMAND_HK_STOCK_OFFER;
		} else {
			offerCommand=R.string.COMMAND_STOCK_OFFER;
		}
		
		// Marks "6", "7" and "8" override the code-based choice with the fund command.
		if (stockMark!=null && (stockMark.equals("6")|| stockMark.equals("7") || stockMark.equals("8"))) {
			offerCommand=R.string.COMMAND_FUND_OFFER;
		}
		
		if(mystockToast==null){
			mystockToast=Toast.makeText(this,getText(R.string.networkInfo).toString(), Toast.LENGTH_SHORT);
		}
		
		if(toast==null){
			toast=Toast.makeText(this, "竖屏返回", Toast.LENGTH_SHORT);
		}
		
		if(verToast==null){
			verToast=Toast.makeText(this, "", Toast.LENGTH_SHORT);
			verToast.setGravity(Gravity.CENTER, 0, 0);
			ImageView imageCodeProject = new ImageView(this);
			imageCodeProject.setImageResource(R.drawable.changeimg);
			verToast.setView(imageCodeProject);
		}

		
		// Futures-bond real-time screens request the JSON price and use the bond deal command as
		// offerCommand, overriding the choice made above. All other screens queue an fq request
		// instead.
		if(initRequest.getRequestID()==R.string.COMMAND_FUTURES_BOND_RT){
			RequestManager.requestJsonPrice(this, innerCode,stockCode,stockMark);
			offerCommand=R.string.COMMAND_FUTURES_BOND_DEAL;
		}else{
			// 组装OK开始发送请求(请求前复权)
			ActivityRequestContext contxt1 = SystemRequestCommand.getStcokFQRequestContext(R.string.COMMAND_STOCK_FQ, innerCode);
			addRequestToRequestCache(contxt1);
		}
		// Highlights the tab for curCommand, requests the offer data and records the command
		// against innerCode in a global map that other steps in this activity also update.
		selectButton(curCommand);
		RequestManager.requestStockOffer(this, offerCommand,innerCode,stockCode,stockMark);
		if(innerCode!=null){
		    Utility.stockCommands.put(innerCode, curCommand);
		}
		// Waits 500 ms off the UI thread. If screenType is 1, the network is up and the one-time
		// flag is still set, it shows the image toast once and clears the flag.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				if (screenType == 1&&Util.isNetworkConnected()
						&&Util.isShowLandspaceInfo) {
					Util.toastCancel(verToast);
					verToast.show();
					Util.isShowLandspaceInfo=false;
				}
			}
		}).start();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Placed after the catch so that cookie acceptance and syncing happen even when setup
		// failed part way.
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().setAcceptCookie(true);
		CookieSyncManager.getInstance().sync();
		
	}

	
	
	/**
	 * Reapplies the footer target stored in TargetManager, re-highlights the buttons, restarts the
	 * block lookup and reloads the web page. It then marks rtBtn in real-time mode, or the period
	 * button plus two reset ImageUtil flags in K-line mode.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// setTarget also reloads topTargetIndex from TargetManager and redraws the chart with the
		// current imageEntity.
		setTarget(TargetManager.TARGET_FOOTER_INDEX);
		selected(targetBtnIds[targetIndex], 1);
		selected(topTargetBtnIds[topTargetIndex], 2);
		int exchge = Utility.getStockType(stockCode, stockMark);
		getBlockName(innerCode, exchge);
		
		if(innerCode!=null){
		    Utility.stockCommands.put(innerCode, curCommand);
		}
		
		if("stockRT"==classType){
			((TextView)findViewById(R.id.rtBtn)).setTextColor(Color.WHITE);
			findViewById(R.id.rtBtn).setBackgroundResource(R.drawable.targetbtnselected);
			StockImageEventImpl.isShowDialogBoo=false;
		}else if("stockKL"==classType){	
			selected(periodBtnIds[periodIndex], 0);
			ImageUtil.isStartRequestMoreBoo=false;
			ImageUtil.isKLDataEndBoo=false;
		}
		
		refreshWebview(innerCode);
		scrollViewExtend=(ScrollView) findViewById(R.id.scrollContent);
		if(scrollViewExtend!=null){
			// Scrolls back to just inside the top-left of the content each time the screen
			// resumes.
			scrollViewExtend.scrollTo(10, 10);
		}
	}
	
	public boolean isRegisterReceiver() {
		return true;
	}

	/*
	 * 重写设置事件响应
	 */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getStockImageInterface();
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	public boolean isNeedBindService() {
		return true;
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void initWebView() {
		webView = new WebView(this);
		WebSettings webSettings = webView.getSettings();
		webView.getSettings().setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		webView.getSettings().setSavePassword(false);// 不记住密码
		webView.getSettings().setSaveFormData(false);
		
		// The activity is exposed to page scripts under the name "javatojs" only on API 17 and
		// above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) webView.addJavascriptInterface(this, "javatojs");
		
		webView.setWebViewClient(new WebViewClient() {//设置网页的事件监听类
			// Set false by onReceivedError and read and reset to true in onPageFinished, so a
			// single failed load shows the retry area and the next load starts out hopeful again.
			private boolean isSuccessloading=true;
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// With no logged-in user, three exact endpoints and one path prefix are not
				// loaded. Instead, login opens with loginType 22, and returning true stops the
				// WebView from loading them.
				if(Utility.userinfo==null&&(url.equalsIgnoreCase("http://tg.quotes.example/m/ajaxresponse/Add_Question.aspx")||
						url.equalsIgnoreCase("http://tg.quotes.example/m/ajaxresponse/Add_Answer.aspx")||
						url.equalsIgnoreCase("http://tg.quotes.example/m/ajaxresponse/response.aspx")||
						url.startsWith("http://tg.quotes.example/m/article_teacher.aspx"))){
					//未登录时跳转到登录界面
					Utility.loginType=22;
					moveNextActivity(LoginMobActivity.class, null, Utility.IMAGE_MOVETYPE);
					return true;
				}
	            return super.shouldOverrideUrlLoading(view, url);
	        }
	        
	        public void onPageStarted(WebView view, String url, Bitmap favicon){
	        	HXDataAnalytics.setURL(url);
	        	super.onPageStarted(view, url, favicon);
	        	// The progress dialog is shown for every page load and closed in onPageFinished or
	        	// onReceivedError.
	        	showDialog(Process_Dialog);
	        }
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				closeDialog(Process_Dialog);
				if (webView != null) {
					// The page is shown only when no error occurred and the network is available.
					// Otherwise the retry area replaces it, and clicking that area reloads.
					if (isSuccessloading&&Utility.isNetworkAvailable(StockRTImageActivity.this)) {
						webView.setVisibility(View.VISIBLE);
						webRefreshLinear.setVisibility(View.GONE);
					} else {
						webRefreshLinear.setVisibility(View.VISIBLE);
						webView.setVisibility(View.GONE);
					}
					isSuccessloading=true;
				}
			}
           public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				closeDialog(Process_Dialog);
				isSuccessloading=false;
			}
		});
		
		webView.setWebChromeClient(new WebChromeClient() {// 设置网页Console的监听类
			// Shows page alerts as a native dialog and confirms the JsResult on OK so the script
			// can continue. Returning true keeps the WebView from showing its own alert.
			public boolean onJsAlert(WebView view, String url, String message,final JsResult result) {
				AlertDialog.Builder b = new AlertDialog.Builder(StockRTImageActivity.this).setTitle("错误提示")
						.setMessage(message).setPositiveButton("确定",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int which) {
								result.confirm();
							}
						});
				b.create();
				b.show();
				return true;
			}
		});
		webView.loadUrl(" http://tg.quotes.example/m/question_click.aspx?stockId_innercode="+innerCode);
	}
	
	
	/**
	 * Reloads the existing WebView for the new innerCode. If there is none, it creates one, and
	 * creation starts the load itself.
	 */
	protected void refreshWebview(String innerCode){
		 super.refreshWebview(innerCode);
		 if(webView!=null){
			webView.loadUrl(" http://tg.quotes.example/m/question_click.aspx?stockId_innercode="+innerCode);
		 }else{
			this.initWebView();
		 }
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 判断是横屏还是竖屏
		setScreenType(newConfig.orientation);
		
		contentLinear=(LinearLayout)findViewById(R.id.contentLinear);
		scrollViewExtend=(ScrollView) findViewById(R.id.scrollContent);
		
		if(webView==null){
			this.initWebView();
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if(menuPopWindow != null&&menuPopWindow.isShowing()){
				menuPopWindow.dismiss();
			}
			//隐藏除了K线图以外的其他布局 
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			findViewById(R.id.topLinearLayout).setVisibility(View.GONE);
			findViewById(R.id.timeTopLayout).setVisibility(View.GONE);
			findViewById(R.id.klAndRtSelected).setVisibility(View.GONE);
			findViewById(R.id.menul).setVisibility(View.GONE);
			findViewById(R.id.pmdcommon).setVisibility(View.GONE);
			
			findViewById(R.id.submenu).setVisibility(View.GONE);
			findViewById(R.id.fiveShareLayout).setVisibility(View.GONE);
			
			findViewById(R.id.topTable).setVisibility(View.VISIBLE);
			findViewById(R.id.analyseLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.analyseLayoutShadom).setVisibility(View.VISIBLE);
			hideShareLayout();
			timeImageView.setHorizontalBoo(true);
			findViewById(R.id.periodLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.targetLayout).setVisibility(View.GONE);
			selected(R.id.periodBtn);
			if("stockRT"==classType){
				selectedRtBtn();
			}else if("stockKL"==classType){
				// Re-highlights the active period, since the period layout becomes visible in
				// landscape.
				selected(periodBtnIds[periodIndex], 0);
			}
			isHorizontalBoo=true;
			MobclickAgent.onEvent(this,getString(R.string.rt_rotate_hScreen));
		} else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			findViewById(R.id.topLinearLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.timeTopLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.klAndRtSelected).setVisibility(View.VISIBLE);
			findViewById(R.id.menul).setVisibility(View.VISIBLE);
			findViewById(R.id.pmdcommon).setVisibility(View.VISIBLE);
			
			Utility.isSubMenuVisible=false;
			findViewById(R.id.submenu).setVisibility(View.GONE);
			// allImageRectBoo is true in K-line mode, so the fiveShare layout reappears in
			// portrait only for the real-time chart.
			if(!allImageRectBoo){
				findViewById(R.id.fiveShareLayout).setVisibility(View.VISIBLE);
			}
			findViewById(R.id.topTable).setVisibility(View.GONE);
			findViewById(R.id.analyseLayout).setVisibility(View.GONE);
			findViewById(R.id.analyseLayoutShadom).setVisibility(View.GONE);
			timeImageView.setHorizontalBoo(false);
			isHorizontalBoo=false;
		}
		screenChange();
		// screenChange and updateWebview run after the orientation branch so that they see the
		// updated isHorizontalBoo.
		this.updateWebview(isHorizontalBoo);
	}
	
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
	// Back with screenType 2 shows the hint toast and is consumed. Back while the share layout is
	// open only closes it. While the push flag is set, any key release clears the flag, opens
	// CLHActivity and finishes this screen. All other keys go to the base class.
	if (2==screenType&& keyCode == KeyEvent.KEYCODE_BACK) {
		Util.toastCancel(toast);
		toast.show();
	} else if (keyCode == KeyEvent.KEYCODE_BACK  && isShowShareLayout()) {
			hideShareLayout();
	} else if(Util.isFromPushCLHBoo){
			Util.isFromPushCLHBoo=false;
			moveNextActivity(CLHActivity.class, null, Utility.DEFAULT_MOVETYEP);
			this.finish();
		}else{	
			return super.onKeyUp(keyCode, event);
		}
	return true;
    }
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String action = intent.getAction();
		// Intents carrying this activity's own action are ignored. Any other intent clears the
		// drawing, takes curCommand from the bundled initRequest, lets the base class re-read the
		// bundle and runs setup again.
		if(action==null || !"com.talrilia.moble.stock.image".equals(action)){//用户点击了别的界面则进行状态清理
			clearDrawState();
			isOnNewIntent = true;
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				ActivityRequestContext request = (ActivityRequestContext) bundle.getSerializable("initRequest");
				curCommand = request.getRequestID();
			}
			super.getInitBundle(intent);
			this.setViewsProperty();
		}
	}
	
	
	
	
	
    public void onPause() {
	// Clears the push flag so a later key release does not redirect, and cancels all three toasts
	// so none outlives the screen.
	super.onPause();		
	MobclickAgent.onPause(this);
	Util.isFromPushCLHBoo=false;	
	toast.cancel();
	verToast.cancel();
	mystockToast.cancel();
    }
    
    protected void onDestroy() {
		// mystockToast is not cancelled here; onPause has already done that.
		super.onDestroy();
		toast.cancel();
		verToast.cancel();
    }
    
    public void showMystockInfo(){
	// Cancels any toast that is showing through Util before showing the network message, so
	// repeated calls do not queue up.
	Util.toastCancel(mystockToast);
	mystockToast.show();
    }
   
    public boolean isShowFiveDish() {
	return isShowFiveDish;
    }

    public void setShowFiveDish(boolean isShowFiveDish) {
	this.isShowFiveDish = isShowFiveDish;
    }
   
   
   
	// 刷新
	@Override
	protected void refresh() {
		if("stockRT"==classType){
			ActivityRequestContext contxt = SystemRequestCommand
					.getTimeContentRequestContext(curCommand, innerCode,
							stockCode, stockName, stockMark);
			contxt.setNeedRefresh(true);
			addRequestToRequestCache(contxt);
			if(initRequest.getRequestID()==R.string.COMMAND_FUTURES_BOND_RT){
				RequestManager.requestJsonPrice(this, innerCode,stockCode,stockMark);
			}
			RequestManager.requestStockOffer(this, offerCommand,innerCode,stockCode,stockMark);
			
		}else if("stockKL"==classType){
			//发送请求 发请求到工厂里面拼装(不需要刷新)
			ActivityRequestContext context=SystemRequestCommand.getTimeContentRequestContext(curCommand, innerCode, stockCode, stockName, stockMark);
			addRequestToRequestCache(context);
		}
		showDialog(Process_Dialog);
	}
	
	@Override
	public void hideTradeLayout() {
		if(stockMark==null || "".equals(stockMark) ||
				"1".equals(stockMark)||"2".equals(stockMark)){
			stockCode.startsWith("H");
		}
	}
	
	
	// 弹出菜单是否显示
    public boolean isShowMenu() {
		return popMenuLayout.isShown();
    }

    /**
     * 隐藏弹出菜单
     */
	protected void hideMenu() {
		popMenuLayout.setVisibility(View.GONE);
	}

	/**
	 * Tag 0 lists only the minute periods, and tag 2 lists the fq modes. Tag 1 opens
	 * TargetActivity and shows no popup, but it is still stored. Any tag other than 1 makes the
	 * popup visible, even when its list stays empty.
	 */
	protected void exchangeLineType(int tag){
		this.tag = tag;
		strList.clear();
		if (tag == 0) {
			contentTitleView.setText("K线周期");
			Collections.addAll(strList, periodMinutesStrs);
			MobclickAgent.onEvent(this,getString(R.string.kl_click_period));
		} else if (tag == 1) {
			moveNextActivity(TargetActivity.class, null);
			MobclickAgent.onEvent(this,getString(R.string.kl_click_target));
		} else if (tag == 2) {
			contentTitleView.setText("除复权");
			Collections.addAll(strList, fqStrs);
			MobclickAgent.onEvent(this,getString(R.string.kl_click_fq));
		}
		if(tag!=1){
			setStrList(strList);
			popMenuLayout.setVisibility(View.VISIBLE);
			
		}
	}
	
	//设置底部菜单项的数据
	public void setStrList(List<String> strList) {
		// The adapter reads the outer field directly, so swapping the reference and notifying is
		// enough for it to show the new list.
		this.strList = strList;
		// 重新设置ContentAdapter
		contentAdapter.notifyDataSetChanged();
	}
	
	// 设置当前的指标
	private void setTarget(int position) {
		// The position must be a valid index into targetIds, 0 to 5. Otherwise the array access
		// throws, the exception is printed, and the later highlight and redraw steps are skipped.
		try {
			targetIndex = position;
			timeImageView.setTargetDescription(targetStrs[position]);
 			this.onKLineAnalyse(targetIds[position]);
			// 设置底部指标的颜色
			selected(targetBtnIds[position], 1);
			// 设置顶部的指标颜色
			topTargetIndex = TargetManager.TARGET_HEADER_INDEX;
			selected(topTargetBtnIds[topTargetIndex],2);
			timeImageView.setImageData(imageEntity, true);
			timeImageView.invalidate();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	   // 获取实时数据
		public void  requestRtData(){
			// Does nothing beyond the tab highlight when the real-time command is already active.
			// setRequestParams decides requestClass, and a DPRTImageActivity target means
			// switching to that activity instead of redrawing here.
			selected(R.id.rtButton,3);
			minuteButton.setText("分钟");
			findViewById(R.id.fiveDishLayout).invalidate();
			if(curCommand!=R.string.COMMAND_LAYOUT_RT){
				this.setRequestParams(stockCode, stockMark);
				if(requestClass==DPRTImageActivity.class){
					ActivityRequestContext contxt = SystemRequestCommand
					.getTimeContentRequestContext(getRequestCommand(), innerCode,
							stockCode, stockName, stockMark);
					contxt.setNeedRefresh(true);
					moveSwitchActivity(getRequestClass(), contxt);
					// Finishes with the switch animation only when the target class differs from
					// the one recorded for this screen.
					if(!(curClass.getSimpleName()).equals(getRequestClass().getSimpleName())){
						overridePendingTransition(R.anim.switchstockin, R.anim.switchstockout);
						finish();
					}
				}else{
					// Switches to real-time in place: it resets the draw type, mode and body
					// rectangle, clears the previous drawing and shows fiveShare only in portrait
					// before queueing the request.
					ChangeStockTool.getInstance().setDestroyKL(true);
					timeType = -1;
					classType="stockRT";
					bodyLayoutRect=null;
					this.clearDrawState();
					waterLineView.invalidate();
					timeImageView.invalidate();
					if(!isHorizontalBoo){
						findViewById(R.id.fiveShareLayout).setVisibility(View.VISIBLE);
					}
					allImageRectBoo=false;
					selectedRtBtn();
					showDialog(Process_Dialog);
					// 发送请求 发请求到工厂里面拼装
					ActivityRequestContext contxt = SystemRequestCommand
							.getTimeContentRequestContext(getRequestCommand(), innerCode,
									stockCode, stockName, stockMark);
					// The draw type comes from the new context's time type through
					// ImageUtil.getDrawType.
					timeType=ImageUtil.getDrawType(contxt.getTimeType());
					contxt.setNeedRefresh(true);
					addRequestToRequestCache(contxt);
					setCurCommand(getRequestCommand());
					
					if(innerCode!=null){
						Utility.stockCommands.put(innerCode, curCommand);
					}
					
					if(initRequest.getRequestID()==R.string.COMMAND_FUTURES_BOND_RT){
						RequestManager.requestJsonPrice(this, innerCode,stockCode,stockMark);
					}
				
					// 重新向服务发送获取五档数据的命令
					RequestManager.requestStockOffer(this, offerCommand,innerCode,stockCode,stockMark);
					// Runs in the now-active stockRT mode, so it queues the time request and offer
					// request again and shows the dialog.
					refresh();
				}
			}
		}
	
	public void requestKlData(int tempCommand,int index){
		// Returns early when the command is unchanged, so choosing the active period again neither
		// clears nor re-requests. A change resets bodyLayoutRect so the layout is measured again.
		if(curCommand!=tempCommand&&classType=="stockRT"){
			curCommand=tempCommand;
			bodyLayoutRect = null;
		}else if(curCommand==tempCommand){
			return;
		}else if(curCommand!=tempCommand&&classType=="stockKL"){
			curCommand=tempCommand;
			bodyLayoutRect = null;
		}
		selectButton(curCommand);
	    classType="stockKL";
	    periodIndex=index;
	    // 设置当前的K线名称
	    timeImageView.setTargetDescription(targetStrs[targetIndex]);
	    // For example, the day button passes index 4, so the chart label becomes periodStrs[4] and
	    // KL_INDEX stores 4 for the next real-time to K-line switch.
	    timeImageView.setKlDescription(periodStrs[periodIndex]);
	    timeImageView.setFqDescription(fqStrs[fqIndex]);
		TargetManager.KL_INDEX=periodIndex;
		this.onKLineAnalyse(targetIds[TargetManager.TARGET_FOOTER_INDEX]);
		selected(periodBtnIds[periodIndex], 0);
		selected(topTargetBtnIds[topTargetIndex], 2);
		selected(targetBtnIds[targetIndex], 1);
		// 每次请k线之前必需把之前画的东西清空掉
		clearDrawState();
		ActivityRequestContext context = SystemRequestCommand
				.getTimeContentRequestContext(curCommand,
						getInnerCode(), getStockCode(), getStockName(),
						getStockMark());
		timeType=ImageUtil.getDrawType(context.getTimeType());
		if(innerCode!=null){
		    Utility.stockCommands.put(innerCode, curCommand);
		}
		addRequestToRequestCache(context);
		
		// An fq request is queued for marks that are null, empty, "1" or "2", the same set used by
		// hideTradeLayout. Other marks get only the K-line request.
		if(stockMark==null || "".equals(stockMark) || "1".equals(stockMark)||"2".equals(stockMark)){
			// 组装OK开始发送请求(请求前复权)
			ActivityRequestContext contxt = SystemRequestCommand.getStcokFQRequestContext(R.string.COMMAND_STOCK_FQ, innerCode);
			contxt.setNeedRefresh(true);
			addRequestToRequestCache(contxt);
		}
		
		showDialog(Process_Dialog);
	}

	// 切换到下一个指标
	protected void changeTarget() {
		// Cycles through the targets. For example, index 5 (CCI) wraps back to 0 (VOL).
		targetIndex++;
		if (targetIndex >= targetIds.length) {
			targetIndex = 0;
		}
		timeImageView.setTargetDescription(targetStrs[targetIndex]);
 		this.onKLineAnalyse(targetIds[targetIndex]);
 		selected(targetBtnIds[targetIndex],1);
		return;
	}

	// 弹出菜单窗口
	private void initPopMenuWindow() {
		// Builds a fresh dialog each time from the inflated layout, preloaded with the minute
		// periods and tag 0. It shares contentAdapter and itemListener with the inline list, and
		// its dismiss listener clears strList.
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		//显示K线周期
		View view = LayoutInflater.from(this).inflate(R.layout.pop_menu_layout, null);
		TextView title=(TextView)view.findViewById(R.id.contentTitle);
		title.setMinimumWidth(itemWidth - 2);
		title.setMinimumHeight((int) (itemHeight * displayMetrics.density));
		title.setText("K线周期");
		strList.clear();
		Collections.addAll(strList, periodMinutesStrs);
		tag = 0;
		
		getResources();
		
		View pc=view.findViewById(R.id.popContentView);
		pc.setBackgroundColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_APP_BG));
		pc.invalidate();
		ListView minutesListView = (ListView) view.findViewById(R.id.contentListView);
		minutesListView.setDivider(ThemeUtils.getDrawable(this, ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_DIVIDER));
		minutesListView.setDividerHeight(2);
		
		minutesListView.setSelector(ThemeUtils.getDrawableRes(this, ThemeUtils.IMAGE_KEY_LISTVIEW_SELECTOR));
		minutesListView.setAdapter(contentAdapter);
		minutesListView.setOnItemClickListener(itemListener);
		minutesListView.setLayoutParams(params);
		
		
		dialog=new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setContentView(view);
		dialog.show();
		
		dialog.setCanceledOnTouchOutside(true);//点在dialog外面，dialog消失
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				strList.clear();
			}
		});
	}
	
	// 只显示实时图时的状态显示
	public void selectedRtBtn() {
		// 取消选中
		for (int i = 0; i < periodBtnIds.length; i++) {
			findViewById(periodBtnIds[i]).setBackgroundDrawable(null);
			((TextView)findViewById(periodBtnIds[i])).setTextColor(ThemeUtils.getColor(this,ThemeUtils.COLOR_KEY_TAB_BAR_TITLE_N));
		}
		// 设置rtBtn被选中
		findViewById(R.id.rtBtn).setBackgroundResource(
				R.drawable.targetbtnselected);
		((TextView)findViewById(R.id.rtBtn)).setTextColor(ThemeUtils.getColor(this,ThemeUtils.COLOR_KEY_TAB_BAR_TITLE_S));
	}
	
	
	
	
	protected void clickTarget(int type) {
		// Header index 0 or 1 maps to set index 0 or 1. Footer indexes 1 to 5 map to set indexes 3
		// to 7; for example, footer 2 gives 4. Footer 0 returns without opening the settings
		// screen, and other header values open it without changing TARGET_SET_INDEX.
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
		moveNextActivity(TargetSetActivity.class, null);
	}
	
	 
	/**
	 * 根据当前的命令获取K线周期对应的下标
	 * @param curCommand
	 * @return
	 */
	private int getPeriodIndex(int curCommand) {
		// A linear search. For example, COMMAND_KL_WEEK returns 5, and any command not in
		// commandIds falls back to 4, the daily entry.
		int pIndex = 4;
		for (int index = 0; index < commandIds.length; index++) {
			if (commandIds[index] == curCommand) {
				pIndex = index;
				break;
			}
		}
		return pIndex;
	}
	
		
		
	/**
	 * 添加自选股
	 * @param view
	 * @param hashMap
	 */
	public void addStock(View view,HashMap<String,Object> hashMap){
		((StockImageEventImpl)this.getEventHandlerInterface()).onClickAddStockLayout(view, hashMap);
	}

	/**
	 * Delegates to the event handler's onClickSellBtn. The cast fails with ClassCastException if
	 * the handler is of another type.
	 */
	public void dealStock(View view,HashMap<String,Object> hashMap){
		((StockImageEventImpl)this.getEventHandlerInterface()).onClickSellBtn(view, hashMap);
	}
	
	/**
	 * 查询板块名称
	 */
	
	public void getBlockName(final String innerCode, final int stockType) {
		// Only stock type 0 is looked up, on a new thread. The stored value must split on ";" into
		// exactly two parts. For example, "Alpha;B1" gives message 1000, while "Alpha;" splits to
		// a single part and gives 2000. Any other stock type resets the label synchronously.
		if (stockType == 0) {
			new Thread() {
				public void run() {
					if (stockType == 0) {
						isSerchBlockName=true;
						String blockName=StockBaseInfoTableUtil.getBlockValueByInnercode(innerCode);
						System.out.println("***************+innerCode"+innerCode);
						if (blockName != null && blockName.length() != 0) {
							String[] value = blockName.split(";");
							if (value != null && value.length == 2) {
								Message message1 = new Message();
								message1.obj = value;
								message1.what = 1000;
								handler.sendMessage(message1);
							} else {
								Message message1 = new Message();
								message1.what = 2000;
								handler.sendMessage(message1);
							}
						} else {
							Message message1 = new Message();
							message1.what = 2000;
							handler.sendMessage(message1);
						}
					}
				}
			}.start();
		} else {
			blockName.setText("----");
			blockvalue=null;
			blockInnerCode=null;
		}
	}
	
	
	/**
	 * Minute commands highlight minuteButton and put the period on its label. Day, week and month
	 * commands highlight their own tabs and reset the label. Real-time and any unknown command
	 * highlight rtButton.
	 */
	public void selectButton(int command){
		if(command==R.string.COMMAND_KL_FIVE_MIN){
			minuteButton.setText("5分钟");
			selected(R.id.minuteButton,3);
		}else if(command==R.string.COMMAND_KL_FIFTEEN_MIN){
			selected(R.id.minuteButton,3);
			minuteButton.setText("15分钟");
		}else if(command==R.string.COMMAND_KL_THIRTY_MIN){
			selected(R.id.minuteButton,3);
			minuteButton.setText("30分钟");
		}else if(command==R.string.COMMAND_KL_HOUR){
			selected(R.id.minuteButton,3);
			minuteButton.setText("60分钟");
		}else if(command==R.string.COMMAND_LAYOUT_KLINE){
			selected(R.id.dayButton,3);
			minuteButton.setText("分钟");
		}else if(command==R.string.COMMAND_KL_WEEK){
			selected(R.id.weekButton,3);
			minuteButton.setText("分钟");
		}else if(command==R.string.COMMAND_KL_MONTH){
			selected(R.id.monthButton,3);
			minuteButton.setText("分钟");
		}else if(command==R.string.COMMAND_LAYOUT_RT){
			selected(R.id.rtButton,3);
			minuteButton.setText("分钟");
		}else{
			selected(R.id.rtButton,3);
			minuteButton.setText("分钟");
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onNightModeChange(boolean isNight) {
		super.onNightModeChange(isNight);
		
		// Recolors the fiveDish and detail backgrounds and the four dividers for the given mode.
		// An exception stops recoloring where it occurs, and it is only printed.
		try{
			findViewById(R.id.fiveDishLayout).setBackgroundColor(ThemeUtils.getColor(getResources(), ThemeUtils.COLOR_KEY_APP_BG, isNight));
			findViewById(R.id.fiveDishLayout).invalidate();
			findViewById(R.id.detailOutLayout).setBackgroundColor(ThemeUtils.getColor(getResources(), ThemeUtils.COLOR_KEY_APP_BG, isNight));
			findViewById(R.id.detailOutLayout).invalidate();
			findViewById(R.id.tempView).setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_DIVIDER_V, isNight));
			
			
			int dividerRes=ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LIST_DIVIDER, isNight);
			int[] divider = new int[]{R.id.five_divider_1,R.id.five_divider_2,
				R.id.five_divider_3,R.id.five_divider_4};		
			for (int ii = 0; ii < divider.length; ii++) {
				findViewById(divider[ii]).setBackgroundResource(dividerRes);
				findViewById(divider[ii]).invalidate();
			}
			
			blockName.setTextColor(ImageUtil.colorUnchange);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Apart from the web retry and popup-background cases, clicks are ignored while the share
	 * layout is open.
	 */
	class SwitchBottonOnclickListner implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.addStockLayout:
				if (!isShowShareLayout()) {
					int exchge=Utility.getStockType(stockCode, stockMark);
					// Opens the block's own index chart as a new instance of this activity. This
					// happens only for stock type 0, with a known block code, and once the lookup
					// has finished.
					if(exchge==0&&!CommonUtils.isNull(blockInnerCode)&&!isSerchBlockName){
						ActivityRequestContext contxt = SystemRequestCommand
						.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT_ZS, blockInnerCode,
								"", blockvalue, "");
						contxt.setNeedRefresh(true);
						moveNextActivity(StockRTImageActivity.class, contxt, Utility.DEFAULT_MOVETYEP);
					}
				}
					
				break;
			case R.id.rtButton:
				if(!isShowShareLayout()){
					selected(R.id.rtButton,3);
					requestRtData();	
				}
				break;
			case R.id.dayButton:
				if(!isShowShareLayout()){
					selected(R.id.dayButton,3);
					int tempCommand=R.string.COMMAND_LAYOUT_KLINE;
					// The indexes 4, 5 and 6 passed for day, week and month match the positions of
					// those periods in periodStrs and commandIds.
					requestKlData(tempCommand,4);
				}
				break;
			case R.id.weekButton:
				if(!isShowShareLayout()){
					selected(R.id.weekButton,3);
					int tempCommand=R.string.COMMAND_KL_WEEK;
					requestKlData(tempCommand,5);
				}
				break;
			case R.id.monthButton:
				if(!isShowShareLayout()){
					selected(R.id.monthButton,3);
					int tempCommand=R.string.COMMAND_KL_MONTH;
					requestKlData(tempCommand,6);
				}
				break;
			case R.id.minuteButton:
				if(!isShowShareLayout()){
					initPopMenuWindow();
				}
				break;
			case R.id.webRefreshLinear:
				if (webView != null) {
					// The retry area reloads the current page, and onPageFinished then decides
					// whether the page or the retry area is shown.
					webView.reload();
				}
				break;
			case R.id.popMenuLayout:
				if (popMenuLayout.isShown()) {
					hideMenu();
				}
				break;
			}
		}
	}
	
	 /**
	 * 单个listItem的显示
	 */
	private class ContentAdapter extends BaseAdapter {
		private Context context;

		public ContentAdapter(Context context) {
			this.context = context;
		}
		@Override
		public int getCount() {
			return strList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = new TextView(context);
			
			int textNormal=ThemeUtils.getColor(context,ThemeUtils.COLOR_KEY_LISTVIEW_TEXT);
			int textSelected=ThemeUtils.getColor(context,ThemeUtils.COLOR_KEY_LISTVIEW_TEXT_HIGHT);
			
			if (tag == 0) {
				// 显示K线周期
				if (periodIndex == position) {
					textView.setTextColor(textSelected);
				} else {
					textView.setTextColor(textNormal);
				}
			} else if (tag == 1) {
				// 显示指标
				if (targetIndex == position) {
					textView.setTextColor(textSelected);
				} else {
					textView.setTextColor(textNormal);
				}
			} else if (tag == 2) {
				// 显示除复权
				if (fqIndex == position) {
					textView.setTextColor(textSelected);
				} else {
					textView.setTextColor(textNormal);
				}
			}
			textView.setText(strList.get(position));
			textView.setWidth(itemWidth);
			textView.setHeight((int) (itemHeight * displayMetrics.density));
			textView.setGravity(Gravity.CENTER);
			return textView;
		}

	}
	
	
	
	public void onOpenTalriliaZhiFu(String url){
		// Opens the payment screen with the given url passed as the "url" extra.
		Intent intent = new Intent(this,TalriliaZhifuActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}
	
	
	@Override
	public void addWebview() {
		// Creates the WebView if deleteWebview has discarded it. It is added only when it has no
		// parent, because adding a view that already has a parent throws IllegalStateException.
		super.addWebview();
		if(webView==null){
			this.initWebView();
		}
		
		if (webView.getParent()==null) {
			contentLinear.addView(webView);
			contentLinear.invalidate();
			scrollViewExtend.invalidate();
		}
	}
	@Override
	public void deleteWebview() {
		// Removes the WebView and nulls it so the next addWebview or refreshWebview builds a fresh
		// one. The scroll to the bottom is posted so it runs after the removal has been laid out.
		super.deleteWebview();
		if (webView != null && webView.getParent()!=null) {
			contentLinear.removeView(webView);
			webView=null;
			handler.post(new Runnable() {
				@Override
				public void run() {
					scrollViewExtend.fullScroll(View.FOCUS_DOWN);
				}
			});
		}
	}
	
}
