/*
 * Shows an order passed in by intent extras (order number, goods name, price) and lets the user
 * choose between two mutually exclusive payment checkboxes and toggle a payment agreement before
 * submitting. The flag iszhifubao, set from the price and kept in step by onClick, picks the route
 * taken on submit. If it is true, dialog() starts ZhiFuActivity with the order details. If it is
 * false, getToZhiFu() confirms the order number with the server and then opens the UnionPay
 * paymain screen with the XML the server returns. setViewsProperty binds every view and listener,
 * so it has to run before any click handler can work.
 */
package com.talrilia.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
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

import java.net.URLDecoder;

public class CTCSubmitOrderActivity extends SystemMenuBasicActivity {

	private TextView orderNo, goodnamevalue2, totalPrice2,zhib;
	private ImageButton submitBt2;
	private ImageView btback;
	private ImageView xieyi;
	private Activity myActivity;
	public String orderNum;
	private String goodsName, stratid, price,price3,less3;
	private int shuIndex = 3;
	private boolean isxieyi = true,isZhiFuButton=true,iszhifubao=false,ishiddenzhib=false;
	private CheckBox zhi_one, zhi_two;// 支付方式checkbox
	private Context mcontext;
	
	private String username,subPrice;
	@Override
	public String setLayoutName() {
		// Sets the inherited isshowpmd field to 3 as a side effect of supplying the layout name.
		isshowpmd = 3;
		// Layout names are joined by commas, with this activity's layout first and the parent's
		// names after it.
		return "cltcsubmitorder_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		myActivity = CTCSubmitOrderActivity.this;
		Bundle bundle = getIntent().getExtras();
		// Any exception here is swallowed, for example a missing extras bundle or a value that is
		// not a String, so the fields can stay null.
		try {
			goodsName = (String) bundle.get("goodsName");
			price = (String) bundle.get("price");
			stratid = (String) bundle.get("strateid");
			orderNum = (String) bundle.get("orderid");
		} catch (Exception e) {
		}

		// 初始化Toast
		ToastBasic.initToast(this);
		// This is only a reset; the price check at the end of the method sets the real default.
		iszhifubao=false;

		orderNo = (TextView) viewHashMapObj.get("orderNo");
		orderNo.setText(orderNum);// showOrderNum
		btback = (ImageView) viewHashMapObj.get("btback");
		btback.setOnClickListener(this);
		goodnamevalue2 = (TextView) viewHashMapObj.get("goodnamevalue2");
		goodnamevalue2.setText(goodsName);

		zhib =(TextView) viewHashMapObj.get("zhib");
        zhi_one = (CheckBox) viewHashMapObj.get("zhi_one");
		zhi_one.setChecked(true);
		zhi_one.setOnClickListener(this);
		zhi_two = (CheckBox) viewHashMapObj.get("zhifu_two");
		zhi_two.setChecked(false);
		zhi_two.setOnClickListener(this);
		
		totalPrice2 = (TextView) viewHashMapObj.get("totalPrice2");
		totalPrice2.setText(price + "元");// showPrice
		xieyi = (ImageView) viewHashMapObj.get("xieyi");
		xieyi.setBackgroundResource(R.drawable.checkbox_p);// 支付协议
		xieyi.setOnClickListener(this);
		submitBt2 = (ImageButton) viewHashMapObj.get("submitBt2");
		submitBt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 提交订单
				MobclickAgent.onEvent(myActivity, getString(R.string.click_clh_subOrder));
				if (isxieyi == false) {
					ToastBasic.showToast("您还没有同意用户使用协议");
				} else {
					    getToZhiFu();
				}
			}
		});
		
		// The price sets the default payment route. For "2500", 2500 >= 2000 keeps the first box
		// checked and iszhifubao false. For "150", the second box is checked and iszhifubao
		// becomes true. A null or empty price leaves the first box checked.
		if (price != null && !price.equals("")) {
            if( Double.parseDouble( price)>= 2000) {
            	ishiddenzhib=true;
                zhi_two.setChecked(false);
                zhi_one.setChecked(true);
                iszhifubao=false;
            }else{
            	zhi_two.setChecked(true);
                zhi_one.setChecked(false);
            	ishiddenzhib=false;
                iszhifubao=true;
            }
         }
	}

	/**
	 * 跳转到统一支付界面
	 */
	private void getToZhiFu() {
		// This repeats the submit button's agreement check, so the method does nothing while the
		// agreement is off.
		if (isxieyi) {
			// addStatistiscs(strID, productID, IMEI,装将品牌,系统,手机版本,点击时间,当前Activity类名,context 上下文对象 )
			/**
			 * “确认支付”点击次数统计，统计ID：AT0025
			 */
			PushStatistics.getInstance();
			// The statistic is recorded before branching, so it is counted for both payment
			// routes.
			PushStatistics.addStatistiscs("AT0025", Utility.PRODUCTID,
					Utility.DEVICEID, Utility.DEVICEMODEL, Utility.OS,
					Utility.DEVICEVERSION, Utility.getCurrentTime(),
					"SubmitOrderActivity", CTCSubmitOrderActivity.this);
			if (iszhifubao) {
				dialog();
			} else {
				// The server must first answer exactly "OK" to the order-number confirmation
				// before the UnionPay request is sent.
				SureOrderNumPackage su = new SureOrderNumPackage(
						R.string.COMMAND_SURENUM, orderNum);
				try {
					Network.processPackage(su);
					if (su.getData().toString().trim().equals("OK")) {
						// The transaction id is "0001" followed by the order number, so order
						// "12345" gives "000112345".
						UnionPayPackage up = new UnionPayPackage(
								R.string.COMMAND_UNIONPAY, "0001" + orderNum,
								Utility.getCurrentTimeFomate(), "银联支付");
						Network.processPackage(up);
						String result = (String) up.getData(); // 返回值
						// The reply is URL-decoded before it is handed to paymain as the "xml"
						// extra.
						result = URLDecoder.decode(result);
						if (result != null) {
							MyBaseActivity.setPackageName("com.talrilia.mobile");
							Intent intent = new Intent(this, paymain.class);
							Bundle xmlData = new Bundle();
							xmlData.putString("xml", result.toString());
							intent.putExtras(xmlData);
							startActivity(intent);
						}
					}
				} catch (Exception e) {
					// A failure in either request is only printed, and the user stays on this
					// screen.
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btback:
			finish();
			break;
		case R.id.zhi_one:

			// The two checkboxes are kept mutually exclusive. Unchecking one checks the other, so
			// exactly one stays checked and iszhifubao always matches the second box.
			if (zhi_one.isChecked()) {
				zhi_two.setChecked(false);
				iszhifubao=false;
			} else {
				zhi_two.setChecked(true);
				iszhifubao=true;
			}
			break;
		case R.id.zhifu_two:

			if (zhi_two.isChecked()) {
				zhi_one.setChecked(false);
				iszhifubao=true;
			} else {
				zhi_one.setChecked(true);
				iszhifubao=false;
			}
			break;
		case R.id.xieyi:
			// Tapping the icon toggles agreement acceptance and swaps its checked or unchecked
			// drawable.
			if (isxieyi) {
				isxieyi = false;
				xieyi.setBackgroundResource(R.drawable.checkbox_n);// 图标改变
			} else {
				isxieyi = true;
				xieyi.setBackgroundResource(R.drawable.checkbox_p);
			}
			break;
		}
		// The parent handler runs for every click, after the back button's finish() as well.
		super.onClick(v);
	}

	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		// The parent's return value is discarded, and the submit event interface from the factory
		// is returned in its place.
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
		// umeng移动统计
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// umeng移动统计
		MobclickAgent.onResume(this);
	}
	//支付宝充值
	protected void dialog() {
        // The amount is read back from the displayed text, not from the price field. The trailing
        // unit character is then cut off, so "2500元" becomes "2500".
        subPrice = (String )totalPrice2.getText();
		if( subPrice != null && !subPrice.equals( "")) {
			subPrice = subPrice.substring( 0,subPrice.length()-1);//减去元字
			// At 2000 or more, a notice dialog comes first and only its confirm button launches
			// ZhiFuActivity. Cancel just closes the dialog. Smaller amounts launch it at once with
			// the same extras.
			if( Double.parseDouble( subPrice) >= 2000) {
				AlertDialog.Builder builder = new AlertDialog.Builder( this);
				builder.setMessage( "由于支付宝的手机额度限制，超过2000元的订单，请您使用登录支付宝账户方式支付。");
				builder.setTitle( "温馨提示");
				builder.setPositiveButton( "确认", new android.content.DialogInterface.OnClickListener() {
					public void onClick(android.content.DialogInterface dialog, int which) {

						Intent intent = new Intent();
						intent.setClass(CTCSubmitOrderActivity.this,ZhiFuActivity.class);
						Bundle bundle = new Bundle();
						// total_fee carries the stripped display text, and out_user carries
						// whatever username holds.
						bundle.putString("ordernum",orderNum);
						bundle.putString("subject", goodsName);
						bundle.putString("out_user", username );
						bundle.putString("total_fee", subPrice);
						intent.putExtras(bundle);
						startActivity( intent);
						// A fade animation replaces the default transition into the payment
						// screen.
						overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
					}
				});
				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			} else {
				// This is the same launch as the confirm button, run without asking when the
				// amount is under 2000.
				Intent intent = new Intent();
				intent.setClass(CTCSubmitOrderActivity.this,ZhiFuActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("ordernum",orderNum);
				bundle.putString("subject", goodsName);
				bundle.putString("out_user", username );
				bundle.putString("total_fee", subPrice);
				intent.putExtras(bundle);
				startActivity( intent);
				overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

			}

		}

	}

	
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The progress dialog is closed for every message, whatever its what value.
			closeDialog(Process_Dialog); // 关闭等待框
			int ret = msg.what;

			super.handleMessage(msg);
		}
	};

}
