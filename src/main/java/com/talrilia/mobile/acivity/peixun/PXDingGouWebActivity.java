package com.talrilia.mobile.acivity.peixun;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.ToastBasic;
import com.unionpay.upomp.tbow.paymain;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;

import java.net.URLDecoder;

/**
 * 培训课程订购: the order page of a course (its product and price from the "kcData" extra). When the
 * page has placed the order it hands the order number to the app (javatojs.onDingGouOrder); the app
 * checks the order with the server, gets the UnionPay order XML and opens the payment screen. Whatever
 * the payment screen answers, the course stays as the server says: only a paid order opens it.
 */
public class PXDingGouWebActivity extends SystemBasicActivity {

	private final static String DingGouUrl = "http://api.training.example/dinggou.aspx";

	/** The request code of the payment screen. */
	public static final int REQUEST_PAY = 10;

	private KeChengData mKcData;
	private PullToRefreshWebView mPullToRefreshWebView;
	private WebView mWebView;
	private TextView mStateTv;
	private String orderNum;
	private String deptCode;

	@Override
	public String setLayoutName() {
		return "pxdinggou_layout";
	}

	@Override
	public void getInitBundle() {
		super.getInitBundle();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mKcData = (KeChengData) extras.getSerializable("kcData");
		}
		if (mKcData == null) {
			mKcData = new KeChengData();
		}
	}

	@Override
	public void setViewsProperty() {
		ToastBasic.initToast(this);
		RelativeLayout backRl = (RelativeLayout) findViewById(R.id.rl_px_one_topbarcommon_back);
		backRl.setVisibility(View.VISIBLE);
		backRl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.iv_px_one_topbarcommon_user).setVisibility(View.GONE);
		findViewById(R.id.ll_px_one_topbarcommon_type).setVisibility(View.GONE);
		mStateTv = (TextView) viewHashMapObj.get("dinggouStateTv");
		setWebViewProperty();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebViewProperty() {
		mPullToRefreshWebView = (PullToRefreshWebView) viewHashMapObj.get("pullRefreshWebview");
		mPullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
			@Override
			public void onRefresh(PullToRefreshBase<WebView> refreshView) {
				if (!Utility.CheckNetwork(getApplication())) {
					ToastBasic.showToast(R.string.no_active_network);
					refreshView.onRefreshComplete(100);
				} else {
					mWebView.loadUrl(getDingGouUrl());
				}
			}
		});
		mWebView = mPullToRefreshWebView.getRefreshableView();
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void onDingGouOrder(final String orderid, final String deptcode) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onOrderPlaced(orderid, deptcode);
					}
				});
			}
		}, "javatojs");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mPullToRefreshWebView.onRefreshComplete();
			}
		});
		if (Utility.CheckNetwork(getApplication())) {
			Utility.appendCookieToWebView(getApplicationContext(), DingGouUrl);
			mWebView.loadUrl(getDingGouUrl());
		} else {
			ToastBasic.showToast(R.string.no_active_network);
		}
	}

	/** The order page of the course for the user who is logged in. */
	String getDingGouUrl() {
		StringBuilder url = new StringBuilder(DingGouUrl);
		url.append("?productid=").append(mKcData.getProductid());
		url.append("&priceid=").append(mKcData.getPriceid());
		url.append("&teacherid=").append(mKcData.getTeacherid());
		if (Utility.isLogin()) {
			url.append("&userid=").append(Utility.userinfo.getUserid());
		}
		return url.toString();
	}

	/** The page placed an order: it is checked with the server before it is paid. */
	public void onOrderPlaced(String orderid, String deptcode) {
		if (CommonUtils.isEmpty(orderid)) {
			ToastBasic.showToast("订单提交失败，请稍后再试");
			return;
		}
		orderNum = orderid;
		deptCode = deptcode;
		showDialog(Process_Dialog);
		addRequestToRequestCache(SystemRequestCommand.getPXCheckOrderContext(R.string.COMMAND_PX_ORDER_CHECK,
				orderNum, deptCode));
	}

	/** The server's word on the order: "OK" lets it be paid, any other text says why not. */
	public void updateCheckOrderState(int requestID, String response) {
		if ("OK".equalsIgnoreCase(response.trim())) {
			showDialog(Process_Dialog);
			addRequestToRequestCache(SystemRequestCommand.getPXGetUnionPayTnContext(
					R.string.COMMAND_PX_GET_UNIONPAY_TN, orderNum, deptCode));
		} else {
			setState(response);
		}
	}

	/** The UnionPay order XML (URL-encoded) for the order; the payment screen is opened with it. */
	@SuppressWarnings("deprecation")
	public void updateGetUnionPayState(int requestID, String response) {
		String xml = URLDecoder.decode(response);
		if (CommonUtils.isEmpty(xml) || !xml.trim().startsWith("<")) {
			setState("获取支付信息失败，请稍后再试");
			return;
		}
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
		if (requestCode != REQUEST_PAY) {
			return;
		}
		if (resultCode == RESULT_OK) {
			setState("支付已提交，订单" + orderNum + "确认后即可观看课程");
		} else {
			setState("订单" + orderNum + "未支付");
		}
		// The order page shows the order as the server has it, paid or not.
		if (mWebView != null) {
			mWebView.loadUrl(getDingGouUrl());
		}
	}

	private void setState(String text) {
		if (mStateTv != null) {
			mStateTv.setVisibility(View.VISIBLE);
			mStateTv.setText(text);
		}
		ToastBasic.showToast(text);
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getPXDingGouInterface();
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
	public void clearData() {
	}
}
