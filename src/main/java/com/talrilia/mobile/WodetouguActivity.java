/*
 * Hosts the logged-in user's adviser web page, or the page a push's "pushUrl" extra names, and
 * pays for the orders that page places. The page calls javatojs.onTouguOrder, and onOrderPlaced
 * sends the order check. Its reply comes to updateCheckOrderState, which on "OK" asks for the
 * UnionPay XML. updateGetUnionPayState then opens the payment screen, and onActivityResult reports
 * the outcome and reloads the page. orderNum and deptCode carry the order across these steps, so
 * each step needs the one before it.
 */
package com.talrilia.mobile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.unionpay.upomp.tbow.paymain;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;

import java.net.URLDecoder;

/**
 * 我的投顾：登录用户的投顾服务页面（投顾推送带来 pushUrl 时打开推送的页面）。页面订购服务后把订单号交给程序
 * （javatojs.onTouguOrder），程序先向服务器核对订单（COMMAND_TG_ORDER_CHECK，"OK" 可支付），再取银联订单 XML
 * （COMMAND_PX_GET_UNIONPAY_TN）打开支付界面；服务以服务器的订单状态为准。
 */
public class WodetouguActivity extends SystemMenuBasicActivity {

	/** 我的投顾页面 */
	public static final String WODETOUGU_URL = "http://trade.example/adviser/mine";
	/** 支付界面的请求码 */
	public static final int REQUEST_PAY = 10;

	/**
	 * Set from the inflated layout in setViewsProperty and used by every later step.
	 */
	private WebView webView;
	private TextView stateView;
	/**
	 * Kept from onOrderPlaced for the UnionPay request and for the result message, which shows
	 * orderNum.
	 */
	private String orderNum;
	private String deptCode;

	@Override
	public String setLayoutName() {
		isshowpmd = 4;
		// This screen's layout comes first, followed by the base class's list of layouts.
		return "wodetougu_layout," + super.setLayoutName();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getWodeTouguInterface();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		if (toptext != null) {
			toptext.setText(R.string.wodetougu_title);
		}
		stateView = (TextView) viewHashMapObj.get("wodetouguStateTv");
		webView = (WebView) viewHashMapObj.get("webview");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// The bridge is added only on API 17 and up, where @JavascriptInterface is honoured. On
		// older devices the page has no javatojs object to call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void onTouguOrder(final String orderid, final String deptcode) {
				// WebView calls bridge methods off the UI thread. onOrderPlaced shows a dialog and
				// touches views, so it is posted to the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						onOrderPlaced(orderid, deptcode);
					}
				});
			}
		}, "javatojs");
		// The cookies go on the base URL before any load, so both the pushed page and the user's
		// page get them.
		Utility.appendCookieToWebView(getApplicationContext(), WODETOUGU_URL);
		String pushUrl = getIntent().getStringExtra("pushUrl");
		webView.loadUrl(CommonUtils.isEmpty(pushUrl) ? getPageUrl() : pushUrl);
	}

	/** 当前用户的我的投顾页面 */
	String getPageUrl() {
		// For example, user id 42 gives WODETOUGU_URL + "?userid=42". A visitor who is not logged
		// in gets the bare URL.
		StringBuilder url = new StringBuilder(WODETOUGU_URL);
		if (Utility.isLogin()) {
			url.append("?userid=").append(Utility.userinfo.getUserid());
		}
		return url.toString();
	}

	/** 页面下了订单：先核对再支付 */
	public void onOrderPlaced(String orderid, String deptcode) {
		// Without an order id nothing is sent, and only the failure text is shown.
		if (CommonUtils.isEmpty(orderid)) {
			setState(getString(R.string.order_fail));
			return;
		}
		orderNum = orderid;
		deptCode = deptcode;
		// The progress dialog stays up while the check request is pending.
		showDialog(Process_Dialog);
		addRequestToRequestCache(SystemRequestCommand.getPXCheckOrderContext(R.string.COMMAND_TG_ORDER_CHECK,
				orderNum, deptCode));
	}

	/** 订单核对结果："OK" 可支付，其它文字说明原因 */
	public void updateCheckOrderState(int requestID, String response) {
		// The reply is trimmed and compared without case, so " ok\n" passes. Any other text is
		// shown to the user as the reason.
		if ("OK".equalsIgnoreCase(response.trim())) {
			showDialog(Process_Dialog);
			addRequestToRequestCache(SystemRequestCommand.getPXGetUnionPayTnContext(
					R.string.COMMAND_PX_GET_UNIONPAY_TN, orderNum, deptCode));
		} else {
			setState(response);
		}
	}

	/** 银联订单 XML（URL 编码），据此打开支付界面 */
	@SuppressWarnings("deprecation")
	public void updateGetUnionPayState(int requestID, String response) {
		// The reply is URL-decoded first, and it counts as XML only if its trimmed text starts
		// with "<".
		String xml = URLDecoder.decode(response);
		if (CommonUtils.isEmpty(xml) || !xml.trim().startsWith("<")) {
			setState(getString(R.string.pay_info_fail));
			return;
		}
		// The package name is given to the payment library before its screen starts.
		MyBaseActivity.setPackageName("com.talrilia.mobile");
		Intent intent = new Intent(this, paymain.class);
		Bundle xmlData = new Bundle();
		xmlData.putString("xml", xml);
		intent.putExtras(xmlData);
		startActivityForResult(intent, REQUEST_PAY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for any other request code are passed on to the base class and ignored here.
		if (requestCode != REQUEST_PAY) {
			return;
		}
		// RESULT_OK shows the submitted text, and any other result, cancel included, shows the
		// unpaid text. Both are formatted with orderNum. The page is then reloaded so it shows the
		// order as the server has it.
		setState(getString(resultCode == RESULT_OK ? R.string.pay_submitted : R.string.pay_unpaid, orderNum));
		webView.loadUrl(getPageUrl());
	}

	private void setState(String text) {
		// The text stays in the state view and also appears briefly as a toast.
		stateView.setVisibility(View.VISIBLE);
		stateView.setText(text);
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
