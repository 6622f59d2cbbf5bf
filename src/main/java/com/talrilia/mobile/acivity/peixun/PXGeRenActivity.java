/*
 * Shows a personal page for the training service as three tabs: basic info, finance and products.
 * Each tab is a pull-to-refresh WebView that loads a page from the training host after cookies are
 * added for that URL. The fields oneurl, twourl and threeurl hold the last URL each tab navigated
 * to, and resume, tab selection and pull-to-refresh all reload from them. The WebView fields stay
 * null until each pager view's setViewsProperty runs. A script bridge on the product tab opens
 * order or workspace screens, but only when the network is up and the user is logged in.
 */
package com.talrilia.mobile.acivity.peixun;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.viewpager.extensions.FixedTabsView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.talrilia.mobile.LoginMobActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.acivity.adapter.TabPagerAdapter;
import com.talrilia.mobile.acivity.adapter.TabPagerAdapter.TabPagerView;
import com.talrilia.mobile.acivity.adapter.TopFixedTabsAdapter;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.UserData;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.ToastBasic;
import com.talrilia.mobile.util.DebugLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PXGeRenActivity extends PXTabBasicActivity {
	/**
	 * Written into Utility.loginType by onNoLoginAction just before the login screen opens from a
	 * script callback.
	 */
	public static final int LOGIN_TAG = 3000;
	
	private FixedTabsView mFixedTabs;
	private ViewPager mViewPager;
	/**
	 * The order must match the pager views added in initViewList: index 0 is basic info, 1 is
	 * finance, 2 is products. onResume, onSelectTab and onBackPressed all branch on these indexes.
	 */
	private static final String[] tabsTitle = {"基本信息", "财务信息","我的商品"};
	private WebView  jibenwebView;
	private WebView caiwuWebView;
	private TextView px_username;
	private TextView px_remainamount;
	private TextView px_phone;
	private TextView px_viewcount;
	private WebView shangpinWebView;
	private List<TabPagerView> mViewList;
	private RelativeLayout geren_all;
	private PullToRefreshWebView mPullToRefreshWebViewJ;
	private PullToRefreshWebView mPullToRefreshWebViewC;
	private PullToRefreshWebView mPullToRefreshWebViewS;
	/**
	 * Created when the activity is constructed, which happens on the main thread. The script
	 * bridge posts through it because WebView calls its bridge methods on another thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Reload target for tab 0. The WebView client updates it on each navigation, onSelectTab
	 * resets it to this base page, and onBackPressed can set it too.
	 */
	private String oneurl="http://api.training.example/myinfo.aspx";
	private String twourl="http://api.training.example/myaccount.aspx";
	private String threeurl="http://api.training.example/myproduct.aspx";
	
	@Override
	public String setLayoutName() {
		return "pxgeren_layout";
	}
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getGeRenInterface();
	}
	
	@Override
	public void onResume(){
		try {
			super.onResume();			
			// Without a network only a toast is shown, and no page is reloaded.
			if(!Utility.CheckNetwork(PXGeRenActivity.this)){
				ToastBasic.showToast(R.string.no_active_network);
			}else{
				checkUserIsLogin();
				if (Utility.userinfo == null) {
					//没有登录
					if (Utility.loginType == 16) {
						Utility.loginType = 15;
						ToastBasic.showToast("您还没有登录，请先登录");
					}
				}else if(Utility.userinfo != null) {
					String useridString = Utility.userinfo.getUserid();
					if(useridString == null) {
						// A missing id becomes "0", which skips the account request. A non-numeric
						// id makes parseLong throw, and the catch below then skips the page
						// reloads as well.
						useridString = "0";
					}
					long userid = Long.parseLong(useridString);
					if (userid != 0) {
						ActivityRequestContext arc_user = SystemRequestCommand.getChiefContext(
								R.string.COMMAND_USERACCOUNT, userid);
						addRequestToRequestCache(arc_user);
					}
				}
				
				// Only the page of the visible tab is reloaded, from its last recorded URL.
				if (mViewPager.getCurrentItem() == 0) {
					Utility.appendCookieToWebView(getApplicationContext(), oneurl);
					jibenwebView.loadUrl(oneurl);	
				}else if(mViewPager.getCurrentItem() == 1){
					Utility.appendCookieToWebView(getApplicationContext(), twourl);
					caiwuWebView.loadUrl(twourl);
				}else if(mViewPager.getCurrentItem() == 2){
					// The product tab is loaded twice: once right away below, and again about 3.5
					// seconds later when mHandler reloads threeurl.
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								Thread.sleep(3500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							mHandler.sendEmptyMessage(0);
						}
					}).start();
					
					Utility.appendCookieToWebView(getApplicationContext(), threeurl);
					shangpinWebView.loadUrl(threeurl);
					DebugLog.logInfo("1111:" + threeurl);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}
	/**
	 * Built on the main thread, so handleMessage runs where WebView calls are allowed. Any message
	 * reloads the product page from threeurl, whatever its what value.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Utility.appendCookieToWebView(getApplicationContext(), threeurl);
			shangpinWebView.loadUrl(threeurl); 
			DebugLog.logInfo("3333:" + threeurl);
		}
	};
	@Override
	public void setViewsProperty() {
		try {
			super.setViewsProperty();
			// Reset to 15 on every view setup, so a 16 left from elsewhere does not survive into
			// onResume.
			Utility.loginType = 15;
			// The login screen is opened, but setup still continues, so this activity is ready
			// when the user returns.
			if (!Utility.isLogin()) {
				moveNextActivity(LoginMobActivity.class);

				MobclickAgent.onEvent(getApplicationContext(),
						getString(R.string.click_login_from_px));
			}
			// Must come before the adapter is created, because TabPagerAdapter is given mViewList.
			initViewList();
			mViewPager = (ViewPager)viewHashMapObj.get("viewpager");
            mViewPager.setAdapter(new TabPagerAdapter(this,mViewList));
            mViewPager.setPageMargin(1); //ViewPage间的间距
            mViewPager.setCurrentItem(0);
            mFixedTabs = (FixedTabsView)viewHashMapObj.get("fixedtabs");
            mFixedTabs.setAdapter(new TopFixedTabsAdapter(this, tabsTitle));
            mFixedTabs.setViewPager(mViewPager);
            mFixedTabs.setOnTabChangeListener(mOnTabChangeListener);
            px_username = (TextView) viewHashMapObj.get("px_username");
            geren_all = (RelativeLayout) viewHashMapObj.get("geren_all");
            // On each layout pass the bottom tab menu is hidden when the container is more than
            // 100 px shorter than the root view. For example, a 1920 root with a 1400 container
            // gives 520, so the menu is hidden; a 40 px gap shows it.
            geren_all.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					int Hight=geren_all.getRootView().getHeight()-geren_all.getHeight();
					if(Hight>100) {
						//底部导航隐藏
						pxTabMenu.setVisibility(View.GONE);
					}else {
						//显示底部导航
						pxTabMenu.setVisibility(View.VISIBLE);
					}
			}});
            //大屏
            if(Utility.screenType==Utility.s1920){
            	px_username.setTextSize(17.0f);
            }
			
			px_remainamount = (TextView) viewHashMapObj.get("px_remainamount");
			px_phone = (TextView) viewHashMapObj.get("px_phone");
			px_viewcount = (TextView) viewHashMapObj.get("px_viewcount");
			// Callers can pass "dinggou"=true to open directly on the product tab.
			if (getIntent().getBooleanExtra("dinggou", false)) {
				mViewPager.setCurrentItem(2);				
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
		// Runs even when the try block above failed, so the host's cookies are always added.
		Utility.appendCookieToWebView(getApplicationContext(), "http://api.training.example");
	}
	/**
	 * Each branch checks the network, shows the progress dialog and loads the tab's base page. It
	 * then resets the tab's URL field and installs a fresh client, dropping any earlier navigation
	 * in that tab.
	 */
	protected FixedTabsView.OnTabChangeListener mOnTabChangeListener = new FixedTabsView.OnTabChangeListener(){
        @Override
        public void onSelectTab(int tabIndex) {
            try {
            	if (tabIndex == 0) {
            		if(!Utility.CheckNetwork(getApplication())){
                		ToastBasic.showToast(R.string.no_active_network);
                		return;
                	}
					showDialog(Process_Dialog);
					Utility.appendCookieToWebView(getApplicationContext(), "http://api.training.example/myinfo.aspx");
					jibenwebView.loadUrl("http://api.training.example/myinfo.aspx");
					// Set after loadUrl, so a later refresh goes back to the base page, not to a
					// page reached earlier.
					oneurl = "http://api.training.example/myinfo.aspx";
					// Replaces the client set in JiBenPagerView with one that behaves the same.
					// Closing the dialog in onPageFinished depends on this client.
					jibenwebView.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							oneurl = url;
							if(!Utility.CheckNetwork(getApplication())){
								ToastBasic.showToast(R.string.no_active_network);
								return true;
							}
							return super.shouldOverrideUrlLoading(view, url);
						}
						
						@Override
						public void onPageFinished(WebView view, String url) {
							closeDialog(Process_Dialog);
							// Pull-to-refresh is turned on only once a page has finished, if the
							// view was disabled before.
							if (mPullToRefreshWebViewJ.getMode() == Mode.DISABLED) {
								mPullToRefreshWebViewJ.setMode(Mode.PULL_FROM_START);
							}
						}
						
					});
				}else if(tabIndex == 1){
					if(!Utility.CheckNetwork(getApplication())){
						ToastBasic.showToast(R.string.no_active_network);
						return ;
					}
					showDialog(Process_Dialog);
					Utility.appendCookieToWebView(getApplicationContext(), "http://api.training.example/myaccount.aspx");
					caiwuWebView.loadUrl("http://api.training.example/myaccount.aspx");
					twourl="http://api.training.example/myaccount.aspx";
					caiwuWebView.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view,String url) {
							twourl=url;
							return super.shouldOverrideUrlLoading(view, url);
						}
						
						@Override
						public void onPageFinished(WebView view, String url) {
							closeDialog(Process_Dialog);
							if (mPullToRefreshWebViewC.getMode() == Mode.DISABLED) {
								mPullToRefreshWebViewC.setMode(Mode.PULL_FROM_START);
							}
						}
					});
				}else if(tabIndex == 2){
					if(!Utility.CheckNetwork(getApplication())){
						ToastBasic.showToast(R.string.no_active_network);
						return;
					}
					showDialog(Process_Dialog);
					Utility.appendCookieToWebView(getApplicationContext(), "http://api.training.example/myproduct.aspx");
					shangpinWebView.loadUrl("http://api.training.example/myproduct.aspx");
					DebugLog.logInfo("http://api.training.example/myproduct.aspx");
					threeurl = "http://api.training.example/myproduct.aspx";
					DebugLog.logInfo("2222:" + threeurl);
					// Reloads threeurl through mHandler about 3 seconds after this first load,
					// matching the delayed reload done in onResume.
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							mHandler.sendEmptyMessage(0);
						}
					}).start();
					shangpinWebView.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view,String url) {
							// Links to other hosts open outside the app and are not recorded, so a
							// refresh stays on the last page from the training host.
							if (openOutsideIfForeign(url)) {
								return true;
							}
							threeurl=url;
							return super.shouldOverrideUrlLoading(view, url);
						}
						@Override
						public void onPageFinished(WebView view, String url) {
							closeDialog(Process_Dialog);
							if (mPullToRefreshWebViewS.getMode() == Mode.DISABLED) {
								mPullToRefreshWebViewS.setMode(Mode.PULL_FROM_START);
							}
						}
					});
				}
				// Reached only when the selected tab had a network; the early returns skip the
				// account request.
				getUerData();
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.printStackTrace(e);
            }
        }
	};
	
	/**
	 * List order sets each tab's index. All three views inflate the same layout, and each looks up
	 * its own pull_refresh_webview in it. Each call appends three more views.
	 */
	private void initViewList(){
		if(mViewList==null){
			mViewList=new ArrayList<TabPagerView>(2);
		}
		TabPagerView tab1 =new JiBenPagerView(this,R.layout.px_shoucang_guandian);
		mViewList.add(tab1);
		TabPagerView tab2 =new CaiWuPagerView(this,R.layout.px_shoucang_guandian);
		mViewList.add(tab2);
		TabPagerView tab3 =new ShangPinPagerView(this,R.layout.px_shoucang_guandian);
		mViewList.add(tab3);
	}
	/**
	 * Basic-info tab. Its setViewsProperty fills jibenwebView and mPullToRefreshWebViewJ, which
	 * the activity's other methods depend on.
	 */
	class JiBenPagerView extends TabPagerView{
		public JiBenPagerView(Context context, int layoutResID) {
			super(context, layoutResID);
		}
		
		@Override
		public void setViewsProperty() {
			try {
				// Must be set before getWebView, which reads the refreshable view from this field.
				mPullToRefreshWebViewJ = (PullToRefreshWebView)mView.findViewById(R.id.pull_refresh_webview);
				jibenwebView=getWebView();
				jibenwebView.getSettings().setJavaScriptEnabled(true);
				jibenwebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				// The dialog is shown only with a network, because onPageFinished is what closes
				// it.
				if(!Utility.CheckNetwork(getApplication())){
				}else{
					showDialog(Process_Dialog);
				}
				jibenwebView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						oneurl = url;
						// oneurl is already updated when navigation is blocked here, so a later
						// refresh or resume loads the blocked URL.
						if(!Utility.CheckNetwork(getApplication())){
							ToastBasic.showToast(R.string.no_active_network);
							return true;
						}
						return super.shouldOverrideUrlLoading(view, url);
					}
					
					@Override
					public void onPageFinished(WebView view, String url) {
						closeDialog(Process_Dialog);
						if (mPullToRefreshWebViewJ.getMode() == Mode.DISABLED) {
							mPullToRefreshWebViewJ.setMode(Mode.PULL_FROM_START);
						}
					}
				});
				
				mPullToRefreshWebViewJ.setOnRefreshListener(new OnRefreshListener<WebView>() {
					@Override
					public void onRefresh(PullToRefreshBase<WebView> refreshView) {
						if(!Utility.CheckNetwork(getApplication())){
							ToastBasic.showToast(R.string.no_active_network);
							// Ends the refresh indicator straight away, since nothing is loaded.
							refreshView.onRefreshComplete(100);
						}else{
							Utility.appendCookieToWebView(getApplicationContext(), oneurl);
							jibenwebView.loadUrl(oneurl);
							// Asks for account data again, but getUerData sends the request only
							// if the username view is still empty.
							getUerData();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.printStackTrace(e);
			}
		}
		
		public WebView getWebView() {
			return mPullToRefreshWebViewJ.getRefreshableView();
		}
	}
	
	/**
	 * Finance tab. It fills caiwuWebView and mPullToRefreshWebViewC, with the same refresh flow as
	 * the basic tab.
	 */
	class CaiWuPagerView extends TabPagerView{
		public CaiWuPagerView(Context context, int layoutResID) {
			super(context, layoutResID);
		}
		
		@Override
		public void setViewsProperty() {
			try {
				mPullToRefreshWebViewC = (PullToRefreshWebView)mView.findViewById(R.id.pull_refresh_webview);
				caiwuWebView=getWebView();
				caiwuWebView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						twourl=url;
						return super.shouldOverrideUrlLoading(view, url);
					}
					
					@Override
					public void onPageFinished(WebView view, String url) {
						closeDialog(Process_Dialog);
						if (mPullToRefreshWebViewC.getMode() == Mode.DISABLED) {
							mPullToRefreshWebViewC.setMode(Mode.PULL_FROM_START);
						}
					}
				});
				
				caiwuWebView.getSettings().setJavaScriptEnabled(true);
				caiwuWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				
				mPullToRefreshWebViewC.setOnRefreshListener(new OnRefreshListener<WebView>() {
					@Override
					public void onRefresh(PullToRefreshBase<WebView> refreshView) {
						if(!Utility.CheckNetwork(getApplication())){
							ToastBasic.showToast(R.string.no_active_network);
							refreshView.onRefreshComplete(100);
						}else{
							Utility.appendCookieToWebView(getApplicationContext(), twourl);
							caiwuWebView.loadUrl(twourl);
							getUerData();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.printStackTrace(e);
			}
		}
		
		public WebView getWebView() {
			return mPullToRefreshWebViewC.getRefreshableView();
		}
	}
	
	/**
	 * Product tab. The host check runs before twourl-style recording and before the network check,
	 * so outside links open even when offline.
	 */
	class ShangPinPagerView extends TabPagerView{
		public ShangPinPagerView(Context context, int layoutResID) {
			super(context, layoutResID);
		}
		
		@Override
		public void setViewsProperty() {
			try {
				mPullToRefreshWebViewS = (PullToRefreshWebView)mView.findViewById(R.id.pull_refresh_webview);
				shangpinWebView=getWebView();
				shangpinWebView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						if (openOutsideIfForeign(url)) {
							return true;
						}
						// Recorded before the network check, so a URL blocked offline becomes the
						// target of the next refresh.
						threeurl=url;
						if(!Utility.CheckNetwork(getApplication())){
							ToastBasic.showToast(R.string.no_active_network);
							return true;
						}
						return super.shouldOverrideUrlLoading(view, url);
					}
					
					@Override
					public void onPageFinished(WebView view, String url) {
						closeDialog(Process_Dialog);
						if (mPullToRefreshWebViewS.getMode() == Mode.DISABLED) {
							mPullToRefreshWebViewS.setMode(Mode.PULL_FROM_START);
						}
					}
				});
				shangpinWebView.getSettings().setJavaScriptEnabled(true);
				shangpinWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				// The page script reaches the bridge as "javatojs", and it is only added on API 17
				// and later. On older devices the page finds no such object.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) shangpinWebView.addJavascriptInterface(new DemoJavaScriptInterface(), "javatojs");
				mPullToRefreshWebViewS.setOnRefreshListener(new OnRefreshListener<WebView>() {
					@Override
					public void onRefresh(PullToRefreshBase<WebView> refreshView) {
						if(!Utility.CheckNetwork(getApplication())){
							ToastBasic.showToast(R.string.no_active_network);
							refreshView.onRefreshComplete(100);
						}else{
							Utility.appendCookieToWebView(getApplicationContext(), threeurl);
							shangpinWebView.loadUrl(threeurl);
							getUerData();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.printStackTrace(e);
			}
		}
		
		public WebView getWebView() {
			return mPullToRefreshWebViewS.getRefreshableView();
		}
	}
	/**
	 * Script bridge for the product page. Each method posts its work to handler so it runs on the
	 * main thread. Each then checks the network, then the login, and only then starts a screen
	 * with a KeChengData passed under "kcData".
	 */
	final class DemoJavaScriptInterface {
		public void onKcDingGouAction(
				final String productid,final String priceid,final String teacherid){
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if(!Utility.CheckNetwork(getApplication())){
							ToastBasic.showToast(R.string.no_active_network);
						}else if (!Utility.isLogin()) {
							onNoLoginAction();
						}else{
							Bundle bundle=new Bundle();
							// Only product, price and teacher ids are set; the order screen reads
							// them from the "kcData" extra.
							KeChengData mKcData=new KeChengData();
							mKcData.setProductid(productid);
							mKcData.setPriceid(priceid);
							mKcData.setTeacherid(teacherid);
							bundle.putSerializable("kcData", mKcData);
							Intent intent = new Intent(PXGeRenActivity.this, PXDingGouWebActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
							overridePendingTransition(0, 0);
						}	
					} catch (Exception e) {
						e.printStackTrace();
						DebugLog.printStackTrace(e);
					}
				}
			});
		}
		
		/**
		 * Opens the workspace screen with just the teacher id and name filled in.
		 */
		public void onKcTeacherAction(final String teacherid,final String teachername){
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if(!Utility.CheckNetwork(getApplication())){
							ToastBasic.showToast(R.string.no_active_network);
						}else if (!Utility.isLogin()) {
							onNoLoginAction();
						}else{
							Bundle bundle=new Bundle();
							KeChengData mKcData=new KeChengData();
							mKcData.setTeacherid(teacherid);
							mKcData.setTeachername(teachername);
							bundle.putSerializable("kcData", mKcData);
							Intent intent = new Intent(PXGeRenActivity.this, PXGongZuoShiActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
							overridePendingTransition(0, 0);
						}	
					} catch (Exception e) {
						e.printStackTrace();
						DebugLog.printStackTrace(e);
					}
				}
			});
		}
		
		/**
		 * Passes all eight string arguments unchanged into KeChengData for the workspace screen.
		 * Unlike the teacher action, it fills class, type and progress fields too.
		 */
		public void onKcClassAction(final String  type,final String  teachername,final String  teacherid,final String classid,
				final String productid,final String priceid,final String id,final String isover){
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if(!Utility.CheckNetwork(getApplication())){
							ToastBasic.showToast(R.string.no_active_network);
						}else if (!Utility.isLogin()) {
							onNoLoginAction();
						}else{
							Bundle bundle=new Bundle();
							KeChengData mKcData=new KeChengData();
							mKcData.setId(id);
							mKcData.setIsover(isover);
							mKcData.setProductid(productid);
							mKcData.setPriceid(priceid);
							mKcData.setTeacherid(teacherid);
							mKcData.setType(type);
							mKcData.setTeachername(teachername);
							mKcData.setClassid(classid);
							bundle.putSerializable("kcData", mKcData);
							Intent intent = new Intent(PXGeRenActivity.this, PXGongZuoShiActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
							overridePendingTransition(0, 0);
						}	
					} catch (Exception e) {
						e.printStackTrace();
						DebugLog.printStackTrace(e);
					}
				}
			});
		}
	}
	
	/**
	 * Sends the account request only when the username text is empty and a user is known. Once
	 * setUser has filled the name, refreshes send no more requests. An id of null or "0" skips the
	 * request, and a non-numeric id throws NumberFormatException to the caller.
	 */
	void getUerData(){

		if(px_username.getText().toString().equals("") && Utility.userinfo != null) {
			String useridString = Utility.userinfo.getUserid();
			if(useridString == null) {
				useridString = "0";
			}
			long userid = Long.parseLong(useridString);
			if (userid != 0) {
				ActivityRequestContext arc_user = SystemRequestCommand.getChiefContext(
						R.string.COMMAND_USERACCOUNT, userid);
				addRequestToRequestCache(arc_user);
			}
		}
	}
	
	/**
	 * Returns false only for the training host; any other URL is handed to ACTION_VIEW. A URL with
	 * no host, such as one without "//", also has a null host and goes outside. When no app can
	 * open it, the error is logged and true is still returned, so the WebView does not load it
	 * either.
	 */
	private boolean openOutsideIfForeign(String url) {
		Uri uri = Uri.parse(url);
		if ("api.training.example".equals(uri.getHost())) {
			return false;
		}
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (Exception e) {
			DebugLog.printStackTrace(e);
		}
		return true;
	}
	
	/**
	 * Marks the login as started from this screen by putting LOGIN_TAG into Utility.loginType,
	 * then logs the same analytics event used in setViewsProperty.
	 */
	private void onNoLoginAction() {
		Utility.loginType = LOGIN_TAG;
		Intent intent=new Intent();
		intent.setClass(PXGeRenActivity.this, LoginMobActivity.class);
		startActivity(intent);
		MobclickAgent.onEvent(getApplicationContext(),getString(R.string.click_login_from_px));
	}
	
	/**
	 * Fills the header texts from account data. Concatenating with "" shows a null field as
	 * "null". A remainamount of 12.5 shows "账户余额12.5元", and a viewcount of 3 shows "已学3节课". A null
	 * userData throws inside the try and is only logged.
	 */
	public void setUser(UserData userData) {
		try {
			px_username.setText(userData.getUsername()+"");
			px_remainamount.setText("账户余额"+userData.getRemainamount()+"元");
			px_phone.setText(userData.getPhone()+"");
			px_viewcount.setText("已学"+userData.getViewcount()+"节课");
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}

	
	/**
	 * On tab 0 or tab 2, Back first goes back inside the WebView while it has history and is not
	 * on its base page. Otherwise the activity handles Back. Tab 1 always leaves.
	 */
	@Override
	public void onBackPressed() {
		//回退到上一次浏览
		if (mViewPager.getCurrentItem() == 0 && jibenwebView.canGoBack() && !jibenwebView.getUrl().startsWith("http://api.training.example/myinfo.aspx")) {
			jibenwebView.goBack();
			// Only tab 0 updates its reload URL after going back. Tab 2 leaves threeurl at the
			// page it came from.
			oneurl = jibenwebView.getOriginalUrl();
		}else if (mViewPager.getCurrentItem() == 2 && shangpinWebView.canGoBack() && !shangpinWebView.getUrl().startsWith("http://api.training.example/myproduct.aspx")) {
			shangpinWebView.goBack();
		}else{
			super.onBackPressed();
		}
	}
}
