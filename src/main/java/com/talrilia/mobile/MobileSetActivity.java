/*
 * Drives a settings screen. setViewsProperty binds the rows and hands each of them to one click
 * listener, which opens other screens, clears the cache or flips the news-push switch. The push
 * state lives in the static Util.isOpenPush and in shared-preferences slot 0. A toggle writes
 * both, then requestHuawei sends the push requests on a worker thread. On a non-200 state or an
 * exception it posts CHANGESB to the handler built in the constructor, and that handler resets the
 * flag, the image and the preference. Cache clearing also runs on a thread and reports through
 * mHandler: 0 shows the progress dialog, 1 resets the label and closes it.
 */
package com.talrilia.mobile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fedorvlasov.lazylist.ImageLoader;
import com.talrilia.mobile.acivity.adapter.BasicImageLoader;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.com.ResourceManagerUtils;
import com.talrilia.mobile.com.data.request.ClHPushPackage;
import com.talrilia.mobile.com.data.request.NewsHuaweiPushPackage;
import com.talrilia.mobile.data.entity.HistroySearchTool;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.network.Network;
import com.talrilia.mobile.util.FileUtils;
import com.talrilia.mobile.util.PushStatistics;
import com.talrilia.mobile.util.ToastBasic;
import com.talrilia.mobile.util.Util;
import com.talrilia.ui.component.RoundImageView;
import com.umeng.analytics.MobclickAgent;

/**
 * 手机设置类
 **/
public class MobileSetActivity extends SystemMenuBasicActivity implements
		View.OnClickListener {
	public LinearLayout aboutLinear;
	 
	public LinearLayout setLinear;
	
	/**
	 * Message code the requestHuawei worker posts to handler when a push request fails, carrying
	 * the requested state under "currentalert".
	 */
	private final int CHANGESB = 201;


	private TextView huancun_sizeText;
	private RelativeLayout qingli_huancun1;// 清理缓存
	private RelativeLayout Information_font_size;// 资讯字体设置
	private RelativeLayout xinshou_guide;//新手引导
	private RelativeLayout wode_shoucang_parent;//我的收藏
	
	private RelativeLayout  trade_centerLinear;//交易中心 
	public RelativeLayout back;
	private RelativeLayout pingfen;
	private ImageView push_onoff;
	
	private RelativeLayout pushset; 
	private RelativeLayout imprint;
	public BasicImageLoader imageLoader; 
	private LinearLayout mine_login_ll; 
	public TextView mine_login;

	public TextView mine_register;
	
	private TextView acount_nameText;

	private RoundImageView avatar;
	
	private Intent intent;
	
	@Override
	public String setLayoutName() {
		// This screen's layout name comes first, joined by a comma to whatever the base class
		// returns.
		return "mobileset_layout," + super.setLayoutName();
	}
	private RelativeLayout mine_push;///////推送
	
@Override
	public void onNightModeChange(boolean b) {
	super.onNightModeChange(b);
	}
	private ImageLoader mImageLoader;
	private Toast toast=null;
	/**
	 * Created on the first call and reused afterwards, so every avatar load in this activity goes
	 * through one loader.
	 */
	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader(this);
		}
		return mImageLoader;
}
	
/**
 * 刷新 TalriliaLogin 状态 
 */
