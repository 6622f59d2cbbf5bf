/*
 * Shows information pages for a fund or a bond as a row of tabs, chosen by the stock mark, above
 * an embedded WebView. setViewsProperty builds the header, the tab row and the WebView from views
 * looked up in viewHashMapObj, then requests the first tab. A tab click changes curCommand and
 * calls requestData, which shows a progress dialog and queues a request keyed by innerCode for
 * bond commands or by stockCode otherwise. HTML passed to setUrl is rendered, and the dialog
 * closes when the page finishes loading. showWebView, hideWebView and showError switch among the
 * WebView, the loading text and the error layout.
 */
package com.talrilia.mobile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.HScrollView;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.hxdataanalytics.manager.HXDataAnalytics;
import com.umeng.analytics.MobclickAgent;

/**
 * 股票资料个股F10
 */
public class SingleGoodsF10Activity extends SystemMenuBasicActivity {
	private WebView webView;
	private TextView infoTextView;
	private RelativeLayout refreshBtn;
	private RelativeLayout errorLayout;
	private RelativeLayout back;
	private DisplayMetrics displayMetrics;
	private HScrollView hsv;
	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	private ImageView leftImage;
	private ImageView rightImage;
	private LinearLayout titleLayout;
	private int titleLayoutWidth;
	/**
	 * Default only; setViewsProperty replaces it with 40 dp in pixels, so a density of 2.0 gives
	 * 80.
	 */
	private int btnHeight = 60;
	private String[] tempTitles;
	private int titleSize;
	private String[] fundTitles = { "基金概况", "基金经理", "基金收益", "基金分红" };
	private String[] bondTitles = { "债券资料", "资金用途", "基金持仓" };
	/**
	 * Each command id matches, by index, the title at the same position in fundTitles, and a tab's
	 * tag picks both.
	 */
	private int[] fundCommandId = {R.string.COMMAND_FUND_GS, R.string.COMMAND_FUND_MANAGER, R.string.COMMAND_FUND_GAINS, R.string.COMMAND_FUND_DIVIDENT};
	private int[] bondCommandId = {R.string.COMMAND_BOND_INFO, R.string.COMMAND_BOND_USE, R.string.COMMAND_BOND_FUNDPOSITION};
	/**
	 * Prefix for generated tab ids: tab i gets the id parsed from "10000" + i, so tab 2 gets
	 * 100002, and selected looks that id up again with findViewById.
	 */
	private String idBeginStr = "10000";
	/**
	 * Remainder left after dividing the screen width by the tab count; it is added to the last tab
	 * so the tabs fill the width exactly.
	 */
	private int btnOverWidth;
	/** 头部股票名称 */
	private TextView topTextView;
	/**
	 * Resource id of the selected tab's command; requestData also uses it to choose between
	 * innerCode and stockCode.
	 */
	private int curCommand;
	private String stockCode ;
	/**
	 * Shared by the refresh button and the error layout, so tapping either one re-sends the
	 * request for the current tab.
	 */
	View.OnClickListener refreshLintener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			requestData();
		}
	};

	@Override
	public void getInitBundle() {
		// Copies the codes, name and mark from the ActivityRequestContext serialized under
		// "initRequest"; with no intent or no extras, those fields keep their earlier values.
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				initRequest = (ActivityRequestContext) bundle
						.getSerializable("initRequest");
				innerCode = initRequest.getInnerCode();
				stockCode = initRequest.getStockCode();
				stockName = initRequest.getStockName();
				stockMark =initRequest.getStockMark();
			}
		}
	}

	@Override
	public String setLayoutName() {

		// The returned list is comma separated, with this screen's layout ahead of the parent's.
		isshowpmd = 0;
		return "singlegoodsf10_layout,"+super.setLayoutName();
	}

	/**
	 * 设置View的属性，如小网格的值，常量为等
	 */
	@Override
	public void setViewsProperty() {
		try {
			// Set before super.setViewsProperty so the parent sees the flag while it sets up its
			// views.
			isneedchangemenubg=true;
			super.setViewsProperty();
			Utility.klActivityList.add(this);
			displayMetrics = getResources().getDisplayMetrics();
			titleLayoutWidth = Utility.screenWidth;

			back = (RelativeLayout) viewHashMapObj.get("back");// 获取返回按钮对象实例
			back.setOnClickListener(backListener);// 监听事件
			refreshBtn = (RelativeLayout) viewHashMapObj.get("appRefresh");// 获取刷新按钮对象实例
			refreshBtn.setVisibility(View.VISIBLE);
			refreshBtn.setOnClickListener(refreshLintener);// 监听事件
			errorLayout = (RelativeLayout) viewHashMapObj.get("errorLayout");// 获取错误布局画面对象实例
			errorLayout.setVisibility(View.GONE);
			errorLayout.setOnClickListener(refreshLintener);// 监听事件
			
			topStockTextView.setVisibility(View.VISIBLE);
			topTextView = (TextView) viewHashMapObj.get("toptext");
			topTextView.setText(stockName);
			topStockTextView.setText(stockCode);
			topTextView.setTextSize(14.0F);
			topStockTextView.setTextSize(12.0F);
	        // Sizes by Utility.systemHeight: at most 380 gives 11 and 11, 381 to 499 gives 12 and
	        // 11, and 500 or more keeps 14 and 12.
	        if(Utility.systemHeight<=380){
	        	topTextView.setTextSize(11.0F);
	        	topStockTextView.setTextSize(11.0F);
	        }else if(Utility.systemHeight<500&&Utility.systemHeight>380){
	        	topTextView.setTextSize(12.0F);
	        	topStockTextView.setTextSize(11.0F);
	        }
	        
			infoTextView = (TextView) viewHashMapObj.get("goodsF10Text");// 获取"资料加载中"文本对象实例

			btnHeight = (int) (40 * displayMetrics.density);

			leftLayout = (RelativeLayout) viewHashMapObj.get("leftLayout");
			rightLayout = (RelativeLayout) viewHashMapObj.get("rightLayout");
			leftLayout.getLayoutParams().height = btnHeight;
			rightLayout.getLayoutParams().height = btnHeight;
			leftImage = (ImageView) viewHashMapObj.get("left_");
			rightImage = (ImageView) viewHashMapObj.get("right_");
			leftImage.getLayoutParams().height = btnHeight;
			rightImage.getLayoutParams().height = btnHeight;
			hsv = (HScrollView) viewHashMapObj
					.get("singleGoodsF10TitleScrollView");
			hsv.setLeftImage(leftImage);
			hsv.setRightImage(rightImage);

			titleLayout = (LinearLayout) viewHashMapObj
					.get("singleGoodsF10TitleLayout");
			titleLayout.getLayoutParams().height = btnHeight;
			titleLayout.setBackgroundResource(R.drawable.rtbtn);

			// Titles and command ids both come from stockMark: marks 6 and 7 give the four fund
			// tabs, 8 gives the three bond tabs, and any other mark yields null here.
			tempTitles = getF10Title(stockMark);

			titleSize = tempTitles.length;

			// Example: a width of 1081 with four tabs gives 270 per tab and a remainder of 1, so
			// the last tab is 271 wide.
			int btnWidth = titleLayoutWidth / titleSize;
			btnOverWidth = titleLayoutWidth % titleSize;

			// The scroll limit counts only whole tab widths, without the remainder given to the
			// last tab.
			hsv.setMaxWidth(titleSize * btnWidth);
			initTitleLayout(tempTitles,titleLayout, btnWidth);
			// The WebView and its client are set up before the first request, so onPageFinished
			// can close the dialog that requestData opens.
			initWebView(R.id.singleGoodsF10WebView);
			
			// Starts on the first tab's command, matching the selected(0) call made in
			// initTitleLayout.
			curCommand = getRequestCommandId(stockMark)[0];
			requestData();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 界面显示
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 友盟

	}

	/**
	 * 界面隐藏
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 友盟

	}

	/**
	 * 装载事件监听器
	 */
	@Override
	public String SetViewOnClickListener() {
		return "btnzx,btnpm,btnzj,btnyb,btnmore,search";
	}

	/**
	 * 获得事件指定接口
	 */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getSingleGoodsF10Interface();
	}

	/**
	 * 设置是否添加到已登陆TAB程序中
	 */
	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	/**
	 * 是否需要绑定数据服务
	 */
	public boolean isNeedBindService() {

		return true;
	}

	/**
	 * 判断是否为主Activity
	 */
	@Override
	public boolean isMainActivity() {
		return false;
	}

	/**
	 * 初始化标题栏
	 * 
	 * @param titles
	 * @param linearLayout
	 * @param BtnWidth
	 */
	private void initTitleLayout(String[] titles,LinearLayout linearLayout, int BtnWidth) {
		if (linearLayout
				.getRootView() != null) {
			// Clears earlier tabs so that a rebuild never adds a second set.
			linearLayout.removeAllViews();
		}

		int tempTitleSize = titles.length;
		for (int i = 0; i < tempTitleSize; i++) {
			LinearLayout tempLinearLayout = new LinearLayout(this);
			tempLinearLayout.setGravity(Gravity.CENTER);

			// 最后一个按钮补上整除剩余的宽度
			if (i == tempTitleSize - 1) {
				tempLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(
						BtnWidth + btnOverWidth, btnHeight));
			} else {
				tempLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(
						BtnWidth, btnHeight));
			}
			TextView button = new TextView(this);
			button.setPadding(0, 0, 0, 0);
			button.setText(titles[i]);
			button.setTextColor(Color.BLACK);
			button.setGravity(Gravity.CENTER);
			button.setTextSize(14);
			// This generated id is how selected finds the text later.
			button.setId(Integer.parseInt(idBeginStr + i));
			tempLinearLayout.addView(button);
			// The tab index stored as the tag is what itemListener maps to a command.
			tempLinearLayout.setTag(i);
			tempLinearLayout.setOnClickListener(itemListener);
			linearLayout.addView(tempLinearLayout);
		}
		// titleSize must already be set, because selected loops over it.
		selected(0);
	}

	private View.OnClickListener itemListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				// The tag is the tab index; clicking the tab whose command is already current does
				// nothing, so no duplicate request is sent.
				int tag = Integer.parseInt(view.getTag().toString());
				int[] tempCommandId = getRequestCommandId(stockMark);
				if (curCommand != tempCommandId[tag]) {
					selected(tag);
					curCommand = tempCommandId[tag];
					requestData();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	public View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	public void showWebView() {
		webView.setVisibility(View.VISIBLE);
		infoTextView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);

	}

	public void hideWebView() {
		webView.setVisibility(View.GONE);
		infoTextView.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}

	public void requestData() {
		// The dialog stays open until the WebView's onPageFinished closes it.
		showDialog(Process_Dialog);
        
		// 债券类命令按内码请求，其余按股票代码请求
		if(curCommand==R.string.COMMAND_BOND_USE||curCommand==R.string.COMMAND_BOND_INFO||curCommand==R.string.COMMAND_BOND_FUNDPOSITION){
			ActivityRequestContext requestContext = SystemRequestCommand
					.getSingleGoodsF10RequestContext(curCommand,innerCode);
			this.addRequestToRequestCache(requestContext);
		}else{
		    ActivityRequestContext requestContext = SystemRequestCommand
		        .getSingleGoodsF10RequestContext(curCommand, stockCode);
		    this.addRequestToRequestCache(requestContext);
		}
	}

	public void initWebView(int webViewId) {
		try {
			webView = (WebView) findViewById(webViewId);
			
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	        webView.setScrollbarFadingEnabled(true);
	        // Exposes this activity to page scripts under the name "goods" on API 17 and above.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) webView.addJavascriptInterface(this, "goods");
			webView.setWebViewClient(new WebViewClient() {
				
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Links without tel: or mailto: load in this same WebView after the "goods"
					// interface is removed, so pages reached by a link lose it. For tel: and
					// mailto: links nothing is loaded, because true is returned for every URL.
					if(url.indexOf("tel:")<0&&url.indexOf("mailto:")<0){
							view.removeJavascriptInterface("goods");
							view.loadUrl(url);
					}
                    return true;
                }

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					// Passes each URL to the analytics setURL call when the page starts loading.
					HXDataAnalytics.setURL(url);
					super.onPageStarted(view, url, favicon);
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					closeDialog(Process_Dialog);
				}
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// INVISIBLE hides the failed page but keeps its layout space, unlike the GONE
					// used by showError.
					view.setVisibility(View.INVISIBLE);
					Utility.showInfo(SingleGoodsF10Activity.this, getText(R.string.networkInfo).toString(), 2);
				}

			});
		} catch (Exception ex) {

		}
	}
	
	public void setUrl(String htmlStr){
		// Re-adds the "goods" interface, which following a link may have removed, before rendering
		// the HTML string with no base URL.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) webView.addJavascriptInterface(this, "goods");
		webView.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The true argument also removes the WebView's cached disk files.
		webView.clearCache(true);
	}

	public String getStockCode() {
		return stockCode;
	}
	
	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	@Override
	public void showError() {
		// Only the error layout stays visible, and both it and the refresh button re-send the
		// current request.
		webView.setVisibility(View.GONE);
		infoTextView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}
	
	// 标记6、7为基金，8为债券
	private int[] getRequestCommandId(String stockMark){
		int[] commandId = null;
		// Comparing on the literal means a null mark gives a null result rather than an exception.
		if("6".equals(stockMark)||"7".equals(stockMark)){
			commandId = fundCommandId;
		}else if("8".equals(stockMark)){
			commandId = bondCommandId;
		}
		return commandId;
	}
	
	private String[] getF10Title(String stockMark){
		String[] f10Title = null;
		if("6".equals(stockMark)||"7".equals(stockMark)){
			f10Title = fundTitles;
		}else if("8".equals(stockMark)){
			f10Title = bondTitles;
		}
		return f10Title;
	}
	
	public void selected(int tag){
		// Highlights the tab at the given index with the selected background and white text, and
		// resets every other tab to no background and black text.
		for(int i=0;i<titleSize;i++){
			if(tag==i){
				TextView btn = (TextView) findViewById(Integer
						.parseInt(idBeginStr + tag));
				btn.setBackgroundResource(R.drawable.rtbtnselected);
				btn.setTextColor(Color.WHITE);
			}else {
				TextView btn = (TextView) findViewById(Integer
						.parseInt(idBeginStr + i));
				btn.setBackgroundDrawable(null);
				btn.setTextColor(Color.BLACK);
			}
		}
	}
}
