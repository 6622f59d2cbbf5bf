/*
 * Shows a risk-warning web page before a strategy purchase and, when the user agrees, sends them
 * on according to the intent extras and the login state. setViewsProperty resets the fields
 * through initdata, reads strateid, ordernum, isfree, price and goodName from the intent, wires
 * the agree and decline buttons and loads the warning page into the WebView. On agree, an existing
 * order number goes straight to SubmitOrderActivity. Otherwise a logged-in user with state 1 gets
 * a subscription check through requestIsOrderBoolean, then either a free order queued by
 * requestFreeOrder or the order submission page. Anyone else is sent to LoginMobActivity, and
 * Utility.isbackfromRiskPage records how the page closed.
 */
package com.talrilia.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

/**
 * 风险提示，免费、直购识别
 * 
 */
public class RiskTipDirectActivtiy extends SystemMenuBasicActivity {

    private WebView webview;
    private ImageView agreebt, nobt;
    public StrategyDetailEntry dataEntry;
    private String strategyId;//策略ID
    private boolean isfree;//该项策略是否免费
    private String price;//该项策略价格
    private String ordernum;//该项策略订单号
    private String goodsName;//购买的策略的名称
    /**
     * Set in setViewsProperty and used as the context for the analytics event fired inside the
     * agree listener.
     */
    private Activity myActivity = null;//当前页面的activity


    public RiskTipDirectActivtiy() {
    }

    /**
     * 设置该页面的layout名称
     */
    public String setLayoutName() {
        // Sets the inherited isshowpmd flag before returning; the layout string puts
        // clhabout_layout in front of the parent's comma-separated layout names.
        isshowpmd = 3;
        return "clhabout_layout," + super.setLayoutName();
    }

