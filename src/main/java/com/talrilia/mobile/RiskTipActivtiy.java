/*
 * Shows an investment risk warning page before a strategy subscription and acts on the user's
 * agree or decline choice. setViewsProperty reads the price, name, id and free flag from the
 * launching intent, wires the two image buttons and loads the warning page into the WebView.
 * Agreeing, once the network and login checks pass, makes a blocking query signed with MD5 on
 * whether the user already holds the strategy. A free strategy is then ordered through the request
 * cache, while a paid one goes on to SubmitOrderActivity. The shared Utility flags record how the
 * user left this page.
 */
package com.talrilia.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.data.request.IsOrderPackage;
import com.talrilia.mobile.data.resolver.impl.FreeOrderEntry;
import com.talrilia.mobile.data.resolver.impl.StrategyDetailEntry;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.network.Network;
import com.talrilia.mobile.util.PushStatistics;
import com.talrilia.mobile.util.ToastBasic;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** 投资风险提示的 activity */
public class RiskTipActivtiy extends SystemMenuBasicActivity {

    private WebView webview;
    private ImageView agreebt;// 同意按钮
    private ImageView nobt;// 不同意按钮
    private String strategyId;// 策略id
    private boolean isfree;// 是否免费
    private String price; // 策略价格
    private String goodsName; // 策略名称
    /**
     * The handler reads freeorderEntry in case 1 and shows nothing when it is null.
     */
    public StrategyDetailEntry dataEntry;
    public FreeOrderEntry freeorderEntry;
    private Activity myActivity;

    /**
     * The layout name of this screen is put in front of the parent's value, with a comma between
     * them; isshowpmd is assigned before super.setLayoutName() runs.
     */
    public String setLayoutName() {
        this.isshowpmd = 3;
        return "clhabout_layout," + super.setLayoutName();
    }

