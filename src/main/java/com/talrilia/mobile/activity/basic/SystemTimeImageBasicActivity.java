/*
 * Base screen for stock charts: it draws price/volume data in a TimeImageView, with a
 * WaterLineView holding the scale labels, and routes taps, drags, pinches and D-pad keys to that
 * chart. setViewsProperty must run first; it finds the views, attaches the listeners and seeds the
 * scale view from initRequest. Data then comes in through setImageEntity, and calcViewRect and
 * getBodyRect compute one set of rectangles that both views share. bodyLayoutRect is a cached
 * layout result that several paths set to null so it is measured again. Stock switching reads and
 * writes the shared list in ChangeStockTool, and the many empty protected methods are hooks for
 * subclasses.
 */
package com.talrilia.mobile.activity.basic;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.BlogActivity;
import com.talrilia.mobile.KLImageActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.WeiboShareActivity;
import com.talrilia.mobile.ZhanghaoShezhiActivity;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.entity.ChangeStockTool;
import com.talrilia.mobile.data.entity.IEntityData;
import com.talrilia.mobile.data.entity.RequestManager;
import com.talrilia.mobile.data.entity.StockType;
import com.talrilia.mobile.data.entity.TargetManager;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.talrilia.mobile.image.basic.TimeImageView;
import com.talrilia.mobile.image.basic.WaterLineView;
import com.talrilia.mobile.util.FileUtils;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.Util;
import com.talrilia.mobile.weibo.SinaUtil;
import com.talrilia.mobile.weibo.TencentUtil;
import com.talrilia.mobile.wx.WxUtil;
import com.tencent.weibo.oauthv1.OAuthV1;

import java.util.HashMap;

public abstract class SystemTimeImageBasicActivity extends SystemMenuBasicActivity{
	/**
	 * Built in setViewsProperty. onTouchEvent checks it before its own pinch handling.
	 */
	private GestureDetector mGestureDetector;
	/**
	 * Distance between the first two pointers at the last pinch sample. onMultiTouch compares the
	 * new distance with it, and resetDrawState and clearDrawState set it back to 1.
	 */
	private float oldDist = 1f;
	private float oldScale = 1f;
	private Point midPoint = new Point();
	
	/**
	 * Portrait by default. In landscape, onKeyDown and onKeyUp handle the D-pad on the chart
	 * instead of passing it to super, and getBodyRect uses the landscape height formula.
	 */
	protected int screenType = Configuration.ORIENTATION_PORTRAIT;
	/**
	 * True when the side panel is hidden on a portrait stockRT screen, which lets getBodyRect use
	 * the full display width. A double tap inside the chart body toggles it.
	 */
	public boolean allImageRectBoo = false;
	/**
	 * Chooses which layout name setLayoutName puts in front of the superclass list. 0 and any
	 * value other than 1 to 3 add nothing.
	 */
	public int LayoutNameId = 0;
	/**
	 * -1 means no override. Any other value replaces the draw type derived from initRequest in
	 * initWaterLineView.
	 */
	public int timeType = -1;
	protected int infoFontSize = 11;
	protected int fiveDishFontSize = 9;
	protected boolean isHorizontalBoo = false;
	protected boolean isOnclickMinuteBtn = false;
	/**
	 * Position in periodBtnIds, kept by selected(). The default 4 is the dayBtn entry.
	 */
	protected int periodIndex = 4;
	protected int targetIndex = 0;
	protected int topTargetIndex = 0;
	protected int fqIndex = 2;
	/**
	 * Command id used for chart data requests and stored in Utility.stockCommands under innerCode.
	 * requestRTData replaces it with getRequestCommand() before it sends anything.
	 */
	protected int curCommand = R.string.COMMAND_LAYOUT_KLINE;
	protected int offerCommand = R.string.COMMAND_STOCK_OFFER;
	protected FrameLayout bodyLayout;
	protected RelativeLayout imageTitleLayout;
	protected WaterLineView waterLineView;
	/**
	 * Position of the current stock in the ChangeStockTool list. changeStock keeps it in
	 * 0..totalCount-1 by wrapping around.
	 */
	protected int stockIndex;
	/**
	 * List size read once in setViewsProperty. Zero hides the arrows and also stops onResume from
	 * reloading a stock from the list.
	 */
	int totalCount;
	protected TextView innerCodeView;
	protected TextView stockNameView;
	protected TextView topTextView;
	private ImageView refreshImageView;
	protected LinearLayout submenu;
	public String classType;
	protected TextView targetBtn;
	protected IEntityData imageEntity;
	/**
	 * Text size used to measure scale labels in stringWidth and calcViewRect. setFontSize also
	 * pushes it to both chart views.
	 */
	private int textSize = Utility.imageFontSize;
	protected TimeImageView timeImageView;
	/**
	 * Stock mark that was current when data was last requested. A different mark after a switch
	 * sends the user to another activity instead of loading data here.
	 */
	protected String curStockMark;
	/**
	 * Its simple name is compared with getRequestClass() to decide whether this activity finishes
	 * after a switch.
	 */
	protected Class curClass;
	/**
	 * Last analysis item applied by onKLineAnalyse. -1 means none, so the next call always applies
	 * its item.
	 */
	private int currentMenuItemId = -1;
	//显示刷新控件的起始高度
	protected int refreshWebviewHeight;
	private ImageView leftView;
	private ImageView rightView;
	private ImageView leftView_;
	private ImageView rightView_;
	private RelativeLayout refreshBtn;
	private RelativeLayout shareLayout;
	private LinearLayout wxShareBtn;
	private LinearLayout pyqShareBtn;
	private LinearLayout hxShareBtn;
	private Button cancelShareBtn;
	private LinearLayout sinaShareBtn;
	private LinearLayout tencentShareBtn;
	/**
	 * priceStr, riseStr and markupStr come from subclasses through their setters and are used only
	 * to build share text. Each stays null until its setter is called.
	 */
	private String priceStr;
	private String riseStr;
	private String markupStr;
	/**
	 * Static, so every instance of these screens shares it. Tapping a share target sets it; while
	 * it is set, the next gesture over the open share panel closes the panel. onResume clears it.
	 */
	private static boolean isClickShareBoo = false;
	
	protected DisplayMetrics displayMetrics;
	/**
	 * Distance from the top of the screen to the chart body, computed in getBodyRect. onDoubleTap
	 * subtracts it from the raw Y to test a point against bodyLayoutRect.
	 */
	private int absoluteY;
	/**
	 * Cached chart body in frame coordinates. Null means the next getBodyRect call measures it
	 * again.
	 */
	public Rect bodyLayoutRect;
	private LinearLayout shareLinear;
	private LinearLayout refreshLinear;
	private LinearLayout dealLinear;
	private LinearLayout addStockLinear;
	/**
	 * Created on the first initMenuPopWindow call and reused after that.
	 */
	protected PopupWindow menuPopWindow;
	private ImageView addImg;
	private TextView addText;
	/**
	 * Puts a layout name in front of the superclass list, joined with a comma. For example,
	 * LayoutNameId 2 returns "dapanimage_layout," followed by super's value. Every other id
	 * returns super's value unchanged.
	 */
	@Override
	public String setLayoutName(){
		String layoutName = "";
		if(LayoutNameId == 1){
			layoutName = "klimage_layout,"+super.setLayoutName();
		}else if(LayoutNameId == 2){
			layoutName = "dapanimage_layout,"+super.setLayoutName();
		}else if(LayoutNameId == 3){
			layoutName = "stockimage_layout,"+super.setLayoutName();
		}else{
			layoutName = super.setLayoutName();
		}
		return layoutName;
	}
	/**
	 * Finds the views in viewHashMapObj, sizes fonts by Utility.systemHeight, attaches btnLintener
	 * to the arrows and share buttons, prepares the scale view and gesture detector, and sets up
	 * stock switching. The fields read by touch and request code are only valid once this has run.
	 */
	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		super.setViewsProperty();
		Util.isFromWidgetBoo = false;
		Util.isFromWeiXinFXBoo = false;
		submenu = (LinearLayout)viewHashMapObj.get("submenu");
        bodyLayout=(FrameLayout)findViewById(R.id.imageFrameLayout);
        // At a height of 400 or less the side panel font goes from 9 to 10. At 960 or more the
        // static Utility.imageFontSize becomes 20, so screens opened later also get 20.
        if(Utility.systemHeight<=400){
        	fiveDishFontSize = 10;
        }
        if(Utility.systemHeight>=960){
        	Utility.imageFontSize = 20;
        	textSize = Utility.imageFontSize;
        }
        refreshImageView = (ImageView)findViewById(R.id.refreshImageView);
        refreshImageView.setImageResource(R.drawable.topmenu);
        waterLineView = (WaterLineView)viewHashMapObj.get("waterLineView");
        timeImageView = (TimeImageView)viewHashMapObj.get("timeImageView");
        findViewById(R.id.menuBtnLayout).setMinimumHeight(getMenuBarMiniHeight());
        findViewById(R.id.klAndRtSelected).setBackgroundResource(R.color.color_tab_bar_bg);
        topStockTextView.setVisibility(View.VISIBLE);
        topTextView =(TextView)viewHashMapObj.get("toptext");
        refreshBtn =(RelativeLayout)viewHashMapObj.get("appRefresh");
        refreshBtn.setVisibility(View.VISIBLE);
        refreshBtn.setOnClickListener(btnLintener);
        leftView =(ImageView)viewHashMapObj.get("stockLeft");
        leftView.setVisibility(View.VISIBLE);
        leftView.setOnClickListener(btnLintener);
        leftView_ =(ImageView)viewHashMapObj.get("stockLeft_");
        leftView_.setVisibility(View.VISIBLE);
        leftView_.setOnClickListener(btnLintener);
        rightView =(ImageView)viewHashMapObj.get("stockRight");
        rightView.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(btnLintener);
        rightView_ =(ImageView)viewHashMapObj.get("stockRight_");
        rightView_.setVisibility(View.VISIBLE);
        rightView_.setOnClickListener(btnLintener);
        shareLayout = (RelativeLayout)viewHashMapObj.get("shareLayout");
        shareLayout.setVisibility(View.GONE);
        wxShareBtn = (LinearLayout)viewHashMapObj.get("wxShare");
        pyqShareBtn = (LinearLayout)viewHashMapObj.get("pyqShare");
        hxShareBtn = (LinearLayout)viewHashMapObj.get("hxShare");
        cancelShareBtn = (Button)viewHashMapObj.get("cancelShare");
        sinaShareBtn = (LinearLayout)viewHashMapObj.get("sinaShare");
        tencentShareBtn = (LinearLayout)viewHashMapObj.get("tencentShare");
        
