/*
 * Shows information pages for one security in a WebView under a row of tab titles. getInitBundle
 * or onNewIntent copies the ActivityRequestContext into stockCode, stockName, stockMark, innerCode
 * and tagIndex. setViewsProperty then picks a title set from stockMark and tagIndex, sizes and
 * builds the tabs, and calls initProperty. initProperty either builds a start URL and loads it
 * through show, or, for marks "6", "7" and "8", sets curCommand and sends a command request
 * through requestData. tempUrl and isNextStep are shared by the WebView client, onKeyDown and
 * backListener to decide whether back steps within the page or finishes the activity.
 */
package com.talrilia.mobile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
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

import java.util.HashMap;

public class F10Activity extends SystemMenuBasicActivity {
	private WebView webView;
	/**
	 * onPageStarted in show compares each loading URL with this start URL to set isNextStep.
	 */
	private String tempUrl;//第一次loadUrl
	/**
	 * True once the WebView has left tempUrl, so the back key and back button go back in page
	 * history instead of finishing.
	 */
	private boolean isNextStep;//当前页面是否应该返回上一页
	private RelativeLayout back;
	private TextView topTextView;
	private DisplayMetrics displayMetrics;
	private RelativeLayout errorLayout;//错误提示，点击重新加载
	private TextView infoTextView;//请求数据后才显示webView,之前显示missionParent
	private RelativeLayout topLayout;//上一次,下一次
	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	private ImageView leftImage;
	private ImageView rightImage;
	/**
	 * Pixel width the tabs share: the screen width, or less in the stock-detail branch, which
	 * leaves room for the two arrow images.
	 */
	private int titleLayoutWidth;
	private HScrollView hsv;
	private int titleSize;
	private LinearLayout titleLayout;
	/**
	 * Remainder pixels from dividing the width among the tabs; initTitleLayout adds them to the
	 * last tab so the row fills titleLayoutWidth exactly.
	 */
	private int btnOverWidth;//要补多少
	/**
	 * Parallel by index to stockFuturesTitles; getSuffixStrs returns this array for mark "14", and
	 * initProperty loads index 0 first.
	 */
	private String[] newsIds = {"101065615","101757373","101757461","101757364"};//股指期货各栏目的新闻id
	private String[] stockFuturesTitles = {"股指要闻","股指评论","股指研究","权重动态"};//股指期货
	
	/**
	 * Copied from getF10type: 0 selects the data tab set, 1 selects newsTitles and newsSuffixStrs.
	 */
	private int tagIndex;//个股或新闻,f10type
	/**
	 * setViewsProperty replaces the default 60 with 40 density units in pixels.
	 */
	private int btnHeight = 60;
	/**
	 * Set by onNewIntent so that the second run of setViewsProperty does not add this activity to
	 * Utility.klActivityList again.
	 */
	private boolean isOnNewIntent;//是否在onNewIntent中
	private boolean boo = false;//是否（黄金的个股资料）
	
    @Override
    public String setLayoutName() {
    	// The base class reads isshowpmd, so it is set here before the layout is chosen; the F10
    	// layout name goes in front of the parent's comma-separated list.
    	isshowpmd = 0;//统一将f10隐藏盘面点评
    	return "f10_layout,"+super.setLayoutName();
    }
    
