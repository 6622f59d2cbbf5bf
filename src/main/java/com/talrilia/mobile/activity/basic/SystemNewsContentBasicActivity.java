/*
 * Shows one news article in a WebView and pages through a list of article IDs passed in the
 * launching intent, with a toolbar to save, share or comment. getInitBundle reads the paging state
 * (requestID, curId, idList, index) from the "initRequest" extra. setViewsProperty binds the
 * views, sets the buttons and sends the first content request. The previous/next buttons move
 * index, update curId and re-request through requestData and startRequest. Share, save and comment
 * act on favNews, which setFavNews supplies, and the static isSynchFavNewsOnResume flag carries a
 * pending favourites reload across the trip to the login screen.
 */
package com.talrilia.mobile.activity.basic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrilia.mobile.LoginMobActivity;
import com.talrilia.mobile.NewsCommentActivity;
import com.talrilia.mobile.NewsInfoContentActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.WeiboShareActivity;
import com.talrilia.mobile.WeiboShareLoginActivity;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.resolver.impl.NewsDataContext;
import com.talrilia.mobile.util.FavNewsUtils;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.Util;
import com.talrilia.mobile.wx.WxUtil;
import com.talrilia.trade.util.LogUtils;
import com.talrilia.ui.component.SharePopGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class  SystemNewsContentBasicActivity extends SystemMenuBasicActivity{
	
	protected  Button nextPageBtn;
	protected  Button upPageBtn;
	/**
	 * Position of curId within idList; the paging listener clamps it to 0..totalNum-1.
	 */
	protected int index;
	protected String curId;
	protected  Toast  toast;
	protected  int requestID ;
	protected String src;
	/**
	 * Parallel to idList and filled only for bond notices, where startRequest reads
	 * srcList.get(index) for the current item.
	 */
	protected List<String> srcList = new ArrayList<String>();
	protected List<String> idList=new ArrayList<String>();
	/**
	 * Size of idList taken once in getInitBundle; the paging bounds use this value.
	 */
	protected int totalNum;
	private LinearLayout container;
	private LinearLayout contentLayout;
	private RelativeLayout errorLayout;
	private ImageView errorImageView;
	private WebView webView;
	/**
	 * Image box derived in setViewsProperty: width is 90% of screen width and height is three
	 * quarters of that, e.g. 720 px gives 648 by 486.
	 */
	private int imgWidth;
	private int imgHeight;
	protected RelativeLayout back;
	private LinearLayout toolbar;
	private ImageView toolbarBack;
	private ImageView toolbarSave;
	private ImageView toolbarShare;
	private ImageView toolbarComment;
	private NewsDataContext favNews;
	private GestureDetector mGestureDetector;
	/**
	 * Static, so one flag is shared by every instance of this activity and its subclasses.
	 */
	public static boolean isSynchFavNewsOnResume = false;
	@Override
	public String setLayoutName() {
		isshowpmd=-1;
		return "reportcontent_layout";
	}

	@Override
	public void getInitBundle() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if(extras != null) {
				// Precondition: the extras must hold "initRequest" with a non-null news ID list,
				// because its fields are read at once.
				initRequest = (ActivityRequestContext) extras.getSerializable("initRequest");
				requestID = initRequest.getRequestID();
				curId = initRequest.getStockNewsId();
				idList=initRequest.getNewsIdList();
				index=initRequest.getNewsIndex();
				totalNum=idList.size();
				if (requestID == R.string.COMMAND_BOND_NOTICECONTENT) {
					src = initRequest.getSrc();
					srcList = initRequest.getNewsSrcList();
				}
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void setViewsProperty() {
		isneedchangemenubg=false;
		imgWidth=(int) (Utility.systemWidth*0.9);
		imgHeight=(int) (imgWidth*0.75);
		container = (LinearLayout) findViewById(R.id.newsDetailContainer);
		back = (RelativeLayout) viewHashMapObj.get("back");
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
		upPageBtn=(Button) viewHashMapObj.get("upPage");
		upPageBtn.setOnClickListener(pageChangeListener);
		nextPageBtn=(Button) viewHashMapObj.get("nextPage");
		nextPageBtn.setOnClickListener(pageChangeListener);
		contentLayout = (LinearLayout) viewHashMapObj.get("contentLayout");
		webView = (WebView) viewHashMapObj.get("contentWebView");
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings ws=webView.getSettings();
		ws.setJavaScriptEnabled(true);
		// The script bridge "javatojs" is registered only on API 17 and above; older versions load
		// pages with no bridge.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) webView.addJavascriptInterface(new JsValueCallback(), "javatojs");
		toolbar= (LinearLayout) viewHashMapObj.get("toolbar");
		toolbarBack= (ImageView) findViewById(R.id.toolbar_back);
		toolbarSave= (ImageView) findViewById(R.id.toolbar_save);
		toolbarShare= (ImageView) findViewById(R.id.toolbar_share);
		toolbarComment= (ImageView) findViewById(R.id.toolbar_comment);
		toolbarBack.setOnClickListener(toolbarListener);
		toolbarSave.setOnClickListener(toolbarListener);
		toolbarShare.setOnClickListener(toolbarListener);
		toolbarComment.setOnClickListener(toolbarListener);
		
		errorLayout = (RelativeLayout) viewHashMapObj.get("errorLayout");
		// Tapping the error panel retries through refresh, which re-sends the content request.
		errorLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				refresh();
			}
		});
		errorImageView = (ImageView) viewHashMapObj.get("errorImageView");
		// A single Toast is reused by every showToast call and by the pinch font change.
		toast=Toast.makeText(this,"", Toast.LENGTH_SHORT);
		// Initial button state, e.g. 5 items at index 0 disables previous, and at index 4 disables
		// next; a middle index leaves both as laid out.
		if(index<=0) {
			upPageBtn.setBackgroundResource(R.drawable.news_pre_dis);
			upPageBtn.setEnabled(false);
			nextPageBtn.setEnabled(true);
		}else if (index>=totalNum-1){
			nextPageBtn.setBackgroundResource(R.drawable.news_next_dis);
			upPageBtn.setEnabled(true);
			nextPageBtn.setEnabled(false);
		}
		// With one item, index 0 takes the first branch and leaves next enabled, so both buttons
		// are disabled here as well.
		if(totalNum<=1) {
			upPageBtn.setBackgroundResource(R.drawable.news_pre_dis);
			upPageBtn.setEnabled(false);
			nextPageBtn.setBackgroundResource(R.drawable.news_next_dis);
			nextPageBtn.setEnabled(false);
		}
		// The content panel is shown and the progress dialog opened before the initial request is
		// queued.
		showContent();		
		showDialog(Process_Dialog);
		addRequestToRequestCache(initRequest);
		
		setSave(FavNewsUtils.isFavNews(curId));
		// The toolbar is hidden unless the request is one of the three stock news commands;
		// showToolbar only ever hides it.
		showToolbar(requestID==R.string.COMMAND_STOCK_NEWSCONTENT ||
				requestID==R.string.COMMAND_MYSTOCK_NEWSCONTENT ||
				requestID==R.string.COMMAND_STOCK_NEWSCONTENT_CMS);
	}
	
	private void showToolbar(boolean isShow){
		if(!isShow){
			if (toolbar!=null) {
				toolbar.setVisibility(View.GONE);
			}
		}
	}
	
	
	public void showToast() {
		// Shows a 1-based position, e.g. index 2 of 5 items gives "3/5".
		showToast((index+1)+"/"+idList.size());
	}
	
	/**
	 * With one item, directtion picks the message (0 first, 1 last); otherwise index decides, and
	 * a middle index keeps the default first-item text.
	 */
	public void showToast(int index,int directtion) {
		String toastText="已经是第一条了";
		if(totalNum<=1) {
			if(directtion ==0) {
				toastText="已经是第一条了";
			}else if(directtion ==1) {
				toastText="已经是最后一条了";
			}
		}else{
			if(index<=0) {
				toastText="已经是第一条了";
			}
			else if(index>=idList.size()-1){
				toastText="已经是最后一条了";
			}
		}
		showToast(toastText);
	}
	
	public void showToast(String msg) {
		// The previous message is cancelled before the shared toast is reset and shown again.
		Util.toastCancel(toast);
		toast.setText("");
		toast.setText(msg);
		toast.show();
	}

	protected void refresh(){
		startRequest();
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public String getCurId() {
		return curId;
	}

	public void showContent() {
		contentLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		// Posted so the scroll reset runs after pending layout and the article opens at the top.
		webView.post(new Runnable() {
            public void run() {
                webView.scrollTo(0, 0);
            }
        });
	}
	
	@Override
	public void showError(){
		contentLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes through onTouchEvent before the child views, so a pinch is seen even
		// over the WebView; a true result stops dispatch.
		if(onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Finger distance at the second pointer-down; isZoom stays armed until one font step is
	 * applied.
	 */
	private float oldDist;
	private boolean isZoom=false;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		// The mask strips the pointer index, so a second finger arrives as ACTION_POINTER_DOWN.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = spacing(event); // 计算两手指间的距离并赋值
				isZoom=true;
				break;
			case MotionEvent.ACTION_MOVE:
				// Each pinch changes the font by one step at most: the first move that widens or
				// narrows the gap, e.g. 200 px to 210 px gives +1, clears isZoom.
				if(isZoom){
					float newDist = spacing(event); // 计算拖动过程中的手指间的距离并赋值
					if (newDist > oldDist) {
						Util.setNewsFont(1, webView, toast);
						isZoom=false;
					}
					if (newDist < oldDist) {
						Util.setNewsFont(-1, webView, toast);
						isZoom=false;
					}
					// The zoom move is consumed, and the base onTouchEvent is not called for it.
					return result;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				isZoom=false;
				break;
			default:
				break;
		}
		result = super.onTouchEvent(event);
		return result;
	}
	
    private float spacing(MotionEvent event) {
		// Reads pointers 0 and 1; it is only reached while two fingers are down, since isZoom is
		// cleared on pointer-up.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

    
    protected void requestData(){
    	// The old article is blanked so it does not stay visible while the next one loads.
    	webView.clearView();
    	startRequest();
    }

	protected void startRequest(){
    	showDialog(Process_Dialog);
		// Built from the current requestID and curId; bond notices also need the source at the
		// same index in srcList.
		ActivityRequestContext myFinanceRequest=SystemRequestCommand.getNewsContentRequestContext(requestID, curId);
		if(requestID==R.string.COMMAND_BOND_NOTICECONTENT) {
			src=srcList.get(index);
			myFinanceRequest.setSrc(src);
		}
		addRequestToRequestCache(myFinanceRequest);
	}

	private View.OnClickListener pageChangeListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Steps index, updates the button states, clamps, then sets curId; e.g. 5 items at
			// index 1 and up gives index 0, previous disabled, next enabled, curId = idList[0].
			switch (v.getId()) {
			case R.id.upPage:
				index--;
				if (index <= 0) {// up
					upPageBtn.setBackgroundResource(R.drawable.news_pre_dis);
					upPageBtn.setEnabled(false);
				}
				if (index < totalNum - 1) {
					nextPageBtn.setBackgroundResource(R.drawable.news_next);
					nextPageBtn.setEnabled(true);
				}
				if (index < 0) {
					index = 0;
				}
				curId = idList.get(index);
				break;
			case R.id.nextPage:
				index++;
				if (index >= totalNum - 1) {
					nextPageBtn.setBackgroundResource(R.drawable.news_next_dis);
					nextPageBtn.setEnabled(false);
				}
				if (index > 0) {
					upPageBtn.setBackgroundResource(R.drawable.news_pre);
					upPageBtn.setEnabled(true);
				}
				if (index >= totalNum) {
					index = totalNum - 1;
				}
				curId = idList.get(index);
				break;
			default:
				break;
			}
			// Runs after the switch, so every click reloads the article and refreshes the save
			// star for the new curId.
			requestData();
			setSave(FavNewsUtils.isFavNews(curId));
		}
	};

	private View.OnClickListener toolbarListener=new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.toolbar_back:
				finish();
				break;
			case R.id.toolbar_save:
				onSaveAction();
				break;
			case R.id.toolbar_share:
				onShareAction();
				break;
			case R.id.toolbar_comment:
				onCommentAction();
				break;
			default:
				break;
			}
		}
	};

	final class JsValueCallback{
		/**
		 * Called from page script with a recommended article ID; it opens NewsInfoContentActivity
		 * with a one-item list at index 0.
		 */
		public void onTjNewsAction(String tjNewsId){
			LogUtils.d("onTjNewsAction", tjNewsId);
    		ActivityRequestContext myFinanceRequest=SystemRequestCommand.getNewsContentRequestContext(R.string.COMMAND_STOCK_NEWSCONTENT, tjNewsId);
			myFinanceRequest.setNewsIdList(Arrays.asList(tjNewsId));
			myFinanceRequest.setNewsIndex(0);
    		moveNextActivity(NewsInfoContentActivity.class,myFinanceRequest,Utility.NULL_MOVETYPE);
		}
	}

    private SharePopGridView mSharePopGridView = null;
	private AdapterView.OnItemClickListener shareClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// Positions 0 and 1 send to WxUtil with the friend-circle flag false and true, 2 to 4
			// map to weibo types 2, 0 and 1, 5 is SMS and 6 is email.
			switch (position) {
			case 0:
				onShareToWeixinAction(false);
				break;
			case 1:
				onShareToWeixinAction(true);
				break;
			case 2:
				onShareToWeiboAction(2);
				break;
			case 3:
				onShareToWeiboAction(0);
				break;
			case 4:
				onShareToWeiboAction(1);
				break;
			case 5:
				onShareToSmsAction();
				break;
			case 6:
				onShareToEmailAction();
				break;
			default:
				break;
			}

			// The popup is dismissed after any tap, including positions with no action.
			if (mSharePopGridView != null) {
				mSharePopGridView.dismiss();
			}
		}
	};

	private void onShareAction(){
		// The popup is created once and reused, and the current theme is applied again on every
		// show.
		if (mSharePopGridView == null) {
			mSharePopGridView = new SharePopGridView(this);
			mSharePopGridView.setOnItemClickListener(shareClickListener);
		}

		mSharePopGridView.onNightModeChange(ThemeUtils.getMode(this));
		mSharePopGridView.showAtLocation(container, Gravity.BOTTOM, 0, 0);
	}

	private void onShareToWeixinAction(boolean isWxFriendCircle){
		WxUtil.sendToWx(this,getFavNews(),isWxFriendCircle);
	}
	
	private void onShareToWeiboAction(int weiboType) {
		Intent intent = null;
		// With a stored token the share screen gets the article fields; otherwise type 2 goes to
		// login with loginType 2 and types 0 and 1 go to the weibo login screen.
		if (SharedPreferencesManager.isHaveToken(this, weiboType)) {
			if (favNews == null) {
				return;
			}
			intent = new Intent(this, WeiboShareActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("weibotype", weiboType);
			bundle.putString("id", favNews.getId());
			bundle.putString("title", favNews.getTitle());
			bundle.putString("content", favNews.getAbstractContent());
			bundle.putString("url",CommonUtils.getNewShareUrl(favNews.getUrl()));
			bundle.putString("picUrl", favNews.getImg());
			intent.putExtras(bundle);
		} else {
			if (weiboType == 2) {
				Utility.loginType = 2;
				intent = new Intent(this, LoginMobActivity.class);
			} else if (weiboType == 0 || weiboType == 1) {
				intent = new Intent(this, WeiboShareLoginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", weiboType);
				intent.putExtras(bundle);
			}
		}
		startActivity(intent);
	}

	private void onShareToSmsAction(){
		if (favNews == null) {
			return;
		}
		// Opens the SMS app with a body of the title, a newline and the share link.
		Intent intent = new Intent("android.intent.action.VIEW",  
                Uri.parse("smsto:")); 
		intent.setType("vnd.android-dir/mms-sms"); 
        intent.putExtra("sms_body",
                favNews.getTitle() + "\n" + 
                CommonUtils.getNewShareUrl(favNews.getUrl())
                );  
        startActivity(intent);
        overridePendingTransition(0, 0);
	}

	private void onShareToEmailAction(){
		if (favNews == null) {
			return;
		}
		Intent intent=new Intent(Intent.ACTION_SEND,
                Uri.parse("mailto:"));
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, favNews.getTitle());
        // The body is two spaces, the share link, a blank line, then the article HTML converted to
        // styled text.
        intent.putExtra(Intent.EXTRA_TEXT,"  " + CommonUtils.getNewShareUrl(favNews.getUrl()) + "\n\n" + Html.fromHtml(favNews.getContent()));
        startActivity(Intent.createChooser(intent, "选择邮件客户端")); 
        overridePendingTransition(0, 0);
	}

	public void setSave(boolean isSave) {
		// The null guard lets this run before setViewsProperty has bound the toolbar.
		if (toolbarSave!=null) {
			toolbarSave.setSelected(isSave);
		}		
	}

	public NewsDataContext getFavNews() {
		return favNews;
	}

	public void setFavNews(NewsDataContext ndc) {
		this.favNews = ndc;
	}

	private void onSaveAction(){
		if(Utility.isLogin()){
			if (favNews!=null) {
				showDialog(Process_Dialog);
				// The last argument tells the request whether the article is already a favourite,
				// so the same button adds or removes it.
				addRequestToRequestCache(SystemRequestCommand.getMyFavNewsManageRequest(Utility.userinfo, favNews, FavNewsUtils.isFavNews(favNews.getId())));
			}
		}else{
			// A logged-out user is sent to login, and the flag asks onResume to reload favourites
			// on return.
			Utility.loginType = -1;
			moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
			isSynchFavNewsOnResume = true;
		}
	}

	private void onCommentAction(){
		Intent intent = new Intent();
		if(Utility.isLogin()){
			intent.setClass(this, NewsCommentActivity.class);
		}else{
			Utility.loginType = -1;
			intent.setClass(this, LoginMobActivity.class);
		}
		// favNews is passed as is, to the comment screen or to the login screen.
		intent.putExtra("news", getFavNews());
		startActivity(intent);
        overridePendingTransition(0, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because the flag is static, the first instance to resume clears it, even if the user is
		// still not logged in.
		if (isSynchFavNewsOnResume) {
			if (Utility.isLogin()) {
				addRequestToRequestCache(SystemRequestCommand.getMyFavNewsRequest(Utility.userinfo));
			}
			isSynchFavNewsOnResume = false;
		}
	}

	@Override
	public void onNightModeChange(boolean isNightMode) {
		super.onNightModeChange(isNightMode);
		// These guards skip recolouring when the container or toolbar is not yet bound.
		if(container != null){
			container.setBackgroundColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_APP_BG ,isNightMode));
		}
		if(toolbar != null){
			toolbar.setBackgroundResource(isNightMode ? R.drawable.night_bottom_bar_background : R.drawable.bottom_bar_background);
		}
	}
}
