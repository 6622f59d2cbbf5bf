/*
 * Hosts a stock-picking web page in a WebView and turns the links that page opens into native
 * screens. getWebHTMl5 loads the start page with a user key added by getUserUrl. It then installs
 * a WebViewClient whose shouldOverrideUrlLoading reads the link's query parameters and, by the
 * type value, opens an intraday quote screen, an order screen or login. The fields radarType,
 * radarGoUrl and goRTBoo carry state from those links back into onResume, which picks between
 * reloading the start page, loading the saved gourl, or keeping the current page. isNotGoBackBoo
 * and webBoo link the client callbacks to back-key handling and the error overlay.
 */
package com.talrilia.mobile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.StockBaseInfoTableUtil;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.ChangeStockTool;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.CryptUtils;
import com.talrilia.mobile.util.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 选股雷达
 */
public class StockRadarActivity extends SystemMenuBasicActivity {

	private RelativeLayout errorLayout;
	private TextView topTextView;
	/**
	 * Set by onReceivedError so that the onPageFinished that follows does not show the WebView
	 * over the error layout. It is cleared after every finished page and on retry, and being
	 * static it is shared by all instances.
	 */
	private static boolean webBoo = false;
	private static final String radarUrl = "http://m.radar.example/partner/index";
	private static final String keyStr = "YOUR_CRYPT_KEY";
	private WebView webView;
	private String radarGoUrl;
	private String radarType;
	/**
	 * True right after onResume reloads the start page, and while true the back key ignores
	 * WebView history. Any intercepted link clears it.
	 */
	private boolean isNotGoBackBoo = false;
	/**
	 * Set by requestToFenShi after it opens the quote screen, so that the next onResume keeps the
	 * current page instead of reloading it.
	 */
	private boolean goRTBoo = false;
	private RelativeLayout back;

	@Override
	public String setLayoutName() {
		this.isshowpmd=1;
		// Layout names are comma-separated, with this screen's layout ahead of the base class's.
		return "stockradar_layout,"+ super.setLayoutName();
	}

