/*
 * Signs the user in, either through a native name and password form or through a WebView showing
 * the hosted login page, chosen by isUserOldLogin. In the WebView path, a successful login makes
 * the page navigate to REDIRECT_URL with the account data in its query or fragment.
 * shouldOverrideUrlLoading catches that navigation, parses the URL with parseUrl and decodeUrl,
 * and passes the fields to LoginSuccessV2. LoginSuccessV2 builds a User in Utility.userinfo and
 * calls doAfterLogin, which saves it through SharedPreferencesManager and opens the next screen
 * according to Utility.loginType. Cancelling goes through returnback, which routes on the same
 * global and finishes, while the static flags isLogining and isPopToast are shared by every
 * instance.
 */
package com.talrilia.mobile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.acivity.peixun.PXGeRenActivity;
import com.talrilia.mobile.acivity.peixun.PXHomeActivity;
import com.talrilia.mobile.acivity.peixun.PXShouCangActivity;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.StatInfo;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.MyStockRequestManager;
import com.talrilia.mobile.data.resolver.impl.User;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.optional.OptionalShareActivity;
import com.talrilia.mobile.optional.OptionalShareSynchronization;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.ToastBasic;
import com.talrilia.mobile.util.Util;
import com.talrilia.trade.util.LogUtils;
import com.hxdataanalytics.manager.HXDataAnalytics;
import com.umeng.analytics.MobclickAgent;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.HashMap;

public class LoginMobActivity extends SystemMenuBasicActivity {

	public EditText editname;
	public EditText editpassword;
	private TextView loginnotice3, forPasswd;
	private Button btnregister, btnlogin, hexunlogo, sinalogo, tencentlogo;
	private CheckBox autologin;
	private String editName;
	private String editPassword;
	private long userId;
	private long tongJitime;
	private boolean autoLogin;
	private Button refresh;
	private Button searchs;
	private ImageView back;
	private TextView topText;
	private static String macAddress;
	private WebView mWebView;

	private static final String REDIRECT_URL = "http://mobile.example/stock.html";
	private static final String H5_LOGIN_URL_HEAD = "https://account.example/h5/login.aspx";
	/**
	 * Static, so every instance shares it. Handler message 1 sets it true, and message 2 clears it
	 * two seconds later. Any edit in the name or password field also clears it, and so does
	 * clearData.
	 */
	public static boolean isLogining = false;
	private static boolean isPopToast = false;

	/**
	 * Evaluated once when the class is initialized. It captures the device, mac, push and product
	 * values that Utility holds at that moment, and later changes to them do not reach this
	 * string. The gourl parameter is appended in setViewsProperty.
	 */
	private static final String H5_LOGIN_URL = H5_LOGIN_URL_HEAD + "?imei="
			+ Utility.DEVICEID + "&mac=" + Utility.DEVICEMAC + "&pushid=" + Utility.tmid + "&appid="
			+ Utility.PRODUCTID + "&top=n&client=android&fromhost=HX_Mobile_1011";
	private static String registerIndex = "https://account.example/h5/reg_email.aspx?gourl=http%3a%2f%2fmobile.example%2f&fromhost=HX_Mobile_1003&client=android&top=n&regtype=0";
	private LinearLayout oldLoginLayout;
	private RelativeLayout mErrorLayout;
	/**
	 * Assigned in setViewsProperty to the login page plus gourl, even when the registration page
	 * is loaded instead. LoginSuccessV2 reads the WebView cookies for this address to fill the
	 * user's session.
	 */
	private String url;

	@Override
	public String setLayoutName() {
		// Assigned before delegating, so the base class already sees the value when it builds its
		// layout string. The returned list puts the login layout name ahead of whatever the base
		// class returns.
		isshowpmd = 4;
		return "hexunlogin_layout," + super.setLayoutName();
	}

	//是否使用老的登录页面
	private boolean isUserOldLogin() {
		// Chooses which sign-in screen setViewsProperty builds and onNightModeChange recolours:
		// true selects the native form, and false selects the WebView.
		return false;
	}