        wxShareBtn.setOnClickListener(btnLintener);
        pyqShareBtn.setOnClickListener(btnLintener);
        hxShareBtn.setOnClickListener(btnLintener);
        cancelShareBtn.setOnClickListener(btnLintener);
        sinaShareBtn.setOnClickListener(btnLintener);
        tencentShareBtn.setOnClickListener(btnLintener);
        
        // 80 dp converted by Utility.dip2px. getBodyRect subtracts it for some stock marks in
        // portrait.
        refreshWebviewHeight = Utility.dip2px(this, 80);

        setStockName();
        topTextView.setText(stockName.trim());
        topStockTextView.setText(stockCode);
        topTextView.setTextSize(14);
        topStockTextView.setTextSize(12);
        // Title sizes are 14/12 by default, 11/11 at a height of 380 or less, and 12/11 from 381
        // to 499. From 500 up the defaults stay.
        if(Utility.systemHeight<=380){
        	topTextView.setTextSize(11);
        	topStockTextView.setTextSize(11);
        }else if(Utility.systemHeight<500&&Utility.systemHeight>380){
        	topTextView.setTextSize(12);
        	topStockTextView.setTextSize(11);
        }
        // Needs waterLineView and timeImageView, which are looked up above. It also runs
        // calcViewRect, which reads the topbar layout through getBodyRect.
        initWaterLineView();
        // Every touch on the chart reaches onTouchEvent, which uses mGestureDetector. The detector
        // is created two lines below, before any event can arrive.
        timeImageView.setOnTouchListener(touchListener);
        targetBtn = (TextView)viewHashMapObj.get("targetBtn");
		mGestureDetector = new GestureDetector(getApplicationContext(),new GestureListener());
        // Records the starting mark so requestKLData and requestRTData can detect a change of
        // stock type after a switch.
        curStockMark = stockMark;
        
