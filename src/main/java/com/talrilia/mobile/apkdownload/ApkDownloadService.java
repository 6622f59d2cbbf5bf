/*
 * Downloads an APK in the background while a bound service shows its progress in a status-bar
 * notification, then hands the finished file to the installer. startDownloadApk starts a
 * FileDownLoaderUtil that reports back to this class's Handler through message codes. Code 1
 * carries the downloaded byte count, and setAPKDownProgress turns it into a whole percentage. When
 * the percentage changes, the service sends itself code 5 to redraw the RemoteViews, or code 4 at
 * 100% to install. Code -1 drops the notification and shows a failure toast.
 */
package com.talrilia.mobile.apkdownload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.talrilia.mobile.R;
import com.talrilia.mobile.network.FileDownLoaderUtil;
import com.talrilia.mobile.util.FileUtils;
import com.talrilia.mobile.util.LogUtils;
import com.talrilia.mobile.util.Util;

public class ApkDownloadService extends Service {

	/**
	 * Static, so every instance shares it; startDownloadApk sets it true and only handler cases -1
	 * and 4 set it back to false.
	 */
	public static boolean isDownloadingAPK = false;
	public Handler handler;
	public static final int K = 1024;
	public static final int M = 1048576;

	private Toast toast;
	private String appname;
	private RemoteViews views;
	private FileDownLoaderUtil fileDownLoader;
	private NotificationManager nm;
	private Notification notification;
	private double dMax;
	private double dProgress;
	private int download_precent;
	/**
	 * Divisor that turns byte counts into the unit chosen by setApkSizeMax; dMax and dProgress are
	 * both held in that unit, so their ratio does not depend on it.
	 */
	private int middle = K;
	private int notificationId = 12345;

	private final IBinder localBinder = new LocalBinder();

	public class LocalBinder extends Binder {
		public ApkDownloadService getService() {
			return ApkDownloadService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return localBinder;
	}

	public ApkDownloadService() {
		// Created with no Looper argument, so it binds to the Looper of the thread that constructs
		// the service, and the download's callbacks are handled there one at a time.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 3:
					views.setTextViewText(R.update_id.tvProcess, "已下载"
							+ download_precent + "%");
					views.setProgressBar(R.update_id.pbDownload, 100,
							download_precent, false);
					notification.contentView = views;
					nm.notify(notificationId, notification);
					break;
				case 1:
					// 更新下载进度
					int size = msg.getData().getInt("size");
					// The total is read again before each update so that middle and dMax are set
					// before size is divided by middle.
					setApkSizeMax(fileDownLoader.getFileSize());
					setAPKDownProgress(size);
					break;
				case 2:
					LogUtils.e("下载完成", "");
					break;

				case -1:
					nm.cancel(notificationId);
					isDownloadingAPK = false;
					if (toast == null) {
						toast = Toast.makeText(ApkDownloadService.this, "网络不稳定,下载失败!",
								Toast.LENGTH_SHORT);
					}
					Util.toastCancel(toast);
					toast.show();
					break;
				case 4:
					nm.cancel(notificationId);
					isDownloadingAPK = false;
					if (fileDownLoader != null && fileDownLoader.saveFile != null) {
						LogUtils.e("文件名称", fileDownLoader.saveFile.getName());
						FileUtils.installAPK(ApkDownloadService.this,fileDownLoader.saveFile);
					}
					break;
				case 5:
					// Reads download_precent when the message is handled rather than when it was
					// sent, and redraws only on multiples of 5 to keep notify calls few.
					if (download_precent % 5 == 0) {
						Intent intent = new Intent()
								.setAction("com.talrilia.action.MY_ACTION");
						intent.putExtra("msg", "2");
						intent.putExtra("pre", download_precent);
						
						if (download_precent < 100) {
							views.setTextViewText(R.update_id.tvProcess, "已下载"
									+ download_precent + "%");
							views.setProgressBar(R.update_id.pbDownload, 100,
									download_precent, false);
							notification.contentView = views;
							nm.notify(notificationId, notification);
						}
					}
					break;
				}
			}
		};
	}

	public void startDownloadApk(Context context) {
		// 后台启动下载apk的进程
		String url = this.getResources().getString(R.string.news_app_url);
		fileDownLoader = new FileDownLoaderUtil(handler, url);
		setApkSizeMax(fileDownLoader.getFileSize());
		fileDownLoader.fileDownLoad();
		isDownloadingAPK = true;
		// Handler cases 3, 5, -1 and 4 dereference nm, notification and views, so these must be
		// assigned before any of those messages is handled.
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		appname = getString(R.string.app_news_name);
		notification.tickerText = appname + "正在下载";
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		views = new RemoteViews(getPackageName(), R.layout.appdownloadview);
		notification.contentView = views;
		Intent intent;
		intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, Notification.FLAG_AUTO_CANCEL);
		notification.setLatestEventInfo(this, "", "", contentIntent);
		nm.notify(notificationId, notification);
		// Draws the starting state from download_precent, which is normally 0 here; the handler
		// never reads the 0 passed as the message object.
		Message message = handler.obtainMessage(3, 0);
		handler.sendMessage(message);
	}

	/**
	 * 设置下载apk的进度
	 * 
	 * @param size
	 *            当前已下载的大小
	 */
	private void setAPKDownProgress(double size) {
		// Example: a 2,097,152-byte file gives middle = M and dMax = 2.0; a size of 1,048,576
		// gives dProgress 1.0, ratio 0.5, so tempPrecent is 50.
		this.dProgress = size / middle;
		double precent = this.dProgress / this.dMax;
		int tempPrecent = (int) (precent * 100);
		if (tempPrecent != download_precent) {
			download_precent = tempPrecent;
			LogUtils.e("apkDown", "" + download_precent);
			// Resetting to 0 after reaching 100 means a later download is again compared from 0
			// instead of staying stuck at 100.
			if (download_precent >= 100) {
				handler.sendEmptyMessage(4);
				download_precent = 0;
			} else {
				handler.sendEmptyMessage(5);
			}
		}
	}

	/**
	 * 设置下载的文件的总大小，超过1M时以M为单位，否则以K为单位
	 * 
	 * @param dMax
	 *            下载的文件的总大小
	 */
	public void setApkSizeMax(double dMax) {
		// Files over 1,048,576 bytes are measured in megabytes, the rest in kilobytes; for
		// example, 524,288 bytes gives middle = K and dMax = 512.0.
		if (dMax > M) {
			this.middle = M;
		} else {
			this.middle = K;
		}
		this.dMax = dMax / middle;
	}
}
