/*
 * Hosts a WebView page inside the menu activity frame and turns the page's links into native
 * navigation. setViewsProperty configures the WebView, cookies and the error panel. onResume then
 * either reloads the page named by the last intercepted link or loads the start page through
 * getWebHTMl5. The WebViewClient installed there parses each link's query string and, by its
 * "type" value, opens a native screen, reloads same-host links with a device id and usertoken
 * cookie, or hands other hosts to the system. clhType and clhGoUrl are written during link
 * interception and read on the next onResume, while isNotGoBackBoo and the static webBoo steer the
 * back key and the error panel.
 */
package com.talrilia.mobile;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.ChangeStockTool;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 策略海Web
 */
public class CLHActivity extends SystemMenuBasicActivity {
	
	/**
	 * Base address of the start page built in getWebHTMl5; isClhHost compares every link's host
	 * against this one.
	 */
	private static final String clhUrl = "http://api.app.example";
	private RelativeLayout back;
	private WebView webView;
	private TextView topTextView;
	/**
	 * Static, so it is shared by all instances. onReceivedError sets it so that the onPageFinished
	 * that follows an error keeps the WebView hidden; it is cleared again on each page finish and
	 * on refresh.
	 */
	private static boolean webBoo = false;
	private CookieManager cookieManager = null;
	/**
	 * Holds the last non-empty "type" query value seen by shouldOverrideUrlLoading and is never
	 * cleared; onResume checks it for "5" and "7" to reload clhGoUrl instead of the start page.
	 */
	private String clhType;//页面跳转类型
	/**
	 * True right after the start page is freshly loaded. While it is set, the back key clears
	 * WebView history and goes to the superclass instead of stepping back; any intercepted link
	 * other than tel: or mailto: clears it.
	 */
	private boolean isNotGoBackBoo = false;
	private RelativeLayout errorLayout;
	/**
	 * Taken from the "gourl" query parameter of an intercepted link.
	 */
	private String clhGoUrl;//点击返回到策略海地址
	/**设置自定义视图**/
	@Override
	public String setLayoutName() {
		isshowpmd=1;//隐藏个性化导航菜单
		return "clh_layout,"+super.setLayoutName();
	}
	/**设置自定义数据**/
	@Override
	public void setViewsProperty() {
		isneedchangemenubg=true;
		super.setViewsProperty();
		back=(RelativeLayout) viewHashMapObj.get("back");
		back.setVisibility(View.GONE);
		topStockTextView.setVisibility(View.GONE);//隐藏底下的文字
		topTextView = (TextView)viewHashMapObj.get("toptext");
		topTextView.setTextSize(Utility.stockTitleFontSize);
		topTextView.setText("策略海");
		errorLayout=(RelativeLayout) viewHashMapObj.get("errorLayout");
		errorLayout.setOnClickListener(refreshLintener);
		webView = (WebView) viewHashMapObj.get("clhWebView");
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); 
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);// 放大缩小
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The page scripts get the "clh" object only on API 17 and above; on older versions no
		// interface is registered.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) webView.addJavascriptInterface(this, "clh");//定义h5调java对象
		// The CookieSyncManager must exist before getWebHTMl5 and getCookieUrl call
		// getInstance().sync().
		CookieSyncManager.createInstance(this);
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Resets the shared flags so that the first onResume after creation takes the branch that
		// loads the start page.
		Utility.ismenuEvent = false;
		Utility.closeSubmit = false;
		Utility.isbackfromzhifu = false;
		Utility.isbackfromzhifuToMyOrder = false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		isNotGoBackBoo = false;
		// When another part of the app has set ismenuEvent, resume keeps the current page and only
		// consumes the flag.
		if (Utility.ismenuEvent) {
			Utility.ismenuEvent = false;
		}else {
			if (cookieManager != null) {
				// Cookies are wiped before any load, so the only cookie present is the usertoken
				// that getCookieUrl or getWebHTMl5 sets next.
				cookieManager.removeAllCookie();
			}
			// Type "5" reloads clhGoUrl only once a user is logged in, type "7" reloads it
			// unconditionally, and both require clhGoUrl to be on the same host.
			if (clhType!=null && clhType.equals("5") && Utility.userinfo != null && isClhHost(clhGoUrl)) {
				webView.loadUrl(getCookieUrl(clhGoUrl));
			}else if (clhType!=null && clhType.equals("7") && isClhHost(clhGoUrl)) {
				webView.loadUrl(getCookieUrl(clhGoUrl));
			}else{
				// Both branches load the start page the same way; this one also consumes the three
				// return flags.
				if(Utility.closeSubmit || Utility.isbackfromzhifu || Utility.isbackfromzhifuToMyOrder){
					isNotGoBackBoo = true;
					webView.clearView();
					getWebHTMl5();
					Utility.closeSubmit = false;
					Utility.isbackfromzhifu = false;
					Utility.isbackfromzhifuToMyOrder = false;
				}else {
					isNotGoBackBoo = true;
					webView.clearView();
					getWebHTMl5();
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**设置监听**/
	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener();
	}
	/**设置事件监听接口**/
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getCLHInterface();
	}
	/**是否注册动态广播**/
	@Override
	public boolean isRegisterReceiver() {
		return true;
	}
	/**是否需要绑定高速链接**/
	@Override
	public boolean isNeedBindService() {
		return true;
	}
	/**是否是最高级别主类**/
	@Override
	public boolean isMainActivity() {
		return false;
	}
	/**拦截键盘事件**/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean falg=true;
		// On the start page, back steps through WebView history only while isNotGoBackBoo is
		// false, and a current URL carrying "from=index" (the start-page marker added in
		// getWebHTMl5) sends the key to the superclass instead.
		if(keyCode== KeyEvent.KEYCODE_BACK && webView.canGoBack() && !isNotGoBackBoo){
			String tempUrl = webView.getUrl();
			
			if(tempUrl != null && tempUrl.indexOf("from=index")!=-1)
				falg =  super.onKeyDown(keyCode, event);
			else{
				webView.goBack();
			}
		}else {
			// Consumes the fresh-start state so the next back press behaves normally, and drops
			// the history before leaving.
			if (isNotGoBackBoo) {
				isNotGoBackBoo = false;
				webView.clearHistory();
			}
			falg =  super.onKeyDown(keyCode, event);
		}
		return falg;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearData();
	}
	
	/**
	 * 清除数据
	 */
	@Override
	public void clearData() {
		try {
			if (webView != null) {
				webView.clearCache(true);// 清除缓存
				CookieSyncManager.createInstance(this);  
				CookieManager cookieManager = CookieManager.getInstance();  
				cookieManager.removeAllCookie(); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Retry handler for the error panel: with no network it shows a message and closes the dialog;
	 * otherwise it hides the WebView and the panel, resets webBoo and reloads, so onPageFinished
	 * makes the WebView visible again.
	 */
	View.OnClickListener refreshLintener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showDialog(Process_Dialog);   
            if(!Utility.CheckNetwork(CLHActivity.this))//无网络
            {
               Utility.showInfo(CLHActivity.this, getText(R.string.networkInfo).toString(),2);
               closeDialog(Process_Dialog);
            }else{
            	if (webView != null) {
            		webView.setVisibility(View.INVISIBLE);
            		errorLayout.setVisibility(View.GONE);
            		webBoo = false;
            		webView.reload();
            	}
            }
		}
	};
	
	/**
	 * Loads the start page with a usertoken cookie (the literal "usertoken=null" when no user is
	 * logged in) and installs a fresh WebViewClient and WebChromeClient on every call.
	 */
	public void getWebHTMl5() {
		webView.clearHistory();
		webView.setVisibility(View.VISIBLE);
		StringBuffer url = new StringBuffer();
		url.append(clhUrl);
		// Example: with DEVICEID "abc" at millisecond 1000 the query is
		// "?from=index&mc=abc&t=1000"; the changing t value makes each load a distinct URL.
		url.append("/d_index.aspx?from=index&mc="+Utility.DEVICEID + "&t="+System.currentTimeMillis());
		showDialog(Process_Dialog);
		if (Utility.userinfo != null) {
			cookieManager.setCookie(url.toString(), "usertoken="+Utility.userinfo.getUsertoken());  
		    CookieSyncManager.getInstance().sync();
		}else {
			cookieManager.setCookie(url.toString(), "usertoken=null");  
		    CookieSyncManager.getInstance().sync();
		}
		webView.loadUrl(url.toString());
		webView.setWebViewClient(new WebViewClient(){
		    
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	// tel: and mailto: links skip all handling and reach the final return true, so
	        	// they are neither loaded in the WebView nor handed to the system.
	        	if (url.indexOf("tel:")<0 && url.indexOf("mailto:")<0) {
	        		isNotGoBackBoo = false;
		        	try {
						Map<String, String> paramMaps= new HashMap<String, String>();
						// Splits the query on "&" and then "="; for example "a=b=c" stores "b",
						// and a repeated key keeps its last value. A parameter without "=" throws
						// ArrayIndexOutOfBoundsException, which jumps to the outer catch.
						if (url!=null && !url.equals("") && url.contains("?")) {
							String urlws = url.substring(url.indexOf("?")+1, url.length());
							if (urlws!=null && !urlws.equals("")) {
								String[] params =  urlws.split("&");
								for (int i = 0; i < params.length; i++) {
									String[] paraEntry = params[i].split("=");
									try {
										paramMaps.put(paraEntry[0], URLDecoder.decode(paraEntry[1], "gb2312"));
									} catch (UnsupportedEncodingException e) {
									}
								}
							}
		        		}
						// The empty defaults make absent parameters fail the length checks below.
						String type="",innercode="",stockcode = "",name="",market="",orderid="",stratName="",price="",sid="";
//						type=3&innercode=600894&stockcode=600894&name=m&m=cn
						Iterator<Map.Entry<String, String>> iter = paramMaps.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry<String, String> entry =iter.next();  
							String key = entry.getKey();  
							String val = entry.getValue();
							if (key.equals("type")) {
								type = val;
								// clhType changes only when the link carries a "type" parameter,
								// so an earlier value survives links that have none.
								clhType = type;
							}else if (key.equals("innercode")) {
								innercode = val;
							}else if (key.equals("stockcode")) {
								stockcode = val;
							}else if (key.equals("name")) {
								name = val;
							}else if (key.equals("m")) {
								market = val;
							}else if (key.equals("orderid")) {
								orderid = val;
							}else if (key.equals("stratName")) {
								stratName = val;
							}else if (key.equals("price")) {
								price = val;
							}else if (key.equals("sid")) {
								sid = val;
							}else if (key.equals("gourl")) {
								clhGoUrl = val;
							}
						}
						// Types "3" and "6" need all four stock fields. When one is missing, the
						// link fails every later type check and falls through to the host check,
						// so it is loaded as a page.
						if (type!=null&&!type.equals("")&&(type.equals("3") || type.equals("6")) && innercode!=null && innercode.length()>0 && stockcode!=null && stockcode.length()>0 && name!=null && name.length()>0 && market!=null && market.length()>0) {//分时
							requestToFenShi(innercode, stockcode, name, market);	
							return true;
						}else if (type!=null&&!type.equals("")&&type.equals("1")) {//直接登录
							requestToLogin();
							return true;
						}else if (type!=null&&!type.equals("")&&type.equals("2") && price!=null && price.length()>0 && orderid!=null && orderid.length()>0 && sid!=null && sid.length()>0) {//支付跳转
							getPayRequest(stratName, price, sid, orderid);
							return true;
						}else if (type!=null&&!type.equals("")&&type.equals("5")) {//返回我的策略海页面 
							// Type "5" goes to login; clhGoUrl and clhType stay recorded, so the
							// next onResume with a logged-in user loads that address.
							requestToLogin();
							return true;
						}else if (type!=null&&!type.equals("")&&type.equals("7")) {//搜索   返回我的策略海页面 
							requestToSearch();
							return true;
						}else if (isClhHost(url)) {
							view.loadUrl(getCookieUrl(url));
						}else{
							openExternal(url);
						}
						// Returning true means the WebView never loads the original link itself;
						// every load goes through the branches above.
						return true;
					} catch (Exception e) {
						// If parsing fails, a same-host link is still loaded, but without the mc
						// parameter or the cookie.
						if (isClhHost(url)) {
							view.loadUrl(url);
						}else{
							openExternal(url);
						}
					}
	        	}
	            return true;
	        }
			
			@Override
			public void onPageFinished(WebView view, String url) {
				closeDialog(Process_Dialog);//关闭加载
				// After an error webBoo is true, so this finish leaves the error panel in front
				// instead of showing the WebView.
				if(!webBoo){
					webView.setVisibility(View.VISIBLE);
				}
				webBoo = false;
				super.onPageFinished(view, url);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				closeDialog(Process_Dialog);//关闭加载
				errorLayout.setVisibility(View.VISIBLE);
				webBoo = true;
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view,HttpAuthHandler handler, String host, String realm) {
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
		
	}
	
	/**
	 * Appends mc with "&" when the URL already has a query and with "?" otherwise, for example
	 * "p?a=1" becomes "p?a=1&mc=ID" and "p" becomes "p?mc=ID". It sets the usertoken cookie only
	 * for this host; callers check the host before calling.
	 */
	private String getCookieUrl(String url){
		StringBuffer sbUrl = new StringBuffer();
		sbUrl.append(url);
		try {
			if (url.indexOf("?")!=-1) {
				sbUrl.append("&mc="+Utility.DEVICEID);
			}else {
				sbUrl.append("?mc="+Utility.DEVICEID);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (isClhHost(sbUrl.toString())) {
			if (Utility.userinfo != null) {
				cookieManager.setCookie(sbUrl.toString(), "usertoken="+Utility.userinfo.getUsertoken());  
			    CookieSyncManager.getInstance().sync();
			}else {
				cookieManager.setCookie(sbUrl.toString(), "usertoken=null");  
			    CookieSyncManager.getInstance().sync();
			}
		}
		return sbUrl.toString();
	}
	
	private void openExternal(String url) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Host match is case-insensitive; a null URL or one without a host returns false.
	 */
	private static boolean isClhHost(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String clhHost = Uri.parse(clhUrl).getHost();
		return host != null && host.equalsIgnoreCase(clhHost);
	}
	
	/**
	 * Opens the order submission screen with the fixed index 1, after clearing
	 * Utility.isordermanger.
	 */
	protected  void getPayRequest(String stratName, String price,String sid,String orderNum){
		Utility.isordermanger = false;
		Intent intent = new Intent();
		intent.setClass(this, SubmitOrderActivity.class);//进入付款页面
		Bundle bundle = new Bundle();
		bundle.putString("goodsName", stratName);
		bundle.putString("price", price);
		bundle.putString("strateid", sid);
		bundle.putInt("index", 1);
		bundle.putString("ordernum", orderNum);
		intent.putExtras(bundle);
		
		startActivity(intent);
	}
	
	protected  void requestToLogin(){
		Utility.loginType = 99;
		moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
	}
	
	protected void requestToSearch() {
		moveNextActivity(LocalSearchActivity.class, null, Utility.DEFAULT_MOVETYEP);//进入搜索页面
	}
	
	/**
	 * Marks the origin with tag 9 and closes the activities ChangeStockTool tracks, then applies
	 * the market parameters before the request command and target class are read to build a
	 * refreshing context.
	 */
	protected void requestToFenShi(String innercode, String stockcode, String name, String market) {
		ChangeStockTool.getInstance().setFromActivityTag(9);
		ChangeStockTool.getInstance().FinishActivitys();
		setRequestParams(market);
		ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(getRequestCommand(),
				innercode, stockcode, name, market);
		contxt.setNeedRefresh(true);
		moveNextActivity(getRequestClass(), contxt, Utility.DEFAULT_MOVETYEP);
	}
}