	@Override
	public void onNightModeChange(boolean isNight) {
		super.onNightModeChange(isNight);
		topTextView.setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TOP_TEXT,
				isNight));
	}

	@Override
	public void setViewsProperty() {
		this.isneedchangemenubg = true;
		super.setViewsProperty();
		back = (RelativeLayout) this.viewHashMapObj.get("back");
		back.setVisibility(View.GONE);
		this.topStockTextView.setVisibility(View.GONE);
		this.toptext.setTextSize(Utility.stockTitleFontSize);
		topTextView = (TextView) this.viewHashMapObj.get("toptext");
		topTextView.setText("选股"); //$NON-NLS-1$
		errorLayout = (RelativeLayout) this.viewHashMapObj.get("errorLayout");
		// Tapping the error overlay runs refreshLintener, which checks the network and reloads.
		errorLayout.setOnClickListener(refreshLintener);
		webView = (WebView)this.viewHashMapObj.get("stockRadarWebView");
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setSupportZoom(false);
		// With no cache, every load goes to the network, so the page always reflects the current
		// user key.
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		isNotGoBackBoo = false;
		// Type 5 means the page asked for login, so once userinfo exists the saved gourl is loaded
		// with the new key. radarType is never reset here, so this branch repeats on every resume
		// after a type 5 link.
		if (radarType != null && radarType.equals("5") && Utility.userinfo != null) {
			webView.loadUrl(getUserUrl(radarGoUrl));
		} else if(goRTBoo) {
			goRTBoo = false;
		} else {
			// Any other resume restarts from the start page, and the flag makes the next back
			// press leave the activity.
			isNotGoBackBoo = true;
			this.webView.clearView();// 清空webview的内容界面
			getWebHTMl5();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getStockRadarInterface();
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown;
		// Back steps through page history only when history exists and the start page was not just
		// freshly loaded.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack() && !isNotGoBackBoo) {
			// 点击返回，屏蔽掉"index"的返回
				String tempUrl = webView.getUrl();
				// Any URL containing "/index" counts as the start page, so back there leaves the
				// activity.
				if (tempUrl != null && tempUrl.indexOf("/index") != -1) {
					onKeyDown = super.onKeyDown(keyCode, event);
				} else {
					webView.goBack(); // goBack()表示返回WebView的上一页面
					onKeyDown = true;
				}
		} else {
			// 自动跳入得链接不回退到选股
			if (isNotGoBackBoo) {
				// History is cleared so that pages opened automatically from the start page cannot
				// be reached by back later.
				isNotGoBackBoo = false;
				webView.clearHistory();
			}
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearData();
	}

	@Override
	public void clearData() {
		try {
			if (webView != null) {
				webView.clearCache(true);// 清除缓存信息
			}
			// CookieSyncManager is created before CookieManager is used, as older Android versions
			// require. Any failure here is only printed.
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
		} catch(Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 调用h5页面
	 */
	public void getWebHTMl5() {
		// Cookies, cache and history are wiped so the start page loads without the previous
		// session's state.
		clearData();
		webView.clearHistory();
		webView.setVisibility(View.VISIBLE);
		StringBuffer url = new StringBuffer();
		url.append(radarUrl);
		showDialog(Process_Dialog);
		webView.loadUrl(getUserUrl(url.toString()));

		webView.setWebViewClient(new WebViewClient() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// URLs containing tel: or mailto: anywhere skip this block and are consumed
				// without loading anything.
				if (url.indexOf("tel:") < 0 && url.indexOf("mailto:") < 0) {
					isNotGoBackBoo = false;
					try {
						Map<String, String> paramMaps = new HashMap<String, String>();
						if (url != null && !url.equals("")) {
							if (url.contains("?")) {
								String urlws = url.substring(
										url.indexOf("?") + 1, url.length());
								if (urlws != null && !urlws.equals("")) {
									// Example: "p?type=7&stockcode=abc" gives {type=abc's sibling
									// "7", stockcode="abc"}. Values are URL-decoded as UTF-8, and
									// a repeated key keeps its last value.
									String[] params = urlws.split("&");
									for (int i = 0; i < params.length; i++) {
										String[] paraEntry = params[i]
												.split("=");
										try {
											paramMaps
													.put(paraEntry[0],
															URLDecoder
																	.decode(
																			paraEntry[1],
																			"utf-8"));
										} catch (UnsupportedEncodingException e) {
										}
									}
								}
							}
						}
						String type = "";
						String stockcode = "";
						String orderid = "";
						String stratName = "";
						String price = "";
						String sid = "";
						String payType = "";
						for (Iterator<Map.Entry<String, String>> iter = paramMaps
								.entrySet().iterator(); iter.hasNext();) {
							Map.Entry<String, String> entry = iter.next();
							String key = entry.getKey();
							String val = entry.getValue();
							if (key.equals("type")) {
								type = val;
								// Kept in a field so that onResume can tell a login request apart
								// after the user comes back.
								radarType = type;
							} else if (key.equals("innercode")) {
								// 不使用
							} else if (key.equals("stockcode")) {
								stockcode = val;
							} else if (key.equals("name")) {
								// 不使用
							} else if (key.equals("m")) {
								// 不使用
							} else if (key.equals("orderid")) {
								orderid = val;
							} else if (key.equals("stratName")) {
								stratName = val;
							} else if (key.equals("price")) {
								price = val;
							} else if (key.equals("sid")) {
								sid = val;
							} else if (key.equals("gourl")) {
								// Saved so that onResume can load this address once login has
								// finished.
								radarGoUrl = val;
							} else if (key.equals("paytype")) {
								payType = val;
							}
						}
						// Type 7 needs stockcode, and type 6 needs price, orderid and sid. If a
						// required value is empty, the link falls through and loads normally.
						if(type != null && !type.equals("")) {
							if(type.equals("7")) {
									if (stockcode != null && stockcode.length() > 0) {
										requestToFenShi(stockcode);
										return true;
									}
							} else if(type.equals("6")) {
									if(price != null && price.length() > 0 && orderid != null
											&& orderid.length() > 0 && sid != null && sid.length() > 0) {
										getPayRequest(stratName, price, sid, orderid, payType);
										return true;
									}
							} else if(type.equals("5")) {
								requestToLogin();
								return true;
							}
						}
						// Other links are loaded through getUserUrl, so pages on the radar host
						// keep receiving the user key.
						view.loadUrl(getUserUrl(url));
						return true;
					} catch (Exception e) {
						view.loadUrl(url);
					}
					view.loadUrl(url);
				}
				return true;
			}
			

			@Override
			public void onPageFinished(WebView view, String url) {
				closeDialog(Process_Dialog);
				// After an error, the WebView stays as it was and the error layout remains on top.
				if (!webBoo) {
					webView.setVisibility(View.VISIBLE);
				}
				webBoo = false;
				super.onPageFinished(view, url);
			}

			
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				closeDialog(Process_Dialog);
				// The overlay stays visible until refreshLintener hides it on retry.
				errorLayout.setVisibility(View.VISIBLE);
				webBoo = true;
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view,
					HttpAuthHandler handler, String host, String realm) {
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
			}
		});
	}
	
	private boolean isRadarHost(String url) {
		if (url == null) {
			return false;
		}
		// Hosts are compared without regard to case. A null URL or one with no host returns false,
		// so the key is only ever added for the radar host.
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(radarUrl).getHost());
	}

	private String getUserUrl(String url) {
		if (!isRadarHost(url)) {
			// Other URLs are returned unchanged.
			return String.valueOf(url);
		}
		StringBuffer sbUrl = new StringBuffer();
		sbUrl.append(url);
		String talriliaKey = "";
		// With no logged-in user the key is empty, and the parameter is still added with an empty
		// value.
		if(Utility.userinfo != null) {
			talriliaKey = CryptUtils.encrypt(Utility.userinfo.getUserid(),
					keyStr);
		}
		try {
			// The separator depends on whether a query already exists: "a/index" becomes
			// "a/index?hexunkey=K", and "a/index?x=1" becomes "a/index?x=1&hexunkey=K".
			if (url.indexOf("?") != -1) {
				sbUrl.append("&hexunkey=" + talriliaKey);
			} else {
				sbUrl.append("?hexunkey=" + talriliaKey);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return sbUrl.toString();
	}

	protected void getPayRequest(String stratName, String price, String sid,
			String orderNum,String payType) {
		Utility.isordermanger = false;
		Intent it = new Intent();
		// The order screen receives the strategy name, price, sid, order number and payType from
		// the link. stratName and payType may be empty, since only the other three are checked
		// before the call.
		it.setClass(StockRadarActivity.this, SubmitOrderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("goodsName", stratName); // 保存订单信息放入it中发送过去

		bundle.putString("price", price); // 订单金额
		bundle.putString("strateid", sid);
		bundle.putInt("index", 1);
		bundle.putString("ordernum", orderNum);
		bundle.putString("payType",payType);
		it.putExtras(bundle);
		startActivity(it);
	}
	protected void requestToLogin() {
		// loginType is set to 99 on the shared Utility before login opens. On return, onResume
		// sees radarType 5 and loads the saved gourl.
		Utility.loginType = 99;
		moveNextActivity(LoginMobActivity.class, null,
				Utility.DEFAULT_MOVETYEP);
	}

	protected void requestToFenShi(String stockcode) {
		if (stockcode != null && !"".equals(stockcode) && StockBaseInfoTableUtil.stockList!=null) {
			ChangeStockTool.getInstance().setFromActivityTag(9);
			ChangeStockTool.getInstance().FinishActivitys();
			
			String innercode = null;
			String name = null;
			String market = null;
			int listSize = StockBaseInfoTableUtil.stockList.size();
			for (int index = 0; index < listSize; ++index) {
				// Each stockList entry drops its first two characters and is split on commas.
				// Field 0 is innercode, 1 is the code, 3 is the name and 4 is the market. Only
				// entries whose market field is "1" can match, and the first match wins.
				String[] orgStrs = StockBaseInfoTableUtil.stockList.get(index)
						.substring(2).split(",");
				String tempCode = orgStrs[1];
				String tempMark = orgStrs[4];
				if (stockcode.trim().equals(tempCode.trim())
						&& "1".equals(tempMark)) {
					innercode = orgStrs[0];
					name = orgStrs[3];
					market = tempMark;
					break;
				}
			}

			// With no match nothing opens, and goRTBoo stays false. The link was already consumed,
			// so the page does not change either.
			if (innercode != null && !"".equals(innercode)) {
				goRTBoo = true;
				setRequestParams(market);
				ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(
						getRequestCommand(), innercode, stockcode, name, market);
				contxt.setNeedRefresh(true);
				moveNextActivity(getRequestClass(), contxt, Utility.DEFAULT_MOVETYEP);
			}
		}
	}
	
	View.OnClickListener refreshLintener = new View.OnClickListener() {
		public void onClick(View v) {
			// With no network, a message is shown and the dialog closed. Otherwise the WebView is
			// hidden during the reload, and onPageFinished shows it again.
			showDialog(Process_Dialog);
			// 判断网络是否可用，如果可用就请求数据
			if(!Utility.CheckNetwork(StockRadarActivity.this)) {
				Utility.showInfo(StockRadarActivity.this,getText(R.string.networkInfo).toString(), 2);
				StockRadarActivity.this.closeDialog(Process_Dialog);
			} else {
				if(webView != null) {
					webView.setVisibility(View.INVISIBLE);
					errorLayout.setVisibility(View.GONE);
					webBoo = false;
					webView.reload();
				}
			}
		}
	};
}
