/*
 * Handles the two buttons of a dialog raised by the activity stored under the "activity" key of
 * the passed map. OK picks its action by the activity's type: a splash screen finishes and may
 * open the wireless settings, the news and shaking-stock screens just dismiss, and any other
 * screen moves to MainActivity. NO dismisses the dialog and runs startup routing, which leads to
 * the newbie guide after a version change or otherwise to MainActivity with a check-login request
 * built from stored credentials.
 */
package com.talrilia.mobile.event.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.talrilia.mobile.NewbieGuideActivity;
import com.talrilia.mobile.NewsActivity;
import com.talrilia.mobile.ShakingStockActivity;
import com.talrilia.mobile.Splash;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.StatInfo;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.stock.MainActivity;
import com.talrilia.mobile.util.MoRenShouYeUtils;
import com.talrilia.mobile.util.Util;
import com.talrilia.trade.util.LogUtils;

import java.util.HashMap;

public class DialogEventImpl {
	
	/**
	 * The instanceof checks run in order; a SystemBasicActivity that matches none of them falls
	 * into the last branch.
	 */
	public void onClickOK(DialogInterface dialog, HashMap<String, Object> viewHashMap){
		SystemBasicActivity activity = ((SystemBasicActivity)viewHashMap.get("activity"));
		if(activity instanceof Splash){
		    activity.finish();
		     // The splash screen is finished first; only when Splash.isCheckNetwork is false is
		     // the system wireless settings screen opened.
		     if(!Splash.isCheckNetwork){
		         activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		     }
		} else if (activity instanceof NewsActivity) {
		    dialog.dismiss();
		}else if (activity instanceof ShakingStockActivity) {
			dialog.dismiss();
		}
		else{
			// The dialog is not dismissed here; the screen moves to MainActivity with a null
			// request context.
			activity.moveNextActivity(MainActivity.class, null, Utility.DEFAULT_MOVETYEP); 
		}
		
	}
	
	public void onClickNO(DialogInterface dialog, HashMap<String, Object> viewHashMap){
		SystemBasicActivity activity = ((SystemBasicActivity)viewHashMap.get("activity"));
		dialog.dismiss();
		moveToGrid(activity);
		
	}

	private void moveToGrid(SystemBasicActivity activity)
	{
	    // A first-use value below 1 means the flag was never written, so push state is collected
	    // once and the flag is then stored, skipping this on later calls.
	    int firstUse = SharedPreferencesManager.readPreferencesFirstUse(activity);
        if (firstUse < 1) {
            StatInfo.collectPushState();
            SharedPreferencesManager.writePreferencesFirstUse(activity);
        }
        // The stored version is read before the write on the next line, so the comparison sees the
        // value stored before this call.
        String version = SharedPreferencesManager.readPreferencesNewVersion(activity);
        SharedPreferencesManager.writePreferencesNewVersion(activity);
        if (Util.isNewVersion(version, Utility.VERSIONNAME)) {
            activity.moveNextActivity(NewbieGuideActivity.class, true, Utility.DEFAULT_MOVETYEP);
            activity.finish();
        } else {
            SharedPreferencesManager userInfoManager = new SharedPreferencesManager();
            userInfoManager.readSharedPreferences("user_info");
            ActivityRequestContext requestContext = null;
            // If any one of token, snap cookie or state cookie is empty, the older check needs a
            // user name and password; when those are empty too, requestContext stays null and
            // MainActivity opens with no login request.
            if (CommonUtils.isEmpty(userInfoManager.getUserToken()) || CommonUtils.isEmpty(userInfoManager.getSnapCookie())|| CommonUtils.isEmpty(userInfoManager.getStateCookie())) {
                if (!CommonUtils.isEmpty(userInfoManager.getUserName()) && !CommonUtils.isEmpty(userInfoManager.getPassword())) {
                    requestContext = SystemRequestCommand.getOldCheckLoginRequest(userInfoManager.getUserName(), userInfoManager.getPassword());
                    LogUtils.d("CheckLogin", "Old Dialog");
                }
            } else {
                requestContext = SystemRequestCommand.getCheckLoginRequest(userInfoManager.getSnapCookie(), userInfoManager.getStateCookie(),  userInfoManager.getUserToken());
                LogUtils.d("CheckLogin", "New");
            }
            activity.moveNextActivity(MainActivity.class, requestContext, Utility.DEFAULT_MOVETYEP);
	        activity.finish();
            // The flag is set only on the main-screen path, not after the guide.
            MoRenShouYeUtils.MOVE_FLAG = true;
        }
	}
}
