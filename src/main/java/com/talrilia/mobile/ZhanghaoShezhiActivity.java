/*
 * Account settings screen that shows whether the user is logged in to the app and whether two
 * weibo accounts are bound, and lets the user log in, log out, bind or unbind. setViewsProperty
 * looks up the views and attaches click handlers. onResume then redraws all three states, so the
 * display is current after returning from the bind screen. Binding state for type 0 (Sina) and
 * type 1 (Tencent) comes from whether SharedPreferencesManager holds a token for that type. Logout
 * and unbind each ask for confirmation in a dialog, clear the stored data, and redraw the affected
 * row.
 */
package com.talrilia.mobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.StatInfo;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.MyStockManager;
import com.talrilia.mobile.data.entity.ProfitManager;
import com.talrilia.mobile.data.entity.RequestManager;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.event.impl.GridEventImpl;
import com.talrilia.mobile.util.FavNewsUtils;
import com.talrilia.mobile.util.ThemeUtils;

/**
 * 账号设置
 */
public class ZhanghaoShezhiActivity extends SystemBasicActivity{

	/*******tag 控件定义********/
	private ImageView backimg;
	private TextView toptext;
	
	//名称文字
	private TextView uNameTitleTv;
	
	/**
	 * Row for the app account; tapping it opens the login screen only while the user is not logged
	 * in.
	 */
	private LinearLayout talriliaLoginLayout;
	private TextView uNameTv;
	/**
	 * Used as the logout button; refreshTalriliaLoginState makes it visible only while logged in.
	 */
	private TextView logoutIv;
	
	/**
	 * Header above the two weibo rows; onNightModeChange looks it up again by id to theme it.
	 */
	private TextView weiboTv;
	private ImageView sinaLogoIv;
	private TextView  sinaNameTv;
	private TextView  sinaBindTv;
	
	private ImageView txLogoIv;
	private TextView  txNameTv;
	private TextView  txBindTv;
	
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
	public String setLayoutName() {
		return "zhanghaoshezhi_layout";
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getZhanghaoShezhiInterface();
	}
	
