/*
 * Shows a stock's candlestick (K-line) chart screen and lets the user change the chart period, the
 * lower indicator and the price adjustment mode, either from a pop-up list or from buttons.
 * setViewsProperty builds the screen from the base class's view map and restores the period and
 * indicator choices kept in TargetManager's static fields. getInitBundle and onNewIntent read the
 * stock from the launching intent and queue the data requests. A single tag field records which
 * list is open, and both the adapter and the item-click listener branch on it, so exchangeLineType
 * must set it before the list is shown. Orientation changes switch between a portrait layout and a
 * full-screen landscape layout.
 */
package com.talrilia.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.SystemTimeImageBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.ChangeStockTool;
import com.talrilia.mobile.data.entity.RequestManager;
import com.talrilia.mobile.data.entity.TargetManager;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.talrilia.mobile.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/***
 * K线图，周期，指标
 * */
public class KLImageActivity extends SystemTimeImageBasicActivity{
	
	/**
	 * Rows of the pop-up list; setStrList replaces it, and ContentAdapter reads it on every
	 * getCount and getView call.
	 */
	private List<String> strList = new ArrayList<String>();
	private ContentAdapter contentAdapter;

	/**
	 * Period labels, index-aligned with commandIds, so one periodIndex picks both the label and
	 * the request command; index 4 is the daily chart.
	 */
	private String[] periodStrs = {"5分钟" , "15分钟" , "30分钟" , "60分钟" , "日线" , "周线" , "月线"};
	private String[] targetStrs = {"VOL" , "MACD" , "KDJ" , "RSI" , "BIAS" , "CCI"};
	private String[] fqStrs = {"复权" , "后复权" , "除权"};
	
	/**
	 * Request command for each period, in the same order as periodStrs; TargetManager.KL_INDEX
	 * stores a position in this array that outlives this screen.
	 */
	private int[] commandIds = { R.string.COMMAND_KL_FIVE_MIN , R.string.COMMAND_KL_FIFTEEN_MIN ,R.string.COMMAND_KL_THIRTY_MIN ,
			R.string.COMMAND_KL_HOUR , R.string.COMMAND_LAYOUT_KLINE , R.string.COMMAND_KL_WEEK ,
			R.string.COMMAND_KL_MONTH};
	
	/**
	 * Analysis command for each lower indicator, in the same order as targetStrs and as the
	 * targetBtnIds entries that targetIndex selects.
	 */
	private int[] targetIds = { R.string.COMMAND_KL_VOL , R.string.COMMAND_KL_MACD , R.string.COMMAND_KL_KDJ , R.string.COMMAND_KL_RSI , 
			R.string.COMMAND_KL_BIAS , R.string.COMMAND_KL_CCI };
	
	private ListView listView;
	
	/**
	 * Half the screen width; it sets the list width, the title's minimum width and the width of
	 * each row.
	 */
	private int itemWidth ;
	/**
	 * Row height in dp, multiplied by display density before use: 40 at density 2.0 gives 80
	 * pixels.
	 */
	private int itemHeight ;
	private RelativeLayout popMenuLayout;
	
	private TextView contentTitleView;
	
	Toast toast;
	
	//记录当前弹出菜单的类型
	private int tag = -1;
	
	/**
	 * Set once a new intent arrives, so the repeated setViewsProperty call skips init and does not
	 * add this activity to ChangeStockTool's list a second time.
	 */
	private boolean isOnNewIntent;
	
	/**
	 * Sets two flags for the base class before it resolves the layout name.
	 */
	public String setLayoutName(){
		isshowpmd = 1;
		LayoutNameId = 1;
		return super.setLayoutName();
	}
	
