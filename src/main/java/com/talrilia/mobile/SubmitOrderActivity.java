/*
 * Drives a two-panel order screen: the first panel picks a plan length and asks the server for an
 * order number, and the second confirms that order and hands it to a payment flow.
 * setViewsProperty reads the intent extras and wires every view. If an order number arrives in the
 * extras, it opens straight on the confirmation panel. The submit button builds a signed request
 * on a worker thread, and handler message 1 then switches the panels. The confirm button goes
 * through getToZhiFu, which either opens ZhiFuActivity via dialog() or confirms the order and
 * launches the UnionPay paymain screen. Back-key and back-button handling share flags that decide
 * whether to return to the first panel or finish.
 */
package com.talrilia.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.data.request.SureOrderNumPackage;
import com.talrilia.mobile.com.data.request.UnionPayPackage;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.network.Network;
import com.talrilia.mobile.util.PushStatistics;
import com.talrilia.mobile.util.ToastBasic;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.upomp.tbow.paymain;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 点击立即开通服务,跳转到提交订单信息页面
 */
public class SubmitOrderActivity extends SystemMenuBasicActivity {

	private TextView goodnamevalue;

	private TextView singleprice;

	private TextView titleName;

	private TextView totalPrice;

	private ImageButton submitBt;

	private TextView goodnamevalue2;

	private TextView totalPrice2;

	private TextView TextViewvalue;

	private ImageButton submitBt2;

	private ImageView btback;

	private ProgressDialog mProgress = null;

	private ScrollView scrollLayout;

	private ScrollView scrollLayout2;

	private boolean isnoselect = true;

	/**
	 * Plan selector, either 1 or 3: 1 means the six-month price (price6, ptype "6") and 3 means
	 * the twelve-month price (price12, ptype "12").
	 */
	private int shuIndex = 3;

	private boolean isDoubleClick = false;

	private String userid = "";
	
	/**
	 * Stays true until the user submits from the first panel or the screen opens with a positive
	 * index; while true, back finishes the activity instead of returning to the first panel.
	 */
	private boolean isfistToIn = true;
	
	/**
	 * Picks the payment path in getToZhiFu: true goes to dialog() and ZhiFuActivity, false goes to
	 * the UnionPay confirmation. It always flips together with the zhi_one/zhi_two checkboxes.
	 */
	private boolean iszhifubao = false;
	/**
	 * Agreement checkbox state; confirm refuses to proceed while it is false.
	 */
	private boolean isxieyi = true;

	/**
	 * Set true by both buttons and cleared after back returns to the first panel, so a second back
	 * press finishes the activity.
	 */
	private boolean isZhiFuButton = true;

	private int indexFlag = 0;

	private TextView orderNo;
	public String orderNum;

	private String username;
	private String truename;
	private String mobile;

	private String goodsName;
	/**
	 * Amount sent to the server and to payment, read from a displayed total; it may still carry
	 * the trailing "元" suffix, and each reader strips it as needed.
	 */
	private String subPrice;

	private String price;

	private Activity myActivity;

	private Context mcontext;

	private String stratid;

	private int index;

	private String ptype;

	private boolean ishiddenzhib = false;

	/**
	 * Uppercase MD5 hex signature sent with the order-number request.
	 */
	private String code;
	/**
	 * URL-decoded UnionPay response, passed to paymain under the "xml" key.
	 */
	private String result;

	private CheckBox auto_one;
	private TextView zhib;

	private CheckBox auto_two;
	private CheckBox zhi_one;
	private CheckBox zhi_two;

	private String rcode;

	private String payType;

	/**
	 * Filled from the same "price" extra as price, and used whenever the plan is not the
	 * twelve-month one.
	 */
	private String price6;

	private String price12;

	private ImageView xieyi;

	private ImageView autoxy;
	private TextView price3rate;

	private String rate12;

	private String less12;

	private String less3;

	private double priceDouble;

	/**
	 * Returns a comma-separated list of layout names, this screen's layout first and then whatever
	 * the parent class returns.
	 */
	@Override
	public String setLayoutName() {

		isshowpmd = 3;
		String layoutNames = "submitorder_layout";
		layoutNames += "," + super.setLayoutName();
		return layoutNames;
	}

