/*
 * Builds and sends WeChat messages through one shared IWXAPI handle. regToWeiXin must run first so
 * that api is set, because the send, respond and handleIntent methods call api without a null
 * check. Outgoing shares capture a view as a bitmap, or use a news item's link, and post a
 * SendMessageToWX.Req to a chat or to the timeline. responseToWx answers a request that came from
 * WeChat with a GetMessageFromWX.Resp that reuses that request's transaction id. Thumbnails go
 * through a drawing-cache capture, a 150×150 scale and PNG encoding, and a static list tracks
 * sharing activities so they can be finished and cleared together.
 */
package com.talrilia.mobile.wx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.talrilia.mobile.KLImageActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.StockRTImageActivity;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemTimeImageBasicActivity;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.resolver.impl.NewsDataContext;
import com.talrilia.mobile.util.Util;
import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 微信基础
 */
public class WxUtil {

	public static Bundle wxbundle;

	public static final String action = "com.talrilia.weixin";
	/**
	 * 分享设置图片大小
	 */
	private static final int THUMB_SIZE = 150;

	public static final String APP_ID = "YOUR_WX_APP_ID";
	/**
	 * 微信注册
	 */
	public static IWXAPI api;

	/**
	 * 没有安装微信提示语言
	 */
	public static final String noInstallStr = "您还没有安装微信";
	/**
	 * 版本太低提示语言
	 */
	private static final String lowVersionStr = "您的微信版本太低,无法分享";

	/**
	 * One Toast is reused so a new message replaces the one on screen instead of queueing behind
	 * it; it is created lazily from the first activity passed in.
	 */
	private static Toast shareToast;
	/**
	 * 此list用于管理微信分享时，被分享的activity
	 */
	private static List<Activity> wxFxActivityList = new ArrayList<Activity>();

	public static boolean isBackWeiXinBoo = false;

	/**
	 * 单例模式
	 */
	private static WxUtil instance = null;

	/**
	 * Lazily creates a single instance; synchronized so two threads cannot both see null and each
	 * create one.
	 */
	public static synchronized WxUtil getInstance() {
		if (instance == null) {
			instance = new WxUtil();
		}
		return instance;
	}

