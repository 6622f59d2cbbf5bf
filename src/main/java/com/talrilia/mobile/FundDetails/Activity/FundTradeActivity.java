/*
 * Hosts a web-based fund trading flow inside a WebView. onCreate reads the fund name, code and
 * trade type from the launching intent. webRefresh then picks a start URL: the main page, or a buy
 * or regular-investment page carrying a JSON fund record. It also installs clients that turn page
 * alerts, confirms and prompts into native dialogs and keep the current page in memoryURL. A
 * JavaScript bridge lets the page check the network, go back, pick dates and toggle the loading
 * dialog, and date results are sent back by calling page functions. The back key either leaves the
 * activity or steps back in WebView history, depending on memoryURL.
 */
package com.talrilia.mobile.FundDetails.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.util.LogUtils;
import com.talrilia.trade.component.MyDatePickerDialog;
import com.hxdataanalytics.manager.HXDataAnalytics;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class FundTradeActivity extends Activity implements View.OnClickListener {

	/*
	 * 交易模块Activity
	 */
	
	private final static String TAG = "FundTrateActivity";
		
	/**
	 * Dialog id used by showDialog and closeDialog; closeDialog ignores every other id.
	 */
	public static final int Process_Dialog = 0;
	public static LinearLayout moreMenu;
	private WebView mainWebView;
	public FrameLayout viewmode;
	/**
	 * Static, so the value is shared by all instances and outlives this activity. It starts true,
	 * is cleared by the retry tap and by any in-page navigation, and is set again by a load error.
	 */
	private static boolean webBoo = true;//为真时按tradeType重新生成加载地址
	public static boolean isRepeatClick = false;
	private RelativeLayout errorLayout;
	
	String mainUrl = "https://trade.m.brokerapp.example/ftrade/index.php";
	String loginUrl = "https://trade.m.brokerapp.example/mftrade/login.php";
	String buyUrl = "https://trade.m.brokerapp.example/mftrade/buy.php";
	String addUrl = "https://trade.m.brokerapp.example/mftrade/adddt.php";
	
	/**
	 * Filled with a base page URL and the JSON from getListJosn, giving
	 * base?url=buyp&fundList={...}&type=buy; type stays buy for the regular-investment page too.
	 */
	String strURL = "%s?url=buyp&fundList=%s&type=buy";
	private Handler mHandler = new Handler();
	public int tradeType = 0;//交易类型：0 主页面，1 买入，2 定投
	/**
	 * Last URL seen by the page clients. A retry reloads it, and onKeyDown reads it to decide
	 * whether back leaves the activity.
	 */
	private String memoryURL = null;
	private String tradeCode = null;
	/**
	 * Static; set by setDatePickerType and cleared by onDateSet, so the type must arrive before
	 * the picked date does.
	 */
	private static String datetype = null;//类型
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setTheme(R.style.gouMaiDingTou); 
		setContentView(R.layout.fundtrade);
		// initView must run first: webRefresh, reached from initData, uses mainWebView and
		// errorLayout.
		initView();
		initData();
		initEvent();	
	}
	
	protected void initView(){
		mainWebView = (WebView)findViewById(R.id.webviewTrate);
		errorLayout = (RelativeLayout)findViewById(R.id.errorLayout);
	}
	
	protected void initEvent(){
		errorLayout.setOnClickListener(this);
	}
	
	/**
	 * Without extras, tradeType stays 0 and the fund fields stay null, so the main page is loaded.
	 * getInt also yields 0 when buyType is absent.
	 */
	protected void initData(){
		Intent intent = this.getIntent();
		Bundle intentBundle = intent.getExtras();
		if (intentBundle != null) {
			 fundName = intentBundle.getString("fundName");
			 fundCode = intentBundle.getString("fundCode");
			 String fundType = intentBundle.getString("fundType");
			 int buyType = intentBundle.getInt("buyType");
			 tradeCode = fundCode;
			 tradeType = buyType;
			 LogUtils.e(TAG, "|名称：" + fundName + "|代码：" + fundCode + "|类型：" + fundType + "|购买OR定投:" + buyType + "|");
		}
		webRefresh();
	}
	
	@Override
	public void onClick(View v) {
		// Retry handler for the error layout. With no network it only drops the loading dialog.
		// Otherwise it hides the page until onPageFinished reveals it (webBoo is false) and
		// reloads memoryURL instead of rebuilding it.
		if(!Utility.CheckNetwork(this)){
			closeDialog(Process_Dialog);
		}else{
			if(mainWebView != null){
				mainWebView.setVisibility(View.INVISIBLE);
				errorLayout.setVisibility(View.GONE);
				webBoo = false;
				webRefresh();
			}
		}
	}
	
	private String fundName;
	private String fundCode;	
	
	//webView 刷新
	private void webRefresh(){
		boolean isCheckNetwork = Utility.checkNetwork(this, Utility.phoneMgr);
		// The offline path swaps the page for the error layout, whose tap retries through onClick.
		if(isCheckNetwork == false){
			Toast.makeText(this, "当前网络不稳定，请稍后再试", Toast.LENGTH_SHORT).show();
			mainWebView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			closeDialog(FundTradeActivity.Process_Dialog);
		}else{
			
			// 打开动画
			showDialog(Process_Dialog);
			/*webBoo为真或尚无地址时，按tradeType生成地址保存到memoryURL：
			 *1：tradeType == 0：交易主页面
			 *2:tradeType == 1：买入页面
			 *3:tradeType == 2：定投页面
			 */
			if (webBoo  ||  memoryURL == null) {
				if(tradeType == 0){
					memoryURL = mainUrl;
				}else if(tradeType == 1){
					memoryURL = String.format(strURL, buyUrl, getListJosn(fundName, fundCode));
				}else if(tradeType == 2){
					memoryURL = String.format(strURL, addUrl, getListJosn(fundName, fundCode));
				}
				Log.e("---------memoryURL---------", memoryURL);
			}
			mainWebView.loadUrl(memoryURL);
			// The settings and both clients are applied again on every refresh, replacing those
			// from earlier calls.
			mainWebView.getSettings().setJavaScriptEnabled(true);
			mainWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			/**
			 * @param setWebChromeClient 用于处理js中的 alert confirm prompt 等消息框
			 * 涉及方法如下：
			 * onConsoleMessage()：mainWebView 上console 的消息处理。
			 * onJsAlert()：本地实现警告框。
			 * onJsConfirm():本地实现确认框。
			 * onJsPrompt():本地实现输入提示框。
			 */
			mainWebView.setWebChromeClient(new WebChromeClient() {
				/**
				 * message  表明日志输出的信息
				 * lineNumber 表明此日志的发生是在多少行
				 * sourceID 日志发生处的文件名
				 */
				@Override
				public void onConsoleMessage(String message, int lineNumber, String sourceID) {
					super.onConsoleMessage(message, lineNumber, sourceID);
				}
				
				
				/**@param view : webview
				 * @param url : alerting web-page 
				 * @param message : message to be displayed using javascript alert in the web-page
				 * @param result : Prompt the result to either confirmed or cancelled
				 * */
				@Override
				public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
					// Shows the message in a centred 18sp TextView. The key listener swallows
					// every key and the dialog is not cancelable, so only the button closes it.
					// The JsResult is confirmed right away, so the page script does not wait for
					// the button.
					AlertDialog.Builder builder = new AlertDialog.Builder(FundTradeActivity.this);
					TextView viewtv = new TextView(FundTradeActivity.this);
					viewtv.setTextSize(18.0f);
					viewtv.setGravity(Gravity.CENTER);
					builder.setView(viewtv);
					viewtv.setText(message);
					builder.setTitle("")
						.setPositiveButton("确定",null);
					builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							
							return true;
						}
					});
					builder.setCancelable(false);// 不能用“返回键”取消
					AlertDialog dialog = builder.create();
					dialog.show();
					result.confirm();
					return true;
				}
				
				/**@param view : webview
				 * @param url : alerting web-page
				 * @param message : message to be displayed using javascript alert in the
				 * web-page
				 * @param result : Prompt the result to either confirmed or cancelled
				 * */
				@Override
				public boolean onJsConfirm(WebView view, String url,
						String message, final JsResult result) {
					// The page's confirm() gets true from the positive button and false from the
					// neutral button or a cancel; the key listener consumes all keys, so back does
					// not dismiss it.
					AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
					builder.setMessage(message)
						.setPositiveButton("重新请求", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				});
				
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
						return true;
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
				return true;
			}
				
			/**给网页返回一个值而添加一个网页输入提示框
			 * @param url : alerting web-page 
			 * @param message : message to be displayed using javascript alert in the web-page
			 * @param defaultValue : default value in the input field.
			 * @param result : Prompt the result to either confirmed or cancelled
			 * */
			@Override
			public boolean onJsPrompt(WebView view, String url,String message, String defaultValue, final JsPromptResult result) {
				AlertDialog.Builder builderPrompt = new AlertDialog.Builder(view.getContext());
				builderPrompt.setTitle("").setMessage(message);

				final EditText et = new EditText(view.getContext());
				et.setSingleLine();
				et.setText(defaultValue);
				// The input is masked as a password field.
				et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); 
				builderPrompt.setView(et);
				
				builderPrompt.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm(et.getText().toString());
						// The entered text is JSON-quoted, so quotes and backslashes cannot break
						// the script string, and is then passed to the page's editStatus function.
						mainWebView.loadUrl("javascript: editStatus (" + JSONObject.quote(et.getText().toString()) + ")");
					}
				});
				
				builderPrompt.setNeutralButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				});

				AlertDialog dialog = builderPrompt.create();
				dialog.show();
				result.confirm();
				return true;
			}
		});
				
			/**
			 * setWebViewClient()：在本WebView内处理链接跳转、页面开始与结束加载、加载错误以及SSL错误。
			 */
			mainWebView.setWebViewClient(new WebViewClient() {  
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					LogUtils.d(TAG,"should=" + url);
					boolean isOverrideLoading=false;
					// Clearing webBoo makes onPageFinished reveal the WebView and makes a later
					// refresh reuse memoryURL.
					webBoo = false;
					if(url != null && url.contains("client.php")){
						finish();
						isOverrideLoading = true;
					}else{
						//登录页时清理webview 的缓存
						if(url != null  &&  url.contains("login.php")){
							clearWebCache();
						}
						memoryURL = url;
						isOverrideLoading = super.shouldOverrideUrlLoading(view, url);
					}
					return isOverrideLoading;
				}
				
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					LogUtils.d(TAG, "started="+ url);
					try {
						// When the previous page was the login page and the new one is a main, buy
						// or regular-investment page, the soft keyboard is hidden. The try block
						// absorbs failures such as there being no focused view.
						if(url != null && ( url.contains("index.php") ||  url.contains("buy.php") || url.contains("adddt.php"))) {
							if(memoryURL != null  &&  memoryURL.contains("login.php")) {
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}
						memoryURL = url;
						HXDataAnalytics.setURL(url);
						// This loading dialog is closed by onPageFinished or onReceivedError.
						showDialog(0);
					} catch (Exception e) {
					}
					super.onPageStarted(view, url, favicon);
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
					closeDialog(0);
					// The WebView is only made visible when webBoo is false, after a retry or an
					// in-page navigation; search pages also raise the keyboard.
					if(webBoo == false){
						mainWebView.setVisibility(View.VISIBLE);
						if(url.contains("search.php")){
							getSystemKeyboard();
						}
					}
					super.onPageFinished(view, url);
				}
				
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					closeDialog(0);
					// Marks the load as failed and shows the error layout, whose tap retries
					// through onClick.
					webBoo = true;
					errorLayout.setVisibility(View.VISIBLE);
					mainWebView.setVisibility(View.GONE);
				}
				
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					// Cancelling the handler stops the load on any certificate error instead of
					// proceeding.
					handler.cancel();
				}
			});
			
			// The demo bridge is only registered on API 17 and later.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) mainWebView.addJavascriptInterface(new DemoJavaScriptInterface(),"demo");
			mainWebView.setScrollBarStyle(2);
		}
		
	}
	

	
	/**
	 * Pads single digits: 7 becomes 07, 12 stays 12.
	 */
	private String addZero(int i) {
		return i < 10 ? "0" + i : "" + i;
	}
	
	/**
	 * Parses yyyy-MM-dd into a Calendar. It returns null for input CommonUtils.isNull rejects and
	 * for unparseable text, so the picker then receives a null start date.
	 */
	private Calendar parseDateStr(String sourceStr) {
		if (CommonUtils.isNull(sourceStr)) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		try {
			date = sdf.parse(sourceStr);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			return calendar;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Drops the WebView cache, disk files included, and every cookie; the cookie sync manager is
	 * created before the cookie manager is used.
	 */
	private void clearWebCache() {
		LogUtils.d(TAG,"WebView已自动清理缓存");
		if(mainWebView != null){
			mainWebView.clearCache(true);
		}
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}
	
	/**
	 * Bridge exposed to page scripts as demo. Page calls arrive on a WebView background thread, so
	 * UI work is posted to mHandler to run on the main thread.
	 */
	final class DemoJavaScriptInterface {
		
		/**
		 * 判断手机网络状况。 1=有网络； 0=没有网络
		 */
		public int isNetWork() {
			boolean flag = Utility.CheckNetwork(FundTradeActivity.this);
			return flag ? 1 : 0;
		}

		/** 
		 * 隐藏软键盘并返回上一页，在主线程中执行
		 */
		public void clickOnAndroid() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					InputMethodManager imeManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imeManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
					mainWebView.goBack();
				}
			});
		}
		
		/**
		 * Stores the date field kind for the next onDateSet. A null type is ignored and keeps any
		 * earlier value.
		 */
		public void setDatePickerType(final String type){
			mHandler.post(new Runnable(){
				@Override
				public void run(){
					//日期类型，含 start 或 end
					if(type != null) {
						datetype = type;
					}
				}
			});
		}
		
		/**
		 * 展示系统日期控件，初始日期由网页传入
		 */
		public void showDatePickerDialog(final String date){
			mHandler.post(new Runnable(){
				@Override
				public void run(){
					MyDatePickerDialog.showDatePickerDialog(FundTradeActivity.this, parseDateStr(date), dateSetListener);
				}
			});
			
		}
		
		/**
		 * Builds yyyy-MM-dd with a 1-based month: monthOfYear 0 and day 5 give YYYY-01-05. A type
		 * containing start calls getDate and is checked first; one containing end calls
		 * getendDate; any other type sends nothing. datetype is cleared every time, so each
		 * setDatePickerType call serves one pick.
		 */
		DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				StringBuffer sb = new StringBuffer();
				sb.append(year).append("-").append(addZero(monthOfYear + 1)).append("-").append(addZero(dayOfMonth));
				if(datetype != null && datetype.contains("start")){
					//开始日期
					mainWebView.loadUrl("javascript: getDate ('"+sb.toString()+"')");
				}else if(datetype != null && datetype.contains("end")){
					//结束日期
					mainWebView.loadUrl("javascript: getendDate ('"+sb.toString()+"')");
				}
				datetype = null;
			}
		};


		/**
		 *loading show 
		 */
		public void jsShowDialog(){
			// Uses the same dialog id as the page clients.
			showDialog(0);
		}
		
		public void jsCloseDialog(){
			closeDialog(0);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// First back press with history: on index, login or type=android pages it leaves the
		// activity with a fade; elsewhere it steps back in WebView history, and the key counts as
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && mainWebView != null && mainWebView.canGoBack()) {
			if (memoryURL.contains("index.php") || memoryURL.contains("login.php") || memoryURL.contains("type=android") ) {
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}else{
				mainWebView.goBack();
			}
		} else {
			// With no history left, back finishes the activity before the default handling runs.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && mainWebView != null && !mainWebView.canGoBack()) {
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			// Non-back keys and repeated back presses reach the default handler here.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private boolean isShowProcessDialog = false;
	
	/**
	 * 外部输入文本框获取聚焦，自动弹出键盘
	 */
	private  void getSystemKeyboard() {
        // Toggles the soft keyboard 500 ms later on a Timer thread, giving the focused field time
        // to be ready. A toggle hides a keyboard that is already up.
        final InputMethodManager m = (InputMethodManager) 
         getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
	}
		
	
    /**
     * Every field except fundName and fundCode is a fixed literal. A null argument appears inside
     * the quotes as the text null.
     */
    private String getListJosn(String fundname, String fundcode) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"businflag\":\"022\",\"isHot\":\"--\",\"minBuyAmt\":\"1000.00\",\"msRank\":\"00\",\"fundType\":\"混合型\",\"maxBuyAmt\":\"999999999.00\",\"shareType\":\"A\",\"riseRate\":\"0.5494\",\"fundName\":");
		buffer.append("\"");
		buffer.append(fundname);
		buffer.append("\",");
		buffer.append("\"rateFee\":\"0.8%\",\"isRcmd\":\"--\",\"lckRate\":\"--\",\"riseType\":\"4\",\"fundCode\":");
		buffer.append("\"");
		buffer.append(fundcode);
		buffer.append("\",");
		buffer.append("\"fundPinyinShort\":\"---\",\"htRank\":\"\"}");
		return buffer.toString();
	}

    /**
     * Acts only for Process_Dialog while isShowProcessDialog is true, then clears the flag so
     * repeat calls do nothing.
     */
    public void closeDialog(int id) {
		if (isShowProcessDialog && id == Process_Dialog) {
			removeDialog(id);
			isShowProcessDialog = false;
		}
	}
    
    
    @Override
	protected void onResume() {
		super.onResume();
		// Resume and pause are forwarded to the analytics manager, which also receives each page
		// URL from onPageStarted.
		HXDataAnalytics.onResume(this);
	}
    
	@Override
	protected void onPause() {
		super.onPause();
		HXDataAnalytics.onPause(this);
	}
}
