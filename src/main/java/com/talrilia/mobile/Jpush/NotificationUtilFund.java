/*
 * Posts a financial news-flash push as a system notification. showNotify wraps the title and news
 * id in a PushEntity of type 41. getNewsNotification turns it into a PendingIntent that opens
 * MainActivity, then builds the notification with Notification.Builder on API 11 and above or with
 * the field-based Notification below that. showNotify then applies the user's voice-push
 * preference, fills the custom view text when there is one, and cancels before re-posting under
 * the notification id. mNotificationManager is reassigned on every showNotify call.
 */
package com.talrilia.mobile.Jpush;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.talrilia.mobile.NewsContentActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.data.resolver.impl.PushEntity;
import com.talrilia.mobile.stock.MainActivity;
import com.talrilia.mobile.util.Util;

import java.sql.Date;
import java.text.SimpleDateFormat;

@SuppressWarnings("deprecation")
public class NotificationUtilFund {

	private static NotificationManager mNotificationManager;//系统的通知栏管理
    private static Notification mNotification;//通知项
    private static Context mContext;
    /**
     * Notification id that showNotify uses for cancel and notify; it starts at 110033 and only
     * getNotification changes it.
     */
    private static int notifyid =110033;
    private static int requestCode = 0;
    /**
     * Request code for the PendingIntent of every news type other than 81, so all of those share
     * one PendingIntent slot.
     */
    private static int NOTIFY_ID_NEWS = 110022;
    
    
    /**
     * 获得通知项，将intent和PendingIntent绑定，设置通知的图标，通知的标题，提示
     * 
     * @param message
     * @return
     */
    private static Notification getNotification(Context mContext,
            String message, String newsId) {
    	
    	notifyid =(int)(Long.parseLong(newsId)%1000000000);
        mNotification = new Notification();
        mNotification.icon = R.drawable.notify_icon;
        RemoteViews contentView=new RemoteViews(mContext.getPackageName(), R.layout.pushlayout);
        mNotification.contentView=contentView;
        Intent intent = new Intent(mContext,NewsContentActivity.class);
        intent.putExtra("id", newsId);
        intent.putExtra("push", newsId);
        intent.putExtra("wapi", true);
        intent.putExtra("subtype", "1");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mNotification.contentIntent = PendingIntent.getActivity(mContext, notifyid
                , intent, PendingIntent.FLAG_CANCEL_CURRENT);
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        Util.isVoicePush = SharedPreferencesManager.readVoicePushFlag(mContext);
        if(Util.isVoicePush){
        	mNotification.defaults|=Notification.DEFAULT_SOUND;
        }
        mNotification.when = System.currentTimeMillis();
        mNotification.tickerText = message;
        return mNotification;
    }
    
    /**
     * 显示通知
     * 
     * @param title
     * @param newsId
     */
    public static void showNotify(Context context, String title, String newsId) {
    	// Type 41 sends the id through the newsId extra and the NOTIFY_ID_NEWS request code in
    	// getNewsNotification; only type 81 would route it as a notice.
    	PushEntity entityPush = new PushEntity();
    	entityPush.setMsg(41);
    	entityPush.setAlert(title);
    	entityPush.setPid(newsId);
    	entityPush.setType("1");
    	// The notification title is the fixed string passed here; the push title becomes the
    	// content text and the ticker.
    	Notification notification = getNewsNotification(context,"财经快讯",entityPush, 41);
		// Both builders always set DEFAULT_SOUND, so the preference is applied afterwards: with
		// voice push on the sound stays, with it off defaults is zeroed to drop it. The flag is
		// also cached in Util.isVoicePush.
		Util.isVoicePush = SharedPreferencesManager.readVoicePushFlag(context);
		if(Util.isVoicePush){
			notification.defaults|=Notification.DEFAULT_SOUND;
		}else{
			notification.defaults=0;
		}
        // When the notification carries a RemoteViews, the title is also written into its view
        // with id tvProcess.
        if (notification.contentView != null)
        {
            notification.contentView.setTextViewText(R.id.tvProcess, title);//设置ID为tvProcess的内容
        }			
		// Stamps the current time as HH:mm into the custom view, e.g. 09:05; an empty result
		// leaves that view's time unchanged.
		if (notification.contentView != null
				&& formatMiliLongToStringDate() != null
				&& formatMiliLongToStringDate().length() > 0)
			notification.contentView
					.setTextViewText(R.id.time,
							formatMiliLongToStringDate());// 设置ID为time的内容
		System.out.println("notifyid===================>>>>"+notifyid);
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling first removes an earlier notification under the same id, so repeated pushes
		// replace each other instead of stacking.
		mNotificationManager.cancel(notifyid);//移除掉之前相同ID的通知
		mNotificationManager.notify(notifyid, notification);
    }
    
