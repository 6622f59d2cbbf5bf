/*
 * Lets the user turn three push-notification categories on or off with slip switches. Each
 * category's flag is stored under index 0, 1 or 2 through SharedPreferencesManager and mirrored in
 * a static flag: Util.isOpenPush, PushManager.isOpenPush_NOTICE or
 * PushManager.isOpenPush_ALERTSTOCK. setViewsProperty loads each stored flag into its switch and
 * installs a listener. When the network is up, the listener saves the new state and, if
 * Utility.tmid is set, sends a server request. The first switch goes through requestHuawei, which
 * runs two network packages on a worker thread; on failure it posts a CHANGESB message so the
 * handler flips the switch and stored flag back. The other two switches hand their request to
 * PushManager.requestPush.
 */
package com.talrilia.mobile;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.com.data.request.ClHPushPackage;
import com.talrilia.mobile.com.data.request.NewsHuaweiPushPackage;
import com.talrilia.mobile.data.entity.PushManager;
import com.talrilia.mobile.network.Network;
import com.talrilia.mobile.util.PushStatistics;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.ToastBasic;
import com.talrilia.mobile.util.Util;
import com.talrilia.ui.component.SlipButton;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置新消息推送
 * @name PushSetActivity
 */
public class PushSetActivity extends SystemBasicActivity{

	private RelativeLayout back;//返回
	private SlipButton newsSlipBtn;
	private SlipButton reportSlipBtn;
	private SlipButton alertSlipBtn;
	private TextView toptext;
	/**
	 * One Toast, built once with the network-info text, is reused by all three switches whenever a
	 * change is attempted without a connection.
	 */
	private Toast toast;
	
