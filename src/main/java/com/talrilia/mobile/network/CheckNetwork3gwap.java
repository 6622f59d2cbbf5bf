/*
 * Checks on a background thread whether the active mobile connection reports the 3gwap access
 * point. If so, it shows a dialog that suggests switching, with a button that opens the system APN
 * settings. checkNetwork does not touch the UI. It sends message 0 to mHandler, which builds and
 * shows the dialog on the thread that created this object.
 */
package com.talrilia.mobile.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * @category 网络连接类
 */
public class CheckNetwork3gwap {

	private TelephonyManager phoneMgr;

	private Context context;

	private AlertDialog.Builder builder;

	public CheckNetwork3gwap(Context context, TelephonyManager phoneMgr) {
		this.context = context;
		this.phoneMgr = phoneMgr;
	}

	/**
	 *  开始检测网络情况 
	 */
	public void startCheck() {
		new Thread(new Runnable() {
			public void run() {
				checkNetwork();
			}
		}).start();
	}

	/**
	 * 	检测网络接入点
	 */
	private void checkNetwork() {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = cm.getActiveNetworkInfo();
			// Returns silently when there is no active network, when it is not available, or when
			// no TelephonyManager was supplied.
			if (networkinfo == null || !networkinfo.isAvailable() || phoneMgr == null) {
				return;
			}
			
			
			int netType = phoneMgr.getNetworkType();
			String extraInfo = networkinfo.getExtraInfo();
			// Continues for UMTS, HSDPA, EVDO_0 or EVDO_A, or when extraInfo is null or empty. In
			// the null or empty case the equalsIgnoreCase test below is false, so no dialog
			// appears.
			if (!(netType == TelephonyManager.NETWORK_TYPE_UMTS
					|| netType == TelephonyManager.NETWORK_TYPE_HSDPA
					|| netType == TelephonyManager.NETWORK_TYPE_EVDO_0 
					|| netType == TelephonyManager.NETWORK_TYPE_EVDO_A
					|| extraInfo == null || "".equals(extraInfo))) {
				return;
			}

			String defaultProvider = "3gwap";
			// The match ignores case, so "3GWAP" also triggers the dialog.
			if (defaultProvider.equalsIgnoreCase(extraInfo)) {
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
		}
	}

	/** 
	 * 	处理实时事件
	 *
	 */
	public Handler mHandler = new Handler() {
		// Created while the field initializer runs, so it uses the Looper of the thread that
		// constructs CheckNetwork3gwap, and the dialog is shown there.
		public void handleMessage(Message msg) {
			
			switch(msg.what){
			case 0:				showNetworkInfoDialog();			break;//检测到3gwap接入点
			default:break;
			}
		};
	};
	
	
	
	/**
	 * 	显示网络设置对话框
	 */
	private void showNetworkInfoDialog() {
		try {
			// The builder is kept across calls; each call sets the title, message and both buttons
			// again before creating a new dialog.
			if(builder == null){
				builder = new AlertDialog.Builder(context);
			}
			builder.setTitle("提示");
			builder.setMessage("您的网络接入点为3gwap,建议您切换到3gnet,以便更好的使用本应用的股票服务,谢谢!");
			builder.setPositiveButton("网络设置", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Uses the context given to the constructor to open the APN settings
							// screen, then closes the dialog.
							context.startActivity(new Intent(Settings.ACTION_APN_SETTINGS));
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		} catch (Exception e) {
		}
	}
}