private void refreshTalriliaLoginState() { 
		// When logged in, the name is shown and the login/register row is hidden. The avatar URL
		// has "96.jpg" swapped for "79.jpg", so "a_96.jpg" loads as "a_79.jpg", with live_red as
		// the placeholder. An empty URL, or being logged out, shows mine_head instead.
		if (Utility.isLogin()) {
			acount_nameText.setText(Utility.userinfo.getUsername());
			mine_login_ll.setVisibility(View.GONE);
			acount_nameText.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(Utility.userinfo.getAvatarUrl())){
				getImageLoader().DisplayImage(Utility.userinfo.getAvatarUrl().replace("96.jpg", "79.jpg"), avatar, R.drawable.live_red);
			}else{
				avatar.setImageDrawable(getResources().getDrawable(R.drawable.mine_head));
			} 
		} else {
			mine_login_ll.setVisibility(View.VISIBLE);
			acount_nameText.setVisibility(View.GONE);
			avatar.setImageDrawable(getResources().getDrawable(R.drawable.mine_head));
		} 
}

	@Override
	@SuppressLint("ShowToast")
	public void setViewsProperty() {
		// Set before calling the base so the value is already in place while the base's
		// setViewsProperty runs.
		super.isneedchangemenubg = true;
		super.setViewsProperty();
		// Every view field used by clickListener and refreshTalriliaLoginState stays null until
		// these lookups run.
		mine_login_ll = (LinearLayout) findViewById(R.id.mine_login_ll);
		mine_login = (TextView) findViewById(R.id.mine_login);
		mine_register = (TextView) findViewById(R.id.mine_register);
		acount_nameText = (TextView)findViewById(R.id.acount_name);
		avatar = (RoundImageView) findViewById(R.id.avatar);
		push_onoff = (ImageView) findViewById(R.id.push_onoff);
		mine_push = (RelativeLayout) findViewById(R.id.mine_push);////推送
		pingfen=(RelativeLayout) findViewById(R.id.pingfen);
		Information_font_size = (RelativeLayout) findViewById(R.id.Information_font_size);//资讯字体设置
		pushset=(RelativeLayout) findViewById(R.id.pushset);//推送设置		
		xinshou_guide=(RelativeLayout) findViewById(R.id.xinshou_guide);//新手引导
		imprint=(RelativeLayout) findViewById(R.id.imprint);//版本说明
		qingli_huancun1 = (RelativeLayout) findViewById(R.id.qingli_huancun1);// 清理缓存 
		trade_centerLinear =(RelativeLayout) findViewById(R.id.trade_centerLinear);//交易中心 
		wode_shoucang_parent = (RelativeLayout)findViewById(R.id.wode_shoucang_parent);//我得收藏
		huancun_sizeText = (TextView) findViewById(R.id.huancunsize);//缓存大小
		
		avatar.setOnClickListener(clickListener);
		mine_login.setOnClickListener(clickListener);
		mine_register.setOnClickListener(clickListener);
		mine_push.setOnClickListener(clickListener);////推送监听器
		qingli_huancun1.setOnClickListener(clickListener);// 清理缓存
		trade_centerLinear.setOnClickListener(clickListener);//交易中心 
		wode_shoucang_parent.setOnClickListener(clickListener);
		Information_font_size.setOnClickListener(clickListener);
		pushset.setOnClickListener(clickListener); 
		push_onoff.setOnClickListener(clickListener);
		pingfen.setOnClickListener(clickListener);
		xinshou_guide.setOnClickListener(clickListener);//新手引导
		imprint.setOnClickListener(clickListener);//版本说明
		
		// The size is computed once here; after a clear, mHandler overwrites it with "0M".
		huancun_sizeText.setText(calHuanCunSize()); //初始化缓存
		// One toast is kept for the no-network message and passed to Util.toastCancel before each
		// show, so repeated taps reuse it.
		toast=Toast.makeText(this, getText(R.string.networkInfo).toString(),Toast.LENGTH_SHORT);
		// Loads the persisted push flag from slot 0 into the shared static flag that the switch
		// and requestHuawei read.
		Util.isOpenPush = SharedPreferencesManager.readNewsPushFlag(this, 0);
	}

	/**
	 * Dispatches on the clicked view's id; any id not listed reaches default and does nothing.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.i("huancun",v.getId()+"");
			switch (v.getId()) {
			case R.id.wode_shoucang_parent://我得收藏
				moveNextActivity(WodeShoucangActivity.class, null, Utility.IMAGE_MOVETYPE);
				break;		
			case R.id.avatar:// 头像设置
				moveNextActivity(ZhanghaoShezhiActivity.class, null, Utility.IMAGE_MOVETYPE);
				break;
			case R.id.mine_login:// 登陆 
				// Login and register open the same activity; only the boolean extra key differs
				// between the two cases.
				intent = new Intent(MobileSetActivity.this,LoginMobActivity.class); 
				intent.putExtra("toLogin", true); 
				startActivity(intent);
				break;
			case R.id.mine_register:// 注册
				intent = new Intent(MobileSetActivity.this,LoginMobActivity.class); 
				intent.putExtra("toRegister", true); 
				startActivity(intent);
				break;	
			case R.id.mine_push:// 推送
				moveNextActivity(LishiTuisongActivity.class, null, Utility.IMAGE_MOVETYPE);
				break;		
			case R.id.trade_centerLinear://交易中心 
				moveNextActivity(TradeHomeActivity.class, null,
						Utility.IMAGE_MOVETYPE);
				break;
			case R.id.qingli_huancun1:// 清理缓存
				Log.i("huancun","====");
				// Clearing starts only from the positive button; the negative button just
				// dismisses the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(MobileSetActivity.this);
					builder.setTitle("提示");	
					builder.setMessage("确认清理缓存内容？");
					builder.setPositiveButton("确 定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface com,
									int which) {
								onDelCacheFileAction();
							}
					});
					builder.setNegativeButton("取 消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface com,int which) {
								com.dismiss();
							}
					});
				    builder.create().show();			
				break;
			case R.id.Information_font_size://新闻字体大小
				moveNextActivity(NewsFontSettingActivity.class, null,
						Utility.DEFAULT_MOVETYEP);	
				break;
			// The switch image shows the current Util.isOpenPush until the network check passes,
			// and then the flag and image are toggled. With no network it returns before anything
			// is written or sent.
			case R.id.push_onoff:
				push_onoff.setImageResource(Util.isOpenPush ? R.drawable.mine_slip_on : R.drawable.mine_slip_off);
				if(!Util.isNetworkConnected()){
					Util.toastCancel(toast);
					toast.show();
					push_onoff.setImageResource(Util.isOpenPush ? R.drawable.mine_slip_on : R.drawable.mine_slip_off);
					return;
				}
				Util.isOpenPush = !Util.isOpenPush;
				push_onoff.setImageResource(Util.isOpenPush ? R.drawable.mine_slip_on : R.drawable.mine_slip_off);
			//写入 Sharedpreferences
				SharedPreferencesManager.writeNewsPushFlag(MobileSetActivity.this, 0, Util.isOpenPush);
				// The remote request goes out only when Utility.tmid is non-null; otherwise only
				// the local flag and preference change.
				if(Utility.tmid!=null&&Util.isOpenPush)
				{
					requestHuawei("enabled"); 
				}
				else if(Utility.tmid!=null&&!Util.isOpenPush)
				{
					requestHuawei("disabled");
				}
				break;
			case R.id.pingfen://评分

				// Opens the store page through a market: URI. If startActivity throws, for example
				// when no app handles that URI, it falls back to UserRemarkActivity. Both paths
				// save the user-remark flag as false.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.talrilia.mobile")); 
					startActivity(intent);
					Utility.saveUserRemarkFlag(ResourceManagerUtils.getActivity(), false);
				} catch (Exception e) { 
					moveNextActivity(UserRemarkActivity.class,null,Utility.DEFAULT_MOVETYEP);
					Utility.saveUserRemarkFlag(ResourceManagerUtils.getActivity(), false);
				}
			break;
			case R.id.xinshou_guide://新手引导
				// Passes false as the second argument where the other cases pass null.
				moveNextActivity(NewbieGuideActivity.class, false,
						Utility.DEFAULT_MOVETYEP);
				break;
			case R.id.imprint://版本说明
				moveNextActivity(VersionExplainActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A Handler built without a looper binds to the thread that constructs the activity, the main
	 * thread, so handleMessage may touch views posted from the clearing thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showDialog(Process_Dialog);
				break;
			case 1:
				((TextView) findViewById(R.id.huancunsize)).setText("0M");
				closeDialog(Process_Dialog);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The worker clears search history, the in-memory recent-stock list, the saved "NewBrowse"
	 * entry and the cache files. Exceptions are swallowed, so message 1 is always sent and the
	 * dialog closes even if a step fails.
	 */
	private void onDelCacheFileAction() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Shows the dialog before any deletion starts.
				mHandler.sendEmptyMessage(0);
				try {
					//清除历史访问
					HistroySearchTool.clear(MobileSetActivity.this);
					Utility.getInstance().stockRecent.clear();
					Utility.saveStockRecent(MobileSetActivity.this, "NewBrowse", "");
					FileUtils.delCacheFiles();
				} catch (Exception e) {					
				}
				// The 500 ms delay keeps the dialog up at least that long, even when clearing
				// finishes instantly.
				mHandler.sendEmptyMessageDelayed(1, 500);
			}
		}).start();
	}

	/**
	 * getNewBrowseSize returns 0 on any exception, so a failed read only lowers the total instead
	 * of failing the label.
	 */
	private String calHuanCunSize() {
		double histroySize = (double)HistroySearchTool.getHistroySearchDataSize(this);
		double newBrowseSize = getNewBrowseSize();
		// The history and recent-browse sizes are bytes and are turned into kilobytes here;
		// FileUtils.getCacheFilesSize() is already in kilobytes.
		double sumSize = (histroySize+newBrowseSize)/1024+FileUtils.getCacheFilesSize();		
		// Dividing the kilobyte total by 1024 gives megabytes, shown with an "M" suffix.
		// Multiplying by 100 before rounding and dividing by 100 after keeps two decimals. For
		// example, 2048000 bytes gives 1.95.
		sumSize = (Math.round(sumSize*100/1024))/(double)100;
		return sumSize+"M";		
	}

	/**
	 * Counts the bytes of the serialized recent list in the platform default charset; any
	 * exception leaves the count at 0.
	 */
	private int getNewBrowseSize(){
		int sizeNum = 0;
		try {
			String NewBrowse = Utility.getStockRecent(Utility.getInstance().stockRecent);
			sizeNum = NewBrowse.getBytes().length;
		} catch (Exception e) { 			
		}		
		return sizeNum;
		
	}
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// Supplies the event interface the base activity uses for this screen.
		return EventInterfaceFactory.getMobileSetInterface();
	}
	/**
	 * The handler is built here so it exists before any requestHuawei worker can post to it.
	 */
	public MobileSetActivity() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				try {
					switch (msg.what) {
					// A true "currentalert" means an enable request failed, so the flag turns off;
					// false turns it back on. The static flag, the switch image and preference
					// slot 0 are updated together, and any exception is swallowed.
					case CHANGESB:
						Bundle bundle = new Bundle();
						bundle = msg.getData();
						boolean flag = bundle.getBoolean("currentalert");
						if (flag)
						{
							Util.isOpenPush = false;
							push_onoff.setImageResource(R.drawable.mine_slip_off);
							SharedPreferencesManager.writeNewsPushFlag(MobileSetActivity.this, 0, false); 
						}																										
						else
						{
							Util.isOpenPush = true;
							push_onoff.setImageResource(R.drawable.mine_slip_on);
							SharedPreferencesManager.writeNewsPushFlag(MobileSetActivity.this, 0, true); 
						}							
						break;

					}
				} catch (Exception e) {
				}
				super.handleMessage(msg);
			}
		};
	}
	/**
	 * Although this field is declared after the constructor, its null initializer runs before the
	 * constructor body, which then assigns the real handler.
	 */
	private Handler handler = null;
   @Override
