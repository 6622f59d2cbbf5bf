package com.talrilia.mobile.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.talrilia.mobile.WeiboShareLoginActivity;
import com.tencent.weibo.oauthv1.OAuthV1;

/**
 * Tencent Weibo sharing: the account token (kept in the "weibo_share" preferences under
 * tencent_token, where SharedPreferencesManager.isHaveToken looks), the post's text, and the
 * hand-over to the Weibo service. Sign-in and posting need the Tencent Weibo service, which is not
 * here (see the OAuthV1 stand-in): login opens the sign-in stand-in and a post is not delivered.
 */
public class TencentUtil {

	private static final String PREFS = "weibo_share";
	private static final String TOKEN = "tencent_token";
	private static final String TOKEN_SECRET = "tencent_token_secret";
	/** The stock page a post links to. */
	private static final String STOCK_URL = "http://m.stocks.example/stock.php?code=";

	/** The result of the last sign-in (handed back by the sign-in page). */
	public static OAuthV1 oAuth;
	/** The bound account's token, "" when none. */
	public static String oauthToken = "";

	private TencentUtil() {
	}

	/** Opens the Tencent Weibo sign-in (type 1) for request 1, whose result the caller reads. */
	public static void login(Activity activity) {
		Intent intent = new Intent(activity, WeiboShareLoginActivity.class);
		// type 1 selects Tencent Weibo on the sign-in page. Request code 1 is what the caller's
		// onActivityResult must match.
		intent.putExtra("type", 1);
		activity.startActivityForResult(intent, 1);
	}

	public static void readTencentToken(Context context) {
		// Only the token is read back; the secret stays in the preferences. A missing key reads as
		// "".
		oauthToken = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(TOKEN, "");
	}

	/** Keeps the token of oAuth (the last sign-in). */
	public static void saveTencentToken(Context context) {
		// Without a sign-in result nothing is stored and oauthToken keeps its value.
		if (oAuth == null) {
			return;
		}
		// A null token is kept as "" so that oauthToken is never null and "" keeps meaning no
		// account.
		oauthToken = oAuth.getOauthToken() == null ? "" : oAuth.getOauthToken();
		// commit writes synchronously, so the token is stored by the time this returns.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(TOKEN, oauthToken)
				.putString(TOKEN_SECRET, oAuth.getOauthTokenSecret()).commit();
	}

	/** Unbinds the account. */
	public static void saveTencentNullToken(Context context) {
		oauthToken = "";
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		// The keys are blanked rather than removed. readTencentToken reads both cases as "".
		editor.putString(TOKEN, "").putString(TOKEN_SECRET, "").commit();
	}

	/** "浦发银行(600000) 最新价:7.62 涨跌:0.12 涨幅:1.60% http://…" */
	public static String getContent(String stockName, String stockCode, String innerCode, String price, String rise,
			String markup) {
		return stockName + "(" + stockCode + ") 最新价:" + price + " 涨跌:" + rise + " 涨幅:" + markup + " " + STOCK_URL
				+ innerCode;
	}

	/**
	 * Posts the text with a snapshot of the view as the account's first post after sign-in; without
	 * the Weibo service it is not delivered and false is returned.
	 */
	public static boolean sendToTencentWBFirst(Activity activity, View view, String content) {
		return false;
	}
}
