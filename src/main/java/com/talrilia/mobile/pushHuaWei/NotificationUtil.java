/*
 * Turns a decoded push payload into a system notification. showNotify parses it into a PushEntity
 * and branches on its msg code. Codes 41 (news) and 101 (advisor) are handled only when
 * Util.isOpenPush is set. Codes 81 (notice) and 82 (stock alert) each sit under their own
 * PushManager flag. News and notices are checked against a ten-entry list of recent IDs, which is
 * stored in shared preferences. Each get*Notification method builds a PendingIntent for the target
 * screen and hands it to one of two builders, chosen by SDK level. News pushes also post a
 * statistics message to a background looper thread.
 */
package com.talrilia.mobile.pushHuaWei;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talrilia.mobile.NewsActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.entity.PushManager;
import com.talrilia.mobile.data.resolver.impl.PushEntity;
import com.talrilia.mobile.stock.MainActivity;
import com.talrilia.mobile.util.LogUtils;
import com.talrilia.mobile.util.PushStatistics;
import com.talrilia.mobile.util.Util;

import java.util.Iterator;
import java.util.Vector;

/**
 * 广播接收
 * 
 * @相关说明 广播接受，处理显示，页面跳转，统计 以及 存储押入push
 */
public class NotificationUtil {

	/**
	 * These are per-category notification IDs. Each starts at its own base and is incremented
	 * after every post, so a new notification gets a fresh ID instead of replacing the last one in
	 * the tray.
	 */
	private static int NOTIFY_ID_NEWS = 1100_22;// 资讯 推送
	private static int NOTIFY_ID_CLH = 1100_23;
	private static int NOTIFY_ID_ALERT = 1100_24;// 报价提醒
	private static int NOTIFY_ID_NOTICE = 1100_25;// 公告 推送
	private static int NOTIFY_ID_TOUGU = 1100_26;// 投顾推送

	/**
	 * Holds recent news push IDs, oldest at index 0 and newest at the end. It is filled from
	 * preferences (type 0) when empty and capped at ten by addNewsPushID.
	 */
	public static Vector<String> pushNewsIDS = new Vector<String>();// 存储 新闻　推送id;

	/**
	 * Same role as pushNewsIDS, for notice pushes, stored under preference type 1.
	 */
	public static Vector<String> pushNoticeIDS = new Vector<String>();// 存储公告推送id;

	/**
	 * Created on the first news push and reused by every later one.
	 */
	private static LooperThread mLooperThread = null;// 新闻推送统计，开启线程