public void onResume() {
	   super.onResume();
	   // Runs on every resume, so a login or logout done on another screen shows up on return.
	   refreshTalriliaLoginState();
	   // Only a logged-in user has a user id, so only then is the read-state request queued
	   // through addRequestToRequestCache.
	   if(Utility.isLogin()){
		   ActivityRequestContext wodetouguIsReadContext = SystemRequestCommand.getWodeTouGuIsReadContext(R.string.COMMAND_WODETOUGU_GETISREAD,Utility.userinfo.getUserid());
			addRequestToRequestCache(wodetouguIsReadContext);
	   }
	   
  }
   @Override
public void onPause() {
	super.onPause(); 
	MobclickAgent.onPause(this);
  }
	public void showRedDot(boolean flag) { 
		
	}
	/**
	 * Returns at once when CommonUtils.isNull reports the alert; otherwise the requests run on a
	 * new thread.
	 */
	private void requestHuawei(String alert) {
       if(CommonUtils.isNull(alert)){
    	   return;
       }
		final String f_alert=alert; 
		new Thread(new Runnable() {
			@Override
			public void run() {
				NewsHuaweiPushPackage news_pack=null;
				ClHPushPackage clh_pack=null;
				int result_news=-1;
				boolean currentalert=false;
				// "enabled" and "disabled" each build a news package, plus a ClH package when user
				// info exists ("active" or "offline"). Any other string builds neither, so
				// result_news stays -1 and the failure path runs.
				if("enabled".equals(f_alert)){
					currentalert=true;
					news_pack = new NewsHuaweiPushPackage(
							R.string.COMMAND_NEWS_HUAWEI_REGISTER, f_alert);
					if(Utility.userinfo!=null){
						clh_pack = new ClHPushPackage(R.string.COMMAND_CLHPUSH,Utility.userinfo.getUserid(),Utility.userinfo.getUsername(),Utility.tmid,"enabled","active");
					}
				}else if("disabled".equals(f_alert)){
					currentalert=false;
					news_pack = new NewsHuaweiPushPackage(
							R.string.COMMAND_NEWS_HUAWEI_REGISTER, f_alert);
					if(Utility.userinfo!=null){
						clh_pack = new ClHPushPackage(R.string.COMMAND_CLHPUSH,Utility.userinfo.getUserid(),Utility.userinfo.getUsername(),Utility.tmid,"disabled","offline");
					}
				}
  
				try { 
					if(news_pack!=null){
						Network.processPackage(news_pack);
						result_news=news_pack.getState(); 						
					} 
					// Defaults to 200 so that a missing ClH package, when there is no user info,
					// doesn't count as failure; success still needs a news state of 200.
					int result_clh=200;
					if(clh_pack!=null){
						Network.processPackage(clh_pack);
						result_clh=clh_pack.getState();		
					}
						// On success, the statistic code, AT0001 or AT0002, is chosen from the
						// current Util.isOpenPush rather than from f_alert.
						if (result_news == 200&&result_clh==200) {	
							
							ToastBasic.showToast("推送请求成功");
							if(Util.isOpenPush)
							{
								PushStatistics.getInstance().addStatistiscs("AT0001", Utility.PRODUCTID, Utility.DEVICEID, Utility.DEVICE, Utility.OS, Utility.DEVICEVERSION,Utility.getCurrentTime(),
									"switch on",MobileSetActivity.this);
							}
							else
							{
								PushStatistics.getInstance().addStatistiscs("AT0002", Utility.PRODUCTID, Utility.DEVICEID, Utility.DEVICE, Utility.OS, Utility.DEVICEVERSION,Utility.getCurrentTime(),
									"switch off",MobileSetActivity.this);
							}
						} else {   
							try {							
								ToastBasic.showToast("网络不稳定，请稍后再试");
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Asks the UI-thread handler to reset the switch to the opposite of
							// the requested state.
							Message message = handler.obtainMessage();
							message.what = CHANGESB;
							Bundle data = new Bundle();
							data.putBoolean("currentalert", currentalert); 
							message.setData(data);
							handler.sendMessage(message);	
						} 
				} catch (Exception e) {
					// An exception from either network call follows the same path as a non-200
					// state: toast, then CHANGESB.
					try {
						ToastBasic.showToast("网络不稳定，请稍后再试");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					Message message = handler.obtainMessage();
					message.what = CHANGESB;
					Bundle data = new Bundle();
					data.putBoolean("currentalert", currentalert); 
					message.setData(data);
					handler.sendMessage(message);	
				} 
			}
		}).start();
	}	
}