	@Override
	public void onNightModeChange(boolean isNight) {
		super.onNightModeChange(isNight);
		// Each branch touches only the views that setViewsProperty looked up for the same choice.
		// In the WebView branch the null check covers a call made before setViewsProperty has run.
		if(isUserOldLogin()){
			oldLoginLayout.setBackgroundColor(ThemeUtils.getColor(this,
					ThemeUtils.COLOR_KEY_APP_BG, isNight));
			findViewById(R.id.name_input).setBackgroundResource(
					ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_EDITTEXT_BG, isNight));
			findViewById(R.id.password_input).setBackgroundResource(
					ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_EDITTEXT_BG, isNight));
			findViewById(R.id.login_divider).setBackgroundResource(
					ThemeUtils.getDrawableRes(
							ThemeUtils.IMAGE_KEY_LIST_DIVIDER, isNight));
			int[] tvIds = { R.id.loginnotice0, R.id.loginnotice1,
					R.id.loginnotice2, R.id.loginnotice3 };
			for (int tvId : tvIds) {
				((TextView) findViewById(tvId)).setTextColor(ThemeUtils.getColor(
						this, ThemeUtils.COLOR_KEY_LISTVIEW_TEXT, isNight));
			}
		}else{
			// The WebView background takes the day value of the app background colour, whatever
			// isNight is.
			if(mWebView != null) mWebView.setBackgroundColor(ThemeUtils.getColor(
					this, ThemeUtils.COLOR_KEY_APP_BG, false));
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ToastBasic.initToast(LoginMobActivity.this);
		Utility.isOncreate = true;
		Util.isRegist = false;
		back = (ImageView)findViewById(R.id.backimg);
		back.setOnClickListener(backOnClickListener);
		// Views are fetched by string key from viewHashMapObj, such as "name", "password" and
		// "webview". The listeners attached here are the member listeners declared further down.
		if(isUserOldLogin()) {
			oldLoginLayout = (LinearLayout) viewHashMapObj.get("oldLogin");
			oldLoginLayout.setVisibility(View.VISIBLE);
			autologin = (CheckBox) viewHashMapObj.get("autologin");
			editname = (EditText) viewHashMapObj.get("name");
			editname.addTextChangedListener(nameWatcher);
			editpassword = (EditText) viewHashMapObj.get("password");
			btnregister = (Button) viewHashMapObj.get("btnregister");
			btnregister.setOnClickListener(btnregisterListener);
			editpassword.addTextChangedListener(passwordWatcher);
			forPasswd = (TextView) viewHashMapObj.get("forPasswd");
			forPasswd.setText("忘记密码?");
			forPasswd.setVisibility(View.VISIBLE);
			forPasswd.setOnClickListener(forgetListener);
			loginnotice3 = (TextView) viewHashMapObj.get("loginnotice3");
			loginnotice3.setOnClickListener(emailListener);
			btnlogin = (Button) viewHashMapObj.get("btnlogin");
			btnlogin.setOnClickListener(btnloginListener);
			hexunlogo = (Button) viewHashMapObj.get("hexunlogo");
			hexunlogo.setOnClickListener(weiboListener);
			sinalogo = (Button) viewHashMapObj.get("sinalogo");
			sinalogo.setOnClickListener(weiboListener);
			tencentlogo = (Button) viewHashMapObj.get("tencentlogo");
			tencentlogo.setOnClickListener(weiboListener);
		}else {
			mWebView = (WebView) viewHashMapObj.get("webview");
			mWebView.setVisibility(View.VISIBLE);
			WebSettings webSettings = mWebView.getSettings();
			// JavaScript is needed by the hosted login page. LOAD_NO_CACHE makes each load fetch
			// the page again instead of reusing a stored copy.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// 不保存密码
			webSettings.setSavePassword(false);
			// 不保存表单数据
			webSettings.setSaveFormData(false);

			// 注入java对象，页面的js可以通过javatojs这个名称调用本类的方法
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) mWebView.addJavascriptInterface(this, "javatojs");
			// The client watches every navigation for REDIRECT_URL, the gourl the page goes to
			// after a successful login. For example, REDIRECT_URL?name=..&id=..&token=.. yields a
			// Bundle holding those keys.
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					String geturl = url;
					// For the redirect only the fixed prefix is logged, so the query carrying the
					// token and cookies stays out of the log.
					LogUtils.d("geturl", geturl.startsWith(REDIRECT_URL) ? REDIRECT_URL : geturl);
					if (geturl.startsWith(REDIRECT_URL)) {
						Bundle data;
						try {
							// The name arrives percent-encoded in GBK and is decoded here, while
							// the other fields are passed exactly as they appear in the URL. If
							// any step throws, the catch swallows it and no login takes place.
							data = parseUrl(geturl);
							LoginSuccessV2(
									URLDecoder.decode(data.getString("name"),"GBK"),
									data.getString("id"),
									data.getString("token"),
									data.getString("snapcookie"),
									data.getString("statecookie"),
									data.getString("photo"),
									String.valueOf(1)
							);
						} catch (Exception e) {
						}
						// Returning false lets the WebView go on loading the redirect page after
						// its data has been taken.
						return false;
					}
					return super.shouldOverrideUrlLoading(view, url);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					// Every navigation, the redirect included, reports its URL to the analytics
					// library and shows the progress dialog. onPageFinished closes that dialog
					// again.
					HXDataAnalytics.setURL(url);
					super.onPageStarted(view, url, favicon);
					// 显示等待进度条
					showDialog(Process_Dialog);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					closeDialog(Process_Dialog);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					// mErrorLayout is assigned later in setViewsProperty than this client is set.
					// The callback runs only after loading starts, by which time the field holds
					// the layout. Tapping the layout retries the load.
					mErrorLayout.setVisibility(View.VISIBLE);
				}

				@SuppressLint("NewApi")
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					super.onReceivedSslError(view, handler, error);
				}
			});
			mWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
					AlertDialog.Builder b = new AlertDialog.Builder(
							LoginMobActivity.this)
							.setTitle("错误提示").setMessage(message)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											result.confirm();
										}
									});
					b.create();
					b.show();
					return true;
				}
			});

			//启用Webview的cookie
			CookieSyncManager.createInstance(this);
			CookieManager cm = CookieManager.getInstance();
			// Cookies must be accepted so that the login page's cookies are kept. LoginSuccessV2
			// reads them back with getCookie(url) to build the session.
			cm.setAcceptCookie(true);

			// 同步cookie
			CookieSyncManager.getInstance().sync();

			// 登录成功后页面跳转到REDIRECT_URL，用户信息以参数形式附在其后
			url = H5_LOGIN_URL + "&gourl=" + REDIRECT_URL;
			// The "toRegister" intent extra opens the registration page instead of the login page.
			// url is still built above, so the later session lookup uses the login address.
			if (getIntent().getBooleanExtra("toRegister", false)) {
				mWebView.loadUrl(registerIndex);
			}else{
				mWebView.loadUrl(url);
			}
			LogUtils.d( "------------登录的url-------------",url);
			mErrorLayout = (RelativeLayout) viewHashMapObj.get("errorLayout");
			// The error layout starts hidden until onReceivedError shows it. A tap reloads only
			// when Utility.CheckNetwork passes; otherwise a toast appears and the layout stays
			// visible.
			mErrorLayout.setVisibility(View.GONE);
			mErrorLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utility.CheckNetwork(getApplicationContext())) {
						ToastBasic.showToast(R.string.networkInfo);
					} else {
						//重新加载页面
						mWebView.reload();
						//隐藏网络请求失败的视图
						mErrorLayout.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * parse the URL to construct Bundle containing the parameters in the query of the URL.
	 * @param url 需要解析的URL
	 * @return a Bundle contains the parameters in the query of the URL.
	 */
	private static Bundle parseUrl(String url) {
		// Query parameters go in first and fragment parameters are added with putAll, so a key
		// present in both takes the fragment value: "..?id=1#id=2" gives id "2". A string that
		// java.net.URL rejects yields an empty Bundle, on which every getString returns null.
		try {
			URL u = new URL(url);

			// put parameters in query to Bundle
			Bundle b = decodeUrl(u.getQuery());

			// put parameters in ref to Bundle
			b.putAll(decodeUrl(u.getRef()));
			return b;
		} catch (MalformedURLException e) {
		}
		return new Bundle();
	}

	/**
	 * Get the parameters in the query of the URL to construct Bundle instance.
	 * @param s 需要被get的query String
	 * @return 返回从URL中的query构造的Bundle instance
	 */
	private static Bundle decodeUrl(String s) {
		Bundle b = new Bundle();
		if(null != s) {
			// Splits on "&" and then on "=", keeps only the first two pieces and does no
			// percent-decoding. For example, "a=1&b&c=x=y" gives a="1", b="" and c="x". A repeated
			// key keeps its last value, and null input returns an empty Bundle.
			String[] parameters = s.split("&");
			for (String parameter : parameters) {
				String[] v = parameter.split("=");
				b.putString(v[0], v.length > 1 ? v[1] : "");
			}
		}
		return b;
	}

	/**
	 * Any edit to the user name ends a pending isLogining window; passwordWatcher does the same
	 * for the password field.
	 */
	TextWatcher nameWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (isLogining)
				isLogining = false;
		}
	};

	TextWatcher passwordWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (isLogining)
				isLogining = false;
		}
	};

	/**
	 * Message 1 raises isLogining and queues message 2 to lower it after 2000 ms, giving a
	 * two-second window. Message 3 lowers isPopToast, and any other code is ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					isLogining = true;
					sendEmptyMessageDelayed(2, 2000);
					break;
				case 2:
					isLogining = false;
					break;
				case 3:
					isPopToast = false;
					break;
				default:
					break;
			}
		}

	};

	// 将用户名和密码写入SharedPreferences
	public void writeSharedPreferences() {
		// Saves what btnloginListener captured from the native form, plus the id from
		// Utility.userinfo, so a completed login must come first. A non-numeric user id makes
		// Long.parseLong throw NumberFormatException.
		SharedPreferencesManager spm = new SharedPreferencesManager();
		spm.setUserName(editName);
		spm.setPassword(editPassword);
		spm.setAutoLogin(autoLogin);
		userId = Long.parseLong(Utility.userinfo.getUserid());
		spm.setUserID(userId);
		spm.writeSharedPreferences("user_info");

	}

	/**
	 * 写入当前的日期到SharedPreferences
	 * 
	 * @param context
	 */
	public static void writeSharedPreferences2(Context context) {
		// Stores today's string from getCurrentDate under "date" in the "clhTongJi" preferences.
		// isTrace compares against it to tell whether this ran on the same calendar day.
		SharedPreferences sp = context.getSharedPreferences(
				"clhTongJi", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("date", getCurrentDate());
		editor.commit();
	}

	/**
	 * 当前的日期是否等于SharedPreferences中的日期
	 * 
	 * @param context
	 */
	public static boolean isTrace(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"clhTongJi", Context.MODE_PRIVATE);
		String tongjiDate = sp.getString("date", "");
		String currentDate = getCurrentDate();
		boolean result = false;
		// True only when the stored string equals today's, with both strings built by
		// getCurrentDate.
		if (tongjiDate.equals(currentDate)) {
			result = true;
		}
		return result;
	}

	/**
	 * 获得当前的日期
	 * 
	 * @return 年、月(从0开始)、日直接拼接成的字符串
	 */
	private static String getCurrentDate() {
		// The fields are joined without padding and the month is zero-based, so month index 2 and
		// day 5 give the year followed by "25". The length varies, and the string serves only for
		// the equality test in isTrace.
		StringBuffer sb = new StringBuffer();
		Calendar c = Calendar.getInstance();
		String year = Integer.toString(c.get(Calendar.YEAR));
		String month = Integer.toString(c.get(Calendar.MONTH));
		String day = Integer.toString(c.get(Calendar.DAY_OF_MONTH));
		sb.append(year).append(month).append(day);
		String nowtime = sb.toString().trim();
		return nowtime;
	}

	/**
	 * 调用邮件系统进行邮件
	 */
	private void sendEmail() {

		// 调用系统的邮件系统
		Intent i = new Intent(Intent.ACTION_SEND);
		// "message/rfc822" limits the chooser to mail apps, and the recipient is the text of the
		// loginnotice3 string resource. With no handler installed, startActivity throws
		// ActivityNotFoundException, which is caught to show a toast instead.
		i.setType("message/rfc822");
		String[] tos = { getResources().getString(R.string.loginnotice3) };
		// 设置接收
		i.putExtra(Intent.EXTRA_EMAIL, tos);
		// 初始化邮件主题
		i.putExtra(Intent.EXTRA_SUBJECT, "示例股票客户端");
		try {
			startActivity(Intent.createChooser(i, "请选择邮件客户端软件"));
		} catch (ActivityNotFoundException ex) {
			ToastBasic.showToast("尚未安装邮件客户端");
		}
	}

	public void toastError(String errorMessage, int duration) {
		Toast.makeText(this, errorMessage, duration).show();
	}

	private void returnback() {
		// Routes on Utility.loginType. Value 1 reopens GridActivity with the recent stock list
		// marked for refresh, 0 reopens the blog for the stored stock, and 2 opens
		// ZhanghaoShezhiActivity. Values 10, 15 and 18 become 11, 16 and 19 before their screens
		// open. Any other value only finishes.
		if (Utility.loginType == 1) {
			ActivityRequestContext requestContext = SystemRequestCommand
					.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG,
							Utility.getStockRecent(Utility.shareStockRecent),0,1);
			requestContext.setNeedRefresh(true);
			moveNextActivity(GridActivity.class, requestContext,Utility.DEFAULT_MOVETYEP);
		} else if (Utility.loginType == 0) {
			ActivityRequestContext requestcontext = SystemRequestCommand
					.getBlogRequestContext(R.string.COMMAND_BLOG,
							Utility.loginBlogStockCode,
							Utility.loginBlogStockInnerCode,
							Utility.loginBlogStockName,
							Utility.loginBolgStockMark);
			moveNextActivity(BlogActivity.class, requestcontext,Utility.DEFAULT_MOVETYEP);
		} else if (Utility.loginType == 2) {
			moveNextActivity(ZhanghaoShezhiActivity.class, null,Utility.DEFAULT_MOVETYEP);
		} else if (Utility.loginType == 10) {
			// This cancel path writes 11, while doAfterLogin writes 12 for the same starting
			// value. The value left in loginType therefore differs between cancel and success.
			Utility.loginType = 11;
			moveNextActivity(PXShouCangActivity.class);
		} else if (Utility.loginType == 15) {
			Utility.loginType = 16;
			moveNextActivity(PXGeRenActivity.class);
		} else if (Utility.loginType == 18) {
			Utility.loginType = 19;
			moveNextActivity(PXHomeActivity.class);
		}
		finish();
	}

	public void clearSharedPreferences() {
		// Writes a blank name and password, autoLogin false and id 0 into the same "user_info"
		// store that the other save methods use.
		SharedPreferencesManager spm = new SharedPreferencesManager();
		spm.setUserName("");
		spm.setPassword("");
		spm.setAutoLogin(false);
		spm.setUserID(0L);
		spm.writeSharedPreferences("user_info");
	}

	@Override
	public void clearData() {
		// Both flags are static, so clearing them here affects every instance.
		isLogining = false;
		isPopToast = false;
	}

	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getLoginInterface();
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
	public void onResume() {
		super.onResume();
		// The analytics session is started here and paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private View.OnClickListener emailListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
			sendEmail();
		}
	};

	private View.OnClickListener forgetListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens CommonWebviewActivity, which receives the page to show through the
					// "title" and "url" extras.
					Intent intent = new Intent();
					intent.setClass(LoginMobActivity.this, CommonWebviewActivity.class);
					Bundle b = new Bundle();
			b.putString("title", "找回密码");
			b.putString("url",
					"http://account.example/regwap2012/getpasswordforclient.aspx");
					intent.putExtras(b);
					startActivity(intent);
		}
		};

	private View.OnClickListener btnregisterListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
		}
		};

	private View.OnClickListener weiboListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
			// Chooses by clicked view id. Each branch starts CommonWebviewActivity with the same
			// title and a different url, and any other id does nothing.
			if (R.id.hexunlogo == v.getId()) {
				Intent intent = new Intent();
				intent.setClass(LoginMobActivity.this, CommonWebviewActivity.class);
				Bundle b = new Bundle();
				b.putString("title", "微博");
				b.putString("url",
						"http://microblog.example/10000000/default.html");
				intent.putExtras(b);
				startActivity(intent);
			} else if (R.id.sinalogo == v.getId()) {
				Intent intent = new Intent();
				intent.setClass(LoginMobActivity.this, CommonWebviewActivity.class);
				Bundle b = new Bundle();
				b.putString("title", "微博");
				b.putString("url",
						"http://weibo.com/u/1000000000#1342078174988");
				intent.putExtras(b);
				startActivity(intent);
			} else if (R.id.tencentlogo == v.getId()) {
				Intent intent = new Intent();
				intent.setClass(LoginMobActivity.this, CommonWebviewActivity.class);
				Bundle b = new Bundle();
				b.putString("title", "微博");
				b.putString("url",
						"http://t.qq.com/exampleuser");
				intent.putExtras(b);
				startActivity(intent);
			}
		}
		};

	private View.OnClickListener btnloginListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The network check runs before the fields are read. The name and password are
			// trimmed, so input that is only spaces counts as empty and is rejected with a short
			// toast.
			boolean netActive = Utility.CheckNetwork(getApplicationContext());
			if (!netActive) {
				ToastBasic.showToast(R.string.no_active_network);
				return;
			}

			editName = editname.getText().toString().trim();
			editPassword = editpassword.getText().toString().trim();
			autoLogin = autologin.isChecked();

			if (editName.equals("")) {
				toastError(getString(R.string.msg_login_username_null),Toast.LENGTH_SHORT);
				return;
			}

			if (editPassword.equals("")) {
				toastError(getString(R.string.msg_login_password_null),
						Toast.LENGTH_SHORT);
				return;
			}

			// This activity, the inputs and the view map are packed under fixed keys and passed
			// with the method name "onClickLogin" to eventHandlerProxy. Any exception from it is
			// caught here.
			String methodname = "onClickLogin";
			HashMap<String, Object> hm = new HashMap<String, Object>();
			hm.put("activity", LoginMobActivity.this);
			hm.put("editName", editName);
			hm.put("editPassword", editPassword);
			hm.put("autoLogin", autoLogin);
			hm.put("viewHashMapObj", viewHashMapObj);
			try {
				eventHandlerProxy(v, methodname, hm, getEventHandlerInterface());
			} catch (Exception eih) {

			}
		}
	};

	private View.OnClickListener backOnClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
		        	//返回的时候都直接取消
					Utility.loginType = Utility.LOGIN_CANCEL;
		        	returnback();
		}
		};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same cancel path, and super.onKeyDown still receives the event
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//返回的时候都直接取消
			Utility.loginType = Utility.LOGIN_CANCEL;
			returnback();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void LoginSuccessV2(String uName, String userid,String token, String snapCookie, String stateCookie, String Photo, String state) {
		// Only a non-empty token counts as success; otherwise nothing is stored and the screen
		// stays open. The session string is the WebView cookie set for url, read after
		// CookieSyncManager is created.
		if (!TextUtils.isEmpty(token)) {
			HXDataAnalytics.loginComplete(userid);

			//登录成功的时候，读取webview登录页面的cookie作为session
			CookieSyncManager.createInstance(this);
			CookieManager cm = CookieManager.getInstance();
			String session = cm.getCookie(url);

			User user = new User();
			user.setUsername(uName.trim());
			user.setUserid(userid);
			user.setUsertoken(token);
			user.setSnapCookie(snapCookie);
			user.setStateCookie(stateCookie);
			user.setSession(session);
			// 默认修改头像尺寸至150
			String newPhoto = "";
			// Every "-40" in the photo address is replaced, for example ".../face-40.jpg" becomes
			// ".../face-150.jpg". A null, empty or unmarked address is kept as given.
			if (!TextUtils.isEmpty(Photo) && Photo.contains("-40")) {
				newPhoto = Photo.replace("-40", "-150");
			} else {
				newPhoto = Photo;
			}
			user.setAvatarUrl(newPhoto);
			user.setState(1);
			// Utility.userinfo must be set before doAfterLogin, because doAfterLogin reads it both
			// to save the user and to build the follow-up requests.
			Utility.userinfo = user;

			doAfterLogin();
		}
	}

	private void save2SharedPreferences() {
		// Marks autoLogin true and saves the id, name, token, both cookies, session and avatar to
		// "user_info". A non-numeric id throws NumberFormatException before anything is written.
		userId = Long.parseLong(Utility.userinfo.getUserid());
		SharedPreferencesManager spm = new SharedPreferencesManager();
		spm.setAutoLogin(true);
		spm.setUserID(userId);
		spm.setUserName(Utility.userinfo.getUsername());
		spm.setUserToken(Utility.userinfo.getUsertoken());
		spm.setSnapCookie(Utility.userinfo.getSnapCookie());
		spm.setStateCookie(Utility.userinfo.getStateCookie());
		spm.setSession(Utility.userinfo.getSession());
		spm.setAvatarUrl(Utility.userinfo.getAvatarUrl());

		spm.writeSharedPreferences("user_info");
	}

	private void doAfterLogin() {
		//登录后同步自选股
		OptionalShareSynchronization.sycselfStok();

		save2SharedPreferences();

		// finish() only requests the close, so the routing below still runs within this call.
		finish();
			// Value 1 opens OptionalShareActivity with CLEAR_TOP and type 3. Value 0 opens the
			// my-stock list when no blog stock code is stored, and the blog otherwise. Value 2
			// syncs the stock list and opens account settings, and 50 opens
			// StrategyIntroductionActivity. Values 10, 15 and 18 are only rewritten. Value -1
			// forwards "news" to NewsCommentActivity, 20 and 21 open their screens, and 22 calls
			// finish again.
			if (Utility.loginType == 1) {
			Intent intent = new Intent(this, OptionalShareActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("type", 3);
			startActivity(intent);
		} else if (Utility.loginType == 0) {
			if (Utility.loginBlogStockCode == null
					|| "".equals(Utility.loginBlogStockCode)) {
				ActivityRequestContext myStocklistrequestContext = SystemRequestCommand
						.getMyGoodsListRequestContext(
								R.string.COMMAND_GET_MYGOODS,
								Utility.userinfo.getUsertoken());
				moveNextActivity(MyStockTempActivity.class,
						myStocklistrequestContext, Utility.DEFAULT_MOVETYEP);
			} else {
				ActivityRequestContext requestcontext = SystemRequestCommand
						.getBlogRequestContext(R.string.COMMAND_BLOG,
								Utility.loginBlogStockCode,
								Utility.loginBlogStockInnerCode,
								Utility.loginBlogStockName,
								Utility.loginBolgStockMark);
				moveNextActivity(BlogActivity.class, requestcontext,
						Utility.DEFAULT_MOVETYEP);
			}
		} else if (Utility.loginType == 2) {
			ActivityRequestContext myStocklistrequestContext = SystemRequestCommand
					.getMyGoodsListRequestContext(
							R.string.COMMAND_GET_MYGOODS,
							Utility.userinfo.getUsertoken());
			// 获取一下我的自选
			MyStockRequestManager.synMyStock(this);
			moveNextActivity(ZhanghaoShezhiActivity.class,
					myStocklistrequestContext, Utility.DEFAULT_MOVETYEP);
		} else if (Utility.loginType == 50) {
			moveNextActivity(StrategyIntroductionActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
		} else if (Utility.loginType == 10) {
			// Success turns 10 into 12, while returnback turns it into 11.
			Utility.loginType = 12;
		} else if (Utility.loginType == 15) {
			Utility.loginType = 16;
		} else if (Utility.loginType == 18) {
			Utility.loginType = 19;
		} else if (Utility.loginType == -1) {
			// 表明从评论按钮进来的，需要跳到评论页面
			Intent intent = getIntent();
			// The comment screen opens only when the caller passed a "news" extra; otherwise no
			// screen is started.
			if (intent != null && intent.getSerializableExtra("news") != null) {
				Intent cIntent = new Intent();
				cIntent.putExtra("news", intent.getSerializableExtra("news"));
				cIntent.setClass(this, NewsCommentActivity.class);
				startActivity(cIntent);
				overridePendingTransition(0, 0);
			}
		} else if (Utility.loginType == 20) {
			Intent cIntent = new Intent(this,ProblemFeedbackItems.class);
			startActivity(cIntent);
		} else if (Utility.loginType == 21) {
			Intent cIntent = new Intent(this,WodetouguActivity.class);
			startActivity(cIntent);
		} else if (Utility.loginType == 22) {
			finish();
		}

		// Runs whatever loginType held, recording the logged-in state for the stored user id.
		StatInfo.startUserState(getApplicationContext(),
				Utility.userinfo.getUserid(), StatInfo.LOGIN_STATE_IN);
	}



}