	  /**
     * 当前时间，格式如 "23:12"
     * 
     * @return
     */
    public static String formatMiliLongToStringDate() {
        // Formats the current clock time in the device's default time zone, so a call at 23:12:45
        // returns 23:12; the else branch returns an empty string only for a zero timestamp.
        StringBuffer sb1 = new StringBuffer();
        Long longTo = System.currentTimeMillis();
        if (0 != (longTo) && longTo != null) {
            Date date = new Date(longTo);
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
            sb1 = sb1.append(sdf1.format(date));
            return sb1.toString();
        } else {
            return "";
        }
    }
    
	/**
	 * Builds a notification whose tap opens MainActivity with intentType pushNews. newsType 81 is
	 * handled as an announcement: the id goes under noticeId and request code 203 is used. Any
	 * other type uses newsId and NOTIFY_ID_NEWS. Because FLAG_UPDATE_CURRENT is used with a fixed
	 * request code, each call rewrites the extras of the existing PendingIntent of that kind. An
	 * older notification of the same kind therefore opens the latest id.
	 */
	private static Notification getNewsNotification(Context context,String title, PushEntity entityPush,int newsType){
		// 启动程序主页面
		Intent it = new Intent(context, MainActivity.class);
		Bundle b = new Bundle();
		b.putString("intentType", "pushNews");
		if(newsType==81){
			b.putString("noticeId", entityPush.getPid());
		}else{
			b.putString("newsId", entityPush.getPid());
		}
		b.putInt("newsPushType", newsType);
		it.putExtras(b);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		int NOTIFY_STOCK_NEWS = 203;
		PendingIntent contentIntent;
		//81 为公告的type
		if(newsType==81){			
			contentIntent = PendingIntent.getActivity(context,NOTIFY_STOCK_NEWS, it, PendingIntent.FLAG_UPDATE_CURRENT);
		}else{
			contentIntent = PendingIntent.getActivity(context,NOTIFY_ID_NEWS, it, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		
		Notification n;	
		// Notification.Builder exists only from API 11 (Honeycomb), so older devices fall back to
		// the field-based builder.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			n = buildNewNotification(context, title,entityPush.getAlert(), contentIntent);
		} 
		else
		{
			n = buildNotification(context, title,entityPush.getAlert(), contentIntent);
		}
		return n;
	}
	
	/**
	 * Path for API levels below 11: sets auto-cancel, the default sound, the logo icon and the
	 * current time, then setLatestEventInfo supplies the title, the text and the tap intent.
	 */
	private static Notification buildNotification(Context context, String title,String text, PendingIntent intent) 
	{
		Notification n = new Notification();
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.defaults |= Notification.DEFAULT_SOUND;
		n.icon = R.drawable.logo;
		n.when = System.currentTimeMillis();
		
		n.tickerText = text;
		n.setLatestEventInfo(context, title, text, intent);
		return n;
	}
	
	/**
	 * 
	 * 说明 实现API11 API11以上才可以使用此Notification
	 */
	@TargetApi(11)
	private static Notification buildNewNotification(Context context, String title,String text, PendingIntent intent) 
	{
		// getNotification is used rather than build because build only exists from API 16, while
		// this path must run from API 11.
		Notification.Builder builder = new Notification.Builder(context);
		builder.setAutoCancel(true);
		builder.setDefaults(Notification.DEFAULT_SOUND);
		builder.setSmallIcon(R.drawable.logo);
		builder.setWhen(System.currentTimeMillis());
		
		builder.setTicker(text);
		builder.setContentTitle(title);
		builder.setContentText(text);
		builder.setContentIntent(intent);
		return builder.getNotification();
	}
}
