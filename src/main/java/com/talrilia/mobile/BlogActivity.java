/*
 * Shows a stock's microblog feed in a WebView and turns posting and login outcomes into dialogs.
 * setViewsProperty builds the feed URL from the request's blog stock code, adding the user token
 * when someone is signed in. It keeps a progress dialog up until a page whose URL contains subUrl
 * finishes, and it keeps navigation on the feed's host while handing other links to outside apps.
 * LoginDialog, pubSuccess and pubFail all go through dialog(), whose type string picks the button
 * listeners. After a successful post, gotoBlogListener posts message 0 so that msgHandler reloads
 * the feed and restyles the tab buttons.
 */
package com.talrilia.mobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

public class BlogActivity extends SystemMenuBasicActivity
{
	/**
	 * getInitBundle first sets this from the request, then setViewsProperty replaces it with the
	 * blog stock code. msgHandler's reload and the host check in shouldOverrideUrlLoading both
	 * read it.
	 */
	private String stockCode;
	
	private WebView blogwebview;
	
	private RelativeLayout back;
	
	private TextView blognotice;
	
	private TextView pubblogbtn;
	
	private TextView blogbtn;
	
	/**
	 * Static, so every instance shares it. onReceivedError sets it true so that onPageFinished
	 * leaves the WebView hidden, and setWebBoo is the way to reset it from outside.
	 */
	private static boolean webBoo = false;
	
	/**
	 * Only the URL is lowercased before the match, not this text, so onPageFinished closes the
	 * progress dialog only for a URL whose lowercase form contains it.
	 */
	private String subUrl = "client";
	
	public String setLayoutName()
	{
		// Comma-separated layout names, this screen's own layout first and then the base class's.
		return "blog_layout"+","+super.setLayoutName();
	}
	
	public void getInitBundle()
	{
		findViewById(R.id.menul).setVisibility(View.GONE);
		Intent intent = getIntent();
		if(intent != null)
		{
			Bundle bundle = intent.getExtras();
			if(bundle != null)
			{
				/**取出stockcode,innercode,stockname*/
				initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
				innerCode = initRequest.getInnerCode();
				stockCode = initRequest.getStockCode();
				stockName = (initRequest.getStockName());
				stockMark = initRequest.getStockMark();
			}
		}
	}
	