	/**
	 * Runs once to read extras, resolve the user, choose the initial plan, and attach listeners;
	 * both panels are set up here, but only one is left visible.
	 */
	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		mcontext = SubmitOrderActivity.this;
		myActivity = this;
		isDoubleClick = false;
		isfistToIn = true;
		Utility.isbackfromRiskPage = false;
		Utility.isbackfromzhifuToMyOrder = true;
		Utility.isFromOtherMenu = false;
		price3rate = (TextView) viewHashMapObj.get("price3rate");
		Bundle bundle = getIntent().getExtras();
		goodsName = (String) bundle.get("goodsName");
		price = (String) bundle.get("price");
		stratid = (String) bundle.get("strateid");
		payType = (String) bundle.get("payType");

		// A missing or non-String "ordernum" extra leaves orderNum null, which keeps the screen on
		// the first panel.
		try {
			orderNum = (String) bundle.get("ordernum");
		} catch (Exception e) {
		}
		price6 = (String) bundle.get("price");
		price12 = (String) bundle.get("price12");
		rate12 = (String) bundle.get("rate12");
		less12 = (String) bundle.get("less12");
		// When "index" is absent, Bundle.get returns null and unboxing throws; the catch leaves
		// index at 0, so the twelve-month plan is chosen.
		try {
			index = (Integer) bundle.get("index");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ToastBasic.initToast(SubmitOrderActivity.this);
		if (Utility.userinfo != null) {
			userid = Utility.userinfo.getUserid();
			username = Utility.userinfo.getUsername();
			// Keeps a non-empty username from userinfo; otherwise it falls back to the name stored
			// in the "user_info" preferences.
			if (!username.equals("") || username.length() > 0) {

			} else {// 从偏好设置拿虚拟用户名
				SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
				sharedPreferencesManager.readSharedPreferences("user_info");
				username = sharedPreferencesManager.getUserName().toString()
						.trim();
			}

		}

		// A positive index starts on the six-month plan and marks the flow as coming from order
		// management, which makes back finish the activity.
		if (index > 0) {
			shuIndex = 1;
			isfistToIn = false;
			Utility.isordermanger = true;
		} else {
			shuIndex = 3;
			
		}
		scrollLayout = (ScrollView) viewHashMapObj.get("scrollLayout");

		titleName = (TextView) viewHashMapObj.get("titleName");
		auto_one = (CheckBox) viewHashMapObj.get("auto_one");
		auto_one.setChecked(false);
		auto_one.setOnClickListener(this);
		zhib = (TextView) viewHashMapObj.get("zhib");

		auto_two = (CheckBox) viewHashMapObj.get("auto_two");
		auto_two.setChecked(true);
		auto_two.setOnClickListener(this);
		goodnamevalue = (TextView) viewHashMapObj.get("goodnamevalue");
		goodnamevalue.setText(goodsName);
		singleprice = (TextView) viewHashMapObj.get("singleprice");

		singleprice
				.setText(new StringBuilder(String.valueOf(price)).append("元/月")
						.toString());
		totalPrice = (TextView) viewHashMapObj.get("totalPrice");
		// Shows the twelve-month total only when price12 is present; otherwise it falls back to
		// price6 and clears the discount label.
		if (shuIndex == 3 && price12 != null && !price12.equals("")) {
			totalPrice.setText(new StringBuilder(String.valueOf(price12))
					.append("元").toString());
			if (rate12 != null && !rate12.equals("") && rate12 != null
					&& !rate12.equals("")) {
				// Discount label: rate12 "0.8" becomes 8.0, whose string "8.0" is cut to its first
				// character "8".
				String shu = new StringBuilder(String.valueOf(Double
						.parseDouble(rate12) * 10)).toString().toString();
				if (shu != null && !shu.equals("")) {
					shu = shu.substring(0, 1);
				}
				price3rate.setText(" (享受" + shu + "折优惠)");
			}
			price3rate.setTextColor(mcontext.getResources().getColor(
					R.color.color_drgable_listview_red));
		} else {
			totalPrice.setText(new StringBuilder(String.valueOf(price6))
					.append("元").toString());
			price3rate.setText("");
		}
		scrollLayout.setVisibility(View.VISIBLE);
		submitBt = (ImageButton) viewHashMapObj.get("submitBt");
		// The listener uses zhi_one and zhi_two, which are looked up later in this method; this
		// works because clicks only arrive after setup has returned.
		submitBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(myActivity,
						getString(R.string.click_clh_subOrder));
				isZhiFuButton = true;
				isfistToIn = false;
				Utility.isordermanger = false;
				indexFlag = 1;
				// Reads the total as displayed, e.g. "2500元", so the suffix has to be removed
				// before parsing.
				subPrice = totalPrice.getText().toString();
				if (shuIndex == 1) {
					ptype = "6";
				} else if (shuIndex == 3) {
					ptype = "12";
				}
				// Traced with "2500元": stripping the last character gives 2500, which is at least
				// 2000, so zhi_one is checked and iszhifubao is false. With 1500 the opposite
				// checkbox is chosen.
				if (subPrice != null && !subPrice.equals("")) {
					String total;
					if (subPrice.contains("元")) {
						total = (String) subPrice.subSequence(0,
								subPrice.length() - 1);
					} else {
						total = subPrice;
					}
					if (Double.parseDouble(total) >= 2000) {
						zhi_two.setChecked(false);
						zhi_one.setChecked(true);
						ishiddenzhib = true;
						iszhifubao = false;
					} else {
						zhi_two.setChecked(true);
						zhi_one.setChecked(false);
						ishiddenzhib = false;
						iszhifubao = true;
					}
				}
				rcode = userid;
				// The signature digests userid, stratid and fixed literals in this exact order;
				// changing any part changes the value sent as code.
				code = getMD5Str(new StringBuilder(String.valueOf(userid))
						.append("HX").append(stratid).append("HXCLHWAP2012")
						.toString());
				code = code.toUpperCase();
				// The progress dialog stays open until handler closes it on the next message.
				showDialog(Process_Dialog);
				requestOrderNumber();
			}

