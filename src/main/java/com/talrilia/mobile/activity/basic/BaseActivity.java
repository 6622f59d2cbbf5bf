/*
 * Base activity that gives subclasses a reusable toast, a way to hide the soft keyboard, and
 * several ways to share a news item: weibo screens, WeiXin, SMS, e-mail, QQ and the clipboard.
 * Every share path first rewrites the item's URL with patternShareUrl, swapping the first matching
 * host prefix for the mobile news prefix, while a URL with no match passes through unchanged. The
 * WeiXin path is split in two: moveToWeiXinShare loads the picture on a worker thread and posts a
 * message, then handlerShareWx sends the share on the activity's own thread, with bitmapShareWx
 * and isFriendsWx carrying state between them. onCreate must run before showToast, because it
 * creates the toast.
 */
package com.talrilia.mobile.activity.basic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.talrilia.mobile.LoginMobActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.WeiboShareActivity;
import com.talrilia.mobile.WeiboShareLoginActivity;
import com.talrilia.mobile.news.entity.NewsDetailEntitiy;
import com.talrilia.mobile.util.BasicImageLoadUtils;
import com.talrilia.mobile.util.HtmlTool;
import com.talrilia.mobile.util.Util;
import com.talrilia.mobile.util.tencent.QQShareUtils;
import com.talrilia.mobile.util.tencent.WeiXinUtils;

import java.util.regex.Pattern;

@SuppressLint("ShowToast")
public class BaseActivity extends Activity{

	/**
	 * Created in onCreate and reused by showToast, so it stays null until onCreate has run.
	 */
	protected Toast toast;//提示工具类