	public void setViewsProperty()
	{
		isneedchangemenubg=true;
		super.setViewsProperty();
		// This dialog stays open until onPageFinished sees subUrl or onReceivedError closes it.
		showDialog(Process_Dialog);
		TextView toptext = (TextView)viewHashMapObj.get("toptext");
		if(R.string.COMMAND_LAYOUT_YYG == Utility.yygType)
		{
			Utility.yygActivityList.add(this);
		}
	    blognotice = (TextView)viewHashMapObj.get("blognotice");
		blognotice.setText("想对微博评论几句？请登录和讯微博。");
		blognotice.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams blognoticeParams = (RelativeLayout.LayoutParams)blognotice.getLayoutParams();
		blognoticeParams.height = Utility.heightPMD;
		blognotice.setLayoutParams(blognoticeParams);
	    blogwebview = (WebView)viewHashMapObj.get("blogwebview");
	    blogwebview.setBackgroundColor(0xFF2A2E41);
	    blogwebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	    
	    // Without initRequest no URL is loaded and the title text is left unchanged. Otherwise the
	    // user token is passed when a user exists, and an empty string when none does.
	    if(initRequest!=null)
	    {
	    	if(Utility.userinfo != null)
	    	{
	    		LogUtils.d("blogurl", Utility.getBolgUrl(initRequest.getBlogstockCode(), "20", Utility.userinfo.getUsertoken()));
	    		blogwebview.loadUrl(Utility.getBolgUrl(initRequest.getBlogstockCode(), "20", Utility.userinfo.getUsertoken()));
	    	}else{
	    		blogwebview.loadUrl(Utility.getBolgUrl(initRequest.getBlogstockCode(), "20", ""));
	    	}
			// Storing the blog stock code here means later reloads and the host comparison build
			// their URLs from the same code.
			setStockCode(initRequest.getBlogstockCode());
	    	toptext.setText(initRequest.getBlogstockName()+" 微博");
	    }
	    blogwebview.getSettings().setJavaScriptEnabled(true);
	    // The bridge object is registered only on API 17 (JELLY_BEAN_MR1) and above.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) blogwebview.addJavascriptInterface(this, "javatojs"); 
		blogwebview.setWebViewClient(new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// A URL containing tel: or mailto: is ignored: true is returned and nothing loads.
				// For any other URL, a host matching the feed's host loads in this WebView. Any
				// other host goes to ACTION_VIEW, and if no app handles it the
				// ActivityNotFoundException is swallowed, so nothing happens.
				if(url.indexOf("tel:")<0 && url.indexOf("mailto:")<0)
				{	
					// The reference host comes from a feed URL built with an empty token, and the
					// comparison ignores case. A URL with no host gives null and is sent outside.
					String blogHost = Uri.parse(Utility.getBolgUrl(getStockCode(), "20", "")).getHost();
					String host = Uri.parse(url).getHost();
					if(host != null && host.equalsIgnoreCase(blogHost))
					{
						view.loadUrl(url);
					}else{
						try{
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						}catch (ActivityNotFoundException e) {
						}
					}
				}
				// Returning true stops the WebView from navigating by itself, so every load passes
				// through the branches above.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// A finished page whose URL lacks subUrl leaves the progress dialog showing.
				if(url.toLowerCase().contains(subUrl))
				{
					closeDialog(Process_Dialog);
				}
				if(!webBoo)
				{
					blogwebview.setVisibility(View.VISIBLE);
					webBoo = false;
				}
				
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				closeDialog(Process_Dialog);
				// Hiding the view and setting the flag keeps a later onPageFinished from showing a
				// failed page.
				blogwebview.setVisibility(View.INVISIBLE);
				webBoo = true;
				Utility.showInfo(BlogActivity.this, getText(R.string.networkInfo).toString(), 2);
			}
	    	
	    });
	    
	}
	
	public String SetViewOnClickListener()
	{
		return "btnzx,btnpm,btnzj,btnyb,btnmore,back,search,blogbtn,pubblogbtn";
	}
	
	/**
	 * Only message 0, posted by gotoBlogListener, is handled. It reloads the feed with the current
	 * token, gives blogbtn the selected background and black text, and gives pubblogbtn no
	 * background and white text. Any exception, such as one from a null Utility.userinfo, is
	 * caught and ignored, which leaves the page and buttons unchanged.
	 */
	Handler msgHandler = new Handler()
    {

		@Override
		public void handleMessage(Message msg)
		{
			try{
				switch(msg.what)
				{
				case 0:
					blogwebview.loadUrl(Utility.getBolgUrl(stockCode, "20", Utility.userinfo.getUsertoken()));
					pubblogbtn = (TextView)viewHashMapObj.get("pubblogbtn");
					blogbtn = (TextView)viewHashMapObj.get("blogbtn");
					pubblogbtn.setBackgroundDrawable(null);
					blogbtn.setBackgroundResource(R.drawable.rtbtnselected);
					blogbtn.setTextColor(0xFF000000);
					pubblogbtn.setTextColor(0xFFFFFFFF);
					break;
				}
			}catch (Exception e) {
			}
			super.handleMessage(msg);
		}
    };
	
	public void LoginDialog()
	{
		
		dialog("请先登录和讯微博", "确 定", "取 消", "login");
		
	}
	
	
	public void pubSuccess()
	{
		
		dialog("微博发布成功！", "返回微博主页", "继续发布", "pubsuccess");		
		
	}
	
	/**
	 * States 0 to 6 each pick a message, and any other state keeps the generic one. Only state 6
	 * uses type "pubfail6", which adds a positive button that opens WebActivity. For the other
	 * states the "pubfail" type sets only the negative button, so the empty pname is never shown.
	 */
	public void pubFail(int state)
	{
		String msg = "未知错误，请稍候再发布！";
		String msgType = "pubfail";
		String pname = "";
		String nname = "确定";
		switch(state)
		{
		//连续发布两次相同的内容
		case 0:
			msg = "您不能连续发表内容相同的文章。";
			break;
		//被封号用户
		case 1:
			msg = "非常抱歉，您的帐户目前为被封存用户，不能发表微博！";
			break;
		//非法词汇
		case 2:
			msg = "非常抱歉，您输入的文字中含有不符合网站要求的非法词语，我们不得不禁止这些信息的提交！";
			break;
		//无效用户
		case 3:
			msg = "非常抱歉，您目前身份为未激活用户，请先激活您的和讯帐号再来发微博！";
			break;
		//新用户
		case 4:
			msg = "非常抱歉，您目前身份为未激活用户，请先激活您的和讯微博再来发微博！";
			break;
		//帐号冻结
		case 5:
			msg = "非常抱歉，您的帐户目前为被封存用户，不能发表微博！";
			break;
		case 6:
			msg = "为了创造良好的网络环境，您在进行真实身份信息验证后，才可以进行微博内容的制作、复制、发布和传播。";
			msgType = "pubfail6";
			pname = "实名认证";
			nname = "关闭";
			break;
		}
		dialog(msg, pname, nname, msgType);
	}
	
	/**
	 * Unless a user exists with state 1, a click opens LoginMobActivity, sets Utility.loginType to
	 * 0 and finishes this screen. Otherwise it does nothing.
	 */
	public View.OnClickListener backListener = new View.OnClickListener()
	{
		
		public void onClick(View v)
		{
			
			if(Utility.userinfo != null)
			{
				if(Utility.userinfo.getState() != 1)
				{
					moveNextActivity(LoginMobActivity.class,null,Utility.DEFAULT_MOVETYEP);
					Utility.loginType = 0;
					finish();
				}
			}else{
				moveNextActivity(LoginMobActivity.class,null,Utility.DEFAULT_MOVETYEP);
				Utility.loginType = 0;
				finish();
			}
			
		}
	};
	
	/**
	 * Applies the same state check as backListener, after first dismissing the dialog.
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener()
	{
		
		public void onClick(DialogInterface dialog, int which)
		{
			
			dialog.dismiss();
			
			if(Utility.userinfo != null)
			{
				if(Utility.userinfo.getState() != 1)
				{
					moveNextActivity(LoginMobActivity.class,null,Utility.DEFAULT_MOVETYEP);
					Utility.loginType = 0;
					finish();
				}
			}else{
				moveNextActivity(LoginMobActivity.class,null,Utility.DEFAULT_MOVETYEP);
				Utility.loginType = 0;
				finish();
			}
			
		}
	};
	
	public DialogInterface.OnClickListener gotoWebListener = new DialogInterface.OnClickListener()
	{

		public void onClick(DialogInterface dialog, int which) 
		{
			dialog.dismiss();
			Intent intent = new Intent();
			intent.setClass(BlogActivity.this, WebActivity.class);
			startActivity(intent);
		}
		
	};
	
	/**
	 * Shows the progress dialog and hides the keyboard, then posts message 0 so the reload runs on
	 * the handler after this click returns.
	 */
	public DialogInterface.OnClickListener gotoBlogListener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) 
		{
			dialog.dismiss();
			showDialog(Process_Dialog);
			
			hidden();
			
			Message m = new Message();
			m.what = 0;
			msgHandler.sendMessage(m);
		}
		
	};
	
	public DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener()
	{		
		public void onClick(DialogInterface dialog, int which)
		{	
			dialog.dismiss();
		}
	};
	
	/**
	 * The type is matched ignoring case, and an unknown type yields a dialog with no buttons. For
	 * example, pubFail(6) passes "pubfail6", which gives a positive button leading to WebActivity
	 * and a negative button that only dismisses.
	 */
	protected void dialog(String message,String positiveButtonName,String negativeButtonName,String type)
	{
		AlertDialog.Builder buider = new AlertDialog.Builder(BlogActivity.this);
	    buider.setMessage(message);
	    buider.setTitle("提示");

		if(type.equalsIgnoreCase("login"))
		{
			buider.setPositiveButton(positiveButtonName, positiveButtonListener);
			buider.setNegativeButton(negativeButtonName, negativeButtonListener);
		}else if(type.equalsIgnoreCase("pubsuccess")){
			buider.setPositiveButton(positiveButtonName, gotoBlogListener);
			buider.setNegativeButton(negativeButtonName, negativeButtonListener);
		}else if(type.equalsIgnoreCase("pubfail")){
			buider.setNegativeButton(negativeButtonName, negativeButtonListener);
		}else if(type.equalsIgnoreCase("pubfail6")){
			buider.setPositiveButton(positiveButtonName, gotoWebListener);
			buider.setNegativeButton(negativeButtonName, negativeButtonListener);
		}
		AlertDialog alertDialog = buider.create();
		alertDialog.show();
	}
	
	/**
	 * Runs the base setup, then returns the blog event interface from the factory.
	 */
	public Object setEventHandlerInterface() throws ApplicationException{
		super.setEventHandlerInterface();
		return com.talrilia.mobile.event.factory.EventInterfaceFactory.getBlogInterface();
	}

	public boolean isRegisterReceiver() {
		return true;
	}

	public boolean isNeedBindService() {
		return true;
	
	}

	public boolean isMainActivity() {
		return false;
	}

	public String getStockCode()
	{
		return stockCode;
	}

	public void setStockCode(String stockCode)
	{
		this.stockCode = stockCode;
	}

	public WebView getBlogwebview()
	{
		return blogwebview;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Runs after the base teardown; true also removes the WebView's cached disk files.
		blogwebview.clearCache(true);
	}
	
	public void hidden()
	{
		// The WebView's window token selects the window whose soft keyboard is hidden.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(blogwebview.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	public void onResume() {
		super.onResume();
		// Resume and pause are forwarded to the analytics agent so that it can time the session on
		// this screen.
		MobclickAgent.onResume(this);
	}
	
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Being static, this changes the flag for all instances, including the one currently showing.
	 */
	public static void setWebBoo(boolean webBoo) {
		BlogActivity.webBoo = webBoo;
	}


	public void setSubUrl(String subUrl) {
		this.subUrl = subUrl;
	}

   }
