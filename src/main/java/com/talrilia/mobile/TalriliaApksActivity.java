/*
 * Shows a web page that lists client apps to download. A tap on an ".apk" link either starts the
 * app if it is already installed or hands the link to downApk. setViewsProperty sets up the title
 * bar, the WebView and an error panel, and the WebViewClient sends each navigation through
 * intercept, which reads a package name from the link's "start" parameter. isLoadError is shared
 * by the client callbacks: onReceivedError sets it and shows the error panel, and onPageFinished
 * only brings the WebView back while it is false.
 */
package com.talrilia.mobile;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.entity.TradeTool;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.ThemeUtils;
import com.hxdataanalytics.manager.HXDataAnalytics;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 客户端下载页
 *
 */
public class TalriliaApksActivity extends SystemMenuBasicActivity{
	
	public final String TAG = getClass().getSimpleName();
	/**
	 * These are the only packages intercept acts on; a "start" value outside these four is
	 * ignored.
	 */
	private static final String STOCK_PACKAGE = "com.talrilia.stock";
	private static final String GOLD_PACKAGE = "com.talrilia.metal";
	private static final String WEIBO_PACKAGE = "com.talrilia.weibo";
	private static final String JGDP_PACKAGE = "com.talrilia.report";
    
    protected WebView mWebView;
    protected LinearLayout mErrorLayout;
    
    protected RelativeLayout mBack;
    protected TextView mTopText;
    protected TextView mTopStockText;
    protected Button mSearchBtn;
    protected String indexUrl;
    /**
     * onReceivedError sets this; it is cleared on a retry tap and whenever the WebView loads a
     * link itself.
     */
    protected boolean isLoadError = false;
    
    @Override
	public String setLayoutName(){
		// Puts this screen's layout in front of the parent's comma-separated list.
		return "yingyong_layout,"+super.setLayoutName();
	}
    