	/**
	 * Comma-separated view ids that receive click handling, placed ahead of the ids the base class
	 * supplies.
	 */
	public String SetViewOnClickListener(){
		String item="addStockLayout,maBtnLayout,bollBtnLayout,volBtnLayout,kdjBtnLayout," +
				"macdBtnLayout,rsiBtnLayout,biasBtnLayout,cciBtnLayout,rtLayout," +
				"m5BtnLayout,m15BtnLayout,m30BtnLayout,m60BtnLayout,dayBtnLayout," +
				"weekBtnLayout,monthBtnLayout,periodBtnLayout,targetBtnLayout";
		return item+","+super.SetViewOnClickListener();
	}
	
	@Override
	public boolean isRegisterReceiver() {
		return true;
	}
	
	/**
	 * 绑定事件处理触发类
	 */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getKLImageInterface();
	}
	
	@Override
	public boolean isMainActivity() {
		return false;
	}
	
	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public void setViewsProperty() {
		//设置活动归属
		classType = "stockKL";
		Util.isFromNewsClientBoo = false;
		// The view map and timeImageView come from this call, so it must run first; later,
		// onConfigurationChanged needs periodIndex, targetIndex and topTargetIndex already set.
		super.setViewsProperty();
		
		ChangeStockTool.getInstance().setDestroyKL(false);
		setStockState(innerCode);
		
		// KL_INDEX is static, so the last chosen period is used again the next time this screen
		// opens.
		curCommand = commandIds[TargetManager.KL_INDEX];
		periodIndex = getPeriodIndex(curCommand);
		setKlDescription(periodStrs[periodIndex]);
		
		// 设置默认指标
		targetIndex = TargetManager.TARGET_FOOTER_INDEX;
		topTargetIndex = TargetManager.TARGET_HEADER_INDEX;
		if(!isOnNewIntent){
			init(this, viewHashMapObj, infoFontSize);
			ChangeStockTool.getInstance().addActivityList(this);
		}
		
		if (R.string.COMMAND_LAYOUT_YYG == Utility.yygType)
			Utility.yygActivityList.add(this);
		
		// Applies the layout for the current orientation immediately, because the system calls
		// onConfigurationChanged only when the orientation changes.
		onConfigurationChanged(getResources().getConfiguration());
		
		listView = (ListView)viewHashMapObj.get("contentListView");
		contentAdapter = new ContentAdapter(this);
		listView.setAdapter(contentAdapter);
		listView.setOnItemClickListener(itemListener);
		
		popMenuLayout = (RelativeLayout)viewHashMapObj.get("popMenuLayout");
		
		contentTitleView = (TextView)viewHashMapObj.get("contentTitle");
		
		contentTitleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		itemWidth = Utility.screenWidth/2;
		itemHeight = 40;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, -2);
		listView.setLayoutParams(params);
		
		contentTitleView.setMinimumWidth(itemWidth - 2);
		contentTitleView.setMinimumHeight((int)(itemHeight * displayMetrics.density));
		
		selected(R.id.periodBtn);
		
		// The toast is created only once, so later runs through onNewIntent reuse it; onPause and
		// onDestroy cancel it and need it to be non-null.
		if(toast == null){
			toast = Toast.makeText(this, "竖屏返回", Toast.LENGTH_SHORT);
		}
		
		// 初始化除复权
		fqIndex = TargetManager.CFQ_INDEX;
		timeImageView.setFqDescription(fqStrs[fqIndex]);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The old chart is cleared before the new stock is read, and then setViewsProperty runs
		// again with isOnNewIntent set.
		clearDrawState();
		isOnNewIntent = true;
		// Passes the new intent explicitly, because getIntent still returns the original intent
		// unless setIntent is called.
		super.getInitBundle(intent);
		setViewsProperty();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Resets the ImageUtil loading flags and reapplies the lower indicator stored in
		// TargetManager, so a value stored there while this screen was paused is drawn on return.
		ImageUtil.isStartRequestMoreBoo = false;
		ImageUtil.isKLDataEndBoo = false;
		setTarget(TargetManager.TARGET_FOOTER_INDEX);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setScreenType(newConfig.orientation);
		// Landscape goes full screen, hides the portrait bars, shows the top table and the
		// analysis buttons, and re-marks the current period, lower indicator and upper indicator
		// in button groups 0, 1 and 2.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			findViewById(R.id.topLinearLayout).setVisibility(View.GONE);
			findViewById(R.id.klTopLayout).setVisibility(View.GONE);
			findViewById(R.id.menul).setVisibility(View.GONE);
			findViewById(R.id.pmdcommon).setVisibility(View.GONE);
			findViewById(R.id.submenu).setVisibility(View.GONE);
			findViewById(R.id.topTable).setVisibility(View.VISIBLE);
			findViewById(R.id.analyseLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.analyseLayoutShadom).setVisibility(View.VISIBLE);
			isHorizontalBoo = true;
			timeImageView.setHorizontalBoo(true);
			hideShareLayout();
			MobclickAgent.onEvent(this, getString(R.string.kl_rotate_hScreen));
			selected(periodBtnIds[periodIndex], 0);
			selected(targetBtnIds[targetIndex], 1);
			selected(topTargetBtnIds[topTargetIndex], 2);
			
		} else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ) {
			// Portrait restores the bars, hides the views used only in landscape and also closes
			// the submenu, resetting its visibility flag.
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			findViewById(R.id.topLinearLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.klTopLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.menul).setVisibility(View.VISIBLE);
			findViewById(R.id.pmdcommon).setVisibility(View.VISIBLE);
			Utility.isSubMenuVisible = false;
			findViewById(R.id.submenu).setVisibility(View.GONE);				findViewById(R.id.topTable).setVisibility(View.GONE);
			findViewById(R.id.analyseLayout).setVisibility(View.GONE);
			findViewById(R.id.analyseLayoutShadom).setVisibility(View.GONE);
			isHorizontalBoo = false;
			timeImageView.setHorizontalBoo(false);
		}
		// Runs after either branch, so flags such as isHorizontalBoo are already updated when it
		// is called.
		screenChange();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// While screenType is 2, Back is consumed and only shows the toast, so Back does not leave
		// the screen in that mode.
		if(2 == screenType){
			if(keyCode == KeyEvent.KEYCODE_BACK){
				Util.toastCancel(toast);
				toast.show();
				return true;
			}
		} else {
			if(keyCode == KeyEvent.KEYCODE_BACK){
				// In the other mode, Back first closes the share layout if it is open; only a Back
				// that goes on to the base class marks the K-line screen as destroyed in
				// ChangeStockTool.
				if(isShowShareLayout()) {
					hideShareLayout();
					return true;
				} else {
					ChangeStockTool.getInstance().setDestroyKL(true);
				}
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		toast.cancel();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		toast.cancel();
		
		ChangeStockTool.getInstance().setDestroyKL(true);
	}
	
	@Override
	protected void exchangeLineType(int tag) {
		this.tag = tag;
		strList.clear();
		if(tag == 0){
			contentTitleView.setText("K线周期");
			Collections.addAll(strList, periodStrs);
			MobclickAgent.onEvent(this, getString(R.string.kl_click_period));
		} else if(tag == 1) {
			moveNextActivity(TargetActivity.class, null);
			MobclickAgent.onEvent(this, getString(R.string.kl_click_target));
		} else if(tag == 2){
			contentTitleView.setText("除复权");
			Collections.addAll(strList, fqStrs);
			MobclickAgent.onEvent(this, getString(R.string.kl_click_fq));
		}
		
		if(tag != 1){
			setStrList(strList);
			popMenuLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public boolean isShowMenu(){
		return popMenuLayout.isShown();
	}
	
	protected void hideMenu(){
		popMenuLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Replaces the row list and tells the ListView to rebuild its rows from it.
	 */
	public void setStrList(List<String> strList) {
		this.strList = strList;
		contentAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds a new centered TextView for each row without reusing convertView. The row matching
	 * the current selection for the open tag is black and the others are gray; getItem and
	 * getItemId return null and 0, so only positions identify rows.
	 */
	private class ContentAdapter extends BaseAdapter{
		
		private Context context;
		
		public ContentAdapter(Context context){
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
			
			if(tag == 0){
				if(periodIndex == position){
					textView.setTextColor(Color.BLACK);
				} else {
					textView.setTextColor(Color.rgb(153, 153, 153));
				}
			} else if(tag == 1) {
				if(targetIndex == position){
					textView.setTextColor(Color.BLACK);
				} else {
					textView.setTextColor(Color.rgb(153, 153, 153));
				}
			} else if(tag == 2) {
				if(fqIndex == position){
					textView.setTextColor(Color.BLACK);
				} else {
					textView.setTextColor(Color.rgb(153, 153, 153));
				}
			}
			textView.setText(strList.get(position));
			textView.setWidth(itemWidth);
			textView.setHeight((int)(itemHeight * displayMetrics.density));
			textView.setGravity(Gravity.CENTER);
			return textView;
		}
		
	}
	
	/**
	 * Applies the info font size to the value and title labels of the chart's info bar and colors
	 * the titles with ImageUtil.colorLevel; each key must exist in the map, or a
	 * NullPointerException is thrown.
	 */
	public void init(Activity context, HashMap<String, Object> viewHashMap,
			int infoTextSize) {
		TextView sumView = (TextView) viewHashMap.get("sumView");
		TextView timeView = (TextView) viewHashMap.get("timeView");
		TextView openView = (TextView) viewHashMap.get("openView");
		TextView highView = (TextView) viewHashMap.get("highView");
		TextView closeView = (TextView) viewHashMap.get("closeView");
		TextView lowView = (TextView) viewHashMap.get("lowView");
		sumView.setTextSize(infoTextSize);
		timeView.setTextSize(infoTextSize);
		openView.setTextSize(infoTextSize);
		highView.setTextSize(infoTextSize);
		closeView.setTextSize(infoTextSize);
		lowView.setTextSize(infoTextSize);

		TextView sumTitleView = (TextView) viewHashMap.get("sumTitleView");
		TextView openTitleView = (TextView) viewHashMap.get("openTitleView");
		TextView highTitleView = (TextView) viewHashMap.get("highTitleView");
		TextView closeTitleView = (TextView) viewHashMap.get("closeTitleView");
		TextView lowTitleView = (TextView) viewHashMap.get("lowTitleView");

		sumTitleView.setTextSize(infoTextSize);
		openTitleView.setTextSize(infoTextSize);
		highTitleView.setTextSize(infoTextSize);
		closeTitleView.setTextSize(infoTextSize);
		lowTitleView.setTextSize(infoTextSize);

		sumTitleView.setTextColor(ImageUtil.colorLevel);
		openTitleView.setTextColor(ImageUtil.colorLevel);
		highTitleView.setTextColor(ImageUtil.colorLevel);
		closeTitleView.setTextColor(ImageUtil.colorLevel);
		lowTitleView.setTextColor(ImageUtil.colorLevel);
	}
	
	/**
	 * 当前相应的命令对应的周期下标
	 * */
	private int getPeriodIndex(int curCommand){
		// Defaults to 4, the daily entry, when the command is not in commandIds; for example,
		// COMMAND_KL_WEEK returns 5.
		int pIndex = 4;
		for(int index = 0 ; index < commandIds.length ; index++){
			if(commandIds[index] == curCommand){
				pIndex = index;
				break;
			}
		}
		return pIndex;
	}

	@Override
	protected void refresh() {
		// Re-requests chart data for the current period and stock.
		ActivityRequestContext context = SystemRequestCommand.getTimeContentRequestContext(curCommand, innerCode, stockCode, stockName, stockMark);
		addRequestToRequestCache(context);
	}


	/**
	 * 设置副图
	 * */
	private void setTarget(int position){
		// Sets the lower indicator, resets the upper indicator to the TargetManager default and
		// redraws from imageEntity. Exceptions are printed and swallowed, for example for a
		// position outside 0–5.
		try{
		targetIndex = position;
		timeImageView.setTargetDescription(targetStrs[position]);
		onKLineAnalyse(targetIds[position]);
		selected(targetBtnIds[position], 1);
		//主图默认指标
		topTargetIndex = TargetManager.TARGET_HEADER_INDEX;
		selected(topTargetBtnIds[topTargetIndex], 2);
		timeImageView.setImageData(imageEntity, true);
		timeImageView.invalidate();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * 获取启动此activity的intent传过来的数据
	 * */
	@Override
	public void getInitBundle() {
		// Reads initRequest from the extras, copies the stock identity, shows the progress dialog
		// unless the activity is finishing, and requests data; if the intent, extras or request is
		// missing, nothing happens.
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
				if (initRequest != null) {
					
					innerCode = initRequest.getInnerCode();				
					stockCode = initRequest.getStockCode();
					stockName = initRequest.getStockName();
					stockMark = initRequest.getStockMark();
				
					if (!isFinishing())
						super.showDialog(Process_Dialog);
					requestKL(initRequest);
				}
			}
		}
	}
	
	/**
	 * 获取启动此activity的intent传过来的数据
	 * */
	@Override
	public void getInitBundle(Intent intent) {
		// Same steps as getInitBundle(), but for the intent handed over by onNewIntent.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
				if (initRequest != null) {
					
					innerCode = initRequest.getInnerCode();				
					stockCode = initRequest.getStockCode();
					stockName = initRequest.getStockName();
					stockMark = initRequest.getStockMark();
				
					if (!isFinishing())
						super.showDialog(Process_Dialog);
					requestKL(initRequest);
				}
			}
		}
	}

	private void requestKL(ActivityRequestContext initRequest){
		// For a null, empty, "1" or "2" market mark, an adjustment-info request is queued first.
		if (stockMark==null||"".equals(stockMark)||"1".equals(stockMark)||"2".equals(stockMark)) {
			ActivityRequestContext contxt = SystemRequestCommand.getStcokFQRequestContext(R.string.COMMAND_STOCK_FQ, innerCode);
			contxt.setNeedRefresh(true);
			addRequestToRequestCache(contxt);//判断k线为除权还是不除权
		}
		// A generic K-line request is replaced by one for the stored period, so the chart opens on
		// the last chosen period; any other request is sent as given.
		if(initRequest.getRequestID()==R.string.COMMAND_LAYOUT_KLINE){
			
			curCommand = commandIds[TargetManager.KL_INDEX];
			ActivityRequestContext context = SystemRequestCommand.getTimeContentRequestContext(curCommand, innerCode,stockCode, stockName, stockMark);
			addRequestToRequestCache(context);
			
		}else{
			addRequestToRequestCache(initRequest);
		}
		// Mark "15" also requests a JSON price.
		if ("15".equals(stockMark)) {
			RequestManager.requestJsonPrice(this,innerCode, stockCode, stockMark);
		}
	}

	@Override
	protected void clickTarget(int type){
		// Maps the current upper indicator (type 0) or lower indicator (type 1) to
		// TARGET_SET_INDEX for TargetSetActivity: upper 0 and 1 map to 0 and 1, and lower 1–5 map
		// to 3–7, so footer 2 (KDJ) gives 4. A lower indicator of 0 (VOL) returns without opening
		// settings; other values leave TARGET_SET_INDEX unchanged but still open the screen.
		if(type == 0){
			if(TargetManager.TARGET_HEADER_INDEX == 0){
				TargetManager.TARGET_SET_INDEX = 0;
			} else if(TargetManager.TARGET_HEADER_INDEX == 1){
				TargetManager.TARGET_SET_INDEX = 1;
			}
		} else if(type == 1){
			if(TargetManager.TARGET_FOOTER_INDEX == 0){
				return;
			} else if(TargetManager.TARGET_FOOTER_INDEX == 1){
				TargetManager.TARGET_SET_INDEX = 3;
			} else if(TargetManager.TARGET_FOOTER_INDEX == 2){
				TargetManager.TARGET_SET_INDEX = 4;
			} else if(TargetManager.TARGET_FOOTER_INDEX == 3){
				TargetManager.TARGET_SET_INDEX = 5;
			} else if(TargetManager.TARGET_FOOTER_INDEX == 4){
				TargetManager.TARGET_SET_INDEX = 6;
			} else if(TargetManager.TARGET_FOOTER_INDEX == 5){
				TargetManager.TARGET_SET_INDEX = 7;
			}
		}
		moveNextActivity(TargetSetActivity.class, null);
	}
	
	@Override
	protected void changeTarget(){
		// Cycles the lower indicator, wrapping from 5 (CCI) back to 0 (VOL); unlike setTarget, it
		// does not reset the upper indicator or call setImageData.
		targetIndex ++;
		if(targetIndex >= targetIds.length){
			targetIndex = 0;
		}
		timeImageView.setTargetDescription(targetStrs[targetIndex]);
		onKLineAnalyse(targetIds[targetIndex]);
		selected(targetBtnIds[targetIndex], 1);
	}
	
	/**
	 * 事件监听器
	 */
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			
			//周期改变
			if(tag == 0){
				// Choosing the period already shown fetches nothing, and the pop-up just closes.
				if(curCommand == commandIds[position]){
					
				} else {
					//设置更改K线周期的条件：（1）周期不一样
					periodIndex = position;
					timeImageView.setTargetDescription(targetStrs[targetIndex]);
					
					curCommand = commandIds[position];
					// Stored statically so the new period is used again the next time this screen
					// opens.
					TargetManager.KL_INDEX = position;
					
					timeImageView.setKlDescription(periodStrs[periodIndex]);
					
					selected(periodBtnIds[position], 0);
					
					//把原来的数据置空
					clearDrawState();

					// The old data is cleared before this request so the chart does not mix two
					// periods; the progress dialog stays up until the response arrives.
					ActivityRequestContext context = SystemRequestCommand.getTimeContentRequestContext(curCommand, innerCode,stockCode, stockName, stockMark);
					addRequestToRequestCache(context);
					MobclickAgent.onEvent(KLImageActivity.this, getString(R.string.click_period_item));
					KLImageActivity.this.showDialog(Process_Dialog);
				}
			} else if(tag == 1){
				// Changes the lower indicator without a new data request.
				targetIndex = position;
				timeImageView.setTargetDescription(targetStrs[position]);
				onKLineAnalyse(targetIds[position]);
				selected(targetBtnIds[position], 1);
				
				MobclickAgent.onEvent(KLImageActivity.this, getString(R.string.click_target_item));
			} else if(tag == 2) {
				// Only a different adjustment mode is stored, both locally and in TargetManager,
				// and triggers a cleared chart and a new request.
				if(fqIndex != position){
					fqIndex = position;
					TargetManager.CFQ_INDEX = position;
					timeImageView.setFqDescription(fqStrs[fqIndex]);
					clearDrawState();

					ActivityRequestContext context = SystemRequestCommand.getTimeContentRequestContext(curCommand, innerCode,stockCode, stockName, stockMark);
					addRequestToRequestCache(context);
					MobclickAgent.onEvent(KLImageActivity.this, getString(R.string.click_fq_item));
					KLImageActivity.this.showDialog(Process_Dialog);
				}
			}
			// The pop-up closes after any item click, including a click on the current choice.
			popMenuLayout.setVisibility(View.GONE);
		}
	};
}