	/**
	 * 通知
	 * 
	 * @param context
	 * @param msg
	 *            推送消息内容
	 */
	public static void showNotify(Context context, String msg) {
		// 得到数据对象
		PushEntity mPushEntity = PushEntity.createIntance(msg, context, 1);
		// When createIntance returns null, nothing is shown.
		if (mPushEntity != null) {
			// Runs before the PushManager flags are read further down.
			PushManager.getInstance().initPushSet(context);

			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			Notification mNotification;
			// Codes 41 and 101 are handled only inside this gate, and both branches return. With
			// the gate off, they reach the 81/82 checks, match neither, and nothing is shown.
			if (Util.isOpenPush) {
				if (mPushEntity.getMsg() == 41) {
					// 重复推送处理
					if (CommonUtils.isEmpty(pushNewsIDS)) {
						NotificationUtil.initNewsPushIDS(context, pushNewsIDS, 0);
					}
					// An ID already in the list, or an empty ID, is not shown again.
					if (!isNeedShowNewsPush(mPushEntity.getPid(), pushNewsIDS)) {
						LogUtils.i("newspushmt", "已推送，不需要显示");
						return;
					}
					// The ID is recorded and the whole list is written back at once, so a
					// redelivered push is still recognised after the process restarts.
					addNewsPushID(mPushEntity.getPid(), pushNewsIDS);
					SharedPreferencesManager.writeNewsPushIDS(context, getNewsPushIDS(pushNewsIDS), 0);

					// 新闻推送统计
					if (mLooperThread == null) {
						mLooperThread = new LooperThread(context.getApplicationContext());
						mLooperThread.start();
					}
					// The null check skips the statistics message when the looper thread has not
					// created its handler yet.
					Handler mHandler = mLooperThread.getHandler();
					if (mHandler != null) {
						mHandler.sendEmptyMessage(0);
					}
					// The notification is built before NOTIFY_ID_NEWS is incremented, so its
					// PendingIntent request code equals the ID passed to notify.
					mNotification = getNewsNotification(context, "掌上行情", mPushEntity, 41);// 获取通知
					if (mNotification != null) {
						LogUtils.d("onPushMsg", NOTIFY_ID_NEWS + " : " + msg);
						mNotificationManager.notify(NOTIFY_ID_NEWS, mNotification);
						NOTIFY_ID_NEWS++;
					}
					return;
				} else if (mPushEntity.getMsg() == 101) { // 推送投顾
					// 判读用户是否是登录用户
					SharedPreferencesManager mSharedPreferencesManager = new SharedPreferencesManager();
					mSharedPreferencesManager.readSharedPreferences("user_info", true, context);
					// Advisor pushes are shown only when the saved user token and both cookies are
					// non-empty; otherwise the push is dropped without a message.
					if (!CommonUtils.isEmpty(mSharedPreferencesManager.getUserToken()) && !CommonUtils.isEmpty(mSharedPreferencesManager.getStateCookie())
							&& !CommonUtils.isEmpty(mSharedPreferencesManager.getSnapCookie())) {
						mNotification = getTOUGUNotification(context, "投顾推送", mPushEntity);// 获取通知
						if (mNotification != null) {
							mNotificationManager.notify(NOTIFY_ID_TOUGU, mNotification);
							NOTIFY_ID_TOUGU++;
						}
					}
					return;
				}
			}
			// These two branches are checked whether or not Util.isOpenPush is set.
			if (PushManager.isOpenPush_NOTICE && mPushEntity.getMsg() == 81) {//公告推送
				// 重复推送处理
				if (CommonUtils.isEmpty(pushNoticeIDS)) {
					NotificationUtil.initNewsPushIDS(context, pushNoticeIDS, 1);
				}
				if (!isNeedShowNewsPush(mPushEntity.getPid(), pushNoticeIDS)) {
					LogUtils.i("newspushmt", "公告已推送，不需要显示");
					return;
				}
				addNewsPushID(mPushEntity.getPid(), pushNoticeIDS);
				SharedPreferencesManager.writeNewsPushIDS(context, getNewsPushIDS(pushNoticeIDS), 1);
				mNotification = getNewsNotification(context, "掌上行情", mPushEntity, 81);// 获取通知
				if (mNotification != null) {
					mNotificationManager.notify(NOTIFY_ID_NOTICE, mNotification);
					NOTIFY_ID_NOTICE++;
				}
			} else if (PushManager.isOpenPush_ALERTSTOCK && mPushEntity.getMsg() == 82) {//预警推送
				mNotification = getAlertNotification(context, "报价提醒", mPushEntity);// 获取通知
				if (mNotification != null) {
					mNotificationManager.notify(NOTIFY_ID_ALERT, mNotification);
					NOTIFY_ID_ALERT++;
				}
			}
		}
	}

	// 获取新闻通知信息
	private static Notification getNewsNotification(Context context, String title, PushEntity entity, int pushType) {
		// Tapping opens MainActivity with intentType pushNews. Notices carry the push ID as
		// noticeId and news carries it as newsId, and newsPushType tells the screen which one it
		// is.
		Intent updateIntent = new Intent(context, MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("intentType", "pushNews");
		if (pushType == 81) {
			bundle.putString("noticeId", entity.getPid());
		} else {
			bundle.putString("newsId", entity.getPid());
		}
		bundle.putInt("newsPushType", pushType);
		updateIntent.putExtras(bundle);
		updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Each notice and each news item uses the ID it is posted under as its request code, so
		// every notification keeps its own extras.
		int id = pushType == 81 ? NOTIFY_ID_NOTICE : NOTIFY_ID_NEWS;
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Honeycomb and later use Notification.Builder; older devices use the field-based
		// Notification.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return buildNewNotification(context, title, entity.getAlert(), pendingIntent);
		}
		return buildNotification(context, title, entity.getAlert(), pendingIntent);
	}

	// 获取促统计通知

	private static Notification getCLHNotification(final Context context, String title, final PushEntity mPushEntity) {

		// Opens NewsActivity with the stock fields and a fixed stockMark of "1".
		Intent updateIntent = new Intent(context, NewsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("intentType", "pushCLH");
		bundle.putString("innerCode", mPushEntity.getInnerCode());
		bundle.putString("stockCode", mPushEntity.getStockCode());
		bundle.putString("stockName", mPushEntity.getStockName());
		bundle.putString("stockMark", "1");
		updateIntent.putExtras(bundle);
		updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Request code 1 is fixed, so with FLAG_UPDATE_CURRENT a later call with an equal intent
		// replaces these extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return buildNewNotification(context, title, mPushEntity.getAlert(), pendingIntent);
		}
		return buildNotification(context, title, mPushEntity.getAlert(), pendingIntent);
	}