	@Override
	public void onNightModeChange(boolean isNightMode){
		super.onNightModeChange(isNightMode);
		
		findViewById(R.id.zhanghaoshezhi_layout).setBackgroundColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_APP_BG, isNightMode));		
		
		// All three rows share the same themed edit-text background, chosen by the current
		// night-mode flag.
		int editRes = ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_EDITTEXT_BG, isNightMode);
		findViewById(R.id.talriliaLoginLayout).setBackgroundResource(editRes);
		findViewById(R.id.sinaBindLayout).setBackgroundResource(editRes);
		findViewById(R.id.txBindLayout).setBackgroundResource(editRes);
		
		final TextView	weiboTv = (TextView) findViewById(R.id.weiboTv);
		weiboTv.setTextColor(ThemeUtils.getColor(getResources(), ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_TITLE, isNightMode));
		weiboTv.setBackgroundColor(ThemeUtils.getColor(getResources(), ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_BG, isNightMode));
		
		
		// This relies on setViewsProperty having already assigned logoutIv.
		logoutIv.setBackgroundColor(ThemeUtils.getColor(getResources(), ThemeUtils.COLOR_KEY_RED_BTN_BG, isNightMode));
	}
	

	@Override
	public void setViewsProperty() {
		/*******tag 头部顶栏********/
		backimg = (ImageView)findViewById(R.id.backimg);
		backimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		/*******tag 设置面板********/
		talriliaLoginLayout = (LinearLayout)viewHashMapObj.get("talriliaLoginLayout");
		uNameTitleTv     = (TextView)viewHashMapObj.get("uNameTitleTv");
		uNameTv     = (TextView)viewHashMapObj.get("uNameTv");
		logoutIv     = (TextView)viewHashMapObj.get("logoutIv");
		
		weiboTv = (TextView)viewHashMapObj.get("weiboTv");
		sinaLogoIv = (ImageView)viewHashMapObj.get("sinaLogoIv");
		sinaNameTv =  (TextView)viewHashMapObj.get("sinaNameTv");
		sinaBindTv =  (TextView)viewHashMapObj.get("sinaBindTv");
		
		txLogoIv = (ImageView)viewHashMapObj.get("txLogoIv");
		txNameTv =  (TextView)viewHashMapObj.get("txNameTv");
		txBindTv =  (TextView)viewHashMapObj.get("txBindTv");
		
		talriliaLoginLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//登录页面
				if(!Utility.isLogin()){
					// loginType is set before navigating so the login screen can read it. This
					// screen then finishes, so after login it is not resumed from the back stack.
					Utility.loginType = 2;
					moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
					 finish();
				}
			}
		});
		
		logoutIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showLogoutDialog();
			}
		});
		
		//0: 新浪微博
		sinaBindTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBindAction(0);
			}
		});
		
		//1: 腾讯微博
		txBindTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBindAction(1);
			}
		});
	}

	@Override
	public void clearData() {
	}

	//刷新登录状态
	private void refreshTalriliaLoginState(){
		// Shows the stored username with the logout button when logged in. Otherwise it shows the
		// not-logged-in text and hides the button, keeping its space with INVISIBLE.
		if(Utility.isLogin()){
			uNameTv.setText(Utility.userinfo.getUsername());
			logoutIv.setVisibility(View.VISIBLE);
		}else{
			uNameTv.setText("未登录（同步自选股）");
			logoutIv.setVisibility(View.INVISIBLE);
		}
	}
	
	//注销
	private void showLogoutDialog(){
		 	AlertDialog.Builder builder = new AlertDialog.Builder(this);
 	        builder.setMessage(R.string.loginout_tip);
 	        builder.setTitle("提示");
 	        // Only the confirm button leads to doLogout; cancel just closes the dialog.
 	        builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
 	            public void onClick(DialogInterface dialog, int which) {
 	                dialog.dismiss();
 	                doLogout();
 	            }

 	        });
 	        builder.setNegativeButton("取 消", new DialogInterface.OnClickListener() {
 	            public void onClick(DialogInterface dialog, int which) {
 	                dialog.dismiss();
 	            }
 	        });
 	        builder.create().show();
	}
	
	/**
	* 功能：执行登出业务
	*/
	private void doLogout()
	{
		
		FavNewsUtils.clearFavNews();
		// The id and name are copied into final locals before userinfo is set to null further
		// down. The background thread sends them with the "disabled"/"offline" push state, and
		// StatInfo records a logout for the same user. If userinfo is already null, both steps are
		// skipped and only local data is cleared.
		if (Utility.userinfo != null)
		{
			final String uId = Utility.userinfo.getUserid();
			final String uName = Utility.userinfo.getUsername();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					Utility.requestHuaWeiCLHPush(uId, uName, Utility.tmid, "disabled", "offline");
			}
			}
			).start();
			StatInfo.startUserState(this.getApplicationContext(), uId, StatInfo.LOGIN_STATE_OUT);
			
		}
		//删除cookie
		CookieSyncManager.createInstance(this.getApplicationContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		cookieManager.removeSessionCookie();
		cookieManager.setAcceptCookie(true);
		CookieSyncManager.getInstance().sync();
		
		// The stored user info and the in-memory user are cleared before the login row is redrawn,
		// so the row shows the logged-out state.
		new SharedPreferencesManager().clearSharedPreferences("user_info");
		Utility.userinfo=null;
		
		RequestManager.requestMyStockManger(this, "all", 0);
		// Both recent-stock lists are emptied in memory and their saved values overwritten with
		// empty strings, under their two keys.
		Utility.shareStockRecent.clear();
		Utility.saveStockRecent(this, "ZXG_201609", "");
		Utility.stockCodeRecent.clear();
		Utility.saveStockRecent(this, "NewBrowse", "");
		MyStockManager.clear();
		ProfitManager.clear();
		
		// Flag left for GridEventImpl to act on; the screen's own login row is refreshed right
		// after.
		GridEventImpl.isClearZXG = true;
		refreshTalriliaLoginState();
	
	}
	
	/**
	 * Sina row: bound shows the "blinded" logo, the stored weibo username and the unbind label;
	 * unbound shows the other logo, empty name and the bind label.
	 */
	private void refreshSinaBindState(){
		final int type = 0;
		final boolean isBind = SharedPreferencesManager.isHaveToken(this, type);
		if(isBind){
			sinaLogoIv.setBackgroundResource(R.drawable.weibo_sina_blinded); 
			sinaNameTv.setText(SharedPreferencesManager.readWeiboUserName(this, type));
			sinaBindTv.setText("解绑");
		}else{
			sinaLogoIv.setBackgroundResource(R.drawable.weibo_sina_unblinded); 
			sinaNameTv.setText("");
			sinaBindTv.setText("绑定");
		}
	}
	
	/**
	 * Same as refreshSinaBindState, for type 1 with the Tencent drawables.
	 */
	private void refreshTxBindState(){
		final int type = 1;
		final boolean isBind = SharedPreferencesManager.isHaveToken(this, type);
		if(isBind){
			txLogoIv.setBackgroundResource(R.drawable.weibo_tx_blinded);
			txNameTv.setText(SharedPreferencesManager.readWeiboUserName(this, type));
			txBindTv.setText("解绑");
		}else{
			txLogoIv.setBackgroundResource(R.drawable.weibo_tx_unblinded);
			txNameTv.setText("");
			txBindTv.setText("绑定");
		}
	}
	
	/**
	 * With a stored token the tap asks to unbind. Without one it opens WeiboShareLoginActivity
	 * with the type in the "type" extra; onResume redraws the row on return.
	 */
	private void onBindAction(int type){
		final boolean isBind = SharedPreferencesManager.isHaveToken(this, type);
		if(isBind){
			showUnBindDialog(type);
		}else{
			Intent intent = new Intent();
	    	intent.setClass(this, WeiboShareLoginActivity.class);
	    	Bundle bundle = new Bundle();
	    	bundle.putInt("type", type);
	    	intent.putExtras(bundle);
	    	startActivity(intent);
	    	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
	
	private void showUnBindDialog(final int type){
		 	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 	// For types other than 0 or 1 the message is only the common prefix.
		 	String tips = "确定要注销";
		 	if(type==0){
		 		tips += "新浪微博帐号吗？";
		 	}else if(type==1){
		 		tips += "腾讯微博帐号吗？";
		 	}
 	        builder.setMessage(tips);
 	        builder.setTitle("提示");
 	        builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
 	            public void onClick(DialogInterface dialog, int which) {
 	                dialog.dismiss();
 	               unBind(type);
 	            }

 	        });
 	        builder.setNegativeButton("取 消", new DialogInterface.OnClickListener() {
 	            public void onClick(DialogInterface dialog, int which) {
 	                dialog.dismiss();
 	            }
 	        });
 	        builder.create().show();
	}
	
	private void unBind(int type){
		// The stored share data for the type is cleared first, so the refresh that follows finds
		// no token. For type 0 all WebView cookies are removed as well.
		SharedPreferencesManager.clearWeiboShare(this, type);
		if(type==0){
	        refreshSinaBindState();
	        //清除cookie
	        CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
		}else if(type==1){
			refreshTxBindState();
		}
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Redrawn on every resume, which covers returning from the bind screen.
		refreshTalriliaLoginState();
		refreshSinaBindState();
		refreshTxBindState();
	}
}
