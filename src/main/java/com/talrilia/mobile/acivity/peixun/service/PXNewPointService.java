/*
 * Polls on the shared Utility timer, 100 ms after onCreate and then every 480000 ms (eight
 * minutes), sending a PXNewPointPackage for the stored chief id. Polls are skipped while the chief
 * id is "0" or no user is logged in. onDestroy cancels that shared timer and clears Utility.timer.
 */
package com.talrilia.mobile.acivity.peixun.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.data.request.PXNewPointPackage;
import com.talrilia.mobile.network.Network;
import com.talrilia.mobile.util.DebugLog;

import java.util.TimerTask;

public class PXNewPointService extends Service{

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service can only be started.
		return null;
	}

	@Override
	public void onCreate() {
		try {
			super.onCreate();
			Utility.getTimer().schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						String chiefid = SharedPreferencesManager.readPXChiefId();
						if(chiefid.equals("0") || !Utility.isLogin()){
							//还未选择培训老师或未登录
						}else{
							// This inner catch keeps a failed request from propagating out of
							// run().
							try{
								Network.processPackage(new PXNewPointPackage(R.string.COMMAND_NEWPOINT, chiefid));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						DebugLog.printStackTrace(e);
					}
				}
			}, 100, 480000);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (Utility.timer != null) {
				Utility.timer.cancel();
				Utility.timer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}
	
}
