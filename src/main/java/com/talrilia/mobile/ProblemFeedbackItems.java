/*
 * Shows the user's list of feedback threads in a WebView and routes them to the detail screen.
 * setViewsProperty first finishes any ProblemFeedbackNoLogin left open through its static
 * instance, then sets up the header, buttons and WebView. Each onResume resolves the user name and
 * id and builds the list page address from the id, the URL-encoded name, a 0/1 night flag and the
 * product id. It then loads that page. When the page follows a link with the detail-page prefix,
 * the WebView client cuts the feedbackId out of its query string and opens ProblemFeedbackDetail
 * with the link and that id. The submit button opens ProblemFeedbackLogin to start a new report.
 */
package com.talrilia.mobile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.util.ThemeUtils;
import com.hxdataanalytics.manager.HXDataAnalytics;

import java.net.URLEncoder;

/**
 * 用户反馈列表
 * 
 */
public class ProblemFeedbackItems extends SystemBasicActivity {
    private ImageView backBtn;
    private Button submitNewFeedback;
    private WebView FeedbackItemsWebView;
    /**
     * The user name, URL-encoded, as placed into the list page address.
     */
    private String account;
    /*********** 颜色 ***********/
    private View divider;
    private RelativeLayout bottomSubmit;
    private boolean isNight;
    /**
     * The night flag as sent to the page: 1 for night, 0 otherwise.
     */
    private int NightMode = 0;
    private String uName;
    private String userId;
    @Override
    public String setLayoutName() {
        return "feedbackitems_layout";
    }

    @Override
    public void setViewsProperty() {
        // Closes the screen reached without a login and clears the static reference, so that the
        // instance is not held after it finishes.
        if(ProblemFeedbackNoLogin.instance!=null){
            ProblemFeedbackNoLogin.instance.finish();
            ProblemFeedbackNoLogin.instance=null;
        }
        RelativeLayout back = (RelativeLayout) this.viewHashMapObj.get("back");
        back.setVisibility(View.GONE);
        Button search = (Button) this.viewHashMapObj.get("search");
        search.setVisibility(View.GONE);
        TextView toptext = (TextView) this.viewHashMapObj.get("toptext");
        toptext.setTextSize(Utility.stockTitleFontSize);
        toptext.setText("用户反馈");
        TextView topstocktext = (TextView) this.viewHashMapObj.get("topstocktext");
        topstocktext.setVisibility(View.GONE);
        backBtn = (ImageView) this.viewHashMapObj.get("backBtn");
        backBtn.setOnClickListener(this);
        submitNewFeedback = (Button) this.viewHashMapObj.get("submitNewFeedback");
        submitNewFeedback.setOnClickListener(this);
        FeedbackItemsWebView = (WebView) this.viewHashMapObj.get("FeedbackItemsWebView");
        // The page scripts can reach this activity as "javatojs", but only on API 17 and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) FeedbackItemsWebView.addJavascriptInterface(this, "javatojs");
        FeedbackItemsWebView.getSettings().setJavaScriptEnabled(true);
        FeedbackItemsWebView.getSettings().setDatabaseEnabled(true);

        FeedbackItemsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView not to load the link itself, because the detail
                // screen shows it instead.
                boolean retValue = true;
                if (url != null && (CommonUtils.isNull(url)==false) && (url.startsWith("http://test.feedback.example/feedback/showOnlineM.php"))) {
                    // 跳转到反馈详情界面
                    String fb = null;
                    try {
                        // For "...?a=1&feedbackId=42", the query "a=1&feedbackId=42" is split into
                        // "a=1" and "feedbackId=42", and the second one gives "42"; if several
                        // parts contain the key, the last one wins.
                        String urlV = url.split("\\?")[1];
                        String[] value = urlV.split("\\&");
                        for (int s = 0; s < value.length; s++) {
                            if (value[s].contains("feedbackId=")) {
                                fb = value[s].split("=")[1];
                            }
                        }
                    } catch (Exception e) {
                    }
                    Intent i = new Intent(ProblemFeedbackItems.this, ProblemFeedbackDetail.class);
                    i.putExtra("targetUrl", url);
                    i.putExtra("feedbackId", fb);
                    startActivity(i);
                } else {
                    // Any other link falls back to the default handling, so it loads inside this
                    // WebView.
                    retValue = super.shouldOverrideUrlLoading(view, url);
                }
                return retValue;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each page start is passed to the analytics manager.
                HXDataAnalytics.setURL(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }
        });
        /***************************** 颜色 ********************************/
        divider = (View) this.viewHashMapObj.get("divider");// 分割线
        bottomSubmit = (RelativeLayout) this.viewHashMapObj.get("bottomSubmit");
    }

    @Override
    public String SetViewOnClickListener() {
        return null;
    }

    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        // No event handler object is supplied for this screen.
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.submitNewFeedback:
                // New feedback is started from the login screen, not from here.
                startActivity(new Intent(this, ProblemFeedbackLogin.class));
                break;
        }
    }

    @Override
    public boolean isRegisterReceiver() {
        return true;
    }

    @Override
    public void clearData() {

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
        try {
            // The in-memory user info is preferred; otherwise the name and id come from the
            // "user_info" preferences.
            if (Utility.userinfo != null) {
                uName = Utility.userinfo.getUsername();
                // UTF-8 form encoding turns, for example, "a b" into "a+b", so the name fits
                // safely in the query string.
                account = URLEncoder.encode(uName, "UTF-8");
                userId = Utility.userinfo.getUserid();
            } else {
                SharedPreferencesManager preferences = new SharedPreferencesManager();
                preferences.readSharedPreferences("user_info");
                uName = preferences.getUserName().toString().trim();
                account = URLEncoder.encode(uName, "UTF-8");
                userId = String.valueOf(preferences.getUserID());
            }
            // The night flag is read again on every resume, so the page follows a theme change
            // made elsewhere.
            isNight = ThemeUtils.getMode(getApplicationContext());
            if (isNight) {
                NightMode = 1;
            } else {
                NightMode = 0;
            }
            // Reloaded on every resume, so a thread added through the login screen shows up when
            // the user comes back.
            FeedbackItemsWebView.loadUrl("http://test.feedback.example/feedback/messages.php?uid=" + userId + "&account=" + account
                    + "&nightMode=" + NightMode + "&productId="+ Utility.PRODUCTID );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onNightModeChange(boolean mode) {
		super.onNightModeChange(mode);
		// true selects the dark palette; false restores the light one.
		if (mode) {
			divider.setBackgroundColor(Color.parseColor("#111111"));
			submitNewFeedback.setBackgroundResource(R.drawable.feedback_login_yj);
			submitNewFeedback.setTextColor(Color.parseColor("#090921"));
			backBtn.setBackgroundResource(R.drawable.feedback_back_yj);
			bottomSubmit.setBackgroundColor(Color.parseColor("#292929"));
			FeedbackItemsWebView.setBackgroundColor(Color.parseColor("#111111"));
		} else {
			divider.setBackgroundColor(Color.parseColor("#b2b2b2"));
			submitNewFeedback.setBackgroundResource(R.drawable.feedback_login);
			submitNewFeedback.setTextColor(Color.parseColor("#2b61c0"));
			backBtn.setBackgroundResource(R.drawable.feedback_back);
			bottomSubmit.setBackgroundColor(Color.parseColor("#ededed"));
			FeedbackItemsWebView.setBackgroundColor(Color.parseColor("#ffffff"));
		}
	}

}