    public void setViewsProperty() {
        super.setViewsProperty();
        // 初始化数据
        initdata();
        myActivity = RiskTipActivtiy.this;
        Utility.isbackfromzhifu = true;
        webview = (WebView) viewHashMapObj.get("webview");
        // 得到传递过来的数据
        Bundle bundle = getIntent().getExtras();
        // Each extra is read in its own try. If the intent has no extras, bundle is null and every
        // read throws, so the fields keep the values set by initdata: strategyId stays "" and
        // agreeing just closes the page. A missing key gives null from getString, which the agree
        // button treats like an empty id.
        try {
            price = bundle.getString("price");// 策略价格
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            goodsName = bundle.getString("goodsName");// 策略名称
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            strategyId = bundle.getString("strategyId");// 策略ID
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            isfree = bundle.getBoolean("isfree");// 是否免费
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastBasic.initToast(this);
        agreebt = (ImageView) viewHashMapObj.get("agreebt");

        agreebt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //点击
                MobclickAgent.onEvent(myActivity, getString(R.string.click_clh_agreePay));
                // The checks run in order: network first, then strategy id, then login. Only the
                // first check that fails acts.
                if (!Utility.isNetworkAvailable(RiskTipActivtiy.this)) {
                    ToastBasic.showToast("当前网络不稳定，请稍后再试");
                } else if (strategyId == null || strategyId.length() <= 0) {
                    finish();
                    Utility.isbackfromRiskPage = true;
                } else if (Utility.userinfo == null) {

                    // 判断，如果是用户没登陆的话，应该调转到登陆页面
                    Utility.loginType = 50;
                    moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
                } else if (Utility.userinfo.getState() != 1) {

                    // 判断，如果是用户没登陆的话，应该调转到登陆页面
                    Utility.loginType = 50;
                    moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
                } else {
                    String userid = Utility.userinfo.getUserid();
                    // An empty user id returns with no toast, and the page stays open.
                    if (userid == null || userid.length() <= 0) {
                        return;
                    }
                    try {
                        if (isfree) {
                            // 获取Md5数据

                            String str = "HX" + userid.trim() + "CL" + strategyId + "SIGN_SALT_PLACEHOLDER";
                            // The signature text is "HX", then the trimmed user id, then "CL",
                            // then the strategy id, then a fixed suffix. getMD5Str turns it into
                            // 32 lowercase hex characters, which are upper-cased before they are
                            // sent.
                            String code = getMD5Str(str);

                            // 调用后台接口，从后台拉取数据
                            String over = requestIsOrderBoolean(userid, strategyId, code.toUpperCase());
                            // requestIsOrderBoolean runs on the click thread. When it returns
                            // null, the network toast is shown. When it returns "-1", the final
                            // else branch runs and shows the code error toast.
                            if (over != null && over.length() > 0) {

                                if (over.equals("1")) {
                                    // 已订阅
                                    ToastBasic.showToast("该策略已经订阅过");
                                    finish();
                                } else if (over.equals("0")) {
                                    // 未订阅

                                    String mobile = "";
                                    String truename = "";
                                    SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
                                    sharedPreferencesManager
                                            .readSharedPreferences("user_info");
                                    // The user name comes from the "user_info" preferences. The
                                    // mobile number and real name are sent as empty strings.
                                    String username = sharedPreferencesManager.getUserName().toString()
                                            .trim();
                                    // rcode is simply the user id.
                                    String rcode = userid;
                                    String orderstr = userid.trim();
                                    // The free order signature covers only the trimmed user id and
                                    // the suffix, not the strategy id.
                                    String md5code = orderstr + "SIGN_SALT_PLACEHOLDER";
                                    String code1 = getMD5Str(md5code);
                                    // 调用后台，从后台拉取数据
                                    requestFreeOrder(userid, mobile, truename, username, rcode,
                                            code1.toUpperCase());
                                    // The page closes as soon as the request is queued, without
                                    // waiting for its result.
                                    finish();
                                } else {
                                    ToastBasic.showToast("验证码或者其他错误");
                                    finish();
                                }

                            } else {
                                ToastBasic.showToast("当前网络不稳定，请稍后再试");
                                finish();
                            }
                        } else {
                            // The statistics event is recorded only on the paid path, before the
                            // subscription query.
                            PushStatistics.getInstance().addStatistiscs("AT0024", Utility.PRODUCTID,
                                    Utility.DEVICEID, Utility.DEVICEMODEL, Utility.OS,
                                    Utility.DEVICEVERSION, Utility.getCurrentTime(),
                                    "StrategyIntroductionActivity", RiskTipActivtiy.this);
							// 获取Md5数据

                            String str = "HX" + userid.trim() + "CL" + strategyId + "SIGN_SALT_PLACEHOLDER";
                            String code = getMD5Str(str);

                            // 调用后台，从后台拉去数据
                            String over = requestIsOrderBoolean(userid, strategyId, code.toUpperCase());
                            if (over != null && over.length() > 0) {

                                if (over.equals("1")) {
                                    // 已订阅
                                    ToastBasic.showToast("该策略已经订阅过");
                                    finish();
                                } else if (over.equals("0")) {
                                    // 未订阅

                                    Intent intent = new Intent();
                                    intent.setClass(RiskTipActivtiy.this, SubmitOrderActivity.class);
                                    // This new bundle hides the incoming one. The strategy id is
                                    // stored under "strateid", not "strategyId", so the receiving
                                    // screen must read that key.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("goodsName", goodsName);
                                    bundle.putString("price", price);
                                    bundle.putString("strateid", strategyId);
                                    intent.putExtras(bundle);
                                    RiskTipActivtiy.this.startActivity(intent);
									// The fade transition is requested after startActivity, so it
									// applies to this switch of screens.
									RiskTipActivtiy.this.overridePendingTransition(
											android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                } else {
                                    ToastBasic.showToast("验证码或者其他错误");
                                    finish();
                                }
                            } else {
                                ToastBasic.showToast("当前网络不稳定，请稍后再试");
                                finish();
                            }
                        }
                    } catch (Exception e) {
                    }

                }
            }
        });
        nobt = (ImageView) viewHashMapObj.get("nobt");
        nobt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回退到上个页面
                finish();
                // Declining resets the flag to false, which is the opposite of the value set when
                // the strategy id is empty.
                Utility.isbackfromRiskPage = false;
            }
        });
        // WebView 加载
        WebSettings webSettings = webview.getSettings();
        // JavaScript is enabled for the warning page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        final StringBuffer url = new StringBuffer();

		// On the CMWAP proxy connection the page is fetched through a fixed proxy host. Every
		// other connection uses the news host. Both append the same page path.
		if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
            url.append("http://10.0.0.172");
        } else {
            url.append("http://").append("news.m.app.example");
        }
        url.append("/risk_alert.html");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 点击的链接在当前 WebView 中重新加载
                // 返回 true 表示已处理
                view.loadUrl(url);
                // Loading the link here and returning true keeps every tapped link inside this
                // WebView.
                return true;
            }
        });
        webview.loadUrl(url.toString());
    }

    @Override
	public void onResume() {
		super.onResume();
		// The analytics call is paired with the one in onPause, so the SDK can time each visit to
		// the page.
		MobclickAgent.onResume(this);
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

    /**
     * These fixed answers are read by the base activity: this screen registers the receiver, binds
     * the service and is not the main activity.
     */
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

    // 初始化数据
    public void initdata() {
        // Resets the fields to empty values so that missing extras never leave null or stale data
        // behind.
        strategyId = "";
        isfree = false;
        price = "";
        goodsName = "";
    }

    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        // The parent's result is dropped, and the event interface for this screen comes from the
        // factory.
        super.setEventHandlerInterface();
        return EventInterfaceFactory.getRiskTipInterface();
    }

    /**
     * The dialog message is the entry's error text, and the only button just cancels the dialog.
     */
    public void freeOrderDailg(FreeOrderEntry freeEntry) {

        new AlertDialog.Builder(this).setTitle("免费订阅成功！")
                .setMessage(freeEntry.getError())

                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialoginterface, int i) {
                        dialoginterface.cancel();
                    }
                }).show();
    }

    /**
     * Every message first closes the progress dialog. In case 1 the toast adds freeorderEntry's
     * error text and then closes the page. In case 2 a failure toast is shown and the page closes.
     * Any other what value only closes the dialog.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            closeDialog(Process_Dialog);
            switch (msg.what) {
                case 1:
                    // 免费订阅成功
                    closeDialog(Process_Dialog);
                    if (freeorderEntry != null) {
                        ToastBasic.showToast("该策略订阅" + freeorderEntry.getError());
                        finish();
                    }
                    break;
                case 2:
                    closeDialog(Process_Dialog);
                    ToastBasic.showToast("订阅失败");
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /*
     * 查询是否已订阅："1" 已订阅，"0" 未订阅，"-1" 其他，请求失败返回 null
     */
    private String requestIsOrderBoolean(String userid, String strid, String md5code) {
        // The network call blocks. The data is trimmed and mapped, so " 1 " gives "1" and "2"
        // gives "-1". Null data or any exception gives null.
        IsOrderPackage op = new IsOrderPackage(R.string.COMMAND_ISORDER, userid, strid, md5code);
        try {
            Network.processPackage(op);
            String result = (String) op.getData();
            if (result != null) {
                if (result.trim().equals("1")) {
                    return "1";
                } else if (result.trim().equals("0")) {
                    return "0";
                } else {
                    return "-1";
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /*
     * 请求免费订阅
     */
    public void requestFreeOrder(String userid, String mobile, String truename, String username,
    		String rcode, String code) {
        // Only builds the request context and hands it to the request cache, which sends it later.
        // No network call happens here.
        ActivityRequestContext contxt = SystemRequestCommand.getFreeOrderRequestContext(
                R.string.COMMAND_FREEORDER, userid.trim(), mobile, truename, username, rcode, code);
        addRequestToRequestCache(contxt);
    }

    /**
     * Hashes the UTF-8 bytes of str with MD5 and returns the 16 digest bytes as 32 lowercase hex
     * characters.
     */
    private static String getMD5Str(String str) {
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.reset();

            messageDigest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
        }

        byte[] byteArray = messageDigest.digest();

        StringBuffer md5StrBuff = new StringBuffer();

        for (int i = 0; i < byteArray.length; i++) {
            // Masking with 0xFF stops sign extension. A byte of -1 becomes 255 and gives "ff", not
            // "ffffffff". A one-digit result is padded: byte 0x0A gives "a", which becomes "0a",
            // so every byte takes exactly two characters.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }

        return md5StrBuff.toString();
    }
}