	@Override
	public String setLayoutName() {
		return "pushset_layout";
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public void onNightModeChange(boolean onNight) {
		super.onNightModeChange(onNight);
		Resources res = getResources();
		findViewById(R.id.pushsetLayout).setBackgroundColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_APP_BG, onNight));
		int[] pushset = {R.id.pushset1, R.id.pushset2, R.id.pushset3};
		for (int psId : pushset) {
			findViewById(psId).setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_ACCOUNT_SET_BOTTOM, onNight));
		}
		int[] pushsetTv = {R.id.pushsetTv1, R.id.pushsetTv2, R.id.pushsetTv3};
		for (int tvId : pushsetTv) {
			((TextView) findViewById(tvId)).setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_LISTVIEW_TEXT, onNight));
		}
		toptext.setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_TOP_TEXT, onNight));
	}
	@Override
	public void setViewsProperty() {
		//返回
		back = (RelativeLayout) viewHashMapObj.get("back");			
		back.setOnClickListener(backListener);
		toptext = (TextView)findViewById(R.id.toptext);
		toptext.setTextSize(Utility.stockTitleFontSize);
		LinearLayout ll_gonggaopush = (LinearLayout)findViewById(R.id.ll_gonggaopush);
		ll_gonggaopush.setVisibility(View.GONE);
		LinearLayout ll_gujiapush = (LinearLayout)findViewById(R.id.ll_gujiapush);
		ll_gujiapush.setVisibility(View.GONE);
		// PushManager is given this activity; the public getters at the end expose the report and
		// alert switches to code that holds this reference.
		PushManager.setActivity(PushSetActivity.this);
		toast = Toast.makeText(this, getText(R.string.networkInfo).toString(), Toast.LENGTH_SHORT);
		newsSlipBtn = (SlipButton) viewHashMapObj.get("newsSplitbutton");
		// Index 0 holds the first switch's flag. It is copied into the static Util.isOpenPush so
		// the listener, requestHuawei and the handler all read and write one shared value.
		Util.isOpenPush = SharedPreferencesManager.readNewsPushFlag(this, 0);
		newsSlipBtn.setCheck(Util.isOpenPush);
		newsSlipBtn.SetOnChangedListener(
			new SlipButton.OnChangedListener() {
				public void OnChanged(boolean CheckState) {
					// With no network nothing is saved. The toast is shown and the switch is set
					// back to the last stored flag, so a flip made while offline is undone at
					// once.
					if(!Util.isNetworkConnected()){
						Util.toastCancel(toast);
						toast.show();
						newsSlipBtn.setCheck(Util.isOpenPush);
					}else{
						// The flag is saved before any server reply. If the request later fails,
						// the CHANGESB handler writes the opposite value back.
						Util.isOpenPush =  CheckState;
						SharedPreferencesManager.writeNewsPushFlag(PushSetActivity.this, 0, Util.isOpenPush);
						// When Utility.tmid is null, the new flag is only saved locally and no
						// request is sent.
						if(Utility.tmid != null &&  Util.isOpenPush){//推送开
							requestHuawei("enabled");
						}else if(Utility.tmid != null && !Util.isOpenPush){//推送关
							requestHuawei("disabled");
						}
					}
				}
			});
		
		reportSlipBtn = (SlipButton) viewHashMapObj.get("reportSplitbutton");
		// Same pattern as the first switch, but with index 1 and PushManager.isOpenPush_NOTICE.
		// The request goes through PushManager.requestPush with the same index rather than
		// requestHuawei, so this activity's handler is not involved.
		PushManager.isOpenPush_NOTICE = SharedPreferencesManager.readNewsPushFlag(this, 1);
		reportSlipBtn.setCheck(PushManager.isOpenPush_NOTICE);
		reportSlipBtn.SetOnChangedListener(
			new SlipButton.OnChangedListener() {
				public void OnChanged(boolean CheckState) {
					if(!Util.isNetworkConnected()){
						Util.toastCancel(toast);
						toast.show();
						reportSlipBtn.setCheck(PushManager.isOpenPush_NOTICE);
					}else{
						PushManager.isOpenPush_NOTICE =  CheckState;
						SharedPreferencesManager.writeNewsPushFlag(PushSetActivity.this, 1, PushManager.isOpenPush_NOTICE);
						if(Utility.tmid != null &&  PushManager.isOpenPush_NOTICE){//推送开
							PushManager.requestPush("enabled", 1);
						}else if(Utility.tmid != null && !PushManager.isOpenPush_NOTICE){//推送关
							PushManager.requestPush("disabled", 1);
						}
					}
				}
			});
		
		alertSlipBtn = (SlipButton) viewHashMapObj.get("alertSplitbutton");
		// Index 2 and PushManager.isOpenPush_ALERTSTOCK follow the same save-then-request steps as
		// the report switch.
		PushManager.isOpenPush_ALERTSTOCK = SharedPreferencesManager.readNewsPushFlag(this, 2);
		alertSlipBtn.setCheck(PushManager.isOpenPush_ALERTSTOCK);
		alertSlipBtn.SetOnChangedListener(
			new SlipButton.OnChangedListener() {
				public void OnChanged(boolean CheckState) {
					if(!Util.isNetworkConnected()){
						Util.toastCancel(toast);
						toast.show();
						alertSlipBtn.setCheck(PushManager.isOpenPush_ALERTSTOCK);
					}else{
						PushManager.isOpenPush_ALERTSTOCK =  CheckState;
						SharedPreferencesManager.writeNewsPushFlag(PushSetActivity.this, 2, PushManager.isOpenPush_ALERTSTOCK);
						if(Utility.tmid != null &&  PushManager.isOpenPush_ALERTSTOCK){//推送开
							PushManager.requestPush("enabled", 2);
						}else if(Utility.tmid != null && !PushManager.isOpenPush_ALERTSTOCK){//推送关
							PushManager.requestPush("disabled", 2);
						}
					}
				}
			});


	}
	//返回
	public View.OnClickListener backListener = new View.OnClickListener(){

		@Override
		public void onClick(View arg0) {
			PushSetActivity.this.finish();			
		}
		
	};
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
		
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
    public void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
	public void clearData() {
		
	}
	

    /**
     * The what value of a message that reverts the first switch after a failed requestHuawei.
     */
    private final int CHANGESB = 201; 
    /**
     * Created while the activity is constructed, so handleMessage runs on the main thread's
     * looper. That lets the worker thread in requestHuawei have the switch changed from the UI
     * thread.
     */
    private Handler handler = new Handler(){ 
    	public void handleMessage(Message msg){ 
    		try{
    			switch(msg.what){
	    		case CHANGESB:
	    			Bundle bundleChangeSb = new Bundle();
	    			bundleChangeSb = msg.getData();
	    			// currentalert is the state that was requested. true means enabling failed, so
	    			// the switch, Util.isOpenPush and stored index 0 are forced off; false means
	    			// disabling failed, so all three are forced back on.
	    			boolean currentalert = bundleChangeSb.getBoolean("currentalert");
	    			if(currentalert){
	    			    Util.isOpenPush = false;
						newsSlipBtn.setCheck(false);
						newsSlipBtn.invalidate();
						SharedPreferencesManager.writeNewsPushFlag(PushSetActivity.this, 0, false);
	    			}else{
						Util.isOpenPush = true;
						newsSlipBtn.setCheck(true);
						newsSlipBtn.invalidate();
						SharedPreferencesManager.writeNewsPushFlag(PushSetActivity.this, 0, true);
					}
	    			break;
    			default:
    				break;
    			}
	    		
	    	}catch(Exception ex){}
	    	super.handleMessage(msg); 
    	} 
    }; 
    
    /**
     * Sends the enable or disable change for the first switch on a new thread. Nothing is sent
     * when CommonUtils.isNull(alert) is true.
     */
    private void requestHuawei(String alert){//华为推送变更
    	if(!CommonUtils.isNull(alert)){
			final String f_alert = alert;
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					NewsHuaweiPushPackage news_pack = null;
					ClHPushPackage clh_pack = null;
					// result_news stays -1 if alert is neither "enabled" nor "disabled", and that
					// counts as failure below.
					int result_news = -1;
					boolean currentalert = false;
					if("enabled".equals(f_alert)){//开
						currentalert = true;
						news_pack = new NewsHuaweiPushPackage(R.string.COMMAND_NEWS_HUAWEI_REGISTER,f_alert);
						// The second package is built only when Utility.userinfo exists. Both
						// variants pass Utility.tmid and differ only in enabled/active versus
						// disabled/offline.
						if(Utility.userinfo != null){
							clh_pack = new ClHPushPackage(R.string.COMMAND_CLHPUSH, Utility.userinfo.getUserid(), Utility.userinfo.getUsername() ,Utility.tmid,"enabled" ,"active");
						}
					}else if("disabled".equals(f_alert)){//关
						currentalert = false;
						news_pack = new NewsHuaweiPushPackage(R.string.COMMAND_NEWS_HUAWEI_REGISTER,f_alert);
						if(Utility.userinfo != null){
							clh_pack = new ClHPushPackage(R.string.COMMAND_CLHPUSH, Utility.userinfo.getUserid(), Utility.userinfo.getUsername() ,Utility.tmid,"disabled","offline");
						}
					}
			    	try {
			    		if(news_pack != null) {
			    			Network.processPackage(news_pack);
			    			result_news = news_pack.getState();
			    		}
					    // Defaults to 200 so that, without user info, success depends on the first
					    // package alone.
					    int result_clh = 200;
			    	   	if(clh_pack != null) {
			    	   		Network.processPackage(clh_pack);
			    	   		result_clh = clh_pack.getState();
				    	}
			    	   	// Both states must equal 200: 200 and 200 records a statistic, while 200
			    	   	// and 500 takes the failure path. The statistic label follows
			    	   	// Util.isOpenPush as read now, after the listener has already saved it.
			    	   	if(result_news == 200 && result_clh == 200){
			    	   		if(Util.isOpenPush){
			    				PushStatistics.getInstance();
								PushStatistics.addStatistiscs("AT0001", Utility.PRODUCTID, Utility.DEVICEID, Utility.DEVICE, Utility.OS, Utility.DEVICEVERSION
										, Utility.getCurrentTime(),"switch on", PushSetActivity.this);
			    			}else{
			    				PushStatistics.getInstance();
								PushStatistics.addStatistiscs("AT0002", Utility.PRODUCTID, Utility.DEVICEID, Utility.DEVICE, Utility.OS, Utility.DEVICEVERSION
										, Utility.getCurrentTime(),"switch off", PushSetActivity.this);
							}
						}else{//失败
						    // On a non-200 state, a toast shows an unstable-network message, and a
						    // CHANGESB message carries currentalert so the handler undoes the
						    // switch.
						    try{
						    	ToastBasic.showToast("网络不稳定，请稍后再试");
					        }catch (Exception e){
					        	e.printStackTrace();
					        }
						    Message message =  handler.obtainMessage();  
					    	message.what = CHANGESB;
					    	Bundle bundleChangeSb = new Bundle();
					    	bundleChangeSb.putBoolean("currentalert", currentalert);
					    	message.setData(bundleChangeSb);
					    	handler.sendMessage(message);  
				        }
			    	}  catch (Exception e) {
				    	// 更改slipbutton的状态
				    	try{
				    		ToastBasic.showToast("网络不稳定，请稍后再试");
				        }catch (Exception e1){
				        	e1.printStackTrace();
				        }
				    	Message message =  handler.obtainMessage();  
				    	message.what = CHANGESB;
				    	Bundle bundleChangeSb = new Bundle();
				    	bundleChangeSb.putBoolean("currentalert", currentalert);
				    	message.setData(bundleChangeSb);
				    	handler.sendMessage(message);
				    }
				}
			});
			thread.start();
    	}
	}
    
    /**
     * Public getters that let code holding this activity reach the report and alert switches.
     */
    public SlipButton getReportSlipBtn() {
		return reportSlipBtn;
	}

	public SlipButton getAlertSlipBtn() {
		return alertSlipBtn;
	}
}