    @Override
    public void setViewsProperty() {
		// All setup shares one try block, so an exception skips the remaining steps without a
		// message, but the progress dialog below is still closed.
		try {
			isneedchangemenubg = true;
			super.setViewsProperty();
			if(!isOnNewIntent)Utility.klActivityList.add(this);
			displayMetrics = getResources().getDisplayMetrics();
			titleLayoutWidth = Utility.screenWidth;
			back=((RelativeLayout) viewHashMapObj.get("back"));
			back.setOnClickListener(backListener);
			stockCode = initRequest.getStockCode();
			//如果是原油
			if(R.string.COMMAND_LAYOUT_YYG == Utility.yygType){
				Utility.yygActivityList.add(this);
			}
			//设置菜单的最小高度
			findViewById(R.id.menuBtnLayout).setMinimumHeight(getMenuBarMiniHeight());
			topStockTextView.setVisibility(View.VISIBLE);
			
			topTextView = (TextView) viewHashMapObj.get("toptext");//top标题
			
			// Example: at density 2.0 every tab, arrow and title row is 80 pixels tall.
			btnHeight = (int)(displayMetrics.density*40);//按钮高度40
			
			//网页
			webView = (WebView) findViewById(R.id.f10WebView);
			//标题两边的按钮
			leftLayout = (RelativeLayout) viewHashMapObj.get("leftLayout");
			rightLayout = (RelativeLayout) viewHashMapObj.get("rightLayout");
			leftLayout.getLayoutParams().height = btnHeight;
			rightLayout.getLayoutParams().height = btnHeight;
			//默认不显示
			leftLayout.setVisibility(View.GONE);
			rightLayout.setVisibility(View.GONE);
			//左右切换标志
			leftImage = (ImageView) viewHashMapObj.get("left_");
			rightImage = (ImageView) viewHashMapObj.get("right_");
			leftImage.getLayoutParams().height = btnHeight;
			rightImage.getLayoutParams().height = btnHeight;
			
			//标题滚动框
			hsv = (HScrollView) viewHashMapObj.get("f10TitleScrollView");//标题滚动
			hsv.setLeftImage(leftImage);//滚到头看不到，消失
			hsv.setRightImage(rightImage);//滚到头看不到，消失
			//标题
			titleLayout = (LinearLayout) viewHashMapObj.get("f10TitleLayout");
			titleLayout.getLayoutParams().height = btnHeight;
			
			//网络异常，服务升级维护的显示的父级布局
			errorLayout = (RelativeLayout) viewHashMapObj.get("errorLayout");
			errorLayout.setVisibility(View.GONE);
			errorLayout.setOnClickListener(refreshLintener);
			
			infoTextView = (TextView) viewHashMapObj.get("goodsF10Text");
			
			// Titles are chosen in order: base data titles, newsTitles when tagIndex is 1, then
			// stockMark overrides; marks "13", "11" and "15" get the empty titles0, so no tabs are
			// built.
			String[] tempTitles = titles;
			if(tagIndex==1){
				tempTitles = newsTitles;
			}
			
			// Marks the stock-detail branch, which below replaces the even split with a fixed
			// width of one third.
			boolean boo = false;
			if("13".equals(stockMark)){
				tempTitles = titles0;
			}
			//港股
			else if("12".equals(stockMark)){
				topTextView.setTextSize(16);
				tempTitles = hkTitles;
			}
			//板块
			else if("11".equals(stockMark)){
				topTextView.setTextSize(15);
				tempTitles = titles0;
			}
			//股指期货
			else if("14".equals(stockMark)){
				tempTitles = stockFuturesTitles;
			}else if("15".equals(stockMark)){//国债期货去F10
				tempTitles = titles0;
			}else if("7".equals(stockMark)||"6".equals(stockMark)||"8".equals(stockMark)){//基金结构变化
				leftLayout.setVisibility(View.VISIBLE);
				rightLayout.setVisibility(View.VISIBLE);
				tempTitles = getF10Title(stockMark);
			}else if(tagIndex==0){//个股使用新的f10资料
				// Example: screen width 1080 at density 3 gives 1080 - 75*2 = 930 pixels for the
				// scroll area.
				titleLayoutWidth = Utility.screenWidth-(int)(displayMetrics.density*25)*2; //标题滚动框减去两边按钮
				boo = true;
				leftLayout.setVisibility(View.VISIBLE);
				rightLayout.setVisibility(View.VISIBLE);
			}
			
			titleSize = tempTitles.length;
			int btnWidth = 0;
			if(titleSize>0){
				// One 2-pixel gap per space between titles. Example: width 1080 with 4 titles
				// gives (1080 - 6) / 4 = 268 with remainder 2, so three tabs are 268 wide and the
				// last is 270.
				btnWidth = (titleLayoutWidth-(titleSize-1)*2)/titleSize;//标题之间有两个象素
				btnOverWidth = (titleLayoutWidth-(titleSize-1)*2)%titleSize;
			}
			if(boo){
				// Each tab is a third of the width whatever the count, so with five data titles
				// only three are visible and the rest scroll; e.g. 930 / 3 = 310.
				btnWidth = titleLayoutWidth/3;//index外都是3个
				btnOverWidth = 0;
			}

			topTextView.setText(stockName);
			topStockTextView.setText(stockCode);
			// These sizes replace any set in the branch above; only the systemHeight thresholds
			// below shrink them further.
			topTextView.setTextSize(14);
			topStockTextView.setTextSize(12);
			
			// Height up to 380 sets both texts to 11; above 380 and below 500 sets 12 and 11;
			// larger heights keep 14 and 12.
			if(Utility.systemHeight<=380){
				topTextView.setTextSize(11);
				topStockTextView.setTextSize(11);
			}else if(Utility.systemHeight<500&&Utility.systemHeight>380){
				topTextView.setTextSize(12);
				topStockTextView.setTextSize(11);
			}
			
			// Scroll limit is tab count times tab width and leaves out the remainder pixels and
			// gaps.
			hsv.setMaxWidth(titleSize*btnWidth);
			
			
			// Must follow the width calculation because initTitleLayout reads btnOverWidth for the
			// last tab.
			initTitleLayout(tempTitles,titleLayout,btnWidth);
			
			// Runs last, after topTextView, the WebView and the error views are assigned, since
			// initProperty uses them.
			initProperty();
		} catch (Exception e) {
		}
		closeDialog(Process_Dialog);
	}
    