    /**
     * 初始化页面显示控件的内容
     */
    public void setViewsProperty() {
        super.setViewsProperty();
        // Runs before the extras are read. Any key missing from a present bundle still overwrites
        // its default with null from getString, which is why strategyId is checked for null on
        // agree.
        initdata();//初始化页面数据
        myActivity = this;
        webview = (WebView) viewHashMapObj.get("webview");
        Bundle bundle = getIntent().getExtras();
        // If getExtras() returns null, the first getString throws and the catch swallows it. The
        // empty defaults from initdata then stay, so agree closes the page through the length
        // check on strategyId.
        try {
            strategyId = bundle.getString("strateid");
            ordernum = bundle.getString("ordernum");
            isfree = bundle.getBoolean("isfree");
            price = bundle.getString("price");
            goodsName = bundle.getString("goodName");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        ToastBasic.initToast(this);//初始化Toast
        agreebt = (ImageView) viewHashMapObj.get("agreebt");
        agreebt.setOnClickListener(new View.OnClickListener() {//点击同意的功能
            public void onClick(View v) {
                MobclickAgent.onEvent(myActivity, getString(R.string.click_clh_agreePay));
                // The network check comes first, so no navigation and no request happens while
                // offline.
                if (!Utility.isNetworkAvailable(RiskTipDirectActivtiy.this)) {//网络是否可用
                    ToastBasic.showToast("当前网络不稳定，请稍后再试");
                    return;
                }
                // A missing strateid closes the page and sets isbackfromRiskPage to true, the
                // opposite of the decline button, which sets it to false.
                if (strategyId == null) {//strategyId缺失时关闭该页面
                    finish();
                    Utility.isbackfromRiskPage = true;
                    return;
                }
                if (strategyId.length() <= 0) {//当strategyId异常为空时 的处理，一般不存在这种情况
                    finish();
                    Utility.isbackfromRiskPage = true;
                    return;
                }
                // When an order number was passed in, the subscription check is skipped and the
                // order details, including ordernum, are forwarded to the submission page.
                if (ordernum != null) {
                    Intent intent = new Intent();
                    intent.setClass(RiskTipDirectActivtiy.this, SubmitOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("goodsName", goodsName);
                    bundle.putString("price", price);
                    bundle.putString("ordernum", ordernum);
                    bundle.putString("strateid", strategyId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                } else {//说明ordernum为空，意思它没有订单，判断是直接购买计算订单号；或者是免费订阅直接下单
                    // Only a non-null userinfo whose state is 1 continues; every other case sets
                    // loginType 50 and moves to LoginMobActivity.
                    if (Utility.userinfo != null) {
                        if (Utility.userinfo.getState() == 1) {
                            if (ordernum != null) {//有订单号，直接进入提交订单页面
                                Intent intent = new Intent();
                                intent.setClass(RiskTipDirectActivtiy.this, SubmitOrderActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("goodsName", goodsName);
                                bundle.putString("price", price);
                                bundle.putString("strateid", strategyId);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                finish();
                            } else {//有订单的处理
                                // A null or empty user id returns without closing the page, so the
                                // user stays on the warning.
                                String userid = Utility.userinfo.getUserid();
                                if (userid == null) {
                                    return;
                                } else {
                                    if (userid.length() > 0) {
                                        try {
                                            if (isfree) {//免费订阅
                                                // The check signature is the MD5 hex of "HX" +
                                                // trimmed userid + "CL" + strategyId + a fixed
                                                // suffix, uppercased. For example, userid " 42 " and
                                                // strategyId "7" hash "HX42CL7" followed by the
                                                // suffix.
                                                String code = getMD5Str("HX" + userid.trim() + "CL" + strategyId + "YOUR_SIGN_SALT");
                                                String isorderbool = requestIsOrderBoolean(userid, strategyId, code.toUpperCase());
                                                // null means the check failed or got no data. "1"
                                                // means already subscribed, "0" means not yet, and
                                                // "-1" for any other reply falls to the last branch.
                                                if (isorderbool == null || isorderbool.length() <= 0) {
                                                    ToastBasic.showToast("当前网络不稳定，请稍后再试");
                                                    finish();
                                                } else if (isorderbool.equals("1")) {
                                                    ToastBasic.showToast("该策略已经订阅过");
                                                    finish();
                                                } else if (isorderbool.equals("0")) {
                                                    // For a free order, mobile and truename are sent
                                                    // empty, rcode is the user id and userName comes
                                                    // from the user_info preferences.
                                                    String mobile = "";
                                                    String truename = "";
                                                    String userName = "";
                                                    String rcode = userid;
                                                    SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
                                                    sharedPreferencesManager.readSharedPreferences("user_info");
                                                    userName = sharedPreferencesManager.getUserName().toString().trim();
                                                    // This signature covers only the trimmed user id
                                                    // plus the fixed suffix, unlike the check signature
                                                    // above.
                                                    code = getMD5Str(userid.trim() + "YOUR_SIGN_SALT");
                                                    // requestFreeOrder only adds the request to the
                                                    // cache, and the page finishes right after without
                                                    // waiting for the reply.
                                                    requestFreeOrder(userid, mobile, truename, userName, rcode, code.toUpperCase());
                                                    finish();
                                                } else {
                                                    ToastBasic.showToast("验证码或者其他错误");
                                                    finish();
                                                }
                                            } else {
                                                // The paid path records statistics event AT0024,
                                                // tagged with the StrategyIntroductionActivity name,
                                                // before running the same subscription check.
                                                PushStatistics.getInstance().addStatistiscs(
                                                        "AT0024", Utility.PRODUCTID,
                                                        Utility.DEVICEID, Utility.DEVICEMODEL,
                                                        Utility.OS, Utility.DEVICEVERSION,
                                                        Utility.getCurrentTime(),
                                                        "StrategyIntroductionActivity",
                                                        RiskTipDirectActivtiy.this);
                                                String code = getMD5Str("HX" + userid.trim() + "CL" + strategyId + "YOUR_SIGN_SALT");
                                                String isorderbool = requestIsOrderBoolean(userid, strategyId, code.toUpperCase());
                                                if (isorderbool == null || isorderbool.length() <= 0) {
                                                    ToastBasic.showToast("当前网络不稳定，请稍后再试");
                                                    finish();
                                                } else if (isorderbool.equals("1")) {
                                                    ToastBasic.showToast("该策略已经订阅过");
                                                    finish();
                                                } else if (isorderbool.equals("0")) {
                                                    // An unsubscribed paid strategy goes to the
                                                    // submission page with name, price and id but no
                                                    // order number.
                                                    Intent intent = new Intent();
                                                    intent.setClass(RiskTipDirectActivtiy.this, SubmitOrderActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("goodsName", goodsName);
                                                    bundle.putString("price", price);
                                                    bundle.putString("strateid", strategyId);
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                                    finish();
                                                } else {
                                                    ToastBasic.showToast("验证码或者其他错误");
                                                    finish();
                                                }
                                            }
                                        } catch (Exception e) {

                                        }

                                    }
                                }
                            }
                        } else {//跳转到login
                            // loginType 50 is set before moving to the login screen; both
                            // not-logged-in branches do the same.
                            Utility.loginType = 50;
                            moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
                        }
                    } else {//跳转到login
                        Utility.loginType = 50;
                        moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
                    }
                }
            }
        });
        nobt = (ImageView) viewHashMapObj.get("nobt");
        nobt.setOnClickListener(new View.OnClickListener() {//点击不同意的控制， 拒绝继续支付
            public void onClick(View v) {
                // Declining only closes the page and sets isbackfromRiskPage to false.
                finish();
                Utility.isbackfromRiskPage = false;
            }
        });
        // JavaScript is enabled for the warning page and zoom is turned off.
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        StringBuffer url = new StringBuffer();
        // Under the CMWAP proxy connection type the page is requested from the fixed IP host;
        // otherwise it comes from the portal host, and both use /risk_alert.html.
        if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
            url.append("http://10.0.0.172");
        } else {
            url.append("http://").append("news.portal.example");
        }
        url.append("/risk_alert.html");
        // Loading every clicked URL in the same view and returning true keeps link navigation
        // inside this WebView instead of handing it to another app.
        webview.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webview.loadUrl(url.toString());
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public String SetViewOnClickListener() {
        return super.SetViewOnClickListener();
    }

    /**
     * 设置适用于该页面的事件处理的接口
     */
    public Object setEventHandlerInterface() throws ApplicationException {
        // The parent is called for its side effects and its return value is ignored; this page
        // always uses the risk-tip interface.
        super.setEventHandlerInterface();
        return EventInterfaceFactory.getRiskTipInterface();
    }

    /**
     * Resets id, price and name to empty and isfree to false. ordernum is not reset here and keeps
     * whatever value it already holds until the extras are read.
     */
    public void initdata() {//初始化数据
        strategyId = "";
        isfree = false;
        price = "";
        goodsName = "";
    }

    /**
     * Shows the error text of a FreeOrderEntry in a dialog titled 免费订阅, whose single confirm
     * button only cancels the dialog.
     */
    public void freeOrderDailg(FreeOrderEntry freeentry) {
        new AlertDialog.Builder(this).setTitle("免费订阅").setMessage(freeentry.getError())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialoginterface, int i) {
                        dialoginterface.cancel();
                    }
                }).show();
    }

    /**
     * 查询该策略是否已订阅
     */
    private String requestIsOrderBoolean(String userid, String strId, String code) {
        // Runs the IsOrderPackage through Network.processPackage and reads its data as a String. A
        // trimmed "1" or "0" is returned as is, any other non-null text becomes "-1", and null
        // data or any exception gives null. For example, a reply of " 0\n" yields "0".
        IsOrderPackage op = new IsOrderPackage(R.string.COMMAND_ISORDER, userid, strId, code);
        try {
            Network.processPackage(op);
            String result = (String) op.getData();
            if (result != null) {
                if (result.trim().equals("1")) {//该策略已订阅
                    return "1";
                } else if (result.trim().equals("0")) {//该策略未订阅
                    return "0";
                } else {//未知
                    return "-1";
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 免费提交订单
     */
    public void requestFreeOrder(String userid, String mobile, String name, String username, String rcode, String code) {
        // Builds the free-order request context from the trimmed user id and the given fields and
        // queues it in the request cache; nothing is returned to the caller.
        ActivityRequestContext context = SystemRequestCommand.getFreeOrderRequestContext(
                R.string.COMMAND_FREEORDER, userid.trim(), mobile, name, username, rcode, code);
        addRequestToRequestCache(context);
    }

    /*
* 功能:生成MD5 hash
*/
    private static String getMD5Str(String str) {
        // Hashes the UTF-8 bytes with MD5 and returns lowercase hex, two digits per byte, so the
        // 16-byte digest always gives 32 characters. A missing MD5 algorithm ends the process with
        // exit code -1.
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
            // Masking with 0xFF turns negative bytes into 0 to 255, so (byte)-13 becomes 243 and
            // "f3". A single-digit result such as 0x0A gets a leading zero and becomes "0a".
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        return md5StrBuff.toString();
    }

    /**
     * These flags tell the base activity that this is not the main screen, that it needs the
     * service binding and that it registers a receiver.
     */
    public boolean isMainActivity() {
        return false;
    }

    public boolean isNeedBindService() {
        return true;
    }

    public boolean isRegisterReceiver() {
        return true;
    }
}
