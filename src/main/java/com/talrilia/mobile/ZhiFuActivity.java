/*
 * Payment screen that reads order details from the launching intent and opens the payment page in
 * a WebView. A background thread confirms the order number with the server; only an "OK" reply
 * leads to posting the payment form, which happens on the UI thread. WebView callbacks then close
 * the progress dialog or report an error. The close button leaves for one of two screens depending
 * on payType.
 */
package com.talrilia.mobile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.data.request.SureOrderNumPackage;
import com.talrilia.mobile.com.data.request.ZhiFuPackage;
import com.talrilia.mobile.network.Network;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

public class ZhiFuActivity extends SystemMenuBasicActivity {
	
	// head
	private ImageView btback;
	// 关闭按钮
	private Button closebt;
	// html网页
	private WebView htmlView;
	private ProgressDialog dialog;
	
	private String goodName;
	private String price;
	private String username;
	private String orderNumber;
	private String url;
	/**
	 * A null or empty value is replaced with "0001" by the worker thread before use, and it
	 * prefixes the order number in the payment form.
	 */
	private String payType;
	
	private String orderValue;

	public String setLayoutName() {
		// isshowpmd is set before returning the layout list, which joins this screen's layout with
		// the parent's, separated by a comma.
		this.isshowpmd = 3;
		return "zhifu_layout,"+super.setLayoutName();
	}

	public void setViewsProperty() {
		super.setViewsProperty();
		MobclickAgent.onEvent(this, getString(R.string.click_clh_zhifuPage));
		htmlView = (WebView) this.viewHashMapObj.get("htmlView");
		
		btback = (ImageView) this.viewHashMapObj.get("btback");
		Utility.isOncreate = true;
	    Utility.isbackfromzhifu = true;
		btback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(android.R.anim.fade_in,
	                    android.R.anim.fade_out);
			}
		});
		
		closebt = (Button) this.viewHashMapObj.get("closebt");
		WebSettings webSettings = htmlView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		// Built once and held in the final local url1 so the UI-thread runnable below can use it
		// as the post target.
		StringBuffer url = new StringBuffer();
		url.append("https://").append("trade.example");
		url.append("/servlet/Trade");
		final String url1 = url.toString();
		Bundle bundle = this.getIntent().getExtras();
		// Each extra is read in its own try, so one failure does not stop the rest. If the intent
		// has no extras, every read throws and is caught, leaving all six fields null.
		try {
			this.orderNumber = bundle.getString("ordernum");
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		try {
			this.goodName = bundle.getString("subject");
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		try {
			this.username = bundle.getString("out_user");
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		try {
			this.price = bundle.getString("total_fee");
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		try {
			this.orderValue = bundle.getString("orderMag");
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		try {
			this.payType = bundle.getString("payType");
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		
		closebt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: payType "0002" goes to StockRadarActivity. null, "", or "0001"
				// (including a null that the worker already set to "0001") sets
				// Utility.closeSubmit and goes to CLHActivity.
				if(payType!=null && !"".equals(payType) && !"0001".equals(payType)){
					moveNextActivity(StockRadarActivity.class,null,Utility.DEFAULT_MOVETYEP);
					finish();
				} else {
					Utility.closeSubmit = true;
					moveNextActivity(CLHActivity.class,null,Utility.DEFAULT_MOVETYEP);
					finish();
				}
			}
		});

		// The progress dialog is closed by the WebViewClient callbacks, or with a network error
		// message when confirming or posting the order throws; if the server does not answer "OK"
		// or the order number is 4 characters or fewer, nothing is posted and it stays open.
		showDialog(Process_Dialog);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Example: "12345" passes the length check and "1234" does not.
				if (orderNumber != null && orderNumber.length() > 4) {
					if(payType==null||"".equals(payType)){
						payType = "0001";
					}
					SureOrderNumPackage su = new SureOrderNumPackage(R.string.COMMAND_SURENUM,orderNumber,payType);
					try {
						Network.processPackage(su);
						// 订单确认成功后提交支付表单
						if (su.getData().toString().trim().equals("OK")) {
							// The order id sent is payType followed by the order number, for
							// example "0001" plus "12345" gives "000112345".
							ZhiFuPackage su2 = new ZhiFuPackage(R.string.COMMAND_ZHIFU,goodName,username,payType+orderNumber,price);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The client is installed before posting so that its
									// page-finished and error callbacks close the progress dialog.
									htmlView.setWebViewClient(new HelloWebViewClient());
									try {
										// The form body is the package's request data encoded as
										// UTF-8 bytes.
										htmlView.postUrl(url1, su2.getRequestData().getBytes("UTF-8"));
									} catch (UnsupportedEncodingException e1) {
									}
								}
							});
						}
					} catch (Exception e) {
						// Any exception from the confirmation request or from reading its reply
						// ends up here, and the dialog is closed and the error shown on the UI
						// thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								closeDialog(Process_Dialog);
								Toast.makeText(ZhiFuActivity.this, "抱歉，网络连接错误！ ",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				} 
			}
		}).start();
	}

	private class HelloWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs for every finished page, so the dialog closes after the first page of the
			// payment flow.
			closeDialog(Process_Dialog);
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			closeDialog(Process_Dialog);
			// The WebView is hidden on a load error so the broken page is not shown under the
			// error toast.
			htmlView.setVisibility(View.INVISIBLE);
			Toast.makeText(ZhiFuActivity.this, "抱歉，网络连接错误！ ",
					Toast.LENGTH_SHORT).show();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return super.setEventHandlerInterface();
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
		// Analytics resume and pause are paired with the activity's own lifecycle calls.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