    /**
	 * 标题点击事件
	 */
	private View.OnClickListener itemListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// For marks "6", "7" and "8" the tab tag indexes the command array; tapping the tab
			// already loaded does nothing, any other highlights it, stores its command and
			// requests data. Every other mark goes to the event handler with this activity and the
			// view map.
			if("7".equals(stockMark)||"6".equals(stockMark)||"8".equals(stockMark)){
				try {
					int tag = Integer.parseInt(v.getTag().toString());
					int[] tempCommandId = getRequestCommandId(stockMark);
					if(curCommand!=tempCommandId[tag]){
						selected(tag);
						curCommand = tempCommandId[tag];
						requestData();
					}
				}catch(Exception e){}
				return;
			}
			String methodName = "onClickButton";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", F10Activity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			//股指期货
			if(stockCode.startsWith("IF")){
				int tag = Integer.parseInt(v.getTag().toString());
				topTextView.setText(stockFuturesTitles[tag]);
			}
			try {
				eventHandlerProxy(v,methodName,param,getEventHandlerInterface());
			} catch (Exception e) {}
		}
	};
	
	/**
	 * Command resource id of the data currently requested; requestData decides from it whether to
	 * send innerCode or stockCode.
	 */
	private int curCommand;//当前加载数据 goodsF10Text 

	/**
	 * Picks tempUrl from stockMark first and tagIndex second, hiding the tab bar for single-page
	 * marks. Marks "6", "7" and "8" set up the WebView with initWebView and request command 0
	 * instead of a URL; every other branch is loaded through show at the end.
	 */
	public void initProperty() {
		topTextView.setText(stockName);
		topLayout = (RelativeLayout) viewHashMapObj.get("f10TopLayout");
		topStockTextView.setVisibility(View.VISIBLE);
		
		//港股
		if("13".equals(stockMark)) {
			if(tagIndex==0){
				topTextView.setText("港股新闻");//dll传过来的是xxx交易数据
				topLayout.setVisibility(View.GONE);
				tempUrl = getTempUrl("100852160");
			}else if(tagIndex==1){
				topTextView.setText("港股评论");
				topLayout.setVisibility(View.GONE);
				tempUrl = getTempUrl("100235855");
			}
			// Size scales with density; at density 3 the title text is 30.
			topTextView.setTextSize(10*displayMetrics.density);
			topStockTextView.setVisibility(View.GONE);
		}else if("12".equals(stockMark)){
			if(tagIndex==1){
				topLayout.setVisibility(View.GONE);
				tempUrl = getHKUrl(stockCode, newsSuffixStr);
			}else if(tagIndex==0){
				topLayout.setVisibility(View.VISIBLE);
				tempUrl = getHKUrl(stockCode, hkSuffixStrs[0]);
			}
		}else if("11".equals(stockMark)){
			topLayout.setVisibility(View.GONE);
			tempUrl = getPlateUrl(stockCode);
		}
		//股指期货
		else if("14".equals(stockMark)){
			topTextView.setText(stockFuturesTitles[0]);
			topLayout.setVisibility(View.VISIBLE);
			tempUrl = getTempUrl(newsIds[0]);
		}
		//国债期货
		else if("15".equals(stockMark)){
			topTextView.setText("国债期货新闻");
			topLayout.setVisibility(View.GONE);
			tempUrl = getTempUrl("143934682");
			topTextView.setTextSize(10*displayMetrics.density);
			topStockTextView.setVisibility(View.GONE);
		}else if("7".equals(stockMark)||"6".equals(stockMark)||"8".equals(stockMark)){//基金结构变化
			curCommand = getRequestCommandId(stockMark)[0];
			initWebView(R.id.f10WebView);
			requestData();
		}else if(tagIndex==1){
			topLayout.setVisibility(View.VISIBLE);
			tempUrl = getHSUrl(stockCode, newsSuffixStrs[0]);
		}else if(tagIndex==0){
			topLayout.setVisibility(View.VISIBLE);
			tempUrl = getHSUrl(stockCode, suffixStrs[0]);
		}
		if(!("7".equals(stockMark)||"6".equals(stockMark)||"8".equals(stockMark)))show(R.id.f10WebView,tempUrl);
	}
	
	/**
	 * 基金与债券的命令字
	 * @param stockMark
	 * @return
	 */
	private int[] getRequestCommandId(String stockMark){
		// Returns null for any mark other than "6", "7" or "8"; callers only reach it with those
		// marks.
		int[] tempCommandId = null;
		if("6".equals(stockMark)||"7".equals(stockMark)){
			tempCommandId = fundCommandId;
		}else if("8".equals(stockMark)){
			tempCommandId = bondCommandId;
		}
		return tempCommandId;
	}
	
	/**
	 * 基金与债券的标题
	 * @param stockMark
	 * @return
	 */
	private String[] getF10Title(String stockMark){
		// Returns null for other marks, like getRequestCommandId, and the same marks select
		// matching title and command arrays.
		String[] tempStockTitles = null;
		if("6".equals(stockMark)||"7".equals(stockMark)){
			tempStockTitles = fundTitles;
		}else if("8".equals(stockMark)){
			tempStockTitles = bondTitles;
		}
		return tempStockTitles;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// The instance is reused: fields are reloaded from the new request and setViewsProperty
		// runs again, rebuilding the tabs and reloading the page. Without extras nothing changes.
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
			innerCode = initRequest.getInnerCode();
			stockCode = initRequest.getStockCode();
			stockName = initRequest.getStockName();
			stockMark = initRequest.getStockMark();
			tagIndex = initRequest.getF10type();
			isOnNewIntent = true;
			setViewsProperty();
		}
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Paired with MobclickAgent.onPause so the analytics session covers only the time this
	    // screen is in front.
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
	       super.onPause();
	       MobclickAgent.onPause(this);
	}
	
	/**
	 * Tapping the error layout repeats the request for the current curCommand.
	 */
	View.OnClickListener refreshLintener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			requestData();
		}
	};
	
	/**
	 * 请求F10数据，债券用innerCode
	 */
	public void requestData(){
		// The dialog opened here is closed by onPageFinished in the WebView client once content
		// has loaded.
		showDialog(Process_Dialog);
		// These three bond commands are keyed by innerCode; every other command is keyed by
		// stockCode.
		if(curCommand==R.string.COMMAND_BOND_USE||curCommand==R.string.COMMAND_BOND_INFO||curCommand==R.string.COMMAND_BOND_FUNDPOSITION){
			ActivityRequestContext requestContext = SystemRequestCommand.getSingleGoodsF10RequestContext(curCommand,innerCode);
			addRequestToRequestCache(requestContext);
		}else{
			ActivityRequestContext requestContext = SystemRequestCommand.getSingleGoodsF10RequestContext(curCommand,stockCode);
			addRequestToRequestCache(requestContext);
		}
	}
	
	/**
	 * Tab ids are the prefix joined with the index and parsed, e.g. "10000" + 2 gives 100002,
	 * matching the ids set in initTitleLayout; only the first titleSize tabs are visited.
	 */
	public void selected(int tagIndex){
		for(int index=0;index<titleSize;index++){
			if(tagIndex==index){
				TextView btn = (TextView) findViewById(Integer.parseInt(idBeginStr+tagIndex));
				btn.setBackgroundResource(R.drawable.rtbtnselected);
				btn.setTextColor(Color.WHITE);
			}else{
				TextView btn = (TextView) findViewById(Integer.parseInt(idBeginStr+index));
				btn.setBackgroundDrawable(null);
				btn.setTextColor(Color.BLACK);
			}
		}
	}

	@Override
	public String SetViewOnClickListener() {
		// Comma-separated view names handed to the base class for click listener setup.
		return "f10TitleLayout,f10WebView,btnzx,btnpm,btnzj,btnyb,btnmore,search";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		// The base call still runs, but the F10 interface from the factory is the one returned.
		return EventInterfaceFactory.getF10Interface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}
	
	/**
	 * Each tab is a LinearLayout tagged with its index and holding a TextView whose id is the
	 * prefix plus the index; the wrapper carries itemListener, so v.getTag() there is the tab
	 * index. Old tabs are removed first, so a rerun from onNewIntent replaces them, and tab 0 is
	 * highlighted at the end.
	 */
	private void initTitleLayout(String[] titles,LinearLayout linearLayout,int btnWidth) {
		if(linearLayout.getRootView()!=null){
			linearLayout.removeAllViews();
		}
		int tempTitleSize = titles.length;
		for(int index=0;index<tempTitleSize;index++){
			LinearLayout layout = new LinearLayout(this);
			layout.setGravity(Gravity.CENTER);
			if(index==tempTitleSize-1)layout.setLayoutParams(new ViewGroup.LayoutParams(btnWidth+btnOverWidth,btnHeight));
			else layout.setLayoutParams(new ViewGroup.LayoutParams(btnWidth,btnHeight));
			
			TextView button = new TextView(this);
			button.setPadding(0, 0, 0, 0);
			button.setText(titles[index]);
			button.setTextColor(Color.BLACK);
			button.setGravity(Gravity.CENTER);
			button.setTextSize(14);
			button.setId(Integer.parseInt(idBeginStr+index));
			layout.addView(button);
			layout.setTag(index);
			layout.setOnClickListener(itemListener);
			linearLayout.addView(layout);
		}
		selected(0);
	}
	
	/**
	 * Sets JavaScript on, disables caching and keeps navigation inside this view; the URL is
	 * loaded once before the client is installed and again after.
	 */
	public void show(int webViewId,String url) {
		try {
			webView = (WebView) findViewById(webViewId);
			webView.loadUrl(url);
			webView.getSettings().setJavaScriptEnabled(true);//可以使用js脚本
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setScrollbarFadingEnabled(true);//滚动条淡入淡出
			
			//加载监听,跳到另一页的时候还是在这个webView中显示
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true in every case means tel: and mailto: links are neither loaded
					// here nor passed on.
					if(url.indexOf("tel:")<0&&url.indexOf("mailto:")<0)view.loadUrl(url);
					return true;
				}
						
				@Override
				public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
					super.onPageStarted(view, url,favicon);
					showDialog(Process_Dialog);
					// Leaving tempUrl enables in-page back navigation; returning to it makes back
					// finish the activity again.
					if(tempUrl!=null&&!tempUrl.equals(url)){
						setNextStep(true);
					}else if(tempUrl.equals(url)){
						setNextStep(false);
					}
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					closeDialog(Process_Dialog);
				}
				
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// On a load error the view is hidden and the networkInfo text is shown through
					// Utility.showInfo.
					view.setVisibility(View.INVISIBLE);
					Utility.showInfo(F10Activity.this, getText(R.string.networkInfo).toString(), 2);
				}
				
			});
			webView.loadUrl(url);
		} catch (Exception e){}
	}
	
	/**
	 * Same settings as show but loads nothing, since content arrives later through setUrl. It
	 * reports each page start to HXDataAnalytics and does not change isNextStep.
	 */
	public void initWebView(int webViewId) {
		try {
			webView = (WebView) findViewById(webViewId);
			webView.getSettings().setJavaScriptEnabled(true);//可以使用js脚本
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setScrollbarFadingEnabled(true);//滚动条淡入淡出
			// From API 17 only methods annotated with @JavascriptInterface are reachable by page
			// scripts under the name "goods".
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) webView.addJavascriptInterface(this, "goods");
			//加载监听,跳到另一页的时候还是在这个webView中显示
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if(url.indexOf("tel:")<0&&url.indexOf("mailto:")<0)view.loadUrl(url);
					return true;
				}
						
				@Override
				public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
					HXDataAnalytics.setURL(url);
					super.onPageStarted(view, url,favicon);
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					closeDialog(Process_Dialog);
				}
				
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					view.setVisibility(View.INVISIBLE);
					Utility.showInfo(F10Activity.this, getText(R.string.networkInfo).toString(), 2);
				}
			});
		} catch (Exception e){}
	}
	
	/**
	 * Routes to the HK or HS builder by mark; marks "11" and "14" return null.
	 */
	public String getUrl(String stockCode,String suffixStr){
		String url = null;
		if("12".equals(stockMark)||"13".equals(stockMark)){//港股
			url = getHKUrl(stockCode, suffixStr);
		}else if("11".equals(stockMark)||"14".equals(stockMark)){
			//板块与股指期货没有对应地址
		}else{
			url = getHSUrl(stockCode, suffixStr);
		}
		return url;
	}
	
	//新闻就是个股正规的那个，个股新闻和f10资料是一个网页
	public String getHSUrl(String stockCode,String suffixStr){
		StringBuffer sb = new StringBuffer();
		sb.append("http://");
		sb.append("info.f10data.example");
		//资金流向和财务透析使用旧页面
		if("stock_capi_flow.xhtml".equals(suffixStr)||"stock_finance_l.xhtml".equals(suffixStr)){
			sb.append("/new/");
		}else{
			sb.append("/mobile/");
		}
		sb.append(stockCode);
		sb.append("/");
		sb.append(suffixStr);
		sb.append("?v=");
		sb.append("1");
		String url = sb.toString();
		return url;
	}
	
	/**
	 * Same pattern as getHSUrl but under /hkdata/mobile/ and without the path switch.
	 */
	public String getHKUrl(String stockCode,String suffixStr){
		StringBuffer sb = new StringBuffer();
		sb.append("http://");
		sb.append("info.f10data.example");
		sb.append("/hkdata/mobile/");
		sb.append(stockCode);
		sb.append("/");
		sb.append(suffixStr);
		sb.append("?v=");
		sb.append("1");
		String url = sb.toString();
		return url;
	}
	
	/**
	 * Takes a column id in the place of a stock code and always points at the stock_news_list
	 * page.
	 */
	public String getTempUrl(String newsId){
		StringBuffer sb = new StringBuffer();
		sb.append("http://");
		sb.append("info.f10data.example");
		sb.append("/mobile/");
		sb.append(newsId);
		sb.append("/");
		sb.append("stock_news_list.xhtml");
		sb.append("?v=");
		sb.append("1");
		String url = sb.toString();
		return url;
	}
	
	/**
	 * Same as getTempUrl but with the news_list page; initProperty passes stockCode here.
	 */
	public String getPlateUrl(String newsId){
		StringBuffer sb = new StringBuffer();
		sb.append("http://");
		sb.append("info.f10data.example");
		sb.append("/mobile/");
		sb.append(newsId);
		sb.append("/");
		sb.append("news_list.xhtml");
		sb.append("?v=");
		sb.append("1");
		String url = sb.toString();
		return url;
	}
	
	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}
	
	public void setNextStep(boolean isNextStep){
		this.isNextStep = isNextStep;
	}
	
    /**
     * Index i matches the tab at index i in titles, so the two arrays must keep the same order.
     */
    private String[] suffixStrs = {"base.xhtml","stock_capi_flow.xhtml","stock_finance_l.xhtml",
    		"stock_holder.xhtml","stock_star.xhtml"};//数组顺序不能换动
    
    private String[] titles =  {"基本资料","资金流向","财务数据","股东情况","财务评估"};//个股f10资料
    
    private String[] newsSuffixStrs = {"stock_news_list.xhtml","bulletin_list.xhtml","report_list.xhtml"};//上面提到的消息格式和f10资料同一个页面，所以设置这个来指定消息格式,数组顺序不能换动
	
    private String[] newsTitles =  {"个股新闻","个股公告","研究报告"};//上证指数要换成这个
	
	private String newsSuffixStr = "stock_news_list.xhtml";//上面提到的消息格式和f10资料同一个页面，所以设置这个来指定消息格式
	
	/**
	 * Prefix for the generated tab view ids; initTitleLayout and selected must use the same one.
	 */
	private String idBeginStr = "10000";//作为title的id前缀
	
	/**
	 * Returns the array whose index matches the tab index for the current mark: newsIds for "14",
	 * HK suffixes for "12" and "13", news suffixes when tagIndex is 1, otherwise data suffixes.
	 */
	public String[] getSuffixStrs() {
		if("14".equals(stockMark)){
			return newsIds;
		}
		if("12".equals(stockMark)||"13".equals(stockMark)){//港股
			return hkSuffixStrs;
		}
		if(tagIndex==1)return newsSuffixStrs;//f10
		return suffixStrs;
	}
	
	//港股时用到
	private String[] hkSuffixStrs = {"profile.xhtml","balance.xhtml","cash.xhtml","income.xhtml"};
	private String[] hkTitles = {"公司概况","资产负债","现金流量","综合损益"};
	/**
	 * Empty title set: titleSize becomes 0, no tabs are built and no widths are computed.
	 */
	private String[] titles0 = new String[0];
	
	@Override
	public String getStockCode() {
		// A null or empty code shows the networkInfo dialog but is still returned unchanged.
		if(stockCode==null||"".equals(stockCode))Utility.showCustomeDialog(this, getText(R.string.networkInfo).toString());
		return stockCode;
	}
	
	public int getTagIndex() {
		return tagIndex;
	}

	public void setTagIndex(int tagIndex) {
		this.tagIndex = tagIndex;
	}
	
	@Override
	public void getInitBundle() {
		// No intent or no extras leaves the fields unchanged.
		Intent intent = getIntent();
		if(intent!=null){
			Bundle bundle = intent.getExtras();
			if(bundle!=null){
				initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
				innerCode = initRequest.getInnerCode();
				stockCode = initRequest.getStockCode();
				stockName = initRequest.getStockName();
				stockMark = initRequest.getStockMark();
				tagIndex = initRequest.getF10type();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean boo = false;
		// Consumes the back key only when the view has left tempUrl and still has history;
		// otherwise the base class decides.
		if(isNextStep&&keyCode == KeyEvent.KEYCODE_BACK&&webView.canGoBack()){
			webView.goBack();// goBack()表示返回webView的上一页面   
			boo = true;
		}else{
			boo = super.onKeyDown(keyCode, event);
		}
		return boo;
	}
	/**
	 * 上一页
	 */
	public View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same rule as onKeyDown: step back within the page history when possible, otherwise
			// close the screen.
			if(webView.canGoBack()&&isNextStep){
				webView.goBack();// goBack()表示返回webView的上一页面   
			}else{
				finish();
			}
		}
	};
	
	public void setUrl(String htmlStr) {
		// Loads a raw HTML string with a null base URL, which WebView treats as about:blank; the
		// client's onPageFinished then closes the progress dialog.
		webView.loadDataWithBaseURL(null, htmlStr,"text/html", "utf-8", null);
	}
	
	public void showWebView(){
		// Shows the content and hides the placeholder text; the error layout stays hidden in both
		// visibility methods.
		webView.setVisibility(View.VISIBLE);
		infoTextView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
	}
	
	public void hideWebView(){
		webView.setVisibility(View.GONE);
		infoTextView.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing true also removes the WebView's disk cache files.
		webView.clearCache(true);
	}

	/**
	 * fundCommandId matches fundTitles by index, and bondCommandId matches bondTitles, so a tab
	 * index picks both its title and its command.
	 */
	private int[] fundCommandId = new int[]{R.string.COMMAND_FUND_GS,
			R.string.COMMAND_FUND_MANAGER,R.string.COMMAND_FUND_GAINS,R.string.COMMAND_FUND_DIVIDENT};
	private int[] bondCommandId = new int[]{R.string.COMMAND_BOND_INFO,
			R.string.COMMAND_BOND_USE,R.string.COMMAND_BOND_FUNDPOSITION};
	private String[] fundTitles =  {"基金概况","基金经理","基金收益","基金分红"};
	private String[] bondTitles =  {"债券资料","资金用途","基金持仓"};

}