        // With switching off, all four arrows are hidden. Otherwise the current stock is found in
        // the shared list by innerCode and the source tag, and that position is written back.
        if(ChangeStockTool.getInstance().isChanageStock()==false){
        	leftView.setVisibility(View.GONE);
	        rightView.setVisibility(View.GONE);
	        leftView_.setVisibility(View.GONE);
	        rightView_.setVisibility(View.GONE);
        }else{
        	totalCount = ChangeStockTool.getInstance().getStockList().size();
	        //用innerCode定位在切换数据中的位置
	        stockIndex = ChangeStockTool.getInstance().getIndex(innerCode,ChangeStockTool.getInstance().getFromActivityTag());
	        ChangeStockTool.getInstance().setListIndex(stockIndex);
	        // An empty list hides the arrows, so changeStock is never reached through them.
	        if(totalCount == 0){
	        	leftView.setVisibility(View.GONE);
	        	rightView.setVisibility(View.GONE);
	        	leftView_.setVisibility(View.GONE);
		        rightView_.setVisibility(View.GONE);
	        }
        }
	}

	/**
	 * Hook run from the popup menu's refresh item. It does nothing here.
	 */
	protected void refresh(){
		
	}
	
	// 左右换股，循环切换列表中的股票
	protected void changeStock(int resourceId){
		// Moves one place left or right and wraps around. With totalCount 5, left from 0 gives -1
		// and then 4, and right from 4 gives 5 and then 0. It then reads columns 0 to 3
		// (innerCode, stockCode, stockName, stockMark) and reloads titles, state, data and
		// webview. updateWebview reads stockMark, so the four fields must be assigned before it
		// runs.
		if (resourceId == R.id.stockLeft || resourceId == R.id.stockLeft_) {
			stockIndex--;
			if (stockIndex <0) {
				stockIndex = totalCount -1;
			}
		} else if (resourceId == R.id.stockRight || resourceId == R.id.stockRight_) {
			stockIndex++;
			if (stockIndex >=totalCount) {
				stockIndex = 0;
			}
		}
		// Writes the new position back so other screens that share ChangeStockTool, such as
		// onResume after the KL screen, see it.
		ChangeStockTool.getInstance().setListIndex(stockIndex);
		//重新设置当前股票值
		innerCode = ChangeStockTool.getInstance().getValue(stockIndex,0);
		stockCode = ChangeStockTool.getInstance().getValue(stockIndex,1);
		stockName = ChangeStockTool.getInstance().getValue(stockIndex,2);
		stockMark = ChangeStockTool.getInstance().getValue(stockIndex,3);
		// 当横屏下切换股票的时候，要考虑web页面的显示问题
		updateWebview(isHorizontalBoo);
		setStockName();
		hideTradeLayout();
		topTextView.setText(stockName.trim());
		topStockTextView.setText(stockCode);
		setStockState(innerCode);
		// When the stock mark changed, this may open another activity and finish this one, and
		// refreshWebview still runs afterwards.
		requestData();
		refreshWebview(innerCode);
	}
	/**
	 * 重新刷新主界面中的webview
	 * @param innerCode 股票内码
	 */
	protected void refreshWebview(String innerCode) {
	}

	/**
	 * 加入或者删除WebView控件
	 * 
	 * @param isHorizontalBoo
	 *            是否是横屏
	 */
	public void updateWebview(boolean isHorizontalBoo) {
		// Every path calls deleteWebview. Only marks 1, 3, 11 and 4 in portrait then call
		// addWebview, so a null or empty mark, or landscape, ends with no webview. Both hooks are
		// empty here.
		if (CommonUtils.isNull(stockMark)) {
			deleteWebview();
		} else {
			if ("1".equals(stockMark) || "3".equals(stockMark)
					|| "11".equals(stockMark) || "4".equals(stockMark)) {
				// 如果是横屏，删除相应控件
				if (isHorizontalBoo == true) {
					deleteWebview();
				} else {
					// 删除之前产生的webview
					deleteWebview();
					addWebview();
				}

			} else {
				deleteWebview();
			}
		}
	}

	/**
	 * 加入WebView控件
	 */
	public void addWebview() {

	}

	/**
	 * 删除WebView控件
	 */
	public void deleteWebview() {

	}

	/**
	 * KLImageActivity instances always take the K-line path. All others go through requestRTData,
	 * which checks classType.
	 */
	private void requestData(){
		if(this instanceof KLImageActivity){
			requestKLData();
		}else{
			requestRTData();
		}
	}
	/**
	 * Hook for subclasses that request K-line data with an explicit command and type. It does
	 * nothing here.
	 */
	protected void requestKlData(int tempCommand,int type){
		
	}
	/**
	 * Normalizes stockMark through StockType.getStockMark before comparing it. If the mark did not
	 * change, it queues the chart request, records the command, asks for the block name, adds an
	 * extra request for marks 1 and 2, and asks for a JSON price for mark 15. If the mark changed,
	 * the same context is handed to moveSwitchActivity instead.
	 */
	private void requestKLData(){
		stockMark = StockType.getStockMark(stockCode,stockMark);
		setRequestParams(stockCode,stockMark);
		if(curStockMark.equals(stockMark)){
			ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(curCommand, innerCode, stockCode, stockName, stockMark);
			Utility.stockCommands.put(innerCode,curCommand);
			addRequestToRequestCache(contxt);
			int stockType = Utility.getStockType(stockCode, stockMark);
			getBlockName(innerCode, stockType);
			if("1".equals(stockMark)||"2".equals(stockMark)){
				ActivityRequestContext contxt1 = SystemRequestCommand.getStcokFQRequestContext(R.string.COMMAND_STOCK_FQ,innerCode);
				addRequestToRequestCache(contxt1);
			}
			if("15".equals(stockMark)){
				RequestManager.requestJsonPrice(this,innerCode,stockCode,stockMark);
			}
		}else{
			//品种类型变化，跳转到对应界面
			if(this instanceof KLImageActivity){
				ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(curCommand, innerCode, stockCode, stockName, stockMark);
				moveSwitchActivity(KLImageActivity.class, contxt);
			}else{
				//通过requestClass来区分是进入K线界面还是分时界面
				ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(curCommand, innerCode, stockCode, stockName, stockMark);
				moveSwitchActivity(getRequestClass(), contxt);
			}
			// This activity is finished with the switch animation only when the target class
			// differs from curClass. Otherwise it stays open.
			if(!curClass.getSimpleName().equals(getRequestClass().getSimpleName())){
				//跳转界面时的动画
				overridePendingTransition(R.anim.switchstockin, R.anim.switchstockout);
				finish();
			}
		}
		// Updated on both paths, so the next switch compares against the mark just handled.
		curStockMark = stockMark;
	}
	private void requestRTData(){
			// Only "stockRT" and "dpRT" screens take this path, and "stockKL" screens go to
			// requestKLData. Any other classType only updates curStockMark.
			if(("stockRT" == classType)||("dpRT" == classType)){
				setRequestParams(stockCode,stockMark);
				curCommand = getRequestCommand();
				stockMark = StockType.getStockMark(stockCode,stockMark);
				// Same split as requestKLData, except the contexts are marked setNeedRefresh(true)
				// and a quote request with offerCommand is also sent.
				if(curStockMark.equals(stockMark)){
					ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(getRequestCommand(), innerCode, stockCode, stockName, stockMark);
					contxt.setNeedRefresh(true);
					addRequestToRequestCache(contxt);
					Utility.stockCommands.put(innerCode,curCommand);	
					if("15".equals(stockMark))
					{
						RequestManager.requestJsonPrice(this,innerCode,stockCode,stockMark);
					}
					RequestManager.requestStockOffer(this,offerCommand, innerCode, stockCode,stockMark);
					int stockType = Utility.getStockType(stockCode, stockMark);
					getBlockName(innerCode, stockType);
				} else{			
					ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(getRequestCommand(), innerCode, stockCode, stockName, stockMark);
					contxt.setNeedRefresh(true);
					moveSwitchActivity(getRequestClass(), contxt);
					if(!curClass.getSimpleName().equals(getRequestClass().getSimpleName())){
						//跳转界面时的动画
						overridePendingTransition(R.anim.switchstockin, R.anim.switchstockout);

						finish();
					}
				}
			}else if("stockKL" == classType){
				requestKLData();
			}
		curStockMark = stockMark;
	}
	/**
	 * Hook for looking up the block name of a stock. It does nothing here.
	 */
	protected void getBlockName(final String innerCode,final int stockType){ }
	//初始化界面
	private void initWaterLineView(){
		// Draw type comes from initRequest's time type mapped through ImageUtil.getDrawType. A
		// timeType other than -1 that differs from it wins. A null initRequest does nothing, and
		// any exception is swallowed, which leaves the views' draw type and rects as they were.
		try
		{
			if(initRequest != null)
			{
				int drawType = ImageUtil.getDrawType(initRequest.getTimeType());
				if(timeType != -1 && timeType != drawType){
					drawType=timeType;
				}
				waterLineView.setDrawType(drawType);
				calcViewRect(drawType);
			}
		}catch(Exception e){
		}
	}
	
	//切换屏幕
	protected void screenChange(){
		// Clearing the cache makes calcViewRect measure again with the current screenType and
		// allImageRectBoo. The same entity is then applied again with isSame false so the chart
		// lays itself out again.
		bodyLayoutRect = null;
		initWaterLineView();
        timeImageView.setDrawIndexLine(false);
        timeImageView.setImageData(imageEntity, false);
		timeImageView.invalidate();
	}

	/**
	 * Only stores the size and passes it on. Rects are not recomputed until the next calcViewRect,
	 * and a null view is skipped so this works before setup.
	 */
	public void setFontSize(int fontSize){
		textSize=fontSize;
		if(waterLineView != null){
			waterLineView.setTextSize(textSize);
		}
		if(timeImageView != null){
			timeImageView.setTextSize(textSize);
		}
	}
	
	/**
	 * A non-KL stockRT screen that resumes after the K-line screen raised the destroy flag reloads
	 * the stock at the shared list position, which may have moved there, and requests fresh data.
	 * The flag is cleared first so this runs only once.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isClickShareBoo = false;
		Utility.isClickMenu = false;
		if (timeImageView != null) {
			timeImageView.setDrawIndexLine(false);
		}
		try{
			if((!(this instanceof KLImageActivity)) && classType =="stockRT"
					&& (ChangeStockTool.getInstance().isDestroyKL() == true)) {
				ChangeStockTool.getInstance().setDestroyKL(false);
				// totalCount is the value from setViewsProperty. Zero skips the reload.
				if (ChangeStockTool.getInstance().isChanageStock() == true
						&& totalCount != 0) {
					stockIndex = ChangeStockTool.getInstance().getListIndex();
					innerCode = ChangeStockTool.getInstance()
							.getValue(stockIndex, 0);
					stockCode = ChangeStockTool.getInstance().getValue(
							stockIndex, 1);
					stockName = ChangeStockTool.getInstance().getValue(
							stockIndex, 2);
					stockMark = ChangeStockTool.getInstance().getValue(
							stockIndex, 3);
					setStockName();
					hideTradeLayout();
					topTextView.setText(stockName.trim());
					topStockTextView.setText(stockCode);
					setStockState(innerCode);
					requestRTData();
				}

			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In portrait every key goes to super. In landscape, left and right move the crosshair by
		// one and consume the key, and any other key still goes to super.
		if(screenType == Configuration.ORIENTATION_PORTRAIT){
			return super.onKeyDown(keyCode, event);
		}else{
			switch(keyCode){
			case KeyEvent.KEYCODE_DPAD_LEFT:
				timeImageView.moveIndex(timeImageView.getIndexPosi() - 1);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				timeImageView.moveIndex(timeImageView.getIndexPosi() + 1);
				break;
			default:
				return super.onKeyDown(keyCode, event);
			}
		}
		return true;
	}
	
	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event){
		switch(keyCode){
		case KeyEvent.KEYCODE_DPAD_LEFT:
			timeImageView.moveIndex(timeImageView.getIndexPosi() - repeatCount);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			timeImageView.moveIndex(timeImageView.getIndexPosi() + repeatCount);
			break;
		default:
			return super.onKeyMultiple(keyCode, repeatCount, event);
		}
		return true;
	}
	
	@Override
	public boolean onKeyUp(int keyCode,KeyEvent event){
		// In landscape, releasing up or down widens or narrows the K-line bars by one step. In
		// portrait every key goes to super.
		if(screenType == Configuration.ORIENTATION_PORTRAIT){
			return super.onKeyUp(keyCode, event);
		}else{
			switch(keyCode){
			case KeyEvent.KEYCODE_DPAD_UP:
				timeImageView.changeKLineWidth(1);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				timeImageView.changeKLineWidth(-1);
				break;
			default:
				return super.onKeyUp(keyCode, event);
			}
			return true;
		}
	}
	
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// When the gesture detector reports the event as handled, pinch handling and super are
		// both skipped and the method returns false.
		if(mGestureDetector.onTouchEvent(event)){
			return false;
		}
		switch(event.getAction()&MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist=spacing(event);
			// Integer midpoint of the two pointers. The sum is cast to int before the division, so
			// x values 100.0 and 301.0 give 401 / 2 = 200.
			midPoint.set((int)(event.getX(0)+event.getX(1))/2, (int)(event.getY(0)+event.getY(1))/2);
			// 继续按移动处理
		case MotionEvent.ACTION_MOVE:
			// Each move with two or more pointers is one pinch step. Every case then falls through
			// to default, so super.onTouchEvent also gets pinch events.
			if(event.getPointerCount()>1){
				onMultiTouch(event);
			}
		default:
			return super.onTouchEvent(event);
		}
	}
	
	/**
	 * Only the direction counts, not the amount. A distance going from 120 to 150 widens by one
	 * step, 150 to 140 narrows by one, and an equal distance does nothing. oldDist is updated each
	 * time, so every move event is compared with the one before it.
	 */
	private void onMultiTouch(MotionEvent multiTouchUp) {
		float newDist = spacing(multiTouchUp);
		if(newDist>oldDist){
			timeImageView.changeKLineWidth(1);
		}else if(newDist<oldDist){
			timeImageView.changeKLineWidth(-1);
		}
		oldDist = newDist;
	}
	
	/**
	 * Straight-line distance between pointer 0 and pointer 1. For example, dx 30 and dy 40 give
	 * 50. It needs at least two pointers.
	 */
	private float spacing(MotionEvent e){
		float x=e.getX(0)-e.getX(1);
		float y=e.getY(0)-e.getY(1);
		return FloatMath.sqrt(x*x+y*y);
	}	

	/**
	 * A null entity is ignored. If the new data has the same stock code and image type as the
	 * current data, it is swapped in and only redrawn. Otherwise the draw state is reset first and
	 * the views are configured from scratch.
	 */
	public void setImageEntity(IEntityData imageEntity_){
		if(imageEntity_ != null){
			boolean isSame = false;
			if(imageEntity == null){
		        isSame = false;
		    }else{
		    	isSame = imageEntityEquals(imageEntity,imageEntity_);
		    }
			// resetDrawState sets imageEntity to null, and the next line assigns the new entity
			// again.
			if(isSame==false){
		    	resetDrawState();
		    }
			imageEntity = imageEntity_;
		    if(isSame){
		    	updateView(true);
		    }else{
		    	updateView(false);
		    }
		}
	}
	
	/**
	 * A full update sets the draw type on both views and recomputes the rects. calcViewRect
	 * measures labels from imageEntity, so the entity must be assigned before this runs. A
	 * same-data update uses postInvalidate, which also works off the UI thread.
	 */
	private void updateView(boolean isSame){
		if(isSame==false){
	    	int imageType=ImageUtil.getDrawType(imageEntity.imageType());
			waterLineView.setDrawType(imageType);
	    	timeImageView.setDrawType(imageType);
			calcViewRect(imageType);
	    	timeImageView.setImageData(imageEntity, isSame);
	    	timeImageView.invalidate();
	    }else{
	    	timeImageView.setImageData(imageEntity, isSame);
	    	timeImageView.postInvalidate();
	    }
	}
	
	/**
	 * False if either entity is null. It is also false when the old entity is empty and the new
	 * one is not, so a first real load after an empty one gets a full layout. Otherwise it is true
	 * when stock code and image type both match, whatever the sizes.
	 */
	public static boolean imageEntityEquals(IEntityData oldData,IEntityData newData){
		if(oldData == null || newData == null){ 
			return false;
		}
		if(oldData.size() == 0 && newData.size() != 0) return false;
		if(oldData.stockCode().equals(newData.stockCode()) && oldData.imageType() == newData.imageType()){
			return true;
		}
		return false;
	}

	/**
	 * Does nothing when there is no entity. Otherwise it clears the entity, pinch state, menu item
	 * and cached body rect, and resets both views.
	 */
	private void resetDrawState(){
		if(imageEntity == null) return;
		imageEntity = null;
		currentMenuItemId = -1;
		oldDist = 1f;
		oldScale = 1f;
		bodyLayoutRect = null;
		waterLineView.resetDrawState();
		timeImageView.resetDrawState();
	}
	
	/**
	 * Recomputes the rects for the new draw type and redraws only the scale view.
	 */
	public void changeWaterLine(int drawType){
		waterLineView.setDrawType(drawType);
		calcViewRect(drawType);
		waterLineView.invalidate();
	}
	
	/**
	 * Like resetDrawState, except bodyLayoutRect and the scale view's state are kept, and the
	 * chart is redrawn at once.
	 */
	public void clearDrawState(){
		if(imageEntity == null) return;
		imageEntity = null;
		currentMenuItemId = -1;
		oldDist = 1f;
		oldScale = 1f;
		timeImageView.resetDrawState();
		timeImageView.invalidate();
	}
	
	/**
	 * A null or empty name or code leaves that view unchanged. isPost chooses postInvalidate for
	 * callers that are not on the UI thread.
	 */
	public void setLeftTitle(String name,String code,boolean isPost){
		if(name != null && !"".equals(name)){
			stockNameView.setTextColor(Color.WHITE);
			stockNameView.setTextSize(20);
			stockNameView.setText(name);
			if(isPost){
		    	stockNameView.postInvalidate();
		    }else{
		    	stockNameView.invalidate();
		    }
		}
		
		if(code != null && !"".equals(code)){
			innerCodeView.setTextColor(Color.WHITE);
			innerCodeView.setGravity(Gravity.BOTTOM);
			innerCodeView.setTextSize(15);
			innerCodeView.setText(code);
			if(isPost){
		    	innerCodeView.postInvalidate();
		    }else{
		    	innerCodeView.invalidate();
		    }
		}
	}
	
	/**
	 * All four rects start as copies of the body. The scale takes the width of the widest label,
	 * both target strips run from that edge to the body's right side, the bottom strip starts at
	 * the body's bottom, and markRect starts at the body's right side. The two branches differ
	 * only in a 5 px gap for markRect and in where the top strip starts. For example, a body of
	 * (1,1,714,599) with 60 px labels gives waterLineRect (1,1,60,599) and target strips that run
	 * from x 60 to 714.
	 */
	private void calcViewRect(int timetype){
        Rect waterLineRect;
        Rect markRect;
        Rect topTargetRect;
        Rect bottomTargetRect;
		final int paddingMargin = 5;
		bodyLayoutRect = getBodyRect();
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		waterLineRect = new Rect(bodyLayoutRect);
		markRect = new Rect(bodyLayoutRect);
		topTargetRect = new Rect(bodyLayoutRect);
		bottomTargetRect = new Rect(bodyLayoutRect);
		// Types 0, 18 and 19 leave one text line above the top strip. Other types leave the height
		// of the period button bitmap plus 5 px.
		if(timetype == 0 || timetype == 18 || timetype == 19){
			waterLineRect.right = getMarkRectWidth();//当前图形的标尺的范围
			markRect.left = bodyLayoutRect.right + paddingMargin;
			bottomTargetRect.left = waterLineRect.right;//图形下方指标的位置
			bottomTargetRect.top = bodyLayoutRect.bottom;
			bottomTargetRect.right = bodyLayoutRect.right;
			topTargetRect.left = waterLineRect.right;
			topTargetRect.right = bodyLayoutRect.right;
			topTargetRect.top = ImageUtil.getLineHeight(paint);
			topTargetRect.bottom = bottomTargetRect.top;
		}else{
			waterLineRect.right = getMarkRectWidth();
			markRect.left = bodyLayoutRect.right;
			bottomTargetRect.left = waterLineRect.right;
			bottomTargetRect.top = bodyLayoutRect.bottom ;
			bottomTargetRect.right = bodyLayoutRect.right ;
			topTargetRect.left = waterLineRect.right;
			topTargetRect.right = bodyLayoutRect.right;
			topTargetRect.top = ImageUtil.getBitmap(R.drawable.periodbtn).getHeight() + paddingMargin;
			topTargetRect.bottom = bottomTargetRect.top;
		}
		// Both views get the same four Rect objects, so they stay aligned.
		waterLineView.setDrawRect(waterLineRect, markRect, topTargetRect, bottomTargetRect);
		timeImageView.setDrawRect(waterLineRect, markRect, topTargetRect, bottomTargetRect);
	}

	/**
	 * With no data, the width comes from the sample "0000.00". With data, it measures the top
	 * price label and four volume labels at the full, 1/3, 2/3 and 1/4 levels, and returns the
	 * widest plus 2 px.
	 */
	private int getMarkRectWidth(){
		if(imageEntity == null){
			return stringWidth("0000.00");
		}else{
			//根据最高价和成交量刻度获取标尺宽度
			String maxPrice = "0" + ImageUtil.utilFuncIntToPrice(imageEntity.maxPrice(),imageEntity.getPoint());
			// Volumes are divided by 100 before formatting, except for image type 18. With maxVol
			// 90000 the labels come from 900, 300, 600 and 225, all using long integer division.
			String maxQuan = ImageUtil.utilFuncLongToVol(imageEntity.maxVol()/100);
			String Quan1 = ImageUtil.utilFuncLongToVol(imageEntity.maxVol()/3/100);
			String Quan2 = ImageUtil.utilFuncLongToVol((imageEntity.maxVol()/3*2)/100);
			String Quan3 = ImageUtil.utilFuncLongToVol((imageEntity.maxVol()/4)/100);
			if(imageEntity.imageType() == 18){
				maxQuan = ImageUtil.utilFuncLongToVol(imageEntity.maxVol());
				Quan1 = ImageUtil.utilFuncLongToVol(imageEntity.maxVol()/3);
				Quan2 = ImageUtil.utilFuncLongToVol(imageEntity.maxVol()/3*2);
				Quan3 = ImageUtil.utilFuncLongToVol(imageEntity.maxVol()/4);
			}
			int maxStartX = Math.max(stringWidth(maxQuan),Math.max(stringWidth(Quan1),stringWidth(Quan2)));
			maxStartX = Math.max(maxStartX, stringWidth(Quan3));
			// stringWidth already adds 2 px, so each label gets 4 px of margin in total.
			maxStartX = Math.max(stringWidth(maxPrice),maxStartX)+2;
			return maxStartX;
		}
	}
	
	/**
	 * Computed once and cached until something sets bodyLayoutRect to null. Heights are taken from
	 * the display size minus fixed bars. The status bar is taken as 25 dp, and the title and
	 * bottom bars as 30 dp each. At density 1.5, 25 dp rounds up to 38 px.
	 */
	private Rect getBodyRect(){
		if(bodyLayoutRect == null){
			displayMetrics = getResources().getDisplayMetrics();
			int statusBarHeight = (int)Math.ceil(25 * displayMetrics.density);
			//获取顶部导航栏的高度
			LinearLayout tempLinearLayout = (LinearLayout)findViewById(R.id.topbar);
			// This is the height declared in the top bar's layout params, not a measured height.
			int heightTopbar = tempLinearLayout.getLayoutParams().height;
			
			Drawable drawable = getResources().getDrawable(R.drawable.exponent_bg);
			Bitmap bitmap = ImageUtil.drawable2Bitmap(drawable);
			int infoHeight = bitmap.getHeight();
			
		    Display display = getWindowManager().getDefaultDisplay();
		    int rectWidth = display.getWidth();
		    int rectHeight = display.getHeight();
		    // A portrait stockRT screen with the side panel showing gives up that panel's width.
		    // For example, 720 minus 200 leaves 520.
		    if(screenType == Configuration.ORIENTATION_PORTRAIT && "stockRT".equals(classType)&& !allImageRectBoo){
		    	rectWidth = rectWidth - getRightRect(fiveDishFontSize);
		    }
		    int titleHeight = (int) Math.ceil(30 * displayMetrics.density);
			int klBottomHeight = (int) Math.ceil(30 * displayMetrics.density);
			// Landscape subtracts the title bar, bottom bar and 4 px, and the body starts just
			// below the title. Portrait subtracts the info badge, status bar, top bar, menu bar,
			// Utility.heightPMD, title and 8 dp.
			if(screenType == Configuration.ORIENTATION_LANDSCAPE){
				rectHeight = rectHeight - titleHeight - klBottomHeight - 4;
				absoluteY = titleHeight + 1;
		    }else{
				//加了指数的角标高度InfoHeight
				if(!CommonUtils.isNull(getStockMark())&&("1".equals(getStockMark())||"11".equals(getStockMark()))){
					// Marks 1 and 11 also subtract the refresh area and add 100 px back. Marks 3
					// and 4 do the same but add 30 px.
					rectHeight = rectHeight - infoHeight - statusBarHeight - heightTopbar - getMenuBarMiniHeight() - Utility.heightPMD - titleHeight - (int)Math.ceil(8 * displayMetrics.density) - refreshWebviewHeight + 100;
				}else if(!CommonUtils.isNull(getStockMark())&&("3".equals(getStockMark())||"4".equals(getStockMark()))){
					rectHeight = rectHeight - infoHeight - statusBarHeight - heightTopbar - getMenuBarMiniHeight() - Utility.heightPMD - titleHeight - (int)Math.ceil(8 * displayMetrics.density) - refreshWebviewHeight + 30;
				}else{
					rectHeight = rectHeight - infoHeight - statusBarHeight - heightTopbar - getMenuBarMiniHeight() - Utility.heightPMD - titleHeight - (int)Math.ceil(8 * displayMetrics.density);
				}
				absoluteY = statusBarHeight + infoHeight + 1 + heightTopbar + titleHeight;
		    }
			// The width loses 5 px, and the frame layout is then sized to the rect plus 5 px. A
			// rect 515 px wide gives a 520 px frame.
			bodyLayoutRect = new Rect(0, 0, rectWidth - 5, rectHeight);
			findViewById(R.id.imageFrameLayout).getLayoutParams().height = bodyLayoutRect.height() + 5;
			findViewById(R.id.imageFrameLayout).getLayoutParams().width = bodyLayoutRect.width() + 5;
			// Shrinking by 1 px on each side after sizing the frame keeps drawing inside its edge.
			// For example, (0,0,515,h) becomes (1,1,514,h-1).
			bodyLayoutRect.inset(1, 1);
		}
		return bodyLayoutRect;
	}
	    /**
	     * Width of the portrait side panel, measured from a sample row. TextView.setTextSize takes
	     * sp and getTextSize returns px, so the size passed to getStringWeight is already scaled
	     * for the screen density.
	     */
	    protected int getRightRect(int textSize){
		//计算竖屏右侧五档区域的宽度
			TextView textView = new TextView(this);
			textView.setTextSize(textSize);
			StringBuffer sb = new StringBuffer();
			sb.append(" 卖①0000.00 000000000 ");
			return ImageUtil.getStringWeight(sb.toString(), (int)textView.getTextSize());
	}
	/**
	 * isActive is not read. With data present, the cached rect is dropped and a full relayout
	 * runs, which also resets the chart's line paint.
	 */
	public void menuStateListener(boolean isActive){
		if(imageEntity == null) return;
		bodyLayoutRect = null;
		timeImageView.resetLinearPaint();
		updateView(false);
	}

	/**
	 * Measured width plus 2 px, and 2 px for null or empty text. A new Paint is used each time,
	 * and only textSize is set on it.
	 */
	private int stringWidth(String string){
		int ret = 2;
		if(string == null || "".equals(string)){
			return ret;
		}
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		ret = (int)paint.measureText(string)+2;
		return ret;
	}

	/**
	 * The gesture handlers treat a result of 0 or more as a point inside the chart.
	 */
	private int touchAreaCheck(int x,int y){
		return timeImageView.getTouchArea(x, y);
	}
	
	/**
	 * Indexes below 0 from pos2Index are ignored, so taps outside the data leave the crosshair
	 * where it is.
	 */
	private void touchMoveIndex(int x,int y){
		int index = timeImageView.pos2Index(x, y);
		if(index > -1){
			timeImageView.moveIndex(index);
		}
	}
	
	private void onScrollEvent(int x1,int y1,int x2,int y2){
		timeImageView.onScroll(x1, y1, x2, y2);
	}
	
	/**
	 * Tests a copy grown by 2 px on every side, so near misses count. (10,10,50,30) becomes
	 * (8,8,52,32), and because right and bottom are exclusive x can be 8 to 51. A null rect
	 * returns false, and the original is not changed.
	 */
	private boolean isInRect(Rect rect,int x,int y){
		if(rect == null) return false;
		Rect tempRect = new Rect(rect);
		tempRect.inset(-2, -2);
		return tempRect.contains(x, y);
	}
	
	/**
	 * Asking again for the item already applied does nothing until currentMenuItemId is reset to
	 * -1 or set through setCurrentMenuItemId. Each case only switches its line on, and ids not
	 * listed are recorded without any drawing change.
	 */
	public void onKLineAnalyse(int menuItemId){
		if(menuItemId != currentMenuItemId){
			currentMenuItemId = menuItemId;
			switch(currentMenuItemId){
			case R.string.COMMAND_KL_VOL:
				timeImageView.setDrawVolLine(true);
				break;
			case R.string.COMMAND_KL_KDJ:
				timeImageView.setDrawKDJLine(true);
				break;
			case R.string.COMMAND_KL_MACD:
				timeImageView.setDrawMacdLine(true);
				break;
			case R.string.COMMAND_KL_RSI:
				timeImageView.setDrawRSILine(true);
				break;
			case R.string.COMMAND_KL_BIAS:
				timeImageView.setDrawBiasLine(true);
				break;
			case R.string.COMMAND_KL_CCI:
				timeImageView.setDrawCCILine(true);
				break;
			}
		}
	}
	
	/**
	 * 主图指标
	 * @param mainTargetIndex
	 */
	public void onKLineMainTarget(int mainTargetIndex){
		// Passes the main indicator index straight to the chart.
		timeImageView.setDrawMainTarget(mainTargetIndex);
	}
	
	/**
	 * 获取屏幕类型
	 * @return int 横屏和竖屏
	 */
	public int getScreenType() {
		return screenType;
	}
	
	/**
	 * 设置屏幕类型
	 * @param screenType 横屏和竖屏
	 */
	public void setScreenType(int screenType) {
		this.screenType = screenType;
	}
	
	/**
	 * 图形区域的手势处理
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener{
				
		/**
		 * Checks, in order: an open share panel, an open menu, the zoom and target rects, and the
		 * chart body. The first match consumes the tap. Raw screen coordinates are used here, and
		 * absoluteY turns the raw Y into body coordinates.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			boolean changTag = false;
			if (e != null) {
				if (isShowShareLayout()) {
					// The panel only closes if a share button was tapped earlier, but the double
					// tap is consumed either way.
					if (isClickShareBoo) {
						isClickShareBoo = false;
						hideShareLayout();
					}
					changTag = true;
				} else if (submenu.isShown()||Utility.isClickMenu) {
					//重置菜单点击状态
					Utility.isClickMenu=false;
					// Resets the menu flag and consumes the tap without touching the chart.
					changTag=true;
				} else if(isInRect(timeImageView.getZoomInRect(), (int)e.getRawX(), (int)e.getRawY())){
					changTag = true;
				}else if(isInRect(timeImageView.getZoomOutRect(), (int)e.getRawX(), (int)e.getRawY())){
					changTag = true;
				}else if(isInRect(timeImageView.getTopTargetRect(), (int)e.getRawX(), (int)e.getRawY())){
					changTag = true;
				}else if(isInRect(timeImageView.getBottomTargetRect(), (int)e.getRawX(), (int)e.getRawY())){
					changTag = true;
				} else {
					// 在图形区域内双击，重画图形并去掉十字坐标
					if (screenType == Configuration.ORIENTATION_PORTRAIT) {
						if("stockRT".equals(classType)){
							// On a portrait stockRT screen, double tapping the body shows or hides
							// the side panel. Other screens and landscape just hide the crosshair.
							if (bodyLayoutRect != null
									&& bodyLayoutRect.contains((int)e.getRawX(), (int)e.getRawY()-absoluteY)) {
								if(allImageRectBoo){
									findViewById(R.id.fiveShareLayout).setVisibility(View.VISIBLE);
									allImageRectBoo = false;
								}else{
									findViewById(R.id.fiveShareLayout).setVisibility(View.GONE);
									allImageRectBoo = true;
								}
								// Must come after the toggle, because getBodyRect reads
								// allImageRectBoo when it measures the new width.
								screenChange();
								waterLineView.invalidate();
							}
						}else{
							if (bodyLayoutRect != null
									&& bodyLayoutRect.contains((int)e.getRawX(), (int)e.getRawY()-absoluteY)) {
								timeImageView.setDrawIndexLine(false);
								timeImageView.invalidate();
							}
						}
					} else {
						if (bodyLayoutRect != null
								&& bodyLayoutRect.contains((int)e.getRawX(), (int)e.getRawY()-absoluteY)) {
							timeImageView.setDrawIndexLine(false);
							timeImageView.invalidate();
						}
					}
					changTag = true;
				}
			}
			return changTag;
		}
		
		/**
		 * Uses coordinates relative to the chart view. Share panel and menu take priority. On
		 * stockKL screens the hot areas are then tried in order, and the first hit returns true.
		 * Last comes crosshair handling.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			boolean changTag = false;
			if(e != null){
				if (isShowShareLayout()) {
					if (isClickShareBoo) {
						isClickShareBoo = false;
						hideShareLayout();
					}
					changTag = true;
				} else if (submenu.isShown()||Utility.isClickMenu) {
					//重置菜单点击状态
					Utility.isClickMenu=false;
					changTag=true;
				} else {
					// Order matters where rects overlap: zoom, the landscape-only target rects,
					// the target rects, volume, the portrait-only period and target buttons, then
					// the fq rect for marks 1 and 2. exchangeLineType gets 0, 1 or 2 for period,
					// target or fq.
					if(classType.equals("stockKL")){
						if(isShowMenu()){
							hideMenu();
							return true;
						}
						if(isInRect(timeImageView.getZoomInRect(), (int)e.getX(), (int)e.getY())){
							timeImageView.changeKLineWidth(1);
							return true;
						}
						if(isInRect(timeImageView.getZoomOutRect(), (int)e.getX(),(int) e.getY())){
							timeImageView.changeKLineWidth(-1);
							return true;
						}

						if(isHorizontalBoo){
							if(isInRect(timeImageView.getTopTargetRect_(), (int)e.getX(), (int)e.getY())){
								clickTarget(0);
								return true;
							}
							if(isInRect(timeImageView.getBottomTargetRect_(), (int)e.getX(), (int)e.getY())){
								clickTarget(1);
								return true;
							}
						}
						if(isInRect(timeImageView.getTopTargetRect(), (int)e.getX(), (int)e.getY())){
							clickTarget(0);
							return true;
						}
						if(isInRect(timeImageView.getBottomTargetRect(), (int)e.getX(), (int)e.getY())){
							clickTarget(1);
							return true;
						}
						if(isInRect(timeImageView.getVolRect(), (int)e.getX(), (int)e.getY())){
							changeTarget();
							return true;
						}
						if(!isHorizontalBoo){
							if(isInRect(timeImageView.getPeriodRect(), (int)e.getX(), (int)e.getY())){
								exchangeLineType(0);
								return true;
							}
							if(isInRect(timeImageView.getTargetRect(), (int)e.getX(), (int)e.getY())){
								exchangeLineType(1);
								return true;
							}
						}
						if((("1".equals(stockMark))||("2".equals(stockMark)))&& isInRect(timeImageView.getFqRect(), (int)e.getX(), (int)e.getY())){
							exchangeLineType(2);
							return true;
						}//复权
					}
					// If the crosshair is showing, a tap inside the body hides it, and both
					// orientation branches do the same. Otherwise a tap inside the chart moves the
					// crosshair to the tapped index.
					if(timeImageView.isDrawIndexLine()){
						if(screenType == Configuration.ORIENTATION_PORTRAIT){
							if (bodyLayoutRect != null
									&& bodyLayoutRect.contains((int)e.getX(), (int)e.getY())) {
								timeImageView.setDrawIndexLine(false);
								timeImageView.invalidate();
							}
						}else{
							if (bodyLayoutRect != null
									&& bodyLayoutRect.contains((int)e.getX(), (int)e.getY())) {
								timeImageView.setDrawIndexLine(false);
								timeImageView.invalidate();
							}
						}
						changTag = true;
					}else{
						int index = touchAreaCheck((int)e.getX(),(int) e.getY());
						if(index >= 0){
							//仅单指点击时移动十字坐标
							if(e.getPointerCount()!=1){
								// A tap with more than one pointer returns false and leaves the
								// crosshair where it is.
								return changTag;
							}
							int touchFingerX = (int)e.getX();
							int touchFingerY = (int)e.getY();
							touchMoveIndex(touchFingerX ,touchFingerY );
						}
						changTag = true;
					}
				}
			}

			return changTag;
		}

		/**
		 * Drags move the chart, and on stockKL screens they can fetch older data. A drag with a
		 * share panel open, with the KL menu open, or with more than one pointer returns true,
		 * which makes onTouchEvent stop before its pinch handling for that event.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			boolean changTag = true;
			if (isShowShareLayout()) {
				if (isClickShareBoo) {
					isClickShareBoo = false;
					hideShareLayout();
				}
			} else {
				if(classType.equals("stockKL")){
					if(isShowMenu()){
						return true;
					}
				}
				if(e1!=null&&e2!=null){
					// Returns true here, which makes onTouchEvent stop before its pinch handling
					// for this event.
					if(e1.getPointerCount()>1||e2.getPointerCount()>1){
						return changTag;
					}
					int index = touchAreaCheck((int)e2.getX(),(int) e2.getY());
					if(index >= 0){
						onScrollEvent((int)e1.getX(),(int)e1.getY(),(int)e2.getX(),(int)e2.getY());
						try{
							// Older data is fetched only on stockKL screens with data loaded, once
							// the first visible index is 0 or less. ImageUtil.isKLDataEndBoo stops
							// further requests, and isStartRequestMoreBoo allows only one pending
							// request.
							if(classType.equals("stockKL")&&(imageEntity != null)&&(imageEntity.size() > 0)&&(timeImageView.getFirstIndex()<=0)){
								if(ImageUtil.isKLDataEndBoo){
									return true;
								}
								if(!ImageUtil.isStartRequestMoreBoo){
									ImageUtil.isStartRequestMoreBoo = true;
									showDialog(Process_Dialog);
									String tempDate = imageEntity.elementAt(0).getTimestamp();
									// For every mark except 15, "000" is added to the first
									// element's timestamp, so a timestamp T is sent as T000.
									if(!"15".equals(stockMark)){
										tempDate = imageEntity.elementAt(0).getTimestamp() + "000";
									}
									ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(curCommand, innerCode, stockCode, stockName,stockMark,tempDate);
									addRequestToRequestCache(contxt);
								}
							}
						}catch(Exception e){
							closeDialog(Process_Dialog);
						}
					}
					// Returns false so onTouchEvent goes on to pinch handling and super for this
					// event.
					changTag = false;
				}else{
					changTag = false;
				}
			}

			return changTag;
		}
		
		/**
		 * Landscape never consumes a fling. In portrait an open share panel consumes it. Otherwise
		 * the default listener's result is returned.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean changTag = false;
			if (screenType == Configuration.ORIENTATION_LANDSCAPE) {
				changTag = false;
			}else if(isShowShareLayout()){
				if(isClickShareBoo){
					isClickShareBoo = false;
					hideShareLayout();
				}
				changTag = true;
			} else {
				changTag = super.onFling(e1, e2, velocityX, velocityY);
			}
			return changTag;
		}

	}
	
	private void exchangeKLineTarget(){
	}
	
	/**
	 * Hook for the period (0), target (1) and fq (2) buttons. It does nothing here.
	 */
	protected void exchangeLineType(int tag){
	}
	
	/**
	 * Returns false here, so the KL menu checks in the gesture handlers only run in subclasses
	 * that override it.
	 */
	protected boolean isShowMenu(){
		return false;
	}
	
	protected void hideMenu(){
	}
	
	public int getInfoFontSize() {
		return infoFontSize;
	}
	
	public int getFiveDishFontSize(){
		return fiveDishFontSize;
	}

	public boolean isHorizontalBoo() {
		return isHorizontalBoo;
	}
	/**
	 * 设置横屏指标提示信息
	 * @param klDescription 指标的提示信息
	 */
	public void setKlDescription(String klDescription) {
		timeImageView.setKlDescription(klDescription);
	}
	public void setTargetDescription(String targetDescription) {
		timeImageView.setTargetDescription(targetDescription);
	}
	
	public int getCurCommand() {
		return curCommand;
	}

	public void setCurCommand(int curCommand) {
		this.curCommand = curCommand;
	}
	
	protected void setCurrentMenuItemId(int currentMenuItemId){
		this.currentMenuItemId = currentMenuItemId;
	}
	/**
	 * 周期ID
	 */
	protected int[] periodBtnIds = new int[]{R.id.m5Btn,R.id.m15Btn,R.id.m30Btn,R.id.m60Btn,R.id.dayBtn,R.id.weekBtn,R.id.monthBtn};
	/**
	 * 主指标ID
	 */
	protected int[] targetBtnIds = new int[]{R.id.volBtn,R.id.macdBtn,R.id.kdjBtn,R.id.rsiBtn,R.id.biasBtn,R.id.cciBtn};
	/**
	 * 数据分析
	 */
	protected int[] analyseIds = new int[]{R.id.periodBtn,R.id.targetBtn};
	/**
	 * 周期按钮
	 */
	protected final int periodBtnType = 0;
	/**
	 * 主指标按钮
	 */
	protected final int targetBtnType = 1;
	/**
	 * 顶部的主指标按钮
	 */
	protected final int topTargetBtnType = 2;
	/**
	 * 顶部的周期按钮
	 */
	protected final int topPeriodBtnType = 3;
	/**
	 * 顶部指标id
	 */
	protected int[] topTargetBtnIds = new int[]{R.id.maBtn,R.id.bollBtn};
	/***
	 * 顶部周期id
	 */
	protected int[] topPeriodBtnIds = new int[]{R.id.rtButton,R.id.dayButton,R.id.weekButton,R.id.monthButton};

	public int getPeriodBtnType(){
		return periodBtnType;
	}
	
	public int getTargetBtnType(){
		return targetBtnType;
	}
	
	public int getTopTargetBtnType(){
		return topTargetBtnType;
	}
	
	/**
	 * Linear search of periodBtnIds. Only TargetManager.KL_INDEX changes; periodIndex and button
	 * looks stay as they are. An unknown id changes nothing.
	 */
	public void setPeriodIndex(int btnId){
		for(int index = 0;index < periodBtnIds.length;index++){
			if(periodBtnIds[index] == btnId){
				TargetManager.KL_INDEX = index;
				break;
			}
		}
	}
	/**
	 * Shared by the arrows, refresh, share buttons and popup items. While the share panel is
	 * visible, refresh and arrow taps are ignored. Any exception is printed and swallowed.
	 */
	View.OnClickListener btnLintener = new View.OnClickListener() {

		@Override
		public void onClick(View getView) {
			try {
					int resourceId = getView.getId();
					switch(resourceId){
					case R.id.appRefresh:
						if (isShowShareLayout()) {
							return;
						}
						initMenuPopWindow();
						break;
					case R.id.stockLeft:
					case R.id.stockRight:
					case R.id.stockLeft_:
					case R.id.stockRight_:
						if (isShowShareLayout()) {
							return;
						}
						// Shows the progress dialog before changeStock starts its requests.
						showDialog(Process_Dialog);
						changeStock(resourceId);
						break;
					case R.id.wxShare:
						// Setting the flag makes the next gesture over the open panel close it.
						// priceStr and the other share text fields are null if their setters were
						// never called.
						isClickShareBoo = true;
						// 直接将当前界面的内容发送给微信
						String appExt = WxUtil.getExtInfo(stockName, stockCode, innerCode,
								stockMark);
						String title = WxUtil.getTitle(stockName, stockCode);
						String content = WxUtil.getContent(priceStr, riseStr, markupStr);
						WxUtil.sendToWx(SystemTimeImageBasicActivity.this, findViewById(R.id.imageFrameLayout),
								appExt, title, content);
						break;
					case R.id.pyqShare:
						isClickShareBoo = true;
						// 直接将当前界面的内容发送给朋友圈
						String title1 = WxUtil.getTitle(stockName, stockCode);
						String content1 = WxUtil.getContent(priceStr, riseStr, markupStr);
						WxUtil.sendToPYQ(SystemTimeImageBasicActivity.this, findViewById(R.id.imageFrameLayout),
								innerCode, title1, content1);
						break;
					case R.id.hxShare:
						isClickShareBoo = true;
						//进入博客界面进行分享
						Utility.loginBlogStockCode = stockCode;
						// The stock details are stored in static Utility fields as well as passed
						// in the request context.
						Utility.loginBlogStockInnerCode = innerCode;
						Utility.loginBlogStockName = stockName;
						Utility.loginBolgStockMark = stockMark;
						moveNextActivity(BlogActivity.class, SystemRequestCommand.getBlogRequestContext(
								R.string.COMMAND_BLOG, stockCode, innerCode, stockName, stockMark), Utility.DEFAULT_MOVETYEP);
						break;
					case R.id.cancelShare:
						isClickShareBoo = false;
						hideShareLayout();
						break;
					case R.id.sinaShare:
						// 直接进入到weiboshareactivity中
						isClickShareBoo = true;
						Intent sinaIntent = null;
						// Token slot 0 is used with SinaUtil and slot 1 with TencentUtil. With no
						// token, the user goes to the account settings screen instead. With a
						// token, the chart frame is captured, saved under stockCode_innerCode, and
						// both the bitmap and the saved path are passed on.
						if (SharedPreferencesManager.isHaveToken(SystemTimeImageBasicActivity.this,
								0)) {
							sinaIntent = new Intent(SystemTimeImageBasicActivity.this, WeiboShareActivity.class);
							Bundle sinaBundle = new Bundle();
							String sinaContent = SinaUtil.getTitle(stockName, stockCode, priceStr,
									riseStr, markupStr);
							Bitmap bitmap = SinaUtil.getBitmap(findViewById(R.id.imageFrameLayout));
							FileUtils.saveShareBitmap(stockCode + "_" + innerCode, bitmap);
							sinaBundle.putInt("weibotype", 0);
							sinaBundle.putString("title", SinaUtil.getTitle(sinaContent, innerCode));
							sinaBundle.putParcelable("bitmap", bitmap);
							// 本地保存的分享图片路径
							sinaBundle.putString("sharePicPath", FileUtils.shareBitmapPath(stockCode + "_"
									+ innerCode));
							sinaIntent.putExtras(sinaBundle);
						} else {// 进入到账号设置中
							sinaIntent = new Intent(SystemTimeImageBasicActivity.this, ZhanghaoShezhiActivity.class);
						}
						startActivity(sinaIntent);
						break;
					case R.id.tencentShare:
						isClickShareBoo = true;
						Intent tencentIntent = null;
						if (SharedPreferencesManager.isHaveToken(SystemTimeImageBasicActivity.this,
								1)) {
							tencentIntent = new Intent(SystemTimeImageBasicActivity.this, WeiboShareActivity.class);
							Bundle tencentBundle = new Bundle();
							String tencentContent = TencentUtil.getContent(stockName, stockCode, innerCode,
									priceStr, riseStr, markupStr);
							Bitmap tencentBitmap = SinaUtil.getBitmap(findViewById(R.id.imageFrameLayout));
							FileUtils.saveShareBitmap(stockCode + "_" + innerCode, tencentBitmap);
							tencentBundle.putInt("weibotype", 1);
							tencentBundle.putString("title", tencentContent);
							tencentBundle.putParcelable("bitmap", tencentBitmap);
							// 本地保存的分享图片路径
							tencentBundle.putString("sharePicPath", FileUtils.shareBitmapPath(stockCode + "_"
									+ innerCode));
							tencentIntent.putExtras(tencentBundle);
						} else {// 进入到账号设置中
							tencentIntent = new Intent(SystemTimeImageBasicActivity.this, ZhanghaoShezhiActivity.class);
						}
						startActivity(tencentIntent);
						break;
					//竖屏下的弹出菜单
					case R.id.refreshBtn:
						// Popup items close the menu first. They exist only inside menuPopWindow's
						// layout, so the window is already created when they are tapped.
						menuPopWindow.dismiss();
						refresh();
						break;
					case R.id.shareBtn:
						menuPopWindow.dismiss();
						// Shows the share panel only if it is not already showing.
						if (!shareLayout.isShown()) {
							shareLayout.setVisibility(View.VISIBLE);
						}
						break;
					case R.id.addStockBtn:
						menuPopWindow.dismiss();
						addStock(null, viewHashMapObj);
						break;
					case R.id.dealBtn:
						menuPopWindow.dismiss();
						dealStock(null, viewHashMapObj);
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	protected void clickTarget(int type){}
	protected void hideTradeLayout(){}
	protected void changeTarget(){}
	/**
	 * View.isShown also needs every ancestor to be visible and the view to be attached.
	 */
	public boolean isShowShareLayout() {
		return shareLayout.isShown();
	}

	public void showShareLayout() {
		shareLayout.setVisibility(View.VISIBLE);
	}

	public void hideShareLayout() {
		shareLayout.setVisibility(View.GONE);
	}

	public void setPriceStr(String priceStr) {
		this.priceStr = priceStr;
	}

	public void setRiseStr(String riseStr) {
		this.riseStr = riseStr;
	}

	public void setMarkupStr(String markupStr) {
		this.markupStr = markupStr;
	}
	
	/**
	 * 图形区域的触摸事件，交给界面处理
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {

		// Returning true means the event stops here, so all chart touch handling goes through the
		// activity's onTouchEvent.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			onTouchEvent(event);
			return true;
		}
	};	
	
	/**
	 * type picks the array: 0 period, 1 target, 2 top target, 3 top period. The matching button is
	 * highlighted, its index is stored in the field and in a TargetManager static, and every other
	 * button is reset. For example, R.id.weekBtn with type 0 stores index 5. A btnId not in the
	 * array only resets buttons.
	 */
	public void selected(int btnId,int type){
		int[] tempBtnIds = null;
		if(type == periodBtnType){
			tempBtnIds = this.periodBtnIds;
		}else if(type == targetBtnType){
			tempBtnIds = this.targetBtnIds;
		}else if(type == topTargetBtnType){
			tempBtnIds = this.topTargetBtnIds;
		}else if(type == topPeriodBtnType){
			tempBtnIds = this.topPeriodBtnIds;
		}
		for(int ii = 0;ii < tempBtnIds.length;ii++){
			if(tempBtnIds[ii] == btnId){
				this.findViewById(btnId).setBackgroundResource(R.drawable.targetbtnselected);
				((TextView)this.findViewById(btnId)).setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TAB_BAR_TITLE_S));
				if(type == periodBtnType){
					// Only on stockKL screens does picking a period also take the highlight off
					// rtBtn.
					if("stockRT" != classType && "stockKL" == classType){
						((TextView)this.findViewById(R.id.rtBtn)).setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TAB_BAR_TITLE_N));
						this.findViewById(R.id.rtBtn).setBackgroundDrawable(null);
					}
					periodIndex = ii;
					TargetManager.KL_INDEX = ii;
				}else if(type == targetBtnType){
					targetIndex = ii;
					TargetManager.TARGET_FOOTER_INDEX = ii;
				}else if(type == topTargetBtnType){
					topTargetIndex = ii;
					TargetManager.TARGET_HEADER_INDEX = ii;
				}else if(type == topPeriodBtnType){
					// Top period buttons replace the highlight drawable with the theme background
					// color and selected text color.
					this.findViewById(btnId).setBackgroundColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TIME_SELECTER_BTN_BG));
					((TextView)this.findViewById(btnId)).setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TIME_SELECTER_BTN_TEXT_S));
				}
			}else{
				this.findViewById(tempBtnIds[ii]).setBackgroundDrawable(null);
				if(type == topPeriodBtnType){
					((TextView)this.findViewById(tempBtnIds[ii])).setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TIME_SELECTER_BTN_TEXT_N));
				}else{
					((TextView)this.findViewById(tempBtnIds[ii])).setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TAB_BAR_TITLE_N));
				}
			}
		}
	}
	
	/**
	 * Highlights one of the two analyse buttons, resets the other, and makes both fake-bold on
	 * every call.
	 */
	public void selected(int btnId){
		for(int ii = 0;ii < analyseIds.length;ii++){
			if(analyseIds[ii] == btnId){
				findViewById(btnId).setBackgroundResource(ThemeUtils.getDrawableRes(this, ThemeUtils.IMAGE_KEY_TIME_LAND_BOTTON_SELECTED_BG));
				((TextView)findViewById(btnId)).setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TAB_BAR_TITLE_S));
			}else{
				findViewById(analyseIds[ii]).setBackgroundDrawable(null);
				((TextView)findViewById(analyseIds[ii])).setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TAB_BAR_TITLE_N));
			}
			((TextView)findViewById(analyseIds[ii])).getPaint().setFakeBoldText(true);
		}
	}
	
	/**
	 * For a null or empty mark, and for marks 11, 12, 13, 6 and 7, names longer than 4 characters
	 * are cut to their first 4. A 6-character name becomes 4. The stockName field itself changes,
	 * so a second call does nothing more.
	 */
	private void setStockName(){
		if(stockMark == null || "".equals(stockMark) 
				||"11".equals(stockMark)
				|| "12".equals(stockMark)
				|| "13".equals(stockMark)
				|| "6".equals(stockMark)
				|| "7".equals(stockMark)
				){
			if(stockName != null && stockName.length() > 4){
				stockName = stockName.substring(0,4);
			}
		}
	}
	
	/**
	 * Shows the delete icon when innerCode is already in Utility.shareStockRecent, and the add
	 * icon otherwise.
	 */
	protected void setStockState(String innerCode){
		if(Utility.isHaveStock(innerCode,Utility.shareStockRecent)){
			((ImageView)findViewById(R.id.addStock)).setBackgroundResource(R.drawable.deletestock);
		}else{
			((ImageView)findViewById(R.id.addStock)).setBackgroundResource(R.drawable.addstock);
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		// Runs only for requestCode 1 with resultCode 1. The OAuthV1 from the extras is stored in
		// the static TencentUtil.oAuth before sending starts on a new thread.
		if(requestCode == 1 && resultCode == 1){
			TencentUtil.oAuth = (OAuthV1) data.getExtras().getSerializable("oauth");
            new Thread(new Runnable() {
            	@Override
            	public void run() {
            		// Looper.prepare gives the worker thread a message queue, which Android needs
            		// before a Handler or Toast can be created on that thread.
            		Looper.prepare();
            		String content = TencentUtil.getContent(stockName, stockCode, innerCode, priceStr, riseStr, markupStr);
            		TencentUtil.sendToTencentWBFirst(SystemTimeImageBasicActivity.this,findViewById(R.id.imageFrameLayout), content);
            	}
            }).start();
            
		}
	}
	
	// 显示或隐藏小菜单
	public void initMenuPopWindow() {
		// Toggles the popup. The first call builds it, wires its items to btnLintener and shows
		// it. Later calls close it if open, or update the add/delete label and show it again. The
		// label reflects membership at the time of the call.
		boolean isHave = Utility.isHaveStock(innerCode, Utility.shareStockRecent);
		//仅在小菜单弹出框数据初始化时进行创建。
		if(menuPopWindow == null){
			View view = View.inflate(getApplicationContext(), R.layout.menu_popwindow, null);
			refreshLinear = (LinearLayout) view.findViewById(R.id.refreshBtn);
			shareLinear = (LinearLayout) view.findViewById(R.id.shareBtn);
			addStockLinear = (LinearLayout) view.findViewById(R.id.addStockBtn);
			dealLinear = (LinearLayout) view.findViewById(R.id.dealBtn);
			
			addImg = (ImageView) view.findViewById(R.id.addImg);
			addText = (TextView) view.findViewById(R.id.addText);
			if(isHave){
				addText.setText("删除");
				addImg.setImageResource(R.drawable.delet_stock);
			}else{
				addText.setText("加自选");
				addImg.setImageResource(R.drawable.add_stock);
			}
			refreshLinear.setOnClickListener(btnLintener);
			shareLinear.setOnClickListener(btnLintener);
			addStockLinear.setOnClickListener(btnLintener);
			dealLinear.setOnClickListener(btnLintener);
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.findViewById(R.id.refreshBtn).getLayoutParams();
			// Width is the refresh item's declared width, and height is four items plus 14 px.
			// Items 100 px high give a 414 px window.
			menuPopWindow = new PopupWindow(view,param.width, param.height*4+14, true);
			//获取焦点，否则无法响应点击事件
			menuPopWindow.setFocusable(true);
			// Outside touches close the window. The background drawable set next is also needed
			// for the back key to close it.
			menuPopWindow.setOutsideTouchable(true);
			menuPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.xialabj));// 点返回键可以关闭窗口
			int[] location = new int[2];
			refreshBtn.getLocationOnScreen(location);
			// Offsets depend on exact screen width. 1080 gives x 30 and y +90, 540 gives 20 and
			// +45, 480 gives 30 and +35, and any other width gives 30 and +60. For example, a
			// refresh button at y 50 on a 1080-wide screen puts the window at y 140.
			if (Utility.screenWidth == 1080) {
				menuPopWindow.showAtLocation(refreshBtn, Gravity.RIGHT
						| Gravity.TOP, 30, location[1]+90);
			}else if (Utility.screenWidth == 540) {
				menuPopWindow.showAtLocation(refreshBtn, Gravity.RIGHT
						| Gravity.TOP, 20, location[1]+45);
			}else if (Utility.screenWidth == 480) {
				menuPopWindow.showAtLocation(refreshBtn, Gravity.RIGHT
						| Gravity.TOP, 30, location[1]+35);
			}else{
				menuPopWindow.showAtLocation(refreshBtn, Gravity.RIGHT
						| Gravity.TOP, 30, location[1]+60);
			}
			
		}else {
			// A second tap on the button closes the open popup instead of showing it again.
			if(menuPopWindow.isShowing()){
				menuPopWindow.dismiss();
			}else{
				if(isHave){
					addText.setText("删除");
					addImg.setImageResource(R.drawable.delet_stock);
				}else{
					addText.setText("加自选");
					addImg.setImageResource(R.drawable.add_stock);
				}
				int[] location = new int[2];
				refreshBtn.getLocationOnScreen(location);
				if (Utility.screenWidth == 1080) {
					menuPopWindow.showAtLocation(refreshBtn, Gravity.RIGHT
							| Gravity.TOP, 30, location[1]+90);
				}else if (Utility.screenWidth == 540) {
					menuPopWindow.showAtLocation(refreshBtn, Gravity.RIGHT
							| Gravity.TOP, 20, location[1]+45);
				}else if (Utility.screenWidth == 480) {
					menuPopWindow.showAtLocation(refreshBtn, Gravity.RIGHT
							| Gravity.TOP, 30, location[1]+35);
				}else{
					menuPopWindow.showAtLocation(refreshBtn, Gravity.RIGHT
							| Gravity.TOP, 30, location[1]+60);
				}
				
			}
			
		}
	}

	/**
	 * Hooks run from the popup with a null view. They do nothing here.
	 */
	public void addStock(View view, HashMap<String, Object> hashMap) {
	}
	public void dealStock(View view, HashMap<String, Object> hashMap) {
	}
	/**
	 * Applies the day or night theme to fixed view ids, then forwards the change to both chart
	 * views. The stock name color does not depend on night. Any exception skips the remaining
	 * steps, including the forwarding, without notice.
	 */
	@Override
	public void onNightModeChange(boolean night) {
		super.onNightModeChange(night);
		try{
			View mainLayout = findViewById(R.id.mainLayout);
			mainLayout.setBackgroundColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_APP_BG, night));
			topStockTextView.setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TOP_TEXT, night));
			topTextView.setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TOP_TEXT, night));
			findViewById(R.id.share_content).setBackgroundColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_APP_BG, night));
			int[] TVIds = {R.id.shareTitleTv,R.id.wxShareTv,R.id.pyqShareTv,R.id.hxShareTv,R.id.sinaShareTv,R.id.tencentShareTv};
			for ( int TVId : TVIds) {
				((TextView) findViewById(TVId)).setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_LISTVIEW_TEXT, night));
			}
			Button cancelShare = (Button) findViewById(R.id.cancelShare);
			cancelShare.setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_LISTVIEW_TEXT, night));
			cancelShare.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_SHARE_CANCEL_BTN, night));
			int dividerRes = ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_DIVIDER_V, night);
			findViewById(R.id.toppart_divider_1).setBackgroundResource(dividerRes);
			findViewById(R.id.toppart_divider_2).setBackgroundResource(dividerRes);
			findViewById(R.id.klAndRtSelected).setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_TIME_SELECTER_BAR, night));
			findViewById(R.id.minuteButton).setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_TIME_PULL_SELECTER_BG, night));
			((Button)findViewById(R.id.minuteButton)).setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TIME_SELECTER_BTN_TEXT_N, night));
			findViewById(R.id.topTable).setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_TIMEIMAGE_BAOJIA_BG, night));
			findViewById(R.id.topTable_divider).setBackgroundResource(dividerRes);
			((TextView)findViewById(R.id.stockNameView)).setTextColor(ImageUtil.colorUnchange);
			findViewById(R.id.analyseLayout).setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_TIMEIMAGE_BAOJIA_BG, night));
			findViewById(R.id.analyseLayout_divider_1).setBackgroundResource(dividerRes);
			findViewById(R.id.analyseLayout_divider_2).setBackgroundResource(dividerRes);
			findViewById(R.id.analyseLayout_divider_3).setBackgroundResource(dividerRes);
			findViewById(R.id.analyseLayout_divider_4).setBackgroundResource(dividerRes);
			findViewById(R.id.analyseLayout_divider_5).setBackgroundResource(dividerRes);
			// Null checks let this run before setViewsProperty has assigned the chart views.
			if(waterLineView != null){
				waterLineView.onNightModeChange(night);
			}
			if(timeImageView != null){
				timeImageView.onNightModeChange(night);
			}
		}catch(Exception e){
		}
	}
	
}