	// 获取投顾通知
	private static Notification getTOUGUNotification(final Context context, String title, final PushEntity mPushEntity) {
		String questionurl = "http://advisor.example/m/answer.aspx";
		String privateUrl = "http://advisor.example/m/articlelist.aspx";
		String pushUrl = "";
		// The type picks both the title and the page, compared case-insensitively. private_opinion
		// appends id=opinion ID, and question_and_answer appends qid=question ID. Any other type
		// keeps the passed title and an empty pushUrl.
		String type = mPushEntity.getType();
		if ("private_opinion".equalsIgnoreCase(type)) { // 私密观点
			title = "投顾私密观点推送";
			pushUrl = privateUrl + "?" + "id=" + mPushEntity.getOpinion_id();
		} else if ("question_and_answer".equalsIgnoreCase(type)) { // 问答
			title = "投顾问答推送";
			pushUrl = questionurl + "?" + "qid=" + mPushEntity.getQuestion_id();
		}

		Intent updateIntent = new Intent(context, MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("intentType", "pushTOUGU");
		bundle.putString("pushUrl", pushUrl);
		updateIntent.putExtras(bundle);
		updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// The request code is the current NOTIFY_ID_TOUGU, which showNotify also posts under
		// before incrementing it, so each advisor notification keeps its own pushUrl.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFY_ID_TOUGU, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return buildNewNotification(context, title, mPushEntity.getAlert(), pendingIntent);
		}
		return buildNotification(context, title, mPushEntity.getAlert(), pendingIntent);
	}

	// 获取促统计交易通知
	private static Notification getCLHJYNotification(final Context context, String title, final PushEntity mPushEntity) {
		Intent updateIntent = new Intent(context, NewsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("intentType", "pushCLHJY");
		updateIntent.putExtras(bundle);
		updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// This also uses fixed request code 1 with FLAG_UPDATE_CURRENT, so a later equal intent
		// overwrites its extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return buildNewNotification(context, title, mPushEntity.getAlert(), pendingIntent);
		}
		return buildNotification(context, title, mPushEntity.getAlert(), pendingIntent);
	}

	// 获取预警通知
	private static Notification getAlertNotification(final Context context, String title, final PushEntity mPushEntity) {
		// Opens NewsActivity with the stock's inner code, code, name and mark taken from the push.
		Intent updateIntent = new Intent(context, NewsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("intentType", "alertStock");
		bundle.putString("innerCode", mPushEntity.getInnerCode());
		bundle.putString("stockCode", mPushEntity.getStockCode());
		bundle.putString("stockName", mPushEntity.getStockName());
		bundle.putString("stockMark", mPushEntity.getStockMark());
		updateIntent.putExtras(bundle);
		updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// The request code is the same ID the alert is posted under, so each alert keeps its own
		// stock extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFY_ID_ALERT, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return buildNewNotification(context, title, mPushEntity.getAlert(), pendingIntent);
		}
		return buildNotification(context, title, mPushEntity.getAlert(), pendingIntent);
	}

	// 建立标准通知
	private static Notification buildNotification(Context context, String title, String ticker, PendingIntent pendingIntent) {
		// The ticker text is also the body text. Auto-cancel removes the notification once tapped,
		// and only the default sound is applied.
		Notification notification = new Notification();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.icon = R.drawable.logo;
		notification.when = System.currentTimeMillis();
		notification.tickerText = ticker;
		notification.setLatestEventInfo(context, title, ticker, pendingIntent);
		return notification;
	}