	/**
	 * 提示toast
	 * 
	 * @param msg
	 */
	public static void showToast(final Activity mActivity, final String msg) {
		try {
			if (shareToast == null) {
				shareToast = Toast.makeText(mActivity, "", Toast.LENGTH_SHORT);
			}
			// Cancels any toast still showing before its text changes. Exceptions are printed and
			// swallowed, so a failing toast never breaks the share flow.
			Util.toastCancel(shareToast);
			shareToast.setText(msg);
			shareToast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注册
	 * 
	 * @param baseActivity
	 */
	public static void regToWeiXin(Activity baseActivity) {
		// Only the first call creates and registers the api; later calls keep it, along with the
		// context from that first caller.
		if (api == null) {
			api = WXAPIFactory.createWXAPI(baseActivity, APP_ID, true);
			api.registerApp(APP_ID);
		}
	}

	/**
	 * 注册
	 * 
	 * @param baseActivity
	 */
	public static void regToWeiXin(Context baseActivity) {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(baseActivity, APP_ID, true);
			api.registerApp(APP_ID);
		}
	}

	public static void handleIntent(Intent intent, IWXAPIEventHandler handler) {
		// Throws NullPointerException if regToWeiXin has not run yet, since api is used directly.
		api.handleIntent(intent, handler);
	}

	/**
	 * 判断是否安装微信
	 * 
	 * @return
	 */
	public static boolean isInstallWeiXin() {
		// Returns false while api is null, so calling before registration reports WeChat as
		// missing and the send methods stop at the not-installed toast.
		boolean isInstall = false;
		if (api != null) {
			isInstall = api.isWXAppInstalled();
		}
		return isInstall;
	}

	/**
	 * 响应微信
	 * 
	 * @param activity
	 * @param bundle
	 */
	public static void responseToWx(Activity activity, Bundle bundle) {
		try {
			// Captures the whole window through its decor view; the full bitmap becomes the image
			// and a 150×150 copy becomes the thumbnail.
			Bitmap bmp = getActivityBimap(activity);
			WXImageObject imgObj = new WXImageObject(bmp);
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
					THUMB_SIZE, true);
			bmp.recycle();
			msg.thumbData = bmpToByteArray(thumbBmp, true);
			GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
			// The transaction comes from the bundle WeChat delivered, so WeChat can match this
			// response to its request.
			resp.transaction = getTransaction(bundle);
			resp.message = msg;
			api.sendResp(resp);
			// The activity is finished only after sendResp succeeds; if anything throws, the catch
			// only prints and the activity stays open.
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 响应微信
	 * 
	 * @param activity
	 * @param bundle
	 * @param weburl
	 */
	public static void responseToWx(Activity activity, Bundle bundle,
			String weburl) {
		try {
			Bitmap bmp = getActivityBimap(activity);
			// imgObj 是传图片的
			WXImageObject imgObj = new WXImageObject(bmp);
			WXWebpageObject web = new WXWebpageObject();
			web.webpageUrl = weburl;
			WXMediaMessage msg = new WXMediaMessage(web);
			// 发送图片
			msg.mediaObject = imgObj;
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
					THUMB_SIZE, true);
			bmp.recycle();
			msg.thumbData = bmpToByteArray(thumbBmp, true);
			GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
			resp.transaction = getTransaction(bundle);
			resp.message = msg;
			api.sendResp(resp);
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 响应微信
	 * 
	 * @param activity
	 * @param bundle
	 * @param extInfo
	 * @param title
	 * @param description
	 */
	public static void responseToWx(View activity, Bundle bundle,
			String extInfo, String title, String description) {
		try {
			// Captures just the given view rather than a whole window. Nothing is finished here,
			// because no activity is passed in.
			Bitmap bmp = getActivityBimap(activity);
			WXAppExtendObject appdata = new WXAppExtendObject();
			appdata.extInfo = extInfo;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = appdata;
			msg.title = title;
			msg.description = description;
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
					THUMB_SIZE, true);
			bmp.recycle();
			msg.thumbData = bmpToByteArray(thumbBmp, true);
			GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
			resp.transaction = getTransaction(bundle);
			resp.message = msg;
			api.sendResp(resp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享川材料给微信
	 * 
	 * @param extInfo
	 * @param title
	 * @param description
	 */
	public static void sendToWx(Activity activity, View view, String extInfo,
			String title, String description) {
		try {
			if (!isInstallWeiXin()) {
				showToast(activity, noInstallStr);
				return;
			}
			// Reads the API level of the installed WeChat and shows lowVersionStr when it is below
			// the threshold.
			int paySupportNum = api.getWXAppSupportAPI();
			if (paySupportNum < 0x21020001) {
				showToast(activity, lowVersionStr);
			}
			Bitmap bmp = getActivityBimap(view);
			WXAppExtendObject appdata = new WXAppExtendObject();
			appdata.extInfo = extInfo;

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = appdata;
			msg.title = title;
			msg.description = description;
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
					THUMB_SIZE, true);
			// Only the scaled thumbnail is recycled, inside bmpToByteArray; the captured bitmap is
			// the view's drawing cache and is left as it is.
			msg.thumbData = bmpToByteArray(thumbBmp, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Gives an id such as "appData12345": the type prefix followed by the current
			// milliseconds.
			req.transaction = buildTransaction("appData");
			req.message = msg;
			// WXSceneSession sends the message to a chat, not to the timeline.
			req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享互动给朋友圈
	 * 
	 * @param activity
	 * @param view
	 * @param innerCode
	 * @param title
	 * @param content
	 */
	public static void sendToPYQ(Activity activity, View view,
			String innerCode, String title, String content) {
		try {
			if (!isInstallWeiXin()) {
				showToast(activity, noInstallStr);
				return;
			}
			int paySupportNum = api.getWXAppSupportAPI();
			if (paySupportNum < 0x21020001) {
				showToast(activity, lowVersionStr);
			}
			Bitmap bmp = getActivityBimap(view);
			WXWebpageObject webpage = new WXWebpageObject();
			// innerCode is appended as is, so "1234" yields a URL ending in "code=1234".
			webpage.webpageUrl = "http://m.stockshare.example/stock.php?code=" + innerCode;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = webpage;

			msg.title = title;
			msg.description = content;
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
					THUMB_SIZE, true);
			msg.thumbData = bmpToByteArray(thumbBmp, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("web");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享给微信
	 * 
	 * @param activity
	 * @param ndc
	 * @param isShare2PYQ
	 *            分享到朋友圈还是分享到对话
	 */
	public static void sendToWx(Activity activity, NewsDataContext ndc,
			boolean isShare2PYQ) {
		try {
			if (!isInstallWeiXin()) {
				showToast(activity, noInstallStr);
				return;
			}
			int paySupportNum = api.getWXAppSupportAPI();
			if (paySupportNum < 0x21020001) {
				showToast(activity, lowVersionStr);
			}

			BitmapFactory.decodeResource(activity.getResources(),R.drawable.logo);
			WXWebpageObject webpage = new WXWebpageObject();
			// Sends a plain webpage message with the news link, title and abstract. No thumbData
			// is set on this path.
			webpage.webpageUrl = CommonUtils.getNewShareUrl(ndc.getUrl());
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = webpage;
			msg.title = ndc.getTitle();
			msg.description = ndc.getAbstractContent();
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("web");
			req.message = msg;
			// isShare2PYQ true posts to the timeline; false sends to a chat.
			req.scene = isShare2PYQ ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 谓一标记
	 * 
	 * @param type
	 * @return
	 */
	private static String buildTransaction(final String type) {
		// A null type gives only the millisecond digits. Two calls in the same millisecond with
		// the same type produce the same id.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private static Bitmap getActivityBimap(View activity) {
		// Enables the drawing cache and builds it. The returned cache can be null for a view with
		// zero width or height; createScaledBitmap then throws, and the callers' catch blocks
		// absorb it.
		activity.setDrawingCacheEnabled(true);
		activity.buildDrawingCache();
		return activity.getDrawingCache();
	}

	private static Bitmap getActivityBimap(Activity activity) {
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	private static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect. Encoding must happen before the
		// recycle, because a recycled bitmap can no longer be compressed.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		// The bytes are already in the stream, so recycling the bitmap above does not affect them.
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static String getTransaction(final Bundle bundle) {
		// Parses the bundle WeChat delivered into a request only to read its transaction id.
		final GetMessageFromWX.Req req = new GetMessageFromWX.Req(bundle);
		return req.transaction;
	}

	public static String getExtInfo(String stockName, String stockCode,
			String innerCode, String stockType) {
		// Joins the four values with commas in a fixed order, for example ("A","600000","1","2")
		// gives "A,600000,1,2". A null argument is appended as the text "null".
		StringBuffer extInfoStr = new StringBuffer();
		// 股票名称
		extInfoStr.append(stockName);
		extInfoStr.append(",");
		// 股票代码
		extInfoStr.append(stockCode);
		extInfoStr.append(",");
		// innerCode
		extInfoStr.append(innerCode);
		extInfoStr.append(",");
		// 类型
		extInfoStr.append(stockType);

		return extInfoStr.toString();
	}

	public static String getTitle(String stockName, String stockCode) {
		// Name and code separated by one space, for example "A 600000".
		StringBuffer extInfoStr = new StringBuffer();
		extInfoStr.append(stockName);
		extInfoStr.append(" ");
		extInfoStr.append(stockCode);
		return extInfoStr.toString();
	}

	public static String getContent(String price, String up, String upRatio) {
		// Builds three labelled lines separated by newlines. A value goes through getValue, so a
		// missing price appears as "--".
		StringBuffer extInfoStr = new StringBuffer();
		extInfoStr.append("最新价 : ");
		extInfoStr.append(getValue(price));
		extInfoStr.append("\n");
		extInfoStr.append("涨跌额 : ");
		extInfoStr.append(getValue(up));
		extInfoStr.append("\n");
		extInfoStr.append("涨跌幅 : ");
		extInfoStr.append(getValue(upRatio));
		return extInfoStr.toString();
	}

	private static String getValue(String price) {
		// Substitutes "--" whenever CommonUtils.isNull reports the input as empty.
		String value = CommonUtils.isNull(price) ? "--" : price;
		return value;
	}

	/**
	 * 将缓存list里所有未结束的activity结束掉
	 */
	public static void finishWxActiviyList() {
		// Finishes every listed activity that is not already finishing but keeps them in the list;
		// call clearWxActivityData afterwards to drop the references.
		for (int i = 0; i < wxFxActivityList.size(); i++) {
			Activity activity = wxFxActivityList.get(i);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 清除list里缓存activity
	 */
	public static void clearWxActivityData() {
		wxFxActivityList.clear();
	}

	/**
	 * 添加了微信分享的activity进入缓存list
	 * 
	 * @param activity
	 */
	public static void addWxActiviy(Activity activity, boolean isAddAcitivity) {
		// Adds only when the flag is true. The same activity added twice is kept twice; on the
		// second pass finishWxActiviyList skips it because isFinishing is then true.
		if (isAddAcitivity) {
			wxFxActivityList.add(activity);
		}
	}

	/**
	 * 是否展示微信分享
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean isShowShareLayout(SystemBasicActivity activity) {
		boolean showBoo = false;
		// Only these two activity types can report a visible share layout, read through the
		// SystemTimeImageBasicActivity cast. Any other activity gives false.
		if (activity instanceof StockRTImageActivity
				|| activity instanceof KLImageActivity) {
			SystemTimeImageBasicActivity activity2 = (SystemTimeImageBasicActivity) activity;
			showBoo = activity2.isShowShareLayout();
		}
		return showBoo;
	}
}