	/**
	 * Matches the host prefix that every share method replaces with the mobile news prefix through
	 * replaceFirst.
	 */
	private Pattern patternShareUrl = Pattern.compile("(http://\\w+.hexun.com)");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		//注册微信
		WeiXinUtils.regToWeiXin(this);
	}
	/**
	 * 显示提示消息
	 * @param msg
	 */
	public void showToast(String msg){
		// The same Toast object is cancelled, cleared and refilled on each call, so the activity
		// keeps one toast instead of making a new one per message.
		Util.toastCancel(toast);
		toast.setText("");
		toast.setText(msg);
		toast.show();
	}

	/**
	 * 隐藏输入法
	 */
	public void hideSoftInput(){
		// With no focused view or no window token there is no window to hide the keyboard from, so
		// the method does nothing.
		View view = getCurrentFocus();
		if (view != null) {
			IBinder binder = view.getWindowToken();
			if (binder != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(binder, 0);
			}
		}
	}

	/*******************************************************
	 * !!!!!!!!!!微博分享功能
	 *
	 * weiboType 0 腾讯微博
	 * 				1. 新浪微博
	 * 				2. 和讯微博
	 *******************************************************/
	public void moveToWeiboShare(NewsDetailEntitiy newsEntity ,int weiboType)
	{
		Intent intent = null;

		// With a stored token the news goes straight to the share screen (nothing happens while no
		// news is loaded); otherwise the user is sent to log in first.
		if(SharedPreferencesManager.isHaveToken(this, weiboType))
		{
			//已经登陆过，调用分享功能
			if(newsEntity == null)
			{
				return;
			}
			intent = new Intent(this,WeiboShareActivity.class);
			// Only the first matched prefix is swapped and the rest of the path is kept, so the
			// share screen gets the mobile form of the same article link.
			String shareUrl = patternShareUrl.matcher(newsEntity.getUrl()).replaceFirst("http://m.talrilia.com/news");
			Bundle bundle = new Bundle();
			bundle.putInt("weibotype", weiboType);//微博类型
			bundle.putString("id", newsEntity.getNewsId());//新闻ID
			bundle.putString("title", newsEntity.getTitle());//新闻标题
			bundle.putString("content", newsEntity.getContent());//新闻简述
			bundle.putString("url", shareUrl);//分享URL，去掉所有其他URL只保留m.talrilia.com
			bundle.putString("picUrl", newsEntity.getPicture());//消息图片URL
			intent.putExtras(bundle);
		}
		else 
		{
			// Type 2 goes to LoginMobActivity and records the login type in Utility.loginType,
			// while types 0 and 1 go to WeiboShareLoginActivity with the type in the "type" extra.
			if(weiboType == 2)
			{
				//和讯微博类型
				intent = new Intent(this,LoginMobActivity.class);
				Utility.loginType = 2;
				
			}else if (weiboType == 0 || weiboType == 1) {
				
				intent = new Intent(this,WeiboShareLoginActivity.class);
				
				Bundle bundle = new Bundle();
				bundle.putInt("type", weiboType);
				intent.putExtras(bundle);
				
			}
		}
		// Reached with either the login intent or, when a token exists, the share intent, since
		// the null-news case has already returned above.
		startActivity(intent);
	
	}
	
	
	/**
	 * Picture for the pending WeiXin share, written by the worker thread in moveToWeiXinShare and
	 * read in handlerShareWx.
	 */
	Bitmap bitmapShareWx = null;
	/**
	 * Target flag saved by moveToWeiXinShare and passed unchanged to WeiXinUtils.sendToWeiXin2.
	 */
	int isFriendsWx = 0;
	/*****************************************************
	 	爬取图片URL
	 *****************************************************/
	public void moveToWeiXinShare(final NewsDetailEntitiy newsEntity,int isFirends)
	{
		//  是否分享到朋友圈
		isFriendsWx = isFirends;
		
		// The picture load runs on a new thread, and its result reaches the handler through a
		// message rather than a direct call.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// Reset first so that a bitmap from an earlier share is not reused when this
				// item's picture string is empty.
				bitmapShareWx = null;
				try
				{
					// An empty picture string leaves the bitmap null, and the handler then turns
					// it into the default icon; any exception here, including one from a null
					// picture string, picks the icon at once.
					if(newsEntity.getPicture().length()>0){
						//获取图片URL
						bitmapShareWx = BasicImageLoadUtils.getBitmapFromUrl(newsEntity.getPicture());	
					}
					
				}catch(Exception e)
				{
					//当抓取图片失败的时候用默认的
					bitmapShareWx = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
				}
				
				// what = 1 is the only case the handler acts on, and the news entity travels in
				// obj.
				Message message = new Message();
				message.what = 1;
				message.obj = newsEntity;
				handlerShareWx.sendMessage(message);
			}
		}).start();
	}
	
	/**
	 * Created with the no-argument Handler constructor while the activity is built, so it is bound
	 * to that thread's Looper and handleMessage runs there rather than on the download thread.
	 */
	private Handler handlerShareWx = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				//更新UI
				NewsDetailEntitiy newsEntity = (NewsDetailEntitiy) msg.obj;
				
				// Covers the empty-picture case, in which the worker left the bitmap null.
				if(bitmapShareWx==null){
					//当抓取图片失败的时候用默认的
					bitmapShareWx = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
				}
				//URL拼接处理
				String shareUrl = patternShareUrl.matcher(newsEntity.getUrl()).replaceFirst("http://m.talrilia.com/news");
				
				WeiXinUtils.sendToWeiXin2(BaseActivity.this, newsEntity.getTitle() , newsEntity.getContent() , bitmapShareWx ,shareUrl , newsEntity.getNewsId(),isFriendsWx);  
				break;

			default:
				break;
			}
		};
	};
	
	/**********************************************************
	 	短信分享
	 **********************************************************/
	public void moveToSmsShare(final String url,String title)
	{
		String shareUrl = patternShareUrl.matcher(url).replaceFirst("http://m.talrilia.com/news");
		
		// An empty smsto: URI opens the messaging app with no recipient, and the text goes in the
		// sms_body extra.
		Uri uri = Uri.parse("smsto:");
		Intent smsTo = new Intent(Intent.ACTION_SENDTO,uri);
		smsTo.putExtra("sms_body","分享和讯新闻：["  + title + "]" + shareUrl + " @和讯无线");
		startActivity(smsTo);
	}
	
	/**********************************************************
	 	邮件分享
	 **********************************************************/
	public void moveToMailShare(final String url,String title)
	{
		String shareUrl = patternShareUrl.matcher(url).replaceFirst("http://m.talrilia.com/news");
		
		Uri uri = Uri.parse("mailto:");
		// startActivity throws ActivityNotFoundException when no app handles mailto:, and the
		// catch turns that into a toast.
		try
		{
			Intent smsTo = new Intent(Intent.ACTION_SENDTO);
			smsTo.setData(uri);
			smsTo.putExtra(Intent.EXTRA_SUBJECT, title);
			smsTo.putExtra(Intent.EXTRA_TEXT, "分享和讯新闻：["  + title + "]" + shareUrl + " @和讯无线");
			startActivity(smsTo);
		}
		catch (Exception e)
		{
			showToast("暂时无发发送邮件");
		}
		
	}
	
	/**********************************************************
		QQ好友分享
	 **********************************************************/
	public void moveToQQShare(String title, String content, String img, String weburl, String newsid, int isshareToFrends)
	{
		String shareUrl = patternShareUrl.matcher(weburl).replaceFirst("http://m.talrilia.com/news");
		// The content passes through HtmlTool.htmlFilter before it goes to QQShareUtils; the other
		// fields are passed as given, apart from the rewritten URL.
		QQShareUtils.sendToQQ(this, title, HtmlTool.htmlFilter(content), img, shareUrl, newsid, isshareToFrends);
	}
	
	/***********************************************************
		复制URL
	 ***********************************************************/
	public void moveToCopy(final String url)
	{
		String shareUrl = patternShareUrl.matcher(url).replaceFirst("http://m.talrilia.com/news");
		// 复制到剪切板
		ClipboardManager cm = (ClipboardManager) getBaseContext().getSystemService(CLIPBOARD_SERVICE);
		// The rewritten URL, not the one passed in, is what lands on the clipboard.
		cm.setText(shareUrl);
	}
}