	// 建立新的 标准通知兼容 3.0以上
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static Notification buildNewNotification(Context context, String title, String ticker, PendingIntent pendingIntent) {
		// Uses the same settings as buildNotification. getNotification is the builder call
		// available from Honeycomb, which matches the TargetApi annotation.
		Notification notification = new Notification.Builder(context).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND).setSmallIcon(R.drawable.logo).setWhen(System.currentTimeMillis()).setTicker(ticker)
				.setContentTitle(title).setContentText(ticker).setContentIntent(pendingIntent).getNotification();
		return notification;
	}

	// 是否需要显示新闻推送 true:需要显示 false:不需要显示
	private static boolean isNeedShowNewsPush(String pushid, Vector<String> pushVector) {
		// An empty ID counts as already shown, so a push without an ID never appears.
		if (CommonUtils.isEmpty(pushid)) {
			return false;
		}
		if (CommonUtils.isEmpty(pushVector)) {
			return true;
		} else {
			Iterator<String> iterator = pushVector.iterator();
			while (iterator.hasNext()) {
				// Matching here ignores case, while addNewsPushID compares with equals.
				if (pushid.equalsIgnoreCase(iterator.next())) {
					return false;
				}
			}
		}
		return true;
	}

	// 初始化新闻推送IDS
	public static void initNewsPushIDS(Context context, Vector<String> pushVecto, int newsPushType) {
		if (pushVecto == null) {
			pushVecto = new Vector<String>();
		}
		try {
			// The stored value is a comma-separated list written by getNewsPushIDS, newest first.
			String newsPushIds = SharedPreferencesManager.readNewsPushIDS(context, newsPushType);
			if (newsPushIds == null) {
				return;
			}
			String[] newsPushIDS = newsPushIds.split(",");
			if (newsPushIDS == null || newsPushIDS.length == 0) {
				return;
			}
			// The list is cleared only after a usable string is found, so a missing preference
			// leaves the current list as it is.
			pushVecto.removeAllElements();

			// Reading back to front undoes the newest-first order. For example, "c,b,a" restores
			// [a, b, c] with the oldest at index 0. Empty pieces are dropped.
			for (int i = newsPushIDS.length - 1; i >= 0; i--) {
				if (newsPushIDS[i] != null && !"".equals(newsPushIDS[i])) {
					pushVecto.addElement(newsPushIDS[i]);
				}

			}
		} catch (Exception e) {
		}
	}

	// 推送新闻id pushVector-》String
	private static String getNewsPushIDS(Vector<String> pushVector) {
		// Walks from the newest element to the oldest, so [a, b, c] becomes "c,b,a". An element
		// such as "x_42" is written as "42", keeping only what follows the first underscore. An
		// empty list returns null.
		StringBuffer sb = new StringBuffer();
		if (pushVector.size() > 0) {
			for (int i = pushVector.size() - 1; i >= 0; i--) {
				String str = pushVector.elementAt(i);
				if (!"".equals(str)) {
					if (str.contains("_")) {
						str = str.substring(str.indexOf("_") + 1);
					}
					sb.append(str);
					// Whether a comma is added depends only on the index, not on whether later
					// elements are empty.
					if (i != 0) {
						sb.append(",");
					}
				}
			}
			return sb.toString();
		} else {
			return null;
		}
	}

	// 添加一条推送新闻id，最多保留10条
	private static String addNewsPushID(String argNewsPushID, Vector<String> pushVector) {
		// Returns a status text; "--" covers an empty ID, a null list or a caught exception.
		String result = "--";
		try {
			if (argNewsPushID == null || "".equals(argNewsPushID))
				return result;
			if (pushVector == null)
				return result;
			int n;
			for (int i = 0; i < pushVector.size(); i++) {
				String value = pushVector.elementAt(i);
				if (argNewsPushID.equals(value)) {
					return "已推送此新闻，不再显示";
				}
			}
			// Below ten entries the ID is appended. At ten, the list shifts left by one, dropping
			// the oldest at index 0, and the new ID takes index 9. For example, [1..10] plus 11
			// gives [2..11].
			if (pushVector.size() < 10) {
				pushVector.addElement(argNewsPushID);
				return "推送此新闻";
			} else if (pushVector.size() == 10) {
				for (n = 0; n < pushVector.size() - 1; n++) {
					pushVector.setElementAt(pushVector.elementAt(n + 1), n);
				}
				pushVector.setElementAt(argNewsPushID, pushVector.size() - 1);
				return "推送此新闻";
			}
			return "推送此新闻";
		} catch (Exception e) {
			return result;
		}
	}

	/**
	 * 用于新闻推送统计
	 */
	@SuppressLint("HandlerLeak")
	static class LooperThread extends Thread {
		private Handler mHandler;
		Context mContext;

		public LooperThread(Context context) {
			mContext = context;
		}

		@Override
		public void run() {
			// mHandler is assigned only after prepare, on this thread, so getHandler returns null
			// until run has got this far.
			Looper.prepare();
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					// Message 0 records one news-push statistics event, using the device details
					// from Utility.
					case 0:// 新闻推送统计
						PushStatistics.addStatistiscs("AT0003", Utility.PRODUCTID, Utility.DEVICEID, Utility.DEVICE, Utility.OS, Utility.DEVICEVERSION, Utility.getCurrentTime(), "PushService", mContext);
						break;
					}
					super.handleMessage(msg);
				}
			};
			// loop blocks for the life of the thread and handles each message posted through
			// getHandler.
			Looper.loop();
		}

		public Handler getHandler() {
			return mHandler;
		}
	}
}