	@Override
	public String SetViewOnClickListener(){
		return super.SetViewOnClickListener();
	}
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getYingyongInterface();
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
	@Override
	public void setViewsProperty()
	{
		// The flag is set before super.setViewsProperty() runs; the view lookups below read
		// viewHashMapObj only after that call.
		isneedchangemenubg = true;
		super.setViewsProperty();
		
		mBack = (RelativeLayout) viewHashMapObj.get("back");
		mBack.setVisibility(View.GONE);
		
    	mTopText = (TextView) viewHashMapObj.get("toptext");
    	mTopText.setTextSize(Utility.stockTitleFontSize);
    	mTopStockText = (TextView) viewHashMapObj.get("topstocktext");
    	mTopStockText.setVisibility(View.GONE);
    	
    	mSearchBtn = (Button)viewHashMapObj.get("search");
    	mSearchBtn.setVisibility(View.GONE);
    	
    	mWebView = (WebView) viewHashMapObj.get("webView");
    	mWebView.setBackgroundColor(Color.TRANSPARENT);
    	
    	mErrorLayout = (LinearLayout) viewHashMapObj.get("errorLayout");
    	// A tap clears the flag and reloads, so the next onPageFinished can show the WebView
    	// again.
    	mErrorLayout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isLoadError = false;
	            mWebView.reload();
			}
		});
    	
    	indexUrl = homePage();
    	if(!TextUtils.isEmpty(indexUrl))
    	{
    		mWebView.loadUrl(indexUrl);
    	}
    	
    	mWebView.getSettings().setJavaScriptEnabled(true);
    	// LOAD_NO_CACHE makes each visit fetch the list again instead of using a cached copy.
    	mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    	mWebView.setWebViewClient(new WebViewClient()
    	{

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				boolean flag = true;
				// True means intercept handled the link and the WebView stays on the current page.
				// Otherwise the flag is cleared and the default handling decides.
				flag = intercept(url);
				if(!flag)
				{
					isLoadError = false;
					flag = super.shouldOverrideUrlLoading(view, url);
				}
					
				return flag;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				//页面统计
				HXDataAnalytics.setURL(url);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// If an error was reported during this load, the page is not shown and the error
				// panel stays up.
				if(!isLoadError)
				{
					mWebView.setVisibility(View.VISIBLE);
		    		mErrorLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Toast.makeText(TalriliaApksActivity.this, getString(R.string.networkInfo), Toast.LENGTH_SHORT).show();
				mWebView.setVisibility(View.GONE);
	    		mErrorLayout.setVisibility(View.VISIBLE);
	    		isLoadError = true;
			}
    	});
    	
    	mTopText.setText("资讯客户端下载");
    	
    	//统计重要事件发生次数，如按钮点击、页面打开次数等
    	MobclickAgent.onEvent(this, getString(R.string.click_yingyong));
	}
	
	@Override
	public void onNightModeChange(boolean isNight) {
		super.onNightModeChange(isNight);
		
		findViewById(R.id.yingyongLayout).setBackgroundColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_APP_BG, isNight));
		
		mTopText.setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TOP_TEXT, isNight));
	}

	public String homePage(){
		// Adds a night parameter of 1 or 0 from ThemeUtils.getMode so that the page matches the
		// current theme.
		return "http://m.portal.example/3g/hxapks.php?appname=NewsAppHD"+"&night="+(ThemeUtils.getMode(TalriliaApksActivity.this)?1:0);
	}
	
	/**
	 * Returns true when the package is installed, after trying to start it. False means it is not
	 * installed, and the caller then downloads it.
	 */
	private boolean isInstallation(String pakcageName){
    	PackageInfo packInfo = null;
    	boolean flag = false;
    	try {
			packInfo = this.getPackageManager().getPackageInfo(pakcageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	if(packInfo!=null && !CommonUtils.isEmpty(packInfo.packageName))
    	{
    		//表示已安装
        	Intent intent = new Intent();
        	// The launch target defaults to the package name plus ".Splash". Two packages use
        	// fixed activity names, and the report package uses its own class below version code
        	// 12.
        	String runActivityName = pakcageName+".Splash";
        	if(GOLD_PACKAGE.equals(pakcageName))
        	{
        		//贵金属
        		runActivityName = "com.talrilia.activity.Splash";
        	}
        	else if(WEIBO_PACKAGE.equals(pakcageName))
        	{
        		//微博
        		runActivityName = "com.talrilia.weibo.TalriliaActivity";
        	}
        	else if(JGDP_PACKAGE.equals(pakcageName))
        	{
        		//金股点评
        		if(packInfo.versionCode < 12)
        		{
        			runActivityName = "com.talrilia.report.Report";
        		}
        	}
        	else if(STOCK_PACKAGE.equals(pakcageName))
        	{
        		//手机炒股
        	}
        	
        	// A failed launch is ignored; the method still returns true, so no download follows.
        	try {
        		intent.setComponent(new ComponentName(pakcageName, runActivityName));        		
				startActivity(intent);
			} catch (Exception e1) {
			}
    		flag = true;
    	}
    	return flag;
    }
	
	private static boolean isKnownPackage(String packageName){
		return STOCK_PACKAGE.equals(packageName) || GOLD_PACKAGE.equals(packageName)
				|| WEIBO_PACKAGE.equals(packageName) || JGDP_PACKAGE.equals(packageName);
	}
	
	/**true 表示拦截该url**/
	public boolean intercept(String url){
		// Any URL containing ".apk" is reported as handled, even without a query or a "start"
		// parameter, so the WebView never loads it; other URLs return false. For example,
		// "…/a.apk?start=P&x=1" splits at "?" into the download address and "start=P&x=1", and the
		// "start" piece splits on "=" into two parts. If P is a known package and is not
		// installed, downApk gets the address and P.
		boolean flag = true;
		//拦截该链接,下载apk文件
		if(url.contains(".apk"))
		{
			String param  = null;
			String[] urlArray = url.split("\\?");
			if(urlArray.length >=2){
				param  = urlArray[1];
			}
			if(!TextUtils.isEmpty(param)){
				String downUrl = urlArray[0];
				urlArray  = param.split("&");
				if(urlArray!=null && urlArray.length>0){
					for(int i=0;i<urlArray.length;i++)
					{
						if(urlArray[i].contains("start"))
						{
							String[] subArray = urlArray[i].split("=");
							//安卓市场包名
			            	if(subArray!=null && subArray.length==2 && isKnownPackage(subArray[1]))
			            	{
			            		if(!isInstallation(subArray[1]))
			                	{
			                		TradeTool.isStartDownBoo = false;
			                		//下载安装包
			                		downApk(downUrl, subArray[1]);		                		
			                	}
			            	}
							// Returns at the first piece that contains "start", whether or not
							// that piece named a known package.
							return flag;
						}
					}
				}
			}
		}
		else
		{
			flag = false;
		}
		return flag;
	}
}