			// Builds the order-number request context off the UI thread and queues it with
			// addRequestToRequestCache; any exception is only printed, so the progress dialog
			// remains open.
			private void requestOrderNumber() {
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							String total = null;
							// Strips the same "元" suffix as the click handler, because total is
							// sent as a plain number.
							if (subPrice != null) {
								if (subPrice.contains("元")) {
									total = (String) subPrice.subSequence(0,
											subPrice.length() - 1);
								} else {
									total = subPrice;
								}
							}

							ActivityRequestContext contxt = SystemRequestCommand
									.getOrderNumberRequestContext(
											R.string.COMMAND_ORDERNUMBER,
											userid, stratid, total, mobile,
											truename, username, ptype,
											"A001002", code);
							addRequestToRequestCache(contxt);
						} catch (Exception ex) {
							ex.printStackTrace();
						}

					}
				}).start();
			}
		});
		isnoselect = true;
		btback = (ImageView) viewHashMapObj.get("btback");
		btback.setOnClickListener(this);
		TextViewvalue = (TextView) viewHashMapObj.get("TextViewvalue");
		// 点击查看用户协议
		TextViewvalue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utility
						.isNetworkAvailable(SubmitOrderActivity.this)) {
					ToastBasic.showToast("当前网络不稳定，请稍后再试");
				} else {
					moveNextActivity(XieYiActivity.class, null,
							Utility.DEFAULT_MOVETYEP);
				}

			}
		});

		iszhifubao = false;
		isxieyi = true;
		titleName.setText("提交订单");

		scrollLayout2 = (ScrollView) viewHashMapObj.get("scrollLayout2");
		scrollLayout2.setVisibility(View.GONE);
		orderNo = (TextView) viewHashMapObj.get("orderNo");
		
		goodnamevalue2 = (TextView) viewHashMapObj.get("goodnamevalue2");
		

		// The default is zhi_one checked with iszhifubao false; the 2000 threshold below and in
		// the submit listener can flip both.
		zhi_one = (CheckBox) viewHashMapObj.get("zhi_one");
		zhi_one.setChecked(true);
		zhi_one.setOnClickListener(this);

		zhi_two = (CheckBox) viewHashMapObj.get("zhifu_two");
		zhi_two.setChecked(false);
		zhi_two.setOnClickListener(this);
		totalPrice2 = (TextView) viewHashMapObj.get("totalPrice2");
		

		xieyi = (ImageView) viewHashMapObj.get("xieyi");
		xieyi.setBackgroundResource(R.drawable.checkbox_p);
		xieyi.setOnClickListener(this);

		submitBt2 = (ImageButton) viewHashMapObj.get("submitBt2");
		submitBt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				MobclickAgent.onEvent(myActivity,
						getString(R.string.click_clh_sureOrder));
				// Both branches only run getToZhiFu after the agreement is accepted; indexFlag 0
				// marks the confirm path, while submit sets it to 1.
				if (!isxieyi) {
					ToastBasic.showToast("您还没有同意用户使用协议");
				} else {
					isZhiFuButton = true;
					isfistToIn = false;
					indexFlag = 0;
					getToZhiFu();
				}
			}
		});
		
		// An existing order number skips the request step and opens directly on the confirmation
		// panel, using the single "price" extra as the total.
		if (orderNum != null && orderNum.length() > 0) {
			scrollLayout.setVisibility(View.GONE);
			scrollLayout2.setVisibility(View.VISIBLE);
			
			titleName.setText("确认订单");
			orderNo.setText(orderNum);
			totalPrice2.setText(new StringBuilder(String.valueOf(price))
					.append("元").toString());
			if (price != null && !price.equals("")) {
				String total;
				if (price.contains("元")) {
					total = (String) price.subSequence(0,
							price.length() - 1);
				} else {
					total = price;
				}
				if (Double.parseDouble(total) >= 2000) {
					zhi_two.setChecked(false);
					zhi_one.setChecked(true);
					ishiddenzhib = true;
					iszhifubao = false;
				} else {
					zhi_two.setChecked(true);
					zhi_one.setChecked(false);
					ishiddenzhib = false;
					iszhifubao = true;
				}
			}
			// Seeds subPrice so a later confirm has an amount even though submit was never
			// pressed.
			subPrice = price;
			goodnamevalue2.setText(goodsName);
		}
	}

	/**
	 * Strips the last character of the confirmation total, the "元" suffix, and opens ZhiFuActivity
	 * with the order number, goods name, user and amount. Amounts of 2000 or more first need the
	 * user to accept an alert.
	 */
	protected void dialog() {
		subPrice = totalPrice2.getText().toString();
		if (subPrice != null && !subPrice.equals("")) {
			// Traced with "1999元": this becomes "1999", which is below 2000, so the else branch
			// starts ZhiFuActivity with no prompt.
			subPrice = subPrice.substring(0, subPrice.length() - 1);
			if (Double.parseDouble(subPrice) >= 2000) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SubmitOrderActivity.this);
				builder.setMessage("由于支付宝的手机额度限制，超过2000元的订单，请您使用登录支付宝账户方式支付。");
				builder.setTitle("温馨提示");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent();
								intent.setClass(SubmitOrderActivity.this,
										ZhiFuActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("ordernum", orderNum);
								bundle.putString("subject", goodsName);
								bundle.putString("out_user", username);
								bundle.putString("total_fee", subPrice);
								bundle.putString("payType", payType);
								intent.putExtras(bundle);
								startActivity(intent);
								overridePendingTransition(
										android.R.anim.fade_in,
										android.R.anim.fade_out);
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			} else {
				Intent intent = new Intent();
				intent.setClass(SubmitOrderActivity.this, ZhiFuActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("ordernum", orderNum);
				bundle.putString("subject", goodsName);
				bundle.putString("out_user", username);
				bundle.putString("total_fee", subPrice);
				bundle.putString("payType", payType);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		}
	}

	/**
	 * Returns the MD5 of the UTF-8 bytes as lowercase hex, zero-padding each byte to two digits,
	 * so the result is always 32 characters.
	 */
	private static String getMD5Str(String str) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// A missing MD5 provider terminates the whole process rather than returning.
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
		}
		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		// Without the padding, a byte such as 0x0A would add only "a" and shift every later digit.
		for (int i = 0; i < byteArray.length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}
		return md5StrBuff.toString();
	}

	/**
	 * Joins a ten-digit month-to-second timestamp with the decimal string of a random int, then
	 * keeps the first 15 characters: the ten timestamp digits plus five characters of the random
	 * part, which may start with a minus sign.
	 */
	@SuppressLint("SimpleDateFormat")
	String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String strKey = format.format(date);
		Random r = new Random();
		strKey = strKey + r.nextInt();
		strKey = strKey.substring(0, 15);
		return strKey;
	}

	/**
	 * Fixed key-value fragment with a quoted value, ready to be joined into a signed parameter
	 * string.
	 */
	String getSignType() {
		String getSignType = "sign_type=\"RSA\"";
		return getSignType;
	}

	String getCharset() {
		String charset = "charset=\"utf-8\"";
		return charset;
	}

	/**
	 * Consumes only the back key; any other key returns false, so the framework handles it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same rule as the btback case in onClick: after a submit from this screen, the first
			// back press shows the order form again and the next one finishes.
			if (isZhiFuButton && !Utility.isordermanger && !isfistToIn) {
				scrollLayout.setVisibility(View.VISIBLE);
				scrollLayout2.setVisibility(View.GONE);
				titleName.setText("提交订单");
				isZhiFuButton = false;
			} else {
				this.finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
			return true;
		}

		return flag;
	}

	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener();
	}

	/**
	 * Message 1 moves to the confirmation panel only if orderNum has been filled in by then; other
	 * message codes just close the progress dialog.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			closeDialog(Process_Dialog);
			switch (msg.what) {
			case 1: {
				closeDialog(Process_Dialog);
				if (orderNum != null && orderNum.length() > 0) {
					scrollLayout2.setVisibility(View.VISIBLE);
					scrollLayout.setVisibility(View.GONE);
					price3rate.setVisibility(View.GONE);
					orderNo.setText(orderNum);
					// Uses the same rule as the first panel to choose between price6 and price12,
					// so the confirmed total matches the plan that was submitted.
					if (shuIndex == 1 || price12 == null || price12.equals("")) {
						totalPrice2.setText(new StringBuilder("")
								.append(price6).append("元").toString());
					} else if (shuIndex == 3 && price12 != null && !price12.equals("")) {
						totalPrice2.setText(new StringBuilder("")
								.append(price12).append("元").toString());
					}
					// Copies the displayed total, suffix included; dialog() strips it again later.
					subPrice = totalPrice2.getText().toString();
					goodnamevalue2.setText(goodsName);
					titleName.setText("确认订单");
					price3rate.setVisibility(View.VISIBLE);
				}
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getSubmitInterface();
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
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Records a statistics event on its own thread, then takes one of two payment paths depending
	 * on iszhifubao.
	 */
	private void getToZhiFu() {
		if (isxieyi) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					PushStatistics.addStatistiscs("AT0025",
							Utility.PRODUCTID, Utility.DEVICEID,
							Utility.DEVICEMODEL, Utility.OS,
							Utility.DEVICEVERSION,Utility.getCurrentTime(),
							"SubmitOrderActivity", SubmitOrderActivity.this);

				}
			}).start();
			if (iszhifubao) {
				dialog();

			} else {
				// An empty or missing payType falls back to "0001" before it is used as a prefix
				// below.
				if(payType ==null || "".equals(payType)){
					payType = "0001";
				}
				// Built on the UI thread and marked final so the worker thread can send it.
				final SureOrderNumPackage su = new SureOrderNumPackage(R.string.COMMAND_SURENUM,orderNum,payType);
				new Thread(new Runnable() {
					@Override
					public void run() {
				try {
					Network.processPackage(su);
					// Only an exact "OK" reply, after trimming, continues to the UnionPay request;
					// anything else ends silently.
					if(su.getData().toString().trim().equals("OK")){
						// The UnionPay request id is payType followed by orderNum, for example
						// "0001" plus the order number.
						UnionPayPackage up = new UnionPayPackage(R.string.COMMAND_UNIONPAY,new StringBuilder(payType).append(orderNum).toString(),Utility.getCurrentTimeFomate(),"银联支付");
						result = null;
						Network.processPackage(up);
						result = (String) up.getData();
						result = URLDecoder.decode(result);
						if(result != null){
							// Sets the package name on MyBaseActivity before paymain starts,
							// passing the decoded response as the "xml" extra.
							MyBaseActivity.setPackageName("com.talrilia.mobile");
							  Intent intent = new Intent(SubmitOrderActivity.this, paymain.class);  
						       Bundle xmlData = new Bundle();  
						       xmlData.putString("xml", result.toString());  
						       intent.putExtras(xmlData);  
						       startActivity(intent); 
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
					}
				}).start();
			}
		}
	}

	/**
	 * Handles the shared listener views by id, then always passes the click on to the parent
	 * class.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btback:
			// Restores the discount label's visibility, which the handler may have left visible or
			// hidden.
			if (isZhiFuButton && !Utility.isordermanger && !isfistToIn) {
				scrollLayout.setVisibility(View.VISIBLE);
				scrollLayout2.setVisibility(View.GONE);
				titleName.setText("提交订单");
				isZhiFuButton = false;
				price3rate.setVisibility(View.VISIBLE);
			} else {
				this.finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
			break;

		// The two payment checkboxes act as a pair: unchecking one checks the other, so exactly
		// one stays selected and iszhifubao follows zhi_two.
		case R.id.zhi_one: // 银联支付的checkbox

			if (zhi_one.isChecked()) {
				zhi_two.setChecked(false);
				iszhifubao = false;
			} else {
				zhi_two.setChecked(true);
				iszhifubao = true;
			}
			break;
		case R.id.zhifu_two: // 支付宝支付的checkbox

			if (zhi_two.isChecked()) {
				zhi_one.setChecked(false);
				iszhifubao = true;

			} else {
				zhi_one.setChecked(true);
				iszhifubao = false;

			}
			break;
		case R.id.xieyi:
			if (isxieyi) {
				isxieyi = false;
				xieyi.setBackgroundResource(R.drawable.checkbox_n);
			} else {
				isxieyi = true;
				xieyi.setBackgroundResource(R.drawable.checkbox_p);
			}

			break;
		case R.id.auto_one: // 6个月的checkbox
			if (auto_one.isChecked()) {
				auto_two.setChecked(false);
				shuIndex = 1;
			}
			// Unchecking the only checked plan forces the six-month plan back on, so one plan is
			// always selected.
			if (!auto_one.isChecked() && !auto_two.isChecked()) {
				auto_one.setChecked(true);
				auto_two.setChecked(false);
				shuIndex = 1;
			}if(shuIndex == 3 && price12 != null && !price12.equals("")){
				totalPrice.setText(new StringBuilder(String.valueOf(price12))
						.append("元").toString());
				if (rate12 != null && !rate12.equals("") && rate12 != null
						&& !rate12.equals("")) {
					String shu = new StringBuilder(String.valueOf(Double
							.parseDouble(rate12) * 10)).toString().toString();
					if (shu != null && !shu.equals("")) {
						shu = shu.substring(0, 1);
					}
					price3rate.setText(" (享受" + shu + "折)");
				}
				price3rate.setTextColor(mcontext.getResources().getColor(
						R.color.color_drgable_listview_red));
			}else{
				totalPrice.setText(new StringBuilder(String.valueOf(price6)).append("元").toString());
				price3rate.setText("");
			}
			break;

		case R.id.auto_two: // 12个月的checkbox
			if (auto_two.isChecked()) {
				auto_one.setChecked(false);
				shuIndex = 3;
			}
			// Even when the twelve-month box is the one unchecked, the fallback selects the
			// six-month plan.
			if (!auto_one.isChecked() && !auto_two.isChecked()) {
				auto_one.setChecked(true);
				auto_two.setChecked(false);
				shuIndex = 1;
			}
			if(shuIndex == 3 && price12 != null && !price12.equals("")){
				totalPrice.setText(new StringBuilder(String.valueOf(price12))
						.append("元").toString());
				if (rate12 != null && !rate12.equals("") && rate12 != null
						&& !rate12.equals("")) {
					String shu = new StringBuilder(String.valueOf(Double
							.parseDouble(rate12) * 10)).toString().toString();
					if (shu != null && !shu.equals("")) {
						shu = shu.substring(0, 1);
					}
					price3rate.setText(" (享受" + shu + "折)");
				}
				price3rate.setTextColor(mcontext.getResources().getColor(
						R.color.color_drgable_listview_red));
			}else{
				totalPrice.setText(new StringBuilder(String.valueOf(price6)).append("元").toString());
				price3rate.setText("");
			}
			break;

		}
		// The parent onClick still runs after this switch for every view, including ids not
		// handled here.
		super.onClick(v);
	}
}
