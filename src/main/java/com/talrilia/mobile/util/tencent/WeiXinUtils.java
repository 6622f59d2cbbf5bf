package com.talrilia.mobile.util.tencent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.talrilia.mobile.wx.WxUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * WeChat sharing of a quote or a news item: builds the title and text and sends a web page
 * message to a friend (好友) or to the timeline (朋友圈) through the WeChat SDK client.
 */
public class WeiXinUtils {

	private static final int THUMB_SIZE = 100;

	private WeiXinUtils() {
	}

	public static void regToWeiXin(Context context) {
		WxUtil.regToWeiXin(context);
	}

	/** "浦发银行(600000)" */
	public static String getTitle(String name, String code) {
		// A null name or code shows up as "null" in the title.
		return name + "(" + code + ")";
	}

	/** "最新价:7.62 涨跌:0.12 涨幅:1.60%" */
	public static String getContent(String price, String upDown, String upDownRate) {
		return "最新价:" + price + " 涨跌:" + upDown + " 涨幅:" + upDownRate;
	}

	/** The extra info a share carries so that WeChat can open the stock in the app. */
	public static String getExtInfo(String name, String code, String id, String mark) {
		// The values go in without URL encoding, so name A, code 1, id 2, mark 3 gives
		// "name=A&code=1&id=2&mark=3".
		return "name=" + name + "&code=" + code + "&id=" + id + "&mark=" + mark;
	}

	/** To a friend: a link to url, with a thumbnail of the view. */
	public static boolean sendToHY(Activity activity, View view, String url, String title, String description) {
		return send(activity, QQShareUtils.getActivityBimap(view), url, title, description,
				SendMessageToWX.Req.WXSceneSession);
	}

	/** To the timeline: a link to the stock page of id, with a thumbnail of the view (WxUtil.sendToPYQ). */
	public static void sendToPYQ(Activity activity, View view, String id, String title, String description) {
		WxUtil.sendToPYQ(activity, view, id, title, description);
	}

	/** A news item: isFriends 0 to a friend, 1 to the timeline. */
	public static boolean sendToWeiXin2(Activity activity, String title, String content, Bitmap bitmap, String url,
			String newsId, int isFriends) {
		// Only isFriends == 1 goes to the timeline. Any other value, not just 0, goes to a friend.
		return send(activity, bitmap, url, title, content,
				isFriends == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
	}

	/**
	 * Registers, checks that WeChat is installed (otherwise shows a toast and returns false), then
	 * sends a web page message and returns the result of sendReq.
	 */
	private static boolean send(Activity activity, Bitmap bitmap, String url, String title, String description,
			int scene) {
		regToWeiXin(activity);
		IWXAPI api = WxUtil.api;
		if (!WxUtil.isInstallWeiXin()) {
			WxUtil.showToast(activity, WxUtil.noInstallStr);
			return false;
		}
		WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
		msg.title = title;
		msg.description = description;
		if (bitmap != null) {
			// The snapshot is scaled to 100x100 whatever its aspect ratio, so a non-square view is
			// stretched in the thumbnail.
			Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
			msg.thumbData = out.toByteArray();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction id. Two sends in
		// the same millisecond would share one.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		return api.sendReq(req);
	}
}
